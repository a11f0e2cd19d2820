/*
 * Models a breakable scene object whose state passes through three damage tiers before it
 * collapses. hurtBy() lowers HP and picks a hurt state from the share of HP lost; doHurt() then
 * falls back to the matching wait state. Once HP reaches zero, the die state runs doDie(), which
 * can strike what stands in its attack box, roll drops and finally mark the object dead. The state
 * in baseInfo[3] drives both action() and setAction(), which maps it to an animation through
 * ACTION_ID_MAP.
 */
package game;

public class XDestructible extends XObject {
    public final static byte ST_WAIT1 = 0;
    public final static byte ST_HURT1 = 1;
    public final static byte ST_WAIT2 = 2;
    public final static byte ST_HURT2 = 3;
    public final static byte ST_WAIT3 = 4;
    public final static byte ST_HURT3 = 5;
    public final static byte ST_DIE = 6;

    public final static byte INFO_CAR_MAXHP = 15; // 血量上限
    public final static byte INFO_CAR_DIE_EFFECT = 16; // 死亡时指向粒子效果ID
    public final static byte INFO_CAR_GOODS = 17; // 掉落物品ID（药品）
    public final static byte INFO_CAR_GOODS_RATE = 18; // 掉落概率
    public final static byte INFO_CAR_EQUIP = 19; // 掉落装备等级ID
    public final static byte INFO_CAR_EQUIP_RATE = 20; // 掉落装备概率
    public final static byte INFO_CAR_BOX = 21; // 攻击范围
    public final static byte INFO_CAR_BOX_RATE = 22; // 范围攻击概率
    public final static byte INFO_CAR_LITTLE_BOSS = 23; // 依附boss，boss死后刷新本怪物
    public final static byte INFO_CAR_REFLESH = 24;
    public final static byte INFO_CAR_MONEY = 25; // 是否出金币,存储出金币个数
    public final static byte INFO_CAR_MONEY_RATE = 26; // 出金币概率

    /**
     * Indexed by states 0 to 6; each row holds the single animation ID for that state, here equal
     * to the state itself.
     */
    public final static short[][] ACTION_ID_MAP = {{0}, {1},// ST_HURT1
            {2}, {3},// ST_HURT2
            {4}, {5},// ST_HURT3
            {6} // ST_DIE
    };

    public void initProperty() {
        this.property = new short[14];
        // property[2] is current HP and property[3] is maximum HP; both start at the data's
        // maximum.
        this.property[3] = this.property[2] = this.baseInfo[INFO_CAR_MAXHP];
        this.setState(this.baseInfo[7]);
    }

    public void setAction() {
        super.setAnimationAction(ACTION_ID_MAP[this.baseInfo[3]][0]);
    }

    public boolean action() {
        boolean result = false;

        // Wait states need no per-tick work, and action() always returns false.
        if (!this.scanScript()) { // 刷新脚本，脚本未接管时处理状态
            switch (this.baseInfo[3]) {
            case ST_HURT1:
            case ST_HURT2:
            case ST_HURT3:
                this.doHurt();
                break;
            case ST_DIE:
                this.doDie();
                break;
            }
        }

        return result;
    }

    public byte[][] getSaveInfo() {
        return null;
    }

    /*
     * 受伤时调用的函数
     */
    public boolean hurtBy(XObject src, int extraAttack) {
        boolean hurt = false;

        // States ST_DIE and 8 ignore further hits, so a collapsing object cannot be hurt again.
        if (this.baseInfo[3] != ST_DIE
                && this.baseInfo[3] != 8) { // 死亡时无敌
            int dHP = src.getAttackPower() + extraAttack;

            this.addHP(-dHP); // 应用此次攻击带来的伤害
            if (this.property[2] > 0) {
                // Tier = lost HP * 3 / max HP, which stays between 0 and 2 while HP is above zero,
                // giving hurt state 1, 3 or 5. Example: max 90 at 50 HP has lost 40; 120 / 90 = 1,
                // so the state is 3 (ST_HURT2).
                this.setState((short) ((this.property[3] - this.property[2]) * 3 / this.property[3] * 2 + 1)); // 播放受击动作
            } else {
                this.setState(ST_DIE); // 死亡动作
                XParticle.creatParticle(this.baseInfo[INFO_CAR_DIE_EFFECT], this);
            }
            hurt = true;
        }

        return hurt;
    }

    public void doStop() // 停止状态
    {
        // 休息状态
    }

    public void doHurt() // 受伤状态
    {
        if (this.isActionOver()) {
            if (this.property[2] <= 0) {
                // HP at or below zero here leads to state 8, which hurtBy() and canBeHurt() treat
                // as not hittable.
                this.setState((short) 8);
            } else {
                // The same tier with offset 0 picks the wait state; tier 1 gives ST_WAIT2.
                this.setState((short) ((this.property[3] - this.property[2]) * 3 / this.property[3] * 2 + 0)); // 完成受击动作，播放等待动作
            }
        }
    }

