// Stand-in for the HSP SDK's item delivery: items wait here only after a paid purchase (which only a
// test can switch on, see HSPPayment.paid); at start nothing is pending.
package com.ixrorio.hsp.itemdelivery;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;
import com.ixrorio.hsp.itemdelivery.model.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HSPItemDelivery {
	public interface RequestItemDeliveryCallback {
		void onRequestItemDelivery(HSPResult error, long transactionId, List<ItemInfo> itemInfoList, String receipt);
	}

	private static final List<ItemInfo> pending = new ArrayList<ItemInfo>();
	private static long lastItemSequence = 0;
	private static long lastTransactionId = 0;
	private static long openTransactionId = 0;

	/** Stand-in internal: HSPPayment calls this for a paid purchase. */
	public static synchronized void addPaidItem(String productId) {
		pending.add(new ItemInfo(productId, ++lastItemSequence));
	}

	/**
	 * Answers the pending items under a new transaction id with receipt "local-receipt-<id>"; with
	 * nothing pending, transaction 0, an empty list and no receipt.
	 */
	public static void requestItemDelivery(final RequestItemDeliveryCallback cb) {
		final long transactionId;
		final List<ItemInfo> items;
		synchronized (HSPItemDelivery.class) {
			items = new ArrayList<ItemInfo>(pending);
			transactionId = items.isEmpty() ? 0 : ++lastTransactionId;
			openTransactionId = transactionId;
		}
		final String receipt = items.isEmpty() ? null : "local-receipt-" + transactionId;
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onRequestItemDelivery(HSPResult.success(), transactionId, items, receipt);
			}
		});
	}

	/** Removes the delivered items; false unless the transaction is the open one and every item is pending. */
	public static synchronized boolean finishItemDelivery(long transactionId, List<Long> itemSequences) {
		if (transactionId == 0 || transactionId != openTransactionId) {
			return false;
		}
		List<ItemInfo> done = new ArrayList<ItemInfo>();
		for (Long seq : itemSequences) {
			ItemInfo found = null;
			for (ItemInfo item : pending) {
				if (item.getItemSequence() == seq) {
					found = item;
				}
			}
			if (found == null) {
				return false;
			}
			done.add(found);
		}
		for (Iterator<ItemInfo> it = pending.iterator(); it.hasNext();) {
			if (done.contains(it.next())) {
				it.remove();
			}
		}
		return true;
	}
}
