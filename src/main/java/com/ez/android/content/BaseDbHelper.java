/*
 * Subclasses must call initialize() before any transaction call, because mDb stays null until
 * then. The transaction calls pass straight through to the wrapper in begin, mark successful, end
 * order.
 */
package com.ez.android.content;

import android.content.Context;

/**
 * Common part of the table helpers over EsDatabaseHelper: initialize() opens the shared writable
 * database, and the transaction calls go straight to it.
 */
public abstract class BaseDbHelper {

    protected final Context mContext;
    protected EsDatabaseHelper.DatabaseWrapper mDb;

    public BaseDbHelper(Context context) {
        // The application context is kept when there is one, so the helper does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initialize() {
        mDb = EsDatabaseHelper.getDatabaseHelper(mContext).getWritableDatabaseWrapper();
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }
}
