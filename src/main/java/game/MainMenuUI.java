/*
 * Runs the game's front-end screens as a static state machine. MM_State picks which handler pair
 * the per-frame doMainMenu and drawMainMenu dispatch to, and doPointer turns touch positions into
 * the key presses those handlers read. Each sub-screen has an init that loads its images and an
 * exit that drops them, restores curIndex from preIndex and sets MM_State back to MM_STATE_PAGE.
 * The same class holds the CG animation players used by both the menu and the opening story, a
 * bordered dialog window that opens a little more on each draw, the story sequence that fades in
 * and then starts a new game, and two Hashtables of stored goods. All state is static and shared,
 * so a screen's init must run before its draw method uses the images that init loads.
 */
package game;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuUI {
    //主菜单 子菜单
    public static final byte MM_STATE_PAGE = 0;
    /**
     * MM_STATE_* are the screens MM_State can hold; doMainMenu, doPointer and drawMainMenu each
     * switch on them, and drawMainMenu has no case for MM_STATE_MOREGAME, so nothing is drawn in
     * that state.
     */
    public static final byte MM_STATE_START_GAME = 1;
    public static final byte MM_STATE_CONTIUNE = 2;
    public static final byte MM_STATE_MOREGAME = 3;
    public static final byte MM_STATE_SETUP_PAGE = 4;
    public static final byte MM_STATE_HELP_PAGE = 5;
    public static final byte MM_STATE_ABOUT_PAGE = 6;
    public static final byte MM_STATE_EXIT_PAGE = 7;
    public static final byte MM_STATE_QQLIST = 8;
    public static final byte MM_STATE_WONDERFUL = 9;
    /**
     * Current screen; it starts on the option list and every exit method sets it back to
     * MM_STATE_PAGE.
     */
    public static byte MM_State = MM_STATE_PAGE;
    /**
     * OPTIONS_MM_* are compared against curIndex in doOptionsPage; the first six match indexes
     * into options_MainMenu.
     */
    public static final byte OPTIONS_MM_START_GAME = 0;
    public static final byte OPTIONS_MM_CONTIUNE = 1;
    public static final byte OPTIONS_MM_SETUP = 2;
    public static final byte OPTIONS_MM_HELP = 3;
    public static final byte OPTIONS_MM_ABOUT = 4;
    public static final byte OPTIONS_MM_EXIT = 5;
    public static final byte OPTIONS_MM_MORE_GAME = 9;
    public static final byte OPTIONS_MM_QQCENTER = -2;
    public static final byte OPTIONS_MM_QQHOME = -3;
    public static final byte OPTIONS_MM_QQLIST = -4;
    public static final int HERO_MAX_LOAD_PROCESS = 4;
    public static final int MAX_SELECT_HERO_NUM = 3;
    /**
     * Row order must match the rows of the MMchar images, because drawOptionsChar draws row i of
     * the strip for entry i and doPointer hit-tests row i; navigateMenu skips null or empty
     * entries.
     */
    public static String[] options_MainMenu = {
            INFO.options_MainMenu, INFO.options_MainMenu1, INFO.options_MainMenu2,
            INFO.options_MainMenu3, INFO.options_MainMenu4, INFO.options_MainMenu5
    };
    static final byte STARTCOUNTER = 120;
    /**
     * Shared by every screen: it is the selection on the option list, the page number in help and
     * about, and is reset to 0 by initSetUp, so each exit restores it from preIndex.
     */
    public static int curIndex = 0;
    public static int preIndex;
    public static Image imgOptionsChar;
    public static Image imgOptionsCharFront;
    static Image conBackground = null;        //存档界面
    /**
     * While true, doStart_Continue passes no input to the archive form; exitStart_Continue clears
     * it.
     */
    static boolean bInRoleLoading = false;    //角色选择界面
    public static boolean preMusicState; //记录进入设置界面前的音乐开关状态
    private static boolean bOptionsRunning;
    static Image backGround;
    static Image selBackground;
    static Image imgDlg;
    private static Image story_1;
    public static int[] loadAniID;
    static int loadRoleProcess = 0;
    static int loadRoleShowProcess = 0;

    /**
     * Calls remaining before doDelaySet reapplies the volume level; ControlVolume sets it to 20
     * when it switches music on, and initGameStory sets it to 5 when music is on.
     */
    static int volumeTimer = 0;

    /*******
     * 主菜单初始化
     ******/
    public static void initMainMenu() {
        CGame.preName = "";
        // Must come before the CGPlayer and CGPlayer2 calls below, because on first use initCG is
        // what creates both players.
        initCG();
        CGame.sound.playBackSound(-1, 0);
        CGame.isMoveGroundLV = false;

        // The menu shows player 1 in action 3 at (260,190) and player 2 in action 4 at (200,153);
        // drawCG later moves player 2 to action 5 once its testAniPlayFlag(4) holds.
        CGPlayer.setAnimAction(3);

        CGPlayer.setSpriteX(260);
        CGPlayer.setSpriteY(190);

        CGPlayer2.setAnimAction(4);
        CGPlayer2.setSpriteX(200);
        CGPlayer2.setSpriteY(153);

        CGame.train = null;
        // Saved record info is read here, before the start or continue screen can open the archive
        // form.
        Record.readRecordInfo();
        curIndex = 0;
        imgOptionsChar = Tools.loadImage("MMchar", imgOptionsChar);
        imgOptionsCharFront = Tools.loadImage("MMchar_front", imgOptionsCharFront);
        arrowR = Tools.loadImage("MarrowR", arrowR);
        System.gc();
        mainMenuimage = Tools.loadImage("Mainmenu", mainMenuimage);
    }

    public static void exitMainMenu() {
        // Only menu images are released here; the CG players and their animation data stay loaded
        // until exitCG.
        CGame.sound.stopBackPlayer(0);
        imgOptionsCharFront = null;
        imgOptionsChar = null;
        mainMenuimage = null;
        mainMenu_city = null;
        cloud = null;
        arrowL = null;
        arrowR = null;
    }

    public static void doMainMenu() {
        // While showMMChar is false, the prompt is drawn and no screen handler runs; any key press
        // only sets the flag. The flag starts true, so this wait happens only after other code
        // clears it.
        if (!showMMChar) {
            if (Key.IsAnyKeyPressed())
                showMMChar = true;
        } else {
            switch (MM_State) {
                case MM_STATE_PAGE:
                    doOptionsPage();
                    break;
                case MM_STATE_START_GAME:
                case MM_STATE_CONTIUNE:
                    doStart_Continue();
                    break;
                case MM_STATE_MOREGAME:
                    // The MOREGAME state makes platform request 4, sleeps 100 ms, then sets
                    // CGame.isdestoryGame, and it does this on the first frame spent in the state.
                    try {
                        MessageQQ.platformRequest(4);
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CGame.isdestoryGame = true;
                    break;
                case MM_STATE_SETUP_PAGE:
                    doSetUp();
                    break;
                case MM_STATE_HELP_PAGE:
                case MM_STATE_ABOUT_PAGE:
                    doHelpAbout();
                    break;
                case MM_STATE_EXIT_PAGE:
                    doGameExit();
                    break;
                case MM_STATE_QQLIST:
                    GameDoUI.doList();
                    break;
                case MM_STATE_WONDERFUL:
                    doWonderful();
                    break;
            }
        }
    }

    /**
     * Touches become key codes passed to ctrl.keyPressed, so each screen's key handling serves
     * both keypad and touch; the rectangles are tied to a 400 by 240 layout.
     */
    public static void doPointer(CGame ctrl, int x, int y) {
        switch (MM_State) {
            case MM_STATE_PAGE:
                if (!showMMChar) {
                    showMMChar = true;
                    return;
                }
                // Row i's rectangle uses 340 and 400 horizontally and mmStartY + 36*i to mmStartY
                // + 36*(i+1) vertically, 36 being charImgHeight + 5; for example row 2 spans 99 to
                // 135.
                for (int i = 0; i < options_MainMenu.length; i++)
                    if (Tools.isPointInRect(x, y,
                            new short[]{340, (short) (mmStartY + (charImgHeight + 5) * i), 400, (short) (mmStartY + (i + 1) * (charImgHeight + 5))})) {
                        // A tap on the row already selected is sent on as key 5, and a tap on any
                        // other row only moves the selection.
                        if (curIndex == i)
                            ctrl.keyPressed(5);
                        else
                            curIndex = i;
                    }
                break;
            case MM_STATE_CONTIUNE:
            case MM_STATE_START_GAME:
                GameDoUI.pointerForm_archive(ctrl, x, y);
                break;
            case MM_STATE_MOREGAME:
                // The bottom-left corner (x < 40, y > 200) sends key 6 and the bottom-right corner
                // (x > 360, y > 200) sends key 7.
                if (x < 40 && y > 200)
                    ctrl.keyPressed(6);
                if (x > 360 && y > 200)
                    ctrl.keyPressed(7);
                break;
            case MM_STATE_SETUP_PAGE:
                if (Tools.isPointInRect(x, y, CGame.POINTRECT[0])) {
                    ctrl.keyPressed(6);
                } else if (Tools.isPointInRect(x, y, CGame.POINTRECT[1])) {
                    ctrl.keyPressed(7);
                }
                break;
            case MM_STATE_HELP_PAGE:
            case MM_STATE_ABOUT_PAGE:
                // Two small squares either side of x 200 near y 200 send keys 3 and 4, and the
                // lower-right block sends key 7.
                if (Tools.isPointInRect(x, y, new short[]{176, 185, 206, 215})) {
                    ctrl.keyPressed(3);
                } else if (Tools.isPointInRect(x, y, new short[]{194, 185, 224, 215})) {
                    ctrl.keyPressed(4);
                } else if (Tools.isPointInRect(x, y, new short[]{340, 180, 400, 240})) {
                    ctrl.keyPressed(7);

                }
                break;
            case MM_STATE_EXIT_PAGE:
                // A band across the left of the screen sends key 6 and the matching band on the
                // right sends key 7.
                if (Tools.isPointInRect(x, y, new short[]{0, 84, 145, 165})) {
                    ctrl.keyPressed(6);
                } else if (Tools.isPointInRect(x, y, new short[]{255, 84, 400, 165})) {
                    ctrl.keyPressed(7);
                }
                break;
            case MM_STATE_QQLIST:
                GameDoUI.doPointList(ctrl, x, y);
                break;
            case MM_STATE_WONDERFUL:
                // The same page-arrow squares as help and about send keys 3 and 4, and the two
                // bottom corners send keys 6 and 7.
                if (Tools.isPointInRect(x, y, new short[]{176, 185, 206, 215})) {
                    ctrl.keyPressed(3);
                } else if (Tools.isPointInRect(x, y, new short[]{194, 185, 224, 215})) {
                    ctrl.keyPressed(4);
                } else if (Tools.isPointInRect(x, y, new short[]{0, 210, 30, 240})) {
                    ctrl.keyPressed(6);
                } else if (Tools.isPointInRect(x, y, new short[]{370, 210, 400, 240})) {
                    ctrl.keyPressed(7);
                }
                break;
        }
    }

    public static void drawMainMenu(Graphics g) {
        switch (MM_State) {
            case MM_STATE_PAGE:
                drawOptionsPage(g);
                break;
            case MM_STATE_START_GAME:
            case MM_STATE_CONTIUNE:
                drawStart_Continue(g);
                break;
            case MM_STATE_SETUP_PAGE:
                drawSetUp(g);
                break;
            case MM_STATE_HELP_PAGE:
            case MM_STATE_ABOUT_PAGE:
                drawHelpAbout(g);
                break;
            case MM_STATE_EXIT_PAGE:
                drawGameExit(g);
                break;
            case MM_STATE_QQLIST:
                GameDoUI.drawList(g);
                break;
            case MM_STATE_WONDERFUL:
                drawWonderful(g);
                break;
        }
    }

    /*******
     *
     * 开始  继续  --- 角色选择界面
     *
     ******/
    public static void initStart_Continue() {
        // CGame's in-game UI is set up before the archive form, which is shared by the start and
        // continue entries.
        CGame.init_GAME_DoUI();
        GameDoUI.initForm_archive();
    }

    public static void exitStart_Continue() {
        // Returns to the option list with the entry that opened this screen still selected, and
        // drops the background so the next visit reloads it.
        curIndex = preIndex;
        MM_State = MM_STATE_PAGE;
        bInRoleLoading = false;
        conBackground = null;
    }

    public static void doStart_Continue() {
        if (!bInRoleLoading)
            GameDoUI.doForm_archive();
    }

    public static void drawStart_Continue(Graphics g) {
        CGame.cls(g, 0X000000);
        // Loaded lazily on the first draw and kept until exitStart_Continue sets it back to null.
        if (conBackground == null) {
            conBackground = Tools.loadImage("SelrecordBackground", conBackground);
        }
        g.drawImage(conBackground, 200, 120, Graphics.HCENTER | Graphics.VCENTER);
        GameDoUI.drawForm_archive(g);
    }

    /*******
     *
     * 主菜单
     *
     ******/
    private static int charImgHeight = 31;
    private static short MMCOffset = 0;
    private static boolean add = false;
    /**
     * False means the blinking prompt is shown and the menu waits for any key; doMainMenu and
     * doPointer are what set it true.
     */
    static boolean showMMChar = true;
    static short OFFSETX = 0;

    public static void doOptionsPage() {
        // Navigation runs before the confirm check, so a move and a confirm in the same frame act
        // on the new index.
        curIndex = navigateMenu(options_MainMenu, curIndex);

        // On key code 327680 the selected entry opens its screen; most cases save preIndex so the
        // exit can restore the selection, set MM_State, then call that screen's init.
        if (Key.IsKeyPressed(327680)) {
            switch (curIndex) {
                case OPTIONS_MM_START_GAME:
                    // When the emulator check is turned on and reports an emulator, the entry only
                    // prints a message and the menu stays put.
                    if (CGame.isCheckJarRunOnEmulator && CGame.isJarRunOnEmulator()) {
                        System.out.println("请在真机上运行！");
                        break;
                    }
                    // loadGameType tells the shared archive form which entry opened it: 0 from
                    // start, 1 from continue.
                    GameDoUI.loadGameType = 0;
                    preIndex = OPTIONS_MM_START_GAME;
                    MM_State = MM_STATE_START_GAME;
                    initStart_Continue();
                    break;

                case OPTIONS_MM_CONTIUNE:
                    if (CGame.isCheckJarRunOnEmulator && CGame.isJarRunOnEmulator()) {
                        System.out.println("请在真机上运行！");
                        break;
                    }
                    GameDoUI.loadGameType = 1;
                    preIndex = OPTIONS_MM_CONTIUNE;
                    MM_State = MM_STATE_CONTIUNE;
                    initStart_Continue();
                    break;

                case OPTIONS_MM_HELP:
                    preIndex = OPTIONS_MM_HELP;
                    MM_State = MM_STATE_HELP_PAGE;
                    initHelpAbout(CGame.str_help[0]);
                    break;

                case OPTIONS_MM_ABOUT:
                    preIndex = OPTIONS_MM_ABOUT;
                    MM_State = MM_STATE_ABOUT_PAGE;
                    initHelpAbout(CGame.str_About[0]);
                    break;

                case OPTIONS_MM_SETUP:
                    preIndex = OPTIONS_MM_SETUP;
                    MM_State = MM_STATE_SETUP_PAGE;
                    initSetUp();
                    break;

                case OPTIONS_MM_EXIT:
                    preIndex = OPTIONS_MM_EXIT;
                    initGameExit();
                    MM_State = MM_STATE_EXIT_PAGE;
                    break;

                case OPTIONS_MM_MORE_GAME:
                    preIndex = OPTIONS_MM_MORE_GAME;
                    MM_State = MM_STATE_WONDERFUL;
                    initWonderful();
                    break;
                case OPTIONS_MM_QQLIST:
                    QQinterface.getPlayersInfo((byte) 0, QQinterface.SHOWCOUNT, 1);
                    MM_State = MM_STATE_QQLIST;
                    break;
                case OPTIONS_MM_QQCENTER:
                    // This entry records OPTIONS_MM_MORE_GAME as preIndex and enters
                    // MM_STATE_MOREGAME, whose handler makes a platform request and ends the game
                    // on the next frame.
                    preIndex = OPTIONS_MM_MORE_GAME;
                    MM_State = MM_STATE_MOREGAME;
                    break;
                case OPTIONS_MM_QQHOME:
                    QQinterface.enterPage(1, 12);
                    break;
            }
        }
    }

    /**
     * The number of recommendation pages; wonderfulIndex cycles through 0 and 1.
     */
    private static final int WONDER_URL_COUNT = 2;
    private static int wonderfulIndex;
    private static Image[] wonderfulImage = new Image[WONDER_URL_COUNT];

    private static void initWonderful() {
        // A fresh array is allocated and only the first page's image is loaded; other pages load
        // when they are visited.
        wonderfulImage = new Image[WONDER_URL_COUNT];
        wonderfulIndex = 0;
        wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1), false);
    }

    private static void exitWonderful() {
        for (int i = 0; i < WONDER_URL_COUNT; i++)
            wonderfulImage[i] = null;
        wonderfulImage = null;
        MM_State = MM_STATE_PAGE;
        scrollPos = 0;
    }

    private static void doWonderful() {
        if (Key.IsKeyPressed(65536)) {
            try {
                // Request and text indexes are derived from the page: page 0 requests 10 and shows
                // strRecommand[11], page 1 requests 12 and shows strRecommand[13].
                MessageQQ.platformRequest((wonderfulIndex << 1) + 10);
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Key.IsKeyPressed(131072)) {
            exitWonderful();
        } else if (Key.IsKeyPressed(4)) {
            scrollPos = 0;
            wonderfulIndex++;
            wonderfulIndex %= WONDER_URL_COUNT;
            wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1), false);
        } else if (Key.IsKeyPressed(8)) {
            scrollPos = 0;
            wonderfulIndex++;
            wonderfulIndex %= WONDER_URL_COUNT;
            wonderfulImage[wonderfulIndex] = Tools.loadImage("wonder" + (wonderfulIndex + 1), false);
        }
    }

    private static void drawWonderful(Graphics g) {
        CGame.cls(g, 0X000000);
        g.drawImage(wonderfulImage[wonderfulIndex], 200, 1, Graphics.HCENTER | Graphics.TOP);
        CGame.drawOption(g, INFO.DOWNLOAD, INFO.BACK, 0x03acff, -1);
        scrollTimer++;
        // passCounter falls by one per frame and is passed as the text offset; once -passCounter
        // exceeds the scrollPos returned by the last draw, it resets to 200 - imageHeight - 30,
        // the same value passed as the last size argument (70 for a 100-pixel image), so the text
        // scrolls again.
        passCounter--;
        if (-passCounter > scrollPos)
            passCounter = 200 - wonderfulImage[wonderfulIndex].getHeight() - 30;
        scrollPos = UITools.drawVScrollString(g,
                MessageQQ.strRecommand[(wonderfulIndex << 1) + 11], passCounter, 20, wonderfulImage[wonderfulIndex].getHeight() + 1 + 15, 360, 200 - wonderfulImage[wonderfulIndex].getHeight() - 30, Graphics.HCENTER | Graphics.TOP, 0XFFFFFF, -1);
        // Page indicator: the one-based page number sits at x 200 with "<<" and ">>" on either
        // side.
        Tools.afficheSmall(g, "<<", 191, 200, Graphics.RIGHT | Graphics.BOTTOM, 0x808080, 0XFFFFFF);
        Tools.afficheSmall(g, String.valueOf(wonderfulIndex + 1), 200, 200, Graphics.HCENTER | Graphics.BOTTOM, 0x808080, 0XFFFFFF);
        Tools.afficheSmall(g, ">>", 209, 200, Graphics.LEFT | Graphics.BOTTOM, 0x808080, 0XFFFFFF);
    }

    public static void drawOptionsPage(Graphics g) {
        // Layers are drawn back to front: clear, drifting cloud, title image, city skyline, CG
        // animation, then either the prompt or the option list.
        CGame.cls(g, 0X000000);
        // drawMoveImg's returned image is stored back into the field and passed in again next
        // frame.
        cloud = CGame.drawMoveImg(g, cloud, "cloud", (short) 0, 3, 1, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mainMenuimage, 50, 20, 0);
        mainMenu_city = CGame.drawMoveImg(g, mainMenu_city, "Mainmenu_city", (short) 280, 5, 1, Graphics.LEFT | Graphics.BOTTOM);
        drawCG(g);

        if (!showMMChar) {
            // MMTimer counts 0 to 99, and the prompt is drawn only on even values, so it blinks
            // every other frame.
            MMTimer = (short) (++MMTimer % 100);
            if (MMTimer % 2 == 0) {
                g.setColor(0xff0000);
                FontDrawer.drawString(g, INFO.SKIP3, 200, 235, Graphics.HCENTER | Graphics.BOTTOM, 0x9e9e9e);
            }
        }

        if (showMMChar) {
            drawOptionsChar(g);
        }
    }

    static short MMTimer = 0;

    private static void drawOptionsChar(Graphics g) {
        // The selected row is cut from imgOptionsCharFront using 27-pixel source rows, the others
        // from imgOptionsChar using 31-pixel rows; both are right-aligned at x 400 on the same
        // 36-pixel pitch that doPointer tests.
        for (int i = 0; i < options_MainMenu.length; i++) {
            if (curIndex == i) {
                g.drawRegion(imgOptionsCharFront, 0, i * 27, (imgOptionsCharFront.getWidth()), 27, 0, 400, mmStartY + (charImgHeight + 5) * i, Graphics.RIGHT | Graphics.TOP);
            } else {
                g.drawRegion(imgOptionsChar, 0, i * (charImgHeight), imgOptionsChar.getWidth(), (charImgHeight), 0, 400, mmStartY + (charImgHeight + 5) * i, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /*******
     *
     * 音乐设置
     *
     ******/
    static int passCounter = 0;
    /**
     * scrollPos holds the value returned by the last scrolling-text draw; the wonderful screen
     * resets it on entry, page change and exit.
     */
    static int scrollPos = 0;
    static int scrollTimer = 0;

    public static void initSetUp() {
        // The music flag is saved on entry so that exitSetUp only touches sound when the choice
        // actually changed.
        preMusicState = CGame.bMusicOn;
        curIndex = 0;
        background = Tools.loadImage("background2", background);
    }

    /**
     * Sound is changed only if the music setting differs from the one saved on entry. Turning it
     * off stops every sound. Turning it on re-enables effects and restarts background music only
     * while the game is in the main menu (CGame.ST_MAINMENU).
     */
    public static void exitSetUp() {
        // Sound effects follow the saved-versus-current music flag, so this must run after doSetUp
        // has written CGame.bMusicOn.
        curIndex = preIndex;
        MM_State = MM_STATE_PAGE;
        background = null;
        if (CGame.bMusicOn != preMusicState) {
            if (!CGame.bMusicOn) {
                CGame.sound.stopAllSound();
                CGame.sound.stopBackPlayer(0);
            } else {
                CGame.effMusic = true;
                if (CGame.gameState == CGame.ST_MAINMENU) {
                    CGame.sound.playBackSound(-1, 0);
                }
            }
        }
    }


    public static boolean ControlVolume() {
        // Key 4 lowers and key 8 raises SoundManager.volumeLevel, clamped to 0..5, so 0 - 1 stays
        // 0 and 5 + 1 stays 5. Raising while music is off first switches music on, restarts menu
        // music in ST_MAINMENU and sets volumeTimer to 20. Returns true when either key was
        // handled.
        boolean handled = false;
        if (Key.IsKeyPressed(4)) {
            SoundManager.volumeLevel = (SoundManager.volumeLevel) - 1 >= 0 ? (SoundManager.volumeLevel) - 1 : 0;
            SoundManager.setVolumeLevel(SoundManager.volumeLevel);
            handled = true;
        } else if (Key.IsKeyPressed(8)) {
            if (!CGame.bMusicOn) {
                volumeTimer = 20;
                CGame.bMusicOn = true;
                if (CGame.gameState == CGame.ST_MAINMENU)
                    CGame.sound.playBackSound(-1, 0);
            }
            SoundManager.volumeLevel = (SoundManager.volumeLevel) + 1 <= 5 ? (SoundManager.volumeLevel) + 1 : 5;
            SoundManager.setVolumeLevel(SoundManager.volumeLevel);
            handled = true;
        }
        return handled;
    }

    public static void doDelaySet() {
        // Counts down once per call and reapplies the level only on the call that reaches 0;
        // starting from 5, it applies on the fifth call, and at 0 it does nothing.
        if (volumeTimer > 0) {
            volumeTimer--;
            if (volumeTimer == 0)
                SoundManager.setVolumeLevel(SoundManager.volumeLevel);
        }
    }

    public static void doSetUp() {
        // Key code 327680 turns music and effects on and key 131072 turns both off; either way
        // exitSetUp then compares against the saved state. If both keys are pressed, the first
        // branch wins.
        if (Key.IsKeyPressed(327680)) {
            CGame.bMusicOn = true;
            CGame.effMusic = true;
            exitSetUp();
        } else if (Key.IsKeyPressed(131072)) {
            CGame.bMusicOn = false;
            CGame.effMusic = false;
            exitSetUp();
        }
    }

    public static void drawSetUp(Graphics g) {
        CGame.cls(g, 0X000000);
        // Loaded on first draw and kept afterwards; exitSetUp clears background but not this
        // image.
        if (setMusic_tip == null)
            setMusic_tip = Tools.loadImage("musicSet", setMusic_tip);
        g.drawImage(setMusic_tip, 200, 120, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Top of the first option row, read by both drawOptionsChar and doPointer so that hit areas
     * follow what is drawn.
     */
    static short mmStartY = 27;
    static short setMusicStartX = 148;
    static short setMusicStartY = 120;
    static short setMusicW = 84;

    static Image setMusic_tip;


    public static Image arrowL;
    public static Image arrowR;
    static Image on;
    static Image off;
    private static byte showEftFlag;
    private static int storyCounter = 0;
    private static int storyScrollLength = 0;

    static byte selIndex = 0;
    static short[] tipX = {140, 260};

    /*********
     *
     * 帮助信息  Help About
     *
     ********/

    private static int pages = 0;
    /**
     * Lines shown per page on the about screen.
     */
    private static final int ROW_NUMBER = 6;
    static Image help;
    static Image background;
    private static Image cloud;
    private static Image mainMenu_city;
    private static Image mainMenuimage;

    public static void initHelpAbout(String info) {
        // Text is wrapped to 380 pixels, and the page count is the ceiling of lines / 6: 13 lines
        // give (12 / 6) + 1 = 3 pages, and 0 lines give 1 because -1 / 6 truncates to 0. Callers
        // set MM_State first, since it decides whether the help image or the background loads.
        CGame.m_showString = Tools.breakLongMsg(info, dConfig.F_SMALL_DEFAULT, 380);
        pages = ((CGame.m_showString.length - 1) / ROW_NUMBER) + 1;
        curIndex = 0;
        if (MM_State == MM_STATE_HELP_PAGE) {
            help = Tools.loadImage("help", help);
        } else {
            background = Tools.loadImage("background2", background);
        }
    }

    public static void exitHelpAbout() {
        // Clears the wrapped text and both screen images, then restores the menu selection.
        MM_State = MM_STATE_PAGE;
        CGame.m_showString = null;
        curIndex = preIndex;
        help = null;
        background = null;
    }

    public static void doHelpAbout() {
        // The back key and the page keys are checked in the same frame; key 8 moves to the next
        // page up to pages - 1, and key 4 moves to the previous page down to 0.
        if (Key.IsKeyPressed(131072)) {
            exitHelpAbout();
        }
        if (Key.IsKeyPressed(8)) {
            if (curIndex < pages - 1)
                curIndex++;
        } else if (Key.IsKeyPressed(4)) {
            if (curIndex > 0)
                curIndex--;
        }
    }

    public static void drawHelpAbout(Graphics g) {
        CGame.cls(g, 0X000000);

        // curIndex is shared with other screens, so it is folded back into range before use: with
        // 3 pages, 3 becomes (3 + 3) % 3 = 0 and -1 becomes 2.
        if ((curIndex >= pages || curIndex < 0)) {
            curIndex = ((curIndex + pages) % pages);
        }
        if (MM_State == MM_STATE_HELP_PAGE) {
            g.drawImage(help, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

            int j = curIndex * ROW_NUMBER;
            for (int i = 0; i < ROW_NUMBER; ++i) {
                if (j + i < CGame.m_showString.length)
                    Tools.afficheSmall(g, CGame.m_showString[j + i], 200, 60 + i * 23, Graphics.HCENTER | Graphics.BOTTOM, 0XFFFFFF, -1);
            }
            // The arrows are hidden on the first and last pages, so only the directions that can
            // move are shown.
            if (curIndex != 0)
                Tools.afficheSmall(g, "<<", 191, 200, Graphics.RIGHT | Graphics.BOTTOM, 0x808080, 0XFFFFFF);
            if (curIndex != pages - 1)
                Tools.afficheSmall(g, ">>", 209, 200, Graphics.LEFT | Graphics.BOTTOM, 0x808080, 0XFFFFFF);
        }
    }

    /*********
     *
     * 退出  Exit
     *
     ********/

    static Image exit;
    static Image exitYES;
    static Image exitNO;

    public static void initGameExit() {
        // The exit prompt image is released again by exitGameExit.
        exit = Tools.loadImage("exit", exit);
    }

    public static void exitGameExit() {
        MM_State = MM_STATE_PAGE;
        curIndex = preIndex;
        exit = null;
    }

    private static void doGameExit() {
        // On confirm, if MessageQQ.URL_3 is set, platform request 8 is made, followed by a 100 ms
        // sleep and CGame.isdestoryGame; otherwise CGame.destroyGame runs at once. Key 131072
        // returns to the menu.
        if (Key.IsKeyPressed(327680)) {
            if (MessageQQ.URL_3 != null) {
                try {
                    MessageQQ.platformRequest(8);
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CGame.isdestoryGame = true;
            } else
                CGame.destroyGame();
        }
        if (Key.IsKeyPressed(131072)) {
            exitGameExit();
        }
    }

    private static void drawGameExit(Graphics g) {
        // The text is drawn first and the exit image last, centred on the same point, so the image
        // is layered over the text.
        CGame.cls(g, 0x000000);
        Tools.afficheSmall(g, INFO.STR_EXIT, 200, 120, Graphics.HCENTER | Graphics.BOTTOM, 0x03acff, -1);
        CGame.drawOption(g, INFO.SURE, INFO.BACK, 0x03acff, -1);
        g.drawImage(exit, 200, 120, Graphics.HCENTER | Graphics.VCENTER);
    }


    public static int navigateMenu(String[] menu, int curIndex) {
        // Key 10 steps forward and key 5 steps back, wrapping and skipping null or empty entries;
        // with 6 entries, forward from 5 gives 0. The parameter shadows the static field, so
        // callers must store the result. At least one non-empty entry is needed for the skip loops
        // to end.
        if (Key.IsKeyPressed(10)) {
            curIndex++;
            curIndex %= menu.length;
            while (menu[curIndex] == null || menu[curIndex].equals("")) {
                curIndex++;
                curIndex %= menu.length;
            }
            return curIndex;
        } else if (Key.IsKeyPressed(5)) {
            curIndex--;
            // Adding menu.length before the modulo makes index 0 wrap to length - 1 instead of -1.
            curIndex += menu.length;
            curIndex %= menu.length;
            while (menu[curIndex] == null || menu[curIndex].equals("")) {
                curIndex--;
                curIndex %= menu.length;
            }
            return curIndex;
        }
        return curIndex;
    }



    /**CG player begin**/
    static AniData[] CGanimations;
    /**
     * Both players wrap the same AniData, so they are created together and stay alive until
     * exitCG.
     */
    static AniPlayer CGPlayer;
    static AniPlayer CGPlayer2;

    public static void initCG() {
        // Animation 0 is loaded from /bin/res.bin only while CGPlayer is null, so repeat calls
        // reuse the loaded data.
        if (CGanimations == null) {
            CGanimations = new AniData[1];
        }
        if (CGPlayer == null) {
            AniData.loadAnimation("/bin/res.bin", new int[]{0}, CGanimations, CGame.CGaniMlgs);
            CGPlayer = new AniPlayer(CGanimations[0]);
            CGPlayer2 = new AniPlayer(CGanimations[0]);
        }
    }

    public static void exitCG() {
        // The data is released only when loaded; the fields are then nulled so the next initCG
        // reloads everything.
        if (CGanimations != null)
            AniData.releaseAni(new int[]{0}, CGanimations, CGame.CGaniMlgs);
        CGanimations = null;
        CGPlayer = null;
        CGPlayer2 = null;
        System.gc();
    }

    /**
     * CGPlayer is dereferenced before any check, so initCG must have run first. CGPlayer2 is drawn
     * only in ST_MAINMENU once the menu is showing. In ST_STORY the first player moves from
     * action 0 to 1 when showInfoIndex reaches 1, then from 1 to 2 when testAniPlayFlag(4) holds.
     */
    public static void drawCG(Graphics graphics) {
        // The CG image set is selected before each player draws and is selected again before
        // CGPlayer2, so drawing uses the CG images.
        AniData.setMlgs(CGame.CGaniMlgs);
        CGPlayer.drawFrame(graphics);
        CGPlayer.updateAnimation();
        if (CGanimations != null) {
            if (CGame.gameState == CGame.ST_STORY) {
                if (CGPlayer.actionID == 0 && showInfoIndex == 1)
                    CGPlayer.setAnimAction(1);
                if (CGPlayer.actionID == 1 && CGPlayer.testAniPlayFlag(4)) {
                    CGPlayer.setAnimAction(2);
                }
            } else {
                if (CGame.gameState == CGame.ST_MAINMENU && showMMChar) {
                    AniData.setMlgs(CGame.CGaniMlgs);
                    CGPlayer2.drawFrame(graphics);
                    CGPlayer2.updateAnimation();
                    if (CGPlayer2.actionID == 4 && CGPlayer2.testAniPlayFlag(4)) {
                        CGPlayer2.setAnimAction(5);
                    }
                }
            }
        }
    }
    /**CG player end**/

    /********对话框********/
    public static final int DLG_TYPE_OP_2 = 0x5_0000;        //两个选项对话框 左右型
    /**
     * The DLG_TYPE_* values are only keys for getDialogBlock; DLG_TYPE_LEFT equals DLG_TYPE_OP_2,
     * so both map to the same block.
     */
    public static final int DLG_TYPE_OP_3 = 0x5_0002;        //一个选项
    public static final int DLG_TYPE_PROMPT = 0x5_0003;    //提示选项的对话框
    public static final int DLG_TYPE_LEFT = DLG_TYPE_OP_2;    //对话框 左右型
    public static final int DLG_TYPE_RIGHT = 0x5_0001;        //对话框 左右型

    public static final int DLG_BLOCK_BACK_COLOR = 0;

    /**
     * Current half-height of the opening window; showWindow raises it by 16 per call up to half
     * the rect height and then sets DialogKeyControl.
     */
    public static int DialogDrawFrameCount = 8;
    public static int COLOR_WIN_BODY = 0xE30D002C;
    public static int COLOR_WIN_BODER1 = 0xFFFFFF;
    public static int COLOR_WIN_BODER2 = 0x252437;

    public static boolean DialogKeyControl = false;
    /**
     * Name-tag offset in half tag widths; setting it equal to dlgNameNeedInit (100) makes
     * ShowdlgName restart the slide from -2 or 2.
     */
    public static byte dlgNameFrameCount = 0;
    public static byte dlgNameNeedInit = 100;

    //int[]  0字体区域矩阵  1名字标签区域矩阵
    private static int[][][] DLG_RECT =
            {
                    {
                            {-1, 8, 178, 384, 60},//左右对话框的边框
                            {-1, 2, 160, 103, 16},//对话标签框
                    },
                    {
                            {-1, 8, 178, 384, 60},
                            {-1, 275, 160, 103, 16},//对话标签框
                    },
                    {                            //一个选项的对话框
                            {-1, 0, 182, 400, 58},//对话框的边框
                            {-1, 0, 166, 16, 16},//选框
                    },
                    {
                            {-1, 9, 80, 382, 80},//提示对话框的边框
                    },

            };

    public static final void showDialog(Graphics pGraphics, int dlgType) {
        // Draws the frame rectangle (entry 0) of the block chosen for this type.
        showWindow(pGraphics, getDialogBlock(dlgType)[0], dlgType);
    }

    public static void ShowdlgName(Graphics g, int dlgType) {
        // The tag slides in over three calls: for the left type, with halfW = 103 >> 1 = 51, x
        // goes 2 - 102 = -100, then -49, then stays at 2; the right type goes 377, 326, then stays
        // at 275. Types other than these two leave the offset unchanged.
        int[] blockRect = getDialogBlock(dlgType)[1];
        switch (dlgType) {
            case DLG_TYPE_LEFT:
                if (dlgNameFrameCount == dlgNameNeedInit) {
                    dlgNameFrameCount = -2;
                } else {
                    dlgNameFrameCount = ++dlgNameFrameCount < 0 ? dlgNameFrameCount : 0;
                }
                break;
            case DLG_TYPE_RIGHT:
                if (dlgNameFrameCount == dlgNameNeedInit) {
                    dlgNameFrameCount = 2;
                } else {
                    dlgNameFrameCount = --dlgNameFrameCount > 0 ? dlgNameFrameCount : 0;
                }
                break;
        }

        int halfW = blockRect[3] >> 1;
        g.drawImage(CGame.ImgDlgName, (blockRect[1] + dlgNameFrameCount * halfW), (blockRect[2] + blockRect[4]), Graphics.LEFT | Graphics.BOTTOM);

        // The name text is centred on the tag image's width measured from blockRect[1], one pixel
        // below the block's top.
        FontDrawer.drawString(g, CGame.dlgName, CGame.ImgDlgName.getWidth() / 2 + blockRect[1], (blockRect[2] + 1),
                Graphics.TOP | Graphics.HCENTER, 0xF0AA00);
    }

    public static final int[][] getDialogBlock(int dlgType) {
        // DLG_RECT rows hold {-1, x, y, width, height}: row 0 is the left layout, 1 the right, 2
        // the one-option box and 3 the prompt, which has only a frame rectangle. Any other type
        // returns null.
        int[][] block = null;
        switch (dlgType) {
            case DLG_TYPE_LEFT:
                block = DLG_RECT[0];
                break;
            case DLG_TYPE_RIGHT:
                block = DLG_RECT[1];
                break;
            case DLG_TYPE_PROMPT:
                block = DLG_RECT[3];
                break;
            case DLG_TYPE_OP_3:
                block = DLG_RECT[2];
                break;
        }
        return block;
    }

    static Image scriptWin;//底板
    static Image scriptArr;//三角箭头


    public static final void showWindow(Graphics pGraphics, int[] rect, int dlgType) {

        // Both frame images are loaded on the first call and reused afterwards.
        if (scriptWin == null) {
            scriptWin = Tools.loadImage("scriptwin", scriptWin);
            scriptArr = Tools.loadImage("scriptarr", scriptArr);
        }

        //刷背景
        pGraphics.setColor(0xb7aeb8);
        // The frame is 2 * DialogDrawFrameCount tall and centred on the rect's vertical middle.
        // The corners reuse scriptWin with MIDP transforms 2, 1 and 3 (mirror, mirror-rotate-180,
        // rotate-180), with the right edge placed at 400 - (x - 10).
        pGraphics.fillRect(rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 2, rect[3] + 19, DialogDrawFrameCount * 2 - 1);

        //左上角
        pGraphics.drawImage(scriptWin, rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 2 - 1, Graphics.TOP | Graphics.LEFT);   //左上
        //右上角
        pGraphics.drawRegion(scriptWin, 0, 0, scriptWin.getWidth(), scriptWin.getHeight(), 2, 400 - (rect[1] - 10), rect[2] + rect[4] / 2 - DialogDrawFrameCount - 2 - 1, Graphics.TOP | Graphics.RIGHT);
        //左下角
        pGraphics.drawRegion(scriptWin, 0, 0, scriptWin.getWidth(), scriptWin.getHeight(), 1, rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 2 - 1 + DialogDrawFrameCount * 2 + 1, Graphics.BOTTOM | Graphics.LEFT);
        //右下角
        pGraphics.drawRegion(scriptWin, 0, 0, scriptWin.getWidth(), scriptWin.getHeight(), 3, 400 - (rect[1] - 10), rect[2] + rect[4] / 2 - DialogDrawFrameCount - 2 - 1 + DialogDrawFrameCount * 2 + 1, Graphics.BOTTOM | Graphics.RIGHT);

        //刷边色
        pGraphics.setColor(0x000000);
        //上
        pGraphics.fillRect(rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 3, rect[3] + 20, 2);
        //下
        pGraphics.fillRect(rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 4 + DialogDrawFrameCount * 2, rect[3] + 20, 2);
        //中
        pGraphics.fillRect(rect[1], rect[2] + rect[4] / 2 - DialogDrawFrameCount, rect[3], 1);
        pGraphics.fillRect(rect[1] + 3, rect[2] + rect[4] - 6, rect[3] - 20, 1);
        //左
        pGraphics.fillRect(rect[1] - 10, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 3, 2, DialogDrawFrameCount * 2);
        //右
        pGraphics.fillRect(rect[1] - 10 + rect[3] + 18, rect[2] + rect[4] / 2 - DialogDrawFrameCount - 3, 2, DialogDrawFrameCount * 2);
        //左中
        pGraphics.fillRect(rect[1] - 7, rect[2] + rect[4] / 2 - DialogDrawFrameCount + 2, 2, DialogDrawFrameCount * 2 - 10);
        //右中
        pGraphics.fillRect(rect[1] - 10 + rect[3] + 15, rect[2] + rect[4] / 2 - DialogDrawFrameCount + 2, 2, DialogDrawFrameCount * 2 - 10);
        //箭头
        if (dlgType == DLG_TYPE_LEFT) {
            pGraphics.drawRegion(scriptArr, 0, 0, scriptArr.getWidth(), scriptArr.getHeight(), 2, rect[1] + CGame.ImgDlgName.getWidth() + 25, rect[2] + 1, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (dlgType == DLG_TYPE_RIGHT) {
            pGraphics.drawImage(scriptArr, rect[1] + rect[3] - CGame.ImgDlgName.getWidth() - 35, rect[2] + 1, Graphics.BOTTOM | Graphics.LEFT);
        }
        // For block 0 (height 60, cap 30), the count goes 8 → 24 → 30, and on the third call
        // DialogKeyControl becomes true.
        if (DialogDrawFrameCount < rect[4] >> 1) {
            DialogDrawFrameCount += 16;
            DialogDrawFrameCount = (DialogDrawFrameCount < (rect[4] >> 1) ? DialogDrawFrameCount : (rect[4] >> 1));
        } else {
            DialogKeyControl = true;
        }
    }

    private static short alpha = 255;
    private static final byte alpha_speed = 5;
    private static byte storyCurState = 0;

    public static void exitGameStory() {
        // Resets the story state and the text index so the story can run again from the first
        // text.
        CGame.sound.stopBackPlayer(1);
        storyCurState = 0;
        showInfoIndex = 0;
    }

    private static short showInfoIndex = 0;

    public static void initGameStory() {
        // The fade restarts at full black. CGPlayer must exist already (initCG); it is rewound to
        // action 0 at (200,80), and a short volume reapply is scheduled when music is on.
        alpha = 255;
        showEftFlag = 1;
        if (CGame.bMusicOn)
            volumeTimer = 5;
        CGame.sound.playBackSound(-1, 1);
        CGPlayer.setAnimAction(0);
        CGPlayer.actionSequenceID = CGPlayer.actionSequenceDuration = 0;
        CGPlayer.setSpriteX(200);
        CGPlayer.setSpriteY(80);
    }

    public static void doGameStory() {
        // Key 16 advances the story: the first press switches to the second text, and the second
        // press ends the story. While storyCurState is 1 or more, CGame.initLoad_newGame(0) is
        // called on every frame.
        if (Key.IsKeyPressed(16)) {
            showInfoIndex++;
            storyCounter = 0;
            if (showInfoIndex > 1) {
                alpha = 255;
                showEftFlag = 1;
                storyCounter = 0;
                storyCurState++;
            }
        }
        if (storyCurState >= 1) {
            CGame.initLoad_newGame(0);
        }
    }

    public static void drawGameStory(Graphics g) {
        CGame.cls(g, 0);
        // drawCG also moves the story animation forward once showInfoIndex reaches 1.
        drawCG(g);
        String showInfo;
        if (showInfoIndex == 0) {
            showInfo = INFO.storyInfo_1;
        } else {
            showInfo = INFO.storyInfo_2;
        }

        switch (storyCurState) {
            case 0:
                // Text scrolls up one pixel per frame from offset 120; when storyCounter reaches
                // the scroll length minus 80, the story moves to the second text, or after the
                // second text it ends.
                storyScrollLength = Tools.drawScrollString(g, showInfo, ((120) - (storyCounter++)), new short[]{-1, 20, 155, 380, 60}, Graphics.HCENTER | Graphics.TOP, 0XFFCE78);
                if ((storyCounter >= (storyScrollLength - 80)) && (showInfoIndex == 0)) {
                    showInfoIndex = 1;
                    storyCounter = 0;
                } else if ((storyCounter >= (storyScrollLength - 80)) && (showInfoIndex == 1)) {
                    storyCounter = 0;
                    storyCurState = 1;
                    showEftFlag = 1;
                }
                break;
            case 1:
                CGame.initLoad_newGame(0);
                break;
        }
        // The fade runs while showEftFlag is 1: alpha drops by 5 per frame from 255, and each
        // value from 250 down to 0 is drawn as a black overlay, which is 51 frames. At -5 the flag
        // becomes -1.
        switch (showEftFlag) {
            case 1:
                if ((alpha -= alpha_speed) >= 0) {
                    Tools.fillPolygon(g, 0, 0, 400, 240, ((alpha << 24) | 0x00_00_00));
                }
                else showEftFlag = -1;
                break;
        }
    }

    /**
     * Both tables are keyed by String.valueOf(goods.getKey()).
     */
    public static Hashtable store_ItemList = new Hashtable();
    public static Hashtable store_EquipList = new Hashtable();

    /********
     * 添加道具 如果道具ID相同 则数量相加
     * goods ： 道具
     * num：增加的数量
     ******/
    public static boolean addAItem(CGoods goods, int num) {
        // Items are matched by scanning with CGoods.isTheSame rather than by key lookup.
        // PRO_COUNT holds the count. A new item's count is overwritten with num, and an item
        // whose key is already present replaces that entry. Always returns true.
        for (Enumeration e = store_ItemList.keys(); e.hasMoreElements(); ) {
            // Keys are used only to fetch entries; a match is decided by CGoods.isTheSame.
            String key = (String) e.nextElement();
            CGoods g = (CGoods) store_ItemList.get(key);
            if (CGoods.isTheSame(g, goods)) {
                g.property[CGoods.PRO_COUNT] += num;
                return true;
            }
        }
        goods.property[CGoods.PRO_COUNT] = (short) num;
        store_ItemList.put(String.valueOf(goods.getKey()), goods);
        return true;
    }

    public static boolean addAEquip(CGoods goods) {
        // Equipment has no count: a second piece with the same key replaces the stored one.
        store_EquipList.put(String.valueOf(goods.getKey()), goods);
        return true;
    }
}
