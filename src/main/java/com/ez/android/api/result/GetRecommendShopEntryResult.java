/*
 * Carries the recommended shop entries of one answer as a list of Item beans, each holding an
 * image string and a url string.
 */
package com.ez.android.api.result;

import java.util.List;

public class GetRecommendShopEntryResult {
    private List<Item> items;

    public GetRecommendShopEntryResult() {
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * A static nested class, so an Item can be created on its own without an outer result
     * instance.
     */
    public static class Item {
        private String image;
        private String url;

        public Item() {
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

}
