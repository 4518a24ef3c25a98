package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class Filter implements Parcelable {
    private String name;
    private ArrayList<Type> types;

    public Filter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Type> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<Type> types) {
        this.types = types;
    }

    public void addType(Type type) {
        if (types == null) {
            types = new ArrayList<>();
        }
        types.add(type);
    }

    protected Filter(Parcel in) {
        name = in.readString();
        types = in.createTypedArrayList(Type.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
