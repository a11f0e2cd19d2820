/*
 * Tests the charge list screen under Robolectric. The caller's intent carries a ChargeRule of
 * payment type numbers and a "closeSMS" flag, and the activity turns them into one tagged button
 * per known type. A click starts a payment screen for a result. payAndReadLog builds that screen
 * from the started intent, hands its result code and intent back through receiveResult, and reads
 * the newest line the list logged under its own tag. Touch events are dispatched straight to a
 * button to check its pressed and normal backgrounds.
 */
package com.garsario.pay.chargelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsario.game103.en.R;
import com.garsario.pay.chargelib.rule.ChargeRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChargeListActivityTest {

	// One button a known type in the rule's order; touch swaps the Fortumo image; each click
	// goes to its payment screen, and the unpaid answer is logged.
	@Test
	public void listsTheRulesButtonsAndLogsEachPaymentsUnpaidResult() throws Exception {
		// Type 1 then type 0 give the first tag then the second, so with this rule the buttons
		// follow the rule's order.
		ChargeListActivity activity = start(false, 1, 0);
		assertEquals("[BUTTON_FORTUMO, BUTTON_PAYPAL]", buttonTags(activity).toString());

		View fortumo = buttons(activity).getChildAt(0);
		touch(fortumo, MotionEvent.ACTION_DOWN);
		assertImage(R.drawable.fortumo_ck, fortumo);
		touch(fortumo, MotionEvent.ACTION_UP);
		assertImage(R.drawable.fortumo, fortumo);
		// Idling the main looper runs whatever the touch release posted, such as the click, before
		// the started payment screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Fortumo: not paid", payAndReadLog(activity));

		buttons(activity).getChildAt(1).performClick();
		assertEquals("PayPal: not paid", payAndReadLog(activity));
	}

	@Test
	public void paymentScreenLeftWithBackLogsNoResult() {
		ChargeListActivity activity = start(false, 1);
		buttons(activity).getChildAt(0).performClick();
		// A cancelled payment screen hands back no result intent, and the list is expected to log
		// the text "null" for it.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ChargeListActivity");
		assertEquals("null", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void closeSmsHidesFortumoAndUnknownTypesAddNothing() {
		// With closeSMS true the first-tag button is left out; types 7, 2 and -1 match no button,
		// so the second rule still gives just the two known buttons.
		assertEquals("[BUTTON_PAYPAL]", buttonTags(start(true, 1, 0)).toString());
		assertEquals("[BUTTON_FORTUMO, BUTTON_PAYPAL]", buttonTags(start(false, 7, 1, 2, 0, -1)).toString());
	}

	@Test
	public void cancelledTouchRestoresTheNormalImage() {
		// A cancel after a press must put the normal image back, just as a release does.
		View fortumo = buttons(start(false, 1)).getChildAt(0);
		touch(fortumo, MotionEvent.ACTION_DOWN);
		touch(fortumo, MotionEvent.ACTION_CANCEL);
		assertImage(R.drawable.fortumo, fortumo);
	}

	/** Starts the activity as a caller would: a ChargeRule under "chargeRule", and "closeSMS". */
	private static ChargeListActivity start(boolean closeSms, Integer... types) {
		// The types are boxed Integers so they fill the ArrayList that ChargeRule takes; setup()
		// then runs create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeListActivity.class)
				.putExtra("chargeRule", new ChargeRule(new ArrayList<Integer>(Arrays.asList(types))))
				.putExtra("closeSMS", closeSms);
		return Robolectric.buildActivity(ChargeListActivity.class, intent).setup().get();
	}

	private static ViewGroup buttons(Activity activity) {
		// The content frame's first child is taken to be the button container; every button lookup
		// in these tests depends on that layout.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static List<Object> buttonTags(Activity activity) {
		List<Object> tags = new ArrayList<Object>();
		for (int i = 0; i < buttons(activity).getChildCount(); i++) {
			// Tags are gathered in child order, so the list shows the order in which the buttons
			// are laid out.
			tags.add(buttons(activity).getChildAt(i).getTag());
		}
		return tags;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, the point (5, 5) lies inside the view,
		// and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	private static void assertImage(int id, View view) {
		Drawable expected = view.getResources().getDrawable(id);
		// Drawables loaded from the same resource share one ConstantState, so identical states
		// show which image is the background.
		assertSame(expected.getConstantState(), view.getBackground().getConstantState());
	}

	/** Runs the payment screen that the click started, hands its result back, returns what was logged. */
	private static String payAndReadLog(ChargeListActivity activity) throws Exception {
		// The payment class is read from the started intent's component, so the test follows
		// whichever screen the button chose. Building that screen with the same intent lets it set
		// its own result.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity payment = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
				.setup().get();
		shadowOf(activity).receiveResult(started, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ChargeListActivity");
		// The newest line under the list's tag is the one written for this result.
		return logs.get(logs.size() - 1).msg;
	}
}
