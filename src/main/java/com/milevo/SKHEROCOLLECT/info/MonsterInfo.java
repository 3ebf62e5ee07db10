/*
 * Static helper library for monster cards. It holds the code tables for kinds, rarities, sizes,
 * shadows and the sort and filter menus, and turns master-data rows into names, image file names,
 * textures and sprites. Lookups by monster id, level or experience read their tables from the
 * MasterData singleton and walk them with a halving-step search, so those tables must be in
 * ascending order of the searched value. The sprite builders go from a MonsterMast row to a file
 * name, then to a texture, then to a sprite scaled by card type. The list helpers at the end
 * filter and sort Monster lists, using the per-menu tables to replace any sort or filter type a
 * menu does not offer.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonRaritySprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterLevelMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Every member is static, so the class is never instantiated and keeps no state of its own; each
 * call reads master data or user data through their singletons.
 */
public class MonsterInfo {

	// 몬스터 속성 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final int MON_ATTRIBUTE_INVALID	= 0;
	public static final int MON_ATTRIBUTE_NORMAL	= 1;
	public static final int MON_ATTRIBUTE_EXP		= 2;
	public static final int MON_ATTRIBUTE_MONEY		= 3;
	public static final int MON_ATTRIBUTE_SKILL		= 4;
	public static final int MON_ATTRIBUTE_FIRE		= 5;
	public static final int MON_ATTRIBUTE_WATER		= 6;
	public static final int MON_ATTRIBUTE_WOOD		= 7;
	public static final int MON_ATTRIBUTE_EARTH		= 8;
	public static final int MON_ATTRIBUTE_WIND		= 9;
	public static final int MON_ATTRIBUTE_THUNDER	= 10;
	public static final int MON_ATTRIBUTE_SHINE		= 11;
	public static final int MON_ATTRIBUTE_DARK		= 12;
	public static final int MON_ATTRIBUTE_HOLY		= 13;
	public static final int MON_ATTRIBUTE_DEAMON	= 14;
	public static final int MON_ATTRIBUTE_NON		= 15;
	
	// 몬스터 레어리티 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final byte MON_RARITY_INVALID	= 0;
	public static final byte MON_RARITY_1		= 1;
	public static final byte MON_RARITY_2		= 2;
	public static final byte MON_RARITY_3		= 3;
	public static final byte MON_RARITY_4		= 4;
	public static final byte MON_RARITY_5		= 5;
	/**
	 * Exclusive upper bound for rarity: getMonsterRarity caps any stored rarity of this value or
	 * more at MON_RARITY_5, so a stored 6 and a stored 9 both come back as 5.
	 */
	public static final byte MON_RARITY_MAX		= 6;

	public static final byte MON_VIEW_RARITY_LV_1	= 0;
	public static final byte MON_VIEW_RARITY_LV_2	= 1;
	public static final byte MON_VIEW_RARITY_LV_3	= 2;
	public static final byte MON_VIEW_RARITY_LV_4	= 3;				// 레어리티 4~5 약칭.
	public static final byte MON_VIEW_RARITY_LV_MAX	= 4;

	// 성장 타입 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final int MON_GROWTHTYPE_INVALID	= 0;
	public static final int MON_GROWTHTYPE_EARLY	= 1;
	public static final int MON_GROWTHTYPE_NORMAL	= 2;
	public static final int MON_GROWTHTYPE_LATE		= 3;
	
	// 몬스터 종족 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final byte MON_KIND_INVALID			= 0;
	public static final byte MON_KIND_HERO				= 1;
	public static final byte MON_KIND_MON				= 2;
	public static final byte MON_KIND_ROBO				= 3;
	public static final byte MON_KIND_MAX				= 4;
	/**
	 * Indexed directly by kind value 0 to 3. getMonKindStr and getMonKindDescStr check the index
	 * against MON_KIND_MAX first, so both arrays must keep MON_KIND_MAX entries.
	 */
	public static final String[] MONKIND_NAME			= {"없음", "휴먼", "몬스터", "로봇"};
	public static final String[] MONKIND_DESC			= {"", "기사와 현자, 춤꾼 등 다양한 직업을 가진 용사가 특징인 '휴먼'\n로봇에 대해서 유리한 능력이 있음.", "고블린과 불사의 생명체, 용맹한 괴수 등 이색적인 용사가 특징인 '몬스터'\n휴먼에 대해서 유리한 능력이 있음. ", "강철 몸통과 굳건한 의지를 지닌 기계 용사. 합체 로봇도 특징인 '로봇'\n몬스터에 대해서 유리한 능력이 있음. " };
	
	// 몬스터 성별 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final int MON_SEX_INVALID	= 0;
	public static final int MON_SEX_MAN		= 1;
	public static final int MON_SEX_WOMAN	= 2;
	public static final int MON_SEX_NON		= 3;
	public static final int MON_SEX_MAX		= 4;
	/**
	 * Indexed by sex value and bounded by MON_SEX_MAX in getMonSexStr; entries 0 and 3 carry the
	 * same label, so the invalid value and MON_SEX_NON read alike.
	 */
	public static final String[] MONSEX_NAME	= {"성별 없음", "남자", "여자", "성별 없음"};

	// 몬스터 크기 ( 사용하지 않는다면 컬럼명을 변경할 것 )
	public static final int MON_SIZE_1X1 = 1;
	public static final int MON_SIZE_1X2 = 2;
	public static final int MON_SIZE_1X3 = 3;
	public static final int MON_SIZE_1X4 = 4;
	public static final int MON_SIZE_2X1 = 5;
	public static final int MON_SIZE_2X2 = 6;
	public static final int MON_SIZE_2X3 = 7;
	public static final int MON_SIZE_2X4 = 8;
	/**
	 * Codes 1 to 8 describe a grid of at most 2 rows by 4 columns. Columns are ((size-1) %
	 * MON_SIZE_CUL)+1 and rows are ((size-1) / MON_SIZE_CUL)+1, so 3 is one row of three cells and
	 * 7 is two rows of three. This value is the exclusive bound in checkEnableMonSize and
	 * createMonSizeList.
	 */
	public static final int MON_SIZE_MAX = 9;

	public static final int MON_GET_RESULT_SUCCESS	= 0;
	public static final int MON_GET_RESULT_MISS		= 1;
	public static final int MON_GET_RESULT_FULL		= 2;	
	
	// 몬스터 크기 넓적도형 행열 갯수 설정
	public static final int MON_SIZE_CUL		= 4;			// 넓적도형의 열갯수
	public static final int MON_SIZE_ROW		= 2;			// 넓적도형의 행갯수
	/**
	 * Scale for small card icons (card type 1); getMonCardBgBaseScale also returns it for card
	 * type 2.
	 */
	public static final float MON_CARD_ICON_SCALE		= 0.375f;
	/**
	 * Applied to card type 2 by spriteScaleCtrlFromCardType; the rarity and evolution icon
	 * builders remap type 2 to 1 before scaling, so they never receive it.
	 */
	public static final float MON_CARD_ICON_SCALE_BIG	= 0.65f;
	/**
	 * Packed shadow value: getMonShadowType takes 202 / 100 = 2 (middle) and getMonShadowPos takes
	 * 202 % 100 = 2 (center).
	 */
	public static final int MON_SHADOW_DEFAULT			= 202;

	public static final int TOUCH_CARD_OPACITY	= 127;
	
	public static final int SELL_MON_RESULT_SUCCESS		= 0;
	public static final int SELL_MON_RESULT_ERROR		= 1;
	
	public static final int SET_LEADER_MON_RESULT_SUCCESS		= 0;
	public static final int SET_LEADER_MON_RESULT_ERROR			= 1;
	
	// MST
	public static final int MST_LIST_BIG				= 0;
	public static final int MST_LIST					= 1;
	public static final int MST_BATTLE					= 2;
	public static final int MST_BATTLE_MSG				= 3;
	public static final int MST_INVALID					= -1;
	public static final int MST_MAX						= 4;
	
	// MCT
	public static final int MCT_DECK					= 0;
	public static final int MCT_LIST					= 1;
	public static final int MCT_LIST_UP					= 2;
	public static final int MCT_FULL					= 3;
	public static final int MCT_INVALID					= -1;
	public static final int MCT_MAX						= 4;

	// MLT
	public static final int MLT_ALL						= 0;
	public static final int MLT_DECK					= 1;
	public static final int MLT_NODECK					= 2;
	public static final int MLT_LEADER					= 3;
	public static final int MLT_INVALID					= -1;
	public static final int MLT_MAX						= 4;
	
	// 카드 버튼 상태 (사용하지 않는다면 컬럼명을 변경할 것)
	public static final int MFSS_BTN_TYPE_NO_ACT		= 0;
	public static final int MFSS_BTN_TYPE_ACT_ACE		= 1;
	public static final int MFSS_BTN_TYPE_ACT_GET		= 2;
	public static final int MFSS_BTN_TYPE_WITHOUT_LOCK	= 3;
	public static final int MFSS_BTN_TYPE_MAX			= 4;

	public static final int MON_SIMPLE_STATUS_TYPE_BASE = 0;					// 기본 표시 타입
	public static final int MON_SHADOW_TYPE_NONE = 0;
	public static final int MON_SHADOW_TYPE_SMALL = 1;
	public static final int MON_SHADOW_TYPE_MIDDLE = 2;
	public static final int MON_SHADOW_TYPE_LARGE = 3;
	public static final int MON_SHADOW_POS_CENTER = 2;	// 중앙
	public static final int MON_SHADOW_POS_LEFT = 1;	// 왼쪽
	public static final int MON_SHADOW_POS_RIGHT = 3;	// 오른쪽
	
	public static final long MONSTERSEQNO_INVALID = 0;
	public static final int MONSTERID_INVALID = 0;
	public static final int LINEAGE_INVALID = 0;
	public static final int ATTRIBUTE_INVALID = 0;
	public static final int GROWTHTYPE_INVALID = 0;

	public static final int MONSTER_LEVEL_INIT = 1;								// 초기 레벨
	/**
	 * One grid cell of a monster card in pixels; getMonsterCGSize multiplies it by a size's
	 * columns and rows, so size 6 (two by two) gives 152 by 152.
	 */
	public static final CGSize MONSTER_SPRITE_BASE_SIZE = CGSize.make(76.0f, 76.0f);	// 몬스터 카드 기본 조각 크기
	
