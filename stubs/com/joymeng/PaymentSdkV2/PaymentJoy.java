package com.joymeng.PaymentSdkV2;

/**
 * Stand-in for the JoyMeng payment SDK, a billing service. Every charge is
 * answered at once as not paid (result 2); only a test may switch it to paid with answerPaid.
 */
public class PaymentJoy {
	private static boolean paid;
	private final PaymentCb cb;

	private PaymentJoy(PaymentCb cb) {
		this.cb = cb;
	}

	public static PaymentJoy getInstance(PaymentCb cb) {
		return new PaymentJoy(cb);
	}

	/** For tests only. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void startCharge(PaymentParam param) {
		cb.PaymentResult(paid ? 1 : 2, new String[] { String.valueOf(param.chargePointIndex) });
	}
}
