/*
 * Runs the computer opponent in a one-on-one duel against CGame.curHero, a state machine keyed by
 * baseInfo[3]. action() is called each frame and passes control to one do* handler. Handlers
 * change state through setState, which records preState, may turn to face the hero or start a
 * counter skill, and then calls setAction to pick the animation. initProperty must run first
 * because it allocates property and fills it from GameDoUI.oppInfo. hurtHero deals damage to the
 * hero, while hurtBy and addHP take damage, drive the health bar and start the death path that
 * ends the match.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XPKObj extends XObject {
	/**
	 * Shares the hero's table: the row is a state id (plus attIndex for combo hits) and column 0
	 * is the animation action.
	 */
	final public static short ACTION_ID_MAP[][] = XHero.ACTION_ID_MAP;

	int attackNumber = 0;// 攻击包围
	short standAttackTimer = 0;// 站立下攻击计时器

	/**
	 * One character per slot of XHero.SKILLANI_ID, where '1' means this opponent owns that skill;
	 * the all-'0' default owns none.
	 */
	public String skills = "0000000000";
	/**
	 * Static, so every instance shares it. It is set in initProperty and used as the chance passed
	 * to Tools.isHappened for critical hits, for dodges (times 5) and for counters (plus 5).
	 */
	static public short agile = 10;// 敏捷
	/**
	 * Countdown used by doStand; delay is the value it resets to.
	 */
	private short att_delay = 0;// 攻击间隔
	private short delay = 0;

	/**
	 * Animation ids of the owned skills, in slot order, built by initProperty.
	 */
	public short[] SKILLANI_ID;

	/**
	 * Width source for the white trailing bar; addHP sets it to the HP before each change.
	 */
	short lastHP = 0;// 上一回的体力值
	short hpDrainSpeed = 0;// 血条变化的级数

	/**
	 * Only advances below an eighth of max HP; paint skips the bar on odd values, which makes it
	 * blink.
	 */
	byte hpTimer = 0;// 控制变红用

	// ********************************控制点***************************************
	boolean beCatch = false;
	/**
	 * Damage held back while caught by the hero's run attack; doAriHurt1 applies it on a heavy
	 * frame.
	 */
	int beCatchHurt = 0;

	// 抛伤害处理
	short beHurtSpeedX = 0;
	short beHurtSpeedY = 0;
	short beHurtDir = -1;

	short lieFace = -2;

	/**
	 * While nonzero, canBeHurt is false and stand hits are not counted toward the forced counter
	 * skill; action() lowers it by one each frame.
	 */
	short wudiTime = 0;// 技能解霸体之后的无敌时间
	/**
	 * Counts stand hits taken. setState forces a skill at 5, and hurtHero resets it to 0 when this
	 * opponent lands a hit.
	 */
	byte beHurtByATT0 = 0;
	public short speedZ;
	public short speedAZ;// 抛物线Z轴加速度
	private int speedZLogicRuntime;
	public boolean beHurt;// 是否处于可抛状态
	public short hurtHappendY;

	/**
	 * -1 means no walking speed is saved; the hurt handlers keep property[1] here while they move
	 * at the animation's speed.
	 */
	short preSpeed = -1;

	/**
	 * Facing before a dodge, restored when the dodge ends; -1 when not dodging.
	 */
	short beforeDodgeDir = -1;

	/**
	 * Adds batterLevel to baseInfo 48, 50 and 52 on every call, so calling it twice adds the level
	 * twice. Integer.parseInt throws NumberFormatException if an oppInfo entry is not a number.
	 */
	public void initProperty() {
		baseInfo[48] += XBattleField.batterLevel;
		baseInfo[50] += XBattleField.batterLevel;
		baseInfo[52] += XBattleField.batterLevel;
		property = new short[34];
		for_dir = baseInfo[15];
		nextFace = baseInfo[16];
		property[1] = 5;
		property[0] = (short) Integer.parseInt(GameDoUI.oppInfo[0]);
		property[6] = (short) Integer.parseInt(GameDoUI.oppInfo[1]);
		property[7] = (short) Integer.parseInt(GameDoUI.oppInfo[2]);
		property[3] = (short) Integer.parseInt(GameDoUI.oppInfo[3]);
		// Current HP starts at the maximum.
		property[2] = property[3];

		if (!GameDoUI.oppInfo[4].equals(""))
			skills = GameDoUI.oppInfo[4];
		// Two passes over skills: the first counts the owned slots so the array has exactly that
		// size, the second fills it.
		int num = 0;
		for (int i = 0; i < skills.length(); i++) {
			if (skills.charAt(i) == '1') {
				num++;
			}
		}
		SKILLANI_ID = new short[num];
		num = 0;
		for (int i = 0; i < skills.length(); i++) {
			if (skills.charAt(i) == '1') {
				SKILLANI_ID[num] = XHero.SKILLANI_ID[i];
				num++;
			}
		}
		// Division binds before the shift. For example, property[0] of 25 gives 2 << 2 = 8, so
		// delay is 10. A value of 50 or more makes agile 20 and delay negative, and then doStand
		// acts on every frame it is in range.
		agile = (short) (property[0] / 10 << 2);
		if (agile < 0)
			agile = 0;
		delay = (short) (18 - agile);
		att_delay = delay;
		setState(XHero.ST_OBJ_STAND);
		CGame.changAniID = baseInfo[6];
		CGame.needChangAni = true;
	}

	/**
	 * A skill state plays the hero's skill animation at skillIndex, a combo hit moves down the map
	 * by attIndex (0 to 3), and any other state uses its own row.
	 */
	public void setAction() {
		short actId = baseInfo[3];
		switch (baseInfo[3]) {
		case XHero.ST_OBJ_SKILL1:
			super.setAnimationAction(XHero.SKILLANI_ID[skillIndex]);
			return;
		case XHero.ST_OBJ_STAND_ATTACK1:
			actId += attIndex;
			super.setAnimationAction(ACTION_ID_MAP[actId][0]);
			return;
		default:
			break;
		}
		super.setAnimationAction(ACTION_ID_MAP[actId][0]);
	}

	/**
	 * Draws the object, then a 370-pixel health frame. The return when max HP is 0 keeps the width
	 * divisions below from dividing by zero.
	 */
	public void paint(Graphics g, int x, int y) {
		super.paint(g, x, y);
		g.setColor(0xd0299999);
		final short HPW = 370;
		final short HPY = 192;
		g.fillRect(15, HPY - 1, HPW + 2, 6);// 血条框
		if (property[3] == 0)
			return;
		// 血量减少的过渡效果
		if (lastHP >= property[2]) {
			// The white trailing bar drains by hpDrainSpeed each frame until it reaches current HP.
			// The bar width is lastHP * 370 / max, so 500 of 1000 draws 185 px.
			lastHP -= hpDrainSpeed;
		}
		g.setColor(0xffffff);
		g.fillRect(16, HPY, lastHP * HPW / property[3], 4);

		g.setColor(0xff0000);
		// Colour choice: within 50 of max it is near black, above half it is dark red, and
		// otherwise bright red. Below an eighth (for example under 125 of 1000) it also advances
		// the blink timer.
		if (property[2] > property[3] - 50)
			g.setColor(0x0b0509);
		else if (property[2] > (property[3] >> 1))
			g.setColor(0xaf241d);
		else if (property[2] < (property[3] >> 3))
			hpTimer = (byte) ((hpTimer + 1) % 100);

		if (hpTimer % 2 == 0) {
			g.fillRect(16, HPY, property[2] * HPW / property[3], 4);
		}
	}

	/**
	 * Moves the attack distance only on key frames, counts invulnerability down, then runs the
	 * handler for the current state; it always returns false.
	 */
	public boolean action() {
		if (isKeyFrame()) {
			moveAttackDistance();
		}
		if (wudiTime > 0)
			wudiTime--;
		switch (baseInfo[3]) {
		case XHero.ST_OBJ_STAND:// 站立
			doStand();
			break;
		case XHero.ST_OBJ_MOVE:// 移动
			doMove();
			break;
		case XHero.ST_OBJ_RUN_STAND_ATTACK:
		case XHero.ST_OBJ_STAND_ATTACK1:
			doAttack();
			break;
		case XHero.ST_OBJ_RISE:
			doRise();
			break;
		case XHero.ST_OBJ_STAND_HURT2:
		case XHero.ST_OBJ_ARI_HURT1:
		case XHero.ST_OBJ_ARI_HURT2:
		case XHero.ST_OBJ_GRASPED_HURT1:
		case XHero.ST_OBJ_GRASPED_HURT2:
			doHurt2();
			break;
		case XHero.ST_OBJ_STAND_HURT1:
			doHurt();
			break;
		case XHero.ST_OBJ_ARI_HURT4:
			doAriHurt1();
			break;
		case XHero.ST_OBJ_MOVE_BACK:
			doMoveBack();
			break;
		case XHero.ST_OBJ_SKILL1:
		case XHero.ST_OBJ_SKILL2:
		case XHero.ST_OBJ_SKILL3:
		case XHero.ST_OBJ_SKILL4:
			doSkill();
			break;
		case XHero.ST_OBJ_DODGE: // 躲闪
			doDodge();
			break;
		case XHero.ST_OBJ_DIE2:
			doDie();
			break;
		default:
			break;
		}
		return false;
	}

	boolean hadSetDir = false;

	/**
	 * Steps along the facing direction and stands when the step returns false, when within 50
	 * pixels of the right or bottom edge or 30 of the left or top, or when more than 200 x or 50 y
	 * from the hero.
	 */
	public void doMoveBack() {
		if (!moveAStepTowards(baseInfo[16], property[1], property[1])
				|| baseInfo[8] >= CGame.curMap.getMapWidth() - 50 || baseInfo[8] <= 30
				|| baseInfo[9] >= CGame.curMap.getMapHeight() - 50 || baseInfo[9] <= 30
				|| Math.abs(baseInfo[8] - CGame.curHero.baseInfo[8]) >= 200
				|| Math.abs(baseInfo[9] - CGame.curHero.baseInfo[9]) >= 50)
			setState(XHero.ST_OBJ_STAND);// 碰到墙或离主角太远则停止回退
	}

	public void doRise() {
		if (isActionOver()) {
			setState(XHero.ST_OBJ_STAND);
		}
	}

	/**
	 * On its first frame it saves the walking speed; every frame it steps opposite to its facing
	 * at the animation's speed. At the end it restores the speed and stands; doHurt2 is the same
	 * but rises instead.
	 */
	public void doHurt() {// 处理地面使对方飞行的伤害
		if (isActionOver()) {
			property[1] = preSpeed;
			preSpeed = -1;
			setState(XHero.ST_OBJ_STAND);
		} else {
			if (preSpeed == -1) {
				preSpeed = property[1];
				property[1] = (short) getActionVX();
			}
			moveAStepTowards(baseInfo[16] == 1 ? 0 : 1, getActionVX(), getActionVY());
		}
	}

	public void doHurt2() {
		if (isActionOver()) {
			property[1] = preSpeed;
			preSpeed = -1;
			setState(XHero.ST_OBJ_RISE);
		} else {
			if (preSpeed == -1) {
				preSpeed = property[1];
				property[1] = (short) getActionVX();
			}
			moveAStepTowards(baseInfo[16] == 1 ? 0 : 1, getActionVX(), getActionVY());
		}
	}

	/**
	 * When the action ends it flips its facing and rises, but the rest still runs this frame. A
	 * frame reserve above 4 (except 15) applies any deferred catch damage once and shakes the
	 * screen.
	 */
	public void doAriHurt1() {// 抛起伤害 不是被抱伤害
		if (isActionOver()) {
			hadSetDir = false;
			if (baseInfo[16] == 1) {
				baseInfo[16] = 0;
			} else {
				baseInfo[16] = 1;
			}
			setState(XHero.ST_OBJ_RISE);
		}
		int reserve = CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]);
		if (reserve > 4 && reserve != 15) {
			if (beCatch) {
				beCatch = false;
				addHP(-beCatchHurt);
				beCatchHurt = 0;
			}
			CGame.setSysShakeScreen(5, 400);
		}

		// Copies the hero's direction before moving, then steps away from the hero's facing.
		if (!hadSetDir) {
			baseInfo[15] = CGame.curHero.baseInfo[15];
			// stays unset once the action has ended, for the next launch
			hadSetDir = baseInfo[3] == XHero.ST_OBJ_ARI_HURT4;
		} else {
			moveAStepTowards(CGame.curHero.baseInfo[16] == 1 ? 0 : 1, getActionVX(), getActionVY());
		}
	}

	public void doLie() {
		if (isActionOver()) {
			lieFace = -2;
			setState(XHero.ST_OBJ_RISE);
		}
	}

	/**
	 * The bonus depends on oppInfo[1] minus hero property[0]: a gap of 12 adds 100, 7 adds 60, 3
	 * adds 30, and a negative gap adds nothing. setState(28) must come before PkOver is set,
	 * because setState changes any state to 0 once PkOver is true.
	 */
	public void doDie() {
		if (isActionOver()) {
			if (Integer.parseInt(GameDoUI.oppInfo[1]) - CGame.curHero.property[0] > 10) {
				CGame.addQQScore += 100;
			} else if (Integer.parseInt(GameDoUI.oppInfo[1]) - CGame.curHero.property[0] >= 5) {
				CGame.addQQScore += 60;
			} else if (Integer.parseInt(GameDoUI.oppInfo[1]) - CGame.curHero.property[0] >= 0
					&& Integer.parseInt(GameDoUI.oppInfo[1]) - CGame.curHero.property[0] < 5) {
				CGame.addQQScore += 30;
			}
			setState((short) 28);
			CGame.PkOver = true;
			CGame.win = true;
			CGame.setState(CGame.ST_PK_OVER);
		} else if (isKeyFrame() && isAttackFrame()) {
		}
		moveAStepTowards(CGame.curHero.baseInfo[16], property[1], property[1]);
	}

	/**
	 * On the first hit that has vertical speed it records the launch speeds, direction and y, and
	 * sets baseInfo[4] to 100. Damage is the attack minus defence property[7]; for example 50
	 * against 20 costs 30, and a result of 0 or less costs 1.
	 */
	public boolean hurtBy(XObject attacker, int addAtt) {
		speedZ = (short) getActionVY();
		speedAZ = (short) getActionAY();
		if (!beHurt && speedZ != 0) {
			beHurtSpeedX = (short) getActionVX();
			beHurtSpeedY = speedZ;
			beHurtDir = baseInfo[15];
			beHurt = true;
			speedZLogicRuntime = 0;
			baseInfo[4] = 100;
			hurtHappendY = baseInfo[9];
		}
		if (checkFlag(FL_DEAD) || checkFlag(16384)) {
			setState((short) 8);
			return false;
		}
		int resultHurt = addAtt - property[7];
		// Keeps the hero's largest attack value in PERSONAL_RECORD[8] and checks the achievement
		// for it.
		if (addAtt > CGame.curHero.PERSONAL_RECORD[8]) {
			CGame.curHero.PERSONAL_RECORD[8] = addAtt;
			Achievement.checkAchievement((byte) 8, CGame.curHero.PERSONAL_RECORD[8]);
		}
		if (resultHurt <= 0) {
			addHP(-1);
		} else {
			if (CGame.curHero.baseInfo[3] == XHero.ST_OBJ_RUN_STAND_ATTACK) {
				beCatch = true;
			}
			// Once caught, every later hit replaces the stored damage rather than adding to it,
			// until doAriHurt1 clears beCatch.
			if (beCatch) {
				beCatchHurt = resultHurt;
			} else {
				addHP(-resultHurt);
			}
		}
		XHero.isLian = true;
		return true;
	}

	/**
	 * After the match, every state request becomes 0.
	 */
	public void setState(short s) {

		if (CGame.PkOver) {
			s = 0;
		}

		preState = baseInfo[3];
		baseInfo[3] = s;

		switch (baseInfo[3]) {

		case XHero.ST_OBJ_ARI_HURT1:
		case XHero.ST_OBJ_ARI_HURT2:
		case XHero.ST_OBJ_GRASPED_HURT1:
		case XHero.ST_OBJ_GRASPED_HURT2:
		case XHero.ST_OBJ_ARI_HURT4:
			// Turns toward the hero; if both have the same x, nextFace is left unchanged.
			if (CGame.curHero.baseInfo[8] < baseInfo[8]) {
				nextFace = 0;
			} else if (CGame.curHero.baseInfo[8] > baseInfo[8]) {
				nextFace = 1;
			}
			setFace();
			break;
		case XHero.ST_OBJ_STAND_HURT1:
		case XHero.ST_OBJ_STAND_HURT2:
			if (wudiTime == 0)
				beHurtByATT0++;
			// The nested setState switches to SKILL1 and calls setAction. The outer call then
			// turns to face the hero and calls setAction again for SKILL1. The random pick draws
			// from all hero skills, not only owned ones.
			if (beHurtByATT0 >= 5) {
				if (Tools.isHappened(10))// 必剑
					skillIndex = 3;
				else
					skillIndex = (byte) Tools.getRandomInt(XHero.SKILLANI_ID.length);
				setState(XHero.ST_OBJ_SKILL1);
				wudiTime = 40;
			}
			if (CGame.curHero.baseInfo[8] < baseInfo[8]) {
				nextFace = 0;
			} else if (CGame.curHero.baseInfo[8] > baseInfo[8]) {
				nextFace = 1;
			}

			setFace();

			break;

		}
		setAction();
	}

	/**
	 * 主角在范围内时按攻击间隔面向主角并转为移动状态
	 */
	public void doStand() {
		// Only acts while the hero is within 300 x and 100 y. With delay 10 the counter goes 9, 8
		// and so on down to -1, so it acts on every 11th frame in range.
		if (heroInArea(DIS1)) {
			if (--att_delay < 0) {
				att_delay = delay;
			} else {
				return;
			}
			setFaceToHero();
			if (setPassiveSkill()) {
				return;
			}
			setState(XHero.ST_OBJ_MOVE);
		}
	}

	// 防砍技能
	public boolean setPassiveSkill() {
		// True when it has switched state (a counter skill or a retreat), so callers leave this
		// frame's move to the new state.
		if (CGame.curHero.baseInfo[3] >= XHero.ST_OBJ_SKILL1
				&& CGame.curHero.baseInfo[3] <= XHero.ST_OBJ_SKILL4
				&& Tools.isHappened(agile + 5)) {
			if (CGame.curHero.getSkillIndex(CGame.curHero.baseInfo[7]) == 1 && heroInArea(DIS_SKILL1)
					&& checkSkill((byte) 6)) {
				skillIndex = 6;
				setState(XHero.ST_OBJ_SKILL1);
				return true;
			} else if (CGame.curHero.getSkillIndex(CGame.curHero.baseInfo[7]) == 3
					&& heroInArea(DIS_SKILL2) && checkSkill((byte) 1)) {
				wudiTime = 10;
				skillIndex = 1;
				setState(XHero.ST_OBJ_SKILL1);
				return true;
			} else if (CGame.curHero.getSkillIndex(CGame.curHero.baseInfo[7]) == 7 && heroInArea(DIS_SKILL3)) {
				setmoveBackDir();
				setFace();
				setDri();
				setState(XHero.ST_OBJ_MOVE_BACK);
				return true;
			} else if (heroInArea(DIS_SKILL4)) {
				mayAttHero_moveBack = true;
				setmoveBackDir();
				setFace();
				setDri();
				setState(XHero.ST_OBJ_MOVE_BACK);
				return true;
			}
		}
		return false;
	}

	boolean mayAttHero_moveBack = false;

	/**
	 * With a roll of 40 it retreats on the y axis; the test for direction 2 already takes a step.
	 * Otherwise it retreats along x away from the hero, and an equal x leaves the direction
	 * unchanged.
	 */
	public void setmoveBackDir() {
		if (baseInfo[8] < CGame.curHero.baseInfo[8]) {
			if (Tools.isHappened(40)) {
				if (!(baseInfo[9] > 215 && moveAStepTowards(2, property[1],
						property[1]))) {
					for_dir = 3;
					nextFace = 3;
				} else {
					for_dir = 2;
					nextFace = 2;
				}
			} else {
				for_dir = 0;
				nextFace = 0;
			}
		} else if (baseInfo[8] > CGame.curHero.baseInfo[8]) {
			if (Tools.isHappened(40)) {
				if (!(baseInfo[9] > 215 && moveAStepTowards(2, property[1],
						property[1]))) {
					for_dir = 3;
					nextFace = 3;
				} else {
					for_dir = 2;
					nextFace = 2;
				}
			} else {
				for_dir = 1;
				nextFace = 1;
			}
		}
	}

	/**
	 * Matches by animation id, so it is true only when the opponent owns the hero skill at that
	 * slot.
	 */
	public boolean checkSkill(byte skillGiftIndex) {
		if (SKILLANI_ID != null && SKILLANI_ID.length > 0) {
			for (int i = 0; i < SKILLANI_ID.length; i++) {
				if (SKILLANI_ID[i] == XHero.SKILLANI_ID[skillGiftIndex]) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean heroInArea(short[] area) {// 对手在范围内
		return Math.abs(baseInfo[8] - CGame.curHero.baseInfo[8]) <= area[0]
				&& Math.abs(baseInfo[9] - CGame.curHero.baseInfo[9]) <= area[1];
	}

	public boolean canAttackY(short[] area) {// 对手在纵向范围内
		return Math.abs(baseInfo[9] - CGame.curHero.baseInfo[9]) <= area[1];
	}

	/**
	 * True when the x gap is 58 to 62 and the y gap is at most 5.
	 */
	public boolean canDoRunAttack() {
		return Math.abs(baseInfo[8] - CGame.curHero.baseInfo[8]) >= DIS3[0] - 2
				&& Math.abs(baseInfo[8] - CGame.curHero.baseInfo[8]) <= DIS3[0] + 2
				&& Math.abs(baseInfo[9] - CGame.curHero.baseInfo[9]) <= DIS3[1];
	}

	public byte attIndex = 0;
	public byte skillIndex = 0;
	short[] comSkill1 = { XHero.SKILLANI_ID[3], XHero.SKILLANI_ID[2], XHero.SKILLANI_ID[7] };
	/**
	 * Each area is a pair of half-ranges, x then y, used by heroInArea.
	 */
	final public short DIS_SKILL1[] = { 20, 3 };// 惊涛拍岸技能！
	final public short DIS_SKILL2[] = { 80, 10 };// 大月神指技能！
	final public short DIS_SKILL3[] = { 80, 10 };// 追风神身法！
	final public short DIS_SKILL4[] = { 50, 10 };// 如果主角可能攻击到你则回退！
	final public short DIS1[] = { 300, 100 }, DIS2[] = { 25, 5 }, DIS3[] = { 60, 5 };

	public boolean isCombo = false;

	/**
	 * After a retreat it tries one random listed skill within 50×10 (only if owned) and clears the
	 * flag either way. Otherwise a combo moves attIndex 1, 2, 3 and then 0, where it ends. A roll
	 * of 20 or less starts a combo at hit 0, a roll of 55 or less attacks with the current
	 * attIndex, and a higher roll casts a random owned skill.
	 */
	public void setAtt() {
		if (mayAttHero_moveBack) {
			if (heroInArea(DIS_SKILL4)) {
				byte tempSkill[] = { 2, 3, 4, 5, 8, 9 };
				int index = Tools.getRandomInt(tempSkill.length);
				if (checkSkill(tempSkill[index])) {
					skillIndex = tempSkill[index];
					setState(XHero.ST_OBJ_SKILL1);
				}
				mayAttHero_moveBack = false;
			} else if (CGame.curHero.baseInfo[3] >= XHero.ST_OBJ_SKILL1
					&& CGame.curHero.baseInfo[3] <= XHero.ST_OBJ_SKILL4)
				mayAttHero_moveBack = false;
		} else {
			int rate = Tools.getRandomInt(100);
			if (isCombo) {
				attIndex = (attIndex + 1 > 3 ? 0 : (byte) (attIndex + 1));
				setState(XHero.ST_OBJ_STAND_ATTACK1);
				if (attIndex == 0)
					isCombo = false;
			} else if (rate <= 55) {
				if (!isCombo) {
					if (rate <= 20) {
						attIndex = 0;
						setState(XHero.ST_OBJ_STAND_ATTACK1);
						isCombo = true;
					}
				}
				setState(XHero.ST_OBJ_STAND_ATTACK1);
			} else {
				if (SKILLANI_ID.length > 0) {
					// One of its own skills, as its index in the hero's table that setAction and
					// hurtHero read.
					short ani = SKILLANI_ID[Tools.getRandomInt(SKILLANI_ID.length)];
					for (skillIndex = 0; XHero.SKILLANI_ID[skillIndex] != ani; skillIndex++) {
					}
					setState(XHero.ST_OBJ_SKILL1);
				}
			}
		}
	}

	/**
	 * 朝向主角移动，有概率造成技能攻击
	 */
	public void doMove() {
		// With a roll of 5 it makes a run attack from the 58-to-62 gap while the hero stands,
		// rests or attacks; within 25×5 it uses setAtt; otherwise it faces the hero again each
		// time the run loop ends.
		if (canDoRunAttack() && Tools.isHappened(5)
				&& (CGame.curHero.baseInfo[3] == XHero.ST_OBJ_STAND || CGame.curHero.baseInfo[3] == XHero.ST_OBJ_REST
						|| CGame.curHero.baseInfo[3] == XHero.ST_OBJ_STAND_ATTACK1
						|| CGame.curHero.baseInfo[3] == XHero.ST_OBJ_STAND_ATTACK2)) {// 跑动攻击
			setState(XHero.ST_OBJ_RUN_STAND_ATTACK);
		} else if (heroInArea(DIS2)) {// 近身攻击
			setAtt();
		} else if (isActionOver()) {// 跑步中
			setFaceToHero();// 强制面向对手
			setAction();
		}

		// Closes the y gap first (direction 2 when its y is greater), then walks along x. A
		// counter or retreat takes over the step.
		if (!canAttackY(DIS2)) {
			short disY = (short) (baseInfo[9] - CGame.curHero.baseInfo[9]);
			if (setPassiveSkill()) {
				return;
			}
			moveAStepTowards(disY > 0 ? 2 : 3, property[1],
					property[1]);
		} else {
			if (setPassiveSkill()) {
				return;
			}
			moveAStepTowards(baseInfo[15], property[1],
					property[1]);
		}
	}

	boolean doAttacking = false;
	short dodgeTimer = 0;

	/**
	 * Speed grows by the x acceleration each frame; for example VX 4, AX 1 and timer 3 give 7. On
	 * the last frame it still adds to the timer and steps after restoring its facing.
	 */
	public void doDodge() {
		hurtHero();
		if (isActionOver()) {
			this.doAttacking = false;
			dodgeTimer = 0;
			standAttackTimer = 0;
			setState(XHero.ST_OBJ_STAND);
			baseInfo[16] = beforeDodgeDir;
			for_dir = beforeDodgeDir;
			nextFace = beforeDodgeDir;
			beforeDodgeDir = -1;
		}
		dodgeTimer++;
		moveAStepTowards(for_dir, getActionVX() + getActionAX() * dodgeTimer, getActionVY());
	}

	public void doAttack() {
		// Only on the first combo hit and while the action runs: with the hero behind it, it swaps
		// facing and direction to the other side and dodges.
		if (attIndex == 0 && Tools.isHappened(agile * 5) && !isActionOver()) {// 躲闪
			if (baseInfo[16] == 1 && CGame.curHero.baseInfo[8] < baseInfo[8]
					|| baseInfo[16] == 0
							&& CGame.curHero.baseInfo[8] > baseInfo[8]) {
				beforeDodgeDir = baseInfo[16];
				for_dir = (short) (baseInfo[16] == 1 ? 0 : 1);
				baseInfo[16] = for_dir;
				setState(XHero.ST_OBJ_DODGE);
				return;
			}
		}
		hurtHero();
		if (isActionOver()) {
			setState(XHero.ST_OBJ_STAND);
		}
	}

	public void setFaceToHero() {
		setDirection(this.getDirFaceWith(CGame.curHero));
		setFace(CGame.curHero);
	}

	public void doSkill() {
		hurtHero();
		if (isActionOver()) {
			setState(XHero.ST_OBJ_STAND);
		}
	}

	boolean ishurt = false;

	/**
	 * Hits only on a key attack frame, with the hero hurtable, on the same line and inside the
	 * attack box. hurtID 2, after removing 10, launches the hero; any other value picks
	 * STAND_HURT1 plus the id.
	 */
	public void hurtHero() {
		ishurt = false;
		if (isKeyFrame() && isAttackFrame()) {
			if (CGame.curHero != null && CGame.curHero.canBeHurt() && isSameLine(CGame.curHero)
					&& Tools.isRectIntersect(getAttackBox(), CGame.curHero.getCollisionBox())) {
				if (beHurtByATT0 != 0)
					beHurtByATT0 = 0;
				int hurtID = getAttackFrameHurtID();
				if (hurtID >= 10)
					hurtID -= 10;

				CGame.curHero.for_dir = getLeftOrRight(CGame.curHero.baseInfo[8], baseInfo[8]);
				CGame.curHero.nextFace = getOppositeFace(baseInfo[16]);
				if (hurtID == 2) {
					CGame.curHero.setState(XHero.ST_OBJ_ARI_HURT4);
				} else
					CGame.curHero.setState((short) (hurtID + XHero.ST_OBJ_STAND_HURT1));
				int reserve = CGame.animations[baseInfo[6]].getAttackFrameReserve(baseInfo[7], asc[0]);
				int effRandom = 0;
				ishurt = true;
				int resultAtt = property[6];

				// Skills add a percentage from the hero's skill at skillIndex; for example attack
				// 40 with 50 gives 60, and a critical from the agile roll gives 60 + 30 = 90.
				if (baseInfo[3] == XHero.ST_OBJ_SKILL1 || baseInfo[3] == XHero.ST_OBJ_SKILL2
						|| baseInfo[3] == XHero.ST_OBJ_SKILL3 || baseInfo[3] == XHero.ST_OBJ_SKILL4)
					resultAtt += property[6] * CGame.curHero.skills[skillIndex].getAffectProperty()[9] / 100;

				if (Tools.isHappened(agile)) {
					happend = true;
					CGame.curHero.hurtBy(this, (resultAtt >> 1) + resultAtt);
				} else
					CGame.curHero.hurtBy(this, resultAtt);
				if (reserve > 1) {
					CGame.setSysShakeScreen(1, 400);
				}
				effRandom = Tools.getRandomInt(3) + 33;// 33 34 35
				CartoonControlFactory.addACartoonControl(CGame.effectAniID, (short) effRandom, CGame.curHero.baseInfo[8],
						CGame.curHero.baseInfo[9], (byte) 1);
			} else if (baseInfo[3] == XHero.ST_OBJ_RUN_STAND_ATTACK) {
				setState(XHero.ST_OBJ_STAND);
			}
			if (ishurt)
				CGame.sound.playSound(Tools.random(0, 2) + 3, 1);
			else {
				if (Tools.isHappened(90))// 0.9
					CGame.sound.playSound(1, 1);
				else
					CGame.sound.playSound(0, 1);
			}
		}
	}

	public static boolean happend = false;

	/**
	 * Also runs for positive changes, and both show their digits.
	 */
	public void addHP(int deltaHP) {// 改变HP
		// 控制血条
		lastHP = property[2];
		super.addHP(deltaHP);
		// Drain speed is one eighth of the loss, rounded up, so 80 damage drains 10 per frame for
		// about 8 frames, and a loss under 8 drains 1.
		hpDrainSpeed = (short) (lastHP - property[2] + 7 >> 3);
		String deltaHPStr = String.valueOf(Math.abs(deltaHP));
		int startIndex = 41;
		// Each digit spawns effect frame 41 plus the digit, 15 pixels apart and 52 above, relative
		// to the camera; for example 35 gives frames 44 and 46.
		for (int i = 0; i < deltaHPStr.length(); i++) {
			CartoonControlFactory.addACartoonControl(CGame.effectAniID,
					(short) (deltaHPStr.charAt(i) + startIndex - '0'),
					baseInfo[8] + i * 15 - CGame.cameraTX,
					baseInfo[9] - 52 - CGame.cameraTY,
					0, 0, 0, 0, null,
					(byte) 1);
		}
		// Death clears the listed effects and sets flag 16384, which makes hurtBy reject any
		// further hits.
		if (property[2] <= 0) {
			XObject.needClsAllRes = false;
			XObject.SLOW_OPEN = false;
			XObject.BLACK_OPEN = false;
			XObject.clearEffect(9);
			XObject.clearEffect(8);
			XObject.clearEffect(16);
			setState(XHero.ST_OBJ_DIE2);
			setFlag(16384);
		}
	}

	// ***********************************************************************************************************
	public byte[][] getSaveInfo() {
		return null;
	}

	/**
	 * Rolls a fresh chance of 8 on each call. In SKILL1 it can be hurt only with skill 1 and when
	 * that roll fails, and any wudiTime blocks all damage.
	 */
	public boolean canBeHurt() {
		boolean canbeBreak = Tools.isHappened(8);
		return checkFlag(FL_VISIBLE) && checkFlag(FL_ACTIVE)
				&& !checkFlag(FL_DEAD)
				&& baseInfo[3] != XHero.ST_OBJ_FALL_HURT && baseInfo[3] != XHero.ST_OBJ_DIE2
				&& baseInfo[3] != XHero.ST_OBJ_STAND_HURT1 && baseInfo[3] != XHero.ST_OBJ_ARI_HURT2
				&& baseInfo[3] != XHero.ST_OBJ_ARI_HURT2 && baseInfo[3] != XHero.ST_OBJ_STAND_HURT2

				// 技能中只有技能1可被打断
				&& (baseInfo[3] != XHero.ST_OBJ_SKILL1 || skillIndex == 1 && !canbeBreak)

				&& baseInfo[3] != XHero.ST_OBJ_DRIVE && baseInfo[3] != XHero.ST_OBJ_CHANGE
				&& baseInfo[3] != XHero.ST_OBJ_UP_HORSE && baseInfo[3] != XHero.ST_OBJ_DOWN_HORSE
				&& baseInfo[3] != XHero.ST_OBJ_FUHUO
				&& wudiTime == 0;
	}

	public boolean canBeChucked() {
		return false;
	}

}
