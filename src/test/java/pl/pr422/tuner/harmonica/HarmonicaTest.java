/*
 * Unit tests of the harmonica model that run without the activity: moving a Harmonica to a new
 * key, finding the key that each position plays in, and checking which sounds a blues scale holds.
 * Each test builds its own objects, so the tests share no state and can run in any order.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HarmonicaTest {

	@Test
	public void setKeyMovesEveryHoleFromC() {
		// The harmonica starts in D, so the checks show that setKey lays out every hole from the C
		// layout and does not step from the current key.
		Harmonica harmonica = new Harmonica(Key.D);
		harmonica.setKey(Key.A);
		assertEquals(Key.A, harmonica.getKey());
		// Keys from G upward sit below C: A puts hole 1's blow at A3 (C4 minus 3 semitones), and G
		// puts it at G3. F#, checked below, goes up six semitones to F#4.
		assertEquals("A3", harmonica.getOut()[0].getSound().getName());
		assertEquals("A4", harmonica.getOut()[3].getSound().getName());
		assertEquals("F#4", harmonica.getIn()[2].getBends()[1].getName());
		// Index 6 is hole 7's draw. Overblows and overdraws are read from getOvers(), kept apart
		// from the bends.
		assertEquals("Bb5", harmonica.getIn()[6].getOvers()[0].getName());
		harmonica.setKey(Key.G);
		assertEquals("G3", harmonica.getOut()[0].getSound().getName());
		harmonica.setKey(Key.Fs);
		assertEquals("F#4", harmonica.getOut()[0].getSound().getName());
	}

	@Test
	public void eachPositionIsAFifthAboveTheLast() {
		// Each position adds 7 semitones, taken mod 12. For C at position 11, 11 × 7 = 77 and 77
		// mod 12 = 5, which gives F. For Bb (10) at position 6, 10 + 42 = 52 and 52 mod 12 = 4,
		// which gives E.
		assertEquals(Key.C, HarmonicaPosition.getScaleKey(Key.C, 0));
		assertEquals(Key.G, HarmonicaPosition.getScaleKey(Key.C, 1));
		assertEquals(Key.D, HarmonicaPosition.getScaleKey(Key.C, 2));
		assertEquals(Key.F, HarmonicaPosition.getScaleKey(Key.C, 11));
		assertEquals(Key.D, HarmonicaPosition.getScaleKey(Key.G, 1));
		assertEquals(Key.E, HarmonicaPosition.getScaleKey(Key.A, 1));
		assertEquals(Key.E, HarmonicaPosition.getScaleKey(Key.Bb, 6));
	}

	@Test
	public void theBluesScaleHoldsItsNotesInEveryOctave() {
		// The one-argument getScale of C holds Eb and F# but not E or A, in every octave. G blues
		// is that same set moved up 7 semitones.
		HarmonicaScale c = HarmonicaScale.getScale(Key.C);
		assertTrue(c.isInTonation(new Sound("Eb4")));
		assertTrue(c.isInTonation(new Sound("F#6")));
		assertFalse(c.isInTonation(new Sound("E5")));
		assertFalse(c.isInTonation(new Sound("A5")));
		HarmonicaScale g = HarmonicaScale.getScale(Key.G, HarmonicaScale.ScaleType.SCALE_BLUES);
		assertTrue(g.isInTonation(new Sound("C#5")));
		assertTrue(g.isInTonation(new Sound("Bb3")));
		assertFalse(g.isInTonation(new Sound("Eb5")));
	}
}
