/*
 * Keeps the store search history as one row per query text with the time it was last searched,
 * shared by all users of the device. A repeat search moves the text to the top, and
 * queryAllHistory returns the texts newest first.
 */
package com.ez.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The store search history (table store_search_table), one row per query text, newest first.
 */
public class StoreSearchHelper extends BaseDbHelper {

    private static final String TABLE = "store_search_table";

    public StoreSearchHelper(Context context) {
        super(context);
    }

    /**
     * Records the query now; an earlier record of the same text is replaced.
     */
    public void addHistory(String content) {
        // Null and empty queries are not recorded.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Removing the old row first keeps each text once; the new insert carries the current
        // time, so the text moves to the top.
        mDb.delete(TABLE, "content = ?", new String[]{content});
        ContentValues cv = new ContentValues();
        cv.put("time", String.valueOf(System.currentTimeMillis()));
        cv.put("content", content);
        mDb.insert(TABLE, null, cv);
    }

    public void clearAllHistory() {
        mDb.delete(TABLE, null, null);
    }

    public ArrayList<String> queryAllHistory() {
        ArrayList<String> list = new ArrayList<>();
        // The cast sorts the text times by number rather than character by character.
        Cursor c = mDb.query(TABLE, new String[]{"content"}, null, null, null, null, "CAST(time AS INTEGER) DESC");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
