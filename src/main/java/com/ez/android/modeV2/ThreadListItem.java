/*
 * Holds one row of a thread list: tid, title, publish time, reply count, and two nested objects,
 * one for thumbnail pictures and one for the author. The nested types are static, so they can be
 * created and filled on their own before being attached with the setters.
 */
package com.ez.android.modeV2;

import java.util.List;

public class ThreadListItem {
    private int tid;
    private String title;
    /**
     * Stored as a long exactly as set; no unit conversion happens here.
     */
    private long publishtime;
    private int replycount;
    /**
     * Either nested object may be null until its setter is called, so readers should check before
     * use.
     */
    private Thumbnails thumbnails;
    private Author author;

    public ThreadListItem() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * The "thumbnails" object of a list row: the picture count and the picture urls.
     */
    public static class Thumbnails {
        /**
         * Held as given and not computed from pics, so it can differ from the list size.
         */
        private int count;
        private List<String> pics;

        public Thumbnails() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

    }

    /**
     * The author of a list row: uid, name and avatar, filled only through the setters.
     */
    public static class Author {
        private int uid;
        private String name;
        private String avatar;

        public Author() {
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

}
