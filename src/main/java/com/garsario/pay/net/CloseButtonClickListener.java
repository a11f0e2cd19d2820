/*
 * Removes the banner's container from the window manager when the close button is clicked, which
 * takes the ad off the screen.
 */
package com.garsario.pay.net;

import android.view.View;

/**
 * Removes the banner's window.
 */
class CloseButtonClickListener implements View.OnClickListener {

	private AdMobView adMobView;

	CloseButtonClickListener(AdMobView adMobView) {
		this.adMobView = adMobView;
	}

	@Override
	public void onClick(View v) {
		adMobView.windowManager.removeView(adMobView.adContainer);
	}
}
