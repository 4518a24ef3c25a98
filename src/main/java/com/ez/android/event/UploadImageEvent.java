/*
 * Bundles an error string with a list of Image objects; the constructor stores both references as
 * passed in, without copying them.
 */
package com.ez.android.event;

import com.ez.android.activity.forum.image.Image;

import java.util.List;

public class UploadImageEvent {
    public UploadImageEvent(String error, List<Image> images) {
        this.error = error;
        this.images = images;
    }

    public String error;
    public List<Image> images;
}
