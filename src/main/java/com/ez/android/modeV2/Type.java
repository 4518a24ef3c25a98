/*
 * Represents a selectable category node with an id, name, request key, selection flag and a list
 * of child nodes, and can pass between Android components as a Parcelable. The make factories
 * build nodes from JSON or from a ThreadCategory. The two three-argument forms add a second level:
 * its first child is an "全部" entry with id "-1" marked selected, followed by one child per item,
 * each carrying subRequestKey. Type(Parcel) must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.ez.android.modeV2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Type implements Parcelable {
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
	private boolean mIsSelected;
    private String id;
    private String name;

    private ArrayList<Type> subTypes = new ArrayList<>();
    private String requestKey;

    public Type(){}

    public Type(String id, String name, String requestKey) {
        this.id = id;
        this.name = name;
        this.requestKey = requestKey;
    }
    public Type(String id, String name, String requestKey, boolean isSelected) {
        this.id = id;
        this.name = name;
        mIsSelected = isSelected;
        this.requestKey = requestKey;
    }

    /**
     * Reads id, name, selection byte, requestKey, then the child list, matching writeToParcel;
     * reordering either side shifts every later field. Children are rebuilt with this class's
     * loader so nested Type entries can be unparceled.
     */
    public Type(Parcel source) {
    	this.id = source.readString();
        this.name = source.readString();
        this.mIsSelected = source.readByte() == 1;
        this.requestKey = source.readString();
        subTypes = source.readArrayList(Type.class.getClassLoader());
	}

	@Override
    public int describeContents() {
        return 0 ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.id);
        dest.writeString(this.name);
        // Selection is stored as one byte, 1 when selected and 0 otherwise, and read back by
        // comparing with 1.
        dest.writeByte(this.mIsSelected ? (byte) 1 : 0);
        dest.writeString(requestKey);
        dest.writeList(subTypes);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads only id and name, so requestKey stays null and the child list empty; optString gives
     * an empty string for absent keys instead of throwing.
     */
    public static Type make(JSONObject jo) throws JSONException {
        Type type = new Type();
        type.setId(jo.optString("id"));
        type.setName(jo.optString("name"));
        return  type;
    }

	public static Type make(String requestKey, String subRequestKey, ThreadCategory thred) {
		
		Type type = new Type();
        type.setId(thred.getId() + "");
        type.setName(thred.getName());
        type.setRequestKey(requestKey);
        List<ThreadCategory>items = thred.getItems();
        // Children are added only for a non-empty list, and the leading "-1" entry uses the
        // parent's requestKey. For example, two items give three children: the selected "-1"
        // entry, then the two items.
        if (null != items && items.size() > 0) { // 第二层2
        	type.addSubType(new Type("-1", "全部", requestKey, true));
        	for (int i = 0; i < items.size(); i++) {
				ThreadCategory thred2 = items.get(i);
				Type subType = new Type();
				subType.setId(thred2.getId()+"");
				subType.setName(thred2.getName());
				subType.setRequestKey(subRequestKey);
				type.addSubType(subType);
			}
        }
        return  type;
	}
	
	public static Type make(String requestKey, String subRequestKey, JSONObject jo) throws JSONException {
        Type type = new Type();
        type.setId(jo.optString("id"));
        type.setName(jo.optString("name"));
        type.setRequestKey(requestKey);
        JSONArray items = jo.optJSONArray("items");
        // Same shape as the ThreadCategory form; getJSONObject throws JSONException if an element
        // of "items" is not an object.
        if (null != items && items.length() > 0) { // 第二层2
        	type.addSubType(new Type("-1", "全部", requestKey, true));
        	for (int i = 0; i < items.length(); i++) {
				JSONObject jo2 = items.getJSONObject(i);
				Type subType = new Type();
				subType.setId(jo2.optString("id"));
				subType.setName(jo2.optString("name"));
				subType.setRequestKey(subRequestKey);
				type.addSubType(subType);
			}
        }
        return  type;
    }
	
	public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

	/**
	 * Returns the live list, so callers that change it change this node's children.
	 */
	public ArrayList<Type> getSubTypes() {
		return subTypes;
	}

	public void setSubTypes(ArrayList<Type> subTypes) {
		this.subTypes = subTypes;
	}

	public void addSubType(Type type){
		this.subTypes.add(type);
	}

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}
}
