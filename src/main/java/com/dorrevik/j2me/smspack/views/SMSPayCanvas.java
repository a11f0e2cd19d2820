/*
 * Shows a full-screen SMS purchase screen for one fee and sends the payment messages when the user
 * presses the left soft key. The constructor loads a plan from the record store or the plan reader
 * and puts a text on screen. Each press of the pay key starts a thread running run(), which sends
 * one message, updates and saves the plan, and sets the next text and soft-key labels. The two
 * label strings double as the screen's state: keyPressed compares them to decide what each key
 * does, and paint draws them in the bottom bar.
 */
package com.dorrevik.j2me.smspack.views;

import com.dorrevik.j2me.smspack.util.RmsUtil;
import com.dorrevik.j2me.smspack.util.SMSPackInfoReader;
import com.dorrevik.j2me.smspack.util.SMSPackInfoVO;
import com.dorrevik.j2me.smspack.util.TextAjust;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSPayCanvas extends Canvas implements Runnable {
	// 收费信息
	private SMSPackInfoVO smsPackInfo;
	// 显示的信息
	private String infoText = null;
	private MIDlet midlet = null;
	private Displayable gameDisplayable;
	// 显示的字符串的第一行
	private int topIndex = 0;
	private int hiddenLines = 0;
	/**
	 * keyPressed matches these labels, so changing their text changes behaviour; an empty label
	 * makes its key do nothing.
	 */
	private String leftCommand = "点播";
	private String rightCommand = "返回";
	private String cpId = null;
	private String gameId = null;
	private String actionId = null;
	private String eqpId = null;
	private int fee = 0;
	// 产品名称
	private String product = null;
	// cp备注说明
	private String cpMemo = null;
	// 客服电话
	private String cpTel = null;
	// 标题
	private String title = "订购";
	// 支付结果回调
	private PayedCallback payedCallback = null;
	// 移动
	private static final int CHINA_MOBILE_TYPE = 0;
	// 联通
	private static final int CHINA_UNICOM_TYPE = 1;
	// 电信
	private static final int CHINA_TELECOM_TYPE = 2;

	public SMSPayCanvas(MIDlet midlet, Displayable gameMenu,
			String cpId, String gameId, String actionId, String eqpId, int fee, String product, String cpMemo, String cpTel) {
		this.setFullScreenMode(true);
		try {
			this.midlet = midlet;
			this.gameDisplayable = gameMenu;
			this.cpId = cpId;
			this.gameId = gameId;
			// Empty action and equipment ids default to "00" and "000" before they key the
			// record-store lookup and the plan request.
			this.actionId = (actionId == null || actionId.length() == 0) ? "00"
					: actionId;
			this.eqpId = (eqpId == null || eqpId.length() == 0) ? "000" : eqpId;
			this.fee = fee;
			this.product = product;
			this.cpMemo = cpMemo;
			this.cpTel = cpTel;
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		this.leftCommand = "点播";
		this.rightCommand = "返回";
		loadPayInfo();
	}

	private void loadPayInfo() {
		// 从存储中取得收费相关信息
		smsPackInfo = RmsUtil.loadFromRecordStore(cpId, gameId, actionId, fee);
		// 是否需要确认
		if (smsPackInfo != null && smsPackInfo.isNeedConfirm()) {
			// 判断上次免费发送时间是否是当天发送的，还是以前发送的。
			Calendar today = Calendar.getInstance();
			// Zeroing the time fields turns today into local midnight; a confirmation plan whose
			// free message was sent before it is dropped, as is one whose send time is still 0.
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// 如果是以前
			if (today.getTime().getTime() > smsPackInfo.getLastSendFreeTime()) {
				// 清掉以前的缓存信息
				smsPackInfo = null;
			}
		}

		try {
			// 没有缓存或已付清时重新取得收费信息
			if (smsPackInfo == null || smsPackInfo != null
					&& smsPackInfo.getPayedMoney() >= fee) {
				// Runs when nothing usable is cached or the cached plan is already paid, so a
				// finished purchase starts from a fresh plan.
				smsPackInfo = SMSPackInfoReader.getSMSPackInfo(cpId, gameId,
						actionId, eqpId, fee);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Clearing the left label disables the pay key while the error text is shown.
			leftCommand = "";
			// 错误提示
			outputInfo(ex.toString());
			return;
		}
		// 显示收费提示信息
		showInfo();
	}

	/**
	 * Chooses the text by sent count alone: 0 shows the price summary, anything else the progress
	 * text.
	 */
	private void showInfo() {
		// 第1次
		if (smsPackInfo.getSendedCnt() == 0) {
			showPayInfo();
		} else {
			// 已发送过短信
			showProgressInfo(false);
		}
	}

	private void showPayInfo() {
		// 显示收费信息
		if (smsPackInfo != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("尊敬的用户，您将获得");
			sb.append(this.cpMemo);
			if (this.smsPackInfo.isNeedConfirm()) {
				sb.append("费用为").append(this.fee).append("元");
			} else {
				sb.append("\n您需发送");
				if (smsPackInfo.getFreeSMSContent() != null
						&& smsPackInfo.getFreeSMSContent().length() != 0) {
					sb.append("1条免费短信和");
				}
				sb.append(this.smsPackInfo.getFeeSMSCnt()).append("条收费短信(");
				sb.append(this.smsPackInfo.getFeeSMSUnitPrice()).append(
						"元/条)，合计").append(this.fee).append("元");
			}
			sb.append("，不含通信费。");
			sb.append("客服电话：").append(cpTel).append("\n  ");
			sb.append(this.smsPackInfo.getFeeSMSTitle());
			outputInfo(sb.toString());
		}
	}

	private void showProgressInfo(boolean justSent) {
		if (smsPackInfo.isNeedConfirm()) {

			// justSent is true only when run() has just sent the free message, so this pause
			// blocks the sending thread, not the event thread.
			if (justSent) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String num = smsPackInfo.getFeeSMSNum();
			// Any number with this prefix is shown as the prefix alone; the message itself still
			// goes to the full number.
			if (num.startsWith("10658008")) {
				num = "10658008";
			}
			outputInfo(new StringBuffer().append("尊敬的用户，再次点播即同意向").append(num)
					.append("发送短信以确认购买").append(this.product).append(",费用为：").append(
							this.fee).append("元，不含通信费，请在页面完成购买，返回则不扣费。客服电话:").append(this.cpTel)
					.toString());
		} else {
			// Example: 2 fee messages plus a free one, with 1 sent, gives total 3 and 2 still to
			// send.
			int total = smsPackInfo.getFeeSMSCnt();
			if (smsPackInfo.getFreeSMSContent() != null
					&& smsPackInfo.getFreeSMSContent().length() != 0) {
				total++;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(new StringBuffer().append("尊敬的用户，您已经发送了").append(
					smsPackInfo.getSendedCnt()).append("条短信，还需发送").append(
					total - smsPackInfo.getSendedCnt()).append("条短信")
					.toString());
			if (smsPackInfo.getFreeSMSContent() != null
					&& smsPackInfo.getFreeSMSContent().length() != 0) {
				sb.append(",第一条免费短信是用于接收免费游戏信息的");
			}
			sb.append("。\n").append(smsPackInfo.getFeeSMSTitle());
			outputInfo(sb.toString());
		}
	}

	private void payWithSMS() {
		// keyPressed has already cleared both labels, which blocks repeated presses until run()
		// sets them again.
		new Thread(this).start();
	}

	public void run() {
		// Taken only while the free message has not been sent, so it happens once per plan; every
		// later run sends one fee message.
		if (smsPackInfo.getFreeSMSNum() != null
				&& smsPackInfo.getFreeSMSContent().length() != 0
				&& smsPackInfo.getFreeSMSContent() != null
				&& smsPackInfo.getFreeSMSContent().length() != 0
				&& smsPackInfo.getLastSendFreeTime() == 0) {
			outputInfo(new StringBuffer().append("正在发送第").append(
					smsPackInfo.getSendedCnt() + 1).append("条短信，请稍候... ...").toString());
			if (sendSMS(smsPackInfo.getFreeSMSNum(), smsPackInfo
					.getFreeSMSContent())) {
				// 设置免费短信发送时间
				smsPackInfo.setLastSendFreeTime(System.currentTimeMillis());
				// 增加计数
				smsPackInfo.setSendedCnt(smsPackInfo.getSendedCnt() + 1);
				// 保存支付结果
				RmsUtil.savePayResult(smsPackInfo, cpId, gameId,
						actionId, fee);
				// 显示相关信息
				showProgressInfo(true);
				// 设置按钮相关。
				leftCommand = "点播";
				rightCommand = "返回";
			} else {
				// "确定" lets keyPressed redisplay the plan text before a retry; the counters are
				// unchanged, so the same message is sent again.
				leftCommand = "确定";
				rightCommand = "返回";
				outputInfo(new StringBuffer().append("发送第").append(
						smsPackInfo.getSendedCnt() + 1).append(
						"条短信失败，点击“确定”重新再试，点击“返回”，回到游戏。").toString());
			}
			repaint();
		} else {
			// A fully paid plan returns here without changing the labels.
			if (smsPackInfo.getPayedMoney() >= fee) {
				return;
			}
			outputInfo(new StringBuffer().append("正在发送第").append(
					smsPackInfo.getSendedCnt() + 1).append("条短信，请稍候... ...").toString());
			// 发送收费短信
			if (sendSMS(smsPackInfo.getFeeSMSNum(), smsPackInfo
					.getFeeSMSContent())) {
				// 设置最新算费
				smsPackInfo.setPayedMoney(smsPackInfo.getPayedMoney()
						+ smsPackInfo.getFeeSMSUnitPrice());
				// 增加计数
				smsPackInfo.setSendedCnt(smsPackInfo.getSendedCnt() + 1);
				// 保存支付结果
				RmsUtil.savePayResult(smsPackInfo, cpId, gameId,
						actionId, fee);
				rightCommand = "返回";
				// Only an exact match shows the thanks text and removes the pay key; fee 4 at 2
				// per message ends after the second send.
				if (smsPackInfo.getPayedMoney() == fee) {
					leftCommand = "";
					outputInfo(new StringBuffer().append("感谢您购买").append(this.product)
							.append("，费用为").append(this.fee).append("元,客服电话:").append(
									this.cpTel).toString());
				} else {
					leftCommand = "点播";
					showProgressInfo(false);
				}
			} else {
				leftCommand = "确定";
				rightCommand = "返回";
				outputInfo(new StringBuffer().append("发送第").append(
						smsPackInfo.getSendedCnt() + 1).append(
						"条短信失败，点击“确定”重新再试，点击“返回”，回到游戏。").toString());
			}
		}
	}

	/**
	 * 短信发送处理
	 */
	private boolean sendSMS(String toNum, String msg) {
		String addr = new StringBuffer().append("sms://").append(toNum)
				.toString();
		// The unicom and telecom types, including the fallback for an unknown network, get a "+"
		// before the number.
		switch (getPhoneNetworkType()) {
		case CHINA_UNICOM_TYPE:
		case CHINA_TELECOM_TYPE:
			addr = new StringBuffer().append("sms://+").append(toNum).toString();
		}
		MessageConnection mc = null;
		boolean result = false;
		// result becomes true only after send returns; every caught exception leaves it false.
		try {
			mc = (MessageConnection) Connector.open(addr);
			TextMessage tmsg = (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);
			tmsg.setPayloadText(msg);
			mc.send(tmsg);
			mc.close();
			result = true;
		} catch (SecurityException e) {
		} catch (InterruptedIOException e) {
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (mc != null)
					mc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取得手机运营商类型
	 *
	 * @return 移动 or 联通 or 电信
	 */
	private int getPhoneNetworkType() {
		// Reads the SMS service-center address property of the wireless messaging API; a missing
		// or unmatched value yields the telecom type.
		String smsc = System.getProperty("wireless.messaging.sms.smsc");
		if (smsc != null) {
			if (smsc.startsWith("138") || smsc.startsWith("+138")
					|| smsc.startsWith("+86138")) {
				return CHINA_MOBILE_TYPE;
			} else if (smsc.startsWith("+86130") || smsc.startsWith("0086130")
					|| smsc.startsWith("130") || smsc.startsWith("+130")) {
				return CHINA_UNICOM_TYPE;
			}
		}
		return CHINA_TELECOM_TYPE;
	}

	/**
	 * 信息显示
	 *
	 * @param info
	 */
	private void outputInfo(String info) {
		// Every new text starts scrolled to the top.
		topIndex = 0;
		this.infoText = info;
		repaint();
	}

	private void callback() {
		if (this.payedCallback != null) {
			// Reports whether the paid amount reaches the fee, also when the user leaves early
			// through "退出".
			this.payedCallback.callback(smsPackInfo.getPayedMoney() >= fee);
		}
	}

	protected void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		switch (keyCode) {
		// 左软键
		case -6:
			if ("点播".equals(this.leftCommand) && smsPackInfo.getFeeSMSCnt() > 0) {
				this.leftCommand = "";
				this.rightCommand = "";
				this.payWithSMS();
			} else if ("确定".equals(this.leftCommand)) {
				this.leftCommand = "点播";
				this.rightCommand = "返回";
				this.showInfo();
			}
			break;
		// 右软键
		case -7:
			if ("返回".equals(this.rightCommand)) {
				// 如果缴纳的费用小于fee，则不能返回
				if (smsPackInfo.getPayedMoney() < fee) {
					this.leftCommand = "确定";
					this.rightCommand = "退出";
					// 显示信息
					this.outputInfo("您还未完成付费，建议您继续付费。");
				} else {
					// 用户购买成功后，点击“返回”是，回到游戏主菜单
					callback();
					Display.getDisplay(this.midlet).setCurrent(gameDisplayable);
				}
			} else if ("退出".equals(this.rightCommand)) {
				callback();
				Display.getDisplay(this.midlet).setCurrent(gameDisplayable);
			}
			break;
		// 下方向键
		case -2:
			// hiddenLines comes from the last paint, so scrolling down stops
			// once the rest fits.
			if (hiddenLines > 0) {
				topIndex += 1;
			}
			repaint();
			break;
		// 上方向键
		case -1:
			topIndex -= 1;
			if (topIndex <= 0) {
				topIndex = 0;
			}
			repaint();
			break;
		default:
			System.out.println(keyCode);
		}
	}

	protected void keyRepeated(int keyCode) {
		super.keyRepeated(keyCode);
		// Held keys repeat through keyPressed, so holding a direction key keeps scrolling.
		this.keyPressed(keyCode);
	}

	public void paint(Graphics g) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// 先清屏
		g.setColor(0x4380bc);
		g.fillRect(0, 0, getWidth(), getHeight());
		// 标题栏高度
		int titleHeight = 30;
		g.setColor(0xff6600);
		g.fillRect(0, 0, getWidth(), titleHeight);
		g.setColor(0xffffff);
		// 文字左坐标
		int tx = 2;
		// 文字上坐标
		int ty = (titleHeight - font.getHeight()) / 2;
		g.drawString(this.title, tx, ty, 0);
		// 设置字体
		g.setFont(font);
		// 工具栏高度
		int toolHeight = 30;
		// 设置显示信息的起始坐标
		tx = 5;
		ty = titleHeight + 5;
		// The height argument acts as an absolute y limit of screen height minus 40, below the
		// 30-pixel title bar, with text starting at y 35 and 5 pixels between lines.
		int drawResult[] = TextAjust.ajustDrawString(g, infoText, font,
				this.getWidth() - 10, this.getHeight() - toolHeight - 10,
				this.topIndex, tx, ty, 5);
		hiddenLines = drawResult[1];
		// 画工具栏
		g.setColor(0xff6600);
		g.fillRect(0, getHeight() - toolHeight, getWidth(), toolHeight);
		g.setColor(0xffffff);
		tx = 2;
		ty = getHeight() - toolHeight + font.getHeight() / 2;
		g.drawString(this.leftCommand, tx, ty, 0);
		// Right-aligns the right label 4 pixels from the screen edge.
		tx = getWidth() - TextAjust.getStringWidth(this.rightCommand, font)
				- tx - 2;
		g.drawString(this.rightCommand, tx, ty, 0);
	}

	public PayedCallback getPayedCallback() {
		return payedCallback;
	}

	public void setPayedCallback(PayedCallback payedCallback) {
		this.payedCallback = payedCallback;
	}
}
