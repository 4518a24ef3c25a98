/*
 * Adds a catid, two link strings, an int favorite flag and the nested Goods and CouponInfo holders
 * to the inherited fields. getUsefulThumb picks one image from the inherited thumbs, and
 * toOldArticle converts the record to the older Article type, turning favorite from an int into a
 * boolean. Inherited values are reached through the getters, because BaseArticle keeps its fields
 * private.
 */
package com.ez.android.modeV2;

import com.ez.android.model.Article;
import java.util.List;

/**
 * An article of the groupon/editor lists: the list fields of {@link BaseArticle} plus the goods
 * and coupon data.
 */
public class GrouponArticle extends BaseArticle {
    private int catid;
    private String pcurl;
    private String url;
    /**
     * Only the value 1 counts as a favorite in toOldArticle.
     */
    private int favorite;
    private Goods goods;
    private CouponInfo coupon_info;

    public GrouponArticle() {
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getPcurl() {
        return pcurl;
    }

    public void setPcurl(String pcurl) {
        this.pcurl = pcurl;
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

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public CouponInfo getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(CouponInfo coupon_info) {
        this.coupon_info = coupon_info;
    }

    /**
     * The first thumb that is not empty, or null.
     */
    public String getUsefulThumb() {
        // The inherited list may be null, so it is checked before the loop.
        List<String> thumbs = getThumbs();
        if (thumbs != null) {
            for (String thumb : thumbs) {
                // Skips null and zero-length entries. For example, [null, "", "a.jpg", "b.jpg"]
                // returns "a.jpg". A string of spaces counts as useful, because only its length is
                // checked.
                if (thumb != null && thumb.length() > 0) {
                    return thumb;
                }
            }
        }
        // Reached when thumbs is null, empty or made up only of null or empty entries, so callers
        // must handle a null result.
        return null;
    }
    /**
     * Copies id, catid, action, title, url and thumbs; pcurl, displaytype, publishtime,
     * commentcount, goods and coupon_info are not carried over. The thumbs list is passed on
     * unfiltered, so empty entries stay in it.
     */
    public Article toOldArticle() {
        Article article = new Article();
        article.setId(getId());
        article.setCatId(catid);
        article.setAction(getAction());
        article.setTitle(getTitle());
        article.setUrl(url);
        article.setThumbs(getThumbs());
        // favorite 1 gives true; 0, or any other number such as 2 or -1, gives false.
        article.setFavorite(favorite == 1);
        return article;
    }

    /**
     * Price, discount and sale values are kept as text and never parsed here, while likeCount and
     * the thumb sizes are ints.
     */
    public static class Goods {
        private String grouponprice;
        private String originprice;
        private String discount;
        private String saleinfo;
        private int likeCount;
        private String type;
        private String thumbImage;
        /**
         * Neither size is checked, so a size that was never set reads as 0.
         */
        private int thumbWidth;
        private int thumbHeight;

        public Goods() {
        }

        public String getGrouponprice() {
            return grouponprice;
        }

        public void setGrouponprice(String grouponprice) {
            this.grouponprice = grouponprice;
        }

        public String getOriginprice() {
            return originprice;
        }

        public void setOriginprice(String originprice) {
            this.originprice = originprice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getSaleinfo() {
            return saleinfo;
        }

        public void setSaleinfo(String saleinfo) {
            this.saleinfo = saleinfo;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
        }

        public int getThumbWidth() {
            return thumbWidth;
        }

        public void setThumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
        }

        public int getThumbHeight() {
            return thumbHeight;
        }

        public void setThumbHeight(int thumbHeight) {
            this.thumbHeight = thumbHeight;
        }

    }

    /**
     * Three price values kept as strings; no relation between them is enforced here.
     */
    public static class CouponInfo {
        private String coupon_fee;
        private String original_price;
        private String discount_price;

        public CouponInfo() {
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public void setCoupon_fee(String coupon_fee) {
            this.coupon_fee = coupon_fee;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

    }

}
