/*
 * Creates and migrates the app's local SQLite database "ahome.db" at schema version 14, and loads
 * server config JSON into the appconfig table. On a fresh install Android calls onCreate, which
 * builds every table with CREATE TABLE IF NOT EXISTS and empties the cache tables. On an older
 * file Android calls onUpgrade, which moves oldVersion forward one block at a time. Where a column
 * set changes, a table is rebuilt by renaming it, creating it again, copying the rows across and
 * dropping the old copy. tabbleIsExist checks sqlite_master for a table name.
 */
package com.ez.android.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ez.android.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, passing the file's
	 * stored version as oldVersion, so onUpgrade needs a block that reaches the new value.
	 */
	private static final int DB_VERSION = 14;
	private static final String DB_FILE_NAME = "ahome.db";
	private int upgradeVersion = 0;
	private static final String TAG = "MyDbOpenHelper";

	public MyDbOpenHelper(Context context) {
		// Nothing is created here; SQLiteOpenHelper opens the file and runs onCreate or onUpgrade
		// on the first getReadableDatabase or getWritableDatabase call.
		super(context, "ahome.db", null, DB_VERSION);

	}

	/**
	 * Bound parameters keep quotes in key or json from breaking the statement; the time column is
	 * left to its default ''.
	 */
	private void addConfigData(SQLiteDatabase db, String key, String json,
			long timestamp, int type) {
		String sql = "insert into appconfig (key, json,timestamp,type) values (?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { key, json, timestamp,type });
	}

	/**
	 * IF NOT EXISTS lets onUpgrade call this on a file that already has the table without an
	 * error; the other create helpers work the same way.
	 */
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
		table_PL.append("content  varchar(1300) \n");
		table_PL.append(");");
		this.execSQL(db, table_PL.toString());
	}

	private void  createPrivateLetterList(SQLiteDatabase db){
		StringBuilder table_PL = new StringBuilder();
		table_PL.append("create table IF NOT EXISTS PLList (\n");
		table_PL.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_PL.append("replyerid INTEGER not null default 0, \n");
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
		table_users.append("Key varchar(500) not null,\n");
		table_users.append("userid int not null default 0,\n");
		table_users.append("minpic varchar(200) not null default '' \n");
		table_users.append(");");
		this.execSQL(db, table_users.toString());
	}

	/**
	 * Older files get this table from the version-13 step of onUpgrade.
	 */
	private void createWebPageDataCache(SQLiteDatabase db) {
		StringBuilder table_cache = new StringBuilder();
		table_cache.append("create table IF NOT EXISTS pageDataCache (\n");
		table_cache.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
		table_cache.append("key varchar(20) not null,\n");
		table_cache.append("url varchar(400),\n");
		table_cache.append("data text not null,\n");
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

	/*
	 * onUpgrade walks the stored version forward one step at a time, so each step must leave
	 * oldVersion at the value the next block checks.
	 */
	private void onCreateTable(SQLiteDatabase db) {
		createTableForUser(db);
	}

	/**
	 * Reached directly on a fresh install and also from onUpgrade for files below version 9, where
	 * existing tables are kept because of IF NOT EXISTS.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 各个论坛，即其形成的所有标签就放在一张表里。
		db.execSQL("create table IF NOT EXISTS club (\n_id INTEGER PRIMARY KEY AUTOINCREMENT,\nbbs_type varchar(20) not null,\nbbs_id varchar(20),\nbbs_name varchar(50),\nsave_type INTEGER,\nedit_time INTEGER,\nattri1 varchar(200),\nattri2 varchar(200),\nattri3 varchar(200),\nattri4 varchar(200)\n);");

		db.execSQL("create table IF NOT EXISTS imgtemp (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\nimgurl varchar(200) not null, \nimgpath varchar(200) not null \n);");
		//创建网页缓存表
		db.execSQL("create table IF NOT EXISTS httpcache (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\nurl varchar(400) not null, \ncontent text not null, \nflag INTEGER default(0), \ntime varchar(100)\n);");

		//创建应用的各种配置数据缓存表
		db.execSQL("create table IF NOT EXISTS appconfig (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\nkey varchar(50) not null default '',"
				+ " \njson varchar(500) not null default '' , "
				+ "\ntype INTEGER not null default 0, \ntimestamp NUMBER not null default 0, \ntime varchar(100) not null default '' \n);");


		db.execSQL("create table IF NOT EXISTS roughdraft (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\ndraftId INTEGER not null default 0, \nbbsTitle varchar(12) not null default '', \nbbsType varchar(12) not null default '' , \nbbsId varchar(12) not null default '', \ntime varchar(20) not null default '', \ntitle varchar(100) not null default '', \nreplyName varchar(30) not null default '', \ntopicId varchar(12) not null default '', \ntargetReplyId varchar(12) not null default '', \nfloor INTEGER not null default 0, \ntype INTEGER not null default 0, \ncontent TEXT, \npicUrl TEXT \n);");

		
		// A failure here is printed and skipped, so the tables created after it are still built.
		try{
		db.execSQL("create table IF NOT EXISTS remind (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\nsign varchar(20) not null default '',"
				+ "\noperate varchar(20) not null default '', \ntype INTEGER not null default 0 , \nattr1 varchar(200) not null default '', \nattr2 varchar(200) not null default '', \nattr3 varchar(200) not null default '', "
				+ "\nattr4 varchar(200) not null default '', \nattr5 varchar(200) not null default '' \n);");
		}catch(Exception e){
			System.out.println(e.toString());
		}
		//创建用户表
		createTableForUser(db);
		// On a fresh file these tables are empty; when onUpgrade calls onCreate, this wipes their
		// cached rows.
		initCache(db);
		createFavorites(db);
		createPrivateLetterList(db);
		createPrivateLetterSessionList(db);
		createCarSerachOptions(db);
		createWebPageDataCache(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, a file at version 8 runs onCreate and update9, and then falls through every
		// later block: favorites, the two PL tables, the picUrl rebuild and pageDataCache.
		if (oldVersion < 9) {
			onCreate(db);
			update9(db);
			oldVersion=9;
		}
		
		if(oldVersion==9)
		{
			createFavorites(db);			
			oldVersion=10;
		}
		
		if (oldVersion == 10) {
			createPrivateLetterList(db);
			createPrivateLetterSessionList(db);
			oldVersion = 11;
		}
		
		// The step from 11 to 12 has no schema change; it only advances the counter so the next
		// block matches.
		if (oldVersion==11) {
			oldVersion = 12;
		}
		
		//重建草稿表，增加 picUrl 字段
		if(oldVersion==12)
		{			
			update13(db);
			oldVersion = 13;
		}
		// This is the last step, so oldVersion is not advanced after it.
		if(oldVersion==13)
		{
			createWebPageDataCache(db);			
		}
		// Since DB_VERSION is 14, this clears httpcache and appconfig on every upgrade.
		if (newVersion > 9) {
			initCache(db);
		}
	}
	private void createCarSerachOptions(SQLiteDatabase db)
	{
	}
	/**
	 * Rebuilds roughdraft so it gains the picUrl column, which cannot be added by renaming alone.
	 */
	private void update13(SQLiteDatabase db)
	{
		db.execSQL("ALTER TABLE roughdraft RENAME TO roughdrafttemp");
		
		db.execSQL("create table IF NOT EXISTS roughdraft (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\ndraftId INTEGER not null default 0, \nbbsTitle varchar(12) not null default '', \nbbsType varchar(12) not null default '' , \nbbsId varchar(12) not null default '', \ntime varchar(20) not null default '', \ntitle varchar(100) not null default '', \nreplyName varchar(30) not null default '', \ntopicId varchar(12) not null default '', \ntargetReplyId varchar(12) not null default '', \nfloor INTEGER not null default 0, \ntype INTEGER not null default 0, \ncontent TEXT, \npicUrl TEXT \n);");
		
		// picUrl is left out of the copy, so existing drafts get NULL there, and draftId is
		// refilled with random() values instead of being copied.
		db.execSQL("INSERT INTO roughdraft (draftId,bbsTitle,bbsType,bbsId,time,title,replyName,topicId,targetReplyId,floor,type,content) SELECT random(*),bbsTitle,bbsType,bbsId,time,title,replyName,topicId,targetReplyId,floor,type,content FROM roughdrafttemp");
		
		db.execSQL("DROP TABLE roughdrafttemp");
		upgradeVersion=14;
	}
	/**
	 * Users is rebuilt so its rows gain userid and minpic with their defaults 0 and ''. roughdraft
	 * is rebuilt without picUrl, which update13 adds later in the same onUpgrade run.
	 */
	private void update9(SQLiteDatabase db) {
		upgradeTables(db, "Users", "userName,loginName,isAutoLogin,pwd,Key");
		
		db.execSQL("ALTER TABLE roughdraft RENAME TO roughdrafttemp");
		
		db.execSQL("create table IF NOT EXISTS roughdraft (\n_id  INTEGER PRIMARY KEY AUTOINCREMENT,\ndraftId INTEGER not null default 0, \nbbsTitle varchar(12) not null default '', \nbbsType varchar(12) not null default '' , \nbbsId varchar(12) not null default '', \ntime varchar(20) not null default '', \ntitle varchar(100) not null default '', \nreplyName varchar(30) not null default '', \ntopicId varchar(12) not null default '', \ntargetReplyId varchar(12) not null default '', \nfloor INTEGER not null default 0, \ntype INTEGER not null default 0, \ncontent TEXT  \n);");
		db.execSQL("INSERT INTO roughdraft (draftId,bbsTitle,bbsType,bbsId,time,title,replyName,topicId,targetReplyId,floor,type,content) SELECT random(*),bbsTitle,bbsType,bbsId,time,title,replyName,topicId,targetReplyId,floor,type,content FROM roughdrafttemp");
		db.execSQL("DROP TABLE roughdrafttemp");
		
		upgradeVersion=14;
	}
	/**
	 * JSON格式的配置数据
	 * 
	 * @param json
	 *            由指定的数组返回的需要插入，更新，删除的资源列表
	 * @throws ApiException
	 */
	public String parserJsonForInitConfigData(SQLiteDatabase db, String json,
			int count) throws ApiException {
		JSONObject jsonTemp, jobjResult;
		String result = "";
		try {
			jsonTemp = new JSONObject(json);
			if (jsonTemp.getInt("returncode") == 0
					&& jsonTemp.has("result")) {
				jobjResult = jsonTemp.getJSONObject("result");
				JSONArray metalist = jobjResult.getJSONArray("metalist");
				JSONObject t;
				String key;
				long timestamp;
				for (int i = 0; i < metalist.length(); i++) {
					t = metalist.getJSONObject(i);
					key = t.getString("key");
					timestamp = t.getLong("timestamp");
					// For example, {"key":"a","timestamp":5,"list":[1]} becomes a row with key a,
					// json "[1]" and timestamp 5; a timestamp of 0 or an empty list skips the
					// entry.
					if (timestamp > 0 && t.getJSONArray("list").length() > 0) {
						addConfigData(db, key, t.getJSONArray("list").toString(),
								timestamp, count);
					}
				}
			}

		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return result;
	}

	/**
	 * A null name returns false without a query. Surrounding spaces are trimmed, but the match is
	 * on the exact name. Opening the readable database can run onCreate or onUpgrade first.
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		if (tableName != null) {
			Cursor cursor = this.getReadableDatabase().rawQuery(
					"select count(*) as c from Sqlite_master  where type ='table' and name =? ",
					new String[] { tableName.trim() });

			if (cursor.moveToNext() && cursor.getInt(0) > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * onCreateTable only creates Users, the one table update9 passes here. columns must name
	 * fields present in both the old and the new table. Any column not listed takes its default in
	 * the new table.
	 */
	protected void upgradeTables(SQLiteDatabase db, String tableName,
			String columns) {
		db.beginTransaction();
		String tempTableName = tableName + "_temp";
		// 将原始表重命名为临时表
		execSQL(db, "ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
		// 以原始表名字创建新表
		onCreateTable(db);

		execSQL(db,
				"INSERT INTO " + tableName + " (" + columns + ")  SELECT "
						+ columns + " FROM " + tempTableName);

		// Runs only after the copy has succeeded, so the old rows stay available in the temp table
		// until they exist under the original name.
		execSQL(db, "DROP TABLE IF EXISTS " + tempTableName);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Empties the page and config cache tables, so data cached by an older version is fetched
	 * again.
	 */
	private void initCache(SQLiteDatabase db) {
		execSQL(db, "delete from httpcache");
		execSQL(db, "delete from appconfig");
	}
}
