/*
 * Drives SettingsActivity by clicking rows of its preference list. The tests check that changes
 * show in the controls, reach the stored preferences and are read by a newly built MainActivity.
 * Row constants follow the list order, and each click idles the main looper so that the click's
 * handlers finish before the asserts run.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.pr422.tuner.harmonica.MainActivityTest.prefs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	// Rows of the settings list, in the order of res/xml/prefs.xml.
	private static final int SENSITIVITY = 0, OVERBLOWS = 1, MULTI = 2, RESET = 3;

	/**
	 * Uses the row as both the position and the id of the click, then idles the main looper so the
	 * click's handlers finish before the caller checks state.
	 */
	private static void click(SettingsActivity settings, int row) {
		settings.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aChangeMadeInSettingsReachesMainActivity() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Overblows and multi start off, as the reset test shows, so one click on each turns them
		// on.
		click(controller.get(), OVERBLOWS);
		click(controller.get(), MULTI);
		assertTrue(controller.get().overblows.isChecked());
		// Pausing saves the settings before MainActivity is built to read them.
		controller.pause().stop();

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		HarmonicaView hv = main.get().findViewById(R.id.harmonicaView);
		assertTrue(hv.getShowOverBlows());
		assertTrue(hv.getMulti());
		main.pause();
	}

	/** Opens the sensitivity dialog, moves its seek bar and closes it with the given button. */
	private static void setSensitivity(SettingsActivity settings, int progress, int button) {
		click(settings, SENSITIVITY);
		// The seek bar is the second child of the dialog's LinearLayout, and the cast fails if
		// that layout changes.
		AlertDialog dialog = (AlertDialog) settings.sensitivity.getDialog();
		SeekBar seekBar = (SeekBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1);
		// The bar's progress is one less than the value: progress 499 is read back as sensitivity
		// 500.
		assertEquals(999, seekBar.getMax());
		seekBar.setProgress(progress);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sensitivityOkKeepsTheValueAndCancelLeavesIt() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		assertEquals(100, settings.sensitivity.getValue());
		setSensitivity(settings, 499, DialogInterface.BUTTON_POSITIVE);
		assertEquals(500, settings.sensitivity.getValue());
		// Cancel drops the moved bar, so progress 9 leaves the value at 500.
		setSensitivity(settings, 9, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(500, settings.sensitivity.getValue());
		// The stored value is checked only after the pause.
		controller.pause();
		assertEquals(500, prefs().getInt("sensitivity", -1));
	}

	@Test
	public void resetRestoresTheDefaults() {
		// Non-default values are stored first, so the reset has something to change.
		prefs().edit().putInt("sensitivity", 300).putBoolean("overblows", true).putBoolean("multi", true).commit();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		assertEquals(300, settings.sensitivity.getValue());
		assertTrue(settings.overblows.isChecked());
		// Reset restores sensitivity 100 and turns both switches off, in the controls and, after
		// the pause, in the stored preferences.
		click(settings, RESET);
		assertEquals(100, settings.sensitivity.getValue());
		assertFalse(settings.overblows.isChecked());
		assertFalse(settings.multi.isChecked());
		controller.pause();
		assertEquals(100, prefs().getInt("sensitivity", -1));
		assertFalse(prefs().getBoolean("overblows", true));
		assertFalse(prefs().getBoolean("multi", true));
	}
}
