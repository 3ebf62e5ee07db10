// Stand-in for the HSP SDK's promotion data: made only by HSPCGP.setPromotion (a test's own call), with an id
// and a banner; its type and reward codes stay unset.
package com.ixrorio.hsp.cgp.model;

import android.graphics.Bitmap;

public class PromotionInfo {
	private int promotionId;
	private String typeCode;
	private String rewardCode;
	private String rewardValue;
	private Bitmap promotionBannerPortImg;

	public PromotionInfo(int promotionId, Bitmap promotionBannerPortImg) {
		this.promotionId = promotionId;
		this.promotionBannerPortImg = promotionBannerPortImg;
	}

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
