/*
 * Builds splash entries from JSON, each with an image, a link, a video and a time window. make
 * maps "image" to photo and "link" to url, reads "video", and then has parseExtra fill the window.
 * makeAll runs make on each array element in order.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash {
    private int id;
    private String photo;
    private String url;
    private String video;
    /**
     * Together with endTime, holds milliseconds; missing keys give 0 for both.
     */
    private long beginTime;
    private long endTime;
    /**
     * Never filled by make, so it stays null until set.
     */
    private String videoLocal;

    public Splash() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getVideoLocal() {
        return videoLocal;
    }

    public void setVideoLocal(String videoLocal) {
        this.videoLocal = videoLocal;
    }

    private void parseExtra(JSONObject jo) {
        // the server sends seconds
        beginTime = jo.optLong("begin_time") * 1000L;
        // For example, an end_time of 1500000000 becomes 1500000000000.
        endTime = jo.optLong("end_time") * 1000L;
    }

    public static Splash make(JSONObject jo) throws JSONException {
        // No id is read from the JSON here, so id stays 0.
        Splash item = new Splash();
        item.photo = jo.optString("image");
        item.url = jo.optString("link");
        item.video = jo.optString("video");
        item.parseExtra(jo);
        return item;
    }

    public static ArrayList<Splash> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Splash> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
