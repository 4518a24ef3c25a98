/*
 * Empty base for PlayerEventListener that also inherits DefaultPlayerListener's empty
 * PlayerListener2 callbacks, so one subclass can receive both event families and override only
 * what it needs.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

public class PlayerEventAdapter extends DefaultPlayerListener implements PlayerEventListener {

    @Override
    public void onCdnSwitch() {
    }

    /**
     * These repeat empty overrides that DefaultPlayerListener already has.
     */
    @Override
    public void onTimeOut() {
    }

    @Override
    public void onQualityChangeSuccess() {
    }

    @Override
    public void onQualitySmoothChangeFail() {

    }

    @Override
    public void onSpeedUpdate(int speed) {

    }

    @Override
    public void onStartLoading(Object loadingInfo) {

    }

    @Override
    public void onReceivePlayByPreload(String currentUrl) {

    }

    @Override
    public void onAd302Delay(int delayMS) {
    }

    @Override
    public void onAdConnectDelay(int delayMS) {
    }

    @Override
    public void onCpuUsage(int currentCpu) {
    }

    @Override
    public void onDropVideoFrames(int frames) {
    }

    /**
     * Same signature as DefaultPlayerListener's five-argument onError, so it overrides that one;
     * both are empty.
     */
    @Override
    public void onError(MediaPlayer mp, int i, int arg1, int arg2, Object obj) {
    }

    @Override
    public void onIsInitial(int length) {
    }

    @Override
    public void onVideo302Delay(int time) {
    }

    @Override
    public void onVideoConnectDelay(int time) {
    }

    @Override
    public void onVideoCurrentIndexUpdate(int index) {
    }

    @Override
    public void onVideoIndexUpdate(int index, int count) {
    }

    @Override
    public void onVideoRealIpUpdate(int currentIndex, int newIndex) {
    }

    @Override
    public void onVideoSliceEnd(int errcode, int sliceNums) {
    }

    @Override
    public void onVideoSliceStart(int errcode, int sliceNums) {
    }

    /**
     * NetworkSpeedBroadcaster reports speed and income through onInfo, so a subclass overrides
     * this to see those codes.
     */
    @Override
    public void onInfo(int what, int arg1, int arg2, Object obj, long empty) {

    }
}
