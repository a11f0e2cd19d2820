/*
 * Runs one enemy actor, from its level data to its death. initProperty must run first: it builds
 * the property array from baseInfo, scales the stats through updatePro and then starts either a
 * scripted path or the initial state. After that, action runs once per frame. It follows the path
 * while one is active, yields to a script, or else lets getActionType choose an order from the
 * hero's position. The handler for the current state (baseInfo[3]) then turns that order into a
 * state change through setState. Damage comes in through hurtBy and addHP and goes out through
 * hurtHero, hurtOtherbody and hurtObjS, while doDie grants experience, drops loot and deactivates
 * the object.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * Shares two pieces of state between its handlers: order, written by getActionType and read by the
 * state handlers, and logicRunTime, which setState zeroes and which doSit, doStand, doRest and
 * doGrasped use as a frame timer.
 */
public class XEnemy extends XObject {
    
    //<editor-fold defaultstate="collapsed" desc="程序index properties宇义">
    public static final int ORDER_STAND = 0;
    //%%走%%
    public static final int ORDER_MOVE_UP = 1;
    public static final int ORDER_MOVE_DOWN = 2;
    public static final int ORDER_MOVE_LEFT = 3;
    public static final int ORDER_MOVE_RIGHT = 4;
    public static final int ORDER_MOVE_UP_LEFT = 5;
    public static final int ORDER_MOVE_UP_RIGHT = 6;
    public static final int ORDER_MOVE_DOWN_LEFT = 7;
    public static final int ORDER_MOVE_DOWN_RIGHT = 8;
    //%%跑%%
    public static final int ORDER_RUN_UP = 9;
    public static final int ORDER_RUN_DOWN = 10;
    public static final int ORDER_RUN_LEFT = 11;
    public static final int ORDER_RUN_RIGHT = 12;
    public static final int ORDER_RUN_UP_LEFT = 13;
    public static final int ORDER_RUN_UP_RIGHT = 14;
    public static final int ORDER_RUN_DOWN_LEFT = 15;
    public static final int ORDER_RUN_DOWN_RIGHT = 16;
    //%%跳%%
    public static final int ORDER_JUMP_ATTACK = 17;
    //%%攻击%%
    public static final int ORDER_ATTACK = 18;
    public static final int ORDER_SHOOT = 19;

    // indices into PROS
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
    public static final byte PRO_BASIC_LEN = 12;

    /**
     * State ids are stored in baseInfo[3] and double as row indices into ACTION_ID_MAP; ids 11, 21
     * and 25 have no constant here.
     */
    public static final byte ST_OBJ_SIT = 0;//坐下
    public static final byte ST_OBJ_STAND = 1;//站立
    public static final byte ST_OBJ_MOVE = 2;//走
    public static final byte ST_OBJ_RUN = 3;//跑
    public static final byte ST_OBJ_STAND_ATTACK1 = 4;//站立
    public static final byte ST_OBJ_STAND_ATTACK2 = 5;//站立
    public static final byte ST_OBJ_STAND_ATTACK3 = 6;//站立
    public static final byte ST_OBJ_RUN_ATTACK = 7;//跑
    public static final byte ST_OBJ_JUMP_ATTACK = 8;//攻击
    public static final byte ST_OBJ_RECOVERY = 9;
    public static final byte ST_OBJ_GRASPED = 10;//被抓
    public static final byte ST_OBJ_DIE = 12;
    public static final byte ST_OBJ_STAND_HURT1 = 13;
    public static final byte ST_OBJ_STAND_HURT2 = 14;
    public static final byte ST_OBJ_ARI_HURT1 = 15;
    public static final byte ST_OBJ_ARI_HURT2 = 16;
    public static final byte ST_OBJ_GRASPED_HURT1 = 17;
    public static final byte ST_OBJ_GRASPED_HURT2 = 18;
    public static final byte ST_OBJ_FIRE_HURT = 19;
    public static final byte ST_OBJ_CHUCKED = 20;
    public static final byte ST_OBJ_RISE = 22;
    public static final byte ST_OBJ_REST = 23;
    public static final byte ST_OBJ_SHOOT = 24;
    public static final byte ST_OBJ_DIE2 = 26;
    public static final byte ST_OBJ_FALL_TO_GROUND = 27;
    public static final byte ST_OBJ_LIE_HURT = 28;
    public static final byte ST_OBJ_LIE = 29;
    public static final byte ST_OBJ_HURT1_OTHER = 30;
    public static final byte ST_OBJ_DAZE = 31;
    // animation action id for each state
    public static final short ACTION_ID_MAP[][] = {
        {0},//sit
        {0},//stand
        {1},//move
        {2},//run
        {3},//stand atk1
        {4},//stand atk2
        {5},//stand atk3
        {6},//run atk
        {7},//jump atk
        {8},//recovery
        {9},//grasped
        {},
        {11},//die
        {12},//stand hurt1
        {13},//stand hurt2
        {14},//ari hurt1
        {15},//ari hurt2
        {16},//grasped hurt1
        {16},//grasped hurt2
        {17},//fire hurt
        {18},//chucked
        {},
        {20},//rise
        {21},//rest
        {22},//shoot
        {23},
        {23},//die2
        {23},//fall to ground
        {16},//lie hurt
        {23},//lie
        {17},//hurt1 other
        {0},//daze
    };
    //</editor-fold>
    CartoonControl dieCartoonControl;
    /**
     * addHP keeps hp within 0..maxHp, and updatePro sets maxHp from the PRO_INDEX_MAX_HP formula.
     */
    public int hp, maxHp;
    /**
     * speedZ is the vertical knockback velocity added to baseInfo[9] each frame while beHurt is
     * set, and speedAZ is added to speedZ after each step; hurtBy takes both from the current
     * action.
     */
    public short speedZ;
    public short speedAZ;
    /**
     * The ground y recorded every frame outside knockback. The knockback in action lands back on
     * it, and doDie drops loot 3 pixels below it.
     */
    public short hurtHappendY;
    /**
     * The first doDie call sets this flag so that experience is granted once; later calls only
     * wait for the animations and then drop loot.
     */
    private boolean hasDie;

    CartoonControl showHPCartoonControl;
    /**
     * baseInfo slots: INFO_PATH_ID picks a path group (-1 means none), and INFO_BULLET_ID picks
     * the bullet for doShoot (a negative value makes the shoot a melee hit).
     */
    public final static byte INFO_PATH_ID = 21;
    public final static byte INFO_BULLET_ID = 22;
    public final static byte INFO_LENGTH = 25;
    public final static byte PRO_START = 46;

    /**
     * Slots of the property array from initProperty. Each WIDTH/HEIGHT pair gives the full sides
     * of a detection box centred on the enemy, which getActionType tests against a small box at
     * the hero's feet.
     */
    public final static int PRO_OBJ_MAX_FALL_HP = 14;
    public final static int PRO_OBJ_FALL_HP = 15;
    public final static int PRO_OBJ_SEE_WIDTH = 16;
    public final static int PRO_OBJ_SEE_HEIGHT = 17;
    public final static int PRO_OBJ_AFOUL_WIDTH = 18;
    public final static int PRO_OBJ_AFOUL_HEIGHT = 19;
    public final static int PRO_OBJ_ATTACK_WIDTH = 20;
    public final static int PRO_OBJ_ATTACK_HEIGHT = 21;
    public final static int PRO_OBJ_JUMP_WIDTH = 22;
    public final static int PRO_OBJ_JUMP_HEIGHT = 23;
    public final static int PRO_OBJ_RUN_WIDTH = 24;
    public final static int PRO_OBJ_RUN_HEIGHT = 25;
    public final static int PRO_OBJ_SHOOT_WIDTH = 26;
    public final static int PRO_OBJ_SHOOT_HEIGHT = 27;

    /**
     * Chances passed to Tools.isHappened by getActionType and doRecovery, each gating the
     * behaviour of the same name.
     */
    public final static int PRO_OBJ_CHASE_PROBABILITY = 28;
    public final static int PRO_OBJ_JUMP_PROBABILITY = 29;
    public final static int PRO_OBJ_RUN_PROBABILITY = 30;
    public final static int PRO_OBJ_AFOUL_PROBABILITY = 31;
    public final static int PRO_OBJ_ATTACK_PROBABILITY = 32;
    public final static int PRO_OBJ_SHOOT_PROBABILITY = 33;
    public final static int PRO_OBJ_MOVE_SPECIALLY = 34;
    /**
     * Path playback state. PRO_NOW_PATH is the current segment. PRO_PATH_AGAIN is the repeat
     * setting: -1 loops for ever. PRO_PATH_END is 0 while the path drives the enemy and 1 once AI
     * control takes over.
     */
    public final static int PRO_NOW_PATH = 35;
    public final static int PRO_PATH_AGAIN = 36;
    public final static int PRO_PATH_END = 37;
    /**
     * The state entered when the path ends, or at once when the enemy has no path.
     */
    public final static int PRO_PATH_INIT_STATE = 38;

    /**
     * Loot links and drop rates read by doDie; a link of -1 disables that drop.
     */
    public final static int PRO_GOODS_LINKED = 39;
    public final static int PRO_GOODS_RATE = 40;
    public final static int PRO_EQUIPS_LINKED = 41;
    public final static int PRO_EQUIPS_RATE = 42;
    public final static int PRO_SHOPS_LINKED = 43;

    public final static int PRO_ENEMY_TYPE = 44;
    public final static int PRO_ENEMY_LEVEL = 45;
    public final static int PRO_ENEMY_CARRY_MONEY = 46;
    public final static int PRO_SHOPS_RATE = 47;
    public final static int PRO_MONEY_RATE = 48;
    /**
     * When this is 1, initProperty creates showHPCartoonControl and paint draws it every frame.
     */
    public final static int PRO_SHOWHP = 49;
    public final static int PRO_FIVE_PROPERTY = 50;
    /**
     * Size of the property array; it must exceed every PRO_ slot index used here, including 49 and
     * 50.
     */
    public final static int PRO_LENGTH = 51;
    /**
     * One row per path segment: [0] atom id in CFlyerData.pathAtom, [1] repeat count, [2] repeats
     * done, [3] next step index in the atom, [4] animation action for the segment.
     */
    private short[][] objPath;
    /**
     * Written afresh by getActionType each AI frame and read by doStand, doMove, doRun and
     * doStandAttack in the same frame.
     */
    public int order;
    /**
     * Offset from ST_OBJ_STAND_ATTACK1, drawn from Tools.getRandomInt(3); setState zeroes it after
     * leaving the stand state.
     */
    public int attackId;
    /**
     * Counts frames of the current knockback; hurtBy zeroes it.
     */
    private int speedZLogicRuntime;
    /**
     * Set by doSpecial2 while the effect animation in specialCartoonControl2 is still playing.
     */
    private boolean isSpecialAniPlaying;
    private boolean isInSpecial2;

