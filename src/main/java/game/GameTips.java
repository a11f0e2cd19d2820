package game;

import javax.microedition.lcdui.Graphics;

/**
 * A short text that rises from a point of the scene and fades out: HP, MP, experience or money
 * changes, goods names, damage numbers and warnings.
 */
public class GameTips {
    public final static byte TYPE_HP = 0, TYPE_MP = 1, TYPE_EXP = 2, TYPE_MONEY = 3, TYPE_ITEM = 4,
            TYPE_EQUIP = 5, TYPE_NO_MP = 9, TYPE_TEXT = 13;
    final static int LIFE = 20; // frames
    final static int RISE = 2; // pixels per frame

    int type;
    String text;
    int x, y;
    int timer;

    public GameTips(int type, int value, int x, int y) {
        this(type, toText(type, value), x, y);
    }

    public GameTips(int type, String text, int x, int y) {
        this.type = type;
        this.text = text;
        this.x = x;
        this.y = y - 40;
    }

    static String toText(int type, int value) {
        switch (type) {
        case TYPE_HP:
            return (value >= 0 ? "HP+" : "HP") + value;
        case TYPE_MP:
            return (value >= 0 ? "MP+" : "MP") + value;
        case TYPE_EXP:
            return "EXP+" + value;
        case TYPE_MONEY:
            return "$+" + value;
        case TYPE_NO_MP:
            return "Not enough MP!";
        default:
            return String.valueOf(value);
        }
    }

    int getColor() {
        switch (type) {
        case TYPE_HP:
            return 0x40ff40;
        case TYPE_MP:
            return 0x40a0ff;
        case TYPE_EXP:
        case TYPE_MONEY:
            return 0xffe000;
        case TYPE_ITEM:
        case TYPE_EQUIP:
            return 0xffffff;
        default:
            return 0xff3020;
        }
    }

    /** One frame older; false once expired. */
    public boolean update() {
        y -= RISE;
        return ++timer < LIFE;
    }

    public void paint(Graphics g) {
        FontDrawer.drawString(g, text, x - CGame.cameraTX, y - CGame.cameraTY, Graphics.HCENTER | Graphics.BOTTOM, getColor());
    }
}
