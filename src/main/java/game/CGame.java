/*
 * Runs the whole game on one canvas: run() loads the shared resources, then every FPS_RATE
 * milliseconds runs a logic tick and repaints, with tick and paint both locked on LOCK. Touches
 * are only stored by the event thread and handled at the start of the next tick. setState calls
 * the old state's exit hook and the new state's init hook, and the state selects the logic in tick
 * and the drawing in paintState. A level loads in two steps: requestLoad enters ST_LOADING, the
 * loading screen is painted, and the next tick runs doLoad.
 */
package game;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lt.resource.GRAS;

/**
 * The game's canvas and main loop: the state machine (main menu, story, loading, gameplay, the
 * in-game menu, purchases, death and PK result), key and touch routing, the scene (objects, map,
 * camera, HUD) and the resources shared by the whole game.
 */
public class CGame extends Canvas implements Runnable {
	// states
	static final byte ST_MAINMENU = 2;
	static final byte ST_LOADING = 3;
	static final byte ST_GAME = 4;
	static final byte ST_DEAD = 5;
	static final byte ST_SCRIPT = 8;
	static final byte ST_STORY = 15;
	static final byte ST_UI = 17;
	static final byte ST_SMS = 19;
	static final byte ST_PK_OVER = 20;

	/** Milliseconds a logic frame lasts. */
	public static long FPS_RATE = 50;
	/**
	 * Milliseconds the last loop pass took, sleep included; run() sets it at the end of each pass.
	 */
	public static int curCycleTimer;
	/**
	 * Counts ticks in every state and is never reset here; runScene and the screen shake use its
	 * lowest bit.
	 */
	public static int gameStateTimer;
	public static byte gameState;
	/**
	 * The state before the last setState call; entering ST_DEAD checks it to skip the revive offer
	 * when coming from the SMS screen.
	 */
	public static byte preState;
	/**
	 * Cleared by hideNotify, set by showNotify; while false, run() keeps looping and sleeping but
	 * runs no tick and no repaint.
	 */
	public static boolean isRunning = true;
	/**
	 * Ends the run() loop, after which destroyGame quits the MIDlet.
	 */
	public static boolean isdestoryGame;
	/**
	 * When set, the next hideNotify leaves the game running; showNotify clears it again.
	 */
	public static boolean neednotPause;
	public static boolean isCheckJarRunOnEmulator = false;

	// shared resources
	public static SoundManager sound;
	public static boolean bMusicOn = true;
	public static boolean effMusic = true;
	public static Animation[] animations;
	public static short effectAniID;
	public static short equipIconAniID;
	public static ContractionMLG[] CGaniMlgs;
	public static Image CoverImage, hasPutOnImage, processImage, UINumImage, lianTimeImage, ImgDlgName, buySelcectImage;
	public static String[] str_help = { "Move: the direction keys or 2, 4, 6 and 8.|Run: press a direction twice.|Attack: 5 or the centre key.|Skills: 1, 3, 7 and 9.|Menu: the left soft key. Back: the right soft key.|Clear each battle field to go on.|A good rating brings gold and goods.|The game is saved when you enter a level." };
	public static String[] str_About = { "An action role-playing game for touch phones.|Version 1.0.|<< and >> turn the pages, Back returns." };
	public static String[] m_showString;
	public static short[][] POINTRECT = { { 0, 200, 60, 240 }, { 340, 200, 400, 240 } };
	public static String tipToShow;
	public static boolean isShowTip;
	public static String dlgName;
	public static String preName;
	/** Text of the script dialog on screen, null when none. */
	public static String dialogText;
	/**
	 * The dialog text broken into lines no wider than 370 pixels by showDialog.
	 */
	private static String[] dialogLines;
	private static int dialogType;

	// scene
	public static int curLevelID;
	public static Map curMap;
	public static int mapMLGCount;
	public static boolean s_isCreatAllModuleImage;
	public static byte sceneFlag;
	public static boolean isMoveGroundLV, drawTrain, isGuessLevel, checkGuess;
	public static Image train;
	public static short train_groundLV_Y = 190;
	public static String[] levelStrings;
	public static int guessLvEnyNum;
	public static short[] rolesInGuessLv = new short[4];
	public static short[] changeId = new short[4];
	/**
	 * Script variables; a new game zeroes every one but index 16.
	 */
	public static short[] systemVariates = new short[100];
	public static int quest;
	public static int missionStatus;
	public static int taskRightEndX;
	public static boolean showScore;
	public static XBattleField curBF;
	public static XHero curHero;
	public static XHero[] heros;
	public static short[][] herosBaseInfo;
	/**
	 * Indexed by object id (baseInfo[1]); slots from firstExtendID on hold objects made while
	 * playing.
	 */
	public static XObject[] objList;
	public static short[] actorInScreen, actorMidTeam, actorShells;
	/**
	 * Number of entries filled in actorInScreen and actorMidTeam by the last updateLists.
	 */
	public static int pActorInScreen, pActorMidTeam;
	/**
	 * The objects to draw this frame, kept sorted by drawKey.
	 */
	public static Vector vObjDrawPos = new Vector();
	public static Vector tips = new Vector();
	public static short changAniID;
	public static boolean needChangAni, needChangeHPMP, needInitSkill, isHurt;
	public static int showExp;

	// camera
	public static int cameraTX, cameraTY;
	/**
	 * The view as {l, t, r, b} in world pixels, one screen wide and high; set by setCameraXY.
	 */
	public static short[] cameraBox = new short[4];
	private static XObject followObj;
	/**
	 * followSpeed caps the camera's movement per tick on each axis; followFlag 15 allows all four
	 * directions.
	 */
	private static int followSpeed = 15, followFlag = 15;
	/**
	 * A world box {l, t, r, b} the camera stays inside; loadScene and fieldOver clear it.
	 */
	private static short[] lockBox;
	/**
	 * shakeFrames counts down the ticks the shake still lasts.
	 */
	private static int shakeStrength, shakeFrames;

