/*
 * Runs the whole game in MicroEmulator through MidletRig and drives it with key codes, pointer
 * presses and direct writes to static fields. The game's classes come from the MIDlet's own class
 * loader, so field, get, set and call reach them by reflection. waitFor polls a static until the
 * game thread gives it a value. Keys and taps each sleep 80 ms so the game's loop handles one
 * before the next arrives. The unit-test file variant writes bin/unitTest.bin next to the compiled
 * classes before launch, so the game starts straight on a level.
 */
package game;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

import org.microemu.app.util.MIDletResourceLoader;

import unnamed.MidletRig;

/**
 * The game as MicroEmulator starts it (CMIDlet, then CGame's loop), driven by keys and touches.
 * The game's classes live in the MIDlet's class loader, so they are read through reflection.
 */
public class CGameTest {
	/**
	 * Set by launch and closed after each test, so no emulator outlives its test.
	 */
	private MidletRig rig;
	/**
	 * Every reflective read resolves game classes through this loader, not the test's own.
	 */
	private ClassLoader loader;

	private void start() throws Exception {
		launch();
		// The test waits for state 2 and then for the options image, taking both as the main menu
		// being drawn and ready for input.
		waitFor("gameState", 2);
		for (int i = 0; i < 200 && get("MainMenuUI.imgOptionsChar") == null; i++)
			Thread.sleep(20);
	}

	/** Starts the game; its classes are read through its class loader, which outlives a quit. */
	private void launch() throws Exception {
		rig = new MidletRig("game.CMIDlet");
		loader = rig.midletClass("game.CGame").getClassLoader();
	}

	@After
	public void stop() {
		if (rig != null)
			rig.close();
	}

	/** A static field of a game class; "name" alone is CGame's, "Class.name" another class's. */
	private Field field(String name) throws Exception {
		// For "MainMenuUI.curIndex" the dot is at 10, giving class game.MainMenuUI and field
		// curIndex. With no dot it is −1, so substring(0) keeps the whole name as a field of
		// CGame.
		int dot = name.indexOf('.');
		Field f = loader.loadClass("game." + (dot < 0 ? "CGame" : name.substring(0, dot))).getDeclaredField(name.substring(dot + 1));
		f.setAccessible(true);
		return f;
	}

	private Object get(String name) throws Exception {
		return field(name).get(null);
	}

	private void set(String name, Object value) throws Exception {
		field(name).set(null, value);
	}

