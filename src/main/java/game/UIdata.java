package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import lt.resource.GRAS;

/**
 * The menu layouts: forms 0..31, each an array of numbered blocks. Entry 0 of a form is the form
 * itself (its background); entries 1.. are its controls. A block is {x, y, w, h, fill, border}
 * in screen coordinates, fill and border being palette indices (-1 = none), with a label drawn
 * in its middle.
 * <p>
 * Layout file /bin/ui.bin:
 * <pre>
 * u8 colourCount; i32 colour[colourCount]    ARGB; an alpha below 0xFF fills translucently
 * u8 formCount
 *   per form: u8 blockCount
 *     per block: i16 x, y, w, h; i8 fill, i8 border; UTF label
 * </pre>
 */
public class UIdata {
	/** Screen = block coordinate - offset; the layout is in screen coordinates. */
	public static int UI_offset_X = 0, UI_offset_Y = 0;
	public static short[][][] m_formData;
	static String[][] m_formText;
	static int[] palette;
	/** Colour of the selection frame. */
	static final int HIGHLIGHT = 0xFFFF00;

	/** drawTxt slot of the current frame; the painter resets it before drawing a form. */
	public static int vcounterIndex;
	/** Scroll ticks of each drawTxt slot. */
	static int[] vcounter = new int[64];

	/** The UI animation (res.bin animation 1); it draws the cursor at the selected block. */
	public static AniPlayer uianiPlayer;
	static ContractionMLG[] uiMlgs = new ContractionMLG[4];