	public static final int MON_SORT_TYPE_INVALID = -1;	// 몬스터 정렬 타입 없음.
	// 해당 순서가 아닌 경우에 enum 재 배치 필요하다.
	public static final int MON_SORT_TYPE_NOSORT		= 0;	// 정렬없음.
	public static final int MON_SORT_TYPE_MODIDT_ASC	= 1;	// 오래된 순
	public static final int MON_SORT_TYPE_MODIDT_DESC	= 2;	// 최근 순
	public static final int MON_SORT_TYPE_LEVEL_ASC		= 3;	// 레벨 낮은 순
	public static final int MON_SORT_TYPE_LEVEL_DESC	= 4;	// 레벨 높은 순
	public static final int MON_SORT_TYPE_HP_ASC		= 5;	// HP 낮은 순
	public static final int MON_SORT_TYPE_HP_DESC		= 6;	// HP 높은 순
	public static final int MON_SORT_TYPE_ATK_ASC		= 7;	// 공격력 낮은 순
	public static final int MON_SORT_TYPE_ATK_DESC		= 8;	// 공격력 높은 순
	public static final int MON_SORT_TYPE_DEF_ASC		= 9;	// 방어력 낮은 순
	public static final int MON_SORT_TYPE_DEF_DESC		= 10;	// 방어력 높은 순
	public static final int MON_SORT_TYPE_SPEED_ASC		= 11;	// 스피드 낮은 순
	public static final int MON_SORT_TYPE_SPEED_DESC	= 12;	// 스피드 높은 순
	public static final int MON_SORT_TYPE_SIZE_ASC		= 13;	// 크기 작은 순
	public static final int MON_SORT_TYPE_SIZE_DESC		= 14;	// 크기 큰 순
	public static final int MON_SORT_TYPE_RARITY_ASC	= 15;	// 희귀도 낮은 순
	public static final int MON_SORT_TYPE_RARITY_DESC	= 16;	// 희귀도 높은 순
	public static final int MON_SORT_TYPE_PRICE_ASC		= 17;	// 판매 가격 낮은 순
	public static final int MON_SORT_TYPE_PRICE_DESC	= 18;	// 판매 가격 높은 순
	public static final int MON_SORT_TYPE_SKILL_ASC		= 19;	// 스킬 순
	public static final int MON_SORT_TYPE_SKILL_DESC	= 20;	// 스킬 순
	public static final int MON_SORT_TYPE_SKILL_HAVED	= 21;	// 강화 카드 스킬
	public static final int MON_SORT_TYPE_MAX			= 22;
	/**
	 * Indexed by sort type in getSortName, which bounds the index only by MON_SORT_TYPE_MAX. The
	 * array therefore needs one entry per sort type, in the order of the constants above, which
	 * gives 22 entries.
	 */
	public static final String[] MONSORTTYPE_NAME		= {"정렬 안 함", "오래된 순", "최근 순", "레벨 낮은 순", "레벨 높은 순", "HP 낮은 순", "HP 높은 순", "공격력 낮은 순", "공격력 높은 순", "", "", "스피드 낮은 순", "스피드 높은 순", "크기 작은 순", "크기 큰 순", "희귀도 낮은 순", "희귀도 높은 순", "판매 가격 낮은 순", "판매 가격 높은 순", "스킬 순", "스킬 순", "강화 카드 스킬" };
	
	// 정렬 메뉴별 추가시 아래에 추가한다.
	public static final int MON_SORT_MENU_DECK			= 0;
	public static final int MON_SORT_MENU_SEL			= 1;
	public static final int MON_SORT_MENU_COMP			= 2;
	public static final int MON_SORT_MENU_EVO			= 3;
	public static final int MON_SORT_MENU_BRAVEGAME		= 4;
	/**
	 * The only bound that getRefineTypeList and getSortTypeList check; any menu value at or above
	 * it reads menu 0's row.
	 */
	public static final int MON_SORT_MENU_MAX			= 5;
	
	// 정렬 메뉴별 설정 가능한 정렬 타입.
	public static final int[][] SORTMENU_SORT_LIST		= { { 2, 4, 6, 8, 12, 16, 14, 19 },                  // MON_SORT_MENU_DECK.
															{ 2, 4, 3, 18, 17, 16, 15, 6, 8, 12, 14, 19 }, // MON_SORT_MENU_SEL.
															{ 2, 3, 4, 15, 16, 5, 6, 7, 8, 11, 12, 13, 14, 19, 21 }, // MON_SORT_MENU_COMP.
															{ 15, 16 },                                    // MON_SORT_MENU_EVO.
															{ 2, 4, 6, 8, 12, 16, 14, 19, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, } }; // 모험게임 스킬 설정용.
	// 정렬 메뉴별 설정 가능한 필터 타입.
	public static final int[][] SORTMENU_REFINE_LIST	= { { 0, 1, 2, 3 },                        // MON_SORT_MENU_DECK.
															{ 0, 1, 2, 3 },                        // MON_SORT_MENU_SEL.
															{ 0, 1, 2, 3 },                        // MON_SORT_MENU_COMP.
															{ 0, 1, 2, 3, 9 },                        // MON_SORT_MENU_EVO.
															{ 0, 1, 2, 3, -1, -1, -1, -1, -1, -1 } };  // 모험게임 스킬 설정용.

	// 강화 타입.
	public static final int MON_REFINE_TYPE_INVALID				= -1;	// 강화 타입 없음.
	public static final int MON_REFINE_TYPE_ALL					= 0;	// 모든 카드.
	public static final int MON_REFINE_TYPE_KIND_HERO			= 1;	// 휴먼만.
	public static final int MON_REFINE_TYPE_KIND_MON			= 2;	// 몬스터만.
	public static final int MON_REFINE_TYPE_KIND_ROBO			= 3;	// 로봇만.
	public static final int MON_REFINE_TYPE_RARITY_3_UP			= 4;	// 희귀도가 높은 카드.
	public static final int MON_REFINE_TYPE_LEVEL_1				= 5;	// 레벨1만.
	public static final int MON_REFINE_TYPE_LEVEL_2_UP			= 6;	// 레벨2 이상.
	public static final int MON_REFINE_TYPE_RARITY_2_DOWN		= 7;	// 일반만.
	public static final int MON_REFINE_TYPE_RARITY_2_DOWN_LEVEL_1	= 8;	// 일반/레벨1만.
	public static final int MON_REFINE_TYPE_EVO_NOW				= 9;	// 진화 가능한 카드만.
	public static final int MON_REFINE_TYPE_SAME_SKILL			= 10;	// 같은 스킬만.
	public static final int MON_REFINE_TYPE_MAX					= 11;
	/**
	 * Indexed by refine type. It has ten entries, for types 0 to 9, while MON_REFINE_TYPE_MAX is
	 * 11, which is why getRefineName also checks the array length and returns an empty string for
	 * type 10.
	 */
	public static final String[] MONREFINETYPE_NAME	= { "모든 카드", "휴먼만", "몬스터만", "로봇만", "희귀도가 높은 카드", "레벨1만", "레벨2 이상", "일반만", "일반/레벨1만", "진화 가능한 카드만" };

	/**
	 * Column count of a size code, with no range check: size 7 gives (6 % 4)+1 = 3, and an
	 * out-of-range 0 gives (-1 % 4)+1 = 0, because Java's remainder keeps the sign of the
	 * dividend.
	 */
	static public int getMonCardCulNum(int _size)
	{
		int retVal = ((( _size - 1 ) % MON_SIZE_CUL) + 1);
		return retVal;
	}
	/**
	 * Row count of a size code: size 7 gives (6 / 4)+1 = 2 and size 4 gives 1. Integer division
	 * truncates toward zero, so size 0 also yields 1.
	 */
	static public int getMonCardRowNum( int _size )
	{
		int retVal = ((( _size - 1 ) / MON_SIZE_CUL) + 1);
		return retVal;
	}
	/**
	 * Accepts exactly the codes 1 to 8; the string and area helpers call it before doing column
	 * and row math.
	 */
	static public boolean checkEnableMonSize(short _monSize)
	{
		return (MON_SIZE_1X1 <= _monSize && _monSize < MON_SIZE_MAX);
	}

	/**
	 * Formats rows first and columns second, so size 5 becomes "2x1" and size 3 becomes "1x3"; a
	 * code outside 1 to 8 returns the initial empty string.
	 */
	static public String getMonSizeStr(byte _monSize)
	{
		String retStr = "";
		if (!checkEnableMonSize((short)_monSize))
		{
			return retStr;
		}
		int cul = getMonCardCulNum(_monSize);
		int row = getMonCardRowNum(_monSize);
		retStr = String.format("%dx%d", row, cul);
		return retStr;
	}

	/**
	 * Any sex value outside 0 to MON_SEX_MAX-1 returns an empty string instead of indexing past
	 * the array; the two kind lookups below follow the same rule.
	 */
	static public String getMonSexStr(int _monSex)
	{
		return (_monSex >= 0 && MON_SEX_MAX > _monSex) ? MONSEX_NAME[_monSex] : "";
	}

	static public String getMonKindStr(int _kind)
	{
		return (_kind >= 0 && MON_KIND_MAX > _kind) ? MONKIND_NAME[_kind] : "";
	}

	static public String getMonKindDescStr(int _kind)
	{
		return (_kind >= 0 && MON_KIND_MAX > _kind) ? MONKIND_DESC[_kind] : "";
	}

