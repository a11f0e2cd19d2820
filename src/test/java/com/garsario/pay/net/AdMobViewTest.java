/*
 * Tests the banner view under Robolectric with a faked SIM. show() does its work on its own thread
 * and brings the banner up on the UI thread, so showAndWait polls adContainer while idling the
 * main looper. The SIM's state, country ISO and operator code decide whether a banner appears, and
 * the close button takes the container off the window.
 */
package com.garsario.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AdMobViewTest {

	/**
	 * One plain activity for each test instance; both the view under test and the shadowed
	 * telephony service come from it.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	// Outside China the banner's window comes up with its close button; close removes it.
	@Test
	public void showsTheBannerWindowForASimOutsideChinaAndCloseRemovesIt() throws Exception {
		AdMobView ad = new AdMobView(activity);
		ad.destory(); // before any banner: only logged
		sim(TelephonyManager.SIM_STATE_READY, "gb", "23410");

		assertTrue(showAndWait(ad));
		assertTrue(ad.adContainer.isAttachedToWindow());
		assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
		assertEquals(ad.adContainer, ad.adView.getParent());

		ad.closeButton.performClick();
		// The looper is idled so that any work the click posted has run before the detach is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ad.adContainer.isAttachedToWindow());
		assertNull(ad.adContainer.getParent());
	}

	@Test
	public void noBannerForChinaTheChineseOperatorOrNoSim() throws Exception {
		// Each case changes one input from the setup that shows a banner: country "cn", operator
		// "46001", then an absent SIM. Every one of them must leave adContainer null.
		sim(TelephonyManager.SIM_STATE_READY, "cn", "23410");
		assertFalse(showAndWait(new AdMobView(activity)));
		sim(TelephonyManager.SIM_STATE_READY, "hk", "46001");
		assertFalse(showAndWait(new AdMobView(activity)));
		sim(TelephonyManager.SIM_STATE_ABSENT, "gb", "23410");
		assertFalse(showAndWait(new AdMobView(activity)));
	}

	private void sim(int state, String country, String operator) {
		// The shadow's setters change what the activity's TelephonyManager reports to the view
		// when it checks the SIM.
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimState(state);
		tm.setSimCountryIso(country);
		tm.setSimOperator(operator);
	}

	/** Calls show() and gives its thread a second to bring the banner up on the UI thread. */
	private static boolean showAndWait(AdMobView ad) throws InterruptedException {
		ad.show();
		// At most 50 rounds of 20 ms, about a second. A null adContainer is the only sign of no
		// banner.
		for (int i = 0; i < 50 && ad.adContainer == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ad.adContainer != null;
	}
}
