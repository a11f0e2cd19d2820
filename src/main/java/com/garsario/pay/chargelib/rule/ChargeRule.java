package com.garsario.pay.chargelib.rule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The payment methods that ChargeListActivity offers, in display order: 0 PayPal, 1 Fortumo (SMS).
 * It travels in the activity's Intent extras under "chargeRule".
 */
public class ChargeRule implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ArrayList<Integer> chargeTypes = null;

	public ChargeRule(ArrayList<Integer> chargeTypes)
	{
		this.chargeTypes = chargeTypes;
	}

	public ArrayList<Integer> getChargeTypes()
	{
		return this.chargeTypes;
	}
}
