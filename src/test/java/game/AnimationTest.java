/*
 * Loads the game's animations once from /bin/ani.bin and checks one attack action tick by tick
 * through a two-short sequence controller: key frames, attack and body boxes, mirroring, its
 * length and its wrap back to the start. It also checks the action counts of other loaded
 * animations and plays a CG from /bin/res.bin through AniPlayer until its over flag is set.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class AnimationTest {
	/**
	 * Static, so the file is read once and both tests share the loaded array.
	 */
	static final Animation[] ANIS = Animation.loadAnimations("/bin/ani.bin");

	@Test
	public void attackActionHasItsKeyFrameBoxesAndEnd() {
		Animation hero = ANIS[0];
		int attack = 5;
		// Two updates from {0, 0} give {1, 0}, read as entry 1 at its first tick. That first tick
		// is the key frame checked next.
		short[] asc = new short[2];
		assertFalse(hero.isAttackFrame(attack, 0));
		assertFalse(hero.isKeyFrame(attack, asc));
		hero.updateActionSquenceController(attack, asc);
		hero.updateActionSquenceController(attack, asc);
		assertArrayEquals(new short[] { 1, 0 }, asc);
		assertTrue(hero.isKeyFrame(attack, asc));
		assertTrue(hero.isAttackFrame(attack, 1));
		assertEquals(0, hero.getAttackFrameHurtID(attack, 1));
		short[] right = hero.getAttackBox(attack, 1, 100, 200, false);
		short[] left = hero.getAttackBox(attack, 1, 100, 200, true);
		// Facing right, the box lies right of x = 100 and ends at or above y = 200. Facing left it
		// is mirrored about x = 100, so a right box from 120 to 150 becomes 50 to 80.
		assertTrue(right[0] > 100 && right[2] > right[0] && right[3] <= 200);
		assertEquals("mirrored about x", 200 - right[2], left[0]);
		assertEquals(200 - right[0], left[2]);
		// With no attack box the result collapses to the point (100, 200), written twice.
		assertArrayEquals("no attack box: empty", new short[] { 100, 200, 100, 200 }, hero.getAttackBox(0, 0, 100, 200, false));
		short[] body = hero.getCollisionBox(0, 0, 100, 200, false);
		assertEquals(200, body[3]);
		hero.updateActionSquenceController(attack, asc);
		assertFalse("only the entry's first tick is a key frame", hero.isKeyFrame(attack, asc));

		int total = hero.getAllSquenceCount(attack);
		asc = new short[2];
		// For total − 1 updates from zero, the sequence index counts 0, 1, 2 and so on and the
		// action is not over. At the last tick it is over, and one more update wraps the
		// controller to {0, 0}.
		for (int t = 0; t < total - 1; t++) {
			assertFalse(hero.isActionOver(attack, asc));
			assertEquals(t, hero.getAllSquenceIndex(attack, asc));
			hero.updateActionSquenceController(attack, asc);
		}
		assertTrue(hero.isActionOver(attack, asc));
		hero.updateActionSquenceController(attack, asc);
		assertArrayEquals("loops", new short[2], asc);
	}

	@Test
	public void effectsAndCgHaveTheActionsTheGameUses() {
		assertEquals(80, ANIS[1].motion.length);
		assertEquals(Data.ICON_MONEY + 1, ANIS[2].motion.length);
		assertTrue("knock-up speed of an enemy's air hurt", ANIS[3].getActionVY(14) < 0);
		AniData[] cg = new AniData[1];
		ContractionMLG[] mlgs = new ContractionMLG[4];
		// Loads CG 0 into cg and fills slot 0 of the mlgs array passed in.
		AniData.loadAnimation("/bin/res.bin", new int[] { 0 }, cg, mlgs);
		assertNotNull(mlgs[0]);
		AniPlayer p = new AniPlayer(cg[0]);
		p.setAnimAction(1);
		// Playing action 1 takes exactly getAllSquenceCount(1) updates; after that the over flag
		// is set and the sequence index is back at 0.
		for (int t = 0; t < cg[0].getAllSquenceCount(1); t++) {
			assertFalse(p.testAniPlayFlag(AniPlayer.FLAG_ACTION_OVER));
			p.updateAnimation();
		}
		assertTrue(p.testAniPlayFlag(AniPlayer.FLAG_ACTION_OVER));
		assertEquals(0, p.actionSequenceID);
	}
}
