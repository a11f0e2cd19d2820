/*
 * Effects live in two sets: eight slots picked by the caller and a pool of forty filled in order.
 * Each set has a parallel flag array that says whether the stored position is in the world or on
 * the screen. update empties the places whose effect is over, so add can reuse them. paint draws
 * the slots first, then the pool, turning world positions into screen positions through the
 * camera.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * The effects that play by themselves: named slots that their owners look at, and a pool of
 * fire-and-forget effects. Each keeps whether its position is on the screen or in the world.
 */
public class CartoonControlFactory {
    final static int SLOTS = 8;
    final static int POOL = 40;
    /**
     * Every effect is made on this layer and painted with it, because CartoonControl.paint draws
     * only when the layers match.
     */
    final static int LAYER = 100;

    public static CartoonControl[] cartoonsUnderCtrl = new CartoonControl[SLOTS];
    static boolean[] slotInWorld = new boolean[SLOTS];
    static CartoonControl[] pool = new CartoonControl[POOL];
    static boolean[] poolInWorld = new boolean[POOL];

    /** World position. */
    public static void addACartoonControl(int ani, short action, int x, int y, byte times) {
        add(ani, action, x, y, true, times);
    }

    /** Screen position; the four offsets are unused by every caller (all 0). */
    public static void addACartoonControl(int ani, short action, int x, int y, int a, int b, int c, int d, Object owner, byte times) {
        add(ani, action, x, y, false, times);
    }

    public static void addACartoonControl(int ani, short action, int x, int y, int a, int b, int c, int d, int e, int f, Object owner, byte times) {
        add(ani, action, x, y, false, times);
    }

    static void add(int ani, short action, int x, int y, boolean inWorld, byte times) {
        // Takes the first empty place; with all forty taken, the new effect is not added.
        for (int i = 0; i < POOL; i++) {
            if (pool[i] == null) {
                pool[i] = new CartoonControl(ani, action, x, y, 0, 0, false, times, LAYER);
                poolInWorld[i] = inWorld;
                return;
            }
        }
    }

    /** Screen position. */
    public static void produceACartoonControl(byte slot, int ani, short action, int x, int y, Object owner, byte times) {
        // Replaces whatever effect the slot held; slot must be 0..7.
        cartoonsUnderCtrl[slot] = new CartoonControl(ani, action, x, y, 0, 0, false, times, LAYER);
        slotInWorld[slot] = false;
    }

    /** World position. */
    public static void produceACartoonControl(byte slot, int ani, short action, int x, int y, byte times) {
        produceACartoonControl(slot, ani, action, x, y, null, times);
        // Set after the call, because the screen form sets the flag to false.
        slotInWorld[slot] = true;
    }

    /** Drops the finished ones. */
    public static void update() {
        for (int i = 0; i < POOL; i++) {
            // isActionOver also zeroes showTime once a timed effect has run its plays, so the
            // place frees the same tick.
            if (pool[i] != null && pool[i].isActionOver()) {
                pool[i] = null;
            }
        }
        for (int i = 0; i < SLOTS; i++) {
            if (cartoonsUnderCtrl[i] != null && cartoonsUnderCtrl[i].isActionOver()) {
                cartoonsUnderCtrl[i] = null;
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < SLOTS; i++) {
            paint(g, cartoonsUnderCtrl[i], slotInWorld[i]);
        }
        for (int i = 0; i < POOL; i++) {
            paint(g, pool[i], poolInWorld[i]);
        }
    }

    static void paint(Graphics g, CartoonControl c, boolean inWorld) {
        if (c != null) {
            // A world x of 300 with cameraTX 120 is drawn at screen x 180.
            c.paint(g, inWorld ? c.x - CGame.cameraTX : c.x, inWorld ? c.y - CGame.cameraTY : c.y, LAYER);
        }
    }

    /**
     * The flags keep their values, since add and produce set them again for each new effect.
     */
    public static void clear() {
        for (int i = 0; i < SLOTS; i++) {
            cartoonsUnderCtrl[i] = null;
        }
        for (int i = 0; i < POOL; i++) {
            pool[i] = null;
        }
    }
}
