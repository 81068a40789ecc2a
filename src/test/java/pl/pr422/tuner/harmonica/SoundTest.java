/*
 * Checks Sound's note table. A frequency is named by its nearest note, clamped to C0 and B7, and
 * every note name round-trips through its table frequency. Transposing moves frequency, range and
 * name together, and each spelling maps to its key and formatted name.
 */
package pl.pr422.tuner.harmonica;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void aFrequencyIsNamedByTheNearestNote() {
		assertEquals("A4", Sound.getName(440));
		// 452 and 454 lie on either side of 453, halfway between A4 at 440 and Bb4 near 466.
		assertEquals("A4", Sound.getName(452));
		assertEquals("Bb4", Sound.getName(454));
		// A tie keeps the lower note.
		assertEquals("A4", Sound.getName(453));
		// Frequencies below C0 or above B7 are named by the end notes.
		assertEquals("C0", Sound.getName(0));
		assertEquals("B7", Sound.getName(5000));
	}

	@Test
	public void eachNoteIsFoundByItsNameAndItsFrequency() {
		assertEquals(440, Sound.getFrequency("A4"));
		assertEquals(1319, Sound.getFrequency("E6"));
		String[] names = { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" };
		for (int octave = 0; octave < 8; octave++)
			for (int note = 0; note < 12; note++) {
				String name = names[note] + octave;
				assertEquals(name, Sound.getName(Sound.getFrequency(name)));
				// Each table value lies within 1 Hz of its equal-tempered pitch, A4 = 440 Hz.
				assertEquals(name, 440 * Math.pow(2, (octave * 12 + note - 57) / 12.0), Sound.getFrequency(name), 1);
			}
	}

	@Test
	public void transposeMovesTheSoundItsRangeAndItsName() {
		Sound sound = new Sound("A4").transpose(12);
		assertEquals(880, sound.getFrequency(), 0.01);
		assertEquals("A5", sound.getName());
		assertEquals(880 * Math.pow(2, -1 / 24.0), sound.getSoundRange().minimumFrequency, 0.01);
		// transpose changes the sound itself: 12 up then 11 down leaves it one semitone above A4,
		// which is Bb4.
		sound.transpose(-11);
		assertEquals("Bb4", sound.getName());
	}

	@Test
	public void theKeyAndFormattedNameFollowTheSpelling() {
		// B4 comes before Bb4 here to follow the order of Key.allKeys.
		String[] names = { "C4", "C#4", "D4", "Eb4", "E4", "F4", "F#4", "G4", "Ab4", "A4", "B4", "Bb4" };
		String[] formatted = { "C", "C♯", "D", "E♭", "E", "F", "F♯", "G", "A♭", "A", "B", "B♭" };
		for (int i = 0; i < 12; i++) {
			Sound sound = new Sound(names[i]);
			assertEquals(names[i], Key.allKeys[i], sound.getKey());
			assertEquals(formatted[i], sound.getFormatedName());
		}
	}
}