	// purchases and the QQ platform
	public static boolean autoPickGoods, buyMessageStart, doFee, isDelay, cangift, bOneKeyAttackOn;
	public static int gold, gifttime;
	public static boolean isInPK, PkOver, win, showQQinfo;
	public static int addQQScore;

	/**
	 * Slots after the level's highest object id, e.g. ids up to 9 give objList 10 + 32 = 42 slots.
	 */
	private static final int EXTEND_SLOTS = 32;
	/**
	 * One past the highest id of the level's non-hero records; runtime objects go at or after it.
	 */
	private static int firstExtendID;
	/**
	 * Set by loadScene so the first drawGameRun rebuilds the map; cleared after each draw.
	 */
	private static boolean sceneRedraw;
	/**
	 * The level's back music, -1 for none.
	 */
	private static int sceneMusic = -1;
	/** The level's flags: 1 moving ground, 2 train, 4 guess level, 8 big map. */
	private static int sceneFlags;
	private static final byte LOAD_NEW = 0, LOAD_CONTINUE = 1, LOAD_COMMON = 2, LOAD_PK = 3;
	private static byte loadType;
	private static int loadLevel, loadX, loadY, loadDir, loadSlot;
	/**
	 * Set when the loading screen has been painted, so doLoad blocks only after "Loading..." is on
	 * screen.
	 */
	private static boolean loadPainted;
	/**
	 * Scroll offset per image name for drawMoveImg, kept in a one-element array.
	 */
	private static Hashtable moveImgOffsets = new Hashtable();
	/**
	 * True while doPointer runs, so a key press it makes is released at once.
	 */
	private static boolean inPointer;
	private static int pointerX, pointerY, dragX, dragY;
	/**
	 * Only the last press and drag before a tick are kept; earlier ones are overwritten.
	 */
	private static boolean pointerPending, dragPending;
	/**
	 * Lets destroyGame run once even if both the loop end and another caller reach it.
	 */
	private static boolean exited;
	/** Logic and painting never run at the same time. */
	private static final Object LOCK = new Object();

	public CGame() {
		setFullScreenMode(true);
	}

