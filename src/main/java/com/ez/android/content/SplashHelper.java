/*
 * Stores launch splashes and syncs them against a fresh list from outside. The expected order is:
 * beginTransaction, which clears mAddedIds; then, per incoming splash, findSplash followed by
 * updateSplash or addSplash; then deleteSplash with the ids of the rows that were matched. Rows
 * inserted in that round are remembered in mAddedIds, so deleteSplash keeps them as well as the
 * matched ids and drops every other row. queryCurrentSplash picks the splash to show now by
 * comparing the stored millisecond times as integers.
 */
package com.ez.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ez.android.model.Splash;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored launch splashes (table splash_table). Times are kept in milliseconds.
 */
public class SplashHelper extends BaseDbHelper {

    private static final String TABLE = "splash_table";
    private static final String[] COLUMNS = {"_id", "begin_time", "end_time", "image", "link", "video", "local_video"};

    /** rows added since the last beginTransaction; deleteSplash keeps them */
    private final List<Integer> mAddedIds = new ArrayList<>();

    public SplashHelper(Context context) {
        super(context);
    }

    @Override
    public void beginTransaction() {
        // Clearing before the inherited transaction starts ties mAddedIds to this round; ids left
        // over from an earlier round would otherwise be spared by deleteSplash.
        mAddedIds.clear();
        super.beginTransaction();
    }

    /**
     * The splash whose time span holds now (the one that began last), or null.
     */
    public Splash queryCurrentSplash() {
        String now = String.valueOf(System.currentTimeMillis());
        // Times are stored as text, so both sides are cast before comparing. When spans overlap,
        // the latest start wins: with [100, 500] and [300, 800] and now = 400, both rows match and
        // the one beginning at 300 sorts first.
        Cursor c = mDb.query(TABLE, COLUMNS,
                "CAST(begin_time AS INTEGER) <= CAST(? AS INTEGER) AND CAST(end_time AS INTEGER) >= CAST(? AS INTEGER)",
                new String[]{now, now}, null, null, "CAST(begin_time AS INTEGER) DESC");
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The stored row for the same splash (same image and time span), or null. Its id is the row id.
     */
    public Splash findSplash(Splash splash) {
        // Matching is plain text equality; it works because values() always writes the times with
        // String.valueOf, so the same long always gives the same text.
        Cursor c = mDb.query(TABLE, COLUMNS, "image = ? AND begin_time = ? AND end_time = ?",
                new String[]{splash.getPhoto(), String.valueOf(splash.getBeginTime()), String.valueOf(splash.getEndTime())},
                null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public void addSplash(Splash splash) {
        long id = mDb.insert(TABLE, null, values(splash));
        // insert returns -1 on failure; only a stored row gets its id written back and recorded as
        // added.
        if (id > 0) {
            splash.setId((int) id);
            mAddedIds.add((int) id);
        }
    }

    public void updateSplash(Splash splash) {
        mDb.update(TABLE, values(splash), "_id = ?", new String[]{String.valueOf(splash.getId())});
    }

    /**
     * Deletes the stored splashes that the latest list no longer holds: every row except the given
     * ids and the rows added since beginTransaction.
     */
    public void deleteSplash(List<Integer> keepIds) {
        // The rows added in this round are always kept, even when keepIds is null.
        List<Integer> keep = new ArrayList<>(mAddedIds);
        if (keepIds != null) {
            keep.addAll(keepIds);
        }
        // With nothing to keep, every row is deleted; an empty "NOT IN ()" clause is never built.
        if (keep.isEmpty()) {
            mDb.delete(TABLE, null, null);
            return;
        }
        // One placeholder per id: keep [4, 9] gives "_id NOT IN (?,?)" with args {"4", "9"}.
        StringBuilder where = new StringBuilder("_id NOT IN (");
        String[] args = new String[keep.size()];
        for (int i = 0; i < keep.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(keep.get(i));
        }
        where.append(")");
        mDb.delete(TABLE, where.toString(), args);
    }

    private static ContentValues values(Splash splash) {
        ContentValues cv = new ContentValues();
        cv.put("begin_time", String.valueOf(splash.getBeginTime()));
        cv.put("end_time", String.valueOf(splash.getEndTime()));
        cv.put("image", splash.getPhoto());
        cv.put("link", splash.getUrl());
        cv.put("video", splash.getVideo());
        cv.put("local_video", splash.getVideoLocal());
        return cv;
    }

    /**
     * Column order follows COLUMNS, so index 0 is _id and index 6 is local_video.
     */
    private static Splash read(Cursor c) {
        Splash splash = new Splash();
        splash.setId(c.getInt(0));
        splash.setBeginTime(parseLong(c.getString(1)));
        splash.setEndTime(parseLong(c.getString(2)));
        splash.setPhoto(c.getString(3));
        splash.setUrl(c.getString(4));
        splash.setVideo(c.getString(5));
        splash.setVideoLocal(c.getString(6));
        return splash;
    }

    private static long parseLong(String s) {
        try {
            // A null or malformed time reads as 0.
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
