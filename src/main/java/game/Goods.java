package game;

/**
 * A pick-up lying on the ground: equipment or an item. Level data holds two prototypes that drops
 * are cloned from (CGame.createObject); record baseInfo[15] is the kind and [16] the data id.
 */
public class Goods extends XObject {
    /** Actor ids of the prototypes in every scene that drops things. */
    public final static int OBJECT_ICON_ID = 0;
    public final static int OBJECT_MONEY_ID = 1;

    public final static byte PRO_KIND = 14; // 1 equipment, 2 item
    public final static byte PRO_DATA_ID = 15; // EQUIP_INFO / GOODS_INFO row, or the money value
    public final static byte KIND_EQUIP = 1;
    public final static byte KIND_ITEM = 2;
    /** Reach of a pick-up around the hero's feet. */
    final static int PICK_W = 24, PICK_H = 12;

    public void initProperty() {
        property = new short[16];
        property[PRO_KIND] = baseInfo[15];
        property[PRO_DATA_ID] = baseInfo[16];
    }

    public boolean canBePickup(XHero hero) {
        return !checkFlag(FL_DEAD) && (CGame.autoPickGoods
                || Math.abs(hero.baseInfo[8] - baseInfo[8]) <= PICK_W && Math.abs(hero.baseInfo[9] - baseInfo[9]) <= PICK_H);
    }

    public void pickup(XHero hero) {
        if (property[PRO_KIND] == KIND_EQUIP) {
            hero.addAEquip(CGoods.createGoods(CGoods.TYPE_EQUIP, property[PRO_DATA_ID]), true);
        } else if (property[PRO_KIND] == KIND_ITEM) {
            hero.addAItem(CGoods.createGoods(CGoods.TYPE_ITEM, property[PRO_DATA_ID]), true);
        }
        remove();
    }

    /** Leaves the scene once picked up. */
    void remove() {
        setFlag(FL_DEAD);
        clearFlag(FL_ACTIVE | FL_VISIBLE);
    }
}
