/*
 * Binds to the native library decodingviewer. iBoxPTZInit logs and then calls the native init,
 * while ptz_dispaly_from_JNI only logs the channel it receives.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.util.Log;

public class iBoxPTZControl {

	static {
		// Loaded in a static block so the native method is bound before any instance can call it.
		System.loadLibrary("decodingviewer");
	}
	
	Context mContext;
	
	public iBoxPTZControl(Context context) {
		mContext = context;
	}

	public void iBoxPTZInit() {
		Log.i("msg", "iBoxPTZInit");
       iBoxPTZControlInit();
	}
	
	public void ptz_dispaly_from_JNI(int ch){
		Log.i("msg", "ptz display from jni: " + ch);
	}
	
	public native void iBoxPTZControlInit();
}
