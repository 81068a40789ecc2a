/*
 * Reads tab text one character at a time into a TabHole. parse returns false while it takes
 * characters in and true at a character ending the hole, such as a space.
 */
package pl.pr422.tuner.harmonica.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TabHoleTest {

	private static TabHole parse(String tab) {
		TabHole hole = new TabHole();
		for (char c : tab.toCharArray())
			assertFalse(tab, hole.parse(c));
		return hole;
	}

	@Test
	public void holeTenIsReadWithBothDigitsAndEndsAtASpace() {
		TabHole hole = parse("10-");
		assertEquals(10, hole.canal);
		assertEquals(1, hole.bend);
		assertTrue(hole.parse(' '));
	}
}
