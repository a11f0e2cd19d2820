package com.fortumo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for Fortumo's SMS payment screen (a billing service): it sends nothing and answers unpaid at once. */
public class PaymentActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("ChargeResult", "Fortumo: not paid"));
		finish();
	}
}
