/*
 * Starts the demo MIDlet once for the whole class. For each case, the test swaps dcn.bin for the
 * given text, calls the reader's static getSMSPackInfo by reflection, and reads the result through
 * getters looked up by name. The cases check which argument shapes are refused, which fee fields
 * come from Code1 and Code2 entries, and that a free-code entry adds a second message. They also
 * check that a Code3 entry needs confirmation and gives way to Code1 when the fee is 8 instead of
 * 4.
 */
package com.dorrevik.j2me.smspack.util;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MidletRig;

/** The reader as the MIDlet loads it, in MicroEmulator, on dcn.bin files of each path. */
public class SMSPackInfoReaderTest {
	private static MidletRig rig;

	@BeforeClass
	public static void start() throws Exception {
		// Every test shares this one running MIDlet, and stop closes it after the last test.
		rig = new MidletRig("unnamed.SMSPackDemoMIDlet");
		rig.waitFor("Form");
	}

	@AfterClass
	public static void stop() {
		rig.close();
	}

	private Object read(String dcn, String cpId, String actionId, String eqpId, int fee) throws Throwable {
		// The second argument of getSMSPackInfo is always "002" in these cases.
		MidletRig.overrideResource("dcn.bin", dcn);
		try {
			return rig.midletClass("com.dorrevik.j2me.smspack.util.SMSPackInfoReader")
					.getMethod("getSMSPackInfo", String.class, String.class, String.class, String.class, int.class)
					.invoke(null, cpId, "002", actionId, eqpId, fee);
		} catch (InvocationTargetException e) {
			// The reflective wrapper is removed, so callers can catch the reader's own
			// IllegalArgumentException.
			throw e.getCause();
		}
	}

	private static Object get(Object vo, String getter) throws Exception {
		return vo.getClass().getMethod(getter).invoke(vo);
	}

	private static void assertRefused(SMSPackInfoReaderTest t, String cpId, String actionId, String eqpId, int fee) throws Throwable {
		try {
			// The content is valid, so a refusal can only come from the arguments.
			t.read("DJSMSCode1:DE|F8X\nDJSMSDest1:4399111X\nDJSMSDesc1:d\n", cpId, actionId, eqpId, fee);
			fail("accepted " + cpId + "/" + actionId + "/" + eqpId + "/" + fee);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void paramChecks() throws Throwable {
		// Refused: ids of the wrong length or with a non-digit, and fees of 3 or 32.
		assertRefused(this, "01", "03", "004", 4);
		assertRefused(this, "0a1", "03", "004", 4);
		assertRefused(this, "001", "3", "004", 4);
		assertRefused(this, "001", "03", "04", 4);
		assertRefused(this, "001", "03", "004", 3);
		assertRefused(this, "001", "03", "004", 32);
		// Null action and equipment ids are accepted, and so is a fee of 30.
		assertNotNull(read("DJSMSCode1:DE|F8X\nDJSMSDest1:4399111X\nDJSMSDesc1:d\n", "001", null, null, 30));
		try {
			// Content with no fee-code entry is refused with exactly the message below.
			read("# nothing\n", "001", "03", "004", 4);
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("必须提供至少一个收费代码！", expected.getMessage());
		}
	}

	@Test
	public void code1AndCode2Paths() throws Throwable {
		Object vo = read("DJSMSCode1:DE|F8X\nDJSMSDest1:4399111X\nDJSMSDesc1:d1\n", "001", "03", "004", 4);
		assertEquals("1066888", get(vo, "getFeeSMSNum"));
		assertEquals("AB00100203004C5", get(vo, "getFeeSMSContent"));
		assertEquals(4, get(vo, "getFeeSMSCnt"));
		assertEquals("d1", get(vo, "getFeeSMSTitle"));
		// Without a free-code entry, the free content is empty.
		assertEquals("", get(vo, "getFreeSMSContent"));
		// The same fee of 4 gives 2 messages at unit price 2 from Code2, against 4 messages from
		// Code1.
		vo = read("DJSMSCode2:DE|F8X\nDJSMSDest2:4399111X\nDJSMSDesc2:d2\n", "001", "03", "004", 4);
		assertEquals(2, get(vo, "getFeeSMSUnitPrice"));
		assertEquals(2, get(vo, "getFeeSMSCnt"));
	}

	@Test
	public void fixedCodeAddsTheFreeSms() throws Throwable {
		Object vo = read("DJSMSCode1:ILA|22X\nDJSMSDest1:A4399222X\nDJSMSDesc1:d\n"
				+ "DJFreeCode:IU|HHX\nDJFreeDest:43994567X\n", "001", "03", "004", 4);
		assertEquals("1066999", get(vo, "getFeeSMSNum"));
		assertEquals("FIX", get(vo, "getFeeSMSContent"));
		assertEquals("10661234", get(vo, "getFreeSMSNum"));
		assertEquals("FR00100203004EE-4", get(vo, "getFreeSMSContent"));
		// With a free-code entry, the fee content is fixed, the ids travel in the free message,
		// and no confirmation is needed.
		assertEquals(Boolean.FALSE, get(vo, "isNeedConfirm"));
	}

	@Test
	public void code3PathNeedsConfirmationAndFallsBackWithoutItsAmount() throws Throwable {
		String code3 = "DJSMSCode3:SD|7;SE|9X\nDJSMSDest3:4398333145X\nDJSMSDesc3:#MONEY#元\n"
				+ "DJSMSShortCode3:1\nDJSMSChan3:30X\nDJSMSFree3:43992222X\n";
		Object vo = read(code3, "001", "03", "004", 4);
		assertEquals("PA00Q4F", get(vo, "getFeeSMSContent"));
		assertEquals(1, get(vo, "getFeeSMSCnt"));
		// #MONEY# in the description is replaced by the fee.
		assertEquals("4元", get(vo, "getFeeSMSTitle"));
		assertEquals("10669999", get(vo, "getFreeSMSNum"));
		assertEquals(Boolean.TRUE, get(vo, "isNeedConfirm"));
		// With a fee of 8, the Code3 entry is passed over and Code1 supplies the number.
		vo = read(code3 + "DJSMSCode1:DE|F8X\nDJSMSDest1:4399111X\nDJSMSDesc1:d\n", "001", "03", "004", 8);
		assertEquals("1066888", get(vo, "getFeeSMSNum"));
	}
}
