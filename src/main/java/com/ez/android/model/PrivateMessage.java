/*
 * Builds private message entries from JSON. make copies the plain fields, turns the numeric read
 * flag into a boolean, and then has parseExtra convert the publish time. makeAll applies make to
 * each array element in order and throws if any element is not an object.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessage {
    private int id;
    private int uid;
    private String username;
    private String avatar;
    private String message;
    private String ptitle;
    /**
     * Milliseconds: parseExtra multiplies the server value by 1000, so 1500000000 becomes
     * 1500000000000. A missing key gives 0.
     */
    private long publishTime;
    private boolean read;

    public PrivateMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    private void parseExtra(JSONObject jo) {
        // the server sends seconds
        publishTime = jo.optLong("publishtime") * 1000L;
    }

    public static PrivateMessage make(JSONObject jo) throws JSONException {
        PrivateMessage item = new PrivateMessage();
        item.id = jo.optInt("id");
        item.uid = jo.optInt("uid");
        item.username = jo.optString("username");
        item.avatar = jo.optString("avatar");
        item.message = jo.optString("message");
        item.ptitle = jo.optString("ptitle");
        // Only the value 1 counts as read; 0, 2 or a missing key all give false.
        item.read = jo.optInt("read") == 1;
        item.parseExtra(jo);
        return item;
    }

    public static ArrayList<PrivateMessage> makeAll(JSONArray ja) throws JSONException {
        ArrayList<PrivateMessage> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
