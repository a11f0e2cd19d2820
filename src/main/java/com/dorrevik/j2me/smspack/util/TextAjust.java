/*
 * Wraps text to a pixel width by summing per-character font widths, and draws the lines from a
 * chosen first line down to a y limit. ajustDrawString calls changLine again on each shrinking
 * remainder of the string.
 */
package com.dorrevik.j2me.smspack.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextAjust {
    public TextAjust() {

    }

    /**
     * Returns one past the first '\n', or the index of the first character that pushes the width
     * past drawWidth so the prefix before it fits, or 0 when the rest fits, which the caller reads
     * as the last line.
     */
    public static int changLine(String s, Font f, int drawWidth) {
        int stringWidth = 0;
        char ch;
        int i = 0;
        for (i = 0; i < s.length(); i++) {
        	ch = s.charAt(i);
            if (ch == '\n') {
                i++;
                return i;
            }
            stringWidth += f.charWidth(ch);
            if (stringWidth > drawWidth)
                return i;
        }
        return 0;
    }

    public static int getStringWidth(String s, Font f) {
        char ch;
        int stringWidth = 0;
        for (int i = 0; i < s.length(); i++) {
            ch = s.charAt(i);
            stringWidth += f.charWidth(ch);
        }
        return stringWidth;
    }

    /**
     * Wraps strText, skipping the first startLine lines. Returns {next y, hidden line count}. The
     * final segment is always drawn at ypos, and the next y is below it.
     */
    public static int[] ajustDrawString(Graphics g, String strText, Font f,
            int drawWidth, int drawHeight, int startLine, int xpos, int ypos,
            int ysp) {
        int hid = 0;
        int nPos = 0;
        String subString = null;
        int nRealLine = 0;

        while (true) {
        	nPos = changLine(strText, f, drawWidth);
            if (nPos == 0) {
                g.drawString(strText, xpos, ypos, 0);
                ypos += f.getHeight() + ysp;
                nRealLine++;
                break;
            }
            // The '\n' is left out of the drawn text but is still consumed from the remainder.
            if (strText.charAt(nPos - 1) == '\n') {
                subString = strText.substring(0, nPos - 1);
            } else {
                subString = strText.substring(0, nPos);
            }
            // Lines before startLine are skipped without moving ypos, which is how scrolling
            // works.
            if (nRealLine >= startLine) {
                if (ypos < drawHeight) {
                    g.drawString(subString, xpos, ypos, 0);
                    ypos += f.getHeight() + ysp;
                }
            }
            // Lines finished at or past the limit count as hidden, including the one whose drawing
            // pushed ypos there: with height 20, spacing 5, start 35 and limit 90, lines are drawn
            // at 35, 60 and 85, leaving ypos at 110, so the third line and each later one add one.
            if (ypos >= drawHeight) {
                hid++;
            }
            nRealLine++;
            strText = strText.substring(nPos, strText.length());
        }
        return new int[] {
                ypos, hid
        };
    }
}
