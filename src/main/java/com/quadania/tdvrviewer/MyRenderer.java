/*
 * Drives native drawing for a GL surface: surface creation and resizing call RenderingView's
 * iBoxVInit and iBoxVResize, and each frame asks is_draw_video whether to draw. When it answers 0,
 * the GL thread idles 100 ms and draws nothing. Otherwise the frame waits out the rest of a 33 ms
 * slot measured from the last draw.
 */
package com.quadania.tdvrviewer;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// forwards GL callbacks to the native calls of RenderingView, capped at about 30 frames per second
class MyRenderer implements GLSurfaceView.Renderer {

		RenderingView view;
			
		long start;
		long done;
		long diff;

		public MyRenderer(RenderingView view)
		{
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
			if(view.is_draw_video() == 0)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			    int pid = android.os.Process.myPid();
				Log.i("pid", "pid : "+pid);
			    System.out.println("skip video");
			}
			else
			{
				done = System.currentTimeMillis();
				diff = done -start;
				// Example: 20 ms since the last draw gives a 13 ms sleep; start begins at 0, so
				// the first frame does not wait.
				if(diff < 33)
				{
		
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
