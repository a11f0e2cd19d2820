/*
 * Drives the player-controlled fighter. Each frame action() advances key combos
 * (updataActionOreder), turns held keys and finished combos into an order (getActionType), derives
 * face and direction from it, then dispatches on the state in baseInfo[3] to a do* handler that
 * moves the hero, changes state through setState and deals damage through hurtEnemyS. Combat stats
 * live in property[] and are rebuilt by updatePro from the level formula, worn equipment,
 * permanent item bonuses, the carried pet and meridian-based passive skills, so updatePro must run
 * after any of those changes. Equipment, items and pets sit in hashtables keyed by the decimal
 * string of each key. paint draws the hero with its skill, combo, double-hit and level-up effects
 * and also advances play time.
 */
package game;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class XHero extends XObject {
	/**
	 * Arguments to updatePro. TYPE_LEVEL_UP and TYPE_REVIVE refill current HP and MP to the new
	 * maxima. While system variable 44 is zero, TYPE_LEVEL_UP and TYPE_OTHER also refill after the
	 * 999 caps. TYPE_INTO_TEACH_MODE has the same value as TYPE_OTHER, so updatePro treats the two
	 * alike.
	 */
	public static final byte TYPE_LEVEL_UP = 0;
	public static final byte TYPE_EQUIP = 1;
	public static final byte TYPE_SKILL = 2;
	public static final byte TYPE_LOAD_MAP = 3;
	public static final byte TYPE_OTHER = 4;
	public static final byte TYPE_INTO_TEACH_MODE = 4;
	public static final byte TYPE_PET_SKILL = 5;
	public static final byte TYPE_USE_ITEM = 6;
	public static final byte TYPE_REVIVE = 7;
	/**
	 * hurtNumber packs the combo: hurtNumber / HURTBASETIME is the hit count and the remainder
	 * counts frames since the last hit. A hit adds 50 and rounds down (173 becomes 223, then 200,
	 * i.e. 4 hits). action() adds 1 per frame and clears everything when the remainder reaches 49,
	 * so 49 frames without a hit end the combo.
	 */
	public static final int HURTBASETIME = 50;
	/**
	 * Results of useItem; each value indexes its message in USE_RESULT.
	 */
	public static final byte USE_SUCC = 0;
	public static final byte USE_NO_ITEM = 1;
	public static final byte USE_MP_ENOUGHT = 2;
	public static final byte USE_HP_ENOUGHT = 3;
	/**
	 * Results of putOnEquip; each value indexes its message in PUT_ON_RESULT.
	 */
	public static final int PUT_ON_SUCC = 0;
	public static final int NO_LEVEL = 1;
	public static final int NOT_VOCATION = 2;
	public static final int HAS_PUT_ON = 3;
	/**
	 * addEXP levels up only while property[0] + 1 is below this value.
	 */
	public static final byte MAX_LV = 99;
	public static final int TEACH_LEVEL_SV = 5;
	/**
	 * Length of skills[]; initProperty takes each skill id from every second entry of the class
	 * row in Data.CLASS_SKILL.
	 */
	public static final int SKILL_COUNT = 10;
	public static final byte STANDATT_HURTID = 2;
	public static final byte PILL_RED = 0;
	public static final byte PILL_BLUE = 1;

	/**
	 * Orders that getActionType writes into order each frame and that the do* handlers switch on;
	 * the values 11, 12 and 18 to 22 also appear in the ORDER_ID column of ACTION_INFO.
	 */
	public static final int ORDER_STAND = 0;
	public static final int ORDER_MOVE_UP = 1;
	public static final int ORDER_MOVE_DOWN = 2;
	public static final int ORDER_MOVE_LEFT = 3;
	public static final int ORDER_MOVE_RIGHT = 4;
	public static final int ORDER_MOVE_UP_LEFT = 5;
	public static final int ORDER_MOVE_UP_RIGHT = 6;
	public static final int ORDER_MOVE_DOWN_LEFT = 7;
	public static final int ORDER_MOVE_DOWN_RIGHT = 8;
	public static final int ORDER_RUN_UP = 9;
	public static final int ORDER_RUN_DOWN = 10;
	public static final int ORDER_RUN_LEFT = 11;
	public static final int ORDER_RUN_RIGHT = 12;
	public static final int ORDER_RUN_UP_LEFT = 13;
	public static final int ORDER_RUN_UP_RIGHT = 14;
	public static final int ORDER_RUN_DOWN_LEFT = 15;
	public static final int ORDER_RUN_DOWN_RIGHT = 16;
	public static final int ORDER_JUMP = 17;
	public static final int ORDER_ATTACK = 18;
	public static final int ORDER_SKILL1 = 19;
	public static final int ORDER_SKILL2 = 20;
	public static final int ORDER_SKILL3 = 21;
	public static final int ORDER_SKILL4 = 22;
	public static final int ORDER_UP_ATTACK = 23;
	public static final int ORDER_DOWN_ATTACK = 24;
	public static final int ORDER_LEFT_ATTACK = 25;
	public static final int ORDER_RIGHT_ATTACK = 26;
	public static final int ORDER_GRASP = 29;

	/**
	 * Indices 0 to 11 address PROS, propertyChangeByItem, goods affected-property arrays and the
	 * rows of Data.ROLE_FORMULA_PARAM. property[] has its own layout for its low slots (0 level, 1
	 * speed, 2 HP, 3 max HP, 4 MP, 5 max MP, 6 attack, 7 defence, 8 double chance, 10 money), so
	 * these constants index property directly only from PRO_BASIC_LEN upward.
	 */
	public static final byte PRO_INDEX_HP = 0;
	public static final byte PRO_INDEX_MAX_HP = 1;
	public static final byte PRO_INDEX_MP = 2;
	public static final byte PRO_INDEX_MAX_MP = 3;
	public static final byte PRO_INDEX_ATT = 4;
	public static final byte PRO_INDEX_DEF = 5;
	public static final byte PRO_INDEX_DOUBLE = 6;
	public static final byte PRO_INDEX_SPEED = 7;
	public static final byte PRO_INDEX_SPECIAL = 8;
	public static final byte PRO_INDEX_ATT_UP = 9;
	public static final byte PRO_INDEX_DEF_UP = 10;
	public static final byte PRO_INDEX_EXP_NEED = 11;
	/**
	 * Serves both as the length of PROS and as the property slot that initProperty fills from
	 * baseInfo[25].
	 */
	public static final byte PRO_BASIC_LEN = 12;
	public static final byte PRO_CARTRIDGE_CLIP = 14;
	public static final byte PRO_OBJ_LIFT = 15;
	public static final byte PRO_OBJ_ISDRIVE = 16;
	public static final byte PRO_OBJ_MPDELETE = 17;
	public static final byte PRO_OBJ_MPRECOVERY = 18;
	public static final byte PRO_INDEX_EXP = 19;
	public static final int PRO_OBJ_VOCATION = 20;
	public static final int PRO_EXTRA_SPEED = 21;
	public static final byte PRO_INDEX_WEAPON = 22;
	public static final byte PRO_INDEX_LORICAE = 23;
	public static final byte PRO_INDEX_SHOES = 24;
	public static final byte PRO_INDEX_RING = 25;
	public static final byte PRO_INDEX_JADE = 26;
	/**
	 * Level slots 27 to 31 sit five places after the equipment slots 22 to 26; putOnEquip,
	 * putOffEquip and updateWeaponLevel write property[slot + 5].
	 */
	public static final int PRO_WEAPON_LEVEL = 27;
	public static final int PRO_LORICAE_LEVEL = 28;
	public static final int PRO_SHOES_LEVEL = 29;
	public static final int PRO_RING_LEVEL = 30;
	public static final int PRO_JADE_LEVEL = 31;
	public static final int PRO_LUCKY = 32;
	public static final int PRO_PROTENCIAL = 33;
	public static final byte PRO_LENGTH = 34;

	/**
	 * Action states kept in baseInfo[3]. setAction turns them into animation actions through
	 * ACTION_ID_MAP, and the literal state 100 runs doAutoMove.
	 */
	public static final byte ST_OBJ_STAND = 0;
	public static final byte ST_OBJ_MOVE = 1;
	public static final byte ST_OBJ_RUN = 2;
	public static final byte ST_OBJ_JUMP = 3;
	public static final byte ST_OBJ_RUN_JUMP = 4;
	public static final byte ST_OBJ_STAND_ATTACK1 = 5;
	public static final byte ST_OBJ_STAND_ATTACK2 = 6;
	public static final byte ST_OBJ_STAND_ATTACK3 = 7;
	public static final byte ST_OBJ_STAND_JUMP_ATTACK = 8;
	public static final byte ST_OBJ_RUN_STAND_ATTACK = 9;
	public static final byte ST_OBJ_RUN_JUMP_ATTACK = 10;
	public static final byte ST_OBJ_SKILL1 = 11;
	public static final byte ST_OBJ_SKILL2 = 12;
	public static final byte ST_OBJ_SKILL3 = 13;
	public static final byte ST_OBJ_SKILL4 = 14;
	public static final byte ST_OBJ_GRASP_ATTACK1 = 15;
	public static final byte ST_OBJ_GRASP_ATTACK2 = 16;
	public static final byte ST_OBJ_GRASP_ATTACK3 = 17;
	public static final byte ST_OBJ_CHUCK = 18;
	public static final byte ST_OBJ_COLLECT = 19;
	public static final byte ST_OBJ_WIN = 20;
	public static final byte ST_OBJ_REST = 21;
	public static final byte ST_OBJ_RISE = 22;
	public static final byte ST_OBJ_STAND_HURT1 = 23;
	public static final byte ST_OBJ_STAND_HURT2 = 24;
	public static final byte ST_OBJ_STAND_HURT3 = 25;
	public static final byte ST_OBJ_ARI_HURT1 = 26;
	public static final byte ST_OBJ_ARI_HURT2 = 27;
	public static final byte ST_OBJ_GRASPED = 28;
	public static final byte ST_OBJ_GRASPED_HURT1 = 29;
	public static final byte ST_OBJ_GRASPED_HURT2 = 30;
	public static final byte ST_OBJ_FIRE_HURT = 31;
	public static final byte ST_OBJ_FALL_HURT = 32;
	public static final byte ST_OBJ_DIE1 = 33;
	public static final byte ST_OBJ_DIE2 = 34;
	public static final byte ST_OBJ_MIJI = 36;
	public static final byte ST_OBJ_DRIVE = 37;
	public static final byte ST_OBJ_FUHUO = 38;
	public static final byte ST_OBJ_CHANGE = 39;
	public static final byte ST_OBJ_UP_HORSE = 40;
	public static final byte ST_OBJ_DOWN_HORSE = 41;
	public static final byte ST_OBJ_DODGE = 42;
	public static final byte ST_OBJ_ARI_HURT4 = 44;
	public static final byte ST_OBJ_MOVE_BACK = 45;

	/**
	 * actionInBigMap sets baseInfo[7] from BIGMAP_ACTION_ID_MAP, not from these names.
	 */
	public static final byte ST_BIGMAP_STAND_U = 0;
	public static final byte ST_BIGMAP_STAND_D = 1;
	public static final byte ST_BIGMAP_STAND_L = 2;
	public static final byte ST_BIGMAP_STAND_R = 3;
	public static final byte ST_BIGMAP_RUN_U = 5;
	public static final byte ST_BIGMAP_RUN_D = 6;
	public static final byte ST_BIGMAP_RUN_L = 7;
	public static final byte ST_BIGMAP_RUN_R = 8;

	/**
	 * Static flags shared by every hero. isDouble and doubleHappendX/Y carry a double hit from
	 * hurtEnemyS to paint, which plays its effect and clears isDouble. setAction raises
	 * isShowSkill and paint clears it when the skill banner ends.
	 */
	static int levelUpRunTime;
	static boolean isDouble;
	static boolean isShowSkill;
	static int doubleHappendX;
	static int doubleHappendY;
	static boolean isNormal;
	static boolean isZhan;
	static boolean isLian;
	/**
	 * Screen anchor of the combo timer bar drawn by drawLianTimeLine.
	 */
	private static final int lianShowX = 388;
	private static final int lianShowY = 88;
	boolean isSkillAnimationPlaying;
	boolean isLevelUpAnimationPlaying;
	boolean isDoubleAnimationPlaying;
	boolean isNormalAnimationPlaying;
	boolean isLevelUp;
	/**
	 * Running records, each passed to Achievement.checkAchievement with the matching type: 0 play
	 * time, 1 best combo, 3 interrupted enemy attacks, 5 money spent.
	 */
	public int[] PERSONAL_RECORD = new int[9];
	/**
	 * Entry 12, when set, adds 50 attack in updatePro.
	 */
	public boolean[] ACHIEVEMENT_FINISHED = new boolean[14];
	public boolean[] hasGet = new boolean[14];
	public final int SHOW_HURTNUMBER_BASE = 2;
	public int QQScore = 0;

	public int money;
	public int curExp;
	public int curNeedExp;
	public Vector vTask = new Vector();
	public Skill[] skills = new Skill[10];
	/**
	 * Scratch stats that every updatePro call rebuilds, adding in order the level formula,
	 * equipment, item bonuses and then the pet, before the results are copied into property[].
	 */
	public short[] PROS = new short[12];
	/**
	 * Permanent bonuses from consumed items (the default slots in useItem). updatePro adds them on
	 * every rebuild, so they survive level-ups and equipment changes.
	 */
	public short[] propertyChangeByItem = new short[12];
	public int play_timer;
	public short animationInBigMap;
	/**
	 * Combo counter, encoded as described at HURTBASETIME.
	 */
	public int hurtNumber;
	public boolean bInBigMap;
	/**
	 * Next pet number. addAPet gives a pet the key addPetIndex + 7 and then increments the
	 * counter, so keys start at 8 and are not reused after a drop.
	 */
	public int addPetIndex = 1;
	/**
	 * Current order from getActionType; preOrder keeps the order from the previous frame.
	 */
	private int order;

	int preOrder;
	/**
	 * Passive flags. getPassiveSkills recomputes them from meridians whenever equipment is put on
	 * or off, unless openAllMeridian is set.
	 */
	public boolean[] passiveSkills = new boolean[18];
	public boolean openAllMeridian = false;
	/**
	 * Eight meridian totals summed over worn equipment: putOnEquip adds each piece's meridians and
	 * putOffEquip subtracts them.
	 */
	short[] meridians = new short[8];
	/**
	 * Step of the three-hit stand chain, 0 to 2, so the state is ST_OBJ_STAND_ATTACK1 + attackId.
	 */
	private int attackId;
	/**
	 * Set by updataFaceAndForDir when the requested direction is the exact reverse of
	 * baseInfo[15]. doMove and doRun then drop to stand for that frame instead of stepping
	 * backwards.
	 */
	private boolean haveAthwart;
	/**
	 * Item data ids that usePill tries, in this order, for red (HP) and blue (MP) pills; the first
	 * one held is used.
	 */
	final byte[] HPID = new byte[] { 0, 2, 4, 5, 6 };
	final byte[] MPID = new byte[] { 1, 3, 7, 8 };
	private static final int batterLevelX = 110;
	private static final int batterLevelY = 35;
	private static final int batterLevelWidth = 27;
	int batterTime;
	public static final int GOODS_NUM = 5000;
	short[] heroColBox;
	/**
	 * Frame counter kept in 0..99; regeneration in action() fires when it is a multiple of
	 * CGame.FPS_RATE. Starting at FPS_RATE - 1 makes the first increment reach FPS_RATE itself.
	 */
	int logicTime = (int) (CGame.FPS_RATE - 1);
	boolean stopped = false;
	short stoppedDir = -1;
	/**
	 * Static, so one blocking box is shared by every hero, unlike stopped and stoppedDir.
	 */
	static short[] stoppedBox = null;

	short guessRightNum = 0;
	int totalHurt;
	boolean showSkillName = false;
	byte skillIndex = 0;
	short showSkillTimer = 0;
	short beStoppedDir = -1;
	Skill curDoSkill = null;
	/**
	 * Frames spent in the current dodge; doDodge multiplies the action's acceleration by it.
	 */
	short dodgeTimer = 0;
	boolean ishurt = false;
	/**
	 * Attack orders buffered during a stand attack. doStandAttack spends them to move on to the
	 * next hit, and setState zeroes the count on each new stand attack.
	 */
	int attackNumber = 0;
	/**
	 * Face held before a dodge, or -1 when not dodging. While it is not -1, setState leaves face
	 * and direction alone, so the reversed dodge facing survives the state changes.
	 */
	short beforeDodgeDir = -1;
	boolean doAttacking = false;
	/**
	 * Frames of stand attack since the hero last stood or dodged; checkDodge allows a dodge only
	 * after 3.
	 */
	short standAttackTimer = 0;
	String curSkillName = "";
	Animation skillAni = null;
	/**
	 * Sequence controller for the skill banner animation; paint replaces it with a fresh array
	 * once the banner returns to frame 0.
	 */
	short[] skillAsc = new short[2];
	int levelLXNumber;
	/**
	 * Frames since the last hit, which drive the shrinking bar in drawLianTimeLine; the value
	 * HURTBASETIME - 1 keeps the bar hidden.
	 */
	public int showHurtTime = HURTBASETIME - 1;

	/**
	 * Column indices into each ACTION_INFO row.
	 */
	public static int INDEX = 0;
	public static int LEVEL = 1;
	public static int TIME = 2;
	public static int IS_CONT = 3;
	public static int ORDER_ID = 4;
	public static int KEY_DELAY = 5;

	/**
	 * Key masks that each combo row must see held, one mask per step and in order. Row 0 is empty.
	 * Rows 7 and 8 repeat the left and right movement masks twice, so a double tap yields
	 * ORDER_RUN_LEFT or ORDER_RUN_RIGHT.
	 */
	public int[][] ACTION_ORDER = new int[][] { new int[0], { 32 }, { 128 },
			{ 2048 }, { 8192 }, { 262656 }, { 262656 }, { 260, 260 },
			{ 1032, 1032 } };
	/**
	 * One row per combo. INDEX is the next step expected (-2 disabled, -1 complete), LEVEL the
	 * priority when several rows complete together, TIME the frames spent waiting, IS_CONT = 1
	 * lets the order repeat while the last key stays held, ORDER_ID the order produced, and
	 * KEY_DELAY the frames a step may wait before the row resets. Row 0 starts at -2, which
	 * initActionOreder never overwrites.
	 */
	public int[][] ACTION_INFO = new int[][] { { -2, -1, 0, 1, 0, 1 },
			{ 0, 1, 0, 0, 19, 6 }, { 0, 1, 0, 0, 20, 6 },
			{ 0, 1, 0, 0, 21, 6 }, { 0, 1, 0, 0, 22, 6 },
			{ 0, 2, 0, 0, 18, 1 }, { 0, 2, 0, 1, 18, 1 },
			{ 0, 1, 0, 1, 11, 6 }, { 0, 1, 0, 1, 12, 6 } };
	/**
	 * Index in CGame.objList of the enemy picked by getCanHurtOneEnemy or being grabbed, or -1
	 * when there is none.
	 */
	int seleEnemyId = -1;
	/**
	 * Becomes true once a run stand attack has touched something. action() clears it outside that
	 * state, and hurtEnemyS ends the run attack when it is still false after a hit frame.
	 */
	boolean standAttacking = false;
	/**
	 * Equipment keyed by decimal key string. Each entry holds one piece (addAEquip sets its count
	 * to 1), and property[6] == 1 marks a worn piece.
	 */
	public Hashtable hsEquipList = new Hashtable();
	public Hashtable hsItemList = new Hashtable();
	/**
	 * Pets keyed by decimal key string; addAPet allows at most six.
	 */
	public Hashtable hsPetList = new Hashtable(7);
	public CPet carryPet = null;

	public static final String[] PUT_ON_RESULT = { "Equiped Successfully",
			"Level is not enough.", "Here are other occupations' equipments.",
			"You have this equipment already." };
	public static final String[] USE_RESULT = { "Successful used!",
			"Can't find this good!", "MP is full!", "HP is full!" };

	/**
	 * Animation action for each state index. It is the identity except that states 34 and 35 use
	 * 32, 44 uses 53 and 45 uses 1.
	 */
	public final static short[][] ACTION_ID_MAP = { { 0 }, { 1 }, { 2 },
			{ 3 }, { 4 }, { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 }, { 11 },
			{ 12 }, { 13 }, { 14 }, { 15 }, { 16 }, { 17 }, { 18 }, { 19 },
			{ 20 }, { 21 }, { 22 }, { 23 }, { 24 }, { 25 }, { 26 }, { 27 },
			{ 28 }, { 29 }, { 30 }, { 31 }, { 32 }, { 33 }, { 32 }, { 32 },
			{ 36 }, { 37 }, { 38 }, { 39 }, { 40 }, { 41 }, { 42 }, { 43 },
			{ 53 }, { 1 } };

	/**
	 * Frames left during which canBeHurt returns false outside PK. setState sets 40 on skill, win,
	 * some hurt and both die states, and action() counts it down to -1.
	 */
	public static int wudiTime = -1;

	/**
	 * Animation id of each skill; a position in this array is also the index into skills[].
	 */
	public static final short[] SKILLANI_ID = { 11, 12, 13, 14, 33, 34, 35,
			36, 37, 38 };

	/**
	 * Animation ids equipped in the four skill slots, with -1 for an empty slot. The array is
	 * static, so all heroes share it; initSkillsID refills it with the first four entries of
	 * SKILLANI_ID.
	 */
	static short[] curSkillID = new short[] { 11, 12, 13, 14 };

	public static boolean showQQTips = true;

	/**
	 * actionInBigMap reads only entries 0 to 2: up uses 2, down uses 1, and left and right both
	 * use 0, mirrored through the face.
	 */
	public static final short[] BIGMAP_ACTION_ID_MAP = { 2, 1, 0, 0, 2, 1, 0,
			0 };

	/**
	 * Task ids are stored as strings, so contains compares with String.equals and a repeated id is
	 * ignored.
	 */
	public final void addTask(int mid) {
		if (!vTask.contains(String.valueOf(mid)))
			vTask.addElement(String.valueOf(mid));
	}

	/**
	 * Hurt id of the current frame, taken from the hero's animation (baseInfo[6]) for action
	 * baseInfo[7] at frame asc[0]. hurtEnemyS uses it to pick the enemy's hurt state and the
	 * damage bonuses.
	 */
	@Override
	public final int getAttackFrameHurtID() {
		return CGame.animations[baseInfo[6]].getAttackFrameHurtID(
				baseInfo[7], asc[0]);
	}

	/**
	 * Resets the hero to level 1 of vocation 0 with no equipment, fresh skills and full HP and MP.
	 * baseInfo must already be loaded, because several slots are copied from it.
	 */
	@Override
	public void initProperty() {
		stopped = false;
		property = new short[PRO_LENGTH];
		property[PRO_OBJ_LIFT] = baseInfo[23];
		property[PRO_OBJ_ISDRIVE] = baseInfo[24];
		property[PRO_BASIC_LEN] = baseInfo[25];
		property[PRO_OBJ_MPDELETE] = baseInfo[26];
		property[PRO_OBJ_MPRECOVERY] = baseInfo[27];
		property[PRO_OBJ_VOCATION] = 0;
		property[PRO_INDEX_WEAPON] = -1;
		property[PRO_INDEX_LORICAE] = -1;
		property[PRO_INDEX_SHOES] = -1;
		property[PRO_INDEX_RING] = -1;
		property[PRO_INDEX_JADE] = -1;
		// Class rows hold pairs. The value at i * 2 is passed to each Skill together with its slot
		// i.
		short[] skillCanLearn = Data.CLASS_SKILL[property[PRO_OBJ_VOCATION]];
		for (int i = 0; i < SKILL_COUNT; i++)
			this.skills[i] = new Skill(skillCanLearn[i * 2], i);
		// The level must be set before updatePro, whose formula reads property[0]; TYPE_LEVEL_UP
		// then copies the new maxima into current HP and MP.
		property[0] = 1;
		updatePro(TYPE_LEVEL_UP);
		baseInfo[3] = 0;
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];
		wudiTime = -1;
	}

	/**
	 * Copies each worn piece's property[4] into the matching level slot (PRO_WEAPON_LEVEL + i),
	 * skipping slots at -1.
	 */
	public void updateWeaponLevel() {
		for (int i = 0; i < 5; i++) {
			if (property[PRO_INDEX_WEAPON + i] != -1) {
				CGoods equip = (CGoods) (hsEquipList.get(String
						.valueOf(property[PRO_INDEX_WEAPON + i])));
				property[PRO_WEAPON_LEVEL + i] = equip.property[4];
			}
		}
	}

	/**
	 * Takes off and puts back each worn piece, so its meridians, passives and stats are recomputed
	 * from its current data. The order matters: putOnEquip refuses a piece whose property[6] is
	 * still 1, and putOffEquip clears that flag.
	 */
	public void updateWeapon() {
		for (int i = 0; i < 5; i++) {
			if (property[PRO_INDEX_WEAPON + i] != -1) {
				CGoods equip = (CGoods) (hsEquipList.get(String
						.valueOf(property[PRO_INDEX_WEAPON + i])));
				putOffEquip(equip);
				putOnEquip(equip);
			}
		}
	}

	/**
	 * Rebuilds all derived stats. PROS receives the level formula per stat, then worn equipment,
	 * then permanent item bonuses, then the carried pet. The results are copied into property[],
	 * scaled by the percent-up stats, adjusted by passives and the achievement bonus, refilled or
	 * capped where the type and system variable 44 require it, and finally passed to adjustHPMP.
	 */
	public void updatePro(byte type) {
		PROS = new short[PRO_BASIC_LEN];
		int level = property[0];
		int value = 0;
		// 计算所有属性的level影响值
		for (int i = 0; i < PRO_BASIC_LEN; i++) {
			int a, b, c, d;
			a = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][0];
			b = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][1];
			c = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][2];
			d = Data.ROLE_FORMULA_PARAM[property[PRO_OBJ_VOCATION]][i][3];
			// Each term is divided by 100 on its own, so fractions drop per term. With a = 0, b =
			// 50, c = 500 and d = 1000 at level 3, value = 0 + 450/100 + 1500/100 + 1000/100 = 4 +
			// 15 + 10 = 29.
			value = a * level * level * level / 100 + b * level * level / 100 + c
					* level / 100 + d / 100;
			// Slot PRO_INDEX_EXP_NEED holds the experience needed for the next level; it goes to
			// curNeedExp, not into PROS.
			if (i == PRO_INDEX_EXP_NEED)
				curNeedExp = value;
			else
				PROS[i] = (short) value;
		}

		// Base speed from the formula alone. PRO_EXTRA_SPEED below is total speed minus this base,
		// so a formula speed of 4 plus boots giving 2 yields extra speed 2.
		property[1] = PROS[PRO_INDEX_SPEED];

		// 计算装备属性影响值
		for (int i = 0; i < 5; i++) {
			// Every slot not at -1 must name a key present in hsEquipList, because the goods is
			// used without a null check.
			if (property[PRO_INDEX_WEAPON + i] != -1) {
				CGoods equip = (CGoods) hsEquipList.get(String
						.valueOf(property[PRO_INDEX_WEAPON + i]));
				short[] changePro = equip.getAffectedPro();
				for (int j = 0; j < PRO_BASIC_LEN; j++)
					PROS[j] += changePro[j];
			}
		}

		// Item bonuses are added on every rebuild. After that, the carried pet, if any, applies
		// its effect through updateProCausedByPet, before the copy into property[].
		for (int i = 0; i < PRO_BASIC_LEN; i++)
			PROS[i] += propertyChangeByItem[i];

		// 合体后计算合体属性影响
		if (carryPet != null)
			carryPet.updateProCausedByPet(this);

		property[3] = PROS[PRO_INDEX_MAX_HP];
		property[5] = PROS[PRO_INDEX_MAX_MP];
		property[6] = PROS[PRO_INDEX_ATT];
		property[7] = PROS[PRO_INDEX_DEF];

		// Percent boosts apply to the copied base values: attack 200 with ATT_UP 10 becomes 220.
		property[6] += property[6] * PROS[PRO_INDEX_ATT_UP] / 100;
		property[7] += property[7] * PROS[PRO_INDEX_DEF_UP] / 100;

		property[8] = PROS[PRO_INDEX_DOUBLE];
		property[PRO_EXTRA_SPEED] = (short) (PROS[PRO_INDEX_SPEED] - property[1]);
		property[PRO_LUCKY] = PROS[PRO_INDEX_SPECIAL];

		// 经络被动加成
		if (passiveSkills[2])
			property[6] += property[6] * 15 / 100;
		// Meridian passives: 2 (just above) adds 15% attack, 3 adds a tenth more double chance, 4
		// adds two extra speed, 5 adds 100 max HP and 6 doubles max HP after that, so together
		// they give (H + 100) * 2. With CGame.needChangeHPMP set, current HP follows the new
		// maximum.
		if (passiveSkills[3])
			property[8] += property[8] / 10;
		if (passiveSkills[4])
			property[PRO_EXTRA_SPEED] += 2;
		if (passiveSkills[5]) {
			property[3] += 100;
			if (CGame.needChangeHPMP)
				property[2] = property[3];
		}
		if (passiveSkills[6]) {
			property[3] *= 2;
			if (CGame.needChangeHPMP)
				property[2] = property[3];
		}
		// Reads and writes CGame.curHero, not this; the flat 50 comes after the percent boosts.
		if (CGame.curHero.ACHIEVEMENT_FINISHED[12])
			CGame.curHero.property[6] += 50;
		// Level-up and revive refill HP and MP to their maxima; equipment changes and item use
		// keep the current values.
		if (type == TYPE_LEVEL_UP || type == TYPE_REVIVE) {
			property[2] = property[3];
			property[4] = property[5];
		}
		// While system variable 44 is zero, both maxima are pinned at 999, and hurtBy also keeps
		// HP from dropping below 1.
		if (CGame.systemVariates[44] == 0) {
			property[3] = 999;
			property[5] = 999;
			if (type == TYPE_LEVEL_UP || type == TYPE_OTHER) {
				property[2] = property[3];
				property[4] = property[5];
			}
		}
		// Called last so that it sees the final maxima and current values.
		adjustHPMP();
	}

	/**
	 * Picks the animation action for the state in baseInfo[3]. Skill states use the animation id
	 * in their curSkillID slot and raise isShowSkill for the banner in paint; an empty slot (-1)
	 * leaves the animation as it was. ST_OBJ_DIE1 uses 32 instead of its ACTION_ID_MAP entry.
	 */
	@Override
	public void setAction() {
		if (baseInfo[3] == 100)
			super.setAnimationAction((short) 1);
		else if (baseInfo[3] >= ST_OBJ_SKILL1
				&& baseInfo[3] <= ST_OBJ_SKILL4) {
			if (curSkillID[baseInfo[3] - ST_OBJ_SKILL1] != -1) {
				isShowSkill = true;
				super.setAnimationAction(curSkillID[baseInfo[3]
						- ST_OBJ_SKILL1]);
			}
		} else if (baseInfo[3] == ST_OBJ_DIE1)
			super.setAnimationAction((short) 32);
		else
			super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][0]);
	}

	/**
	 * Fills the four slots with 11, 12, 13 and 14, the first four skill animations.
	 */
	public void initSkillsID() {
		for (int i = 0; i < curSkillID.length; i++) {
			curSkillID[i] = SKILLANI_ID[i];
		}
	}

	/**
	 * One logic frame. The big map takes its own path and returns early. Otherwise the order is:
	 * pending score and animation swaps, automatic red pill, regeneration, skill cooldowns, key
	 * combos and order, facing, combo timer, key-frame movement, the state handler, and finally
	 * the key-frame skip. The method always returns false.
	 */
	@Override
	public boolean action() {
		if (CGame.addQQScore != 0) {
			QQScore += CGame.addQQScore;
			CGame.addQQScore = 0;
		}
		if (CGame.needChangAni) {
			this.baseInfo[6] = CGame.changAniID;
			CGame.needChangAni = false;
		}
		if (bInBigMap) {
			actionInBigMap();
			return false;
		}
		// With passive 0, HP at or below half the maximum outside PK uses a red pill each frame
		// until HP rises or none are left; 150 of 300 triggers it.
		if (CGame.curHero.property[2] <= CGame.curHero.property[3] / 2
				&& passiveSkills[0] && !CGame.isInPK)
			CGame.curHero.usePill(PILL_RED);
		// The pre-incremented value is stored, so the counter runs 0..99 and wraps.
		logicTime = ++logicTime % 100;

		// Passives 1 and 7 regenerate 1 and 10 HP and MP respectively, once each time logicTime is
		// a multiple of FPS_RATE.
		if (passiveSkills[1] && logicTime % CGame.FPS_RATE == 0) {
			property[2]++;
			property[4]++;
			adjustHPMP();
		}
		if (passiveSkills[7] && logicTime % CGame.FPS_RATE == 0) {
			property[2] += 10;
			property[4] += 10;
			adjustHPMP();
		}
		// MP recovery by PRO_OBJ_MPRECOVERY pauses in attack, skill, throw and death states.
		switch (baseInfo[3]) {
		case ST_OBJ_STAND_ATTACK1:
		case ST_OBJ_STAND_ATTACK2:
		case ST_OBJ_STAND_ATTACK3:
		case ST_OBJ_STAND_JUMP_ATTACK:
		case ST_OBJ_RUN_STAND_ATTACK:
		case ST_OBJ_SKILL1:
		case ST_OBJ_SKILL2:
		case ST_OBJ_SKILL3:
		case ST_OBJ_SKILL4:
		case ST_OBJ_CHUCK:
		case ST_OBJ_DIE1:
		case ST_OBJ_DIE2:
			break;
		default:
			if (logicTime % CGame.FPS_RATE == 0) {
				property[4] += property[PRO_OBJ_MPRECOVERY];
				adjustHPMP();
			}
		}
		// Each learned skill in a filled slot loses one cooldown frame per logic frame;
		// checkSkillCon and setState need the cooldown at exactly 0.
		for (int i = 0; i < curSkillID.length; i++) {
			int curSkill = getCurSkillIndex(i);
			if (skills[curSkill].hasLearn()
					&& curSkillID[i] != -1)
				skills[curSkill].setCDTime(skills[curSkill]
						.getCDTime() - 1);
		}
		// Combo steps advance only on frames with a new press, and before getActionType reads
		// them, so a sequence finished this frame becomes the order in the same frame.
		if (Key.IsAnyKeyPressed())
			updataActionOreder();
		getActionType();
		updataFaceAndForDir();
		// The combo timer stands still in the win state and while either sleep mode is open.
		if (baseInfo[3] != ST_OBJ_WIN && !XObject.SLEEP_OPEN && !XObject.SLEEP2_OPEN)
			hurtNumber++;
		// Records the best combo of the battle: hurtNumber 251 gives 5, which replaces a previous
		// best of 4 and is checked as achievement 1.
		if (hurtNumber / HURTBASETIME > levelLXNumber) {
			levelLXNumber = hurtNumber / HURTBASETIME;
			CGame.curHero.PERSONAL_RECORD[1] = levelLXNumber;
			Achievement.checkAchievement((byte) 1, levelLXNumber);
		}
		// At remainder 49 the combo has waited too long, and the whole counter resets, hit count
		// included.
		if (hurtNumber % HURTBASETIME == HURTBASETIME - 1)
			hurtNumber = 0;
		// moveAttackDistance runs here on key frames, before the state handler.
		if (isKeyFrame())
			moveAttackDistance();
		// Counts down to -1; canBeHurt tests for a value above 0.
		if (wudiTime >= 0)
			wudiTime--;
		if (baseInfo[3] != ST_OBJ_RUN_STAND_ATTACK)
			standAttacking = false;
		switch (baseInfo[3]) {
		// 动作状态为站立
		case ST_OBJ_STAND:
			showSkillName = false;
			standAttackTimer = 0;
			showSkillTimer = 0;
			doStand();
			break;
		// 动作状态为移动
		case ST_OBJ_MOVE:
			doMove();
			break;
		// 动作状态为跑
		case ST_OBJ_RUN:
			doRun();
			break;
		case ST_OBJ_STAND_ATTACK1:
		case ST_OBJ_STAND_ATTACK2:
		case ST_OBJ_STAND_ATTACK3:
			doStandAttack();
			break;
		// 动作状态为站立跳跃攻击
		case ST_OBJ_STAND_JUMP_ATTACK:
			doStandJumpAttack();
			break;
		// 动作状态为跑步攻击
		case ST_OBJ_RUN_STAND_ATTACK:
			doRunStandAttack();
			break;
		// 动作状态为技能1
		case ST_OBJ_SKILL1:
			doSkill1();
			break;
		// 动作状态为技能2
		case ST_OBJ_SKILL2:
			doSkill2();
			break;
		// 动作状态为技能3
		case ST_OBJ_SKILL3:
			doSkill3();
			break;
		// 动作状态为技能4
		case ST_OBJ_SKILL4:
			doSkill4();
			break;
		// 动作状态为投掷物品
		case ST_OBJ_CHUCK:
			doChuck();
			break;
		// 动作状态为收集物品
		case ST_OBJ_COLLECT:
			doCollect();
			break;
		// 动作状态为胜利
		case ST_OBJ_WIN:
			doWin();
			break;
		// 动作状态为休息
		case ST_OBJ_REST:
			doRest();
			break;
		case ST_OBJ_RISE:
			doRise();
			break;
		// 动作状态为站立被击
		case ST_OBJ_STAND_HURT1:
		case ST_OBJ_GRASPED:
			doStandHurt();
			break;
		case ST_OBJ_STAND_HURT2:
		case ST_OBJ_STAND_HURT3:
		case ST_OBJ_ARI_HURT4:
			doStandHurt2();
			break;
		case ST_OBJ_ARI_HURT1:
		case ST_OBJ_ARI_HURT2:
			doAriHurt();
			break;
		// 动作状态为燃烧被击
		case ST_OBJ_FIRE_HURT:
			doFireHurt();
			break;
		case ST_OBJ_DIE1:
		case ST_OBJ_DIE2:
			doDie();
			break;

		case ST_OBJ_DRIVE:
			doDrive();
			break;

		case ST_OBJ_FUHUO:
			doFH();
			break;

		case ST_OBJ_CHANGE:
			doChange();
			break;

		case ST_OBJ_UP_HORSE:
			doUphorse();
			break;

		case ST_OBJ_DOWN_HORSE:
			doDownhorse();
			break;

		case ST_OBJ_DODGE:
			doDodge();
			break;
		case 100:
			doAutoMove();
			break;
		default:
			break;
		}
		// After a key frame while ishurt is false, asc[1] is advanced by getAttackFrameSkipNum.
		if (isKeyFrame() && !ishurt) {
			asc[1] += getAttackFrameSkipNum();
		}
		return false;
	}

	/**
	 * Picks up at most one ground item per frame; breaking right after removeElementAt keeps the
	 * loop index valid. It then starts the state that matches the order.
	 */
	public void doStand() {
		for (int i = 0; i < CPet.goodsOnGround.size(); i++) {
			Goods goods = (Goods) CPet.goodsOnGround.elementAt(i);
			if (goods != null) {
				if (goods.canBePickup(this)) {
					goods.pickup(CGame.curHero);
					CPet.goodsOnGround.removeElementAt(i);
					break;
				}
			}
		}
		switch (order) {
		case ORDER_STAND:
			// setState zeroes logicRunTime, so here it counts idle frames; after 41 of them the
			// hero rests.
			logicRunTime++;
			if (logicRunTime > 40)
				setState(ST_OBJ_REST);
			break;
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
			// A direction change first turns the hero (setFace, setDri) and then starts the move.
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
				setState(ST_OBJ_MOVE);
				break;
			}
			setState(ST_OBJ_MOVE);
			break;
		case ORDER_RUN_UP:
		case ORDER_RUN_DOWN:
		case ORDER_RUN_LEFT:
		case ORDER_RUN_RIGHT:
			setState(ST_OBJ_RUN);
			break;
		case ORDER_JUMP:
			setState(ST_OBJ_JUMP);
			break;
		case ORDER_ATTACK: {
			boolean haveGoods = false;
			if (!haveGoods) {
				setState(ST_OBJ_STAND_ATTACK1);
			} else {
				setState(ST_OBJ_COLLECT);
			}
			break;
		}
		case ORDER_SKILL1:
			setState(ST_OBJ_SKILL1);
			break;
		case ORDER_SKILL2:
			setState(ST_OBJ_SKILL2);
			break;
		case ORDER_SKILL3:
			setState(ST_OBJ_SKILL3);
			break;
		case ORDER_SKILL4:
			setState(ST_OBJ_SKILL4);
			break;
		case ORDER_GRASP:
			setState(ST_OBJ_CHUCK);
			break;
		}
	}

	/**
	 * stoppedBox is static, so the latest call from any hero sets it for all heroes.
	 */
	public void setStopped(boolean stop, short dir, short[] stopBox) {
		this.stopped = stop;
		this.stoppedDir = dir;
		stoppedBox = stopBox;
	}

	/**
	 * Walks one step per frame at property[1] on both axes. On a key frame with no enemy held, the
	 * first enemy inside the attack box is grabbed: it turns to face the hero, enters its grasped
	 * state and is placed at the hero's x - 1 (facing 0) or x + 1, and at y - 1.
	 */
	@Override
	public void doMove() {
		for (int i = 0; i < CPet.goodsOnGround.size(); i++) {
			Goods goods = (Goods) CPet.goodsOnGround.elementAt(i);
			if (goods != null) {
				if (goods.canBePickup(this)) {
					goods.pickup(CGame.curHero);
					CPet.goodsOnGround.removeElementAt(i);
					break;
				}
			}
		}
		// getCanHurtOneEnemy sets seleEnemyId as a side effect, and the following lines use it.
		if (isKeyFrame() && seleEnemyId == -1 && getCanHurtOneEnemy(0)) {
			CGame.objList[seleEnemyId].nextFace = getOppositeFace(baseInfo[16]);
			CGame.objList[seleEnemyId].setState(XEnemy.ST_OBJ_GRASPED);
			if (baseInfo[16] == 0)
				CGame.objList[seleEnemyId].baseInfo[8] = (short) (baseInfo[8] - 1);
			else
				CGame.objList[seleEnemyId].baseInfo[8] = (short) (baseInfo[8] + 1);
			CGame.objList[seleEnemyId].baseInfo[9] = (short) (baseInfo[9] - 1);
		} else if (haveAthwart) {
			setState(ST_OBJ_STAND);
		} else {
			switch (order) {
			case ORDER_STAND:
				setState(ST_OBJ_STAND);
				break;
			case ORDER_MOVE_UP:
			case ORDER_MOVE_DOWN:
			case ORDER_MOVE_LEFT:
			case ORDER_MOVE_RIGHT:
				if (baseInfo[15] != for_dir) {
					setFace();
					setDri();
				}
				moveAStepTowards(baseInfo[15], property[1], property[1]);
				break;
			case ORDER_JUMP:
				setState(ST_OBJ_JUMP);
				break;
			case ORDER_ATTACK:
				setState(ST_OBJ_STAND_ATTACK1);
				break;
			// 动作使用技能1
			case ORDER_SKILL1:
				setState(ST_OBJ_SKILL1);
				break;
			// 动作使用技能2
			case ORDER_SKILL2:
				setState(ST_OBJ_SKILL2);
				break;
			// 动作使用技能3
			case ORDER_SKILL3:
				setState(ST_OBJ_SKILL3);
				break;
			// 动作使用技能4
			case ORDER_SKILL4:
				setState(ST_OBJ_SKILL4);
				break;
			}
		}
	}

	/**
	 * Keeps running while a move or run order is held. After release the counter counts down from
	 * -1 while the hero keeps sliding; when it reaches -6, six frames after release, the hero
	 * returns to stand, still taking that last step.
	 */
	public void doRun() {
		if (haveAthwart) {
			setState(ST_OBJ_STAND);
		} else {
			switch (order) {
			case ORDER_STAND:
				// A positive count left from earlier restarts at -1 instead of continuing
				// downward.
				if (logicRunTime > 0)
					logicRunTime = -1;
				else
					logicRunTime--;
				if (logicRunTime < -5)
					setState(ST_OBJ_STAND);
				moveAStepTowards(baseInfo[15], property[1], property[1]);
				break;
			case ORDER_MOVE_UP:
			case ORDER_MOVE_DOWN:
			case ORDER_MOVE_LEFT:
			case ORDER_MOVE_RIGHT:
				if (baseInfo[15] != for_dir) {
					setFace();
					setDri();
				}
				moveAStepTowards(baseInfo[15], property[1], property[1]);
				break;
			case ORDER_RUN_UP:
			case ORDER_RUN_DOWN:
			case ORDER_RUN_LEFT:
			case ORDER_RUN_RIGHT:
				if (baseInfo[15] != for_dir) {
					setFace();
					setDri();
				}
				moveAStepTowards(baseInfo[15], property[1], property[1]);
				break;
			case ORDER_JUMP:
				setState(ST_OBJ_RUN_JUMP);
				break;
			case ORDER_ATTACK:
				// A run attack first takes the direction of the current face, then
				// ST_OBJ_RUN_STAND_ATTACK starts.
				for_dir = getDirWithFace(baseInfo[16]);
				setDri();
				setState(ST_OBJ_RUN_STAND_ATTACK);
				break;
			case ORDER_SKILL1:
				setState(ST_OBJ_SKILL1);
				break;
			case ORDER_SKILL2:
				setState(ST_OBJ_SKILL2);
				break;
			case ORDER_SKILL3:
				setState(ST_OBJ_SKILL3);
				break;
			case ORDER_SKILL4:
				setState(ST_OBJ_SKILL4);
				break;
			}
		}
	}

	/**
	 * Jump handler. Most orders end the jump when its action is over. Left, right and attack
	 * switch state on a key frame, either to ST_OBJ_SKILL3 facing that side or to the stand jump
	 * attack.
	 */
	public void doJump() {
		switch (order) {
		case ORDER_STAND:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_UP_LEFT:
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_MOVE_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_MOVE);
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
			}
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_MOVE_LEFT:
		case ORDER_RUN_LEFT:
		case ORDER_LEFT_ATTACK:
			if (isKeyFrame()) {
				nextFace = 0;
				for_dir = 0;
				setFace();
				setDri();
				setState(ST_OBJ_SKILL3);
			}
			break;
		case ORDER_MOVE_RIGHT:
		case ORDER_RUN_RIGHT:
		case ORDER_RIGHT_ATTACK:
			if (isKeyFrame()) {
				nextFace = 1;
				for_dir = 1;
				setFace();
				setDri();
				setState(ST_OBJ_SKILL3);
			}
			break;
		case ORDER_RUN_UP:
		case ORDER_RUN_DOWN:
		case ORDER_RUN_UP_LEFT:
		case ORDER_RUN_UP_RIGHT:
		case ORDER_RUN_DOWN_LEFT:
		case ORDER_RUN_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_RUN);
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
			}
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_JUMP:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_ATTACK:
			if (isKeyFrame()) {
				for_dir = getDirWithFace(baseInfo[16]);
				setDri();
				setState(ST_OBJ_STAND_JUMP_ATTACK);
			}
			break;
		case ORDER_SKILL1:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL2:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL3:
			setState(ST_OBJ_SKILL3);
			break;
		}
	}

	/**
	 * Run-jump handler. It keeps moving along baseInfo[15] until the action ends, then goes to run
	 * or stand; attack on a key frame turns it into ST_OBJ_RUN_JUMP_ATTACK.
	 */
	public void doRunJump() {
		switch (order) {
		case ORDER_STAND:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
		case ORDER_MOVE_UP_LEFT:
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_MOVE_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_RUN);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_RUN_UP:
		case ORDER_RUN_DOWN:
		case ORDER_RUN_LEFT:
		case ORDER_RUN_RIGHT:
		case ORDER_RUN_UP_LEFT:
		case ORDER_RUN_UP_RIGHT:
		case ORDER_RUN_DOWN_LEFT:
		case ORDER_RUN_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_RUN);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_JUMP:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_ATTACK:
			if (isKeyFrame()) {
				for_dir = getDirWithFace(baseInfo[16]);
				setDri();
				setState(ST_OBJ_RUN_JUMP_ATTACK);
			}
			break;
		case ORDER_SKILL1:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL2:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL3:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL4:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		}
	}

	/**
	 * The dodge can hit enemies on its attack frames. Speed is getActionVX() + getActionAX() *
	 * dodgeTimer, so 8 + (-1) * 3 = 5 on the third frame.
	 */
	public void doDodge() {
		hurtEnemyS();
		if (isActionOver()) {
			doAttacking = false;
			dodgeTimer = 0;
			standAttackTimer = 0;
			setState(ST_OBJ_STAND);
			// setState just above ran while beforeDodgeDir was still set, so it did not turn the
			// hero. The saved face is restored here, and beforeDodgeDir is cleared last.
			baseInfo[16] = beforeDodgeDir;
			for_dir = beforeDodgeDir;
			nextFace = beforeDodgeDir;
			beforeDodgeDir = -1;
		}
		dodgeTimer++;
		moveAStepTowards(for_dir, getActionVX() + getActionAX() * dodgeTimer,
				getActionVY());
	}

	/**
	 * Returns true when a dodge starts, and doStandAttack then skips its own handling for that
	 * frame. standAttackTimer grows on each call. A dodge needs more than 3 frames of attack, an
	 * unfinished action, and key 4 held while facing 1 or key 8 held while facing 0.
	 */
	private boolean checkDodge() {
		boolean result = true;
		standAttackTimer++;
		doAttacking = false;
		if (standAttackTimer > 3)
			doAttacking = true;
		if (doAttacking
				&& !isActionOver()
				&& ((baseInfo[16] == 1 && Key.IsKeyPressed(4)) || (baseInfo[16] == 0 && Key
						.IsKeyPressed(8)))) {
			beforeDodgeDir = baseInfo[16];
			// The dodge reverses both face and direction; beforeDodgeDir keeps the old face.
			for_dir = (short) (baseInfo[16] != 1 ? 1 : 0);
			baseInfo[16] = for_dir;
			setState(ST_OBJ_DODGE);
		} else
			result = false;
		return result;
	}

	/**
	 * On key frames this deals damage and faces forward. In the three-hit chain, attack orders
	 * seen during a hit add to attackNumber, and when the hit ends one of them is spent to move
	 * attackId on. setState zeroes attackNumber on each new hit, so at most one buffered press
	 * carries into the next hit.
	 */
	public void doStandAttack() {
		if (!checkDodge()) {
			if (isKeyFrame()) {
				adjustHPMP();
				hurtEnemyS();
				for_dir = getDirWithFace(baseInfo[16]);
				setDri();
			}
			switch (order) {
			case ORDER_STAND:
				if (isActionOver()) {
					// With no attack held, a buffered press still continues the chain; after the
					// third hit (attackId past 2) the hero stands.
					if (attackNumber > 0) {
						attackNumber--;
						attackId++;
						if (attackId > 2) {
							attackId = 0;
							setState(ST_OBJ_STAND);
							break;
						}
						setState((short) (ST_OBJ_STAND_ATTACK1 + attackId));
						break;
					}
					setState(ST_OBJ_STAND);
				}
				break;
			case ORDER_MOVE_UP:
			case ORDER_MOVE_DOWN:
			case ORDER_MOVE_LEFT:
			case ORDER_MOVE_RIGHT:
				if (isActionOver())
					setState(ST_OBJ_MOVE);
				if (baseInfo[15] != for_dir) {
					setFace();
					setDri();
				}
				break;
			case ORDER_RUN_UP:
			case ORDER_RUN_DOWN:
			case ORDER_RUN_LEFT:
			case ORDER_RUN_RIGHT:
				if (isActionOver())
					setState(ST_OBJ_RUN);
				if (baseInfo[15] != for_dir) {
					setFace();
					setDri();
				}
				break;
			case ORDER_JUMP:
				setState(ST_OBJ_JUMP);
				break;
			case ORDER_ATTACK:
				// While attack is held the chain loops: after the third hit it restarts at
				// ST_OBJ_STAND_ATTACK1.
				attackNumber++;
				if (isActionOver()) {
					if (attackNumber > 0) {
						attackNumber--;
						attackId++;
					} else {
						attackId = 0;
					}
					if (attackId > 2) {
						attackId = 0;
						setState((short) (ST_OBJ_STAND_ATTACK1 + attackId));
						break;
					}
					setState((short) (ST_OBJ_STAND_ATTACK1 + attackId));
				}
				break;
			case ORDER_SKILL1:
				if (checkSkillCon(0))
					setState(ST_OBJ_SKILL1);
				break;
			case ORDER_SKILL2:
				if (checkSkillCon(1))
					setState(ST_OBJ_SKILL2);
				break;
			case ORDER_SKILL3:
				if (checkSkillCon(2))
					setState(ST_OBJ_SKILL3);
				break;
			case ORDER_SKILL4:
				if (checkSkillCon(3))
					setState(ST_OBJ_SKILL4);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks only that the slot is filled and its cooldown is 0; setState checks learning and MP.
	 */
	public boolean checkSkillCon(int index) {
		boolean can = true;
		int curSkill = getCurSkillIndex(index);
		if (curSkillID[index] == -1
				|| skills[curSkill].getCDTime() != 0)
			can = false;
		return can;
	}

	public void doStandJumpAttack() {
		hurtEnemyS();
		if (isActionOver())
			setState(ST_OBJ_STAND);
	}

	/**
	 * Resets every combo row when the run attack ends, so a pending double tap cannot restart
	 * running at once.
	 */
	public void doRunStandAttack() {
		hurtEnemyS();
		if (isActionOver()) {
			initActionOreder(-1);
			setState(ST_OBJ_STAND);
		}
	}

	public void doRunJumpAttack() {
		hurtEnemyS();
		switch (order) {
		case ORDER_STAND:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
		case ORDER_MOVE_UP_LEFT:
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_MOVE_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_RUN);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_RUN_UP:
		case ORDER_RUN_DOWN:
		case ORDER_RUN_LEFT:
		case ORDER_RUN_RIGHT:
		case ORDER_RUN_UP_LEFT:
		case ORDER_RUN_UP_RIGHT:
		case ORDER_RUN_DOWN_LEFT:
		case ORDER_RUN_DOWN_RIGHT:
			if (isActionOver())
				setState(ST_OBJ_RUN);
			moveAStepTowards(baseInfo[15], property[1], property[1]);
			break;
		case ORDER_JUMP:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_ATTACK:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL1:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL2:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		case ORDER_SKILL3:
			if (isActionOver())
				setState(ST_OBJ_STAND);
			break;
		}
	}

	/**
	 * Clears the skill banner when the action ends. doSkill2 to doSkill4 also let move orders turn
	 * the hero during the skill.
	 */
	public void doSkill1() {
		logicRunTime++;
		hurtEnemyS();
		if (isActionOver()) {
			showSkillName = false;
			showSkillTimer = 0;
			curSkillName = "";
			setState(ST_OBJ_STAND);
		}
	}

	public void doSkill2() {
		logicRunTime++;
		switch (order) {
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
			}
			break;
		}
		hurtEnemyS();
		if (isActionOver()) {
			showSkillName = false;
			showSkillTimer = 0;
			curSkillName = "";
			setState(ST_OBJ_STAND);
		}
	}

	public void doSkill3() {
		logicRunTime++;
		switch (order) {
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
			}
			break;
		}
		hurtEnemyS();
		if (isActionOver()) {
			showSkillName = false;
			showSkillTimer = 0;
			curSkillName = "";
			setState(ST_OBJ_STAND);
		}
	}

	public void doSkill4() {
		logicRunTime++;
		switch (order) {
		case ORDER_MOVE_UP:
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_RIGHT:
			if (baseInfo[15] != for_dir) {
				setFace();
				setDri();
			}
			break;
		}
		hurtEnemyS();
		if (isActionOver()) {
			showSkillName = false;
			showSkillTimer = 0;
			curSkillName = "";
			setState(ST_OBJ_STAND);
		}
	}

	/**
	 * Grasp handler. After more than 3 frames, a left or right order throws toward that side;
	 * attack moves to the grasp attack for the current attackId.
	 */
	public void doGrasp() {
		logicRunTime++;
		switch (order) {
		case ORDER_MOVE_LEFT:
		case ORDER_RUN_LEFT:
			if (logicRunTime > 3) {
				nextFace = 0;
				for_dir = 0;
				setFace();
				setDri();
				setState(ST_OBJ_CHUCK);
			}
			break;
		case ORDER_MOVE_RIGHT:
		case ORDER_RUN_RIGHT:
			if (logicRunTime > 3) {
				nextFace = 1;
				for_dir = 1;
				setFace();
				setDri();
				setState(ST_OBJ_CHUCK);
			}
			break;
		case ORDER_ATTACK:
			setState((short) (ST_OBJ_GRASP_ATTACK1 + attackId));
			break;
		case ORDER_SKILL1:
			setState(ST_OBJ_SKILL1);
			break;
		case ORDER_SKILL2:
			setState(ST_OBJ_SKILL2);
			break;
		case ORDER_LEFT_ATTACK:
			nextFace = 0;
			for_dir = 0;
			setFace();
			setDri();
			setState(ST_OBJ_CHUCK);
			break;
		case ORDER_RIGHT_ATTACK:
			nextFace = 1;
			for_dir = 1;
			setFace();
			setDri();
			setState(ST_OBJ_CHUCK);
			break;
		}
	}

	/**
	 * On each key frame, puts the held enemy into the hurt state named by the frame's hurt id and
	 * calls its hurtBy with no extra attack. After three grasp attacks attackId wraps and the hero
	 * stands.
	 */
	public void doGraspAttack() {
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];
		if (isKeyFrame() && seleEnemyId != -1) {
			CGame.objList[seleEnemyId].for_dir = getDirWithFace(baseInfo[16]);
			CGame.objList[seleEnemyId].nextFace = getOppositeFace(baseInfo[16]);
			CGame.objList[seleEnemyId].setState((short) (byte) (getAttackFrameHurtID() + XEnemy.ST_OBJ_STAND_HURT1));
			CGame.objList[seleEnemyId].hurtBy(this, 0);
		}
		if (isActionOver()) {
			attackId++;
			if (attackId > 2) {
				attackId = 0;
				setState(ST_OBJ_STAND);
			}
			if (CGame.objList[seleEnemyId].baseInfo[3] == ST_OBJ_SKILL2) {
				seleEnemyId = -1;
				setState(ST_OBJ_STAND);
			}
		}
	}

	public void doCollect() {
		if (isActionOver())
			setState(ST_OBJ_STAND);
	}

	public void doChuck() {
		if (isAttackFrame()) {
		}
		// A finished throw passes into ST_OBJ_SKILL2.
		if (isActionOver())
			setState(ST_OBJ_SKILL2);
	}

	public void doWin() {
		hurtEnemyS();
		if (isActionOver()) {
			setState(ST_OBJ_STAND);
		}
	}

	/**
	 * Rising moves with direction -1 at the action's own velocities until the action ends.
	 */
	public void doRise() {
		if (isActionOver()) {
			setState(ST_OBJ_STAND);
		}
		moveAStepTowards(-1, getActionVX(), getActionVY());
	}

	/**
	 * Any non-stand order ends the rest.
	 */
	public void doRest() {
		if (order > ORDER_STAND) {
			setState(ST_OBJ_STAND);
		}
	}

	/**
	 * In PK the hero is knocked away from its face (face 1 moves along direction 0, any other face
	 * along 1). Elsewhere direction -1 is used with the action velocities.
	 */
	public void doStandHurt() {
		if (isActionOver())
			setState(ST_OBJ_STAND);
		if (CGame.isInPK)
			moveAStepTowards(baseInfo[16] != 1 ? 1 : 0, getActionVX(),
					getActionVY());
		else
			moveAStepTowards(-1, getActionVX(), getActionVY());
	}

	public void doStandHurt2() {
		// The face flips before rising.
		if (isActionOver()) {
			if (baseInfo[16] == 1)
				baseInfo[16] = 0;
			else
				baseInfo[16] = 1;
			setState(ST_OBJ_RISE);
		}
		if (CGame.isInPK)
			moveAStepTowards(baseInfo[16] != 1 ? 1 : 0, getActionVX(),
					getActionVY());
		else
			moveAStepTowards(-1, getActionVX(), getActionVY());

	}

	public void doAriHurt() {
		if (isActionOver())
			setState(ST_OBJ_RISE);
		if (CGame.isInPK)
			moveAStepTowards(baseInfo[16] == 1 ? 0 : 1, getActionVX(),
					getActionVY());
		else
			moveAStepTowards(-1, getActionVX(), getActionVY());
	}

	/**
	 * Outside PK, fire hurt uses property[1] as the horizontal speed instead of the action
	 * velocity.
	 */
	public void doFireHurt() {
		if (isActionOver())
			setState(ST_OBJ_RISE);
		if (CGame.isInPK)
			moveAStepTowards(baseInfo[16] == 1 ? 0 : 1, getActionVX(),
					getActionVY());
		else
			moveAStepTowards(-1, property[1], getActionVY());
	}

	/**
	 * When the death action ends in PK, the match is flagged as over and lost. Outside PK the hero
	 * is marked dead, hidden and inactive, and the game enters ST_DEAD.
	 */
	@Override
	public void doDie() {
		if (isActionOver()) {
			if (CGame.isInPK) {
				CGame.PkOver = true;
				CGame.win = false;
				CGame.setState(CGame.ST_PK_OVER);
			} else {
				setFlag(FL_DEAD);
				clearFlag(FL_VISIBLE);
				clearFlag(FL_ACTIVE);
				CGame.setState(CGame.ST_DEAD);
			}
		} else if (CGame.isInPK && isKeyFrame() && isAttackFrame()) {
		}
		moveAStepTowards(baseInfo[15], property[1], property[1]);
	}

	/**
	 * Driving fixes speed at 12 and maps every order to direction 1, 5 or 7 (right, up-right and
	 * down-right in updataFaceAndForDir). The hero therefore always advances rightward, only
	 * drifting up or down, and damages whatever it touches.
	 */
	public void doDrive() {
		switch (order) {
		case ORDER_STAND:
			property[1] = 12;
			for_dir = 1;
			setDri();
			break;
		case ORDER_MOVE_UP:
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_RUN_UP:
		case ORDER_RUN_UP_RIGHT:
			property[1] = 12;
			for_dir = 5;
			setDri();
			break;
		case ORDER_MOVE_DOWN:
		case ORDER_MOVE_DOWN_RIGHT:
		case ORDER_RUN_DOWN:
		case ORDER_RUN_DOWN_RIGHT:
			property[1] = 12;
			for_dir = 7;
			setDri();
			break;
		case ORDER_MOVE_LEFT:
		case ORDER_RUN_LEFT:
			property[1] = 12;
			for_dir = 1;
			setDri();
			break;
		case ORDER_MOVE_RIGHT:
		case ORDER_RUN_RIGHT:
			property[1] = 12;
			for_dir = 1;
			setDri();
			break;
		case ORDER_MOVE_UP_LEFT:
		case ORDER_RUN_UP_LEFT:
			property[1] = 12;
			for_dir = 5;
			setDri();
			break;
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_RUN_DOWN_LEFT:
			property[1] = 12;
			for_dir = 7;
			setDri();
			break;
		}
		hurtEnemyS();
		moveAStepTowards(baseInfo[15], property[1], property[1]);
	}

	/**
	 * Refills MP every frame and holds x at cameraTX + 200, unless map layer 2 is 1 at that spot.
	 * On the attack key frame it shakes the screen and hits every hurtable enemy on screen with
	 * (reserve - 1) * 20 extra attack, so reserve 3 gives 40.
	 */
	public void doFH() {
		property[4] = property[5];
		if (CGame.curMap.getLayerData((byte) 2, CGame.cameraTX + 200,
				baseInfo[9]) != 1) {
			baseInfo[8] = (short) (CGame.cameraTX + 200);
		}
		if (isActionOver())
			setState(ST_OBJ_STAND);
		if (isKeyFrame() && isAttackFrame()) {
			CGame.setSysShakeScreen(1, 400);
			ishurt = false;
			for (int i = 0; i < CGame.pActorInScreen; i++) {
				XObject obj = CGame.objList[CGame.actorInScreen[i]];
				if (obj != null)
					if (obj.isEnemyTeam() && obj.canBeHurt()) {
						obj.for_dir = getLeftOrRight(obj.baseInfo[8],
								baseInfo[8]);
						obj.setState((short) (getAttackFrameHurtID() + XEnemy.ST_OBJ_STAND_HURT1));
						obj.hurtBy(this, (CGame.animations[baseInfo[6]]
								.getAttackFrameReserve(baseInfo[7], asc[0]) - 1) * 20);
					}
			}
		}
	}

	public void doChange() {
		if (isActionOver())
			setState(ST_OBJ_STAND);
	}

	public void doUphorse() {
		if (isActionOver())
			setState(ST_OBJ_STAND);
	}

	public void doDownhorse() {
		if (isActionOver())
			setState(ST_OBJ_STAND);
	}

	@Override
	public void doAutoMove() {
		autoMove2();
	}

	/**
	 * Steps toward (autoMoveEndX, autoMoveEndY), finishing x before y: direction 1 while x is
	 * short of the target, 0 while past it, then 3 or 2 for y. Moves pass 0 for both speeds, and
	 * each failed step raises autoMoveDirChangeCounter.
	 */
	public final void autoMove2() {
		byte dir = 1;
		if (baseInfo[8] < autoMoveEndX)
			dir = 1;
		else if (baseInfo[8] > autoMoveEndX)
			dir = 0;
		else if (baseInfo[9] < autoMoveEndY)
			dir = 3;
		else if (baseInfo[9] > autoMoveEndY)
			dir = 2;

		if (dir != baseInfo[15]) {
			setDirection((short) dir);
		}
		nextFace = getFaceWithDir((short) dir);
		setFace();
		// 连续移动失败达到4次后结束自动移动
		if (!moveAStepTowards(baseInfo[15], 0, 0)) {
			autoMoveDirChangeCounter++;
		}
		// If the step went past the target on the travel axis (dstX or dstY beyond the end), the
		// position snaps to the target.
		switch (baseInfo[15]) {
		case 0:
			if (dstX < autoMoveEndX) {
				baseInfo[8] = autoMoveEndX;
			}
			break;
		case 1:
			if (dstX > autoMoveEndX) {
				baseInfo[8] = autoMoveEndX;
			}
			break;
		case 2:
			if (dstY < autoMoveEndY) {
				baseInfo[9] = autoMoveEndY;
			}
			break;
		case 3:
			if (dstY > autoMoveEndY) {
				baseInfo[9] = autoMoveEndY;
			}
			break;
		}
		// Ends after 4 failed steps or on arrival, then takes the final direction and face from
		// autoEndMoveDir.
		if (autoMoveDirChangeCounter >= 4
				|| (baseInfo[8] == autoMoveEndX && baseInfo[9] == autoMoveEndY)) {
			setState(ST_OBJ_STAND);
			setDirection(autoEndMoveDir);
			nextFace = getFaceWithDir(autoEndMoveDir);
			setFace();
			// Only walks started with FL_SCRIPT_MOVE lower the script's count of running auto moves.
			if (this.checkFlag(FL_SCRIPT_MOVE)) {
				clearFlag(FL_SCRIPT_MOVE);
				XObject.autoMoveNumInScript--;
			}
		}
	}

	/**
	 * Besides drawing, this advances play time by CGame.curCycleTimer on every call and starts the
	 * queued double-hit, combo-count and level-up effects, so it changes game state as well as the
	 * screen.
	 */
	@Override
	public void paint(Graphics g, int x, int y) {
		// While property[11] is positive outside PK, cartoon slot 1 holds effect 74; otherwise the
		// slot is emptied.
		if (property[11] > 0 && !CGame.isInPK) {
			if (CartoonControlFactory.cartoonsUnderCtrl[1] == null)
				CartoonControlFactory.produceACartoonControl((byte) 1,
						CGame.effectAniID, (short) 74, 10, 80, null, (byte) -1);
		} else
			CartoonControlFactory.cartoonsUnderCtrl[1] = null;
		fixPlayTime(CGame.curCycleTimer);

		if (bInBigMap) {
			paintInBigMap(g, x, y);
		} else {
			Animation anim = getAnimation();
			if (anim == null)
				return;
			// The skill banner (action 67 at 200, 159) plays once after setAction raises
			// isShowSkill. The animation is fetched again only when CGame.needInitSkill is set.
			if (isShowSkill) {
				if (CGame.needInitSkill) {
					skillAni = CGame.animations[CGame.effectAniID];
					CGame.needInitSkill = false;
				}
				skillAni.drawFrame(g, 67, skillAsc[0], 200, 159, false);
				skillAni.updateActionSquenceController((short) 67, skillAsc);
				// When both controller entries are back at 0 the banner has wrapped, so it stops
				// and the controller is replaced.
				if (skillAsc[0] == 0 && skillAsc[1] == 0) {
					skillAsc = new short[2];
					isShowSkill = false;
				}
			}
			anim.drawFrame(g, baseInfo[7], asc[0], x, y, (baseInfo[16] == 0),
					suitInfo);
			if (!checkFlag(FL_DEAD))
				showFaceInfo(g, x, y - 50);

			// Cartoon slot 0 holds the level-up effect. Once it has finished, at least one frame
			// after LevelUp, paused objects are released.
			isLevelUpAnimationPlaying = CartoonControlFactory.cartoonsUnderCtrl[0] == null ? false
					: !CartoonControlFactory.cartoonsUnderCtrl[0].isActionOver();
			if (isLevelUp && !isLevelUpAnimationPlaying && levelUpRunTime != 0) {
				XObject.isAllObjectAniPause = false;
				isLevelUp = false;
			}
			levelUpRunTime++;
			// isLian draws the combo count once, as digit effects 25 pixels apart ending before x
			// 340. For 12, '1' goes at 290 and '2' at 315, and frame 32 at x 360 is added when the
			// last digit is reached.
			if (isLian) {
				isLian = false;
				String strNum = String.valueOf(hurtNumber / HURTBASETIME);
				if (hurtNumber / HURTBASETIME != 0) {
					int startIndex = 10;
					// Digit frames start at 10, or at 0 when the count is a multiple of 10,
					// choosing between two runs of ten frames.
					if (hurtNumber / HURTBASETIME % 10 == 0) {
						startIndex = 0;
					}
					for (int i = 0; i < strNum.length(); i++) {
						if (i == strNum.length() - 1)
							CartoonControlFactory.addACartoonControl(
									CGame.effectAniID, (short) 32,
									360, 70, 0, 0, 0, 0, 0, 0, null, (byte) 1);
						CartoonControlFactory.addACartoonControl(
								CGame.effectAniID, (short) (strNum
										.charAt(i)
										+ startIndex - '0'), 340
										- (strNum.length() - i) * 25, 70, 0, 0,
								0, 0, 0, 0, null, (byte) 1);
					}
				}
			}
			isDoubleAnimationPlaying = CartoonControlFactory.cartoonsUnderCtrl[5] == null ? false
					: !CartoonControlFactory.cartoonsUnderCtrl[5]
							.isActionOver();
			// A double hit left by hurtEnemyS plays effect 39 or 40 at the hit point, effect 61 at
			// (200, 120) and a screen shake, then clears isDouble. It waits while the previous
			// effect in slot 5 is still running.
			if (isDouble && !isDoubleAnimationPlaying) {
				int effRandom = Tools.getRandomInt(2) + 39;
				CartoonControlFactory.produceACartoonControl((byte) 5,
						CGame.effectAniID, (short) effRandom, doubleHappendX,
						doubleHappendY, (byte) 1);
				CartoonControlFactory.produceACartoonControl((byte) 6,
						CGame.effectAniID, (short) 61, 200, 120, null,
						(byte) 1);
				CGame.setSysShakeScreen(4, 400);
				isDouble = false;
			}

			drawLianTimeLine(g);
			// Battlefields whose baseInfo has a 35th entry equal to 1 show the round number,
			// batterLevel + 1, in a box.
			if (CGame.curBF.baseInfo.length > 34
					&& CGame.curBF.baseInfo[34] == 1) {
				g.setColor(0x000000);
				g.fillRect(batterLevelX, batterLevelY, batterLevelWidth, 20);
				StringBuffer sb = new StringBuffer();
				sb.append("The");
				sb.append(XBattleField.batterLevel + 1);
				sb.append("Round");
				FontDrawer.drawString(g, sb.toString(), 123, 45,
						Graphics.HCENTER | Graphics.VCENTER, 0x75F2DC);
			}
			// The skill name slides in from the right at x = 400 - t²: 300 at t = 10 and 111 at t
			// = 17. From t = 18, where x would fall to 76, it stays at 123.
			if (showSkillName && curDoSkill != null) {
				g.setColor(0x000000);
				g.fillRect(0, 35, 400, 20);
				showSkillTimer++;
				curSkillName = curDoSkill.getName();
				FontDrawer.drawString(g, curSkillName,
						(400 - showSkillTimer * showSkillTimer) > 93 ? (400 - showSkillTimer
								* showSkillTimer)
								: 123, 45, Graphics.HCENTER | Graphics.VCENTER,
						0x75F2DC);
			}
		}
	}

	/**
	 * Draws the combo timer bar and the damage-bonus text.
	 */
	private void drawLianTimeLine(Graphics g) {
		// While the timer is below 49, two 1-pixel lines shrink from 71 pixels wide. At
		// showHurtTime 25 they start at x 348 and are 36 wide.
		if (showHurtTime % HURTBASETIME < HURTBASETIME - 1) {
			showHurtTime++;
			g.drawImage(CGame.lianTimeImage, lianShowX, lianShowY, 10);
			g.setColor(0xFFE200);
			g.fillRect(showHurtTime * 71 / 50 + lianShowX - 75,
					lianShowY - 1, 71 - showHurtTime * 71 / 50, 1);
			g.setColor(0xFF1E00);
			g.fillRect(showHurtTime * 71 / 50 + lianShowX - 75, lianShowY,
					71 - showHurtTime * 71 / 50, 1);

		}
		int lian = hurtNumber / HURTBASETIME;
		StringBuffer sb = new StringBuffer();
		sb.append(INFO.infoChs5 + "+");

		int appendInt = 0;
		// Bonus percent by combo count: 5 from 5 hits, 20 from 20, 50 from 30, 100 from 50, 200
		// from 75 and 400 from 100. Skill states add the skill's affected property 9.
		if (lian >= 100) {
			appendInt = 400;
		} else if (lian >= 75)
			appendInt = 200;
		else if (lian >= 50)
			appendInt = 100;
		else if (lian >= 30)
			appendInt = 50;
		else if (lian >= 20)
			appendInt = 20;
		else if (lian >= 5)
			appendInt = 5;
		if (baseInfo[3] >= ST_OBJ_SKILL1
				&& baseInfo[3] <= ST_OBJ_SKILL4 && curDoSkill != null)
			appendInt += curDoSkill.getAffectProperty()[9];
		if (appendInt != 0)
			sb.append(appendInt);
		sb.append("%");
		// Drawn only when the bonus is non-zero and the text is not 5 characters long. It goes in
		// a translucent box, 9 pixels per character, ending at x 395.
		if (sb.length() != 5 && appendInt != 0) {
			int lianTextWidth = sb.length() * 9;
			int start = 395 - lianTextWidth;
			UIUtil.renderAlphaRect(g, 0, start, 93, lianTextWidth, 20, 0x3c);
			FontDrawer.drawString(g, sb.toString(), start + lianTextWidth / 2,
					103, Graphics.HCENTER | Graphics.VCENTER, 0x75F2DC);
		}
	}

	@Override
	public byte[][] getSaveInfo() {
		return null;
	}

	/**
	 * The hero cannot be hurt while HP is -1 or the carried pet is in its skill help state. In PK,
	 * some hurt states, rise, both deaths, win, drive, change, both horse states and ST_OBJ_FUHUO
	 * protect, and skill states protect unless Tools.isHappened(8) comes up. Outside PK all skill
	 * states, the run stand attack and wudiTime above 0 protect as well.
	 */
	@Override
	public boolean canBeHurt() {
		boolean result = true;
		if ((property != null && property[2] == -1) ||
				(carryPet != null && carryPet.isInSkillHelpState()))
			result = false;
		else if (CGame.isInPK) {
			// Rolled once per call, so all four skill states share one roll.
			boolean canbeBreak = Tools.isHappened(8);
			if (!(checkFlag(FL_VISIBLE) && checkFlag(FL_ACTIVE))
					|| checkFlag(FL_DEAD)
					|| (baseInfo[3] == ST_OBJ_DIE1)
					|| (baseInfo[3] == ST_OBJ_WIN)
					|| (baseInfo[3] == ST_OBJ_DIE2)
					|| (baseInfo[3] == ST_OBJ_STAND_HURT1)
					|| (baseInfo[3] == ST_OBJ_STAND_HURT2)
					|| (baseInfo[3] == ST_OBJ_ARI_HURT2)
					|| (baseInfo[3] == ST_OBJ_SKILL1 && !canbeBreak)
					|| (baseInfo[3] == ST_OBJ_SKILL2 && !canbeBreak)
					|| (baseInfo[3] == ST_OBJ_SKILL3 && !canbeBreak)
					|| (baseInfo[3] == ST_OBJ_SKILL4 && !canbeBreak)
					|| (baseInfo[3] == ST_OBJ_RISE)
					|| (baseInfo[3] == ST_OBJ_DRIVE)
					|| (baseInfo[3] == ST_OBJ_CHANGE)
					|| (baseInfo[3] == ST_OBJ_UP_HORSE)
					|| (baseInfo[3] == ST_OBJ_DOWN_HORSE)
					|| (baseInfo[3] == ST_OBJ_FUHUO)) {
				result = false;
			}
		} else {
			if (!(checkFlag(FL_VISIBLE) && checkFlag(FL_ACTIVE))
					|| checkFlag(FL_DEAD)
					|| (baseInfo[3] == ST_OBJ_DIE1)
					|| (baseInfo[3] == ST_OBJ_WIN)
					|| (baseInfo[3] == ST_OBJ_DIE2)
					|| (baseInfo[3] == ST_OBJ_STAND_HURT1)
					|| (baseInfo[3] == ST_OBJ_STAND_HURT2)
					|| (baseInfo[3] == ST_OBJ_ARI_HURT2)
					|| (baseInfo[3] == ST_OBJ_SKILL1)
					|| (baseInfo[3] == ST_OBJ_SKILL2)
					|| (baseInfo[3] == ST_OBJ_SKILL3)
					|| (baseInfo[3] == ST_OBJ_SKILL4)
					|| (baseInfo[3] == ST_OBJ_RISE)
					|| (baseInfo[3] == ST_OBJ_DRIVE)
					|| (baseInfo[3] == ST_OBJ_CHANGE)
					|| (baseInfo[3] == ST_OBJ_UP_HORSE)
					|| (baseInfo[3] == ST_OBJ_DOWN_HORSE)
					|| (baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK)
					|| (baseInfo[3] == ST_OBJ_FUHUO)
					|| wudiTime > 0) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Cannot be thrown while HP is -1, when hidden, inactive or dead, or in any state from
	 * ST_OBJ_RISE to ST_OBJ_DIE2 (22 to 34).
	 */
	@Override
	public boolean canBeChucked() {
		return !((property != null && property[2] == -1)
				|| !checkFlag(FL_VISIBLE)
				|| !checkFlag(FL_ACTIVE) || checkFlag(FL_DEAD)
				|| (baseInfo[3] >= ST_OBJ_RISE && baseInfo[3] <= ST_OBJ_DIE2));
	}

	/**
	 * Maps the order to a face (0 left, 1 right; vertical orders keep the face) and to one of
	 * eight directions: 0 left, 1 right, 2 up, 3 down, 4 up-left, 5 up-right, 6 down-left, 7
	 * down-right. Other orders keep the previous values.
	 */
	public void updataFaceAndForDir() {
		haveAthwart = false;
		switch (order) {
		case ORDER_MOVE_LEFT:
		case ORDER_MOVE_UP_LEFT:
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_RUN_LEFT:
		case ORDER_RUN_UP_LEFT:
		case ORDER_RUN_DOWN_LEFT:
			nextFace = 0;
			break;
		case ORDER_MOVE_RIGHT:
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_MOVE_DOWN_RIGHT:
		case ORDER_RUN_RIGHT:
		case ORDER_RUN_UP_RIGHT:
		case ORDER_RUN_DOWN_RIGHT:
			nextFace = 1;
			break;
		}
		switch (order) {
		case ORDER_MOVE_UP:
		case ORDER_RUN_UP:
			for_dir = 2;
			break;
		case ORDER_MOVE_DOWN:
		case ORDER_RUN_DOWN:
			for_dir = 3;
			break;
		case ORDER_MOVE_LEFT:
		case ORDER_RUN_LEFT:
			for_dir = 0;
			break;
		case ORDER_MOVE_RIGHT:
		case ORDER_RUN_RIGHT:
			for_dir = 1;
			break;
		case ORDER_MOVE_UP_LEFT:
		case ORDER_RUN_UP_LEFT:
			for_dir = 4;
			break;
		case ORDER_MOVE_UP_RIGHT:
		case ORDER_RUN_UP_RIGHT:
			for_dir = 5;
			break;
		case ORDER_MOVE_DOWN_LEFT:
		case ORDER_RUN_DOWN_LEFT:
			for_dir = 6;
			break;
		case ORDER_MOVE_DOWN_RIGHT:
		case ORDER_RUN_DOWN_RIGHT:
			for_dir = 7;
			break;
		}
		// haveAthwart marks a request for the exact reverse of the current direction baseInfo[15],
		// for example left (0) while moving right (1).
		if ((for_dir == 2 && baseInfo[15] == 3)) {
			haveAthwart = true;
		} else if ((for_dir == 3 && baseInfo[15] == 2)) {
			haveAthwart = true;
		} else if ((for_dir == 0 && baseInfo[15] == 1)) {
			haveAthwart = true;
		} else if ((for_dir == 1 && baseInfo[15] == 0)) {
			haveAthwart = true;
		} else if ((for_dir == 4 && baseInfo[15] == 7)) {
			haveAthwart = true;
		} else if ((for_dir == 7 && baseInfo[15] == 4)) {
			haveAthwart = true;
		} else if ((for_dir == 5 && baseInfo[15] == 6)) {
			haveAthwart = true;
		} else if ((for_dir == 6 && baseInfo[15] == 5)) {
			haveAthwart = true;
		}
	}

	/**
	 * Builds this frame's order. Outside ST_GAME the order is stand. While a run stand attack or a
	 * dodge is unfinished, the previous order is kept, and for the run attack the keys are cleared
	 * as well. Otherwise a held movement key gives a move order, and finished combo rows then
	 * override it by LEVEL.
	 */
	public void getActionType() {
		preOrder = order;
		if (CGame.gameState != CGame.ST_GAME) {
			order = ORDER_STAND;
			return;
		}
		if (baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK
				&& !isActionOver()) {
			Key.initKey();
			return;
		} else if (baseInfo[3] == XHero.ST_OBJ_DODGE
				&& !isActionOver())
			return;
		int oldorderIndex = 0;
		order = ORDER_STAND;
		int i = 0;
		// Movement keys are checked up, down, left, right; the first held key wins.
		if (Key.IsKeyHold(65))
			order = ORDER_MOVE_UP;
		else if (Key.IsKeyHold(4098))
			order = ORDER_MOVE_DOWN;
		else if (Key.IsKeyHold(260))
			order = ORDER_MOVE_LEFT;
		else if (Key.IsKeyHold(1032))
			order = ORDER_MOVE_RIGHT;
		// Any finished row beats plain movement, because movement leaves oldorderIndex at row 0,
		// whose LEVEL is -1. Among finished rows a higher LEVEL wins, and the losing row is reset.
		for (i = 0; i < ACTION_INFO.length; i++) {
			if (ACTION_INFO[i][INDEX] == -1) {
				if (order == ORDER_STAND) {
					order = ACTION_INFO[i][ORDER_ID];
					oldorderIndex = i;
					// A continuous row whose last key is still held stays complete, so its order
					// repeats next frame without a reset; other rows are reset after firing once.
					// With CGame.bOneKeyAttackOn off, continuous attack rows give stand, so only
					// row 5 produces ORDER_ATTACK.
					if (ACTION_INFO[i][IS_CONT] == 1
							&& Key
									.IsKeyHold(ACTION_ORDER[i][ACTION_ORDER[i].length - 1])) {
						if (!CGame.bOneKeyAttackOn
								&& ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {
							order = ORDER_STAND;
							initActionOreder(i);
						}
					} else {
						if (!CGame.bOneKeyAttackOn && ACTION_INFO[i][IS_CONT]==1 && ACTION_INFO[i][ORDER_ID]==18) {
							order = ORDER_STAND;
						}
						initActionOreder(i);
					}
				} else if (ACTION_INFO[i][LEVEL] > ACTION_INFO[oldorderIndex][LEVEL]) {
					initActionOreder(oldorderIndex);
					order = ACTION_INFO[i][ORDER_ID];
					oldorderIndex = i;
					if (ACTION_INFO[i][IS_CONT] == 1
							&& Key
									.IsKeyHold(ACTION_ORDER[i][ACTION_ORDER[i].length - 1])) {
						if (!CGame.bOneKeyAttackOn
								&& ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK) {
							order = ORDER_STAND;
							initActionOreder(i);
						}
					} else {
						if (!CGame.bOneKeyAttackOn
								&& ACTION_INFO[i][IS_CONT] == 1
								&& ACTION_INFO[i][ORDER_ID] == ORDER_ATTACK)
							order = ORDER_STAND;
						initActionOreder(i);
					}
				}
			} else if (ACTION_INFO[i][INDEX] >= 0) {
				// A waiting row resets after KEY_DELAY frames without progress, so row 7 waits 6
				// frames for the second tap.
				ACTION_INFO[i][TIME]++;
				if (ACTION_INFO[i][TIME] % ACTION_INFO[i][KEY_DELAY] == 0) {
					initActionOreder(i);
				}
			}
		}
	}

	/**
	 * Resets one row, or every row when type is -1, to step 0; rows at -2 stay disabled.
	 */
	public void initActionOreder(int type) {
		if (type == -1) {
			for (int i = 0; i < ACTION_INFO.length; i++) {
				if (ACTION_INFO[i][INDEX] != -2) {
					ACTION_INFO[i][INDEX] = 0;
					ACTION_INFO[i][TIME] = 0;
				}
			}
		} else {
			int i = type;
			if (ACTION_INFO[i][INDEX] != -2) {
				ACTION_INFO[i][INDEX] = 0;
				ACTION_INFO[i][TIME] = 0;
			}
		}
	}

	/**
	 * On a frame with a new press, each row waiting on a step advances if its next mask is held
	 * and resets otherwise, so an unrelated key cancels partial sequences. A row that reaches its
	 * end becomes -1: one press of mask 32 finishes row 1 and yields ORDER_SKILL1.
	 */
	public void updataActionOreder() {
		for (int i = 0; i < ACTION_INFO.length; i++) {
			int index = ACTION_INFO[i][INDEX];
			if (index >= 0) {
				if (Key.IsKeyHold(ACTION_ORDER[i][index])) {
					ACTION_INFO[i][INDEX]++;
					ACTION_INFO[i][TIME] = 0;
					if (ACTION_INFO[i][INDEX] >= ACTION_ORDER[i].length)
						ACTION_INFO[i][INDEX] = -1;
				} else {
					initActionOreder(i);
				}
			}
		}
	}

	/**
	 * Central state switch. It plays the run attack sound, may clear effects, zeroes logicRunTime,
	 * turns the hero unless it is dodging, validates skills and pays for them, sets wudiTime,
	 * rejects stand attacks without enough MP, and finally stores the state, picks the animation
	 * and recomputes speed.
	 */
	@Override
	public void setState(short state) {
		if (state == ST_OBJ_RUN_STAND_ATTACK) {
			CGame.sound.playSound(6, 1);
		}
		cutInState = state;
		cutOutState = baseInfo[3];
		int skillSlot = 4;
		if (XObject.needClsAllRes)
			XObject.clearAllEffects();
		preState = baseInfo[3];
		logicRunTime = 0;
		if (beforeDodgeDir == -1) {
			setFace();
			setDri();
		}
		// Leaving stand restarts the attack chain.
		switch (preState) {
		case ST_OBJ_STAND:
			attackId = 0;
			break;
		}
		// Cleared on every change and set again only for the skill states below, which paint and
		// hurtEnemyS read.
		curDoSkill = null;
		switch (state) {
		case ST_OBJ_MOVE:
			seleEnemyId = -1;
			break;
		case ST_OBJ_STAND_ATTACK1:
			attackNumber = 0;
			attackId = 0;
			seleEnemyId = -1;
			break;
		case ST_OBJ_STAND_ATTACK2:
			attackNumber = 0;
			attackId = 1;
			seleEnemyId = -1;
			break;
		case ST_OBJ_STAND_ATTACK3:
			attackNumber = 0;
			attackId = 2;
			seleEnemyId = -1;
			break;
		// 技能状态依次减一，得到技能槽下标
		case ST_OBJ_SKILL1:
			// Deliberate fall-through: SKILL1 passes four decrements and ends at slot 0, while
			// SKILL4 passes one and ends at slot 3.
			skillSlot--;
		case ST_OBJ_SKILL2:
			skillSlot--;
		case ST_OBJ_SKILL3:
			skillSlot--;
		case ST_OBJ_SKILL4: {
			skillSlot--;
			for_dir = getDirWithFace(baseInfo[16]);
			setDri();
			int needMp = skills[skillSlot].getMpNeed();
			int curSkill = getCurSkillIndex(skillSlot);
			// Each rejection calls setState(ST_OBJ_STAND) and returns, so the stand call completes
			// the change and nothing after this point runs for the skill.
			if (!skills[curSkill].hasLearn()
					|| curSkillID[skillSlot] == -1) {
				setState(ST_OBJ_STAND);
				return;
			}
			if (skills[curSkill].getCDTime() != 0
					&& curSkillID[skillSlot] != -1) {
				CGame.tips.addElement(new GameTips(13,
						"Skills stop for a while!", baseInfo[8],
						baseInfo[9]));
				setState(ST_OBJ_STAND);
				return;
			}
			// Rejected when MP would go negative: 30 MP with a cost of 40 fails, and 40 with 40
			// succeeds.
			if (property[4] - needMp < 0) {
				CGame.tips.addElement(new GameTips(9, -1,
						baseInfo[8], baseInfo[9]));
				setState(ST_OBJ_STAND);
				return;
			}
			addMP(-needMp);
			int SkillIndex = getCurSkillIndex(skillSlot);
			// The cooldown restarts at its maximum; the * 100 / 100 leaves the value unchanged.
			if (curSkillID[skillSlot] != -1)
				skills[SkillIndex].setCDTime(skills[SkillIndex]
						.getCDMaxTime()
						* 100 / 100);
			CGame.sound.playSound(8, 1);
			// Outside PK, canBeHurt now returns false for the next 40 frames.
			wudiTime = 40;
			break;
		}
		case ST_OBJ_WIN:
			wudiTime = 40;
			break;
		case ST_OBJ_STAND_HURT1:
		case ST_OBJ_ARI_HURT2:
			wudiTime = 40;
			break;
		case ST_OBJ_DIE1:
			wudiTime = 40;
			break;
		case ST_OBJ_DIE2:
			wudiTime = 40;
			break;
		}
		switch (state) {
		case ST_OBJ_STAND_ATTACK1:
		case ST_OBJ_STAND_ATTACK2:
		case ST_OBJ_STAND_ATTACK3:
			isShowSkill = false;
			// A stand attack needs at least PRO_OBJ_MPDELETE MP to begin; hurtEnemyS charges that
			// amount on each hit frame.
			if (property[4] < property[PRO_OBJ_MPDELETE]) {
				setState(ST_OBJ_STAND);
				CGame.tips.addElement(new GameTips(9, -1,
						baseInfo[8], baseInfo[9]));
				return;
			}
			break;
		case ST_OBJ_SKILL1: {
			skillIndex = 0;
			int curSkill = getCurSkillIndex(skillIndex);
			curDoSkill = skills[curSkill];
			showSkillName = true;
		}
			break;
		case ST_OBJ_SKILL2: {
			skillIndex = 1;
			int curSkill = getCurSkillIndex(skillIndex);
			curDoSkill = skills[curSkill];
			showSkillName = true;
		}
			break;
		case ST_OBJ_SKILL3: {
			skillIndex = 2;
			int curSkill = getCurSkillIndex(skillIndex);
			curDoSkill = skills[curSkill];
			showSkillName = true;
		}
			break;
		case ST_OBJ_SKILL4: {
			skillIndex = 3;
			int curSkill = getCurSkillIndex(skillIndex);
			curDoSkill = skills[curSkill];
			showSkillName = true;
		}
			break;
		}
		// State and animation must be set before the speed line, which reads the new action's
		// velocity: VX 6 with extra speed 2 gives property[1] = 4.
		baseInfo[3] = state;
		setAction();
		property[1] = (short) ((getActionVX() + property[PRO_EXTRA_SPEED]) / 2);
	}

	/**
	 * Selects the first on-screen enemy on the same line whose collision box meets the attack box,
	 * requiring canBeHurt for type 0 or canBeChucked for type 1. Returns true with seleEnemyId
	 * set, otherwise false with it at -1; any other type gives false.
	 */
	public boolean getCanHurtOneEnemy(int type) {
		boolean result = true;
		seleEnemyId = -1;
		switch (type) {
		case 0:
			for (int i = 0; i < CGame.pActorInScreen; i++) {
				if (CGame.objList[CGame.actorInScreen[i]] != null)
					if (isSameLine(CGame.objList[CGame.actorInScreen[i]]))
						if (CGame.objList[CGame.actorInScreen[i]].isEnemyTeam()) {
							if (CGame.objList[CGame.actorInScreen[i]]
									.canBeHurt())
								if (Tools.isRectIntersect(getAttackBox(),
										CGame.objList[CGame.actorInScreen[i]]
												.getCollisionBox())) {
									seleEnemyId = CGame.actorInScreen[i];
									return result;
								}
						}
			}
			break;
		case 1:
			for (int i = 0; i < CGame.pActorInScreen; i++) {
				if (CGame.objList[CGame.actorInScreen[i]] != null)
					if (isSameLine(CGame.objList[CGame.actorInScreen[i]]))
						if (CGame.objList[CGame.actorInScreen[i]].isEnemyTeam()) {
							if (CGame.objList[CGame.actorInScreen[i]]
									.canBeChucked())
								if (Tools.isRectIntersect(getAttackBox(),
										CGame.objList[CGame.actorInScreen[i]]
												.getCollisionBox())) {
									seleEnemyId = CGame.actorInScreen[i];
									return result;
								}
						}
			}
			break;
		}
		return false;
	}

	// 对敌人造成伤害
	public void hurtEnemyS() {
		// Deals damage on key attack frames only. Stand attacks first pay their MP or turn into a
		// stand jump attack. Each hurtable enemy on the same line inside the attack box is either
		// interrupted and damaged or resists. Afterwards mid-team objects are hit, the run attack
		// may end, and a hit, swing or alternative sound plays.
		boolean hasEnemyBeHurt = false;
		if (isKeyFrame() && isAttackFrame()) {
			if (baseInfo[3] == ST_OBJ_STAND_ATTACK1
					|| baseInfo[3] == ST_OBJ_STAND_ATTACK2
					|| baseInfo[3] == ST_OBJ_STAND_ATTACK3) {
				// Without enough MP the hit still goes on, but the state becomes
				// ST_OBJ_STAND_JUMP_ATTACK.
				if (property[4] < property[PRO_OBJ_MPDELETE]) {
					setState(ST_OBJ_STAND_JUMP_ATTACK);
					CGame.tips.addElement(new GameTips(9, -1,
							baseInfo[8], baseInfo[9]));
				} else {
					int needMp = property[PRO_OBJ_MPDELETE];
					addMP(-needMp);
				}
			}
			ishurt = false;
			for (int i = 0; i < CGame.pActorInScreen; i++) {
				XObject obj = CGame.objList[CGame.actorInScreen[i]];
				if (obj != null)
					if (isSameLine(obj)) {
						if (obj.isEnemyTeam() && obj.canBeHurt()) {
							if (Tools.isRectIntersect(getAttackBox(), obj
									.getCollisionBox())) {
								int AttackFrameHurtID = getAttackFrameHurtID();
								// 对方处于攻击状态时更难被打断
								boolean objAttacking = obj.baseInfo[3] == 4
										|| obj.baseInfo[3] == 5
										|| obj.baseInfo[3] == 6
										|| obj.baseInfo[3] == 7
										|| obj.baseInfo[3] == 8;
								// Passive 9 lowers the enemy's property[13] resistance by 3.
								int breakRate = CGame.curHero.passiveSkills[9] ? obj.property[13] - 3
										: obj.property[13];
								// The hit lands when the resist test fails, with the rate cut to a
								// third for attacking enemies (30 becomes 10). It always lands for
								// hurt id 2, for hurt ids of 10 and above, and on an enemy in its
								// state 29.
								if ((objAttacking ? !Tools.isHappened(
										breakRate / 3, 100) : !Tools
										.isHappened(breakRate, 100))
										|| AttackFrameHurtID == 2
										|| obj.baseInfo[3] == 29
										|| AttackFrameHurtID >= 10) {
									// 先朝向对方
									obj.for_dir = getLeftOrRight(
											obj.baseInfo[8], baseInfo[8]);
									boolean hasInterruptAttack = false;
									// Bosses and destructibles take damage but keep their state
									// here.
									if (!(obj instanceof XBOSS)
											&& !(obj instanceof XDestructible)) {
										hasEnemyBeHurt = true;
										if (objAttacking) {
											hasInterruptAttack = true;
											CartoonControlFactory
													.addACartoonControl(
															CGame.effectAniID,
															(short) 79,
															200, 120, 0, 0, 0,
															0, null, (byte) 1);
										}
										// In PK, hurt ids of 10 and above fold to id % 10, and id
										// 2 gives ST_OBJ_ARI_HURT4.
										if (CGame.isInPK) {
											if (AttackFrameHurtID >= 10)
												AttackFrameHurtID = AttackFrameHurtID % 10;
											if (AttackFrameHurtID == 2) {
												obj.setState(ST_OBJ_ARI_HURT4);
											} else {
												obj.setState((short) (AttackFrameHurtID + ST_OBJ_STAND_HURT1));
											}
										} else if (AttackFrameHurtID >= 10) {
											// Outside PK, a hurt id of 10 or more grabs an enemy
											// already in ST_OBJ_ARI_HURT2. Otherwise id 0 gives
											// ST_OBJ_GRASPED_HURT2 when Tools.isHappened(50)
											// passes, and every other case gives the matching
											// stand hurt state.
											if (obj.baseInfo[3] == ST_OBJ_ARI_HURT2)
												obj.setState(ST_OBJ_GRASPED);
											else {
												AttackFrameHurtID = AttackFrameHurtID % 10;
												obj.setState((short) (AttackFrameHurtID + XEnemy.ST_OBJ_STAND_HURT1));
											}
										} else if (AttackFrameHurtID == 0
												&& Tools.isHappened(50)) {
											obj.setState(ST_OBJ_GRASPED_HURT2);
										} else {
											obj.setState((short) (AttackFrameHurtID + XEnemy.ST_OBJ_STAND_HURT1));
										}
									}
									int reserve = CGame.animations[baseInfo[6]]
											.getAttackFrameReserve(
													baseInfo[7], asc[0]);
									// Damage before bonuses is attack plus Tools.getRandomInt(10)
									// percent of attack, for example 200 + 5 * 200 / 100 = 210.
									int randomAtt = Tools.getRandomInt(10)
											* property[6] / 100;
									int resultAtt = randomAtt + property[6];
									// Double chance is property[8], plus the pet's property[27]
									// while HP is at most half the maximum. Passive 16 forces a
									// double on an enemy whose isInSpecial1 is set.
									int doubleHappen = property[8];
									if (property[2] * 100 / property[3] <= 50
											&& carryPet != null)
										doubleHappen += carryPet.property[27];
									doubleHappendX = obj.baseInfo[8];
									doubleHappendY = obj.baseInfo[9];
									boolean isDoubleHappend = Tools
											.isHappened(doubleHappen);
									if (passiveSkills[16]
											&& obj instanceof XEnemy) {
										XEnemy e = (XEnemy) obj;
										if (e.isInSpecial1)
											isDoubleHappend = true;
									}
									// A double adds half, so 210 becomes 315, and isDouble and the
									// hit point are left for paint. A normal hit plays a random
									// spark at once (38 for the run attack and for skill 3).
									if (isDoubleHappend) {
										resultAtt += resultAtt / 2;
										isDouble = true;
										isNormal = false;
										if (obj instanceof XEnemy) {
											hasEnemyBeHurt = true;
											XEnemy enemy = (XEnemy) obj;
											enemy.isHurtDouble = true;
										}
									} else {
										isDouble = false;
										isNormal = true;
										int effRandom = Tools.getRandomInt(5)
												+ 33;
										if (baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK
												|| baseInfo[3] == ST_OBJ_SKILL3) {
											effRandom = 38;
										}
										CartoonControlFactory
												.addACartoonControl(
														CGame.effectAniID,
														(short) effRandom,
														doubleHappendX,
														doubleHappendY,
														(byte) 1);
										if (obj instanceof XEnemy) {
											hasEnemyBeHurt = true;
											XEnemy enemy = (XEnemy) obj;
											enemy.isHurtDouble = false;
										}
									}
									// Passive 8 adds 100 while HP is at most a fifth of the
									// maximum.
									if (passiveSkills[8]
											&& CGame.curHero.property[2] <= CGame.curHero.property[3] / 5)
										resultAtt += 100;
									// Combo multipliers by hit count: ×5 from 100, ×3 from 75, ×2
									// from 50, +1/2 from 30, +1/10 from 20 and +1/20 from 10; 315
									// at 30 hits becomes 472.
									int lian = hurtNumber / HURTBASETIME;
									if (lian >= 100)
										resultAtt *= 5;
									else if (lian >= 75)
										resultAtt *= 3;
									else if (lian >= 50)
										resultAtt *= 2;
									else if (lian >= 30)
										resultAtt += resultAtt / 2;
									else if (lian >= 20)
										resultAtt += resultAtt / 10;
									else if (lian >= 10)
										resultAtt += resultAtt / 20;
									// Skills add affected property 4 as a flat amount and affected
									// property 9 as a percent of attack.
									if (baseInfo[3] >= ST_OBJ_SKILL1
											&& baseInfo[3] <= ST_OBJ_SKILL4
											&& curDoSkill != null) {
										resultAtt += curDoSkill
												.getAffectProperty()[4];
										resultAtt += property[6]
												* curDoSkill
														.getAffectProperty()[9] / 100;
									}
									// Interrupting an attacking enemy adds a fifth, doubled again
									// with passive 13, and counts in PERSONAL_RECORD[3]. A hit
									// from behind adds another fifth, and hurt id 2 adds half.
									if (hasInterruptAttack) {
										resultAtt += resultAtt / 5;
										if (passiveSkills[13])
											resultAtt *= 2;
										CGame.curHero.PERSONAL_RECORD[3]++;
										Achievement.checkAchievement((byte) 3,
												CGame.curHero.PERSONAL_RECORD[3]);
									}
									if (backToTheEnemy(obj)) {
										resultAtt += resultAtt / 5;
									}
									if (AttackFrameHurtID == 2
											&& hasEnemyBeHurt)
										resultAtt += resultAtt / 2;
									// The total is passed as extra attack to the enemy's hurtBy.
									obj.hurtBy(this, resultAtt);
									if (reserve > 4)
										CGame.setSysShakeScreen(5, 400);
									ishurt = true;
									// Adds one hit and rounds down to a multiple of 50, which
									// restarts the combo timer (173 becomes 200); showHurtTime = 0
									// restarts the bar.
									hurtNumber += HURTBASETIME;
									hurtNumber = hurtNumber / HURTBASETIME
											* HURTBASETIME;
									showHurtTime = 0;
								} else {
									// 攻击失败状态
									boolean canRecovery = true;
									// A resisting XEnemy still counts as touched for the run
									// attack. It may counter with its own ST_OBJ_RUN_STAND_ATTACK
									// unless the hurt id is 2, it is in special state 3, or its y
									// differs from hurtHappendY.
									if (obj instanceof XEnemy) {
										hasEnemyBeHurt = true;
										XEnemy e = (XEnemy) obj;
										if (e.isInSpecial3
												|| e.baseInfo[9] != e.hurtHappendY)
											canRecovery = false;
									}
									if (canRecovery) {
										if (AttackFrameHurtID != 2)
											obj.setState(ST_OBJ_RUN_STAND_ATTACK);
									}
								}
								// Hurt id 2 stops at the first enemy in the box, whether that
								// enemy was hit or resisted.
								if (AttackFrameHurtID == 2)
									break;
							}
						}
					}
			}
			// Once anything has been touched, standAttacking stays true for the rest of the run
			// attack; a hit frame that finds it still false ends the run attack in stand.
			if (hasEnemyBeHurt && !standAttacking)
				standAttacking = true;
			hasEnemyBeHurt = standAttacking;
			if (baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK && !hasEnemyBeHurt) {
				standAttacking = false;
				setState(ST_OBJ_STAND);
			}
			hurtMidObject();
			// Plays a random hit sound from 3 upward on a hit, otherwise sound 1 when
			// Tools.isHappened(90) passes, else sound 0.
			if (ishurt) {
				CGame.sound.playSound(Tools.random(0, 2) + 3, 1);
				return;
			} else if (Tools.isHappened(90)) {
				CGame.sound.playSound(1, 1);
				return;
			}
			CGame.sound.playSound(0, 1);
		}
	}

	/**
	 * True when the hero stands behind the enemy's face. For faces 0, 4 and 6 the hero's x must be
	 * greater, for 1, 5 and 7 smaller, and for 2 and 3 the same test is made on y. An enemy facing
	 * 0 at x 100 with the hero at 120 gives true; any other face value gives false.
	 */
	private boolean backToTheEnemy(XObject enemy) {
		boolean result = true;
		short face = enemy.baseInfo[16];
		switch (face) {
		case 0:
		case 4:
		case 6:
			if (baseInfo[8] <= enemy.baseInfo[8])
				result = false;
			break;
		case 1:
		case 5:
		case 7:
			if (baseInfo[8] >= enemy.baseInfo[8])
				result = false;
			break;
		case 2:
			if (baseInfo[9] <= enemy.baseInfo[9])
				result = false;
			break;
		case 3:
			if (baseInfo[9] >= enemy.baseInfo[9])
				result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Damage is the hitting object's property[6] plus addAtt minus the hero's defence, e.g. 120 +
	 * 30 - 100 = 50; zero or less is replaced by Tools.getRandomInt(6). Returns false only when
	 * the hero is already dead.
	 */
	@Override
	public boolean hurtBy(XObject attacker, int addAtt) {
		boolean result = false;
		if (checkFlag(FL_DEAD))
			result = false;
		else {
			int demage = attacker.property[6] + addAtt - property[7];
			if (demage <= 0)
				demage = Tools.getRandomInt(6);
			// While system variable 44 is zero, a blow that would empty HP leaves 1 instead.
			if (CGame.systemVariates[44] == 0 && property[2] <= demage)
				property[2] = 1;
			else
				property[2] -= demage;
			totalHurt += demage;

			// 显示人物掉血效果
			if (CGame.isInPK && XPKObj.happend) {
				// In PK with XPKObj.happend set, each digit of the damage is shown as effect frame
				// 41 + digit, 15 pixels apart in screen space, and the flag is consumed; otherwise
				// a tip is queued.
				String strNum = String.valueOf(Math.abs(demage));
				int startIndex = 41;
				for (int i = 0; i < strNum.length(); i++) {
					CartoonControlFactory.addACartoonControl(CGame.effectAniID,
							(short) (strNum.charAt(i) + startIndex - '0'),
							(baseInfo[8] + i * 15 - CGame.cameraTX),
							(baseInfo[9] - 52 - CGame.cameraTY),
							0, 0, 0, 0, null, (byte) 1);
				}
				XPKObj.happend = false;
			} else {
				CGame.tips.addElement(new GameTips(13, demage,
						baseInfo[8] - 20, baseInfo[9]));
			}
			// Dying sets ST_OBJ_DIE1 and flag 16384.
			if (property[2] <= 0) {
				if (CGame.isInPK) {
					// A death in PK first closes the slow and black modes and clears effects 9,
					// 8 and 16, before the die state starts.
					XObject.needClsAllRes = false;
					XObject.SLOW_OPEN = false;
					XObject.BLACK_OPEN = false;
					XObject.clearEffect(9);
					XObject.clearEffect(8);
					XObject.clearEffect(16);
				}
				setState(ST_OBJ_DIE1);
				setFlag(16384);
			}
			// Being hit releases any grabbed enemy back to its stand state.
			if (seleEnemyId != -1) {
				CGame.objList[seleEnemyId].setState(XEnemy.ST_OBJ_STAND);
				seleEnemyId = -1;
			}
			CGame.isHurt = true;
			result = true;
		}
		return result;
	}

	/**
	 * Direct HP loss without defence, tips or effects; the hero still dies at 0 or below.
	 */
	public void hurt(int attack) {
		if (!checkFlag(FL_DEAD)) {
			property[2] -= attack;
			if (property[2] <= 0) {
				setState(ST_OBJ_DIE1);
				setFlag(16384);
			}
		}
	}

	/**
	 * Hits every mid-team object except pets that is hurtable, on the same line and inside the
	 * attack box, with (reserve - 1) * 20 extra attack, and marks the frame as a hit.
	 */
	private void hurtMidObject() {
		for (int i = 0; i < CGame.pActorMidTeam; i++) {
			XObject obj = CGame.objList[CGame.actorMidTeam[i]];
			if (obj != null) {
				if (obj instanceof CPet)
					continue;
				if (isSameLine(obj)) {
					if (obj.canBeHurt())
						if (Tools.isRectIntersect(getAttackBox(), obj
								.getCollisionBox())) {
							int reserve = CGame.animations[baseInfo[6]]
									.getAttackFrameReserve(baseInfo[7], asc[0]);
							obj.hurtBy(this, (reserve - 1) * 20);
							int effRandom = Tools.getRandomInt(5) + 33;
							if (baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK
									|| baseInfo[3] == ST_OBJ_SKILL3) {
								effRandom = 38;
							}
							CartoonControlFactory.addACartoonControl(
									CGame.effectAniID, (short) effRandom,
									obj.baseInfo[8], obj.baseInfo[9], (byte) 1);
							ishurt = true;
						}
				}
			}
		}
	}

	public boolean isAttacking() {
		return baseInfo[3] == ST_OBJ_STAND_ATTACK1
				|| baseInfo[3] == ST_OBJ_STAND_ATTACK1
				|| baseInfo[3] == ST_OBJ_STAND_ATTACK2
				|| baseInfo[3] == ST_OBJ_STAND_ATTACK3
				|| baseInfo[3] == ST_OBJ_STAND_JUMP_ATTACK
				|| baseInfo[3] == ST_OBJ_RUN_STAND_ATTACK
				|| baseInfo[3] == ST_OBJ_RUN_JUMP_ATTACK
				|| baseInfo[3] == ST_OBJ_SKILL1
				|| baseInfo[3] == ST_OBJ_SKILL2
				|| baseInfo[3] == ST_OBJ_SKILL3
				|| baseInfo[3] == ST_OBJ_SKILL4
				|| baseInfo[3] == ST_OBJ_GRASP_ATTACK1
				|| baseInfo[3] == ST_OBJ_GRASP_ATTACK2
				|| baseInfo[3] == ST_OBJ_GRASP_ATTACK3;
	}

	public void setSpeed(short speed) {
		property[1] = speed;
	}

	/**
	 * Levels up once. It plays effect 62 in cartoon slot 0, drops curExp to 0 so experience beyond
	 * curNeedExp is lost, raises property[11] (which keeps effect 74 shown in paint), and refills
	 * HP and MP through updatePro(TYPE_LEVEL_UP), which also sets the next curNeedExp.
	 */
	public void LevelUp() {
		CartoonControlFactory.produceACartoonControl((byte) 0,
				CGame.effectAniID, (short) 62, 200, 120, null, (byte) 1);
		levelUpRunTime = 0;
		curExp = 0;
		property[0]++;
		property[11]++;
		CGame.showExp = 0;
		updatePro(TYPE_LEVEL_UP);
		isLevelUp = true;
		Achievement.checkAchievement((byte) 2, property[0]);
	}

	/**
	 * Linear search comparing parsed keys; returns null when no key matches.
	 */
	public CGoods getOneEquip(int key) {
		Enumeration e = hsEquipList.keys();
		while (e.hasMoreElements()) {
			String keyStr = (String) e.nextElement();
			if (Integer.parseInt(keyStr) == key) {
				return (CGoods) hsEquipList.get(keyStr);
			}
		}
		return null;
	}

	/**
	 * Adds the pet if fewer than six are held; a null pet or a full list gives false.
	 */
	public boolean addAPet(CPet pet) {
		boolean result = false;
		if (pet != null) {
			if (hsPetList.size() < 6) {
				pet.key = addPetIndex + 7;
				hsPetList
						.put(String.valueOf(new StringBuffer().append(pet.key)),
								pet);
				addPetIndex++;
				result = true;
			} else
				result = false;
		}
		return result;
	}

	/**
	 * Detaches the carried pet and marks it hidden, inactive and dead; it stays in hsPetList.
	 */
	public void disbandPet() {
		if (carryPet != null) {
			carryPet.isCarryOn = false;
			carryPet.clearFlag(FL_VISIBLE);
			carryPet.clearFlag(FL_ACTIVE);
			carryPet.setFlag(FL_DEAD);
			carryPet = null;
		}
	}

	/**
	 * Re-registers the carried pet in CGame.objList if its slot is out of range or holds another
	 * object; with no free slot it returns and leaves the pet as it was. Otherwise the pet is
	 * revived, shown, set moving and placed at the hero's x and y - 10.
	 */
	public void checkPet() {
		if (carryPet != null) {
			if (carryPet.baseInfo[1] >= CGame.objList.length
					|| CGame.objList[carryPet.baseInfo[1]] != carryPet) {
				int actorID = CGame.getExtendActorID();
				if (actorID == -1)
					return;
				CGame.objList[actorID] = carryPet;
				carryPet.baseInfo[1] = (short) actorID;
			}
			carryPet.clearFlag(FL_DEAD);
			carryPet.isCarryOn = true;
			carryPet.setFlag(FL_VISIBLE);
			carryPet.setFlag(FL_ACTIVE);
			carryPet.setState(ST_OBJ_MOVE);
			carryPet.setXY(baseInfo[8], (short) (baseInfo[9] - 10));
		}
	}

	/**
	 * Carries the pet unless it is null or already carried; any previously carried pet is
	 * disbanded first.
	 */
	public boolean carryAPet(CPet pet) {
		boolean result;
		if (pet != null) {
			if (!pet.isCarryOn) {
				if (carryPet != null)
					disbandPet();
				carryPet = pet;
				checkPet();
				result = true;
			} else
				result = false;
		} else
			result = false;
		return result;
	}

	/**
	 * Only a pet that is not being carried can be dropped; it is removed from hsPetList and
	 * flagged dead.
	 */
	public boolean dropAPet(CPet pet) {
		boolean result = false;
		if (pet.isCarryOn == false) {
			hsPetList.remove(String.valueOf(new StringBuffer().append(pet.key)));
			pet.isCarryOn = false;
			pet.setFlag(FL_DEAD);
			result = true;
		} else
			result = false;
		return result;
	}

	@Override
	public void addHP(int addedHP) {
		property[2] += addedHP;
		CGame.tips.addElement(new GameTips(0, addedHP,
				baseInfo[8], baseInfo[9]));
		adjustHPMP();
	}

	/**
	 * Adds MP, queues a tip if asked, then calls adjustHPMP.
	 */
	public void addMP(int deltaMp, boolean giveATip) {
		property[4] += deltaMp;
		if (giveATip)
			CGame.tips.addElement(new GameTips(1, deltaMp,
					baseInfo[8], baseInfo[9]));
		adjustHPMP();
	}

	/**
	 * Ignored while CGame.isGuessLevel is set. At most one level per call: needing 100 with 90
	 * held and gaining 250 gives one level-up and curExp 0.
	 */
	public void addEXP(int deltaExp) {
		if (!CGame.isGuessLevel) {
			curExp += deltaExp;
			if (deltaExp > 0)
				CGame.tips.addElement(new GameTips(2, deltaExp,
						baseInfo[8], baseInfo[9]));
			if (curExp >= curNeedExp)
				if (property[0] + 1 < MAX_LV)
					LevelUp();
		}
	}

	/**
	 * money is an int, and property[10] is its copy capped at 32767. If property[10] was raised
	 * above money elsewhere, money first catches up. A total of 40000 shows as 32767. Spending
	 * adds to PERSONAL_RECORD[5].
	 */
	@Override
	public void addMoney(int deltaMoney) {
		if (money < property[10])
			money = property[10];
		money += deltaMoney;
		if (money < 32767)
			property[10] = (short) money;
		else
			property[10] = 32767;
		if (deltaMoney > 0)
			CGame.tips.addElement(new GameTips(3, deltaMoney,
					baseInfo[8], baseInfo[9]));
		Achievement.checkAchievement((byte) 4, money);
		if (deltaMoney < 0) {
			CGame.curHero.PERSONAL_RECORD[5] -= deltaMoney;
			Achievement.checkAchievement((byte) 5,
					CGame.curHero.PERSONAL_RECORD[5]);
		}
	}

	/**
	 * Each copy gets a distinct key: goods.property[3] rises by the largest getKey() among held
	 * goods of the same data id, plus 100, before it is stored under getKey(). Always returns
	 * true.
	 */
	public boolean addAEquip(CGoods goods, boolean giveATip) {
		int curMax = 0;
		Enumeration e = hsEquipList.elements();
		while (e.hasMoreElements()) {
			CGoods g = (CGoods) (e.nextElement());
			if (g.getDataID() == goods.getDataID()) {
				if (g.getKey() > curMax)
					curMax = g.getKey();
			}
		}
		goods.property[3] += curMax + 100;
		goods.property[2] = 1;
		hsEquipList.put(String.valueOf(goods.getKey()), goods);
		if (giveATip) {
			CGame.tips.addElement(new GameTips(5, goods.getName(),
					baseInfo[8], baseInfo[9]));
		}
		return true;
	}

	/**
	 * For items (type not 0), returns the stack count of the first entry with the same id; for
	 * equipment, counts the entries with the same data id.
	 */
	public short getWeaponCount(CGoods goods) {
		short count = 0;
		Enumeration e;
		if (goods.getType() != 0) {
			e = hsItemList.elements();
			while (e.hasMoreElements()) {
				CGoods g = (CGoods) (e.nextElement());
				if (g.getDataID() == goods.getDataID()) {
					count = g.property[2];
					break;
				}
			}
		} else {
			e = hsEquipList.elements();
			while (e.hasMoreElements()) {
				CGoods g = (CGoods) (e.nextElement());
				if (g.getDataID() == goods.getDataID()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Lowers the count of the equipment under key and removes it at 0 or below. Fails for negative
	 * keys, unknown keys and worn equipment (property[6] == 1).
	 */
	public boolean dropAEquip(int key, int count) {
		boolean result = false;
		CGoods equip = null;
		if (key >= 0) {
			equip = (CGoods) (hsEquipList.get(String.valueOf(key)));
			if (equip == null || equip.property[6] == 1)
				result = false;
			else {
				int num = equip.property[2] - count;
				if (num > 0)
					equip.property[2] = (short) num;
				else
					hsEquipList.remove(String.valueOf(key));
				result = true;
			}
		} else
			result = false;
		return result;
	}

	public boolean dropAEquip(CGoods equip, int count) {
		boolean result = false;
		if (equip == null)
			result = false;
		else
			result = dropAEquip(equip.getKey(), count);
		return result;
	}

	/**
	 * key must be in hsEquipList and its detail type must be 0 to 4, since both are used
	 * unchecked. Returns HAS_PUT_ON if the piece is already worn and NO_LEVEL if property[0] is
	 * below getInfo(2). Otherwise the piece is worn in the slot for its type, after whatever was
	 * there is taken off.
	 */
	public int putOnEquip(int key) {
		CGoods equip = null;
		int result = NO_LEVEL;
		equip = (CGoods) (hsEquipList.get(String.valueOf(key)));
		if (equip.property[6] == 1)
			result = HAS_PUT_ON;
		else if (property[0] >= equip.getInfo(2)) {
			int proIndex = -1;
			switch (equip.getDetailType()) {
			// 武器
			case 0:
				proIndex = PRO_INDEX_WEAPON;
				break;
			// 盔甲
			case 1:
				proIndex = PRO_INDEX_LORICAE;
				break;
			// 鞋子
			case 2:
				proIndex = PRO_INDEX_SHOES;
				break;
			// 戒指
			case 3:
				proIndex = PRO_INDEX_RING;
				break;
			// 玉佩
			case 4:
				proIndex = PRO_INDEX_JADE;
				break;
			}
			if (property[proIndex] != -1) {
				putOffEquip(property[proIndex]);
			}
			// Meridians are added before passives are rebuilt, and GameDoUI.passiveUseForNoGood
			// gets a copy of the result.
			short[] curGoodMeridians = CGoods.breakMeridans(CGoods
					.getMeridiansInfo(equip));
			for (int index = 0; index < curGoodMeridians.length; index++) {
				meridians[index] += curGoodMeridians[index];
			}
			if (!openAllMeridian)
				passiveSkills = getPassiveSkills(meridians);
			GameDoUI.passiveUseForNoGood = new boolean[passiveSkills.length];
			for (int index = passiveSkills.length - 1; index >= 0; index--) {
				GameDoUI.passiveUseForNoGood[index] = passiveSkills[index];
			}
			property[proIndex] = (short) key;
			// The level slot sits five places after the equipment slot.
			property[proIndex + 5] = equip.property[4];
			updatePro(XHero.TYPE_EQUIP);
			equip.property[6] = 1;
			result = PUT_ON_SUCC;
		}
		return result;
	}

	public int putOnEquip(CGoods equip) {
		return putOnEquip(equip.getKey());
	}

	/**
	 * Reverse of putOnEquip: subtracts the piece's meridians, rebuilds passives, empties its slot
	 * and level, recomputes stats and clears property[6]. key must name a worn piece in
	 * hsEquipList, because its meridians are subtracted without a check.
	 */
	public boolean putOffEquip(int key) {
		CGoods equip = null;
		// 卸下装备前释放经络
		equip = (CGoods) (hsEquipList.get(String.valueOf(key)));
		short[] curGoodMeridians = CGoods.breakMeridans(CGoods
				.getMeridiansInfo(equip));
		for (int i = 0; i < curGoodMeridians.length; i++) {
			meridians[i] -= curGoodMeridians[i];
		}
		if (!openAllMeridian)
			passiveSkills = getPassiveSkills(meridians);
		GameDoUI.passiveUseForNoGood = new boolean[passiveSkills.length];
		for (int i = passiveSkills.length - 1; i >= 0; i--) {
			GameDoUI.passiveUseForNoGood[i] = passiveSkills[i];
		}
		int proIndex = -1;
		switch (equip.getDetailType()) {
		// 武器
		case 0:
			proIndex = PRO_INDEX_WEAPON;
			break;
		// 盔甲
		case 1:
			proIndex = PRO_INDEX_LORICAE;
			break;
		// 鞋子
		case 2:
			proIndex = PRO_INDEX_SHOES;
			break;
		// 戒指
		case 3:
			proIndex = PRO_INDEX_RING;
			break;
		// 玉佩
		case 4:
			proIndex = PRO_INDEX_JADE;
			break;
		}
		property[proIndex] = -1;
		property[proIndex + 5] = 0;
		updatePro(XHero.TYPE_EQUIP);
		equip.property[6] = 0;
		return true;
	}

	public boolean putOffEquip(CGoods equip) {
		return putOffEquip(equip.getKey());
	}

	/**
	 * A pet item (property[0] is 1 and detail type is 3) becomes a new pet on CGame.heros[0], and
	 * the result is false when the pet list is full. Detail type 2 goods never stack and get a
	 * free key; other goods join a matching stack or start one.
	 */
	public boolean addAItem(CGoods goods, boolean giveATip) {
		boolean result = true;
		if (goods.property[0] == 1 && goods.getDetailType() == 3) {
			CPet pet = CPet.createPet(-1);
			result = CGame.heros[0].addAPet(pet);
		} else {
			if (goods.getDetailType() != 2) {
				Enumeration e = hsItemList.keys();
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					CGoods g = (CGoods) (hsItemList.get(key));
					if (CGoods.isTheSame(g, goods)) {
						g.property[2]++;
						if (giveATip)
							CGame.tips.addElement(new GameTips(4,
									goods.getName(), baseInfo[8],
									baseInfo[9]));
						return result;
					}
				}
				goods.property[2]++;
				hsItemList.put(String.valueOf(goods.getKey()), goods);
				if (giveATip)
					CGame.tips.addElement(new GameTips(4, goods
							.getName(), baseInfo[8], baseInfo[9]));
			} else {
				// Because of the pre-increment, the key search starts at property[3] + 101 and
				// stops at the first free key.
				short key = (short) (goods.property[3] + 100);
				while (hsItemList.get(String.valueOf(++key)) != null) {
				}
				goods.property[3] = key;
				goods.property[2] = 1;
				hsItemList.put(String.valueOf(goods.getKey()), goods);
				if (giveATip)
					CGame.tips.addElement(new GameTips(4, goods
							.getName(), baseInfo[8], baseInfo[9]));
			}
		}
		return result;
	}

	/**
	 * Goods of types 2 and 3 are added one new goods at a time through addAItem; other goods stack
	 * all num at once. Always returns true.
	 */
	public boolean addItem(CGoods goods, int num, boolean script) {
		if (goods.getDetailType() == 3 || goods.getDetailType() == 2) {
			for (int i = 0; i < num; i++) {
				CGoods newGoods = CGoods.createGoods(CGoods.TYPE_ITEM,
						goods.property[1]);
				// 宠物口诀特殊处理
				if (script && newGoods.getDataID() == 46) {
					// A scripted grant of item 46 while six pets are already held shows a tip and
					// gives ten of item 47 instead.
					if (hsPetList.size() >= 6) {
						CGame.isShowTip = true;
						CGame.tipToShow = "由于你的宠物栏已满,送你10个宠物口粮!";
						CGoods petRice = CGoods.createGoods(CGoods.TYPE_ITEM,
								(short) 47);
						this.addItem(petRice, 10, false);
					} else
						this.addAItem(newGoods, false);
				} else
					this.addAItem(newGoods, false);
			}
		} else {
			Enumeration e = hsItemList.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				CGoods g = (CGoods) (hsItemList.get(key));
				if (CGoods.isTheSame(g, goods)) {
					g.property[2] += num;
					return true;
				}
			}
			goods.property[2] += num;
			hsItemList.put(String.valueOf(goods.getKey()), goods);
		}
		return true;
	}

	/**
	 * Applies every non-zero affected slot of the item, then uses one from the stack and removes
	 * the entry at zero. Returns USE_NO_ITEM when the key is missing or the stack is empty.
	 */
	public byte useItem(int key) {
		int result = USE_NO_ITEM;
		CGoods item = (CGoods) hsItemList.get(String.valueOf(key));
		if (item != null && item.property[2] > 0) {
			short[] data = item.getAffectedPro();
			for (int index = 0; index < data.length; index++) {
				if (data[index] != 0) {
					switch (index) {
					// 加HP
					case 0:
						// HP lives in affected slot 0 and MP in slot 2. When the pool is full the
						// call returns without using up the item, unless an earlier slot has
						// already been applied; then the full pool is passed over and the item is
						// used up. Every other slot adds permanently to propertyChangeByItem.
						if (property[2] == property[3])
							return USE_HP_ENOUGHT;
						else {
							addHP(data[index]);
							if (carryPet != null)
								carryPet.addHP(data[index]);
						}
						break;
					// 加MP
					case 2:
						if (property[4] == property[5]) {
							if (data[0] == 0 && data[1] == 0)
								return USE_MP_ENOUGHT;
						} else {
							addMP(data[index], true);
							if (carryPet != null)
								carryPet.addMP(data[index]);
						}
						break;
					default:
						// updatePro runs once for each bonus slot, so every new bonus takes effect
						// at once.
						propertyChangeByItem[index] += data[index];
						updatePro(XHero.TYPE_USE_ITEM);
						break;
					}
				}
			}
			adjustHPMP();
			if (carryPet != null)
				carryPet.adjustHPMP();
			item.property[2]--;
			if (item.property[2] <= 0)
				hsItemList.remove(String.valueOf(key));
			result = USE_SUCC;
		}
		return (byte) result;
	}

	public byte useItem(CGoods item) {
		return useItem(item.getKey());
	}

	/**
	 * Refused in PK, with a tip. Otherwise the first held item from HPID or MPID is used, trying
	 * ids in array order, and the result is true; it is false when none is held.
	 */
	public boolean usePill(byte type) {
		boolean result = false;
		if (CGame.isInPK) {
			CGame.tips.addElement(new GameTips(13,
					"Can't use pills now!", CGame.curHero.baseInfo[8],
					CGame.curHero.baseInfo[9]));
			return result;
		}
		switch (type) {
		case PILL_RED:
			for (short i = 0; i < HPID.length; i++) {
				CGoods pills = CGoods.createGoods(CGoods.TYPE_ITEM, HPID[i]);
				Enumeration e = hsItemList.elements();
				while (e.hasMoreElements()) {
					CGoods g = (CGoods) (e.nextElement());
					if (g.getDataID() == pills.getDataID()) {
						useItem(g);
						result = true;
						return result;
					}
				}
			}
			break;
		case PILL_BLUE:
			for (short i = 0; i < MPID.length; i++) {
				CGoods pills = CGoods.createGoods(CGoods.TYPE_ITEM, MPID[i]);
				Enumeration e = hsItemList.elements();
				while (e.hasMoreElements()) {
					CGoods g = (CGoods) (e.nextElement());
					if (g.getDataID() == pills.getDataID()) {
						useItem(g);
						result = true;
						return result;
					}
				}
			}
			break;
		}
		return result;
	}

	/**
	 * Lowers the stack by count and removes it at zero or below; the count is written even when it
	 * becomes negative.
	 */
	public boolean dropItem(int key, int count) {
		boolean result = false;
		CGoods item = null;
		if ((item = (CGoods) hsItemList.get(String.valueOf(key))) == null) {
			// Only the low 12 bits of the key are printed.
			System.out.println("丢弃的物品不存在，id =  " + (key & 0x0fff));
			result = false;
		} else {
			int num = item.property[2] - count;
			if (num > 0)
				item.property[2] = (short) num;
			else {
				item.property[2] = (short) num;
				hsItemList.remove(String.valueOf(key));
			}
			result = true;
		}
		return result;
	}

	public boolean dropItem(CGoods item, int count) {
		return dropItem(item.getKey(), count);
	}

	public static XHero getSavedInfo(XHero savedHero) {
		return savedHero;
	}

	/**
	 * paint calls this on each draw, so play time and record 0 grow by CGame.curCycleTimer each
	 * time.
	 */
	public void fixPlayTime(int addTimer) {
		play_timer += addTimer;
		CGame.curHero.PERSONAL_RECORD[0] += addTimer;
		Achievement.checkAchievement((byte) 0,
				CGame.curHero.PERSONAL_RECORD[0]);
	}

	/**
	 * Entering the big map shows the hero with animation 68 when animationInBigMap is 2, else 75,
	 * and sets the camera to the hero's x - 200, y - 120. Entering a level map restores animation
	 * 0, re-attaches the pet when system variable 6 is not -1, and takes the spawn point from
	 * CGame.herosBaseInfo[0].
	 */
	public void intoNewLevMap(boolean isBigMap) {
		if (isBigMap) {
			bInBigMap = true;
			setFlag(FL_VISIBLE);
			setFlag(FL_ACTIVE);
			baseInfo[6] = (animationInBigMap == 2) ? (short) 68 : (short) 75;
			setState(ST_OBJ_STAND);
			setAction();
			baseInfo[7] = 0;
			CGame.setCameraFollowBy(this, 15);
			CGame.setCameraXY(baseInfo[8] - 200, baseInfo[9] - 120);
		} else {
			bInBigMap = false;
			if (CGame.systemVariates[6] != -1)
				checkPet();
			baseInfo[6] = 0;
			setState(ST_OBJ_STAND);
			pointerFirstBornX = CGame.herosBaseInfo[0][8];
			pointerFirstBornY = CGame.herosBaseInfo[0][9];
		}
	}

	/**
	 * Big-map movement at a fixed speed of 4, using the same key pipeline. Only the four move
	 * orders set direction and action; any other non-stand order keeps the last direction and
	 * still takes a step.
	 */
	public void actionInBigMap() {
		property[1] = 4;
		if (Key.IsAnyKeyPressed())
			updataActionOreder();
		getActionType();
		switch (order) {
		case ORDER_STAND:
			return;
		case ORDER_MOVE_UP:
			baseInfo[7] = BIGMAP_ACTION_ID_MAP[0];
			for_dir = 2;
			break;
		case ORDER_MOVE_DOWN:
			baseInfo[7] = BIGMAP_ACTION_ID_MAP[1];
			for_dir = 3;
			break;
		case ORDER_MOVE_LEFT:
			baseInfo[7] = BIGMAP_ACTION_ID_MAP[2];
			for_dir = 0;
			nextFace = getFaceWithDir(for_dir);
			setFace();
			break;
		case ORDER_MOVE_RIGHT:
			baseInfo[7] = BIGMAP_ACTION_ID_MAP[2];
			for_dir = 1;
			nextFace = getFaceWithDir(for_dir);
			setFace();
			break;
		default:
			break;
		}
		if (baseInfo[15] != for_dir)
			setDri();
		moveAStepTowards(baseInfo[15], property[1], property[1]);
	}

	public void paintInBigMap(Graphics g, int x, int y) {
		super.paint(g, x, y);
	}

	/**
	 * Each passive needs minimum counts on certain meridians: passive 0 needs meridian 7 at 2 or
	 * more, and passive 7 needs every meridian at 1 or more. Meridians {1,0,0,0,0,0,0,1} enable
	 * passive 1 only.
	 */
	public boolean[] getPassiveSkills(short[] curmeridians) {
		boolean[] passiveRes = new boolean[18];
		for (int c = 0; c < passiveRes.length; c++) {
			passiveRes[c] = false;
			if (c == 0 && curmeridians[7] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 1 && curmeridians[7] >= 1 && curmeridians[0] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 2 && curmeridians[6] >= 3) {
				passiveRes[c] = true;
			}
			if (c == 3 && curmeridians[6] >= 5) {
				passiveRes[c] = true;
			}
			if (c == 4 && curmeridians[3] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 5 && curmeridians[5] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 6 && curmeridians[5] >= 4 && curmeridians[3] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 8 && curmeridians[7] >= 2 && curmeridians[5] >= 2
					&& curmeridians[4] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 9 && curmeridians[0] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 10 && curmeridians[0] >= 5 && curmeridians[1] >= 2) {
				passiveRes[c] = true;
			}
			if (c == 11 && curmeridians[0] >= 3 && curmeridians[6] >= 2
					&& curmeridians[4] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 12 && curmeridians[4] >= 4 && curmeridians[2] >= 3) {
				passiveRes[c] = true;
			}
			if (c == 13 && curmeridians[2] >= 1 && curmeridians[1] >= 1
					&& curmeridians[3] >= 2 && curmeridians[7] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 14 && curmeridians[2] >= 3 && curmeridians[5] >= 3) {
				passiveRes[c] = true;
			}
			if (c == 15 && curmeridians[6] >= 2 && curmeridians[2] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 16 && curmeridians[6] >= 1 && curmeridians[5] >= 1
					&& curmeridians[3] >= 1 && curmeridians[1] >= 1
					&& curmeridians[4] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 7 && curmeridians[0] >= 1 && curmeridians[6] >= 1
					&& curmeridians[5] >= 1 && curmeridians[3] >= 1
					&& curmeridians[7] >= 1 && curmeridians[4] >= 1
					&& curmeridians[1] >= 1 && curmeridians[2] >= 1) {
				passiveRes[c] = true;
			}
			if (c == 17 && curmeridians[1] >= 4 && curmeridians[2] >= 3
					&& curmeridians[7] >= 2 && curmeridians[4] >= 2) {
				passiveRes[c] = true;
			}
		}
		return passiveRes;
	}

	/**
	 * Maps a slot to the index in skills[] of its animation id. An empty slot (-1) matches nothing
	 * and gives 0, which is why callers also test curSkillID.
	 */
	public int getCurSkillIndex(int index) {
		int curSkill = 0;
		for (int j = 0; j < XHero.SKILLANI_ID.length; j++) {
			if (XHero.SKILLANI_ID[j] == XHero.curSkillID[index]) {
				curSkill = j;
				break;
			}
		}
		return curSkill;
	}

	/**
	 * With the chance Data.SKILL_INFO[id][10], returns the first entry of the current skill's
	 * SKILL_AFFECTED_STATE row, else -1; it is also -1 when no skill is running.
	 */
	public int getCurSkillAff() {
		int index = -1;
		if (curDoSkill != null
				&& Tools.isHappened(Data.SKILL_INFO[curDoSkill.getSkillID()][10]))
			index = Data.SKILL_AFFECTED_STATE[curDoSkill.getSkillID()][0];
		return index;
	}

	/**
	 * Resets the per-battle counters; hurtNumber itself is left alone.
	 */
	public void clearBattleData() {
		batterTime = 0;
		totalHurt = 0;
		levelLXNumber = 0;
		showHurtTime = HURTBASETIME - 1;
		batterTime = 0;
	}

	/**
	 * Position of aniID in SKILLANI_ID, or -1 when it is absent.
	 */
	public byte getSkillIndex(short aniID) {
		for (byte i = 0; i < SKILLANI_ID.length; i++) {
			if (SKILLANI_ID[i] == aniID) {
				return i;
			}
		}
		return -1;
	}
}
