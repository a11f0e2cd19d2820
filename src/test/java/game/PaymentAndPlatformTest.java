/*
 * Plays the purchases and the platform features through CGame's own frame on a new game in the
 * town, loaded by TownGame's loadTown. Keys, taps and frame() move the game between play, the
 * purchase prompt in state 19, the purchase form in state 17, the death screen and the main menu.
 * PaymentJoy.answerPaid picks paid or unpaid answers, while CheckOut.PaymentResult is also called
 * directly. The results are read from MessageQQ, CGame and the saved records. The platform part
 * lists players, fights a PK in level 39 until state 20, and uploads the hero's score.
 */
package game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garsario.framework.plugin.cz.CheckOut;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.tencent.mbox.cp.PlayerInfo;
import com.tencent.mbox.cp.ResponseInfo;

/**
 * The purchases (state 19, through CheckOut and the billing stand-in) and the QQ platform (player
 * list, PK, state 20, score upload), driven by keys and taps through CGame's own frame on a new
 * game in the town.
 */
public class PaymentAndPlatformTest extends TownGame {
	@BeforeClass
	public static void platform() {
		QQinterface.init(new CMIDlet(), game); // as CGame's start does
	}

	/**
	 * The empty purchase state is also written to the purchases' record, so a read during a test
	 * cannot bring back an earlier test's purchase.
	 */
	@Before
	public void newGameInTown() throws Exception {
		// nothing bought, nothing refused: the same in the purchases' store
		MessageQQ.isBuyLevel = new boolean[6];
		MessageQQ.SV_BUYGAME = 0;
		CGame.autoPickGoods = false;
		MessageQQ.saveMessageData();
		CGame.systemVariates[16] = 0;
		CGame.doFee = false; // as a refusal outside the purchase screen leaves it
		CGame.gold = 0;
		loadTown();
		GameDoUI.exitAchieveShow(); // the level-ups' pop-ups of an earlier test
		Arrays.fill(GameDoUI.AchieveShowList, (byte) -1);
		Key.initKey();
		frame();
	}

	/**
	 * The paid answer is reset so the next test meets an unpaid answer unless it asks for one.
	 */
	@After
	public void unpaid() {
		PaymentJoy.answerPaid(false);
	}

	/** Walks out of the town's exit and into it again, up to the activation's screen. */
	void toTheTownExit() throws Exception {
		// Two frames at x 700 come before the move to 780, and up to 10 frames are allowed for
		// state 19. The final frame draws the prompt before any key is sent.
		hero.setXY((short) 700, (short) 264);
		frame();
		frame();
		hero.setXY((short) 780, (short) 264);
		for (int i = 0; i < 10 && CGame.gameState != 19; i++)
			frame();
		assertEquals(19, CGame.gameState);
		assertEquals(MessageQQ.TYPE_START, MessageQQ.messageIndex);
		frame();
	}

	/** Raises a purchase from the purchase form (town courier's), as its rows do. */
	void buyFromTheForm(int type) throws Exception {
		// The form is made current in the UI state first, because a refused purchase returns
		// there, to state 17 and frame 28.
		GameDoUI.setCurrent(28);
		CGame.setState(CGame.ST_UI);
		MessageQQ.into_Message((byte) type, MessageQQ.isBuyOnce[type]);
		assertEquals(19, CGame.gameState);
		frame();
	}

	/**
	 * Counts pure yellow pixels in a 360 by 60 strip starting at (20, 40). The mask drops the
	 * alpha byte so only the colour is compared.
	 */
	int textPixels() {
		int n = 0;
		int[] row = new int[360];
		for (int y = 40; y < 100; y++) {
			screen.getRGB(row, 0, 360, 20, y, 360, 1);
			for (int i = 0; i < row.length; i++)
				if ((row[i] & 0xffffff) == 0xffff00)
					n++;
		}
		return n;
	}

