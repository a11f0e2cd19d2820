/*
 * Prints whether a payment succeeded when the pay flow reports its boolean result.
 */
package unnamed;

import com.dorrevik.j2me.smspack.views.PayedCallback;

public class PayedCallbackDemo implements PayedCallback{

	public void callback(boolean paySuccess) {
		if (paySuccess) {
			System.out.println("callback-----支付成功");
		} else {
			System.out.println("callback-----未完成支付");
		}
	}
	
}
