package com.dradalio.main;

/**
 * Releases the game when the launcher activity is destroyed (Main.onDestroy).
 */
final class GameShutdown {

	/**
	 * Does nothing. The game (package game) is a Java ME program: its own ways to stop,
	 * CGame.destroyGame() and the CGame.isdestoryGame request, act on its MIDlet and its run loop, and
	 * nothing on Android starts either, so no game is running here to be released.
	 */
	static void release() {
	}
}
