package com.paypal.android.MEP;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for PayPal's checkout button (see PayPal): the word PayPal on a plain button. */
public final class CheckoutButton extends LinearLayout
{
	CheckoutButton(Context context)
	{
		super(context);
		setBackgroundColor(0xff1f4e9c);
		TextView text = new TextView(context);
		text.setText("PayPal");
		text.setTextColor(0xffffffff);
		text.setPadding(40, 12, 40, 12);
		addView(text);
	}
}
