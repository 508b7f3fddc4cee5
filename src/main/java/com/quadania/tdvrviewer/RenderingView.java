/*
 * Hosts an OpenGL surface drawn by a MyRenderer and turns touch gestures into calls on
 * LiveViewActivity.activity. A press starts a timer thread that calls show_toolbar after about 300
 * ms unless a fling or double tap interrupts it first. Horizontal flings become SwipeHandler(1) or
 * SwipeHandler(0), and double taps pass integer coordinates to DoubleTouch. The native methods are
 * bound from the decodingviewer library.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class RenderingView extends GLSurfaceView{
	MyRenderer mRenderer;
	Context mContext;
	GestureDetector mGestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	static {
		// Runs once when the class is first used, so the native methods below are bound before any
		// instance can call them.
		System.loadLibrary("decodingviewer");
	}
	private int video_draw;
	
	Thread get_event_thread;
	// Shows the toolbar once a touch has been held for about 300 ms
	public class which_touch_event implements Runnable{
		public void run() {
			try {
			    int timeout = 0;
				// Three 100 ms sleeps make the delay. Interrupting itself after the third ends the
				// loop normally, while an interrupt from a fling or double tap during a sleep
				// lands in the catch and returns without showing the toolbar.
				while(!Thread.currentThread().isInterrupted()){
					Thread.sleep(100);
					timeout++;
					if(timeout == 3){
						show_toolbar();
						Thread.currentThread().interrupt();
					}
				}
			} catch(InterruptedException e){
				Log.i("touch","touch thread interrupted");
				e.printStackTrace();
				return;
			}
		}

	}
	GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener(){

		public boolean onDown(MotionEvent e) {
			Runnable mTimeout = new which_touch_event();
		    get_event_thread = new Thread(mTimeout);
		    get_event_thread.start();
		    // Returning true lets the GestureDetector go on to report a fling or double tap that
		    // follows this press.
		    return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			get_event_thread.interrupt();
		    try {
		    		    
                // A move of more than 250 px vertically is not a swipe. For example, start y 100
                // and end y 400 differ by 300, so it is ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		            return false;		            
		        // right to left swipe
		        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
	                   ((LiveViewActivity)LiveViewActivity.activity).SwipeHandler(1);
		        }
		        // Both tests use the same difference with opposite signs, so at most one fires.
		        // For example, x going from 500 to 300 gives 200 > 120, a right-to-left swipe that
		        // passes 1; moves of 120 px or less do neither.
		        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
		        	((LiveViewActivity)LiveViewActivity.activity).SwipeHandler(0);
		        }                         
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
		    return true;
		}

		public void onLongPress(MotionEvent e) {
			
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
			
		}

		public boolean onSingleTapUp(MotionEvent e) {
			
			return false;
		}
    	
    
    };
    GestureDetector.OnDoubleTapListener mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {

		public boolean onDoubleTap(MotionEvent e) {
			get_event_thread.interrupt();
			int displayX = (int) e.getX();
            int displayY = (int) e.getY();
            ((LiveViewActivity)LiveViewActivity.activity).DoubleTouch(displayX,displayY);
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
    	
    };
	public native int iBoxSystemReBlock();
	public native int iBoxSystemReActive();
	public native void iBoxDrawFrame();
	public native void iBoxVInit();
	public native void iBoxVResize(int width, int height);
	public void RenderingViewIsDraw(int draw)
	{	
		video_draw = draw;
	}
	
	public int is_draw_video()
	{	
		return video_draw;
	}

	public RenderingView (Context context){
		super(context);
		mContext = context;
		video_draw = 1;
		mRenderer = new MyRenderer(this);
		setRenderer(mRenderer);
		mGestureDetector = new GestureDetector(context,mGestureListener);
		mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);
	}
	public void show_toolbar (){
		((LiveViewActivity)LiveViewActivity.activity).set_toolbar();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent ev){
		return mGestureDetector.onTouchEvent(ev);
	}
}
