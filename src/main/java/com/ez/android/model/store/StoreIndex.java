/*
 * Converts the store index JSON array into section models, choosing each model by the entry's
 * "code" value and placing a divider between entries.
 */
package com.ez.android.model.store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreIndex {

    public static List<IStoreIndexModel> parser(JSONArray array) throws JSONException {
        List<IStoreIndexModel> result = new ArrayList<>();
        final int count = array.length();
        for (int i = 0; i < count; i++) {
            final JSONObject entry = array.getJSONObject(i);
            // A code other than "fix", "banner" or "buy" adds no model but still gets a divider,
            // so two dividers can end up next to each other.
            String type = entry.getString("code");
            if ("fix".equals(type)) {
                result.add(StoreThreeModel.parser(entry));
            } else if ("banner".equals(type)) {
                result.add(StorePagerModel.parser(entry));
            } else if ("buy".equals(type)) {
                result.add(StoreTimerModel.parser(entry));
            }

            // No divider follows the last entry: 3 entries give 3 models and 2 dividers.
            if (i < count - 1) {
                result.add(new StoreDividerModel());
            }
        }

        return result;
    }
}
