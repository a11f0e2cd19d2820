/*
 * Starts the app's launcher activity under Robolectric from the launch intent the package manager
 * reports, checks the root view it builds, and follows its calls to the offers component through
 * log lines tagged "AppConnect". setup() runs create, start and resume, and the test then drives
 * pause, stop and destroy. Each log check therefore sits right after the lifecycle step that
 * should have written the entry.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garsario.game103.en.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	// The launcher shows its layout, opens the offers, and releases them on destroy.
	@Test
	public void launcherShowsItsLayoutAndOpensAndReleasesTheOffers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from the launch intent's component rather than being named
		// here, so the test fails if the manifest's launcher is not Main.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		Activity main = controller.get();
		assertEquals(Main.class, main.getClass());

		View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(RelativeLayout.class, root.getClass());
		// Drawables loaded from one resource share a ConstantState, so comparing the states by
		// identity shows where the background came from without comparing pixels.
		assertSame(main.getResources().getDrawable(R.drawable.arrow_right).getConstantState(),
				root.getBackground().getConstantState());
		assertEquals("[showOffers]", appConnectCalls().toString());

		// Destroy must add exactly one more log entry, "finalize", after the first, and set the
		// game's static destroy flag.
		controller.pause().stop().destroy();
		assertEquals("[showOffers, finalize]", appConnectCalls().toString());
		assertTrue(game.CGame.isdestoryGame);
	}

	/**
	 * Returns the messages of all log items tagged "AppConnect", in recorded order, so the list
	 * prints as, for example, "[showOffers, finalize]".
	 */
	private static List<String> appConnectCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConnect")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
