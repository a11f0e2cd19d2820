package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.OppUserInfo;
import com.tencent.mbox.cp.PlayerInfo;
import com.tencent.mbox.cp.ResponseInfo;
import com.tencent.mbox.cp.UserInfo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the MBox game-platform client, whose server cannot be had: a plain replacement
 * with the members the game calls. There is no server, so every request is answered at once
 * through the listener: player lists are empty, account data and server time are absent, and
 * uploads fail.
 */
public class MBoxClient {
	private final InfoListener listener;

	public MBoxClient(MIDlet midlet, Display display, Displayable backTo, InfoListener listener,
			int width, int height, int leftSoftKey, int rightSoftKey, int gameId, int cpId, String ext) {
		this.listener = listener;
	}

	public void uploadUserData(int win, String skey, int score, int level, String userData,
			String heroData, String userName) {
		listener.notify(3, new ResponseInfo(-1, null));
	}

	public void startMBox(int enterType, int extLen) {
	}

	public void requestPlayerInfo(int category, int showCount, int viewType) {
		listener.notify(9, new ResponseInfo(0, null));
	}

	/** 1001 user, 1002 opponent, 1003 server time. */
	public void requestData(int code) {
		listener.notify(code == 1001 ? 7 : code == 1002 ? 8 : 6, new ResponseInfo(-1, null));
	}

	public UserInfo getUserInfo() {
		return null;
	}

	public OppUserInfo getOppUserInfo() {
		return null;
	}

	public String getServerTime() {
		return null;
	}

	public PlayerInfo[] getPlayersInfo() {
		return new PlayerInfo[0];
	}
}
