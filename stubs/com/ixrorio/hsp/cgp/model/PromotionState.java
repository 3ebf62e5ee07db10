// Stand-in for the HSP SDK's cross-promotion state.
package com.ixrorio.hsp.cgp.model;

public enum PromotionState {
	CGP_NONE,
	CGP_PROMOTION_EXISTS,
	CGP_REWARD_REQUIRED,
	CGP_REWARD_REQUIRED_BY_INSTALL
}
