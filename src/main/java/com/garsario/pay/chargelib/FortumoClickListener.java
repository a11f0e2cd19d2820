package com.garsario.pay.chargelib;

import android.content.Intent;
import android.view.View;

import com.fortumo.android.PaymentActivity;

final class FortumoClickListener implements View.OnClickListener
{
	private ChargeListActivity activity = null;
	FortumoClickListener(ChargeListActivity activity)
	{
		this.activity = activity;
	}

	// Starts the Fortumo SMS payment; it returns to onActivityResult with a "ChargeResult".
	@Override
	public final void onClick(View v)
	{
		this.activity.startActivityForResult(new Intent(this.activity, PaymentActivity.class), 1);
	}
}
