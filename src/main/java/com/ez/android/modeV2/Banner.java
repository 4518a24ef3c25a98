/*
 * Holds one banner record that has a single thumb string, and converts it to the older Article
 * type through toOldArticle.
 */
package com.ez.android.modeV2;

import com.ez.android.model.Article;
import java.util.ArrayList;
import java.util.List;

public class Banner {
    private int id;
    private int catid;
    private int action;
    private String title;
    private String thumb;
    private String url;

    public Banner() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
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

    /**
     * Copies id, catid, action, title and url; no category or publish time is set, because this
     * record carries neither.
     */
    public Article toOldArticle() {
        Article article = new Article();
        article.setId(id);
        article.setCatId(catid);
        article.setAction(action);
        article.setTitle(title);
        article.setUrl(url);
        // Article takes a list of thumbs, so the single thumb is wrapped in a new one-element
        // list. A null thumb still gives a list of size 1 that holds null.
        List<String> thumbs = new ArrayList<>();
        thumbs.add(thumb);
        article.setThumbs(thumbs);
        return article;
    }

}
