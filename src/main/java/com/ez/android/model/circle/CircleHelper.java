/*
 * Flattens a JSON array of circle categories into one list for display. Each category adds a
 * header item with its name, followed by row items that each hold up to three circles, taken in
 * order from the category's "list" array and built by Circle.make. Rows fill left, center, then
 * right, so only a category's last row can have empty slots.
 */
package com.ez.android.model.circle;

import com.ez.android.model.Circle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleHelper {

    /**
     * A null array gives an empty list. A missing "name" or "list" key makes getString or
     * getJSONArray throw JSONException, which aborts the whole parse.
     */
    public static ArrayList<IForumCircleItem> parserCircles(JSONArray array) throws JSONException {
        ArrayList<IForumCircleItem> mDatas = new ArrayList<IForumCircleItem>();
        if (array == null) {
            return mDatas;
        }

        final int categoryLength = array.length();
        for (int i = 0; i < categoryLength; i++) {
            final JSONObject jo = array.getJSONObject(i);

            final ForumCircleCategoryItem forumCircleCategoryItem = new ForumCircleCategoryItem();
            forumCircleCategoryItem.setName(jo.getString("name"));
            mDatas.add(forumCircleCategoryItem);

            final JSONArray forumArray = jo.getJSONArray("list");
            if (forumArray != null) {
                final int subArrayLength = forumArray.length();
                // Ceiling division by three: 7 circles give 7/3 + 1 = 3 rows, and 6 circles give
                // exactly 2.
                final int subCount = subArrayLength / 3 + ((subArrayLength % 3 == 0) ? 0 : 1);
                for (int j = 0; j < subCount; j++) {
                    final ForumCircleThreeItem forumCircleThreeItem = new ForumCircleThreeItem();
                    int index = j * 3;
                    // With 7 circles, row j=2 starts at index 6, so only left is set and center
                    // and right stay unset.
                    if (index < subArrayLength) {
                        forumCircleThreeItem.setLeft(Circle.make(forumArray.getJSONObject(index)));
                    }

                    ++index;
                    if (index < subArrayLength) {
                        forumCircleThreeItem.setCenter(Circle.make(forumArray.getJSONObject(index)));
                    }

                    ++index;
                    if (index < subArrayLength) {
                        forumCircleThreeItem.setRight(Circle.make(forumArray.getJSONObject(index)));
                    }
                    mDatas.add(forumCircleThreeItem);
                }
            }
        }
        return mDatas;
    }
}
