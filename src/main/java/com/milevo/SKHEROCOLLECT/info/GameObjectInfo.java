/*
 * Maps each game object type code (monster, item, gold, gem, book, ticket and several point
 * currencies) to its display name, unit, count text, description, rarity, textures and sprites,
 * and applies rewards to the UserData singleton. Most public entry points come in pairs: a
 * GameObject overload null-checks the object and forwards its type, id and count to a per-type
 * switch. The capacity checks only read UserData, so they can run before distributionGO, which
 * adds the objects and then settles the attached event result. The remaining helpers convert
 * between Monster, Item and GameObject lists and merge duplicate entries by type and id.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.item.Item;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Holds no state: every member is static, and per-user data is read from or written to
 * UserData.getInstance() inside each call.
 */
public class GameObjectInfo
{
	public static final int GAMEOBJECTID_INVALID = 0; /* ID가 없을때 사용 */
	
	/**
	 * Type codes that every switch in this class branches on; GO_TYPE_INVALID matches no case, so
	 * lookups on it yield empty strings, zero, false or null, and it is what the dialog helpers
	 * substitute for a null GameObject.
	 */
	public static final short GO_TYPE_INVALID = 0;
	public static final short GO_TYPE_MON = 1;
	public static final short GO_TYPE_ITEM = 2;
	public static final short GO_TYPE_MONEY = 3;
	public static final short GO_TYPE_GEM = 4;
	public static final short GO_TYPE_BOOK = 5;
	public static final short GO_TYPE_FRIENDPOWER = 6;
	public static final short GO_TYPE_STATUSP = 7;
	public static final short GO_TYPE_PAYCOIN = 8;
	public static final short GO_TYPE_ARENA_TICKET = 9;
	public static final short GO_TYPE_EXEVENT_POINT = 10;
	
	public static final int SAMECHECKSEQ_INVALID = 0;
	
	
	// (1-1) 원피스 이름 얻기.
	public static String getGONameFromGO(GameObject _go)
	{
		// A null object yields an empty string instead of reaching the type switch.
		return ((_go == null) ? "" : getGOName(_go.getGameObjectType(), _go.getGameObjectId()));
	}
	
