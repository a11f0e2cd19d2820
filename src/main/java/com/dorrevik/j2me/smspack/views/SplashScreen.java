package com.dorrevik.j2me.smspack.views;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.SMSPackDemoMIDlet;

/**
 * Start screen: made current on construction; after a short time or a key it hands over to the
 * MIDlet's show(), once.
 */
public class SplashScreen extends Canvas {
	private static final long SHOW_TIME = 2000;
	private SMSPackDemoMIDlet midlet;
	private Timer timer = new Timer();

	public SplashScreen(Display display, SMSPackDemoMIDlet midlet) {
		this.midlet = midlet;
		this.setFullScreenMode(true);
		display.setCurrent(this);
		timer.schedule(new TimerTask() {
			public void run() {
				dismiss();
			}
		}, SHOW_TIME);
	}

	private synchronized void dismiss() {
		if (midlet != null) {
			timer.cancel();
			SMSPackDemoMIDlet m = midlet;
			midlet = null;
			m.show();
		}
	}

	protected void keyPressed(int keyCode) {
		dismiss();
	}

	protected void paint(Graphics g) {
		// a plain blue screen with the library's name
		g.setColor(0x1E5AA0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("SMS Pack", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
	}
}
