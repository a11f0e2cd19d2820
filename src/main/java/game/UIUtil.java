package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 界面辅助函数类
 * 
 */
public class UIUtil {
	public static final int FULL_ALPHA = 0xff;
	/**
	 * 人物装备图标动画
	 */
	static Animation equipAnim = CGame.animations[CGame.equipIconAniID];
	/**
	 * 临时使用的Block
	 */
	static short tmpBlock[] = new short[4];
	static Image MOUSE_IMAGES[] = new Image[4];
	/**
	 * 存放界面上的红色小数字的图片
	 */
	static Image UI_NUM_RED = Tools.loadImage("UI_shuzired",false);

	/**
	 * 存放界面上的绿色小数字的图片
	 */
	static Image UI_NUM_GREEN = Tools.loadImage("UI_shuzigreen",false);

	/**
	 * 滚动条的指示图片
	 */
	static Image arraw;

	/**
	 * 滚动长文本时文本在的X位移
	 */
	static int HScrollOffsetX;
	static long HScrollTimer;
	// 文字开始滚动前的等待时间
	public static final long H_SCROLL_WAIT_TIME = 1500;
	/**
	 * 长文本提示框边框上移动小块的X位置
	 */
	static short frontBlockX = 0;
	/**
	 * 绘制移动窗口时窗口的起始X位置
	 */
	private static int frameShowPosX = 0;
	/**
	 * 绘制移动窗口时窗口的起始Y位置
	 */
	private static int frameShowPosY = 0;
	/**
	 * 绘制移动窗口时窗口的结束X位置
	 */
	private static int frameEndPosX = 0;
	/**
	 * 绘制移动窗口时窗口的结束Y位置
	 */
	private static int frameEndPosY = 0;
	/**
	 * 绘制移动窗口时窗口的初始X移动速度
	 */
	private static int frameX = 0;
	/**
	 * 绘制移动窗口时窗口的初始Y移动速度
	 */
	private static int frameY = 0;
	/**
	 * 绘制移动窗口时窗口的初始X加速度
	 */
	private static int frameAX = 10;
	/**
	 * 绘制移动窗口时窗口的初始Y加速度
	 */
	private static int frameAY = 10;
	/**
	 * 绘制移动窗口时窗口是否开始
	 */
	static private boolean isFirst = true;

	/**
	 * 在指定Block中绘制装备图标，已装备的物品先绘制底色
	 * 
	 * @param g
	 *            Graphics
	 * @param formID
	 *            int
	 * @param blockID
	 *            int
	 * @param iconID
	 *            int 装备列表中的键值
	 */
	static public void drawWeaponIcon(Graphics g, int formID, int blockID,
			int iconID) {
		// -1 marks an empty slot, so return before the equipment lookup, which would have no entry
		// for it.
		if (iconID == -1) {
			return;
		}
		// Equipment is keyed by the decimal text of the id, e.g. 12 is looked up as "12".
		CGoods equip = (CGoods) CGame.heros[0].hsEquipList
				.get(String.valueOf(iconID));
		// When PRO_PLUS is nonzero the highlight is filled first, so the icon drawn afterwards
		// sits on top of it.
		if (equip.property[CGoods.PRO_PLUS] != 0) {
			short tmpBlock[] = UIdata.getBlock(formID, blockID);
			g.setColor(0xFFCE78);
			g.fillRect(tmpBlock[0] - UIdata.UI_offset_X, tmpBlock[1]
					- UIdata.UI_offset_Y, tmpBlock[2], tmpBlock[3]);
		}
		// From here iconID holds the animation frame, no longer the equipment key.
		iconID = equip.getIconID();
		UIUtil.drawIconInBlock(g, formID, blockID, iconID);

	}

