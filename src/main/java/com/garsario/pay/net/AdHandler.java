package com.garsario.pay.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Adds the banner on the UI thread once AdCheckThread hands over.
 */
class AdHandler extends Handler {

	private AdMobView adMobView;

	AdHandler(AdMobView adMobView) {
		super(Looper.getMainLooper());
		this.adMobView = adMobView;
	}

	@Override
	public void handleMessage(Message msg) {
		adMobView.addAdView();
	}
}
