/*
 * Drives the static Key input state by hand: raw device codes go in through keyPressed and
 * keyReleased, updateKey latches them once per tick, and the IsKey queries read the latched
 * presses and holds. A press is seen only after the next updateKey and is gone after the one after
 * that, while a hold lasts until release.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class KeyTest {
	/**
	 * Key keeps its state in statics, so each test clears it first and no press leaks into the
	 * next test.
	 */
	@Before
	public void clear() {
		Key.initKey();
	}

	@Test
	public void pressIsAnEdgeForOneTickAndHoldLastsUntilRelease() {
		Key.keyPressed(-5); // FIRE, as the device sends it
		assertFalse("nothing before the tick", Key.IsKeyPressed(327680));
		Key.updateKey();
		assertTrue(Key.IsKeyPressed(327680));
		assertTrue(Key.IsAnyKeyPressed());
		Key.updateKey();
		assertFalse(Key.IsKeyPressed(327680));
		assertTrue(Key.IsKeyHold(262144));
		Key.keyReleased(-5);
		assertFalse(Key.IsKeyHold(262144));
	}

	@Test
	public void tapWithinOneTickStillCounts() {
		Key.keyPressed(3);
		Key.keyReleased(3);
		Key.updateKey();
		assertTrue(Key.IsKeyPressed(4));
		assertTrue(Key.IsKeyHold(260));
	}

	@Test
	public void keypadDigitsAlsoRaiseTheirDirection() {
		Key.keyPressed(53);
		Key.keyPressed(50);
		Key.updateKey();
		assertTrue("NUM5 confirms", Key.IsKeyPressed(327680));
		assertTrue("NUM5 attacks", Key.IsKeyPressed(512));
		assertTrue("NUM2 is up", Key.IsKeyPressed(1));
		assertFalse(Key.IsKeyPressed(2 | 4 | 8 | 16 | 131072));
		Key.keyPressed(48);
		Key.keyPressed(-7);
		Key.updateKey();
		assertTrue(Key.IsKeyPressed(16));
		assertTrue(Key.IsKeyPressed(131072));
		assertFalse("old presses are gone", Key.IsKeyPressed(1));
	}
}
