/*
 * Builds a scale as a set of Sounds and tests whether a Sound's key belongs to it. The notes are
 * written out from C in octave five and then shifted to the requested key. ScaleType lists the six
 * supported scales and converts them to string resource ids, and to integers 0..5 and back.
 * Instances come only from the static getScale factories, which default to the blues scale.
 */
package pl.pr422.tuner.harmonica;

public class HarmonicaScale {

	public enum ScaleType {
		SCALE_BLUES,
		SCALE_ACUSTIC,
		SCALE_MAJOR,
		SCALE_NATURAL_MINOR,
		SCALE_MELODIC_MINOR,
		SCALE_HARMONIC_MINOR;
		
		public static int getScaleNameRes(ScaleType scale) {
			// Falls back to the blues name for an unmatched value; each case sets its own R.string
			// id.
			int retval = R.string.blues_scale;
			switch (scale) {
				case SCALE_BLUES:
					retval = R.string.blues_scale;
					break;
				case SCALE_ACUSTIC:
					retval = R.string.acustic_scale;
					break;
				case SCALE_MAJOR:
					retval = R.string.major_scale;
					break;
				case SCALE_NATURAL_MINOR:
					retval = R.string.natural_minor_scale;
					break;
				case SCALE_MELODIC_MINOR:
					retval = R.string.melodic_minor_scale;
					break;
				case SCALE_HARMONIC_MINOR:
					retval = R.string.harmonic_minor_scale;
					break;
			}
			return retval;
		}
		
		public static int toInt(ScaleType scale) {
			// Numbers follow declaration order and give values 0..5, which fromInt maps back to
			// the same constants.
			int retval = 0;
			switch (scale) {
				case SCALE_BLUES:
					retval = 0;
					break;
				case SCALE_ACUSTIC:
					retval = 1;
					break;
				case SCALE_MAJOR:
					retval = 2;
					break;
				case SCALE_NATURAL_MINOR:
					retval = 3;
					break;
				case SCALE_MELODIC_MINOR:
					retval = 4;
					break;
				case SCALE_HARMONIC_MINOR:
					retval = 5;
					break;
			}
			return retval;
		}
		
		public static ScaleType fromInt(int scale) {
			// Integers outside 0..5 fall back to SCALE_BLUES instead of failing.
			ScaleType retval = SCALE_BLUES;
			switch (scale) {
				case 0:
					retval = SCALE_BLUES;
					break;
				case 1:
					retval = SCALE_ACUSTIC;
					break;
				case 2:
					retval = SCALE_MAJOR;
					break;
				case 3:
					retval = SCALE_NATURAL_MINOR;
					break;
				case 4:
					retval = SCALE_MELODIC_MINOR;
					break;
				case 5:
					retval = SCALE_HARMONIC_MINOR;
					break;
			}
			return retval;
		}
	}
	
	/**
	 * Holds the scale's notes after transposition: six for blues and seven for every other type.
	 */
	Sound[] notes;
	
	private HarmonicaScale(Key key) {
		this(key, ScaleType.SCALE_BLUES);
	}

	private HarmonicaScale(Key key, ScaleType scale) {
		// Each case writes its intervals starting from C5; setKey then moves all of them the same
		// distance.
		switch (scale) {
		case SCALE_BLUES:
			notes = new Sound[6];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("Eb5");
			notes[2] = new Sound("F5");
			notes[3] = new Sound("F#5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("Bb5");
			break;
		case SCALE_ACUSTIC:
			notes = new Sound[7];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("D5");
			notes[2] = new Sound("E5");
			notes[3] = new Sound("F#5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("A5");
			notes[6] = new Sound("Bb5");
			break;
		case SCALE_MAJOR:
			notes = new Sound[7];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("D5");
			notes[2] = new Sound("E5");
			notes[3] = new Sound("F5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("A5");
			notes[6] = new Sound("B5");
			break;
		case SCALE_NATURAL_MINOR:
			notes = new Sound[7];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("D5");
			notes[2] = new Sound("Eb5");
			notes[3] = new Sound("F5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("Ab5");
			notes[6] = new Sound("Bb5");
			break;
		case SCALE_MELODIC_MINOR:
			notes = new Sound[7];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("D5");
			notes[2] = new Sound("Eb5");
			notes[3] = new Sound("F5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("A5");
			notes[6] = new Sound("B5");
			break;
		case SCALE_HARMONIC_MINOR:
			notes = new Sound[7];
			notes[0] = new Sound("C5");
			notes[1] = new Sound("D5");
			notes[2] = new Sound("Eb5");
			notes[3] = new Sound("F5");
			notes[4] = new Sound("G5");
			notes[5] = new Sound("Ab5");
			notes[6] = new Sound("B5");
			break;
		}
		setKey(key);
	}
	
	/**
	 * Compares keys only, so a scale note in any octave counts. For C blues, any Sound whose key
	 * is Eb matches. The result is a boxed Boolean.
	 */
	public Boolean isInTonation(Sound s) {
		for(int i = 0; i < notes.length; i++) {
			if(notes[i].getKey() == s.getKey())
				return true;
		}
		return false;
	}
	
	public static HarmonicaScale getScale(Key key) {
		return new HarmonicaScale(key);
	}
	
	public static HarmonicaScale getScale(Key key, ScaleType scale) {
		return new HarmonicaScale(key, scale);
	}
	
	public void setKey(Key key) {
		// Offsets are applied to the notes as they stand, so a second call shifts them from the
		// previous key, not from C. Offsets run -5..+6, as in Harmonica.setKey.
		int offset = 0;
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
		for(int i = 0; i < notes.length; i++) {
			notes[i].transpose(offset);
		}
	}
}
