package game;

/**
 * A coin on the ground; its value is the prototype's baseInfo[16].
 */
public class XMoney extends Goods {
    public void pickup(XHero hero) {
        hero.addMoney(property[PRO_DATA_ID]);
        CGame.sound.playPickMoney();
        remove();
    }
}
