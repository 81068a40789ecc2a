package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioRecord;

/** What the tests share: a microphone that plays a tone, the drawn screen and the options menu. */
final class AppHarness {

	private AppHarness() {
	}

	/** Feeds a sine tone at Tuner's 8000 Hz sample rate, as fast as a microphone gives it. */
	static void playTone(final double hz) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++, sample++)
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * sample / 8000));
				return size;
			}
		});
	}

	/** Waits until the running Tuner has found the tone. */
	private static void awaitFrequency(MainActivity activity, double hz) throws InterruptedException {
		for (int i = 0; i < 100 && Math.abs(activity.tuner.getFrequency() - hz) > 4; i++)
			Thread.sleep(50);
		assertTrue("tuner heard " + activity.tuner.getFrequency(), Math.abs(activity.tuner.getFrequency() - hz) <= 4);
	}

	/** Runs MainActivity on a tone until the Tuner finds it, and returns what the harmonica view drew. */
	static Drawn drawnFor(double hz) throws InterruptedException {
		playTone(hz);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			awaitFrequency(controller.get(), hz);
			return new Drawn((HarmonicaView) controller.get().findViewById(R.id.harmonicaView));
		} finally {
			// Tuner's threads run until the activity pauses.
			controller.pause();
		}
	}

	/** Picks the options menu item with this title, as the action bar does. */
	static void selectMenuItem(MainActivity activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)));
	}

	/** What a view drew: its texts and the paints of its rectangles. */
	static final class Drawn {
		final HarmonicaView view;
		final List<String> texts = new ArrayList<String>();
		final List<Paint> rectPaints = new ArrayList<Paint>();

		Drawn(HarmonicaView view) {
			this.view = view;
			Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
				}

				@Override
				public void drawRect(float l, float t, float r, float b, Paint paint) {
					rectPaints.add(paint);
				}
			};
			view.draw(canvas);
		}

		/** The needle box's text, drawn first. */
		String needle() {
			return texts.get(0);
		}

		int rects(Paint paint) {
			int n = 0;
			for (Paint p : rectPaints)
				if (p == paint)
					n++;
			return n;
		}
	}
}
