/*
 * Robolectric tests drive the DVR list screen and its add and edit forms through the Ui helpers,
 * then check the saved database rows, toasts and alert texts. rows() flattens every stored row
 * into pipe-separated text, so each expectation spells out all eight columns in order. fill()
 * types the five form fields. Every test expects an empty database at its start, which is why the
 * first saved row always gets id 1.
 */
package com.quadania.tdvrviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The DVR list: add, edit, remove, clear all, login and activation alerts. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	/**
	 * Opens its own DB_Handler and closes both cursor and handler before returning, so each call
	 * reads the current table; returns "" when there are no rows.
	 */
	private static String rows() {
		DB_Handler db = DB_Handler.open(RuntimeEnvironment.getApplication());
		Cursor c = db.select_data();
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < 8; i++) {
				// Column order, as the expectations show, is id, name, address, port, auto-login
				// flag, login id, password and a last flag; the eighth column ends the line
				// instead of adding a separator.
				sb.append(c.getString(i)).append(i < 7 ? "|" : "\n");
			}
		}
		c.close();
		db.close();
		return sb.toString();
	}

	/**
	 * Overwrites all five fields every time, so a case that passes "" leaves that field blank and
	 * does not inherit text from the previous case.
	 */
	private static void fill(AddViewActivity add, String name, String ip, String port, String id, String pw) {
		Ui.type(add, R.id.EditText_dvrinfo, name);
		Ui.type(add, R.id.EditText_ip, ip);
		Ui.type(add, R.id.EditText_port, port);
		Ui.type(add, R.id.EditText_logid, id);
		Ui.type(add, R.id.EditText_logpw, pw);
	}

	@Test
	public void addDvrSavesTheRowAndTheListShowsItOnReturn() {
		ActivityController<MainActivity> main = Ui.list();
		Ui.tap(main.get(), "Add DVR");
		AddViewActivity add = Ui.next(main.get(), AddViewActivity.class).get();
		fill(add, "Office", "127.0.0.1", "9000", "admin", "1234");
		Ui.tap(add, "DONE");

		assertTrue(add.isFinishing());
		assertEquals("DVR saved", ShadowToast.getTextOfLatestToast());
		// The 1 after the port is the auto-login toggle, which the add form starts with switched
		// on.
		assertEquals("1|Office|127.0.0.1|9000|1|admin|1234|0\n", rows());
		// Stepping the list through stop and restart mimics coming back from the add screen, so
		// the row must appear when the list reloads.
		main.pause().stop().restart().start().resume();
		assertTrue(Ui.screen(main.get()).contains("Office\n127.0.0.1\n"));
	}

	@Test
	public void addDvrChecksItsFieldsAndTheToggle() {
		AddViewActivity add = openAdd();
		// Each case blanks or spoils one field, and the sixth entry is the expected alert. Blank
		// fields give the data warning, while a comma in the address or a host name gives the
		// address warning.
		String[][] cases = {
				{ "", "127.0.0.1", "9000", "admin", "1234", "Warning: Data is not vaild." },
				{ "Office", "", "9000", "admin", "1234", "Warning: Data is not vaild." },
				{ "Office", "127.0.0.1", "", "admin", "1234", "Warning: Data is not vaild." },
				{ "Office", "127,0.0.1", "9000", "admin", "1234", "Warning: Addr is not valid" },
				{ "Office", "localhost", "9000", "admin", "1234", "Warning: Addr is not valid" },
				{ "Office", "127.0.0.1", "9000", "", "1234", "Warning: Data is not vaild." },
				{ "Office", "127.0.0.1", "9000", "admin", "", "Warning: Data is not vaild." } };
		for (String[] c : cases) {
			fill(add, c[0], c[1], c[2], c[3], c[4]);
			Ui.tap(add, "DONE");
			// The message joins the five inputs so that a failing case can be identified by its
			// fields.
			assertEquals(c[0] + c[1] + c[2] + c[3] + c[4], c[5], Ui.dialogText());
			assertFalse(add.isFinishing());
		}
		assertEquals("", rows());

		ToggleButton toggle = (ToggleButton) add.findViewById(R.id.BUTTON_Toggle);
		EditText id = (EditText) add.findViewById(R.id.EditText_logid);
		// Switching the toggle off clears and disables the login id. The third click leaves it
		// off, so DONE then succeeds despite the blank password from the last case, and the row
		// stores 0 with both login fields empty.
		toggle.performClick();
		assertEquals("", id.getText().toString());
		assertFalse(id.isEnabled());
		toggle.performClick();
		assertTrue(id.isEnabled());
		toggle.performClick();
		Ui.tap(add, "DONE");
		assertTrue(add.isFinishing());
		assertEquals("1|Office|127.0.0.1|9000|0|||0\n", rows());
	}

	@Test
	public void cancelClearsTheFormAndCloses() {
		AddViewActivity add = openAdd();
		fill(add, "Office", "127.0.0.1", "9000", "admin", "1234");
		Ui.tap(add, "CANCEL");
		// CANCEL clears the form before it closes, and nothing is written to the database.
		assertEquals("", ((EditText) add.findViewById(R.id.EditText_dvrinfo)).getText().toString());
		assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals("", rows());
	}

	@Test
	public void editShowsTheChosenRowAndUpdatesIt() {
		Ui.saveDvr("Office", "127.0.0.1", "9000", "1", "admin", "1234");
		Ui.saveDvr("Shop", "10.1.2.3", "9001", "0", "", "");
		ActivityController<MainActivity> main = Ui.list();
		// Index 1 is the second row, Shop, whose auto-login was saved as 0, so the edit form opens
		// with the toggle off and the id field disabled.
		Ui.choose(main.get(), 1, "EDIT");
		EditViewActivity edit = Ui.next(main.get(), EditViewActivity.class).get();
		assertEquals("Shop", ((EditText) edit.findViewById(R.id.EditText_dvrinfo)).getText().toString());
		assertEquals("10.1.2.3", ((EditText) edit.findViewById(R.id.EditText_ip)).getText().toString());
		assertFalse(((ToggleButton) edit.findViewById(R.id.BUTTON_Toggle)).isChecked());
		assertFalse(edit.findViewById(R.id.EditText_logid).isEnabled());

		// This input has both a three-part address and, after the toggle is turned on, empty login
		// fields. Getting the data warning shows that the blank-field check runs before the
		// address check.
		Ui.type(edit, R.id.EditText_ip, "10.1.2");
		edit.findViewById(R.id.BUTTON_Toggle).performClick();
		Ui.tap(edit, "DONE");
		assertEquals("Warning: Data is not vaild.", Ui.dialogText());
		Ui.type(edit, R.id.EditText_logid, "guest");
		Ui.type(edit, R.id.EditText_logpw, "guest");
		Ui.type(edit, R.id.EditText_ip, "10,1.2.3");
		Ui.tap(edit, "DONE");
		assertEquals("Warning: Addr is not vaild.", Ui.dialogText());
		Ui.type(edit, R.id.EditText_ip, "10.1.2.4");
		Ui.tap(edit, "DONE");
		assertTrue(edit.isFinishing());
		assertEquals("Update DB", ShadowToast.getTextOfLatestToast());
		// Only the second row changes: it keeps id 2 and now has auto-login 1 and the new
		// credentials.
		assertEquals("1|Office|127.0.0.1|9000|1|admin|1234|0\n2|Shop|10.1.2.4|9001|1|guest|guest|0\n", rows());
	}

	@Test
	public void removeAndClearAllEmptyTheListAndIdsStartAgain() {
		Ui.saveDvr("Office", "127.0.0.1", "9000", "1", "admin", "1234");
		Ui.saveDvr("Shop", "10.1.2.3", "9001", "0", "", "");
		Ui.saveDvr("Home", "10.1.2.4", "9002", "0", "", "");
		ActivityController<MainActivity> main = Ui.list();
		// Removing index 1 leaves Office and Home; the screen text lists the bar buttons, each
		// row's name and address, then the app title.
		Ui.choose(main.get(), 1, "REMOVE");
		assertEquals("Clear All\nLIST\nAdd DVR\nOffice\n127.0.0.1\nHome\n10.1.2.4\nTDVRViewer\n", Ui.screen(main.get()));

		Ui.tap(main.get(), "Clear All");
		assertEquals("Warning: Do you want to delete all item?", Ui.dialogText());
		// Confirming the dialog empties the list, and the next saved row gets id 1, so clearing
		// all restarts the id sequence.
		Ui.ok(Ui.dialog());
		assertEquals("Clear All\nLIST\nAdd DVR\nTDVRViewer\n", Ui.screen(main.get()));
		Ui.saveDvr("Office", "127.0.0.1", "9000", "1", "admin", "1234");
		assertTrue(rows().startsWith("1|Office"));

		// Removing the only row through REMOVE also restarts ids at 1.
		Ui.choose(Ui.list().get(), 0, "REMOVE");
		Ui.saveDvr("Shop", "10.1.2.3", "9001", "0", "", "");
		assertTrue(rows().startsWith("1|Shop"));
	}

	@Test
	public void liveWithoutAutoLoginAsksForBothFields() {
		Ui.saveDvr("Shop", "10.1.2.3", "9001", "0", "", "");
		ActivityController<MainActivity> main = Ui.list();
		Ui.choose(main.get(), 0, "LIVE");
		AlertDialog login = Ui.dialog();
		assertEquals("LOGIN", shadowOf(login).getTitle());
		((EditText) login.findViewById(R.id.CUSTOM_LoginView_ID)).setText("admin");
		// With the password left empty, the LOGIN dialog reports an alert and no activity is
		// started.
		Ui.ok(login);
		assertEquals("Warning: Incorrect Information", Ui.dialogText());
		assertEquals(null, shadowOf(main.get()).getNextStartedActivity());

		Ui.choose(main.get(), 0, "LIVE");
		login = Ui.dialog();
		((EditText) login.findViewById(R.id.CUSTOM_LoginView_ID)).setText("admin");
		((EditText) login.findViewById(R.id.CUSTOM_LoginView_PW)).setText("1234");
		Ui.ok(login);
		assertEquals(LiveViewActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		// The credentials typed in the dialog are what MainActivity passes on, together with the
		// row's address and port, not the empty ones stored in the row.
		assertEquals("10.1.2.3:9001 admin/1234", MainActivity.get_param_ipaddr() + ":" + MainActivity.get_param_port()
				+ " " + MainActivity.get_param_logid() + "/" + MainActivity.get_param_logpw());
	}

	@Test
	public void anActivationErrorShowsItsAlertOnceWhenTheListComesBack() {
		String[] alerts = { "VERSION ERROR: ACTIVE FAIL: Version Error",
				"LOGIN ERROR: ACTIVE FAIL: User No Authority", "LOGIN ERROR: ACTIVE FAIL: Login User Over",
				"LOGIN ERROR: ACTIVE FAIL: Login User MisMatch", "LOGIN ERROR: ACTIVE FAIL: Unknown User",
				"SYSTEM ERROR: ACTIVE FAIL: Wrong System info", "SYSTEM ERROR: ACTIVE FAIL: Command Failed",
				"CONNECT FAIL: Connect fail: Check IP Addr or Port Number" };
		ActivityController<MainActivity> main = Ui.list();
		// Codes -1 to -8 map to alerts[-code - 1], so -1 is index 0 and -8 is index 7. After the
		// first resume shows the alert, the second resume shows nothing, so each code produces its
		// alert once.
		for (int code = -1; code >= -8; code--) {
			MainActivity.Callback_return(code);
			main.pause().resume();
			assertEquals(alerts[-code - 1], Ui.dialogText());
			Ui.dialog().dismiss();
			main.pause().resume();
			assertFalse(Ui.dialog().isShowing());
		}
	}

	private static AddViewActivity openAdd() {
		ActivityController<MainActivity> main = Ui.list();
		Ui.tap(main.get(), "Add DVR");
		return Ui.next(main.get(), AddViewActivity.class).get();
	}
}
