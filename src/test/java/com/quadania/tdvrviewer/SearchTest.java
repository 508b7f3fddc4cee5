/*
 * Robolectric tests open the search screen from a live view and cover choosing a start point
 * (First, Last or GOTO), landscape playback, the playback buttons, paging the channel grid and
 * leaving playback. FIRST and LAST are the record range the viewer library reports. searchScreen()
 * goes list, then live, then SEARCH, and play() picks a start type and taps PLAY. Playback time is
 * read from the static SearchViewActivity.osd and checked with Ui.until, because it changes as
 * playback runs.
 */
package com.quadania.tdvrviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Search and playback of recorded video through the decodingviewer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static final String FIRST = "2026-12-01 08:00:00";
	static final String LAST = "2026-12-15 18:30:00";

	static ActivityController<SearchViewActivity> searchScreen() {
		ActivityController<LiveViewActivity> live = LiveTest.live("1", "admin", "1234");
		Ui.tap(live.get(), "SEARCH");
		// The live view is paused as leaving it would be, which LiveTest shows also finishes it,
		// before the started search activity is taken.
		live.pause();
		return Ui.next(live.get(), SearchViewActivity.class);
	}

	static SearchViewActivity search() {
		return searchScreen().get();
	}

	static String time() {
		return SearchViewActivity.osd.time.getText().toString();
	}

	static String text(SearchViewActivity search, int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}

	@Test
	public void searchShowsTheRecordedRangeAndWantsAType() {
		SearchViewActivity search = search();
		assertEquals(FIRST, text(search, R.id.search_textview_firstTM));
		assertEquals(LAST, text(search, R.id.search_textview_lastTM));
		// The GOTO time starts at the last recorded time.
		assertEquals(LAST, text(search, R.id.search_textview_gotoTM));
		Ui.tap(search, "PLAY");
		// PLAY without a chosen start type only shows a toast.
		assertEquals("Select Search Type", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstAndPlayPlaysFromTheFirstRecordInLandscape() throws Exception {
		SearchViewActivity search = search();
		search.findViewById(R.id.SearchView_FirstLayout).performClick();
		Ui.tap(search, "PLAY");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, search.getRequestedOrientation());
		assertEquals(LiveTest.channels(1, 16), LiveTest.texts(search.osd_layout, "CH"));
		// Playback from First advances the shown time one second at a time from FIRST.
		Ui.until(() -> time().equals("2026-12-01 08:00:01"));
		Ui.until(() -> time().equals("2026-12-01 08:00:02"));
		assertTrue(Ui.screen(search).contains("LIST\nLIVE\nSEARCH\n<<\n|<\nPAUSE\n>|\n>>\nLAYOUT\n"));
	}

	static SearchViewActivity play(int type) {
		SearchViewActivity search = search();
		search.findViewById(type).performClick();
		Ui.tap(search, "PLAY");
		return search;
	}

	/**
	 * month is 1-based here while DatePicker months are 0-based, so 12 becomes 11. The date dialog
	 * is confirmed first, then the time dialog that follows it.
	 */
	static void pick(int year, int month, int day, int hour, int minute) {
		AlertDialog date = Ui.dialog();
		assertEquals("Choose Date", shadowOf(date).getTitle());
		Time_Dialog.dp.updateDate(year, month - 1, day);
		Ui.ok(date);
		AlertDialog time = Ui.dialog();
		assertEquals("Choose Time", shadowOf(time).getTitle());
		Time_Dialog.tp.setCurrentHour(hour);
		Time_Dialog.tp.setCurrentMinute(minute);
		Ui.ok(time);
	}

	@Test
	public void gotoPicksADateAndTimeWithinTheRecordsAndPlaysFromThere() throws Exception {
		ActivityController<SearchViewActivity> screen = searchScreen();
		screen.get().findViewById(R.id.SearchView_GOTOLayout).performClick();
		Ui.idle();
		DatePicker dp = Time_Dialog.dp;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The picker only offers days within the recorded range.
		assertEquals("2026-12-01", day.format(dp.getMinDate()));
		assertEquals("2026-12-15", day.format(dp.getMaxDate()));
		// dark mode turned on while the date picker shows builds the screen and the picker again
		Configuration night = new Configuration(screen.get().getResources().getConfiguration());
		night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
		// The configuration change rebuilds the activity, so the search screen is fetched again
		// afterwards instead of reusing the old instance.
		screen.configurationChange(night);
		Ui.idle();
		SearchViewActivity search = screen.get();
		// A time later than LAST on its last day is rejected with a warning, and the GOTO text
		// keeps its old value.
		pick(2026, 12, 15, 20, 0);
		assertEquals("Warning: User selection time has exceed Record time", Ui.dialogText());
		assertEquals(LAST, text(search, R.id.search_textview_gotoTM));

		search.findViewById(R.id.SearchView_FirstLayout).performClick();
		search.findViewById(R.id.SearchView_GOTOLayout).performClick();
		Ui.idle();
		pick(2026, 12, 10, 9, 15);
		// The chosen minute is shown with zero seconds, and PLAY then starts from that time.
		assertEquals("2026-12-10 09:15:00", text(search, R.id.search_textview_gotoTM));
		Ui.tap(search, "PLAY");
		Ui.until(() -> time().equals("2026-12-10 09:15:01"));
	}

	/** Lets a time update already under way land, then checks that the time stands still. */
	static String pausedTime() throws InterruptedException {
		// The first wait lets an update already in progress finish; the second wait checks that no
		// further update arrives.
		Thread.sleep(600);
		Ui.idle();
		String paused = time();
		Thread.sleep(600);
		Ui.idle();
		assertEquals(paused, time());
		return paused;
	}

	@Test
	public void playbackControlsMoveThePlaybackTimeAndTheGrid() throws Exception {
		SearchViewActivity search = play(R.id.SearchView_FirstLayout);
		ShadowLog.clear();
		// Three fast-forward taps double the speed each time, to x2, x4 and x8, as the log
		// confirms.
		Ui.tap(search, ">>");
		Ui.tap(search, ">>");
		Ui.tap(search, ">>");
		Ui.until(() -> time().compareTo("2026-12-01 08:00:20") >= 0);
		Ui.tap(search, "PAUSE");
		String paused = pausedTime();
		Ui.tap(search, "|<");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// |< steps back one second from the paused time, computed by parsing it and subtracting
		// 1000 ms, so a time ending in :25 is expected to end in :24.
		String back = format.format(format.parse(paused).getTime() - 1000);
		Ui.until(() -> time().equals(back));
		Ui.tap(search, "<<");
		Ui.until(() -> time().compareTo(back) < 0 && !time().equals(back));
		Ui.tap(search, "PLAY");
		assertEquals("PAUSE", text(search, R.id.SEARCHVIEW_Button_play));
		Ui.tap(search, ">|");
		// The speed stays at x8 through pause and step back; << switches to x-2, PLAY resets it to
		// x1, and >| steps forward at x1.
		assertEquals("playback fast forward x2\nplayback fast forward x4\nplayback fast forward x8\n"
				+ "playback pause x8\nplayback step back x8\nplayback fast backward x-2\nplayback play x1\n"
				+ "playback step forward x1\n", LiveTest.logs());

		// One LAYOUT tap from the 16-channel grid gives a single channel. A swipe goes to CH02,
		// and two swipes back stay on CH01 without wrapping.
		Ui.tap(search, "LAYOUT");
		assertEquals(LiveTest.channels(1, 1), LiveTest.texts(search.osd_layout, "CH"));
		LiveTest.swipe(LiveTest.video(search), 300, 100);
		assertEquals(LiveTest.channels(2, 2), LiveTest.texts(search.osd_layout, "CH"));
		LiveTest.swipe(LiveTest.video(search), 100, 300);
		LiveTest.swipe(LiveTest.video(search), 100, 300);
		assertEquals(LiveTest.channels(1, 1), LiveTest.texts(search.osd_layout, "CH"));
		// The next tap gives the 4-channel grid, where double taps behave as they do in the live
		// view.
		Ui.tap(search, "LAYOUT");
		LiveTest.doubleTap(LiveTest.video(search), 250, 100);
		assertEquals(LiveTest.channels(2, 2), LiveTest.texts(search.osd_layout, "CH"));
		LiveTest.doubleTap(LiveTest.video(search), 250, 100);
		assertEquals(LiveTest.channels(1, 4), LiveTest.texts(search.osd_layout, "CH"));
	}

	@Test
	public void playingToEitherEndOfTheRecordsStopsAndShowsPlayAgain() throws Exception {
		SearchViewActivity search = play(R.id.SearchView_LastLayout);
		// Playback from Last runs to the end of the records, after which the button shows PLAY
		// again, an alert appears and the time stays at LAST.
		Ui.until(() -> text(search, R.id.SEARCHVIEW_Button_play).equals("PLAY"));
		Ui.until(() -> Ui.dialog() != null && Ui.dialogText().equals("Error: Reach the Recorded Last Time"));
		assertEquals(LAST, time());
		// SEARCH leaves playback for the start-point panel, so a new start can be chosen on the
		// same screen.
		Ui.tap(search, "SEARCH");
		search.findViewById(R.id.SearchView_FirstLayout).performClick();
		Ui.tap(search, "PLAY");
		Ui.until(() -> time().compareTo(FIRST) > 0);
		Ui.tap(search, "PAUSE");
		assertEquals("PLAY", text(search, R.id.SEARCHVIEW_Button_play));
		pausedTime();

		SearchViewActivity back = play(R.id.SearchView_FirstLayout);
		// Playing backward from First hits the start of the records, which ends playback with an
		// alert and leaves the time at FIRST.
		Ui.tap(back, "<<");
		Ui.until(() -> text(back, R.id.SEARCHVIEW_Button_play).equals("PLAY"));
		Ui.until(() -> Ui.dialogText().equals("Error: NULL"));
		assertEquals(FIRST, time());
	}

	@Test
	public void searchListAndLiveButtonsLeavePlayback() throws Exception {
		SearchViewActivity search = play(R.id.SearchView_FirstLayout);
		Ui.tap(search, "SEARCH");
		// Returning to search restores portrait orientation and the panel listing First, Last and
		// GOTO.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, search.getRequestedOrientation());
		assertTrue(Ui.screen(search).contains("First\n" + FIRST + "\nLast\n" + LAST + "\nGOTO\n"));
		Ui.tap(search, "LIVE");
		assertTrue(search.isFinishing());
		// Leaving for LIVE finishes the screen and ends the OSD update thread within a second, and
		// the newly started live view stays open.
		search.thread_osd_update.join(1000);
		assertFalse(search.thread_osd_update.isAlive());
		assertFalse(Ui.next(search, LiveViewActivity.class).get().isFinishing());

		search = play(R.id.SearchView_LastLayout);
		Ui.tap(search, "LIVE");
		assertTrue(search.isFinishing());
		assertFalse(Ui.next(search, LiveViewActivity.class).get().isFinishing());

		search = play(R.id.SearchView_FirstLayout);
		// LIST finishes playback without starting another screen, and the library logs that the
		// search ended.
		Ui.tap(search, "LIST");
		assertTrue(search.isFinishing());
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		assertTrue(LiveTest.logs().endsWith("search ended\n"));
	}

	@Test
	public void aFailedSearchActivationClosesSearchAndTheListSaysWhy() {
		// The stored password does not match the DVR's account, so activation fails.
		Ui.saveDvr("Office", "127.0.0.1", "9000", "1", "admin", "4321");
		ActivityController<MainActivity> main = Ui.list();
		Ui.choose(main.get(), 0, "LIVE");
		Intent live = shadowOf(main.get()).getNextStartedActivity();
		Robolectric.buildActivity(LiveViewActivity.class, live).create();
		// This pause and resume shows the live view's failure alert, so the alert checked at the
		// end comes from the search screen's own failed activation.
		main.pause().resume();
		// Built without an intent, the search screen still tries to activate and finishes during
		// create when that fails.
		SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class).create().get();
		assertTrue(search.isFinishing());
		main.pause().resume();
		assertEquals("LOGIN ERROR: ACTIVE FAIL: Login User MisMatch", Ui.dialogText());
	}
}
