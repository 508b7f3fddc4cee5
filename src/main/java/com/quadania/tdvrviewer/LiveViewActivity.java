/*
 * Runs a full-screen live view whose drawing, paging and overlay updates are driven through native
 * methods, with the Java side supplying the overlay layouts, toolbars and a control button for the
 * current camera. onCreate builds everything only when the LiveView reports success: a
 * RenderingView as content, two OSD layers, a toolbar overlay, an iBoxOSDLayout over those layers,
 * a background thread that calls LiveOSDUpdate every 500 ms, and a PTZManager given the toolbar
 * overlay. Layout, swipe and double-touch handlers change what is shown through native calls,
 * refresh camera titles, then add or remove the PTZ button depending on PTZControlGetStatus.
 * Leaving through the list button or any other pause tears the same pieces down in the same order
 * and finishes the activity. Several fields are static and are read through the static activity
 * reference.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class LiveViewActivity extends Activity {
	static {
       // Runs once when the class is initialised, so the library behind every native method below
       // is loaded before onCreate can call CameraTitleUpdate.
       System.loadLibrary("decodingviewer");
    }

    /**
     * Checked in onCreate and onPause; its isSuccess value of 1 decides whether anything else is
     * built or torn down.
     */
    private LiveView lv;
    private RenderingView rv;
    RelativeLayout osd_layout;
    /**
     * Written from the UI thread and read in the OSD loop; volatile makes a suspend or resume
     * visible to that loop on its next pass.
     */
    volatile boolean thread_osd_suspended = false;
    Thread Thread_osd_update;
    static iBoxOSDLayout osd;
    /**
     * 1 while the toolbars are shown and 0 while hidden; it also decides whether the OSD time sits
     * up or down and whether the PTZ button is hidden or shown.
     */
    static int Toolbar_isShow = 1;
    static PTZManager pm;
    static float screen_density = 0;
    /**
     * Set to 1 only by listButton, so onPause can tell that teardown has already been done.
     */
    int pushed_listBtn = 0;
    int ptzcontrol_display = 0;
    RelativeLayout osd_status_layout;
    RelativeLayout toolbar_window;	
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the static toolbar_isShow and the teardown paths reach the
        // activity only through this field.
        activity = this;

        lv = new LiveView(this);
        // When the live view does not start, no content view, thread or overlay is created and the
        // activity shows nothing.
        if(lv.isSuccess()==1)
        {
            rv = new RenderingView(this);
            setContentView(rv); // 라이브뷰 실행

            // The OSD layers and the toolbar are added after setContentView so they stack above
            // the rendering view, and iBoxOSDLayout needs both OSD layers to exist.
            create_osd_layout();
            create_toolbar();

            osd = new iBoxOSDLayout(this, osd_layout, osd_status_layout);

            CameraTitleUpdate();

            Runnable r = new iBoxOSDUpdate_Thread();
            Thread_osd_update = new Thread(r);
            Thread_osd_update.start();
            // Created last because it needs toolbar_window, which create_toolbar has just built.
            pm = new PTZManager(this, toolbar_window);

            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
    }
        
    @Override
    protected void onPause() {
        super.onPause();
        // Nothing was built when the live view did not start.
        if(lv.isSuccess()!=1) {
        	return;
        }
        rv.onPause();

        // Any pause other than one caused by listButton, including the one after searchButton
        // starts SearchViewActivity, runs the same teardown as listButton and finishes the
        // activity.
        if(pushed_listBtn!=1) {
        	rv.RenderingViewIsDraw(0);
            iBoxSystemBlock();
            
            destroy_osd_thread();
            osd.iBoxOSDLayoutDestroy();
            destroy_toolbar();
            PTZControlDestroy();
            
            activity.finish();
        }        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    public native int iBoxSystemBlock();
    public native int iBoxSystemDeInit();
    public native void iBoxLiveLayoutRotate(); //Live Page 조정
    public native void PageUpdate(int direction); //Page Update Direction
    public native void CameraTitleUpdate();  //카메라 제목 업데이트
    public native void DisplayFull(int x, int y);  //Live FullScreen
    public native void LiveOSDUpdate();
    public native void iBoxSystemGetPTZMask();
    
    public void create_osd_layout() {    	        
		// Two full-screen transparent layers are stacked: one handed to iBoxOSDLayout as its main
		// layout and one for status. destroy_osd finds the first again by its id.
		osd_layout = new RelativeLayout(this);
		osd_layout.setId(R.id.LIVEVIEW_OSD_LAYOUT);
		addContentView(osd_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		osd_status_layout = new RelativeLayout(this);
		osd_status_layout.setId(R.id.LIVEVIEW_OSD_STATUS_LAYOUT);
		addContentView(osd_status_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

    public void destroy_osd() {    	
    	RelativeLayout osd_layout = (RelativeLayout) activity.findViewById(R.id.LIVEVIEW_OSD_LAYOUT);
    	if(osd_layout != null)  {
    		osd_layout.removeAllViews();
    		Log.i("msg","OSD Layout Remove all View");
    	} else {
    		Log.e("msg","Can't find OSD Layout");
    	}
	}
    /**********************************************************
     OSD UPDATE THREAD
     *********************************************************/
	/**
	 * Thread : OSD update (each 0.5sec)
	 */
    public class iBoxOSDUpdate_Thread implements Runnable {
		/**
		 * Sleeps 500 ms after each update while running; while suspended it yields and loops
		 * without sleeping. An interrupt ends the loop either through the isInterrupted check or
		 * through InterruptedException thrown from sleep.
		 */
		public void run() {
			try{
				while(!Thread.currentThread().isInterrupted())
        		{
					if(!thread_osd_suspended){
						LiveOSDUpdate();
		            	Thread.sleep(500);
					} else {
						Thread.yield(); 
					}
        		}
	        }catch(InterruptedException e) {
	        	e.printStackTrace();
	        }
		}
	}
    
   public void iBoxOSDUpdate_Thread_suspended() {
	   thread_osd_suspended = true;	   
   }
   
   public void iBoxOSDUpdate_Thread_resume() {
	   thread_osd_suspended = false;	   
   }
   
   public void destroy_osd_thread() {
	   // Suspending first means a thread that is between updates yields instead of calling
	   // LiveOSDUpdate again before the interrupt is seen.
	   iBoxOSDUpdate_Thread_suspended();
	   Thread_osd_update.interrupt();
   }
   
   public void status_update (int hidden, int blocked, int vloss, int record, int motion, int is_lock, int layout) 
   {
	   // The previous status is cleared before the new values are drawn.
	   osd.iBoxOSDStatusDestroy();
	   osd.iBoxOSDStatusUpdate(hidden, blocked, vloss, record, motion, is_lock, layout);
   }
   
   public void time_update(String local_time) 
   {
	   osd.iBoxOSDTimeUpdate(local_time);
   }
   
   public void create_toolbar() {
	   toolbar_window= new RelativeLayout(this);
	   
	   // The top and bottom bars go into one full-screen overlay, pinned to its top and bottom
	   // edges; alpha 200 of 255 leaves them slightly see-through over the video.
	   FrameLayout toolbar = (FrameLayout) View.inflate(this, R.layout.toolbar_liveview_top, null);
	   LayoutParams top_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	   top_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   toolbar.setLayoutParams(top_lp);
	   toolbar.getBackground().setAlpha(200);
	   toolbar_window.addView(toolbar);
	   
	   RelativeLayout toolbar_bottom = (RelativeLayout) View.inflate(this, R.layout.toolbar_liveview_bottom, null);
	   LayoutParams bottom_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	   bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   toolbar_bottom.setLayoutParams(bottom_lp);
	   toolbar_bottom.getBackground().setAlpha(200);
	   
	   toolbar_window.addView(toolbar_bottom);

	   Button btn = (Button) toolbar_bottom.findViewById(R.id.LIVEVIEW_Toolbar_notification);
	   // A stored flag of 1 shows the notification button in yellow, any other value in white.
	   if(set_notification_button_color() == 1){
		   if(btn != null)
		   {
			   btn.setTextColor(Color.YELLOW);
		   }
	   } else {
		   btn.setTextColor(Color.WHITE);
	   }
	   
	   addContentView(toolbar_window, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));	 
	   Toolbar_isShow = 1;
   }

   public int set_notification_button_color()
   {
	   // Reads column 1 of the notification row at the position returned by
	   // MainActivity.get_column_rowPos and parses it as an int, so a stored "1" returns 1.
	   int rowPos = MainActivity.get_column_rowPos();
	   Log.i("notification", "toolbar rowpos: " + rowPos);
       
       DB_Handler mHandler = DB_Handler.open(this);
       Cursor mCursor = mHandler.select_notification();
       String noti_flag = null;
       
       if(mCursor.moveToPosition(rowPos)) {
    	  noti_flag = mCursor.getString(1);
    	  Log.i("notification", "toolbar noti_flag: "+noti_flag);
      }
       
       int value = Integer.valueOf(noti_flag);
       
       mCursor.close();
       mHandler.close();
       
      return value;
   }
      
   public void destroy_toolbar() {
	   // Only empties the two bars; the toolbar_window overlay itself stays in the content view.
	   FrameLayout toolbar = (FrameLayout) activity.findViewById(R.id.LIVEVIEW_ToolBar_TOP);
	   	if(toolbar != null) {
	   		toolbar.removeAllViews();
	   		Log.i("msg", "toolbar top all views removed");
	   	}
	   RelativeLayout toolbar_bottom = (RelativeLayout) activity.findViewById(R.id.LIVEVIEW_ToolBar_BOTTOM);
   		if(toolbar_bottom != null) {
   			toolbar_bottom.removeAllViews();
	   		Log.i("msg", "toolbar bottom all views removed");
	   	}	   
   }
   
   public static void toolbar_isShow(Boolean status)
   {
	   FrameLayout toolbar = (FrameLayout) activity.findViewById(R.id.LIVEVIEW_ToolBar_TOP);
	   RelativeLayout toolbar_bottom = (RelativeLayout) activity.findViewById(R.id.LIVEVIEW_ToolBar_BOTTOM);
	   
	   if( (toolbar != null) && (toolbar_bottom != null) ) 
	    {    		    		    	
	    	// Showing happens only while PTZManager.ptz_isShow is 0; when it is not 0, a show
	    	// request changes nothing here. Hiding always moves the time down and shows the PTZ
	    	// button.
	    	if(status) 
	    	{
	    		if(PTZManager.ptz_isShow==0) {
	    			osd.iBoxOSDTimePositionUp();
	    			toolbar.setVisibility(FrameLayout.VISIBLE);
	    			toolbar_bottom.setVisibility(FrameLayout.VISIBLE);
	    			PTZManager.ptz_btn_hide();
	    		} 
	    	} else 
	    	{	    		
	    		osd.iBoxOSDTimePositionDown();
	    		toolbar.setVisibility(FrameLayout.INVISIBLE);
	    		toolbar_bottom.setVisibility(FrameLayout.INVISIBLE);
	    		PTZManager.ptz_btn_show();
	    	}	    	
	    } 
   }
   
   public void set_toolbar() {         
       // Posted to the UI thread so it can be called from another thread. Each call flips the
       // state: with Toolbar_isShow at 1 it becomes 0 and the bars are hidden.
       runOnUiThread(new Runnable() { @Override
    	   public void run() {
    		   if(Toolbar_isShow == 0) 
    		   {    		   
    			   Toolbar_isShow = 1;
    			   toolbar_isShow(true);
    		   } else 
    		   {    		   		   
    			   Toolbar_isShow = 0;
    			   toolbar_isShow(false);
    		   }
       		}
       });
    }
   
    public void listButton(View v) {
        pushed_listBtn = 1;
        rv.RenderingViewIsDraw(0);
        iBoxSystemBlock();
        
        destroy_osd_thread();
        osd.iBoxOSDLayoutDestroy();
        destroy_toolbar();
        PTZControlDestroy();
        
        activity.finish();       
    }

    public void layoutButton(View v) {
        // After the native layout change the titles are rebuilt, then the PTZ button is added only
        // for a single-camera page with control; otherwise any existing control is removed.
        iBoxLiveLayoutRotate();
        CameraTitleUpdate();
        
        int ret = PTZControlGetStatus();
        if(ret == 1) {
        	PTZControlUpdate();

    		if(Toolbar_isShow == 1)
    		{
    			PTZManager.ptz_btn_hide();
    		} else {
    			PTZManager.ptz_btn_show();
    		}
        } else {
        	PTZControlDestroy();
        }
    }

    public void notificationButton(View v) {
        Button notiBtn = null;
        RelativeLayout toolbar_bottom = (RelativeLayout) toolbar_window.findViewById(R.id.LIVEVIEW_ToolBar_BOTTOM);
        if(toolbar_bottom != null) {
        	notiBtn = (Button) toolbar_bottom.findViewById(R.id.LIVEVIEW_Toolbar_notification);
        }
        
        int rowPos = MainActivity.get_column_rowPos();
        long rowId = MainActivity.get_column_rowId();
        
        // setNotification's return drives both the button colour and the dialog: 1 reports
        // notifications on, anything else off.
        NotificationActivity na = new NotificationActivity(this,rowPos,rowId);
              
        String title;
        String msg;
        if(na.setNotification()==1) {
    		notiBtn.setTextColor(Color.YELLOW);
    		title = "Notification ON";
    		msg = "Will be received notification, Whenever Event happens";
		} else {
			notiBtn.setTextColor(Color.WHITE);
			title = "Notification OFF";
			msg = "Notification is turned off";
		}
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.setPositiveButton("OK", null);
        ad.show();
    }

    public void searchButton(View v) {
    	// Only the OSD loop is paused here; the onPause that follows the new activity still runs
    	// the full teardown because pushed_listBtn is not set.
    	iBoxOSDUpdate_Thread_suspended();
    	
        Intent intent = new Intent(this, SearchViewActivity.class);
        startActivity(intent);
    }

	public void camera_title_update(int vmask, int layout, int page, int first)
	{
		// Titles are rebuilt from scratch, which also resets the time display, so the time
		// position has to be applied again from Toolbar_isShow.
		osd.iBoxOSDLayoutDestroy();
    	osd.iBoxCameraTitleUpdate(vmask, layout, page, first);
    	
    	osd.iBoxOSDTimeInit();
    	
    	if(Toolbar_isShow == 1)
		{
    		osd.iBoxOSDTimePositionUp();
		} else if (Toolbar_isShow == 0)
		{
			osd.iBoxOSDTimePositionDown();
		}
	}

	public void iBoxTimeUpdate(String time) 
	{
		osd.iBoxOSDTimeUpdate(time);
	}

	public void SwipeHandler(final int Dir) 
	{	
		PageUpdate(Dir);
		CameraTitleUpdate();
		
        int ret = PTZControlGetStatus();
        if(ret == 1) 
        {
        	PTZControlUpdate();
        	if(Toolbar_isShow == 1)
    		{
    			PTZManager.ptz_btn_hide();
    		} else 
    		{
    			PTZManager.ptz_btn_show();
    		}
        } else 
        {
        	PTZControlDestroy();
        }
	}
	
	public void DoubleTouch(int x, int y)
	{
		DisplayFull(x, y);
		CameraTitleUpdate();
		int ret = PTZControlGetStatus();
		Log.i("ptz", "ptz get status: " + ret);
		if(ret == 1) 
		{
        	PTZControlUpdate();
        	if(Toolbar_isShow == 1)
    		{
    			PTZManager.ptz_btn_hide();
    		} else 
    		{
    			PTZManager.ptz_btn_show();
    		}
        } else 
        {
        	PTZControlDestroy();
        }
	}
    
    /**
     * Returns 1 only when the layout is 1x1 and the bit for the current page is set in the mask.
     * Example: page 2 with mask 5 gives 1<<2 = 4 and 4 & 5 = 4, so 1; page 1 gives 2 & 5 = 0, so
     * 0.
     */
    public int PTZControlGetStatus() {
		int ret=0;
		// Called first so the layout, page and mask read from PTZManager just below are refreshed.
		iBoxSystemGetPTZMask();
		int layout = PTZManager.layout;
		int page = PTZManager.page;
		int ptzMask = PTZManager.ptzMask;
		
		if ( ( layout == LAYOUT_TYPE.LAYOUT_1x1.getValue() ) && ( ((1<<page) & ptzMask) != 0 ) )  {
			ret =1;
		}
		return ret;
	 }
    
	public void PTZControlUpdate() {
			ptzcontrol_display = 1;
			// Density is stored before create_ptz_button runs so get_screen_density holds the
			// current value while the button is being built.
			current_screen_density();
			Button ptz_btn = pm.create_ptz_button();
			if (ptz_btn != null) {
				toolbar_window.addView(ptz_btn);
			} else {
				Log.i("ptz","failed to create ptz button");
			}	
	}

	public void PTZControlDestroy() {    	
    	// Destroying is skipped when no control was created, so the layout and swipe handlers can
    	// call this on every change.
    	if(PTZManager.ptz_isCreated==1) {
    		PTZManager.ptz_control_destroy();
    	}
	}
	
	public void current_screen_density() {
		screen_density =getResources().getDisplayMetrics().density;
    }
	
	public static float get_screen_density() {
		return screen_density;
	}
	
	/**
	 * Writes the three static values that PTZControlGetStatus reads back from PTZManager.
	 */
	public void ibox_get_ptzMask(int layout, int page, int ptzMask) {
		PTZManager.layout = layout;
		PTZManager.page = page;
		PTZManager.ptzMask = ptzMask;
    }		
	
	public static Activity activity;
}
