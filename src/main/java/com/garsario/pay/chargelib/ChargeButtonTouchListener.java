/*
 * Gives an SMS payment button a pressed look: touch down sets the fortumo_ck image, and lifting or
 * cancelling the touch restores fortumo.
 */
package com.garsario.pay.chargelib;

import android.view.MotionEvent;
import android.view.View;

import com.garsario.game103.en.R;

final class ChargeButtonTouchListener implements View.OnTouchListener
{
	private ChargeListActivity activity = null;
	ChargeButtonTouchListener(ChargeListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fortumo_ck));
		}else if ((e.getAction() == MotionEvent.ACTION_UP) || (e.getAction() == MotionEvent.ACTION_CANCEL)){
			v.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fortumo));
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}
