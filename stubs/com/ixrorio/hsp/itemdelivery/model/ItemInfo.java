// Stand-in for the HSP SDK's ItemInfo: one paid item waiting for delivery.
package com.ixrorio.hsp.itemdelivery.model;

public class ItemInfo {
	private final String itemId;
	private final long itemSequence;

	public ItemInfo(String itemId, long itemSequence) {
		this.itemId = itemId;
		this.itemSequence = itemSequence;
	}

	public String getItemId() {
		return itemId;
	}

	public long getItemSequence() {
		return itemSequence;
	}
}
