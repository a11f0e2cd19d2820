/*
 * Runs one battle area as an invisible game object that cannot be hurt. Actors are registered into
 * it, and each tick it activates them by their entry rule, counts down its timers and decides when
 * and how the area ends. active() must run first: it seeds the countdowns from the tick values
 * that initProperty() converted, locks the camera and publishes this area as CGame.curBF. Each
 * action() tick then runs the script, activates actors and calls isFieldOver(). On an end the area
 * either shows the score, reloads the level for a chained stage, or starts a pickup countdown
 * after which it kills itself.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class XBattleField extends XObject {

    public final static byte PRO_TYPE = 14; // 类型
    public final static byte PRO_CAN_BACK = 15; // 是否能回头
    public final static byte PRO_ALL_OBJ_DIE_WHEN_DIE = 16; // 战场结束时是否让所有敌人死亡
    public final static byte PRO_HERO_TIME = 17; // 主角出现时间
    public final static byte PRO_LIVE_TIME = 18; // 活动范围时间
    public final static byte PRO_NEXT_FIELD = 19; // 下一战场ID
    public final static byte PRO_PICKUP_TIME = 22; // 拣道具时间
    public final static byte PRO_HERO_TIME_COUNT = 20; // 主角出现时间记时
    public final static byte PRO_LIVE_TIME_COUNT = 21; // 活动范围时间记时
    public final static byte PRO_PICKUP_TIME_COUNT = 23; // 拣道具时间记时
    // 评级信息
    public final static byte PRO_LEVEL_ONE = 24;
    public final static byte PRO_LEVEL_ONE_MONEY = 25; // 可获得的铜钱数
    public final static byte PRO_LEVEL_ONE_GOODS = 26; // 物品或药品
    public final static byte PRO_LEVEL_ONE_EQUIP = 27; // 可获得的装备
    public final static byte PRO_LEVEL_TWO = 28; // 二级的信息
    public final static byte PRO_LEVEL_TWO_MONEY = 29; // 可获得的铜钱数
    public final static byte PRO_LEVEL_TWO_GOODS = 30; // 物品或药品
    public final static byte PRO_LEVEL_TWO_EQUIP = 31; // 可获得的装备
    public final static byte PRO_LEVEL_THREE = 32; // 三级评价信息
    public final static byte PRO_LEVEL_THREE_MONEY = 33; // 可获得的铜钱数
    public final static byte PRO_LEVEL_THREE_GOODS = 34; // 物品或药品
    public final static byte PRO_LEVEL_THREE_EQUIP = 35; // 可获得的装备
    public final static byte PRO_LEVEL_SHOWSCORE = 36; // 是否是显示分数的关卡0：不是，1：是

    public final static byte FL_LEGTH = 16; // 场景属性列表长度
    // 出口方式
    public final static byte FOT_PASS = 0;
    public final static byte FOT_HERO_DIE = 1;
    public final static byte FOT_FIELD_DIE = 2;

    /**
     * Set by isFieldOver() to FOT_PASS, FOT_HERO_DIE or FOT_FIELD_DIE, or to -1 while the area is
     * still running; action() reads it right after that call.
     */
    public byte fieldOverType; // 记录战场结束的方式

    public final static byte PRO_LENGTH = 39; // 属性列表长度
    public final static byte INFO_LENGTH = 21;
    public final static byte ST_LENGHT = 12;

    public final static byte T_NORMAL = 0; // 普通关卡
    public final static byte T_KEY = 1; // 有重要角色活下来的关卡
    public final static byte T_OTHER = 2; // 其他关卡

    private final static byte CONTAINER_CAPACITY = 127;

    /**
     * Holds the baseInfo[1] IDs of registered actors in registration order. Only the first pActor
     * entries are valid.
     */
    private short[] actorInField = new short[CONTAINER_CAPACITY]; // 登场角色集合
    private short pActor; // 已登记的角色数

    /**
     * Static, so one value is shared by every battle area. active() sets it to 0 and action() adds
     * one for each passed chained stage.
     */
    static int batterLevel; // 当前关卡的评级

    /**
     * With the default of 5, action() shows the score once batterLevel reaches 4. activeActors()
     * stops starting immediate actors in chained stages once batterLevel reaches 5.
     */
    byte needActiveNum = 5; // 达到此评级自动激活领主级精英点

    public final static byte B_TRUE = 1;
    public final static byte B_FALSE = 0;

    public void registerObject(XObject obj) {
        short actorID = obj.baseInfo[1];
        // Past 127 registrations the actor is dropped, so this area never activates it, counts it
        // as key or kills it.
        if (pActor < CONTAINER_CAPACITY) {
            actorInField[pActor++] = actorID;
        }
    }

    /**
     * Returns true only when at least one actor is registered and none is a live actor with flag
     * 512. With no registrations it returns false, so an empty area can end only by a timer.
     * Example: one dead actor with flag 512 plus one live actor without it gives true.
     */
    private boolean isKeyObjectOver() {
        boolean result = false;
        if (pActor != 0) {
            for (int i = 0; i < pActor; i++) {
                XObject o = CGame.getObject(actorInField[i]);
                if (o != null) {
                    // Only a live actor (no FL_DEAD) that carries flag 512 keeps the field open.
                    // Null actors and actors without flag 512 do not.
                    if (!o.checkFlag(FL_DEAD) && o.checkFlag(512)) {
                        return false;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    // 判断是否满足战场结束的条件，只要满足一条则结束战场
    // 1是否所有重要的object都已死亡
    // 2计时是否结束
    public boolean isFieldOver() {
        boolean result = true;
        // Cleared on every call so an end type from an earlier tick is never reused.
        fieldOverType = -1;
        // Checks run in priority order, so the area counts as passed even when a timer has also
        // run out.
        if (isKeyObjectOver()) {
            fieldOverType = FOT_PASS; // 通关
        } else if (property[PRO_HERO_TIME] > 0 && property[PRO_HERO_TIME_COUNT] == 0) {
            fieldOverType = FOT_HERO_DIE; // 主角无条件死亡
        } else if (property[PRO_LIVE_TIME] > 0 && property[PRO_LIVE_TIME_COUNT] == 0) {
            fieldOverType = FOT_FIELD_DIE; // 时间结束死亡
        }

        if (fieldOverType == -1) {
            result = false;
        }

        return result;
    }

    public void reset() {
        // Restarts only the hero timer; the live timer and the pickup countdown keep their current
        // counts.
        this.property[PRO_HERO_TIME_COUNT] = this.property[PRO_HERO_TIME];
    }

    public void active() {
        this.batterLevel = 0; // 关卡评级为0
        this.logicRunTime = 0; // 动画时间
        this.property[PRO_HERO_TIME_COUNT] = this.property[PRO_HERO_TIME];
        this.property[PRO_LIVE_TIME_COUNT] = this.property[PRO_LIVE_TIME];

        // 设置照相机界限
        CGame.setLockBox(getActivateBox(), 15);
        // The area's own activation box is the camera limit; bit 1 is added to the follow flag
        // only when moving back is allowed, giving 15 instead of 14.
        int flag = 14;
        if (this.property[PRO_CAN_BACK] == B_TRUE) {
            flag |= 1;
        }
        CGame.setFollowFlag(flag);

        XObject o;
        // Only actors with entry rule 0 start here; the other rules are left to activeActors() on
        // later ticks.
        for (int i = 0; i < this.pActor; i++) {
            o = CGame.getObject(actorInField[i]);
            if (o != null && !o.checkFlag(FL_DEAD) && o.baseInfo[17] == 0) {
                o.activeMyself();
            }
        }

        // 激活自己
        this.activeMyself();
        CGame.curBF = this;
    }

    public void initProperty() {
        this.property = new short[PRO_LENGTH];
        this.property[PRO_TYPE] = baseInfo[15];
        this.property[PRO_CAN_BACK] = baseInfo[16];
        this.property[PRO_ALL_OBJ_DIE_WHEN_DIE] = baseInfo[17];
        // Seconds in the data become logic ticks by multiplying by 1000 and dividing by FPS_RATE,
        // and batterEvaluate() applies the inverse. With FPS_RATE 50, a value of 30 gives 600
        // ticks.
        this.property[PRO_HERO_TIME] = (short) (baseInfo[18] * 1000 / CGame.FPS_RATE);
        this.property[PRO_LIVE_TIME] = (short) (baseInfo[19] * 1000 / CGame.FPS_RATE);
        this.property[PRO_NEXT_FIELD] = baseInfo[20];

        this.property[PRO_PICKUP_TIME] = (short) (baseInfo[21] * 1000 / CGame.FPS_RATE); // 拣道具时间
        this.property[PRO_LEVEL_SHOWSCORE] = baseInfo[35]; // 是否计算评级
        // Copies the twelve rating entries baseInfo[22..33] into property[24..35]: for each of the
        // three grades, a score threshold followed by money, goods and equipment rewards.
        for (int i = 0; i < ST_LENGHT; i++) {
            property[PRO_LEVEL_ONE + i] = baseInfo[22 + i];
        }
    }

    public void paint(Graphics g, int x, int y) {
        // 战场不用画出自己
    }

    public void setAction() {
        // 不用相关开始设置动画.
    }

    public boolean action() {
        boolean result = false;
        byte isScriptEnd; // 判断当前战场脚本是否结束，并执行脚本

        // An inactive area does nothing and returns false.
        if (this.checkFlag(FL_ACTIVE)) {
            this.logicRunTime++;
            // The hero's battle time counts up on every active tick, pickup ticks included, and
            // feeds batterEvaluate().
            CGame.heros[0].batterTime++;
            isScriptEnd = (byte) (this.scanScript() ? B_TRUE : B_FALSE); // 刷新脚本
            // Everything below runs only on ticks where scanScript() returns false.
            if (isScriptEnd == B_FALSE) {

                this.activeActors(false); // 激活登场角色

                // While the pickup countdown runs, the hero and live timers stay frozen and no end
                // check happens.
                if (this.property[PRO_PICKUP_TIME_COUNT] > 0) { // 拣道具倒计时的敌人处理
                    this.property[PRO_PICKUP_TIME_COUNT]--;
                    // At zero the area ends for good: it is suspended and flagged FL_DEAD, and
                    // action() returns true for this tick.
                    if (this.property[PRO_PICKUP_TIME_COUNT] == 0) {
                        if (this.property[PRO_ALL_OBJ_DIE_WHEN_DIE] == 1) { // 让所有敌人死亡
                            XObject o = null;
                            for (int i = 0; i < this.pActor; i++) {
                                o = CGame.getObject(actorInField[i]);
                                // Only live XEnemy instances are forced into ST_OBJ_DIE; other
                                // registered actors are left as they are.
                                if (o != null && !o.checkFlag(FL_DEAD) && o instanceof XEnemy) {
                                    o.setState(XEnemy.ST_OBJ_DIE);
                                }
                            }
                        }
                        this.suspend();
                        this.setFlag(FL_DEAD); // 死亡自己
                        result = true;
                    }
                } else {
                    if (this.property[PRO_HERO_TIME_COUNT] > 0) { // 出场时间记时
                        this.property[PRO_HERO_TIME_COUNT]--;
                    }
                    if (this.property[PRO_LIVE_TIME_COUNT] > 0) { // 战场活动时间记时
                        this.property[PRO_LIVE_TIME_COUNT]--;
                    }
                    if (this.isFieldOver()) { // 战场结束
                        // First ending: a chained stage (baseInfo[34]) whose batterLevel has
                        // reached needActiveNum - 1 and whose baseInfo entry at
                        // PRO_LEVEL_SHOWSCORE is not B_TRUE. This branch does not check
                        // fieldOverType. It returns true without starting a pickup countdown.
                        if (this.baseInfo[34] == B_TRUE && batterLevel >= needActiveNum - 1 && this.baseInfo[PRO_LEVEL_SHOWSCORE] != B_TRUE) { // 连续关卡达到最后一级，显示分数
                            CGame.showScore = true;
                            this.setFlag(16384);
                            result = true;
                        } else if (this.baseInfo.length > 34 && (this.baseInfo[34] == B_TRUE || this.baseInfo[PRO_LEVEL_SHOWSCORE] == B_TRUE) && fieldOverType == FOT_PASS) { // 连续关卡且关卡通过
                            batterLevel++;
                            CGame.loadScene(CGame.curLevelID); // 重新载入新地图
                            Map.setMapDrawMode(CGame.curLevelID);
                            CGame.curHero.checkPet();
                            CPet.goodsOnGround.removeAllElements(); // 移除所有药品、物品和金钱

                        } else { // 暂时处理拣取物品和金币
                            // Third ending: a pickup time of zero or less becomes a countdown of
                            // 1, so the area dies the next time the pickup branch runs. Otherwise
                            // the player has PRO_PICKUP_TIME ticks to collect drops.
                            if (this.property[PRO_PICKUP_TIME] <= 0) {
                                this.property[PRO_PICKUP_TIME_COUNT] = 1; // 直接死亡
                            } else {
                                this.property[PRO_PICKUP_TIME_COUNT] = this.property[PRO_PICKUP_TIME]; // 拣道具
                            }
                            CGame.showScore = property[PRO_LEVEL_SHOWSCORE] == 1; // 判断是否要显示评级
                            this.setFlag(16384); // 任务完成
                        }
                    }
                }
            }
        }

        return result;
    }

    public byte[][] getSaveInfo() {
        return null; // 不用保存
    }

    public boolean canBeHurt() {
        return false;
    }

    public boolean canBeChucked() {
        return false;
    }

    // 战场战斗结算
    public void batterEvaluate() {
        short totalScore = 0;
        /* ** 以下为等级评分 　500级及以上50分，200级及以上30分，100级及以上20分，50级及以上10分　 ** */
        if (CGame.heros[0].levelLXNumber >= 500) {
            totalScore = 50;
        } else if (CGame.heros[0].levelLXNumber >= 200) {
            totalScore = 30;
        } else if (CGame.heros[0].levelLXNumber >= 100) {
            totalScore = 20;
        } else if (CGame.heros[0].levelLXNumber >= 50) {
            totalScore = 10;
        } else {
            totalScore = 0;
        }
        // 以下为战斗用时评分
        int time = (int) (CGame.heros[0].batterTime * CGame.FPS_RATE / 1000L);
        if (time >= 240) {
            totalScore += 0;
        } else if (time >= 180) {
            totalScore += 10;
        } else if (time >= 120) {
            totalScore += 20;
        } else if (time >= 60) {
            totalScore += 30;
        } else {
            totalScore += 50;
        }

        // Damage as a percentage of hero property[3], which must not be zero. A negative result
        // matches no branch and adds nothing.
        int hurt = (CGame.heros[0].totalHurt * 100 / CGame.heros[0].property[3]);
        if (hurt >= 200) {
            totalScore += 0; // 伤害 > 两次生命
        } else if (hurt >= 100) {
            totalScore += 10;// 伤害 > 一次生命 < 二次生命
        } else if (hurt >= 50) {// 伤害 < 一次生命 > 半次生命
            totalScore += 20;
        } else if (hurt > 0) {// 伤害<半次生命 但>0
            totalScore += 30;
        } else if (hurt == 0) {// 伤害= 0
            totalScore += 50;
        }

        // 最终确定物品和评级
        if (totalScore >= this.property[PRO_LEVEL_THREE]) {
            GameDoUI.batterLevel = 3;
            GameDoUI.canGetMoney = property[PRO_LEVEL_THREE_MONEY];
            GameDoUI.canGetGoods = property[PRO_LEVEL_THREE_GOODS];
            GameDoUI.canGetEquip = property[PRO_LEVEL_THREE_EQUIP];
        } else if (totalScore >= this.property[PRO_LEVEL_TWO]) {
            GameDoUI.batterLevel = 2;
            GameDoUI.canGetMoney = property[PRO_LEVEL_TWO_MONEY];
            GameDoUI.canGetGoods = property[PRO_LEVEL_TWO_GOODS];
            GameDoUI.canGetEquip = property[PRO_LEVEL_TWO_EQUIP];
        } else if (totalScore >= this.property[PRO_LEVEL_ONE]) {
            GameDoUI.batterLevel = 1;
            GameDoUI.canGetMoney = property[PRO_LEVEL_ONE_MONEY];
            GameDoUI.canGetGoods = property[PRO_LEVEL_ONE_GOODS];
            GameDoUI.canGetEquip = property[PRO_LEVEL_ONE_EQUIP];
        }
        // The total is added whatever grade was reached.
        CGame.curHero.QQScore += totalScore;
    }

    // 根据各角色的出场方式决定是否激活战场内的角色
    // boolean flag 如果此参数为真，只激活进入屏幕激活的角色。
    public void activeActors(boolean flag) {
        for (int i = 0; i < this.pActor; i++) {
            XObject o = CGame.getObject(actorInField[i]);
            // Actors that are dead (FL_DEAD) or already FL_ACTIVE or FL_VISIBLE are skipped, so each
            // one is activated at most once here.
            if (o != null && !o.checkFlag(FL_DEAD) && !o.checkFlag(FL_ACTIVE) && !o.checkFlag(FL_VISIBLE)) {
                // With flag true, only actors using the on-screen rule are considered.
                if (flag && o.baseInfo[17] != 1) {
                    continue;
                }
                // Rule values other than 0 to 4 never activate the actor here.
                switch (o.baseInfo[17]) {
                case 0: // 立刻激活
                    // && binds tighter than ||. Immediate actors start here when the stage is
                    // chained and batterLevel is under needActiveNum, or whenever the baseInfo
                    // entry at PRO_LEVEL_SHOWSCORE is 1; otherwise they rely on active().
                    if (baseInfo[34] == B_TRUE && this.batterLevel < needActiveNum || this.baseInfo[PRO_LEVEL_SHOWSCORE] == 1) {
                        o.activeMyself();
                    }
                    break;
                case 1: // 进入屏幕激活
                    if (Tools.isRectIntersect(CGame.cameraBox, o.getActivateBox())) {
                        o.activeMyself();
                    }
                    break;
                case 2: // 其他物体死亡时激活
                    // The actor's baseInfo[19] names the watched object; if that object cannot be
                    // found, the actor is not activated.
                    XObject dst1 = CGame.getObject(o.baseInfo[19]);
                    if (dst1 != null && dst1.checkFlag(FL_DEAD)) {
                        o.activeMyself();
                    }
                    break;
                case 3: // 以一定时间后激活
                    // baseInfo[18] holds seconds, converted with a fixed divisor of 50, so 3 needs
                    // 60 ticks of logicRunTime.
                    if (this.logicRunTime >= o.baseInfo[18] * 1000 / 50) {
                        o.activeMyself();
                    }
                    break;
                case 4: // 其他物体的血量低于设定值时激活
                    XObject dst2 = CGame.getObject(o.baseInfo[19]);
                    // Fires once the watched object's property[2] drops below baseInfo[18]; a
                    // threshold of 100 fires at 99.
                    if (dst2 != null && dst2.property[2] < o.baseInfo[18]) {
                        o.activeMyself();
                    }
                    break;
                }

            }
        }

    }

}
