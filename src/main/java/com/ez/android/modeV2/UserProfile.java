/*
 * Holds a user's profile (id, username, avatar, birthday, credits and gender text) together with a
 * nested Count of their threads. Other code receives it as an IUserProfile.
 */
package com.ez.android.modeV2;



public class UserProfile implements IUserProfile {
    private int id;
    private String username;
    private String avatar;
    /**
     * birthday and genderStr are text as set; no date parsing or gender mapping happens here.
     */
    private String birthday;
    private int credits;
    private String genderStr;
    /**
     * Null until setCount is called, so reading the thread count needs a null check first.
     */
    private Count count;

    public UserProfile() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    /**
     * Per-user counters; only the number of threads is held.
     */
    public static class Count {
        private int threads;

        public Count() {
        }

        public int getThreads() {
            return threads;
        }

        public void setThreads(int threads) {
            this.threads = threads;
        }

    }

}
