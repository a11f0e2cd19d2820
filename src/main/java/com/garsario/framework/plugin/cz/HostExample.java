package com.garsario.framework.plugin.cz;

import game.CGame;
import game.MessageQQ;
import game.XHero;

import javax.microedition.midlet.MIDlet;

/**
 * Example of the host program's part: the calls a host makes on the plug-in (Gift, CheckOut) and
 * what they change in the game, printed. Run it in MicroEmulator without a window, whose record
 * stores live in memory (see README).
 */
public class HostExample extends MIDlet {
	protected void startApp() {
		Gift gift = new Gift();
		// a gift of 500 in the host's currency, credited to the running game's hero
		CGame.curHero = new XHero();
		Gift.gift_type = 1;
		gift.addGift(500);
		System.out.println("addGift(500) " + gift.getGiftType() + ": hero money " + CGame.curHero.money + ", cangift " + CGame.cangift);
		for (Gift.gift_type = 2; Gift.gift_type <= 3; Gift.gift_type++)
			System.out.println("gift type " + Gift.gift_type + ": " + gift.getGiftType());

		// a charge at point 1 on the game's purchase data, loaded as CGame loads it at start; the
		// billing service answers through CheckOut.PaymentResult
		new MessageQQ();
		CheckOut.getInstance().startCharge(1);
		System.out.println("startCharge(1): isActGame " + gift.isActGame() + ", SV_BUYGAME " + MessageQQ.SV_BUYGAME);
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
