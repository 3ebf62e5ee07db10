/*
 * Looks up collection reward entries in the shared master-data reward table and turns them into
 * display text. Each lookup scans the whole table, either by reward id or by kind and rarity.
 * getLibraryReward then picks, from the kind and rarity matches, the entry whose collection count
 * equals a given monster count.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.LibraryRewardMast;

import java.util.ArrayList;

public class LibraryInfo {

	public static final int COLLECTIONREWARDID_INVALID = 0;
	
	// 보상 정보.
	public static LibraryRewardMast getLibraryRewardMast(int _collectionRewardId)
	{
		ArrayList<LibraryRewardMast> libraryRwardTable = MasterData.getInstance().getLibraryRwardMastTable();
		LibraryRewardMast ret = null;
		for(LibraryRewardMast libraryRwardMast : libraryRwardTable) {
			if(libraryRwardMast.getCollectionRewardId()==_collectionRewardId) {
				ret = libraryRwardMast;
				break;
			}
		}
		// Null when no entry has this id, so callers such as getCollectionNoticeNpcMsg must check
		// the result.
		return ret;
	}
	
	// 보상 정보 리스트.
	public static ArrayList<LibraryRewardMast> getLibraryRewardMastList(byte _kind, byte _rarity)
	{
		ArrayList<LibraryRewardMast> libraryRwardTable = MasterData.getInstance().getLibraryRwardMastTable();
		ArrayList<LibraryRewardMast> retList = new ArrayList<LibraryRewardMast>();
		for(LibraryRewardMast libraryRwardMast : libraryRwardTable) {
			if((libraryRwardMast.getKind()==_kind)&&(libraryRwardMast.getRarity()==_rarity)) {
				retList.add(libraryRwardMast);
			}
		}
		// Keeps table order, and returns an empty list rather than null when nothing matches.
		return retList;
	}
	
	// 리스트 있는지 체크.
	public static boolean checkEnableRewardMastList(byte _kind, byte _rarity)
	{
		ArrayList<LibraryRewardMast> libraryRwardMastList = getLibraryRewardMastList(_kind, _rarity);
		return (libraryRwardMastList.size()>0);
	}
	
	// 몬스터 도감 보상이 있는지 체크.
	public static boolean checkGetLibraryReward(int _monCnt, byte _kind, byte _rarity)
	{
		return (getLibraryReward(_monCnt, _kind, _rarity)!=null);
	}
	
	// 몬스터 도감 보상 얻기
	public static LibraryRewardMast getLibraryReward(int _monCnt, byte _kind, byte _rarity)
	{
		ArrayList<LibraryRewardMast> libraryRwardMastList = getLibraryRewardMastList(_kind, _rarity);
		for(LibraryRewardMast mast : libraryRwardMastList) {
			if(mast.getCollectionCnt()==_monCnt) {
				return mast;
			}else if(mast.getCollectionCnt()>_monCnt) {
				// Relies on the filtered entries being in ascending collection-count order. With
				// counts 10, 20, 30, a count of 20 returns the 20 entry, while 15 stops at 20 and
				// returns null.
				break;
			}
		}
		return null;
	}
	
	// 보상 조건 스트링.
	public static String getLibraryRewardCondStr(byte _kind, byte _rarity, String _allStr)
	{		
		StringBuilder retStr = new StringBuilder();
		// Kind and rarity both 0 use the caller's text as is. Kind 0 alone gives the all-races
		// tag, and rarity 0 adds no rarity tag.
		if((_rarity==0)&&(_kind==0)) {
			retStr.append(_allStr);
			
		}else {
			retStr.append("");
			if(_kind==0) {
				retStr.append(String.format("[%s]", "모든 종족"));
			}else {
				retStr.append(String.format("[%s]", MonsterInfo.getMonKindStr(_kind)));
			}
			if(_rarity!=0) {
				retStr.append(String.format("[%s]", MonsterInfo.getRarityStr(_rarity)));
			}
		}
		return retStr.toString();
	}
	
	// 도감 보상 알림 NPC 메세지 만들기
	public static String getCollectionNoticeNpcMsg(ArrayList<Number> _collectionRewardIdList)
	{
		StringBuilder nowRewardStr = new StringBuilder("");
		// Builds a pattern that quotes each reward name and ends it with a newline.
		String formatStr = String.format("%s\n", "’%s’");
		for(Number collectionRewardId : _collectionRewardIdList) {
			LibraryRewardMast lrMast = LibraryInfo.getLibraryRewardMast(collectionRewardId.intValue());
			// Ids with no table entry are skipped.
			if(lrMast!=null) {
				String name = String.format(formatStr, GameObjectInfo.getGONameAndCnt(lrMast.getGameObjectType(), lrMast.getGameObjectId(), lrMast.getGameObjectCnt()));
				nowRewardStr.append(name);
			}
		}
		
		// All reward lines fill the single %s slot of the template.
		String msg = String.format(
				"6^2^1^1^0^도감 보상으로\n%s 아이템이 도착했어.^6^2^1^0^0^선물함에 있으니 확인해봐.^6^2^1^0^1^너도 아버지와 같은 용자 컬렉터의 길을 꾸준히 가고 있구나. 엄마는 정말 기뻐.",
				nowRewardStr
				);
		return msg;
	}
}
