// Stand-in for the HSP SDK's in-app payment: no billing here, so a purchase answers unpaid (a failed
// purchase) unless a test's own call sets HSPPayment.paid.
package com.ixrorio.hsp.payment;

import android.app.Activity;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery;

public class HSPPayment {
	/** Code of an unpaid purchase (the callers show their generic "purchase failed" for it). */
	public static final int UNPAID = 524289;
	/** Code when no member is signed in (the callers open the sign-in popup for it). */
	public static final int NOT_SIGNED_IN = 524292;

	/** Only a test sets this; when true a purchase is paid and its item waits in HSPItemDelivery. */
	public static volatile boolean paid = false;

	public interface PurchaseCB {
		void onPurchase(HSPResult result, Object arg1);
	}

	public static void purchase(Activity activity, String productId, final PurchaseCB cb) {
		HSPCore core = HSPCore.getInstance();
		final HSPResult result;
		if (core == null || core.getState() != HSPState.HSP_STATE_ONLINE) {
			result = new HSPResult(NOT_SIGNED_IN, "not signed in");
		} else if (!paid) {
			result = new HSPResult(UNPAID, "not paid: " + productId);
		} else {
			HSPItemDelivery.addPaidItem(productId);
			result = HSPResult.success();
		}
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onPurchase(result, null);
			}
		});
	}
}
