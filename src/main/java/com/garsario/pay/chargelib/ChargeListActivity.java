/*
 * Builds a vertical list of payment buttons from the ChargeRule passed in the launching Intent and
 * makes it the activity's whole content. Each charge type in the rule adds at most one button, in
 * the rule's order: type 1 adds an SMS image button unless SMS is closed, and type 0 adds a PayPal
 * checkout button. Clicks go to FortumoClickListener or PaypalClickListener, each given this
 * activity.
 */
package com.garsario.pay.chargelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garsario.game103.en.R;
import com.garsario.pay.chargelib.rule.ChargeRule;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

import java.util.ArrayList;

public class ChargeListActivity extends Activity
{
	private Bundle extras = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		extras = this.getIntent().getExtras();
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(-1, 10, -1, 10);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(mainparams);
		// The Intent must carry extras holding a ChargeRule under "chargeRule"; with no extras
		// this line throws. A missing "closeSMS" reads as false, so the SMS button is shown.
		ChargeRule rule = (ChargeRule) extras.get("chargeRule");
		boolean closeSms = extras.getBoolean("closeSMS");
		ArrayList<Integer> chargeTypes = rule.getChargeTypes();
		for (int i = 0; i < chargeTypes.size(); i++)
		{
			int chargeType = chargeTypes.get(i);
			// Types other than 0 and 1, and type 1 with SMS closed, leave view null and add
			// nothing.
			View view = null;
			switch (chargeType)
			{
				// Fortumo (SMS)
				case 1:
				{
					if (!closeSms)
					{
						ImageButton imgButton = new ImageButton(this);
						view = imgButton;
						imgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fortumo));
						imgButton.setTag("BUTTON_FORTUMO");
						imgButton.setLayoutParams(createButtonParams());
						imgButton.setOnTouchListener(new ChargeButtonTouchListener(this));
						imgButton.setOnClickListener(new FortumoClickListener(this));
					}
					break;
				}
				// PayPal
				case 0:
				{
					CheckoutButton launchPayPalButton = PayPal.getInstance().getCheckoutButton(this, 2, 0);
					view = launchPayPalButton;
					launchPayPalButton.setLayoutParams(createButtonParams());
					launchPayPalButton.setTag("BUTTON_PAYPAL");
					launchPayPalButton.setOnClickListener(new PaypalClickListener(this));
					break;
				}
			}
			if (view != null) layout.addView(view);
		}
		setContentView(layout);
	}

	/**
	 * Builds new wrap-content params for each button, with 10 px margins above and below.
	 */
	private static LinearLayout.LayoutParams createButtonParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(-1, 10, -1, 10);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result is only logged. Nothing in this activity acts on it. A payment screen left
		// with Back gives no data, and one may give no "ChargeResult": both log "null".
		String result = data == null ? null : data.getStringExtra("ChargeResult");
		Log.d("ChargeListActivity", String.valueOf(result));
	}
}
