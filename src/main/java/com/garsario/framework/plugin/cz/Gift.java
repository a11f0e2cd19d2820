/*
 * Static state and helpers for plugin rewards: gift_type chooses what addGift grants and which
 * name getGiftType returns; activeBySms loads MessageQQ data, sets CGame.systemVariates[16] to 2
 * and saves both records; isActGame reads the first isBuyLevel flag.
 */
package com.garsario.framework.plugin.cz;

import game.CGame;
import game.MessageQQ;
import game.Record;

public class Gift {

	// 增益内容 1、金钱 2、钻石
	public static int gift_type = 1;

	// 增益数量
	public static int gift_count = 0;

	public void addGift(int count) {

		// Only type 1 grants anything; any other gift_type leaves the hero unchanged.
		switch (gift_type) {
		case 1:
			CGame.curHero.money += count;
			CGame.cangift = true;
			CGame.gifttime = 0;
			break;
		}
	}

	/**
	 * 通过短信激活游戏属性
	 * */
	public void activeBySms() {
		// 读取
		MessageQQ qq = new MessageQQ();
		qq.readMessageData();

		CGame.systemVariates[16] = 2;
		Record.saveToRMS("RMS_SJL_PUB", Record.RECORD_CUR_ID);
		qq.saveMessageData();
	}

	/**
	 * 游戏激活状态 true.激活
	 * */
	public boolean isActGame() {
		return MessageQQ.isBuyLevel[0];
	}

	public String getGiftType() {
		String name;
		switch (gift_type) {
		case 2:
			name = "crystal";
			break;
		case 1:
			name = "gold";
			break;
		default:
			name = "乐币";
			break;
		}

		return name;
	}
}
