/*
 * Keeps a fixed pool of debris squares in a static array. creatParticle fills free or expired
 * slots, up to eight per burst; updateAll moves each live piece by its velocity, adds gravity and
 * counts down its life; paintAll draws the live pieces relative to the camera. A slot can be
 * reused once its life reaches 0, so a burst gets fewer pieces when the pool is nearly full.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * Debris that bursts from a broken object: small squares thrown up that fall and vanish.
 */
public class XParticle {
    final static int MAX = 48;
    final static int PER_BURST = 8;
    final static int LIFE = 16;
    final static int GRAVITY = 2;
    /** Colour per effect id. */
    final static int[] COLORS = {0xa06030, 0x909090, 0xd0c040};

    static XParticle[] particles = new XParticle[MAX];

    int x, y, vx, vy, life, color;

    /** A burst of debris at the object's feet; effect ids below 0 make none. */
    public static void creatParticle(short effectId, XObject at) {
        if (effectId < 0) {
            return;
        }
        // n counts the pieces made, so a burst with only 3 reusable slots gives 3 pieces.
        for (int i = 0, n = 0; i < MAX && n < PER_BURST; i++) {
            if (particles[i] == null || particles[i].life <= 0) {
                XParticle p = particles[i] = new XParticle();
                p.x = at.baseInfo[8];
                p.y = at.baseInfo[9] - 20;
                p.vx = Tools.getRandomInt(11) - 5;
                p.vy = -4 - Tools.getRandomInt(6);
                p.life = LIFE;
                // Ids past the table wrap: with 3 colours, id 4 takes COLORS[1].
                p.color = COLORS[effectId % COLORS.length];
                n++;
            }
        }
    }

    public static void updateAll() {
        for (int i = 0; i < MAX; i++) {
            XParticle p = particles[i];
            if (p != null && p.life > 0) {
                p.x += p.vx;
                p.y += p.vy;
                // Gravity is added after the move, so a piece with vy -4 moves by -4, -2, 0, +2,
                // +4 on successive ticks until its 16 ticks run out.
                p.vy += GRAVITY;
                p.life--;
            }
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < MAX; i++) {
            XParticle p = particles[i];
            if (p != null && p.life > 0) {
                g.setColor(p.color);
                // Each piece is a 4x4 square centred on its point.
                g.fillRect(p.x - CGame.cameraTX - 2, p.y - CGame.cameraTY - 2, 4, 4);
            }
        }
    }

    public static void clear() {
        for (int i = 0; i < MAX; i++) {
            particles[i] = null;
        }
    }
}
