package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: random rolls, {left, top, right, bottom} rectangle tests, images, text,
 * times, array persistence and integer maths.
 */
public class Tools {
	static final Random rnd = new Random();

	/** True with the chance percent / 100. */
	public static boolean isHappened(int percent) {
		return isHappened(percent, 100);
	}

	/** True with the chance n / outOf. */
	public static boolean isHappened(int n, int outOf) {
		return rnd.nextInt(outOf) < n;
	}

	/** A value in [0, n). */
	public static int getRandomInt(int n) {
		return rnd.nextInt(n);
	}

	/** A value in [min, max], both ends included. */
	public static int random(int min, int max) {
		return min + rnd.nextInt(max - min + 1);
	}

	/** The right and bottom edges are outside, so {l, t, l+w, t+h} covers w x h points. */
	public static boolean isPointInRect(int x, int y, int left, int top, int right, int bottom) {
		return x >= left && x < right && y >= top && y < bottom;
	}

	public static boolean isPointInRect(int x, int y, short[] ltrb) {
		return isPointInRect(x, y, ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
	}

	/** Whether two {l, t, r, b} boxes share an area; an empty box meets nothing. */
	public static boolean isRectIntersect(short[] a, short[] b) {
		return Math.max(a[0], b[0]) < Math.min(a[2], b[2]) && Math.max(a[1], b[1]) < Math.min(a[3], b[3]);
	}

	/** Returns cached when it is set, else loads /bin/name.png. */
	public static Image loadImage(String name, Image cached) {
		return cached != null ? cached : loadImage(name, false);
	}

	/**
	 * Loads /bin/name.png; null when it cannot be read. Every caller passes false for the flag,
	 * and no other mode is known, so it changes nothing.
	 */
	public static Image loadImage(String name, boolean flag) {
		try {
			return Image.createImage("/bin/" + name + ".png");
		} catch (IOException e) {
			System.out.println("no image " + name);
			return null;
		}
	}

	/**
	 * Fills a rectangle with an ARGB colour, blending by its alpha byte. It draws a one-row image,
	 * which is translated and clipped like any image (the emulator's drawRGB is neither, nor does
	 * it blend).
	 */
	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb) {
		if (w <= 0)
			return;
		int[] row = new int[w];
		for (int i = 0; i < w; i++)
			row[i] = argb;
		Image line = Image.createRGBImage(row, w, 1, true);
		for (int j = 0; j < h; j++)
			g.drawImage(line, x, y + j, Graphics.LEFT | Graphics.TOP);
	}

	/** Small text; outlineColor -1 draws no outline. */
	public static void afficheSmall(Graphics g, String s, int x, int y, int anchor, int color, int outlineColor) {
		FontDrawer.drawDualString(g, s, x, y, anchor, color, outlineColor);
	}

	/**
	 * Wraps msg to lines no wider than maxWidth; '|' forces a break and is dropped. Returns null
	 * when there is no line. The wrapping is QQinterface's.
	 */
	public static String[] breakLongMsg(String msg, Font font, int maxWidth) {
		return QQinterface.breakLongMsg(msg, font, maxWidth);
	}

	/**
	 * Text wrapped into area {outlineColor, x, y, w, h}, drawn offsetY below its top.
	 * 
	 * @return the length of the text's scroll: its height plus the area's bottom (y + h)
	 */
	public static int drawScrollString(Graphics g, String s, int offsetY, short[] area, int anchor, int color) {
		return area[2] + area[4]
				+ UITools.drawVScrollString(g, s, offsetY, area[1], area[2], area[3], area[4], anchor, color, area[0]);
	}

	/** Part 2 = hours, 1 = minutes, 0 = seconds of a time in milliseconds, in two digits. */
	public static String getTime(byte part, int millis) {
		int s = millis / 1000;
		int v = part == 2 ? s / 3600 : part == 1 ? s / 60 % 60 : s % 60;
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	/** Writes the length, then the elements. */
	public static void saveArrayShort1(short[] a, DataOutputStream dos) throws IOException {
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeShort(a[i]);
	}

	public static short[] readArrayShort1(DataInputStream dis) throws IOException {
		short[] a = new short[dis.readInt()];
		for (int i = 0; i < a.length; i++)
			a[i] = dis.readShort();
		return a;
	}

	public static void saveArrayInt1(int[] a, DataOutputStream dos) throws IOException {
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++)
			dos.writeInt(a[i]);
	}

	public static int[] readArrayInt1(DataInputStream dis) throws IOException {
		int[] a = new int[dis.readInt()];
		for (int i = 0; i < a.length; i++)
			a[i] = dis.readInt();
		return a;
	}

	/** The integer square root, rounded down. */
	public static int sqrt(int v) {
		int r = 0;
		for (int bit = 1 << 30; bit != 0; bit >>= 2) {
			if (v >= r + bit) {
				v -= r + bit;
				r = (r >> 1) + bit;
			} else
				r >>= 1;
		}
		return r;
	}

	/** atan(i / 32) in 256ths of a turn, i = 0..32. */
	static final byte[] ATAN = { 0, 1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
			25, 26, 27, 28, 29, 29, 30, 31, 31, 32 };

	/**
	 * Angle of (dx, dy) in 256ths of a turn, y pointing down: 0 right, 64 down, 128 left, 192 up.
	 */
	public static int arcTan(int dx, int dy) {
		int ax = Math.abs(dx), ay = Math.abs(dy);
		if (ax == 0 && ay == 0)
			return 0;
		int a = ax >= ay ? ATAN[ay * 32 / ax] : 64 - ATAN[ax * 32 / ay];
		if (dx < 0)
			a = 128 - a;
		if (dy < 0)
			a = 256 - a;
		return a & 255;
	}

	/**
	 * Five-element relation of a to b, the elements being 0 wood, 1 fire, 2 earth, 3 metal,
	 * 4 water (each feeds the next and overcomes the one after): 0 the same element, 1 a feeds b,
	 * 2 a overcomes b, 3 b overcomes a, 4 b feeds a.
	 */
	public static int getFiveReciprocity(int a, int b) {
		return ((b - a) % 5 + 5) % 5;
	}
}
