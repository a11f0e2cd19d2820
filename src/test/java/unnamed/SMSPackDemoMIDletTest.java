/*
 * End-to-end tests of the SMS payment MIDlet, run without a window through MidletRig. Each test
 * starts the MIDlet fresh and walks from the game form into the pay canvas with the soft keys (-6
 * left, -7 right). It then checks the canvas's private fields and the emulated connection's list
 * of sent messages. Connection.SENT is static, so start empties it before each launch. stop clears
 * the failure switch so it cannot leak into the next test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SMSPackDemoMIDletTest {
	private MidletRig rig;

	@Before
	public void start() throws Exception {
		Connection.SENT.removeAllElements();
		rig = new MidletRig("unnamed.SMSPackDemoMIDlet");
	}

	@After
	public void stop() {
		System.clearProperty("wma.sms.fail");
		rig.close();
	}

	/**
	 * The purchase command on the game form leads to the pay canvas; waiting on screen class names
	 * keeps each step behind the MIDlet's own threads.
	 */
	private Displayable openPayCanvas() throws Exception {
		rig.waitFor("Form");
		rig.command("购买道具");
		return rig.waitFor("SMSPayCanvas");
	}

	@Test
	public void splashThenFormWithSmscLineAndCommands() throws Exception {
		rig.waitFor("SplashScreen");
		// Key code 53 is the 5 key, which here moves past the splash screen.
		rig.key(53);
		Displayable form = rig.waitFor("Form");
		assertEquals("游戏", form.getTitle());
		StringItem item = (StringItem) ((Form) form).get(0);
		assertTrue(item.getText().startsWith("smsc:"));
		Object midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
		rig.command("退出");
		assertNull(MidletRig.field(midlet, "gameForm"));
	}

	@Test
	public void buyingSendsEachSmsSavesProgressAndCallsBackPaid() throws Exception {
		Displayable pay = openPayCanvas();
		MidletRig.waitField(pay, "infoText", "2条收费短信(1元/条)");
		// The left soft key sends the first of the two messages this item costs.
		rig.key(-6);
		MidletRig.waitField(pay, "infoText", "已经发送了1条短信");
		// leaving half paid and coming back reads the progress from RMS
		rig.key(-7);
		MidletRig.waitField(pay, "infoText", "您还未完成付费");
		rig.key(-7);
		// Progress survives leaving and reopening, so the second visit needs only one more
		// message.
		pay = openPayCanvas();
		MidletRig.waitField(pay, "infoText", "已经发送了1条短信，还需发送1条");
		MidletRig.waitField(pay, "leftCommand", "点播");
		rig.key(-6);
		MidletRig.waitField(pay, "infoText", "感谢您购买");
		// Each sent message is recorded as an address and text pair.
		assertEquals(2, Connection.SENT.size());
		assertEquals("sms://+1066888", ((String[]) Connection.SENT.elementAt(1))[0]);
		assertEquals("DM0010010110107", ((String[]) Connection.SENT.elementAt(1))[1]);
		rig.key(-7);
		rig.waitFor("Form");
		assertTrue(rig.output().contains("支付成功"));
	}

	@Test
	public void failedSendOffersRetryAndLeavingUnpaidCallsBackUnpaid() throws Exception {
		// Set before the canvas opens, this makes the emulated connection's sends fail.
		System.setProperty("wma.sms.fail", "true");
		Displayable pay = openPayCanvas();
		MidletRig.waitField(pay, "leftCommand", "点播");
		rig.key(-6);
		MidletRig.waitField(pay, "infoText", "发送第1条短信失败");
		assertEquals("确定", MidletRig.field(pay, "leftCommand"));
		assertEquals("返回", MidletRig.field(pay, "rightCommand"));
		System.clearProperty("wma.sms.fail");
		// The first left key confirms the failure notice, and the second sends again.
		rig.key(-6);
		rig.key(-6);
		MidletRig.waitField(pay, "infoText", "已经发送了1条短信");
		rig.key(-7);
		MidletRig.waitField(pay, "infoText", "您还未完成付费");
		assertEquals("退出", MidletRig.field(pay, "rightCommand"));
		rig.key(-7);
		rig.waitFor("Form");
		assertTrue(rig.output().contains("未完成支付"));
		// One entry only: the failed attempt is not recorded.
		assertEquals(1, Connection.SENT.size());
	}

	@Test
	public void confirmModeRecordIsDroppedAfterMidnight() throws Exception {
		// Replaces the MIDlet's charge configuration with one in confirm mode, where the first
		// send is a confirmation request.
		MidletRig.overrideResource("dcn.bin", "DJSMSCode3:SD|5X\nDJSMSDest3:4398333811X\n"
				+ "DJSMSDesc3:#MONEY#元道具\nDJSMSChan3:30X\nDJSMSFree3:43992222X\n");
		Displayable pay = openPayCanvas();
		MidletRig.waitField(pay, "leftCommand", "点播");
		rig.key(-6);
		MidletRig.waitField(pay, "infoText", "再次点播即同意");
		assertEquals("sms://+10669999", ((String[]) Connection.SENT.elementAt(0))[0]);
		rig.key(-7);
		rig.key(-7);
		// the same day the confirmation is kept
		pay = openPayCanvas();
		MidletRig.waitField(pay, "infoText", "再次点播即同意");
		rig.key(-7);
		rig.key(-7);
		rig.waitFor("Form");
		// a confirmation sent before today's midnight is dropped
		RecordStore rs = RecordStore.openRecordStore("dcn00100101", false);
		byte[] rec = rs.getRecord(1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		long t = yesterday.getTime().getTime();
		for (int i = 0; i < 8; i++) {
			// With i at 0 the lowest byte goes into the last slot, so the bytes are big-endian, as
			// DataOutputStream.writeLong lays them out.
			rec[rec.length - 1 - i] = (byte) (t >>> (8 * i));
		}
		rs.setRecord(1, rec, 0, rec.length);
		rs.closeRecordStore();
		pay = openPayCanvas();
		MidletRig.waitField(pay, "infoText", "您将获得");
		assertEquals(0, rig.midletClass("com.dorrevik.j2me.smspack.util.SMSPackInfoVO")
				.getMethod("getSendedCnt").invoke(MidletRig.field(pay, "smsPackInfo")));
	}
}
