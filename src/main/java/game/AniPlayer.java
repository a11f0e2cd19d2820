package game;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one action of an AniData at the sprite's position.
 */
public class AniPlayer {
	/** Flag of testAniPlayFlag: the action has played through once since setAnimAction. */
	public static final int FLAG_ACTION_OVER = 4;

	AniData ani;
	public int actionID, actionSequenceID, actionSequenceDuration;
	int spriteX, spriteY;
	int aniPlayFlag;

	public AniPlayer(AniData ani) {
		this.ani = ani;
	}

	/** Starts the action from its first tick. */
	public void setAnimAction(int action) {
		actionID = action;
		actionSequenceID = actionSequenceDuration = 0;
		aniPlayFlag = 0;
	}

	public void setSpriteX(int x) {
		spriteX = x;
	}

	public void setSpriteY(int y) {
		spriteY = y;
	}

	public void drawFrame(Graphics g) {
		ani.drawFrame(g, actionID, actionSequenceID, spriteX, spriteY, false);
	}

	/** Advances one tick; the action loops. */
	public void updateAnimation() {
		short[] asc = { (short) actionSequenceID, (short) actionSequenceDuration };
		if (ani.isActionOver(actionID, asc))
			aniPlayFlag |= FLAG_ACTION_OVER;
		ani.updateActionSquenceController(actionID, asc);
		actionSequenceID = asc[0];
		actionSequenceDuration = asc[1];
	}

	public boolean testAniPlayFlag(int mask) {
		return (aniPlayFlag & mask) != 0;
	}
}
