package game;

import java.util.Vector;

/**
 * A pet, hatched from a pet egg and kept in the hero's pet list. A carried pet lends the hero a
 * part of its stats.
 */
public class CPet extends XObject {
    /** Goods and money lying on the ground of the current scene. */
    public static Vector goodsOnGround = new Vector();
    /** The system menu's "pet aid" switch. */
    public static boolean petAidOpen;

    final static int PET_TYPES = 5; // one per element
    final static int SKILL_COUNT = 8;
    final static byte PRO_LENGTH = 37;
    final static byte PRO_ELEMENT = 17;
    final static byte ST_SKILL_HELP = 11;

    public int key;
    public boolean isCarryOn;
    public boolean[] skillHasLearn = new boolean[SKILL_COUNT];

    /** A new level-1 pet of the given type (element); -1 picks one at random. */
    public static CPet createPet(int type) {
        CPet pet = new CPet();
        pet.baseInfo = new short[17];
        pet.baseInfo[0] = 9;
        pet.baseInfo[5] = -1;
        pet.baseInfo[6] = 7; // pet animation
        pet.baseInfo[16] = 1;
        pet.property = new short[PRO_LENGTH];
        pet.property[0] = 1;
        pet.property[2] = pet.property[3] = 100;
        pet.property[6] = 20;
        pet.property[7] = 10;
        pet.property[PRO_ELEMENT] = (short) (type < 0 ? Tools.getRandomInt(PET_TYPES) : type);
        pet.property[27] = 5; // crit bonus while the hero is below half HP
        pet.property[32] = 10; // experience bonus %
        pet.property[33] = -1; // no special attack effect
        return pet;
    }

    public boolean isInSkillHelpState() {
        return isCarryOn && baseInfo[3] == ST_SKILL_HELP;
    }

    /** A carried pet adds a tenth of its HP, attack and defence to the hero's stats. */
    public void updateProCausedByPet(XHero hero) {
        hero.PROS[XHero.PRO_INDEX_MAX_HP] += property[3] / 10;
        hero.PROS[XHero.PRO_INDEX_ATT] += property[6] / 10;
        hero.PROS[XHero.PRO_INDEX_DEF] += property[7] / 10;
    }
}
