/*
 * Holds the link, scm, label and tag of the VIP skip tips. The write and read order is link,
 * label, tag, scm, not the declaration order; all four are strings, so a mismatch would swap
 * values silently.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class VipTips implements Parcelable {

    public String link;
    public String scm;
    public String label;
    public String tag;

    public VipTips() {
    }

    public VipTips(Parcel in) {
        this.link = in.readString();
        this.label = in.readString();
        this.tag = in.readString();
        this.scm = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(label);
        dest.writeString(tag);
        dest.writeString(scm);
    }

    public static final Creator<VipTips> CREATOR = new VipTipsCreator();
}
