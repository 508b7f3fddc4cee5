/*
 * Robolectric tests open a DVR's live view from the list and check channel titles, status texts,
 * toolbars, touch gestures, PTZ controls and the push setting. live() saves a row, taps LIVE and,
 * when auto-login is off, fills the LOGIN dialog, then lets the main looper run. The other helpers
 * read the on-screen-display layouts or send raw MotionEvents to the video view. Calls into the
 * viewer library are checked through the log lines that logs() collects under the "decodingviewer"
 * tag.
 */
package com.quadania.tdvrviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Live view through the decodingviewer stand-in and its DVR (stubs/decodingviewer/dvr.conf). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/** LIVE on the first row, through the LOGIN dialog where it has no auto-login. */
	static ActivityController<LiveViewActivity> live(String autologin, String id, String pw) {
		// The id and password are stored in the row only with auto-login "1"; with "0" they are
		// blank there and typed into the dialog instead.
		Ui.saveDvr("Office", "127.0.0.1", "9000", autologin, autologin.equals("1") ? id : "", autologin.equals("1") ? pw : "");
		ActivityController<MainActivity> main = Ui.list();
		Ui.choose(main.get(), 0, "LIVE");
		if (autologin.equals("0")) {
			AlertDialog login = Ui.dialog();
			((EditText) login.findViewById(R.id.CUSTOM_LoginView_ID)).setText(id);
			((EditText) login.findViewById(R.id.CUSTOM_LoginView_PW)).setText(pw);
			Ui.ok(login);
		}
		ActivityController<LiveViewActivity> live = Ui.next(main.get(), LiveViewActivity.class);
		// Runs the queued main-thread work so the live view has processed its start before callers
		// inspect it.
		Ui.idle();
		return live;
	}

	/**
	 * Casts every child to TextView, so the layout must hold only text views. Matching texts are
	 * joined with single spaces and trimmed, giving "CH01 CH02" for two titles; an empty prefix
	 * keeps every text.
	 */
	static String texts(ViewGroup layout, String prefix) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			String text = ((TextView) layout.getChildAt(i)).getText().toString();
			if (text.startsWith(prefix)) {
				sb.append(text).append(' ');
			}
		}
		return sb.toString().trim();
	}

	static String titles(LiveViewActivity live) {
		return texts((ViewGroup) live.findViewById(R.id.LIVEVIEW_OSD_LAYOUT), "CH");
	}

	static String status(LiveViewActivity live) {
		return texts((ViewGroup) live.findViewById(R.id.LIVEVIEW_OSD_STATUS_LAYOUT), "");
	}

	/**
	 * Zero-pads to two digits to match the on-screen titles, for example channels(1, 4) gives
	 * "CH01 CH02 CH03 CH04"; from greater than to gives "".
	 */
	static String channels(int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int ch = from; ch <= to; ch++) {
			sb.append(String.format("CH%02d ", ch));
		}
		return sb.toString().trim();
	}

	/**
	 * Takes the first child of the activity's content view as the video surface that receives the
	 * gestures.
	 */
	static View video(android.app.Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * All events of one gesture share the same down time, while the event time is taken fresh for
	 * each call.
	 */
	static void touch(View v, long down, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Sends down, a move to the midpoint and up, 10 ms apart, at a fixed height of 200. A fromX
	 * larger than toX is a right-to-left swipe, which the tests use to go to the next page.
	 */
	static void swipe(View v, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		touch(v, down, MotionEvent.ACTION_DOWN, fromX, 200);
		SystemClock.sleep(10);
		touch(v, down, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
		SystemClock.sleep(10);
		touch(v, down, MotionEvent.ACTION_UP, toX, 200);
		Ui.idle();
	}

	/**
	 * Sends two separate down-up pairs, each with its own down time and 50 ms apart, so they count
	 * as a double tap on the same point.
	 */
	static void doubleTap(View v, float x, float y) {
		for (int i = 0; i < 2; i++) {
			long down = SystemClock.uptimeMillis();
			touch(v, down, MotionEvent.ACTION_DOWN, x, y);
			touch(v, down, MotionEvent.ACTION_UP, x, y);
			SystemClock.sleep(50);
		}
		Ui.idle();
	}

	/**
	 * Keeps the finger down for 400 ms of wall-clock time before lifting, which the tests treat as
	 * a touch-and-hold.
	 */
	static void hold(View v) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		touch(v, down, MotionEvent.ACTION_DOWN, 100, 100);
		Thread.sleep(400);
		touch(v, down, MotionEvent.ACTION_UP, 100, 100);
		Ui.idle();
	}

	static String logs() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("decodingviewer")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Finds the button by its text anywhere in the window. Its text colour shows the push state:
	 * white when off, yellow when on.
	 */
	static int color(LiveViewActivity live, String button) {
		return Ui.find(live.getWindow().getDecorView(), button).getCurrentTextColor();
	}

	@Test
	public void autoLoginOpensLiveWithTitlesTimeStatusAndToolbars() throws Exception {
		LiveViewActivity live = live("1", "admin", "1234").get();
		// Ui.until keeps checking, because the status texts arrive after the live view starts.
		Ui.until(() -> status(live).equals("VIDEO LOSS BLOCKED VIDEO LOSS"));
		assertEquals(channels(1, 16), titles(live));
		Ui.until(() -> LiveViewActivity.osd.time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Ui.screen(live).contains("LIST\nLAYOUT\nNOTIFICATION\nSEARCH\n"));
		assertEquals(Color.WHITE, color(live, "NOTIFICATION"));
	}

	@Test
	public void theLoginDialogOpensLiveAndOtherUsersSeeHiddenChannels() throws Exception {
		// the first row, which LIVE opens, has push on
		DB_Handler db = DB_Handler.open(RuntimeEnvironment.getApplication());
		// Inserted before live() saves Office, so this row is the first one and LIVE opens it
		// through the LOGIN dialog as guest.
		db.insert("Home", "127.0.0.1", "9000", "0", "", "", "1");
		db.close();
		LiveViewActivity live = live("0", "guest", "guest").get();
		// The guest login adds a HIDDEN status to the ones the admin sees, while all 16 titles
		// still show.
		Ui.until(() -> status(live).equals("VIDEO LOSS HIDDEN BLOCKED VIDEO LOSS"));
		assertEquals(channels(1, 16), titles(live));
		assertEquals(Color.YELLOW, color(live, "NOTIFICATION"));
	}

	@Test
	public void aWrongAddressPortOrAccountClosesLiveAndTheListSaysWhy() {
		String connect = "CONNECT FAIL: Connect fail: Check IP Addr or Port Number";
		// The rows have a wrong address, a wrong port and a wrong password. The first two fail to
		// connect, and the third reaches the DVR but fails activation.
		String[][] rows = { { "127.0.0.2", "9000", "admin", "1234", connect },
				{ "127.0.0.1", "9001", "admin", "1234", connect },
				{ "127.0.0.1", "9000", "admin", "4321", "LOGIN ERROR: ACTIVE FAIL: Login User MisMatch" } };
		for (String[] row : rows) {
			Ui.saveDvr("Office", row[0], row[1], "1", row[2], row[3]);
		}
		ActivityController<MainActivity> main = Ui.list();
		for (int i = 0; i < rows.length; i++) {
			Ui.choose(main.get(), i, "LIVE");
			Intent intent = shadowOf(main.get()).getNextStartedActivity();
			// Building the live view from the captured intent is enough for it to finish during
			// create when the connection or login fails.
			assertTrue(Robolectric.buildActivity(LiveViewActivity.class, intent).create().get().isFinishing());
			// Returning to the list is what shows the alert for the stored failure code.
			main.pause().stop().restart().start().resume();
			assertEquals(rows[i][4], Ui.dialogText());
		}
	}

	@Test
	public void theLayoutButtonRotatesTheLayout() {
		LiveViewActivity live = live("1", "admin", "1234").get();
		// Starting from the 16-channel layout, four taps go through 1, 4, 9 and 16 channels, so
		// the cycle wraps back to 16.
		String[] expected = { channels(1, 1), channels(1, 4), channels(1, 9), channels(1, 16) };
		for (String titles : expected) {
			Ui.tap(live, "LAYOUT");
			assertEquals(titles, titles(live));
		}
	}

	@Test
	public void swipesTurnThePages() {
		LiveViewActivity live = live("1", "admin", "1234").get();
		// Two taps go from 16 to 1 and then to 4 channels. Each right-to-left swipe moves one page
		// of 4: after 5-8 come 9-12, then 13-16, and a further swipe stays on the last page
		// without wrapping.
		Ui.tap(live, "LAYOUT");
		Ui.tap(live, "LAYOUT");
		swipe(video(live), 300, 100);
		assertEquals(channels(5, 8), titles(live));
		swipe(video(live), 300, 100);
		swipe(video(live), 300, 100);
		swipe(video(live), 300, 100);
		assertEquals(channels(13, 16), titles(live));
		swipe(video(live), 100, 300);
		assertEquals(channels(9, 12), titles(live));
	}

	@Test
	public void aDoubleTapShowsTheChannelAloneAndAnotherGoesBack() {
		LiveViewActivity live = live("1", "admin", "1234").get();
		Ui.tap(live, "LAYOUT");
		Ui.tap(live, "LAYOUT");
		// In the 4-channel layout this point falls on the second tile, so a double tap shows CH02
		// alone, and another one restores the page it came from.
		doubleTap(video(live), 250, 100);
		assertEquals(channels(2, 2), titles(live));
		doubleTap(video(live), 250, 100);
		assertEquals(channels(1, 4), titles(live));
	}

	@Test
	public void touchAndHoldHidesAndShowsTheToolbarsAndMovesTheTime() throws Exception {
		LiveViewActivity live = live("1", "admin", "1234").get();
		// The first hold hides both toolbars and drops the time's bottom margin from 100 to 10;
		// the second hold restores them.
		hold(video(live));
		assertEquals(View.INVISIBLE, live.findViewById(R.id.LIVEVIEW_ToolBar_TOP).getVisibility());
		assertEquals(View.INVISIBLE, live.findViewById(R.id.LIVEVIEW_ToolBar_BOTTOM).getVisibility());
		assertEquals(10, ((RelativeLayout.LayoutParams) LiveViewActivity.osd.time.getLayoutParams()).bottomMargin);
		hold(video(live));
		assertEquals(View.VISIBLE, live.findViewById(R.id.LIVEVIEW_ToolBar_TOP).getVisibility());
		assertEquals(100, ((RelativeLayout.LayoutParams) LiveViewActivity.osd.time.getLayoutParams()).bottomMargin);
	}

	@Test
	public void ptzControlsMoveTheCameraOfAPtzChannel() throws Exception {
		LiveViewActivity live = live("1", "admin", "1234").get();
		Ui.tap(live, "LAYOUT");
		// In the single-channel layout the PTZ button starts invisible; it is tapped only after a
		// hold has toggled the toolbars.
		assertEquals(View.INVISIBLE, PTZManager.ptz_btn.getVisibility());
		hold(video(live));
		Ui.tap(live, "PTZ");
		assertEquals(View.VISIBLE, PTZManager.ptzView.getVisibility());
		ShadowLog.clear();
		int[] controls = { R.id.PTZ_DIRECTION_UP, R.id.PTZ_DIRECTION_DOWN, R.id.PTZ_DIRECTION_LEFT,
				R.id.PTZ_DIRECTION_RIGHT, R.id.PTZ_ZOOM_IN, R.id.PTZ_ZOOM_OUT, R.id.PTZ_FOCUS_NEAR,
				R.id.PTZ_FOCUS_REAR, R.id.PTZ_PRESET_1, R.id.PTZ_PRESET_4 };
		// Each control gets a down and then an up. Direction, zoom and focus controls log a start
		// and a stop, while a preset logs one line.
		for (int id : controls) {
			View control = live.findViewById(id);
			long down = SystemClock.uptimeMillis();
			touch(control, down, MotionEvent.ACTION_DOWN, 5, 5);
			touch(control, down, MotionEvent.ACTION_UP, 5, 5);
		}
		assertEquals("CH01 PTZ tilt up start\nCH01 PTZ tilt stop\nCH01 PTZ tilt down start\nCH01 PTZ tilt stop\n"
				+ "CH01 PTZ pan left start\nCH01 PTZ pan stop\nCH01 PTZ pan right start\nCH01 PTZ pan stop\n"
				+ "CH01 PTZ zoom in start\nCH01 PTZ zoom stop\nCH01 PTZ zoom out start\nCH01 PTZ zoom stop\n"
				+ "CH01 PTZ focus near start\nCH01 PTZ focus stop\nCH01 PTZ focus far start\nCH01 PTZ focus stop\n"
				+ "CH01 PTZ go to preset 1\nCH01 PTZ go to preset 4\n", logs());

		// EXIT hides the PTZ panel and brings the top toolbar back.
		Ui.tap(live, "EXIT");
		assertEquals(View.INVISIBLE, PTZManager.ptzView.getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LIVEVIEW_ToolBar_TOP).getVisibility());

		hold(video(live));
		Ui.tap(live, "PTZ");
		// A swipe while PTZ is open moves to CH02 and tears the panel down: ptzView becomes null
		// and the EXIT button is gone, and a hold brings the toolbars back afterwards.
		swipe(video(live), 300, 100);
		assertEquals(channels(2, 2), titles(live));
		assertNull(PTZManager.ptzView);
		assertNull(Ui.find(live.getWindow().getDecorView(), "EXIT"));
		hold(video(live));
		assertEquals(View.VISIBLE, live.findViewById(R.id.LIVEVIEW_ToolBar_TOP).getVisibility());
	}

	@Test
	public void theNotificationButtonTurnsPushOnAndOff() {
		LiveViewActivity live = live("1", "admin", "1234").get();
		ShadowLog.clear();
		// Each tap toggles push, shows a dialog, changes the button colour and logs the change
		// with the registration id held by MainActivity.
		Ui.tap(live, "NOTIFICATION");
		assertEquals("Notification ON: Will be received notification, Whenever Event happens", Ui.dialogText());
		assertEquals(Color.YELLOW, color(live, "NOTIFICATION"));
		Ui.tap(live, "NOTIFICATION");
		assertEquals("Notification OFF: Notification is turned off", Ui.dialogText());
		assertEquals(Color.WHITE, color(live, "NOTIFICATION"));
		String id = MainActivity.get_param_gcm_regID();
		assertEquals("push messages on for " + id + "\npush messages off for " + id + "\n", logs());
	}

	@Test
	public void theListButtonAndLeavingTheScreenStopLive() {
		LiveViewActivity live = live("1", "admin", "1234").get();
		// LIST finishes the live view, and the library log ends with the start followed by the
		// stop.
		Ui.tap(live, "LIST");
		assertTrue(live.isFinishing());
		assertTrue(logs().endsWith("live started\nlive stopped\n"));

		ActivityController<MainActivity> main = Ui.list();
		Ui.choose(main.get(), 0, "LIVE");
		ActivityController<LiveViewActivity> again = Ui.next(main.get(), LiveViewActivity.class);
		// Pausing a live view also finishes it and stops live in the same way.
		again.pause();
		assertTrue(again.get().isFinishing());
		assertTrue(logs().endsWith("live started\nlive stopped\n"));
	}
}
