/*
 * Holds one purchasable paid-coin item as its sequence number plus a display price string. The
 * master record is not stored; it is looked up through ShopInfo each time it is requested.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;

public class PayCoinGoods
{
    private int     payCoinSeq  = 0;
    private String  priceStr    = null;

    public static PayCoinGoods createWithParam(PayCoinMast _payCoinMast, String _priceStr)
    {
        PayCoinGoods obj = new PayCoinGoods();
        // The master passed in must be non-null, since initWithParam reads its sequence number.
        obj.initWithParam(_payCoinMast, _priceStr);
		return obj;
	}

    private void initWithParam(PayCoinMast _payCoinMast, String _priceStr)
    {
        this.payCoinSeq     = _payCoinMast.getPayCoinSeq();
        this.priceStr       = _priceStr;
    }

    public PayCoinMast getPayCoinMast()
    {
        // Fetched fresh on each call, so the result follows ShopInfo's current data and may be
        // null.
        return ShopInfo.getPayCoinMast(payCoinSeq);
    }

    /**
     * Returns a new instance carrying the same sequence and the same price string reference.
     */
    public PayCoinGoods copy() {

        PayCoinGoods pcg = new PayCoinGoods();
        pcg.payCoinSeq = this.payCoinSeq;
        pcg.priceStr = this.priceStr;
        return pcg;
    }

    // Getter
    public int getPayCoinSeq() {
        return payCoinSeq;
    }

    public String getPriceStr() {
        return priceStr;
    }



    // Setter
    public void setPayCoinSeq(int payCoinSeq) {
        this.payCoinSeq = payCoinSeq;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }
}