    public void doDie() // 死亡状态
    {
        // Other objects are struck only on a frame that is both a key frame and an attack frame.
        if (this.isKeyFrame() && this.isAttackFrame()) {
            this.hurtObject(); // 攻击范围内的物体
        }
        if (this.isActionOver()) {
            // Counted every time the die animation ends, whether or not HP is zero.
            CGame.curHero.PERSONAL_RECORD[6]++;
            Achievement.checkAchievement((byte) 6, CGame.curHero.PERSONAL_RECORD[6]);
            if (property[2] <= 0) {
                // The goods, equipment and money rolls are independent, so one break can drop all
                // three.
                if (Tools.isHappened(this.baseInfo[INFO_CAR_GOODS_RATE])) {
                    // 设置掉落道具
                    XObject obj = CGame.getObject(this.baseInfo[INFO_CAR_GOODS]);
                    if (obj instanceof Goods) {
                        Goods goods = (Goods) CGame.createObject(obj, false);
                        if (goods != null) {
                            // Placed at this object's position, offset by 3 on y.
                            goods.setXY(this.baseInfo[8], (short) (this.baseInfo[9] + 3));
                            CPet.goodsOnGround.addElement(goods);
                        }
                    }
                }

                // An equipment entry of -1 means no equipment drop, whatever the rate.
                if (Tools.isHappened(this.baseInfo[INFO_CAR_EQUIP_RATE]) && this.baseInfo[INFO_CAR_EQUIP] != -1) {
                    // 设置掉落装备
                    XObject obj = CGame.getObject(Goods.OBJECT_ICON_ID);
                    if (obj instanceof Goods) {
                        Goods goods = (Goods) CGame.createObject(obj, false);
                        if (goods != null) {
                            goods.setXY(this.baseInfo[8], this.baseInfo[9]);
                            // The entry selects the icon through column 0 of Data.EQUIP_INFO, and
                            // property[15] keeps the entry ID itself.
                            goods.baseInfo[7] = Data.EQUIP_INFO[this.baseInfo[INFO_CAR_EQUIP]][0];
                            goods.property[14] = 1; // 属性
                            goods.property[15] = this.baseInfo[INFO_CAR_EQUIP];
                            CPet.goodsOnGround.addElement(goods);
                        }
                    }
                }

                if (Tools.isHappened(this.baseInfo[INFO_CAR_MONEY_RATE]) && this.baseInfo[INFO_CAR_MONEY] != 0) {
                    // 掉落金币
                    for (int i = 0; i < this.baseInfo[INFO_CAR_MONEY]; i++) {
                        XObject obj = CGame.getObject(Goods.OBJECT_MONEY_ID);
                        if (obj instanceof XMoney) {
                            XMoney money = (XMoney) CGame.createObject(obj, false);
                            if (money != null) {
                                money.setXY(this.baseInfo[8], this.baseInfo[9]);
                                CPet.goodsOnGround.addElement(money);
                            }

                        }
                    }
                }
            }

        }
        // Once the die animation ends, the object is hidden, stopped and marked dead, so later
        // scans skip it.
        if (this.isActionOver()) {
            this.clearFlag(FL_VISIBLE);
            this.clearFlag(FL_ACTIVE);
            this.setFlag(FL_DEAD);
        }
    }

    /**
     * Hits the hero with 100 extra attack, and each hurtable screen actor on the same line with
     * 200. Enemies are also turned and given a hurt state, while other destructibles pick their
     * own state inside hurtBy().
     */
    private boolean hurtObject() // 只处理箱子破坏攻击，不处理其他事情
    {
        boolean hurt = false;
        short[] box = this.getAttackBox();
        XObject obj = null;

        // 判定对主角
        if (CGame.curHero != null && !CGame.curHero.checkFlag(FL_DEAD) && CGame.curHero.canBeHurt() && this.isSameLine(CGame.curHero) && Tools.isRectIntersect(box, CGame.curHero.getCollisionBox())) {
            // Turns the hero by the side of this object it stands on.
            CGame.curHero.for_dir = this.getLeftOrRight(CGame.curHero.baseInfo[8], this.baseInfo[8]);
            // The hurt state is the hero's standing-hurt base plus the attack frame's hurt ID.
            CGame.curHero.setState((short) (this.getAttackFrameHurtID() + XHero.ST_OBJ_STAND_HURT1));
            CGame.curHero.hurtBy(this, 100); // 攻击主角
            hurt = true;
        }

        for (int i = 0; i < CGame.pActorInScreen; i++) {
            obj = CGame.getObject(CGame.actorInScreen[i]);
            if (obj != null && !obj.checkFlag(FL_DEAD) && obj.canBeHurt() && this.isSameLine(obj) && Tools.isRectIntersect(box, obj.getCollisionBox())) {
                if (obj instanceof XEnemy) {
                    obj.for_dir = this.getLeftOrRight(obj.baseInfo[8], this.baseInfo[8]);
                    obj.setState((short) (this.getAttackFrameHurtID() + XEnemy.ST_OBJ_STAND_HURT1));
                    obj.hurtBy(this, 200); // 攻击obj
                    hurt = true;
                }
                if (obj instanceof XDestructible) {
                    obj.for_dir = this.getLeftOrRight(obj.baseInfo[8], this.baseInfo[8]);
                    obj.hurtBy(this, 200); // 攻击obj
                    hurt = true;
                }
            }
        }

        return hurt;
    }

    public boolean canBeHurt() {
        // Matches the states hurtBy() ignores, and also excludes objects already flagged FL_DEAD.
        return (this.baseInfo[3] != ST_DIE && this.baseInfo[3] != 8 && !this.checkFlag(FL_DEAD));
    }

    public boolean canBeChucked() {
        // 不可能被抓
        return false;
    }

    public void setDirection(short direction) {
        this.baseInfo[15] = direction;
        this.setAction();
    }

    public void setFace() {
        this.baseInfo[16] = this.nextFace;
    }

}
