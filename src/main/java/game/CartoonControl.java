package game;

import javax.microedition.lcdui.Graphics;

/**
 * One playing effect: an action of an animation, played a number of times (-1 forever, 0 idle).
 * Its end goes by the game's frame count, so one that is never painted still runs out.
 */
public class CartoonControl {
    int ani;
    short action;
    short[] asc = new short[2];
    int x, y, offsetX, offsetY;
    /** Paint at the stored x, y instead of the position the caller gives. */
    boolean isGetXY;
    /** Plays left: -1 forever, 0 idle or finished. */
    int showTime;
    int layer;
    /** CGame.gameStateTimer at the start. */
    int startTime;

    public CartoonControl(int ani, short action, int x, int y, int offsetX, int offsetY, boolean isGetXY, int times, int layer) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.layer = layer;
        updataCartoonControl(ani, action, x, y, isGetXY, times);
    }

    /** Restarts with another action. */
    public void updataCartoonControl(int ani, short action, int x, int y, boolean isGetXY, int times) {
        this.ani = ani;
        this.action = action;
        this.x = x;
        this.y = y;
        this.isGetXY = isGetXY;
        this.showTime = times;
        startTime = CGame.gameStateTimer;
        asc[0] = asc[1] = 0;
    }

    Animation getAnimation() {
        return ani < 0 || ani >= CGame.animations.length ? null : CGame.animations[ani];
    }

    /** Draws the current frame and advances one tick. */
    public void paint(Graphics g, int x, int y, int layer) {
        Animation anim = getAnimation();
        if (layer != this.layer || anim == null || isActionOver()) {
            return;
        }
        if (isGetXY) {
            x = this.x;
            y = this.y;
        }
        anim.drawFrame(g, action, asc[0], x + offsetX, y + offsetY, false);
        anim.updateActionSquenceController(action, asc);
    }

    public boolean isActionOver() {
        Animation anim = getAnimation();
        if (showTime > 0 && (anim == null || CGame.gameStateTimer - startTime >= showTime * anim.getAllSquenceCount(action))) {
            showTime = 0;
        }
        return showTime == 0;
    }
}
