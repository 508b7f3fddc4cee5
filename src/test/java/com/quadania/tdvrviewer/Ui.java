package com.quadania.tdvrviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user's hands and eyes do on a screen. */
final class Ui {
	private Ui() {
	}

	/** The texts of a screen's visible views, in order, one a line. */
	static String screen(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				sb.append(screen(list.getAdapter().getView(i, null, list)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(screen(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String screen(Activity a) {
		return screen(a.getWindow().getDecorView());
	}

	/** The visible view that shows this text. */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void tap(Activity a, String text) {
		TextView v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + screen(a));
		}
		v.performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until what the background threads post makes this true. */
	static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Taps the positive button of a dialog. */
	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String dialogText() {
		return shadowOf(dialog()).getTitle() + ": " + shadowOf(dialog()).getMessage();
	}

	/** Saves a DVR row as the add screen does. */
	static void saveDvr(String name, String ip, String port, String autologin, String id, String pw) {
		DB_Handler db = DB_Handler.open(RuntimeEnvironment.getApplication());
		db.insert(name, ip, port, autologin, id, pw, "0");
		db.close();
	}

	/** The list screen, with the splash that it starts taken off the queue. */
	static ActivityController<MainActivity> list() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(main.get()).getNextStartedActivity();
		return main;
	}

	/** Taps the row of the list at this position and picks an item of the Selection dialog. */
	static void choose(MainActivity main, int position, String item) {
		ListView list = (ListView) main.findViewById(R.id.LAYOUT_Listview);
		shadowOf(list).performItemClick(position);
		idle();
		String[] items = { "LIVE", "EDIT", "REMOVE" };
		shadowOf(dialog()).clickOnItem(java.util.Arrays.asList(items).indexOf(item));
		idle();
	}

	/** The activity that the given one started last, built and shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}
}
