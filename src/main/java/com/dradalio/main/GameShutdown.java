package com.dradalio.main;

import game.CGame;

/**
 * Releases the game when the launcher activity is destroyed (Main.onDestroy).
 */
final class GameShutdown {

	/**
	 * Asks the game to shut down the way the game itself does: a running game loop sees
	 * CGame.isdestoryGame, ends and quits through its MIDlet.
	 */
	static void release() {
		CGame.isdestoryGame = true;
	}
}