	static public void drawIconInBlock(Graphics g, int formID, int blockIndex,
			int iconID) {
		if (iconID == -1) {
			return;
		}
		tmpBlock = UIdata.getBlock(formID, blockIndex);
		int x, y;
		// The icon is anchored one pixel left of and one below the block centre. For block
		// (10,20,30,40) with zero offsets this gives (24,41).
		x = tmpBlock[0] + tmpBlock[2] / 2 - UIdata.UI_offset_X - 1;
		y = tmpBlock[1] + tmpBlock[3] / 2 - UIdata.UI_offset_Y + 1;
		equipAnim.drawFrame(g, iconID, 0, x, y, false);

	}

	/**
	 * 控制的长字符串的控制函数
	 * 
	 * @param g
	 *            Graphics
	 * @param useFontLib
	 *            boolean 是否使用自定义字库
	 */
	public static void promptString(Graphics g, String promptStr,
			boolean useFontLib) {
		// The custom font wraps at 375 px and the system font at 360 px.
		CGame.m_showString = breakString(promptStr, useFontLib ? 375 : 360,
				useFontLib);
		// The border marker steps 10 px per call through 0, 10 … 390 and then back to 0.
		frontBlockX = (short) ((frontBlockX + 10) % 400);
		short startY = 0;
		short fontH = 0;
		fontH = (short) (useFontLib ? 9 : dConfig.F_SMALL_DEFAULT
				.getHeight());
		// Half the text height, e.g. 3 lines of 9 px give 27 >> 1 = 13. A single line uses 0.
		startY = (short) (CGame.m_showString.length * fontH >> 1);
		if (CGame.m_showString.length == 1)
			startY = 0;
		short strYOffset = 0;
		if (CGame.m_showString.length == 1 && !useFontLib)
			strYOffset = -8;
		// The panel spans from 100 - startY to startY + 140. With startY 13 that is 87 to 153, and
		// the two border strips sit on its top and bottom rows.
		Tools.fillPolygon(g, 0, 100 - startY, 400, (startY << 1) + 40, 0xD0292429);
		// 画边框
		g.setColor(0xD0299999);
		g.fillRect(0, 100 - startY, 400, 2);
		g.fillRect(0, startY + 139, 400, 2);
		g.setColor(0xff00);
		g.fillRect(frontBlockX, 100 - startY, 3, 2);
		// The bottom marker mirrors the top one and runs right to left.
		g.fillRect(400 - frontBlockX, startY + 139, 3, 2);
		g.setFont(dConfig.F_SMALL_DEFAULT);

		for (int i = 0; i < CGame.m_showString.length; i++) {
			if (useFontLib) {
				// The lines are centred on y = 120. With fontH 9 and 3 lines they sit at 112, 121
				// and 130.
				FontDrawer
						.drawString(g, CGame.m_showString[i], 200, 120
								- (fontH >> 1) * (CGame.m_showString.length - 1)
								+ i * fontH + strYOffset,
								Graphics.HCENTER | Graphics.VCENTER, 0xFFCC77);
			} else {
				// The system font is anchored at TOP, not VCENTER, which is why a single line gets
				// strYOffset -8.
				g.setColor(0xFFCC77);
				g.drawString(CGame.m_showString[i], 200
						, 120
								- (fontH >> 1) * (CGame.m_showString.length - 1)
								+ i * fontH + strYOffset, Graphics.HCENTER
								| Graphics.TOP);
			}
		}
	}

	/**
	 * 将一个长字符串发动到几行显示
	 * 
	 * @param str
	 *            String 要显示的长字符串
	 * @param w
	 *            int 显示长字符串的区域宽度
	 * @param useFontLib
	 *            boolean 是否使用自定义字库
	 * @return String[] 将一个长字符串发动到几行后的结果
	 */
	public static String[] breakString(String str, int w, boolean useFontLib) {
		int fontW = 0;
		if (useFontLib) {
			fontW = 9;
		} else {
			// Every character is measured as one wide CJK glyph.
			fontW = dConfig.F_SMALL_DEFAULT.stringWidth("宽");
		}
		// For example 375 / 9 = 41 characters per line. w must be at least fontW so this is not
		// zero.
		int lineCharNum = w / fontW;
		int length = 0;
		// Ceiling division: 100 characters at 41 per line need 3 lines. An empty string gives an
		// empty array.
		if (str.length() % lineCharNum == 0) {
			length = str.length() / lineCharNum;
		} else {
			length = str.length() / lineCharNum + 1;
		}
		String[] lines = new String[length];
		for (int i = 0; i < length; i++) {
			// Only the last line takes the remainder, e.g. 0-41, 41-82, 82-100.
			lines[i] = str.substring(i * lineCharNum, 
					i + 1<length? (i + 1) * lineCharNum : str.length());
		}
		return lines;
	}

