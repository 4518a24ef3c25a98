/*
 * Holds up to three store entries in left, right-top and right-bottom slots, filled from an
 * entry's "list" array.
 */
package com.ez.android.model.store;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三个bannner
 * 
 */
public class StoreThreeModel implements IStoreIndexModel {

    private StoreModel left;
    private StoreModel rightTop;
    private StoreModel rightBottom;

    /**
     * Fills the slots in order from the first three items and ignores any items after the third.
     * One item sets only left, two set left and rightTop, and three or more set all three slots.
     * Unfilled slots stay null, as do all three when the list is empty or makeAll returns null,
     * and a missing "list" key makes getJSONArray throw.
     */
    public static StoreThreeModel parser(JSONObject obj) throws JSONException {
        StoreThreeModel threeModel = new StoreThreeModel();
        List<StoreModel> storeModels = StoreModel.makeAll(obj.getJSONArray("list"));
        if (storeModels != null) {
            if (storeModels.size() > 2) {
                threeModel.setLeft(storeModels.get(0));
                threeModel.setRightTop(storeModels.get(1));
                threeModel.setRightBottom(storeModels.get(2));
            } else if (storeModels.size() > 1) {
                threeModel.setLeft(storeModels.get(0));
                threeModel.setRightTop(storeModels.get(1));

            } else if (storeModels.size() > 0) {
                threeModel.setLeft(storeModels.get(0));
            }
        }

        return threeModel;
    }

    public StoreModel getLeft() {
        return left;
    }

    public void setLeft(StoreModel left) {
        this.left = left;
    }

    public StoreModel getRightTop() {
        return rightTop;
    }

    public void setRightTop(StoreModel rightTop) {
        this.rightTop = rightTop;
    }

    public StoreModel getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(StoreModel rightBottom) {
        this.rightBottom = rightBottom;
    }
}
