/*
 * Keeps one reference-counted SQLiteOpenHelper for the rainbowchat_pro.db database. Table objects
 * call open() to get the shared instance and raise the count, and close() to lower it. The helper
 * is closed and the instance cleared only when the count reaches zero. A new database gets its
 * tables from createAllTables. An upgrade drops all three tables and recreates them, so stored
 * rows are not carried over.
 */
package com.weldatia.yuecoolchat.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDataBase
{
	public final static String TAG = "MyDataBase";

	/** 当前数据库版本 */
	private final static int DB_VERSION = 16;

	/** 当前数据库名 */
	private final static String DB_NAME = "rainbowchat_pro.db";

	private DatabaseHelper mOpenHelper = null;

	private static MyDataBase sInstance = null;

	private MyDataBase(Context ctx)
	{
		mOpenHelper = new DatabaseHelper(ctx);
	}

	/** 当前打开的引用计数 */
	private static int current = 0;

	/**
	 * 静态方法获取该单示例对象
	 */
	public synchronized static MyDataBase open(Context ctx)
	{
		if (sInstance == null)
		{
			sInstance = new MyDataBase(ctx);
		}
		// Each open must be matched by one close, because this count decides when the shared
		// helper is really closed.
		current += 1;

		return sInstance;
	}

	public void close()
	{
		synchronized (MyDataBase.class)
		{
		current--;
		if (current <= 0)
		{
			try
			{
				if (sInstance != null)
				{
					// 额，关闭吧，好重新来
					mOpenHelper.close();

					// Clearing the instance makes the next open build a new helper.
					sInstance = null;
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				// Resetting to 0 keeps extra close calls from driving the count below zero, so the
				// next open starts from 1.
				current = 0;
			}
		}
		}
	}

	public SQLiteOpenHelper getSQLiteOpenHelper()
	{
		return mOpenHelper;
	}

	// 可以保证getWritableDatabase开销比较大，因此单例。
	public SQLiteDatabase getDb(boolean writeable)
	{
		// SQLiteOpenHelper caches its opened database, so repeated calls hand back the same handle
		// rather than reopening the file.
		if (writeable)
		{
			return mOpenHelper.getWritableDatabase();
		}
		else
		{
			return mOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 建库操作
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * 初始化等创建新表结构操作
		 */
		public void onCreate(SQLiteDatabase db)
		{
			Log.d(TAG, "Create Database.");
			// create new tables structures
			createAllTables(db);
		}

		/**
		 * 表结构变化操作
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Ignores both version numbers: it drops every table, and onCreate then rebuilds them
			// empty.
			Log.d(TAG, "Upgrade Database.");

			// drop all tables of it
			dropAllTables(db, oldVersion, newVersion);

			// recreate tables again
			onCreate(db);
		}
	}

	/**
	 * 创建新数据库表结构
	 */
	public static void createAllTables(SQLiteDatabase db)
	{
		Log.d(TAG, "新建数据库表结构.");

		// 单聊消息表
		db.execSQL("CREATE TABLE chat_msg ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,_uid TEXT  ,senderId TEXT,senderDisplayName TEXT,date INTEGER,msgType TEXT,finger_print_of_protocal TEXT,text TEXT,read TEXT , readdel  TEXT ,airbubblesType INTEGER ,readTime  INTEGER ,mi INTEGER ,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		db.execSQL("CREATE TABLE alarms_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,alarmType TEXT,dataId TEXT  ,title TEXT,alarm_content TEXT,date INTEGER,flag_num TEXT,extra_string1 TEXT,is_always_top TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		// The group table's schema is defined in GroupChatHistoryTable, so it is kept in one
		// place.
		db.execSQL(GroupChatHistoryTable.DB_CREATE);
	}

	/**
	 * 删掉所有的旧表，如果有必要可考虑先复制数据出来，然后重建表并insert数据进去
	 */
	public static void dropAllTables(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.d(TAG, "开始删除之前的数据库表结构.");

		// DROP TABLE IF EXISTS lets these run even when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS chat_msg");
		db.execSQL("DROP TABLE IF EXISTS alarms_history");
		db.execSQL("DROP TABLE IF EXISTS " + GroupChatHistoryTable.TABLE_NAME);
	}
}
