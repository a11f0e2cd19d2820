package com.google.ads;

/** Stand-in for the legacy AdMob SDK (an ad service; see AdView): what a listener is told about. */
public interface Ad {
}
