package com.ez.android.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local SQLite file and owns the schema for app config, favorites, private letters,
 * users and cached page data; each create method uses IF NOT EXISTS so it can run again on an
 * existing database without error.
 */
public class MyDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the super constructor; raising it makes SQLiteOpenHelper treat existing databases
	 * as older and call its upgrade path on next open.
	 */
	private static final int DB_VERSION = 14;
	private static final String DB_FILE_NAME = "ahome.db";
	private int upgradeVersion = 0;
	private static final String TAG = "MyDbOpenHelper";

	public MyDbOpenHelper(Context context) {
		// Repeats the file name literal instead of DB_FILE_NAME, so the two must be kept equal by
		// hand.
		super(context, "ahome.db", null, DB_VERSION);

	}

	private void addConfigData(SQLiteDatabase db, String key, String json,
			long timestamp, int type) {
		// Values are bound as arguments rather than concatenated, so quotes in key or json cannot
		// break the statement.
		String sql = "insert into appconfig (key, json,timestamp,type) values (?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { key, json, timestamp,type });
	}

	private void createFavorites(SQLiteDatabase db) {
		StringBuilder table_PL = new StringBuilder();
		table_PL.append("create table IF NOT EXISTS favorites (\n");
		table_PL.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_PL.append("typeid INTEGER not null default 0, \n");
		table_PL.append("ishistory INTEGER not null default 0, \n");
		table_PL.append("issync INTEGER not null default 0, \n");
		table_PL.append("action INTEGER not null default 0, \n");
		table_PL.append("timestamp varchar(50), \n");
		table_PL.append("contentid INTEGER not null default 0, \n");
		// Declared lengths such as varchar(1300) are not enforced by SQLite; longer text is stored
		// unchanged.
		table_PL.append("content  varchar(1300) \n");
		table_PL.append(");");
		this.execSQL(db, table_PL.toString());
	}

	private void  createPrivateLetterList(SQLiteDatabase db){
		StringBuilder table_PL = new StringBuilder();
		table_PL.append("create table IF NOT EXISTS PLList (\n");
		table_PL.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_PL.append("replyerid INTEGER not null default 0, \n");
		// Text columns default to an empty string, so rows inserted without them read back as ""
		// rather than null.
		table_PL.append("replyername varchar(50) not null default '', \n");
		table_PL.append("headerimg varchar(50) not null default '', \n");
		table_PL.append("lastreplycontent varchar(50) not null default '', \n");
		table_PL.append("lastreplytime varchar(20) not null default '', \n");
		table_PL.append("unread INTEGER not null default 0 \n");
		table_PL.append(");");
		this.execSQL(db, table_PL.toString());
	}

	private void createPrivateLetterSessionList(SQLiteDatabase db)
	{
		StringBuilder table_PL = new StringBuilder();
		table_PL.append("create table IF NOT EXISTS PLSessionList (\n");
		table_PL.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_PL.append("userid INTEGER not null default 0, \n");
		table_PL.append("replyerid INTEGER not null default 0, \n");
		table_PL.append("messageid INTEGER not null default 0, \n");
		table_PL.append("messagetime varchar(20) not null default '', \n");
		table_PL.append("messagestatus INTEGER not null default 0, \n");
		table_PL.append("messagetype  INTEGER not null default 0, \n");
		table_PL.append("content varchar(600) not null default '', \n");
		table_PL.append("img  varchar(40) not null default '', \n");
		table_PL.append("voice  varchar(40) not null default '', \n");
		table_PL.append("source  INTEGER not null default 0 \n");
		table_PL.append(");");
		this.execSQL(db, table_PL.toString());
	}

	private void createTableForUser(SQLiteDatabase db) {
		StringBuilder table_users = new StringBuilder();
		table_users.append("create table IF NOT EXISTS Users (\n");
		table_users.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_users.append("userName varchar(50) not null, \n");
		table_users.append("loginName varchar(50) not null, \n");
		table_users.append("isAutoLogin int not null, \n");
		table_users.append("pwd int not null, \n");
		// The column is named Key; SQLite compares identifiers without regard to case, so it
		// cannot coexist with a column named key.
		table_users.append("Key varchar(500) not null,\n");
		table_users.append("userid int not null default 0,\n");
		table_users.append("minpic varchar(200) not null default '' \n");
		table_users.append(");");
		this.execSQL(db, table_users.toString());
	}

	private void createWebPageDataCache(SQLiteDatabase db) {
		StringBuilder table_cache = new StringBuilder();
		table_cache.append("create table IF NOT EXISTS pageDataCache (\n");
		table_cache.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_cache.append("key varchar(20) not null,\n");
		table_cache.append("url varchar(400),\n");
		table_cache.append("data text not null,\n");
		// NUMBER gives the column numeric affinity in SQLite, which suits a long timestamp; it
		// defaults to 0 when omitted.
		table_cache.append("writenDate  NUMBER not null default 0,\n");
		table_cache.append("p1 varchar(200),\n");
		table_cache.append("p2 varchar(200),\n");
		table_cache.append("p3 varchar(200) \n");
		table_cache.append(");");
		this.execSQL(db, table_cache.toString());
	}

	private void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
}
