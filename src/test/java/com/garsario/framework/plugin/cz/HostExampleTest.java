/*
 * Runs the host example MIDlet in MicroEmulator and checks the lines it prints about gifts, gift
 * types and an unpaid charge. The output is polled until the charge line appears, and its absence
 * of the SMS activation line is checked too.
 */
package com.garsario.framework.plugin.cz;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import unnamed.MidletRig;

/** The host's calls as the example makes them, in MicroEmulator; the game's state it prints. */
public class HostExampleTest {
	private MidletRig rig;

	@After
	public void stop() {
		if (rig != null)
			rig.close();
	}

	@Test
	public void giftAndUnpaidChargeChangeTheGameAsThePlugInSays() throws Exception {
		rig = new MidletRig("com.garsario.framework.plugin.cz.HostExample");
		String out = "";
		// Polls at most 100 times, 50 ms apart, for about 5 seconds; each assert passes the whole
		// output as its message so a failure shows what was printed.
		for (int i = 0; i < 100 && out.indexOf("startCharge(1)") < 0; i++) {
			Thread.sleep(50);
			out = rig.output();
		}
		assertTrue(out, out.contains("addGift(500) gold: hero money 500, cangift true"));
		assertTrue(out, out.contains("gift type 2: crystal"));
		assertTrue(out, out.contains("gift type 3: 乐币"));
		assertFalse(out, out.contains("activeBySms"));
		assertTrue(out, out.contains("startCharge(1): isActGame false, SV_BUYGAME 0"));
	}
}
