package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API class of the same name, which no registry serves: only the member
 * the game calls. The returned DirectGraphics draws on MIDP's own Graphics.
 */
public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
				// The polygon is filled row by row with a one-row ARGB image, which keeps the alpha
				// of the colour; rows and spans outside the clip are left out.
				int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
				for (int i = 0; i < nPoints; i++) {
					top = Math.min(top, yPoints[yOffset + i]);
					bottom = Math.max(bottom, yPoints[yOffset + i]);
				}
				int clipL = g.getClipX(), clipR = clipL + g.getClipWidth();
				top = Math.max(top, g.getClipY());
				bottom = Math.min(bottom, g.getClipY() + g.getClipHeight());
				Image row = null;
				for (int y = top; y < bottom; y++) {
					// Crossings of the row's centre line with the edges, filled pairwise (even-odd rule).
					int[] xs = new int[nPoints];
					int n = 0;
					for (int i = 0; i < nPoints; i++) {
						int x1 = xPoints[xOffset + i], y1 = yPoints[yOffset + i];
						int j = (i + 1) % nPoints;
						int x2 = xPoints[xOffset + j], y2 = yPoints[yOffset + j];
						if ((y1 <= y) != (y2 <= y))
							xs[n++] = x1 + (2 * y + 1 - 2 * y1) * (x2 - x1) / (2 * (y2 - y1));
					}
					for (int a = 1; a < n; a++)
						for (int b = a; b > 0 && xs[b - 1] > xs[b]; b--) {
							int t = xs[b]; xs[b] = xs[b - 1]; xs[b - 1] = t;
						}
					for (int k = 0; k + 1 < n; k += 2) {
						int x0 = Math.max(xs[k], clipL), w = Math.min(xs[k + 1], clipR) - x0;
						if (w <= 0)
							continue;
						if (row == null || row.getWidth() < w) {
							int[] argb = new int[w];
							for (int p = 0; p < w; p++)
								argb[p] = argbColor;
							row = Image.createRGBImage(argb, w, 1, true);
						}
						g.drawRegion(row, 0, 0, w, 1, 0, x0, y, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		};
	}
}
