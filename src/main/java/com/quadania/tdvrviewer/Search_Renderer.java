/*
 * GL renderer that hands surface setup, resize and drawing to the SearchRenderingView's methods.
 * While is_draw_video returns 0, each frame sleeps 100 ms and draws nothing; otherwise frame
 * starts are spaced at least 33 ms apart, about 30 per second.
 */
package com.quadania.tdvrviewer;

import android.opengl.GLSurfaceView;
import android.os.Process;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class Search_Renderer implements GLSurfaceView.Renderer {
	
	SearchRenderingView view;
	long start, done, diff;
	
	public Search_Renderer(SearchRenderingView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		view.iBoxVInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		view.iBoxVResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(view.is_draw_video() == 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("pid", "pid : " + Process.myPid());
			System.out.println("skip video");
		} else {
			done = System.currentTimeMillis();
		    diff = done - start;
		    // start is taken before the previous draw, so draw time counts: if 20 ms have passed,
		    // it sleeps 13; the first frame has start 0 and never sleeps.
		    if(diff < 33) {
		    	try {
					Thread.sleep(33 - diff);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }
		    start = System.currentTimeMillis();
			view.iBoxDrawFrame();
		}
	}
	
}