	@Test
	public void theTrialStopsAtTheTownExitUntilTheActivationIsPaid() throws Exception {
		// The first refusal sets var 16 to 1 and shows a tip. An unpaid answer returns to play,
		// and the next frame moves to level 4 unbought. A paid answer sets var 16 to 2, marks
		// isBuyLevel[0] and goes on to level 1, and reading the records back shows those values
		// were saved.
		toTheTownExit();
		assertTrue(CGame.buyMessageStart);
		assertEquals("Activate the full game for 4 yuan (2 message(s) of 2 yuan). Customer service: 000-0000.",
				MessageQQ.curShowString);
		assertTrue("the prompt is drawn", textPixels() > 100);
		key(RSK); // the first refusal
		assertEquals(1, CGame.systemVariates[16]);
		assertEquals(4, CGame.gameState);
		tip("You can activate the game next time.");
		toTheTownExit();
		key(LSK); // the stand-in answers unpaid
		assertEquals(4, CGame.gameState);
		assertFalse(CGame.isShowTip);
		frame();
		assertEquals(4, CGame.curLevelID);
		assertFalse(MessageQQ.isBuyLevel[0]);

		PaymentJoy.answerPaid(true);
		toTheTownExit();
		key(LSK);
		assertEquals(2, CGame.systemVariates[16]);
		assertTrue(MessageQQ.isBuyLevel[0]);
		for (int i = 0; i < 5 && CGame.curLevelID != 1; i++)
			frame();
		assertEquals("through to the yard", 1, CGame.curLevelID);
		CGame.systemVariates[16] = 0;
		MessageQQ.isBuyLevel[0] = false;
		Record.readFromRMS(Record.DB_PUB, Record.RECORD_CUR_ID);
		MessageQQ.readMessageData();
		assertEquals("saved", 2, CGame.systemVariates[16]);
		assertTrue(MessageQQ.isBuyLevel[0]);
		assertEquals(1, MessageQQ.SV_BUYGAME);
	}

	@Test
	public void eachPurchaseCancelledGoesBackItsOwnWay() throws Exception {
		toTheTownExit();
		key(RSK);
		tip("You can activate the game next time.");
		toTheTownExit();
		key(RSK); // a later refusal: straight back to play
		assertEquals(4, CGame.gameState);
		assertFalse(CGame.isShowTip);
		assertFalse(CGame.buyMessageStart);

		// In state 5 with the hero dead, the revive purchase is raised; refusing it leaves the
		// death screen with the hero still dead.
		hero.setFlag(8192); // the hero's death
		CGame.setState((byte) 5);
		assertEquals(MessageQQ.TYPE_REVIVE, MessageQQ.messageIndex);
		frame();
		key(RSK);
		assertEquals("the death screen", 5, CGame.gameState);
		assertEquals(29, GameDoUI.curFrame);
		assertTrue(hero.checkFlag(8192));

		// Types 2 to 5 each return to form 28 when refused, and none of their rewards appear.
		for (int type = 2; type <= 5; type++) {
			buyFromTheForm(type);
			key(RSK);
			assertEquals(17, CGame.gameState);
			assertEquals(28, GameDoUI.curFrame);
		}
		assertEquals(0, CGame.gold);
		assertEquals(0, hero.property[11]);
		assertFalse(CGame.autoPickGoods);
		assertEquals(1, hero.property[0]);
	}

	@Test
	public void aPaidAnswerGrantsEachPurchase() throws Exception {
		// With paid answers the revive refills property 2 to property 3, skill points add 15,
		// quick level-up takes level 1 to 11, and gold reaches 2000. The game then ends back on
		// the form with types 1 to 5 all marked bought.
		PaymentJoy.answerPaid(true);
		hero.setFlag(8192);
		CGame.setState((byte) 5);
		frame();
		key(LSK);
		assertEquals("revived", 4, CGame.gameState);
		assertFalse(hero.checkFlag(8192));
		assertEquals(hero.property[3], hero.property[2]);

		int points = hero.property[11];
		buyFromTheForm(MessageQQ.TYPE_SKILLPOINT);
		key(LSK);
		assertEquals(points + 15, hero.property[11]);
		buyFromTheForm(MessageQQ.TYPE_AUTOPICKGOODS);
		key(LSK);
		assertTrue(CGame.autoPickGoods);
		buyFromTheForm(MessageQQ.TYPE_QUICKLVUP);
		key(LSK);
		assertEquals(11, hero.property[0]);
		buyFromTheForm(MessageQQ.TYPE_BUYGOLD);
		key(LSK);
		assertEquals(2000, CGame.gold);
		assertEquals("back on the purchase form", 17, CGame.gameState);
		assertEquals(28, GameDoUI.curFrame);
		for (int type = 1; type <= 5; type++)
			assertTrue(MessageQQ.isBuyLevel[type]);
	}

