package com.tencent.mbox.cp;

/** Stand-in for the MBox platform SDK (see MBoxClient): one entry of a player list. */
public class PlayerInfo {
	public String nickName;
	public int score;
	public int sex;
	public String dataValue;
}
