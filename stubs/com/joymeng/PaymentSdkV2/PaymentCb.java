package com.joymeng.PaymentSdkV2;

/** Stand-in for the JoyMeng payment SDK (see PaymentJoy): the result callback, 1 paid, 2 failed. */
public interface PaymentCb {
	void PaymentResult(int result, String[] cbParam);
}