    /**
     * specialTimer counts down the damage-over-time effect (isInSpecial1) and specialTimer2 the
     * daze effect (isInSpecial3); specialDemage is the HP lost on each timer tick.
     */
    int specialTimer, specialDemage;
    int specialTimer1, specialTimer2;
    /**
     * One effect animation per status effect, drawn by paint; hurtBy restarts each one with its
     * own effect id when the effect lands.
     */
    private CartoonControl specialCartoonControl1 = new CartoonControl(CGame.effectAniID, (short) (66), 0, 0, 0, 0, false, 0, 100);
    private CartoonControl specialCartoonControl2 = new CartoonControl(CGame.effectAniID, (short) (66), 0, 0, 0, 0, false, 0, 100);
    private CartoonControl specialCartoonControl3 = new CartoonControl(CGame.effectAniID, (short) (66), 0, 0, 0, 0, false, 0, 100);

    /**
     * addHP reads this to shift the digit frames by 10, choosing the second digit set.
     */
    boolean isHurtDouble;
    /**
     * Set by the hurt methods when a hit lands on a key frame. While it is set, action skips the
     * asc[1] skip correction.
     */
    boolean ishurt;
    public boolean isInSpecial1;
    public boolean isInSpecial3;
    public boolean isLie;
    /**
     * Level-scaled stats, indexed by the PRO_INDEX_ constants.
     */
    public final short[] PROS = new short[12];

    /**
     * Counts specialTimer down by one per frame and deals specialDemage whenever it is a multiple
     * of CGame.FPS_RATE. With FPS_RATE 10 and a timer of 30, damage lands at 20, 10 and 0; the
     * last of these frames also ends the effect, so three ticks in all.
     */
    private void doSpecial1() {
        specialTimer--;
        if (specialTimer <= 0) {
            isInSpecial1 = false;
        }
        if (specialTimer % CGame.FPS_RATE == 0) {
            addHP(-specialDemage);
        }
    }

    /**
     * The effect ends as soon as its animation reports over; a null control counts as still
     * playing, so the effect would then never end.
     */
    private void doSpecial2() {
        isSpecialAniPlaying = specialCartoonControl2 == null ? true : !specialCartoonControl2.isActionOver();
        if (!isSpecialAniPlaying) {
            isInSpecial2 = false;
        }
    }
    /**
     * True only while doSpecial3 is running; paint uses it to draw the daze animation only during
     * the daze state itself.
     */
    boolean canDoSpecial3 = false;

    /**
     * Runs each frame in ST_OBJ_DAZE. It keeps flag 4096 set and counts specialTimer2 down. When
     * the count reaches zero it clears the flag and every daze field and returns to stand;
     * isInSpecial3 stays set until then.
     */
    public void doSpecial3() {
        canDoSpecial3 = true;
        if (!checkFlag(4096)) {
            setFlag(4096);
        }
        specialTimer2--;
        if (specialTimer2 <= 0) {
            clearFlag(4096);
            setState(ST_OBJ_STAND);
            canDoSpecial3 = false;
            isInSpecial3 = false;
        }
    }

    @Override
    public void initProperty() {
        // Raises the level (slot 46) and the goods, equip and shop rates (48, 50, 52) by
        // XBattleField.batterLevel. The level is capped at 99 only when batterLevel exceeds 1: 98
        // + 3 becomes 99, but 99 + 1 stays 100.
        baseInfo[46] += XBattleField.batterLevel;
        if (baseInfo[46] > 99 && XBattleField.batterLevel > 1) {
            baseInfo[46] = 99;
        }
        baseInfo[48] += XBattleField.batterLevel;
        baseInfo[50] += XBattleField.batterLevel;
        baseInfo[52] += XBattleField.batterLevel;
        // In the guess level, the role in slot 6 is swapped when it matches one of the four listed
        // roles, and the level is replaced by Tools.getRandomInt(3) + 3.
        if (CGame.isGuessLevel) {
            if (baseInfo[6] == CGame.rolesInGuessLv[0]) {
                baseInfo[6] = CGame.changeId[0];
            } else if (baseInfo[6] == CGame.rolesInGuessLv[1]) {
                baseInfo[6] = CGame.changeId[1];
            } else if (baseInfo[6] == CGame.rolesInGuessLv[2]) {
                baseInfo[6] = CGame.changeId[2];
            } else if (baseInfo[6] == CGame.rolesInGuessLv[3]) {
                baseInfo[6] = CGame.changeId[3];
            }
            baseInfo[46] = (short) (Tools.getRandomInt(3) + 3);
        }
        // Created here, so every method that reads property depends on initProperty having run.
        property = new short[PRO_LENGTH];

        // The starting move direction and facing come straight from the level record.
        for_dir = baseInfo[15];
        nextFace = baseInfo[16];
        property[PRO_OBJ_SEE_WIDTH] = baseInfo[25];
        property[PRO_OBJ_SEE_HEIGHT] = baseInfo[26];
        // A zero or negative sight size falls back to a 600 by 200 box, that is x ± 300 and y ±
        // 100 around the enemy.
        if (property[PRO_OBJ_SEE_WIDTH] <= 0) {
            property[PRO_OBJ_SEE_WIDTH] = 600;
        }
        if (property[PRO_OBJ_SEE_HEIGHT] <= 0) {
            property[PRO_OBJ_SEE_HEIGHT] = 200;
        }
        property[PRO_OBJ_AFOUL_WIDTH] = baseInfo[27];
        property[PRO_OBJ_AFOUL_HEIGHT] = baseInfo[28];

        property[PRO_OBJ_ATTACK_WIDTH] = baseInfo[29];
        property[PRO_OBJ_ATTACK_HEIGHT] = baseInfo[30];

        property[PRO_OBJ_JUMP_WIDTH] = baseInfo[31];
        property[PRO_OBJ_JUMP_HEIGHT] = baseInfo[32];

        property[PRO_OBJ_RUN_WIDTH] = baseInfo[33];
        property[PRO_OBJ_RUN_HEIGHT] = baseInfo[34];

        property[PRO_OBJ_SHOOT_WIDTH] = baseInfo[35];
        property[PRO_OBJ_SHOOT_HEIGHT] = baseInfo[36];

        property[PRO_OBJ_AFOUL_PROBABILITY] = baseInfo[40];
        property[PRO_OBJ_ATTACK_PROBABILITY] = baseInfo[41];

        property[PRO_OBJ_CHASE_PROBABILITY] = baseInfo[37];
        property[PRO_OBJ_RUN_PROBABILITY] = baseInfo[39];

        property[PRO_OBJ_JUMP_PROBABILITY] = baseInfo[38];

        // chance to recover when hit by another enemy in the guess level
        property[13] = baseInfo[23];

        property[PRO_OBJ_SHOOT_PROBABILITY] = baseInfo[42];

        property[PRO_OBJ_MOVE_SPECIALLY] = baseInfo[43];

        property[PRO_GOODS_LINKED] = baseInfo[47];
        property[PRO_GOODS_RATE] = baseInfo[48];
        property[PRO_EQUIPS_LINKED] = baseInfo[49];
        property[PRO_EQUIPS_RATE] = baseInfo[50];

        property[PRO_PATH_INIT_STATE] = baseInfo[44];

        property[PRO_SHOPS_LINKED] = baseInfo[51];
        property[PRO_SHOPS_RATE] = baseInfo[52];
        property[PRO_ENEMY_TYPE] = baseInfo[45];
        property[PRO_ENEMY_LEVEL] = baseInfo[46];
        property[PRO_ENEMY_CARRY_MONEY] = baseInfo[55];
        property[PRO_MONEY_RATE] = baseInfo[56];
        property[PRO_SHOWHP] = baseInfo[53];
        // Stored as the data value minus one, so a stored 1 becomes 0 for the comparison in
        // hurtBy.
        property[PRO_FIVE_PROPERTY] = (short)(baseInfo[54] - 1);

        // Every behaviour counter starts idle at -1; getActionType treats any value above -1 as a
        // behaviour still running.
        isAfoul = -1;
        isChase = -1;
        isRun = -1;
        isJump = -1;
        isAttack = -1;
        isStand = -1;
        isShoot = -1;
        // Needs PRO_ENEMY_TYPE and PRO_ENEMY_LEVEL, which must already be filled above.
        updatePro();
        // The death effect is made up front; doDie restarts it at the moment of death.
        dieCartoonControl = new CartoonControl(CGame.effectAniID, (short) (66), 0, 0, 0, 0, false, 0, 100);
        if (property[PRO_SHOWHP] == 1) {
            showHPCartoonControl = new CartoonControl(CGame.effectAniID, (short) (68), 0, 0, 0, 0, false, -1, 100);
        }
        // Runs last because its no-path branch calls setState, which reads and writes property.
        initPath();
    }
    
