package com.qq.sms;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the QQ SMS billing SDK, which no registry serves: a plain replacement with the
 * members the game calls. It has no channel or terminal data, so it reports the plain (non
 * fee-code) mode and empty channel fields, and hands out no billing codes.
 */
public class QQSMS {
	public QQSMS(MIDlet midlet) {
	}

	public int getFeeMode() {
		return 0;
	}

	public String getChannelFirst() {
		return "";
	}

	public String getChannelSecond() {
		return "";
	}

	public String getInterChannel() {
		return "";
	}

	public String getTerm() {
		return "";
	}

	public String getQQ() {
		return "";
	}

	public String[] getDoFeeCode(int doIndex, int cpId) {
		return null;
	}

	public String[] requestSMS(int unitPrice) {
		return null;
	}
}