	/**
	 * Number of grid cells a card covers, columns times rows: size 8 gives 4 × 2 = 8. An invalid
	 * code counts as one cell, so callers never get zero.
	 */
	static public int getMonArea( byte _monSize )
	{
		int retVal = 1;
		if ( !checkEnableMonSize((short)_monSize)){
			return retVal;
		}
		int cul = getMonCardCulNum( _monSize );
		int row = getMonCardRowNum( _monSize );
		retVal = cul * row;
		return retVal;
	}
	/**
	 * 몬스터의 그림자 타입(중,소,대)를 읽어들인다.
	 * @param _shadow 그림자 타입의 수치 값
	 */
	static public int getMonShadowType(short _shadow)
	{
		// The shadow value packs the type into the hundreds and the position into the last two
		// digits, so 202 splits into type 2 and position 2. The type is clamped to NONE..LARGE:
		// 450 gives LARGE and a negative value gives NONE.
		int shadowType = _shadow / 100;
		if (shadowType < MON_SHADOW_TYPE_NONE) shadowType = MON_SHADOW_TYPE_NONE;
		else if (shadowType > MON_SHADOW_TYPE_LARGE) shadowType = MON_SHADOW_TYPE_LARGE;
		return shadowType;
	}
	/**
	 * 몬스터의 그림자 위치(왼,중,오)를 읽어들인다.
	 * @param _shadow 그림자의 위치의 수치 값
	 */
	static public int getMonShadowPos(short _shadow)
	{
		// Keeps the last two digits and clamps them to LEFT..RIGHT: 202 gives 2 (center), 100
		// gives 0, which becomes LEFT, and 150 gives 50, which becomes RIGHT.
		int shadowPos = _shadow % 100;
		if (shadowPos < MON_SHADOW_POS_LEFT) shadowPos = MON_SHADOW_POS_LEFT;
		else if (shadowPos > MON_SHADOW_POS_RIGHT) shadowPos = MON_SHADOW_POS_RIGHT;
		return shadowPos;
	}
	
	static public CCSpriteEx getMonShadowSprite(int _shadowType)
	{
		String fileName;
		// Only SMALL and MIDDLE have their own images; every other type, including NONE, loads the
		// large shadow image.
		if (_shadowType == MON_SHADOW_TYPE_SMALL) 
			fileName = "ips_bd_shadow_s.png";
		else if (_shadowType == MON_SHADOW_TYPE_MIDDLE) 
			fileName = "ips_bd_shadow_m.png";
		else 
			fileName = "ips_bd_shadow_l.png";
		return CCSpriteEx.sprite(fileName, false);
	}

	/**
	 * 몬스터의 크기 숫자 값으로 실제 픽셀 사이즈를 반환한다.
	 * @param _monSize 몬스터 크기 enum
	 */
	static public CGSize getMonsterCGSize(byte _monSize)
	{
		// The size is not checked here: code 3 gives 228 by 76 pixels, while code 0 gives zero
		// width because getMonCardCulNum returns 0 for it.
		CGSize baseSize = MonsterInfo.MONSTER_SPRITE_BASE_SIZE;
		int cul = getMonCardCulNum(_monSize);
		int row = getMonCardRowNum(_monSize);
		return CGSize.make(baseSize.width * cul, baseSize.height * row);
	}

	// 종족별 색의 덱 배경을 몬스터 크기에 맞춰 만든다.
	public static CommonBgSprite getMonDeckBgSprite(byte _kind, byte _monSize, boolean isParentScene){

		// Human, monster and robot kinds get red, green and blue backgrounds respectively; any
		// other kind, including the invalid one, gets white.
		CommonBgSprite retSprite = null;
		
		if ( _kind == MonsterInfo.MON_KIND_HERO ){
			retSprite = CommonBgSprite.nodeWithRed(isParentScene);
		}else if ( _kind == MonsterInfo.MON_KIND_MON ){
			retSprite = CommonBgSprite.nodeWithGreen(isParentScene);
		}else if ( _kind == MonsterInfo.MON_KIND_ROBO ){
			retSprite = CommonBgSprite.nodeWithBlue(isParentScene);
		}else{
			retSprite = CommonBgSprite.nodeWithWhite(isParentScene);
		}

		// 크기 변경( 현재 카드와 동일 ).
		CGSize monCGSize = getMonsterCGSize(_monSize);
		// Stretches the background to the pixel size of a card of this monster size, then draws it
		// at opacity 112 out of 255 at the parent's origin.
		retSprite.changeScale(monCGSize.getWidth(), monCGSize.getHeight());
		retSprite.setOpacity(112);
		retSprite.setPosition(0.0f, 0.0f);

		return retSprite;
	}

	// ================================================================================
	// Mast 관련
	// ================================================================================

	static public int getMonsterMastCnt()
	{
		ArrayList<MonsterMast> monsterMastTable = MasterData.getInstance().getMonsterMastTable();
		return monsterMastTable.size();
	}

	/**
	 * Looks up a row by monster id with a halving-step walk over a table in ascending id order,
	 * and returns null when the table is empty or the id is absent. The walk starts in the middle
	 * and moves left or right by a step that halves each round, stopping at one. Example with ids
	 * 10, 20, 30, 40, 50 and a search for 35: index 2 (30) moves right to 3 (40), which moves back
	 * to 2 and then to 3 again, where the repeat ends the search with null.
	 */
	static public MonsterMast getMonsterMast(int _monsterId)
	{
		ArrayList<MonsterMast> monsterMastTable = MasterData.getInstance().getMonsterMastTable();
		MonsterMast ret = null;
		int countMax = monsterMastTable.size();
		// The step is halved before it is first used, so with five rows the walk moves by one from
		// the start; with 100 rows the steps run 25, 12, 6, 3 and then 1.
		int moveIdx = Math.max(countMax / 2, 1);

		int searchIdx = countMax / 2;

		// Holds the last two indices visited once the step has reached one, so a walk that bounces
		// between two neighbours around a missing id can be caught.
		int []searchIdxOld = { -1, -1 };

		if (countMax > 0)
		{
			while(searchIdx >= 0 && searchIdx < countMax)
			{
				MonsterMast monMast = monsterMastTable.get(searchIdx);
				int monsterId = monMast.getMonsterId();
				// If several rows share an id, the walk returns whichever of them it reaches
				// first.
				if (monsterId == _monsterId)
				{// 있는 경우.
					ret = monMast;
					break;
				}
				moveIdx >>= 1;
				if (moveIdx == 0)
				{
					moveIdx = 1;
				}
				if (monsterId > _monsterId)
				{// 앞쪽으로 간다.
					searchIdx -= moveIdx;
				}
				else if (monsterId < _monsterId)
				{// 뒤쪽으로 간다.
					searchIdx += moveIdx;
				}
				// Coming back to the index visited two rounds earlier means the id would lie
				// between two adjacent rows, so the loop ends with null; stepping outside the
				// table's bounds also ends it.
				if (moveIdx == 1)
				{// 같은 위치를 오가면 없는 것으로 본다.
					if (searchIdxOld[1] != -1 && searchIdxOld[1] == searchIdx){
						break;
					}
					searchIdxOld[1] = searchIdxOld[0];
					searchIdxOld[0] = searchIdx;
				}
			}
		}

		return ret;
	}

	/**
	 * Kind MON_KIND_INVALID means no filter and returns every row. In both branches a new list is
	 * built, so callers may reorder or trim it without touching the master table, although the row
	 * objects themselves are shared.
	 */
	static public ArrayList<MonsterMast> getMonsterMastList(byte _kind){
		
		ArrayList<MonsterMast> monsterMastTable = MasterData.getInstance().getMonsterMastTable();
		ArrayList<MonsterMast> retList = new ArrayList<MonsterMast>();
		if (_kind == MonsterInfo.MON_KIND_INVALID){// 없음.
			retList.addAll(monsterMastTable);
		}// if.
		else{
			Iterator<MonsterMast> itr = monsterMastTable.iterator();
			while (itr.hasNext()){
				MonsterMast monMast = itr.next();
				if (monMast.getKind() == _kind){// 같다.
					retList.add(monMast);
				}// if.
			}// while.
		}// if.
		return retList;
	}// getMonsterMastList().
	
	static public ArrayList<MonsterMast> getLibSortMonsterMastList(byte _kind){

		ArrayList<MonsterMast> monMastList = getMonsterMastList(_kind);
		MonsterMast[] array = monMastList.toArray(new MonsterMast[0]);
		// MonsterMastComparatorLibSort is an inner class, so an enclosing MonsterMast instance is
		// created in order to construct the comparator. Sorting works on an array copy, and the
		// result is wrapped in a new ArrayList.
		Arrays.sort(array, new MonsterMast().new MonsterMastComparatorLibSort(true));
		return new ArrayList<MonsterMast>(Arrays.asList(array));
	}
	
	static public String getMonsterName(int _monsterId)
	{
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		// Unknown ids give an empty name rather than null; getMonsterDescription below follows the
		// same rule.
		return (monMast == null) ? "" : monMast.getMonsterName();
	}

	static public String getMonsterDescription(int _monsterId)
	{
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		return (monMast == null) ? "" : monMast.getDescription();
	}

	/**
	 * Finds the level row by level value with a halving walk over rows in ascending level order. A
	 * walk past the start returns the first row, and a walk past the end returns the last row.
	 */
	static public MonsterLevelMast getMonsterLevelMast(short _monLevel)
	{
		ArrayList<MonsterLevelMast> monsterExpTable = MasterData.getInstance().getMonsterLevelMastTable();
		MonsterLevelMast ret = null;
		int countMax = monsterExpTable.size();
		int moveIdx = Math.max(countMax / 2, 1);

		// The walk starts at index countMax/2 (at least one), so in a single-row table it is
		// already past the end and that row is returned for any level.
		int searchIdx = moveIdx;

		if (countMax > 0)
		{
			while (searchIdx < countMax)
			{
				// A level below the first row drives the index negative. For example, level 0 in a
				// table of levels 1 to 10 visits indices 5, 3, 2, 1 and 0, then reaches -1, and
				// the first row is returned.
				if (searchIdx < 0){
					ret = monsterExpTable.get(0);
					break;
				}
				MonsterLevelMast mlMast = monsterExpTable.get(searchIdx);
				short monLevel = mlMast.getMonLevel();
				if (monLevel == _monLevel){// 있는 경우.
					ret = mlMast;
					break;
				}
				moveIdx >>= 1;
				if (moveIdx == 0){
					moveIdx = 1;
				}
				if (monLevel > _monLevel){// 앞쪽으로 간다.
					searchIdx -= moveIdx;
				}// if.
				else if (monLevel < _monLevel){// 뒤쪽으로 간다.
					searchIdx += moveIdx;
				}// else if.
			}// while.
			// A level above every row walks off the end and falls back to the last row, so callers
			// get the top level's data rather than null.
			if (ret == null){
				ret = monsterExpTable.get(monsterExpTable.size()-1);
			}
		}// if.
		return ret;
	}// getMonsterLevelMast().

