/*
 * Gson maps the answer object straight onto these private fields by name, so the JSON keys are the
 * field names (after_video, subtitle) even where the accessors use other names. Every field is
 * null when its key is absent. After a successful parse, the request executor reads ups, video and
 * user from here.
 */
package com.youku.upsplayer.module;

/**
 * The video-info (UPS) answer for one video: its video, show, streams and terms, or an error.
 */
public class VideoInfo {
    private Video video;
    private Show show;
    private Stream[] stream;
    private Dvd dvd;
    private Controller controller;
    private Trial trial;
    private Fee fee;
    private Pay pay;
    private User user;
    private Ups ups;
    private PlayError error;
    private Subtitle[] subtitle;
    private AfterVideoInfo after_video;
    /**
     * Kept as a raw JsonElement so an ad node of any shape survives parsing; getAd turns it back
     * into text.
     */
    private com.google.gson.JsonElement ad;

    public Video getVideo() { return video; }
    public void setVideo(Video video) { this.video = video; }
    public Show getShow() { return show; }
    public void setShow(Show show) { this.show = show; }
    public Stream[] getStream() { return stream; }
    public void setStream(Stream[] stream) { this.stream = stream; }
    public Dvd getDvd() { return dvd; }
    public void setDvd(Dvd dvd) { this.dvd = dvd; }
    public Controller getController() { return controller; }
    public void setController(Controller controller) { this.controller = controller; }
    public Trial getTrial() { return trial; }
    public void setTrial(Trial trial) { this.trial = trial; }
    public Fee getFee() { return fee; }
    public void setFee(Fee fee) { this.fee = fee; }
    public Pay getPay() { return pay; }
    public void setPay(Pay pay) { this.pay = pay; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public Ups getUps() { return ups; }
    public void setUps(Ups ups) { this.ups = ups; }
    public PlayError getError() { return error; }
    public void setError(PlayError error) { this.error = error; }
    public Subtitle[] getSubtitles() { return subtitle; }
    public void setSubtitle(Subtitle[] subtitle) { this.subtitle = subtitle; }
    public AfterVideoInfo getAfterVideoStream() { return after_video; }
    public void setAfterVideoStream(AfterVideoInfo afterVideo) { this.after_video = afterVideo; }
    /** The ad node of the answer as JSON text, null when there is none. */
    public String getAd() { return ad == null || ad.isJsonNull() ? null : ad.toString(); }
}
