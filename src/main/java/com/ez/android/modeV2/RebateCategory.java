/*
 * Holds one rebate category node: an id, title, icon, display level and child categories of the
 * same type, so a whole tree travels as one value. The node can cross Android component boundaries
 * in a Parcel. Through SubCategoryItem it reports localDisplayType as its type.
 */
package com.ez.android.modeV2;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class RebateCategory implements Parcelable, SubCategoryItem {
    private int id;
    private String title;
    private String icon;
    private int localDisplayType;
    /**
     * Children of this node. This may be null when never set, and null survives a parcel round
     * trip because writeTypedList and createTypedArrayList both encode an absent list.
     */
    private List<RebateCategory> childlist;

    public RebateCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLocalDisplayType() {
        return localDisplayType;
    }

    public void setLocalDisplayType(int localDisplayType) {
        this.localDisplayType = localDisplayType;
    }

    public List<RebateCategory> getChildlist() {
        return childlist;
    }

    public void setChildlist(List<RebateCategory> childlist) {
        this.childlist = childlist;
    }

    /**
     * The level this category shows at in the sub-category list (SubCategoryItem.TYPE_*).
     */
    @Override
    public int getType() {
        return localDisplayType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a mismatch shifts every later
     * read. The child list is rebuilt through CREATOR, so nested children are read the same way to
     * any depth.
     */
    protected RebateCategory(Parcel in) {
        id = in.readInt();
        title = in.readString();
        icon = in.readString();
        localDisplayType = in.readInt();
        childlist = in.createTypedArrayList(RebateCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeInt(localDisplayType);
        dest.writeTypedList(childlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RebateCategory> CREATOR = new Creator<RebateCategory>() {
        @Override
        public RebateCategory createFromParcel(Parcel in) {
            return new RebateCategory(in);
        }

        @Override
        public RebateCategory[] newArray(int size) {
            return new RebateCategory[size];
        }
    };
}
