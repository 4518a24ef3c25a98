/*
 * Plain holder for one album row of the picker: an id, a name, a folder path, the path of a cover
 * picture and a picture count. It has only getters and setters with no checks, so each field stays
 * null or zero until a caller sets it.
 */
package com.ez.android.activity.forum.image;

/**
 * One photo album (a folder of pictures) in the album picker.
 */
public class DirectoryEntity {
    private int id;
    private String name;
    private String path;
    private String headImagePath;
    /**
     * Number of pictures in the album. Nothing here keeps it in step with any list of images.
     */
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
