package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class UIdataTest {
	/** Entries each form needs: its highest block id in use, plus one. */
	static final int[] NEEDED = { 6, 36, 86, 8, 21, 72, 22, 27, 6, 5, 5, 6, 4, 6, 43, 8, 51, 6, 4, 7, 5, 6, 4, 4, 8, 6,
			7, 11, 7, 5, 32, 13 };

	@Test
	public void layoutFileHoldsEveryFormAndBlock() {
		assertEquals(32, UIdata.m_formData.length);
		for (int f = 0; f < NEEDED.length; f++)
			assertTrue("form " + f, UIdata.m_formData[f].length >= NEEDED[f]);
		// the goods page's last meridian tab, beside the others on the screen
		short[] b = UIdata.getBlock(2, 85);
		assertEquals(352, b[0]);
		assertEquals(170, b[1]);
		assertTrue(b[0] + b[2] <= 400 && b[1] + b[3] <= 240);
		// slide-in frames take their size from block 1
		assertTrue(UIdata.getBlock(27, 1)[2] > 0);
	}

	@Test
	public void getBlockHandsOutACopy() {
		short[] b = UIdata.getBlock(14, 13);
		short x = b[0];
		b[0] -= 100;
		assertEquals(x, UIdata.getBlock(14, 13)[0]);
	}
}