	/**
	 * 绘制滚动条
	 * 
	 * @param g
	 *            Graphics
	 * @param formID
	 *            int
	 * @param blockID
	 *            int
	 * @param curPage
	 *            int
	 * @param totalPage
	 *            int
	 */
	public static void drawScrollBar(Graphics g, int formID, int blockID,
			int curPage, int totalPage) {
		// The arrow image is loaded on the first call and then reused.
		if (arraw == null)
			arraw = Tools.loadImage("arraw", arraw);

		short block[] = UIdata.getBlock(formID, blockID);
		// The arrow moves over the block height minus 2 in proportion to curPage / totalPage, so
		// totalPage must be nonzero. Height 102 at page 1 of 4 gives +25.
		int posy = block[1] - UIdata.UI_offset_Y + (block[3] - 2)
				* curPage / totalPage;
		g.drawImage(arraw, block[0] - UIdata.UI_offset_X, posy, Graphics.LEFT
				| Graphics.TOP);
	}

	/**
	 * 绘制滚动条
	 * 
	 * @param g
	 *            Graphics
	 * @param position
	 *            int[]
	 * @param cur
	 *            int
	 * @param max
	 *            int
	 */
	public static void drawScrollBar(Graphics g, int position[], int cur,
			int max) {
		g.setColor(0xffffff);
		g.drawRect(position[0], position[1], position[2], position[3]);
		// The thumb is inset 2 px and its height is position[3] / max - 3, so max must be nonzero.
		g.fillRect(position[0] + 2, position[1] + (position[3] - 2) * cur / max
				+ 2, position[2] - 3, position[3] / max - 3);
	}

	/**
	 * 在指定的Block中绘制进度条
	 * 
	 * @param g
	 *            Graphics
	 * @param formID
	 *            int
	 * @param blockIndex
	 *            int
	 * @param totalLenght
	 *            int
	 * @param curTotalLength
	 *            int
	 * @param processBarColorA
	 *            int
	 * @param processBarColorB
	 *            int
	 * @param processBarHeight
	 *            int
	 */
	public static void drawProcessBar(Graphics g, int formID, int blockIndex,
			int totalLenght, int curTotalLength, int processBarColorA,
			int processBarColorB, int processBarHeight, boolean isBlockAdjust) {
		tmpBlock = UIdata.getBlock(formID, blockIndex);
		int x, y;
		// 计算图标的起始点
		x = tmpBlock[0] + 3 - UIdata.UI_offset_X;
		y = (isBlockAdjust ? 6 : 0) + tmpBlock[1] - UIdata.UI_offset_Y;
		// Values above 2 lose 2 px so the fill fits inside the 1 px frame. For total 100 and
		// current 50, A is 48 wide and B is 50 wide.
		if (curTotalLength > 2) {
			curTotalLength -= 2;
		}
		g.setColor(0xffffff);
		g.fillRect(x, y, totalLenght, processBarHeight);
		g.setColor(processBarColorA);
		g.fillRect(x + 1, y + 1, curTotalLength, processBarHeight - 2);
		g.setColor(processBarColorB);
		g.fillRect(x + 1 + curTotalLength, y + 1, totalLenght
				- curTotalLength - 2, processBarHeight - 2);
	}

