/*
 * Opens one SQLite file per helper, builds and migrates four tables, and returns database handles
 * wrapped in a class that logs how long each call takes. getDatabaseHelper keeps one helper for
 * channel 0. Its getters first check the mDeleted flag, then wrap the SQLiteDatabase from
 * SQLiteOpenHelper in a cached DatabaseWrapper. deleteDatabase runs on a background thread: it
 * sets the flag, records the time, closes the connection and removes the file. After that every
 * getter throws until createNewDatabase clears the flag.
 */
package com.ez.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;

import com.telvitia.common.kit.log.TLog;

import java.io.File;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

public class EsDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Process-wide helper, created lazily by getDatabaseHelper while holding the class lock.
	 */
	private static EsDatabaseHelper sHelper;

	/**
	 * onUpgrade checks the old version against 6, 7 and 8, so raising this number needs a matching
	 * step there.
	 */
	private static final int DATABASE_VERSION = 9;

	/**
	 * Zero means no deletion yet in this process; doDeleteDatabase sets it and
	 * isDatabaseRecentlyDeleted reads it.
	 */
	private static long sLastDatabaseDeletionTimestamp;
	/**
	 * dropAllTables reads this single column by index 0.
	 */
	private static final String[] MASTER_COLUMNS = { "name" };

	/**
	 * getMaxYieldTime returns it; nothing in this class assigns another value.
	 */
	private static long sMaxYieldTime = 2000;

	/**
	 * Set by doDeleteDatabase and cleared by createNewDatabase; while true all four database
	 * getters throw SQLiteException.
	 */
	private boolean mDeleted;

	/**
	 * When non-null, a query is explained only if its built SQL matches as a whole, because
	 * Pattern.matches needs a full match.
	 */
	private static String sExplainQueryPlanRegexp;

	private EsDatabaseHelper(Context context, int channel) {
		// Channel 0 gives the file name event_0.db; a null factory means default cursors.
		super(context, "event_" + channel + ".db", null, DATABASE_VERSION);
	}

	/**
	 * Wraps a SQLiteDatabase and logs how long each operation takes.
	 */
	public static class DatabaseWrapper {
		/**
		 * When false no clock is read, nothing is logged and the depth stack is never touched.
		 */
		private static boolean mLog = true;
		private final SQLiteDatabase mDatabase;
		private static DatabaseWrapper sInstance;
		/**
		 * Indentation grows with transaction depth; depth 0 uses the first entry, and depth 2 or
		 * more uses the last.
		 */
		private static String[] sFormatStrings = {
				"took %d ms to %s",
				"   took %d ms to %s",
				"      took %d ms to %s"
		};

		/**
		 * Each thread gets its own stack of begin times, so nesting depth from concurrent
		 * transactions never mixes.
		 */
		private static ThreadLocal<Stack<Long>> sTransactionDepth = new ThreadLocal<Stack<Long>>() {
			@Override
			public Stack<Long> initialValue() {
				return new Stack<Long>();
			}
		};

		private DatabaseWrapper(SQLiteDatabase database) {
			mDatabase = database;
		}
		
		private static void explainQueryPlan(SQLiteQueryBuilder qb,
				SQLiteDatabase db, String[] projectionIn, String selection,
				String[] selectionArgs, String groupBy, String having,
				String sortOrder, String limit) {
			// Builds the exact SQL the builder would run, so the regexp is tested against real
			// text.
			String sql = qb.buildQuery(projectionIn, selection, selectionArgs,
					groupBy, null, sortOrder, limit);
			if (Pattern.matches(sExplainQueryPlanRegexp, sql)) {
				// The prefix makes SQLite return plan rows, each with a detail column, and these
				// are joined one per line.
				Cursor c = db.rawQuery("explain query plan " + sql, null);
				if (c != null && c.moveToFirst()) {
					int colindex = c.getColumnIndex("detail");
					StringBuilder sb = new StringBuilder();
					do {
						sb.append(c.getString(colindex)).append("\n");
					} while (c.moveToNext());
					// Trim final newline
					if (sb.length() > 0) {
						sb.setLength(sb.length() - 1);
					}
					TLog.log("Babel", "for query " + sql + " plan is: "
							+ sb.toString());
				}
				c.close();
			}
		}

		public static DatabaseWrapper getWrapper(SQLiteDatabase database) {
			// Only one wrapper is cached: it is reused for the same SQLiteDatabase instance and
			// replaced when another one is passed.
			if (sInstance == null || sInstance.mDatabase != database) {
				sInstance = new DatabaseWrapper(database);
			}
			return sInstance;
		}
		private static void printTiming(long startTime, String what) {
			// beginTransaction logs before pushing and endTransaction pops before logging, so both
			// lines of one transaction get the same indentation.
			int depth = sTransactionDepth.get().size();
			String format = sFormatStrings[Math.min(sFormatStrings.length-1, depth)];
			long diff = System.currentTimeMillis() - startTime;
			TLog.log("Babel", String.format(Locale.US, format, diff, what));
		}
		public static Cursor query(SQLiteQueryBuilder qb, DatabaseWrapper db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
			if (sExplainQueryPlanRegexp != null) {
				explainQueryPlan(qb, db.getDatabase(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit);
			}
			long time = mLog ? System.currentTimeMillis() : 0;
			// Runs on the wrapper's own database, not on the one the plan was explained against.
			Cursor c = qb.query(db.mDatabase, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit);
			if (mLog) {
				// The format arguments, c.getCount() among them, are evaluated before printTiming
				// reads the clock, so counting rows falls inside the logged time.
				printTiming(time, String.format(Locale.US, "query %s with %s ==> %d", qb.getTables(), selection, c.getCount()));
			}
			return c;
		}

		public void beginTransaction() {
			if (mLog) {
				long time = System.currentTimeMillis();
				printTiming(time, ">>> beginTransaction");
				// Saved so endTransaction can report the total time of this transaction.
				sTransactionDepth.get().push(time);
			}
			mDatabase.beginTransaction();
		}

		public int delete(String table, String whereClause, String[] whereArgs) {
			long time = mLog ? System.currentTimeMillis() : 0;
			int num = mDatabase.delete(table, whereClause, whereArgs);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "delete from %s with %s ==> %d", table, whereClause, num));
			}
			return num;
		}

		public void endTransaction() {
			long startTime = 0;
			long time = 0;
			if (mLog) {
				// The pop must pair with a push from beginTransaction on the same thread; an empty
				// stack throws EmptyStackException.
				startTime = sTransactionDepth.get().pop();
				time = System.currentTimeMillis();
			}
			mDatabase.endTransaction();
			if (mLog) {
				// time measures only endTransaction itself, while the total runs from the pushed
				// begin time.
				printTiming(time, String.format(Locale.US, ">>> endTransaction (total for this transaction: %d)", System.currentTimeMillis() - startTime));
			}
		}

		public void execSQL(String sql) {
			long time = mLog ? System.currentTimeMillis() : 0;
			mDatabase.execSQL(sql);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "execSQL %s", sql));
			}
		}

		public SQLiteDatabase getDatabase() {
			return mDatabase;
		}

		public long insert(String table, String nullColumnHack,
				ContentValues values) {
			long time = mLog ? System.currentTimeMillis() : 0;
			// SQLiteDatabase returns the new row id, or -1 on error.
			long id = mDatabase.insert(table, nullColumnHack, values);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "insert to %s", table ));
			}
			return id;
		}

		public void insertWithOnConflict(String table, String nullColumnHack,
		        ContentValues initialValues, int conflictAlgorithm) {
			long time = mLog ? System.currentTimeMillis() : 0;
			// The row id returned here is dropped, so callers get no result.
			mDatabase.insertWithOnConflict(table, nullColumnHack,
					initialValues, conflictAlgorithm);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "insertWithOnConflict with %s", table));
			}
		}
		
		public Cursor query(String table, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
			return query(table, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, null);
		}

		public Cursor query(String table, String[] projectionIn,
				String selection, String[] selectionArgs, String groupBy,
				String having, String sortOrder, String limit) {

			// A throwaway builder lets the table form reuse explainQueryPlan.
			if (sExplainQueryPlanRegexp != null) {
				SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
				qb.setTables(table);
				explainQueryPlan(qb, mDatabase, projectionIn, selection,
						selectionArgs, groupBy, having, sortOrder, limit);
			}

			long time = mLog ? System.currentTimeMillis() : 0;
			Cursor c = mDatabase.query(table, projectionIn, selection,
					selectionArgs, groupBy, having, sortOrder, limit);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "query %s with %s ==> %d", table, selection, c.getCount()));
			}
			return c;
		}

		public Cursor rawQuery(String sql, String[] selectionArgs) {
			long time = mLog ? System.currentTimeMillis() : 0;
			Cursor c = mDatabase.rawQuery(sql, selectionArgs);
			if (mLog) {
				// As in query, the row count is taken inside the timed span.
				printTiming(time, String.format(Locale.US, "rawQuery %s ==> %d", sql, c.getCount()));
			}
			return c;
		}

		public void setLocale(Locale locale) {
			mDatabase.setLocale(locale);
		}

		public void setTransactionSuccessful() {
			mDatabase.setTransactionSuccessful();
		}

		public int update(String table, ContentValues values,
				String whereClause, String[] whereArgs) {
			long time = mLog ? System.currentTimeMillis() : 0;
			int num = mDatabase.update(table, values, whereClause, whereArgs);
			if (mLog) {
				printTiming(time, String.format(Locale.US, "update %s with %s ==> %d", table, whereClause, num));
			}
			return num;
		}

		public void yieldTransaction() {
			long time = mLog ? System.currentTimeMillis() : 0;
			// yieldIfContendedSafely may commit and reopen the transaction so other threads can
			// run; only a real yield is logged, and the depth stack is left as is.
			if (mDatabase.yieldIfContendedSafely()) {
				if (mLog) {
					printTiming(time, "yieldTransaction");
				}
			}
		}
	}

	public static void refreshGservices(Context context) {
		
	}

	/**
	 * Every row is lost: all app tables are dropped and the current schema is created again.
	 */
	public void rebuildTables(DatabaseWrapper db) {

		dropAllTables(db.getDatabase());
		onCreate(db.getDatabase());
	}

	private void dropAllTables(SQLiteDatabase db) {
		Cursor c = db.query("sqlite_master", MASTER_COLUMNS, "type='table'", null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String tableName = c.getString(0);
				// android_ tables such as android_metadata and sqlite_ internal tables are
				// skipped, so only the app's own tables are dropped.
				if (tableName != null && !tableName.startsWith("android_") && !tableName.startsWith("sqlite_")) {
					db.execSQL("DROP TABLE IF EXISTS " + tableName);
				}
			}
			c.close();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any downgrade discards the data and rebuilds the tables rather than migrating.
		rebuildTables(new DatabaseWrapper(db));
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
    public void onCreate(SQLiteDatabase db) {
		// Creates the version-9 schema directly, so splash_table already has the video columns
		// that upgrades add separately.
		db.execSQL("CREATE TABLE forum_history_table (_id INTEGER PRIMARY KEY,user TEXT, forum_id TEXT, forum_name TEXT,city TEXT, timestamp TEXT);");
		db.execSQL("CREATE TABLE thread_draft_table(_id INTEGER PRIMARY KEY,publish_id TEXT,user_id TEXT,thread_id TEXT,forum_id TEXT,title TEXT,first_content TEXT,json_content TEXT,timestamp TEXT);");
		db.execSQL("CREATE TABLE splash_table (_id INTEGER PRIMARY KEY,begin_time TEXT, end_time TEXT, image TEXT,link TEXT,video TEXT,local_video TEXT);");
		db.execSQL("CREATE TABLE store_search_table(_id INTEGER PRIMARY KEY,time TEXT,content TEXT)");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps add up: from version 6 all three blocks run (create splash_table, create
		// store_search_table, add both columns), while from 8 only the ALTERs run.
		if (oldVersion <= 6) {
			db.execSQL("CREATE TABLE splash_table (_id INTEGER PRIMARY KEY,begin_time TEXT, end_time TEXT, image TEXT,link TEXT);");
		}
		if (oldVersion <= 7) {
			db.execSQL("CREATE TABLE store_search_table(_id INTEGER PRIMARY KEY,time TEXT,content TEXT)");
		}
		if (oldVersion <= 8) {
			safetyAlertTable(db, "splash_table", "video");
			safetyAlertTable(db, "splash_table", "local_video");
		}
    }

	/**
	 * An ALTER that fails, such as one adding a column that already exists, is printed and
	 * swallowed so the upgrade goes on.
	 */
	private void safetyAlertTable(SQLiteDatabase db, String table_name, String column) {
		try {
			db.execSQL(String.format("ALTER TABLE %s ADD %s TEXT", table_name, column));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls build one helper; the context from later calls
	 * is ignored.
	 */
	public static synchronized EsDatabaseHelper getDatabaseHelper(Context context) {
	    if (sHelper == null) {
	    	sHelper =  new EsDatabaseHelper(context, 0);
	    }
	    return sHelper;
    }

	public static long getMaxYieldTime() {
		return sMaxYieldTime;
	}

	public static boolean isDatabaseRecentlyDeleted() {
		// True for 60000 ms after a deletion in this process; zero means there was none.
		return (sLastDatabaseDeletionTimestamp != 0L)
				&& (System.currentTimeMillis() - sLastDatabaseDeletionTimestamp < 60000L);
	}

	public void createNewDatabase() {
		mDeleted = false;
	}

	private void doDeleteDatabase() {
		// A second call after deletion does nothing.
		if (mDeleted) return;
		DatabaseWrapper wrapper = getWritableDatabaseWrapper();
		// The transaction only serialises setting the flag with other transactions; nothing is
		// written, so ending without setTransactionSuccessful loses nothing.
		wrapper.beginTransaction();
		mDeleted = true;
		sLastDatabaseDeletionTimestamp = System.currentTimeMillis();
		wrapper.endTransaction();
		// The connection is closed before its path is deleted; getPath still works on the closed
		// object.
		wrapper.getDatabase().close();
		new File(wrapper.getDatabase().getPath()).delete();
	}

	public void deleteDatabase() {
		// Returns at once, so mDeleted may still be false when the caller goes on.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				doDeleteDatabase();
				return null;
			}
		}.execute();
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		// Same deletion guard as the wrapper getters, applied to raw SQLiteOpenHelper access.
		if (mDeleted)
			throw new SQLiteException("Database deleted");
		return super.getReadableDatabase();
	}

	public DatabaseWrapper getReadableDatabaseWrapper() {
		if (mDeleted)
			throw new SQLiteException("Database deleted");
		// Passes through the shared single-wrapper cache in DatabaseWrapper.getWrapper.
		return DatabaseWrapper.getWrapper(super.getReadableDatabase());
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (mDeleted)
			throw new SQLiteException("Database deleted");
		return super.getWritableDatabase();
	}

	public DatabaseWrapper getWritableDatabaseWrapper() {
		if (mDeleted)
			throw new SQLiteException("Database deleted");
		return DatabaseWrapper.getWrapper(super.getWritableDatabase());
	}
}
