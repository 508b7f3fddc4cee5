/*
 * Builds the add-DVR form inside a RelativeLayout, one piece per call. setEditLabel adds a section
 * heading, and setEditText adds a bordered row with a label and an input, or for auto-login a
 * label and a toggle. Each piece gets a resource id and sits BELOW an id added by an earlier call.
 * The caller must therefore follow AddViewActivity's order: DVR info, network heading, IP, port,
 * auto-login, login heading, id, password. The activity reads the input and toggle ids back with
 * findViewById.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class DvrAddView extends RelativeLayout{

	
	/**
	 * Kept from the constructor so later calls can create child views.
	 */
	private Context mContext;

	public DvrAddView(Context context) 
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
	}
	
	/**
	 * Each heading after the first sits below the last row of the previous section, for example
	 * the network heading below LAYOUT_DVRINFO.
	 */
	public void setEditLabel(EditLabel type)
	{
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.BLACK);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A top margin of 30 separates a heading from the row above; rows use 10.
		lp.setMargins(10,30,0,0);
		
		switch(type)
		{
			case LABEL_DVR_INFO:
				tv.setId(R.id.DES_dvrinfo);
				tv.setText(R.string.dvr_info);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case LABEL_NET_INFO:
				tv.setId(R.id.DES_netinfo);
				tv.setText(R.string.net_info);
				lp.addRule(RelativeLayout.BELOW, R.id.LAYOUT_DVRINFO);
				break;
			case LABEL_AUTO_LOGIN:
				tv.setId(R.id.DES_autologin);
				tv.setText(R.string.auto_login);
				lp.addRule(RelativeLayout.BELOW, R.id.LAYOUT_Port);
				break;
			case LABEL_LOGIN_INFO:
				tv.setId(R.id.DES_loginfo);
				tv.setText(R.string.login_info);
				lp.addRule(RelativeLayout.BELOW, R.id.LAYOUT_AutoLogin);
				break;
		}
		tv.setLayoutParams(lp);
		addView(tv);
	}
	
	public void setEditText(Enum_EditText type)
	{	
		LinearLayout ll = new LinearLayout(mContext);
		RelativeLayout rl = new RelativeLayout(mContext);
		
		// One lp serves whichever container this call uses. Rules and margins added in the switch
		// below still apply after setLayoutParams, because the container holds this same object.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(0,10,0,0);
		
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.BLACK);
		
		EditText et = new EditText(mContext);
		et.setBackgroundResource(R.drawable.edit_box_shape);		
		et.setTextColor(Color.BLACK);
		et.setSingleLine(true);
		et.setLines(1);
		// Asks the input method to start in English mode through a private, keyboard-specific
		// option.
		et.setPrivateImeOptions("defaultInputmode=English;");
		
		
		// Auto-login uses a RelativeLayout so the toggle can be pinned to the right edge; every
		// other row is a horizontal LinearLayout holding a label, then an input.
		if(type != Enum_EditText.TYPE_EDITTEXT_AUTOLOGIN)
		{
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setLayoutParams(lp);
			ll.setPadding(10, 15, 10, 0);
			ll.setBackgroundResource(R.drawable.layout_shape);
		}
		else
		{
			rl.setLayoutParams(lp);
			rl.setPadding(10, 15, 10, 0);
			rl.setBackgroundResource(R.drawable.layout_shape);
		}
		
		switch(type)
		{
			case TYPE_EDITTEXT_DVRINFO:
				tv.setId(R.id.LABEL_DVRinfo);
				tv.setText(R.string.Label_dvrinfo);
				tv.setPadding(10, 0, 10, 0);
				
				// LAYOUT_DVRINFO is the anchor the network heading is placed below.
				ll.setId(R.id.LAYOUT_DVRINFO);
				RelativeLayout.LayoutParams dvrName = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dvrName.addRule(RelativeLayout.CENTER_VERTICAL);
				et.setId(R.id.EditText_dvrinfo);
				et.setLayoutParams(dvrName);
								
				ll.addView(tv);
				ll.addView(et);
				lp.addRule(RelativeLayout.BELOW, R.id.DES_dvrinfo);
				addView(ll);
				break;
				
			case TYPE_EDITTEXT_IP:
				tv.setId(R.id.LABEL_NetIp);
				tv.setText(R.string.Label_ip);
				tv.setPadding(10, 0, 10, 0);
				
				ll.setId(R.id.LAYOUT_IPInfo);
				RelativeLayout.LayoutParams edit_ip = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edit_ip.addRule(RelativeLayout.ALIGN_BASELINE, R.id.LABEL_NetIp);
				et.setId(R.id.EditText_ip);
				et.setLayoutParams(edit_ip);
				et.setHint("Do not write http://");
				et.setHintTextColor(Color.GRAY);
				
				ll.addView(tv);
				ll.addView(et);
				lp.addRule(RelativeLayout.BELOW, R.id.DES_netinfo);
				addView(ll);							
				break;
				
			case TYPE_EDITTEXT_PORT:
				tv.setId(R.id.LABEL_NetPort);
				tv.setText(R.string.Label_port);
				tv.setPadding(10, 0, 15, 0);
				
				ll.setId(R.id.LAYOUT_Port);
				// The port and password rows drop the top margin so they sit directly under the IP
				// and id rows, forming one bordered group.
				lp.setMargins(0, 0, 0, 0);
				RelativeLayout.LayoutParams edit_port = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edit_port.addRule(RelativeLayout.ALIGN_BASELINE, R.id.LABEL_NetPort);
				et.setId(R.id.EditText_port);
				et.setLayoutParams(edit_port);
				// A numeric input type brings up a number keyboard, so the port takes only digits.
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				ll.addView(tv);
				ll.addView(et);
				lp.addRule(RelativeLayout.BELOW, R.id.LAYOUT_IPInfo);
				addView(ll);				
	
				break;
				
			case TYPE_EDITTEXT_AUTOLOGIN:
				tv.setId(R.id.LABEL_AutoLogin);
				tv.setText(R.string.Label_autoLogin);
				tv.setPadding(10, 15, 15, 0);
				
				ToggleButton tb = new ToggleButton(mContext);
				tb.setId(R.id.BUTTON_Toggle);
				// Starts checked, matching AddViewActivity's initial toggleSet of "1", because
				// that listener fires only on later changes.
				tb.setChecked(true);
				RelativeLayout.LayoutParams tb_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tb_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tb.setLayoutParams(tb_lp);
				
				rl.setId(R.id.LAYOUT_AutoLogin);
				rl.addView(tv);
				rl.addView(tb);
				lp.addRule(RelativeLayout.BELOW, R.id.DES_autologin);
				addView(rl);
				break;
				
			case TYPE_EDITTEXT_LOGID:				
				tv.setId(R.id.LABEL_LogID);
				tv.setText(R.string.Label_id);
				tv.setPadding(10, 0, 20, 0);	
				
				ll.setId(R.id.LAYOUT_LogID);
				RelativeLayout.LayoutParams edit_id = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edit_id.addRule(RelativeLayout.ALIGN_BASELINE, R.id.LABEL_LogID);
				et.setId(R.id.EditText_logid);
				et.setLayoutParams(edit_id);
				// AddViewActivity's toggle later switches this hint between "Enable" and
				// "Disable".
				et.setHint("Enable");
				et.setHintTextColor(Color.GRAY);
				
				ll.addView(tv);
				ll.addView(et);
				lp.addRule(RelativeLayout.BELOW, R.id.DES_loginfo);
				addView(ll);								
				
				break;
				
			case TYPE_EDITTEXT_LOGPW:
				tv.setId(R.id.LABEL_LogPW);
				tv.setText(R.string.Label_pw);
				tv.setPadding(10, 0, 10, 0);
				lp.setMargins(0, 0, 0, 0);
				
				ll.setId(R.id.LAYOUT_LogPW);
				RelativeLayout.LayoutParams edit_pw = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edit_pw.addRule(RelativeLayout.ALIGN_BASELINE, R.id.LABEL_LogPW);
				et.setId(R.id.EditText_logpw);
				et.setLayoutParams(edit_pw);
				et.setHint("Enable");
				et.setHintTextColor(Color.GRAY);
				
				ll.addView(tv);
				ll.addView(et);
				lp.addRule(RelativeLayout.BELOW, R.id.LAYOUT_LogID);
				addView(ll);								
									
				break;
		}		
	}
	
}
