/*
 * Reacts to connectivity broadcasts on behalf of a Play3gDataTipStrategy. When some network is
 * connected and the active one is not Wi-Fi, it asks the strategy to show the data tip, but only
 * while the strategy's player is playing. On Wi-Fi it instead posts an on_connect_wifi event on
 * the strategy's event bus. With no connected network it does nothing.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.log.DebugLog;
import com.youku.kubus.Event;

class NetworkChangeReceiver extends BroadcastReceiver {
    final Play3gDataTipStrategy strategy;

    NetworkChangeReceiver( Play3gDataTipStrategy p1 ) {
        super();
        this.strategy = p1;
    }

    public void onReceive( Context ctx, Intent intent ) {
        if (intent.getAction().equals( "android.net.conn.CONNECTIVITY_CHANGE" )) {
            if (Play3gUtil.isNetworkAvailable( ctx )) {
                if (!Play3gUtil.isOnWifi( ctx )) {
                    DebugLog.debug( "Player3gStrategy", "===3G network==" );
                    if (strategy.player != null && strategy.player.isPlaying()) {
                    	strategy.show3gTipIfNeeded();
                    }
                } else {
                    DebugLog.debug( "Player3gStrategy", "===wifi network==" );
                    strategy.playerContext.getEventBus().post( new Event( "kubus://flow/notification/on_connect_wifi" ));
                }
            }
        }
    }
}