    /**
     * Evaluates, for each of the 12 stats, (L³·a)/100 + (L²·b)/100 + (c·L)/100 + d/100 with
     * integer division on each term. For L=10, a=5, b=20, c=300 and d=1000 the terms are 50 + 20 +
     * 30 + 10, giving 110.
     */
    public void updatePro() {
        int level = property[PRO_ENEMY_LEVEL];
		for (int i = 0; i < 12; i++) {
			int a, b, c, d;
			a = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][0];
			b = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][1];
			c = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][2];
			d = Data.ROLE_FORMULA_PARAM[property[PRO_ENEMY_TYPE]][i][3];
			int value = (level * level * level * a) / 100 + (level
					* level * b) / 100 + (c * level) / 100 + d / 100;
			if (i == 1) {
				maxHp = value;
			}
			// Stored as a short, while maxHp keeps the int value.
			PROS[i] = (short) value;
		}
		// property slots 2 and 3 hold current and maximum HP, and slots 4 and 5 hold MP; each call
		// refills hp to maxHp.
		property[2] = property[3] = PROS[PRO_INDEX_MAX_HP];
		hp = maxHp;
		property[4] = property[5] = PROS[PRO_INDEX_MAX_MP];
		property[6] = PROS[PRO_INDEX_ATT];
		property[7] = PROS[PRO_INDEX_DEF];
		property[8] = PROS[PRO_INDEX_DOUBLE];
		// setState overwrites property[1] with getActionVX on every state change, so this speed
		// lasts only until the next one.
		property[1] = PROS[PRO_INDEX_SPEED];
    }
    @Override
    public void setAction() {
        if (baseInfo[3] == 100) {
            super.setAnimationAction((short) 1);
        } else {
          if( baseInfo[3] < ACTION_ID_MAP.length  )  super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][0]);
        }
    }

    @Override
    public void addHP(int deltaHP) {
        hp += deltaHP;
        if (hp < 0) {
            hp = 0;
        } else if (hp > maxHp) {
            hp = maxHp;
        }

        String strNum = String.valueOf(Math.abs(deltaHP));
        int startIndex = 41;
        startIndex += isHurtDouble ? 10 : 0;
        for (int i = 0; i < strNum.length(); i++) {
            CartoonControlFactory.addACartoonControl(CGame.effectAniID, (short) (strNum.charAt(i) + startIndex - '0'), baseInfo[8] + i * 15 - CGame.cameraTX, baseInfo[9] - 52 - CGame.cameraTY, 0, 0, 0, 0, null, (byte) 1);
        }
        // Reaching 0 HP starts death unless the enemy is being thrown; in that case doChucked
        // handles death once the throw ends. Flag 16384 then makes hurtBy stop dealing damage.
        if (hp <= 0 && baseInfo[3] != ST_OBJ_CHUCKED) {
            // An enemy of type 8 also resets the global screen effects on death.
            if (property[PRO_ENEMY_TYPE] == 8) {
                XObject.needClsAllRes = false;
                XObject.SLOW_OPEN = false;
                XObject.BLACK_OPEN = false;
                XObject.clearEffect(12);
                XObject.clearEffect(9);
            }
            setState(ST_OBJ_DIE);
            setFlag(16384);
        }
    }
    public int hurtTime;
    public boolean beHurt;
    short lieFace = -2;

    @Override
    public boolean action() {
        // In the guess level, once one enemy is left, its number in slot 57 is compared with the
        // player's guess in systemVariates[46]. A right guess pays the square of the running
        // streak, capped at 10000: the third right guess in a row pays 9 coins. A wrong guess
        // resets the streak, and either way checkGuess is cleared so the check runs once.
        if(CGame.isGuessLevel&& CGame.guessLvEnyNum ==1){
            CGame.systemVariates[47] = baseInfo[57];
            if(CGame.checkGuess && CGame.systemVariates[47] == CGame.systemVariates[46])
            {
                CGame.curHero.guessRightNum++;
                int result = CGame.curHero.guessRightNum*CGame.curHero.guessRightNum;
                if(result > 10000) result = 10000;
                CGame.tipToShow = "You are right,get"+result+"golden coins.";
                CGame.isShowTip = true;
                CGame.gold+=result;
                CGame.checkGuess = false;
            }
            else
            {
                CGame.curHero.guessRightNum = 0;
                CGame.checkGuess = false;
            }
        }
        // Status effects tick before any movement or state logic.
        if (isInSpecial1) {
            doSpecial1();
        }
        if (isInSpecial2) {
            doSpecial2();
        }
        // Daze replaces standing, and on that frame nothing else runs. From the next frame the
        // state is ST_OBJ_DAZE, which the switch below sends to doSpecial3.
        if (isInSpecial3 && baseInfo[3] == ST_OBJ_STAND) {
            setState(ST_OBJ_DAZE);
        } else {
            // Knockback arc. For hurtHappendY 200, speedZ -6 and speedAZ 2, y moves 194, 190, 188,
            // 188, 190, 194, 200 and lands on the seventh frame. A step that would push y below 0
            // is skipped, but the speed is still not changed by it.
            if (beHurt) {
                if (baseInfo[9] + speedZ >= 0) {
                    baseInfo[9] += speedZ;
                    speedZ += speedAZ;
                }
                if (baseInfo[9] >= hurtHappendY || speedAZ == 0) {
                    baseInfo[9] = hurtHappendY;
                    // A heavy hit ends lying down, with the facing at landing locked for paint
                    // through lieFace.
                    if (baseInfo[3] == ST_OBJ_STAND_HURT2) {
                        lieFace = baseInfo[16];
                        setState(ST_OBJ_LIE);
                        updateAnimation();
                    }
                    // Clears the marker that hurtBy set to 100 when the knockback began.
                    baseInfo[4] = 0;
                    beHurt = false;
                }
                speedZLogicRuntime++;
            } else {
                // Outside knockback the current y is the ground height, kept for the next landing.
                hurtHappendY = baseInfo[9];
            }
            // The global sleep flag forces every enemy to stand, except those dying, rising or in
            // a stand or air hurt state.
            if (XObject.SLEEP_OPEN && baseInfo[3] != ST_OBJ_DIE && baseInfo[3] != ST_OBJ_STAND_HURT1 && baseInfo[3] != ST_OBJ_STAND_HURT2 && baseInfo[3] != ST_OBJ_ARI_HURT1 && baseInfo[3] != ST_OBJ_ARI_HURT2 && baseInfo[3] != ST_OBJ_RISE && baseInfo[3] != ST_OBJ_DIE2) {
                setState(ST_OBJ_STAND);
            }
            // Path playback has priority. Once it has ended, a running script takes the enemy;
            // only without one does the AI below run.
            if (property[PRO_PATH_END] == 0) {
                doPathMove();
            } else {
                if (scanScript()) {
                    // a running script drives the enemy this frame
                } else {
                    logicRunTime++;
                    hurtTime++;
                    getActionType();
                    updataFaceAndForDir();

                    // On key frames the attack frame's move distance is applied before the state
                    // handler runs.
                    if (isKeyFrame()) {
                        moveAttackDistance();
                    }
                    // beCatch only survives the air hurt state, where doAriHurt1 applies the
                    // deferred damage.
                    if (baseInfo[3] != ST_OBJ_ARI_HURT1) {
                        beCatch = false;
                    }
                    switch (baseInfo[3]) {
                        case ST_OBJ_SIT:
                            doSit();
                            break;
                        case ST_OBJ_STAND:
                            doStand();
                            break;
                        case ST_OBJ_MOVE:
                            doMove();
                            break;
                        case ST_OBJ_RUN:
                            doRun();
                            break;
                        case ST_OBJ_STAND_ATTACK1:
                        case ST_OBJ_STAND_ATTACK2:
                        case ST_OBJ_STAND_ATTACK3:
                            doStandAttack();
                            break;
                        case ST_OBJ_RUN_ATTACK:
                            doRunAttack();
                            break;
                        case ST_OBJ_JUMP_ATTACK:
                            doJumpAttack();
                            break;
                        case ST_OBJ_RECOVERY:
                            doRecovery();
                            break;
                        case ST_OBJ_GRASPED:
                            doGrasped();
                            break;
                        case ST_OBJ_DIE:
                        case ST_OBJ_DIE2:
                            doDie();
                            break;
                        case ST_OBJ_STAND_HURT1:
                        case ST_OBJ_HURT1_OTHER:
                            doStandHurt1();
                            break;
                        case ST_OBJ_STAND_HURT2:
                            doStandHurt2();
                            break;
                        case ST_OBJ_ARI_HURT1:
                            doAriHurt1();
                            break;
                        case ST_OBJ_ARI_HURT2:
                            doAriHurt2();
                            break;
                        case ST_OBJ_GRASPED_HURT1:
                        case ST_OBJ_GRASPED_HURT2:
                            doGraspedHurt();
                            break;
                        case ST_OBJ_FIRE_HURT:
                            doFireHurt1();
                            break;
                        case ST_OBJ_CHUCKED:
                            doChucked();
                            break;
                        case ST_OBJ_RISE:
                            doRise();
                            break;
                        case ST_OBJ_REST:
                            doRest();
                            break;
                        case ST_OBJ_SHOOT:
                            doShoot();
                            break;
                        case ST_OBJ_FALL_TO_GROUND:
                            doFallToGround();
                            break;
                        case ST_OBJ_LIE_HURT:
                            doLie();
                            break;
                        case ST_OBJ_LIE:
                            doLie();
                            break;
                        case ST_OBJ_DAZE:
                            doSpecial3();
                            break;
                        case 100:
                            doAutoMove();
                            break;
                    }//end switch
			//当动作发生，并且不是被攻击，使用辅助块
                    if (isKeyFrame() && !ishurt) {
                        asc[1] += getAttackFrameSkipNum();//recover for skip
                    }
                }
            }
        }
        return false;
    }

    /**
     * Needs the action to finish twice: the first end only sets hasFallToGround, and the second
     * moves to lying. While falling, the enemy hits whatever it lands on at key frames.
     */
    public void doFallToGround() {
        if (isActionOver()) {
            if (hasFallToGround) {
                setState(ST_OBJ_LIE);
                hasFallToGround = false;
                return;
            } else {
                hasFallToGround = true;
            }
        }
        if (isKeyFrame()) {
            if (CGame.isGuessLevel) {
                hurtOtherbody();
            } else {
                hurtHero();
            }
        }
    }
    boolean hasFallToGround;

    /**
     * isLie stays true for the whole lying animation, which canBeHurt uses to allow only hero
     * attacks with a hurt id of 10 or more. The enemy also tries to hit the hero every frame while
     * lying.
     */
    public void doLie() {
        isLie = true;
        if (isActionOver()) {
            lieFace = -2;
            isLie = false;
            setState(ST_OBJ_RISE);
        }
        hurtHero();
    }
    /**
     * Behaviour countdowns for getActionType. -1 means idle, and a value above -1 means the
     * behaviour is running and is decremented each frame it is kept, from a start value of 15, 5,
     * 2 or 1.
     */
    public int isAfoul = -1;
    public int isChase = -1;
    public int isRun = -1;
    public int isJump = -1;
    public int isAttack = -1;
    public int isShoot = -1;
    public int isStand = -1;
    /**
     * stoppedHero records that doStopHero is currently blocking the hero. hadSetDir records that
     * doAriHurt1 has already copied the hero's direction for this launch.
     */
    boolean stoppedHero = false;
    boolean hadSetDir = false;

    /**
     * Blocks the point (x, y-10) when it lies inside the collision box with its left edge moved 10
     * px right and its top edge 30 px down, and records the hero's direction. If the hero turns
     * while blocked, that one frame is released; the next frame inside blocks again with the new
     * direction.
     */
    public boolean doStopHero(int x, int y) {
        boolean blocked = false;
        short[] colBox = getCollisionBox();
        colBox[0] = (short) (colBox[0] + 10);
        colBox[1] = (short) (colBox[1] + 30);
        if (Tools.isPointInRect(x, y - 10, colBox)) {
            if (stoppedHero && CGame.curHero.baseInfo[15] != CGame.curHero.beStoppedDir) {
                stoppedHero = false;
            } else {
                CGame.curHero.beStoppedDir = CGame.curHero.baseInfo[15];
                stoppedHero = true;
                blocked = true;
            }
        } else {
            stoppedHero = false;
        }
        return blocked;
    }

    /**
     * Sitting lasts 40 frames and then returns to stand.
     */
    public void doSit() {
        if (logicRunTime > 40) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * With no wish, the enemy waits 40 frames and then walks (70%) or rests. A walk order first
     * turns in place for a frame when the direction differs, then starts walking. Run, jump,
     * attack and shoot orders switch at once.
     */
    public void doStand() {
        switch (order) {
            case ORDER_STAND:
                if (logicRunTime > 40) {
                    if (Tools.isHappened(70, 100)) {
                        setState(ST_OBJ_MOVE);
                    } else {
                        setState(ST_OBJ_REST);
                    }
                }
                break;
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                } else {
                    setState(ST_OBJ_MOVE);
                }
                break;
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
            case ORDER_RUN_UP_LEFT:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
                setState(ST_OBJ_RUN);
                break;
            case ORDER_JUMP_ATTACK:
                setState(ST_OBJ_JUMP_ATTACK);
                break;
            case ORDER_ATTACK:
                setState((short) (ST_OBJ_STAND_ATTACK1 + attackId));
                break;
            case ORDER_SHOOT:
                setState(ST_OBJ_SHOOT);
                break;
        }//end switch
    }

    /**
     * Copies the path group rows into objPath, so each pathGroupData row needs at least three
     * values. The first segment's animation starts and PRO_PATH_END goes to 0. Without a path the
     * enemy goes straight to its initial state.
     */
    public void initPath() {

        if (baseInfo[INFO_PATH_ID] != -1) {
            objPath = new short[CFlyerData.pathGroupData[baseInfo[INFO_PATH_ID]].length][5];
            for (int i = 0; i < objPath.length; i++) {
                for (int j = 0; j < objPath[0].length; j++) {
                    objPath[i][0] = CFlyerData.pathGroupData[baseInfo[INFO_PATH_ID]][i][0];
                    objPath[i][1] = CFlyerData.pathGroupData[baseInfo[INFO_PATH_ID]][i][1];
                    objPath[i][2] = 0;
                    objPath[i][3] = 1;
                    objPath[i][4] = CFlyerData.pathGroupData[baseInfo[INFO_PATH_ID]][i][2];
                }
            }
            setAnimationAction(objPath[0][4]);
            property[PRO_PATH_END] = 0;
        } else {
            property[PRO_PATH_END] = 1;
            setState(property[PRO_PATH_INIT_STATE]);
        }
    }

    /**
     * Each frame adds the next (dx, dy) pair of the current atom to the position, clamped half a
     * cell inside the map. With a map width of 960 and 32-pixel cells, x = 970 becomes 944 and x =
     * 0 becomes 16.
     */
    public void doPathMove() {
        if (property[PRO_PATH_END] != 1) {
            final short[][] path_base_data = CFlyerData.pathAtom;
            int pathID = objPath[property[PRO_NOW_PATH]][0];
            int pathIndex = objPath[property[PRO_NOW_PATH]][3];
            int newX = baseInfo[8] + path_base_data[pathID][pathIndex * 2];
            int newY = baseInfo[9] + path_base_data[pathID][pathIndex * 2 + 1];
            if (newX <= 0) {
                newX = CGame.curMap.getCellWidth() >> 1;
            } else if (newX >= CGame.curMap.getMapWidth()) {
                newX = CGame.curMap.getMapWidth() - (CGame.curMap.getCellWidth() >> 1);
            }
            if (newY <= 0) {
                newY = CGame.curMap.getCellHeight() >> 1;
            } else if (newY >= CGame.curMap.getMapHeight()) {
                newY = CGame.curMap.getMapHeight() - (CGame.curMap.getCellHeight() >> 1);
            }
            setXY((short) newX, (short) newY);
            // Steps run from index 1 to length/2 - 1, so an atom of 10 values gives steps 1 to 4
            // before its repeat count is checked.
            objPath[property[PRO_NOW_PATH]][3]++;
            if (objPath[property[PRO_NOW_PATH]][3] >= path_base_data[objPath[property[PRO_NOW_PATH]][0]].length / 2) {
                objPath[property[PRO_NOW_PATH]][2]++;
                if (objPath[property[PRO_NOW_PATH]][2] < objPath[property[PRO_NOW_PATH]][1]) {
                    objPath[property[PRO_NOW_PATH]][3] = 1;
                } else {
                    property[PRO_NOW_PATH]++;
                    if (property[PRO_NOW_PATH] < objPath.length) {
                        objPath[property[PRO_NOW_PATH]][2] = 0;
                        setAnimationAction(objPath[property[PRO_NOW_PATH]][4]);
                    } else {
                        // After the last segment, -1 loops the whole path for ever, and a value
                        // above PathAgainNum + 1 replays it and counts the replay. Any other
                        // value, including the default 0, ends the path and hands the enemy to its
                        // initial state.
                        if (property[PRO_PATH_AGAIN] == -1) {
                            property[PRO_NOW_PATH] = 0;
                            for (int i = 0; i < objPath.length; i++) {
                                for (int j = 0; j < objPath[0].length; j++) {
                                    objPath[i][2] = 0;
                                    objPath[i][3] = 1;
                                }
                            }
                        } else if (property[PRO_PATH_AGAIN] > PathAgainNum + 1) {
                            property[PRO_NOW_PATH] = 0;
                            for (int i = 0; i < objPath.length; i++) {
                                for (int j = 0; j < objPath[0].length; j++) {
                                    objPath[i][2] = 0;
                                    objPath[i][3] = 1;
                                }
                            }
                            PathAgainNum++;
                        } else {
                            property[PRO_PATH_END] = 1;
                            setState(property[PRO_PATH_INIT_STATE]);

                        }

                    }
                }
            }
        }

    }
    /**
     * Number of full path replays done, compared with PRO_PATH_AGAIN.
     */
    int PathAgainNum;

    @Override
    public void doMove() {
        if (haveAthwart) {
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
                case ORDER_MOVE_UP_LEFT:
                case ORDER_MOVE_UP_RIGHT:
                case ORDER_MOVE_DOWN_LEFT:
                case ORDER_MOVE_DOWN_RIGHT:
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
                case ORDER_RUN_UP_LEFT:
                case ORDER_RUN_UP_RIGHT:
                case ORDER_RUN_DOWN_LEFT:
                case ORDER_RUN_DOWN_RIGHT:
                    setState(ST_OBJ_RUN);
                    break;
                case ORDER_JUMP_ATTACK:
                    setState(ST_OBJ_JUMP_ATTACK);
                    break;
                case ORDER_ATTACK:
                    setState((short) (ST_OBJ_STAND_ATTACK1 + attackId));
                    break;
                case ORDER_SHOOT:
                    setState(ST_OBJ_SHOOT);
                    break;
            }//end switch
        }
    }
    /**
     * Set by updataFaceAndForDir when the wanted direction is the exact opposite of the current
     * one.
     */
    public boolean haveAthwart;

    /**
     * Behaves like doMove, except that an attack order becomes a run attack. A running enemy also
     * hits whatever it touches at key frames.
     */
    public void doRun() {
        if (haveAthwart) {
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
                case ORDER_MOVE_UP_LEFT:
                case ORDER_MOVE_UP_RIGHT:
                case ORDER_MOVE_DOWN_LEFT:
                case ORDER_MOVE_DOWN_RIGHT:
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
                case ORDER_RUN_UP_LEFT:
                case ORDER_RUN_UP_RIGHT:
                case ORDER_RUN_DOWN_LEFT:
                case ORDER_RUN_DOWN_RIGHT:
                    if (baseInfo[15] != for_dir) {
                        setFace();
                        setDri();
                    }
                    moveAStepTowards(baseInfo[15], property[1], property[1]);
                    break;
                case ORDER_JUMP_ATTACK:
                    setState(ST_OBJ_JUMP_ATTACK);
                    break;
                case ORDER_ATTACK:
                    setState(ST_OBJ_RUN_ATTACK);
                    break;
                case ORDER_SHOOT:
                    setState(ST_OBJ_SHOOT);
                    break;
            }//end switch
            if (isKeyFrame()) {
                if (CGame.isGuessLevel) {
                    hurtOtherbody();
                } else {
                    hurtHero();
                }
            }
        }
    }

    /**
     * The attack moves along the current facing at the action speed, and hits at key frames. When
     * the action ends, the order picks stand, walk or run. Jump and shoot orders cut in at once.
     */
    public void doStandAttack() {
        for_dir = getDirWithFace(baseInfo[16]);
        setDri();
        moveAStepTowards(baseInfo[15], property[1], property[1]);
        if (isKeyFrame()) {
            if (CGame.isGuessLevel) {
                hurtOtherbody();
            } else {
                hurtHero();
            }
        }
        switch (order) {
            case ORDER_STAND:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_MOVE_UP:
            case ORDER_MOVE_DOWN:
            case ORDER_MOVE_LEFT:
            case ORDER_MOVE_RIGHT:
            case ORDER_MOVE_UP_LEFT:
            case ORDER_MOVE_UP_RIGHT:
            case ORDER_MOVE_DOWN_LEFT:
            case ORDER_MOVE_DOWN_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_MOVE);
                }
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
            case ORDER_RUN_UP:
            case ORDER_RUN_DOWN:
            case ORDER_RUN_LEFT:
            case ORDER_RUN_RIGHT:
            case ORDER_RUN_UP_LEFT:
            case ORDER_RUN_UP_RIGHT:
            case ORDER_RUN_DOWN_LEFT:
            case ORDER_RUN_DOWN_RIGHT:
                if (isActionOver()) {
                    setState(ST_OBJ_RUN);
                }
                if (baseInfo[15] != for_dir) {
                    setFace();
                    setDri();
                }
                break;
            case ORDER_JUMP_ATTACK:
                setState(ST_OBJ_JUMP_ATTACK);
                break;
            case ORDER_ATTACK:
                if (isActionOver()) {
                    setState(ST_OBJ_STAND);
                }
                break;
            case ORDER_SHOOT:
                setState(ST_OBJ_SHOOT);
                break;
        }//end switch
    }

    /**
     * Keeps moving for the whole animation and returns to stand when it ends.
     */
    public void doRunAttack() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
        moveAStepTowards(baseInfo[15], property[1], property[1]);
        if (isKeyFrame()) {
            if (CGame.isGuessLevel) {
                hurtOtherbody();
            } else {
                hurtHero();
            }
        }
    }

    public void doJumpAttack() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
        moveAStepTowards(baseInfo[15], property[1], property[1]);
        if (isKeyFrame()) {
            if (CGame.isGuessLevel) {
                hurtOtherbody();
            } else {
                hurtHero();
            }
        }
    }

    /**
     * Sets for_dir from getOppositeDirWithFace of the face toward the hero. When the action ends,
     * the MOVE_SPECIALLY roll allows up to three 30% rolls for attack 1, attack 2 or a jump
     * attack; failing that roll returns to stand.
     */
    public void doRecovery() {
        isAttackFrame();
        for_dir = getOppositeDirWithFace(getFaceWithDir(getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8)));
        setDri();
        if (isActionOver()) {
            if (Tools.isHappened(property[PRO_OBJ_MOVE_SPECIALLY])) {
                if (Tools.isHappened(30, 100) && property[PRO_OBJ_ATTACK_PROBABILITY] != 0) {
                    setState(ST_OBJ_STAND_ATTACK1);
                } else if (Tools.isHappened(30, 100) && property[PRO_OBJ_ATTACK_PROBABILITY] != 0) {
                    setState(ST_OBJ_STAND_ATTACK2);
                } else if (Tools.isHappened(30, 100) && property[PRO_OBJ_JUMP_PROBABILITY] != 0) {
                    setState(ST_OBJ_JUMP_ATTACK);
                }
            } else {
                setState(ST_OBJ_STAND);
            }
        }
        moveAStepTowards(baseInfo[15], property[1], property[1]);
        if (isKeyFrame()) {
            if (CGame.isGuessLevel) {
                hurtOtherbody();
            } else {
                hurtHero();
            }
        }
    }

    /**
     * Released after 30 frames, or as soon as the hero has no selected enemy; the hero is put back
     * to stand as well.
     */
    public void doGrasped() {
        if (logicRunTime > 30 || CGame.curHero.seleEnemyId == -1) {
            setState(ST_OBJ_STAND);
            setHeroState(XHero.ST_OBJ_STAND);
        }
    }

    public void doGiddy() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    @Override
    public void doDie() {
        if (isKeyFrame() && isAttackFrame()) {
        }
        if (!hasDie) {
            int addExp = PROS[PRO_INDEX_EXP_NEED];
            if (CGame.heros[0].carryPet != null) {
                addExp += CGame.curHero.carryPet.property[32] * addExp / 100;
                CGame.heros[0].carryPet.property[15] += addExp / 2;
            }
            if (CGame.heros[0].property[0] + 6 < property[PRO_ENEMY_LEVEL]) {
                addExp = addExp + addExp;
            }
            if (CGame.curHero.passiveSkills[14]) {
                addExp = addExp * 2;
            }
            CGame.curHero.addEXP(addExp);
            // logicRunTime starts at 2 here, and the death effect plays at a fixed spot.
            dieCartoonControl.updataCartoonControl(CGame.effectAniID, (short) (66), 120, 160, false, 1);
            logicRunTime = 2;
            hasDie = true;
        } else {
            // Loot drops only after both the body and the death effect have finished. The hero's
            // luck is added to each rate, and count offsets the equipment drop 4 px to the right
            // when goods also dropped.
            if (isActionOver() && (dieCartoonControl.isActionOver())) {
                XHero.isZhan = true;
                int count = -1;
                int lucky = CGame.heros[0].property[32];
                if (property[PRO_GOODS_LINKED] != -1 && Tools.isHappened(property[PRO_GOODS_RATE] + lucky)) {
                    XObject o = CGame.getObject(Goods.OBJECT_ICON_ID);
                    if (o instanceof Goods) {
                        count++;
                        Goods goods = (Goods) CGame.createObject(o, false);
                        if (goods != null) {
                            goods.setXY((short) (baseInfo[8] + 0), (short) (hurtHappendY + 3));
                            goods.baseInfo[7] = Data.GOODS_INFO[property[PRO_GOODS_LINKED]][0];
                            goods.property[14] = 2;
                            goods.property[15] = property[PRO_GOODS_LINKED];
                            CPet.goodsOnGround.addElement(goods);
                        }
                    }
                }
                if (Tools.isHappened(property[PRO_EQUIPS_RATE] + lucky) && property[PRO_EQUIPS_LINKED] != -1) {
                    XObject o = CGame.getObject(Goods.OBJECT_ICON_ID);
                    if (o instanceof Goods) {
                        count++;
                        Goods goods = (Goods) CGame.createObject(o, false);
                        if (goods != null) {
                            goods.setXY((short) (baseInfo[8] + count * 4), (short) (hurtHappendY + 3));
                            goods.baseInfo[7] = Data.EQUIP_INFO[property[PRO_EQUIPS_LINKED]][0];
                            goods.property[14] = 1;
                            goods.property[15] = property[PRO_EQUIPS_LINKED];
                            CPet.goodsOnGround.addElement(goods);
                        }
                    }
                }
                // A passed money roll drops one coin object for each unit in
                // PRO_ENEMY_CARRY_MONEY, all at the same spot.
                if (Tools.isHappened(property[PRO_MONEY_RATE] + lucky) && property[PRO_ENEMY_CARRY_MONEY] != 0) {
                    for (int i = 0; i < property[PRO_ENEMY_CARRY_MONEY]; i++) {
                        XObject o = CGame.getObject(Goods.OBJECT_MONEY_ID);
                        if (o instanceof XMoney) {
                            count++;
                            XMoney money = (XMoney) CGame.createObject(o, false);
                            if (money != null) {
                                money.setXY(baseInfo[8], (short) (hurtHappendY + 3));
                                CPet.goodsOnGround.addElement(money);
                            }
                        }
                    }
                }
                if (CGame.isGuessLevel) {
                    CGame.guessLvEnyNum--;
                }
                // Once FL_DEAD is set, paint stops drawing the HP and face info and canBeChucked
                // refuses.
                setFlag(FL_DEAD);
                clearFlag(FL_VISIBLE);
                clearFlag(FL_ACTIVE);
                specialTimer = 0;
                CGame.curHero.PERSONAL_RECORD[7]++;
                Achievement.checkAchievement((byte) 7, CGame.curHero.PERSONAL_RECORD[7]);
            }
        }
		
		// Movement goes on during every frame of death, carrying the body along with the
		// animation.
		moveAStepTowards(baseInfo[15], property[1], property[1]);
    }
    /**
     * While the hero is in state 9, the damage from its hits is kept in beCatchHurt instead of
     * being applied; doAriHurt1 applies it later.
     */
    boolean beCatch = false;
    int beCatchHurt = 0;
    /**
     * Knockback values captured by hurtBy when a knockback begins.
     */
    short beHurtSpeedX = 0;
    short beHurtSpeedY = 0;
    short beHurtDir = -1;

    /**
     * Returns to stand only once the action is over and the knockback has landed. Horizontal speed
     * comes from the action, and vertical speed from property[1], which a key frame may reset from
     * the attack frame's move distance.
     */
    public void doStandHurt1() {
        if (isActionOver() && !beHurt) {
            baseInfo[9] = hurtHappendY;
            setState(ST_OBJ_STAND);
        }
        moveAStepTowards(baseInfo[15], getActionVX(), property[1]);
        if (isKeyFrame()) {
            if (getAttackFrameMoveDistance() != 0) {
                property[1] = (short) getAttackFrameMoveDistance();
            }
        }
    }

    /**
     * As doStandHurt1, but it ends lying down.
     */
    public void doStandHurt2() {
        if (isActionOver() && !beHurt) {
            baseInfo[9] = hurtHappendY;
            setState(ST_OBJ_LIE);
        }
        moveAStepTowards(baseInfo[15], getActionVX(), property[1]);
    }

    /**
     * When the frame reserve exceeds 4, the deferred grab damage is applied and the screen shakes.
     * On the first frame the enemy copies the hero's direction instead of moving; hadSetDir stays
     * false once the state has left ST_OBJ_AIR_HURT1, ready for the next launch.
     */
    public void doAriHurt1() {
        if (isActionOver()) {
            hadSetDir = false;
            setState(ST_OBJ_LIE);
        }
        if (CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]) > 4) {
            if (beCatch) {
                beCatch = false;
                addHP(-beCatchHurt);
                beCatchHurt = 0;
            }
            CGame.setSysShakeScreen(5, 400);
        }
        if (!hadSetDir) {
            baseInfo[15] = CGame.curHero.baseInfo[15];
            // stays unset once the action has ended, for the next launch
            hadSetDir = baseInfo[3] == ST_OBJ_ARI_HURT1;
        } else {
            moveAStepTowards(baseInfo[15], property[1], property[1]);
        }
        hurtObjS();
    }
    

    /**
     * A launched enemy hurts others on its way and then lies down.
     */
    public void doAriHurt2() {
        if (isActionOver()) {
            setState(ST_OBJ_LIE);
        }
        hurtObjS();
        moveAStepTowards(baseInfo[15], property[1], property[1]);
    }

    public void doGraspedHurt() {
        if (isActionOver()) {
            setState(ST_OBJ_LIE);
        }
    }

    /**
     * Moves with the action and rises when it ends.
     */
    public void doFireHurt1() {
        if (isActionOver()) {
            setState(ST_OBJ_RISE);
        }
        moveAStepTowards(baseInfo[15], property[1], property[1]);


        if (isKeyFrame()) {
            if (getAttackFrameMoveDistance() != 0) {
            }
        }
    }

    /**
     * Thrown enemies die here instead of in addHP. With 0 HP left the enemy takes the second death
     * state, otherwise it gets up. It hurts others while flying.
     */
    public void doChucked() {
        if (isActionOver()) {
            if (hp <= 0) {
                setState(ST_OBJ_DIE2);
                setFlag(16384);
            } else {
                setState(ST_OBJ_RISE);
            }
        }
        hurtObjS();
        moveAStepTowards(baseInfo[15], property[1], property[1]);
    }

    public void doRise() {
        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    /**
     * Resting lasts 40 frames, like sitting.
     */
    public void doRest() {
        if (logicRunTime > 40) {
            setState(ST_OBJ_STAND);
        }
    }


    /**
     * On key frames it fires the bullet from the left edge of the attack box at ground level, with
     * a height offset of |top - y|, and passes the facing flag. With no bullet it deals a melee
     * hit instead.
     */
    public void doShoot() {
        if (isKeyFrame()) {
            if (baseInfo[INFO_BULLET_ID] >= 0) {
                int x = getAttackBox()[0];
                int y = getAttackBox()[1];
                Bullet.add("Enemy " + baseInfo[1] + ": bulletID=" + baseInfo[INFO_BULLET_ID],baseInfo[INFO_BULLET_ID], baseInfo[16] == 0, x, baseInfo[9], Math.abs(y - baseInfo[9]), this);
            } else {
                if (CGame.isGuessLevel) {
                    hurtOtherbody();
                } else {
                    hurtHero();
                }
            }
        }

        if (isActionOver()) {
            setState(ST_OBJ_STAND);
        }
    }

    @Override
    public void doAutoMove() {
        autoMove2();
    }

    /**
     * Moves toward (autoMoveEndX, autoMoveEndY), on x first and then on y. Codes 1/0 mean
     * right/left and 3/2 mean down/up. A step that overshoots the target is snapped back: moving
     * right to dstX 102 with a target of 100 sets x to 100.
     */
    public final void autoMove2() {
        byte dir = 1;
        if (baseInfo[8] < autoMoveEndX) {
            dir = 1;
        } else if (baseInfo[8] > autoMoveEndX) {
            dir = 0;
        } else if (baseInfo[9] < autoMoveEndY) {
            dir = 3;
        } else if (baseInfo[9] > autoMoveEndY) {
            dir = 2;
        }

        if (dir != baseInfo[15]) {
            setDirection((short) dir);
            nextFace = getFaceWithDir((short) dir);
            setFace();
        }
        // Each step that moveAStepTowards refuses counts once, and four refusals end the move
        // short of the target.
        if (!moveAStepTowards(baseInfo[15], 0, 0)) {
            autoMoveDirChangeCounter++;
        }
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

        // Arriving or giving up ends the move the same way: stand, then face autoEndMoveDir.
        if (autoMoveDirChangeCounter >= 4 || (baseInfo[8] == autoMoveEndX && baseInfo[9] == autoMoveEndY)) {
            setState(ST_OBJ_STAND);
            setDirection(autoEndMoveDir);
            nextFace = getFaceWithDir(autoEndMoveDir);
            setFace();
            // FL_SCRIPT_MOVE marks a move started by a script. The script's pending count drops only
            // once, when the flag is cleared.
            if (checkFlag(FL_SCRIPT_MOVE)) {
                clearFlag(FL_SCRIPT_MOVE);
                XObject.autoMoveNumInScript--;
            }
        }
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        Animation anim = getAnimation();
        if (anim != null) {
            if (lieFace != -2) {
                baseInfo[16] = lieFace;
            }
            anim.drawFrameWithNoSuit(g, baseInfo[7], asc[0], x, y, baseInfo[16] == 0);
            if (!checkFlag(FL_DEAD)) {
                if (showHP || CGame.isGuessLevel ) {
                    showHPMPInfo(g, hp, maxHp);
                    showHPTimer++;
                    if (showHPTimer > 40) {
                        showHPTimer = 0;
                        showHP = false;
                    }
                }
                showFaceInfo(g, x, y - 50);
            }
            //Here draw special state
            if (isInSpecial1) {
                specialCartoonControl1.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - 40 - CGame.cameraTY, 100);
            }
            if (isInSpecial2) {
                specialCartoonControl2.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - CGame.cameraTY, 100);
            }
            if (isInSpecial3) {
                if (canDoSpecial3) {
                    specialCartoonControl3.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - CGame.cameraTY, 100);
                }
            }
            // property[2] is the HP slot copied by updatePro.
            if (property[2] <= 0) {
                dieCartoonControl.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - CGame.cameraTY, 100);
            }
            if (property[PRO_SHOWHP] == 1) {
                showHPCartoonControl.paint(g, baseInfo[8] - CGame.cameraTX, baseInfo[9] - CGame.cameraTY, 100);
            }
            // In the guess level each enemy's number is drawn in red, 25 px above the top of its
            // collision box.
            if(CGame.isGuessLevel){
                  if(baseInfo[57]!=-1){
                short[]box = getCollisionBox();
                int indexX = baseInfo[8] - CGame.cameraTX;
                int indexY = baseInfo[9] - CGame.cameraTY - (box[3]-box[1]) -25;
                g.setColor(0xff0000);
                g.drawString(String.valueOf(baseInfo[57]), indexX, indexY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            }
        }
    }
    short showHPTimer = 0;
    boolean showHP = false;

    @Override
    public byte[][] getSaveInfo() {
        return null;
    }

    @Override
    public boolean canBeHurt() {
        boolean hurtable = true;
        if ((property == null || hp > -1)&& (baseInfo[3] != ST_OBJ_DIE) && (baseInfo[3] != ST_OBJ_DIE2)) {
            if ((!checkFlag(FL_VISIBLE) || !checkFlag(FL_ACTIVE) || checkFlag(FL_DEAD) || baseInfo[3] == ST_OBJ_DIE
                    || (baseInfo[3] == ST_OBJ_STAND_HURT1 && getAllSquenceCount() - getAllSquenceIndex() >= 8)
                    || (baseInfo[3] == ST_OBJ_ARI_HURT1 && getAllSquenceCount() - getAllSquenceIndex() >= 0)
                    || (baseInfo[3] == ST_OBJ_ARI_HURT2 && getAllSquenceCount() - getAllSquenceIndex() >= 0)
                    || baseInfo[3] == ST_OBJ_RISE
                    || baseInfo[3] == ST_OBJ_DIE2
                    || baseInfo[3] == ST_OBJ_CHUCKED
                    || baseInfo[3] == ST_OBJ_FALL_TO_GROUND
                    || baseInfo[3] == ST_OBJ_LIE)  && !isInSpecial3 && (!isLie || CGame.curHero.getAttackFrameHurtID() < 10)) {
                hurtable = false;
            }
        } else {
            hurtable = false;
        }
        return hurtable;
    }

    @Override
    public boolean canBeChucked() {

        // An enemy cannot be thrown while it is flying, rising, dying or flagged FL_DEAD, or while
        // either FL_VISIBLE or FL_ACTIVE is clear.
        return !(property != null && property[2] == -1
                || !checkFlag(FL_VISIBLE)
                || !checkFlag(FL_ACTIVE)
                || checkFlag(FL_DEAD)
                || baseInfo[3] == ST_OBJ_DIE
                || baseInfo[3] == ST_OBJ_ARI_HURT1
                || baseInfo[3] == ST_OBJ_ARI_HURT2
                || baseInfo[3] == ST_OBJ_RISE
                );
    }
    int runDir = -1;

    /**
     * Faces the hero, and sets for_dir from the order: 0 left, 1 right, 2 up, 3 down, 4 up-left, 5
     * up-right, 6 down-left, 7 down-right. A stand order keeps the old value.
     */
    public void updataFaceAndForDir() {
        haveAthwart = false;
        short dir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
        nextFace = getFaceWithDir(dir);
        switch (order) {
            case ORDER_STAND:
                break;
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

        // the wanted direction is opposite to the current one
        if (for_dir == 2 && baseInfo[15] == 3) {
            haveAthwart = true;
        } else if (for_dir == 3 && baseInfo[15] == 2) {
            haveAthwart = true;
        } else if (for_dir == 0 && baseInfo[15] == 1) {
            haveAthwart = true;
        } else if (for_dir == 1 && baseInfo[15] == 0) {
            haveAthwart = true;
        } else if (for_dir == 4 && baseInfo[15] == 7) {
            haveAthwart = true;
        } else if (for_dir == 7 && baseInfo[15] == 4) {
            haveAthwart = true;
        } else if (for_dir == 5 && baseInfo[15] == 6) {
            haveAthwart = true;
        } else if (for_dir == 6 && baseInfo[15] == 5) {
            haveAthwart = true;
        }
    }

    /**
     * Chooses this frame's order. Off camera (the camera box widened 10 px each side), it runs
     * toward the hero 80% of the time, walks 16% and attacks 4%. On camera, the branches are tried
     * in the order chase, flee, attack, jump, run, shoot, close and stand.
     */
    public void getActionType() {
        order = ORDER_STAND;
        // dis is the straight-line distance to the hero; "close" below means dis ≤ 16 with at most
        // 4 px of vertical gap.
        int dis = Tools.sqrt(Math.abs((baseInfo[8] - CGame.curHero.baseInfo[8]) * (baseInfo[8] - CGame.curHero.baseInfo[8])
                + (baseInfo[9] - CGame.curHero.baseInfo[9]) * (baseInfo[9] - CGame.curHero.baseInfo[9])));
        int disY = Math.abs(baseInfo[9] - CGame.curHero.baseInfo[9]);


        if (!Tools.isPointInRect(baseInfo[8], baseInfo[9], new short[]{(short) (CGame.cameraBox[0] - 10), CGame.cameraBox[1], (short) (CGame.cameraBox[2] + 10), CGame.cameraBox[3]})) {
            isAfoul = -1;

            isRun = -1;
            isJump = -1;
            isAttack = -1;
            isShoot = -1;
            isStand = -1;
            if (isChase <= -1) {
                isChase = 15;
            } else if (isChase > -1) {
                isChase--;
            }
            int dir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
            if (Tools.isHappened(80, 100)) {
                if (CGame.curMap.isCollision(baseInfo[8] + 16, baseInfo[9]) || CGame.curMap.isCollision(baseInfo[8] - 16, baseInfo[9])) {
                    order = ORDER_MOVE_DOWN;
                }
                switch (dir) {
					case 0:
						order = ORDER_RUN_LEFT;
						break;
					case 1:
						order = ORDER_RUN_RIGHT;
						break;
					case 2:
						order = ORDER_RUN_UP;
						break;
					case 3:
						order = ORDER_RUN_DOWN;
						break;
					case 4:
						order = ORDER_RUN_UP_LEFT;
						break;
					case 5:
						order = ORDER_RUN_UP_RIGHT;
						break;
					case 6:
						order = ORDER_RUN_DOWN_LEFT;
						break;
					case 7:
						order = ORDER_RUN_DOWN_RIGHT;
						break;
                }//end switch/
            } else if (Tools.isHappened(80, 100)) {
                switch (dir) {
                    case 0:
                        order = ORDER_MOVE_LEFT;
                        break;
                    case 1:
                        order = ORDER_MOVE_RIGHT;
                        break;
                    case 2:
                        order = ORDER_MOVE_UP;
                        break;
                    case 3:
                        order = ORDER_MOVE_DOWN;
                        break;
                    case 4:
                        order = ORDER_MOVE_UP_LEFT;
                        break;
                    case 5:
                        order = ORDER_MOVE_UP_RIGHT;
                        break;
                    case 6:
                        order = ORDER_MOVE_DOWN_LEFT;
                        break;
                    case 7:
                        order = ORDER_MOVE_DOWN_RIGHT;
                        break;
                }
            } else {
                order = ORDER_ATTACK;
            }

        } else {
            // A branch is entered while its own counter runs and every other counter is idle. It
            // is also entered when every counter is idle, the hero's 10x20 foot box meets the
            // branch's box and the chance roll passes. When close, a chase turns into a one-frame
            // attack, and otherwise it walks toward the hero for 15 frames.
            if (isChase > -1 && isAfoul <= -1 && isRun <= -1 && isJump <= -1 && isAttack <= -1 && isShoot <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_SEE_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_SEE_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_SEE_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_SEE_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_CHASE_PROBABILITY]) && isAfoul <= -1 && isRun <= -1 && isJump <= -1 && isAttack <= -1 && isShoot <= -1 && isStand <= -1) {
                if (dis <= 16 && disY <= 4) {
                    isChase = -1;

                    isAfoul = -1;
                    isRun = -1;
                    isJump = -1;

                    isStand = -1;
                    isShoot = -1;
                    if (isAttack <= -1) {
                        isAttack = 1;
                    } else if (isAttack > -1) {
                        isAttack--;
                    }
                    order = ORDER_ATTACK;
                    attackId = Tools.getRandomInt(3);
                } else {
                    isAfoul = -1;
                    isRun = -1;
                    isJump = -1;
                    isAttack = -1;
                    isShoot = -1;
                    isStand = -1;
                    if (isChase <= -1) {
                        isChase = 15;
                    } else if (isChase > -1) {
                        isChase--;
                    }
                    int dir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
                    switch (dir) {
                        case 0:
                            order = ORDER_MOVE_LEFT;
                            break;
                        case 1:
                            order = ORDER_MOVE_RIGHT;
                            break;
                        case 2:
                            order = ORDER_MOVE_UP;
                            break;
                        case 3:
                            order = ORDER_MOVE_DOWN;
                            break;
                        case 4:
                            order = ORDER_MOVE_UP_LEFT;
                            break;
                        case 5:
                            order = ORDER_MOVE_UP_RIGHT;
                            break;
                        case 6:
                            order = ORDER_MOVE_DOWN_LEFT;
                            break;
                        case 7:
                            order = ORDER_MOVE_DOWN_RIGHT;
                            break;
                    }
                }
            } else if (isAfoul > -1 && isChase <= -1 && isRun <= -1 && isJump <= -1 && isAttack <= -1 && isShoot <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_AFOUL_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_AFOUL_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_AFOUL_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_AFOUL_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_AFOUL_PROBABILITY]) && isChase <= -1 && isRun <= -1 && isJump <= -1 && isAttack <= -1 && isShoot <= -1 && isStand <= -1) {
                isChase = -1;

                isRun = -1;
                isJump = -1;
                isAttack = -1;
                isStand = -1;
                isShoot = -1;
                if (isAfoul <= -1) {
                    isAfoul = 15;
                } else if (isAfoul > -1) {
                    isAfoul--;
                }
                int dir = getBackDirection(getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8));
                switch (dir) {
                    case 0:
                        order = ORDER_MOVE_LEFT;
                        break;
                    case 1:
                        order = ORDER_MOVE_RIGHT;
                        break;
                    case 2:
                        order = ORDER_MOVE_UP;
                        break;
                    case 3:
                        order = ORDER_MOVE_DOWN;
                        break;
                    case 4:
                        order = ORDER_MOVE_UP_LEFT;
                        break;
                    case 5:
                        order = ORDER_MOVE_UP_RIGHT;
                        break;
                    case 6:
                        order = ORDER_MOVE_DOWN_LEFT;
                        break;
                    case 7:
                        order = ORDER_MOVE_DOWN_RIGHT;
                        break;
                }
            } else if (isAttack > -1 && isAfoul <= -1 && isRun <= -1 && isJump <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_ATTACK_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_ATTACK_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_ATTACK_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_ATTACK_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_ATTACK_PROBABILITY]) && isAfoul <= -1 && isRun <= -1 && isJump <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1) {
                // Inside the attack box, being close starts a flee and leaves the order at stand,
                // while being farther away attacks for 5 frames with a random attack id.
                if (dis <= 16 && disY <= 4) {
                    isChase = -1;

                    isRun = -1;
                    isJump = -1;
                    isAttack = -1;
                    isStand = -1;
                    isShoot = -1;
                    if (isAfoul <= -1) {
                        isAfoul = 15;
                    } else if (isAfoul > -1) {
                        isAfoul--;
                    }

                } else {
                    isChase = -1;
                    isAfoul = -1;
                    isRun = -1;
                    isJump = -1;

                    isStand = -1;
                    isShoot = -1;
                    if (isAttack <= -1) {
                        isAttack = 5;
                    } else if (isAttack > -1) {
                        isAttack--;
                    }
                    order = ORDER_ATTACK;
                    attackId = Tools.getRandomInt(3);
                }
            } else if (isJump > -1 && isAfoul <= -1 && isRun <= -1 && isAttack <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_JUMP_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_JUMP_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_JUMP_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_JUMP_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_JUMP_PROBABILITY]) && isAfoul <= -1 && isRun <= -1 && isAttack <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1) {
                // The jump direction is set toward the hero on the first frame only; the jump
                // order then holds for 5 more frames.
                isChase = -1;
                isAfoul = -1;
                isRun = -1;

                isAttack = -1;
                isStand = -1;
                isShoot = -1;
                if (isJump <= -1) {
                    for_dir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
                    isJump = 5;
                } else if (isJump > -1) {
                    isJump--;
                }
                order = ORDER_JUMP_ATTACK;
            } else if (isRun > -1 && isAfoul <= -1 && isJump <= -1 && isAttack <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_RUN_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_RUN_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_RUN_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_RUN_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_RUN_PROBABILITY]) && isAfoul <= -1 && isJump <= -1 && isAttack <= -1 && isChase <= -1 && isShoot <= -1 && isStand <= -1) {
                // When close, a run turns into an attack. Otherwise it runs for 15 frames along
                // runDir, which is aimed during the first five frames (counter 15 to 11) and then
                // held.
                if (dis <= 16 && disY <= 4) {
                    isChase = -1;
                    isAfoul = -1;
                    isRun = -1;
                    isJump = -1;

                    isStand = -1;
                    isShoot = -1;
                    if (isAttack <= -1) {
                        isAttack = 1;
                    } else if (isAttack > -1) {
                        isAttack--;
                    }
                    order = ORDER_ATTACK;
                    attackId = Tools.getRandomInt(3);
                } else {
                    isChase = -1;
                    isAfoul = -1;
                    isAttack = -1;
                    isJump = -1;

                    isStand = -1;
                    isShoot = -1;
                    if (isRun <= -1) {
                        isRun = 15;
                    } else if (isRun > -1) {
                        isRun--;
                    }

                    // keep the run direction chosen at the start of the run
                    if (isRun > 10) {
                        runDir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
                    }
                    // runDir is a field, not a local, so the aim carries over between
                    // frames. Before the first aim it is -1, which matches no case and leaves the
                    // order as stand.
                    switch (runDir) {
                        case 0:
                            order = ORDER_RUN_LEFT;
                            break;
                        case 1:
                            order = ORDER_RUN_RIGHT;
                            break;
                        case 2:
                            order = ORDER_RUN_UP;
                            break;
                        case 3:
                            order = ORDER_RUN_DOWN;
                            break;
                        case 4:
                            order = ORDER_RUN_UP_LEFT;
                            break;
                        case 5:
                            order = ORDER_RUN_UP_RIGHT;
                            break;
                        case 6:
                            order = ORDER_RUN_DOWN_LEFT;
                            break;
                        case 7:
                            order = ORDER_RUN_DOWN_RIGHT;
                            break;
                    }
                }
            } else if (isShoot > -1 && isAfoul <= -1 && isRun <= -1 && isAttack <= -1 && isChase <= -1 && isJump <= -1 && isStand <= -1 || Tools.isRectIntersect(new short[]{(short) (CGame.curHero.baseInfo[8] - 5), (short) (CGame.curHero.baseInfo[9] - 20), (short) (CGame.curHero.baseInfo[8] + 5), CGame.curHero.baseInfo[9]}, new short[]{(short) (baseInfo[8] - property[PRO_OBJ_SHOOT_WIDTH] / 2), (short) (baseInfo[9] - property[PRO_OBJ_SHOOT_HEIGHT] / 2), (short) (baseInfo[8] + property[PRO_OBJ_SHOOT_WIDTH] / 2), (short) (baseInfo[9] + property[PRO_OBJ_SHOOT_HEIGHT] / 2)})
                    && Tools.isHappened(property[PRO_OBJ_SHOOT_PROBABILITY]) && isAfoul <= -1 && isRun <= -1 && isAttack <= -1 && isChase <= -1 && isJump <= -1 && isStand <= -1) {
                // Shooting aims at the hero every frame for 5 frames.
                isChase = -1;
                isAfoul = -1;
                isRun = -1;
                isAttack = -1;
                isStand = -1;
                isJump = -1;
                if (isShoot <= -1) {
                    isShoot = 5;
                } else if (isShoot > -1) {
                    isShoot--;
                }
                for_dir = getDirFaceWith(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], 8);
                order = ORDER_SHOOT;
            } else if (dis <= 16 && disY <= 4) {
                isChase = -1;

                isRun = -1;
                isJump = -1;
                isAttack = -1;
                isStand = -1;
                isShoot = -1;
                if (isAfoul <= -1) {
                    isAfoul = 15;
                } else if (isAfoul > -1) {
                    isAfoul--;
                }

            } else {
                // Otherwise it stands for a few frames before choosing again.
                isChase = -1;
                isAfoul = -1;
                isRun = -1;
                isAttack = -1;
                isShoot = -1;
                isJump = -1;
                if (isStand <= -1) {
                    isStand = 2;
                } else if (isStand > -1) {
                    isStand--;
                }
                order = ORDER_STAND;

            }

        }
}

    @Override
    public void setState(short state) {
        short newState=XTeach.IsTeaching?ST_OBJ_STAND:state;
        this.preState = baseInfo[3];
        baseInfo[3] = newState;
        logicRunTime = 0;
        setFace();
        setDri();
        switch (preState) {
            case ST_OBJ_STAND:
                attackId = 0;
                break;
        }
        switch (baseInfo[3]) {
            case ST_OBJ_GRASPED:
                // Being grasped ends path playback for good.
                property[PRO_PATH_END] = 1;
                break;
            default:
                break;
        }
        setAction();
        property[1] = (short) getActionVX();
    }

    public void setHeroState(short status) {
        CGame.curHero.setState(status);
    }

    /**
     * On key frames, a thrown or launched enemy hits every other on-screen enemy-team object on
     * its line, and puts each into the hurt state for the frame's hurt id.
     */
    public void hurtObjS() {
        if (isKeyFrame()) {
            for (int i = 0; i < CGame.pActorInScreen; i++) {
                XObject obj = CGame.objList[CGame.actorInScreen[i]];
                if (obj != null) {

                    if (obj != this && isSameLine(obj) && obj.isEnemyTeam() && obj.canBeHurt()) {
                        if (Tools.isRectIntersect(getAttackBox(), obj.getCollisionBox())) {
                            obj.for_dir = getLeftOrRight(obj.baseInfo[8], baseInfo[8]);
                            obj.nextFace = baseInfo[16];
                            obj.setState((short) (ST_OBJ_STAND_HURT1 + getAttackFrameHurtID()));
                            // property[PRO_ATTACK] holds the attack stat copied in updatePro. A
                            // thrown enemy therefore hits its fellows with attack minus 5.
                            obj.hurtBy(this, property[PRO_ATTACK] - 5);
                        }
                    }
                }
            }

            hurtMidObject();
        }
    }

    /**
     * Objects of the middle team are hit with an attack bonus of 0.
     */
    public void hurtMidObject() {
        for (int i = 0; i < CGame.pActorMidTeam; i++) {
            XObject obj = CGame.objList[CGame.actorMidTeam[i]];

            if (obj != null) {
                if (isSameLine(obj) && obj.canBeHurt()) {
                    if (Tools.isRectIntersect(getAttackBox(), obj.getCollisionBox())) {
                        obj.hurtBy(this, 0);
                    }
                }
            }
        }
    }

    /**
     * On attack key frames, hits the hero and then the hero's pet when their collision boxes meet
     * the attack box. A frame reserve above 1 also shakes the screen.
     */
    public void hurtHero() {
        if (isKeyFrame() && isAttackFrame()) {
            ishurt = false;
            if (CGame.curHero != null && CGame.curHero.canBeHurt()) {

                if (isSameLine(CGame.curHero) && Tools.isRectIntersect(getAttackBox(), CGame.curHero.getCollisionBox())) {
                    CGame.curHero.for_dir = getLeftOrRight(CGame.curHero.baseInfo[8], baseInfo[8]);
                    CGame.curHero.nextFace = getOppositeFace(baseInfo[16]);
                    // The hero's hurt states start at ST_OBJ_STAND_HURT1, with the attack frame's hurt id added.
                    CGame.curHero.setState((short) (XHero.ST_OBJ_STAND_HURT1 + getAttackFrameHurtID()));

                    int reserve = CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]);
                    CGame.curHero.hurtBy(this, property[PRO_ATTACK]);

                    if (reserve > 1) {
                        CGame.setSysShakeScreen(1, 400);
                    }

                    ishurt = true;

                }
            }

            if (CGame.curHero.carryPet != null && CGame.curHero.carryPet.canBeHurt()) {
                if (isSameLine(CGame.curHero.carryPet) && Tools.isRectIntersect(getAttackBox(), CGame.curHero.carryPet.getCollisionBox())) {
                    CGame.curHero.carryPet.for_dir = getLeftOrRight(CGame.curHero.carryPet.baseInfo[8], baseInfo[8]);
                    CGame.curHero.carryPet.nextFace = getOppositeFace(baseInfo[16]);
                    CGame.curHero.carryPet.setState((short) (ST_OBJ_STAND_HURT1 + getAttackFrameHurtID()));

                    int reserve = CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]);
                    CGame.curHero.carryPet.hurtBy(this, property[PRO_ATTACK]);

                    if (reserve > 1) {
                        CGame.setSysShakeScreen(1, 400);
                    }

                    ishurt = true;

                }
            }

            hurtMidObject();
        }
    }

    /**
     * Guess-level version: hits other enemies in draw order, skipping the ones that are dying.
     */
    public void hurtOtherbody() {
        if (isKeyFrame() && isAttackFrame()) {
            ishurt = false;
            for (int i = 0; i < CGame.vObjDrawPos.size(); i++) {
                XObject o = (XObject) CGame.vObjDrawPos.elementAt(i);
                if (o instanceof XEnemy) {
                    if (o != this) {
                        if (o.baseInfo[3] == XEnemy.ST_OBJ_DIE) {
                            continue;
                        }
                        if (o.baseInfo[3] == XEnemy.ST_OBJ_DIE2) {
                            continue;
                        }
						if (isSameLine(o) && Tools.isRectIntersect(getAttackBox(), o.getCollisionBox())) {
                            o.for_dir = getLeftOrRight(o.baseInfo[8], baseInfo[8]);
                            o.nextFace = getOppositeFace(baseInfo[16]);
                            o.setState((short) (ST_OBJ_STAND_HURT1 + getAttackFrameHurtID()));

                            int reserve = CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]);
                            o.hurtBy(this, property[PRO_ATTACK]);

                            if (reserve > 1) {
                                CGame.setSysShakeScreen(1, 400);
                            }

                            ishurt = true;
                        }
                    }
                }
            }
        }
    }
   
    @Override
    public boolean hurtBy(XObject attacker, int addAtt) {
        if (CGame.isGuessLevel && attacker instanceof XEnemy &&Tools.isHappened(property[13], 100)) {
            setState(ST_OBJ_RECOVERY); 
            return false;
        } else {
        speedZ = (short) getActionVY();
        speedAZ = (short) getActionAY();
        // A knockback starts only if none is running and the action has a vertical speed; a hit in
        // the middle of an arc leaves the arc unchanged.
        if (!beHurt && speedZ != 0) {
            beHurtSpeedX = (short) getActionVX();
            beHurtSpeedY = speedZ;
            beHurtDir = baseInfo[15];
            beHurt = true;
            speedZLogicRuntime = 0;
            baseInfo[4] = 100;


            hurtHappendY = baseInfo[9];
        }

        // Once FL_DEAD or flag 16384 is set, further hits only restart the die state and deal no
        // damage.
        if (checkFlag(FL_DEAD) || checkFlag(16384)) {
            setState(ST_OBJ_DIE);
            return false;
        } else {
            // Any hit ends path playback.
            if (property[PRO_PATH_END] ==0) {
                property[PRO_PATH_END] = 1;
            }

            // Damage is attack minus defence. Attack 50 against defence 30 gives 20, and a pet
            // whose element gives 0 takes its property[0] off that. A result of 0 or less still
            // costs 1 HP.
            int resultHurt = addAtt - property[7];
            if (CGame.curHero.carryPet != null&&Tools.getFiveReciprocity(CGame.curHero.carryPet.property[17], property[PRO_FIVE_PROPERTY]) == 0) {
                resultHurt -= CGame.curHero.carryPet.property[0];
            }
            if (addAtt > CGame.curHero.PERSONAL_RECORD[8]) {
                CGame.curHero.PERSONAL_RECORD[8] = addAtt;
                Achievement.checkAchievement((byte) 8, CGame.curHero.PERSONAL_RECORD[8]);
            }
            if (resultHurt <= 0) {
                addHP(-1);
            } else {
                if (CGame.curHero.baseInfo[3] == 9 && attacker instanceof XHero) {
                    beCatch = true;
                }
                if (beCatch) {
                    beCatchHurt = resultHurt;
                } else {
                    addHP(-resultHurt);
                }
            }
            // Passive skill 10 heals the hero 15% of the damage outside the guess level and PK, if
            // that is at least 1: 20 damage heals 3, while 6 damage heals nothing.
            if (CGame.curHero.passiveSkills[10] &&(!CGame.isGuessLevel&& !CGame.isInPK &&resultHurt * 15 / 100 > 0)) {
                CGame.curHero.addHP(resultHurt * 15 / 100);
            }
                int special_probability = 0;
            int special_type = -1;
            int special_type2 = -1;
            boolean effByNAOJI = false;
            boolean effByXIONGBAO = false;
            // A hero skill with an effect applies it with a 100% chance. Passive 15 adds a 2%
            // chance of effect 0 lasting 10000/FPS_RATE frames, and passive 11 a 5% chance of
            // effect 2 lasting 5000/FPS_RATE frames. A pet attacker uses its own chance and effect
            // type.
            if (attacker instanceof XHero) {
                int aff_type = CGame.heros[0].getCurSkillAff();
                if (aff_type != -1) {
                    special_probability = 100;
                    special_type = aff_type;
                }
                if (CGame.curHero.passiveSkills[15]) {
                    effByXIONGBAO = Tools.isHappened(2);
                    if (effByXIONGBAO) {
                        special_type = 0;
                    }
                }
                if (CGame.curHero.passiveSkills[11]) {
                    effByNAOJI = Tools.isHappened(5);
                    if (effByNAOJI) {
                        special_type2 = 2;
                    }
                }
            } else if (attacker instanceof CPet) {
                special_probability = attacker.property[34];
                special_type = attacker.property[33];
            }
                if (effByXIONGBAO && special_type != -1) {
                specialTimer = (short) (10000 / CGame.FPS_RATE);
                specialDemage = Data.STATE_INFO[special_type][1];
            }
                if (effByNAOJI && special_type2 != -1) {
                specialTimer2 = (short) (5000 / CGame.FPS_RATE);
                specialDemage = 0;
            }
            if (!effByXIONGBAO&&!effByNAOJI&&special_type != -1) {
                if (special_type == 0) {
                    specialTimer = (short)(1000*Data.STATE_INFO[special_type][3]/CGame.FPS_RATE);
                } else if (special_type == 2) {
                    specialTimer2 =(short)(1000*Data.STATE_INFO[special_type][3]/CGame.FPS_RATE);
                }
                specialDemage = Data.STATE_INFO[special_type][1];
            }
            if (special_type != -1 || special_type2 != -1) {
                if (Tools.isHappened(special_probability) || effByNAOJI || effByXIONGBAO) {
                    if (special_type == 0) {
                        isInSpecial1 = true;
                        specialCartoonControl1.updataCartoonControl(CGame.effectAniID, (short) (69), 0, 0, false, -1);
                    } else if (special_type == 1) {
                        //do ji_zai_xue_kou hurt
                        int canAppend = 0;
                        if (attacker instanceof XHero) {
                            // Effect 1 heals the hero by a percentage of the attack: specialDemage
                            // 10 with addAtt 80 gives 8 HP.
                            canAppend = specialDemage * addAtt / 100;
                        } else if (attacker instanceof CPet) {
                            canAppend = CGame.curHero.carryPet.property[36] * addAtt / 100;
                        }
                        CGame.curHero.addHP(canAppend);
                        isInSpecial2 = true;
                        specialCartoonControl2.updataCartoonControl(CGame.effectAniID, (short) (70), 0, 0, false, 1);
                    } else if (special_type == 2) {
                        //debuff
                        isInSpecial3 = true;
                        specialCartoonControl3.updataCartoonControl(CGame.effectAniID, (short) (71), 0, 0, false, -1);
                    }
                    if (special_type2 == 0) {
                        isInSpecial1 = true;
                        specialCartoonControl1.updataCartoonControl(CGame.effectAniID, (short) (69), 0, 0, false, -1);
                    } else if (special_type2 == 1) {
                        //do ji_zai_xue_kou hurt
                        int canAppend = 0;
                        if (attacker instanceof XHero) {
                            canAppend = specialDemage * addAtt / 100;
                        } else if (attacker instanceof CPet) {
                            canAppend = CGame.curHero.carryPet.property[36] * addAtt / 100;
                        }
                        CGame.curHero.addHP(canAppend);
                        isInSpecial2 = true;
                        specialCartoonControl2.updataCartoonControl(CGame.effectAniID, (short) (70), 0, 0, false, 1);
                    } else if (special_type2 == 2) {
                        //debuff
                        isInSpecial3 = true;
                        specialCartoonControl3.updataCartoonControl(CGame.effectAniID, (short) (71), 0, 0, false, -1);
                    }
                }
            }
          
            
            XHero.isLian = true;
            // The fall HP refills if more than 5 frames have passed since the last hit, and each
            // hit then takes off the attacker's property[6].
            if (hurtTime > 5) {
                property[PRO_OBJ_FALL_HP] = property[PRO_OBJ_MAX_FALL_HP];
            }
            hurtTime = 0;
            property[PRO_OBJ_FALL_HP] -= attacker.property[6];
            showHP = true;
            }
        }
        return true;
    }

    public final short getDirFaceWith(XObject obj, int type) {
        int dx = obj.baseInfo[8] - baseInfo[8];
        int dy = obj.baseInfo[9] - baseInfo[9];
        return getDirectionTo(dx, dy, type);
    }

    public final short getDirFaceWith(int x, int y, int type) {
        int dx = x - baseInfo[8];
        int dy = y - baseInfo[9];
        return getDirectionTo(dx, dy, type);
    }

    public final byte getBackDirection(int dir) {
        return XObject.getCounterDirection(dir);
    }

    /**
     * Maps the result of Tools.arcTan onto eight 32-unit sectors; the else branch covers the
     * sector that contains 0. For example, an angle of 64 gives 3 (down) and 128 gives 0 (left).
     * Any type other than 8 returns -1.
     */
    public final static short getDirectionTo(int x, int y, int type) {
		int angle = Tools.arcTan(x, y);
		int dir;
		switch (type) {
			case 8 :
				dir = ((16 < angle) && (angle <= 48)) ? 7 : ((48 < angle) && (angle <= 80)) ? 3 : ((80 < angle) && (angle <= 112)) ? 6 : ((112 < angle) && (angle <= 144)) ? 0 : ((144 < angle) && (angle <= 176)) ? 4 : ((176 < angle) && (angle <= 208)) ? 2 : ((208 < angle) && (angle <= 240)) ? 5 : 1;
				break;
			default :
				dir = -1;
				break;
		}
		return (short) dir;
    }

    /**
     * Returns the opposite direction, pairing 0/1, 2/3, 4/7 and 5/6 in the same way as the
     * haveAthwart checks; any other input gives -1.
     */
    public final static  byte getCounterDirection(byte dir) {
    	int dir2;
        switch (dir) {
            case 0:
            	dir2 = 1;
                break;
            case 1:
            	dir2 = 0;
                break;
            case 2:
            	dir2 = 3;
                break;
            case 3:
            	dir2 = 2;
                break;
            case 4:
            	dir2 = 7;
                break;
            case 5:
            	dir2 = 6;
                break;
            case 6:
            	dir2 = 5;
                break;
            case 7:
            	dir2 = 4;
                break;
            default:
            	dir2 = -1;
                break;
        }
        return (byte) dir2;
    }
}//end public class
