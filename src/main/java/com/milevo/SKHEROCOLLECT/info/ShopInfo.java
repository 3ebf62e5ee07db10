/*
 * Answers shop questions from the master tables: it finds goods and pay-coin rows by id, names
 * goods, prices a purchase and checks whether the player can afford it. A goods row stores a shop
 * price type, which shopPriceTypeToGOType converts to a game object type. checkShopBuyPrice then
 * uses that type to read the amount the player holds. The two sort methods reorder the shared
 * master tables in place, so lists returned earlier by getGoodsMastList or getPayCoinMastList show
 * the new order.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinGoods;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.GoodsMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class ShopInfo {
	//private 선언
	private static NumberFormat format = new DecimalFormat("₩###,###"); 
	
	//상수
	//3. 구매 처리시 + 에러
	public static final int BUY_RESULT_SUCCESS = 0; //구매성공
	public static final int BUY_RESULT_SHORT = 1; //금액부족
	public static final int BUY_RESULT_CNT_FULL = 2; //카운트 초과
	public static final int BUY_RESULT_ERROR = 3; //오류
	
	//goodsId 없을때 리턴값
	public static final int GOODSID_INVALID = 0; 
	
	//판매자화폐 Type
	public static final int PRICE_TYPE_INVALID = 0;
	public static final int PRICE_TYPE_MONEY = 1;
	public static final int PRICE_TYPE_PAYCOIN = 2; //과금재화
	public static final int PRICE_TYPE_FRIENDPOWER = 3; //친구포인트
	
	//payCoinSeq 없을 때 리턴값
	public static final int PAYCOINSEQ_INVALID = 0;
	
	// public Method 
	// goodsId로 goodsMast 반환 
	public static GoodsMast getGoodsMast(int _goodsId)
	{
		ArrayList<GoodsMast> goodsMastTable = MasterData.getInstance().getGoodsMastTable();
		// Returns the first row with a matching goods id, or null when none match.
		for(GoodsMast mast : goodsMastTable)
		{
			if(mast.getGoodsId() == _goodsId)
				return mast;
		}
		
		return null;
	}
	
	// 단순히 상품list만 알고 싶을때
	public static ArrayList<GoodsMast> getGoodsMastList()
	{
		return MasterData.getInstance().getGoodsMastTable();
	}
	
	//정렬된 상품list (마스터 테이블 자체를 정렬)
	public static ArrayList<GoodsMast> getGoodsMastSortList()	
	{
		// Sorts a copy in an array, then refills the same master list, so the table itself is
		// reordered for every later reader.
		ArrayList<GoodsMast> goodsMastTable = MasterData.getInstance().getGoodsMastTable();
		GoodsMast[] temp = goodsMastTable.toArray(new GoodsMast[0]); //arrayList를 array로 변환
		Arrays.sort(temp, (new GoodsMast()).new GoodsMastComparator(false));
		goodsMastTable.clear();
		goodsMastTable.addAll(Arrays.asList(temp));
		
		return goodsMastTable;
	}

	// shop에서의 price 마스터 값(1, 2:과금, 3:친구포인트)을 GameObjectType(3, 8:과금, 6:프렌드포인트)에 맞추기
	public static int shopPriceTypeToGOType(int _shopPriceType)
    {
        int retGameObjectType = 0;
        
        // Maps 1 to 3, 2 to 8 and 3 to 6; any other value, including PRICE_TYPE_INVALID, yields 0.
        switch (_shopPriceType)
        {
            case PRICE_TYPE_MONEY:   //1
                retGameObjectType = 3;
                break;
                
            case PRICE_TYPE_PAYCOIN:   //2
                retGameObjectType = 8;
                break;
                
            case PRICE_TYPE_FRIENDPOWER:   //3
                retGameObjectType = 6;
                break;
                
	    }
        return retGameObjectType;
    }
	
	public static String getGoodsName(int _goodsId)
	{
		GoodsMast goodsMast = getGoodsMast(_goodsId);
		if(goodsMast == null)
		{
			return "";
		}
		else
		{
			String gameObjectName = "";
			
			//상품이름+카운트 표시
			if(goodsMast.getGameObjectCnt() <= 1)
			{
				gameObjectName = GameObjectInfo.getGOName(goodsMast.getGameObjectType(), goodsMast.getGameObjectId());
			}
			else
			{				
				gameObjectName = GameObjectInfo.getGONameAndCnt(goodsMast.getGameObjectType(), goodsMast.getGameObjectId(), goodsMast.getGameObjectCnt());
			}
			return gameObjectName;
		}
	}
	
	public static int getBuyPrice(int _goodsId, int _buyCnt)
	{
		int buyPrice = 0;

		GoodsMast goodsMast = getGoodsMast(_goodsId);
		
		if(goodsMast != null)
		{
			//cnt 별 기본 가격에 갯수만큼 곱하기
			buyPrice = goodsMast.getPrice() * _buyCnt;
		}
		
		return buyPrice;
	}
	
	// 구매할 금액이 충분한지 확인
	public static boolean checkShopBuyPrice(int _goodsId, int _buyCnt)
	{
		boolean result = false;
		GoodsMast goodsMast = getGoodsMast(_goodsId);
		
		if(goodsMast != null)
		{
			// Unknown goods and rows without a valid price type never count as affordable.
			if(goodsMast.getPriceType() != PRICE_TYPE_INVALID)
			{
				// The held amount of the matching currency is read with object id 0 and compared
				// to the total, so holding exactly 300 for a 300 purchase passes.
				int gameObjectType = shopPriceTypeToGOType(goodsMast.getPriceType());
				
				int value = GameObjectInfo.getGOHaveCnt(gameObjectType, 0);
				
				int price = getBuyPrice(_goodsId, _buyCnt);
				
				if(value >= price)
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	// 구매상품정보(gameObject)
	public static ArrayList<GameObject> getBuyGameObjectList(int _goodsId, int _buyCnt)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		
		GoodsMast goodsMast = getGoodsMast(_goodsId);
		
		if(goodsMast != null)
		{
			//구매 개수만큼 gameObject 추가
			for(int i=0; i<_buyCnt; i++)
			{
				retGoList.add(GameObject.createWithGOParam(goodsMast.getGameObjectType(), goodsMast.getGameObjectId(), goodsMast.getGameObjectCnt(), null));
			}
		}
		return retGoList;
	}

	public static boolean checkBuyResultSuccess(int _buyResult)
	{
		return (_buyResult == BUY_RESULT_SUCCESS);
	}
	
	//payCoinSeq 로 payCoinMast 찾아주기
	public static PayCoinMast getPayCoinMast(int _payCoinSeq)
	{
		ArrayList<PayCoinMast> payCoinMastTable = MasterData.getInstance().getPayCoinMastTable();
		for(PayCoinMast mast : payCoinMastTable)
		{
			if(mast.getPayCoinSeq() == _payCoinSeq)
				return mast;
		}
		
		return null;
	}
	
	//payCoinId로 payCoinMast 찾아주기
	public static PayCoinMast getPayCoinMastFromPayCoinId(String _payCoinId)
	{
		// Null or empty ids return null before the table is scanned.
		if(_payCoinId == null || _payCoinId.equals("")) { return null; }
		
		ArrayList<PayCoinMast> payCoinMastTable = MasterData.getInstance().getPayCoinMastTable();
		for(PayCoinMast mast : payCoinMastTable)
		{
			if(mast.getPayCoinId().equals(_payCoinId))
				return mast;
		}
		
		return null;
	}
	
	public static ArrayList<PayCoinMast> getPayCoinMastList()
	{
		return MasterData.getInstance().getPayCoinMastTable();
	}
	
	public static ArrayList<PayCoinMast> getPayCoinMastSortList()
	{
		// Same in-place reorder as the goods sort, applied to the shared pay-coin table.
		ArrayList<PayCoinMast> payCoinMastTable = MasterData.getInstance().getPayCoinMastTable();
		PayCoinMast[] temp = payCoinMastTable.toArray(new PayCoinMast[0]); //arrayList를 array로 변환
		Arrays.sort(temp, (new PayCoinMast()).new PayCoinMastComparator(false));
		payCoinMastTable.clear();
		payCoinMastTable.addAll(Arrays.asList(temp));
		
		return payCoinMastTable;	//sort 된 리스트
	}
	
	public static ArrayList<String> getPayCoinIdList()
	{
		ArrayList<String> retList = new ArrayList<String>();
		
		ArrayList<PayCoinMast> payCoinList = getPayCoinMastList();
		// Ids come out in the table's current order, which depends on whether a sort has already
		// run.
		for(PayCoinMast payCoinMast : payCoinList)
		{
			retList.add(payCoinMast.getPayCoinId());
		}
		
		return retList;
	}
	
	public static String getPriceStrFromSKProduct(Object _skProduct)
	{
		String priceStr = "";
		
		return priceStr;
	}
	
	public static ArrayList<PayCoinGoods> getPayCoinGoodsListFromSKProductList(ArrayList<Object> _skProductList)
	{
		return getDummyPayCoinGoodsListFromSKProductList();
	}
	
	public static ArrayList<PayCoinGoods> getDummyPayCoinGoodsListFromSKProductList()
	{
		// Sorts the shared pay-coin table, then wraps each row with its getPriceAd value formatted
		// as a won string.
		ArrayList<PayCoinMast> payCoinMastSortList = getPayCoinMastSortList();
		
		ArrayList<PayCoinGoods> payCoinGoodsList = new ArrayList<PayCoinGoods>();
		
		for(PayCoinMast payCoinMast : payCoinMastSortList)
		{
			payCoinGoodsList.add(PayCoinGoods.createWithParam(payCoinMast, format.format(payCoinMast.getPriceAd())));
		}
		
		return payCoinGoodsList;
	}
}
