/*
 * Holds the profile fields of one user answer: an int cmsuid, the username, avatar and group
 * strings, and two int balances, integral and ezb. All numbers read 0 and all strings null until
 * their setters run.
 */
package com.ez.android.api.result;



public class GetMyInfoResult {
    private int cmsuid;
    private String username;
    private String avatar;
    private String group;
    private int integral;
    /**
     * Same key name as the one Application.updateEZ2User writes into the stored user JSON.
     */
    private int ezb;

    public GetMyInfoResult() {
    }

    public int getCmsuid() {
        return cmsuid;
    }

    public void setCmsuid(int cmsuid) {
        this.cmsuid = cmsuid;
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getEzb() {
        return ezb;
    }

    public void setEzb(int ezb) {
        this.ezb = ezb;
    }

}
