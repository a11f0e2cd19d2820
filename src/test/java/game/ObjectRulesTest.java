/*
 * Exercises the game's object rules on real level data through CGame's own private loader and
 * scene loop, reached by reflection, so each check sees the same frame order the game uses. Before
 * every test a new game is loaded, and then each test sets up objects and advances frames. The
 * results are read from the shared static state of CGame, XObject, CPet, Mission and Record. The
 * script checks depend on plainObject, which drops a bare scripted object into a free actor slot
 * that the scene loop then runs.
 */
package game;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object rules on the shipped levels, run by CGame's own loader and scene loop: hits, deaths
 * and drops, battle-field entry, auto-moves, script steps, and a saved hero and scene.
 */
public class ObjectRulesTest {
	/**
	 * These are private static methods of CGame, looked up once per class so a test can run one
	 * scene tick or finish a load without the game's main loop.
	 */
	static Method runScene, doLoad;
	XHero hero;

	@BeforeClass
	public static void device() throws Exception {
		Device.start();
		runScene = CGame.class.getDeclaredMethod("runScene");
		doLoad = CGame.class.getDeclaredMethod("doLoad");
		runScene.setAccessible(true);
		doLoad.setAccessible(true);
	}

	/**
	 * Each test starts in level 1 at full health. The opening script, lingering effects, pending
	 * auto-moves and the tutorial flag are cleared so that only the test's own actions drive the
	 * frames.
	 */
	@Before
	public void newGameInFightLevel() throws Exception {
		CGame.gameState = 2;
		// Loading takes two steps: initLoad_newGame sets up what to load and doLoad carries it
		// out. The same pair is used later for other levels and for a saved game.
		CGame.initLoad_newGame(1);
		doLoad.invoke(null);
		hero = CGame.curHero;
		CGame.systemVariates[44] = 1; // out of the tutorial's invulnerable mode
		hero.updatePro(XHero.TYPE_OTHER);
		// Property 2 is filled up to property 3; the damage checks below read property 2 as the
		// hero's health.
		hero.property[2] = hero.property[3];
		CGame.objList[2].script = null; // the level's opening words
		XObject.clearAllEffects();
		XObject.autoMoveNumInScript = 0;
		XTeach.IsTeaching = false;
		for (int i = 2; i < CGame.objList.length; i++)
			if (CGame.objList[i] instanceof XEnemy)
				CGame.objList[i].clearFlag(8 | 16); // one enemy at a time
	}

