/*
 * Plain holder for a thread's tid, fid, title and name, offered to other code as an IUserProfile.
 */
package com.ez.android.modeV2;



/**
 * Inside this package the simple name Thread means this class, so code here that needs
 * java.lang.Thread must write the full name.
 */
public class Thread implements IUserProfile {
    private int tid;
    private int fid;
    private String title;
    private String name;

    public Thread() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
