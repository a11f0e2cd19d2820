package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import lt.resource.GRAS;

/**
 * A sprite animation: frames made of MLG modules with a body (collision) box and an attack box,
 * and actions made of a sequence of frames with motion values and attack data. The art faces
 * right; flip mirrors it about the anchor, which is at the feet. A sequence controller
 * {@code asc} is {entry index, ticks spent in that entry}.
 * <p>
 * Container file (ani.bin, res.bin), as read by {@link #readFile}:
 * <pre>
 * i16 aniCount; i32 aniOff[aniCount+1]   offsets from the end of the table, the last = section size
 * aniCount animation records
 * i16 mlgCount; i32 mlgOff[mlgCount+1]   the same rule
 * mlgCount MLG blobs (ContractionMLG)
 * </pre>
 * Animation record, as read by {@link #read}:
 * <pre>
 * i16 frameCount
 *   per frame: i16 coll[4], i16 att[4]   l, t, r, b relative to the anchor, facing right; att all 0 = none
 *              u8 parts, per part: u8 mlg, u8 module, i16 dx, i16 dy, u8 transform
 *                                  (dx, dy = the module's top-left corner relative to the anchor)
 * i16 actionCount
 *   per action: i16 vx, vy, ax, ay; u8 entries
 *     per entry: i16 frame, u8 duration (ticks), u8 flags (1 = key frame), i8 hurtID (-1 = no attack),
 *                i8 reserve, i16 moveDistance, u8 skipNum
 * </pre>
 */
public class Animation {
	static final int E_FRAME = 0, E_DURATION = 1, E_FLAGS = 2, E_HURT = 3, E_RESERVE = 4, E_MOVE = 5, E_SKIP = 6,
			E_SIZE = 7;

	/** Per frame {coll l, t, r, b, att l, t, r, b}. */
	short[][] boxes;
	/** Per frame, 5 values a part: mlg, module, dx, dy, transform. */
	short[][] parts;
	/** Per action {vx, vy, ax, ay}. */
	short[][] motion;
	/** Per action, E_SIZE values an entry. */
	short[][] entries;
	/** The sheets the parts' mlg numbers index. */
	ContractionMLG[] mlgs;

	/** Loads every animation of a container file; they share its MLG table. */
	public static Animation[] loadAnimations(String path) {
		return readFile(path, false);
	}

