package game;

/**
 * The story missions. A script sets a mission's value: 1 accepted, 100 done. Slot 0 stays empty
 * because a quest id of 0 means none.
 */
public class Mission {
    public static Mission[] missions;
    /** The tracked mission. */
    public static int maskMissionID;

    public short value;
    public String name;
    public String desc;

    static {
        init();
    }

    Mission(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /** A fresh table, none accepted: for a new game. */
    public static void init() {
        missions = new Mission[]{null,
                new Mission("First steps", "Learn to walk, run, attack and use a skill."),
                new Mission("The old yard", "Clear the yard and beat its boss."),
                new Mission("Night train", "Cross the metro station."),
                new Mission("The wager", "Bet on the last fighter standing.")};
        maskMissionID = 0;
    }
}
