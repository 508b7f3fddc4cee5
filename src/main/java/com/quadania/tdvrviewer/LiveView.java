/*
 * Loads the native decodingviewer library. The constructor runs the native startup in order: init,
 * set connection parameters read from MainActivity, activate, then start video. If init fails,
 * nothing else runs and active stays 0. isSuccess returns 1 only when activation succeeded.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.util.Log;

class LiveView {
	int active = 0;
	Context mContext;

	static {
		System.loadLibrary("decodingviewer");
	}

	public LiveView(Context context) {
		this.mContext = context;

		// ibox init
		int ret = iBoxSystemInit();
		if (ret < 0) {
			Log.w("msg", "iBoxSystemInit Failed");
		} else {
			Log.i("msg", "iBoxSystemInit Success");

			// set param
			String ip = MainActivity.get_param_ipaddr();
			int port = MainActivity.get_param_port();
			String id = MainActivity.get_param_logid();
			String pw = MainActivity.get_param_logpw();
			String apiKey = MainActivity.get_param_gcm_apiKey();
			String regID = MainActivity.get_param_gcm_regID();
			String noti_active = MainActivity.get_param_gcm_active();
			iBoxSystemSetParam(ip, port, id, pw, apiKey, regID, noti_active);

			// ibox active
			int result = iBoxSystemActive();
			if (result < 0) {
				// ibox active failed.
				int err = iBoxGetActiveErr();
				Log.i("active", "active err: " + err);
				MainActivity.Callback_return(err);
				LiveViewActivity.activity.finish();

			} else {
				// ibox active success & start video.
				active = 1;
				iBoxSystemStart();
			}
		}
	}

	public int isSuccess() {
		return active;
	}

	public native int iBoxSystemInit();

	public native void iBoxSystemSetParam(String ip, int port, String id,
			String pw, String apiKey, String regID, String noti_active);

	public native int iBoxSystemActive();

	public native void iBoxSystemStart();

	public native int iBoxGetActiveErr();
}