	static public MonsterLevelMast getMonsterLevelMast(int _monsterId, short _monLevel){
		
		MonsterMast monMast = getMonsterMast(_monsterId);
		MonsterLevelMast retMLMast = null;
		if (monMast != null){// 몬스터 존재.
			// Returns null when the monster id is unknown or the level exceeds that monster's max
			// level; otherwise the row comes from the shared level table, which is searched by
			// level alone.
			if (_monLevel <= monMast.getMaxLevel()){// 존재.
				retMLMast = getMonsterLevelMast(_monLevel);
			}
		}
		return retMLMast;
	}// getMonsterLevelMast();

	static public MonsterLevelMast getMonsterLevelMastFromExp(int _monExp) {
		// Passes a scratch array for the hit index and discards it.
		int[] hidIdx = { 0 };
		return getMonsterLevelMastFromExp(_monExp, hidIdx);
	}// getMonsterLevelMastFromExp().

	/**
	 * Each row's next-exp is the total experience at which that level ends. The matching row is
	 * the first one whose next-exp is above the total while the previous row's next-exp is at or
	 * below it (0 before the first row). The found index is written to _hitIdx[0], so the array
	 * needs at least one element. With next-exp values 10, 30, 60, 100: a total of 35 lands on
	 * index 2, a total of 5 walks down to index 0, and a total of 150 walks off the end and gets
	 * the last row with index 3.
	 */
	static public MonsterLevelMast getMonsterLevelMastFromExp(int _monExp, int[] _hitIdx){
		ArrayList<MonsterLevelMast> monsterExpTable = MasterData.getInstance().getMonsterLevelMastTable();
		MonsterLevelMast ret = null;
		int countMax = monsterExpTable.size();
		int moveIdx = Math.max(countMax / 2, 1);

		int searchIdx = moveIdx;
		if (countMax > 0)
		{
			while (searchIdx < countMax)
			{
				// A negative total fails the lower bound even at index 0, pushes the index below
				// zero, and returns the first row with hit index 0.
				if (searchIdx < 0){
					ret = monsterExpTable.get(0);
					_hitIdx[0] = 0;
					break;
				}
				// Unlike the level lookup, the step is halved before the row is read, so with four
				// rows the walk begins at index 2 and moves by one.
				moveIdx >>= 1;
				if (moveIdx == 0){
					moveIdx = 1;
				}
				MonsterLevelMast mlMast = monsterExpTable.get(searchIdx);
				int nextExp = mlMast.getMonNextExp();
				if (nextExp <= _monExp){// 넘어간다.
					searchIdx += moveIdx;
					continue;
				}// if.
				int prevExp = 0;
				if (searchIdx > 0){
					MonsterLevelMast prevMLMast = monsterExpTable.get(searchIdx-1);
					prevExp = prevMLMast.getMonNextExp();
				}// if.
				if (prevExp <= _monExp){// 정상.
					ret = mlMast;
					_hitIdx[0] = searchIdx;
					break;
				}// if.
				searchIdx -= moveIdx;
			}// while.
			// Totals at or beyond the last row's next-exp fall back to the last row and its index,
			// so a fully levelled monster stays on the top row.
			if (ret == null){
				ret = monsterExpTable.get(monsterExpTable.size()-1);
				_hitIdx[0] = countMax - 1;
			}
		}// if.
		return ret;
	}// getMonsterLevelMastFromExp().

	// 지정 레벨 직전 MLMast 정보 획득.
	static public MonsterLevelMast getPrevMonsterLevelMastFromExp(int _monExp){
		
		int [] hidIdx = {0};
		ArrayList<MonsterLevelMast> monsterExpTable = MasterData.getInstance().getMonsterLevelMastTable();
		getMonsterLevelMastFromExp(_monExp, hidIdx);

		MonsterLevelMast prevMLMast = null;

		// The row before the hit. The hit is 0 at the first level and also for an empty table,
		// giving -1 and a null result.
		int prevIdx = hidIdx[0] - 1;
		if (prevIdx >= 0 && prevIdx < monsterExpTable.size())
		{// 정상.
			prevMLMast = monsterExpTable.get(prevIdx);
		}// if
		return prevMLMast;
	}// getPrevMonsterLevelMastFromExp().
	
	static public short getMonsterLevelFromExp(int _monExp)
	{
		// Level defaults to 1 when the level table is empty.
		MonsterLevelMast mLMast = getMonsterLevelMastFromExp(_monExp);
		short retVal = 1;
		if (mLMast != null){// 몬스터 레벨 존재.
			retVal = mLMast.getMonLevel();
		}
		return retVal;
	}
	
	static public int getMonsterNextExpFromExp(int _monExp)
	{
		// Experience at which the current level ends: with next-exp values 10, 30, 60, 100, a
		// total of 35 gives 60.
		MonsterLevelMast monsterLevelMast = getMonsterLevelMastFromExp(_monExp);
		int retVal = 0;
		if (monsterLevelMast != null){// 존재.
			retVal = monsterLevelMast.getMonNextExp();
		}// if.
		return retVal;
	}// getMonsterNextExpFromExp().
	
	static public int getPrevMonsterNextExpFromExp(int _monExp)
	{
		// 지정 레벨 직전 MLMast 정보 획득.
		MonsterLevelMast prevMLMast = getPrevMonsterLevelMastFromExp(_monExp);
		
		// The previous row's next-exp is where the current level began: 30 for a total of 35 in
		// that table, and 0 at the first level. Together with getMonsterNextExpFromExp it gives
		// the two ends of the level's range.
		int retVal = 0;
		if (prevMLMast != null){// 정상.
			retVal = prevMLMast.getMonNextExp();
		}// if.
		return retVal;
	}// getPrevMonsterNextExpFromExp();
	
	static public int getMonsterBarMaxExpFromExp(int _monExp){
		MonsterLevelMast monsterLevelMast = getMonsterLevelMastFromExp(_monExp);
		
		int retVal = 0;
		if (monsterLevelMast != null){// 존재.
			// One below the level's end threshold, which is the largest total still inside the
			// level: 59 for a total of 35 in the table above.
			retVal = monsterLevelMast.getMonNextExp() - 1;
		}// if.
		return retVal;
	}

	static public String getMonsterImageFileName( int _monsterId, int _spriteType ){
		MonsterMast monMast = getMonsterMast(_monsterId);
		return getMonsterImageFileNameFromMonsterMast(monMast, _spriteType);
	}// getMonsterImageFileName().

	/**
	 * A null row gives a fixed default image name. Sprite type 0 uses the resource name as is when
	 * it is a tutorial resource or when its PNG data loads, and otherwise falls back to the small
	 * variant. Type 1 always uses the small variant, and every other type uses the big variant.
	 * Variants are made by replacing "_ad.png" in the resource name, so a name without that text
	 * comes back unchanged.
	 */
	static public String getMonsterImageFileNameFromMonsterMast( MonsterMast _monMast, int _spriteType ){
		
		String fileName = "";
		if ( _monMast == null ){// 존재하지 않는다.
			 fileName = "ips_cha_110001_s.png";
		}
		else{
			if ( _spriteType == 0 ){// 원본 크기.
				if ( ResourceManager.checkTutorialMonster( _monMast.getMonsterResName() )){
					fileName = _monMast.getMonsterResName();
				}
				else{
					// The loaded bytes are only tested for null; when no data loads, type 0
					// switches to the small image.
					byte[] retData = ResourceManager.loadResourceData( _monMast.getMonsterResName(), ResourceMast.RES_TYPE_PNG );
					if ( retData != null ){
						fileName =  _monMast.getMonsterResName();
					}
					else{
						fileName = _monMast.getMonsterResName().replace("_ad.png", "_s_ad.png");
					}
				}
			}
			else if ( _spriteType == 1 ){// 작은 크기.
				fileName = _monMast.getMonsterResName().replace("_ad.png","_s_ad.png");
			}
			else{
				fileName = _monMast.getMonsterResName().replace("_ad.png", "_b_ad.png");
			}
		}
		return fileName;
	}// getMonsterImageFileNameFromMonsterMast().

	static public boolean checkResFileImage( int _monsterId ){
		MonsterMast monMast = getMonsterMast( _monsterId );
		return checkResFileImage( _monsterId, monMast );
	}// checkResFileImage().

	/**
	 * True when the row is missing or not flagged as a downloaded resource;
	 * getMonsterTextureFromMonsterMast negates this to get its download flag.
	 */
	static public boolean checkResFileImage( int _monsterId, MonsterMast _monMast ){
		return ( _monMast == null || !_monMast.isResDownLoad() ) ? true : false;
	}// checkResFileImage().

	static public CCTexture2D getMonsterTextureFromImageData( byte[] _data, int _monsterId, int _spriteType ){
		// Builds the texture with TextureManager.createTextureForPath from the file name resolved
		// for the id and sprite type.
		String fileName = getMonsterImageFileName( _monsterId, _spriteType );
		TextureManager cache = TextureManager.getInstance();
		return cache.createTextureForPath( fileName );
	}// getMonsterTextureFromImageData().
	
	static public CCTexture2D getMonsterTexture( int _monsterId, int _spriteType ){
		MonsterMast monMast = MonsterInfo.getMonsterMast( _monsterId );
		return getMonsterTextureFromMonsterMast( monMast, _spriteType );
	}// getMonsterTexture().

	private static CCTexture2D getMonsterTextureFromMonsterMast( MonsterMast _monMast, int _spriteType ){
		String fileName = getMonsterImageFileNameFromMonsterMast( _monMast, _spriteType );
		boolean isResDownLoad = false;
		if ( _monMast != null ){
			// The flag is true only for a row flagged as a downloaded resource and is handed to
			// ResourceManager.getTexture together with the file name; a null row passes false.
			isResDownLoad = ( !checkResFileImage( _monMast.getMonsterId(), _monMast ) ) ? true : false;
		}
		return ResourceManager.getTexture( fileName, isResDownLoad );
	}// getMonsterTextureFromMonsterMast().

	static public CCSpriteEx getMonsterSpriteFromImageData( byte[] _data, int _monsterId, int _spriteType ){
		CCTexture2D texture = getMonsterTextureFromImageData( _data, _monsterId, _spriteType );
		return getMonsterSprite(texture, _monsterId, _spriteType );
	}// getMonsterSpriteFromImageData().

	static public CCSpriteEx getMonsterSprite( int _monsterId, int _spriteType ){
		CCTexture2D texture = getMonsterTexture( _monsterId, _spriteType );
		return getMonsterSprite( texture, _monsterId, _spriteType );
	}// getMonsterSprite().

