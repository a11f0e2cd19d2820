package com.tencent.mbox.cp;

/** Stand-in for the MBox platform SDK (see MBoxClient): the player's own account. */
public class UserInfo {
}
