/*
 * Wraps the HSPCGP promotion SDK: checkPromotion asks it asynchronously whether a promotion or
 * reward applies, stores the promotion info and posts a result code to a target's selector, and
 * launchPromotion opens the promotion screen. One lazily created instance keeps the first Context
 * it gets. The static helpers fetch a banner bitmap, compute banner slide positions for cocos2d
 * move actions and read a result code from JSON, and bannerHeight ties the layout to the stored
 * info.
 */
package com.milevo.SKHEROCOLLECT.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.HSPCGP;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class CGPManager {
	/**
	 * Result codes passed to the checkPromotion selector and returned by createWithReceivedData.
	 */
	public static final int PROMOTION_NONE = 0;
	public static final int PROMOTION_EXISTS = 1;
	public static final int REWARD_REQUIRED = 2;
	public static final int REWARD_REQUIRED_BY_INSTALL = 3;

	public static CGPManager _instance = null;
	private Context _context = null;
	/**
	 * Static, so it holds the latest check result; bannerHeight stays 0 until a check succeeds.
	 */
	private static boolean _isCheckedPromotionInfo = false;

	public PromotionInfo promotionInfo = null;

	/**
	 * Later calls return the existing instance and ignore their context.
	 */
	public static CGPManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new CGPManager(context);
		}

		return _instance;
	}

	private CGPManager(Context context) {
		initialize();

		_context = context;
	}

	public static Bitmap bitmapFromUrl(String bitmapUrl) {
		// Returns null when the URL cannot be opened or read (the error is printed) or when the
		// stream does not decode as an image; the connection is closed in every case.
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(bitmapUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	public static CGPoint basePositionForSlideFromAbove(float bannerHeight) {
		// x is 480/3 = 160 and y is 1440/3 = 480 raised by the banner height: a height of 40 gives
		// y = 520.
		CGPoint basePosition = CGPoint.ccp(480.0f / 3.0f, 1440.0f / 3.0f + bannerHeight);
		return basePosition;
	}

	public static CCMoveTo ActionForSlideFromAbove(float duration, float bannerHeight) {
		// Target y is 480 minus half the banner height: with height 40 the banner moves from 520
		// down to 460.
		CGPoint movedPosition = CGPoint.ccp(480.0f / 3.0f, 1440.0f / 3.0f - bannerHeight / 2.0f);
		CCMoveTo moveAction = CCMoveTo.action(duration,
				ConvertPosition.convertParent(movedPosition.x, movedPosition.y));

		return moveAction;
	}

	public static CCMoveTo ActionForClose(float duration, float bannerHeight) {
		CGPoint closePosition = CGPoint.ccp(480.0f / 3.0f, 1440.0f / 3.0f + bannerHeight);
		CCMoveTo closeAction = CCMoveTo.action(duration,
				ConvertPosition.convertParent(closePosition.x, closePosition.y));

		return closeAction;
	}

	public static int createWithReceivedData(JSONObject json) {
		// optInt falls back to REWARD_REQUIRED (2) when the key is missing or not a number; a null
		// json gives the same value.
		return (json != null ? json.optInt("isSuccess", REWARD_REQUIRED) : REWARD_REQUIRED);
	}

	private void initialize() {

	}

	public PromotionInfo checkPromotionInfo() {
		PromotionInfo toReturn = null;
		if (promotionInfo != null) {
			SNGUtil.logD("CGPManager.checkPromotionInfo : " + "\n\tPromotionID: " + promotionInfo.getPromotionId()
					+ "\n\t" + promotionInfo.getTypeCode() + "\n\t" + promotionInfo.getRewardCode() + "\n\t"
					+ promotionInfo.getRewardValue());

			toReturn = promotionInfo;

		} else {
			SNGUtil.logD("CGPManager.checkPromotionInfo : There is nothing to promote.");
		}

		return toReturn;
	}

	public void checkPromotion(final Object target, final String selector) {
		// The callback arrives later, so the stored info and flag are not yet updated when this
		// method returns.
		HSPCGP.checkPromotion(_context, new HSPCGP.CheckPromotionCB()  {
			@Override
			public void onCheckPromotion(HSPResult hspResult, Object context, PromotionState promotionState) {
				if (hspResult.isSuccess())	{
					_isCheckedPromotionInfo = true;

					// Only PROMOTION_EXISTS and REWARD_REQUIRED store info and notify the target
					// with the code and the callback's context; the other two states only log.
					switch (promotionState) {
					case CGP_NONE:
						SNGUtil.logD("HSPCGP.checkPromotion : CGP_NONE");
						break;
					case CGP_PROMOTION_EXISTS:
						SNGUtil.logD("HSPCGP.checkPromotion : CGP_PROMOTION_EXISTS");

						promotionInfo = HSPCGP.getPromotionInfo();

						if (target != null) {
							SNGUtil.performSelectorPost(target, selector, new Class[] { Integer.class, Context.class },
									new Object[] { PROMOTION_EXISTS, (Context) context });
						}
						break;
					case CGP_REWARD_REQUIRED:
						SNGUtil.logD("HSPCGP.checkPromotion : CGP_REWARD_REQUIRED");

						promotionInfo = HSPCGP.getPromotionInfo();

						if (target != null) {
							SNGUtil.performSelectorPost(target, selector, new Class[] { Integer.class, Context.class },
									new Object[] { REWARD_REQUIRED, (Context) context });
						}
						break;
					case CGP_REWARD_REQUIRED_BY_INSTALL:
						SNGUtil.logD("HSPCGP.checkPromotion : CGP_REWARD_REQUIRED_BY_INSTALL");
						break;
					}
				}
				else {
					// A failed check clears the flag but keeps any earlier promotionInfo, so
					// bannerHeight drops to 0 while checkPromotionInfo still returns that info.
					_isCheckedPromotionInfo = false;
					SNGUtil.logD("HSPCGP.checkPromotion is on Error : " + hspResult.getDetail());
				}
			}
		});
	}

	public boolean launchPromotion() {
		SNGUtil.logD("HSPCGP.launchPromotion is called!");

		// The context from the first getInstance call must be an Activity, or this cast throws
		// ClassCastException.
		return HSPCGP.launchPromotion((Activity) _context);
	}

	public float bannerHeight() {
		// Scales the portrait banner height by 1.5 and divides by the screen scale: a height of
		// 100 at scale 2 gives 75.
		return (_isCheckedPromotionInfo
				&& promotionInfo != null ? promotionInfo.getPromotionBannerPortImg().getHeight() * 1.5f / ConvertPosition.getScale() : 0.0f);
	}
}