	static public CCSpriteEx getMonsterSprite( CCTexture2D _texture, int _monsterId, int _spriteType ){
		MonsterMast monMast = getMonsterMast( _monsterId );
		return getMonsterSpriteFromMonsterMast( _texture, monMast, _spriteType );
	}// getMonsterSprite().
	
	static public CCSpriteEx getMonsterSpriteFromMonsterMast( MonsterMast _monMast, int _spriteType ){
		CCTexture2D texture = getMonsterTextureFromMonsterMast( _monMast, _spriteType );
		return getMonsterSpriteFromMonsterMast( texture, _monMast, _spriteType );
	}// getMonsterSpriteFromMonsterMast().

	static public CCSpriteEx getMonsterSpriteFromMonsterMast( CCTexture2D _texture, MonsterMast _monMast, int _spriteType ){
		CCSpriteEx retSprite = null;
		if ( _texture == null ){
			// A missing texture still yields a sprite, an empty node, after a warning is logged,
			// so callers can add the result without a null check.
			SNGUtil.logW( "getMonsterSpriteFromMonsterMast _texture = null" );
			retSprite = CCSpriteEx.node( false );
		}
		else{
			// Type 3 crops a strip from the top of the texture. The strip is 95 pixels for one-row
			// sizes or 130 for two-row sizes, plus the row's getbMsgCtrlH value, all times 1.5; a
			// two-row monster with 10 there gives (130 + 10) × 1.5 = 210. The row is dereferenced
			// here, so type 3 needs a non-null row.
			if ( _spriteType == 3 ){// 윗부분만 잘라서 사용.
				CGSize size = _texture.getContentSize();
				float w = size.width;
				float h = 95.0f;
				int rivision = MonsterInfo.getMonCardRowNum( _monMast.getSize() );
				if ( rivision > 1 ){
					h = 130.0f;
				}
				h = ( h + _monMast.getbMsgCtrlH() ) * 1.5f;
				retSprite = CCSpriteEx.sprite( _texture, CGRect.make( 0.0f, 0.0f, w, h ), false );
			}
			else{
				retSprite = CCSpriteEx.sprite( _texture, false );
			}
		}
		return retSprite;
	}// getMonsterSpriteFromMonsterMast().

	static public String getMonsterCardBgFileName( MonsterMast _monMast, int _cardType ){
		
		String retFileName = null;

		// Card type 0 gets null, which getMonsterCardBgSprite turns into an empty node. Type 3
		// uses the large file and other types the small "_s" file. The name combines the kind key
		// with the clamped rarity, so a robot of rarity 7 at type 3 gives "ips_cd_rb_r5_bg.png". A
		// null row always gives the small human rarity-1 background, whatever the card type.
		if ( _monMast != null ){
			if ( _cardType != 0 ){
				int rarityFileIdx = getRarityFileNameIdx( _monMast );
				String kindFileName = getKindFileNameKey( _monMast );
				if ( _cardType == 3 ){
					retFileName = String.format( "ips_cd_%s_r%d_bg.png", kindFileName, rarityFileIdx );
				}
				else{
					retFileName = String.format( "ips_cd_%s_r%d_bg_s.png", kindFileName, rarityFileIdx );
				}
			}
		}
		else{// 존재하지 않을수도 있으나 배경 처리.
			retFileName = "ips_cd_hm_r1_bg_s.png";
		}
		return retFileName;
	}// getMonsterCardBgFileName().
	
	static public CCSpriteEx getMonsterCardBgSprite( int _monsterId, int _cardType ){
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		String fileName = getMonsterCardBgFileName( monMast, _cardType );
		CCSpriteEx retSprite;
		if ( fileName == null ){
			retSprite = CCSpriteEx.node(false);
		}
		else{
			retSprite = CCSpriteEx.sprite( fileName, false );
		}
		return retSprite;
	}// getMonsterCardBgSprite().

	static public String getMonsterCardFrameFileName( MonsterMast _monMast, int _cardType ){
		String retFileName = null;
		// Same scheme as the background, without a rarity part: type 0 gives null, type 3 the
		// large frame, other types the small one, and a null row the small human frame.
		if ( _monMast != null ){
			if ( _cardType != 0 ){
				String kindFileName = getKindFileNameKey( _monMast );
				if ( _cardType == 3 ){
					retFileName = String.format( "ips_cd_%s_frm01.png", kindFileName );
				}
				else{
					retFileName = String.format( "ips_cd_%s_frm01_s.png", kindFileName );
				}
			}
		}
		else{// 존재하지 않을수 있으나, 프레임 부여
			retFileName = "ips_cd_hm_frm01_s.png";
		}
		return retFileName;
	}// getMonsterCardFrameFileName().
	
	static public CCSpriteEx getMonsterCardFrameSprite( int _monsterId, int _cardType ){
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		String fileName = getMonsterCardFrameFileName( monMast, _cardType );
		return fileName == null ? CCSpriteEx.node(false) : CCSpriteEx.sprite( fileName, false );
	}// getMonsterCardFrameSprite().

	static public String getMonsterRarityFileName( MonsterMast _monMast ){
		return "ips_cd_al_star.png";
	}// getMonsterRarityFileName().
	
	static public String getMonsterRarityEffFileName( short _rarity ){
		
		String retFileName = null;
		// Clamps to the five star images: rarity 1 or below uses the first and 5 or above uses the
		// fifth, so every short value maps to a file.
		if ( _rarity <= 1 ){
			retFileName = "ips_cd_al_star_01.png";
		}
		else if ( _rarity == 2 ){
			retFileName = "ips_cd_al_star_02.png";
		}
		else if ( _rarity == 3 ){
			retFileName = "ips_cd_al_star_03.png";
		}
		else if ( _rarity == 4 ){
			retFileName = "ips_cd_al_star_04.png";
		}
		else if ( _rarity >= 5 ){
			retFileName = "ips_cd_al_star_05.png";
		}
		return retFileName;
	}// getMonsterRarityEffFileName().
	
	static public MonRaritySprite getMonsterRaritySprite( int _monsterId, int _cardType, boolean isParentScene ){

		byte rarity = MonsterInfo.getMonsterRarity( _monsterId );
		MonRaritySprite retSprite = MonRaritySprite.nodeWithRarity( rarity, isParentScene );
		int ct = _cardType;
		// Card type 2 is drawn at the small icon scale here, not the big one.
		if ( _cardType == 2 ) {
			ct = 1;
		}
		spriteScaleCtrlFromCardType(retSprite, ct );
		return retSprite;
	}// getMonsterRaritySprite().
	
	static public MonRaritySprite getMonsterRaritySprite( int _monsterId, float _starScale, float _diffW, boolean isParentScene ){

		byte rarity = MonsterInfo.getMonsterRarity( _monsterId );
		MonRaritySprite retSprite = MonRaritySprite.nodeWithParam( rarity, _starScale, _diffW, isParentScene );
		return retSprite;
	}// getMonsterRaritySprite().

	static public int getRarityFileNameIdx( MonsterMast _monMast ){
		
		// Clamps the row's rarity to 1..5 for file names: 0 or a negative value becomes 1 and 8
		// becomes 5; a null row counts as 1.
		byte ret;
		if ( _monMast == null ){
			ret = 1;
		}
		else{
			ret = _monMast.getRarity();
			if ( 5 < ret ){
				ret = 5;
			}
			else if ( ret <= 0 ){
				ret = 1;
			}
		}
		return ret;
	}// getRarityFileNameIdx().
	
	static public String getKindFileNameKey( MonsterMast _monMast ){
		// A null row uses the human key.
		return ( _monMast == null ) ? "hm" : getKindFileNameKeyFromKind( _monMast.getKind() );
	}// getKindFileNameKey().
	
	static public String getKindFileNameKeyFromKind( int _kind ){
		
		// Maps the three kinds to the file-name keys "hm", "ms" and "rb"; any other value,
		// including the invalid kind, falls back to "hm", so a file name can always be built.
		String ret;
		if ( _kind == MonsterInfo.MON_KIND_HERO ){
			ret = "hm";
		}
		else if ( _kind == MonsterInfo.MON_KIND_MON ){
			ret = "ms";
		}
		else if ( _kind == MonsterInfo.MON_KIND_ROBO ){
			ret = "rb";
		}
		else{// 그외.
			ret = "hm";
		}
		return ret;
	}// getKindFileNameKeyFromKind().

	static public CCSpriteEx getEvoIconBgSprite( int _kind, int _cardType ) {

		String kindFileName = getKindFileNameKeyFromKind( _kind );
		String fileName = String.format( "ips_cd_%s_frm02.png", kindFileName );
		CCSpriteEx retSprite = CCSpriteEx.sprite( fileName, false );

		// 크기 변경.
		int ct = _cardType;
		// Card type 2 is scaled like type 1, as for the rarity sprite.
		if ( _cardType == 2 ) {
			ct = 1;
		}
		spriteScaleCtrlFromCardType( retSprite, ct );
		return retSprite;
	}// getEvoIconBgSprite().

	static public CCSpriteEx getEvoIconSprite( int _monsterId, int _cardType ){

		// Returns null, not an empty node, when the row is missing or EvolutionInfo has no icon
		// texture for the row's material evolution id, so callers must check the result.
		CCSpriteEx retSprite = null;
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		if ( monMast != null ){
			CCTexture2D texture = EvolutionInfo.getEvoIconTexture( monMast.getMaterialEvoId() );
			if ( texture != null ){
				retSprite = CCSpriteEx.sprite( texture, false );

				// 크기 변경.
				int ct = _cardType;
				if ( _cardType == 2 ) {
					ct = 1;
				}
				spriteScaleCtrlFromCardType( retSprite, ct );
			}
		}
		return retSprite;
	}// getEvoIconSprite().
	
	// 어드벤처 대장 뱃지.
	static public CCSpriteEx getLeaderSprite( int _cardType ){
		
		// The card type is applied as given, so type 2 gets the big icon scale here, unlike the
		// rarity and evolution icons.
		CCSpriteEx retSprite = CCSpriteEx.sprite( "ips_cd_al_ace.png", false );
		spriteScaleCtrlFromCardType( retSprite, _cardType );
		return retSprite;
	}// getLeaderSprite().
	
