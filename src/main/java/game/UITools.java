package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text scrolling and translucent fills for the menus.
 */
public class UITools {
	/** Counts the drawVScrollString calls of the current frame; the painter resets it. */
	public static int index;

	/**
	 * Wraps s to the width w and draws it offsetY below y, clipped to (x, y, w, h). The anchor's
	 * horizontal part places the lines in the box. outlineColor -1 draws no outline.
	 * 
	 * @return the height of the whole text, for scrolling it
	 */
	public static int drawVScrollString(Graphics g, String s, int offsetY, int x, int y, int w, int h, int anchor,
			int color, int outlineColor) {
		index++;
		Font font = dConfig.F_SMALL_DEFAULT;
		String[] lines = Tools.breakLongMsg(s, font, w);
		if (lines == null)
			return 0;
		int lx = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int i = 0; i < lines.length; i++)
			FontDrawer.drawDualString(g, lines[i], lx, y + offsetY + i * font.getHeight(),
					(anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) | Graphics.TOP, color, outlineColor);
		g.setClip(cx, cy, cw, ch);
		return lines.length * font.getHeight();
	}

	public static void fillPolygon(Graphics g, int x, int y, int w, int h, int argb) {
		Tools.fillPolygon(g, x, y, w, h, argb);
	}
}
