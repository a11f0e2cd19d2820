package com.garsario.pay.net;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;

/**
 * Shows the close button, created invisible, once an ad has arrived.
 */
class AdViewListener implements AdListener {

	private AdMobView adMobView;

	AdViewListener(AdMobView adMobView) {
		this.adMobView = adMobView;
	}

	@Override
	public void onReceiveAd(Ad ad) {
		adMobView.closeButton.setVisibility(View.VISIBLE);
	}
}
