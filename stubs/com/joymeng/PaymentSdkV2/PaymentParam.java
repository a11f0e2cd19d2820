package com.joymeng.PaymentSdkV2;

/** Stand-in for the JoyMeng payment SDK (see PaymentJoy): the charge point to pay. */
public class PaymentParam {
	final int chargePointIndex;

	public PaymentParam(int chargePointIndex) {
		this.chargePointIndex = chargePointIndex;
	}
}
