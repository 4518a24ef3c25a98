/*
 * Turns network speed and income reports from the player into onInfo calls on each of the
 * controller's info listeners. Each report kind uses its own fixed what code, with the number in
 * arg1 or the speed object in obj.
 */
package com.youku.playerservice;

import com.youku.uplayer.OnNetworkSpeedPerMinute;

import java.util.Iterator;

class NetworkSpeedBroadcaster implements OnNetworkSpeedPerMinute {

    final PlayerController owner;

    NetworkSpeedBroadcaster(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onSpeedUpdate(int speed) {
        Iterator<PlayerEventListener> i = owner.infoListeners.iterator();
        while (i.hasNext()) {
            PlayerEventListener listener = i.next();
            // Code 2300 carries the speed in arg1; arg2 and the trailing long are zero.
            listener.onInfo(2300, speed, 0, null, 0L);
        }
    }

    @Override
    public void onNetWorkIncome(int income) {
        Iterator<PlayerEventListener> i = owner.infoListeners.iterator();
        while (i.hasNext()) {
            PlayerEventListener listener = i.next();
            listener.onInfo(60001, income, 0, null, 0L);
        }
    }

    @Override
    public void onNetWorkSpeed(Object speed) {
        Iterator<PlayerEventListener> i = owner.infoListeners.iterator();
        while (i.hasNext()) {
            PlayerEventListener listener = i.next();
            // Here arg1 stays zero and the speed object travels in obj.
            listener.onInfo(60002, 0, 0, speed, 0L);
        }
    }
}
