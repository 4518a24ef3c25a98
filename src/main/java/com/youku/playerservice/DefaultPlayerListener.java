/*
 * Do-nothing implementation of PlayerListener2: each void callback has an empty body and each
 * boolean callback returns false. Code that needs only a few events can extend it and override
 * just those, as PlayerEventAdapter does. Because the class is concrete, every abstract method
 * that PlayerListener2 and its parent interfaces declare must get a body here, or the class stops
 * compiling.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.AssSubtitle;

public class DefaultPlayerListener implements PlayerListener2 {

    @Override
    public void onCountUpdate(int count) {

    }

    /**
     * PlayerListener2 already gives onSeekStart, onPause, onResume, onProgressUpdate and
     * onStartLoading(Object) empty defaults; these overrides keep that same no-op behavior.
     */
    @Override
    public void onSeekStart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * onRestart, onPrepareStart, onRelease, onStop and the buffering start and end callbacks have
     * no default in PlayerListener2, so these empty bodies are required.
     */
    @Override
    public void onRestart() {
    }

    @Override
    public void onPrepareStart() {
    }

    @Override
    public void onProgressUpdate(int position, int duration, int buffer_progress) {

    }

    @Override
    public void onQualityChangeSuccess() {

    }

    @Override
    public void onQualitySmoothChangeFail() {

    }

    @Override
    public void onVideoInfo(MediaSourceInfo rst) {

    }

    @Override
    public void onPlayerRetry(PlaybackInfo result) {

    }

    @Override
    public void onPlayRequest(PlayVideoInfo videoInfo) {

    }

    /**
     * The no-argument overload is separate from onStartLoading(Object) below; both do nothing.
     */
    @Override
    public void onStartLoading() {

    }

    @Override
    public void onSpeedUpdate(int speed) {

    }

    @Override
    public void onChange(int type, int action, int stream) {
    }

    @Override
    public void onNoTrackStartLoading() {
    }

    @Override
    public void onNoTrackEndLoading() {
    }

    @Override
    public void onStartLoading(Object loadingInfo) {

    }

    @Override
    public void onEndLoading(Object loadingInfo) {

    }

    @Override
    public void onPreviewChange(Object info) {

    }

    @Override
    public void onPreviewEnd() {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStop() {
    }
    
    @Override
    public void onVideoSliceStart(int errCode, int startSec) {
        
    }

    @Override
    public void onVideoSliceEnd(int errCode, int endSec) {
        
    }

    /**
     * The MediaPlayer-typed callbacks below never read their player argument, so a null player
     * reaches no code here.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        
    }

    /**
     * Under the MediaPlayer.OnErrorListener contract, returning false reports the error as not
     * handled by this listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Separate five-argument overload; it returns nothing and ignores the index and value.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra, int curIndex, Object value) {
        
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        
    }
    
    @Override
    public void onPreparing() {
        
    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        
    }
    
    @Override
    public void onBufferingStart() {
        
    }

    @Override
    public void onBufferingEnd() {
        
    }
    
    @Override
    public void onNotifyChangeVideoQuality() {
        
    }

    /**
     * This and the other ad callbacks below return a fixed false; a subclass must override one to
     * report anything else.
     */
    @Override
    public boolean onStartPlayAD(int adIndex) {
        return false;
    }

    @Override
    public boolean onEndPlayAD(int adIndex) {
        return false;
    }

    @Override
    public boolean onStartPlayMidAD(int count) {
        return false;
    }

    @Override
    public void onLoadingMidADStart() {

    }

    @Override
    public boolean onEndPlayMidAD(int count) {
        return false;
    }

    @Override
    public boolean onStartPlayPostAD(int count) {
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int status) {
        return false;
    }

    @Override
    public void onCombineError(int errorCode) {

    }

    @Override
    public void onCombineProgress(int progress) {

    }

    @Override
    public void onCombineVideoFinish() {

    }
    
    /**
     * Position updates are dropped; onPlayPositionUpdate is not overridden, so PlayerListener2's
     * empty default applies.
     */
    @Override
    public void onCurrentPositionUpdate(int playTime, int videoDuration) {

    }

    @Override
    public void onRealVideoCompletion() {

    }

    @Override
    public void onRealVideoStart() {

    }

    @Override
    public void onScreenShotFinished() {

    }

    @Override
    public void onScreenShotProgress(int close) {

    }

    @Override
    public void onScreenShotError(int errorcode) {

    }

    @Override
    public void onSubtitleUpdate(AssSubtitle subtitleInfo) {

    }

    /**
     * PlayerEventAdapter overrides this again with another empty body.
     */
    @Override
    public void onTimeOut() {

    }
}
