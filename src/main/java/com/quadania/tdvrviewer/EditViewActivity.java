/*
 * Edits one saved DVR entry. onCreate builds a scroll view holding a navigation bar and a
 * DvrAddView form, then fills the form from the database row chosen earlier through
 * set_DBRowPostion. CANCEL closes the screen. DONE runs update_db, which checks the fields and
 * writes them back to row rowId, and the screen closes only when that write happened. The
 * auto-login toggle enables or clears the login fields and keeps toggleSet at "1" or "0", the
 * value stored as the autologin column. Each database read or write opens a DB_Handler and closes
 * it afterwards.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class EditViewActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	ScrollView sv;
	LinearLayout mainView;
	LinearLayout naviView;
	LinearLayout infoView;
	EditText et_dvrName;
	EditText et_IpAddr;
	EditText et_Port;
	EditText et_Logid;
	EditText et_Logpw;
	ToggleButton toggleBtn;

	/**
	 * Both must be set through set_DBRowPostion before onCreate reads them. rowPos picks the
	 * cursor position to load, and rowId picks the row to update.
	 */
	static long rowId;
	static int rowPos;
	DB_Handler mHandler = null;
	/**
	 * Holds the auto-login flag. setEditTextValue loads it from column 4, the toggle sets it to
	 * "1" or "0", and update_db stores it.
	 */
	String toggleSet = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		sv = new ScrollView(this);

		mainView = new LinearLayout(this);
		naviView = new LinearLayout(this);
		infoView = new LinearLayout(this);

		initLayout();// layout setting.

		// setContentView must come after initLayout and before setEditTextValue, so the form views
		// are in place when they are looked up by id.
		setContentView(sv);

		setEditTextValue();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.close();
			mHandler = null;
		}
	}

	private void initLayout() {
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setVerticalScrollBarEnabled(true);

		infoView.setPadding(10, 0, 10, 0);

		NavigationBar ep = new NavigationBar(this);
		ep.setLeftBarButton("CANCEL");
		ep.setRightBarButton("DONE");
		ep.setBarTitle("Edit DVR");
		NavigationBar.addViewNavigationBarListener nbl = new NavigationBar.addViewNavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int type) {
				// 0: left (cancel) button, 1: right (done) button
				if (type == 0) {
					finish();

				} else if (type == 1) {
					int ret = update_db();
					// Only a successful write (result 1) shows the toast and closes the screen. A
					// failed check leaves the screen open with the warning dialog showing.
					if (ret == 1) {
						// db is updated ok.
						Toast.makeText(EditViewActivity.this, "Update DB",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				}
			}
		};
		ep.setNavigationBarListener(nbl);
		naviView.addView(ep);
		mainView.addView(naviView);

		DvrAddView av = new DvrAddView(this);
		
		av.setEditLabel(EditLabel.LABEL_DVR_INFO);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_DVRINFO);
		
		av.setEditLabel(EditLabel.LABEL_NET_INFO);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_IP);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_PORT);

		av.setEditLabel(EditLabel.LABEL_AUTO_LOGIN);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_AUTOLOGIN);

		av.setEditLabel(EditLabel.LABEL_LOGIN_INFO);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_LOGID);
		av.setEditText(Enum_EditText.TYPE_EDITTEXT_LOGPW);

		infoView.addView(av);
		mainView.addView(infoView);

		sv.addView(mainView);
	}

	// TOGGLE Button Listener
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning auto-login off also wipes the typed id and password so they are not saved.
		// Turning it back on does not restore them.
		if (isChecked) {
			et_Logid.setEnabled(true);
			et_Logid.setHint("Enable");
			et_Logid.setHintTextColor(Color.GRAY);
			et_Logid.setFocusableInTouchMode(true);
			et_Logid.clearFocus();

			et_Logpw.setEnabled(true);
			et_Logpw.setHint("Enable");
			et_Logpw.setHintTextColor(Color.GRAY);
			et_Logpw.setFocusableInTouchMode(true);
			et_Logpw.clearFocus();

			toggleSet = "1";
		} else {
			et_Logid.setEnabled(false);
			et_Logid.setText("");
			et_Logid.setHint("Disable");
			et_Logid.setHintTextColor(Color.GRAY);
			et_Logid.setFocusableInTouchMode(false);
			et_Logid.clearFocus();

			et_Logpw.setEnabled(false);
			et_Logpw.setText("");
			et_Logpw.setHint("Disable");
			et_Logpw.setHintTextColor(Color.GRAY);
			et_Logpw.setFocusableInTouchMode(false);
			et_Logpw.clearFocus();

			toggleSet = "0";
		}
	}

	/**
	 * Static so the caller can record which list row to edit before this activity exists. pos is a
	 * cursor position and id is the database row id.
	 */
	public static void set_DBRowPostion(int pos, long id) {
		rowPos = pos;
		rowId = id;
	}
	
	private void setEditTextValue() {
		DBHandler_Create();

		Cursor cursor = mHandler.select_data();
		cursor.moveToFirst();

		// moveToPosition decides whether a row is loaded. When it fails, the fields are neither
		// looked up nor filled.
		if (cursor.moveToPosition(rowPos)) {
			et_dvrName = (EditText) findViewById(R.id.EditText_dvrinfo);
			et_IpAddr = (EditText) findViewById(R.id.EditText_ip);
			et_Port = (EditText) findViewById(R.id.EditText_port);
			et_Logid = (EditText) findViewById(R.id.EditText_logid);
			et_Logpw = (EditText) findViewById(R.id.EditText_logpw);
			toggleBtn = (ToggleButton) findViewById(R.id.BUTTON_Toggle);
			if (toggleBtn != null) {
				toggleBtn.setOnCheckedChangeListener(this);
			}
			
			// Columns are read by index: 1 name, 2 IP, 3 port, 4 auto-login, 5 login id, 6
			// password.
			et_dvrName.setText(cursor.getString(1));
			et_IpAddr.setText(cursor.getString(2));
			et_Port.setText(cursor.getString(3));

			toggleSet = cursor.getString(4); // autologin = 0 or 1.
			Log.i("toggle", "toggleset: " + toggleSet);

			// The login id and password are filled only when auto-login is "1". Otherwise the
			// fields stay empty and disabled.
			if (toggleSet.equals("1")) {
				Log.i("toogle", "togglebtn set true");
				toggleBtn.setChecked(true);
				et_Logid.setText(cursor.getString(5));
				et_Logpw.setText(cursor.getString(6));
				et_Logid.setEnabled(true);
				et_Logpw.setEnabled(true);
			} else {
				Log.i("toogle", "togglebtn set false");
				toggleBtn.setChecked(false);
				et_Logid.setHint("Disable");
				et_Logpw.setHint("Disable");
				et_Logid.setHintTextColor(Color.GRAY);
				et_Logpw.setHintTextColor(Color.GRAY);
				et_Logid.setEnabled(false);
				et_Logpw.setEnabled(false);
			}
		}

		cursor.close();
		DBhandler_Destroy();
	}

	private void DBHandler_Create() {
		mHandler = DB_Handler.open(this);
	}

	private void DBhandler_Destroy() {
		mHandler.close();
	}

	/**
	 * Returns 1 after a write and 0 when any check fails. Each failing check shows a warning
	 * dialog instead of writing.
	 */
	private int update_db() {
		int result = 0;
		String name = et_dvrName.getText().toString();
		String ip = et_IpAddr.getText().toString();
		String port = et_Port.getText().toString();
		String autologin = toggleSet;
		String logid = et_Logid.getText().toString();
		String logpw = et_Logpw.getText().toString();

		// check data vaild.
		if (name.length() < 1 || ip.length() < 1 || port.length() < 1) {
			String title = "Warning";
			String msg = "Data is not vaild.";
			dialog_display(title, msg, "OK", null);
		} else if (ip.indexOf(",") != -1 || ip.indexOf(".") == -1) {
			// check IP addr vaild.
			String title = "Warning";
			// The address check only rejects text that contains a comma or has no dot. So "a.b"
			// passes, while "1,2.3" and "localhost" fail.
			String msg = "Addr is not vaild.";
			dialog_display(title, msg, "OK", null);
		} else {
			// check autologin setting.
			if (autologin.equals("1")) {
				if (logid.length() < 1 || logpw.length() < 1) {
					String title = "Warning";
					String msg = "Data is not vaild.";
					dialog_display(title, msg, "OK", null);
				}else {
					DBHandler_Create();
					mHandler.update(rowId, name, ip, port, toggleSet, logid, logpw);
					DBhandler_Destroy();
					result = 1;
				}
			} else {
				// With auto-login off, the id and password are still passed, but they are empty
				// because the fields were cleared or never filled.
				DBHandler_Create();
				mHandler.update(rowId, name, ip, port, toggleSet, logid, logpw);
				DBhandler_Destroy();
				result = 1;
			}
		}
		return result;
	}

	private void dialog_display(String title, String msg, String postiveBtn,
			String negativeBtn) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(msg);

		// A null button text skips that button. Both buttons only dismiss the dialog, because no
		// click listener is given.
		if (postiveBtn != null) {
			ad.setPositiveButton(postiveBtn, null);
		}

		if (negativeBtn != null) {
			ad.setNegativeButton(negativeBtn, null);
		}

		ad.show();
	}
}
