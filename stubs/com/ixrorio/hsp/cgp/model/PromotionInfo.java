// Stand-in for the HSP SDK's promotion data; the stand-in has no promotion, so none is ever made.
package com.ixrorio.hsp.cgp.model;

import android.graphics.Bitmap;

public class PromotionInfo {
	private int promotionId;
	private String typeCode;
	private String rewardCode;
	private String rewardValue;
	private Bitmap promotionBannerPortImg;

	public int getPromotionId() {
		return promotionId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getRewardCode() {
		return rewardCode;
	}

	public String getRewardValue() {
		return rewardValue;
	}

	public Bitmap getPromotionBannerPortImg() {
		return promotionBannerPortImg;
	}
}
