package game;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/**
 * A new game in the town, driven by keys through CGame's own frame (its logic tick, then its
 * paint), for the tests of what the town offers.
 */
abstract class TownGame {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
	static Method tick, doLoad;
	static CGame game;
	static Image screen;
	XHero hero;

	@BeforeClass
	public static void device() throws Exception {
		Device.start();
		tick = CGame.class.getDeclaredMethod("tick");
		doLoad = CGame.class.getDeclaredMethod("doLoad");
		tick.setAccessible(true);
		doLoad.setAccessible(true);
		game = new CGame();
		screen = Image.createImage(400, 240);
	}

	/** Loads the town as a new game, past the tutorial and the guard. */
	void loadTown() throws Exception {
		CGame.gameState = 2;
		CGame.initLoad_newGame(4);
		doLoad.invoke(null);
		hero = CGame.curHero;
		CGame.systemVariates[44] = 1; // the tutorial is over
		CGame.systemVariates[50] = 1; // the guard has spoken
		CGame.isShowTip = false;
	}

	void frame() throws Exception {
		tick.invoke(game);
		game.paint(screen.getGraphics());
	}

	void key(int code) throws Exception {
		game.keyPressed(code);
		frame();
		game.keyReleased(code);
	}

	/** Confirms a tip box and checks its text. */
	void tip(String text) throws Exception {
		assertTrue(CGame.isShowTip);
		assertEquals(text, CGame.tipToShow);
		key(FIRE);
	}
}
