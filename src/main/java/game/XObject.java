package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every scene object. An object is described by its baseInfo record from the level data
 * and its runtime property array. The plain class is a scripted object with no behaviour of its
 * own: NPCs, triggers, level exits and level scripts.
 */
public class XObject {
    /*
     * baseInfo header of every level record: 0 class, 1 actor id (index in CGame.objList), 2
     * initial flags, 3 state, 4 draw layer (0 sorted, 100 top, others mid), 5 battle field the
     * actor is registered with (-1 none), 6 animation, 7 action, 8 x, 9 y (the feet), 10..13 the
     * activate box {l, t, r, b} in the world, then 15 direction and 16 facing for actors.
     */
    public final static byte INFO_STATE = 3;
    public final static byte INFO_ANI_ID = 6;
    public final static byte INFO_ACTION_ID = 7;
    public final static byte INFO_X = 8;
    public final static byte INFO_Y = 9;
    public final static byte INFO_BOX = 10;
    public final static byte INFO_DIR = 15;
    public final static byte INFO_FACE = 16;

    // property slots read through any object
    public final static byte PRO_SPEED = 1;
    public final static byte PRO_HP = 2;
    public final static byte PRO_MAX_HP = 3;
    public final static byte PRO_MP = 4;
    public final static byte PRO_MAX_MP = 5;
    public final static byte PRO_ATTACK = 6;

    // flags
    public final static int FL_ACTIVE = 8; // logic runs
    public final static int FL_VISIBLE = 16; // in the scene: drawn and hit
    public final static int FL_SCRIPT_MOVE = 2048; // auto-move started by a script
    public final static int FL_DEAD = 8192; // dead or finished

    public final static short ST_AUTO_MOVE = 100;
    final static int SAME_LINE_DISTANCE = 10;

    public short[] baseInfo;
    public short[] property;
    public int flags;
    public short for_dir;
    public short nextFace;
    /** Action sequence controller: {entry index, ticks spent in the entry}. */
    public short[] asc = new short[2];
    public int logicRunTime;
    public short preState;
    public short cutInState, cutOutState;
    public short autoMoveEndX, autoMoveEndY;
    public short autoEndMoveDir;
    public int autoMoveDirChangeCounter;
    /** Target of the last moveAStepTowards, before the collision check. */
    public int dstX, dstY;
    public int pointerFirstBornX, pointerFirstBornY;
    public short[] suitInfo;

    public static boolean BLACK_OPEN, RED_OPEN, WHITE_OPEN, RED_WHITE, SLOW_OPEN, SLEEP_OPEN, SLEEP2_OPEN;
    public static boolean needClsAllRes;
    public static boolean isAllObjectAniPause;
    public static int autoMoveNumInScript;

    // ---------------------------------------------------------------- overridable behaviour

    /** The common slots, up to 13 (resistance to being interrupted). */
    public void initProperty() {
        property = new short[14];
    }

    public void setAction() {
    }

    /** A plain object only runs its script, and walks when a script moves it. */
    public boolean action() {
        if (baseInfo[INFO_STATE] == ST_AUTO_MOVE) {
            doAutoMove();
        }
        scanScript();
        return false;
    }

    public byte[][] getSaveInfo() {
        return null;
    }

    public boolean canBeHurt() {
        return false;
    }

    public boolean canBeChucked() {
        return false;
    }

    public boolean hurtBy(XObject attacker, int extraAttack) {
        return false;
    }

    public void setState(short state) {
        preState = baseInfo[INFO_STATE];
        baseInfo[INFO_STATE] = state;
        logicRunTime = 0;
        setAction();
    }

    public void paint(Graphics g, int x, int y) {
        Animation anim = getAnimation();
        if (anim != null) {
            anim.drawFrame(g, baseInfo[INFO_ACTION_ID], asc[0], x, y, baseInfo[INFO_FACE] == 0);
        }
    }

