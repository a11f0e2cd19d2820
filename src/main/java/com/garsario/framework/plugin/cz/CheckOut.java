package com.garsario.framework.plugin.cz;

import com.joymeng.PaymentSdkV2.PaymentCb;
import com.joymeng.PaymentSdkV2.PaymentJoy;
import com.joymeng.PaymentSdkV2.PaymentParam;

import game.CGame;
import game.MessageQQ;
import game.Record;

public class CheckOut implements PaymentCb {

	// 实例对象 确保只有一个此类型对象
	private static CheckOut instance = null;

	/**
	 * Created lazily without synchronization. All callers share this one instance, which also
	 * receives the payment callbacks.
	 */
	public static CheckOut getInstance() {
		if (instance == null) {
			instance = new CheckOut();
		}

		return instance;
	}

	@Override
	public void PaymentResult(int result, String[] cbParam) {
		// 1 means success and 2 means failure. Any other result code changes nothing.
		if (result == 1) {

			// cbParam[0] is the charge point as a decimal string. Only point 1 is handled, and any
			// other point is ignored.
			switch (Integer.valueOf(cbParam[0])) {
			case 1:
				MessageQQ.isBuyLevel[MessageQQ.messageIndex] = true;
				CGame.systemVariates[16] = 2;
				Record.saveToRMS("RMS_SJL_PUB", Record.RECORD_CUR_ID);
				// The purchase's own success: it grants the item and leaves the screen.
				MessageQQ.sendSuccessLogic();
				MessageQQ.SV_BUYGAME = 1;
				MessageQQ.saveMessageData();
				// 支付成功处理
				break;
			default:
				break;
			}
		} else if (result == 2) {
			CGame.buyMessageStart = false;
			// Only the first failure, from state 0, moves to state 1 and shows the next tip. Later
			// failures skip the tip.
			if (CGame.systemVariates[16] == 0) {
				CGame.systemVariates[16] = 1;
				MessageQQ.ltChg.showNextTip();
			}
			MessageQQ.saveMessageData();
			// The purchase goes back as its cancel does (a refused revive to the death screen).
			MessageQQ.sendMessageCancel();
			// 支付失败处理
		}
	}

	/**
	 * 初始化付费接口，启动付费点
	 * */
	public void startCharge(int index) {
		PaymentJoy pj = PaymentJoy.getInstance(this);
		PaymentParam param = new PaymentParam(index);
		pj.startCharge(param); // Start charge
	}
}