	/** Loads what every state needs, then shows the main menu (or starts the unit-test level). */
	private void init() {
		// init runs under LOCK, so a paint arriving meanwhile waits for the resources to load.
		sound = new SoundManager();
		new MessageQQ();
		QQinterface.init(CMIDlet.midlet, this);
		animations = Animation.loadAnimations("/bin/ani.bin");
		effectAniID = 1;
		equipIconAniID = 2;
		CGaniMlgs = new ContractionMLG[4];
		UINumImage = Tools.loadImage("UI_shuzi", UINumImage);
		hasPutOnImage = Tools.loadImage("hasPutOn", hasPutOnImage);
		processImage = Tools.loadImage("process", processImage);
		CoverImage = Tools.loadImage("cover", CoverImage);
		ImgDlgName = Tools.loadImage("dlgName", ImgDlgName);
		lianTimeImage = Tools.loadImage("lianTime", lianTimeImage);
		try {
			// map.bin starts with an offset table; section 4, reached by skipping off[4] bytes
			// past the table, begins with the map MLG count.
			DataInputStream dis = getFileStream("map.bin");
			int[] off = readOffsets(dis, dis.readByte());
			dis.skip(off[4]);
			mapMLGCount = dis.readShort();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sized from the count above; if reading failed the count stays 0.
		Map.mapMLGs = new ContractionMLG[mapMLGCount];
		setState(ST_MAINMENU);
		// With unit-test data present, a new game at its test level is requested right after the
		// main menu is set.
		if (UnitTest.loadUnitTestData())
			initLoad_newGame(UnitTest.testlevelID);
	}

	public void run() {
		synchronized (LOCK) {
			init();
		}
		while (!isdestoryGame) {
			long start = System.currentTimeMillis();
			// While paused the loop still sleeps each frame instead of spinning.
			if (isRunning) {
				synchronized (LOCK) {
					tick();
				}
				repaint();
				// Waiting for the paint here means FPS_RATE covers logic and drawing, e.g. 30 ms
				// used gives a 20 ms sleep.
				serviceRepaints();
			}
			long used = System.currentTimeMillis() - start;
			try {
				if (used < FPS_RATE)
					Thread.sleep(FPS_RATE - used);
			} catch (InterruptedException e) {
			}
			curCycleTimer = (int) (System.currentTimeMillis() - start);
		}
		destroyGame();
	}

	/** One logic frame: queued touches, keys, then the current state's logic. */
	private void tick() {
		// Touches stored by the event thread are handled here under LOCK, before keys are updated.
		if (pointerPending) {
			pointerPending = false;
			inPointer = true;
			doPointer(pointerX, pointerY);
			inPointer = false;
		}
		if (dragPending) {
			dragPending = false;
			// A drag has an effect only on the UI forms.
			if (gameState == ST_UI)
				GameDoUI.draggedTask(dragX, dragY);
		}
		Key.updateKey();
		gameStateTimer++;
		MainMenuUI.doDelaySet();
		// The platform's answer to a score upload, once it has come.
		if (showQQinfo && QQinterface.bResponseRequest) {
			showQQinfo = false;
			if (QQinterface.resultInfo != null) {
				tipToShow = QQinterface.resultInfo;
				isShowTip = true;
			}
		}
		// While a tip is on screen, state logic stops until a key or touch closes it.
		if (isShowTip)
			return;
		switch (gameState) {
		case ST_MAINMENU:
			MainMenuUI.doMainMenu();
			break;
		case ST_LOADING:
			if (loadPainted)
				doLoad();
			break;
		case ST_GAME:
			if (GameDoUI.doAchieveShow())
				break;
			if (Key.IsKeyPressed(65536)) {
				// Always on the tab bar: the tab forms leave with the tab reset to the first, and
				// the script-opened forms leave their own frame current.
				GameDoUI.setCurrent(0);
				GameDoUI.intoMainMenu = false;
				setState(ST_UI);
				break;
			}
			// The right soft key (or a tap on its corner) shows the task list.
			if (Key.IsKeyPressed(131072)) {
				GameDoUI.setCurrent(31);
				setState(ST_UI);
				break;
			}
			runScene();
			break;
		case ST_SCRIPT:
			// A dialog closes only once MainMenuUI.DialogKeyControl is set again, which showDialog
			// clears; the scene keeps running under it.
			if (dialogText != null && MainMenuUI.DialogKeyControl && Key.IsKeyPressed(327680))
				dialogText = null;
			runScene();
			break;
		case ST_DEAD:
		case ST_UI:
			GameDoUI.doLogic();
			break;
		case ST_STORY:
			MainMenuUI.doGameStory();
			break;
		case ST_SMS:
			// While isDelay is set, this tick clears the pending SMS key code instead of handling
			// it.
			if (isDelay) {
				isDelay = false;
				MessageQQ.setKeyCode(0);
			} else
				MessageQQ.key_Message();
			// A first refused activation stays on the screen and raises doFee: back to play, as
			// after a first unpaid charge.
			if (doFee) {
				doFee = false;
				// key_Message may already have left the SMS screen, so the tip and the return to
				// play happen only if still on it.
				if (gameState == ST_SMS) {
					MessageQQ.ltChg.showNextTip();
					setState(ST_GAME);
				}
			}
			break;
		case ST_PK_OVER:
			if (Key.IsKeyPressed(327680)) {
				isInPK = PkOver = false;
				setState(ST_MAINMENU);
			}
			break;
		}
	}

	/**
	 * An exit hook runs for the old state and an init hook for the new one, even when both are the
	 * same; leaving ST_UI for another state than ST_GAME or ST_SCRIPT keeps the form open.
	 */
	public static void setState(byte state) {
		preState = gameState;
		switch (gameState) {
		case ST_MAINMENU:
			MainMenuUI.exitMainMenu();
			break;
		case ST_STORY:
			MainMenuUI.exitGameStory();
			break;
		case ST_UI:
			if (state == ST_GAME || state == ST_SCRIPT)
				GameDoUI.exit();
			break;
		case ST_SMS:
			MessageQQ.exit_Message();
			break;
		}
		gameState = state;
		switch (state) {
		case ST_MAINMENU:
			MainMenuUI.initMainMenu();
			break;
		case ST_LOADING:
			// Cleared so doLoad waits until the loading screen has been painted.
			loadPainted = false;
			break;
		case ST_STORY:
			MainMenuUI.initGameStory();
			break;
		// into_Message may switch the state, so form 29 is made current only if the game is still
		// in ST_DEAD.
		case ST_DEAD:
			// First the revive offer; once it is declined, the way back to town.
			if (preState != ST_SMS)
				MessageQQ.into_Message(MessageQQ.TYPE_REVIVE, MessageQQ.isBuyOnce[MessageQQ.TYPE_REVIVE]);
			if (gameState == ST_DEAD)
				GameDoUI.setCurrent(29);
			break;
		}
	}

	public void paint(Graphics g) {
		// Locked with tick, so drawing never sees a half-updated frame.
		synchronized (LOCK) {
			paintState(g);
		}
	}

	private void paintState(Graphics g) {
		switch (gameState) {
		case ST_MAINMENU:
			MainMenuUI.drawMainMenu(g);
			break;
		case ST_LOADING:
			cls(g, 0);
			FontDrawer.drawString(g, "Loading...", 200, 130, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
			// Lets the next tick start doLoad.
			loadPainted = true;
			break;
		case ST_GAME:
		case ST_SCRIPT:
			drawGameRun(g);
			if (gameState == ST_GAME)
				GameDoUI.drawAchieveShow(g);
			break;
		case ST_DEAD:
		case ST_UI:
			drawGameRun(g);
			GameDoUI.paint(g);
			break;
		case ST_STORY:
			MainMenuUI.drawGameStory(g);
			break;
		case ST_SMS:
			MessageQQ.draw_Message(g, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			break;
		case ST_PK_OVER:
			drawGameRun(g);
			UIUtil.promptString(g, win ? "You win the PK!" : "You lose the PK.", FontDrawer.bUseFontLib);
			break;
		default:
			cls(g, 0);
		}
		// A tip is drawn over whatever state is on screen.
		if (isShowTip && tipToShow != null)
			UIUtil.promptString(g, tipToShow, FontDrawer.bUseFontLib);
	}

	// ---------------------------------------------------------------- input

	public void keyPressed(int keyCode) {
		// A key that closes a tip is swallowed.
		if (isShowTip) {
			isShowTip = false;
			return;
		}
		// The SMS screen takes raw key codes instead of going through Key.
		if (gameState == ST_SMS) {
			MessageQQ.setKeyCode(keyCode);
			return;
		}
		// During a tutorial, the key passes only if do_keyArray accepts its absolute code.
		if (XTeach.IsTeaching && !XTeach.curTeach.do_keyArray(Math.abs(keyCode)))
			return;
		Key.keyPressed(keyCode);
		// A press made by a touch handler has no release of its own.
		if (inPointer)
			Key.keyReleased(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Key.keyReleased(keyCode);
	}

	/**
	 * Only stores the point; doPointer runs it in the next tick under LOCK.
	 */
	protected void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerPending = true;
	}

	protected void pointerDragged(int x, int y) {
		dragX = x;
		dragY = y;
		dragPending = true;
	}

	private void doPointer(int x, int y) {
		if (isShowTip) {
			isShowTip = false;
			return;
		}
		if (XTeach.IsTeaching) {
			XTeach.curTeach.pointX = (short) x;
			XTeach.curTeach.pointY = (short) y;
			if (!XTeach.curTeach.do_keyArray(-1))
				return;
		}
		switch (gameState) {
		case ST_MAINMENU:
			MainMenuUI.doPointer(this, x, y);
			break;
		case ST_GAME:
			// A tap in the first or second POINTRECT box acts as key 6 or 7, released at once
			// since inPointer is set.
			if (Tools.isPointInRect(x, y, POINTRECT[0]))
				keyPressed(6);
			else if (Tools.isPointInRect(x, y, POINTRECT[1]))
				keyPressed(7);
			break;
		case ST_DEAD:
		case ST_UI:
			GameDoUI.doPointer(this, x, y);
			break;
		case ST_SMS:
			MessageQQ.pointMessage(this, x, y);
			break;
		case ST_SCRIPT:
		case ST_PK_OVER:
			// Any tap in a script scene or on the PK result acts as key 5.
			keyPressed(5);
			break;
		}
	}

	protected void hideNotify() {
		if (!neednotPause)
			isRunning = false;
	}

	protected void showNotify() {
		isRunning = true;
		neednotPause = false;
	}

	// ---------------------------------------------------------------- loading

	public static void initLoad_newGame(int levelID) {
		requestLoad(LOAD_NEW, levelID, -1, -1, -1, 0);
	}

	public static void initLoad_continue(int levelID) {
		// Continues from the save slot RECORD_CUR_ID - 1.
		requestLoad(LOAD_CONTINUE, levelID, -1, -1, -1, Record.RECORD_CUR_ID - 1);
	}

	/** Loads a level with the hero kept, at pixel x,y facing dir (the flag changes nothing). */
	public static void initLoad_Common(int levelID, int x, int y, int dir, boolean revive) {
		// revive is not used; the hero is kept as it is.
		requestLoad(LOAD_COMMON, levelID, x, y, dir, 0);
	}

	public static void initLoad_pk(int levelID, int x, int y, int dir, int slot) {
		requestLoad(LOAD_PK, levelID, x, y, dir, slot);
	}

	/** Called every frame by the story, even from its paint: only the first call counts. */
	private static void requestLoad(byte type, int level, int x, int y, int dir, int slot) {
		// Later requests while loading are ignored, so the first one's arguments are used.
		if (gameState == ST_LOADING)
			return;
		loadType = type;
		loadLevel = level;
		loadX = x;
		loadY = y;
		loadDir = dir;
		loadSlot = slot;
		setState(ST_LOADING);
	}

	private static void doLoad() {
		MainMenuUI.exitCG();
		curLevelID = loadLevel;
		if (loadType == LOAD_NEW) {
			// Index 16 survives a new game; every other variable is zeroed.
			for (int i = 0; i < systemVariates.length; i++)
				if (i != 16)
					systemVariates[i] = 0;
			quest = missionStatus = 0;
			Mission.init();
			// Mission values and variables go through UnitTest.setUnitTestData, which can
			// overwrite them, and are written back to the missions.
			short[] tasks = new short[Mission.missions.length];
			for (int i = 0; i < tasks.length; i++)
				if (Mission.missions[i] != null)
					tasks[i] = Mission.missions[i].value;
			UnitTest.setUnitTestData(tasks, systemVariates);
			for (int i = 0; i < tasks.length; i++)
				if (Mission.missions[i] != null)
					Mission.missions[i].value = tasks[i];
		}
		// The scene goes first because it fills herosBaseInfo, which the new hero and the start
		// position read.
		loadScene(curLevelID);
		Map.setMapDrawMode(curLevelID);
		if (loadType == LOAD_NEW) {
			curHero = new XHero();
			// A copy, so the hero's changes leave the scene's start record untouched.
			curHero.baseInfo = copy(herosBaseInfo[0]);
			curHero.initProperty();
			curHero.initSkillsID();
		} else if (loadType == LOAD_CONTINUE || loadType == LOAD_PK) {
			// Continue and PK read the saved hero from loadSlot; LOAD_COMMON keeps curHero.
			curHero = XHero.getSavedInfo(Record.savedHeroTemp[loadSlot]);
		}
		heros = new XHero[] { curHero };
		needInitSkill = true;
		short[] at = herosBaseInfo[0];
		// A given x replaces the scene's start record; the new 17-value array holds only position,
		// direction and face.
		if (loadX >= 0) {
			at = new short[17];
			at[XObject.INFO_X] = (short) loadX;
			at[XObject.INFO_Y] = (short) loadY;
			at[XObject.INFO_DIR] = (short) loadDir;
			at[XObject.INFO_FACE] = curHero.getFaceWithDir((short) loadDir);
		}
		curHero.baseInfo[XObject.INFO_X] = at[XObject.INFO_X];
		curHero.baseInfo[XObject.INFO_Y] = at[XObject.INFO_Y];
		curHero.for_dir = curHero.baseInfo[XObject.INFO_DIR] = at[XObject.INFO_DIR];
		curHero.nextFace = curHero.baseInfo[XObject.INFO_FACE] = at[XObject.INFO_FACE];
		curHero.clearFlag(XObject.FL_DEAD);
		curHero.setFlag(XObject.FL_ACTIVE | XObject.FL_VISIBLE);
		// Flag 8 marks a big map, where this load does not set the camera.
		boolean bigMap = (sceneFlags & 8) != 0;
		curHero.intoNewLevMap(bigMap);
		if (!bigMap) {
			setCameraFollowBy(curHero, 15);
			setCameraXY(curHero.baseInfo[XObject.INFO_X] - dConfig.S_WIDTH_HALF, curHero.baseInfo[XObject.INFO_Y] - dConfig.S_HEIGHT_HALF);
		}
		if (sceneMusic >= 0)
			sound.playBackSound(-1, sceneMusic);
		// Each load outside PK saves the hero and the scene to the current record.
		if (!isInPK) {
			Record.saveToRMS(Record.DB_ROL, Record.RECORD_CUR_ID);
			Record.saveToRMS(Record.DB_SCE, Record.RECORD_CUR_ID);
		}
		Key.initKey();
		setState(ST_GAME);
	}

	/**
	 * Loads a level's map and objects (map.bin section 4); the hero is kept where it is.
	 */
	public static void loadScene(int levelID) {
		// Clears bullets, particles, cartoons, ground goods and tips left from the last level.
		Bullet.clear();
		XParticle.clear();
		CartoonControlFactory.clear();
		CPet.goodsOnGround.removeAllElements();
		tips.removeAllElements();
		lockBox = null;
		followFlag = 15;
		curBF = new XBattleField();
		curBF.baseInfo = new short[0];
		int mapID = 0;
		short[][] recs = null, scripts = null;
		try {
			// Section 4 of map.bin: i16 MLG count, a scene offset table, then per scene i8 map id,
			// sceneFlag, sceneFlags, music, i16 string count and strings, i16 record count and per
			// record a short array (baseInfo) and a script array.
			DataInputStream dis = getFileStream("map.bin");
			int[] off = readOffsets(dis, dis.readByte());
			dis.skip(off[4]);
			dis.readShort();
			int[] sceneOff = readOffsets(dis, dis.readByte());
			dis.skip(sceneOff[levelID]);
			mapID = dis.readByte();
			sceneFlag = dis.readByte();
			sceneFlags = dis.readByte();
			sceneMusic = dis.readByte();
			levelStrings = new String[dis.readShort()];
			for (int i = 0; i < levelStrings.length; i++)
				levelStrings[i] = dis.readUTF();
			recs = new short[dis.readShort()][];
			scripts = new short[recs.length][];
			for (int i = 0; i < recs.length; i++) {
				recs[i] = readShorts(dis);
				scripts[i] = readShorts(dis);
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// E.g. sceneFlags 5 gives a moving ground and a guess level.
		isMoveGroundLV = (sceneFlags & 1) != 0;
		drawTrain = (sceneFlags & 2) != 0;
		isGuessLevel = (sceneFlags & 4) != 0;
		int heroCount = 0;
		firstExtendID = 0;
		// Records of class 0 are hero starts indexed by recs[i][1]; the others set firstExtendID,
		// e.g. ids 0 to 7 give 8.
		for (int i = 0; i < recs.length; i++)
			if (recs[i][0] == 0)
				heroCount = Math.max(heroCount, recs[i][1] + 1);
			else
				firstExtendID = Math.max(firstExtendID, recs[i][1] + 1);
		herosBaseInfo = new short[heroCount][];
		objList = new XObject[firstExtendID + EXTEND_SLOTS];
		actorInScreen = new short[objList.length];
		actorMidTeam = new short[objList.length];
		guessLvEnyNum = 0;
		// The record array itself becomes baseInfo; class 0 records go to herosBaseInfo only.
		for (int i = 0; i < recs.length; i++) {
			if (recs[i][0] == 0) {
				herosBaseInfo[recs[i][1]] = recs[i];
				continue;
			}
			XObject o = newObject(recs[i][0]);
			o.baseInfo = recs[i];
			if (scripts[i].length > 0)
				o.script = scripts[i];
			o.initProperty();
			objList[recs[i][1]] = o;
			if (o instanceof XEnemy)
				guessLvEnyNum++;
		}
		// A second pass, so each object can register with a battle field (baseInfo[5]) listed
		// after it.
		for (int i = 0; i < recs.length; i++) {
			XObject o = recs[i][0] == 0 ? null : objList[recs[i][1]];
			if (o == null)
				continue;
			if (o.baseInfo[5] >= 0 && objList[o.baseInfo[5]] instanceof XBattleField)
				((XBattleField) objList[o.baseInfo[5]]).registerObject(o);
			// Active battle fields get no flags here; they are activated once the map is loaded.
			if (!(o instanceof XBattleField) || (o.baseInfo[2] & XObject.FL_ACTIVE) == 0)
				o.setFlag(o.baseInfo[2]);
		}
		curMap = new Map();
		curMap.loadLevelMap(mapID, "map.bin");
		sceneRedraw = true;
		for (int i = 0; i < objList.length; i++)
			if (objList[i] instanceof XBattleField && (objList[i].baseInfo[2] & XObject.FL_ACTIVE) != 0)
				((XBattleField) objList[i]).active();
	}

	/**
	 * Class ids from the record's first value; an unknown id gives a plain XObject.
	 */
	private static XObject newObject(int classID) {
		switch (classID) {
		case 1:
			return new XEnemy();
		case 2:
			return new XBOSS();
		case 3:
			return new XDestructible();
		case 4:
			return new XBattleField();
		case 5:
			return new XTeach();
		case 6:
			return new XPKObj();
		case 7:
			return new Goods();
		case 8:
			return new XMoney();
		case 9:
			return new CPet();
		}
		return new XObject();
	}

	/**
	 * count + 1 offsets, the last giving the section's size.
	 */
	private static int[] readOffsets(DataInputStream dis, int count) throws Exception {
		int[] off = new int[count + 1];
		for (int i = 0; i <= count; i++)
			off[i] = dis.readInt();
		return off;
	}

	/**
	 * An i16 length, then that many shorts.
	 */
	private static short[] readShorts(DataInputStream dis) throws Exception {
		short[] a = new short[dis.readShort()];
		for (int i = 0; i < a.length; i++)
			a[i] = dis.readShort();
		return a;
	}

	private static short[] copy(short[] a) {
		short[] b = new short[a.length];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	/** Opens a resource under /bin/. */
	public static DataInputStream getFileStream(String name) {
		return new DataInputStream(GRAS.getResourceAsStream("/bin/" + name));
	}

	// ---------------------------------------------------------------- objects

	public static XObject getObject(int id) {
		// Returns null for a negative or out-of-range id or before any level has loaded.
		return objList != null && id >= 0 && id < objList.length ? objList[id] : null;
	}

	/** A free slot after the level's own objects (empty or holding a dead one), or -1. */
	public static int getExtendActorID() {
		// A dead object's slot is reused unless it holds the hero's carried pet.
		for (int i = firstExtendID; i < objList.length; i++)
			if (objList[i] == null || (objList[i].checkFlag(XObject.FL_DEAD) && objList[i] != curHero.carryPet))
				return i;
		return -1;
	}

	/** A live copy of a prototype in a free slot, or null when there is none. */
	public static XObject createObject(XObject template, boolean unused) {
		int id = getExtendActorID();
		if (id < 0)
			return null;
		// Same class and baseInfo as the template; only the id is set to the new slot.
		XObject o = newObject(template.baseInfo[0]);
		o.baseInfo = copy(template.baseInfo);
		o.baseInfo[1] = (short) id;
		o.initProperty();
		o.setFlag(XObject.FL_ACTIVE | XObject.FL_VISIBLE);
		objList[id] = o;
		return o;
	}

	/** One frame of the level: the hero and the active objects, effects, camera and lists. */
	private static void runScene() {
		// With XObject.SLOW_OPEN the scene runs only on even ticks, at half speed.
		if (curHero == null || (XObject.SLOW_OPEN && (gameStateTimer & 1) != 0))
			return;
		XObject[] list = objList;
		curHero.action();
		// The loop stops once an action loads another level, which replaces objList.
		for (int i = 0; i < list.length && list == objList; i++) {
			XObject o = list[i];
			// A battle field's action returning true means it is over.
			if (o != null && o.checkFlag(XObject.FL_ACTIVE) && !o.checkFlag(XObject.FL_DEAD) && o.action() && o instanceof XBattleField)
				fieldOver((XBattleField) o);
		}
		if (!XObject.isAllObjectAniPause) {
			curHero.updateAnimation();
			for (int i = 0; i < objList.length; i++)
				if (objList[i] != null && objList[i].checkFlag(XObject.FL_ACTIVE) && !objList[i].checkFlag(XObject.FL_DEAD))
					objList[i].updateAnimation();
		}
		// a tutorial shown in the UI ends in drawTeaching, after its end text
		if (XTeach.IsTeaching && !XTeach.curTeach.ISUI_TEACH)
			XTeach.curTeach.do_Teaching();
		Bullet.updateAll();
		XParticle.updateAll();
		CartoonControlFactory.update();
		// Walked backwards so removing a finished tip does not skip the next one.
		for (int i = tips.size() - 1; i >= 0; i--)
			if (!((GameTips) tips.elementAt(i)).update())
				tips.removeElementAt(i);
		// The camera moves first because updateLists tests positions against cameraBox.
		updateCamera();
		updateLists();
	}

	private static void fieldOver(XBattleField bf) {
		lockBox = null;
		followFlag = 15;
		// The finished field's PRO_NEXT_FIELD, if a live battle field, starts next.
		XObject next = getObject(bf.property[XBattleField.PRO_NEXT_FIELD]);
		if (next instanceof XBattleField && !next.checkFlag(XObject.FL_DEAD))
			((XBattleField) next).active();
		if (showScore) {
			showScore = false;
			bf.batterEvaluate();
			GameDoUI.setCurrent(17);
			setState(ST_UI);
		}
	}

	/** Actors on screen, neutral actors and the draw list (layer 0, others, 100; then by y). */
	private static void updateLists() {
		pActorInScreen = pActorMidTeam = 0;
		vObjDrawPos.removeAllElements();
		// The hero goes in first, so it comes before objects with the same draw key.
		addToDraw(curHero);
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o == null || !o.checkFlag(XObject.FL_VISIBLE) || o.checkFlag(XObject.FL_DEAD))
				continue;
			// Neutral actors: not on the enemy team and not battle fields or tutorials.
			if (!o.isEnemyTeam() && !(o instanceof XBattleField) && !(o instanceof XTeach))
				actorMidTeam[pActorMidTeam++] = (short) i;
			// On screen means the anchor lies within the view widened by 60 pixels on each side,
			// 20 above and 120 below.
			if (Tools.isPointInRect(o.baseInfo[XObject.INFO_X], o.baseInfo[XObject.INFO_Y], cameraBox[0] - 60, cameraBox[1] - 20, cameraBox[2] + 60, cameraBox[3] + 120)) {
				actorInScreen[pActorInScreen++] = (short) i;
				addToDraw(o);
			}
		}
	}

	private static void addToDraw(XObject o) {
		int key = drawKey(o);
		int i = vObjDrawPos.size();
		// Insertion after every entry with an equal key keeps the order of adding among equals.
		while (i > 0 && drawKey((XObject) vObjDrawPos.elementAt(i - 1)) > key)
			i--;
		vObjDrawPos.insertElementAt(o, i);
	}

	private static int drawKey(XObject o) {
		// Layer 0, 100 or any other value maps to 0, 2 or 1; e.g. layer 5 at y 150 gives 65536 +
		// 150 = 65686.
		int layer = o.baseInfo[4] == 0 ? 0 : o.baseInfo[4] == 100 ? 2 : 1;
		return (layer << 16) + o.baseInfo[XObject.INFO_Y];
	}

	// ---------------------------------------------------------------- camera

	public static void setCameraFollowBy(XObject obj, int speed) {
		followObj = obj;
		followSpeed = speed;
	}

	/** Puts the camera at x,y, kept inside the lock box and the map. */
	public static void setCameraXY(int x, int y) {
		// The lock box is applied first, then the map bounds, which win; e.g. a map 800 wide
		// clamps x 500 to 400.
		if (lockBox != null) {
			x = Math.max(lockBox[0], Math.min(x, lockBox[2] - dConfig.S_WIDTH));
			y = Math.max(lockBox[1], Math.min(y, lockBox[3] - dConfig.S_HEIGHT));
		}
		if (curMap != null) {
			x = Math.max(0, Math.min(x, curMap.getMapWidth() - dConfig.S_WIDTH));
			y = Math.max(0, Math.min(y, curMap.getMapHeight() - dConfig.S_HEIGHT));
		}
		cameraTX = x;
		cameraTY = y;
		cameraBox[0] = (short) x;
		cameraBox[1] = (short) y;
		cameraBox[2] = (short) (x + dConfig.S_WIDTH);
		cameraBox[3] = (short) (y + dConfig.S_HEIGHT);
	}

	public static void setLockBox(short[] box, int speed) {
		lockBox = box;
		followSpeed = speed;
	}

	/** Directions the camera may follow in: 1 left, 2 right, 4 up, 8 down. */
	public static void setFollowFlag(int flag) {
		followFlag = flag;
	}

	/** Shakes the screen with a strength of 1 to 5 pixels for ms milliseconds. */
	public static void setSysShakeScreen(int strength, int ms) {
		shakeStrength = strength;
		// E.g. 500 ms at 50 ms a frame gives 10 ticks.
		shakeFrames = (int) (ms / FPS_RATE);
	}

	private static void updateCamera() {
		int x = cameraTX, y = cameraTY;
		if (followObj != null) {
			// The target centres the followed object; a blocked direction zeroes that axis, and
			// each step is capped at followSpeed, e.g. dx 40 at speed 15 moves 15.
			int dx = followObj.baseInfo[XObject.INFO_X] - dConfig.S_WIDTH_HALF - x, dy = followObj.baseInfo[XObject.INFO_Y] - dConfig.S_HEIGHT_HALF - y;
			if ((dx < 0 && (followFlag & 1) == 0) || (dx > 0 && (followFlag & 2) == 0))
				dx = 0;
			if ((dy < 0 && (followFlag & 4) == 0) || (dy > 0 && (followFlag & 8) == 0))
				dy = 0;
			x += Math.max(-followSpeed, Math.min(dx, followSpeed));
			y += Math.max(-followSpeed, Math.min(dy, followSpeed));
		}
		setCameraXY(x, y);
		if (shakeFrames > 0)
			shakeFrames--;
	}

	// ---------------------------------------------------------------- drawing

	/** The level: map, objects in depth order, effects, then the HUD. */
	public static void drawGameRun(Graphics g) {
		if (curMap == null || curHero == null || objList == null) {
			cls(g, 0);
			return;
		}
		// The offset alternates between +strength and -strength every tick.
		int shake = shakeFrames > 0 ? ((gameStateTimer & 1) == 0 ? shakeStrength : -shakeStrength) : 0;
		g.translate(0, shake);
		curMap.updateMap(cameraTX, cameraTY, sceneRedraw);
		sceneRedraw = false;
		curMap.paintMap(g, cameraTX, cameraTY);
		for (int i = 0; i < vObjDrawPos.size(); i++) {
			XObject o = (XObject) vObjDrawPos.elementAt(i);
			o.paint(g, o.baseInfo[XObject.INFO_X] - cameraTX, o.baseInfo[XObject.INFO_Y] - cameraTY);
		}
		Bullet.paintAll(g);
		XParticle.paintAll(g);
		CartoonControlFactory.paint(g);
		for (int i = 0; i < tips.size(); i++)
			((GameTips) tips.elementAt(i)).paint(g);
		// Undone before the HUD so the HUD does not shake.
		g.translate(0, -shake);
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		drawHUD(g);
		if (XTeach.IsTeaching)
			XTeach.curTeach.drawTeaching(g);
		if (dialogText != null) {
			MainMenuUI.showDialog(g, dialogType);
			if (dlgName != null && dialogType != MainMenuUI.DLG_TYPE_PROMPT)
				MainMenuUI.ShowdlgName(g, dialogType);
			int[] r = MainMenuUI.getDialogBlock(dialogType)[0];
			// Lines are drawn 18 pixels apart inside the dialog's first block, once
			// DialogKeyControl is set.
			for (int i = 0; MainMenuUI.DialogKeyControl && i < dialogLines.length; i++)
				FontDrawer.drawString(g, dialogLines[i], r[1] + 6, r[2] + 4 + i * 18, Graphics.LEFT | Graphics.TOP, 0);
		}
	}

	/** HP, MP and EXP bars with the level, the tracked mission and the menu key. */
	private static void drawHUD(Graphics g) {
		XHero h = curHero;
		g.setColor(0);
		g.fillRect(2, 2, 128, 28);
		drawBar(g, 26, 5, h.property[XObject.PRO_HP], h.property[XObject.PRO_MAX_HP], isHurt ? 0xffffff : 0xe02020);
		drawBar(g, 26, 13, h.property[XObject.PRO_MP], h.property[XObject.PRO_MAX_MP], 0x2070f0);
		// The shown EXP climbs by an eighth of the gap, at least 1 (gap 40 gives 5), and drops to
		// the real value at once.
		showExp = showExp < h.curExp ? showExp + Math.max(1, (h.curExp - showExp) >> 3) : h.curExp;
		drawBar(g, 26, 21, showExp, h.curNeedExp, 0xf0c020);
		UIUtil.drawImageNumInPos(g, h.property[0], 6, 12);
		// Cleared after each draw, so the HP bar flashes white only in the frame after a hit.
		isHurt = false;
		if (missionStatus == 2 && Mission.missions != null && Mission.maskMissionID > 0
				&& Mission.maskMissionID < Mission.missions.length && Mission.missions[Mission.maskMissionID] != null) {
			g.setColor(0);
			g.fillRect(taskRightEndX - 170, 34, 170, 18);
			FontDrawer.drawString(g, Mission.missions[Mission.maskMissionID].name, taskRightEndX - 4, 36, Graphics.RIGHT | Graphics.TOP, 0xffe080);
		}
		drawOption(g, "Menu", "Tasks", 0x03acff, -1);
	}

	private static void drawBar(Graphics g, int x, int y, int value, int max, int color) {
		g.setColor(0x404040);
		g.fillRect(x, y, 100, 5);
		g.setColor(color);
		// The fill is value * 100 / max pixels capped to 0..100, e.g. 30 of 120 gives 25.
		if (max > 0)
			g.fillRect(x, y, Math.max(0, Math.min(100, value * 100 / max)), 5);
	}

	/** Shows a script dialog (type MainMenuUI.DLG_TYPE_*) until a confirm key closes it. */
	public static void showDialog(String text, int type) {
		// Showing a new dialog restarts its frame animation and blocks closing until
		// DialogKeyControl is set.
		dialogLines = Tools.breakLongMsg(text, dConfig.F_SMALL_DEFAULT, 370);
		dialogType = type;
		MainMenuUI.DialogDrawFrameCount = 8;
		MainMenuUI.DialogKeyControl = false;
		MainMenuUI.dlgNameFrameCount = MainMenuUI.dlgNameNeedInit;
		dialogText = text;
	}

	/** Clears the 400x240 screen with a colour. */
	public static void cls(Graphics g, int color) {
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		g.setColor(color);
		g.fillRect(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
	}

	/** The soft-key labels in the bottom corners. */
	public static void drawOption(Graphics g, String left, String right, int color, int outline) {
		Tools.afficheSmall(g, left, 2, 238, Graphics.LEFT | Graphics.BOTTOM, color, outline);
		Tools.afficheSmall(g, right, 398, 238, Graphics.RIGHT | Graphics.BOTTOM, color, outline);
	}

	/**
	 * Draws an image repeated across the screen at height y, scrolled by speed pixels a call to
	 * the right (dir 1 or more) or left (dir 0 or less); the offset is kept per name. The image is
	 * loaded when img is null and returned.
	 */
	public static Image drawMoveImg(Graphics g, Image img, String name, short y, int speed, int dir, int anchor) {
		if (img == null)
			img = Tools.loadImage(name, img);
		if (img == null)
			return null;
		int[] off = (int[]) moveImgOffsets.get(name);
		if (off == null)
			moveImgOffsets.put(name, off = new int[1]);
		int w = img.getWidth();
		// The double modulo keeps the offset in 0..w-1, e.g. w 100, offset 3, left by 5 gives 98.
		off[0] = ((off[0] + (dir > 0 ? speed : -speed)) % w + w) % w;
		// Starting one width left of the offset leaves no gap at the left edge.
		for (int x = off[0] - w; x < dConfig.S_WIDTH; x += w)
			g.drawImage(img, x, y, anchor);
		return img;
	}

	// ---------------------------------------------------------------- misc

	/** Makes the save-slot form ready (it is shown from the main menu's Start and Continue). */
	public static void init_GAME_DoUI() {
		new GameDoUI();
	}

	/** Starts the current level's back music again (after music is switched on). */
	public static void playBackSound() {
		if (sceneMusic >= 0)
			sound.playBackSound(-1, sceneMusic);
	}

	/** Quits the application. */
	public static void destroyGame() {
		if (exited)
			return;
		// Setting isdestoryGame also stops the run() loop when called from elsewhere.
		exited = isdestoryGame = true;
		CMIDlet.midlet.destroyApp(true);
		CMIDlet.midlet.notifyDestroyed();
	}

	/** True when the platform names an emulator (MicroEmulator, the WTK) or names nothing. */
	public static boolean isJarRunOnEmulator() {
		String p = System.getProperty("microedition.platform");
		if (p == null)
			return true;
		p = p.toLowerCase();
		// Also true for the bare platform name "j2me".
		return p.indexOf("emulator") >= 0 || p.indexOf("wtk") >= 0 || p.equals("j2me");
	}
}
