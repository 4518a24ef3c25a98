/*
 * Holds one article record as flat fields and converts it to the older
 * com.ez.android.model.Article through toOldArticle, so code written against that older type can
 * use it. Values are filled in through the setters, and the conversion then copies them field by
 * field.
 */
package com.ez.android.modeV2;

import com.ez.android.model.Article;
import java.util.List;

public class ArticleV2 {
    private int id;
    private int catid;
    private int action;
    private String title;
    private String category;
    private long publishtime;
    private List<String> thumbs;
    private String url;

    public ArticleV2() {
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a new Article on every call and copies all eight fields, mapping names such as catid
     * to setCatId and publishtime to setPublishTime. The thumbs list is handed over by reference,
     * so a change to it after the call shows in both objects.
     */
    public Article toOldArticle() {
        Article article = new Article();
        article.setId(id);
        article.setCatId(catid);
        article.setAction(action);
        article.setTitle(title);
        article.setCategory(category);
        article.setPublishTime(publishtime);
        article.setThumbs(thumbs);
        article.setUrl(url);
        return article;
    }

}
