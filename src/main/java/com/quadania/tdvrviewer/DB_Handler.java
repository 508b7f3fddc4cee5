/*
 * Wraps one writable SQLite connection to the DVR list table that DB_Helper defines, offering
 * insert, update, delete and several cursor queries. Building one, directly or through open, opens
 * the database at once, and close releases it through the helper, so other calls belong between
 * those two. The caller owns each returned cursor and must close it; mCursor holds only the most
 * recent one.
 */
package com.quadania.tdvrviewer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DB_Handler 
{
	private SQLiteDatabase db;
	private DB_Helper mHelper = null;
	private Context mContext;
	private Cursor mCursor = null;
	
	public DB_Handler(Context context)
	{
		mContext = context;
		mHelper = new DB_Helper(mContext);
		// getWritableDatabase creates the table on first use through DB_Helper.onCreate.
		db = mHelper.getWritableDatabase();
	}
	
	public static DB_Handler open(Context context) throws SQLException
	{
		return new DB_Handler(context);
	}
	
	public void close()
	{
		mHelper.close();
	}
	
	public void delete_table()
	{
		db.delete(DB_Helper.DB_Table, null, null);
		reset_rowId();
	}
	
	/**
	 * Removing the table's sqlite_sequence entry makes AUTOINCREMENT start over, so the next
	 * insert gets _id 1.
	 */
	public void reset_rowId()
	{
		db.execSQL("delete from sqlite_sequence where name='"+DB_Helper.DB_Table+"'");
	}
	
	/**
	 * After the delete, the remaining rows are counted. When the last row goes, for example
	 * deleting _id 5 from a one-row table, the sequence is reset and the next insert gets _id 1
	 * instead of 6.
	 */
	public void delete_row(long rowId)
	{
		String[] rowIdVal = {String.valueOf(rowId)};
		db.delete(DB_Helper.DB_Table, "_id=?", rowIdVal);
		
		Cursor c = db.query(true, DB_Helper.DB_Table, new String[]{ "_id", DB_Helper.DVRName, DB_Helper.IPAddr}, null, null, null, null, DB_Helper.DATE, null);
		int count = c.getCount();
		c.close();
		if(count == 0)
			reset_rowId();
	}

	/**
	 * Stamps the row with Date.getDataNow(); returns the new _id, or -1 when SQLite rejects the
	 * insert.
	 */
	public long insert(String dvrname, String ip, String port, String autologin, String id, String pw, String notification)
	{
		ContentValues values = new ContentValues(2);
		values.put(DB_Helper.DVRName, dvrname);
		values.put(DB_Helper.IPAddr,  ip);
		values.put(DB_Helper.Port,	  port);
		values.put(DB_Helper.AutoLogin,  autologin);
		values.put(DB_Helper.Logid,   id);
		values.put(DB_Helper.Logpw,   pw);
		values.put(DB_Helper.DATE,    Date.getDataNow());
		values.put(DB_Helper.NOTIFICATION, notification);
	
		return db.insert(DB_Helper.DB_Table, null, values);
	}
	
	/**
	 * Rewrites the user-editable columns but not date or notification; returns the number of rows
	 * changed, 0 when no row has that _id.
	 */
	public long update(long rowId, String dvrname, String ip, String port, String autologin, String id, String pw)
	{
		ContentValues vals = new ContentValues(2);
		
		vals.put(DB_Helper.DVRName, dvrname);
		vals.put(DB_Helper.IPAddr,  ip);
		vals.put(DB_Helper.Port,	  port);
		vals.put(DB_Helper.AutoLogin,  autologin);
		vals.put(DB_Helper.Logid,   id);
		vals.put(DB_Helper.Logpw,   pw);
		
		return db.update(DB_Helper.DB_Table, vals, "_id ="+ rowId, null);
	}
	
	public int notification_update(long rowId, String notification)
	{
		ContentValues vals = new ContentValues(2);
		
		vals.put(DB_Helper.NOTIFICATION, notification);
		return db.update(DB_Helper.DB_Table, vals, "_id ="+ rowId, null);
	}
	

	/**
	 * Each select method runs a DISTINCT query ordered by _id ascending and replaces mCursor with
	 * the new cursor.
	 */
	public Cursor selectAll(){
		mCursor = db.query(true, DB_Helper.DB_Table, new String[]{ "_id", DB_Helper.DVRName, DB_Helper.IPAddr},
	 			null, null, null, null, "_id", null);
		
		return mCursor;
	}
	
	public Cursor select_data(){
		mCursor = db.query(true, DB_Helper.DB_Table, new String[]{ "_id", DB_Helper.DVRName, DB_Helper.IPAddr, DB_Helper.Port,
															DB_Helper.AutoLogin, DB_Helper.Logid, DB_Helper.Logpw, DB_Helper.NOTIFICATION},
				null, null, null, null, "_id", null);
		
		return mCursor;
	}
	public Cursor select_autologin()
	{
		mCursor = db.query(true, DB_Helper.DB_Table, new String[]{ "_id", DB_Helper.AutoLogin},
				null, null, null, null, "_id", null);
		
		return mCursor;		
	}
	public Cursor select_notification()
	{
		mCursor = db.query(true, DB_Helper.DB_Table, new String[]{ "_id", DB_Helper.NOTIFICATION},
				null, null, null, null, "_id", null);
		
		return mCursor;		
	}
	
}
