package com.google.ads;

/** Stand-in for the legacy AdMob SDK (see AdView): told when an ad has arrived. */
public interface AdListener {
	void onReceiveAd(Ad ad);
}
