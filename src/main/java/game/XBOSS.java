package game;

/**
 * A boss: an enemy that the hero's hits damage without breaking its action.
 */
public class XBOSS extends XEnemy {
}
