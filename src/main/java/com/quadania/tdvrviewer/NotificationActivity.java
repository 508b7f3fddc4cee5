/*
 * Toggles the notification flag of one stored DVR row and passes the new value to the native
 * decodingviewer library. The flag is read by list position from select_notification and written
 * by database ID through notification_update, so the position and ID given to the constructor must
 * refer to the same row. Each read and each write opens and closes its own DB_Handler. A failed
 * write shows an AlertDialog, so the Context must be able to host dialogs.
 */
package com.quadania.tdvrviewer;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class NotificationActivity 
{
	long rowId;
	int rowPos;
	
	Context mContext;
	DB_Handler mHandler;
	
	public NotificationActivity(Context context, int rowposition, long id)
	{		
		mContext = context;
		rowPos = rowposition;
		rowId = id;
	}
	
	public int setNotification()
	{	
		// The flag is "0" or "1". Any other stored value returns -1 and is written back unchanged;
		// an update that changes no row also returns -1.
		String noti_flag =  get_notification_value();
		String value = noti_flag;
		// enable
		int ret = -1;
		if (noti_flag.equals("0"))
		{
			Log.i("notification", "notification: enable");
			value = "1";
			ret = Integer.valueOf(value);
		}
		//disable
		else if (noti_flag.equals("1"))
		{	
			Log.i("notification", "notification: disable");
			value = "0";
			ret = Integer.valueOf(value);
		}
		
		if (set_notification_value(value) == 1)
		{	 
			 // Example: a stored "0" becomes "1"; if the update changes a row, the native side
			 // receives "1" and 1 is returned.
			 iBoxSetNotification(value);
		}
		else
		{
			String title, msg;
			title = "Failed to set Notification";
			msg = "May It seems to be a problem with DB information. after delete all DB, retry this";
			show_alertview(title, msg);
			ret = -1;
		}
		return ret;
	}
	
	private String get_notification_value()
	{
		String noti_flag = null;
		dbHandler_Open();
		Cursor mCursor = mHandler.select_notification();
		if (mCursor.moveToPosition(rowPos))
		{
			noti_flag =  mCursor.getString(1);		
		}
	
		mCursor.close();
		dbHandler_Close();
		
		return noti_flag;
	}	
	private int set_notification_value(String value)
	{
		dbHandler_Open();
		int ret = mHandler.notification_update(rowId, value);
		// Any nonzero result becomes 1, so setNotification only tests for 1.
		if (ret != 0)
		{
			ret = 1;
		}
		
		dbHandler_Close();
		
		return ret;
	}

	// db handler open
	private void dbHandler_Open()
	{
		mHandler = DB_Handler.open(mContext);
	}
	// db handler close
	private void dbHandler_Close()
	{
		mHandler.close();
	}
	
	private void show_alertview(String title, String msg)
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setPositiveButton("OK", null);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.show();
	}
	
	public native int iBoxSetNotification(String str);
	
	static
	{
		   // Loaded when the class is first initialized, before iBoxSetNotification can be called.
		   System.loadLibrary("decodingviewer");
	}
	
	
}
