/*
 * Plain holder for one forum's id, name, thread count and favorite value, with no logic.
 */
package com.ez.android.modeV2;



public class Forum {
    private int fid;
    private String name;
    private int threads;
    /**
     * An int rather than a boolean; nothing here limits its range.
     */
    private int favorite;

    public Forum() {
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThreads() {
        return threads;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

}
