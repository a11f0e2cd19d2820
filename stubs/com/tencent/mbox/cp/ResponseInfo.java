package com.tencent.mbox.cp;

/** Stand-in for the MBox platform SDK (see MBoxClient): the result of a request, 0 ok, -1 failed. */
public class ResponseInfo {
	private final int code;
	private final String message;

	public ResponseInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
