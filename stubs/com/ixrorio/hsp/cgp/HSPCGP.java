// Stand-in for the HSP SDK's cross-promotion (CGP): there is no promotion; checks answer CGP_NONE.
package com.ixrorio.hsp.cgp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionState;

public class HSPCGP {
	public interface CheckPromotionCB {
		void onCheckPromotion(HSPResult result, Object context, PromotionState state);
	}

	public static void checkPromotion(final Context context, final CheckPromotionCB cb) {
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onCheckPromotion(HSPResult.success(), context, PromotionState.CGP_NONE);
			}
		});
	}

	/** null: there is no promotion. */
	public static PromotionInfo getPromotionInfo() {
		return null;
	}

	/** false: there is no promotion to launch. */
	public static boolean launchPromotion(Activity activity) {
		return false;
	}
}
