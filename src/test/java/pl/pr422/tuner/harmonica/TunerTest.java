/*
 * Tests Tuner end to end and in isolation. End-to-end tests play a sine tone through AppHarness,
 * start MainActivity and read the needle text the harmonica view draws. The other tests build a
 * Tuner directly, fill its real and imag arrays or its levels array, and check the transform, the
 * peak search and the level sum.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.pr422.tuner.harmonica.AppHarness.drawnFor;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TunerTest {

	private ActivityController<MainActivity> controller;

	@After
	public void pause() {
		// Only silenceShowsNoSound sets controller; pausing it stops the Tuner's threads.
		if (controller != null)
			controller.pause();
	}

	private static int percent(String needle) {
		// The text between the last ", " and the final "%" is parsed, so "441 Hz, A4, 3%" gives 3
		// and a minus sign is kept.
		return Integer.parseInt(needle.substring(needle.lastIndexOf(", ") + 2, needle.length() - 1));
	}

	@Test
	public void aPlayedNoteIsNamedWithItsFrequencyAndOffset() throws InterruptedException {
		assertEquals("441 Hz, A4, 3%", drawnFor(440).needle());
	}

	@Test
	public void silenceShowsNoSound() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("No sound", new AppHarness.Drawn((HarmonicaView) controller.get().findViewById(R.id.harmonicaView)).needle());
	}

	@Test
	public void anInTuneE6ReadsNearCentre() throws InterruptedException {
		String needle = drawnFor(1318.5).needle();
		assertTrue(needle, needle.contains(", E6, "));
		assertTrue(needle, Math.abs(percent(needle)) <= 5);
	}

	@Test
	public void theRecorderWaitsWhileTheSamplesAreTransformed() throws InterruptedException {
		AppHarness.playTone(440);
		final CountDownLatch transformed = new CountDownLatch(1);
		final boolean[] overwritten = new boolean[1];
		// playTone sleeps size / 8 ms per read, so this 600 ms delay spans more than one new 256
		// ms block. The samples must still be unchanged afterwards, so the recorder must not write
		// into real during the transform.
		Tuner tuner = new Tuner() {
			@Override
			public void fft() {
				// A slow transform: the microphone gives its next block, 256 ms on, meanwhile.
				float[] samples = real.clone();
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					return;
				}
				overwritten[0] = !Arrays.equals(samples, real);
				// The latch is released before super.fft() so the test can stop waiting as soon as
				// the check is done.
				transformed.countDown();
				super.fft();
			}
		};
		assertTrue(tuner.start());
		try {
			assertTrue(transformed.await(5, TimeUnit.SECONDS));
			assertFalse(overwritten[0]);
		} finally {
			tuner.stop();
		}
	}

	/**
	 * A whole number of cycles over the buffer puts all of the tone's energy into bin cycles and
	 * its mirror, with no spill into the bins around them.
	 */
	private static Tuner tunerWithTone(int cycles) {
		Tuner tuner = new Tuner();
		for (int i = 0; i < tuner.real.length; i++) {
			tuner.real[i] = (float) Math.sin(2 * Math.PI * cycles * i / tuner.real.length);
			tuner.imag[i] = 0;
		}
		return tuner;
	}

	@Test
	public void fftPutsAToneInItsBinAndItsMirror() {
		Tuner tuner = tunerWithTone(113);
		tuner.fft();
		int n = tuner.real.length;
		for (int i = 0; i < n; i++) {
			double magnitude = Math.hypot(tuner.real[i], tuner.imag[i]);
			if (i == 113 || i == n - 113)
				assertEquals(n / 2, magnitude, 0.5);
			else
				assertEquals("bin " + i, 0, magnitude, 0.5);
		}
	}

	@Test
	public void peakAndLevelReadTheirRangeOfBins() {
		Tuner tuner = new Tuner();
		// A4's range, 427.5 to 452.9 Hz, ends before bin 115; bins 108 and 115 lie outside.
		Sound.SoundRange a4 = new Sound("A4").getSoundRange();
		tuner.levels[108] = 50;
		tuner.levels[112] = 3;
		tuner.levels[113] = 5;
		tuner.levels[115] = 70;
		// Bin 113, the larger level inside A4's range, reads 441 Hz. The 50 and 70 in bins 108 and
		// 115 are ignored.
		assertEquals(441, tuner.findMax(a4), 0);
		// The level sums only the bins in the range: 3 + 5 = 8.
		assertEquals(8, tuner.getLevel(a4), 0);
		tuner.levels[112] = 5;
		// When bins 112 and 113 both hold 5, the lower bin wins and 437 Hz is returned.
		assertEquals(437, tuner.findMax(a4), 0);
		assertEquals(11, Tuner.log2(2048));
	}
}
