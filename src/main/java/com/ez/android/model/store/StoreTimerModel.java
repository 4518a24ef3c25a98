/*
 * Holds a single store entry taken from an entry's "list" array.
 */
package com.ez.android.model.store;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreTimerModel implements IStoreIndexModel {

    private StoreModel model;

    /**
     * Keeps only the first item in the list; an empty list or a null result leaves model null, and
     * a missing "list" key throws JSONException.
     */
    public static StoreTimerModel parser(JSONObject obj) throws JSONException {
        StoreTimerModel timerModel = new StoreTimerModel();
        List<StoreModel> storeModels = StoreModel.makeAll(obj.getJSONArray("list"));
        if (storeModels != null && storeModels.size() > 0) {
            timerModel.setModel(storeModels.get(0));
        }

        return timerModel;
    }

    public StoreModel getModel() {
        return model;
    }

    public void setModel(StoreModel model) {
        this.model = model;
    }
}