	static public CCSpriteEx getCardBackSprite( int _cardType ){
		
		CCSpriteEx retSprite = null;
		// Type 3 loads the card back with a first argument of false; every other type passes true.
		if ( _cardType == 3 ){
			retSprite = CardSprite.loadBackSprite( false, false );
		}
		else{
			retSprite = CardSprite.loadBackSprite( true, false );
		}
		return retSprite;
	}// getCardBackSprite().
	
	public static void spriteScaleCtrlFromCardType( CCSpriteEx _sprite, int _cardType ){
		
		// Only types 1 and 2 change the scale; any other type leaves the sprite at the scale it
		// already has.
		if ( _cardType == 1 ){
			_sprite.setScale( MonsterInfo.MON_CARD_ICON_SCALE );
		}
		else if ( _cardType == 2 ){
			_sprite.setScale( MonsterInfo.MON_CARD_ICON_SCALE_BIG );
		}
	}// spriteScaleCtrlFromCardType().
	
	public static float getMonCardBgBaseScale( int _cardType ){
		
		float retScale = 1.0f;
		// Both icon types share the small scale here, so a type 2 background is not enlarged even
		// though spriteScaleCtrlFromCardType enlarges type 2 sprites.
		if ( _cardType ==  1 ||
			 _cardType ==  2 ){
			retScale = MonsterInfo.MON_CARD_ICON_SCALE;
		}
		return retScale;
	}// getMonCardBgBaseScale().
	
	static public int getDeckMonSetState( long _monsterSeqNo, int _monsterId ){

		int deckMonSetState;
		// An invalid sequence number means there is no owned card to check, so the state is 0
		// without any deck lookup; any other number is passed with the id to the user's deck data.
		if ( _monsterSeqNo == MonsterInfo.MONSTERSEQNO_INVALID ){
			// 없음.
			deckMonSetState = 0;
		}
		else{// 자기 카드이다.
			UserData userData = UserData.getInstance();
			deckMonSetState = userData.getMyDeckData().getDeckMonSetState( _monsterSeqNo, _monsterId );
			
		}

		return deckMonSetState;
	}// getDeckMonSetState().
	
	static public CCSpriteEx getDeckMonSetSprite( int _deckMonSetState ){
		
		CCSpriteEx sprite = null;
		// State 0, and any value other than 1, 2 or 3, gives null, so callers must check the
		// result before adding the sprite.
		if ( _deckMonSetState != 0 ){
			if ( _deckMonSetState == 1 ){
				// 공격 덱 설정 사용중.
				sprite = CCSpriteEx.sprite( "ips_cd_deck_ic_at.png", false );
			}
			else if ( _deckMonSetState == 2 ){
				// 수비 덱 설정 사용중.
				sprite = CCSpriteEx.sprite( "ips_cd_deck_ic_de.png", false );
			}
			else if ( _deckMonSetState == 3 ){
				// 공수 덱 설정 사용중.
				sprite = CCSpriteEx.sprite( "ips_cd_deck_ic_bo.png", false );
			}
		}

		return sprite;
	}// getDeckMonSetSprite().
	
	static public Monster getMonster( int _monsterId ){
		// Passes the invalid sequence number, so the card bag is never searched and a new Monster
		// is always created from the id.
		return getMonster( MonsterInfo.MONSTERSEQNO_INVALID, _monsterId );
	}// getMonster().
	
	static public Monster getMonster( long _monsterSeqNo, int _monsterId ){
		
		Monster retMon = null;
		// Owned cards are looked up in the user's card bag by sequence number. When the number is
		// invalid or missing from the bag, a Monster is created from the sequence number and id,
		// so a bag miss still yields a fresh object.
		if ( _monsterSeqNo != MonsterInfo.MONSTERSEQNO_INVALID ){
			UserData userData = UserData.getInstance();
			retMon = userData.getMyMonsterData().getCardBag().getMonster( _monsterSeqNo );
		}// if.
		if ( retMon == null ){
			retMon = Monster.createWithMonsterSeq( _monsterSeqNo, _monsterId );
		}// if.
		return retMon;
	}// getMonster().
	
	static public Monster getMonster( long _monsterSeqNo, int _monsterId, ArrayList<Monster> _monsterList ){
		
		Monster retMon = null;
		// Matching uses checkSameObject with both the sequence number and the id, and the first
		// match wins. An invalid sequence number skips the list entirely and goes straight to
		// creation.
		if ( _monsterSeqNo != MonsterInfo.MONSTERSEQNO_INVALID ){
			Iterator<Monster> itr = _monsterList.iterator();
			while ( itr.hasNext() ){
				Monster mon = itr.next();
				if ( mon.checkSameObject( _monsterSeqNo, _monsterId ) ){// 같은 몬스터가 존재하는 경우 적용.
					retMon = mon;
					break;
				}// if.
			}// while if.
		}// if.
		if ( retMon == null ){// 존재하지 않음.
			retMon = Monster.createWithMonsterSeq( _monsterSeqNo, _monsterId );
		}// if.
		return retMon;
	}// getMonster().
	
	static public byte getMonsterRarity( int _monsterId ){
		
		// Rarity defaults to 1 for unknown ids and for stored values below 1, and values of
		// MON_RARITY_MAX or more are capped at 5: a stored 0 gives 1 and a stored 9 gives 5.
		byte rarity = MON_RARITY_1;
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		if ( monMast != null ){
			if ( monMast.getRarity() >= MON_RARITY_MAX ){
				rarity = MON_RARITY_5;
			}
			else if ( monMast.getRarity() >= MON_RARITY_1 ){
				rarity = monMast.getRarity();
			}
		}
		return rarity;
	}// getMonsterRarity().
	
	static public String getRarityStr( byte _rarity ){
		
		// Clamps to 1..5 before formatting, so 0 shows as 1 and 7 as 5; the digit follows the
		// escaped character in the output.
		int r = Math.max(MON_RARITY_1, Math.min(_rarity, MON_RARITY_5));
		String retStr = String.format( "%s%d", "\u2606", r );
		return retStr;
	}// getRarityStr().
	
	static public int getMonsterLibSort( int _monsterId ){
		MonsterMast monMast = MonsterInfo.getMonsterMast( _monsterId );
		return monMast == null ? 0 : monMast.getLibSort();
	}

	static public int getMonsterKind( int _monsterId ){
		MonsterMast monMast = MonsterInfo.getMonsterMast( _monsterId );
		// Unknown ids count as the human kind, which matches the human fallback in the file-name
		// and colour helpers.
		return monMast == null ? MonsterInfo.MON_KIND_HERO : monMast.getKind(); 
	}

	static public byte getMonsterAttribute( int _monsterId ){
		MonsterMast monMast = MonsterInfo.getMonsterMast( _monsterId );
		// Unknown ids give attribute 0, the MON_ATTRIBUTE_INVALID value.
		return monMast == null ? 0 : monMast.getAttribute();
	}

	static public CCTexture2D getCardStatusKindTexture( int _kind ){
		// File names are built from the kind key, so an unknown kind loads the human image; the
		// three texture getters below follow the same rule.
		String fileName = String.format( "ips_cds_elm_%s.png", MonsterInfo.getKindFileNameKeyFromKind( _kind ) );
		return TextureManager.getInstance().createTexture( fileName );
	}// getCardStatusKindTexture().

	/**
	 * 몬스터 종족의 텍스쳐를 받아낸다.
	 */
	static public CCTexture2D getKindTexture( int _kind ){
		String fileName = String.format( "ips_com_%s.png", MonsterInfo.getKindFileNameKeyFromKind( _kind ) );
		return TextureManager.getInstance().createTexture( fileName );
	}// getKindTexture().
	static public CCTexture2D getLargeKindTexture( int _kind ){
		String fileName = String.format( "ips_op_mark_%s_s.png", MonsterInfo.getKindFileNameKeyFromKind( _kind ) );
		return TextureManager.getInstance().createTexture( fileName );
	}// getLargeKindTexture().
	static public CCTexture2D getLargePaleKindTexture( int _kind ){
		String fileName = String.format( "ips_op_mark_%s_b.png", MonsterInfo.getKindFileNameKeyFromKind( _kind ) );
		return TextureManager.getInstance().createTexture( fileName );
	}// getLargePaleKindTexture().

	public static ccColor3B getMonKindColor( int _kind ){
		
		ccColor3B retColor;
		// Unknown kinds take the human font colour.
		if ( _kind == MonsterInfo.MON_KIND_HERO ){
			retColor = ColorConst.FONT_COLOR_HUMAN;
		}
		else if ( _kind == MonsterInfo.MON_KIND_MON ){
			retColor = ColorConst.FONT_COLOR_MONSTER;
		}
		else if ( _kind == MonsterInfo.MON_KIND_ROBO ){
			retColor = ColorConst.FONT_COLOR_ROBO;
		}
		else{
			retColor = ColorConst.FONT_COLOR_HUMAN;
		}
		return retColor;
	}// getMonKindColor();

	static public int getEvoId( int _monsterId ){
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		return monMast == null ? 0 : monMast.getEvoId();
	}// getEvoId().
	
	static public int getMaterialEvoId( int _monsterId ){
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		return monMast == null ? 0 : monMast.getMaterialEvoId();
	}// getMaterialEvoId().

	static public boolean checkMaterialEvoMonster( int _monsterId ){
		MonsterMast monMast = getMonsterMast( _monsterId );
		return checkMaterialEvoMonsterFromMonMast( monMast );
	}// checkMaterialEvoMonster().

	static public boolean checkMaterialEvoMonsterFromMonMast( MonsterMast _monMast ){
		// A row counts as evolution material when its material evolution id is non-zero; a missing
		// row never counts.
		return ( _monMast != null && _monMast.getMaterialEvoId() != 0 ) ? true : false;
	}// checkMaterialEvoMonsterFromMonMast().
	
	// 승급 가능 여부 리턴.
	static public boolean checkBringUpMonster( Monster _monster ){
		
		boolean canBringUp = false;
		if ( _monster != null ){
			// Only a level above 1 qualifies, and a null monster returns false.
			if ( _monster.getMonLevel() > 1 ){
				canBringUp = true;
			}// if.
		}// if.
		return canBringUp;
	}// checkBringUpMonster().
	
