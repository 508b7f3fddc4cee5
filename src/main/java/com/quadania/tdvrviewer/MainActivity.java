/*
 * Shows the stored DVR entries as a list, with a top bar to clear all entries or add one and a
 * per-row dialog to go live, edit or remove. On create it checks the saved GCM registration. If
 * the registration is missing, was saved under another app version or is past its seven-day
 * expiry, it registers again on a background task and saves the result to shared preferences.
 * Every database use opens DB_Handler, queries, rebuilds the list through invalidate and then
 * closes the handler. Static fields hold the selected connection data, login values, registration
 * ID and a pending error code, and other classes read and set them through the static methods.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener
{	
	//regist our intent message 
	   public final static String EXTRA_MESSAGE = "message";

	    /**
	     * Used both for GCM registration and as the prefix of the upstream address in
	     * GCM_send_msg.
	     */
	    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	    
	    /**
	     * Only returned through get_param_gcm_apiKey; nothing else in this class uses it.
	     */
	    static final String GCM_apiKey = "YOUR_GCM_API_KEY";

	    /**
	     * Error codes that arrive through Callback_return; onResume maps each one to a dialog
	     * title and message.
	     */
	    public final static int IBX_ACTIVE_ERROR_VERSION = -1;
	    public final static int IBX_ACTIVE_ERROR_LOGIN_NO_AUTH =-2;	// no authority
	    public final static int IBX_ACTIVE_ERROR_LOGIN_USER_OVER =-3;	// over user number
	    public final static int IBX_ACTIVE_ERROR_LOGIN_USER_MISMATCH =-4;	// login user mismatch
	    public final static int IBX_ACTIVE_ERROR_LOGIN_UNKNOW =-5;	// unknow error
	    public final static int IBX_ACTIVE_ERROR_SYSINFO =-6;	// syetem info
	    public final static int IBX_ACTIVE_ERROR_COMM_FAILED =-7;
	    public final static int IBX_ACTIVE_ERROR_CONNECT_FAILED =-8;
	    /**
	     * Pending error code: 0 means none. A negative value set by Callback_return is shown once
	     * at the next onResume and then reset to 0.
	     */
	    static int callback_status = 0; 
	      
	    TextView mDisplay;
	    
	    GoogleCloudMessaging gcm;
	    /**
	     * Source of upstream message IDs; incrementAndGet makes the first ID 1, then 2, and so on.
	     */
	    AtomicInteger msgID = new AtomicInteger();
	    LinearLayout mainView;
	    LinearLayout naviView;
	    Context context;
	     
	    /**
	     * Current registration ID: empty when no valid one is saved, then replaced by
	     * registerBackground once GCM answers.
	     */
	    static String regID;
	    static String GCM_active;
	    
	    SharedPreferences prefs;
	    public static final String PROPERTY_REG_ID = "registration_id";
	    private static final String PROPERTY_APP_VERSION = "appVersion";
	    
	// seven days = 7*24*60*60*1000
	        public static final long REGISTRATION_EXPIRY_TIME_MS = 1000L*3600L*24L*7L;
	        /**
	         * Preference key for the absolute expiry time, in milliseconds since the epoch.
	         */
	        private static final String PROPERTY_ON_SERVER_EVPIRATION_TIME =
	            "onServerExpirationonTimeMs";
	    
		// app database variable
	    private DB_Handler mHandler = null;
	    /**
	     * Cursor the list is showing now; each invalidate replaces it and closes the previous one.
	     */
	    private Cursor mCursor;

	    ListView listView = null;

	    /**
	     * Position and database ID of the last tapped row, kept static so the row dialog,
	     * EditViewActivity and the getters below all see the same row.
	     */
	    static int rowPos;
	    static long rowId;

	    /**
	     * Connection values of the selected DVR, filled by select_param and, for credentials,
	     * possibly by display_Login; they keep old values until overwritten.
	     */
	    static String dvrname;
	    static String dvrIpAddr;
	    static String dvrLogid;
	    static String dvrLogpw;
	    static int dvrPort;
	    
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// The splash activity is started before this one builds its layout.
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			
			mDisplay = new TextView(this);
			
			context = getApplicationContext();
			  
			// get registration ID 
			regID= getRegistrationID(context);
			Log.i("GCM", "regID length: "+regID.length());
			
			// Empty means no saved ID, a different app version or an expired ID; only then does a
			// background registration start.
			if (regID.length()==0)
			{
				Log.v("GCM", "registration Background start");
				registerBackground();
			}
			// Assigned only after registerBackground has started, which is why the background task
			// fetches its own instance when gcm is still null.
			gcm = GoogleCloudMessaging.getInstance(this);
			
			getWindow().getDecorView().setBackgroundColor(Color.WHITE);
			mainView = new LinearLayout(this);
			naviView = new LinearLayout(this);
			
			// Must run after both layouts exist; it sets their colors and the vertical orientation
			// that stacks the bar above the list.
			initLayout();
			
			/////////////////////////////////////////////////////// making navigation view 
			// Navigation bar setting   
			DvrListView lv = new DvrListView(this);
			lv.setLeftBarButton("Clear All");
			lv.setRightBarButton("Add DVR");
			lv.setBarTitle("LIST");
			
			// Clear All goes through a confirmation dialog rather than deleting at once; Add DVR
			// opens AddViewActivity, and the list is reloaded in onRestart.
			DvrListView.NavigationBarListener nbl = new DvrListView.NavigationBarListener()
			{
				// left button : 0, right button : 1
				@Override
				public void OnNavigationButtonClick(int which)
				{
					// left button
					if (which == 0)
					{
						dialog_create();
						
					}
					// right
					else if (which == 1 )
					{
						Intent intent = new Intent(MainActivity.this, AddViewActivity.class);
						startActivity(intent);
						
					}
				}
			};
			lv.setNavigationBarListener(nbl);
			naviView.addView(lv);			
			////////////////////////////////////////////////////
			
			mainView.addView(naviView);
			
			//making listview
			setListView();
			// Added after the navigation bar, so the vertical layout puts the bar on top of the
			// list.
			mainView.addView(listView);
			setContentView(mainView);
				
		}
		
		
		private void GCM_send_msg()
		{
			// Sends one upstream message holding a single Hello/World pair off the main thread,
			// because gcm.send can block; the outcome text is appended to mDisplay on the main
			// thread.
			AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>()
			{
				@Override
				protected String doInBackground(Void... params)
				{
					String msg="";
					
					try
					{
						Log.i("GCM", "send_msg");
						Bundle data = new Bundle();
						data.putString("Hello", "World");
						String id = Integer.toString(msgID.incrementAndGet());
					
						Log.i("GCM", "gcm send");
						// The target is the sender ID followed by @gcm.googleapis.com; each
						// message needs its own ID, which the atomic counter supplies.
						gcm.send(SENDER_ID + "@gcm.googleapis.com", id, data);
						
						msg="Send message";
						
					} catch (IOException e)
					{
						msg = "Error : "+e.getMessage();
					}
					return msg;
				}
				
				@Override
				protected void onPostExecute(String msg)
				{
					super.onPostExecute(msg);
					mDisplay.append(msg+"\n");
				}				
			};
			mTask.execute();
		}
		
		
		@Override
		protected void onPause()
		{
			super.onPause();			
		}
		
		@Override
		protected void onRestart()
		{
			super.onRestart();
			Log.i("msg", "MainActivity Restart");
			// Reloads the list whenever the activity comes back from stopped, so database changes
			// made meanwhile by other screens appear; invalidate needs an open handler, so it is
			// opened first and closed after.
			DB_Handler_Create();
			invalidate();	
			DB_Handler_Destroy();
			
		}
		
		@Override
		protected void onResume()
		{
			super.onResume();
			Log.i("msg", "MainActivity onResume");	
			
			String title = null, msg = null;
			// Only a negative code triggers the dialog; for a negative value outside the eight
			// constants, title and msg stay null and the dialog shows only the OK button.
			if (callback_status < 0)
			{
				switch(callback_status)
				{					
					case IBX_ACTIVE_ERROR_VERSION:
					{
						title = "VERSION ERROR";
						msg = "ACTIVE FAIL: Version Error";
						Log.i("active", "callback_status: "+callback_status);
						break;
					}
					case IBX_ACTIVE_ERROR_LOGIN_NO_AUTH:
					{
						title = "LOGIN ERROR";
						msg = "ACTIVE FAIL: User No Authority";
						break;
					}
					case IBX_ACTIVE_ERROR_LOGIN_USER_OVER:
					{
						title = "LOGIN ERROR";
						msg = "ACTIVE FAIL: Login User Over";
						break;
					}
					case IBX_ACTIVE_ERROR_LOGIN_USER_MISMATCH:
					{
						title = "LOGIN ERROR";
						msg = "ACTIVE FAIL: Login User MisMatch";
						break;
					}
					case IBX_ACTIVE_ERROR_LOGIN_UNKNOW:
					{
						title = "LOGIN ERROR";
						msg = "ACTIVE FAIL: Unknown User";
						break;
					}
					case IBX_ACTIVE_ERROR_SYSINFO:
					{
						title = "SYSTEM ERROR";
						msg = "ACTIVE FAIL: Wrong System info";
						break;
					}
					case IBX_ACTIVE_ERROR_COMM_FAILED:
					{
						title = "SYSTEM ERROR";
						msg = "ACTIVE FAIL: Command Failed";
						break;
					}
					case IBX_ACTIVE_ERROR_CONNECT_FAILED:
					{						
						title = "CONNECT FAIL";
						msg = "Connect fail: Check IP Addr or Port Number";
						break;
					}
				}
				
				alert_display(title, msg, "OK", null);
				// Cleared so the same error is not shown again on the next resume.
				callback_status = 0;
			}			
		}
				
		@Override
		protected void onDestroy()
		{
			super.onDestroy();			
			
			// cursor close
			mCursor.close();
			mCursor = null;
		}
		
		// return shared prefernces
		private SharedPreferences getGCMPreferences(Context context)
		{
			// The preferences file is named after the class's simple name, MainActivity, and is
			// private to this app.
			return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		}
		
		//obtain registration ID for current app version
		//returns empty if app version changed or current registration ID expired
		private String getRegistrationID(Context context)
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			// A missing key yields the empty string, which is handled the same as no registration.
			String registrationID = prefs.getString(PROPERTY_REG_ID, "");
		
			// check registration id length
			if (registrationID.length()==0)
			{
				Log.v("GCM", "Registration not found");
				registrationID="";					
			}
			else
			{
				// check saved registered id version, if different (new app version), we should need regist the id
				int registeredVersion=prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE); // int
				// The default Integer.MIN_VALUE for a missing version never equals a positive
				// versionCode, so a missing version also forces a new registration.
				int currentVersion = getAppVersion(context);
				if (registeredVersion != currentVersion || isRegistrationExpired())
				{
					Log.v("GCM", "App Version changed or registration expired");
					registrationID="";
				}
			}
			
			return registrationID;			
		}
		
		// check app package name and version code
		private static int getAppVersion(Context context)
		{
			
			try
			{
				// Reads this app's own versionCode; failing to find its own package is treated as
				// fatal and rethrown as an unchecked exception.
				PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				return packageinfo.versionCode;
			}catch (PackageManager.NameNotFoundException e)
			{
				throw new RuntimeException("Could not get package name: " + e);
			}
		}
		
		// check registration id expired
		private boolean isRegistrationExpired()
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			
	    // A missing key gives -1, so any current time is later and the registration counts as
	    // expired. Example: a saved expiry of 1000 and a current time of 1001 give true.
	    long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EVPIRATION_TIME, -1);
	    return System.currentTimeMillis() > expirationTime;
		}
		
		// register with GCM in background
		private AsyncTask<Void, Void, String> mAsyncTask;
		private void registerBackground()
		{
			// The ID is saved on the background thread; mDisplay is touched only in onPostExecute,
			// which runs on the main thread.
			mAsyncTask = new AsyncTask<Void, Void, String>()
			{

				@Override
				protected String doInBackground(Void... params)
				{
					String msg = "";
					
					try
					{
						// Needed because onCreate assigns gcm only after starting this task.
						if (gcm==null)
						{
							Log.i("GCM", "GCM getInstance");
							gcm = GoogleCloudMessaging.getInstance(context);
							Log.i("GCM", "GCM getInstance Done");
						}
						
						regID = gcm.register(SENDER_ID);						
						msg = "Device Registered, Registration ID: "+regID;
						// Saved only on success. On IOException regID keeps the empty value it had
						// when this task started, and nothing is saved, so the next launch tries
						// again.
						setRegistrationID(context, regID);
					} catch (IOException e)
					{
						msg = "Error: "+e.getMessage();
					}
					
					return msg;
					
				}
				
				@Override
				protected void onPostExecute(String msg)
				{
					mDisplay.append(msg+"\n");					
				}
			};
			mAsyncTask.execute(null, null, null);
		}
		
		// save registration id, version code, expiration time
		private void setRegistrationID(Context context, String regID)
		{
			final SharedPreferences prefs = getGCMPreferences(context);		
			int appVersion = getAppVersion(context);
			Log.i("GCM", "Saving regID on app version " + appVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, regID);
			editor.putInt(PROPERTY_APP_VERSION, appVersion);

			// Example: an ID saved at time T counts as expired once the clock passes T +
			// 604,800,000 ms, seven days later.
			long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
			Log.i("GCM", "Setting registration expiry time to " +
			new Timestamp(expirationTime));
			editor.putLong(PROPERTY_ON_SERVER_EVPIRATION_TIME, expirationTime);
			// commit writes synchronously; this method is called from the background task's
			// thread.
			editor.commit();
		}
				
		private void DB_Handler_Create()
		{
			// Every caller pairs this with DB_Handler_Destroy after its queries; mHandler is only
			// usable between the two calls.
			mHandler = DB_Handler.open(this);
		}
		
		private void DB_Handler_Destroy()
		{
			mHandler.close();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}
		
		// initailize layout
		private void initLayout()
		{
			mainView.setBackgroundColor(Color.WHITE);
			mainView.setOrientation(LinearLayout.VERTICAL);
			
			naviView.setBackgroundColor(Color.WHITE);
		}
		
		// set custom listview
		/***********************************************/
		public void setListView()
		{
			// list view
			listView = new ListView(this);
			// Fills the parent in both directions.
			RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams
					(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,  android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			listView.setLayoutParams(list_lp);
			
			listView.setId(R.id.LAYOUT_Listview);
			// Taps on rows are handled by this activity's onItemClick.
			listView.setOnItemClickListener(this);
			listView.setCacheColorHint(Color.TRANSPARENT);
			// open db and load list		
			DB_Handler_Create();			
			
			invalidate();						
			
			DB_Handler_Destroy();
		}
		
		private void invalidate()
		{
			//put data to variable
			Cursor old_cursor = mCursor;
			// Precondition: mHandler must be open. Columns dvr_name and ip fill each row's name
			// and date views. Flags 0 means the adapter does not observe the cursor, so the list
			// changes only when invalidate runs again.
			mCursor = mHandler.selectAll();
			
			 // make adapter 
			ListAdapter adapter = new SimpleCursorAdapter
					(this, R.layout.custom_listview, mCursor,
					new String[] { "dvr_name", "ip"},		            		 
					new int[] {  R.id.LISTVIEW_Name, R.id.LISTVIEW_Date }, 0);
			
			listView.setAdapter(adapter);
			// The list has let go of the cursor it showed before.
			if(old_cursor != null) {
				old_cursor.close();
			}
		}
		
		
		private void delete_db()
		{
			DB_Handler_Create();		
			// Removes all stored DVRs, then refreshes the list while the handler is still open.
			mHandler.delete_table();
			invalidate();
			DB_Handler_Destroy();			
		}
		
		// listview click listener
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, final long id)
		{					
			
			// Stored before the dialog, so its listener and EditViewActivity see the tapped row.
			rowId = id;
			rowPos = position;
			
			AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
			ad.setTitle("Selection");
			ad.setItems(new String[] { "LIVE", "EDIT", "REMOVE" }, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// LIVE
					if (which == System_Define.get_selection(ENUM_SELECTION.SELECTION_LIVE))
					{
						// get db column position & id
						// check id form DB, if not available we should display login form
						DB_Handler_Create();
						// The row is looked up by list position in the select_data cursor; if that
						// position has no row, the cursor is simply closed.
						Cursor cursor = mHandler.select_data();
						cursor.moveToFirst();
						// A column 4 value of "0" means no saved login. Connection data is then
						// loaded without credentials and the login dialog collects them. Any other
						// value loads the saved credentials and opens live view directly.
						if (cursor.moveToPosition(rowPos))
						{
							// no login
							if (cursor.getString(4).equals("0"))
							{
								select_param(cursor, 0);
								display_Login();								
							}
							//login
							else
							{
								select_param(cursor, 1);
								
								Intent intent = new Intent(MainActivity.this, LiveViewActivity.class);
								startActivity(intent);
							}							
						}
						
						cursor.close();
						DB_Handler_Destroy();
					}
					// EDIT
					else if (which == System_Define.get_selection(ENUM_SELECTION.SELECTION_EDIT))
					{
						// Hands the tapped position and ID to EditViewActivity before it starts.
						EditViewActivity.set_DBRowPostion(rowPos, rowId);
						Intent intent = new Intent(MainActivity.this, EditViewActivity.class);
						startActivity(intent);					
					}
					// REMOVE
					else if (which == System_Define.get_selection(ENUM_SELECTION.SELECTION_REMOVE))
					{
						// delet_row
						DB_Handler_Create();
						// Deletes by database ID, not list position, then reloads the list while
						// the handler is open.
						mHandler.delete_row(rowId);
						invalidate();	
						DB_Handler_Destroy();
						
					}
				}
			});
			ad.show();
		}
		
		
		// delete all command display
		/*****************************************/
		private void dialog_create()
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("Warning");
			ad.setMessage("Do you want to delete all item?");
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					delete_db();					
				}
			});
			ad.setNegativeButton("CANCEL", null);
			ad.show();
		}
		
		//display login message
		private void display_Login()
		{			
			// Inflated fresh each time, so both fields start empty.
			final LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.custom_loginview, null);
			final AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("LOGIN");
				
			ad.setView(ll);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{		
					if (which == 0)
					{
						Log.i("login","which = 0");
					}
					else
					{
						EditText id = (EditText) ll.findViewById(R.id.CUSTOM_LoginView_ID);
						EditText pw = (EditText) ll.findViewById(R.id.CUSTOM_LoginView_PW);
						
						String custom_id = id.getText().toString();
						String custom_pw = pw.getText().toString();
						// Both fields need at least one character. The credentials go only into
						// the static fields, not the database, before live view starts.
						if ( custom_id.length()>=1 && custom_pw.length()>=1)
						{
							dvrLogid = custom_id;
							dvrLogpw = custom_pw;
							
							Intent intent = new Intent(MainActivity.this, LiveViewActivity.class);
							startActivity(intent);
						}						
						else
						{
							String title = "Warning";
							String msg = "Incorrect Information";
							alert_display(title, msg, "OK", null);
						}
					}					
				}
			});
			ad.setNegativeButton("CANCEL", null);			
			ad.show();
			
		}
		
		// alert display
		public void alert_display(String title, String msg, String postiveBtn, String negativeBtn)
		{
			final AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(title);
			ad.setMessage(msg);
			// A null label leaves that button out; the buttons have no listener and only dismiss
			// the dialog.
			if (postiveBtn!=null)
			{
				ad.setPositiveButton(postiveBtn, null);
			}
			if (negativeBtn!=null)
			{
				ad.setNegativeButton(negativeBtn, null);
			}
			 
			 ad.show();			
		}
		
		// if auto_login is 1, db include login information
		public void select_param(Cursor cursor, int autologin)
		{
			//read connection data from cursor
			// Column layout is 2 ip, 3 port, 5 login id, 6 password and 7 GCM flag.
			// Integer.parseInt throws NumberFormatException on a non-numeric port.
			dvrname = cursor.getString(1);
			dvrIpAddr = cursor.getString(2);
			// Example: a port column of "554" gives dvrPort 554.
			dvrPort = Integer.parseInt(cursor.getString(3));
			
			
			// With autologin 0 the credential fields keep their earlier values until display_Login
			// sets them.
			if (autologin == 1)
			{
				//read login data from cursor
				dvrLogid = cursor.getString(5);
				dvrLogpw = cursor.getString(6);			
			}	
			
			// gcm active
			GCM_active = cursor.getString(7);
		}

		// get value function
		/**************************************************************************************/		
		public static String get_param_dvrname()
		{
			// Static access for other classes to the values above; dvrname stays null until a row
			// has been opened live.
			return dvrname;		
		}
		
		public static String get_param_ipaddr()
		{
			return dvrIpAddr;			
		}
		
		public static int get_param_port()
		{
			return dvrPort;			
		}
		
		public static String get_param_logid()
		{
			return dvrLogid;	
		}
		
		public static String get_param_logpw()			
		{
			return dvrLogpw;			
		}
		
		public static String get_param_gcm_apiKey()
		{
			return GCM_apiKey;
		}
		
		public static String get_param_gcm_regID()
		{
			return regID;
		}
		
		public static String get_param_gcm_active()
		{
			return GCM_active;
		}
		
		public static String get_sender_id()
		{
			return SENDER_ID;
			
		}
		
		// get db id & position from listivew click
		public static long  get_column_rowId()
		{
			// Database ID of the last tapped row; it keeps that value until the next tap.
			return rowId;
		}
		
		public static int get_column_rowPos()
		{
			return rowPos;
		}
		
		// set callback status
		public static void Callback_return(int callback)
		{
			// Only stores the code; the dialog appears at the next onResume.
			callback_status = callback;
		}
		
		
}
