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
		assertEquals("A4", Sound.getName(452));
		assertEquals("Bb4", Sound.getName(454));
		// A tie keeps the lower note.
		assertEquals("A4", Sound.getName(453));
		assertEquals("E6", Sound.getName(1318));
		assertEquals("C0", Sound.getName(0));
		assertEquals("B7", Sound.getName(5000));
	}

	@Test
	public void theNoteTableIsInTune() {
		assertEquals(440, Sound.getFrequency("A4"));
		assertEquals(1319, Sound.getFrequency("E6"));
		assertEquals(277, Sound.getFrequency("C#4"));
		assertEquals(466, Sound.getFrequency("Bb4"));
		// Every note lies within a quarter tone of equal temperament around A4.
		String[] names = { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" };
		for (int octave = 1; octave < 8; octave++)
			for (int n = 0; n < 12; n++) {
				double tempered = 440 * Math.pow(2, octave - 4 + (n - 9) / 12.0);
				int table = Sound.getFrequency(names[n] + octave);
				assertEquals(names[n] + octave, tempered, table, tempered * (Math.pow(2, 1 / 24.0) - 1));
			}
	}

	@Test
	public void transposeMovesTheSoundItsRangeAndItsName() {
		Sound sound = new Sound("A4").transpose(12);
		assertEquals(880, sound.getFrequency(), 0.01);
		assertEquals("A5", sound.getName());
		assertEquals(880 * Math.pow(2, -1 / 24.0), sound.getSoundRange().minimumFrequency, 0.01);
		sound.transpose(-11);
		assertEquals("Bb4", sound.getName());
		assertEquals("B♭", sound.getFormatedName());
		assertEquals(Key.Bb, sound.getKey());
	}

	@Test
	public void theKeyAndFormattedNameFollowTheSpelling() {
		String[] names = { "C4", "C#4", "D4", "Eb4", "E4", "F4", "F#4", "G4", "Ab4", "A4", "B4", "Bb4" };
		String[] formatted = { "C", "C♯", "D", "E♭", "E", "F", "F♯", "G", "A♭", "A", "B", "B♭" };
		for (int i = 0; i < 12; i++) {
			Sound sound = new Sound(names[i]);
			assertEquals(names[i], Key.allKeys[i], sound.getKey());
			assertEquals(formatted[i], sound.getFormatedName());
		}
	}
}
