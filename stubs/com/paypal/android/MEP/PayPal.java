package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for PayPal's Mobile Payments Library (a billing service): a plain checkout button, and a
 * checkout screen that answers unpaid.
 */
public class PayPal
{
	private static final PayPal instance = new PayPal();

	public static PayPal getInstance()
	{
		return instance;
	}

	public CheckoutButton getCheckoutButton(Context context, int buttonType, int textType)
	{
		return new CheckoutButton(context);
	}

	/** The checkout screen, for startActivityForResult. */
	public Intent checkout(Context context)
	{
		return new Intent(context, PayPalActivity.class);
	}
}
