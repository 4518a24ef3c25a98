/*
 * Carries the details of an available update: changelog, version, path, origin, MD5 strings,
 * sizes, and delta and force flags. It is Parcelable so it can travel in intent extras;
 * UpdateDialogActivity reads it under "response". Writing and reading follow one fixed field
 * order, and booleans are packed as single bytes.
 */
package com.ez.android.update;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateResponse implements Parcelable {

    /**
     * Defaults to false, so a new instance reports no update until setUpdate(true) is called.
     */
    private boolean update = false;
    private String updateLog = null;
    private String version = null;
    private String path;
    private String origin;
    private String protoVer;
    private String newMd5;
    /**
     * Kept as a string rather than a number; UpdateDialogActivity passes it to Utils.c for
     * display.
     */
    private String size;
    private String targetSize;
    private boolean delta = false;
    private String patchMd5;
    private boolean isForceUpdate;

    public UpdateResponse() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * on only one side shifts every later value. Any nonzero byte reads back as true, so the 1
     * written for true round-trips correctly.
     */
    protected UpdateResponse(Parcel in) {
        update = in.readByte() != 0;
        updateLog = in.readString();
        version = in.readString();
        path = in.readString();
        origin = in.readString();
        protoVer = in.readString();
        newMd5 = in.readString();
        size = in.readString();
        targetSize = in.readString();
        delta = in.readByte() != 0;
        patchMd5 = in.readString();
        isForceUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false, which matches the != 0
        // checks in the parcel constructor.
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeString(updateLog);
        dest.writeString(version);
        dest.writeString(path);
        dest.writeString(origin);
        dest.writeString(protoVer);
        dest.writeString(newMd5);
        dest.writeString(size);
        dest.writeString(targetSize);
        dest.writeByte((byte) (delta ? 1 : 0));
        dest.writeString(patchMd5);
        dest.writeByte((byte) (isForceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this creator: it rebuilds instances through the protected parcel
     * constructor and allocates arrays for parceled collections.
     */
    public static final Creator<UpdateResponse> CREATOR = new Creator<UpdateResponse>() {
        @Override
        public UpdateResponse createFromParcel(Parcel in) {
            return new UpdateResponse(in);
        }

        @Override
        public UpdateResponse[] newArray(int size) {
            return new UpdateResponse[size];
        }
    };

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public void setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    public boolean isDelta() {
        return delta;
    }

    public void setDelta(boolean delta) {
        this.delta = delta;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }
}
