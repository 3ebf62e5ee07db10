// Stand-in for the HSP SDK's cross-promotion (CGP): no promotion (checks answer CGP_NONE) unless a test's own
// call to HSPCGP.setPromotion sets one, with its id, a plain placeholder banner and its state.
package com.ixrorio.hsp.cgp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionState;

public class HSPCGP {
	public interface CheckPromotionCB {
		void onCheckPromotion(HSPResult result, Object context, PromotionState state);
	}

	/** Only a test sets these (setPromotion); by default there is no promotion. */
	private static volatile PromotionInfo promotion = null;
	private static volatile PromotionState state = PromotionState.CGP_NONE;

	/**
	 * Stand-in internal, only a test calls it: a promotion with its id and a plain orange banner (480x80), in the
	 * state checks answer (CGP_PROMOTION_EXISTS: to show, CGP_REWARD_REQUIRED: reward due); CGP_NONE removes it.
	 */
	public static void setPromotion(int promotionId, PromotionState promotionState) {
		if (promotionState == PromotionState.CGP_NONE) {
			promotion = null;
		} else {
			Bitmap banner = Bitmap.createBitmap(480, 80, Bitmap.Config.ARGB_8888);
			banner.eraseColor(0xFFE07020);
			promotion = new PromotionInfo(promotionId, banner);
		}
		state = promotionState;
	}

	public static void checkPromotion(final Context context, final CheckPromotionCB cb) {
		final PromotionState answer = promotion == null ? PromotionState.CGP_NONE : state;
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onCheckPromotion(HSPResult.success(), context, answer);
			}
		});
	}

	/** The promotion a test set; null: there is none. */
	public static PromotionInfo getPromotionInfo() {
		return promotion;
	}

	/** True while there is a promotion: the promoted game's page would open (here nothing opens). */
	public static boolean launchPromotion(Activity activity) {
		return promotion != null;
	}
}