	// 리스트 얻어오기.
	static public ArrayList<Monster> getRefineMonsterList( ArrayList<Monster> _srcMonsterList, int _monRefineType ){

		// Builds a new list of the monsters that pass the filter, and a null source gives an empty
		// list. MON_REFINE_TYPE_ALL and MON_REFINE_TYPE_EVO_NOW keep every monster, while a type
		// without a case, such as MON_REFINE_TYPE_SAME_SKILL or MON_REFINE_TYPE_INVALID, keeps
		// none.
		ArrayList<Monster> retList = new ArrayList<Monster>();
		if ( _srcMonsterList != null ){// 정보가 존재.
			Iterator<Monster> itr = _srcMonsterList.iterator();
			while ( itr.hasNext() ){
				Monster mon = itr.next();
				boolean isAddOk = false;
				switch ( _monRefineType ){
				case MonsterInfo.MON_REFINE_TYPE_ALL:{// 모든 카드
					isAddOk = true;
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_KIND_HERO:{// 휴먼들만.
					if ( mon.getMonsterKind() == MonsterInfo.MON_KIND_HERO ){
						isAddOk = true;
					}// if.
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_KIND_MON:{// 몬스터들만.
					if ( mon.getMonsterKind() == MonsterInfo.MON_KIND_MON ){
						isAddOk = true;
					}// if.
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_KIND_ROBO:{// 로봇들만.
					if ( mon.getMonsterKind() == MonsterInfo.MON_KIND_ROBO ){
						isAddOk = true;
					}// if.
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_RARITY_3_UP:{// 희귀도 3 이상.
					// The rarity filters compare the monster's rarity: "3 up" keeps 3 to 5 and "2
					// down" keeps 1 and 2, and the combined filter also requires level 1.
					if ( mon.getMonsterRarity() >= MonsterInfo.MON_RARITY_3 ){
						isAddOk = true;
					}// if.
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_LEVEL_1:{
					if ( mon.getMonLevel() == 1 ){
						isAddOk = true;
					}// if.
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_LEVEL_2_UP:{
					if ( mon.getMonLevel() >= 2 ){
						isAddOk = true;
					}// if
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_RARITY_2_DOWN:{
					if ( mon.getMonsterRarity() <= MonsterInfo.MON_RARITY_2 ){
						isAddOk = true;
					}// if
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_RARITY_2_DOWN_LEVEL_1:{
					if ( mon.getMonsterRarity() <= MonsterInfo.MON_RARITY_2 && mon.getMonLevel() == 1 ){
						isAddOk = true;
					}// if
					break;
				}
				case MonsterInfo.MON_REFINE_TYPE_EVO_NOW:{
					// 모든 카드를 적용.
					isAddOk = true;
					break;
				}
				}// switch.
				if ( isAddOk ){
					retList.add( mon );
				}
			}// while.
		}// if.
		return retList;
	}// getRefineMonsterList().
	
	// 리스트 얻어오기.
	static public ArrayList<Monster> getSortMonsterList( ArrayList<Monster> _srcMonsterList, int _monRefineType, int _monSortType ){
		
		// Filters first, then sorts an array copy with the comparator for the sort type.
		// Arrays.sort on objects is stable, so equal keys keep the filtered order. A type without
		// a case, including MON_SORT_TYPE_NOSORT, leaves the filtered order as it is, and
		// MON_SORT_TYPE_SKILL_HAVED sorts exactly like MON_SORT_TYPE_SKILL_ASC.
		ArrayList<Monster> refineList = MonsterInfo.getRefineMonsterList( _srcMonsterList, _monRefineType );
		ArrayList<Monster> sortList = new ArrayList<Monster>();

		Monster[] array = refineList.toArray(new Monster[0]);
		switch ( _monSortType ){
			case MonsterInfo.MON_SORT_TYPE_MODIDT_ASC:
				Arrays.sort(array, new Monster.MonsterCompareModiDt(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_MODIDT_DESC:
				Arrays.sort(array, new Monster.MonsterCompareModiDt(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_LEVEL_ASC:
				Arrays.sort(array, new Monster.MonsterCompareLevel(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_LEVEL_DESC:
				Arrays.sort(array, new Monster.MonsterCompareLevel(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_HP_ASC:
				Arrays.sort(array, new Monster.MonsterCompareHp(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_HP_DESC:
				Arrays.sort(array, new Monster.MonsterCompareHp(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_ATK_ASC:
				Arrays.sort(array, new Monster.MonsterCompareAttack(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_ATK_DESC:
				Arrays.sort(array, new Monster.MonsterCompareAttack(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_SPEED_ASC:
				Arrays.sort(array, new Monster.MonsterCompareSpeed(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_SPEED_DESC:
				Arrays.sort(array, new Monster.MonsterCompareSpeed(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_SIZE_ASC:
				Arrays.sort(array, new Monster.MonsterCompareSize(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_SIZE_DESC:
				Arrays.sort(array, new Monster.MonsterCompareSize(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_RARITY_ASC:
				Arrays.sort(array, new Monster.MonsterCompareRarity(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_RARITY_DESC:
				Arrays.sort(array, new Monster.MonsterCompareRarity(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_PRICE_ASC:
				Arrays.sort(array, new Monster.MonsterComparePrice(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_PRICE_DESC:
				Arrays.sort(array, new Monster.MonsterComparePrice(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_SKILL_ASC:
				Arrays.sort(array, new Monster.MonsterCompareSkill(true));
				break;
			case MonsterInfo.MON_SORT_TYPE_SKILL_DESC:
				Arrays.sort(array, new Monster.MonsterCompareSkill(false));
				break;
			case MonsterInfo.MON_SORT_TYPE_SKILL_HAVED:
				Arrays.sort(array, new Monster.MonsterCompareSkill(true));
				break;
		}// switch
		// The sorted array is copied into a new list, so the list passed in is never reordered.
		sortList.addAll(Arrays.asList(array));
		return sortList;
	}// getSortMonsterList().

	
	static public String getRefineName( int _monRefineType ){
		
		String retStr = "";
		// Three checks are made (non-negative, below MON_REFINE_TYPE_MAX, within the name array),
		// so type 10 returns the empty string.
		if ( _monRefineType >= 0 && MON_REFINE_TYPE_MAX > _monRefineType && _monRefineType < MonsterInfo.MONREFINETYPE_NAME.length ){
			retStr = MonsterInfo.MONREFINETYPE_NAME[ _monRefineType ];
		}
		return retStr;
	}// getRefineName().
	
	static public String getSortName( int _monSortType ){

		String retStr = "";
		// Bounded only by MON_SORT_TYPE_MAX, which relies on the name array holding one entry per
		// sort type.
		if ( _monSortType >= 0 && MON_SORT_TYPE_MAX > _monSortType ){
			retStr = MonsterInfo.MONSORTTYPE_NAME[ _monSortType ];
		}
		return retStr;
	}// getSortName().

	// 특정 타입에 설정 가능한 필터 리스트.
	static public ArrayList<Integer> getRefineTypeList( int _monSortMenu ){

		// Menus at or above MON_SORT_MENU_MAX fall back to row 0. The row is copied into a new
		// list, so callers may change the result without touching the table; getSortTypeList below
		// works the same way.
		int idx = 0;
		if ( _monSortMenu < MON_SORT_MENU_MAX ){
			idx = _monSortMenu;
		}
		ArrayList<Integer> retArray = new ArrayList<Integer>();

		for ( int i = 0; i < MonsterInfo.SORTMENU_REFINE_LIST[ idx ].length; i++ ){
			int refine = MonsterInfo.SORTMENU_REFINE_LIST[ idx ][ i ];
			retArray.add( refine );
		}// for.
		return retArray;
	}// getRefineTypeList().
	// 특정 타입에 설정 가능한 정렬 리스트.
	static public ArrayList<Integer> getSortTypeList( int _monSortMenu ){
		
		int idx = 0;
		if ( _monSortMenu < MON_SORT_MENU_MAX ){
			idx = _monSortMenu;
		}
		ArrayList<Integer> retArray = new ArrayList<Integer>();

		for ( int i = 0; i < MonsterInfo.SORTMENU_SORT_LIST[ idx ].length; i++ ){
			int sort = MonsterInfo.SORTMENU_SORT_LIST[ idx ][ i ];
			retArray.add( sort );
		}// for.
		return retArray;
	}// getSortTypeList().

	// 값 유효성을 체크한다.
	static public int checkRefineType( int _monSortMenu, int _monRefineType ){
		
		// Returns the requested filter when the menu's row lists it, and otherwise the row's first
		// entry: menu MON_SORT_MENU_EVO accepts 9, while MON_SORT_MENU_DECK turns 9 into 0.
		int retRefineType = _monRefineType;
		// 설정 가능한 필터인가?.
		ArrayList<Integer> refList = getRefineTypeList( _monSortMenu );
		boolean find = false;
		Iterator<Integer> itr = refList.iterator();
		while ( itr.hasNext() ){
			int ref = itr.next();
			if ( ref == _monRefineType ){
				find = true;
				break;
			}// if.
		}// while if.
		if ( !find ){// 설정 불가능하다.
			retRefineType = refList.get( 0 );
		}// if.
		return retRefineType;
	}// checkRefineType().
	
	static public int checkRefineTypeFromKind( byte _kind, int _monRefineType ){
		
		// A human, monster or robot kind overrides the requested filter with that kind's filter;
		// any other kind value, including MON_KIND_INVALID, keeps the request.
		int retRefineType = _monRefineType;
		if ( _kind == MonsterInfo.MON_KIND_HERO ){// 휴먼만.
			retRefineType = MonsterInfo.MON_REFINE_TYPE_KIND_HERO;
		}// if.
		else if ( _kind == MonsterInfo.MON_KIND_MON ){// 몬스터만.
			retRefineType = MonsterInfo.MON_REFINE_TYPE_KIND_MON;
		}// else if.
		else if ( _kind == MonsterInfo.MON_KIND_ROBO ){// 로봇만.
			retRefineType = MonsterInfo.MON_REFINE_TYPE_KIND_ROBO;
		}// else if.
		return retRefineType;
	}// checkRefineTypeFromKind().
	
	// 값 유효성을 체크한다.
	static public int checkSortType( int _monSortMenu, int _monSortType ){
		
		// Works like checkRefineType but over the menu's sort row: menu MON_SORT_MENU_EVO offers
		// only 15 and 16, so a request for 2 becomes 15.
		int retSortType = _monSortType;
		ArrayList<Integer> sortList = getSortTypeList( _monSortMenu );
		boolean find = false;
		Iterator<Integer> itrSort = sortList.iterator();
		while ( itrSort.hasNext() ){
			int sort = itrSort.next();
			if ( sort == _monSortType ){
				find = true;
				break;
			}// if.
		}// while.
		if ( !find ){// 설정 불가능하다.
			retSortType = sortList.get( 0 );
		}// if.
		return retSortType;
	}// checkSortType().
	
	// 스킬 소재 체크.
	static public ArrayList<Monster> getSkillRefineMonsterList( ArrayList<Monster> _srcMonsterList, Monster _monster ){

		// Without a monster that has skills, the source list object itself is returned, not a
		// copy. Otherwise a new list holds only the source monsters that share at least one
		// equipped skill with it.
		if ( _monster != null && _monster.haveSkillCnt() > 0 ){// 스킬 존재.
			ArrayList<Monster> retList = new ArrayList<Monster>();
			Iterator<Monster> itr = _srcMonsterList.iterator();
			while ( itr.hasNext() ){
				Monster srcMonster = itr.next();
				if ( MonsterInfo.checkSameSkillMonster( srcMonster, _monster ) ){// 같은 스킬이 존재한다.
					retList.add( srcMonster );
				}// if.
			}// while.
			_srcMonsterList = retList;
		}// if.
		return _srcMonsterList;
	}// getSkillRefineMonsterList().
	
	// 두개의 몬스터가 스킬을 갖고 있을때 겹치는 스킬이 존재하는가?.
	static public boolean checkSameSkillMonster( Monster _srcMonster, Monster _dstMonster ){
		
		// Compares each of the three slots of one monster with each of the other's; a match needs
		// both slots enabled, the same special flag and the same skill id. The break on a match
		// leaves only the inner loop, so the flag test afterwards stops the outer one.
		boolean isSameSkill = false;
		if ( _srcMonster != null && _dstMonster != null ){
			for ( int i = 0; i < 3; i++ ){
				if ( _srcMonster.isEnableSkill(i)){
					// 장착된 스킬이 존재.
					for ( int j = 0; j < 3; j++ ){
						if ( _dstMonster.isEnableSkill(j)){
							// 장착된 스킬이 존재한다.
							if ( _srcMonster.isSpecial(i) == _dstMonster.isSpecial(j) ){// 같다.
								if ( _srcMonster.getSkillId(i) == _dstMonster.getSkillId(j) ){// 같다.
									isSameSkill = true;
									break;
								}// if.
							}// if.
						}// if.
					}// for.
					if ( isSameSkill ){// 일치하는 스킬을 찾았다.
						break;
					}// if.
				}// if.
			}// for.
		}// if.
		return isSameSkill;
	}// checkSameSkillMonster().
	
	// 스킬이 Max 레벨인 몬스터인가?.
	static public boolean checkSkillLevelMaxMonster( Monster _monster ){
		
		// A monster without skills is never reported at max. With skills, every enabled slot must
		// be at its max level, and disabled slots are ignored.
		boolean isMax = false;
		if ( _monster != null && _monster.haveSkillCnt() > 0 ){// 스킬을 보유한 경우만 적용
			isMax = true;
			for ( int i = 0; i < 3; i++ ){
				if ( _monster.isEnableSkill(i)){
					int skillLevel = _monster.getSkillLevel(i);
					int maxLevel = _monster.getSkillLevelMax(i);
					if ( skillLevel < maxLevel ){// Max 레벨이 아니다.
						isMax = false;
						break;
					}// if.
				}// if.
			}// for.
		}// if.
		return isMax;
	}// checkSkillLevelMaxMonster().

	// 입력된 문자열에 대한 레어리티 설정 유무.
	static public ArrayList<Integer> createRarityList( String _rarityStr ){
		
		// Each token's position stands for a rarity, counting from 1, and the position is kept
		// when the token parses to a non-zero number; a token that does not parse still uses up
		// its position. Only five positions are read: tokens "0", "1", "x", "1", "0", "1" give [2,
		// 4], and the sixth token is never read.
		ArrayList<Integer> retList = new ArrayList<Integer>();
		ArrayList<String> rarityStrList = SNGUtil.stringToStringArray( _rarityStr );
		int r = 1;// 1 부터 시작한다.
		Iterator<String> itr = rarityStrList.iterator();
		while ( itr.hasNext() ){
			String rarityStr = itr.next();
			try{
				int rarityInt = Integer.parseInt( rarityStr );
				if ( rarityInt != 0 ){// 선택등장
					retList.add( r );
				}
			}
			catch ( Exception e ){
				// 숫자가 아니면 건너뛴다.
			}
			r++;
			if ( r >= 6 ){// 5까지만.
				break;
			}
		}// while if.
		return retList;
	}// createRarityList().

	// 입력된 문자열에 대한 몬스터 크기 설정 유무.
	static public ArrayList<Integer> createMonSizeList( String _monSizeStr ){
		
		// Same scheme for size codes, with up to eight positions, stopping once the position
		// reaches MON_SIZE_MAX; tokens "1", "0", "2" give [1, 3].
		ArrayList<Integer> retList = new ArrayList<Integer>();
		ArrayList<String> monSizeStrList = SNGUtil.stringToStringArray( _monSizeStr );
		int s = 1;// 1 부터 시작한다.
		Iterator<String> itr = monSizeStrList.iterator();
		while ( itr.hasNext() ){
			String monSizeStr = itr.next();
			try{
				int monSizeInt = Integer.parseInt( monSizeStr );
				if ( monSizeInt != 0 ){// 선택등장
					retList.add( s );
				}
			}
			catch ( Exception e ){
				// 숫자가 아니면 건너뛴다.
			}
			s++;
			if ( s >= MonsterInfo.MON_SIZE_MAX ){// 8까지만.
				break;
			}
		}// while if.
		return retList;
	}// createMonSizeList().

	// 레어리티 필터.
  static public ArrayList<Monster> getRarityRefineMonsterList(ArrayList<Monster> _srcMonsterList, int _rarity) {

    ArrayList<Monster> retList = new ArrayList<Monster>();
    // Rarity 0 means no filter and copies the whole list; any other value keeps exact matches
    // only.
    if (_rarity == 0) {// 필터 조건이 없다.
      retList.addAll(_srcMonsterList);
    }// if.
    else {
      Iterator<Monster> itr = _srcMonsterList.iterator();
      while (itr.hasNext()) {
        Monster srcMonster = itr.next();
        if (srcMonster.getMonsterRarity() == _rarity) {// 같다.
          retList.add(srcMonster);
        }// if.
      }// while.
    }// if.
    return retList;
  }// getRarityRefineMonsterList().

  // 레어리티 필터.
  static public ArrayList<Monster> getRarityListRefineMonsterList(ArrayList<Monster> _srcMonsterList,
      ArrayList<Integer> _rarityList) {

    // Keeps each monster whose rarity appears in the list, once even if the list repeats that
    // rarity; an empty list gives an empty result.
    ArrayList<Monster> retList = new ArrayList<Monster>();
    Iterator<Monster> itr = _srcMonsterList.iterator();
    while (itr.hasNext()) {
      Monster srcMonster = itr.next();
      int rarity = srcMonster.getMonsterRarity();
      Iterator<Integer> itrRarity = _rarityList.iterator();
      while (itrRarity.hasNext()) {
        int r = itrRarity.next();
        if (r == rarity) {// 같도록 한다.
          retList.add(srcMonster);
          break;
        }// if.
      }// while.
    }// while.
    return retList;
  }// getRarityListRefineMonsterList().

  // 종족 필터.
  static public ArrayList<Monster> getKindRefineMonsterList(ArrayList<Monster> _srcMonsterList, int _kind) {

    ArrayList<Monster> retList = new ArrayList<Monster>();
    // Kind MON_KIND_INVALID means no filter and copies the whole list.
    if (_kind == MON_KIND_INVALID) {// 필터 조건이 없다.
      retList.addAll(_srcMonsterList);
    }// if.
    else {
      Iterator<Monster> itr = _srcMonsterList.iterator();
      while (itr.hasNext()) {
        Monster srcMonster = itr.next();
        if (srcMonster.getMonsterKind() == _kind) {// 같다.
          retList.add(srcMonster);
        }// if.
      }// while.
    }// if.
    return retList;
  }// getKindRefineMonsterList();

  // 몬스터 크기 필터.
  static public ArrayList<Monster> getMonSizeRefineMonsterList(ArrayList<Monster> _srcMonsterList, int _monSize) {

    // Unlike the rarity and kind filters, no size value turns this filter off; only exact size
    // matches are kept.
    ArrayList<Monster> retList = new ArrayList<Monster>();
    Iterator<Monster> itr = _srcMonsterList.iterator();
    while (itr.hasNext()) {
      Monster srcMonster = itr.next();
      if (srcMonster.getMonsterSize() == _monSize) {// 같다.
        retList.add(srcMonster);
      }// if.
    }// while.
    return retList;
  }// getMonSizeRefineMonsterList();

  static public ArrayList<Monster> getMonSizeListRefineMonsterList(ArrayList<Monster> _srcMonsterList,
      ArrayList<Integer> _monSizeList) {

    // Keeps each monster whose size appears in the list, at most once per monster.
    ArrayList<Monster> retList = new ArrayList<Monster>();
    Iterator<Monster> itr = _srcMonsterList.iterator();
    while (itr.hasNext()) {
      Monster srcMonster = itr.next();
      int monSize = srcMonster.getMonsterSize();
      Iterator<Integer> itrMonSize = _monSizeList.iterator();
      while (itrMonSize.hasNext()) {
        int s = itrMonSize.next();
        if (s == monSize) {// 같도록 한다.
          retList.add(srcMonster);
          break;
        }// if.
      }// while in.
    }// while out.
    return retList;
  }// getMonSizeListRefineMonsterList();

  /**
   * Reports whether the monster's image data can be loaded: tutorial resources always count as
   * present, and other monsters count only when their PNG data loads.
   */
  static public boolean checkMonsterFullDL(int _monsterId) {

    byte[] retData;
    boolean isFull = true;
    MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);

    if (!ResourceManager.checkTutorialMonster(monMast.getMonsterResName())) {
      retData = ResourceManager.loadResourceData(monMast.getMonsterResName(), ResourceMast.RES_TYPE_PNG);
      if (retData == null) {
        isFull = false;
      }
    }

    return isFull;

  }
}
