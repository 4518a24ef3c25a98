/*
 * Describes one shot's placement data: the key time list KFTS, scene and product lists, size,
 * position, initial size, type and EXCURSION. It carries them through a Parcel as three lists
 * followed by eight ints.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 信封（品牌空间）镜头
 */
public class SceneStyleInfo implements Parcelable {
    public ArrayList<Integer> KFTS;
    public ArrayList<String> CSCENE;
    public ArrayList<String> CPRODUCT;
    public int WIDTH;
    public int HEIGHT;
    public int X;
    public int Y;

    public int initWidth;
    public int initHeight;

    /**
     * 1:跟随整个视频，2：匹配产品显示，3：自定义镜头
     */
    public int type;

    /**
     * 可吸附范围，0表示不吸附
     */
    public int EXCURSION = 0;

    public SceneStyleInfo() {
    }

    /**
     * The three lists come first, then eight ints in the same order writeToParcel writes them.
     */
    public SceneStyleInfo(Parcel in) {
        // writeList stores each Integer with its type tag, so readArrayList returns Integer
        // elements; a list written as null comes back as null.
        this.KFTS = in.readArrayList(Integer.class.getClassLoader());
        this.CSCENE = in.readArrayList(String.class.getClassLoader());
        this.CPRODUCT = in.readArrayList(String.class.getClassLoader());
        this.WIDTH = in.readInt();
        this.HEIGHT = in.readInt();
        this.X = in.readInt();
        this.Y = in.readInt();
        this.initWidth = in.readInt();
        this.initHeight = in.readInt();
        this.type = in.readInt();
        this.EXCURSION = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight ints carry no type tags, so swapping, say, X and Y on only one side would
        // silently exchange the two values in every copy.
        dest.writeList(this.KFTS);
        dest.writeList(this.CSCENE);
        dest.writeList(this.CPRODUCT);
        dest.writeInt(this.WIDTH);
        dest.writeInt(this.HEIGHT);
        dest.writeInt(this.X);
        dest.writeInt(this.Y);
        dest.writeInt(this.initWidth);
        dest.writeInt(this.initHeight);
        dest.writeInt(this.type);
        dest.writeInt(this.EXCURSION);
    }

    public static final Creator<SceneStyleInfo> CREATOR = new SceneStyleInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
