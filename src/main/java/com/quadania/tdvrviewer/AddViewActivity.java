/*
 * Builds the add-DVR form in code, checks what the user typed and stores it as a new row through
 * DB_Handler. onCreate puts a NavigationBar and a DvrAddView inside a scroll view, then wires up
 * the auto-login toggle. This class later looks up the ids that DvrAddView assigns, using
 * findViewById. toggleSet mirrors the toggle's state: it enables or clears the login fields and
 * decides whether they are required on save. The navigation listener either clears the fields and
 * finishes, or calls insert_information and finishes only when that returns 1.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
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

public class AddViewActivity extends Activity implements CompoundButton.OnCheckedChangeListener
{
	private LinearLayout mainView;
	private LinearLayout naviView;
	private LinearLayout infoView;
	ScrollView sv;
	/**
	 * "1" or "0" is written to the autologin column as is; it starts at "1" because DvrAddView
	 * creates the toggle checked and the listener only runs on later changes.
	 */
	String toggleSet = "1";
	/**
	 * Passed unchanged as the notification column value of each new row.
	 */
	String notification_toggleset="0";
	
	/**
	 * Opened for each save inside insert_information; kept as a field so onDestroy can close it if
	 * the activity is torn down.
	 */
	DB_Handler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		sv = new ScrollView(this);
		mainView = new LinearLayout(this);
		naviView = new LinearLayout(this);
		infoView = new LinearLayout(this);
		
		initLayout();
		setContentView(sv);
		// This lookup works only after setContentView, because Activity.findViewById searches the
		// attached content hierarchy.
		ToggleButton tb = (ToggleButton)findViewById(R.id.BUTTON_Toggle);
		tb.setOnCheckedChangeListener(this);

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(mHandler != null)
		{
			mHandler.close();
			mHandler = null;
		}
	}
	/**
	 * Unchecking empties and disables the login id and password, so a row saved with auto-login
	 * off has blank credentials; checking re-enables them but leaves them empty.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(isChecked)
		{					
			EditText et_id = (EditText)findViewById(R.id.EditText_logid);
			EditText et_pw = (EditText)findViewById(R.id.EditText_logpw);
			
			et_id.setEnabled(true);
			et_id.setHint("Enable");
			et_id.setHintTextColor(Color.GRAY);
			et_id.setFocusableInTouchMode(true);
			et_id.clearFocus();
			et_pw.setEnabled(true);
			et_pw.setHint("Enable");
			et_pw.setHintTextColor(Color.GRAY);
			et_pw.setFocusableInTouchMode(true);
			et_pw.clearFocus();
			
			toggleSet = "1";
		}
		else
		{
			EditText et_id = (EditText)findViewById(R.id.EditText_logid);
			EditText et_pw = (EditText)findViewById(R.id.EditText_logpw);
			
			et_id.setText("");
			et_id.setHint("Disable");
			et_id.setHintTextColor(Color.GRAY);
			et_id.setEnabled(false);
			et_id.setFocusableInTouchMode(false);
			et_id.clearFocus();
			
			et_pw.setText("");
			et_pw.setEnabled(false);
			et_pw.setHint("Disbale");
			et_pw.setHintTextColor(Color.GRAY);
			et_pw.setFocusableInTouchMode(false);
			et_pw.clearFocus();
			
			toggleSet = "0";
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Sets the fade/hold animation pair for the transition that is pausing this screen, such
		// as the one started by finish().
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * The order of the DvrAddView calls matters: each heading or row is placed BELOW an id created
	 * by an earlier call, so reordering them breaks the layout chain.
	 */
	private void initLayout()
	{
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setVerticalScrollBarEnabled(true);
		infoView.setPadding(10, 0, 10, 0);
		
		NavigationBar navBar = new NavigationBar(this);
		navBar.setLeftBarButton("CANCEL");
		navBar.setRightBarButton("DONE");
		navBar.setBarTitle("ADD DVR");		
		
		NavigationBar.addViewNavigationBarListener nbl = new NavigationBar.addViewNavigationBarListener()
													{

														@Override
														public void OnNavigationButtonClick(int type) 
														{
															// Type 0 discards the input; type 1 saves it. If the
															// checks fail, ret is 0, so the warning dialog shows
															// and the screen stays open.
															if(type == 0){
																reinit_edittext();
																Toast.makeText(AddViewActivity.this, R.string.AddView_Cancel, Toast.LENGTH_SHORT).show();
																finish();
															}
															else if(type == 1)
															{
																int ret = insert_information();
																if(ret == 1){
																	Toast.makeText(AddViewActivity.this, R.string.AddView_Done, Toast.LENGTH_SHORT).show();
																	finish();
																}
																																	
															}
								
														}

													};
		navBar.setNavigationBarListener(nbl);
		naviView.addView(navBar);
		mainView.addView(naviView);
		DvrAddView dvrView = new DvrAddView(this);
		dvrView.setEditLabel(EditLabel.LABEL_DVR_INFO);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_DVRINFO);
		dvrView.setEditLabel(EditLabel.LABEL_NET_INFO);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_IP);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_PORT);
		dvrView.setEditLabel(EditLabel.LABEL_AUTO_LOGIN);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_AUTOLOGIN);
		dvrView.setEditLabel(EditLabel.LABEL_LOGIN_INFO);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_LOGID);
		dvrView.setEditText(Enum_EditText.TYPE_EDITTEXT_LOGPW);
			
		infoView.addView(dvrView);
		mainView.addView(infoView);
				
		sv.addView(mainView);
	}
	
	/**
	 * Returns 1 once a row insert has been attempted and 0 when a check stopped it with a warning
	 * dialog; the insert's rowId is only logged.
	 */
	private int insert_information()
	{
		int result = 0;
		

		String dvrname, ip, port, autologin, id, pw, notification;
		long rowId = 0;
		
		EditText et_dvrname=(EditText)findViewById(R.id.EditText_dvrinfo);
		EditText et_ipaddr=(EditText)findViewById(R.id.EditText_ip);
		EditText et_port=(EditText)findViewById(R.id.EditText_port);
		EditText et_id=(EditText)findViewById(R.id.EditText_logid);
		EditText et_pw=(EditText)findViewById(R.id.EditText_logpw);
		
		dvrname  = et_dvrname.getText().toString();
		ip 		 = et_ipaddr.getText().toString();
		port 	 = et_port.getText().toString();
		autologin = toggleSet;
		id	 	 = et_id.getText().toString();
		pw		 = et_pw.getText().toString();
		notification = notification_toggleset;
		
		// Name, address and port must all be non-empty; the port field's numeric input type
		// already limits it to digits.
		if(dvrname.length() >= 1 && ip.length() >=1 && port.length() >=1)
		{
			// A rough address check that rejects any comma and requires at least one dot, so "a.b"
			// passes while "abc" and "a,b.c" show the warning.
			if (ip.indexOf(",") != -1 || ip.indexOf(".") == -1)
			{
				String title = "Warning";
				String msg = "Addr is not valid";
				dialog_display(title, msg, "OK", null);
			}
			else
			{
				// With auto-login on, both credentials are required; with it off, the toggle has
				// already emptied them and they are stored blank.
				if (autologin.equals("1") == true)
				{
					if(id.length() >=1 && pw.length() >=1)
					{
						mHandler = DB_Handler.open(this);
						if(mHandler != null)
						{
							rowId = mHandler.insert(dvrname, ip, port, autologin, id, pw, notification);
							if(rowId == -1){
								Log.e("tag","DB insert Failed");
							}else{
								Log.i("tag","DB insert Success");
							}
						}
						mHandler.close();
						result = 1;
					}
					else
					{
						String title = "Warning";
						String msg = "Data is not vaild.";
						dialog_display(title, msg, "OK", null);						
					}
				}		
				else
				{
					mHandler = DB_Handler.open(this);
					if(mHandler != null){
						rowId = mHandler.insert(dvrname, ip, port, autologin, id, pw, notification);
						
						if(rowId == -1){
							Log.e("tag","DB insert Failed");
						}else{
							Log.i("tag","DB insert Success");
						}
					}
					mHandler.close();
					result = 1;
				}
			}
		}
		else
		{
			String title = "Warning";
			String msg = "Data is not vaild.";
			dialog_display(title, msg, "OK", null);
		}
		
		
		return result;
	}
	
	private void reinit_edittext()
	{
		
		
		EditText et_dvrname=(EditText)findViewById(R.id.EditText_dvrinfo);
		EditText et_ipaddr=(EditText)findViewById(R.id.EditText_ip);
		EditText et_port=(EditText)findViewById(R.id.EditText_port);
		EditText et_id=(EditText)findViewById(R.id.EditText_logid);
		EditText et_pw=(EditText)findViewById(R.id.EditText_logpw);
		
		et_dvrname.setText("");
		et_ipaddr.setText("");
		et_port.setText("");
		et_id.setText("");
		et_pw.setText("");
		
	}
	
	
	/**
	 * A null label leaves that button out; the buttons get no listener, so pressing one only
	 * dismisses the dialog.
	 */
	private void dialog_display(String title, String msg, String postiveBtn, String negativeBtn)
	{
		   AlertDialog.Builder builder = new  AlertDialog.Builder(this);
		   builder.setTitle(title);
		   builder.setMessage(msg);
		                   
		                if(postiveBtn != null)
		                       builder.setPositiveButton(postiveBtn,null);
		                if(negativeBtn != null)
		                       builder.setNegativeButton(negativeBtn,null);
		                       builder.show();
		   
	}
	
}
