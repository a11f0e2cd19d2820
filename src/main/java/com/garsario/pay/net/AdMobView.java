/*
 * Shows a banner ad in its own small window above the activity, depending on the device's SIM.
 * show() tests the SIM and, when the test passes, starts an AdCheckThread handed this object.
 * addAdView builds a container holding the AdView and a close button, then adds it to the
 * WindowManager using the layout parameters prepared in the constructor. destory() releases the
 * AdView. The handler, close-button listener and ad listener are all built around this object.
 */
package com.garsario.pay.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.garsario.game103.en.R;

public class AdMobView {

	AdView adView;
	public Activity mContext;

	Handler handler;

	WindowManager windowManager;
	/**
	 * Prepared once in the constructor and reused by addAdView, which only adds top-left gravity
	 * before the window is added.
	 */
	WindowManager.LayoutParams windowParams;

	RelativeLayout adContainer;
	ImageButton closeButton;

	public AdMobView(Activity activity) {

		handler = new AdHandler(this);

		this.mContext = activity;

		windowManager = (WindowManager) this.mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE keeps key input, such as Back, going to the activity under the banner
		// window.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Returns true only when the SIM is ready, its country code is neither "cn" in any case nor
	 * empty, and the operator code does not start with "460"; for example "46000" gives false. Any
	 * exception, such as from a null country code or an operator code shorter than three
	 * characters, is caught and leaves the result false.
	 */
	private boolean shouldShowAd() {
		boolean result = false;

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
				// 没有sim卡
				result = false;
				return result;
			} else {
				// 有sim卡
				if (tm.getSimCountryIso().toLowerCase().equals("cn")
						|| tm.getSimCountryIso().equals("")
						|| tm.getSimCountryIso() == null) {
					// 中国大陆用户
					result = false;
					return result;
				} else {
					String operator = tm.getSimOperator().substring(0, 3);
					if (operator.equals("460")) {
						// 中国大陆用户
						result = false;
						return result;
					} else {
						// 海外用户
						result = true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	// Builds the banner with its close button and adds it to the top-left of the window
	void addAdView() {
		adContainer = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adContainer.setLayoutParams(containerParams);

		closeButton = new ImageButton(mContext);
		// The close button starts invisible. It is added after the AdView, so when shown it draws
		// over the ad's top-left corner.
		closeButton.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setLayoutParams(closeParams);
		closeButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_close));
		closeButton.setOnClickListener(new CloseButtonClickListener(this));

		adView = new AdView(mContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adView.setLayoutParams(adParams);
		adView.loadAd(new AdRequest());
		adView.setAdListener(new AdViewListener(this));

		adContainer.addView(adView);
		adContainer.addView(closeButton);
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager.addView(adContainer, windowParams);
	}

	/**
	 * Catches and prints any failure, including the one thrown when addAdView has not run and
	 * adView is still null.
	 */
	public void destory() {
		try {
			adView.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void show() {
		try {
			if (shouldShowAd()) {

				new AdCheckThread(this).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
