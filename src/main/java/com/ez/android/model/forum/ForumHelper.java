/*
 * Turns forum JSON into flat lists of header and two-column row items. Favorites give one "收藏"
 * header of type 0 whose count is the number of favorites, followed by rows that pair forums in
 * order. The full list gives a "全部" header of type 1 and, for each parent forum, a sub-header with
 * its name and rows that pair its child forums. getDefaultFavaoriteForums returns the favorites
 * header alone, with a count of 0.
 */
package com.ez.android.model.forum;

import com.ez.android.model.Forum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumHelper {

    /**
     * Matches what parserFavoriteForumForMain returns for a null or empty array, so both paths
     * produce the same favorites header.
     */
    public static ArrayList<IForumItem> getDefaultFavaoriteForums() {
        ArrayList<IForumItem> mDatas = new ArrayList<>();

        final ForumCategoryItem categoryItem = new ForumCategoryItem();
        categoryItem.setCount(0);
        categoryItem.setName("收藏");
        categoryItem.setType(0);
        mDatas.add(categoryItem);

        return mDatas;
    }

    public static ArrayList<IForumItem> parserFavoriteForumForMain(JSONArray arr) throws JSONException {
        ArrayList<IForumItem> mDatas = new ArrayList<IForumItem>();

        final ForumCategoryItem categoryItem = new ForumCategoryItem();
        // The header counts forums, not rows: 5 favorites give a count of 5 and 3 rows.
        categoryItem.setCount(arr == null ? 0 : arr.length());
        categoryItem.setName("收藏");
        categoryItem.setType(0);
        mDatas.add(categoryItem);

        if (arr != null && arr.length() > 0) {
            final int length = arr.length();
            // Ceiling of length/2: 5 forums give 2 + 1 = 3 rows, and the last row holds only a
            // left forum.
            final int count = length / 2 + ((length % 2 == 0) ? 0 : 1);
            for (int i = 0; i < count; i++) {
                final ForumTwoColumnItem forumToColumnItem = new ForumTwoColumnItem();
                // Only favorite rows get this flag set; rows from parserAllForumForMain never call
                // setFavorite.
                forumToColumnItem.setFavorite(true);

                int index = i * 2;
                if (index < length) {
                    // Favorites are parsed with Forum.make2, whereas the full list uses
                    // Forum.make.
                    forumToColumnItem.setLeft(Forum.make2(arr.getJSONObject(index)));
                }

                ++index;
                if (index < length) {
                    forumToColumnItem.setRight(Forum.make2(arr.getJSONObject(index)));
                }
                mDatas.add(forumToColumnItem);
            }
        }
        return mDatas;
    }

    /**
     * Unlike the favorites parser, a null array gives an empty list with no header. The header
     * count is the number of parent entries, not child forums, and each parent's getForums list
     * must be non-null for size() to succeed.
     */
    public static ArrayList<IForumItem> parserAllForumForMain(JSONArray arr) throws JSONException {
        ArrayList<IForumItem> mDatas = new ArrayList<IForumItem>();
        if (arr == null) {
            return mDatas;
        }

        final int length = arr.length();
        final ForumCategoryItem categoryItem = new ForumCategoryItem();
        categoryItem.setCount(arr.length());
        categoryItem.setName("全部");
        categoryItem.setType(1);
        mDatas.add(categoryItem);

        for (int i = 0; i < length; i++) {
            final JSONObject jo = arr.getJSONObject(i);
            final Forum forum = Forum.make(jo);

            final ForumSubCategoryItem forumSubCategoryItem = new ForumSubCategoryItem();
            forumSubCategoryItem.setName(forum.getName());
            mDatas.add(forumSubCategoryItem);

            final int subArrayLength = forum.getForums().size();
            final List<Forum> forums = forum.getForums();
            // A parent with 3 child forums gets 3/2 + 1 = 2 rows, and the second row has only a
            // left forum.
            final int subCount = subArrayLength / 2 + ((subArrayLength % 2 == 0) ? 0 : 1);
            for (int j = 0; j < subCount; j++) {
                final ForumTwoColumnItem forumToColumnItem = new ForumTwoColumnItem();

                int index = j * 2;
                if (index < subArrayLength) {
                    forumToColumnItem.setLeft(forums.get(index));
                }

                ++index;
                if (index < subArrayLength) {
                    forumToColumnItem.setRight(forums.get(index));
                }
                mDatas.add(forumToColumnItem);
            }
        }
        return mDatas;
    }
}
