package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing. The game ships no bitmap font library, so text is drawn with the system font
 * dConfig.F_SMALL_DEFAULT.
 */
public class FontDrawer {
	/** true would select the custom bitmap font (9 px a glyph); none is shipped. */
	public static boolean bUseFontLib = false;

	/**
	 * Like Graphics.drawString, and VCENTER is accepted too: the text is then centred on y.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
		Font font = dConfig.F_SMALL_DEFAULT;
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= font.getHeight() / 2;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0)
			anchor |= Graphics.TOP;
		if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0)
			anchor |= Graphics.LEFT;
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/** Text with a one-pixel outline in outlineColor; -1 draws no outline. */
	public static void drawDualString(Graphics g, String s, int x, int y, int anchor, int color, int outlineColor) {
		if (outlineColor != -1) {
			drawString(g, s, x - 1, y, anchor, outlineColor);
			drawString(g, s, x + 1, y, anchor, outlineColor);
			drawString(g, s, x, y - 1, anchor, outlineColor);
			drawString(g, s, x, y + 1, anchor, outlineColor);
		}
		drawString(g, s, x, y, anchor, color);
	}
}
