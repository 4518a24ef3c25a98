/*
 * Models a forum thread and builds it from several JSON shapes. Each makeN method parses one
 * object shape, and each makeAllN applies it to every element of an array, keeping order. The
 * shapes differ in which keys carry the id, author, last replier and forum. Where a shape offers
 * more than one forum source, later steps overwrite earlier ones, so the last source present wins.
 * Timestamps arrive as strings of seconds and are stored as milliseconds. Inside this file, the
 * nested Paragraph class shadows the model Paragraph.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thread implements Parcelable {

    private int id;

    private String title;

    private Forum forum;

    private User user;

    private int commentCount;

    private int viewCount;

    private boolean isRecommended;

    private User lastCommentUser;

    /**
     * Milliseconds; the make methods build it by appending "000" to the seconds string from JSON.
     */
    private long publishTime;

    private long lastCommentTime;

    private String thumbUrl;

    /**
     * Count reported by the thumbnails object in make2; it is stored separately and can differ
     * from thumbs.size().
     */
    private int thumbCount;

    /**
     * Filled through addThumb, which skips empty entries.
     */
    private List<String> thumbs = new ArrayList<String>();

    private boolean hasImage;

    private boolean isFavorite;

    /**
     * Inside Thread the simple name Paragraph resolves to the nested class below, so this list
     * holds Thread.Paragraph items, not com.ez.android.model.Paragraph.
     */
    private List<Paragraph> paragraph = new ArrayList<Paragraph>();

    /**
     * Integer flag copied from the closed key by make; it is 0 when the key is missing.
     */
    private int closed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Forum getForum() {
        return forum;
    }

    public void setForum(Forum forum) {
        this.forum = forum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public User getLastCommentUser() {
        return lastCommentUser;
    }

    public void setLastCommentUser(User lastCommentUser) {
        this.lastCommentUser = lastCommentUser;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<Paragraph> getParagraph() {
        return paragraph;
    }

    public void setParagraph(List<Paragraph> paragraph) {
        this.paragraph = paragraph;
    }

    public long getLastCommentTime() {
        return lastCommentTime;
    }

    public void setLastCommentTime(long lastCommentTime) {
        this.lastCommentTime = lastCommentTime;
    }

    /**
     * Ignores null or empty strings and recreates the list if setThumbs left it null, so callers
     * may pass unfiltered values.
     */
    public void addThumb(String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            return;
        }
        if (thumbs == null) {
            thumbs = new ArrayList<String>();
        }
        thumbs.add(thumb);
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Package-private pair of type and content; it is a separate type from the public Paragraph
     * model even though the names match.
     */
    static class Paragraph {

        private int type;

        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    /**
     * Applies make to every element. The first element that is not an object, or whose publishtime
     * is not numeric, aborts the whole call with an exception.
     */
    public static ArrayList<Thread> makeAll(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * 版块／tid字段
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make(JSONObject json) throws JSONException {
        Thread thread = new Thread();
        thread.setId(json.optInt("tid"));

        thread.setTitle(json.optString("title"));
        thread.setThumbUrl(json.optString("thumb"));
        // Converts seconds to milliseconds by string concatenation: "1500000000" becomes
        // 1500000000000. A missing key gives "000", which parses to 0. A non-numeric value throws
        // NumberFormatException, which is not a JSONException.
        thread.setPublishTime(Long.parseLong(json.optString("publishtime") + "000"));

        // optString returns an empty string, not null, for a missing key, so this branch and the
        // forumname branch below both always run, and the Forum built from forumname is the one
        // kept.
        String category = json.optString("category");
        if (category != null) {
            thread.setForum(new Forum(category));
        }

        // optInt gives 0 when fid is missing, so the kept Forum can have id 0.
        int forumId = json.optInt("fid");
        String forumName = json.optString("forumname");
        if (forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }
        thread.setClosed(json.optInt("closed"));
        thread.setCommentCount(json.optInt("replycount"));
        // Only the value 1 counts as favorite; 0, a missing key or any other number gives false.
        thread.setFavorite(json.optInt("favorite") == 1);
        return thread;
    }

    /**
     * 板块：id作者:{id,name}
     *
     * @param array
     * @return
     * @throws JSONException
     */
    public static ArrayList<Thread> makeAll2(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make2(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * 板块：id作者:{id,name}
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make2(JSONObject json) throws JSONException {
        Thread thread = new Thread();
        thread.setId(json.optInt("tid"));

        thread.setTitle(json.optString("title"));
        thread.setThumbUrl(json.optString("thumb"));
        // Falls back to the photo key when thumb is missing or empty.
        if (TextUtils.isEmpty(thread.getThumbUrl())) {
            thread.setThumbUrl(json.optString("photo"));
        }
        thread.setPublishTime(Long.parseLong(json.optString("publishtime") + "000"));
        thread.setHasImage(json.optBoolean("hasimage"));
        // Uses the same seconds-to-milliseconds conversion as publishtime, so a non-numeric
        // lastreplytime also throws NumberFormatException.
        thread.setLastCommentTime(Long.parseLong(json.optString("lastreplytime") + "000"));

        // In this shape the last replier is an object whose name key is required: getString throws
        // if it is absent.
        JSONObject lastReplyUser = json.optJSONObject("lastreplyuser");
        if (lastReplyUser != null) {
            thread.setLastCommentUser(new User(lastReplyUser.getString("name")));
        }

        // When the author object exists, its id and name are required, while avatar defaults to an
        // empty string.
        JSONObject userJson = json.optJSONObject("author");
        if (userJson != null) {
            User user = new User();
            user.setId(userJson.getInt("id"));
            user.setUserName(userJson.getString("name"));
            user.setAvatar(userJson.optString("avatar"));
            thread.setUser(user);
        }
        thread.setViewCount(json.optInt("viewcount"));
        thread.setId(json.optInt("tid"));
        thread.setCommentCount(json.optInt("replycount"));
        thread.setRecommended(json.optBoolean("isrecommended"));

        // Forum sources are applied in order, the nested forum object first and then fid with
        // forumname, so a present fid overrides the nested object.
        JSONObject forumJson = json.optJSONObject("forum");
        if (forumJson != null) {
            Forum forum = new Forum();
            forum.setId(forumJson.optInt("id"));
            forum.setName(forumJson.optString("name"));
            thread.setForum(forum);
        }

        // The -1 default marks a missing or non-numeric fid; optString never returns null here, so
        // fid alone decides this branch.
        int forumId = json.optInt("fid", -1);
        String forumName = json.optString("forumname");
        if (forumId != -1 && forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }

        // pics is read as a string and parsed by Gson as a string array, so it may be a JSON array
        // or a string holding one. An empty or absent value makes fromJson return null, which the
        // null check handles.
        JSONObject thumbnails = json.optJSONObject("thumbnails");
        if (thumbnails != null) {
            thread.setThumbCount(thumbnails.optInt("count"));
            String picsString = thumbnails.optString("pics");
            Gson gson = new Gson();
            String[] pics = gson.fromJson(picsString, String[].class);
            if (pics != null) {
                for (String pic : pics) {
                    thread.addThumb(pic);
                }
            }
        }
        return thread;
    }

    /**
     * author为对象，lastreplyuser为名称字符串
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make3(JSONObject json) throws JSONException {
        Thread thread = new Thread();
        thread.setId(json.optInt("tid"));
        thread.setTitle(json.optString("title"));
        thread.setPublishTime(Long.parseLong(json.optString("publishtime") + "000"));
        thread.setViewCount(json.optInt("viewcount"));
        // getString makes this key required; a missing lastreplyuser throws JSONException and
        // aborts the whole parse.
        thread.setLastCommentUser(new User(json.getString("lastreplyuser")));

        // The author object is required as well, but its id and name fall back to 0 and an empty
        // string.
        JSONObject userJson = json.getJSONObject("author");
        User user = new User();
        user.setId(userJson.optInt("id"));
        user.setUserName(userJson.optString("name"));
        thread.setUser(user);

        JSONObject forumJson = json.optJSONObject("forum");
        if (forumJson != null) {
            Forum forum = new Forum();
            forum.setId(forumJson.optInt("id"));
            forum.setName(forumJson.optString("name"));
            thread.setForum(forum);
        }

        // As in make2, a present fid with forumname replaces the Forum taken from the nested forum
        // object.
        int forumId = json.optInt("fid", -1);
        String forumName = json.optString("forumname");
        if (forumId != -1 && forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }

        return thread;
    }

    /**
     * Same per-element loop as makeAll, but each element goes through make3.
     */
    public static ArrayList<Thread> makeAll3(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make3(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * id字段
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make4(JSONObject json) throws JSONException {
        Thread thread = new Thread();
        thread.setId(json.optInt("id"));
        thread.setTitle(json.optString("title"));

        // No forum is attached when fid is absent, leaving getForum null for such entries.
        int forumId = json.optInt("fid", -1);
        String forumName = json.optString("forumname");
        if (forumId != -1 && forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }
        return thread;
    }

    public static ArrayList<Thread> makeAll4(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make4(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * tid字段，版块名称取自name
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make5(JSONObject json) throws JSONException {
        Thread thread = new Thread();
        thread.setId(json.optInt("tid"));
        thread.setTitle(json.optString("title"));
        int forumId = json.optInt("fid", -1);
        String forumName = json.optString("name");
        if (forumId != -1 && forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }
        return thread;
    }

    /**
     * Same per-element loop as makeAll, but each element goes through make5.
     */
    public static ArrayList<Thread> makeAll5(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make5(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * thread、forum子对象／tid
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static Thread make6(JSONObject json) throws JSONException {
        // Both the thread and forum sub-objects are required: getJSONObject throws if either is
        // missing. The forum id is read from forumid rather than fid.
        JSONObject threadJson = json.getJSONObject("thread");

        Thread thread = new Thread();
        thread.setId(threadJson.optInt("tid"));
        thread.setTitle(threadJson.optString("title"));
        JSONObject foruJson = json.getJSONObject("forum");
        int forumId = foruJson.optInt("forumid", -1);
        String forumName = foruJson.optString("name");
        if (forumId != -1 && forumName != null) {
            Forum forum = new Forum();
            forum.setId(forumId);
            forum.setName(forumName);
            thread.setForum(forum);
        }

        return thread;
    }

    public static ArrayList<Thread> makeAll6(JSONArray array) throws JSONException {
        ArrayList<Thread> list = new ArrayList<Thread>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject item = array.getJSONObject(i);
            Thread thread = Thread.make6(item);
            list.add(thread);
        }
        return list;
    }

    /**
     * Only make2 sets this value, from thumbnails.count.
     */
    public int getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public Thread() {

    }

    public Thread(Parcel in) {

    }

    public static final Creator<Thread> CREATOR = new Creator<Thread>() {

        @Override
        public Thread[] newArray(int size) {
            return new Thread[size];
        }

        @Override
        public Thread createFromParcel(Parcel source) {
            return new Thread(source);
        }
    };

}
