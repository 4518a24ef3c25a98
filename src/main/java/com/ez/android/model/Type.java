/*
 * Describes a selectable category with an id, a display name, a request key and a list of child
 * categories. The JSON factories build either a flat entry or a parent whose children begin with a
 * preselected catch-all entry. The Parcel methods carry the whole tree, children included.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的业务模型
 **/
@Deprecated
public class Type implements Parcelable {

    private String id;

    private String name;

    /**
     * Set by the three-argument make. The catch-all child shares its parent's key, while parsed
     * children get the sub-request key.
     */
    private String requestKey;

    private boolean mIsSelected;
    /**
     * Starts empty so that addSubType can append on a freshly built instance.
     */
    private ArrayList<Type> subTypes = new ArrayList<Type>();

    public Type() {

    }

    public Type(String id, String name, String requestKey) {
        this.id = id;
        this.name = name;
        this.requestKey = requestKey;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, selected byte, requestKey, then subtypes.
     * readArrayList uses Type's class loader, so nested entries come back as Type through CREATOR,
     * recursively.
     */
    public Type(Parcel in) {
        id = in.readString();
        name = in.readString();
        mIsSelected = in.readByte() == 1;
        requestKey = in.readString();
        subTypes = in.readArrayList(Type.class.getClassLoader());
    }

    public Type(String id, String name, String requestKey, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.mIsSelected = isSelected;
        this.requestKey = requestKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag is stored as one byte, 1 for selected and 0 otherwise, and read back by
        // comparing to 1.
        dest.writeByte(mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeString(requestKey);
        dest.writeList(subTypes);
    }

    public static final Creator<Type> CREATOR = new Creator<Type>() {

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }

        @Override
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }
    };

    /**
     * 获得类型ID
     *
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 设置类型ID
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获得类型名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置类型名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Flat variant: it leaves requestKey null and subTypes empty.
     */
    public static Type make(JSONObject json) throws JSONException {
        Type type = new Type();
        type.setId(json.optString("id"));
        type.setName(json.optString("name"));

        return type;
    }


    public static Type make(String requestKey, String subRequestKey, JSONObject json) throws JSONException {
        Type type = new Type();
        type.setId(json.optString("id"));
        type.setName(json.optString("name"));
        type.setRequestKey(requestKey);

        JSONArray subTypesJSON = json.optJSONArray("items");
        // An absent or empty items array leaves subTypes empty, with no catch-all entry. Example:
        // two items give three children, the preselected "-1" entry first, then the two parsed
        // entries in order.
        if (subTypesJSON != null && subTypesJSON.length() > 0) {
            // 子类型中添加 全部
            type.addSubType(new Type("-1", "全部", requestKey, true));
            for (int i = 0; i < subTypesJSON.length(); i++) {
                JSONObject subTypeJSON = subTypesJSON.getJSONObject(i);
                Type subType = new Type();
                subType.setId(subTypeJSON.optString("id"));
                subType.setName(subTypeJSON.optString("name"));
                subType.setRequestKey(subRequestKey);
                type.addSubType(subType);
            }
        }
        return type;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public ArrayList<Type> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<Type> subTypes) {
        this.subTypes = subTypes;
    }

    public void addSubType(Type type) {
        this.subTypes.add(type);
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }
}
