/*
 * Holds the list of store entries for a pager section, parsed from an entry's "list" array.
 */
package com.ez.android.model.store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewPager
 *
 */
public class StorePagerModel implements IStoreIndexModel {

    /**
     * Starts empty and stays empty when makeAll returns null.
     */
    private List<StoreModel> ads = new ArrayList<>();

    public static StorePagerModel parser(JSONObject obj) throws JSONException {
        StorePagerModel storePagerModel = new StorePagerModel();
        // getJSONArray throws when "list" is missing, so the null check below only handles makeAll
        // returning null.
        List<StoreModel> data = StoreModel.makeAll(obj.getJSONArray("list"));
        if (data != null) {
            storePagerModel.setAds(data);
        }

        return storePagerModel;
    }

    public List<StoreModel> getAds() {
        return ads;
    }

    public void setAds(List<StoreModel> ads) {
        this.ads = ads;
    }
}
