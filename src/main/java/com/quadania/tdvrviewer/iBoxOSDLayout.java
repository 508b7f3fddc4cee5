/*
 * Draws text overlays on a grid of video channels: a label in each cell, a clock bar centered
 * along the bottom, and status messages centered in cells. Each piece is a TextView inflated from
 * one layout resource and placed by left and top margins inside a RelativeLayout. Each constructor
 * records whether the object serves the live or the search screen, and stores the display size;
 * every method divides that size by the grid dimension to get the cell size. All view changes are
 * posted with runOnUiThread. iBoxOSDTimeInit must run before the clock is moved or updated, and
 * before a one-cell status update, because those methods use the time field it fills.
 */
package com.quadania.tdvrviewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class iBoxOSDLayout extends Activity{
	/**
	 * Only one of these two is set, the one matching activity_type; the other stays null.
	 */
	LiveViewActivity mActivity;
	SearchViewActivity search_activity;
	RelativeLayout osd_layout;
	RelativeLayout osd_status_layout;
	TextView osd_status;
	TextView ch_name;
	TextView time;
	/**
	 * Full display size in pixels, read once at construction; cell sizes come from this, not from
	 * the layouts' measured sizes.
	 */
	int layout_x;
	int layout_y;
	/**
	 * Per-channel bitmasks from the last iBoxOSDStatusUpdate call; its UI-thread task may rewrite
	 * them when it remaps a paged mask.
	 */
	int ibx_osd_hidden;
	int ibx_osd_blocked;
	int ibx_osd_vloss;
	int ibx_osd_vmask;
	int ibx_osd_record;
	int ibx_osd_motion;
	int ibx_osd_layout;
	int activity_type;
	
	public iBoxOSDLayout(LiveViewActivity activity, RelativeLayout layout, RelativeLayout status_layout){
		mActivity = activity;
		osd_layout = layout;
		osd_status_layout = status_layout;
		activity_type = ACTIVITY_TYPE.ACTIVITY_TYPE_LIVE.getValue();
		Display display;
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		// Point-based getSize is used above API 13; older releases fall back to the width and
		// height getters.
		if( Build.VERSION_CODES.HONEYCOMB_MR2 < Build.VERSION.SDK_INT ) {     
			Point size = new Point();
			display.getSize(size);
			layout_x = size.x;
			layout_y = size.y;
			
		} else {
			layout_x = display.getWidth();
			layout_y = display.getHeight();  
		}
	}// Constructed for Live
	
	
	public iBoxOSDLayout(SearchViewActivity activity, RelativeLayout layout, RelativeLayout status_layout){
		search_activity = activity;
		osd_layout = layout;
		osd_status_layout = status_layout;
		activity_type = ACTIVITY_TYPE.ACTIVITY_TYPE_SEARCH.getValue();
		Display display;
		WindowManager wm = (WindowManager) search_activity.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		if( Build.VERSION_CODES.HONEYCOMB_MR2 < Build.VERSION.SDK_INT ) {     
			Point size = new Point();
			display.getSize(size);
			layout_x = size.x;
			layout_y = size.y;
			
		} else {
			layout_x = display.getWidth();
			layout_y = display.getHeight();  
		}
	}// Constructed for Search
	
	
	/**
	 * Adds one channel label per grid cell, where layout is the number of rows and columns; labels
	 * are numbered upward from the lowest channel set in layout_vmask.
	 */
	public void iBoxCameraTitleUpdate(final int layout_vmask, final int layout, final int page, final int first){
		runOnUiThread(new Runnable(){
			public void run(){
				RelativeLayout.LayoutParams rl_params;
				int first_chid = 0;
				int pos_x;
				int pos_y;
				int i;
				// layout must be at least 1 because it is the divisor for the cell size; a layout
				// of 3 gives 9 cells.
				int max_chunks = layout * layout;
				int interval_x = layout_x / layout;
				int interval_y = layout_y / layout;
				
				// Finds the lowest set bit; an empty mask leaves first_chid at 0. For example,
				// mask 0x01E0 gives 5, so the labels read CH06 onward.
				for(i = 0; i < 16; i++){
					if((layout_vmask & (1 << i)) != 0){
						first_chid = i;
						break;
					}
				}
				
				// Labels run consecutively from first_chid, so gaps above the lowest set bit are
				// not skipped.
				for(i = 0; i < max_chunks; i++){
					if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_LIVE.getValue())
						ch_name = (TextView)View.inflate(mActivity, R.layout.liveview_osd_layout, null);
					else if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_SEARCH.getValue())
						ch_name = (TextView)View.inflate(search_activity, R.layout.liveview_osd_layout, null);
					
					if(ch_name != null){
						// Pads to two digits: an index sum of 8 gives "CH09" and 9 gives "CH10".
						if((i + first_chid) < 9)
							ch_name.setText("CH" + "0" + (first_chid + i + 1));
						else
							ch_name.setText("CH" + (first_chid + i + 1));
						
						ch_name.setId(i);
						rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						// Example: layout 2 on a 1280x720 display gives 640x360 cells, so cell 3
						// sits at (650, 370).
						pos_x = ((i % layout) * interval_x) + 10;
						pos_y = ((i / layout) * interval_y) + 10;
						
						// The 3x3 and 4x4 grids use smaller text and tighter offsets; 4x4 drops
						// the padding and lifts rows from cell 8 onward by 10 px.
						if(layout == 3){
							ch_name.setTextSize(17);
							pos_x = ((i % layout) * interval_x) + 5;
							pos_y = ((i / layout) * interval_y) + 5;
							
						}else if(layout == 4){
							ch_name.setTextSize(15);
							pos_x = ((i % layout) * interval_x);
							
							if(i < 8)
								pos_y = ((i / layout) * interval_y);
							else
								pos_y = ((i / layout) * interval_y) - 10;
						}
								
						rl_params.setMargins(pos_x, pos_y, 0, 0);
						// Each call adds new labels, so repeated calls stack them until
						// iBoxOSDLayoutDestroy clears the layout.
						osd_layout.addView(ch_name, rl_params);
					}  
				}
			}
		});
	}
	
	
	/**
	 * Clears only the status messages; the labels and the clock live in osd_layout and stay.
	 */
	public void iBoxOSDStatusDestroy(){
		runOnUiThread(new Runnable(){
			public void run(){
				osd_status_layout.removeAllViews();
			}
		});
	}
	
	
	/**
	 * Looks the layout up by resource id instead of using the stored field, then removes every
	 * child, including the labels and the clock.
	 */
	public void iBoxOSDLayoutDestroy(){
		runOnUiThread(new Runnable(){
			public void run(){
				String osd_layout_name = "iBoxOSDLayout";
				RelativeLayout osd_layout = null;
				if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_LIVE.getValue())
					osd_layout = (RelativeLayout)mActivity.findViewById(R.id.LIVEVIEW_OSD_LAYOUT);
				else if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_SEARCH.getValue())
					osd_layout = (RelativeLayout)search_activity.findViewById(R.id.SEARCHVIEW_OSD_LAYOUT);
				if(osd_layout != null){
					osd_layout.removeAllViews();
					Log.i(osd_layout_name, "OSD Item All removed");
				}else
					Log.e(osd_layout_name, "Can't find OSD Layout");
			}
		});
	}
	
	
	/**
	 * Creates the clock view and keeps it in time; it is centered by measuring a placeholder
	 * string, because the real time text arrives later.
	 */
	public void iBoxOSDTimeInit(){
		runOnUiThread(new Runnable(){
			public void run(){
				String test_time = "0000-00-00 00:00:00";
				int time_width = 0;
				if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_LIVE.getValue())
					time = (TextView)View.inflate(mActivity, R.layout.liveview_osd_layout, null);
				else if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_SEARCH.getValue())
					time = (TextView)View.inflate(search_activity, R.layout.liveview_osd_layout, null);
				
				if(time != null){
					time.setText(test_time);
					// The width is measured once with the inflated paint; later text of a
					// different length keeps this left margin.
					time_width = (int)time.getPaint().measureText(test_time);
					
					time.setTextColor(Color.YELLOW);
					time.setBackgroundColor(Color.BLACK);
					// Alpha 100 of 255 makes the black bar partly transparent.
					time.getBackground().setAlpha(100);
				}

				RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Example: on a 1280 px wide display with 200 px of text, the left margin is 540.
				int pos_w = (layout_x / 2) - (time_width / 2);
				rl_params.setMargins(pos_w, 0, 0, 10);
				osd_layout.addView(time, rl_params);
			}
		});
	}
	
	
	/**
	 * Raises the clock to a bottom margin of 100; it is removed first because a view that already
	 * has a parent cannot be added again.
	 */
	public void iBoxOSDTimePositionUp(){
		runOnUiThread(new Runnable(){
			public void run(){
				osd_layout.removeView(time);
				String test_time = "0000-00-00 00:00:00";
				int time_width = (int)time.getPaint().measureText(test_time);
				RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int pos_w = (layout_x / 2) - (time_width / 2);
				rl_params.setMargins(pos_w, 0, 0, 100);
				osd_layout.addView(time, rl_params);
			}
		});
	}
	
	
	/**
	 * Puts the clock back at the bottom margin of 10 used by iBoxOSDTimeInit.
	 */
	public void iBoxOSDTimePositionDown(){
		runOnUiThread(new Runnable(){
			public void run(){
				osd_layout.removeView(time);
				String test_time = "0000-00-00 00:00:00";
				int time_width = (int)time.getPaint().measureText(test_time);
				RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int pos_w = (layout_x / 2) - (time_width / 2);
				rl_params.setMargins(pos_w, 0, 0, 10);
				osd_layout.addView(time, rl_params);
			}
		});
	}
	
	
	/**
	 * Stores the masks, then on the UI thread adds a centered message for each selected channel
	 * that is blocked, hidden or lost; earlier messages stay until iBoxOSDStatusDestroy.
	 */
	public void iBoxOSDStatusUpdate(final int hidden, final int blocked, final int vloss, final int record, final int motion, final int layout_vmask, final int layout){
		ibx_osd_hidden  = hidden;
		ibx_osd_blocked = blocked;
		ibx_osd_vloss 	= vloss;
		ibx_osd_record  = record;
		ibx_osd_motion  = motion;
		ibx_osd_vmask	= layout_vmask;
		ibx_osd_layout	= layout;
		
		runOnUiThread(new Runnable(){
			public void run(){
				RelativeLayout.LayoutParams rl_params;
				String display_msg = null;
				int pos_x;
				int pos_y;
				int index = 0;
				int textview_w = 0;
				boolean is_print = false;
				int CH9_LAYOUT_8_PAGE_2 = 0xFF80;
				int CH9_LAYOUT_4_PAGE_3 = 0x01E0;
				int interval_x = layout_x / layout;
				int interval_y = layout_y / layout;
				int max_chunks = layout * layout;
				
				// Shift the masks of these pages so their channels start at bit 0
				if(ibx_osd_vmask == CH9_LAYOUT_8_PAGE_2){
					// 0xFF80 has bits 7 to 15 set; shifting by 7 moves them to bits 0 to 8, hence
					// 0x01FF. Likewise 0x01E0 (bits 5 to 8) shifted by 5 gives 0x000F.
					ibx_osd_vmask 	= 0x01FF;
					ibx_osd_hidden 	= ibx_osd_hidden 	>> 7;
					ibx_osd_vloss 	= ibx_osd_vloss 	>> 7;
					ibx_osd_blocked = ibx_osd_blocked 	>> 7;
				}
				else if(ibx_osd_vmask == CH9_LAYOUT_4_PAGE_3){
					ibx_osd_vmask 	= 0x000F;
					ibx_osd_hidden 	= ibx_osd_hidden 	>> 5;
					ibx_osd_vloss 	= ibx_osd_vloss 	>> 5;
					ibx_osd_blocked = ibx_osd_blocked 	>> 5;
				}
				
				final String vloss_str	 = "VIDEO LOSS";
				final String blocked_str = "BLOCKED";
				final String hidden_str  = "HIDDEN";
				
				// i is the channel bit and index counts only the selected channels, giving the
				// cell. Example: with mask 0x000A, channel 1 fills cell 0 and channel 3 fills cell
				// 1.
				for(int i = 0; i < 16; i++){
				
					if((ibx_osd_vmask & (1 << i)) != 0){
						if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_LIVE.getValue())
							osd_status = (TextView)View.inflate(mActivity, R.layout.liveview_osd_layout, null);
						else if(activity_type == ACTIVITY_TYPE.ACTIVITY_TYPE_SEARCH.getValue())
							osd_status = (TextView)View.inflate(search_activity, R.layout.liveview_osd_layout, null);
						
						// A failed inflate ends the loop for all remaining channels.
						if(osd_status == null)
							break;

						// Blocked wins over hidden, and video loss shows only when the channel is
						// neither blocked nor hidden.
						if(((ibx_osd_blocked & (1 << i)) == 0) && ((ibx_osd_hidden & (1 << i)) == 0)){				
							if((ibx_osd_vloss & (1 << i)) != 0){
								display_msg = vloss_str;
								is_print = true;
							}
						}else if ((ibx_osd_blocked & (1 << i)) != 0){
							display_msg = blocked_str;
							is_print = true;
						}else if((ibx_osd_hidden & (1 << i)) != 0){
							// The hidden message is skipped when the stored login id is "admin".
							String logid = MainActivity.get_param_logid();
							if(!logid.equals("admin")){
								display_msg = hidden_str;
								is_print = true;
							}
						}
					
						if(is_print == true){
							// In a one-cell grid the clock text is emptied whenever a message is
							// shown, which needs time set by iBoxOSDTimeInit.
							if(layout == 1)
								time.setText("");
							Log.i("status", display_msg);
							textview_w = (int)osd_status.getPaint().measureText(display_msg);
							osd_status.setText(display_msg);
							osd_status.setTextColor(Color.YELLOW);
							
							// Centers the text in its cell, 25 px above the middle. Example: a 2x2
							// grid on 1280x720, index 3 and 100 px of text give x = 640 + 270 =
							// 910 and y = 360 + 155 = 515.
							pos_x = (((index % layout) * interval_x)) + ((interval_x / 2) - (textview_w / 2));
							pos_y = (((index / layout) * interval_y)) + ((interval_y / 2) - 25);
								
							if(layout == 3){
								osd_status.setTextSize(17);
								pos_y = (((index / layout) * interval_y)) + ((interval_y / 2) - 30);
							}
							else if(layout == 4){
								osd_status.setTextSize(15);
								pos_y = (((index / layout) * interval_y)) + ((interval_y / 2) - 25);
								// In a 4x4 grid, channels 13 to 15 are moved 10 px right and a
								// further 25 px up.
								if (i >= 13){
									pos_x = (((index % layout) * interval_x)) + ((interval_x / 2) - (textview_w / 2)) + 10;
									pos_y = (((index / layout) * interval_y)) + ((interval_y / 2) - 50);										
								}
							}
							
							Log.i("msg","w: " + interval_x + " h: " + interval_y + " i: " + index + " layout: " + layout);
							Log.i("msg", "margin_left: " + pos_x + " margin_top: " + pos_y);
							rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							rl_params.setMargins(pos_x, pos_y, 0, 0);
							osd_status_layout.addView(osd_status, rl_params);
						}
						// Resetting here stops one channel's message from carrying into the next;
						// index advances even without a message, so cells stay aligned with the
						// mask.
						is_print = false;
						index++;
					}
				}
			}
		});
	}
	
	
	/**
	 * Changes only the text; the clock keeps its last placement.
	 */
	public void iBoxOSDTimeUpdate(final String local_time){
		runOnUiThread(new Runnable(){
			public void run(){
				time.setText(local_time);
			}
		});		
	}
	

	/**
	 * Builds the dialog on search_activity, which only the search constructor sets; codes without
	 * a case, such as -1, show the message "NULL".
	 */
	public void show_alertDialog(int val){
		
		String title = "Error";
		String msg = "NULL";
		
		switch(val){
			case -3:
				msg = "Recevied a Null Frame Video";
				break;
			case -2:
				msg = "Reach the Recorded Last Time";
				break;
			case -4:
				msg = "Failed to request video";
				break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(search_activity);
		builder.setMessage(msg).setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
		
	}

	
	/**
	 * Logs the code, then shows the error dialog for every value, including -1.
	 */
	public void iBoxSearchStatusUpdate(final int val){

		runOnUiThread(new Runnable(){
			public void run(){
				switch(val){
					case -3:
						Log.i("SearchStatusUpdate", "Null Frame Error");
						break;
					case -2:
						Log.i("SearchStatusUpdate", "Last Time");
						break;
					case -1:
						Log.i("SearchStatusUpdate", "First Time");
						break;
					case -4:
						Log.i("SearchStatusUpdate", "Slot Comm Error");
						break;
				}
				show_alertDialog(val);
			}
		});
	}
}
