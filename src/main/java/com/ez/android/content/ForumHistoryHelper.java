/*
 * Keeps a per-user history of visited boards in a SQLite table through the inherited mDb.
 * addNewHistory deletes any row for the same user and board id before inserting a fresh one, so
 * each board appears once with its latest visit time. queryHistories reads the current user's rows
 * back into Forum objects, newest first. Ids, flags and times are all stored as text, which is why
 * reading parses them and sorting casts.
 */
package com.ez.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ez.android.base.Application;
import com.ez.android.model.Forum;

import java.util.ArrayList;

/**
 * The boards the user visited (table forum_history_table), one row per board, newest visit first.
 */
public class ForumHistoryHelper extends BaseDbHelper {

    private static final String TABLE = "forum_history_table";

    public ForumHistoryHelper(Context context) {
        super(context);
    }

    /**
     * Records a visit of the board now, replacing an earlier visit of the same board.
     */
    public void addNewHistory(Forum forum) {
        if (forum == null) {
            return;
        }
        // Every query and write is scoped to Application.getUID(), so users on one device see only
        // their own history.
        String user = String.valueOf(Application.getUID());
        // Deleting first keeps one row per user and board; without it a repeat visit would list
        // the board twice.
        mDb.delete(TABLE, "user = ? AND forum_id = ?", new String[]{user, String.valueOf(forum.getId())});
        ContentValues cv = new ContentValues();
        cv.put("user", user);
        cv.put("forum_id", String.valueOf(forum.getId()));
        cv.put("forum_name", forum.getName());
        cv.put("city", forum.isCity() ? "1" : "0");
        cv.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mDb.insert(TABLE, null, cv);
    }

    public void deleteAllHistory() {
        mDb.delete(TABLE, "user = ?", new String[]{String.valueOf(Application.getUID())});
    }

    public ArrayList<Forum> queryHistories() {
        ArrayList<Forum> list = new ArrayList<>();
        // The cast is needed because timestamp is text: compared as strings, "999" would sort
        // above "1000".
        Cursor c = mDb.query(TABLE, new String[]{"forum_id", "forum_name", "city", "timestamp"}, "user = ?",
                new String[]{String.valueOf(Application.getUID())}, null, null,
                "CAST(timestamp AS INTEGER) DESC");
        try {
            while (c.moveToNext()) {
                Forum forum = new Forum(parseInt(c.getString(0)), c.getString(1));
                forum.setCity("1".equals(c.getString(2)));
                forum.setVisitTime(parseLong(c.getString(3)));
                list.add(forum);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * A malformed or null value reads as 0 rather than failing the whole list;
     * Integer.parseInt(null) throws NumberFormatException too, so null is caught here.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