	/**
	 * 在指定的Block中绘制一个图片数字
	 * 
	 * @param g
	 *            Graphics
	 * @param num
	 *            int 待绘制的数字
	 * @param formID
	 *            int 显示数字的FormID
	 * @param blockIndex
	 *            int 显示数字在formID中的Block号
	 */
	public static void drawImageNumInBlock(Graphics g, int num, int formID,
			int blockIndex) {
		drawImageNumInBlockWithDeviation(g, num, formID, blockIndex, false);
	}

	/**
	 * 在指定的Block中绘制一个带颜色的数字
	 * 
	 * @param g
	 *            Graphics
	 * @param levelStr
	 *            String 待绘制的数字，以'-'开头时用红色
	 * @param formID
	 *            int 显示数字的FormID
	 * @param blockIndex
	 *            int 显示数字在formID中的Block号
	 */
	private static void drawColorNumInBlock(Graphics g, String levelStr,
			int formID, int blockIndex) {
		tmpBlock = UIdata.getBlock(formID, blockIndex);
		int x, y;
		// 计算图标的起始点
		x = tmpBlock[0] + 3 - UIdata.UI_offset_X;
		y = tmpBlock[1] + 4 - UIdata.UI_offset_Y;
		Image digits;
		// The first character only picks the colour, and the sign glyph at strip offset 70 is
		// drawn in its place. levelStr must be non-empty and its other characters must be digits.
		if (levelStr.charAt(0) == '-') {
			digits = UI_NUM_RED;
			g.drawRegion(digits, 70, 0, 7, 7, 0, x, y, Graphics.LEFT|Graphics.TOP);
		} else {
			digits = UI_NUM_GREEN;
			g.drawRegion(digits, 70, 0, 7, 7, 0, x, y, Graphics.LEFT|Graphics.TOP);

		}
		for (int i = 1; i < levelStr.length(); i++) {
			g.drawRegion(digits, (levelStr.charAt(i) - 48) * 7, 0, 7, 7, 0, x
					+ i * 7, y, Graphics.LEFT|Graphics.TOP);
		}
	}

	/**
	 * 在指定的Block中绘制一个图片数字字符串
	 * 
	 * @param g
	 *            Graphics
	 * @param str
	 *            String 待绘制的数字
	 * @param formID
	 *            int 显示数字的FormID
	 * @param blockIndex
	 *            int 显示数字在formID中的Block号
	 */
	public static void drawStringNumInBlock(Graphics g, String str,
			int formID, int blockIndex) {
		tmpBlock = UIdata.getBlock(formID, blockIndex);
		int x = tmpBlock[0] - UIdata.UI_offset_X;
		int y = tmpBlock[1] - UIdata.UI_offset_Y;
		drawStringNumInPos(g, str, x, y);
	}

