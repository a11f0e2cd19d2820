package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the CGame canvas full screen and runs its loop.
 */
public class CMIDlet extends MIDlet {
	public static CMIDlet midlet;
	private CGame canvas;

	public CMIDlet() {
		// Set before CGame is made: MessageQQ and QQinterface take it during the start.
		midlet = this;
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new CGame();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		} else {
			Display.getDisplay(this).setCurrent(canvas);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		CGame.isdestoryGame = true;
		SoundManager.stopBackPlayer(0);
	}
}
