/*
 * Static helpers that answer gem and gem-series questions by scanning the master tables held by
 * the MasterData singleton, where each gem row points to its series by series id. Name,
 * description and type getters look up the row first and fall back to an empty string or 0 when no
 * row matches. Combination-monster helpers branch on the series' combination type and, for the
 * one-choice case, on the player kind read from the UserData singleton. The remaining helpers turn
 * ids into textures through ResourceManager, pick a card icon file from a gem id's last digit, or
 * tint a sprite by the owned count.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemSeriesMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class GemInfo {
	public static final int GEMSERIES_GEM_CNT_MAX = 6;	//젬이 변할 시 한시리즈에 속하는 젬은 6개까지 생각하고 만들어 져 있다.
	public static final int GEM_COLOR_INVALID = 0;		//컬러 지정 되지 않음.
	public static final int GEM_COLOR_RED = 1;			//빨간색
	public static final int GEM_COLOR_ORANGE = 2;		//주황색
	public static final int GEM_COLOR_YELLOW = 3;		//노란색
	public static final int GEM_COLOR_GREEN = 4;		//초록색
	public static final int GEM_COLOR_BLUE = 5;			//파란색
	public static final int GEM_COLOR_PURPLE = 6;		//보라색

	/**
	 * Resource name that getGemSeriesTexture treats the same as a blank name: a series with this
	 * name gets no texture.
	 */
	public static final String GEMSERIES_RESNAME_NVALID = "noImage";
	public static final int GEMSERIESID_INVALID = 0;			// 젬시리즈 아이디 invalid
	/**
	 * Also used as the 0 fallback of getGemSeriesSort and getCompStatusp, not only for gem ids.
	 */
	public static final int GEMID_INVALID = 0;					// 젬 아이디 argument invalid 일 때 사용할 return value
	
	public static final int GEM_COMPTYPE_3CHOICE = 0;			//젬 조합에서 3개 선택
	public static final int GEM_COMPTYPE_1CHOICE = 1;			//젬 조합에서 1개 선택

	public static final int GEM_CNT_MAX = 999;					//젬 최대 보유 가능 개수.
	public static final int TRAP_CNT_MAX = 999;					//함정 카드 최대 보유 가능 개수.
	
	public static final int GEM_COMP_MONSTER_RESULT_SUCCESS = 0;		//조합몬스터 보상수령 요청 성공
	public static final int GEM_COMP_MONSTER_RESULT_RECVED = 1;			//조합몬스터 이미 보상수령 하였슴
	public static final int GEM_COMP_MONSTER_RESULT_CNTFULL = 2;		//조합몬스터 보상수령 위한 몬스터 보유슬롯이 full 상태였슴
	public static final int GEM_COMP_MONSTER_RESULT_COND_ERRROR = 3;	//조합몬스터 보상수령 조건에 맞지 않음
	public static final int GEM_COMP_MONSTER_RESULT_ERRROR = 4;			//조합몬스터 보상수령 기타 오류.
	
	public static final int GEM_COMP_STATE_NOCOMP = 0;					//조합 여부(아직 조합 못함)
	public static final int GEM_COMP_STATE_COMP = 1;					//조합 여부(조합)
	public static final int GEM_COMP_STATE_REWARDGET = 2;				//조합 타입(리워드 취득)

	public static final int GEM_COMP_MON_IDX_INVALID = 0;				// 조합몬스터 index const
	public static final int GEM_COMP_MON_IDX1 = 1;						// 조합몬스터 index const
	public static final int GEM_COMP_MON_IDX2 = 2;						// 조합몬스터 index const
	public static final int GEM_COMP_MON_IDX3 = 3;						// 조합몬스터 index const
	
	public static final int GEMSERIESTYPE_NORMAL = 0;			// 젬시리즈 타입(일반)
	public static final int GEMSERIESTYPE_EVENT = 1;			// 젬시리즈 타입(이벤트)
	
	public static final int GEMOPEN_OFF = 0;			// 젬 오픈(OFF)
	public static final int GEMOPEN_ON = 1;			// 젬 오픈(ON)
	
	/**
	 * Linear scan of the gem table; if several rows share the id the first one wins, and null is
	 * returned when none matches, which the getters below turn into their fallback values.
	 */
	public static GemMast getGemMast(int _gemId){
		ArrayList<GemMast> gemMastTable = MasterData.getInstance().getGemMastTable();
		GemMast ret = null;
		for(GemMast gemMast : gemMastTable){
			if(gemMast.getGemId() == _gemId){
				ret = gemMast;
				break;				
			}
		}
		return ret;
	}
	
	/**
	 * Builds a new list on every call, keeping table order; an unknown series id gives an empty
	 * list, not null.
	 */
	public static ArrayList<GemMast> getGemMastList(int _gemSeriesId){
		ArrayList<GemMast> gemMastTable = MasterData.getInstance().getGemMastTable();
		ArrayList<GemMast> retList = new ArrayList<GemMast>();
		for(GemMast gemMast : gemMastTable){
			if(gemMast.getGemSeriesId() == _gemSeriesId){
				retList.add(gemMast);		
			}
		}
		return retList;
	}

	
	/**
	 * Same first-match linear scan as getGemMast, over the series table; returns null on no match.
	 */
	public static GemSeriesMast getGemSeriesMast(int _gemSeriesId){
		ArrayList<GemSeriesMast> gemSeriesMastTable = MasterData.getInstance().getGemSeriesMastTable();
		GemSeriesMast ret = null;
		for(GemSeriesMast gemSeriesMast : gemSeriesMastTable){
			if(gemSeriesMast.getGemSeriesId() == _gemSeriesId){
				ret = gemSeriesMast;
				break;				
			}
		}
		return ret;		
	}

	public static ArrayList<GemSeriesMast> getGemSeriesMastSortList(){
		// Copies the master table first so sorting here never reorders the shared table in
		// MasterData.
		ArrayList<GemSeriesMast> gemSeriesMastTable = new ArrayList<GemSeriesMast>();
		gemSeriesMastTable.addAll( MasterData.getInstance().getGemSeriesMastTable());
		GemSeriesMast[] array = gemSeriesMastTable.toArray(new GemSeriesMast[0]);
		// The comparator is an inner class, so a throwaway GemSeriesMast is created only to own
		// it; Arrays.sort on objects is stable, so equal series keep their table order.
		Arrays.sort(array,(new GemSeriesMast()).new GemSeriesMastComparator(false));
		gemSeriesMastTable.clear();
		gemSeriesMastTable.addAll(Arrays.asList(array)); 
		return gemSeriesMastTable;
	}
		
	
	/**
	 * An unknown gem gives GEMSERIESID_INVALID (0), which the series lookups below then search
	 * for.
	 */
	public static int getGemSeriesIdFromGemId(int _gemId){
		GemMast gemMast = getGemMast(_gemId);
		return (gemMast==null)?GEMSERIESID_INVALID:gemMast.getGemSeriesId();
	}
	
	public static String getGemName(int _gemId){
		GemMast gemMast = getGemMast(_gemId);
		return (gemMast==null)?"":gemMast.getGemName();
	}

	public static String getTargetGemName(int _gemId){
		//타겟젬 gemId가 GemInfo.GEMSERIESID_INVALID(0) 일 때 "노리는 보물이 없습니다.", 그것이 아니면 해당젬의 이름.
		return (_gemId==GEMSERIESID_INVALID)?
				"노리는 보물이 없습니다.":getGemName(_gemId);
	}

	/**
	 * The text comes from the gem's series, so every gem of one series shares a description; an
	 * unknown gem leads to a lookup of series id 0.
	 */
	public static String getGemDescription(int _gemId) {
		int gemSeriesId = getGemSeriesIdFromGemId(_gemId);
		return getGemSeriesDescription(gemSeriesId);
	}

	public static String getGemSeriesName(int _gemSeriesId){
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)?"":gemSeriesMast.getGemSeriesName();
	}

	public static String getGemSeriesDescription(int _gemSeriesId){
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)?"":gemSeriesMast.getDescription();
	}
	
	/**
	 * A missing series yields 0 cast to byte, the same value as GEMSERIESTYPE_NORMAL.
	 */
	public static byte getGemSeriesType(int _gemSeriesId){
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)?GEMSERIESID_INVALID:gemSeriesMast.getGemSeriesType();
	}

	/**
	 * A missing series yields 0, which equals GEMOPEN_OFF, so the gem reads as closed.
	 */
	public static byte getGemOpen(int _gemSeriesId){
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)?GEMSERIESID_INVALID:gemSeriesMast.getGemOpen();
	}

	public static int getGemSeriesSort(int _gemSeriesId) {
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)? GemInfo.GEMID_INVALID: gemSeriesMast.getSort();
	}

	public static int getCompStatusp(int _gemSeriesId) {
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		return (gemSeriesMast==null)? GemInfo.GEMID_INVALID: gemSeriesMast.getCompStatusp();
	}

	// 플레이어 종류(1~3)에 맞는 조합몬스터 아이디
	public static int get1ChoiceCompMonsterId(int _gemSeriesId){
		int retId = GemInfo.GEMSERIESID_INVALID;
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		if(gemSeriesMast == null) return retId;
		
		UserData userData = UserData.getInstance();
		// Player kinds other than 1, 2 or 3 match no branch and leave the result at 0.
		if(userData.getPlayerKind() == 1){
			retId = gemSeriesMast.getCompMonsterId1();			
		}else if(userData.getPlayerKind() == 2){
			retId = gemSeriesMast.getCompMonsterId2();			
		}else if(userData.getPlayerKind() == 3){
			retId = gemSeriesMast.getCompMonsterId3();			
		}
		
		return retId;
	}
	
	/**
	 * Maps a monster id to its slot 1–3 in the series row; 0 when the series is missing or nothing
	 * matches.
	 */
	public static int getCompMonsterIdx(int _gemSeriesId, int _compMonsterId) {
		int retIdx = GEM_COMP_MON_IDX_INVALID;
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		if(gemSeriesMast == null) return retIdx;
		
		// Any combination type other than GEM_COMPTYPE_3CHOICE is handled as the one-choice case.
		if(gemSeriesMast.getCompType() == GemInfo.GEM_COMPTYPE_3CHOICE){
			// If two slots hold the same monster id, the lower slot is returned.
			if(_compMonsterId == gemSeriesMast.getCompMonsterId1()){
				retIdx = GemInfo.GEM_COMP_MON_IDX1;
			}else if(_compMonsterId == gemSeriesMast.getCompMonsterId2()){
				retIdx = GemInfo.GEM_COMP_MON_IDX2;
			}else if(_compMonsterId == gemSeriesMast.getCompMonsterId3()){
				retIdx = GemInfo.GEM_COMP_MON_IDX3;				
			}
		}else{
			// In the one-choice case _compMonsterId is ignored and the slot follows the player
			// kind alone, e.g. kind 2 gives GEM_COMP_MON_IDX2.
			UserData userData = UserData.getInstance();
			if(userData.getPlayerKind() == 1){
				retIdx = GemInfo.GEM_COMP_MON_IDX1;
			}else if(userData.getPlayerKind() == 2){
				retIdx = GemInfo.GEM_COMP_MON_IDX2;			
			}else if(userData.getPlayerKind() == 3){
				retIdx = GemInfo.GEM_COMP_MON_IDX3;			
			}
		}
		
		return retIdx;
	}
	
	/**
	 * Accepts a monster id if it is one of the three slots for a three-choice series, or exactly
	 * the slot for the current player kind otherwise.
	 */
	public static boolean checkCompMonsterId(int _gemSeriesId, int _compMonsterId) {
		boolean isCheckOk = false;
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		if(gemSeriesMast == null) return isCheckOk;
		
		if(gemSeriesMast.getCompType() == GemInfo.GEM_COMPTYPE_3CHOICE){
			if(_compMonsterId == gemSeriesMast.getCompMonsterId1() ||
					_compMonsterId == gemSeriesMast.getCompMonsterId2() ||
					_compMonsterId == gemSeriesMast.getCompMonsterId3()){
				isCheckOk = true;
			}
		}else{
			UserData userData = UserData.getInstance();
			// Stays 0 when the player kind is outside 1–3, so the check then passes only for a
			// _compMonsterId of 0.
			int monsterId = 0;
			if(userData.getPlayerKind() == 1){
				monsterId = gemSeriesMast.getCompMonsterId1();
			}else if(userData.getPlayerKind() == 2){
				monsterId = gemSeriesMast.getCompMonsterId2();			
			}else if(userData.getPlayerKind() == 3){
				monsterId = gemSeriesMast.getCompMonsterId3();	
			}
			if(monsterId == _compMonsterId){
				isCheckOk = true;
			}
		}
		return isCheckOk;
	}
	
	/**
	 * An unknown gem id never returns without a texture: a fixed bundled image is loaded with the
	 * download flag false.
	 */
	public static CCTexture2D getGemTexture(int _gemId){
		GemMast gemMast = getGemMast(_gemId);
		if(gemMast==null)
			return ResourceManager.getTexture("ips_gem_1000101.png",false);			
		else
			return ResourceManager.getTexture(gemMast.getGemResName(), gemMast.isResDownLoad());
	}

	/**
	 * Unlike getGemTexture, this returns null when the series is missing, its resource name is
	 * empty, or it equals GEMSERIES_RESNAME_NVALID, so callers must handle null.
	 */
	public static CCTexture2D getGemSeriesTexture(int _gemSeriesId){
		GemSeriesMast gemSeriesMast = getGemSeriesMast(_gemSeriesId);
		if(gemSeriesMast==null || 
				SNGUtil.checkStrEmpty(gemSeriesMast.getGemSeriesResName()) ||
				gemSeriesMast.getGemSeriesResName().equals(GEMSERIES_RESNAME_NVALID))
			return null;
		else
			return ResourceManager.getTexture(gemSeriesMast.getGemSeriesResName(), gemSeriesMast.isResDownLoad());
	}
	
	//gemId 의 1의 자리의 수를 때어 어떤 색깔인지 결정하고 그에 맞게 이미지파일 이름를 리턴하여 줌 .
	public static String getGemIconFileName(int _gemId){
		// Only the last decimal digit counts, e.g. 1000104 % 10 = 4 selects the green card; a
		// negative id gives a negative remainder such as -3.
		int idShort = _gemId % 10;
		String retFileName = "";
		switch(idShort){
		case GEM_COLOR_RED: retFileName = "ips_card_re.png"; break;
		case GEM_COLOR_ORANGE: retFileName = "ips_card_or.png"; break;
		case GEM_COLOR_YELLOW: retFileName = "ips_card_ye.png"; break;
		case GEM_COLOR_GREEN: retFileName = "ips_card_gr.png"; break;
		case GEM_COLOR_BLUE: retFileName = "ips_card_bl.png"; break;
		case GEM_COLOR_PURPLE: retFileName = "ips_card_pu.png"; break;
		// Digits 0 and 7–9, and negative remainders, fall back to the red card.
		default : retFileName = "ips_card_re.png";
		}
		return retFileName;
	}
	
	//보유한 개수에 따라 차등색을 넣어주는 함수.(ccc3(0,0,0) 이냐, ccc3 255,255,255 이냐로 차이) 
	public static void setGemSpriteColorWithCnt(CCSpriteEx _sprite, int _gemCnt) {
		// A count of 0 or less draws the sprite black at opacity 79 of 255; any positive count
		// restores full white and full opacity, so a reused sprite is always reset.
		if(_gemCnt<=0){
			_sprite.setColor(ccColor3B.ccc3(0, 0, 0));
			_sprite.setOpacity(79);
		}else{
			_sprite.setColor(ccColor3B.ccc3(255, 255, 255));	
			_sprite.setOpacity(255);
		}
	}
	
}
