package com.dorrevik.j2me.smspack.views;

/**
 * Receives the result when the user leaves the pay canvas: true when the paid money reached the fee.
 */
public interface PayedCallback {
	public void callback(boolean paySuccess);
}
