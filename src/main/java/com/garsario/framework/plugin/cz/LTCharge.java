package com.garsario.framework.plugin.cz;

import game.CGame;

/**
 * Charge state that the SMS screen polls: the pending price and prompt, and whether a charge has
 * started, is still running and succeeded. Nothing in the game starts a charge through it, so it
 * reports none; the purchases go through CheckOut.
 */
public class LTCharge {
	private static LTCharge instance;

	private int price;
	private String prompt;
	private boolean started;
	private boolean running;
	private boolean success;

	public static LTCharge getInstance() {
		if (instance == null)
			instance = new LTCharge();
		return instance;
	}

	public void setPrice(int fee, String promptText) {
		price = fee;
		prompt = promptText;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean chargeSuccess() {
		return success;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/** Tells the player, after a first failed or refused purchase, that it can be made later. */
	public void showNextTip() {
		CGame.tipToShow = "You can activate the game next time.";
		CGame.isShowTip = true;
	}
}
