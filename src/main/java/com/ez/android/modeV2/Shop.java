/*
 * Plain holder for one shop entry with two string identifiers, a title, a thumb, a url and a
 * favorite value.
 */
package com.ez.android.modeV2;



public class Shop {
    /**
     * id and shopid are both strings and are stored independently; nothing here keeps them in
     * step.
     */
    private String id;
    private String shopid;
    private String title;
    private String thumb;
    private String url;
    /**
     * An int rather than a boolean, so any value is kept exactly as set.
     */
    private int favorite;

    public Shop() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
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

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

}
