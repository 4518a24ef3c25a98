/*
 * Saves post and reply drafts as JSON rows tagged with the signed-in user. addNewDraft gives a new
 * entity an id and serializes it, then deletes any row with that id and inserts a fresh one; the
 * row also carries a preview (the title and the first non-empty paragraph) and a save time.
 * queryDrafts rebuilds the entities from the JSON, newest first, and skips rows that no longer
 * parse.
 */
package com.ez.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ez.android.base.Application;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Thread and reply drafts of the signed-in user (table thread_draft_table). A draft is known by its
 * entity id (publish_id); saving a draft again replaces the stored copy.
 */
public class ThreadDraftHelper extends BaseDbHelper {

    private static final String TABLE = "thread_draft_table";

    public ThreadDraftHelper(Context context) {
        super(context);
    }

    /**
     * Stores the draft. An entity with id 0 (not from the draft box) gets a new id first.
     */
    public void addNewDraft(EZPublishEntity entity) {
        // The current time becomes the id and is written back into the entity, so saving the same
        // entity again replaces its row instead of adding one.
        if (entity.getId() == 0) {
            entity.setId(System.currentTimeMillis());
        }
        String json;
        try {
            // Serialization runs before the old row is deleted, so a failed save leaves the
            // previous copy in place.
            json = entity.toJSONString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The delete matches publish_id alone, not the user.
        deleteDraftById(entity.getId());
        String first = null;
        // The preview is the first paragraph with non-empty content; it stays null when there are
        // no paragraphs or all of them are empty.
        if (entity.getParagraphs() != null) {
            for (Paragraph p : entity.getParagraphs()) {
                if (p.getContent() != null && p.getContent().length() > 0) {
                    first = p.getContent();
                    break;
                }
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("publish_id", String.valueOf(entity.getId()));
        cv.put("user_id", String.valueOf(Application.getUID()));
        cv.put("thread_id", String.valueOf(entity.getThreadId()));
        cv.put("forum_id", String.valueOf(entity.getForumId()));
        cv.put("title", entity.getTitle());
        cv.put("first_content", first);
        cv.put("json_content", json);
        cv.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mDb.insert(TABLE, null, cv);
    }

    public void deleteDraftById(long id) {
        mDb.delete(TABLE, "publish_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes all drafts of the signed-in user.
     */
    public void deleteAllDrafts() {
        mDb.delete(TABLE, "user_id = ?", new String[]{String.valueOf(Application.getUID())});
    }

    /**
     * The signed-in user's drafts, newest first.
     */
    public ArrayList<EZPublishEntity> queryDrafts() {
        ArrayList<EZPublishEntity> list = new ArrayList<>();
        Cursor c = mDb.query(TABLE, new String[]{"publish_id", "json_content"}, "user_id = ?",
                new String[]{String.valueOf(Application.getUID())}, null, null,
                "CAST(timestamp AS INTEGER) DESC");
        try {
            while (c.moveToNext()) {
                try {
                    // The id comes from the publish_id column, so it wins over any id inside the
                    // JSON.
                    EZPublishEntity entity = EZPublishEntity.make(new JSONObject(c.getString(1)));
                    entity.setId(Long.parseLong(c.getString(0)));
                    list.add(entity);
                } catch (JSONException | NumberFormatException e) {
                    // a damaged row is skipped
                }
            }
        } finally {
            c.close();
        }
        return list;
    }
}