	static Animation[] readFile(String path, boolean asAniData) {
		try {
			DataInputStream dis = new DataInputStream(GRAS.getResourceAsStream(path));
			Animation[] anis = new Animation[dis.readShort()];
			dis.skip(4 * (anis.length + 1));
			for (int i = 0; i < anis.length; i++) {
				anis[i] = asAniData ? new AniData() : new Animation();
				anis[i].read(dis);
			}
			ContractionMLG[] mlgs = new ContractionMLG[dis.readShort()];
			dis.skip(4 * (mlgs.length + 1));
			for (int i = 0; i < mlgs.length; i++)
				mlgs[i] = ContractionMLG.read(dis);
			for (int i = 0; i < anis.length; i++)
				anis[i].mlgs = mlgs;
			return anis;
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e);
		}
	}

	void read(DataInputStream dis) throws IOException {
		int n = dis.readShort();
		boxes = new short[n][8];
		parts = new short[n][];
		for (int f = 0; f < n; f++) {
			for (int j = 0; j < 8; j++)
				boxes[f][j] = dis.readShort();
			short[] p = parts[f] = new short[5 * dis.readUnsignedByte()];
			for (int j = 0; j < p.length; j += 5) {
				p[j] = (short) dis.readUnsignedByte();
				p[j + 1] = (short) dis.readUnsignedByte();
				p[j + 2] = dis.readShort();
				p[j + 3] = dis.readShort();
				p[j + 4] = (short) dis.readUnsignedByte();
			}
		}
		n = dis.readShort();
		motion = new short[n][4];
		entries = new short[n][];
		for (int a = 0; a < n; a++) {
			for (int j = 0; j < 4; j++)
				motion[a][j] = dis.readShort();
			short[] e = entries[a] = new short[E_SIZE * dis.readUnsignedByte()];
			for (int j = 0; j < e.length; j += E_SIZE) {
				e[j + E_FRAME] = dis.readShort();
				e[j + E_DURATION] = (short) dis.readUnsignedByte();
				e[j + E_FLAGS] = (short) dis.readUnsignedByte();
				e[j + E_HURT] = dis.readByte();
				e[j + E_RESERVE] = dis.readByte();
				e[j + E_MOVE] = dis.readShort();
				e[j + E_SKIP] = (short) dis.readUnsignedByte();
			}
		}
	}

	/** The MLG table the parts are drawn from. */
	ContractionMLG[] getMlgs() {
		return mlgs;
	}

	public int getActionVX(int action) {
		return motion[action][0];
	}

	public int getActionVY(int action) {
		return motion[action][1];
	}

	public int getActionAX(int action) {
		return motion[action][2];
	}

	public int getActionAY(int action) {
		return motion[action][3];
	}

	/** Number of entries in the action's sequence. */
	public int getSequenceCount(int action) {
		return entries[action].length / E_SIZE;
	}

	int entry(int action, int seq, int field) {
		return entries[action][seq * E_SIZE + field];
	}

	/** True in the first tick of an entry flagged as a key frame. */
	public boolean isKeyFrame(int action, short[] asc) {
		return asc[1] == 0 && (entry(action, asc[0], E_FLAGS) & 1) != 0;
	}

	public boolean isAttackFrame(int action, int seq) {
		return entry(action, seq, E_HURT) >= 0;
	}

	public int getAttackFrameHurtID(int action, int seq) {
		return entry(action, seq, E_HURT);
	}

	public int getAttackFrameReserve(int action, int seq) {
		return entry(action, seq, E_RESERVE);
	}

	public int getAttackFrameMoveDistance(int action, int seq) {
		return entry(action, seq, E_MOVE);
	}

	public int getAttackFrameSkipNum(int action, int seq) {
		return entry(action, seq, E_SKIP);
	}

	/** Box at offset o of the entry's frame, placed at (x, y); mirrored when flip. */
	short[] box(int action, int seq, int x, int y, boolean flip, int o) {
		short[] b = boxes[entry(action, seq, E_FRAME)];
		return flip ? new short[] { (short) (x - b[o + 2]), (short) (y + b[o + 1]), (short) (x - b[o]), (short) (y + b[o + 3]) }
				: new short[] { (short) (x + b[o]), (short) (y + b[o + 1]), (short) (x + b[o + 2]), (short) (y + b[o + 3]) };
	}

	/** The body box {l, t, r, b} of the entry's frame, anchored at (x, y). */
	public short[] getCollisionBox(int action, int seq, int x, int y, boolean flip) {
		return box(action, seq, x, y, flip, 0);
	}

	/** The attack box {l, t, r, b}; the empty box {x, y, x, y} when the frame has none. */
	public short[] getAttackBox(int action, int seq, int x, int y, boolean flip) {
		short[] b = boxes[entry(action, seq, E_FRAME)];
		if (b[4] == 0 && b[5] == 0 && b[6] == 0 && b[7] == 0)
			return new short[] { (short) x, (short) y, (short) x, (short) y };
		return box(action, seq, x, y, flip, 4);
	}

	/** True in the last tick of the last entry. */
	public boolean isActionOver(int action, short[] asc) {
		return asc[0] == getSequenceCount(action) - 1 && asc[1] >= entry(action, asc[0], E_DURATION) - 1;
	}

	/** Length of the action in ticks. */
	public int getAllSquenceCount(int action) {
		int n = 0;
		for (int i = 0; i < getSequenceCount(action); i++)
			n += entry(action, i, E_DURATION);
		return n;
	}

	/** Ticks of the action already played. */
	public int getAllSquenceIndex(int action, short[] asc) {
		int n = asc[1];
		for (int i = 0; i < asc[0]; i++)
			n += entry(action, i, E_DURATION);
		return n;
	}

	/** Advances asc by one tick; after the last tick it starts over at {0, 0}. */
	public void updateActionSquenceController(int action, short[] asc) {
		if (++asc[1] >= entry(action, asc[0], E_DURATION)) {
			asc[1] = 0;
			if (++asc[0] >= getSequenceCount(action))
				asc[0] = 0;
		}
	}

	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean flip) {
		drawFrame(g, action, seq, x, y, flip, null);
	}

	public void drawFrameWithNoSuit(Graphics g, int action, int seq, int x, int y, boolean flip) {
		drawFrame(g, action, seq, x, y, flip, null);
	}

	/**
	 * Draws the entry's frame with its anchor at (x, y). suit, when set, swaps sheets: a part of
	 * sheet m is drawn from sheet suit[m] where that is 0 or more.
	 */
	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean flip, short[] suit) {
		short[] p = parts[entry(action, seq, E_FRAME)];
		ContractionMLG[] sheets = getMlgs();
		for (int i = 0; i < p.length; i += 5) {
			int m = p[i];
			if (suit != null && m < suit.length && suit[m] >= 0)
				m = suit[m];
			int dx = p[i + 2], transform = p[i + 4];
			if (flip) {
				dx = -dx - sheets[m].modules[p[i + 1]][2];
				transform ^= 1;
			}
			sheets[m].drawModule(g, p[i + 1], x + dx, y + p[i + 3], Graphics.TOP | Graphics.LEFT, transform);
		}
	}

	/** Draws the current frame of asc, then advances asc by one tick. */
	public void drawAction(Graphics g, int action, short[] asc, int x, int y, boolean flip) {
		drawFrame(g, action, asc[0], x, y, flip);
		updateActionSquenceController(action, asc);
	}
}
