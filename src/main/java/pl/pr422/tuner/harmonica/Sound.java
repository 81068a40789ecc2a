/*
 * Models a musical note on an equal-tempered table of integer frequencies from C0 to B7 and
 * converts between note names and hertz. A static block fills a name-to-frequency map and its
 * reverse from twelve per-note octave arrays. A sorted list of the same 96 values drives the
 * nearest-note search. Each instance holds a frequency, a quarter-tone range around it and a
 * display name. The constructors and transpose recompute the range and the name together, so the
 * three stay consistent.
 */
package pl.pr422.tuner.harmonica;

import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class Sound {
	
	/**
	 * Musical frequencies from C0 to B7
	 */
	private static final int[] C = { 16, 33, 65, 131, 262, 523, 1046, 2093 };
	private static final int[] CIS = { 17, 35, 69, 139, 277, 554, 1109, 2217 };
	private static final int[] D = { 18, 37, 73, 147, 294, 587, 1175, 2349 };
	private static final int[] DIS = { 19, 39, 78, 155, 311, 622, 1244, 2489 };
	private static final int[] E = { 21, 41, 82, 165, 330, 659, 1319, 2637 };
	private static final int[] F = { 22, 44, 87, 175, 349, 698, 1397, 2794 };
	private static final int[] FIS = { 23, 46, 92, 185, 370, 740, 1480, 2960 };
	private static final int[] G = { 24, 49, 98, 196, 392, 784, 1568, 3136 };
	private static final int[] GIS = { 26, 52, 104, 208, 415, 831, 1661, 3322 };
	private static final int[] A = { 27, 55, 110, 220, 440, 880, 1760, 3520 };
	private static final int[] AIS = { 29, 58, 116, 233, 466, 932, 1865, 3729 };
	private static final int[] B = { 31, 62, 123, 247, 494, 988, 1975, 3951 };
	/**
	 * Holds the same 96 values as the per-note arrays in ascending order; getName scans it
	 * linearly for the closest entry.
	 */
	private static final int[] all = { 16, 17, 18, 19, 21, 22, 23, 24, 26, 27,
			29, 31, 33, 35, 37, 39, 41, 44, 46, 49, 52, 55, 58, 62, 65, 69, 73,
			78, 82, 87, 92, 98, 104, 110, 116, 123, 131, 139, 147, 155, 165,
			175, 185, 196, 208, 220, 233, 247, 262, 277, 294, 311, 330, 349,
			370, 392, 415, 440, 466, 494, 523, 554, 587, 622, 659, 698, 740,
			784, 831, 880, 932, 988, 1046, 1109, 1175, 1244, 1319, 1397, 1480,
			1568, 1661, 1760, 1865, 1975, 2093, 2217, 2349, 2489, 2637, 2794,
			2960, 3136, 3322, 3520, 3729, 3951 };

	/**
	 * map name => frequency
	 */
	private static Map<String, Integer> toFreq = new HashMap<String, Integer>();

	/**
	 * SparseArray frequency => name
	 */
	private static SparseArray<String> toName = new SparseArray<String>(); // tworzy
																			// pusta
																			// tablice
																			// asocjacyjna

	/**
	 * Filling the map with pair frequency-name
	 */
	static {
		// Octaves 0 to 7 index each note array. A name joins the note letter with the octave
		// digit, using sharps for C and F and flats otherwise; for example, Bb4 maps to 466.
		for (int i = 0; i < 8; i++) {
			toFreq.put("C" + Integer.toString(i), C[i]);
			toFreq.put("C#" + Integer.toString(i), CIS[i]);
			toFreq.put("D" + Integer.toString(i), D[i]);
			toFreq.put("Eb" + Integer.toString(i), DIS[i]);
			toFreq.put("E" + Integer.toString(i), E[i]);
			toFreq.put("F" + Integer.toString(i), F[i]);
			toFreq.put("F#" + Integer.toString(i), FIS[i]);
			toFreq.put("G" + Integer.toString(i), G[i]);
			toFreq.put("Ab" + Integer.toString(i), GIS[i]);
			toFreq.put("A" + Integer.toString(i), A[i]);
			toFreq.put("Bb" + Integer.toString(i), AIS[i]);
			toFreq.put("B" + Integer.toString(i), B[i]);

			toName.put(C[i], "C" + Integer.toString(i));
			toName.put(CIS[i], "C#" + Integer.toString(i));
			toName.put(D[i], "D" + Integer.toString(i));
			toName.put(DIS[i], "Eb" + Integer.toString(i));
			toName.put(E[i], "E" + Integer.toString(i));
			toName.put(F[i], "F" + Integer.toString(i));
			toName.put(FIS[i], "F#" + Integer.toString(i));
			toName.put(G[i], "G" + Integer.toString(i));
			toName.put(GIS[i], "Ab" + Integer.toString(i));
			toName.put(A[i], "A" + Integer.toString(i));
			toName.put(AIS[i], "Bb" + Integer.toString(i));
			toName.put(B[i], "B" + Integer.toString(i));
		}
	}

	private float myFrequency;
	private SoundRange mySoundRange;
	/**
	 * Boxed and unset until setPlayed is called, so getPlayed returns null before then.
	 */
	private Boolean played;
	String fname;

	/**
	 * Sound constructor
	 * 
	 * @param name
	 *            name of this Sound
	 */
	public Sound(String name) {
		myFrequency = getFrequency(name);
		// The range spans a quarter tone each way, 2^(±1/24); for A4 at 440 Hz it runs from about
		// 427.5 to 452.9 Hz.
		mySoundRange = new SoundRange(
				(float) (myFrequency * Math.pow(2, -(1d / 24))),
				(float) (myFrequency * Math.pow(2, (1d / 24))));
		refreshFName();
	}

	/**
	 * Sound constructor
	 * 
	 * @param frequency
	 *            frequency of this Sound
	 */
	public Sound(float frequency) {
		myFrequency = frequency;
		mySoundRange = new SoundRange(
				(float) (myFrequency * Math.pow(2, -(1d / 24))),
				(float) (myFrequency * Math.pow(2, (1d / 24))));
		refreshFName();
	}

	/**
	 * Returns error in Hertz
	 * 
	 * @return difference in Hz between this frequency and nearest frequency of
	 *         tempered scale
	 */
	public float getErrorInHz() {
		// Truncates the frequency before the lookup and subtracts the nearest table entry; for
		// example, 445.7 gives A4 at 440 and an error of 5.7.
		return myFrequency - getFrequency(getName((int) myFrequency));
	}

	/**
	 * Returns nearest name in tempered scale for given frequency
	 * 
	 * @param frequency
	 *            Frequency for which nearest name should be returned
	 * @return name + octave
	 */
	public static String getName(int frequency) {
		// A tie keeps the lower entry because only a strictly smaller distance replaces the best.
		// For example, 450 Hz is 10 from 440 and 16 from 466, so A4 results.
		int i_best = 0;
		for (int i = 0, min = all[all.length - 1]; i < all.length; i++) { // pomocnicza
																			// zmienna
																			// min
																			// powstała
																			// w
																			// petli
																			// for
			if (min > Math.abs(frequency - all[i])) {
				min = Math.abs(frequency - all[i]);
				i_best = i;
			}
		}
		return toName.get(all[i_best]);
	}

	/**
	 * Returns frequency assigned to given name
	 * 
	 * @param name
	 *            Name for which frequency should be found
	 * @return Frequency in Hz
	 */
	public static int getFrequency(String name) {
		Integer frequency = toFreq.get(name);
		if (frequency == null)
			Log.e("null", name);
		return frequency.intValue();
	}

	/**
	 * Returns name of this sound
	 */
	public String getName() {
		return Sound.getName((int) myFrequency);
	}

	/**
	 * Returns frequency of this sound
	 */
	public float getFrequency() {
		return myFrequency;
	}

	public String toString() {
		return getName();
	}

	public Sound transpose(int halfTones) {
		// Changes this sound and returns it; two half tones up from 440 Hz gives about 493.9 Hz,
		// which is named B4.
		myFrequency *= Math.pow(2, halfTones / 12f);
		mySoundRange = new SoundRange(
				(float) (myFrequency * Math.pow(2, -(1d / 24))),
				(float) (myFrequency * Math.pow(2, (1d / 24))));
		refreshFName();
		return this;
	}

	public Boolean getPlayed() {
		return played;
	}

	public void setPlayed(Boolean played) {
		this.played = played;
	}

	/**
	 * Builds the same quarter-tone range as the constructors directly from a note name, without
	 * creating a Sound.
	 */
	static SoundRange getSoundRange(String name) {
		return new SoundRange(
				(float) (getFrequency(name) * Math.pow(2, -(1d / 24))),
				(float) (getFrequency(name) * Math.pow(2, (1d / 24))));
	}

	public SoundRange getSoundRange() {
		return mySoundRange;
	}

	public Key getKey() {
		Key k;
		String name = getName();
		// Every name from getName has at least two characters because an octave digit is appended,
		// so charAt(1) is in range. D and G names have no accidental variant here.
		switch (name.charAt(0)) {
		case 'A':
			if (name.charAt(1) == 'b')
				k = Key.Ab;
			else
				k = Key.A;
			break;
		case 'B':
			if (name.charAt(1) == 'b')
				k = Key.Bb;
			else
				k = Key.B;
			break;
		case 'C':
			if (name.charAt(1) == '#')
				k = Key.Cs;
			else
				k = Key.C;
			break;
		case 'D':
			k = Key.D;
			break;
		case 'E':
			if (name.charAt(1) == 'b')
				k = Key.Eb;
			else
				k = Key.E;
			break;
		case 'F':
			if (name.charAt(1) == '#')
				k = Key.Fs;
			else
				k = Key.F;
			break;
		case 'G':
			k = Key.G;
			break;

		default:
			k = Key.C;
			break;
		}
		return k;
	}

	public String getFormatedName() {
		return fname;
	}

	private void refreshFName() {
		StringBuilder name = new StringBuilder(getName().replace("#", "♯")
				.replace("b", "♭"));
		// Drops the trailing octave digit, which is a single character for octaves 0 to 7, so Bb4
		// becomes B♭. Only lowercase b is replaced, so the note letter B is kept.
		name.delete(name.length() - 1, name.length());
		fname = name.toString();
	}

	/**
	 * Holds a pair of final bounds in hertz, which other classes read directly through its package
	 * fields.
	 */
	static class SoundRange {
		final float minimumFrequency;
		final float maximumFrequency;

		public SoundRange(float min, float max) {
			minimumFrequency = min;
			maximumFrequency = max;
		}

	}

}
