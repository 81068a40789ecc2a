/*
 * Precomputes, for each of the twelve harmonica keys, the key that a given playing position leads
 * to, and answers lookups through getScaleKey. Twelve instances are built once in the static block
 * and indexed like Key.allKeys.
 */
package pl.pr422.tuner.harmonica;

public class HarmonicaPosition {
	
	private static HarmonicaPosition[] positions = new HarmonicaPosition[12];

	static {
		// Slot i is built for allKeys[i]; getScaleKey finds it again through toInt, which relies
		// on allKeys[i].toInt() equalling i.
		for (int i=0; i<Key.allKeys.length; i++) {
			positions[i] = new HarmonicaPosition(Key.allKeys[i]);
		}
	}

	private Sound[] posSounds;
	
	private HarmonicaPosition(Key key) {
		int offset = 0;
		posSounds= new Sound[12];
		// Written in C, each entry is a fifth above the one before it (C, G, D, ...), so index n
		// is n fifths above the harmonica key once transposed.
		posSounds[0] = new Sound("C5");
		posSounds[1] = new Sound("G5");
		posSounds[2] = new Sound("D5");
		posSounds[3] = new Sound("A5");
		posSounds[4] = new Sound("E5");
		posSounds[5] = new Sound("B5");
		posSounds[6] = new Sound("F#5");
		posSounds[7] = new Sound("C#5");
		posSounds[8] = new Sound("Ab5");
		posSounds[9] = new Sound("Eb5");
		posSounds[10] = new Sound("Bb5");
		posSounds[11] = new Sound("F5");
		switch (key) {
		case C:
			return;
		case Cs:
			offset = 1;
			break;
		case D:
			offset = 2;
			break;
		case Eb:
			offset = 3;
			break;
		case E:
			offset = 4;
			break;
		case F:
			offset = 5;
			break;
		case Fs:
			offset = 6;
			break;
		case G:
			offset = -5;
			break;
		case Ab:
			offset = -4;
			break;
		case A:
			offset = -3;
			break;
		case B:
			offset = -1;
			break;
		case Bb:
			offset = -2;
			break;
		}
		for(int i = 0; i < posSounds.length; i++) {
			posSounds[i].transpose(offset);
		}
	}
	
	public static Key getScaleKey(Key harmonicaKey, int position) {
		return positions[harmonicaKey.toInt()].getPosition(position);
	}

	/**
	 * The position is used directly as an index, so it must be 0..11. With a D harmonica, position
	 * 1 gives the key of G5 raised two half-tones.
	 */
	private Key getPosition(int position) {
		return posSounds[position].getKey();
	}
	
}
