package game;

/**
 * Polled key state as bit masks. Bits 0-3 are UP, DOWN, LEFT, RIGHT, bit 4 is NUM0, bits 5-13
 * NUM1..NUM9, 14 and 15 '*' and '#', 16 and 17 the left and right soft keys, 18 FIRE. A test
 * with a mask succeeds when any of its bits matches.
 * <p>
 * The canvas feeds keyPressed/keyReleased; updateKey, once per logic tick, turns the presses
 * gathered since the previous tick into the edge that IsKeyPressed reports.
 */
public class Key {
	/** Keys pressed since the last updateKey. */
	public static int m_fastCurrentKey;
	/** Keys newly pressed in this tick. */
	static int keyPressed;
	/** Keys held down. */
	static int keyHold;

	/**
	 * Mask of a canvas key code. Codes 1..7 and -1..-7 are UP, DOWN, LEFT, RIGHT, FIRE and the two
	 * soft keys. The keypad digits 2, 4, 5, 6 and 8 also raise their direction or FIRE bit.
	 */
	static int getMask(int code) {
		switch (code < 0 ? -code : code) {
		case 1: return 1;
		case 2: return 2;
		case 3: return 4;
		case 4: return 8;
		case 5: return 262144;
		case 6: return 65536;
		case 7: return 131072;
		case 42: return 16384;
		case 35: return 32768;
		case 50: return 64 | 1;
		case 52: return 256 | 4;
		case 53: return 512 | 262144;
		case 54: return 1024 | 8;
		case 56: return 4096 | 2;
		}
		return code >= 48 && code <= 57 ? 16 << (code - 48) : 0;
	}

	public static void keyPressed(int code) {
		int mask = getMask(code);
		m_fastCurrentKey |= mask;
		keyHold |= mask;
	}

	public static void keyReleased(int code) {
		keyHold &= ~getMask(code);
	}

	public static void updateKey() {
		keyPressed = m_fastCurrentKey;
		m_fastCurrentKey = 0;
	}

	public static boolean IsKeyPressed(int mask) {
		return (keyPressed & mask) != 0;
	}

	/** A key pressed and released within one tick still counts as held in that tick. */
	public static boolean IsKeyHold(int mask) {
		return ((keyHold | keyPressed) & mask) != 0;
	}

	public static boolean IsAnyKeyPressed() {
		return keyPressed != 0;
	}

	public static void initKey() {
		m_fastCurrentKey = keyPressed = keyHold = 0;
	}
}
