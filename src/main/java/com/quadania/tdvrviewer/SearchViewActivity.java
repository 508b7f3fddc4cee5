/*
 * Runs the recorded-video search screen: a portrait page where the user picks a start time (first
 * record, last record, or a chosen goto time), then a landscape GL playback view driven by native
 * methods from the library loaded when the class initializes. onCreate builds the navigation bar
 * and time-choice buttons, then calls the native activation; on failure it reports the error to
 * MainActivity and finishes. Pressing the bar's PLAY button, once a type is chosen, runs
 * search_play, which layers the render view, OSD layers, a 500 ms OSD polling thread and the
 * toolbar in that order. The static activity and osd fields let the static toolbar_isShow method
 * reach the live screen, and search_stop_done keeps onPause from stopping a search that a button
 * already stopped.
 */
package com.quadania.tdvrviewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class SearchViewActivity extends FragmentActivity {
	
	static {System.loadLibrary("decodingviewer");}
	/**
	 * Root of the selection screen, holding naviView and then buttonView; it is kept after
	 * playback starts so search_button can put it back with setContentView.
	 */
	private LinearLayout mainView = null;
	private LinearLayout naviView = null;
	private LinearLayout buttonView = null;
	private NavigationBar navi_bar = null;
	/**
	 * Stays 0 until one of the three time-click handlers sets it, and the PLAY navigation button
	 * refuses to start while it is still 0.
	 */
	private int search_type = 0;
	/**
	 * Time text last sent to iBoxSearchRequestSelect; it keeps its previous value when search_type
	 * matches none of the three types.
	 */
	private String search_time = new String();
	/**
	 * Set in onCreate so static code and view lookups in callbacks reach the most recently created
	 * instance.
	 */
	public static Activity activity;
	/**
	 * Dialog type codes for Time_Dialog.newInstance; goto_time_click opens the GOTO_SETDATE one.
	 */
	public final int GOTO_SETTIME = 1;
	public final int GOTO_SETDATE = 2;
	private SearchRenderingView rv;
	Thread thread_osd_update;
	/**
	 * Written from the UI thread and read in the OSD loop, so volatile makes each loop pass see
	 * the latest value.
	 */
	volatile boolean thread_osd_suspend = false;
	/**
	 * 1 while playback runs, 0 while paused; the play button reads it to decide whether to pause
	 * or resume.
	 */
	public int play_flag = 1;
	/**
	 * SwipeHandler treats -1 as "page did not change": it resets this to 0 and skips the title
	 * refresh.
	 */
	public int page_update = 0;
	/**
	 * Set to 1 by paths that stop or destroy the search themselves, so the onPause caused by
	 * finish skips a second search_stop.
	 */
	public int search_stop_done = 0;
	RelativeLayout osd_layout;
	RelativeLayout osd_status_layout;
	/**
	 * Created in search_play and null before the first playback; static so the static
	 * toolbar_isShow can move its time display.
	 */
	static iBoxOSDLayout osd;
	static String first_record_time = new String();
	static String last_record_time = new String();
	/**
	 * 1 when the toolbar is shown, 0 when hidden; set_toolbar toggles it and camera_title_update
	 * places the time bar from it.
	 */
	static int toolbar_isShow = 1;
	public static int curr_year = 0;
	public static int curr_mon = 0;
	public static int curr_day = 0;
	public static int curr_hour = 0;
	public static int curr_min = 0;
	
	/**
	 * Calls SearchOSDUpdate every 500 ms until interrupted; while suspended it only yields, so it
	 * loops without sleeping until resumed.
	 */
	public class iBoxSearchOSDUpdate_Thread implements Runnable {
	    public void run() {
 	    	try {
 	    		while(!Thread.currentThread().isInterrupted()) {
 	    			if(!thread_osd_suspend) {
 	    		    	SearchOSDUpdate();
 	    	    	    Thread.sleep(500);
 	    			} else {
 	    				Thread.yield();
 	    			}
 	    	    }
 	    	} catch(InterruptedException e) {
 	    		e.printStackTrace();
 	    	}
 	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else so later view lookups through activity work during setup.
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		mainView = new LinearLayout(getApplicationContext());
		naviView = new LinearLayout(getApplicationContext());
		buttonView = new LinearLayout(getApplicationContext());
		initLayout();
		create_playback_button();
		setContentView(mainView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int ret = Search_Active();
		Log.i("Active", "Search_active : " + ret);
		// A negative result means activation failed: the native error code goes to MainActivity,
		// the native search is destroyed and the activity finishes, though onCreate still returns
		// normally.
		if(ret < 0) {
			int err = iBoxGetActiveErr();
			MainActivity.Callback_return(err);
			iBoxSearchDestroy();			
			activity.finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// When the flag is 1 the search was already stopped by a button handler, so nothing is
		// repeated.
		if(search_stop_done == 1) {
		} else {
			Log.i("msg", "search stop: onPause");
			search_stop();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Overlays a full-screen layer holding the inflated top and bottom bars, with bar backgrounds
	 * at alpha 200 of 255 and each found button at 170; any button missing from the layout is
	 * skipped. Playback starts visible and playing, so toolbar_isShow and play_flag are reset to
	 * 1.
	 */
	public void create_toolbar() {
		RelativeLayout toolbar_window = new RelativeLayout(this);
		FrameLayout toolbar_top = (FrameLayout)View.inflate(this, R.layout.toolbar_searchview_top, null);
		LayoutParams top_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		top_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbar_top.setLayoutParams(top_lp);
		toolbar_top.getBackground().setAlpha(200);
		toolbar_window.addView(toolbar_top);
		RelativeLayout toolbar_bottom = (RelativeLayout)View.inflate(this, R.layout.toolbar_searchview_bottom, null);
		LayoutParams bottom_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		toolbar_bottom.setLayoutParams(bottom_lp);
		toolbar_bottom.getBackground().setAlpha(200);
		toolbar_window.addView(toolbar_bottom);
		Button search_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_search);
		if(search_button != null) {
			search_button.getBackground().setAlpha(170);
		}
		Button rw_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_rw);
		if(rw_button != null) {
			rw_button.getBackground().setAlpha(170);
		}
		Button sb_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_sb);
		if(sb_button != null) {
			sb_button.getBackground().setAlpha(170);
		}
		Button play_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_play);
		if(play_button != null) {
			play_button.getBackground().setAlpha(170);
		}
		Button pause_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_pause);
		if(pause_button != null) {
			pause_button.getBackground().setAlpha(170);
		}
		Button sf_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_sf);
		if(sf_button != null) {
			sf_button.getBackground().setAlpha(170);
		}
		Button ff_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_ff);
		if(ff_button != null) {
			ff_button.getBackground().setAlpha(170);
		}
		Button layout_button = (Button)toolbar_bottom.findViewById(R.id.SEARCHVIEW_Button_layout);
		if(layout_button != null) {
			layout_button.getBackground().setAlpha(170);
		}
		// addContentView stacks this layer above the render view and OSD layers added earlier, so
		// the bars draw on top.
		addContentView(toolbar_window, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		toolbar_isShow = 1;
		play_flag = 1;
	}
	
	/**
	 * Empties the children of both bars but leaves the bar containers attached; either lookup may
	 * return null, which is skipped.
	 */
	public void destroy_toolbar() {
		FrameLayout toolbar_top = (FrameLayout)activity.findViewById(R.id.SEARCHVIEW_Toolbar_top);
		if(toolbar_top != null) {
			toolbar_top.removeAllViews();
		}
		RelativeLayout toolbar_bottom = (RelativeLayout)activity.findViewById(R.id.SEARCHVIEW_Toolbar_bottom);
		if(toolbar_bottom != null) {
			toolbar_bottom.removeAllViews();
		}
		Log.i("msg", "search toolbar top destroyed");
	}
	
	/**
	 * INVISIBLE keeps the layout space. osd must already exist, so call this only after
	 * search_play. If either toolbar is missing, nothing changes, including the OSD time position.
	 */
	public static void toolbar_isShow(Boolean status) {
		FrameLayout toolbar_top = (FrameLayout)activity.findViewById(R.id.SEARCHVIEW_Toolbar_top);
		RelativeLayout toolbar_bottom = (RelativeLayout)activity.findViewById(R.id.SEARCHVIEW_Toolbar_bottom);
		if(toolbar_top != null && toolbar_bottom != null) {
			if(status) {
				osd.iBoxOSDTimePositionUp();
				toolbar_top.setVisibility(View.VISIBLE);
				toolbar_bottom.setVisibility(View.VISIBLE);
			} else {
				osd.iBoxOSDTimePositionDown();
				toolbar_top.setVisibility(View.INVISIBLE);
				toolbar_bottom.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Posts the toggle to the UI thread because it changes view visibility; a toolbar_isShow value
	 * other than 0 or 1 leaves everything unchanged.
	 */
	public void set_toolbar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toolbar_isShow == 0) {
					toolbar_isShow = 1;
					toolbar_isShow(true);
				} else if(toolbar_isShow == 1) {
					toolbar_isShow = 0;
					toolbar_isShow(false);
				}
			}
		});
	}
	
	/**
	 * The flag is set before stopping so the onPause triggered by finish does not stop a second
	 * time.
	 */
	public void search_list_button(View v) {
		search_stop_done = 1;
		search_stop();
		activity.finish();
	}
	
	public void search_live_button(View v) {
		search_stop_done = 1;
		Log.i("stop", "search_stop start");
		search_stop();
		Log.i("stop", "search_stop done");
		Intent intent = new Intent(this, LiveViewActivity.class);
		startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Blocks the native search, returns to portrait and restores the selection screen, replacing
	 * the render view as content.
	 */
	public void search_button(View v) {
		iBoxSearchBlock();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(mainView);
	}
	
	public void search_rw_button(View v) {
		SearchFastBack();
	}
	
	public void search_sb_button(View v) {
		SearchStepBack();
	}
	
	/**
	 * The label shows the next action: with play_flag 1 it pauses and shows "PLAY", with 0 it
	 * resumes and shows "PAUSE".
	 */
	public void search_play_button(View v) {
		Button button = (Button)activity.findViewById(R.id.SEARCHVIEW_Button_play);
		if(button == null) {
			Log.i("msg", "Can't find button : search_play_button");
		} else {
			if(play_flag == 1) {
				play_flag = 0;
				SearchPause();
				button.setText("PLAY");
			} else {
				play_flag = 1;
				SearchPlay();
				button.setText("PAUSE");
			}
		}
	}
	
	/**
	 * Stepping and fast-forward mark playback as running but leave the play button label as it
	 * was.
	 */
	public void search_sf_button(View v) {
		play_flag = 1;
		SearchStepForw();
	}
	
	public void search_ff_button(View v) {
		play_flag = 1;
		SearchFastForw();
	}
	
	/**
	 * Titles are refreshed after the rotation so they match the new layout.
	 */
	public void search_layout_button(View v) {
		iBoxSearchLayoutRotate();
		CameraTitleUpdate();
	}
	
	/**
	 * Adds two transparent full-screen layers over the current content, the status layer above the
	 * OSD layer; their ids let other code find them.
	 */
	private void create_osd_layout() {
		osd_layout = new RelativeLayout(this);
		osd_layout.setId(R.id.SEARCHVIEW_OSD_LAYOUT);
		addContentView(osd_layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		osd_status_layout = new RelativeLayout(this);
		osd_status_layout.setId(R.id.SEARCHVIEW_OSD_STATUS_LAYOUT);
		addContentView(osd_status_layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Rebuilds the OSD from scratch: old layout destroyed, titles drawn, time display
	 * re-initialized, then placed up or down to match whether the toolbar is showing.
	 */
	public void camera_title_update(int vmask, int layout, int page, int first) {
		osd.iBoxOSDLayoutDestroy();
		osd.iBoxCameraTitleUpdate(vmask, layout, page, first);
		osd.iBoxOSDTimeInit();
		if(toolbar_isShow == 1) {
			Log.i("timebar", "time bar up");
			osd.iBoxOSDTimePositionUp();
		} else {
			Log.i("timebar", "time bar down");
			osd.iBoxOSDTimePositionDown();
		}
	}
	
	/**
	 * Any status update also marks playback as not running.
	 */
	public void search_status_update(int status) {
		play_flag = 0;
		osd.iBoxSearchStatusUpdate(status);
	}

	/**
	 * The label change reaches the UI thread through a helper thread, while play_flag is cleared
	 * at once on the calling thread, before the label changes.
	 */
	public void search_button_update(int status) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Button button = (Button)activity.findViewById(R.id.SEARCHVIEW_Button_play);
						if(button == null) {
							Log.i("button_update", "Can't find button id");
						} else {
							Log.i("button_update", "find button id");
							button.setText("PLAY");
						}
					}
				});
			}
		}).start();
		play_flag = 0;
	}
	
	public void iBoxSearchOSDThread_suspend() {
		thread_osd_suspend = true;
	}
	
	public void iBoxSearchOSDThread_resume() {
		thread_osd_suspend = false;
	}
	
	/**
	 * Clears suspension and interrupts; the loop exits at its next isInterrupted check or through
	 * the InterruptedException thrown from its sleep.
	 */
	public void destroyOSDThread() {
		iBoxSearchOSDThread_resume();
		thread_osd_update.interrupt();
	}
	
	/**
	 * The previous status indicators are destroyed before new ones are drawn, so they do not
	 * stack.
	 */
	public void status_update(int hidden, int blocked, int vloss, int record, int motion, int vmask, int layout) {
		osd.iBoxOSDStatusDestroy();
		osd.iBoxOSDStatusUpdate(hidden, blocked, vloss, record, motion, vmask, layout);
	}
	
	public void time_update(String local_time) {
		osd.iBoxOSDTimeUpdate(local_time);
	}
	
	/**
	 * After PageUpdate, a page_update of -1 is consumed (reset to 0) and the titles are not
	 * refreshed; any other value refreshes them.
	 */
	public void SwipeHandler(int direction) {
		PageUpdate(direction);
		if(page_update == -1) {
			page_update = 0;
		} else {
			CameraTitleUpdate();
		}
	}
	
	public void search_page_update(int status) {
		page_update = status;
	}
	
	public native void PageUpdate(int direction);
	public native void iBoxSearchBlock();
	public native void iBoxSearchLayoutRotate();
	public native void SearchFastBack();
	public native void SearchStepBack();
	public native void SearchPause();
	public native void SearchPlay();
	public native void SearchStepForw();
	public native void SearchFastForw();
	public native int iBoxSearchActive();
	public native void iBoxSearchRequestSelect(String time);
	public native void CameraTitleUpdate();
	public native void SearchOSDUpdate();
	public native void iBoxSearchDestroy();
	public native void DisplayFull(int x, int y);
	public native int iBoxGetActiveErr();
	/**
	 * Fills mainView with the navigation bar, whose LIVE button leaves for the live view and whose
	 * PLAY button starts playback.
	 */
	private void initLayout() {
		mainView.setOrientation(LinearLayout.VERTICAL);
	    mainView.setVerticalScrollBarEnabled(true);
	    mainView.setBackgroundColor(Color.GRAY);
	    
	    navi_bar = new NavigationBar(getApplicationContext());
	    if(navi_bar != null) {
	    	navi_bar.setLeftBarButton("LIVE");
	    	navi_bar.setRightBarButton("PLAY");
	    	navi_bar.setBarTitle("SEARCH");
	    }
	    
	    NavigationBar.addViewNavigationBarListener nbl = new NavigationBar.addViewNavigationBarListener() {
	    	
	    	@Override
	    	public void OnNavigationButtonClick(int type) {
	    		// 0: left (LIVE) button, 1: right (PLAY) button
	    		if(type == 0) {
	    			// Unlike search_stop, this path destroys only the native search and OSD
	    			// thread; it does not pause the render view or clear the toolbar.
	    			search_stop_done = 1;
	    			iBoxSearchDestroy();
	    			if(thread_osd_update != null) {
	    				destroyOSDThread();
	    			}
	    			Intent intent = new Intent(SearchViewActivity.this, LiveViewActivity.class);
	    			startActivity(intent);
	    			activity.finish();
	    		} else if(type == 1) {
	    			// With a type chosen the screen switches to landscape before search_play
	    			// builds the playback views.
	    			if(search_type != 0) {
		    			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    			search_play();
	    			} else {
	    				Toast.makeText(SearchViewActivity.this, "Select Search Type", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	    	}
	    };
	    
	    navi_bar.setNavigationBarListener(nbl);
	    naviView.addView(navi_bar);
	    mainView.addView(naviView);
	}
	
	/**
	 * Replaces the content with the GL view; mainView is detached but kept for search_button.
	 */
	public void rendering_start() {
		rv = new SearchRenderingView(this);
		setContentView(rv);
	}
	
	/**
	 * Order matters: the render view must be the content before the OSD layers and toolbar are
	 * stacked on it, osd needs both layers, and CameraTitleUpdate and the polling thread come
	 * after osd exists because camera_title_update and the other OSD callbacks dereference it.
	 * Search_Select_Time still reads the detached buttonView.
	 */
	public void search_play() {
		rendering_start();
		Search_Select_Time();
		create_osd_layout();
		osd = new iBoxOSDLayout(this, osd_layout, osd_status_layout);
		CameraTitleUpdate();
		Runnable r = new iBoxSearchOSDUpdate_Thread();
		thread_osd_update = new Thread(r);
		thread_osd_update.start();
		create_toolbar();
	}
	
	/**
	 * Each step tolerates a search that never started: rv and thread_osd_update are null before
	 * search_play, and destroy_toolbar skips missing bars.
	 */
	public void search_stop() {
		if(rv != null) {
			rv.RenderingViewIsDraw(0);
			rv.onPause();
			Log.i("stop", "rv destroy done");
		}
		iBoxSearchDestroy();
		Log.i("stop", "iBoxSearchDestroy done");
		destroy_toolbar();
		Log.i("stop", "destroy toolbar done");
		if(thread_osd_update != null) {
			destroyOSDThread();
			Log.i("stop", "destroy osd thread done");
		}
	}
	
	/**
	 * Replaces the LinearLayout created in onCreate with the inflated button layout, so lookups
	 * must use this field.
	 */
	private void create_playback_button() {
		buttonView = (LinearLayout)View.inflate(this, R.layout.searchview_button, null);
		buttonView.setBackgroundColor(Color.GRAY);
		mainView.addView(buttonView);
	}
	
	/**
	 * Resets all three time choices to the unselected shape before one is highlighted.
	 */
	public void clear_button() {
		LinearLayout first = (LinearLayout)buttonView.findViewById(R.id.SearchView_FirstLayout);
		LinearLayout last = (LinearLayout)buttonView.findViewById(R.id.SearchView_LastLayout);
		LinearLayout goto_btn = (LinearLayout)buttonView.findViewById(R.id.SearchView_GOTOLayout);
		first.setBackgroundResource(R.drawable.searchview_layout_shape);
		last.setBackgroundResource(R.drawable.searchview_layout_shape);
		goto_btn.setBackgroundResource(R.drawable.searchview_layout_shape);
	}
	
	/**
	 * Clicking the type already selected does nothing; otherwise the highlight moves here and
	 * search_type changes.
	 */
	public void first_time_click(View v) {
		LinearLayout layout;
		if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_FIRST.getValue()) {
			//Nothing
		} else {
			layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_FirstLayout);
			if(layout != null) {
				clear_button();
				layout.setBackgroundResource(R.drawable.searchview_layout_select);
				search_type = SEARCH_SELECT_TYPE.SELECT_TYPE_FIRST.getValue();
			}
		}
	}
	
	public void last_time_click(View v) {
		LinearLayout layout;
		if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_LAST.getValue()) {
			//Nothing
		} else {
			layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_LastLayout);
			if(layout != null) {
				clear_button();
				layout.setBackgroundResource(R.drawable.searchview_layout_select);
				search_type = SEARCH_SELECT_TYPE.SELECT_TYPE_LAST.getValue();
			}
		}
	}
	
	/**
	 * The date dialog opens only when goto becomes selected, so clicking goto again while selected
	 * does not reopen it.
	 */
	public void goto_time_click(View v) {
		LinearLayout layout;
		if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_GOTO.getValue()) {
			//Nothing
		} else {
			layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_GOTOLayout);
			if(layout != null) {
				clear_button();
				layout.setBackgroundResource(R.drawable.searchview_layout_select);
				search_type = SEARCH_SELECT_TYPE.SELECT_TYPE_GOTO.getValue();
				show_dialog(GOTO_SETDATE);
			}
		}
	}
	
	/**
	 * Sends the time text shown for the selected type; for example with goto selected, whatever
	 * the goto field shows, including a dialog's choice, is requested.
	 */
	public void Search_Select_Time() {
		TextView tv;
		if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_FIRST.getValue()) {
			tv = (TextView)buttonView.findViewById(R.id.search_textview_firstTM);
			if(tv != null) {
				search_time = tv.getText().toString();
			}
		} else if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_LAST.getValue()) {
			tv = (TextView)buttonView.findViewById(R.id.search_textview_lastTM);
			if(tv != null) {
				search_time = tv.getText().toString();
			}
		} else if(search_type == SEARCH_SELECT_TYPE.SELECT_TYPE_GOTO.getValue()) {
			tv = (TextView)buttonView.findViewById(R.id.search_textview_gotoTM);
			if(tv != null) {
				search_time = tv.getText().toString();
			}
		}
		iBoxSearchRequestSelect(search_time);
	}
	
	/**
	 * Uses the support fragment manager, matching the support DialogFragment from Time_Dialog.
	 */
	void show_dialog(int type) {
		DialogFragment dig = Time_Dialog.newInstance(type, this);
		dig.show(getSupportFragmentManager(), "Dialog");
	}
	
	/**
	 * onCreate treats a negative return as activation failure.
	 */
	public int Search_Active() {
		return iBoxSearchActive();
	}
	
	/**
	 * Stores both times in the statics and writes them into the first and last fields; the goto
	 * field is prefilled with the last time. Every lookup is null-checked, so a missing view is
	 * skipped.
	 */
	public void search_recording_time(String first, String last) {
		first_record_time = first;
		last_record_time = last;
		LinearLayout first_layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_FirstLayout);
		if(first_layout != null) {
			TextView tv_first = (TextView)first_layout.findViewById(R.id.search_textview_firstTM);
			if(tv_first != null) {
				tv_first.setText(first_record_time);
			}
		}
		LinearLayout last_layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_LastLayout);
		if(last_layout != null) {
			TextView tv_last = (TextView)last_layout.findViewById(R.id.search_textview_lastTM);
			if(tv_last != null) {
				tv_last.setText(last_record_time);
			}
		}
		LinearLayout goto_layout = (LinearLayout)buttonView.findViewById(R.id.SearchView_GOTOLayout);
		if(goto_layout != null) {
			TextView tv_goto = (TextView)goto_layout.findViewById(R.id.search_textview_gotoTM);
			if(tv_goto != null) {
				tv_goto.setText(last_record_time);
			}
		}
	}
	
	/**
	 * Passes the touch position to DisplayFull and then redraws titles for the resulting layout.
	 */
	public void DoubleTouch(int x, int y) {
		Log.i("msg", "Double Toch");
		DisplayFull(x, y);
		CameraTitleUpdate();
	}
}
