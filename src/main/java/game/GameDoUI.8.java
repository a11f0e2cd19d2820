package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏用的打开功能UI的类.
 */
public class GameDoUI {

	/**
	 * First state 1 means a function from system_function is selected. The second state picks the
	 * dialog drawn for it.
	 */
	public static byte curSystemFirstState;
	public static byte curSystemSecondState;
	static Image setMusic;
	static int tipLogicTimer;

	public static void initForm_material() {
		tempGoods = null;
		// The material shop uses shop list 7.
		tempGoods = CGoods.getShopGoods((byte) 7);
		curCursor = 0;
		curIndexPage = 0;
		showNotenough = false;
	}

	public static void exitForm_material() {
		tempGoods = null;
		curCursor = 0;
		curIndexPage = 0;
		curGoodIndex = 0;
		showNotenough = false;
		enterMaterFromScript = false;
		UIdata.resetCounter();
	}

	public static void doForm_material() {
		// A confirmed exchange takes gold first, then grants the item. Clearing sureGive returns
		// the next frame to the list. Both the price and the item come from page offset plus
		// cursor row, so materialPrice[i] must match tempGoods[i].
		if (sureGive) {
			if (Key.IsKeyPressed(65536)) {
				CGame.gold -= materialPrice[curGoodIndex + curIndexPage];
				CGame.tipToShow = succesInfo;
				CGame.isShowTip = true;
				sureGive = false;
				if (tempGoods[curGoodIndex + curIndexPage].getType() == 0) {
					CGame.curHero.addAEquip(tempGoods[curGoodIndex + curIndexPage], true);
				} else {
					CGame.curHero.addAItem(tempGoods[curGoodIndex + curIndexPage], true);
				}
			} else if (Key.IsKeyPressed(131072)) {
				sureGive = false;
			}
		} else if (showNotenough) {
			if (Key.IsKeyPressed(65536)) {
				MessageQQ.into_Message((byte) 2, MessageQQ.isBuyOnce[2]);
			} else if (Key.IsKeyPressed(131072)) {
				showNotenough = false;
			}
		} else {
			if (Key.IsKeyPressed(131072)) {
				// Reset runs before choosing where to return. It clears enterMaterFromScript but
				// not enterMater, so enterMater can still be read here.
				exitForm_material();
				if (enterMater) {
					setCurrent(28);
					enterMater = false;
				} else {
					CGame.setState(CGame.preState);
				}
			}
			if (Key.IsKeyPressed(1)) {
				// Up at the top row scrolls the page instead, stopping at page 0.
				if (curCursor <= 0) {
					if (--curIndexPage < 0) {
						curIndexPage = 0;
					}
				} else {
					--curCursor;
				}
				// curGoodIndex always follows the cursor row.
				curGoodIndex = curCursor;
			} else if (Key.IsKeyPressed(2)) {
				if (curCursor >= materialPageMaxNum - 1) {
					// Paging down is clamped so the five visible rows never pass the end of the
					// price list. With 20 prices, going from page 15 to 16 gives 16 + 5 = 21 > 20,
					// so the page is set back to 15.
					if (++curIndexPage + materialPageMaxNum > materialPrice.length) {
						curIndexPage = materialPrice.length - materialPageMaxNum;
					}
				} else {
					++curCursor;
				}
				curGoodIndex = curCursor;
			} else if (Key.IsKeyPressed(327680)) {
				if (CGame.gold < materialPrice[curGoodIndex + curIndexPage]) {
					// When systemVariates[44] is nonzero and the screen was not opened from a
					// script, the player is asked about buying gold. Otherwise only the failure
					// tip is shown.
					if (CGame.systemVariates[44] != 0 && !enterMaterFromScript) {
						showNotenough = true;
					} else {
						CGame.isShowTip = true;
						CGame.tipToShow = failedInfo;
					}
				} else {
					sureGive = true;
				}
			}
		}
	}