	private static Object call(Object target, String method, Object... args) throws Exception {
		// The first public method matching both name and argument count wins. invoke boxes and
		// unboxes the arguments, so a plain int reaches an int parameter.
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length)
				return m.invoke(target, args);
		throw new NoSuchMethodException(method);
	}

	private void waitFor(String name, Object value) throws Exception {
		Object v = null;
		// Polls up to 1000 times, 10 ms apart, for about 10 seconds. Numbers compare by long
		// value, so an Integer 2 matches a byte or short field holding 2.
		for (int i = 0; i < 1000; i++) {
			v = get(name);
			if (v != null && (v.equals(value) || v instanceof Number && value instanceof Number
					&& ((Number) v).longValue() == ((Number) value).longValue()))
				return;
			Thread.sleep(10);
		}
		fail(name + " is " + v + ", not " + value);
	}

	/** Waits for gameplay: 4, or 8 when a level script holds the game. */
	private void waitForLevel() throws Exception {
		// Polls up to 200 times, 50 ms apart, then asserts, so a stall reports the state it
		// stopped in.
		for (int i = 0; i < 200 && ((Number) get("gameState")).intValue() != 4 && ((Number) get("gameState")).intValue() != 8; i++)
			Thread.sleep(50);
		int s = ((Number) get("gameState")).intValue();
		assertTrue("state " + s, s == 4 || s == 8);
	}

	/** A key press and release; the next key waits for the next logic frame. */
	private void key(int code) throws Exception {
		// The display's release follows rig.key at once; the sleep gives the game's logic frame
		// time to see the pair.
		rig.key(code);
		rig.display().keyReleased(code);
		Thread.sleep(80);
	}

	private void tap(int x, int y) throws Exception {
		rig.display().pointerPressed(x, y);
		rig.display().pointerReleased(x, y);
		Thread.sleep(80);
	}

	/** Menu row i as the main menu draws it. */
	private void tapRow(int i) throws Exception {
		// Rows start at y 27 and are 36 px apart, and the tap lands 10 px down, so row 3 is
		// pressed at (370, 145).
		tap(370, 27 + 36 * i + 10);
	}

	private void chooseMenu(int index) throws Exception {
		// the menu writes curIndex back each frame, which can undo a set made during that frame
		do {
			set("MainMenuUI.curIndex", index);
			Thread.sleep(100);
		} while (((Number) get("MainMenuUI.curIndex")).intValue() != index);
		key(-5);
	}

	@Test
	public void startsToTheMainMenuWhereKeysAndTouchesChoose() throws Exception {
		start();
		assertNotNull(get("MainMenuUI.CGPlayer"));
		assertNotNull(get("MainMenuUI.imgOptionsChar"));
		key(-2);
		waitFor("MainMenuUI.curIndex", 1);
		// The first tap on row 3 only moves the highlight there; a second tap on the same row
		// opens it as state 5.
		tapRow(3);
		waitFor("MainMenuUI.curIndex", 3);
		tapRow(3);
		waitFor("MainMenuUI.MM_State", 5);
		key(-7);
		waitFor("MainMenuUI.MM_State", 0);
		key(-5);
		waitFor("MainMenuUI.MM_State", 5);
	}

	@Test
	public void settingsHelpAboutRecommendationsAndExit() throws Exception {
		start();
		chooseMenu(2);
		waitFor("MainMenuUI.MM_State", 4);
		key(-7);
		waitFor("MainMenuUI.MM_State", 0);
		// Leaving settings with key −7 is expected to turn music and effects off, and key −6 to
		// turn both back on.
		assertEquals(Boolean.FALSE, get("bMusicOn"));
		assertEquals(Boolean.FALSE, get("effMusic"));
		chooseMenu(2);
		key(-6);
		waitFor("MainMenuUI.MM_State", 0);
		assertEquals(Boolean.TRUE, get("bMusicOn"));
		assertEquals(Boolean.TRUE, get("effMusic"));

		chooseMenu(3);
		waitFor("MainMenuUI.MM_State", 5);
		key(-4);
		waitFor("MainMenuUI.curIndex", 1);
		key(-3);
		waitFor("MainMenuUI.curIndex", 0);
		key(-7);
		chooseMenu(4);
		waitFor("MainMenuUI.MM_State", 6);
		assertEquals("Version 1.0.", ((String[]) get("m_showString"))[1]);
		key(-7);
		waitFor("MainMenuUI.MM_State", 0);

		chooseMenu(MainMenuUI.OPTIONS_MM_MORE_GAME);
		waitFor("MainMenuUI.MM_State", 9);
		key(-6);
		key(-4);
		key(-6);
		// The game prints the recommendation links, so the output is polled until the second one
		// appears.
		for (int i = 0; i < 100 && !rig.output().contains("https://example.com/game2"); i++)
			Thread.sleep(50);
		assertTrue(rig.output().contains("https://example.com/game1"));
		assertTrue(rig.output().contains("https://example.com/game2"));
		key(-7);
		waitFor("MainMenuUI.MM_State", 0);

		chooseMenu(5);
		waitFor("MainMenuUI.MM_State", 7);
		key(-7);
		waitFor("MainMenuUI.MM_State", 0);
		chooseMenu(5);
		key(-6);
		// Quitting must set CGame's destroy flag and then its exited flag.
		waitFor("isdestoryGame", Boolean.TRUE);
		waitFor("exited", Boolean.TRUE);
	}

	/** Start, first slot: the story, held until it is skipped. */
	private void newGameToTheStory() throws Exception {
		set("MainMenuUI.storyCounter", -100000);
		chooseMenu(0);
		// The archive form must show all its slots before the first slot starts a new game; state
		// 15 is the story.
		waitFor("GameDoUI.archiveFirstState", get("GameDoUI.FIRST_ALL"));
		key(-5);
		waitFor("gameState", 15);
	}

	@Test
	public void eachStoryTextRisesThroughItsBoxBeforeTheNextAndTheLevel() throws Exception {
		start();
		newGameToTheStory();
		// each text starts 120 px below its 60-px box and rises a pixel a frame; from 150 on, its top
		// is in the box, and it switches only after it has risen past the box's top
		int[] risen = new int[2];
		// For each text the counter is reset to 150, and the highest value seen is kept until
		// showInfoIndex changes or the story ends. A peak above 160 means the text rose at least
		// 10 more pixels before it switched.
		for (int text = 0; text < 2; text++) {
			set("MainMenuUI.storyCounter", 150);
			for (int i = 0; i < 1000 && ((Number) get("MainMenuUI.showInfoIndex")).intValue() == text
					&& ((Number) get("gameState")).intValue() == 15; i++) {
				risen[text] = Math.max(risen[text], ((Number) get("MainMenuUI.storyCounter")).intValue());
				Thread.sleep(5);
			}
		}
		waitForLevel();
		assertTrue(risen[0] + " " + risen[1], risen[0] > 160 && risen[1] > 160);
	}

	/** Whether the emulator's player of sound effect i has its audio line running. */
	private boolean effectPlaying(int i) throws Exception {
		// Reads the emulator's player object for effect i and its private clip field. A running
		// Clip shows that the sound really plays, not just that playSound returned.
		Object player = java.lang.reflect.Array.get(get("SoundManager.soundPlayers"), i);
		Field clip = player.getClass().getDeclaredField("clip");
		clip.setAccessible(true);
		return ((javax.sound.sampled.Clip) clip.get(player)).isRunning();
	}

	@Test
	public void menuAndStoryMusicPlayByTrackAndEffectsFollowTheSetting() throws Exception {
		start();
		waitFor("SoundManager.lastIndex", 0);
		assertEquals(javax.microedition.media.Player.STARTED, ((javax.microedition.media.Player) get("SoundManager.backPlayer")).getState());
		Object sound = get("sound");
		set("effMusic", Boolean.FALSE);
		// With effects off, playSound for effect 9 must leave its clip stopped; with effects on it
		// must start it.
		call(sound, "playSound", 9, 1);
		assertFalse(effectPlaying(9));
		set("effMusic", Boolean.TRUE);
		call(sound, "playSound", 9, 1);
		assertTrue(effectPlaying(9));

		newGameToTheStory();
		waitFor("SoundManager.lastIndex", 1);
		// The menu plays track 0, the story track 1 and the level track 2, each awaited through
		// lastIndex.
		key(48);
		key(48);
		waitForLevel();
		waitFor("SoundManager.lastIndex", 2);
	}

	@Test
	public void aTrackThatFailsToLoadLeavesTheOldClosedAndIsTriedAgain() throws Exception {
		start();
		waitFor("SoundManager.lastIndex", 0);
		Player menuTrack = (Player) get("SoundManager.backPlayer");
		// The resource loader is saved before the missing-file override and restored afterwards,
		// so the second playBackSound can find the track.
		ClassLoader resources = MIDletResourceLoader.classLoader;
		MidletRig.overrideResource("bin/boss.mid", null); // missing
		Object sound = get("sound");
		// Track 4 cannot load, yet the menu track must already be closed and no other track
		// started in its place.
		call(sound, "playBackSound", -1, 4);
		assertEquals("closed, not played again", Player.CLOSED, menuTrack.getState());
		MIDletResourceLoader.classLoader = resources;
		call(sound, "playBackSound", -1, 4);
		assertEquals(Player.STARTED, ((Player) get("SoundManager.backPlayer")).getState());
	}

	/** Starts the game with /bin/unitTest.bin holding data, beside the game's classes. */
	private void startWithUnitTestFile(byte[] data) throws Exception {
		// Two getParentFile calls climb from game/CMIDlet.class to the classes root, so the file
		// lands where the game reads /bin resources.
		File f = new File(new File(ClassLoader.getSystemResource("game/CMIDlet.class").toURI()).getParentFile().getParentFile(), "bin/unitTest.bin");
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		// The file is deleted once the level is up, even if the wait fails, so later launches
		// start normally.
		try {
			launch();
			waitForLevel();
		} finally {
			f.delete();
		}
	}

	@Test
	public void aFinishedBattleFieldShowsItsRating() throws Exception {
		// Read as big-endian shorts: level 1, then zero tasks and zero variables, in the layout
		// the unit-test-file test spells out.
		startWithUnitTestFile(new byte[] { 0, 1, 0, 0, 0, 0 });
		Object[] objects = (Object[]) get("objList");
		// The edits run under the game's LOCK so its thread never sees them half done: object 9 is
		// activated and objects 10 to 12 get flag 8192.
		synchronized (get("LOCK")) {
			call(objects[9], "active");
			for (int id = 10; id <= 12; id++)
				call(objects[id], "setFlag", 8192);
		}
		assertSame(objects[9], get("curBF"));
		// the field's and the level's dialogs are closed; then the pick-up time runs out
		for (int i = 0; i < 150 && ((Number) get("gameState")).intValue() != 17; i++)
			key(-5);
		assertEquals(17, ((Number) get("gameState")).intValue());
		assertEquals(17, ((Number) get("GameDoUI.curFrame")).intValue());
		assertNull(get("lockBox"));
	}

	@Test
	public void theTrialEndsInTheTownByItsExitByDeathAndByARefusal() throws Exception {
		startWithUnitTestFile(new byte[] { 0, 5, 0, 0, 0, 0 }); // the guess level
		Object hero = get("curHero");
		Method setXY = hero.getClass().getMethod("setXY", short.class, short.class);
		Method setState = loader.loadClass("game.CGame").getMethod("setState", byte.class);
		synchronized (get("LOCK")) {
			call(((Object[]) get("objList"))[2], "setFlag", 8192); // its field is over
			setXY.invoke(hero, (short) 390, (short) 280);
		}
		waitFor("curLevelID", 4); // no purchase on the way in
		waitForLevel();

		Object town = get("objList");
		synchronized (get("LOCK")) {
			setState.invoke(null, (byte) 5); // dead: the revive is offered, and refused
		}
		// The pause lets the revive offer come up before key −7 refuses it; key −5 then answers
		// the next prompt.
		Thread.sleep(200);
		key(-7);
		waitFor("gameState", 5);
		key(-5);
		// The loop waits for objList to become a different array, the sign that the town has been
		// loaded.
		for (int i = 0; i < 100 && get("objList") == town; i++)
			Thread.sleep(20);
		waitForLevel();
		assertEquals("back to the town", 4, ((Number) get("curLevelID")).intValue());

		synchronized (get("LOCK")) {
			setXY.invoke(get("curHero"), (short) 780, (short) 264); // the town's way on
		}
		// Walking onto the town's exit brings state 19 with message 0. Refusing it shows a tip,
		// and after that is dismissed the game stays in the town, in play.
		waitFor("gameState", 19);
		assertEquals(0, ((Number) get("MessageQQ.messageIndex")).intValue());
		Thread.sleep(200);
		key(-7);
		waitFor("isShowTip", Boolean.TRUE);
		key(-5);
		Thread.sleep(500);
		assertEquals(4, ((Number) get("curLevelID")).intValue());
		assertEquals(4, ((Number) get("gameState")).intValue());
	}

	@Test
	public void aUnitTestFileStartsANewGameOnItsLevelWithItsTasksAndVariables() throws Exception {
		// level 1; one task (mission 2 = 5); two variables (30 = 7, 16 = 2)
		startWithUnitTestFile(new byte[] { 0, 1, 0, 1, 0, 2, 0, 5, 0, 2, 0, 30, 0, 7, 0, 16, 0, 2 });
		assertEquals(1, ((Number) get("curLevelID")).intValue());
		// Variables 30 and 16 and mission 2 must hold the file's values, and object 3 of the level
		// must exist.
		short[] vars = (short[]) get("systemVariates");
		assertEquals(7, vars[30]);
		assertEquals(2, vars[16]);
		Object mission = java.lang.reflect.Array.get(get("Mission.missions"), 2);
		Field value = mission.getClass().getDeclaredField("value");
		value.setAccessible(true);
		assertEquals(5, ((Number) value.get(mission)).intValue());
		assertNotNull(java.lang.reflect.Array.get(get("objList"), 3));
	}

	@Test
	public void keyCodesAndDigitsMoveAlikeAndTouchPressesAreReleased() throws Exception {
		start();
		// Codes 56 and 2 each move the highlight down a row, and 50 and −1 each move it up.
		key(56);
		waitFor("MainMenuUI.curIndex", 1);
		key(2);
		waitFor("MainMenuUI.curIndex", 2);
		key(50);
		waitFor("MainMenuUI.curIndex", 1);
		key(-1);
		waitFor("MainMenuUI.curIndex", 0);
		tapRow(0);
		waitFor("MainMenuUI.MM_State", 1);
		// After the tap opens the first row, no key may be left held.
		assertEquals(0, ((Number) get("Key.keyHold")).intValue());
	}

	@Test
	public void setStateKeepsThePreviousStateAndDeathOffersReviveThenTown() throws Exception {
		start();
		newGameToTheStory();
		// The story was entered from state 2, and preState keeps that value.
		assertEquals(2, ((Number) get("preState")).intValue());
		key(48);
		key(48);
		waitForLevel();
		Method setState = loader.loadClass("game.CGame").getMethod("setState", byte.class);
		synchronized (get("LOCK")) {
			setState.invoke(null, (byte) 5);
		}
		// setState(5) is expected to land in state 19 with preState 5 and message 1, the revive
		// offer.
		assertEquals(19, ((Number) get("gameState")).intValue());
		assertEquals(5, ((Number) get("preState")).intValue());
		assertEquals(1, ((Number) get("MessageQQ.messageIndex")).intValue());
		Thread.sleep(200);
		key(-7);
		waitFor("gameState", 5);
		assertEquals(19, ((Number) get("preState")).intValue());
		assertEquals(29, ((Number) get("GameDoUI.curFrame")).intValue());
		key(-5);
		waitFor("curLevelID", 4);
		waitForLevel();
		assertEquals(Boolean.FALSE, call(get("curHero"), "checkFlag", 8192));
	}

	@Test
	public void theTipBoxIsDismissedByAKeyOrATouchThatGoesNoFurther() throws Exception {
		start();
		chooseMenu(1);
		waitFor("GameDoUI.archiveFirstState", get("GameDoUI.FIRST_ALL"));
		key(-1);
		waitFor("GameDoUI.select_archive", 2);
		key(-5);
		waitFor("isShowTip", Boolean.TRUE);
		assertEquals("Slot is empty now!", get("tipToShow"));
		// A key closes the tip without reaching the form, so the slot stays 2. The tap closes it
		// the same way, and only the next key moves the slot.
		key(-1);
		waitFor("isShowTip", Boolean.FALSE);
		assertEquals(2, ((Number) get("GameDoUI.select_archive")).intValue());
		key(-5);
		waitFor("isShowTip", Boolean.TRUE);
		tap(200, 120);
		waitFor("isShowTip", Boolean.FALSE);
		key(-1);
		waitFor("GameDoUI.select_archive", 1);
	}

	@Test
	public void withTheEmulatorCheckOnStartAndContinueOnlyPrintAMessage() throws Exception {
		start();
		// The emulator check starts off. Once it is set, start and continue each print the message
		// and the menu stays in state 0.
		assertEquals(Boolean.FALSE, get("isCheckJarRunOnEmulator"));
		set("isCheckJarRunOnEmulator", Boolean.TRUE);
		key(-5);
		key(-2);
		key(-5);
		Thread.sleep(200);
		assertEquals(0, ((Number) get("MainMenuUI.MM_State")).intValue());
		String out = rig.output();
		// The message must appear twice, once for each attempt.
		int first = out.indexOf("请在真机上运行！");
		assertTrue(first >= 0 && out.indexOf("请在真机上运行！", first + 1) > first);
	}

	@Test
	public void theRecommendationPagesTurnByTouchingTheirArrows() throws Exception {
		start();
		chooseMenu(MainMenuUI.OPTIONS_MM_MORE_GAME);
		waitFor("MainMenuUI.MM_State", 9);
		tap(216, 194); // ">>"
		waitFor("MainMenuUI.wonderfulIndex", 1);
		tap(184, 194); // "<<"
		waitFor("MainMenuUI.wonderfulIndex", 0);
	}
}
