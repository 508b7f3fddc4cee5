/*
 * Defines the database, table and column names for the DVR list and creates the table at schema
 * version 1. onCreate runs when the database file is first opened; onUpgrade drops the table and
 * rebuilds it, discarding every saved DVR.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_Helper extends SQLiteOpenHelper{


	static final String DATABASE_NAME = "user_infor";
	static final String DB_Table = "dvr_list";
	
	static final String DVRName = "dvr_name";
	static final String IPAddr  = "ip";
	static final String Port    = "port";
	static final String AutoLogin = "autologin";
	static final String Logid   = "id";
	static final String Logpw   = "pw";
	static final String DATE	= "date";
	static final String NOTIFICATION = "notification";
	
	Context mContext;
	
	
	public DB_Helper(Context context)
	{
		super(context, DATABASE_NAME, null,1);
		mContext = context;
	}
	
	public void onCreate(SQLiteDatabase db){
		// _id uses AUTOINCREMENT, which gives DB_Handler.reset_rowId an sqlite_sequence entry to
		// clear.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ DB_Table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ DVRName + " TEXT, "
				+ IPAddr + " TEXT, " + Port + " TEXT, " +	AutoLogin + " TEXT, " + Logid + " TEXT, " + Logpw + " TEXT" + ", "+
				NOTIFICATION + " TEXT, "+ DATE + " REAL);");		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DB_Table);
		onCreate(db);
	}
}
