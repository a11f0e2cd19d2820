package com.google.ads;

/** Stand-in for the legacy AdMob SDK (see AdView): a request for an ad. */
public class AdRequest {
}