	@Test
	public void paymentResultTwoIsTheCancelAndOtherAnswersChangeNothing() throws Exception {
		hero.setFlag(8192);
		CGame.setState((byte) 5);
		frame();
		key(LSK); // the stand-in's 2
		assertEquals("a refused revive: the death screen", 5, CGame.gameState);
		assertEquals(29, GameDoUI.curFrame);
		assertTrue(hero.checkFlag(8192));
		assertEquals(1, CGame.systemVariates[16]);
		tip("You can activate the game next time.");

		buyFromTheForm(MessageQQ.TYPE_BUYGOLD);
		// Results 3 and 1 leave the prompt open with nothing granted; only result 2 closes it,
		// back to form 28 with no tip.
		CheckOut.getInstance().PaymentResult(3, new String[] { "1" });
		CheckOut.getInstance().PaymentResult(1, new String[] { "2" });
		assertEquals(19, CGame.gameState);
		assertEquals(0, CGame.gold);
		assertFalse(MessageQQ.isBuyLevel[MessageQQ.TYPE_BUYGOLD]);
		CheckOut.getInstance().PaymentResult(2, new String[] { "1" });
		assertEquals(17, CGame.gameState);
		assertEquals(28, GameDoUI.curFrame);
		assertEquals(0, CGame.gold);
		assertFalse(CGame.isShowTip);
	}

	/**
	 * isDoFeeMode is private, so it is set by reflection.
	 */
	static void feeMode(boolean on) throws Exception {
		Field f = MessageQQ.class.getDeclaredField("isDoFeeMode");
		f.setAccessible(true);
		f.set(null, on);
	}

	@Test
	public void checkTextInfoPutsFeeCountAndUnitPriceInTheTexts() throws Exception {
		try {
			MessageQQ.price = new int[] { 2 };
			MessageQQ.fee = new int[] { 4, 1, 12 };
			MessageQQ.strServices = new String[] { "." };
			// Without fee mode the count is the fee over the unit price 2, so fee 4 becomes two
			// messages of 2 and fee 1, below the price, becomes one message of 1. In fee mode each
			// fee is one message of the whole fee, as intCount's {1, 4} and {1, 12} show.
			for (int mode = 0; mode < 2; mode++) {
				MessageQQ.intCount = new int[3][2];
				MessageQQ.strTexts = new String[] { "S = N x P", "S = N x P", "S = N x P" };
				feeMode(mode == 1);
				MessageQQ.checkTextInfo();
				if (mode == 0) {
					// only a number's first digit: 12 is "1", six messages of 2
					assertArrayEquals(new String[] { "4 = 2 x 2.", "1 = 1 x 1.", "1 = 6 x 2." }, MessageQQ.strTexts);
					assertArrayEquals(new int[][] { { 2, 2 }, { 1, 1 }, { 6, 2 } }, MessageQQ.intCount);
				} else {
					assertArrayEquals(new String[] { "4 = 1 x 4.", "1 = 1 x 1.", "1 = 1 x 1." }, MessageQQ.strTexts);
					assertArrayEquals(new int[][] { { 1, 4 }, { 1, 1 }, { 1, 12 } }, MessageQQ.intCount);
				}
			}
			MessageQQ.price[0] = 0;
			MessageQQ.strTexts[0] = "S";
			MessageQQ.checkTextInfo();
			assertEquals("no unit price: left as it is", "S", MessageQQ.strTexts[0]);
		} finally {
			// A new MessageQQ reads the message file again, so the arrays set here do not reach
			// the other tests.
			new MessageQQ();
		}
	}

