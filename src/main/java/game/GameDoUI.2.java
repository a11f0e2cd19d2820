package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI
{
	public static byte select_type;
	public static short[] mainFormID = { 1, 2, 4, 7};
	static byte type = 0;
	public static final byte SHOW_FUNCTION = 1;
	public static final byte SHOW_SELECT_PREPARE = 3;
	public static final byte SHOW_EVALUATE_PREPARE = 0;
	public static final byte SHOW_AWARD = 5;
	public static final byte SHOW_EVALUATE = 1;
	public static final byte SHOW_SELECT = 4;
	static byte playerIndex = 0;
	public static final int FORM_GF_SMS = 50; //一般短信界面
	public static final int FORM_TIGER = 60;

	public static int curFrame = 1;
	public static final byte SELECT_SHOP = 0;
	public static final byte SELECT_STORE = 1;
	public static byte archiveFirstState = 0;
	public static byte loadGameType = 0;
	public static final byte TYPE_NEW_GAME = 0;
	public static final byte TYPE_CONTINUE_GAME = 1;
    public static CGoods[] tempGoods = null;
	public static boolean confirmDelRecord = false;

	public static byte shopFirstState = 0;
	public static final byte SHOP_FIRST_MAIN = 0; //商店所有功能
	public static final byte SHOP_FIRST_ALL = 1;
	public static final byte SHOP_PICK = 3; //商店选择
	public static byte shop_type;
	public static final byte SHOP_BUY = 0;
	public static final byte SHOP_SELL = 1;
	public static final byte SHOP_SAVE = 2;
	private static final int SHOP_TYPE_COUNT = 4;
	/**
	 * Holds one label per shop type, and SHOP_TYPE_COUNT must stay equal to the number of entries
	 * (4).
	 */
	private static final String[] SHOP_TYPE_STR = { "Buy", "Sell", "Deposit", "withdraw" };
	public static int shop_type_index;
	public static final byte SHOW_BASE = 0;

	public static byte dealer_index = 0;
	static byte mainMenuIndex = 0;
	static byte premainMenuIndex = 0;
	static boolean intoMainMenu = true;
	public static byte goodsFirstState;
	public static final byte GOODS_FIRST_MAIN = 0;
	public static final byte GOODS_FIRST_ALL = 1;
	public static byte goodsSecondState;
	public static final byte GOODS_ALL_BASE = 0;
	public static final byte GOODS_ALL_SHOW = 1;
	public static final byte GOODS_ALL_FUNCTION = 2;
	public static byte goodsThirdState;
	public static final byte GOODS_FUNCTION_BASE = 0;
	public static final byte GOODS_FUNCTION_INFO = 2;
	public static final byte GOODS_FUNCTION_OPEN = 3;
	public static final byte GOODS_FUNCTION_DROP = 4;

	public static byte curSystemFirstState;
	public static final byte SYSTEM_FIRST_MAIN = 0;
	public static final byte SYSTEM_FIRST_ALL = 1;
	public static byte curSystemSecondState;
	public static final byte SYSTEM_ALL_BASE = 0;
	public static final byte SYSTEM_ALL_SET_MUSIC = 1;
	public static final byte SYSTEM_ALL_MAINMENU = 4;

	public static final byte SYSTEM_ALL_ACHIVEMENT = 5;

	public static final byte SYSTEM_GAMEHELP = 9;
	public static final byte SYSTEM_SETBACKMUSIC = 8;
	public static final byte SYSTEM_SETEFFMUSIC = 7;
	public static final byte SYSTEM_PERSONAL_RECORD = 6;

	public static byte curSkillFirstState;
	public static final byte SKILL_FIRST_MAIN = 0;
	public static final byte SKILL_FIRST_ADD_POINT = 2;
	public static final byte SKILL_FIRST_ALL = 1;
	public static byte curSkillSecondState;
	public static final byte SKILL_ALL_BASE = 0;
	public static final byte SKILL_ALL_FUNCTION = SKILL_ALL_BASE + 1;
	public static byte curSkillThirdState;
	public static final byte SKILL_FUNCTION_BASE = 0;
	public static final byte SKILL_FUNCTION_INFO = SKILL_FUNCTION_BASE + 1;
	public static byte petsFirstState = SKILL_FIRST_MAIN;
	public static byte petsSecondState = SKILL_ALL_BASE;
	public static byte petsThirdState = SKILL_FUNCTION_BASE;
	public static final short Form_mainMenu = 0;
	public static final short Form_property = 1;
	public static final short Form_GOODS = 2;
	public static final short Form_make = 3;
	public static final short Form_SKILL = 4;
	public static final short Form_task = 6;
	public static final short Form_pets = 5;
	public static final short Form_systemMenu = 7;
	public static final short Form_zigoods = 8;
	public static final short Form_zigoods1 = 9;
	public static final short Form_ziskill1 = 10;
	public static final short Form_ziskill2 = 11;
	public static final short Form_ziskill3 = 12;
	public static final short Form_map = 24;
	public static final short Form_zipets1 = 13;
	public static final short Form_jifen = 17;
	public static final short Form_jiangli = 18;
	public static final short Form_baoxiang = 19;
	public static final short Form_xiangqing = 21;
	public static final short Form_zigoods2 = 20;
	public static final short Form_shop = 14;
	public static final short Form_buymenu = 15;
	public static final short Form_duihuan = 16;
	public static final short Form_cunru = 23;
	public static final short Form_mairu = 22;
	public static final short Form_xtanchu = 25;
	public static final short Form_xuanren = 26;
	public static final short Form_cundang = 27;
	public static final short Form_pk = 30;
	public static final short Form_renwu = 31;
	public static final short Form_nandu = 30;
	public static final short Form_queren = 29;
	public static final short Form_jifei = 28;
	public static final short CONTROL_FORM = 0;
	public static final short CONTROL_TB = 1;
	public static final short CONTROL_LB = 2;
	public static final short CONTROL_BT = 3;
	public static final short CONTROL_SB = 4;
	public static final short CONTROL_OR = 5;
	public static final short B_zipets1_or1 = 1;
	public static final short B_zipets1_bt1 = 2;
	public static final short B_zipets1_bt2 = 3;
	public static final short B_zipets1_bt3 = 4;
	public static final short B_zipets1_bt4 = 5;
	public static final short B_zigoods_or1 = 1;
	public static final short B_zigoods_bt1 = 2;
	public static final short B_zigoods_bt2 = 3;
	public static final short B_zigoods_bt3 = 4;
	public static final short B_zigoods_bt4 = 5;
	public static final short B_ziskill1_or1 = 1;
	public static final short B_ziskill1_bt1 = 2;
	public static final short B_ziskill1_bt2 = 3;
	public static final short B_ziskill1_bt3 = 4;
	public static final short B_ziskill2_or1 = 1;
	public static final short B_ziskill2_bt1 = 2;
	public static final short B_ziskill2_bt2 = 3;
	public static final short B_ziskill2_bt3 = 4;
	public static final short B_ziskill2_bt4 = 5;
	public static final short B_ziskill3_or1 = 1;
	public static final short B_ziskill3_bt1 = 2;
	public static final short B_ziskill3_bt2 = 3;
	public static final short B_zigoods1_or1 = 1;
	public static final short B_zigoods1_bt1 = 2;
	public static final short B_zigoods1_bt2 = 3;
	public static final short B_zigoods2_or1 = 1;
	public static final short B_zigoods2_bt1 = 2;
	public static final short B_zigoods2_bt2 = 3;
	public static final short B_zigoods2_bt3 = 4;
	public static final short B_xiangqing_or1 = 1;
	public static final short B_xiangqing_or2 = 2;
	public static final short B_xiangqing_tb1 = 3;
	public static final short B_xiangqing_tb2 = 4;
	public static final short B_xiangqing_tb3 = 5;
	public static final short B_xtanchu_or1 = 1;
	public static final short B_xtanchu_or2 = 2;
	public static final short B_xtanchu_tb1 = 3;
	public static final short B_xtanchu_tb2 = 4;
	public static final short B_xtanchu_sb1 = 5;
	public static final short B_xuanren_or1 = 1;
	public static final short B_xuanren_or2 = 2;
	public static final short B_xuanren_or3 = 3;
	public static final short B_xuanren_tb1 = 4;
	public static final short B_xuanren_tb2 = 5;
	public static final short B_xuanren_tb3 = 6;
	public static final short B_task_tb5 = 19;
	public static final short B_task_tb6 = 20;
	public static final byte FIRST_BASE = 0;
	public static final byte FIRST_ALL = 1;
	public static final byte FUNCTION_BASE = 0;
	public static final byte FUNCTION_INFO = 1;
	public static final byte FUNCTION_OPEN_SKILL = 2;
	public static final byte FUNCTION_CLOSE_SKILL = 3;
	private static final byte FUNCTION_INDEX_ATTACK = 2;
	private static final byte FUNCTION_INDEX_PET = 4;
	private static final byte FUNCTION_INDEX_RETURN_MAINMENU = 8;
	public static final byte GOODS_SKILL_PASSIVE = 3;
	public static final byte SKILL_FUNCTION_CLEAN = 3;
	public static final byte SKILL_FUNCTION_HOT_KEY = 4;
	public static final byte SYSTEM_ALL_SET_PET_OPEN = 2;
	public static final byte SYSTEM_ALL_SET_ONE_KEY_OPEN = 3;
	public static final byte SHOP_ALL_FUNCTION = 2;
	public static final byte MAP_FIRST_BASE = 0;
	public static final byte MAP_FIRST_ALL = 1;
	public static final byte MAP_SHOW_BASE = 0;
	public static final byte MAP_FUNCTION = 1;
	public static byte mapFirstState;
	public static byte mapSecondState;
	static final byte PAGESHOWNUM = 3;
	public static final short STEP_TIME = 10;
	public static short evaluateTimer = 0;
	public static short batterLevel = 0;
	public static int pageCount = 0;
	public static int curPage = 0;
	public static short canGetGoods = 0;
	public static short canGetEquip = 0;
	public static short canGetMoney = 0;
	public static CGoods curGoods;
	public static short disCount;
	public static byte tigerID;
	private static CGoods[] allTigerGoods;

	private static int tigerLogicTimer;
	private static int boxLogicTimer;
	static int tipLogicTimer;
	private static int preFrame;
	static boolean showHelp = false;
	static Image helpImg;
	static boolean showBackAni = false;
	public static byte MeridaIndex = 0;
	public static boolean showNotenough = false;
	static short nameX = 0;
	static byte SMSIndex = 0;
	public static Image imgUiTishi;	// menuUI
	static Image arraw;
	static Image setMusic;
	private static Image coverImage = null;
	private static Image coverImage2 = null;
	public static final int TOWN_DIR = 1;
	public static final int TOWN_LEVEL = 4;
	public static final int TOWN_X = 11;
	public static final int TOWN_Y = 16;
	public static final int[] CUR_POS_IN_MAP = new int[] { 80, 96, 0, 0, 80, 96, 80, 96, 80, 96, 58, 44, 58, 44, 76, 68, 58, 44, 76, 68, 76, 68, 76, 68, 58, 44, 100, 20, 100, 20, 100, 20, 109, 55, 100,
		20, 91, 50, 80, 96, 35, 86, 35, 86, 35, 86, 91, 50, 91, 50, 91, 50, 91, 50, 109, 55, 109, 55, 100,
		20, 100, 20, 100, 20, 100, 20, 100, 20 };
	private static byte skill_index = -1;
	private static byte skill_function_index = -1;
	private static byte skill_hot_index = -1;
	private static short[] skillAsc = new short[2];
	static boolean showPlayer = false;
	static boolean showRecordList = false;

	private static byte petSkillIndex = -1;
	private static byte pets_function_index = -1;
	private static short[] petSkillAsc = new short[2];
	static byte RecordIndex = 0;
	private static short[] passiveSkillInfo;

	private static byte passiveSkillIndex = 0;
	/**
	 * 选择区域索引
	 */
	public static int goods_shop_index = -1;
	public static int goods_weapon_index = -1;
	public static int good_function_index = -1;
	public static boolean needChangeFontColor = false;
	public static short[] goods_mainIndex = { 65, 64, 75 };
	private static int mapShowCenterX;
	private static int mapShowCenterY;
	static Image mapImage = null;

	private static short buyCount = 0;
    public static String archiveConfirmTempString = null;
	private static byte select_archive;
	private static byte select_award;
	private static byte select_index;
	private static String tempStr;
	static boolean sureUPScore = false;
	private static boolean canGetkey = false;
	private static CGoods getGoods;
	private static CGoods curGetGoods;
	private static CGoods curAward = null;
	static short[] asc = new short[2];
	public static short[][] showGoods_shopUI = new short[6][];
	public static int shop_weapon_index = -1;
	public static CGoods curShopGoods = null;

	static int[][] showTask;
	static byte taskIndex = 0;
	static byte totalPage = 0;
	static byte page = 0;
	static byte showType = 0;
	static short spX = 0;
	static short spY = 0;
	static short initY = 0;
	static byte preType = 0;
	static byte prePageIndex = 0;
	public static int curIndexPage = 0;
	public static int materialPageMaxNum = 5; // 显示的合成材料的数目

	private static int curCursor = 0;
	private static int[][] showGoods_goodsUI = new int[5][];
	private static boolean[] UI_passiveSkills = null;
	public static boolean[] passiveUseForNoGood = null;
	private static int curGoodIndex = 0; //用于记录当前精灵的当前道具的索引
	private static StringBuffer sb = new StringBuffer();

	static boolean needInitInfo = true; //判断是否更新数组信息
	static byte main_goodsIndex = 0;
	private static int achievementPageMaxNum = 3;
	public static byte[] AchieveShowList = new byte[] { -1, -1, -1, -1, -1 };
	public static byte showAchievementType = -1;
	public static boolean bAchieveShowWinMove = false;

	private static byte curStep;
	private static int curMaterialKey;
	public static final byte materialShopId = 7;
	private static byte[] system_function = { 11, 12, 18, 19, 15, 16, 25, 8, 9, 26 };
	public static byte system_function_index = -1;
	static boolean sureGive = false;

	public static boolean enterMaterFromScript = false; //是否从奇遇的脚本中进入材料选择
	public static boolean enterMater = false;
	public static boolean fromScript = false;
	/**
	 * Each string reference is copied from INFO once, when the class is initialised. A later
	 * reassignment in INFO does not show up here.
	 */
	private static String succesInfo = INFO.succesInfo;
	private static String failedInfo = INFO.failedInfo;

	public static final short[] materialPrice =
	{
		1, 5, 5, 20, 30, 100, 100, 100, 100, 20, 20, 30, 100, 100, 100, 150, 150, 150, 100, 600
	};
	private static int[] frameManager = { 0, 1, 2, 4, 5, 24, 7, 22, 14, 17, 27, 16, 14, 25, 29, 28, 50, 60, 31 };
	public static byte index = 0;
	public static short[] name_offsetX = new short[8];
	public static String[] oppInfo = null;
	/**
	 * Takes entries 2..5 of MessageQQ.SMS_NAME in order and adds one fixed label as a fifth entry.
	 */
	static String[] SMS_NAME = { MessageQQ.SMS_NAME[2], MessageQQ.SMS_NAME[3], MessageQQ.SMS_NAME[4],
		MessageQQ.SMS_NAME[5], "Exchange Equipment" };

//==============================函数开始执行==============================

	public GameDoUI()
	{
		// Constructing the class runs the init for form 1, which is Form_property.
		initFrame(1);
	}

    /**
     * Sends a form id to that form's init routine. An id with no case here does nothing. Case 0 is
     * the same value as Form_mainMenu.
     */
    private static void initFrame(int frameName)
    {
        switch (frameName)
        {
        case 0:
            GameDoUI.initForm_mainMenu();
            break;
        case Form_property:
            GameDoUI.initForm_property();
            break;
        case Form_GOODS:
            GameDoUI.initForm_GOODS();
            break;
        case Form_SKILL:
            GameDoUI.initForm_SKILL();
            break;
        case Form_pets:
            GameDoUI.initForm_Pets();
            break;
        case Form_systemMenu:
            GameDoUI.initForm_system();
            break;
        case Form_shop:
            GameDoUI.initForm_shop();
            break;
        case Form_duihuan:
            GameDoUI.initForm_material();
            break;
        case Form_jifen:
            GameDoUI.initForm_evaluate();
            break;
        case Form_mairu:
            GameDoUI.initForm_select();
            break;
        case Form_map:
            GameDoUI.initForm_Map();
            break;
        case Form_cundang:
            GameDoUI.initForm_archive();
            break;
        case Form_jifei:
            GameDoUI.initForm_SMS();
            break;
        case Form_renwu:
            GameDoUI.initForm_task();
            break;
        case FORM_TIGER:
            GameDoUI.initFormTiger();
            break;
        }
        return;
    }

	public static void initForm_archive()
	{
		// Entering the form always puts the cursor on the first slot and replays the entry
		// animation.
		select_archive = 0;
		archiveFirstState = GameDoUI.FIRST_BASE;
	}

	public static void exitForm_archive()
	{
		// Leaving the archive form gives it a fresh asc array and resets the shared UI counter, so
		// the next form starts from zero.
		asc = new short[2];
		UIdata.resetCounter();
	}

	public static void doForm_archive()
	{
		// The slot id is refreshed from the cursor on every frame, so the delete and load calls
		// below act on the highlighted slot. Ids run 1..3, and savedHeroTemp is indexed with id -
		// 1, which equals select_archive.
		Record.RECORD_CUR_ID = (byte) (select_archive + 1);
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			break;
		case GameDoUI.FIRST_ALL:
			// The keys are tested as an else-if chain, so at most one action runs per frame. While
			// the delete prompt is open, the move and delete-request keys are ignored and only
			// confirm and back have any effect.
			if (Key.IsKeyPressed(1) && !confirmDelRecord)
			{
				// Adding 2 and then taking mod 3 moves the cursor back one slot without going
				// negative: 0 -> 2, 1 -> 0, 2 -> 1.
				select_archive += 2;
				select_archive %= 3;
			}
			else
			if (Key.IsKeyPressed(2) && !confirmDelRecord)
			{
				// Moves forward one slot and wraps from 2 to 0.
				select_archive++;
				select_archive %= 3;
			}
			else if (Key.IsKeyPressed(16) && !confirmDelRecord)
			{
				// A delete can only be asked for in new-game mode and only on an occupied slot.
				// The delete itself waits for the confirm key.
				if (loadGameType == TYPE_NEW_GAME && Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] != null)
				{
					archiveConfirmTempString = "Sure to delete this slot?";
					confirmDelRecord = true;
				}
			}
			else
			if (Key.IsKeyPressed(327680))
			{
				// In new-game mode the confirm key first answers an open delete prompt. Only when
				// no prompt is open does it try to start a game in the slot.
				if (loadGameType == GameDoUI.TYPE_NEW_GAME)
				{
					if (confirmDelRecord)
					{
						Record.deleteRMS(Record.RECORD_CUR_ID);
						archiveConfirmTempString = null;
						confirmDelRecord = false;
					}
					else
					{
						// A new game may only start in an empty slot. An occupied one just shows a
						// tip, so a save is never overwritten from here.
						if (Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] == null) //表示该存档没有被使用过
						{
							MainMenuUI.exitStart_Continue();
							CGame.curLevelID = 0;
							// A new game loads only the shared store, which always uses record id
							// 1 whatever slot is chosen.
							Record.readFromRMS("RMS_SJL_PUB", 1);
							CGame.FPS_RATE = 50;
							CGame.setState((byte) 15);
						}
						else
						{
							CGame.tipToShow = "This slot has been used!";
							CGame.isShowTip = true;
						}
					}
				}
				else
				{
					if (Record.savedHeroTemp[Record.RECORD_CUR_ID - 1] != null)
					{
						MainMenuUI.exitStart_Continue();
						// Continuing loads the two per-slot stores for the chosen id, then the
						// shared store at id 1. All three are read before initLoad_continue is
						// called.
						Record.readFromRMS("RMS_SJL_SEN", Record.RECORD_CUR_ID);
						Record.readFromRMS("RMS_SJL_ROL", Record.RECORD_CUR_ID);
						Record.readFromRMS("RMS_SJL_PUB", 1);
						CGame.initLoad_continue(CGame.curLevelID);
					}
					else
					{
						CGame.tipToShow = "Slot is empty now!";
						CGame.isShowTip = true;
					}
				}
			}
			else
			if (Key.IsKeyPressed(131072))
			{
				// In new-game mode the back key first closes an open delete prompt, and only a
				// second press leaves. In continue mode it always leaves at once.
				if (loadGameType == GameDoUI.TYPE_NEW_GAME)
				{
					if (confirmDelRecord)
					{
						archiveConfirmTempString = null;
						confirmDelRecord = false;
					}
					else
					{
						MainMenuUI.exitStart_Continue();
					}
				}
				else
				{
					MainMenuUI.exitStart_Continue();
				}
			}
			break;
		}
	}

	public static void pointerForm_archive(CGame ctrl, int x, int y)
	{
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			break;
		case GameDoUI.FIRST_ALL:
			// Taps are turned into key presses, so the keyboard path in doForm_archive does all
			// the work. While the confirm dialog is up, only its two blocks respond.
			if (confirmDelRecord)
			{
				if (UIUtil.isPointerInBlock(Form_queren, 2, x, y))
				{
					ctrl.keyPressed(6);
				}
				else
				if (UIUtil.isPointerInBlock(Form_queren, 3, x, y))
				{
					ctrl.keyPressed(7);
				}
			}
			else
			{
				if (UIUtil.isPointerInBlock(Form_cundang, 8, x, y))
				{
					ctrl.keyPressed(6);
				}
				else
				if (UIUtil.isPointerInBlock(Form_cundang, 9, x, y))
				{
					ctrl.keyPressed(7);
				}
				else if (UIUtil.isPointerInBlock(Form_cundang, 6, x, y))
				{
					ctrl.keyPressed(48);
				}
				else
				{
					// Slot blocks are ids 2..4, the same offset of +2 used when drawing. A first
					// tap only moves the cursor, and tapping the slot that is already selected
					// acts like a key press. The break stops the scan after the first hit.
					for (byte i = 0; i < 3; i++)
					{
						if (UIUtil.isPointerInBlock(Form_cundang, i + 2, x, y))
						{
							if (select_archive == i)
							{
								ctrl.keyPressed(5);
							}
							else
							{
								select_archive = i;
							}
							break;
						}
					}
				}
			}
			break;
		}
	}

	public static void drawForm_archive(Graphics g)
	{
		UIdata.vcounterIndex = 0;
		switch (archiveFirstState)
		{
		case GameDoUI.FIRST_BASE:
			// While archiveFirstState is FIRST_BASE the frame plays its entry move and
			// doForm_archive ignores all keys. Input starts only after drawMoveFrame reports that
			// the move has finished.
			if (UIUtil.drawMoveFrame(g, Form_cundang, 0, 0, 0, 11))
			{
				archiveFirstState = GameDoUI.FIRST_ALL;
			}
			break;
		case GameDoUI.FIRST_ALL:
			drawFrame(g, Form_cundang);
			// The highlight is drawn before the slot text, so the text stays on top of it.
			UIdata.drawSLAni(g, Form_cundang, select_archive + 2); // 首先画动画
			UIdata.vcounterIndex = 0;
			UITools.index = 0;
			for (int i = 0; i < 3; i++)
			{
				short[] block = UIdata.getBlock(Form_cundang, i + 2);
				// The selected slot is drawn in 0xeaff and the others in 0x8080.
				UITools.drawVScrollString(g, Record.recordInfo[i], 10,
						block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y + 5,
						block[2], block[3],
						Graphics.TOP | Graphics.HCENTER, select_archive == i ? 0xeaff : 0x8080, -1);
			}
			// The delete button is drawn only in new-game mode, the same mode in which
			// doForm_archive accepts the delete key.
			if (loadGameType == TYPE_NEW_GAME)
			{
				UIdata.drawBlockIDInFrame(g, Form_cundang, 7, Form_cundang, 6);
				// The confirm dialog is drawn last so it covers the slot list.
				if (confirmDelRecord)
				{
					drawFrame(g, Form_queren);
					UIdata.drawTxt(g, archiveConfirmTempString, Form_queren, 4, Graphics.TOP | Graphics.HCENTER,
						0xf2fb, -1, 0);
				}
			}
			break;
		}
	}

	private static void initForm_Map() {}

	private static void exitForm_map()
	{
		// Drops the map image and cartoon slot 7, so this class keeps no reference to them once
		// the map closes.
		mapImage = null;
		CartoonControlFactory.cartoonsUnderCtrl[7] = null;
	}

	public static void doForm_Map()
	{
	}

	private static void pointerForm_Map(CGame ctrl, int x, int y)
	{
		// Taps on blocks 5 and 2 are passed on as key presses, not handled here.
		if (UIUtil.isPointerInBlock(Form_map, 5, x, y))
		{
			ctrl.keyPressed(6);
		}
		else if (UIUtil.isPointerInBlock(Form_map, 2, x, y))
		{
			ctrl.keyPressed(7);
		}
	}

	public static void drawForm_Map(Graphics g)
	{
	}

	private static void initForm_Pets() {}

	private static void exitForm_Pets()
	{
		// On exit the pet selection goes back to 0, not to its starting value of -1, and the pet
		// form returns to its main state.
		petSkillIndex = 0;
		petsFirstState = SKILL_FIRST_MAIN;
		petSkillAsc = new short[2];
	}

	public static void doForm_Pets() {}

	private static void pointerForm_Pets(CGame ctrl, int x, int y)
	{}

	public static void drawForm_Pets(Graphics g) {}
}