	/**
	 * Each tick bumps gameStateTimer before running the scene once, as a real frame would, so
	 * timed rules such as battle-field delays and pick-up times see the timer move.
	 */
	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			CGame.gameStateTimer++;
			runScene.invoke(null);
		}
	}

	/**
	 * Puts enemy slot id into play at an offset from the hero's position, held in baseInfo 8 and 9
	 * as the setXY calls show.
	 */
	XEnemy enemyBeside(int id, int dx, int dy) {
		XEnemy e = (XEnemy) CGame.objList[id];
		e.activeMyself();
		e.setXY((short) (hero.baseInfo[8] + dx), (short) (hero.baseInfo[9] + dy));
		e.property[13] = 0; // never resists being interrupted
		return e;
	}

	@Test
	public void heroHitsOnTheSameLineAndEnemiesHitBack() throws Exception {
		XEnemy e = enemyBeside(3, 20, 14); // bodies overlap, depth lines do not
		XObject.SLEEP_OPEN = true; // the enemy stands still
		hero.setState(XHero.ST_OBJ_STAND_ATTACK1);
		frames(12);
		assertEquals("another depth line: no hit", e.maxHp, e.hp);

		e.setXY((short) (hero.baseInfo[8] + 20), hero.baseInfo[9]);
		hero.setState(XHero.ST_OBJ_STAND_ATTACK1);
		int before = e.hp;
		// One frame at a time, capped at 20, so the check catches the first hit and not a later
		// one.
		for (int i = 0; i < 20 && e.hp == before; i++)
			frames(1);
		assertTrue(e.hp < before);
		assertTrue("lost at least attack - defence", before - e.hp >= hero.property[6] - e.property[7]);

		XObject.SLEEP_OPEN = false;
		hero.setState(XHero.ST_OBJ_STAND);
		e.nextFace = 0;
		e.setState(XEnemy.ST_OBJ_STAND_ATTACK1);
		int hp = hero.property[2];
		for (int i = 0; i < 30 && hero.property[2] == hp; i++)
			frames(1);
		// Each enemy hit costs twice its property 6 minus the hero's property 7. For example, an
		// attack of 10 against a defence of 5 leaves the hero 15 lower.
		assertEquals(hp - (2 * e.property[6] - hero.property[7]), hero.property[2]);
		assertTrue("knocked into a hurt state", hero.baseInfo[3] >= 23);

		CGame.systemVariates[44] = 0; // the tutorial's mode: no hit beats the hero
		// Health is set to exactly the damage hurtBy(e, 100) deals, which is the enemy's property
		// 6 plus 100 minus the hero's property 7. In mode 0 the hero must stop at 1, and flag
		// 16384 stays unset.
		hero.property[2] = (short) (e.property[6] + 100 - hero.property[7]);
		hero.hurtBy(e, 100); // exactly what is left
		assertEquals(1, hero.property[2]);
		assertFalse(hero.checkFlag(16384));
	}

	@Test
	public void deadEnemiesAndBrokenCratesDropWhatIsPickedUp() throws Exception {
		XEnemy e = enemyBeside(4, 20, 0); // goods 3 at 40 %, 2 coins at 80 %
		// Both drop rates are forced to 100 and hp to 1, so a single hit kills the enemy and every
		// listed drop falls. Up to 600 frames are allowed for it to finish.
		e.property[XEnemy.PRO_GOODS_RATE] = e.property[XEnemy.PRO_MONEY_RATE] = 100;
		e.hp = 1;
		int exp = hero.curExp, money = hero.money;
		hero.setState(XHero.ST_OBJ_STAND_ATTACK1);
		for (int i = 0; i < 600 && !e.checkFlag(8192); i++)
			frames(1);
		assertTrue(e.checkFlag(8192) && !e.checkFlag(16));
		assertTrue(hero.curExp > exp);
		assertEquals("an item and two coins", 3, CPet.goodsOnGround.size());
		assertTrue(CPet.goodsOnGround.elementAt(1) instanceof XMoney);
		Goods item = (Goods) CPet.goodsOnGround.elementAt(0);
		assertEquals(Goods.KIND_ITEM, item.property[Goods.PRO_KIND]);

		// Five frames standing on the item pick up all three drops: the ground list empties, the
		// two coins bring 10 money, and the item joins hsItemList with flag 8192 set.
		hero.setXY(item.baseInfo[8], item.baseInfo[9]);
		hero.setState(XHero.ST_OBJ_STAND);
		frames(5);
		assertEquals(0, CPet.goodsOnGround.size());
		assertEquals(money + 10, hero.money);
		assertTrue(hero.hsItemList.size() > 0 && item.checkFlag(8192));

		// addHP alone leaves the crate in state 0. hurtBy with 0 puts it in an odd state below
		// ST_DIE, and hurtBy with 1000 sends it straight to ST_DIE.
		XDestructible crate = (XDestructible) CGame.objList[7]; // 3 coins, no equipment
		crate.addHP(-1);
		assertEquals("still standing", 0, crate.baseInfo[3]);
		crate.hurtBy(hero, 0);
		assertTrue("a hurt stage", crate.baseInfo[3] % 2 == 1 && crate.baseInfo[3] < XDestructible.ST_DIE);
		crate.hurtBy(hero, 1000);
		assertEquals(XDestructible.ST_DIE, crate.baseInfo[3]);
		for (int i = 0; i < 200 && !crate.checkFlag(8192); i++)
			frames(1);
		assertEquals(3, CPet.goodsOnGround.size());

		XDestructible other = (XDestructible) CGame.objList[6];
		other.baseInfo[XDestructible.INFO_CAR_GOODS] = Goods.OBJECT_ICON_ID; // a sure medicine drop
		other.baseInfo[XDestructible.INFO_CAR_GOODS_RATE] = 100;
		// Every free actor slot is filled until getExtendActorID goes below 0, so the forced drop
		// has nowhere to go. The crate must still break while the ground list stays at three.
		while (CGame.getExtendActorID() >= 0)
			plainObject(null); // no free slot for it
		other.hurtBy(hero, 1000);
		for (int i = 0; i < 200 && !other.checkFlag(8192); i++)
			frames(1);
		assertTrue("broken, with nothing dropped", other.checkFlag(8192));
		assertEquals(3, CPet.goodsOnGround.size());
	}

	@Test
	public void battleFieldActivatesByEntryRulesAndEndsWhenKeyActorsDie() throws Exception {
		XBattleField bf = (XBattleField) CGame.objList[9];
		XObject first = CGame.objList[10], second = CGame.objList[11], boss = CGame.objList[12];
		// The entry rule in baseInfo 17 keeps the second actor out for the first 10 frames and
		// brings it in by frame 25. The boss waits until the first actor gets flag 8192.
		second.baseInfo[17] = 3; // after a second
		second.baseInfo[18] = 1;
		bf.script = null;
		bf.active();
		assertSame(bf, CGame.curBF);
		assertTrue(first.checkFlag(8) && !second.checkFlag(8) && !boss.checkFlag(8));
		frames(10);
		assertFalse(second.checkFlag(8));
		frames(15);
		assertTrue("rule 3: after its time", second.checkFlag(8));
		assertFalse(boss.checkFlag(8));
		first.setFlag(8192);
		frames(1);
		assertTrue("rule 2: when its target is dead", boss.checkFlag(8));

		// Once every key actor has flag 8192, the field gets flag 16384 within one frame and the
		// score shows. After showScore is cleared, 61 more frames pass before the field itself
		// gets 8192.
		second.setFlag(8192);
		boss.setFlag(8192);
		frames(1);
		assertTrue("all key actors dead", bf.checkFlag(16384));
		assertTrue(CGame.showScore);
		CGame.showScore = false;
		frames(3 * 20 + 1); // the pick-up time
		assertTrue(bf.checkFlag(8192));
	}

	@Test
	public void autoMoveEndsOnItsTargetOrAfterFourBlockedSteps() throws Exception {
		// The -1 target moves the hero to a point 30 pixels ahead. While the move runs, the game
		// sits in state 8 with one auto-move counted, and OP_WAIT_MOVE holds the script. Once the
		// move ends, OP_SET runs and state 4 returns.
		XObject script = plainObject(new short[] { XObject.OP_MOVE, -1, (short) (hero.baseInfo[8] + 30), hero.baseInfo[9], 0,
				XObject.OP_WAIT_MOVE, XObject.OP_SET, 60, 1 });
		frames(1);
		assertEquals(8, CGame.gameState);
		assertEquals(1, XObject.autoMoveNumInScript);
		assertEquals(100, hero.baseInfo[3]);
		frames(40);
		assertEquals(hero.baseInfo[8], script.script[2]);
		assertEquals("stands facing the end direction", 0, hero.baseInfo[3]);
		assertEquals(0, hero.baseInfo[16]);
		assertFalse(hero.checkFlag(2048));
		assertEquals(0, XObject.autoMoveNumInScript);
		assertEquals(1, CGame.systemVariates[60]);
		assertEquals("the script let go", 4, CGame.gameState);

		// y 40 cannot be reached, and the hero stays below y 150. The move still ends, with the
		// count back at 0, once its steps are blocked.
		plainObject(new short[] { XObject.OP_MOVE, -1, hero.baseInfo[8], 40, 1, XObject.OP_WAIT_MOVE }); // into the wall
		frames(30);
		assertEquals(0, hero.baseInfo[3]);
		assertTrue(hero.baseInfo[9] > 150);
		assertEquals(0, XObject.autoMoveNumInScript);
	}

	/**
	 * Takes the next free slot from getExtendActorID as the object's id in baseInfo 1 and stores
	 * the object in objList at that slot, so the scene loop runs its script. A null script only
	 * fills the slot. Callers need a free slot, because a result below 0 cannot be used as an
	 * index.
	 */
	XObject plainObject(short[] script) {
		XObject o = new XObject();
		o.baseInfo = new short[17];
		o.baseInfo[6] = -1;
		o.baseInfo[1] = (short) CGame.getExtendActorID();
		o.initProperty();
		o.script = script;
		o.activeMyself();
		CGame.objList[o.baseInfo[1]] = o;
		return o;
	}

	@Test
	public void scriptStepsOnVariablesMissionsGoodsAndEffects() throws Exception {
		// The first frame sets var 60 to 5, skips the SET of var 61 and OP_END, then runs EFFECT,
		// MISSION, GIVE and GUESS up to WAIT 3. The second frame is still waiting. The third frame
		// turns the effect off and sets mission 2 to 100, which clears the quest.
		short[] s = { XObject.OP_SET, 60, 5, XObject.OP_IF, 60, 4, 10, XObject.OP_SET, 61, 1, XObject.OP_GOTO, 13,
				XObject.OP_END, XObject.OP_EFFECT, 12, 1, XObject.OP_MISSION, 2, 1, XObject.OP_GIVE, 1, 3, XObject.OP_GUESS, 2,
				XObject.OP_WAIT, 3, XObject.OP_EFFECT, 12, 0, XObject.OP_MISSION, 2, 100 };
		plainObject(s);
		frames(1);
		assertEquals(5, CGame.systemVariates[60]);
		assertEquals("IF jumped over", 0, CGame.systemVariates[61]);
		assertTrue(XObject.RED_WHITE);
		assertEquals(1, Mission.missions[2].value);
		assertEquals(2, CGame.quest);
		assertEquals(2, CGame.systemVariates[46]);
		assertTrue(CGame.checkGuess);
		// GIVE 1 3 gave three of goods 1, which is the first entry of the item list.
		CGoods potion = (CGoods) hero.hsItemList.elements().nextElement();
		assertEquals(3, potion.property[CGoods.PRO_COUNT]);
		frames(1);
		assertTrue("waiting", XObject.RED_WHITE);
		frames(1);
		assertFalse(XObject.RED_WHITE);
		assertEquals(100, Mission.missions[2].value);
		assertEquals(0, CGame.quest);
	}

	@Test
	public void scriptStepsOnTheSceneDialogsTutorialAndField() throws Exception {
		// baseInfo 10 to 13 mark an area ahead of the hero. WAIT_IN holds until the hero steps 60
		// into it. The dialog shows level strings 0 and 1 and holds state 8 until dialogText is
		// cleared. WAIT_OUT then waits for the hero to step back out.
		XObject o = plainObject(new short[] { XObject.OP_WAIT_IN, XObject.OP_DIALOG, 0, 1, 0, XObject.OP_WAIT_OUT,
				XObject.OP_FIELD, 9, XObject.OP_WAIT_DEAD, 10, XObject.OP_SET, 60, 1 });
		o.baseInfo[10] = (short) (hero.baseInfo[8] + 50);
		o.baseInfo[11] = 0;
		o.baseInfo[12] = (short) (hero.baseInfo[8] + 100);
		o.baseInfo[13] = 320;
		frames(2);
		assertNull(CGame.dialogText);
		hero.baseInfo[8] += 60;
		frames(1);
		assertEquals(CGame.levelStrings[1], CGame.dialogText);
		assertEquals(CGame.levelStrings[0], CGame.dlgName);
		assertEquals(8, CGame.gameState);
		CGame.dialogText = null; // confirmed
		frames(1);
		assertEquals("waits on the hero leaving", 4, CGame.gameState);
		hero.baseInfo[8] -= 60;
		// With its own script removed, field 9 is activated straight away by OP_FIELD. WAIT_DEAD
		// 10 keeps var 60 at 0 until actor 10 gets flag 8192.
		CGame.objList[9].script = null;
		frames(1);
		assertSame(CGame.objList[9], CGame.curBF);
		frames(2);
		assertEquals(0, CGame.systemVariates[60]);
		CGame.objList[10].setFlag(8192);
		frames(1);
		assertEquals(1, CGame.systemVariates[60]);

		// Level 0 has an XTeach in slot 2. OP_TEACH starts it, and WAIT_DEAD 2 lets the script go
		// on only after its end text has been drawn.
		CGame.initLoad_Common(0, 100, 240, 1, false);
		doLoad.invoke(null);
		CGame.objList[3].script = null;
		XTeach teach = (XTeach) CGame.objList[2];
		plainObject(new short[] { XObject.OP_TEACH, 2, XObject.OP_WAIT_DEAD, 2, XObject.OP_SET, 60, 2 });
		frames(1);
		assertTrue(XTeach.IsTeaching);
		assertSame(teach, XTeach.curTeach);
		teach.curTeachIndex = teach.teachLen - 1;
		teach.upCurKeyArray();
		for (int i = 0; i < teach.curKeyArray.length; i++)
			teach.do_keyArray(teach.curKeyArray[i]); // the last step passed
		assertTrue(teach.Teachend);
		frames(2);
		assertTrue("its end text still to show", XTeach.IsTeaching);
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(400, 240).getGraphics();
		// 21 draws on an offscreen 400 by 240 image play out the end text; IsTeaching drops only
		// then.
		for (int i = 0; i <= 20; i++)
			teach.drawTeaching(g);
		assertFalse(XTeach.IsTeaching);
		frames(2);
		assertEquals(2, CGame.systemVariates[60]);
	}

	@Test
	public void tutorialStepsCountTheirOwnInputsAndASecondTutorialTakesItsKeys() throws Exception {
		CGame.initLoad_Common(0, 100, 240, 1, false);
		doLoad.invoke(null);
		CGame.objList[3].script = null;
		XTeach teach = (XTeach) CGame.objList[2];
		teach.ISUI_TEACH = false; // its tips as pictures: inputs are counted
		plainObject(new short[] { XObject.OP_TEACH, 2 });
		frames(1);
		int[] keys = { '5', '6', '4', '5', '6', '6' }; // a wrong key, then 6, 4, 5 and 66
		for (int i = 0; i < keys.length; i++)
			teach.do_keyArray(keys[i]);
		assertTrue(teach.Teachend);

		// A copy started while the first tutorial still teaches takes over curTeach, and its first
		// correct key advances only its own index.
		XTeach second = (XTeach) CGame.createObject(teach, false);
		plainObject(new short[] { XObject.OP_TEACH, second.baseInfo[1] }); // while the first still teaches
		frames(1);
		assertSame(second, XTeach.curTeach);
		second.do_keyArray('6');
		assertEquals(1, second.curTeachIndex);
	}

	@Test
	public void scriptStepsThatLeaveTheScene() throws Exception {
		// OP_FORM opens UI frame 22 in state 17 with select type 1 and dealer 3, and going back to
		// preState resumes the script. With var 16 at 0, OP_BUY 0 8 raises the activation prompt
		// in state 19. After two cancels, the next frame jumps to index 8, LEVEL 4 at 184, 264,
		// which leaves state 3 for doLoad.
		plainObject(new short[] { XObject.OP_FORM, 22, 1, 3, XObject.OP_BUY, 0, 8, XObject.OP_END, XObject.OP_LEVEL, 4, 184, 264, 1 });
		frames(1);
		assertEquals(17, CGame.gameState);
		assertEquals(22, GameDoUI.curFrame);
		assertEquals(1, GameDoUI.select_type);
		assertEquals(3, GameDoUI.dealer_index);
		CGame.setState(CGame.preState); // the form's Back
		assertEquals(8, CGame.gameState);
		CGame.systemVariates[16] = 0;
		frames(1);
		assertEquals("the activation is offered", 19, CGame.gameState);
		assertTrue(CGame.buyMessageStart);
		MessageQQ.sendMessageCancel();
		MessageQQ.sendMessageCancel();
		assertEquals(4, CGame.gameState);
		frames(1);
		assertEquals("unpaid: jumped to the level change", 3, CGame.gameState);
		doLoad.invoke(null);
		assertEquals(4, CGame.curLevelID);
		assertEquals(184, CGame.curHero.baseInfo[8]);
	}

	@Test
	public void savedHeroAndSceneReadBack() throws Exception {
		// Hero and scene go to record slot 2, the live values are wiped, and both are read back.
		// The scene restores the level, var 50 and mission 3. The hero returns as a new XHero with
		// the same money, baseInfo and item count, and property 0 at 2 after one LevelUp.
		hero.addMoney(123);
		hero.addItem(CGoods.createGoods((short) 1, (short) 1), 2, true);
		hero.LevelUp();
		CGame.systemVariates[50] = 7;
		Mission.missions[3].value = 1;
		Record.saveToRMS(Record.DB_ROL, 2);
		Record.saveToRMS(Record.DB_SCE, 2);
		CGame.systemVariates[50] = 0;
		Mission.missions[3].value = 0;
		CGame.curLevelID = 0;

		assertTrue(Record.readFromRMS(Record.DB_SCE, 2));
		assertTrue(Record.readFromRMS(Record.DB_ROL, 2));
		XHero saved = Record.savedHeroTemp[1];
		assertNotSame(hero, saved);
		assertEquals(1, CGame.curLevelID);
		assertEquals(7, CGame.systemVariates[50]);
		assertEquals(1, Mission.missions[3].value);
		assertEquals(hero.money, saved.money);
		assertEquals(2, saved.property[0]);
		assertArrayEquals(hero.baseInfo, saved.baseInfo);
		assertEquals(hero.hsItemList.size(), saved.hsItemList.size());

		// Continuing from slot 2 must make that same saved hero curHero. The slot goes back to 1
		// afterwards for the other tests.
		Record.RECORD_CUR_ID = 2;
		CGame.initLoad_continue(1);
		doLoad.invoke(null);
		assertSame(saved, CGame.curHero);
		assertTrue(CGame.objList[3] instanceof XEnemy);
		Record.RECORD_CUR_ID = 1;

		assertFalse("nothing saved", Record.readFromRMS(Record.DB_CFG, 1));
		RecordStore.deleteRecordStore(Record.DB_CFG); // the read closed the store again
	}
}