	public static void drawForm_material(Graphics g) {
		UIdata.vcounterIndex = 0;
		drawFrame(g, 16);
		// Scroll range is the number of page offsets: 20 - 5 + 1 = 16 positions, 0 through 15.
		UIUtil.drawScrollBar(g, 16, 49, curIndexPage, materialPrice.length - materialPageMaxNum + 1);
		UIdata.drawSLAni(g, 16, curCursor + 7);
		UIdata.drawBlock(g, 16, curCursor + 41);
		if (showBackAni) {
			UIdata.drawSLAni(g, 16, 42);
		}
		StringBuffer sb = new StringBuffer();
		// Draws at most five rows, and stops early when the list ends before the page does.
		for (int i = 0; curIndexPage + i < tempGoods.length && i <= 4; i++) {
			sb.delete(0, sb.length());
			sb.append(tempGoods[curIndexPage + i].getName());
			UIUtil.drawIconInBlock(g, 16, i + 15, tempGoods[curIndexPage + i].getIconID());
			short[] tempBlock = UIdata.getBlock(16, i + 23);
			FontDrawer.drawString(g, sb.toString(),
					tempBlock[0] + (tempBlock[2] >> 1) - UIdata.UI_offset_X,
					tempBlock[1] + tempBlock[3] - UIdata.UI_offset_Y,
					Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
			sb.delete(0, sb.length());
			sb.append(materialPrice[curIndexPage + i]);
			tempBlock = UIdata.getBlock(16, i + 31);
			FontDrawer.drawString(g, sb.toString(),
					tempBlock[0] + (tempBlock[2] >> 1) - UIdata.UI_offset_X,
					tempBlock[1] + tempBlock[3] - UIdata.UI_offset_Y,
					Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		}
		sb.delete(0, sb.length());
		sb.append(curMaterialKey);
		// Tracks the key of the highlighted item every frame.
		curMaterialKey = tempGoods[curCursor + curIndexPage].getKey();
		UIdata.drawTxt(g, tempGoods[curCursor + curIndexPage].getAllInfo(false), 16, 50, 20, 62203, -1, 0);
		short[] tempBlock = UIdata.getBlock(16, 39);
		FontDrawer.drawString(g, String.valueOf(CGame.gold),
				tempBlock[0] + (tempBlock[2] >> 1) - UIdata.UI_offset_X,
				tempBlock[1] + tempBlock[3] - UIdata.UI_offset_Y,
				Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		tempBlock = UIdata.getBlock(16, 40);
		sb.delete(0, sb.length());
		sb.append(CGame.gold);
		FontDrawer.drawString(g, sb.toString(),
				tempBlock[0] + (tempBlock[2] >> 1) - UIdata.UI_offset_X,
				tempBlock[1] + tempBlock[3] - UIdata.UI_offset_Y,
				Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
		if (showNotenough) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Lack of golden coins,whether buy some now?", 29, 4, 17, 62203, -1, 0);
		}
		if (sureGive) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Sure to exchange?", 29, 4, 17, 62203, -1, 0);
		}
	}

	private static void dopinter_material(CGame ctrl, int pointerX, int pointerY) {
		if (sureGive || showNotenough) {
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
			}
		} else {
			// A tap on the row already highlighted is forwarded as key 5. A tap on any other row
			// only moves the cursor.
			for (int i = 0; i < 5; i++) {
				if (UIUtil.isPointerInBlock(16, i + 7, pointerX, pointerY)) {
					if (curCursor == i) {
						ctrl.keyPressed(5);
					} else {
						curCursor = i;
						curGoodIndex = i;
					}
				}
			}
		}
	}

	private static String succesInfo = INFO.succesInfo;
	private static String failedInfo = INFO.failedInfo;

	public static CGoods[] tempGoods;
	private static int curMaterialKey;

	public static boolean enterMaterFromScript = false; // 从脚本进入购买界面

	static boolean sureGive = false; // 确认兑换操作
	public static boolean showNotenough = false; // 出现金钱不足的提示

	private static String tempStr;
	private static int tigerLogicTimer; // 老虎抽取进度条计时

	private static int curCursor = 0;
	public static int curIndexPage = 0;

	public static int materialPageMaxNum = 5;

	private static int curGoodIndex = 0;

	private static int achievementPageMaxNum = 3;

	public static byte system_function_index = -1;

	private static byte[] system_function = { 11, 12, 18, 19, 15, 16, 25, 8, 9, 26 };

	public static final short[] materialPrice = { 1, 5, 5, 20, 30, 100, 100, 100, 100, 20, 20, 30, 100, 100, 100, 150,
			150, 150, 100, 600 };

	public static byte tigerID; // 老虎召唤时,老虎的类型

	private static CGoods[] allTigerGoods;
	private static CGoods curGetGoods;

	public static byte AchieveShowList[] = { -1, -1, -1, -1, -1 };
	public static byte showAchievementType = -1; // 显示成就的类型
	public static boolean bAchieveShowWinMove = false; // 表示菜单正在移动

	public static int curFrame = 1; // 当前界面

	public static boolean enterMater = false; // 退出购买窗口时返回界面28
	static boolean showBackAni = false;
	 
	private static void pointerForm_system(CGame ctrl, int pointerX, int pointerY) {
		// The function list takes taps unless a function is chosen and a second-level dialog is
		// open.
		if (curSystemFirstState != 1 || curSystemSecondState == 0) {
			for (byte i = 0; i < system_function.length; i++) {
				if (system_function[i] != -1 && UIUtil.isPointerInBlock(7, system_function[i], pointerX, pointerY)) {
					system_function_index = i;
					curSystemFirstState = 1;
					ctrl.keyPressed(5);
					return;
				}
			}
		}
		switch (curSystemSecondState) {
		case 0:
			break;
		case 1:
		case 4:
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		case 5: // 成就
			// A tap on an achievement row only moves the highlight.
			for (byte i = 0; i < 3; i++) {
				if (UIUtil.isPointerInBlock(6, i + 15, pointerX, pointerY)) {
					curCursor = i;
					return;
				}
			}
			if (UIUtil.isPointerInBlock(6, 7, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(6, 10, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		case 6: // 个人记录
			if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
				ctrl.keyPressed(6);
				return;
			} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
				ctrl.keyPressed(7);
				return;
			}
			break;
		default:
			break;
		}
		// States without their own handling still answer to the dialog confirm and cancel blocks.
		if (UIUtil.isPointerInBlock(29, 2, pointerX, pointerY)) {
			ctrl.keyPressed(6);
		} else if (UIUtil.isPointerInBlock(29, 3, pointerX, pointerY)) {
			ctrl.keyPressed(7);
		}
	}

	public static void drawForm_system(Graphics g) {
		UIdata.vcounterIndex = 0;
		if (curSystemFirstState != curSystemFirstState || curSystemSecondState != 5) {
			drawFrame(g, 7);
			UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 7, 10, true);
		}
		switch (curSystemFirstState) {
		case 0:
			break;
		case 1:
			UIdata.drawSLAni(g, 7, system_function[system_function_index]);
			switch (curSystemSecondState) {
			case 1:
				break;
			case 2:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 4 ? "Sure to start assistance?" : "Sure to finish assistance?", 29, 4, 17, 62203, -1, 0);
				break;
			case 3:
				drawFrame(g, 29);
				UIdata.drawTxt(g, "Turn on the combo system?", 29, 4, 17, 62203, -1, 0);
				break;
			case 4:
				drawFrame(g, 29);
				UIdata.drawTxt(g, "Back to the main menu?", 29, 4, 17, 62203, -1, 0);
				break;
			case 5:
				drawForm_Achievement(g);
				break;
			case 6:
				drawForm_PersonalRecord(g);
				break;			
			case 7:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 4 ? "Sure to turn on sound effect?" : "Sure to turn off sound effect?", 29, 4, 17, 62203, -1, 0);
				break;
			case 8:
				drawFrame(g, 29);
				UIdata.drawTxt(g, system_function_index == 6 ? "Sure to turn on music?" : "Sure to turn off music?", 29, 4, 17, 62203, -1, 0);
				break;
			}
			// 音量滑块只在没有弹出确认框时显示
			if (curSystemSecondState == 0 || curSystemSecondState == 1) {
				short[] volBlock;
				volBlock = UIdata.getBlock(7, 21);
				volBlock[0] -= UIdata.UI_offset_X;
				volBlock[1] -= UIdata.UI_offset_Y;
				// Loaded on first use and kept in the static field for later frames.
				if (setMusic == null) {
					setMusic = Tools.loadImage("setMusic", setMusic);
				}
				// Slider x grows by (width - 10) / 6 pixels per volume level. For example, a
				// 70-pixel block gives 10 pixels per level, so level 3 sits 30 pixels in.
				g.drawImage(setMusic, volBlock[0] + ((volBlock[2] - 10) / 6) * SoundManager.volumeLevel, volBlock[1] + 1, Graphics.TOP | Graphics.LEFT);
				volBlock = UIdata.getBlock(7, 24);
				volBlock[0] -= UIdata.UI_offset_X;
				volBlock[1] -= UIdata.UI_offset_Y;
				g.drawImage(setMusic, volBlock[0] + ((volBlock[2] - 10) / 6) * SoundManager.backVolumeLevel, volBlock[1] + 1, Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
	}

	public static void updateForm_system() {
	}

	/**
	 * The cursor and page are shared by every form here, so leaving resets them.
	 */
	public static void exit() {
		exitFrame(curFrame);
		curCursor = 0;
		curIndexPage = 0;

		CGame.buySelcectImage = null;

		tipLogicTimer = 0;
	}

	private static void initForm_Achievement() {
		tempStr = null;
		curCursor = 0;
		curIndexPage = 0;
	}

	private static void exitForm_Achievement() {
		tempStr = null;
		curCursor = 0;
		curIndexPage = 0;
	}

	private static void doForm_Achievement() {
		if (Key.IsKeyPressed(131072)) {
			curSystemSecondState = 0;
			exitForm_Achievement();
		}
		if (Key.IsKeyPressed(1)) {
			if (curCursor <= 0) {
				if (--curIndexPage < 0) {
					curIndexPage = 0;
				}
			} else {
				--curCursor;
			}
		} else if (Key.IsKeyPressed(2)) {
			if (curCursor >= achievementPageMaxNum - 1) {
				// Fourteen achievements with three rows per page, so the last page offset is 14 -
				// 3 = 11.
				if (++curIndexPage + achievementPageMaxNum > 14) {
					curIndexPage = 14 - achievementPageMaxNum;
				}
			} else {
				++curCursor;
			}
		}
	}

	private static void drawForm_Achievement(Graphics g) {
		drawFrame(g, 6);
		UIUtil.drawScrollBar(g, 6, 21, curIndexPage, 11);
		UIUtil.drawImageNumInBlockWithDeviation(g, CGame.heros[0].money, 6, 20, true);
		UIdata.drawSLAni(g, 6, curCursor + 12);
		for (int i = 0; i < 3; i++) {
			tempStr = Achievement.getAchievementName((byte) (curIndexPage + i));
			short[] block = UIdata.getBlock(6, i + 12);
			UITools.drawVScrollString(g, tempStr, 2, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y + 3, block[2], block[3], Graphics.HCENTER | Graphics.TOP, 62203, -1);
		}
		tempStr = null;
		tempStr = Achievement.getAchievementDesc((byte) (curCursor + curIndexPage));
		UIdata.drawTxt(g, tempStr, 6, 18, 20, 62203, -1, 0);
		tempStr = null;
		tempStr = Achievement.getAchievementResult((byte) (curCursor + curIndexPage));
		UIdata.drawTxt(g, tempStr, 6, 19, 20, 62203, -1, 0);
	}

	public static void addIntoAchieveShowList(byte type) {
		// Up to five pending achievements; -1 marks a free slot. When all slots are taken, the new
		// type is dropped.
		for (int i = 0; i < AchieveShowList.length; i++) {
			if (AchieveShowList[i] == -1) {
				AchieveShowList[i] = type;
				break;
			}
		}
	}

	public static void doAchieveShowList() {
		// Only one queued achievement is started per call. This happens only when none is showing,
		// gameState is 4 and no teaching is running.
		if (showAchievementType < 0 && CGame.gameState == 4 && !XTeach.IsTeaching) {
			for (int i = 0; i < AchieveShowList.length; i++) {
				if (AchieveShowList[i] > -1) {
					initAchieveShow(AchieveShowList[i]);
					AchieveShowList[i] = -1;
					break;
				}
			}
		}
	}

	public static void initAchieveShow(byte type) {
		showAchievementType = type;
		bAchieveShowWinMove = true;
		// 出现成就动画
		CartoonControlFactory.produceACartoonControl((byte) 4, CGame.effectAniID, (short) 76, 200, 120, null, (byte) 1);
		CGame.setSysShakeScreen(3, 200);
	}

	public static void exitAchieveShow() {
		showAchievementType = -1;
		bAchieveShowWinMove = false;
	}

	public static void drawAchieveShow(Graphics g) {
		UIdata.vcounterIndex = 0;
		doAchieveShowList();
		if (showAchievementType < 0) {
			return;
		}
		// The window is not drawn while cartoon 4 still has showTime left.
		if (CartoonControlFactory.cartoonsUnderCtrl[4] != null && (CartoonControlFactory.cartoonsUnderCtrl[4].showTime != 0)) {
			return;
		}
		// The first frame after initAchieveShow draws the window 100 pixels higher and starts a
		// longer shake. Later frames draw it in place.
		if (bAchieveShowWinMove) {
			drawFrameInPos(g, 25, 0, -100);
			bAchieveShowWinMove = false;
			CGame.setSysShakeScreen(5, 400);
		} else {
			drawFrame(g, 25);
			UIdata.drawTxt(g, Achievement.getAchievementName(showAchievementType), 25, 3, 17, 62203, -1, 0);
			UIdata.drawTxt(g, "Get awards&" + Achievement.getAchievementResult(showAchievementType), 25, 4, 20, 62203, -1, 0);
		}
	}

	/**
	 * Returns true while a shown achievement is active and its cartoon has finished, and false
	 * otherwise.
	 */
	public static boolean doAchieveShow() {
		if (showAchievementType < 0) {
			return false;
		}
		if (CartoonControlFactory.cartoonsUnderCtrl[4] != null && !CartoonControlFactory.cartoonsUnderCtrl[4].isActionOver()) {
			return false;
		}
		// Confirm is ignored until the first window frame has been drawn, since that clears
		// bAchieveShowWinMove.
		if (Key.IsKeyPressed(327680) && !bAchieveShowWinMove) {
			exitAchieveShow();
		}
		return true;
	}

	private static void initForm_PersonalRecord() {
		StringBuffer sb = new StringBuffer();
		sb.append("Highest Combo:").append(CGame.curHero.PERSONAL_RECORD[1]).append("&Highest Hurt:").append(CGame.curHero.PERSONAL_RECORD[8]).append("&Score Statistics:").append(CGame.curHero.QQScore);
		sb.append("&Game Time").append(Tools.getTime((byte) 2, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.HOUR);
		sb.append(Tools.getTime((byte) 1, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.MIN);
		sb.append(Tools.getTime((byte) 0, CGame.curHero.PERSONAL_RECORD[0])).append(INFO.SECOND);
		tempStr = sb.toString();
	}

	private static void exitForm_PersonalRecord() {
		tempStr = null;
	}

	private static void doForm_PersonalRecord() {
		if (Key.IsKeyPressed(131072) || Key.IsKeyPressed(327680)) {
			curSystemSecondState = 0;
			exitForm_PersonalRecord();
		}
	}

	private static void drawForm_PersonalRecord(Graphics g) {
		drawFrame(g, 29);
		UIdata.drawTxt(g, tempStr, 29, 4, 20, 62203, -1, 0);
	}

	public static void drawBackTown(Graphics g) {
		drawFrame(g, 25);
		UIdata.drawTxt(g, "Die and back to the base to revive.", 25, 3, 17, 62203, -1, 0);
		UIdata.drawTxt(g, "You are injured,come back to the tavern now. &Experience-10% &Money-10%", 25, 4, 20, 62203, -1, 0);
	}

	public static void doBackTown() {
		if (Key.IsKeyPressed(327680)) {
			// Multiplying before dividing keeps the tenth exact as an integer. For example, 95 *
			// 10 / 100 = 9, while 95 / 100 * 10 would give 0. The result rounds toward zero.
			CGame.curHero.addMoney(-CGame.curHero.property[10] * 10 / 100);
			// 扣除当前经验的10%为惩罚
			CGame.curHero.addEXP(-CGame.curHero.curExp * 10 / 100);
			CGame.curHero.property[2] = CGame.curHero.property[3];
			// Respawn point is the centre of cell (11, 16). With 16-pixel cells, x = 16 * 11 + 8 =
			// 184.
			short x = (short) (CGame.curMap.getCellWidth() * 11 + (CGame.curMap.getCellWidth() >> 1));
			short y = (short) (CGame.curMap.getCellHeight() * 16 + (CGame.curMap.getCellHeight() >> 1));
			CGame.initLoad_Common(4, x, y, 1, true);
		}
	}

	private static void initFormTiger() {
		// The item pool depends on tigerID, so tigerID must be set before this runs.
		allTigerGoods = CGoods.getShopGoods(tigerID);
	}

	private static void exitFormTiger() {
	}

	private static void doFormTiger() {
		// Confirm is accepted only once the bar is full, which means the timer equals the image
		// width.
		if (tigerLogicTimer == CGame.processImage.getWidth()) {
			if (Key.IsKeyPressed(327680)) {
				tigerLogicTimer = 0;
				if (curGetGoods.getType() == 0) {
					CGame.heros[0].addAEquip(curGetGoods, false);
				} else {
					CGame.heros[0].addAItem(curGetGoods, false);
				}
				CGame.setState(CGame.preState);
			}
		}
	}

	private static void drawFormTiger(Graphics g) {
		// Each drawn frame advances the timer by one and re-rolls the shown item until the timer
		// equals the bar image width. The item rolled last is the one granted.
		if (tigerLogicTimer < CGame.processImage.getWidth()) {
			tigerLogicTimer++;
			curGetGoods = allTigerGoods[Tools.getRandomInt(allTigerGoods.length)];
		}
		drawFrame(g, 19);
		UIdata.drawTxt(g, tigerLogicTimer < CGame.processImage.getWidth() ? "Please wait." : new StringBuffer().append("You have got").append(curGetGoods.getName()).toString(), 19, 2, 0, 62203, -1, 0);
		UIUtil.drawIconInBlock(g, 19, 3, curGetGoods.getIconID());
		short[] block = UIdata.getBlock(19, 4);
		// The filled part of the bar is tigerLogicTimer pixels wide, so it grows one pixel per
		// frame.
		g.drawRegion(CGame.processImage, 0, 0, tigerLogicTimer, CGame.processImage.getHeight(), 0, block[0] - UIdata.UI_offset_X, block[1] - UIdata.UI_offset_Y, 0);
		UIdata.drawTxt(g, curGetGoods.getName(), 19, 5, 17, 62203, -1, 0);
	}

}