	static {
		try {
			DataInputStream dis = new DataInputStream(GRAS.getResourceAsStream("/bin/ui.bin"));
			palette = new int[dis.readUnsignedByte()];
			for (int i = 0; i < palette.length; i++)
				palette[i] = dis.readInt();
			m_formData = new short[dis.readUnsignedByte()][][];
			m_formText = new String[m_formData.length][];
			for (int f = 0; f < m_formData.length; f++) {
				int n = dis.readUnsignedByte();
				m_formData[f] = new short[n][6];
				m_formText[f] = new String[n];
				for (int b = 0; b < n; b++) {
					for (int j = 0; j < 4; j++)
						m_formData[f][b][j] = dis.readShort();
					m_formData[f][b][4] = dis.readByte();
					m_formData[f][b][5] = dis.readByte();
					m_formText[f][b] = dis.readUTF();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("ui.bin: " + e);
		}
		AniData[] ui = new AniData[1];
		AniData.loadAnimation("/bin/res.bin", new int[] { 1 }, ui, uiMlgs);
		uianiPlayer = new AniPlayer(ui[0]);
	}

	/** A copy of the block, which the caller may change. */
	public static short[] getBlock(int formId, int blockId) {
		short[] b = m_formData[formId][blockId];
		short[] copy = new short[b.length];
		System.arraycopy(b, 0, copy, 0, b.length);
		return copy;
	}

	public static void drawBlock(Graphics g, int formId, int blockId) {
		drawBlockInPos(g, formId, blockId, 0, 0);
	}

	public static void drawBlockInPos(Graphics g, int formId, int blockId, int dx, int dy) {
		short[] b = m_formData[formId][blockId];
		draw(g, formId, blockId, b[0] - UI_offset_X + dx, b[1] - UI_offset_Y + dy, b[2], b[3]);
	}

	/** Draws block (formId, blockId) in the place of block (posFormId, posBlockId). */
	public static void drawBlockIDInFrame(Graphics g, int formId, int blockId, int posFormId, int posBlockId) {
		short[] p = m_formData[posFormId][posBlockId];
		draw(g, formId, blockId, p[0] - UI_offset_X, p[1] - UI_offset_Y, p[2], p[3]);
	}

	static void draw(Graphics g, int formId, int blockId, int x, int y, int w, int h) {
		short[] b = m_formData[formId][blockId];
		if (b[4] >= 0) {
			int c = palette[b[4]];
			if (c >>> 24 == 0xFF) {
				g.setColor(c);
				g.fillRect(x, y, w, h);
			} else
				Tools.fillPolygon(g, x, y, w, h, c);
		}
		if (b[5] >= 0) {
			g.setColor(palette[b[5]]);
			g.drawRect(x, y, w - 1, h - 1);
		}
		if (m_formText[formId][blockId].length() > 0)
			FontDrawer.drawString(g, m_formText[formId][blockId], x + w / 2, y + h / 2,
					Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
	}

	/** Marks the block as selected: a frame around it and the UI animation at its left edge. */
	public static void drawSLAni(Graphics g, int formId, int blockId) {
		drawSLAniInPos(g, formId, blockId, 0, 0);
	}

	public static void drawSLAniInPos(Graphics g, int formId, int blockId, int dx, int dy) {
		short[] b = m_formData[formId][blockId];
		int x = b[0] - UI_offset_X + dx, y = b[1] - UI_offset_Y + dy;
		g.setColor(HIGHLIGHT);
		g.drawRect(x - 1, y - 1, b[2] + 1, b[3] + 1);
		g.drawRect(x - 2, y - 2, b[2] + 3, b[3] + 3);
		AniData.setMlgs(uiMlgs);
		uianiPlayer.setSpriteX(x - 2);
		uianiPlayer.setSpriteY(y + b[3] / 2);
		uianiPlayer.drawFrame(g);
		uianiPlayer.updateAnimation();
	}

	/** The selection moved by the origin of block (posFormId, posBlockId). */
	public static void drawSLAniInBlock(Graphics g, int formId, int blockId, int posFormId, int posBlockId) {
		short[] p = m_formData[posFormId][posBlockId];
		drawSLAniInPos(g, formId, blockId, p[0], p[1]);
	}

	/**
	 * Text in a block: '&' breaks the line, long lines wrap to the block width, and text taller
	 * than the block scrolls up and down by itself. anchor picks LEFT (also 0) or HCENTER;
	 * outlineColor -1 draws no outline; lineGap is added to each line's height.
	 */
	public static void drawTxt(Graphics g, String text, int formId, int blockId, int anchor, int color,
			int outlineColor, int lineGap) {
		short[] b = m_formData[formId][blockId];
		int x = b[0] - UI_offset_X, y = b[1] - UI_offset_Y, w = b[2], h = b[3];
		Font font = dConfig.F_SMALL_DEFAULT;
		String[] lines = wrap(text, font, w - 4);
		int lineH = font.getHeight() + lineGap;
		int over = lines.length * lineH - h + 4;
		int offset = 0;
		int slot = vcounterIndex++ % vcounter.length;
		if (over > 0) {
			// Waits 20 ticks at the top, scrolls a pixel every other tick, waits 20 at the bottom.
			int t = vcounter[slot]++ / 2 % (over + 20) - 10;
			offset = t < 0 ? 0 : t > over ? over : t;
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		boolean center = (anchor & Graphics.HCENTER) != 0;
		for (int i = 0; i < lines.length; i++)
			FontDrawer.drawDualString(g, lines[i], center ? x + w / 2 : x + 2, y + 2 + i * lineH - offset,
					(center ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP, color, outlineColor);
		g.setClip(cx, cy, cw, ch);
	}

	/** Splits text at '&' and wraps each part to width. */
	static String[] wrap(String text, Font font, int width) {
		java.util.Vector v = new java.util.Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('&', start);
			if (end < 0)
				end = text.length();
			String[] part = Tools.breakLongMsg(text.substring(start, end), font, width);
			if (part == null)
				v.addElement("");
			else
				for (int i = 0; i < part.length; i++)
					v.addElement(part[i]);
			start = end + 1;
		}
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	/** Starts every text scroll over. */
	public static void resetCounter() {
		for (int i = 0; i < vcounter.length; i++)
			vcounter[i] = 0;
	}
}
