/*
 * Drives the in-game menu and the town's services on a new game in the town. It uses the inherited
 * frame, key, tip, hero, game and screen members, then checks the hero's goods, money and skills
 * and CGame's statics after each step. The @Before resets gold, the stored goods, the menu's tab
 * and the keys, so each test starts from play with nothing left over from another. Taps aim at
 * UIdata block rectangles, and talkTo walks the hero into an NPC and answers its dialogs until
 * form state 17 is reached.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The in-game menu and the town's services, driven by keys and taps through CGame's own frame
 * (its logic tick, then its paint) on a new game in the town.
 */
public class GameMenuTest extends TownGame {
	@Before
	public void newGameInTown() throws Exception {
		// The stored goods lists are statics of MainMenuUI, so they are cleared to keep one test's
		// deposits out of the next.
		loadTown();
		CGame.gold = 0;
		MainMenuUI.store_ItemList.clear();
		MainMenuUI.store_EquipList.clear();
		GameDoUI.exitForm_mainMenu(); // the first tab, as a form's back key leaves it
		Key.initKey();
		frame();
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++)
			frame();
	}

	void keys(int code, int times) throws Exception {
		for (int i = 0; i < times; i++)
			key(code);
	}

	void tap(int form, int block) throws Exception {
		// Each block is read as {x, y, width, height} and pressed at its centre: a block {10, 20,
		// 40, 30} is pressed at (30, 35).
		short[] b = UIdata.getBlock(form, block);
		game.pointerPressed(b[0] + b[2] / 2, b[1] + b[3] / 2);
		frame();
	}

	/** Walks into an NPC's box, says yes to its words and waits for its form. */
	void talkTo(int x) throws Exception {
		// The hero stands 60 px left of the NPC for two frames and then steps into its box at a
		// higher y, so the game sees an arrival.
		hero.setXY((short) (x - 60), (short) 290);
		frames(2);
		hero.setXY((short) x, (short) 220);
		// Up to 100 rounds: FIRE is sent only while a dialog is shown and takes keys; otherwise
		// one frame passes.
		for (int i = 0; i < 100 && CGame.gameState != 17; i++)
			if (CGame.dialogText != null && MainMenuUI.DialogKeyControl)
				key(FIRE);
			else
				frame();
		assertEquals(17, CGame.gameState);
	}

	/** The menu from play, on tab i (0 status, 1 goods, 2 skills, 3 system). */
	void menu(int tab) throws Exception {
		// The left soft key must open the menu on its first frame; RIGHT pressed tab times and
		// then FIRE open that tab's form.
		key(LSK);
		assertEquals(17, CGame.gameState);
		assertEquals(0, GameDoUI.curFrame);
		keys(RIGHT, tab);
		key(FIRE);
		assertEquals(GameDoUI.mainFormID[tab], GameDoUI.curFrame);
	}

	CGoods item(int id, int count) {
		// The count goes into property[2] after adding, so item(0, 2) gives the two potions the
		// goods test spends from.
		CGoods goods = CGoods.createGoods((short) 1, (short) id);
		hero.addAItem(goods, false);
		goods.property[2] = (short) count;
		return goods;
	}

	CGoods equip(int id) {
		CGoods goods = CGoods.createGoods((short) 0, (short) id);
		hero.addAEquip(goods, false);
		return goods;
	}

	/** Opens a form as a level script does (shop, box, tiger), from play. */
	void open(int form) throws Exception {
		// As a level script does: set the form, switch to the UI state, then run one frame so the
		// form is live.
		GameDoUI.setCurrent(form);
		CGame.setState(CGame.ST_UI);
		frame();
	}

	@Test
	public void goodsPageUsesWearsAndDropsAndShowsPassivesAndMeridians() throws Exception {
		CGoods potion = item(0, 2);
		CGoods sword = equip(0);
		// Health is set to 10 so the potion can heal: one use brings it to 60 and the count from 2
		// to 1.
		hero.property[2] = 10;
		menu(1);
		key(FIRE); // into the items
		key(FIRE); // the first one's options
		key(DOWN);
		key(FIRE); // use
		tip("Successful used!");
		assertEquals(60, hero.property[2]);
		assertEquals(1, potion.property[2]);

		key(RSK);
		key(RIGHT); // equipment
		key(FIRE);
		key(FIRE);
		key(DOWN);
		// Attack is read before wearing; the first sword adds 5, and its property[6] becomes 1
		// while worn.
		int attack = hero.property[6];
		key(FIRE); // put on
		tip("Equiped Successfully");
		assertEquals(1, sword.property[6]);
		assertEquals(sword.getKey(), hero.property[XHero.PRO_INDEX_WEAPON]);
		assertEquals(attack + 5, hero.property[6]);
		CGoods better = equip(0);
		// The goods form is rebuilt so the second sword shows up in its list.
		GameDoUI.initForm_GOODS();
		key(FIRE);
		key(RIGHT);
		key(FIRE);
		key(DOWN);
		key(FIRE); // the second sword takes the first's place
		tip("Equiped Successfully");
		assertEquals(0, sword.property[6]);
		assertEquals(better.getKey(), hero.property[XHero.PRO_INDEX_WEAPON]);

		key(RSK);
		key(LEFT);
		key(FIRE);
		key(FIRE);
		keys(DOWN, 2);
		key(FIRE); // drop, then yes
		key(FIRE);
		assertTrue(hero.hsItemList.isEmpty());

		key(RSK);
		key(UP); // the passive skills
		assertEquals(3, GameDoUI.goodsSecondState);
		// A tap on block 81 of form 2 picks meridian index 3.
		tap(2, 81);
		assertEquals(3, GameDoUI.MeridaIndex);
		key(RSK);
		key(RSK);
		assertEquals(4, CGame.gameState);
	}

	@Test
	public void skillIsLearnedPutOnAHotKeyAndUsedInPlay() throws Exception {
		// One skill point, exactly what learning the first skill costs here.
		hero.property[11] = 1;
		menu(2);
		key(FIRE); // Whirl Slash's options, on "Learn"
		key(FIRE);
		tip("Enable skills now!");
		assertTrue(hero.skills[0].hasLearn());
		assertEquals(0, hero.property[11]);
		key(FIRE);
		key(DOWN);
		key(FIRE); // hot key, then the second one (key 3)
		key(DOWN);
		key(FIRE);
		tip("Successful Setting");
		// Slot 0 is freed and slot 1 now holds the skill's animation id.
		assertEquals(-1, XHero.curSkillID[0]);
		assertEquals(XHero.SKILLANI_ID[0], XHero.curSkillID[1]);
		key(RSK);
		assertEquals(4, CGame.gameState);

		hero.setState(XHero.ST_OBJ_STAND);
		int mp = hero.property[4];
		// In play, code 51 fires that hot key: the hero enters the second skill state and
		// property[4] drops.
		key(51);
		assertEquals(XHero.ST_OBJ_SKILL2, hero.baseInfo[3]);
		assertTrue(hero.property[4] < mp);
	}

	@Test
	public void systemPageSetsOptionsShowsRecordsAndGoesBackToTheMainMenu() throws Exception {
		menu(3);
		key(FIRE); // personal record
		assertEquals(6, GameDoUI.curSystemSecondState);
		key(RSK);
		key(DOWN);
		key(FIRE); // achievements
		assertEquals(5, GameDoUI.curSystemSecondState);
		key(RSK);
		key(DOWN);
		key(FIRE); // one-key attack on
		key(FIRE);
		assertTrue(CGame.bOneKeyAttackOn);
		keys(DOWN, 2);
		int volume = SoundManager.volumeLevel;
		key(LEFT); // on "sound on" left and right set the volume
		assertEquals(Math.max(0, volume - 1), SoundManager.volumeLevel);
		key(DOWN);
		key(FIRE); // effects off
		key(FIRE);
		assertFalse(CGame.effMusic);
		keys(DOWN, 2);
		key(FIRE); // music off
		key(FIRE);
		assertFalse(CGame.bMusicOn);
		keys(DOWN, 2);
		key(FIRE); // help
		assertTrue(GameDoUI.showHelp);
		key(RSK);
		key(UP);
		key(FIRE); // back to the main menu, yes
		key(FIRE);
		assertEquals(2, CGame.gameState);
		Object[] objects = CGame.objList; // released by a thread of the menu's, the map last
		// Waits up to a second for the menu's thread to clear Map.mlgFlag, the last thing it
		// releases; then every object slot must be null.
		for (int i = 0; i < 100 && Map.mlgFlag != null; i++)
			Thread.sleep(10);
		assertNull(Map.mlgFlag);
		for (int i = 0; i < objects.length; i++)
			assertNull(objects[i]);
		// The options are statics, so they are put back for the tests that follow.
		CGame.effMusic = CGame.bMusicOn = true;
		CGame.bOneKeyAttackOn = false;
	}

	@Test
	public void townShopBuysAndSellsAndTheBankerKeepsGoods() throws Exception {
		hero.money = 100;
		talkTo(300); // the merchant: buy or sell
		assertEquals(22, GameDoUI.curFrame);
		key(FIRE);
		assertEquals(14, GameDoUI.curFrame);
		// Two small potions at 8 each take 16 from the 100.
		assertEquals(80, GameDoUI.disCount);
		key(FIRE); // a small potion, two of them
		key(RIGHT);
		key(FIRE);
		tip("Buy\u6210\u529f!");
		assertEquals(100 - 2 * 8, hero.money);
		CGoods potion = (CGoods) hero.hsItemList.elements().nextElement();
		assertEquals(2, potion.property[2]);
		key(RSK);
		assertEquals("back to the script", 8, CGame.gameState);

		talkTo(300);
		key(DOWN);
		key(FIRE); // sell one
		assertEquals(1, GameDoUI.shop_type);
		key(FIRE);
		key(FIRE);
		tip("SellWin!");
		// Selling one potion pays 5, so money goes from 84 to 89.
		assertEquals(84 + 5, hero.money);
		assertEquals(1, potion.property[2]);
		key(RSK);

		talkTo(420); // the banker: deposit, then withdraw
		key(FIRE);
		assertEquals(2, GameDoUI.shop_type);
		key(FIRE);
		key(FIRE);
		tip("DepositWin!");
		assertTrue(hero.hsItemList.isEmpty());
		// The deposit moves the potion from the hero to the static store list; the withdrawal
		// moves it back.
		assertEquals(1, MainMenuUI.store_ItemList.size());
		key(RSK);
		talkTo(420);
		key(DOWN);
		key(FIRE);
		assertEquals(3, GameDoUI.shop_type);
		key(FIRE);
		key(FIRE);
		tip("withdrawWin!");
		assertEquals(1, hero.hsItemList.size());
		assertTrue(MainMenuUI.store_ItemList.isEmpty());
	}

	@Test
	public void smithExchangesGoldForABoxThatOpensAndTheTigerGivesGoods() throws Exception {
		CGame.gold = 200;
		talkTo(540);
		assertEquals(16, GameDoUI.curFrame);
		keys(DOWN, 14); // the wooden box, 100 gold
		key(FIRE);
		key(LSK);
		tip("Exchange Successfully");
		assertEquals(100, CGame.gold);
		key(RSK);

		hero.setXY((short) 184, (short) 290);
		frames(2);
		menu(1);
		key(FIRE);
		key(FIRE);
		key(DOWN);
		key(FIRE); // open
		assertEquals(3, GameDoUI.goodsThirdState);
		// As many frames as the process image is wide are given for the opening to finish before
		// FIRE takes the result.
		frames(CGame.processImage.getWidth());
		key(FIRE);
		assertTrue("the box is gone", hero.hsItemList.isEmpty());
		CGoods got = (CGoods) hero.hsEquipList.elements().nextElement();
		short plus = got.property[CGoods.PRO_PLUS];
		assertTrue(plus >= 50 && plus < 91); // the wooden box's chance
		key(RSK);
		key(RSK);

		talkTo(660);
		assertEquals(60, GameDoUI.curFrame);
		frames(CGame.processImage.getWidth());
		key(FIRE);
		assertEquals(2, hero.hsEquipList.size());
		frame();
		// The tiger's gift sets systemVariates[51] to 1 one frame after it is taken.
		assertEquals("once", 1, CGame.systemVariates[51]);
	}

	@Test
	public void taskListScrollsThroughTheMissionsAndTheSignpostShowsTheMap() throws Exception {
		// Missions from 1 up get value 100, so the finished list has entries to page through.
		for (int i = 1; i < Mission.missions.length; i++)
			Mission.missions[i].value = 100;
		key(RSK);
		assertEquals(31, GameDoUI.curFrame);
		tap(31, 3); // the finished ones: four, two pages
		assertEquals(1, GameDoUI.showType);
		short[] bar = UIdata.getBlock(31, 7);
		// Dragging to the bottom of block 7, the scroll bar, moves to the last page, index 1.
		game.pointerDragged(bar[0] + 2, bar[1] + bar[3] - 2);
		frame();
		assertEquals(2, GameDoUI.totalPage);
		assertEquals(1, GameDoUI.page);
		tap(31, 12);
		assertEquals(4, CGame.gameState);

		talkTo(40);
		assertEquals(24, GameDoUI.curFrame);
		assertNotNull(GameDoUI.mapImage);
		key(RSK);
		assertEquals(8, CGame.gameState);
		assertNull(GameDoUI.mapImage);
	}

	@Test
	public void ratingSlidesInAndItsAwardIsChosen() throws Exception {
		// FIRE is pressed at most 300 times, until a tip shows.
		open(17);
		// the result, then the award screen; its first choice is the money
		for (int i = 0; i < 300 && !CGame.isShowTip; i++)
			key(FIRE);
		tip("You have got0Golden Coins");
		assertEquals(4, CGame.gameState);
	}

	@Test
	public void theMenuShadeBlendsAndKeepsToTheScreen() throws Exception {
		Image img = Image.createImage(20, 20);
		Graphics g = img.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 20, 20);
		// The shape starts at (−10, −10) with size 20, so it covers x up to 9. Black at alpha 0x80
		// over white leaves blue about 0x7f at (9, 9), while (10, 9) stays white.
		Tools.fillPolygon(g, -10, -10, 20, 20, 0x80000000);
		int[] px = new int[2];
		img.getRGB(px, 0, 2, 9, 9, 2, 1);
		assertEquals(0x7f, px[0] & 0xff, 1);
		assertEquals(0xff, px[1] & 0xff);
	}

	@Test
	public void buyingWithoutEnoughMoneyGivesNothing() throws Exception {
		// Dealer 6's first goods cost more than the 7 held, so the buy is refused and nothing
		// changes.
		hero.money = 7;
		GameDoUI.shop_type = 0;
		GameDoUI.dealer_index = 6;
		open(14);
		key(FIRE);
		key(FIRE);
		tip("\u5bf9\u4e0d\u8d77,\u4f60\u7684\u91d1\u5e01\u4e0d\u8db3!");
		assertEquals(7, hero.money);
		assertTrue(hero.hsItemList.isEmpty());
	}

	@Test
	public void aPotionAtFullHealthIsKeptAndNoMoreIsSoldThanHeld() throws Exception {
		CGoods potion = item(0, 1);
		menu(1);
		key(FIRE);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		tip("HP is full!");
		assertEquals(1, potion.property[2]);
		keys(RSK, 2);

		GameDoUI.shop_type = 1;
		open(14);
		key(FIRE);
		keys(RIGHT, 2); // selling counts up to what is held
		key(FIRE);
		tip("SellWin!");
		// Starting from no money, selling the one potion held gives 5, the same price as in the
		// town shop test.
		assertEquals(5, hero.money);
		assertTrue(hero.hsItemList.isEmpty());
	}

	@Test
	public void aPotionOfHealthAndManaAtFullManaHealsAndIsUsedUp() throws Exception {
		// The data table is a shared static, so the change is undone in finally.
		short[] row = Data.GOODS_AFFECTED_PROPERTY[0];
		row[2] = 30; // restores mana too
		try {
			CGoods potion = item(0, 2);
			hero.property[2] = 10;
			hero.property[4] = hero.property[5];
			// With mana already full the use still succeeds on health, and one potion is spent.
			assertEquals(XHero.USE_SUCC, hero.useItem(potion));
			assertEquals(60, hero.property[2]);
			assertEquals(1, potion.property[2]);
		} finally {
			row[2] = 0;
		}
	}

	@Test
	public void equipmentWaitsForItsLevel() throws Exception {
		CGoods sword = equip(1); // level 8
		menu(1);
		key(RIGHT);
		key(FIRE);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		tip("Level is not enough.");
		assertEquals(0, sword.property[6]);
		// Raising the hero to level 8 lets the same choice succeed.
		hero.property[0] = 8;
		key(FIRE);
		key(DOWN);
		key(FIRE);
		tip("Equiped Successfully");
		assertEquals(1, sword.property[6]);
	}

	@Test
	public void aSkillIsNotLearnedWithoutPoints() throws Exception {
		menu(2);
		key(FIRE);
		key(FIRE);
		tip("Lack of skill points!");
		assertFalse(hero.skills[0].hasLearn());
	}

	@Test
	public void stonesRaiseEquipmentAndBoxGradesOnlyWhenHeld() throws Exception {
		CGoods sword = equip(1); // attack 15
		assertEquals(CGoods.STONE_NOT_ENOUGH, sword.upLevel());
		item(16, 1); // a guard stone is not the sword's
		item(15, 1); // attack stone
		// The upgrade spends the attack stone and raises the level to 2 and attack from 15 to 16;
		// the guard stone is left.
		assertEquals(CGoods.UP_LEVEL_SUCC, sword.upLevel());
		assertEquals(2, sword.property[CGoods.PRO_LEVEL]);
		assertEquals(16, sword.affectProperty[CGoods.IDX_PRO_atk]);
		assertEquals("the attack stone is used", 1, hero.hsItemList.size());
		hero.hsItemList.clear();

		// Box item 8 with a box stone is replaced by item 9 and the stone is used up, leaving one
		// item.
		CGoods box = item(8, 1);
		item(18, 1); // box stone
		assertEquals(CGoods.UP_LEVEL_SUCC, box.upLevel());
		CGoods next = (CGoods) hero.hsItemList.elements().nextElement();
		assertEquals(9, next.getDataID());
		assertEquals(1, hero.hsItemList.size());
	}

	@Test
	public void shopPagesHoldTenGoods() throws Exception {
		for (int i = 0; i < 11; i++)
			equip(0);
		GameDoUI.shop_type = 1;
		open(14);
		key(UP);
		key(RIGHT); // the weapons
		key(DOWN);
		assertEquals(2, GameDoUI.pageCount);
		// Nine moves right stay on page 0 at indices 0 to 9; the tenth reaches index 10 on page 1.
		keys(RIGHT, 9);
		assertEquals(0, GameDoUI.curPage);
		key(RIGHT);
		assertEquals(1, GameDoUI.curPage);
		assertEquals(10, GameDoUI.shop_weapon_index);
	}

	@Test
	public void achievementsGiveTheirRewardEquipment() throws Exception {
		// Each of these four achievements finishes and adds one piece of equipment.
		byte[] rewarded = { Achievement.ACHIEVEMENT_4, Achievement.ACHIEVEMENT_8, Achievement.ACHIEVEMENT_9,
				Achievement.ACHIEVEMENT_13 };
		for (int i = 0; i < rewarded.length; i++)
			assertTrue(Achievement.finishAchievement(hero, rewarded[i]));
		assertEquals(4, hero.hsEquipList.size());
	}

	@Test
	public void goodsInfoShowsTheDescriptionUnderTheName() throws Exception {
		item(0, 1);
		menu(1);
		key(FIRE);
		key(FIRE);
		key(FIRE); // info
		assertEquals(2, GameDoUI.goodsThirdState);
		short[] b = UIdata.getBlock(21, 5);
		// Counts pixels of colour 0x00f2fb in the description block; more than 20 shows that text
		// was drawn there.
		int[] px = new int[b[2] * b[3]];
		screen.getRGB(px, 0, b[2], b[0], b[1], b[2], b[3]);
		int text = 0;
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xffffff) == 0xf2fb)
				text++;
		assertTrue(text > 20);
	}

	@Test
	public void aSideSlidingFrameSettles() throws Exception {
		int calls = 0;
		// drawMoveFrame must report the frame settled within 100 calls.
		while (calls < 100 && !UIUtil.drawMoveFrame(screen.getGraphics(), 18, 0, 0, 12, 0))
			calls++;
		assertTrue(calls < 100);
	}

	@Test
	public void skillsKeepTheirRowsHotKeysAndStates() throws Exception {
		Skill s = hero.skills[0];
		int id = s.getSkillID();
		assertFalse(s.clean()); // not learned: nothing to clean
		assertEquals(id, s.getSkillID());
		assertEquals(0, s.getLevel());
		s.setHotKeyIndex(1); // as the menu leaves it on key 3: slot 0 is free
		s.changeHotKey(0);
		assertEquals(0, s.getHotKeyIndex());
		CGoods goods = CGoods.createGoods(CGoods.TYPE_SKILL, (short) id);
		// Goods of skill type share the skill's own affected-state row from Data, the same array.
		assertSame(Data.SKILL_AFFECTED_STATE[id], goods.getAffectedState());
	}

	@Test
	public void skillBreakingAchievementsGiveTheirCredit() throws Exception {
		int score = hero.QQScore;
		// Each call adds its amount to QQScore: 100 then 500 give 600 in all.
		Achievement.checkAchievement(Achievement.ACHIEVEMENT_BREAK_ATTACK, 100);
		assertEquals(score + 100, hero.QQScore);
		Achievement.checkAchievement(Achievement.ACHIEVEMENT_BREAK_ATTACK, 500);
		assertEquals(score + 600, hero.QQScore);
	}

	@Test
	public void eachExchangeGivesGoodsOfItsOwn() throws Exception {
		CGame.gold = 200;
		talkTo(540);
		keys(DOWN, 14); // the wooden box, twice
		for (int i = 0; i < 2; i++) {
			key(FIRE);
			key(LSK);
			tip("Exchange Successfully");
		}
		assertEquals(2, hero.hsItemList.size());
		// Two exchanges give two entries, each stored under its own goods key.
		java.util.Enumeration keys = hero.hsItemList.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			assertEquals(key, "" + ((CGoods) hero.hsItemList.get(key)).getKey());
		}
	}
}
