/*
 * Unit tests for the rectangle, array serialization, text wrapping and integer trigonometry
 * helpers in Tools and UIdata. For the wrapping test, useDevice puts in a proxy device whose fonts
 * measure every glyph as 6 px. After each test, restore puts back the device that was in place
 * before it.
 */
package game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;

public class ToolsTest {
	/**
	 * This is read when JUnit builds the instance for each test, so it holds the device that was
	 * in place before that test ran.
	 */
	private final Device saved = DeviceFactory.getDevice();

	@After
	public void restore() throws Exception {
		useDevice(saved);
	}

	/** Puts d in place of the emulator's device, without starting it. */
	static void useDevice(Device d) throws Exception {
		// The device sits in a private static field, so reflection sets it with a null target.
		Field f = DeviceFactory.class.getDeclaredField("device");
		f.setAccessible(true);
		f.set(null, d);
	}

	@Test
	public void rectanglesAreLeftTopRightBottom() {
		// Boxes are left, top, right, bottom, with right and bottom exclusive: (29,39) is inside,
		// but x 30 or y 40 is not.
		short[] r = { 10, 20, 30, 40 };
		assertTrue(Tools.isPointInRect(10, 20, r));
		assertTrue(Tools.isPointInRect(29, 39, r));
		assertFalse(Tools.isPointInRect(30, 25, r));
		assertFalse(Tools.isPointInRect(15, 40, r));
		assertTrue(Tools.isRectIntersect(r, new short[] { 25, 35, 50, 60 }));
		assertFalse("touching edges", Tools.isRectIntersect(r, new short[] { 30, 20, 50, 40 }));
		assertFalse("an empty box meets nothing", Tools.isRectIntersect(r, new short[] { 15, 25, 15, 25 }));
	}

	@Test
	public void arraysRoundTrip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Tools.saveArrayShort1(new short[] { 3, -1, 32767 }, out);
		Tools.saveArrayInt1(new int[0], out);
		Tools.saveArrayInt1(new int[] { 262656 }, out);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertArrayEquals(new short[] { 3, -1, 32767 }, Tools.readArrayShort1(in));
		assertEquals(0, Tools.readArrayInt1(in).length);
		assertArrayEquals(new int[] { 262656 }, Tools.readArrayInt1(in));
		// Nothing is left over, so each save writes exactly what the matching read consumes, in
		// the same order.
		assertEquals(0, in.available());
	}

	@Test
	public void wrapsToWidthAndBreaksAtMarks() throws Exception {
		// Every glyph 6 px wide: 30 px hold 5 characters.
		final FontManager fm = (FontManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { FontManager.class }, (p, m, a) -> m.getName().equals("stringWidth")
						? ((String) a[1]).length() * 6 : m.getName().equals("init") ? null : 6);
		useDevice((Device) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Device.class }, (p, m, a) -> m.getName().equals("getFontManager") ? fm : null));
		Font font = Font.getDefaultFont();
		// At 6 px per glyph, 30 px fits 5 characters, so abcdefg splits after e, and the bar
		// forces a break before hi.
		assertArrayEquals(new String[] { "abcde", "fg", "hi" }, Tools.breakLongMsg("abcdefg|hi", font, 30));
		assertNull(Tools.breakLongMsg("", font, 30));
		// In wrap each ampersand ends a line, so two in a row leave an empty line; cdefgh then
		// wraps after 5 characters.
		assertArrayEquals(new String[] { "ab", "", "cdefg", "h" }, UIdata.wrap("ab&&cdefgh", font, 30));
	}

	@Test
	public void anglesAndRoots() {
		// Angles run from 0 to 255 per turn with x as the first argument: +x is 0, +y 64, -x 128,
		// -y 192. The diagonals land midway, at 32 and 160.
		assertEquals(0, Tools.arcTan(10, 0));
		assertEquals(64, Tools.arcTan(0, 10));
		assertEquals(128, Tools.arcTan(-10, 0));
		assertEquals(192, Tools.arcTan(0, -10));
		assertEquals(32, Tools.arcTan(7, 7));
		assertEquals(160, Tools.arcTan(-7, -7));
		// The root is floored: 150 lies between 144 and 169, which gives 12.
		assertEquals(12, Tools.sqrt(150));
		assertEquals(1000, Tools.sqrt(1000000));
	}
}