    public void addHP(int delta) {
        property[PRO_HP] += delta;
        adjustHPMP();
    }

    public void addMoney(int delta) {
    }

    public int getAttackFrameHurtID() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getAttackFrameHurtID(baseInfo[INFO_ACTION_ID], asc[0]);
    }

    public void doMove() {
        moveAStepTowards(baseInfo[INFO_DIR], property[PRO_SPEED], property[PRO_SPEED]);
    }

    public void doDie() {
        if (isActionOver()) {
            setFlag(FL_DEAD);
            clearFlag(FL_VISIBLE);
            clearFlag(FL_ACTIVE);
        }
    }

    public void doAutoMove() {
        byte dir = (byte) (baseInfo[INFO_X] < autoMoveEndX ? 1 : baseInfo[INFO_X] > autoMoveEndX ? 0
                : baseInfo[INFO_Y] < autoMoveEndY ? 3 : 2);
        baseInfo[INFO_DIR] = dir;
        if (!moveAStepTowards(dir, 0, 0)) {
            autoMoveDirChangeCounter++;
        }
        if (dir == 0 && dstX < autoMoveEndX || dir == 1 && dstX > autoMoveEndX) {
            baseInfo[INFO_X] = autoMoveEndX;
        } else if (dir == 2 && dstY < autoMoveEndY || dir == 3 && dstY > autoMoveEndY) {
            baseInfo[INFO_Y] = autoMoveEndY;
        }
        if (autoMoveDirChangeCounter >= 4 || baseInfo[INFO_X] == autoMoveEndX && baseInfo[INFO_Y] == autoMoveEndY) {
            setState((short) 0);
            setDirection(autoEndMoveDir);
            if (checkFlag(FL_SCRIPT_MOVE)) {
                clearFlag(FL_SCRIPT_MOVE);
                autoMoveNumInScript--;
            }
        }
    }

    public void setFace() {
        baseInfo[INFO_FACE] = nextFace;
    }

    public void setDirection(short dir) {
        baseInfo[INFO_DIR] = dir;
    }

    // ---------------------------------------------------------------- flags and state helpers

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    public boolean checkFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void activeMyself() {
        setFlag(FL_ACTIVE | FL_VISIBLE);
    }

    public void suspend() {
        clearFlag(FL_ACTIVE);
    }

    public void setXY(short x, short y) {
        baseInfo[INFO_X] = x;
        baseInfo[INFO_Y] = y;
    }

    public void adjustHPMP() {
        property[PRO_HP] = (short) Math.max(0, Math.min(property[PRO_HP], property[PRO_MAX_HP]));
        property[PRO_MP] = (short) Math.max(0, Math.min(property[PRO_MP], property[PRO_MAX_MP]));
    }

    public void addMP(int delta) {
        property[PRO_MP] += delta;
        adjustHPMP();
    }

    public int getAttackPower() {
        return property[PRO_ATTACK];
    }

    /** True for the hero's targets. */
    public boolean isEnemyTeam() {
        return this instanceof XEnemy || this instanceof XDestructible || this instanceof XPKObj;
    }

    /** Both stand in the same depth band of the 2.5-D floor. */
    public boolean isSameLine(XObject o) {
        return Math.abs(baseInfo[INFO_Y] - o.baseInfo[INFO_Y]) <= SAME_LINE_DISTANCE;
    }

    public void showFaceInfo(Graphics g, int x, int y) {
    }

    /** HP bar above the collision box. */
    public void showHPMPInfo(Graphics g, int hp, int maxHp) {
        if (maxHp <= 0) {
            return;
        }
        int x = baseInfo[INFO_X] - CGame.cameraTX - 15;
        int y = getCollisionBox()[1] - CGame.cameraTY - 6;
        g.setColor(0x000000);
        g.fillRect(x - 1, y - 1, 32, 5);
        g.setColor(0xff2000);
        g.fillRect(x, y, hp * 30 / maxHp, 3);
    }

    // ---------------------------------------------------------------- animation wrappers

    public Animation getAnimation() {
        int id = baseInfo[INFO_ANI_ID];
        return id < 0 || CGame.animations == null || id >= CGame.animations.length ? null : CGame.animations[id];
    }

    /** Starts the action from its first entry, also when it is the current one. */
    public void setAnimationAction(short actionId) {
        baseInfo[INFO_ACTION_ID] = actionId;
        asc[0] = asc[1] = 0;
    }

    public void updateAnimation() {
        Animation anim = getAnimation();
        if (anim != null && !isAllObjectAniPause) {
            anim.updateActionSquenceController(baseInfo[INFO_ACTION_ID], asc);
        }
    }

    public boolean isActionOver() {
        Animation anim = getAnimation();
        return anim == null || anim.isActionOver(baseInfo[INFO_ACTION_ID], asc);
    }

    public boolean isKeyFrame() {
        Animation anim = getAnimation();
        return anim != null && anim.isKeyFrame(baseInfo[INFO_ACTION_ID], asc);
    }

    public boolean isAttackFrame() {
        Animation anim = getAnimation();
        return anim != null && anim.isAttackFrame(baseInfo[INFO_ACTION_ID], asc[0]);
    }

    public int getActionVX() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getActionVX(baseInfo[INFO_ACTION_ID]);
    }

    public int getActionVY() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getActionVY(baseInfo[INFO_ACTION_ID]);
    }

    public int getActionAX() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getActionAX(baseInfo[INFO_ACTION_ID]);
    }

    public int getActionAY() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getActionAY(baseInfo[INFO_ACTION_ID]);
    }

    public int getAttackFrameSkipNum() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getAttackFrameSkipNum(baseInfo[INFO_ACTION_ID], asc[0]);
    }

    public int getAttackFrameMoveDistance() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getAttackFrameMoveDistance(baseInfo[INFO_ACTION_ID], asc[0]);
    }

    public int getAllSquenceCount() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getAllSquenceCount(baseInfo[INFO_ACTION_ID]);
    }

    public int getAllSquenceIndex() {
        Animation anim = getAnimation();
        return anim == null ? 0 : anim.getAllSquenceIndex(baseInfo[INFO_ACTION_ID], asc);
    }

    /** The step an attack frame takes forward, along the facing. */
    public void moveAttackDistance() {
        int d = getAttackFrameMoveDistance();
        if (d != 0) {
            moveAStepTowards(baseInfo[INFO_FACE] == 0 ? 0 : 1, d, d);
        }
    }

    /** The body's box {l, t, r, b} in the world, mirrored when facing left. */
    public short[] getCollisionBox() {
        return getBox(false);
    }

    /** The attack box of the current frame; empty ({x, y, x, y}) when it has none. */
    public short[] getAttackBox() {
        return getBox(true);
    }

    short[] getBox(boolean attack) {
        Animation anim = getAnimation();
        short x = baseInfo[INFO_X], y = baseInfo[INFO_Y];
        int action = baseInfo[INFO_ACTION_ID];
        boolean flip = baseInfo[INFO_FACE] == 0;
        return anim == null ? new short[]{x, y, x, y}
                : attack ? anim.getAttackBox(action, asc[0], x, y, flip) : anim.getCollisionBox(action, asc[0], x, y, flip);
    }

    public short[] getActivateBox() {
        short[] box = new short[4];
        System.arraycopy(baseInfo, INFO_BOX, box, 0, 4);
        return box;
    }

    // ---------------------------------------------------------------- movement and directions

    /**
     * One step in direction dir (0 left, 1 right, 2 up, 3 down, 4..7 the diagonals; -1 the
     * current direction) with speeds vx and vy; both 0 means the move speed. Returns false and
     * stays when the target is off the map, solid, or no step at all.
     */
    public boolean moveAStepTowards(int dir, int vx, int vy) {
        if (dir == -1) {
            dir = baseInfo[INFO_DIR];
        }
        if (vx == 0 && vy == 0) {
            vx = vy = property[PRO_SPEED];
        }
        int dx = 0, dy = 0;
        switch (dir) {
        case 0: dx = -vx; break;
        case 1: dx = vx; break;
        case 2: dy = -vy; break;
        case 3: dy = vy; break;
        case 4: dx = -vx; dy = -vy; break;
        case 5: dx = vx; dy = -vy; break;
        case 6: dx = -vx; dy = vy; break;
        case 7: dx = vx; dy = vy; break;
        }
        dstX = baseInfo[INFO_X] + dx;
        dstY = baseInfo[INFO_Y] + dy;
        Map map = CGame.curMap;
        if (dx == 0 && dy == 0 || map == null || dstX < 0 || dstY < 0 || dstX >= map.getMapWidth()
                || dstY >= map.getMapHeight() || map.isCollision(dstX, dstY)) {
            return false;
        }
        baseInfo[INFO_X] = (short) dstX;
        baseInfo[INFO_Y] = (short) dstY;
        return true;
    }

    public void setDri() {
        baseInfo[INFO_DIR] = for_dir;
    }

    /** Turns to face target; unchanged when both stand at the same x. */
    public void setFace(XObject target) {
        if (target.baseInfo[INFO_X] < baseInfo[INFO_X]) {
            nextFace = 0;
        } else if (target.baseInfo[INFO_X] > baseInfo[INFO_X]) {
            nextFace = 1;
        }
        setFace();
    }

    public short getDirFaceWith(XObject o) {
        return (short) (o.baseInfo[INFO_X] < baseInfo[INFO_X] ? 0 : 1);
    }

    /** 0, 4, 6 face left, 1, 5, 7 face right; up and down keep the facing. */
    public short getFaceWithDir(short dir) {
        switch (dir) {
        case 0: case 4: case 6: return 0;
        case 1: case 5: case 7: return 1;
        default: return baseInfo[INFO_FACE];
        }
    }

    /** Faces and directions share their codes. */
    public short getDirWithFace(short face) {
        return face;
    }

    public short getOppositeFace(short face) {
        return getCounterDirection(face);
    }

    public short getOppositeDirWithFace(short face) {
        return getCounterDirection(getDirWithFace(face));
    }

    /** Knock-back direction of something at x hit from refX. */
    public short getLeftOrRight(int x, int refX) {
        return (short) (x < refX ? 0 : 1);
    }

    public static byte getCounterDirection(int dir) {
        switch (dir) {
        case 0: return 1;
        case 1: return 0;
        case 2: return 3;
        case 3: return 2;
        case 4: return 7;
        case 5: return 6;
        case 6: return 5;
        case 7: return 4;
        default: return -1;
        }
    }

    // ---------------------------------------------------------------- screen effects

    /** Switches the screen effect id on or off; 0 asks to clear them all at the hero's next state. */
    static void setEffect(int id, boolean on) {
        switch (id) {
        case 0: needClsAllRes = on; break;
        case 1: BLACK_OPEN = on; break;
        case 2: SLOW_OPEN = on; break;
        case 8: RED_OPEN = on; break;
        case 9: WHITE_OPEN = on; break;
        case 12: RED_WHITE = on; break;
        case 16: SLEEP_OPEN = on; break;
        case 17: SLEEP2_OPEN = on; break;
        }
    }

    public static void clearEffect(int id) {
        setEffect(id, false);
    }

    public static void clearAllEffects() {
        BLACK_OPEN = RED_OPEN = WHITE_OPEN = RED_WHITE = SLOW_OPEN = SLEEP_OPEN = SLEEP2_OPEN = false;
        needClsAllRes = false;
    }

    // ---------------------------------------------------------------- script

    public final static byte OP_END = 0, OP_GOTO = 1, OP_WAIT_IN = 2, OP_WAIT_OUT = 3, OP_WAIT_DEAD = 4,
            OP_WAIT = 5, OP_DIALOG = 6, OP_MOVE = 7, OP_WAIT_MOVE = 8, OP_EFFECT = 9, OP_SET = 10,
            OP_IF = 11, OP_MISSION = 12, OP_GIVE = 13, OP_TEACH = 14, OP_FIELD = 15, OP_FORM = 16,
            OP_BUY = 17, OP_LEVEL = 18, OP_GUESS = 19;
    /** Number of arguments of each op. */
    final static byte[] OP_ARGS = {0, 1, 0, 0, 1, 1, 3, 4, 0, 2, 2, 3, 2, 2, 1, 1, 3, 2, 4, 1};
    /** Variable that holds whether the game is bought; 2 = bought. */
    final static byte VAR_BOUGHT = 16;
    final static byte VAR_TEACH_MODE = 44;
    final static byte VAR_GUESS = 46;

    /** This object's script: steps of op and arguments; jumps are indices into it. */
    public short[] script;
    int pc;
    /** The current step has done its first part and waits for its result. */
    boolean stepStarted;
    int scriptTimer;
    /** The object whose script put the game into the script state. */
    static XObject scriptOwner;

    /**
     * Runs this object's script until a step waits. Returns true while the script has steps left,
     * which keeps the object's own logic off.
     */
    public boolean scanScript() {
        if (script == null) {
            return false;
        }
        // A loop of steps that never wait must not hang the frame.
        for (int n = 0; n < 64 && pc < script.length && runStep(); n++) {
        }
        boolean running = pc < script.length;
        // The script state lasts while the script waits on a dialog, an auto-move or a form.
        if (scriptOwner == this && CGame.gameState == CGame.ST_SCRIPT
                && (!running || script[pc] != OP_DIALOG && script[pc] != OP_WAIT_MOVE && script[pc] != OP_FORM)) {
            scriptOwner = null;
            CGame.setState(CGame.ST_GAME);
        }
        return running;
    }

    /** Holds the game in the script state for this object's cut-scene step. */
    private void holdScene() {
        if (CGame.gameState == CGame.ST_GAME) {
            CGame.setState(CGame.ST_SCRIPT);
        }
        scriptOwner = this;
    }

    static XObject objectOrHero(int id) {
        return id == -1 ? CGame.curHero : CGame.getObject(id);
    }

    /** Runs the step at pc; returns false when it waits. */
    private boolean runStep() {
        short[] s = script;
        int op = s[pc];
        int a = OP_ARGS[op] > 0 ? s[pc + 1] : 0;
        int b = OP_ARGS[op] > 1 ? s[pc + 2] : 0;
        int c = OP_ARGS[op] > 2 ? s[pc + 3] : 0;
        int next = pc + 1 + OP_ARGS[op];
        switch (op) {
        case OP_END:
            next = s.length;
            break;
        case OP_GOTO:
            next = a;
            break;
        case OP_WAIT_IN:
        case OP_WAIT_OUT: {
            short[] feet = CGame.curHero.baseInfo;
            if (Tools.isPointInRect(feet[INFO_X], feet[INFO_Y], getActivateBox()) != (op == OP_WAIT_IN)) {
                return false;
            }
            break;
        }
        case OP_WAIT_DEAD: {
            XObject o = objectOrHero(a);
            if (o != null && !o.checkFlag(FL_DEAD)) {
                return false;
            }
            break;
        }
        case OP_WAIT:
            if (++scriptTimer < a) {
                return false;
            }
            scriptTimer = 0;
            break;
        case OP_DIALOG:
            if (!stepStarted) {
                holdScene();
                CGame.dlgName = a < 0 ? null : CGame.levelStrings[a];
                CGame.showDialog(CGame.levelStrings[b], MainMenuUI.DLG_TYPE_OP_2 + c);
                stepStarted = true;
                return false;
            }
            if (CGame.dialogText != null) {
                return false;
            }
            break;
        case OP_MOVE: {
            holdScene();
            XObject o = objectOrHero(a);
            o.autoMoveEndX = (short) b;
            o.autoMoveEndY = (short) c;
            o.autoEndMoveDir = s[pc + 4];
            o.autoMoveDirChangeCounter = 0;
            o.setFlag(FL_SCRIPT_MOVE);
            autoMoveNumInScript++;
            o.setState(ST_AUTO_MOVE);
            break;
        }
        case OP_WAIT_MOVE:
            holdScene();
            if (autoMoveNumInScript > 0) {
                return false;
            }
            break;
        case OP_EFFECT:
            setEffect(a, b != 0);
            break;
        case OP_SET:
            CGame.systemVariates[a] = (short) b;
            if (a == VAR_TEACH_MODE) {
                // The hero's maxima depend on the teach mode.
                CGame.curHero.updatePro(XHero.TYPE_INTO_TEACH_MODE);
            }
            break;
        case OP_IF:
            if (CGame.systemVariates[a] != b) {
                next = c;
            }
            break;
        case OP_MISSION:
            Mission.missions[a].value = (short) b;
            if (b < 100) {
                // The accepted mission is the tracked one, as a loaded save restores it.
                CGame.quest = Mission.maskMissionID = a;
                CGame.missionStatus = 2;
                CGame.taskRightEndX = 194;
            } else if (CGame.quest == a) {
                CGame.quest = Mission.maskMissionID = 0;
                CGame.missionStatus = 0;
            }
            break;
        case OP_GIVE:
            CGame.curHero.addItem(CGoods.createGoods(CGoods.TYPE_ITEM, (short) a), b, true);
            break;
        case OP_TEACH: {
            XTeach t = (XTeach) CGame.getObject(a);
            t.activeMyself();
            t.setTeachingObj(t);
            break;
        }
        case OP_FIELD:
            ((XBattleField) CGame.getObject(a)).active();
            break;
        case OP_FORM:
            if (!stepStarted) {
                holdScene();
                switch (a) {
                case 14:
                    GameDoUI.shop_type = (byte) b;
                    GameDoUI.dealer_index = (byte) c;
                    break;
                case 16:
                    GameDoUI.enterMaterFromScript = true;
                    break;
                case 22:
                    GameDoUI.select_type = (byte) b;
                    GameDoUI.dealer_index = (byte) c;
                    break;
                case 28:
                    GameDoUI.fromScript = true;
                    break;
                case 60:
                    GameDoUI.tigerID = (byte) b;
                    break;
                }
                GameDoUI.setCurrent(a);
                // The forms go back to the state they were opened from, the script state.
                CGame.setState(CGame.ST_UI);
                stepStarted = true;
                return false;
            }
            if (CGame.gameState != CGame.ST_SCRIPT) {
                return false;
            }
            break;
        case OP_BUY:
            if (a == MessageQQ.TYPE_START && CGame.systemVariates[VAR_BOUGHT] == 2) {
                break;
            }
            if (!stepStarted) {
                if (a == MessageQQ.TYPE_START) {
                    CGame.buyMessageStart = true;
                }
                MessageQQ.into_Message((byte) a, MessageQQ.isBuyOnce[a]);
                stepStarted = true;
                return false;
            }
            if (a == MessageQQ.TYPE_START) {
                next = b; // came back unpaid
            }
            break;
        case OP_LEVEL:
            CGame.initLoad_Common(a, b, c, s[pc + 4], false);
            pc = s.length;
            return false;
        case OP_GUESS:
            CGame.systemVariates[VAR_GUESS] = (short) a;
            CGame.checkGuess = true;
            break;
        }
        stepStarted = false;
        pc = next;
        return true;
    }
}
