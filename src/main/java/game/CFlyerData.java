package game;

/**
 * Movement paths of enemies that enter along a fixed route (XEnemy INFO_PATH_ID).
 */
public class CFlyerData {
    /** [group][segment] = {atom id, repeat count, action id}. */
    public static short[][][] pathGroupData = {
            {{0, 1, 2}, {1, 1, 1}}, // run in from the right, then walk down
    };
    /** [atom] = {dx0, dy0, dx1, dy1, ...}; step 0 is never taken. */
    public static short[][] pathAtom = {
            {0, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0, -6, 0},
            {0, 0, -1, 2, -1, 2, -1, 2, -1, 2, -1, 2},
    };
}
