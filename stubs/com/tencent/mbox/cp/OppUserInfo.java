package com.tencent.mbox.cp;

/** Stand-in for the MBox platform SDK (see MBoxClient): the opponent's account. */
public class OppUserInfo {
}
