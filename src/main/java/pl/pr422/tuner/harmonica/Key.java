/*
 * Names the twelve keys that a harmonica, scale or position can take. Each key has a fixed
 * integer, used as an array index elsewhere, and an Android string resource for its label.
 */
package pl.pr422.tuner.harmonica;

public enum Key {
	/**
	 * toInt runs 0..11 in declaration order, with B at 10 and Bb at 11.
	 */
	C {public int toInt() { return 0; }; public int resID() { return R.string.C; }	},
	Cs {public int toInt() { return 1; }; public int resID() { return R.string.Cs; }},
	D {public int toInt() { return 2; }; public int resID() { return R.string.D; }},
	Eb {public int toInt() { return 3; }; public int resID() { return R.string.Eb; }},
	E {public int toInt() { return 4; }; public int resID() { return R.string.E; }	},
	F {public int toInt() { return 5; }; public int resID() { return R.string.F; }},
	Fs {public int toInt() { return 6; }; public int resID() { return R.string.Fs; }},
	G {public int toInt() { return 7; }; public int resID() { return R.string.G; }},
	Ab {public int toInt() { return 8; }; public int resID() { return R.string.Ab; }},
	A {public int toInt() { return 9; }; public int resID() { return R.string.A; }},
	B {public int toInt() { return 10; }; public int resID() { return R.string.B; }},
	Bb {public int toInt() { return 11; }; public int resID() { return R.string.Bb; }};
	
	public abstract int toInt();
	public abstract int resID();
	
	/**
	 * Filled so that allKeys[k.toInt()] == k for every key; HarmonicaPosition builds its table
	 * from this array and indexes it by toInt, so the two must stay in step.
	 */
	public static Key[] allKeys = new Key[12];
	static {
		allKeys[0] = C;
		allKeys[1] = Cs;
		allKeys[2] = D;
		allKeys[3] = Eb;
		allKeys[4] = E;
		allKeys[5] = F;
		allKeys[6] = Fs;
		allKeys[7] = G;
		allKeys[8] = Ab;
		allKeys[9] = A;
		allKeys[10] = B;
		allKeys[11] = Bb;
	}
}
