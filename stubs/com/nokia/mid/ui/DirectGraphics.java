package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API interface of the same name: only the member the game calls.
 * DirectUtils hands out the implementation.
 */
public interface DirectGraphics {
	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
