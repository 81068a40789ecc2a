/*
 * Checks MainActivity under Robolectric. Each test starts the activity with start(), then drives
 * its buttons, menu items and dialogs. It reads back the shown texts, the values stored in
 * preferences and what the harmonica view drew. Dialogs are reached through ShadowDialog's latest
 * dialog, menu choices through AppHarness.selectMenuItem, and launched activities through the
 * shadow's next started intent. The controller field carries the started activity to the @After
 * method, which pauses it so the Tuner's threads end.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.pr422.tuner.harmonica.AppHarness.selectMenuItem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set only by start(); it stays null if a test never starts the activity, and pause() then
	 * does nothing.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity start() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views and Tuner exist when this returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * An activity that is already finishing is not paused, as in the no-microphone test after its
	 * dialog is closed.
	 */
	@After
	public void pause() {
		// Tuner's threads run until the activity pauses.
		if (controller != null && !controller.get().isFinishing())
			controller.pause();
	}

	/**
	 * Tests write key and position here before start() to choose what the activity loads, and read
	 * them back afterwards to see what a choice stored.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SettingsActivity.MY_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The cast fails with ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsHarmonicaKeyAndPositionAndRunsTuner() {
		MainActivity activity = start();
		assertNotNull(activity.findViewById(R.id.harmonicaView));
		assertEquals("C", text(activity, R.id.button_key_inner));
		assertEquals("1st\nC", text(activity, R.id.Button1));
		assertEquals("Settings", text(activity, R.id.button_settings));
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.tuner.audioRecord.getRecordingState());
		// The window flags are a bit set, so only the keep-screen-on bit is tested.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	private static void pickKey(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The key dialog must be showing before the click and gone after it, so picking a key also
		// closes the dialog.
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void keyFromButtonAndMenuTransposesAndIsStored() {
		MainActivity activity = start();
		activity.findViewById(R.id.button_key).performClick();
		pickKey(R.id.buttonD);
		assertEquals("D", text(activity, R.id.button_key_inner));
		assertEquals("1st\nD", text(activity, R.id.Button1));
		assertEquals("D4", activity.getHarmonica().getOut()[0].getSound().getName());
		// Keys are stored as their index in Key.allKeys, where D is 2.
		assertEquals(2, prefs().getInt("key", -1));
		// Storing the key must leave the default sensitivity, as no sensitivity is stored yet.
		assertEquals(100, ((HarmonicaView) activity.findViewById(R.id.harmonicaView)).getSensitivity(), 0);

		// The same dialog opens from the options menu as from the key button.
		selectMenuItem(activity, R.string.key);
		pickKey(R.id.buttonBb);
		assertEquals("B♭", text(activity, R.id.button_key_inner));
		assertEquals("Bb3", activity.getHarmonica().getOut()[0].getSound().getName());
		// B♭ is stored as 11 and not 10, because Key.allKeys lists B before B♭.
		assertEquals(11, prefs().getInt("key", -1));
	}

	private static ListView positionList() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The cast assumes the position dialog shows a list as its content view.
		return (ListView) shadowOf(dialog).getView();
	}

	@Test
	public void positionFromButtonAndMenuIsShownStoredAndColoured() {
		MainActivity activity = start();
		HarmonicaView hv = activity.findViewById(R.id.harmonicaView);
		activity.findViewById(R.id.Button1).performClick();
		ListView list = positionList();
		// Index 0 is "No position" and indexes 1 to 12 are the twelve positions, so 13 entries in
		// all.
		assertEquals(13, list.getCount());
		assertEquals("No position", list.getItemAtPosition(0).toString());
		assertEquals("2nd position (G)", list.getItemAtPosition(2).toString());
		// Item 2, the 2nd position, is stored as 1, so the stored value is the list index minus
		// one.
		list.performItemClick(null, 2, 2);
		assertEquals("2nd\nG", text(activity, R.id.Button1));
		assertEquals(1, prefs().getInt("position", -2));
		// rects() compares paints by identity, so this counts only rectangles drawn with the
		// view's own pScaleTone.
		assertTrue(new AppHarness.Drawn(hv).rects(hv.pScaleTone) > 0);

		selectMenuItem(activity, R.string.Position);
		positionList().performItemClick(null, 0, 0);
		assertEquals("Set position", text(activity, R.id.Button1));
		// "No position" at index 0 stores -1, and afterwards neither scale paint is used for any
		// rectangle.
		assertEquals(-1, prefs().getInt("position", -2));
		AppHarness.Drawn drawn = new AppHarness.Drawn(hv);
		assertEquals(0, drawn.rects(hv.pScaleTone) + drawn.rects(hv.pSoundsInScale));
	}

	@Test
	public void settingsButtonAndMenuOpenSettings() {
		MainActivity activity = start();
		activity.findViewById(R.id.button_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		selectMenuItem(activity, R.string.Settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noAdsOpensTheStorePageOfThePaidVersion() {
		MainActivity activity = start();
		selectMenuItem(activity, R.string.no_ads);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The intent uses the market: scheme with the package id of the paid app, not a web link.
		assertEquals("market://details?id=pl.pr422.tuner.harmonica.pro", intent.getDataString());
	}

	@Test
	public void storedKeyAndPositionComeBackAndRotationRestartsTuner() {
		// Key 9 is A, and position 2, the 3rd, is B in the key of A.
		prefs().edit().putInt("key", 9).putInt("position", 2).commit();
		MainActivity activity = start();
		assertEquals("A", text(activity, R.id.button_key_inner));
		assertEquals("3rd\nB", text(activity, R.id.Button1));
		// A pause and resume keeps the shown key.
		controller.pause().resume();
		assertEquals("A", text(activity, R.id.button_key_inner));

		Tuner before = activity.tuner;
		View viewBefore = activity.findViewById(R.id.harmonicaView);
		// The current configuration is copied so that only the orientation differs.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// After the change there must be a new Tuner and a new harmonica view, the Tuner recording
		// again, and the key and position still shown.
		assertNotSame(before, activity.tuner);
		assertNotSame(viewBefore, activity.findViewById(R.id.harmonicaView));
		assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.tuner.audioRecord.getRecordingState());
		assertEquals("A", text(activity, R.id.button_key_inner));
		assertEquals("3rd\nB", text(activity, R.id.Button1));
	}

	@Test
	public void storedKeyOutOfRangeFallsBackToC() {
		// The stored key 12 is one past the last of the twelve keys, 0 to 11, so start() shows C.
		prefs().edit().putInt("key", 12).commit();
		assertEquals("C", text(start(), R.id.button_key_inner));
	}

	/** A microphone that cannot be opened. */
	@Implements(AudioRecord.class)
	public static class ShadowMissingMicrophone {
		/**
		 * Robolectric uses this in place of AudioRecord's native setup only while the parameter
		 * list matches the one in the SDK the test runs on. Returning AudioRecord.ERROR leaves the
		 * recorder unusable.
		 */
		@Implementation
		protected int native_setup(Object recorder, Object attributes, int[] sampleRate, int channelMask,
				int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] session, Parcel attributionSource,
				long nativeRecordInJavaObj, int maxSharedAudioHistoryMs, int halInputFlags) {
			return AudioRecord.ERROR;
		}
	}

	@Test
	@Config(shadows = ShadowMissingMicrophone.class)
	public void noMicrophoneShowsErrorAndClosingItFinishes() {
		MainActivity activity = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("The microphone cannot be used.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper's pending work lets the dialog's click handling finish the
		// activity before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
