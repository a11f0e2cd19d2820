package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite sheet ("MLG"): a PNG image cut into numbered modules.
 * <p>
 * Blob layout, as read by {@link #read}:
 * <pre>
 * i16 moduleCount
 * moduleCount x (i16 x, i16 y, i16 w, i16 h)   module rectangles in the sheet
 * i32 pngLength
 * u8[pngLength]                                the sheet as a PNG file
 * </pre>
 * The PNG is decoded when it is first drawn.
 */
public class ContractionMLG {
	/** Drawing transforms: 0 none, 1 mirrored horizontally, 2 mirrored vertically, 3 both. */
	static final int[] TRANSFORMS = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180,
			Sprite.TRANS_ROT180 };

	/** {x, y, w, h} per module. */
	short[][] modules;
	byte[] png;
	Image image;
	/** One image per module, made by getAllModuleImage. */
	Image[] moduleImages;

	public static ContractionMLG read(DataInputStream dis) throws IOException {
		ContractionMLG mlg = new ContractionMLG();
		mlg.modules = new short[dis.readShort()][4];
		for (int i = 0; i < mlg.modules.length; i++)
			for (int j = 0; j < 4; j++)
				mlg.modules[i][j] = dis.readShort();
		mlg.png = new byte[dis.readInt()];
		dis.readFully(mlg.png);
		return mlg;
	}

	Image getImage() {
		if (image == null)
			image = Image.createImage(png, 0, png.length);
		return image;
	}

	/** Cuts every module into an image of its own; false drops them again. */
	public void getAllModuleImage(boolean create) {
		moduleImages = null;
		if (!create)
			return;
		moduleImages = new Image[modules.length];
		for (int i = 0; i < modules.length; i++) {
			short[] m = modules[i];
			moduleImages[i] = Image.createImage(getImage(), m[0], m[1], m[2], m[3], Sprite.TRANS_NONE);
		}
	}

	/** Draws module with its anchor at (x, y), flipped by the transform flip (0..3). */
	public void drawModule(Graphics g, int module, int x, int y, int anchor, int flip) {
		short[] m = modules[module];
		if (moduleImages != null)
			g.drawRegion(moduleImages[module], 0, 0, m[2], m[3], TRANSFORMS[flip], x, y, anchor);
		else
			g.drawRegion(getImage(), m[0], m[1], m[2], m[3], TRANSFORMS[flip], x, y, anchor);
	}

	public void destroy() {
		image = null;
		moduleImages = null;
		png = null;
	}
}