	public static String getGOName(int _gameObjectType, int _gameObjectId)
	{
		String retStr = "";
		// Monster, item, gem and book names come from their own info tables by id; the other types
		// have one fixed name and ignore the id. An unknown type falls to the default and returns
		// the empty string.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			retStr = MonsterInfo.getMonsterName(_gameObjectId);
			break;
		case GO_TYPE_ITEM:
			retStr = ItemInfo.getItemName(_gameObjectId);
			break;
		case GO_TYPE_MONEY:
			retStr = "골드";
			break;
		case GO_TYPE_GEM:
			retStr = GemInfo.getGemName(_gameObjectId);
			break;
		case GO_TYPE_BOOK:
			retStr = BookInfo.getBookName(_gameObjectId);
			break;
		case GO_TYPE_FRIENDPOWER:
			retStr = "뽑기 포인트";
			break;
		case GO_TYPE_STATUSP:
			retStr = "상태 포인트";
			break;
		case GO_TYPE_PAYCOIN:
			retStr = "용자코인";
			break;
		case GO_TYPE_ARENA_TICKET:
			retStr = "초대장";
			break;
		case GO_TYPE_EXEVENT_POINT:
			retStr = "용자 포스";
			break;
		default:
			break;
		}
		return retStr;
	}
	
	// (원피스 Unit 얻기.)
	public static String getGOUnitFromGO(GameObject _go)
	{
		return ((_go == null) ? "" : getGOUnit(_go.getGameObjectType()));
	}
	
	public static String getGOUnit(int _gameObjectType)
	{
		String retStr = "";
		// Item and gem share one unit, and so do the three point types; an unlisted type returns
		// an empty unit, so concatenations simply lose the suffix.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			retStr = "장";
			break;
		case GO_TYPE_ITEM:
			retStr = "개";
			break;
		case GO_TYPE_MONEY:
			retStr = "G";
			break;
		case GO_TYPE_GEM:
			retStr = "개";
			break;
		case GO_TYPE_BOOK:
			retStr = "권";
			break;
		case GO_TYPE_FRIENDPOWER:
			retStr = "pt";
			break;
		case GO_TYPE_STATUSP:
			retStr = "pt";
			break;
		case GO_TYPE_PAYCOIN:
			retStr = "c";
			break;
		case GO_TYPE_ARENA_TICKET:
			retStr = "장";
			break;
		case GO_TYPE_EXEVENT_POINT:
			retStr = "pt";
			break;
		}
		return retStr;
	}
	
	// (1-2) 원피스 갯수 얻기.
	public static String getGOCntStrFromGO(GameObject _go)
	{
		return ((_go == null) ? "" : getGOCntStr(_go.getGameObjectType(), _go.getGameObjectCnt()));
	}
	
	public static String getGOCntStr(int _gameObjectType, int _gameObjectCnt)
	{
		String retStr = "";
		// Countable things (monster, item, gem, book, ticket) print the raw number with %d, so
		// 1234 becomes "1234"; currency-like amounts go through SNGUtil.numToCommaString instead.
		// Unlisted types give an empty string.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
		case GO_TYPE_ITEM:		
		case GO_TYPE_GEM:		
		case GO_TYPE_BOOK:		
		case GO_TYPE_ARENA_TICKET:
			retStr = String.format("%d", _gameObjectCnt);
			break;
			
		case GO_TYPE_MONEY:
		case GO_TYPE_FRIENDPOWER:
		case GO_TYPE_STATUSP:
		case GO_TYPE_PAYCOIN:
		case GO_TYPE_EXEVENT_POINT:
			retStr = SNGUtil.numToCommaString(_gameObjectCnt);
			break;
		}
		return retStr;
	}
	
	
	// (2) 원피스 설명 얻기.
	public static String getGODesc(int _gameObjectType, int _gameObjectId)
	{
		String retStr = "";
		// Book descriptions are looked up by series through the book id, unlike the name, which
		// comes from BookInfo.getBookName.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			retStr = MonsterInfo.getMonsterDescription(_gameObjectId);
			break;
		case GO_TYPE_ITEM:
			retStr = ItemInfo.getItemDescription(_gameObjectId);
			break;
		case GO_TYPE_MONEY:
			retStr = "부의 상징. 합성에 사용한다."; 
			break;
		case GO_TYPE_GEM:
			retStr = GemInfo.getGemDescription(_gameObjectId);
			break;
		case GO_TYPE_BOOK:
			retStr = BookInfo.getBookSeriesDescFromBookId(_gameObjectId);
			break;
		case GO_TYPE_FRIENDPOWER:
			retStr = "우정의 상징. 뽑기에 사용한다."; 
			break;
		case GO_TYPE_STATUSP:
			retStr = "강함의 상징. 상태 향상에 사용한다."; 
			break;
		case GO_TYPE_PAYCOIN:
			retStr = "분노에 의해 각성한 용자코인. 황금색으로 번뜩인다."; 
			break;		
		case GO_TYPE_ARENA_TICKET:
			retStr = "격투장 초대장. 이 초대장이 있으면 격투장에 입장할 수 있다."; 
			break;	
		case GO_TYPE_EXEVENT_POINT:
			retStr = " 용자 안에 내제된 힘. 세계 용자 컬렉터 협회가 이것을 모으고 있음."; 
			break;	
		}
		return retStr;
	}
	
	
	
	// <원피스--> (명칭+갯수) 얻기.
	public static String getGONameAndCntFromGO(GameObject _go)
	{
		return ((_go == null) ? "" : getGONameAndCnt(_go.getGameObjectType(), _go.getGameObjectId(), _go.getGameObjectCnt()));
	}
	public static String getGONameAndCnt(int _gameObjectType, int _gameObjectId, int _gameObjectCnt)
	{
		String retStr = "";
		// The first group reads as a quantity ("name xN unit"), the second as an amount ("name N
		// unit"). Example: an arena ticket with count 2 gives "초대장 x2장". Unknown types take the
		// default path, and with all three parts empty the result is a single space.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
		case GO_TYPE_ITEM:
		case GO_TYPE_GEM:
		case GO_TYPE_BOOK:
		case GO_TYPE_ARENA_TICKET:
			retStr = String.format("%s x%s%s", getGOName(_gameObjectType, _gameObjectId), getGOCntStr(_gameObjectType, _gameObjectCnt), getGOUnit(_gameObjectType));
			break;
		case GO_TYPE_MONEY:
		case GO_TYPE_FRIENDPOWER:
		case GO_TYPE_STATUSP:
		case GO_TYPE_PAYCOIN:
		case GO_TYPE_EXEVENT_POINT:
		default:
			retStr = String.format("%s %s%s", getGOName(_gameObjectType, _gameObjectId), getGOCntStr(_gameObjectType, _gameObjectCnt), getGOUnit(_gameObjectType));
			break;
		}
		return retStr;
	}
	
	public static String getGOCntWithUnit(int _gameObjectType, int _gameObjectCnt)
	{
		// Count text followed directly by the unit with no separator, e.g. a book with count 2
		// gives "2권".
		return String.format("%s%s", getGOCntStr(_gameObjectType, _gameObjectCnt), getGOUnit(_gameObjectType));
	}
	
	public static String getGOCntWithUnit(GameObject _go)
	{
		return ((_go == null) ? "" : getGOCntWithUnit(_go.getGameObjectType(), _go.getGameObjectCnt()));
	}
	
	
	
	//--------------------- 유저가 가지고있는 아이템 얻기. --------------------
	public static String getGOHaveCntStrWithUnit(int _gameObjectType, int _gameObjectId)
	{
		// Formats the amount the user currently holds, not a count passed in.
		int cnt = getGOHaveCnt(_gameObjectType, _gameObjectId);
		return String.format("%s%s", getGOCntStr(_gameObjectType, cnt), getGOUnit(_gameObjectType));
	}
	
	public static int getGOHaveCnt(int _gameObjectType, int _gameObjectId)
	{
		int cnt = 0;
		UserData userData = UserData.getInstance();
		// Reads live holdings from UserData. Money, friend point, status point and pay coin are
		// single totals, so the id is ignored for them; the arena ticket and any unknown type are
		// not handled and report 0.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			cnt = userData.getMyMonsterData().getCardBag().getHaveMonsterCnt(_gameObjectId);
			break;
		case GO_TYPE_ITEM:
			cnt = userData.getMyItemData().getItemCnt(_gameObjectId);
			break;
		case GO_TYPE_MONEY:
			cnt = userData.getMoney();
			break;
		case GO_TYPE_GEM:
			cnt = userData.getMyGemData().getGemCnt(_gameObjectId);
			break;
		case GO_TYPE_BOOK:
			cnt = userData.getMyBookData().getBookCnt(_gameObjectId);
			break;
		case GO_TYPE_FRIENDPOWER:
			cnt = userData.getFriendPoint();
			break;
		case GO_TYPE_STATUSP:
			cnt = userData.getStatusp();
			break;
		case GO_TYPE_PAYCOIN:
			cnt = userData.getPayCoin();
			break;
		case GO_TYPE_EXEVENT_POINT:
			cnt = userData.getMyExEventData().getExEventPoint(_gameObjectId);
			break;
		}
		return cnt;
	}
	
	//--------------------- 아이템 획득가능한 범위인가? (개수 관련) --------------------
	public static boolean checkDistributionGO(int _gameObjectType, int _gameObjectId, int _gameObjectCnt)
	{
		boolean isOk = false;
		UserData userData = UserData.getInstance();
		// Asks UserData whether adding this amount stays within its limits; nothing is changed
		// here. Gem, book, arena ticket and event point are accepted outright, while an unknown
		// type leaves isOk false and so fails the check.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			isOk = userData.getMyMonsterData().getCardBag().checkMonsterAddCnt(_gameObjectCnt);
			break;
		case GO_TYPE_ITEM:
			// ItemInfo reports whether the count would go over the cap, hence the negation.
			isOk = (!ItemInfo.checkUserDataItemCntOver(_gameObjectId, _gameObjectCnt));
			break;
		case GO_TYPE_MONEY:
			isOk = userData.checkAddMoney(_gameObjectCnt);
			break;
		case GO_TYPE_GEM:
			isOk = true;
			break;
		case GO_TYPE_BOOK:
			isOk = true;
			break;
		case GO_TYPE_FRIENDPOWER:
			isOk = userData.checkAddFriendPoint(_gameObjectCnt);
			break;	
		case GO_TYPE_STATUSP:
			isOk = userData.checkAddStatusp(_gameObjectCnt);
			break;	
		case GO_TYPE_PAYCOIN:
			isOk = userData.checkAddPayCoin(_gameObjectCnt);
			break;	
		case GO_TYPE_ARENA_TICKET:
			isOk = true;
			break;
		case GO_TYPE_EXEVENT_POINT:
			isOk = true;
			break;
		}
		return isOk;
	}
	
	public static boolean checkDistributionGOList(ArrayList<GameObject> _gameObjectList, GameObject _addGo)
	{
		// Adding to a copy keeps the caller's list unchanged; the copy holds the same element
		// references.
		ArrayList<GameObject> checkList = new ArrayList<GameObject>(_gameObjectList);
		
		checkList.add(_addGo);
		return checkDistributionGOList(checkList);
	}
	
	public static boolean checkDistributionGOList(ArrayList<GameObject> _gameObjectList)
	{
		/* (1) Terminator 체크 */
		if (_gameObjectList == null || _gameObjectList.size() <= 0)
		{
			// A null or empty batch counts as not grantable.
			return false;
		}
		
		/* (2) 각 GO의 타입별 합산. */
		ArrayList<GameObject> checkGoList = new ArrayList<GameObject>();
		// Builds one entry per type by summing counts, so limits are checked against the batch
		// total. Example: money 100 and money 200 become one entry of 300, checked with
		// checkAddMoney(300).
		for (GameObject go : _gameObjectList)
		{
			/* (1-1) 아이템이면 추가. 아니면 합산.  */
			boolean isAddGo = true;
			// Items skip merging, so each item entry is checked on its own even when two share an
			// id; ItemInfo's per-id check sees each count separately.
			if (go.getGameObjectType() == GO_TYPE_ITEM)
			{
				
			}
			else
			{
				for (GameObject checkGo : checkGoList)
				{
					// Example: monsters with ids 10 (count 1) and 20 (count 2) become one entry
					// with id 10 and count 3, which is passed to checkMonsterAddCnt(3).
					if (go.getGameObjectType() == checkGo.getGameObjectType()) /* 몬스터도 타입으로 묶음. (다른종류의 몬스터도 추가못하도록) */
					{
						// Only entries of checkGoList, built through createWithGOParam below, have
						// their counts raised, not the elements of the input list.
						checkGo.setGameObjectCnt(checkGo.getGameObjectCnt() + go.getGameObjectCnt());
						isAddGo = false;
						break;
					}
				}
			}
			/* (1-3) 추가.  */
			if (isAddGo == true)
			{
				/* (*) 레퍼런스는 복사. */
				GameObject addGo = GameObject.createWithGOParam(go.getGameObjectType(), go.getGameObjectId(), go.getGameObjectCnt(), go.getMonster());
				
				checkGoList.add(addGo);
			}
			
			
		}
		
		/* (3) 각 checkGo(체크대상) 검사 */
		boolean isPossible = true;
		// Stops at the first entry that fails; every merged entry must pass for the batch to be
		// allowed.
		for (GameObject checkGo : checkGoList)
		{
			if (checkDistributionGO(checkGo.getGameObjectType(), checkGo.getGameObjectId(), checkGo.getGameObjectCnt()) == false)
			{
				isPossible = false;
				break;
			}
		}
		return isPossible;
	}
	
	
	//---------------------- 아이템 획득 처리. (변수값 추가가 있을때마다 체크 필요.)
	public static void distributionGO(GameObject _go)
	{
		// _go must be non-null: unlike the other GameObject overloads there is no null check here.
		distributionGO(_go.getGameObjectType(), _go.getGameObjectId(), _go.getGameObjectCnt(), _go.getMonsterSeqNo(), _go.isComp(), _go.getMonster(), _go.getAddExEventRes());
	}
	
	public static void distributionGO(int _gameObjectType, int _gameObjectId, int _gameObjectCnt, long _monsterSeqNo, boolean _isComp, Monster _monster, AddExEventRes _addExEventRes)
	{
		// After the type switch, updateAddExEventRes is called with _addExEventRes for every type,
		// including types the switch does not handle.
		UserData userData = UserData.getInstance();
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			// One monster is added per unit of count.
			for (int i=0;i<_gameObjectCnt;i++)
			{
				if (_monster == null)	/* Monster객체 미생성으로 객체 생성후 시퀀스 설정. */
				{
					userData.getMyMonsterData().addMonster(_monsterSeqNo, _gameObjectId);
					SNGUtil.logD("monster add1 [%d,%d]", _monsterSeqNo, _gameObjectId);
				}
				else /* Monster 객체 직접 삽입. */
				{
					/* Monster새로 생성후 삽인. (동일 Monster객체 삽입 방지) */
					userData.getMyMonsterData().addMonster(_monster.copy());
					// Copying inside the loop gives each added card its own Monster object, while
					// the log shows the source monster's sequence number and id.
					SNGUtil.logD("monster add2 [%d,%d]", _monster.getMonsterSeqNo(), _monster.getMonsterId());
				}
			}
			break;
		case GO_TYPE_ITEM:
			ItemInfo.addUserDataItem(_gameObjectId, _gameObjectCnt);
			break;
		case GO_TYPE_MONEY:
			userData.addMoney(_gameObjectCnt);
			break;
		case GO_TYPE_GEM:
			// Gems are added one call per unit; the completion step runs once after the loop, and
			// only when _isComp is set.
			for (int i=0;i<_gameObjectCnt;i++)
			{
				userData.getMyGemData().addGem(_gameObjectId);
			}
			/* (*) 획득 완료 처리. */
			if (_isComp == true)
			{
				userData.getMyGemData().compLastGemGet(_gameObjectId);
			}
			break;
		case GO_TYPE_BOOK:
			// A book is added once whatever the count, unlike gems.
			userData.getMyBookData().addBook(_gameObjectId);
			if (_isComp == true)
			{
				userData.getMyBookData().compLastBookGet(_gameObjectId);
			}
			break;
			
		case GO_TYPE_FRIENDPOWER:
			userData.addFriendPoint(_gameObjectCnt);
			break;	
		case GO_TYPE_STATUSP:
			userData.addStatusp(_gameObjectCnt);
			break;	
		case GO_TYPE_PAYCOIN:
			userData.addPayCoin(_gameObjectCnt);
			break;	
		case GO_TYPE_ARENA_TICKET:
			// Arena tickets are recorded by id only; the count is not passed on.
			userData.getMyWorldData().addArinaDataList(_gameObjectId);
			break;
		case GO_TYPE_EXEVENT_POINT:
			userData.getMyExEventData().addExEventPoint(_gameObjectId, _gameObjectCnt);
			break;
		}
		
		// (*) 이벤트 정산.
		userData.updateAddExEventRes(_addExEventRes);
	}
	
	
	public static void updateGoValue(int _gameObjectType, int _gameObjectCnt)
	{
		// Uses GAMEOBJECTID_INVALID as the id, which matters only for the event-point type, the
		// one branch that reads an id.
		updateGoValue(_gameObjectType, GAMEOBJECTID_INVALID, _gameObjectCnt);
	}
	
	public static void updateGoValue(int _gameObjectType, int _gameObjectId, int _gameObjectCnt)
	{
		UserData userData = UserData.getInstance();
		// Hands the count to UserData's update methods for money, friend point, status point, pay
		// coin and event point; monster, item, gem, book, arena ticket and unknown types leave
		// state as it is.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			break;
		case GO_TYPE_ITEM:
			break;
		case GO_TYPE_MONEY:
			userData.updateMoney(_gameObjectCnt);
			break;
		case GO_TYPE_GEM:
			break;
		case GO_TYPE_BOOK:
			break;
		case GO_TYPE_FRIENDPOWER:
			userData.updateFriendPoint(_gameObjectCnt);
			break;
		case GO_TYPE_STATUSP:
			userData.updateStatusp(_gameObjectCnt);
			break;
		case GO_TYPE_PAYCOIN:
			userData.updatePayCoin(_gameObjectCnt);
			break;
		case GO_TYPE_ARENA_TICKET:
			// 특별처리사항 없슴.
			break;
		case GO_TYPE_EXEVENT_POINT:
			userData.getMyExEventData().updateExEventPoint(_gameObjectId, _gameObjectCnt);
			break;
		}
	}
	
	
	
	
	//----------------------------------- 기타 --------------------------------
	// 원피스가 희귀 등급인가?
	public static boolean checkGORarity(GameObject _go)
	{
		return ((_go==null) ? false : checkGORarity(_go.getGameObjectType(), _go.getGameObjectId(), _go.getGameObjectCnt()));
	}
	
	public static boolean checkGORarity(int _gameObjectType, int _gameObjectId, int _gameObjectCnt)
	{			
		boolean isRarity = false;
		// Monsters and items count as rare at rarity 3 or higher, e.g. rarity 2 gives false and 3
		// gives true.
		int judgeRarity = 3; 
		
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			if (MonsterInfo.getMonsterRarity(_gameObjectId) >= judgeRarity)
			{
				isRarity = true;
			}
			else
			{
				isRarity = false;
			}
			break;
		case GO_TYPE_ITEM:
			if (ItemInfo.getRarity(_gameObjectId) >= judgeRarity)
			{
				isRarity = true;
			}
			else
			{
				isRarity = false;
			}
			break;
		
		// Gem, book, pay coin, arena ticket and event point are rare whatever their id; money,
		// friend point and status point are absent from the switch and stay false.
		case GO_TYPE_GEM:
			isRarity = true;
			break;
		case GO_TYPE_BOOK:
			isRarity = true;
			break;
		case GO_TYPE_PAYCOIN:
			isRarity = true;
			break;
		case GO_TYPE_ARENA_TICKET:
			isRarity = true;
			break;
		case GO_TYPE_EXEVENT_POINT:
			isRarity = true;
			break;
		}
		return isRarity;
	}
	

	// GameObject가 획득했을떄 보이게 될 등급값 얻기. (일단..)
	public static short getGOViewRarity(GameObject _go)
	{
		// A null object maps to view rarity 0.
		return ((_go==null) ? (short) 0 : getGOViewRarity(_go.getGameObjectType(), _go.getGameObjectId(), _go.getGameObjectCnt()));
	}
	
	public static short getGOViewRarity(int _gameObjectType, int _gameObjectId, int _gameObjectCnt)
	{
		/* (*) 여기부분 검토필요. 별도 조건적어야 할 수 있슴. */
		short retViewRarity = 0;
		switch (_gameObjectType) 
		{
			case GO_TYPE_MON:
			case GO_TYPE_ITEM:
			{
				byte rarity = 0;
				if (_gameObjectType == GO_TYPE_MON)
				{
					rarity = MonsterInfo.getMonsterRarity(_gameObjectId);
				}
				else
				{
					rarity = ItemInfo.getRarity(_gameObjectId);
				}
				
				
				// Maps rarity to a view level: 3 gives 1, 4 gives 2, 5 and above give 3, and
				// anything below 3 keeps 0.
				if (rarity == 3)
				{
					retViewRarity = 1;
				}
				else if (rarity == 4)
				{
					retViewRarity = 2;
				}
				else if (rarity >= 5)
				{
					retViewRarity = 3;
				}
				break;
			}
		
			// Fixed view levels for the other types; money, friend point and status point, like
			// unknown types, stay at 0.
			case GO_TYPE_GEM:
				retViewRarity = 2;
				break;
			case GO_TYPE_BOOK:
				retViewRarity = 1;
				break;
			case GO_TYPE_FRIENDPOWER:
			case GO_TYPE_MONEY:
			case GO_TYPE_STATUSP:
				break;
			case GO_TYPE_PAYCOIN:
				retViewRarity = 3;
				break;
			case GO_TYPE_ARENA_TICKET:
				retViewRarity = 1;
				break;
			case GO_TYPE_EXEVENT_POINT:
				retViewRarity = 1;
				break;
		}
		return retViewRarity;
	}

	
	/** 오브젝트 GENERATE 필요 없이 텍스쳐만 얻을수 있는 메소드. */ 
	public static CCTexture2D getGOTexture(int _gameObjectType, int _gameObjectId, int _gameObjectCnt, boolean _isSmall)
	{
		/* (1) 각 Type별 텍스쳐 반영. */
		CCTexture2D retTexture = null;
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			// Small requests use card type 1 and large ones type 3, turned into a sprite type by
			// MonCardSprite before the lookup.
			int monCardType = 1;
			if (_isSmall == false)
			{
				monCardType = 3;
			}
			retTexture = MonsterInfo.getMonsterTexture(_gameObjectId, MonCardSprite.getMonSpriteType(monCardType));
			break;
		case GO_TYPE_ITEM:
			retTexture = ItemInfo.getItemTexture(_gameObjectId);
			break;
		case GO_TYPE_GEM:
			retTexture = GemInfo.getGemTexture(_gameObjectId);
			break;
		case GO_TYPE_BOOK:
			retTexture = BookInfo.getBookSeriesTextureFromBookId(_gameObjectId);
			break;
		case GO_TYPE_MONEY: 
			// Currency-like types have no per-id art, so one image file per type is loaded through
			// the TextureManager singleton.
			retTexture = TextureManager.getInstance().createTexture("ips_money.png");
			break;
		case GO_TYPE_FRIENDPOWER: 
			retTexture = TextureManager.getInstance().createTexture("ips_friend_power.png");
			break;
		case GO_TYPE_STATUSP:
			retTexture = TextureManager.getInstance().createTexture("ips_status_point.png");
			break;
		case GO_TYPE_PAYCOIN:
			retTexture = TextureManager.getInstance().createTexture("ips_pay_coin.png");
			break;
		case GO_TYPE_ARENA_TICKET:
			retTexture = TextureManager.getInstance().createTexture("ips_arena_ticket.png");
			break;
		case GO_TYPE_EXEVENT_POINT:
			retTexture = TextureManager.getInstance().createTexture("ips_exevent_point.png");
			break;
		}
		// An unlisted type leaves retTexture null, so callers must handle a null texture.
		return retTexture;
	}
	
	/** 오브젝트 GENERATE 필요 없이 Sprite를 얻을 수 있는 메소드. */ 
	public static CCSpriteEx getGOStrSprite(int _gameObjectType, boolean isParentScene)
	{
		String fileName = null;
		// Each type maps to one caption image; pay coin and unknown types leave fileName null.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:	
			fileName = "ips_ef_gettreasure_01.png";		/* 몬스터 획득 */
			break;
		case GO_TYPE_ITEM:	
			fileName = "ips_ef_gettreasure_04.png";		/* 아이템 획득 */
			break;
		case GO_TYPE_GEM:	
			fileName = "ips_ef_gettreasure_02.png";		/* 젬 획득 */
			break;
		case GO_TYPE_BOOK:	
			fileName = "ips_ef_gettreasure_03.png";		/* 도감 획득 */
			break;
		case GO_TYPE_FRIENDPOWER:	
			fileName = "ips_ef_gettreasure_06.png";		/* 뽑기 포인트 획득 */
			break;
		case GO_TYPE_STATUSP:	
			fileName = "ips_ef_gettreasure_07.png";		/* 상태 포인트 획득 */
			break;
		case GO_TYPE_PAYCOIN:	
			fileName = null;							/* 용자코인 획득 */
			break;
		case GO_TYPE_MONEY:	
			fileName = "ips_ef_gettreasure_05.png";		/* 골드 획득 */
			break;
		case GO_TYPE_ARENA_TICKET:	
			fileName = "ips_ef_gettreasure_08.png";		/* 초대장 획득 */
			break;
		case GO_TYPE_EXEVENT_POINT:
			fileName = "ips_ef_gettreasure_09.png";		/* 이벤트 포인트 */
			break;
		}
		CCSpriteEx retSprite;
		// A type with no image still yields a CCSpriteEx from node instead of calling sprite with
		// a null file name.
		if (fileName == null)
		{
			retSprite = CCSpriteEx.node(isParentScene);
		}
		else
		{
			retSprite = CCSpriteEx.sprite(fileName, isParentScene);
		}
		return retSprite;
	}
	
	/** GO를 돕기 위한 ICON (예> 용자코인, 뽑기 포인트 등 ) */ 
	public static CCSpriteEx getGOIconSprite(short _gameObjectType, boolean isParentScene)
	{
		String fileName = null;
		// Only monster, friend point, pay coin, money and event point have icon files; the rest
		// get the same node-based fallback as getGOStrSprite.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:	
			fileName = "ips_co_ic_cd_01.png";		/* 몬스터 획득 */
			break;
		case GO_TYPE_ITEM:	
			fileName = null;		
			break;
		case GO_TYPE_GEM:	
			fileName = null;		
			break;
		case GO_TYPE_BOOK:	
			fileName = null;
			break;
		case GO_TYPE_FRIENDPOWER:	
			fileName = "ips_co_ic_gp_01.png";
			break;
		case GO_TYPE_STATUSP:	
			fileName = null;
			break;
		case GO_TYPE_PAYCOIN:	
			fileName = "ips_co_ic_br_01.png";							/* 용자코인 */
			break;
		case GO_TYPE_MONEY:	
			fileName = "ips_co_ic_go_01.png";	
			break;
		case GO_TYPE_ARENA_TICKET:	
			fileName = null;				
			break;
		case GO_TYPE_EXEVENT_POINT:	
			fileName = "ips_co_ic_ev_01.png";
			break;
		}
		CCSpriteEx retSprite;
		if (fileName == null)
		{
			retSprite = CCSpriteEx.node(isParentScene);
		}
		else
		{
			retSprite = CCSpriteEx.sprite(fileName, isParentScene);
		}
		return retSprite;
	}
	
	
	// 원피스 판매가 얻기.(판매 불가시 0)
	public static int getSellGameObjectPrice(GameObject _go)
	{
		int price = 0;
		if (_go == null)
		{
			
		}
		else 
		{
			// Only monsters have a sale price, read from the attached Monster, so a monster
			// GameObject must carry one; every other type, a null object and any unknown type give
			// 0.
			switch (_go.getGameObjectType()) 
			{
			case GO_TYPE_MON:
				price = _go.getMonster().getMonsterPrice();
				break;
			case GO_TYPE_ITEM:
				price = 0;
				break;
			case GO_TYPE_MONEY:
				price = 0;
				break;
			case GO_TYPE_GEM:
				price = 0;
				break;
			case GO_TYPE_BOOK:
				price = 0;
				break;
			case GO_TYPE_FRIENDPOWER:
				price = 0;
				break;
			case GO_TYPE_STATUSP:
				price = 0;
				break;
			case GO_TYPE_PAYCOIN:
				price = 0;
				break;
			case GO_TYPE_ARENA_TICKET:
				price = 0;
				break;
			case GO_TYPE_EXEVENT_POINT:
				price = 0;
				break;
			}
		}
		
		return price;
	}
	
	
	//-------------------------------------- 갯수 초과, 부족같은 메시지창 ---------------------------
	/** Cnt초과 다이얼로그 구현부에서 돌림. 다이얼로그 닫은후 콜백 */
	public static boolean popGOCntFullDialog(GameObject _go, Object _t, String _sel)
	{
		// A null object is reported as GO_TYPE_INVALID, which takes the generic message path with
		// an empty item name.
		return ((_go != null) ? popGOCntFullDialog(_go.getGameObjectType(), _go.getGameObjectId(), _t, _sel) : popGOCntFullDialog(GO_TYPE_INVALID, GAMEOBJECTID_INVALID, _t, _sel));
	}
	
	/** Cnt초과 다이얼로그 띄우는 시점을 갖는 부분으로.  */
	public static boolean popGOCntFullDialog(int _gameObjectType, int _gameObjectId, Object _t, String _sel)
	{
		GameManager gm = GameManager.getInstance();
		String msg = null;
		
		boolean isOpen = false;
		// Monsters use GameManager's own full-bag dialog; every other type shows an OK dialog
		// naming the object. _t and _sel are handed through for the close callback, and the return
		// is whatever GameManager reports.
		switch (_gameObjectType) 
		{
		case GO_TYPE_MON:
			isOpen = gm.popMonFull(_t, _sel);
			break;
		default:
			msg = String.format("%s 아이템을 더 이상 보유할 수 없습니다.", getGOName(_gameObjectType, _gameObjectId));
			isOpen = gm.popMsgDialogOk(null,msg, _t, _sel);
			break;
		}
		return isOpen;
	}
	
	
	/** Cnt부족 다이얼로그 구현부에서 돌림. 다이얼로그 닫은후 콜백 */
	public static boolean popGOCntShortDialog(GameObject _go, Object _t, String _sel)
	{
		return ((_go != null) ? popGOCntShortDialog(_go.getGameObjectType(), _go.getGameObjectId(), _t, _sel) : popGOCntShortDialog(GO_TYPE_INVALID, GAMEOBJECTID_INVALID, _t, _sel));
	}

	/** Cnt부족 다이얼로그 띄우는 시점을 갖는 부분으로. */
	public static boolean popGOCntShortDialog(int _gameObjectType, int _gameObjectId, Object _t, String _sel)
	{
		GameManager gm = GameManager.getInstance();
		String msg = null;
		// The name is resolved up front because both the formatted-message branch and the default
		// use it.
		String goName = getGOName(_gameObjectType, _gameObjectId);
		
		boolean isOpen = false;
		switch (_gameObjectType) 
		{
		// Friend point, money and pay coin get fixed texts; money and pay coin show a yes/no
		// dialog that also passes gm with a method name (goToMonListScene or popPayCoinShop)
		// alongside the caller's callback.
		case GO_TYPE_FRIENDPOWER:
			msg = " 보유 뽑기 포인트가\n 부족합니다.\n카카오톡 친구 순위 메뉴에서\n뽑기 포인트를 주고받을 수 있습니다.";
			isOpen = gm.popMsgDialogOk(null,msg, _t, _sel);
			break;
		case GO_TYPE_STATUSP:
		case GO_TYPE_EXEVENT_POINT:
			msg = String.format("보유 %s가 부족합니다.", goName);
			isOpen = gm.popMsgDialogOk(null,msg, _t, _sel);
			break;
		case GO_TYPE_MONEY:
			msg = "보유 골드가 부족합니다.\n카드를 팔아 골드로 바꾸겠습니까?";
			isOpen = gm.popMsgDialogYesNo(null,msg, gm, "goToMonListScene", null, _t, _sel);
			break;
		case GO_TYPE_PAYCOIN:
			msg = "보유 용자코인이 부족합니다.\n 용자코인을 구입하겠습니까?";
			isOpen = gm.popMsgDialogYesNo(null,msg, gm, "popPayCoinShop", null, _t, _sel);
			break;
		default:
			msg = String.format("%s 아이템이 부족합니다.", goName);
			isOpen = gm.popMsgDialogOk(null,msg, _t, _sel);
			break;
		}
		return isOpen;
	}
	
	/** 작업중 획득한 아이템정보 다이얼로그  */
	public static boolean popGOGetDialog(int _gameObjectType, int _gameObjectId, Object _okTar, String _okSel)
	{
		// The message uses only the type's name; the count is not shown.
		String msg = String.format("%s 아이템을 받았습니다.", getGOName(_gameObjectType, _gameObjectId));
		return GameManager.getInstance().popMsgDialogOk(null,msg, _okTar, _okSel);
	}
	
	//----------------------------------------------------------------------------
	// CardList 관련 Util Method
	// <몬스터--> 1-3-1. GameObject 하나 만들기.
	public static GameObject createMonsterGameObject(long _monsterSeqNo, int _monsterId, boolean _isNewMonster) 
	{
		// The GameObject id comes from the created Monster's getMonsterId(), and the count is
		// fixed at 1.
		Monster mon = Monster.createWithMonsterSeq(_monsterSeqNo, _monsterId);
		
		GameObject go = GameObject.createWithGOParam(GO_TYPE_MON, mon.getMonsterId(), 1, mon);
		go.setNewMonster(_isNewMonster);
		return go;
	}


	// <몬스터--> 1-3-2. MonsterList를 GameObjectList로 변환.
	public static ArrayList<GameObject> convertMonsterListToGoList(ArrayList<Monster> _monsterList)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		// One GameObject per Monster, each with count 1; the list must be non-null.
		for (Monster mon : _monsterList)
		{
			GameObject go = GameObject.createWithGOParam(GO_TYPE_MON, mon.getMonsterId(), 1, mon);
			retGoList.add(go);
		}
		return retGoList;
	}
	
	// <몬스터--> 1-3-3. GameObjectList를 MonsterList로 변환. (big --> small)
	public static ArrayList<Monster> convertGoListToMonsterList(ArrayList<GameObject> _goList)
	{
		ArrayList<Monster> retMonList = new ArrayList<Monster>();
		// Non-monster entries are dropped. Monster entries add whatever getMonster() returns, so
		// entries from convertMonsterIdListToGoList, which pass a null Monster, come through as
		// null elements.
		for (GameObject go : _goList)
		{
			if (go.getGameObjectType() == GO_TYPE_MON)
			{
				retMonList.add(go.getMonster());
			}
		}
		return retMonList;
	}
	
	public static Monster convertGameObjectToMonster(GameObject _gameObject) 
	{
		Monster retMonster = null;
		
		// Returns null for a null object or any type other than monster.
		if (_gameObject != null)
		{
			if (_gameObject.getGameObjectType() == GameObjectInfo.GO_TYPE_MON)
			{
				retMonster = _gameObject.getMonster();
			}
		}
		
		return retMonster;
	}
	
	public static GameObject convertMonsterToGameObject(Monster _monster) 
	{
		GameObject retGameObject = null;
		
		if (_monster != null)
		{
			retGameObject = GameObject.createWithGOParam(GO_TYPE_MON, _monster.getMonsterId(), 1, _monster);
		}
		
		return retGameObject;
	}
	
	public static ArrayList<GameObject> convertMonsterMastListToGoList(ArrayList<MonsterMast> _monsterMastList)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		for (MonsterMast monsterMast : _monsterMastList)
		{
			// Each master record becomes a Monster through createWithMonsterMast before wrapping.
			Monster mon = Monster.createWithMonsterMast(monsterMast);
			
			GameObject go = GameObject.createWithGOParam(GO_TYPE_MON, mon.getMonsterId(), 1, mon);
			retGoList.add(go);
		}
		return retGoList;
	}
	
	public static ArrayList<GameObject> convertMonsterIdListToGoList(ArrayList<Integer> _monsterIdList)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		for (Integer monsterId : _monsterIdList)
		{
			// Only ids are known here, so each entry carries a null Monster and count 1.
			GameObject go = GameObject.createWithGOParam(GO_TYPE_MON, monsterId, 1, null);
			retGoList.add(go);
		}
		return retGoList;
	}
	
	//----------------------------------------------------------------------------
	// ItemList 관련 Util Method
	public static Item convertGameObjectToItem(GameObject _gameObject) 
	{
		Item retItem = null;
		
		if (_gameObject != null)
		{
			// Builds an Item from the id and count; null or non-item input gives null.
			if (_gameObject.getGameObjectType() == GameObjectInfo.GO_TYPE_ITEM)
			{
				retItem = Item.createWithItemId(_gameObject.getGameObjectId(), _gameObject.getGameObjectCnt());
			}
		}
		
		return retItem;
	}
	
	public static GameObject convertItemToGameObject(Item _item) 
	{
		GameObject retGoList = null;
		
		if (_item != null)
		{
			// Item objects carry no Monster, so null is passed.
			retGoList = GameObject.createWithGOParam(GO_TYPE_ITEM, _item.getItemId(), _item.getItemCnt(), null);
		}
		
		return retGoList;
	}
	
	public static ArrayList<GameObject> convertItemListToGoList(ArrayList<Item> _itemList)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		for (Item item : _itemList)
		{
			GameObject go = GameObject.createWithGOParam(GO_TYPE_ITEM, item.getItemId(), item.getItemCnt(), null);
			retGoList.add(go);
		}
		return retGoList;
	}
	
	
	//----------------------------------------------------------------------------
	//-------- GameObjectList 묶기 (같은 타입, 같은 ID는 갯수 합산)
	public static ArrayList<GameObject> packCntGameObjectList(ArrayList<GameObject> _goList)
	{
		ArrayList<GameObject> retGoList = new ArrayList<GameObject>();
		// Merges entries that share both type and id, keeping first-seen order. Example: [item 5
		// x2, money 100, item 5 x3] becomes [item 5 x5, money 100]. The nested scan is quadratic
		// in list length.
		for (GameObject go : _goList)
		{
			boolean isFind = false;
			for (GameObject retGo : retGoList)
			{
				if (go.getGameObjectType() == retGo.getGameObjectType() && go.getGameObjectId() == retGo.getGameObjectId())
				{
					// Only the entries built below are changed, so the input list's counts stay as
					// they were.
					retGo.setGameObjectCnt(retGo.getGameObjectCnt() + go.getGameObjectCnt());
					isFind = true;
					break;
				}
			}
			
			if (isFind == false)
			{
				
				// A merged group keeps the Monster of its first entry; monsters with the same id
				// but different Monster objects collapse into that one.
				GameObject addGo = GameObject.createWithGOParam(go.getGameObjectType(), go.getGameObjectId(), go.getGameObjectCnt(), go.getMonster());
				retGoList.add(addGo);
			}
		}
		return retGoList;
	}
	
}