	@Test
	public void theMessageFileIsReadAndThePurchasesRecordRoundTrips() throws Exception {
		// The constructor fills the static ids, fees, texts and channel from the message file.
		// After that, every saved purchase field is cleared, and readMessageData must restore each
		// one.
		new MessageQQ();
		assertEquals(140, QQinterface.CPID);
		assertEquals(29, QQinterface.GAMEID);
		assertArrayEquals(new int[] { 4, 2, 2, 2, 4, 2 }, MessageQQ.fee);
		assertEquals("2000 gold added.", MessageQQ.SMS_SUCC_INTRO[2]);
		assertNull("'#' entries", MessageQQ.strRecommand[0]);
		assertEquals("https://example.com/more", MessageQQ.URL_1);
		assertEquals(MessageQQ.FLAG_QQ, MessageQQ.CHANNEL_FLAG);

		MessageQQ.isBuyLevel = new boolean[] { true, false, true, false, false, true };
		CGame.autoPickGoods = true;
		MessageQQ.total_consumer = 300;
		MessageQQ.sendTimes = new byte[] { 1, 2, 3, 4, 5, 6 };
		MessageQQ.SV_BUYGAME = 1;
		MessageQQ.saveMessageData();
		MessageQQ.isBuyLevel = new boolean[6];
		CGame.autoPickGoods = false;
		MessageQQ.total_consumer = 0;
		MessageQQ.sendTimes = new byte[6];
		MessageQQ.SV_BUYGAME = 0;
		MessageQQ.readMessageData();
		assertArrayEquals(new boolean[] { true, false, true, false, false, true }, MessageQQ.isBuyLevel);
		assertTrue(CGame.autoPickGoods);
		assertEquals(300, MessageQQ.total_consumer);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, MessageQQ.sendTimes);
		assertEquals(1, MessageQQ.SV_BUYGAME);
	}

	/** The main menu's player list, from the menu's confirm on it. */
	void playerList() throws Exception {
		assertEquals(2, CGame.gameState);
		MainMenuUI.showMMChar = true;
		MainMenuUI.curIndex = MainMenuUI.OPTIONS_MM_QQLIST;
		key(FIRE);
		assertEquals(MainMenuUI.MM_STATE_QQLIST, MainMenuUI.MM_State);
	}

	/** Challenges list row i with the first save, up to the arena. */
	XPKObj challenge(int row) throws Exception {
		// Three confirms open the player's page, then the saves, then picks the first save. The PK
		// must load level 39 within 5 frames, and the first XPKObj in objList is the opponent.
		for (int i = 0; i < row; i++)
			key(DOWN);
		key(FIRE); // the player's page
		key(FIRE); // challenge: the saves
		key(FIRE); // the first
		for (int i = 0; i < 5 && CGame.gameState != 4; i++)
			frame();
		assertEquals(39, CGame.curLevelID);
		assertTrue(CGame.isInPK);
		for (int i = 0; i < CGame.objList.length; i++)
			if (CGame.objList[i] instanceof XPKObj)
				return (XPKObj) CGame.objList[i];
		throw new AssertionError("no opponent");
	}

	/** Frames until the PK's end (state 20); a key then goes back to the menu. */
	void pkOver(boolean won) throws Exception {
		// One confirm in state 20 must return to the menu with isInPK and PkOver cleared, ready
		// for another challenge.
		for (int i = 0; i < 100 && CGame.gameState != 20; i++)
			frame();
		assertEquals(20, CGame.gameState);
		assertEquals(won, CGame.win);
		key(FIRE);
		assertEquals(2, CGame.gameState);
		assertFalse(CGame.isInPK);
		assertFalse(CGame.PkOver);
	}

	@Test
	public void playersFromThePlatformAreChallengedAndTheScoreIsUploaded() throws Exception {
		hero.QQScore = 250;
		key(LSK); // the menu, its status page by a tap on the tab
		// A tap at (60, 20) opens the menu's status page, and two confirms upload 250. A platform
		// notification with code 12 then shows its text as a tip while showQQinfo is on.
		game.pointerPressed(60, 20);
		frame();
		assertEquals(1, GameDoUI.curFrame);
		key(FIRE);
		key(FIRE); // yes, upload
		frame();
		tip("Score 250 uploaded.");
		CGame.showQQinfo = true; // an upload answered by the platform's message
		QQinterface.instance.notify(12, new ResponseInfo(0, "A new season starts."));
		frame();
		tip("A new season starts.");

		// a save past the tutorial, and the activation saved as the paid path does
		Record.saveToRMS(Record.DB_SCE, Record.RECORD_CUR_ID);
		MessageQQ.isBuyLevel[0] = true;
		MessageQQ.saveMessageData();
		CGame.setState((byte) 2);
		playerList();
		String names = "";
		// Three platform players come first, then the hero's own row with an empty name and the
		// score 250.
		for (int i = 0; i < QQinterface.Players.length; i++) {
			PlayerInfo p = QQinterface.Players[i];
			names += p.nickName + " " + p.score + ",";
		}
		assertEquals("Lily 1200,Bruce 800,Max 300, 250,", names);

		XPKObj lily = challenge(0);
		// The opponent's page shows five values, and property 3 and property 6 take 620 and 30
		// from them. A loss of 1000 hp wins the PK; in the second challenge the hero taking 10000
		// loses it.
		assertArrayEquals(new String[] { "6", "30", "14", "620", "1100000000" }, GameDoUI.oppInfo);
		assertEquals(620, lily.property[3]);
		assertEquals(30, lily.property[6]);
		lily.addHP(-1000);
		pkOver(true);

		playerList();
		challenge(1);
		CGame.curHero.hurt(10000);
		pkOver(false);
	}

	@Test
	public void theOpponentKeepsItsRetreatAndCastsOnlyItsOwnSkills() throws Exception {
		Record.saveToRMS(Record.DB_SCE, Record.RECORD_CUR_ID);
		MessageQQ.isBuyLevel[0] = true;
		MessageQQ.saveMessageData();
		CGame.setState((byte) 2);
		playerList();
		XPKObj lily = challenge(0);
		hero = CGame.curHero;
		// While the hero is in state 11, doStand must step the opponent back into state 45. With
		// only skill 3 left and retreat off, setAtt must cast that skill, with its animation in
		// baseInfo 7.
		lily.setXY((short) (hero.baseInfo[8] + 30), hero.baseInfo[9]);
		XPKObj.agile = 95; // it always answers a skill
		hero.baseInfo[3] = 11; // the hero casts
		lily.setState((short) 0);
		for (int i = 0; i < 30 && lily.baseInfo[3] == 0; i++)
			lily.doStand();
		assertEquals("steps back", 45, lily.baseInfo[3]);

		hero.baseInfo[3] = 0;
		lily.SKILLANI_ID = new short[] { XHero.SKILLANI_ID[3] }; // its one skill
		lily.mayAttHero_moveBack = false;
		for (int i = 0; i < 100 && lily.baseInfo[3] != 11; i++)
			lily.setAtt();
		assertEquals(3, lily.skillIndex);
		assertEquals(XHero.SKILLANI_ID[3], lily.baseInfo[7]);
		lily.addHP(-1000);
		pkOver(true);
	}

	@Test
	public void theListsCursorStopsAtItsLastPlayerBeforeTheEmptyRows() throws Exception {
		CGame.setState((byte) 2);
		playerList();
		int n = QQinterface.Players.length;
		PlayerInfo last = QQinterface.Players[n - 1];
		// Three null rows follow the last player, and n + 2 downs must leave the cursor on the
		// last real one, which the confirm then selects.
		QQinterface.Players = Arrays.copyOf(QQinterface.Players, n + 3); // rows the platform left empty
		for (int i = 0; i < n + 2; i++)
			key(DOWN);
		key(FIRE);
		assertSame(last, QQinterface.curPlayers);
		key(RSK);
		key(RSK);
	}
}
