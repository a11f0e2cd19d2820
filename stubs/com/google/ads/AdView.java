package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the legacy AdMob SDK's banner (an ad service): it fetches nothing; a loaded ad is a
 * plain grey banner with the word "Ad", and the listener hears of it on the UI thread.
 */
public class AdView extends RelativeLayout implements Ad {
	private AdListener adListener = null;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
		setBackgroundColor(0xff505050);
		setGravity(Gravity.CENTER);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				TextView text = new TextView(getContext());
				text.setText("Ad");
				text.setTextColor(0xffffffff);
				addView(text);
				if (adListener != null) {
					adListener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
