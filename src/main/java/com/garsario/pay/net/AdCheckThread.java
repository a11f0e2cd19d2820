package com.garsario.pay.net;

/**
 * Started by AdMobView.show once the SIM check has passed; hands over to the UI thread's AdHandler.
 */
class AdCheckThread extends Thread {

	private AdMobView adMobView;

	AdCheckThread(AdMobView adMobView) {
		this.adMobView = adMobView;
	}

	@Override
	public void run() {
		adMobView.handler.sendEmptyMessage(0);
	}
}
