/*
 * Static helpers that look up gacha master records in the shared MasterData table, build the image
 * file names and sprites each gacha shows, and combine master values with the user's held cost,
 * ticket counts and bag space. Most lookups start from getGachaMast, a linear search that returns
 * null for an unknown id. Each caller turns that null into a fallback: resource id 101, a
 * one-space name, zero cost, zero type or false. Cost helpers first call gachaCostTypeToGOType,
 * then send game-object type 2 to per-gacha ticket data and other types to GameObjectInfo. Nothing
 * is cached; every call reads the MasterData and UserData singletons again.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gacha.GachaData;
import com.milevo.SKHEROCOLLECT.game.gacha.ServiceGacha;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.opengl.CCTexture2D;

public class GachaInfo {

	//정적변수 처리
	public static final int GACHAID_INVALID = 0;
	/**
	 * Used as the resource id when no master record exists, and as the id of every fallback
	 * texture in getGachaResSpriteFromGachaMast.
	 */
	public static final int GACHAID_DEFAULT = 101;
	public static final int GACHAID_SPECIAL_PLUS = 203;

	public static final int GACHATYPE_INVALID = 0;
	public static final int GACHATYPE_NORMAL = 1;
	public static final int GACHATYPE_SPECIAL = 2;

	//가챠 코스트 타입
	public static final int COSTTYPE_INVALID = 0;
	public static final int COSTTYPE_FRIENDPOWER = 1;
	public static final int COSTTYPE_REALMONEY = 2;
	public static final int COSTTYPE_ITEM = 3;

	//돌림판의 기본 파워 단계
	public static final int GACHA_RARESTEP_LV1 = 0;
	public static final int GACHA_RARESTEP_LV2 = 1;
	public static final int GACHA_RARESTEP_LV3 = 2;

	//리소스 타입
	public static final int GACHA_RES_FILE_NAME = 0;
	public static final int GACHA_RES_FILE_BODY = 1;
	public static final int GACHA_RES_FILE_LEVER_1 = 2;
	public static final int GACHA_RES_FILE_LEVER_2 = 3;
	public static final int GACHA_RES_FILE_LEVER_3 = 4;
	/**
	 * Number of patterns in GACHA_RES_FILE_LIST; any resource index outside 0 to MAX-1 is treated
	 * as GACHA_RES_FILE_NAME when a name is built.
	 */
	public static final int GACHA_RES_FILE_MAX = 5;

	//충전 포인트 최대갑
	public static final int CHARGE_POINT_MAX_INVALID = 0;

	//가챠 Result상태
	public static final int GACHA_RESULT_SCCESS = 0;
	public static final int GACHA_RESULT_COST_SHORT = 1;
	public static final int GACHA_RESULT_FULL = 2;
	public static final int GACHA_RESULT_ERROR_CNT = 3;
	public static final int GACHA_RESULT_ERROR_ID = 4;
	public static final int GACHA_RESULT_ERROR_SEQ = 5;
	public static final int GACHA_RESULT_ERROR = 6;

	//서비스 가챠 시퀀스
	public static final int GACHA_SERVICESEQ_INVALID = 0;

    //이미지 다운로드 디렉토리명
    public static final String GACHA_IMG_SERVER_DIR = "ips_gacha/";

	//가챠에서 쓰이는 이미지하고 기본파일이름
	private static final String[] GACHA_RES_FILE_LIST = {
		"ips_gacha_%03d_name.png",
		"ips_gacha_%03d_body.png",
		"ips_gacha_%03d_lever_001.png",
		"ips_gacha_%03d_lever_002.png",
		"ips_gacha_%03d_lever_003.png"
		};

    /**
     * for GET Method => 가챠 마스터 정보 가져오기
     */
    public static GachaMast getGachaMast(int _gachaId)
    {
        // If two records share an id, the first one in table order wins; when none matches, the
        // result is null and callers must check it.
        ArrayList<GachaMast> gachaMastTable = MasterData.getInstance().getGachaMastTable();
        GachaMast ret = null;

        for(GachaMast gachaMast : gachaMastTable)
        {
            if(gachaMast.getGachaId() == _gachaId)
            {
                ret = gachaMast;
                break;
            }
        }

        return ret;
    }

    /**
     * for GET Method => 가챠 마스터 정보 리스트 가져오기
     */
    public static ArrayList<GachaMast> getGachaMastListAll()
    {
        return MasterData.getInstance().getGachaMastTable();
    }

    //정렬된 로딩된 가챠 전체 리스트 가져오기
    public static ArrayList<GachaMast> getGachaMastSortListAll() {

    	ArrayList<GachaMast> sortList = new ArrayList<GachaMast>();
    	// The sort runs on an array taken from this new list, so the order of the master table
    	// itself is not changed.
    	sortList.addAll(getGachaMastListAll());

    	//정렬
    	GachaMast[] array = sortList.toArray(new GachaMast[0]);
    	// The GachaMast instance is created only because GachaMastComparator is an inner class and
    	// needs an enclosing instance.
    	Arrays.sort(array, (new GachaMast()).new GachaMastComparator(false));

    	//되돌리기
    	sortList.clear();
    	sortList.addAll(Arrays.asList(array));

    	return sortList;
    }

    /**
    * for GET Method => 가챠 마스터 정보 리스트 가져오기
    */
    //가챠 타입에 해당하는 리스트 가져오기
    public static ArrayList<GachaMast> getGachaMastList(byte _gachaType) {
    	ArrayList<GachaMast> gachaMastTable = MasterData.getInstance().getGachaMastTable();
    	ArrayList<GachaMast> retList = new ArrayList<GachaMast>();

    	// Keeps master table order and returns an empty list, not null, when no record has the
    	// requested type.
    	for(GachaMast gachaMast : gachaMastTable) {
    		if(gachaMast.getGachaType() == _gachaType) {
    			retList.add(gachaMast);
    		}
    	}

    	return retList;
    }

    //--------------------------------------------------------------------------------------------------------
    //리소스 관련 작업
    //--------------------------------------------------------------------------------------------------------

    /**
     * for Get Method GACHA_RES_FILE
     */
    public static String getGachaResFileName(int _gachaId, int _gachaResFile)
    {
        // An unknown id passes null on, which gives a name built from the default resource id 101
        // with no directory or suffix.
        GachaMast gachaMast = getGachaMast(_gachaId);

        return getGachaResFileNameFromGachaMast(gachaMast, _gachaResFile);
    }

    public static String getGachaResFileNameFromGachaMast(GachaMast _gachaMast, int _gachaResFile)
    {
        int resGachaId = GACHAID_DEFAULT;
        String imgSerDir = null;

        //리소스 ID설정
        if(_gachaMast != null)
        {
            // The resource id can differ from the gacha id, so several gachas can share one image
            // set.
            resGachaId = _gachaMast.getResGachaId();

            //다운로드해야할 파일이면 디렉토리 명 붙이기
            if(_gachaMast.isResDownLoad())
            {
                imgSerDir = GACHA_IMG_SERVER_DIR;
            }
        }

        // Without this, String.format would print the text "null" in front of the file pattern.
        if(imgSerDir == null) {
            imgSerDir = "";
        }

        //리소스 검증
        if(_gachaResFile < 0 || GACHA_RES_FILE_MAX <= _gachaResFile)
        {
            // An index out of range falls back to the name image instead of throwing on the array
            // access.
            _gachaResFile = GACHA_RES_FILE_NAME;
        }

        // Formatting happens in two steps: the directory is joined first while the %03d stays
        // intact, then the id is filled in. A downloaded gacha with resource id 7 and
        // GACHA_RES_FILE_BODY gives "ips_gacha/ips_gacha_007_body.png" here, which the next block
        // turns into "ips_gacha/ips_gacha_007_body_ad.png".
        String baseStr = String.format("%s%s", imgSerDir, GACHA_RES_FILE_LIST[_gachaResFile]);
        String resFileName = String.format(baseStr, resGachaId);

        //이미지 다운로드 할 때 _ad.png 추가
        if(_gachaMast != null && _gachaMast.isResDownLoad())
        {
            // replace changes every ".png", but each pattern holds it only once, at the end.
            resFileName = resFileName.replace(".png", "_ad.png");
        }

        return resFileName;
    }

    //다운로드 해야할 이미지 전체 리스트
    public static ArrayList<String> getGachaDownLoadResNameList()
    {
    	// Each downloaded gacha adds five names in GACHA_RES_FILE_LIST order. Gachas whose images
    	// are not downloaded add nothing.
    	ArrayList<String> retList = new ArrayList<String>();
    	ArrayList<GachaMast> gachaMastList = getGachaMastListAll();

    	for(GachaMast gm : gachaMastList)
    	{
    		if(gm.isResDownLoad())
    		{
                retList.add(getGachaResFileNameFromGachaMast(gm, GACHA_RES_FILE_NAME));
                retList.add(getGachaResFileNameFromGachaMast(gm, GACHA_RES_FILE_BODY));
                retList.add(getGachaResFileNameFromGachaMast(gm, GACHA_RES_FILE_LEVER_1));
                retList.add(getGachaResFileNameFromGachaMast(gm, GACHA_RES_FILE_LEVER_2));
                retList.add(getGachaResFileNameFromGachaMast(gm, GACHA_RES_FILE_LEVER_3));
    		}
    	}

    	return retList;
    }

    public static CCSpriteEx getGachaResSprite(int _gachaId, int _gachaResFile, boolean isParentScene) {

    	GachaMast gachaMast = getGachaMast(_gachaId);
    	return getGachaResSpriteFromGachaMast(gachaMast, _gachaResFile, isParentScene);
    }

    public static CCSpriteEx getGachaResSpriteFromGachaMast(GachaMast _gachaMast, int _gachaResFile, boolean isParentScene) {

    	String resFileName = getGachaResFileNameFromGachaMast(_gachaMast, _gachaResFile);
    	// The second argument tells ResourceManager whether the master marks this image as
    	// downloaded. It is false when the master record is null.
    	CCTexture2D texture = ResourceManager.getTexture(resFileName, _gachaMast != null && _gachaMast.isResDownLoad());

    	// When the texture cannot be loaded, the branches below pick the same pattern index as the
    	// request for 0 to 4 and the name pattern otherwise. The fallback uses resource id 101
    	// with no download directory and no _ad suffix.
    	if(texture == null) {

    		//대책
    		//기본 디폴트 리소스로 대체한다.
    		String defaultFileName;

    		if(_gachaResFile == GACHA_RES_FILE_NAME) {
    			defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_NAME];
        	}
        	else if(_gachaResFile == GACHA_RES_FILE_BODY) {
        		defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_BODY];
        	}
        	else if(_gachaResFile == GACHA_RES_FILE_LEVER_1) {
        		defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_LEVER_1];
        	}
        	else if(_gachaResFile == GACHA_RES_FILE_LEVER_2) {
        		defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_LEVER_2];
        	}
        	else if(_gachaResFile == GACHA_RES_FILE_LEVER_3) {
        		defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_LEVER_3];
        	}
        	else {
        		defaultFileName = GACHA_RES_FILE_LIST[GACHA_RES_FILE_NAME];
        	}

    		// The fallback is loaded through TextureManager instead of ResourceManager, and its
    		// result goes to the sprite with no further check.
    		texture = TextureManager.getInstance().createTexture(String.format(defaultFileName, GACHAID_DEFAULT));
    	}

    	return CCSpriteEx.sprite(texture, isParentScene);
    }

    //--------------------------------------------------------------------------------------------------------
    //리소스 관련 작업 끝
    //--------------------------------------------------------------------------------------------------------


    //--------------------------------------------------------------------------------------------------------
    //유저 데이터 연관 작업
    //--------------------------------------------------------------------------------------------------------

    public static ArrayList<GachaMast> getCompGachaDataList(ArrayList<GachaMast> _gachaMastList) {

    	// Returns the master records the user holds a GachaData entry for, in the order of the
    	// input list. A null input gives an empty list.
    	ArrayList<GachaMast> retList = new ArrayList<GachaMast>();

    	if(_gachaMastList != null) {
    		UserData userData = UserData.getInstance();

    		for(GachaMast gachaMast : _gachaMastList) {

    			for(GachaData gd : userData.getMyGachaDataPack().getGachaDataList()) {
    				if(gachaMast.getGachaId() == gd.getGachaId()) {
    					retList.add(gachaMast);
    					// Stops at the first match, so a gacha is added once even if the user has
    					// several entries with its id.
    					break;
    				}
    			}
    		}
    	}

    	return retList;
    }

    public static String getGachaName(int _gachaId)
    {
        // An unknown id gives a single space, not null or an empty string.
        String retName = " ";
        GachaMast gachaMast = getGachaMast(_gachaId);

        if(gachaMast != null)
        {
            retName = gachaMast.getGachaName();
        }

        return retName;
    }

    public static short getGachaChargePointMax(int _gachaId)
    {
        // An unknown id returns 0, the same value as CHARGE_POINT_MAX_INVALID, so it reads as not
        // chargeable.
        short retVal = 0;
        GachaMast gachaMast = getGachaMast(_gachaId);

        if(gachaMast != null)
        {
            retVal = gachaMast.getChargePointMax();
        }

        return retVal;
    }

    public static boolean checkChargeEnableGacha(int _gachaId)
    {
        boolean retVal = false;
        GachaMast gachaMast = getGachaMast(_gachaId);

        if(gachaMast != null)
        {
            // Any nonzero maximum, negative included, counts as chargeable.
            if(gachaMast.getChargePointMax() != CHARGE_POINT_MAX_INVALID)
            {
                retVal = true;
            }
        }

        return retVal;
    }

    public static boolean checkContinueEnableGacha(int _gachaId)
    {
        boolean retVal = false;
        GachaMast gachaMast = getGachaMast(_gachaId);

        if(gachaMast != null)
        {
            // A maximum of 1 or less means the gacha allows only single draws.
            if(gachaMast.getContinueCntMax() > 1)
            {
                retVal = true;
            }
        }

        return retVal;
    }

    // 유져의 가챠 코스트 파라미터를 리턴한다.
    public static int getUserDataCostParam(int _gachaId) {

    	int costParam;
    	// Type 0 comes back for an unknown id or an unmapped cost type, and then falls to the
    	// GameObjectInfo branch.
    	int goType = gachaCostTypeToGOType(_gachaId);

    	//2: 가챠 티켓 아이템
    	if(goType == 2)
    	{
            UserData userData = UserData.getInstance();
    		// Ticket counts are kept per gacha id, not per item type.
    		costParam = userData.getMyItemData().getGachaTicketCnt(_gachaId);
    	}
    	else
    	{
    		// Every type other than tickets is read from GameObjectInfo with id 0.
    		costParam = GameObjectInfo.getGOHaveCnt(goType, 0);
    	}

    	return costParam;
    }

    //가챠의 코스트아이콘을 리턴해준다.
    public static CCSpriteEx getGachaCostIconSprite(int _gachaId, boolean isParentScene) {

    	CCSpriteEx retSprite = null;
    	// Narrowed to short because getGOIconSprite takes a short type.
    	short goType = (short)gachaCostTypeToGOType(_gachaId);

    	if(goType == 2) {

    		// GACHAID_SPECIAL_PLUS has its own ticket icon; every other ticket gacha shares the
    		// first one.
    		if(_gachaId == GACHAID_SPECIAL_PLUS) {
    			retSprite = CCSpriteEx.sprite("ips_co_ic_gm_02.png", isParentScene);
    		}
    		else {
    			retSprite = CCSpriteEx.sprite("ips_co_ic_gm_01.png", isParentScene);
    		}
    	}
		else {
			retSprite = GameObjectInfo.getGOIconSprite(goType, isParentScene);
		}

    	return retSprite;
    }

    /**
     * 한번에 몇 개의 몬스터를 뽑을 수 있는지 리턴한다.
     */
    public static int getContinueEnableCnt(int _gachaId, int _cost)
    {
        int retCnt = 0;
        GachaMast gachaMast = getGachaMast(_gachaId);

        // A zero cost returns 0 early, which also avoids dividing by zero below.
        if(gachaMast == null || _cost == 0)
        {
            return retCnt;
        }

        // A gacha without continuous draws returns 0 even when the user could afford a draw.
        if(checkContinueEnableGacha(_gachaId))
        {
            int costParam = getUserDataCostParam(_gachaId);
            UserData userData = UserData.getInstance();

            //코스트 보유, 뽑을 수 있는 최대 갯수
            retCnt = costParam / _cost;

            if(retCnt > gachaMast.getContinueCntMax())
            {
                retCnt = gachaMast.getContinueCntMax();
            }

            //유저 가방 상태
            int space = userData.getMyMonsterData().getCardBag().getMonsterNumSpace();

       	 	if(retCnt > space) {
           		retCnt = space;
            }
        }

        return retCnt;
    }

    //특정 가챠에 투입해야될 코스트
    public static int getGachaCost(int _gachaId, short _serviceSeq)
    {
        int retCost;
        GachaMast gachaMast = getGachaMast(_gachaId);

        if(gachaMast == null) {
            retCost = 0;
        }
        else if(_serviceSeq == GACHA_SERVICESEQ_INVALID) {
            retCost = gachaMast.getCost();
        }
        else {
        	UserData userData = UserData.getInstance();
            ServiceGacha sg = userData.getMyGachaDataPack().getServiceGacha(_gachaId, _serviceSeq);

            // A sequence the user's data does not know falls back to the master cost instead of
            // failing.
            if(sg == null) {
                retCost = gachaMast.getCost();
            }
            else {
                retCost = sg.getServiceCost();
            }
        }

        return retCost;
    }

    public static boolean checkGachaCost(int _gachaId, int _continueCnt, short _serviceSeq)
    {
        int cost = getGachaCost(_gachaId, _serviceSeq);
        int costParam = getUserDataCostParam(_gachaId);

        // True when the total for the requested number of draws does not exceed what the user
        // holds. With 3 draws at 300 each, 900 held passes and 899 does not.
        return (_continueCnt * cost) <= costParam;
    }

    //가챠에 쓰이는 코스트타입을 게임에서 쓰이는 GameObject타입으로 변환
    public static int gachaCostTypeToGOType(int _gachaId) {

    	// Stays 0 for an unknown id or a cost type outside the three cases below, including
    	// COSTTYPE_INVALID.
    	int retGameObjectType = 0;
    	GachaMast gachaMast = getGachaMast(_gachaId);

    	if(gachaMast != null) {
    		switch(gachaMast.getCostType()) {
    			case GachaInfo.COSTTYPE_FRIENDPOWER:
    				retGameObjectType = 6;
    				break;
    			case GachaInfo.COSTTYPE_ITEM:
    				retGameObjectType = 2;
    				break;
    			case GachaInfo.COSTTYPE_REALMONEY:
    				retGameObjectType = 8;
    				break;
    		}
    	}

    	return retGameObjectType;
    }

    //가챠 코스트 이름
    public static String getGachaCostName(int _gachaId) {

    	String costName;
    	int goType = gachaCostTypeToGOType(_gachaId);

    	if(goType == 2) {
    		// Tickets have a name per gacha. Other types use the generic game-object name for id
    		// 0.
    		costName = ItemInfo.getGachaTicketItemName(_gachaId);
    	}
    	else {
    		costName = GameObjectInfo.getGOName(goType, 0);
    	}

    	return costName;
    }

    //가챠에 필요한 코스트를 단위와 함께 리턴
    public static String getGachaCostWithUnit(int _gachaId, int _cost) {

    	int goType = gachaCostTypeToGOType(_gachaId);
    	return GameObjectInfo.getGOCntWithUnit(goType, _cost);
    }

    //가챠 코스트 부족 다이얼로그를 띄워준다.
    public static boolean popGachaCostShortDialog(int _gachaId) {

    	int goType = gachaCostTypeToGOType(_gachaId);
    	// Only tickets need a specific item id; other types are looked up with id 0.
    	int goId=0;

    	if(goType == 2) {
    		goId = ItemInfo.getGachaTicketItemId(_gachaId);
    	}

    	// Returns whatever popGOCntShortDialog reports; the two trailing arguments are always
    	// passed as null here.
    	return GameObjectInfo.popGOCntShortDialog(goType, goId, null, null);
    }
    
    /**
     * 무료 가챠 카운트
     */
    public static int getFreeGachaCnt() {
    	
    	UserData userData = UserData.getInstance();
    	// The count comes straight from the user's gacha data pack with no master lookup, so it
    	// does not depend on any gacha id.
    	return userData.getMyGachaDataPack().getFreeServiceGachaCntAll();
    }

    //--------------------------------------------------------------------------------------------------------
    //유저 데이터 연관 작업 끝
    //--------------------------------------------------------------------------------------------------------
}
