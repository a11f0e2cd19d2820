package com.tencent.mbox.cp;

/** Stand-in for the MBox platform SDK (see MBoxClient): the callback of every request. */
public interface InfoListener {
	void notify(int type, ResponseInfo response);
}
