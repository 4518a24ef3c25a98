/*
 * Holds an EZPublishEntity for background work in an AsyncTask; the background step returns null
 * without reading the entity.
 */
package com.ez.android.task;

import android.os.AsyncTask;

import com.ez.android.model.EZPublishEntity;

public class SaveThreadDraftTask extends AsyncTask<Void, Void, Void> {

    private EZPublishEntity entity;

    public SaveThreadDraftTask(EZPublishEntity entity) {
        this.entity = entity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
