/*
 * Parses feed articles from JSON into Article objects and carries them between Android components
 * as parcels, with the nested Link and Video types handled the same way. make reads the plain
 * fields, thumbnails, links, video and image tags, then passes the same object to parseExtra for
 * publish time, tags, coupon and goods. makeAll and makeAllForMarket apply make to each array
 * entry. The parcel constructor and writeToParcel must visit the fields in exactly the same order
 * with matching read and write calls, because a parcel carries no field names. Missing JSON keys
 * become 0, false, empty strings, empty lists or null objects rather than errors.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable model. The list fields thumbs, imageTags and tags are non-null after make, but they can
 * be null after a setter call or after unparcelling a parcel that held null.
 */
public class Article implements Parcelable {
    private int id;
    private int catId;
    private int action;
    private String title;
    private String url;
    private String shareUrl;
    private String sourceUrl;
    private String topicSourceId;
    private String scheme;
    private String category;
    private int top;
    /**
     * Milliseconds once parsed: parseExtra multiplies the server's seconds by 1000, so 60 becomes
     * 60000. It is 0 when the key is missing.
     */
    private long publishTime;
    private int commentCount;
    private int viewCount;
    private int piccount;
    private int displayType;
    /**
     * True only when the JSON value is exactly 1, so 0, 2 or a missing key all give false. It
     * crosses a parcel as a single byte.
     */
    private boolean favorite;
    private long numiid;
    private List<String> thumbs;
    private Link redirect;
    private Link videoLink;
    private Video video;
    /**
     * Declared as ArrayList so writeSerializable can write it whole; its Forum.Tag elements
     * therefore have to be serializable at runtime.
     */
    private ArrayList<Forum.Tag> tags;
    /**
     * Crosses the parcel through Java serialization, like tags, rather than through Parcelable.
     */
    private CouponInfo couponInfo;
    private Goods goods;
    private List<ImageTag> imageTags;

    public Article() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTopicSourceId() {
        return topicSourceId;
    }

