/*
 * Models a ten-hole harmonica as two arrays of holes: one for blown notes and one for drawn notes.
 * Each hole holds its main Sound plus any bend and over notes. The layout is always written out in
 * C. setKey rebuilds it and then shifts every hole by the key's half-tone distance from C, so the
 * arrays reflect only the most recent key.
 */
package pl.pr422.tuner.harmonica;

public class Harmonica {
	
	private HarmonicaHole[] out;
	private HarmonicaHole[] in;
	private Key _key;
	
	/**
	 * Creates fresh arrays and Sound objects on each call, which lets setKey start from the C
	 * layout every time instead of stacking one key's offset on top of another's.
	 */
	private void resetSounds() {
		// tuning in C
		// zfinate gamy
		out = new HarmonicaHole[10];
		in = new HarmonicaHole[10];
		out[0] = new HarmonicaHole(new Sound("C4"));
		out[0].setOverSound(new Sound("Eb4"));
		out[1] = new HarmonicaHole(new Sound("E4"));
		out[1].setOverSound(new Sound("Ab4"));
		out[2] = new HarmonicaHole(new Sound("G4"));
		out[2].setOverSound(new Sound("C5"));
		out[3] = new HarmonicaHole(new Sound("C5"));
		out[3].setOverSound(new Sound("Eb5"));
		out[4] = new HarmonicaHole(new Sound("E5"));
		out[4].setOverSound(new Sound("F#5"));
		out[5] = new HarmonicaHole(new Sound("G5"));
		out[5].setOverSound(new Sound("Bb5"));
		out[6] = new HarmonicaHole(new Sound("C6"));
		out[7] = new HarmonicaHole(new Sound("E6"), new Sound("Eb6"));
		out[8] = new HarmonicaHole(new Sound("G6"), new Sound("F#6"));
		out[9] = new HarmonicaHole(new Sound("C7"), new Sound("B6"), new Sound("Bb6"));
		// zassane gamy
		in[0] = new HarmonicaHole(new Sound("D4"), new Sound("C#4"));
		in[1] = new HarmonicaHole(new Sound("G4"), new Sound("F#4"), new Sound("F4"));
		in[2] = new HarmonicaHole(new Sound("B4"), new Sound("Bb4"), new Sound("A4"), new Sound("Ab4"));
		in[3] = new HarmonicaHole(new Sound("D5"), new Sound("C#5"));
		in[4] = new HarmonicaHole(new Sound("F5"));
		in[5] = new HarmonicaHole(new Sound("A5"), new Sound("Ab5"));
		in[6] = new HarmonicaHole(new Sound("B5"));
		in[6].setOverSound(new Sound("C#6"));
		in[7] = new HarmonicaHole(new Sound("D6"));
		in[7].setOverSound(new Sound("F6"));
		in[8] = new HarmonicaHole(new Sound("F6"));
		in[8].setOverSound(new Sound("Ab6"));
		in[9] = new HarmonicaHole(new Sound("A6"));
		in[9].setOverSound(new Sound("C#7"));
	}

	// ctor
	public Harmonica(Key key) {
		// Goes through setKey so that construction and later key changes build the holes the same
		// way.
		setKey(key);
	}
	
	public void setKey(Key key) {
		_key = key;
		resetSounds();
		// Offsets stay within -5..+6 half-tones of C, so G is reached by going down five rather
		// than up seven; for G, out[0] becomes C4 lowered five half-tones.
		int offset = 0;
		switch (_key) {
		case C:
			// Returns before the loops because the freshly built layout is already in C.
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
		for(HarmonicaHole hh : out) {
			hh.transpose(offset);
		}
		for(HarmonicaHole hh : in) {
			hh.transpose(offset);
		}
	}
	
	public Key getKey() { return _key; }
	/**
	 * Both getters hand out the internal arrays; the next setKey replaces these arrays rather than
	 * updating them.
	 */
	public HarmonicaHole[] getIn() { return in; }
	public HarmonicaHole[] getOut() { return out; }
	
}
