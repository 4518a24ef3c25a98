/*
 * Plain holder pairing an image string with a url.
 */
package com.ez.android.modeV2;



public class IndexADItem {
    private String image;
    private String url;

    public IndexADItem() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