    public void setTopicSourceId(String topicSourceId) {
        this.topicSourceId = topicSourceId;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPiccount() {
        return piccount;
    }

    public void setPiccount(int piccount) {
        this.piccount = piccount;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getNumiid() {
        return numiid;
    }

    public void setNumiid(long numiid) {
        this.numiid = numiid;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public Link getRedirect() {
        return redirect;
    }

    public void setRedirect(Link redirect) {
        this.redirect = redirect;
    }

    public Link getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(Link videoLink) {
        this.videoLink = videoLink;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public ArrayList<Forum.Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Forum.Tag> tags) {
        this.tags = tags;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public List<ImageTag> getImageTags() {
        return imageTags;
    }

    public void setImageTags(List<ImageTag> imageTags) {
        this.imageTags = imageTags;
    }

    /**
     * Second half of make. It overwrites publishTime, tags, couponInfo and goods on the object
     * make is building, so calling it on a finished article would reset those four fields from the
     * given JSON.
     */
    private void parseExtra(JSONObject jo) throws JSONException {
        // the server sends seconds
        publishTime = jo.optLong("publishtime") * 1000L;
        // A fresh list on each call, so an article without a tags array ends with an empty list,
        // not null.
        tags = new ArrayList<>();
        JSONArray tagJa = jo.optJSONArray("tags");
        if (tagJa != null) {
            for (int i = 0; i < tagJa.length(); i++) {
                // Unlike the opt calls around it, getJSONObject throws JSONException when an entry
                // is not an object, and that aborts the whole make.
                JSONObject t = tagJa.getJSONObject(i);
                Forum.Tag tag = new Forum.Tag();
                tag.name = t.optString("name");
                tag.color = t.optString("color");
                tags.add(tag);
            }
        }
        JSONObject coupon = jo.optJSONObject("coupon_info");
        // Null when the key is absent or is not an object, so readers must check for null before
        // use.
        couponInfo = coupon != null ? CouponInfo.make(coupon) : null;
        JSONObject goodsJo = jo.optJSONObject("goods");
        goods = goodsJo != null ? Goods.make(goodsJo) : null;
    }
    /**
     * Market lists carry goods under each article; the entries are parsed like any article.
     */
    public static ArrayList<Article> makeAllForMarket(JSONArray ja) throws JSONException {
        // Parsing is delegated to makeAll. Every article that has no goods object then gets an
        // empty Goods, so market screens can call getGoods without a null check. Articles that
        // already have goods keep them.
        ArrayList<Article> list = makeAll(ja);
        for (Article article : list) {
            if (article.getGoods() == null) {
                article.setGoods(new Goods());
            }
        }
        return list;
    }

    /**
     * Reads each field with opt methods, which yield 0, 0L or an empty string for a missing key
     * instead of throwing; only a non-object entry in tags, inside parseExtra, throws. For
     * example, {"id":7,"favorite":1} gives id 7, favorite true, empty thumbs and imageTags, null
     * links and video, and publishTime 0.
     */
    public static Article make(JSONObject jo) throws JSONException {
        Article item = new Article();
        item.id = jo.optInt("id");
        item.catId = jo.optInt("catid");
        item.action = jo.optInt("action");
        item.title = jo.optString("title");
        item.url = jo.optString("url");
        item.shareUrl = jo.optString("shareurl");
        item.sourceUrl = jo.optString("sourceurl");
        item.topicSourceId = jo.optString("topicsourceid");
        item.scheme = jo.optString("scheme");
        item.category = jo.optString("category");
        item.top = jo.optInt("top");
        item.commentCount = jo.optInt("commentcount");
        item.viewCount = jo.optInt("viewcount");
        item.piccount = jo.optInt("piccount");
        item.displayType = jo.optInt("displaytype");
        item.favorite = jo.optInt("favorite") == 1;
        item.numiid = jo.optLong("numiid");
        JSONArray thumbsJa = jo.optJSONArray("thumbs");
        // The list is created before the check, so it is empty rather than null when thumbs is
        // absent. optString converts entries that are not strings to their text.
        item.thumbs = new ArrayList<>();
        if (thumbsJa != null) {
            for (int i = 0; i < thumbsJa.length(); i++) {
                item.thumbs.add(thumbsJa.optString(i));
            }
        }
        JSONObject redirectJo = jo.optJSONObject("redirect");
        item.redirect = redirectJo != null ? Link.make(redirectJo) : null;
        JSONObject videoLinkJo = jo.optJSONObject("videolink");
        item.videoLink = videoLinkJo != null ? Link.make(videoLinkJo) : null;
        JSONObject videoJo = jo.optJSONObject("video");
        item.video = videoJo != null ? Video.make(videoJo) : null;
        JSONArray imageTagsJa = jo.optJSONArray("images");
        // An empty list rather than null when images is absent, which matches thumbs and tags.
        item.imageTags = imageTagsJa != null ? ImageTag.makeAll(imageTagsJa) : new ArrayList<ImageTag>();
        // Must come last, because it fills the remaining fields on this same item.
        item.parseExtra(jo);
        return item;
    }

    /**
     * Keeps the array order. A single entry that is not an object fails the whole call with
     * JSONException, and a null array throws NullPointerException.
     */
    public static ArrayList<Article> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Article> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Mirror of writeToParcel: each read must match the write at the same position, in both type
     * and order, so a new field has to be added at the same place in both methods. Nested
     * parcelables are read with their own class loader so their classes resolve wherever the
     * parcel is read.
     */
    protected Article(Parcel in) {
        id = in.readInt();
        catId = in.readInt();
        action = in.readInt();
        title = in.readString();
        url = in.readString();
        shareUrl = in.readString();
        sourceUrl = in.readString();
        topicSourceId = in.readString();
        scheme = in.readString();
        category = in.readString();
        top = in.readInt();
        publishTime = in.readLong();
        commentCount = in.readInt();
        viewCount = in.readInt();
        piccount = in.readInt();
        displayType = in.readInt();
        // Reads the single byte written by writeToParcel, where 1 means true.
        favorite = in.readByte() == 1;
        numiid = in.readLong();
        // Yields null when a null list was written, so thumbs is not guaranteed to be non-null
        // after unparcelling.
        thumbs = in.createStringArrayList();
        redirect = in.readParcelable(Link.class.getClassLoader());
        videoLink = in.readParcelable(Link.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        goods = in.readParcelable(Goods.class.getClassLoader());
        imageTags = in.createTypedArrayList(ImageTag.CREATOR);
        // Unchecked cast of the deserialized list; the element type is not checked here.
        tags = (ArrayList<Forum.Tag>) in.readSerializable();
        couponInfo = (CouponInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(catId);
        dest.writeInt(action);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeString(sourceUrl);
        dest.writeString(topicSourceId);
        dest.writeString(scheme);
        dest.writeString(category);
        dest.writeInt(top);
        dest.writeLong(publishTime);
        dest.writeInt(commentCount);
        dest.writeInt(viewCount);
        dest.writeInt(piccount);
        dest.writeInt(displayType);
        // The flag is written as a byte, 1 or 0, and the constructor reads that byte back.
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeLong(numiid);
        dest.writeStringList(thumbs);
        // writeParcelable records null as well, so absent links, video or goods come back as null.
        dest.writeParcelable(redirect, flags);
        dest.writeParcelable(videoLink, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(goods, flags);
        // The elements are written without their class name, which is why the constructor rebuilds
        // them through ImageTag.CREATOR.
        dest.writeTypedList(imageTags);
        // Java serialization of the whole list, so Forum.Tag needs no CREATOR of its own.
        dest.writeSerializable(tags);
        dest.writeSerializable(couponInfo);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable contract: Parcel and Intent extras look up this static field to rebuild an
     * Article.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
    /**
     * Target of a redirect or video link. Each field is a string copied from JSON and is empty
     * when its key is missing. The parcel order is link_type, isv_code, link_code, link in both
     * directions.
     */
    public static class Link implements Parcelable {
        private String link_type;
        private String isv_code;
        private String link_code;
        private String link;

        public Link() {
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getIsv_code() {
            return isv_code;
        }

        public void setIsv_code(String isv_code) {
            this.isv_code = isv_code;
        }

        public String getLink_code() {
            return link_code;
        }

        public void setLink_code(String link_code) {
            this.link_code = link_code;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Uses only optString, so it does not throw in practice despite its signature.
         */
        public static Link make(JSONObject jo) throws JSONException {
            Link item = new Link();
            item.link_type = jo.optString("link_type");
            item.isv_code = jo.optString("isv_code");
            item.link_code = jo.optString("link_code");
            item.link = jo.optString("link");
            return item;
        }

        /**
         * Same shape as Article.makeAll: it keeps the order, and an entry that is not an object
         * throws.
         */
        public static ArrayList<Link> makeAll(JSONArray ja) throws JSONException {
            ArrayList<Link> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                list.add(make(ja.getJSONObject(i)));
            }
            return list;
        }

        protected Link(Parcel in) {
            link_type = in.readString();
            isv_code = in.readString();
            link_code = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(link_type);
            dest.writeString(isv_code);
            dest.writeString(link_code);
            dest.writeString(link);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };
    }

    /**
     * Play count and thumbnail of a video article. The JSON key for thumbImage is "thumb".
     */
    public static class Video implements Parcelable {
        private int playCount;
        private String thumbImage;

        public Video() {
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
        }

        public static Video make(JSONObject jo) throws JSONException {
            Video item = new Video();
            item.playCount = jo.optInt("playcount");
            item.thumbImage = jo.optString("thumb");
            return item;
        }

        public static ArrayList<Video> makeAll(JSONArray ja) throws JSONException {
            ArrayList<Video> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                list.add(make(ja.getJSONObject(i)));
            }
            return list;
        }

        /**
         * Reads playCount and then thumbImage, the same order writeToParcel uses.
         */
        protected Video(Parcel in) {
            playCount = in.readInt();
            thumbImage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(playCount);
            dest.writeString(thumbImage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }

}
