/*
 * Base class for the per-table helpers. It holds a context and, after open(), a reference to the
 * shared MyDataBase, and runs queries, inserts, deletes and updates through it. open() must come
 * before any other call, because db stays null until then. close() releases this object's
 * reference to the shared database. Reads use the readable handle and writes the writable one,
 * with every where clause passed as raw SQL and no bound arguments.
 */
package com.weldatia.yuecoolchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * 数据表操作的根类，默认提供的操作有：<br>
 * 1）open方法打开数据库<br>
 * 1）insert方法插入数据记录到表<br>
 * 2）insertRows方法插入所有 Vector里元素到表<br>
 * 3）delete方法根据 filter删除表中匹配数据<br>
 * 4）deleteDatas方法删除表中所有数据<br>
 * <p>
 * 这里所提供的几个方法是基础操作提供，更细粒度的操作可在子类进一步实现<br>
 */
public abstract class TableRoot
{
	/** 上下文 */
	protected Context context = null;

	protected MyDataBase db = null;

	/**
	 * 构造方法
	 */
	public TableRoot(Context context)
	{
		this.context = context;

	}

	/**
	 * 子类必须实现的方法，返回指定表名
	 */
	public abstract String getTableName();

	/**
	 * 使用该数据库实例进行打开操作
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException
	{
		// Each call adds one reference to the shared database, so two opens need two closes before
		// the helper is closed.
		db = MyDataBase.open(context);


	}

	public void close()
	{
		if (db != null)
		{
			// Drops one reference; the helper is closed only when the shared count reaches zero.
			db.close();
		}
	}

	/**
	 * 执行简单查询
	 */
	public Cursor query(String[] columns, String whereClause)
	{
		// Passes only the columns and the where clause, with no selection args, grouping, having
		// or order. Any ordering or limit must therefore be written into whereClause.
		Cursor c = db.getDb(false).query(getTableName(), columns, whereClause, null, null, null, null);

		return c;
	}



	/**
	 * 插入一条记录到本表，默认不做任何操作并返回-1，子类应覆盖此方法实现具体代码<br>
	 * Note: 为了提高插入效率，重写该方法时，建议使用<code>SQLiteDatabase.insert(String, String, ContentValues)</code>实现
	 * 
	 * @param rows
	 *            一条记录，将被转换为ContentValues对象再插入到表
	 */
	public long insertRow(Vector rows)
	{
		// The default ignores the row and returns -1, so insertRows writes nothing unless a
		// subclass overrides this method.
		return -1;
	}

	/**
	 * 插入多行(记录之间应该相互独立)到本表<br>
	 * Note:该方法本质上是调用自身<code>Vector rows</code>为参数的方法，因此只应该覆盖那个方法即可
	 * 
	 * @param rows
	 */
	public void insertRows(Vector<Vector> rows)
	{
		// -- 使用事务提交到数据库插入 --------//
		SQLiteDatabase mSQLiteDatabase = db.getDb(true);

		mSQLiteDatabase.beginTransaction();

		for (Vector row : rows)
		{
			insertRow(row);
		}

		// Marking success before endTransaction commits all inserted rows together; endTransaction
		// without it rolls them back.
		mSQLiteDatabase.setTransactionSuccessful();

		mSQLiteDatabase.endTransaction();

	}

	/**
	 * 删除所有记录
	 */
	public boolean deleteDatas()
	{

		// A delete with a null where clause removes all rows and returns their count, so an empty
		// table yields false.
		if (db.getDb(true).delete(getTableName(), null, null) > 0)
			return true;
		else
			return false;

	}

	// 插入到表
	public long insert(String table, String nullColumnHack, ContentValues values)
	{
		// Returns the new row id, or -1 if the insert fails.
		return db.getDb(true).insert(table, nullColumnHack, values);
	}

	// 删除数据
	public long delete(String table, String whereCLause)
	{
		// Returns the number of rows deleted.
		return db.getDb(true).delete(table, whereCLause, null);
	}

	// 更新数据
	public long update(String table, ContentValues values, String whereCLause)
	{
		SQLiteDatabase mSQLiteDatabase = db.getDb(true);

		// Returns the number of rows changed, 0 when the where clause matches nothing.
		return mSQLiteDatabase.update(table, values, whereCLause, null);
	}
}
