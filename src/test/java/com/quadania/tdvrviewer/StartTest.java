/*
 * Seeds two DVR rows in the app database, launches whatever activity the manifest marks as
 * launcher, and prints the texts of its first screen. It then checks that this launcher is
 * MainActivity listing both rows with a Settings menu item, and that it started SplashActivity,
 * which finishes by itself.
 */
package com.quadania.tdvrviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does, from the activity that the manifest names, and prints what
 * its first screen holds. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheListBehindTheSplash() throws Exception {
		// Rows go in before the launch so that the list built at setup shows them.
		DB_Handler db = DB_Handler.open(RuntimeEnvironment.getApplication());
		db.insert("Office", "127.0.0.1", "9000", "1", "admin", "1234", "0");
		db.insert("Shop", "10.1.2.3", "9001", "0", "", "", "0");
		db.close();

		// Resolving the launcher from the manifest, not naming MainActivity, makes the check below
		// fail if the manifest's launcher changes.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quadania.tdvrviewer");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<? extends Activity> main = Robolectric.buildActivity(launcher, launch).setup();
		String first = Ui.screen(main.get().getWindow().getDecorView());
		System.out.println("== " + launcher.getSimpleName() + " ==\n" + first);

		assertEquals(MainActivity.class, launcher);
		// Ui.screen walks the view tree depth first, so each row's name precedes its address and
		// the title comes last.
		assertEquals("Clear All\nLIST\nAdd DVR\nOffice\n127.0.0.1\nShop\n10.1.2.3\nTDVRViewer\n", first);
		Menu menu = new RoboMenu(main.get());
		assertTrue(main.get().onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());

		// MainActivity starts the splash itself; this takes that intent off the started-activity
		// queue.
		Intent splash = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// The splash stays open after 2900 ms but is finishing after 100 ms more, pinning its
		// close between 2900 and 3000 ms of main-looper time.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertFalse(shown.isFinishing());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(shown.isFinishing());
	}
}
