package com.garsario.pay.chargelib;

import android.view.View;

import com.paypal.android.MEP.PayPal;

final class PaypalClickListener implements View.OnClickListener
{
	private ChargeListActivity activity = null;
	PaypalClickListener(ChargeListActivity activity)
	{
		this.activity = activity;
	}

	// Starts the PayPal checkout; it returns to onActivityResult with a "ChargeResult".
	@Override
	public final void onClick(View v)
	{
		this.activity.startActivityForResult(PayPal.getInstance().checkout(this.activity), 0);
	}
}