	/**
	 * 在指定位置绘制图形数字字符串
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 */
	public static void drawStringNumInPos(Graphics g, String str, int x, int y) {
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != ' ') {
				// '/' takes the 5 px glyph at offset 70 and digits take 7 px cells. A space draws
				// nothing but still takes its 7 px slot.
				g.drawRegion(CGame.UINumImage, str.charAt(i) == '/' ? 70
						: (str.charAt(i) - 48) * 7, 0, str.charAt(i) == '/' ? 5
						: 7, 7, 0, x + i * 7, y, Graphics.LEFT|Graphics.TOP);
			}
		}
	}

	/**
	 * 在指定的Block中绘制一个图片数字
	 * 
	 * @param g
	 *            Graphics
	 * @param num
	 *            int 待绘制的数字
	 * @param formID
	 *            int 显示数字的FormID
	 * @param blockIndex
	 *            int 显示数字在formID中的Block号
	 * @param isBlockAdjust
	 *            boolean 为Block是否微调x和y
	 */
	public static void drawImageNumInBlockWithDeviation(Graphics g, int num,
			int formID, int blockIndex, boolean isBlockAdjust) {
		tmpBlock = UIdata.getBlock(formID, blockIndex);
		int x, y;
		// 计算图标的起始点
		x = (isBlockAdjust ? tmpBlock[0] + 3 : tmpBlock[0]) - UIdata.UI_offset_X;
		y = (isBlockAdjust ? tmpBlock[1] + 4 : tmpBlock[1]) - UIdata.UI_offset_Y;
		drawImageNumInPos(g, num, x, y);
	}

	/**
	 * 在指定位置绘制一个数字，负数按0绘制
	 * 
	 * @param g
	 * @param num
	 * @param x
	 * @param y
	 */
	public static void drawImageNumInPos(Graphics g, int num, int x, int y) {
		// Negatives are clamped to 0 so '-' never indexes the digit strip.
		String levelStr = String.valueOf(num < 0 ? 0 : num);
		for (int i = 0; i < levelStr.length(); i++) {
			g.drawRegion(CGame.UINumImage, (levelStr.charAt(i) - 48) * 7, 0, 7,
					7, 0, x + i * 7, y, Graphics.LEFT|Graphics.TOP);
		}
	}

	/**
	 * 绘制数字字符串
	 */
	public static void drawImageNumInPos(Graphics g, Image numImage,
			int numberCount, int num, int x, int y, int xInteval) {
		// There is no clamp here, so num must be non-negative. A 100 px image with 10 cells and
		// xInteval 2 steps 8 px per digit.
		String levelStr = String.valueOf(num);
		int width = numImage.getWidth() / numberCount;
		for (int i = 0; i < levelStr.length(); i++) {
			g.drawRegion(numImage, (levelStr.charAt(i) - 48) * width, 0, width, numImage.getHeight(), 0, x
					+ (width - xInteval) * i, y, Graphics.LEFT|Graphics.TOP);
		}
	}

	/**
	 * 绘制移动窗口
	 * 
	 * @param g
	 *            Graphics
	 * @param frameID
	 *            int
	 * @param vx
	 *            int
	 * @param vy
	 *            int
	 * @param ax
	 *            int
	 * @param ay
	 *            int
	 * @return boolean
	 */
	public static boolean drawMoveFrame(Graphics g, int frameID, int vx,
			int vy, int ax, int ay) {
		// Motion state lives in statics and is reset only on arrival, so only one moving frame can
		// be in flight at a time.
		short[] block = UIdata.getBlock(frameID, 1);
		if (isFirst) {
			frameShowPosX = (block[2] / 2) - 240;
			frameShowPosY = (block[3] / 2) - 400;
			frameEndPosX = 0;
			frameEndPosY = 0;
			isFirst = false;
			frameX = vx;
			frameAX = ax;
			frameY = vy;
			frameAY = ay;
		}
		// Vertical motion wins whenever ay is nonzero. ax is used only when ay is 0.
		if (ay != 0) {
			// 画一个界面
			GameDoUI.drawFrameInPos(g, frameID, 0, frameShowPosY);
			// The frame is drawn before the arrival check, so the final position is shown on the
			// call that returns true.
			if (frameShowPosY >= frameEndPosY) {
				isFirst = true;
				return true;
			}
			frameShowPosY = frameShowPosY + frameY;
			// 界面速度加快移动
			frameY = frameY + frameAY;
			// 晃屏幕
			if ((frameShowPosY + frameY) >= frameEndPosY) {
				CGame.setSysShakeScreen(3, 400);
			}
			// 判断界面是否已经到了要锁定的位置
			if (frameShowPosY > frameEndPosY) {
				if ((frameShowPosY - frameEndPosY) < 4) {
					frameShowPosY = frameEndPosY;
				}
				frameY = -12;
			}
		} else if (ax != 0) {
			// 画一个界面
			GameDoUI.drawFrameInPos(g, frameID, frameShowPosX, 0);
			// Horizontal motion finishes when the position lands on frameEndPosX; on the way back
			// from an overshoot it stops there rather than passing it.
			if (frameShowPosX == frameEndPosX) {
				isFirst = true;
				return true;
			}
			frameShowPosX = frameShowPosX + frameX;
			if (frameX < 0 && frameShowPosX < frameEndPosX)
				frameShowPosX = frameEndPosX;
			frameX = frameX + frameAX;
			// 晃屏幕
			if ((frameShowPosX + frameX) >= frameEndPosX) {
				CGame.setSysShakeScreen(3, 400);
			}
			if (frameShowPosX >= frameEndPosX) {
				frameX = -12;
			}
		}
		return false;
	}

	/**
	 * 获得Alpha混色
	 * 
	 * @param g
	 * @param rgb
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param alpha
	 *            透明度百分比
	 */
	public static void renderAlphaRect(Graphics g, int rgb, int x, int y,
			int w, int h, int alpha) {
		// Converts a percentage to 0..255, e.g. 50 gives 127. rgb must leave its top byte clear
		// for the OR.
		alpha = (alpha * 255 / 100);
		renderRectEX(DirectUtils.getDirectGraphics(g), x, y, w, h, 0, 0, (alpha << 24) | rgb);
	}

	/**
	 * ARGB绘制
	 */
	private static void renderRectEX(DirectGraphics g, int x, int y, int w,
			int h, int offsetX, int offsetY, int ARGB) {
		// The rectangle is drawn as a polygon through DirectGraphics so the ARGB alpha is applied.
		int[] xs = { x, x + w, x + w, x };
		int[] ys = { y, y, y + h, y + h };
		g.fillPolygon(xs, offsetX, ys, offsetY, 4, ARGB);
	}

	public static void drawHScrollStrInBlock(Graphics g, String str,
			int formID, int blockID, int color, int BGcolor) {
		short[] block = UIdata.getBlock(formID, blockID);
		Rect r = new Rect(block[0] - UIdata.UI_offset_X, block[1]
				- UIdata.UI_offset_Y, block[2], block[3]);

		if (str == null || str == "")
			return;

		// 判断是否已过开始滚动前的等待时间
		boolean isWaitOver = (System.currentTimeMillis()
				- HScrollTimer >= H_SCROLL_WAIT_TIME);
		// 判断显示的字符串宽度是否大于显示的矩形框
		boolean isTooWide = (str.length() * 9 > r.w);

		boolean isScrolling = isWaitOver && isTooWide;

		int offsetX = 0;
		if (isScrolling) {
			// Text waits at offset 0 until the delay passes. HScrollOffsetX is shared by every
			// caller.
			offsetX = HScrollOffsetX;
		}

		// The clip is narrowed 3 px on the right and restored afterwards.
		pushClip(g);
		g.setClip(r.x0, r.y0, r.w - 3, r.h);
		FontDrawer.drawDualString(g, str, r.x0 - offsetX, r.y0,
				Graphics.LEFT|Graphics.TOP, color, BGcolor);
		popClip(g);

		if (isScrolling) {
			HScrollOffsetX += 3;

			// 判断字符串是否已经完全移出显示区
			if (HScrollOffsetX > FontMgr.stringWidth(str)) {
				// 重新设定起始的点
				HScrollOffsetX = (short) -r.w;
			}
		}
	}

	/**
	 * 将原始图像按倍数放大，值为-1的像素在结果中为透明
	 */
	public static Image enlargeImage(Image src, int multiple) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int[] srcRGB = new int[srcWidth * srcHeight];
		int[][] srcRGB2 = new int[srcHeight][srcWidth];
		src.getRGB(srcRGB, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		// 将一维数组的原始图像数据复制到二维数组
		for (int i = 0; i < srcHeight; i++) {
			System.arraycopy(srcRGB, i * srcWidth, srcRGB2[i], 0, srcWidth);
		}
		int dstWidth = srcWidth * multiple;
		int dstHeight = srcHeight * multiple;
		int[][] destRGB2 = new int[dstHeight][dstWidth];

		// Each source pixel becomes a multiple × multiple square, and 0xFFFFFFFF pixels stay 0.
		for (int row = 0; row < dstHeight; row++) {
			for (int col = 0; col < dstWidth; col++) {
				if (srcRGB2[row / multiple][col / multiple] != 0xFFFFFFFF)
					destRGB2[row][col] = srcRGB2[row / multiple][col / multiple];
			}
		}
		int[] destRGB = new int[dstWidth * dstHeight];
		// 将处理获得的二维数组复制到一维数组
		for (int i = 0; i < dstHeight; i++) {
			System.arraycopy(destRGB2[i], 0, destRGB, i * dstWidth, dstWidth);
		}

		// processAlpha is true, so the 0 pixels come out fully transparent.
		return Image.createRGBImage(destRGB, dstWidth, dstHeight, true);
	}

	/**
	 * 判断点击输入坐标的是否在指定的Block内
	 * 
	 * @param formID
	 * @param blockID
	 * @param x
	 * @param y
	 * @return
	 */
	public static boolean isPointerInBlock(int formID, int blockID, int x, int y) {
		short[] block = UIdata.getBlock(formID, blockID);
		// The rectangle is passed as two corners, not as a width and height.
		return Tools.isPointInRect(x, y, block[0] - UIdata.UI_offset_X,
				block[1] - UIdata.UI_offset_Y, block[2] + block[0]
						- UIdata.UI_offset_X, block[3] + block[1]
						- UIdata.UI_offset_Y);
	}

	/**
	 * 在位移基于一个界面的Block内的点击事件
	 * 
	 * @param formID
	 * @param blockID
	 * @param posFormID
	 * @param posBlockID
	 * @param x
	 * @param y
	 * @return
	 */
	public static boolean isPointerInOffsetBlock(int formID, int blockID,
			int posFormID, int posBlockID, int x, int y) {
		short[] showBlock = UIdata.getBlock(formID, blockID);
		short[] posBlock = UIdata.getBlock(posFormID, posBlockID);
		// The touch is first made relative to posBlock's origin.
		return Tools.isPointInRect(x - posBlock[0], y - posBlock[1],
				showBlock[0] - UIdata.UI_offset_X, showBlock[1]
						- UIdata.UI_offset_Y, showBlock[2] + showBlock[0]
						- UIdata.UI_offset_X, showBlock[3] + showBlock[1]
						- UIdata.UI_offset_Y);
	}

	// 保存的裁剪区X
	private static int preX;
	// 保存的裁剪区Y
	private static int preY;
	// 保存的裁剪区宽度
	private static int preCW;
	// 保存的裁剪区高度
	private static int preCH;

	static public final void drawHScrollString(Graphics g, String str, Rect r,
			int color, int BGcolor) {
		if (str == null || str == "")
			return;
		// Scroll progress belongs to one string at a time. A new string restarts half a block
		// width to the right.
		if (!hScrollStr.equals(str)) { // 换字符串清0
			hScrollX = (short) -(r.w / 2);
			hScrollStr = str;
		}
		// The clip is restored afterwards because the text is drawn through a narrowed clip.
		pushClip(g);
		g.setClip(r.x0, r.y0, r.w - 3, r.h);
		FontDrawer.drawDualString(g, str, r.x0 - hScrollX + 1, r.y0,
				Graphics.LEFT | Graphics.TOP, color, BGcolor);
		hScrollX += 3;
		if (hScrollX > FontMgr.stringWidth(str))
			hScrollX = (short) -r.w;

		popClip(g);
	}
	
	// 记录DrawHScrollString横向字符开始显示的值
	private static short hScrollX = 0;
	/**
	 * Starts as "" so the first non-empty string triggers the reset.
	 */
	private static String hScrollStr = "";

	/**
	 * 保存当前的裁剪区
	 * 
	 * @param g
	 */
	public static final void pushClip(Graphics g) {
		// There is a single save slot, so a nested push overwrites the outer one.
		preX = g.getClipX();
		preY = g.getClipY();
		preCW = g.getClipWidth();
		preCH = g.getClipHeight();
	}

	public static final void popClip(Graphics g) {
		g.setClip(preX, preY, preCW, preCH);
	}
}
