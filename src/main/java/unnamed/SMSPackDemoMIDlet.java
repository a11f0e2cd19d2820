/*
 * Runs a demo MIDlet: startApp hands the display to a splash screen, show() builds a form with
 * exit and purchase commands, and a purchase opens a pay canvas built from the fixed product
 * fields, with a callback that prints the outcome.
 */
package unnamed;

import com.dorrevik.j2me.smspack.views.SMSPayCanvas;
import com.dorrevik.j2me.smspack.views.SplashScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class SMSPackDemoMIDlet extends MIDlet implements CommandListener{

	private Form gameForm = new Form("游戏");
	
	private Command exitCommand = new Command("退出", Command.EXIT, 1);
	private Command payCommand = new Command("购买道具", Command.OK, 1);
	
	/**
	 * These ids and the fields below are passed unchanged to every new pay canvas.
	 */
	private String cpId = "001";//请设置CpId
	private String gameId = "001";//请设置游戏Id
	private String actionId = "01";//请设置激活id
	private String eqpId = "101";//请设置道具Id
	
	private int fee = 2;//请设置道具金额
	private String product = "【道具名称或产品名称】";//请设置道具名称
	private String cpMemo = "*******************(这里由cp来填写道具或者激活说明)。";//请填写道具或者激活说明
	private String cpTel = "010-12345678";//请填写客服方联系电话
	
	public void startApp() {
		//初始化启动
		new SplashScreen(Display.getDisplay(this), this);
	}

	public void show(){
		
		gameForm.addCommand(exitCommand);
		gameForm.addCommand(payCommand);
		gameForm.setCommandListener(this);
		// Reads the SMS service centre address from the wireless messaging property; if it is
		// null, the text reads "smsc:null".
		String smsc = System.getProperty("wireless.messaging.sms.smsc");
		StringItem item = new StringItem("","");
		StringBuffer buf = new StringBuffer();
		buf.append("smsc:").append(smsc);
		buf.append("\n请选择 购买道具 进行支付测试；\n支付成功后，可通过 删除支付记录 来清除支付历史记录，从而可以进行再次支付测试。");
		item.setText(buf.toString());
		// Both -1 values unlock the preferred size so the item sizes itself to its text.
		item.setPreferredSize(-1, -1);
		gameForm.append(item);
		Display.getDisplay(this).setCurrent(gameForm);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

	public void quitApp() {
		gameForm = null;
		destroyApp(true);
		notifyDestroyed();
	}

	public void commandAction(Command cmd, Displayable displayable) {
		// Commands are matched by identity against the two instances held in the fields.
		if (cmd == exitCommand) {
			quitApp();
		} else if(cmd == payCommand){
			// Each press builds a fresh canvas and callback, so this class keeps no payment state
			// between presses.
			SMSPayCanvas payCanvas = new SMSPayCanvas(this, gameForm, cpId, gameId, actionId, eqpId, fee, product, cpMemo, cpTel);
			payCanvas.setPayedCallback(new PayedCallbackDemo());
			Display.getDisplay(this).setCurrent(payCanvas);
		}
	}
}
