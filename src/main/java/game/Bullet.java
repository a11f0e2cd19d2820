package game;

import javax.microedition.lcdui.Graphics;

/**
 * A shot fired by an enemy. It flies straight along its depth line until it hits the hero, leaves
 * the map or runs out of range. Bullets are drawn as a plain bar.
 */
public class Bullet {
    public final static int MAX = 40;
    public static Bullet[] bullets = new Bullet[MAX];

    // property slots; P_FLAG holds the flags the map's build-layer pass reads
    final static byte P_ID = 0, P_ALIVE = 1, P_FLAG = 2, P_DX = 3, P_LIFE = 4, P_HEIGHT = 5, P_X = 6, P_Y = 7;
    /** Per bullet id: speed (pixels per frame), range (frames), colour. */
    final static int[][] BULLET_INFO = {{8, 40, 0xffa000}, {5, 60, 0x30e0ff}};
    final static int HIT_DEPTH = 10;

    /** x, y = world position of the feet line; the bar is drawn height above it. */
    public short[] property = new short[8];
    XObject owner;

    public static void add(String debugName, short bulletId, boolean faceLeft, int x, int footY, int height, XObject owner) {
        for (int i = 0; i < MAX; i++) {
            if (bullets[i] == null || bullets[i].property[P_ALIVE] == 0) {
                Bullet b = bullets[i] = new Bullet();
                int[] info = BULLET_INFO[bulletId];
                b.property[P_ID] = bulletId;
                b.property[P_ALIVE] = 1;
                b.property[P_DX] = (short) (faceLeft ? -info[0] : info[0]);
                b.property[P_LIFE] = (short) info[1];
                b.property[P_HEIGHT] = (short) height;
                b.property[P_X] = (short) x;
                b.property[P_Y] = (short) footY;
                b.owner = owner;
                return;
            }
        }
    }

    /** Moves the bullet; it dies on the hero, on a wall, off the map or at the end of its range. */
    void update() {
        property[P_X] += property[P_DX];
        XHero hero = CGame.curHero;
        if (--property[P_LIFE] <= 0 || CGame.curMap.isCollision(property[P_X], property[P_Y])) {
            property[P_ALIVE] = 0;
        } else if (hero != null && hero.canBeHurt() && Math.abs(hero.baseInfo[9] - property[P_Y]) <= HIT_DEPTH
                && Tools.isPointInRect(property[P_X], property[P_Y] - property[P_HEIGHT], hero.getCollisionBox())) {
            hero.for_dir = owner.getLeftOrRight(hero.baseInfo[8], property[P_X] - property[P_DX]);
            hero.setState(XHero.ST_OBJ_STAND_HURT1);
            hero.hurtBy(owner, 0);
            property[P_ALIVE] = 0;
        }
    }

    public void paint(Graphics g, int x, int y) {
        g.setColor(BULLET_INFO[property[P_ID]][2]);
        g.fillRect(x - 5, y - property[P_HEIGHT] - 2, 10, 4);
    }

    public static void updateAll() {
        for (int i = 0; i < MAX; i++) {
            if (bullets[i] != null && bullets[i].property[P_ALIVE] != 0) {
                bullets[i].update();
            }
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < MAX; i++) {
            Bullet b = bullets[i];
            if (b != null && b.property[P_ALIVE] != 0) {
                b.paint(g, b.property[P_X] - CGame.cameraTX, b.property[P_Y] - CGame.cameraTY);
            }
        }
    }

    public static void clear() {
        for (int i = 0; i < MAX; i++) {
            bullets[i] = null;
        }
    }
}
