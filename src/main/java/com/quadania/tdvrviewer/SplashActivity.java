/*
 * Shows a full-screen splash image, finishes itself after 3000 ms, and applies a fade transition
 * when paused.
 */
package com.quadania.tdvrviewer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setImageResource(R.drawable.splash_image);
		setContentView(iv);
		// Created on the main thread, the handler runs there; the empty message only serves as a
		// 3000 ms delayed finish.
		new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				finish();
			}
		}.sendEmptyMessageDelayed(0, 3000);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
