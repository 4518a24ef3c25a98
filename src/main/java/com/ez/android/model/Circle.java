/*
 * Builds circles from JSON, where each circle may carry a nested list of child circles. make and
 * makeAll call each other, so any nesting depth is parsed in one pass. A circle can also be turned
 * into a Forum that carries only its id and name.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Circle {
    private int id;
    private String name;
    private String icon;
    private int groupnum;
    private int membernum;
    /**
     * Never null after make: an absent "list" key gives an empty list.
     */
    private ArrayList<Circle> list;

    public Circle() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGroupnum() {
        return groupnum;
    }

    public void setGroupnum(int groupnum) {
        this.groupnum = groupnum;
    }

    public int getMembernum() {
        return membernum;
    }

    public void setMembernum(int membernum) {
        this.membernum = membernum;
    }

    public ArrayList<Circle> getList() {
        return list;
    }

    public void setList(ArrayList<Circle> list) {
        this.list = list;
    }

    /**
     * The circle opened as a forum board.
     */
    public Forum toForum() {
        // Only id and name pass to the Forum; the icon, counts and children are dropped.
        return new Forum(id, name);
    }

    /**
     * Missing keys give 0 for ints and an empty string for text, since opt getters are used.
     */
    public static Circle make(JSONObject jo) throws JSONException {
        Circle item = new Circle();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        item.icon = jo.optString("icon");
        item.groupnum = jo.optInt("groupnum");
        item.membernum = jo.optInt("membernum");
        JSONArray listJa = jo.optJSONArray("list");
        item.list = listJa != null ? Circle.makeAll(listJa) : new ArrayList<Circle>();
        return item;
    }

    /**
     * Any entry that is not a JSON object makes getJSONObject throw JSONException, so one bad
     * entry fails the whole list, nested levels included.
     */
    public static ArrayList<Circle> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Circle> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
