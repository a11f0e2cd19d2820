package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for PayPal's checkout screen (see PayPal): it answers unpaid at once. */
public class PayPalActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("ChargeResult", "PayPal: not paid"));
		finish();
	}
}
