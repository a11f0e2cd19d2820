/*
 * Holds the game's shared static settings: a 400 by 240 screen at 50 frames per second, menu
 * strings, numeric skill ids, system fonts, named colors, anchor combinations, custom font
 * metrics, a sixteen-entry color table and two text arrays built from INFO. The fonts and the
 * baseline value are computed when the class first loads, in declaration order.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class dConfig {
	// 游戏固有必须的参数
	public static final boolean FULL_SCREEN_MODE = true; // 是否为全屏模式 
	public static final boolean useEnlargeImage = false; // 是否需要放大
	public static final short S_WIDTH = 400; // 屏幕宽度
	public static final short S_HEIGHT = 240; // 屏幕高度
	public static final short S_WIDTH_HALF = S_WIDTH / 2; // 屏幕的一半宽度
	public static final short S_HEIGHT_HALF = S_HEIGHT / 2; // 屏幕的一半高度
	/**
	 * 50 frames a second gives 1000 / 50 = 20 milliseconds per frame.
	 */
	public static final byte FPS_RATE = 50; // 1秒50帧

	// game特有常数
	public static final byte MINGMAI = 16;
	public static final String STR_OK = "Sure";
	// 退出菜单
	public static final String STR_BACK = "Back";
	public static final String STR_EXIT = "Quit the game or not?";
	public static final String QQSCORETIPS = "\u6e38\u620f\u79ef\u5206\u6392\u540d\u4ea4\u53cb\uff1b\u79ef\u5206PK\u699c\u7528\u6237\u7684\u7279\u6b8a\u8eab\u4efd\u7279\u6743\uff1b\u4e2a\u4eba\u79ef\u5206PK\u8d5b\u548c\u56e2\u961f\u79ef\u5206PK\u8d5b\u3002";
	// 武功
	public final static byte JIAOXIN = 0;
	public final static byte XIEZHU = 0;
	public final static byte ZHAOHAI = 1;
	public final static byte ANYONG = 1;
	public final static byte YANGLI = 2;
	public final static byte JIEXI = 2;
	public final static byte ZUSANLI = 3;
	public final static byte HAOWAN = 3;
	public final static byte XUNZU = 4;
	public final static byte BAIHUI = 4;
	public final static byte RANGU = 5;
	public final static byte JIANDING = 5;
	public final static byte YOURAN = 6;
	public final static byte QICHONG = 6;
	public final static byte NINGSHEN = 7;
	public final static byte QINGMING = 7;
	public final static byte DIQI = 8;
	public final static byte XINREN = 9;
	public final static byte NAOJI = 11;
	public final static byte LIANJIN = 12;
	public final static byte XIXING = 10;
	public final static byte KUANGWANG = 13;
	public final static byte TANMENG = 14;
	public final static byte XIONGBAO = 15;
	public final static byte WULIANG = 17;

	// 菜单
	public final static byte MODE_NOKIA = 0;
	public final static byte MODE_MOTO = 1;

	// 游戏内必须提供的字号
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font F_SMALL_DEFAULT1 = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font F_MIDDLE = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font F_LARGE = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	// 游戏的定制颜色
	public static final int COLOR_BLACK = 0x0;
	public static final int COLOR_GRAY = 0x808080;
	public static final int COLOR_YELLOW = 0xffff00;
	public static final int COLOR_ORANGE = 0xff658d;
	/**
	 * COLOR_HP equals COLOR_RED and COLOR_MP equals COLOR_BLUE, so changing one of a pair leaves
	 * the other as it was.
	 */
	public static final int COLOR_HP = 0xFF0000;
	public static final int COLOR_EXP = 0xfff600;
	public static final int COLOR_MP = 0x0000ff;//蓝色
	public static final int COLOR_RED = 0xff0000;// 红色
	public static final int COLOR_DARKRED = 0xa80000;
	public static final int COLOR_CYAN = 0x00ffff;// 青色
	public static final int COLOR_GREEN = 0X00ff00;// 绿
	public static final int COLOR_BLUE = 0x0000ff;// 蓝色
	public static final int COLOR_WHITE = 0xFFFFFF;// 白
	public static final int COLOR_TEXT = 0xffcc77;
	public static final int COLOR_PURPLE = 0xff00ff;// 紫
	public static final int COLOR_BORDER = 0x2e2619;// 边框的颜色
	public static final int COLOR_TEXT_OUTER = -1;// 文字外框的颜色
	public static final int CUSTOM_FONT_COLOR = 0x84f68c;

	public static final int DEFAULT_WATER_COLOR = 0x00007e;

	// 锚点的位置定制
	public static final int ANCHOR_LT = Graphics.LEFT | Graphics.TOP;// 20
	public static final int ANCHOR_LB = Graphics.LEFT | Graphics.BOTTOM;// 36
	public static final int ANCHOR_RT = Graphics.RIGHT | Graphics.TOP;// 24
	public static final int ANCHOR_RB = Graphics.RIGHT | Graphics.BOTTOM;// 40
	public static final int ANCHOR_HT = Graphics.HCENTER | Graphics.TOP;// 17
	public static final int ANCHOR_HB = Graphics.HCENTER | Graphics.BOTTOM;// 33
	public static final int ANCHOR_HB_LINE = Graphics.BASELINE
			| Graphics.HCENTER;// 65
	public static final int ANCHOR_HV = Graphics.HCENTER | Graphics.VCENTER;// 3
	public static final int ANCHOR_LV = Graphics.LEFT | Graphics.VCENTER;// 6
	public static final int ANCHOR_RV = Graphics.RIGHT | Graphics.VCENTER;// 10
	/**
	 * Three entries indexed 0 to 2: left-top, center-bottom and center-top.
	 */
	public static final int ANCHOR_TABLE[] = { ANCHOR_LT, ANCHOR_HB, ANCHOR_HT
	};

	// 自定义字
	public static final int SF_WIDTH = 9;
	public static final int SF_WIDTH_POINT = SF_WIDTH * 3;
	public static final int SF_HEIGHT = 20;
	// 定制字号的baseline参数
	private static final int SF_BASELINE_POS = dConfig.F_SMALL_DEFAULT
			.getBaselinePosition();
	/**
	 * Distance of the small font's baseline from 10; a baseline position of 14 gives 4, and a font
	 * with a baseline above 10 pixels down gives a positive value while one below gives a negative
	 * value.
	 */
	public static final int SF_DELTA_BASELINE = SF_BASELINE_POS - 10 - 0;

	/**
	 * Sixteen colors indexed 0 to 15, from cyan at 0 to yellow at 15; several are written as
	 * literals rather than named constants.
	 */
	public final static int SD_COLOR_TABLE[] = { 
		COLOR_CYAN,
		COLOR_BLACK,
		COLOR_BLUE,
		COLOR_PURPLE,
		COLOR_GRAY,
		0x008000,
		COLOR_GREEN,
		0x800000,
		0x000080,
		0x808000,
		0x800080,
		0xFF0000,
		0xC0C0C0,
		0x008080,
		COLOR_WHITE,
		COLOR_YELLOW
	};

	// 属性定制
	public static final int HZW_COLOR_TEXT_HIGH_LIGHT = 0x00EAFF;
	/**
	 * The highlight and normal text colors are the same as the mission highlight and normal
	 * colors, and the tip text matches ordinary equipment text.
	 */
	public static final int HZW_COLOR_TEXT_NOMAL = 0x008080;
	public static final int HZW_COLOR_HPBAR = 0x690e0e; // hpbar背景底
	public static final int HZW_COLOR_EXP = 0x08FB2A; // 经验条
	public static final int HZW_COLOR_TIP_TEXT = 0x00F2FB;
	public static final int HZW_COLOR_NORAL_EQUIP_TEXT = 0x00F2FB; // 普通装备说明颜色
	public static final int HZW_COLOR_BLUE_EQUIP_TEXT = 0xffce78; // 蓝装备说明颜色
	/**
	 * Blue equipment text and its outline share one color.
	 */
	public static final int HZW_COLOR_BLUE_EQUIP_BACK = 0xffce78; // 蓝装备描边颜色
	public static final int HZW_COLOR_MISSION_NAME = 0x8B5DFF;
	public static final int HZW_COLOR_MISSION_BORDER = 0xA0C2D6;
	public static final int HZW_COLOR_MISSION_HIGH_LIGHT = 0x00EAFF;
	public static final int HZW_COLOR_MISSION_NOMAL = 0x008080;

	// 经脉
	public static final String[] MERIDAINS = {INFO.MERIDAINS, INFO.MERIDAINS1, INFO.MERIDAINS2, INFO.MERIDAINS3,
			INFO.MERIDAINS4, INFO.MERIDAINS5, INFO.MERIDAINS6, INFO.MERIDAINS7};
	// 被动技能说明，'&' 分行
	public static final String[] PASSIVESKILL_INFO = {INFO.PASSIVESKILL_INFO, INFO.PASSIVESKILL_INFO1,
			INFO.PASSIVESKILL_INFO2, INFO.PASSIVESKILL_INFO3, INFO.PASSIVESKILL_INFO4,
			INFO.PASSIVESKILL_INFO5, INFO.PASSIVESKILL_INFO6, INFO.PASSIVESKILL_INFO7,
			INFO.PASSIVESKILL_INFO8, INFO.PASSIVESKILL_INFO9, INFO.PASSIVESKILL_INFO10,
			INFO.PASSIVESKILL_INFO11, INFO.PASSIVESKILL_INFO12, INFO.PASSIVESKILL_INFO13,
			INFO.PASSIVESKILL_INFO14, INFO.PASSIVESKILL_INFO15, INFO.PASSIVESKILL_INFO16,
			INFO.PASSIVESKILL_INFO17};
}
