package com.dradalio.main;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the offer-wall ("points platform") ad SDK that Main calls. It shows no offers: it
 * only logs each call.
 */
public class AppConnect {
	private static AppConnect instance = null;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
		Log.i("AppConnect", "showOffers");
	}

	/** Releases the offer wall; Main calls it from onDestroy. */
	@Override
	public void finalize() {
		Log.i("AppConnect", "finalize");
	}
}
