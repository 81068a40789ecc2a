/*
 * One harmonica hole holds a main Sound, its bends and its over notes, kept together so that one
 * transpose call moves all of them.
 */
package pl.pr422.tuner.harmonica;

public class HarmonicaHole {
	
	Sound sound;
	Sound[] bends;
	Sound[] overs;
	
	// ctors
	public HarmonicaHole(Sound sound) {
		this.sound = sound;
		// Empty arrays rather than null let transpose and callers loop over bends and overs
		// without checks.
		bends = new Sound[0];
		overs = new Sound[0];
	}
	
	public HarmonicaHole(Sound sound, Sound bend) {
		this.sound = sound;
		bends = new Sound[1];
		bends[0] = bend;
		overs = new Sound[0];
	}
	
	public HarmonicaHole(Sound sound, Sound bend1, Sound bend2) {
		this.sound = sound;
		bends = new Sound[2];
		bends[0] = bend1;
		bends[1] = bend2;
		overs = new Sound[0];
	}
	
	public HarmonicaHole(Sound sound, Sound bend1, Sound bend2, Sound bend3) {
		this.sound = sound;
		this.bends = new Sound[3];
		this.bends[0] = bend1;
		this.bends[1] = bend2;
		this.bends[2] = bend3;
		overs = new Sound[0];
	}
	
	public Sound[] getBends() {
		return bends;
	}
	
	public Sound getSound() {
		return sound;
	}
	
	/**
	 * Applies the same half-tone shift to the main note, to each bend and to each over note.
	 */
	public void transpose(int halfTones) {
		sound.transpose(halfTones);
		for(int i = 0; i < bends.length; i++)
			bends[i].transpose(halfTones);
		for(int i = 0; i < overs.length; i++)
			overs[i].transpose(halfTones);
	}
	
	public Sound[] getOvers() {
		return overs;
	}
	
	/**
	 * Replaces any previous over notes with a single-element array.
	 */
	public void setOverSound(Sound over) {
		overs = new Sound[1];
		overs[0] = over;
	}

}
