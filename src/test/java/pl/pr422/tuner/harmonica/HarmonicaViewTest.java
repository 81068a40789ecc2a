/*
 * Checks what HarmonicaView draws while a tone plays under different preferences, and how the view
 * scales a level into a row. The first two tests run the whole activity through
 * AppHarness.drawnFor and count rectangles by the view's own Paint objects. The last test lays out
 * a bare view with no activity.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.pr422.tuner.harmonica.AppHarness.drawnFor;
import static pl.pr422.tuner.harmonica.MainActivityTest.prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HarmonicaViewTest {

	@Test
	public void multiDrawsABarForEverySound() throws InterruptedException {
		// The preference is written before the activity is built, so it is already in place when
		// MainActivity starts.
		prefs().edit().putBoolean("multi", true).commit();
		AppHarness.Drawn drawn = drawnFor(440);
		// A blow and a draw bar for each of the 10 holes, though only A4 sounds.
		assertEquals(20, drawn.rects(drawn.view.pNormal));
	}

	@Test
	public void overblowsAreDrawnAndDetectedOnlyWhenOn() throws InterruptedException {
		// 932 Hz is B♭5, hole 6's overblow on a C harmonica.
		AppHarness.Drawn off = drawnFor(932);
		// With overblows off, the needle names some note other than Bb5, and neither overblow
		// paint draws a rectangle.
		assertFalse(off.needle(), off.needle().contains("Bb5"));
		assertEquals(0, off.rects(off.view.pOversGray) + off.rects(off.view.pOversInScale));

		// The preference stays in place for the second drawnFor call in this test.
		prefs().edit().putBoolean("overblows", true).commit();
		AppHarness.Drawn on = drawnFor(932);
		assertTrue(on.needle(), on.needle().contains(", Bb5, "));
		assertTrue(on.rects(on.view.pOversGray) + on.rects(on.view.pOversInScale) > 0);
	}

	@Test
	public void levelsAreScaledBySensitivitySquaredAndKeptWithinARow() {
		HarmonicaView view = new HarmonicaView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 640, 400);
		// 640 x 400 makes a row 50 pixels high.
		view.setSensitivity(500);
		// At sensitivity 500 in a 50-pixel row, 100 fills half the row, 19 rounds down to nothing
		// and 1000 is capped at the full row.
		assertEquals(25, view.normalizeValue(100));
		assertEquals(0, view.normalizeValue(19));
		assertEquals(50, view.normalizeValue(1000));
		view.setSensitivity(4000);
		assertEquals(40, view.normalizeValue(40));
	}
}
