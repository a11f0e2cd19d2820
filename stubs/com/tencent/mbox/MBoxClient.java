package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.OppUserInfo;
import com.tencent.mbox.cp.PlayerInfo;
import com.tencent.mbox.cp.ResponseInfo;
import com.tencent.mbox.cp.UserInfo;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the MBox game-platform client, whose server cannot be had: a plain replacement
 * with the members the game calls. It holds a few players (name, score, sex and hero data
 * "level|attack|defence|HP|skill flags|", the form the game uploads) and every list request gets
 * them; an upload is held as the uploader's entry. Each request is answered at once through the
 * listener; account data and server time are absent.
 */
public class MBoxClient {
	private static final Vector players = new Vector();
	private final InfoListener listener;

	static {
		hold("Lily", 1200, 1, "6|30|14|620|1100000000|");
		hold("Bruce", 800, 0, "4|22|10|450|1000000000|");
		hold("Max", 300, 0, "2|14|6|260||");
	}

	private static PlayerInfo hold(String nickName, int score, int sex, String dataValue) {
		PlayerInfo p = null;
		for (int i = 0; i < players.size() && p == null; i++)
			if (((PlayerInfo) players.elementAt(i)).nickName.equals(nickName))
				p = (PlayerInfo) players.elementAt(i);
		if (p == null)
			players.addElement(p = new PlayerInfo());
		p.nickName = nickName;
		p.score = score;
		p.sex = sex;
		p.dataValue = dataValue;
		return p;
	}

	public MBoxClient(MIDlet midlet, Display display, Displayable backTo, InfoListener listener,
			int width, int height, int leftSoftKey, int rightSoftKey, int gameId, int cpId, String ext) {
		this.listener = listener;
	}

	public void uploadUserData(int win, String skey, int score, int level, String userData,
			String heroData, String userName) {
		hold(userName, score, 0, heroData);
		listener.notify(3, new ResponseInfo(0, "Score " + score + " uploaded."));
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
		PlayerInfo[] list = new PlayerInfo[players.size()];
		players.copyInto(list);
		return list;
	}
}
