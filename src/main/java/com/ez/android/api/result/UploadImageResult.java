/*
 * Holds the single url string of an image upload answer; it is null until setUrl runs.
 */
package com.ez.android.api.result;



public class UploadImageResult {
    private String url;

    public UploadImageResult() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
