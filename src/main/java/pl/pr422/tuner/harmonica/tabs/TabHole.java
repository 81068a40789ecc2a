package pl.pr422.tuner.harmonica.tabs;

public class TabHole {
	enum HoleType {
		IN, OUT
	}
	HoleType type = HoleType.OUT;
	int canal = 0;
	int bend = 0;

	// Returns true when a newline, space or ')' ends an already complete hole.
	Boolean parse(char c) {
		if((c == '\n' || c == ' ' || c == ')') && isComplete()) return true;

		// Each digit is appended to canal, so "10" gives hole ten.
		if(Character.isDigit(c)) canal = canal * 10 + Character.digit(c, 10);
		if(c == '-') bend++;

		return false;
	}

	Boolean isComplete() {
		return (canal > 0)? true : false;
	}
}
