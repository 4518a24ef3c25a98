/*
 * Plain holder for one entry with a title, a thumb and a url string; it has no logic.
 */
package com.ez.android.modeV2;



public class Entry {
    private String title;
    private String thumb;
    private String url;

    public Entry() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
