/*
 * Builds a request carrying a transaction number, a receipt string and the item list received from
 * HSP, then hands the server's reply to HSPManager. The constructor adds the default parameters
 * and fills three keys. The item list is flattened into a JSON array of id and sequence pairs.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.ixrorio.hsp.itemdelivery.model.ItemInfo;
import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPayCoinBuy extends AbstractHttpRequest {
	private static final String KEY_TRANSACTION_ID = "transactionId"; // 거래번호
	private static final String KEY_RECEIPT = "receipt"; // hsp로 부터 받은 영수증정보
	private static final String KEY_HSPITEM_LIST = "hspItemList"; // hsp가 반환한 상품 리스트
	private static final String KEY_HSPITEM_ID = "hspItemId"; // 상품ID
	private static final String KEY_HSPITEM_SEQ = "hspItemSeq"; // 상품생성번호

	public RequestPayCoinBuy(long _transactionId, String _receipt,
			List<ItemInfo> _hspItemInfoList) {
		addDefaultParameter();

		setTransactionId(_transactionId);
		setReceipt(_receipt);
		setHspItemList(_hspItemInfoList);
	}

	public void setTransactionId(long _transactionId) {
		try {
			params.put(KEY_TRANSACTION_ID, _transactionId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setReceipt(String _receipt) {
		try {
			params.put(KEY_RECEIPT, _receipt);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Each ItemInfo becomes {"hspItemId": id, "hspItemSeq": sequence}, in list order. An empty
	 * list sends an empty array, and a null list throws NullPointerException from the loop before
	 * anything is stored.
	 */
	public void setHspItemList(List<ItemInfo> _hspItemInfoList) {
		try {
			JSONArray hspItemList = new JSONArray();
			
			for (ItemInfo hspItemInfo : _hspItemInfoList) {
				JSONObject obj = new JSONObject();
				
				obj.put(KEY_HSPITEM_ID, hspItemInfo.getItemId());
				obj.put(KEY_HSPITEM_SEQ, hspItemInfo.getItemSequence());
				
				hspItemList.put(obj);
			}
			
			params.put(KEY_HSPITEM_LIST, hspItemList);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void callRecvProcess(boolean isSuccess, int resCode,
			JSONObject recvData, Exception cause) {
		// Only isSuccess, resCode and recvData are passed on; the cause argument is not forwarded.
		HSPManager.getInstance().recvPayCoinBuy(isSuccess, resCode, recvData);
	}

	public int getMsgId() {
		return 103;
	}

}
