/*
 * Models a system notice built from JSON and opens the notice's target. make copies the fields,
 * turns the read flag into a boolean, and has parseExtra convert the publish time; makeAll repeats
 * make over an array. smartOpen hands off either a link to ActivityHelper.goSmartUrl, or a fresh
 * Article carrying an id and the action to ActivityHelper.goSmartArticle.
 */
package com.ez.android.model;

import android.content.Context;
import android.text.TextUtils;
import com.ez.android.activity.ActivityHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMessage {
    private int id;
    private int uid;
    private String userName;
    private String avatar;
    private String title;
    /**
     * Read by smartOpen: 0 means there is no target, 99 means data is a link, and any other value
     * is copied into the Article.
     */
    private int action;
    /**
     * Holds either a link or a numeric id, depending on action.
     */
    private String data;
    private long publishTime;
    private boolean read;

    public SysMessage() {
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
    /**
     * Opens what the message points at: a link for action 99, otherwise the article, thread or video
     * whose id is in data (the actions of ActivityHelper.goSmartArticle). A message without a target
     * (action 0 or no data) opens nothing.
     */
    public static void smartOpen(Context context, SysMessage msg) {
        if (msg == null || msg.getAction() == 0 || TextUtils.isEmpty(msg.getData())) {
            return;
        }
        if (msg.getAction() == 99) {
            ActivityHelper.goSmartUrl(context, msg.getData());
            return;
        }
        // Any action other than 99 needs a numeric id. Data that does not parse, such as "12a" or
        // a link, falls back to being opened as a link.
        int id;
        try {
            id = Integer.parseInt(msg.getData());
        } catch (NumberFormatException e) {
            ActivityHelper.goSmartUrl(context, msg.getData());
            return;
        }
        // Only id and action are set on the Article. For example, action 2 with data "123" sends
        // an Article with id 123 and action 2.
        com.ez.android.model.Article article = new com.ez.android.model.Article();
        article.setId(id);
        article.setAction(msg.getAction());
        ActivityHelper.goSmartArticle(context, article);
    }

    public static SysMessage make(JSONObject jo) throws JSONException {
        SysMessage item = new SysMessage();
        item.id = jo.optInt("id");
        item.uid = jo.optInt("uid");
        item.userName = jo.optString("username");
        item.avatar = jo.optString("avatar");
        item.title = jo.optString("title");
        item.action = jo.optInt("action");
        item.data = jo.optString("data");
        // Only 1 counts as read; any other value or a missing key gives false.
        item.read = jo.optInt("read") == 1;
        item.parseExtra(jo);
        return item;
    }

    public static ArrayList<SysMessage> makeAll(JSONArray ja) throws JSONException {
        ArrayList<SysMessage> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
