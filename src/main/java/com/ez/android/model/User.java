/*
 * Builds user records from two JSON shapes. make reads a list entry keyed by "cmsuid" with only
 * the name, avatar, group and two point counts, then parseExtra copies id into uid. make2 reads a
 * full profile keyed by "uid", maps the gender number to a label and converts the register time.
 * makeAll always uses make, so its entries leave birthday, location, prestige, tineng and regTime
 * unset.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private int id;
    /**
     * Equal to id after either make or make2. The two differ only if set separately.
     */
    private int uid;
    private String username;
    private String avatar;
    private String group;
    private int integral;
    private int ezCoint;
    private String birthday;
    private String genderStr;
    private String location;
    private int prestige;
    private int tineng;
    private long regTime;

    public User() {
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

    public int getEzCoint() {
        return ezCoint;
    }

    public void setEzCoint(int ezCoint) {
        this.ezCoint = ezCoint;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public int getTineng() {
        return tineng;
    }

    public void setTineng(int tineng) {
        this.tineng = tineng;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    /**
     * Sets only the name; every other field keeps its default.
     */
    public User(String name) {
        this.username = name;
    }
    /**
     * Reads and writes the same field as getUsername and setUsername, under a second name.
     */
    public String getUserName() {
        return username;
    }
    public void setUserName(String userName) {
        this.username = userName;
    }
    /**
     * Must run after id is read, so that uid copies the "cmsuid" value rather than 0.
     */
    private void parseExtra(JSONObject jo) {
        uid = id;
    }
    /**
     * A user's profile page data: uid, username, avatar, gender (0 secret, 1 male, 2 female),
     * birthday, location, the points (integral, prestige, tineng, ezb) and the register time in
     * seconds.
     */
    public static User make2(JSONObject jo) throws JSONException {
        User user = new User();
        user.id = jo.optInt("uid");
        // Here uid mirrors id directly instead of going through parseExtra.
        user.uid = user.id;
        user.username = jo.optString("username");
        user.avatar = jo.optString("avatar");
        user.group = jo.optString("group");
        user.birthday = jo.optString("birthday");
        int gender = jo.optInt("gender");
        // Any value other than 1 or 2, including a missing key read as 0, picks the third label.
        user.genderStr = gender == 1 ? "男" : gender == 2 ? "女" : "保密";
        user.location = jo.optString("location");
        user.integral = jo.optInt("integral");
        user.prestige = jo.optInt("prestige");
        user.tineng = jo.optInt("tineng");
        user.ezCoint = jo.optInt("ezb");
        // Seconds to milliseconds: 1500000000 becomes 1500000000000, and a missing key gives 0.
        user.regTime = jo.optLong("regtime") * 1000L;
        return user;
    }

    public static User make(JSONObject jo) throws JSONException {
        User item = new User();
        item.id = jo.optInt("cmsuid");
        item.username = jo.optString("username");
        item.avatar = jo.optString("avatar");
        item.group = jo.optString("group");
        item.integral = jo.optInt("integral");
        item.ezCoint = jo.optInt("ezb");
        item.parseExtra(jo);
        return item;
    }

    public static ArrayList<User> makeAll(JSONArray ja) throws JSONException {
        ArrayList<User> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
