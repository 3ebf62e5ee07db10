/*
 * Looks up NPC master rows by id and turns them into image file names, sprites and encoded talk
 * strings. getNpcMast scans the shared master table on each call, and the name, validity,
 * file-list and sprite methods all build on it. getNpcResFileNameFromNpcMast fills a pattern from
 * NPC_RES_FILE_LIST with the row's resource id, adding a download folder and an _ad suffix for
 * downloaded rows. getNpcDownLoadResNameList and getNpcSprite both derive their file names through
 * that method. Talk lines are packed as caret-separated fields that getNpcTalkMsgFormat builds and
 * getNpcTalkMsgFormatJoint chains.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.NpcMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class NpcInfo
{
	// private 선언
	private static final String NPC_IMG_SERVER_DIR = "ips_npc/";
	
	/**
	 * Indexed by the NPC_RES_FILE_* constants, so the entry order must match them. Only the
	 * bust-up pattern takes two numbers, the resource id and then the emotion id; the rest take
	 * the resource id alone.
	 */
	private static final String[] NPC_RES_FILE_LIST = {
						"ips_npc_bustup_%03d_%02d.png", 
						"ips_npc_stand1_%03d.png", 
						"ips_npc_stand2_%03d.png", 
						"ips_npc_stand3_%03d.png", 
						"ips_npc_stand4_%03d.png", 
						"ips_npc_stand5_%03d.png",
						"ips_npc_wipe_%03d.png", 
						};
	
	public static final int NPCID_INVALID = 0;
	public static final int NPCID_ARENA = 4;
	public static final int NPCID_NAVIGATOR = 3;	// 네비게이터 npcId
	public static final int NPCID_FATHER = 5;
	public static final int NPCID_MOTHER = 6;
	
	public static final int NPCID_BRAVEGAME = 49;
	
	// 포메팅 관련
	public static final String NPC_MSG_FORMAT_SEPARATER = "\\^";	// regex용
	/**
	 * Unescaped form of the separator, used when building talk strings rather than splitting them.
	 */
	private static final String NPC_MSG_FORMAT_SEPARATER2 = "^";
	public static final String NPC_MSG_FORMAT_PLAYERNAME = "[pname]";
	public static final String NPC_MSG_FORMAT_SKIP = "skipMsg";		// 스킵기능 여부로 사용
	
	// npc 이미지 타입 
	public static final int NPC_IMAGE_TYPE_BUST_UP = 0;
	public static final int NPC_IMAGE_TYPE_STANDING = 1;
	public static final int NPC_IMAGE_TYPE_MAX = 2;
	
	// NPC 이미지 파일 타입
	public static final int NPC_RES_FILE_BUST_UP = 0;
	public static final int NPC_RES_FILE_STAND1 = 1;
	public static final int NPC_RES_FILE_STAND2 = 2;
	public static final int NPC_RES_FILE_STAND3 = 3;
	public static final int NPC_RES_FILE_STAND4 = 4;
	public static final int NPC_RES_FILE_STAND5 = 5;
	public static final int NPC_RES_FILE_WIPE = 6;
	/**
	 * Exclusive upper bound; getNpcResFileNameFromNpcMast replaces any index outside 0 to 6 with
	 * the bust-up index 0.
	 */
	public static final int NPC_RES_FILE_MAX = 7;
	
	// NPC 감정번호
	public static final int EMOTIONID_DEFAULT = 1;
	
	
	// NPC말머리(말풍선) 방향
	public static final int NPC_TALK_DIR_LEFT = 0;
	public static final int NPC_TALK_DIR_RIGHT = 1;
	public static final int NPC_TALK_DIR_CENTER = 2;
	
	// 함수
	public static NpcMast getNpcMast(int _npcId)
	{
		ArrayList<NpcMast> npcMastTable = MasterData.getInstance().getNpcMastTable();

		NpcMast ret = null;
		// Linear scan that keeps the first row with a matching id; with no match the result stays
		// null.
		for(NpcMast npcMast : npcMastTable)
		{
			if(npcMast.getNpcId() == _npcId)
			{
				ret = npcMast;
				break;
			}
		}
		
		return ret;
	}
	
	// npcId 가 현재 유효한지 여부
	public static boolean checkEnableNpcId(int _npcId)
	{
		NpcMast npcMast = getNpcMast(_npcId);
		return (npcMast!=null);
	}
	
	public static String getNpcName(int _npcId)
	{
		NpcMast npcMast = getNpcMast(_npcId);
		if(npcMast == null) { return ""; }
		
		return npcMast.getNpcName();
	}
	
	public static String getNpcResFileNameFromNpcMast(NpcMast _npcMast, int _npcResFile)
	{
		return getNpcResFileNameFromNpcMast(_npcMast, _npcResFile, EMOTIONID_DEFAULT);
	}
	public static String getNpcResFileNameFromNpcMast(NpcMast _npcMast, int _npcResFile, int _emotionId)
	{
		// Without a master row the name is built from resource id 3, with one bust-up image and no
		// download folder.
		int resNpcId = 3;
		int bustUpResNum = 1;
		String imgSerDir = null;
		
		if(_npcMast != null)
		{
			resNpcId = _npcMast.getResNpcId();
			bustUpResNum = _npcMast.getBustupResNum();
			if(_npcMast.isResDownLoad()) { imgSerDir = NPC_IMG_SERVER_DIR; }
		
		}
		if(imgSerDir==null) { imgSerDir = ""; }
		
		int idx = _npcResFile;
		if(idx<0 || NPC_RES_FILE_MAX<=idx) { idx = 0; }
		 
		String baseStr = imgSerDir+NPC_RES_FILE_LIST[idx];
		
		String ret;
		if(idx == 0)
		{
			// 감성아이디 alert 방지용
			int emotionId = _emotionId;
			// Clamps the emotion to the number of bust-up images the row declares, e.g. with 3
			// images an emotion of 5 yields the file for 3.
			if(bustUpResNum < emotionId)
			{
				emotionId = bustUpResNum;
			}
			else if(bustUpResNum<=0)
			{
				emotionId = EMOTIONID_DEFAULT;	//  기본
			}
			
			// Example: resource id 12 with emotion 2 gives ips_npc_bustup_012_02.png.
			ret = String.format(baseStr, resNpcId, emotionId);
		}
		else
		{
			// Other types take only the resource id, e.g. stand2 with 7 gives
			// ips_npc_stand2_007.png.
			ret = String.format(baseStr, resNpcId);
		}
		
		// 다운로드된 Png 파일은 _ad 이름 붙음
		if(_npcMast!=null && _npcMast.isResDownLoad())
		{
			// The suffix goes before the extension, so with the folder prefix the bust-up example
			// becomes ips_npc/ips_npc_bustup_012_02_ad.png.
			ret = ret.replace(".png", "_ad.png");
		}
		
		return ret;
	}
	
	public static ArrayList<String> getNpcDownLoadResNameList(int _npcId)
	{
		ArrayList<String> resNameList = new ArrayList<String>();
		NpcMast npcMast = getNpcMast(_npcId);
		
		// Only downloaded rows produce names; a missing or non-downloaded row gives an empty list.
		if(npcMast != null && npcMast.isResDownLoad())
		{
			// Piece-based rows need the five standing layers and the wipe image.
			if(npcMast.isPieceRes())
			{
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_STAND1));
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_STAND2));
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_STAND3));
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_STAND4));
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_STAND5));
				resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_WIPE));
			}
			
			if(npcMast.getBustupResNum()>0)
			{
				// One bust-up name per emotion from 1 up to the declared count, so a piece row
				// with 3 bust-ups yields 9 names in all.
				for(int i=EMOTIONID_DEFAULT; i<=npcMast.getBustupResNum(); i++)
				{
					resNameList.add(getNpcResFileNameFromNpcMast(npcMast, NPC_RES_FILE_BUST_UP, i));
				}
			}
		}
		
		return resNameList;
	}
	
	public static NpcPieceSprite getNpcSprite(int _npcId, int _npcImageType)
	{
		return getNpcSprite(_npcId, _npcImageType, EMOTIONID_DEFAULT);
	}
	
	public static NpcPieceSprite getNpcSprite(int _npcId, int _npcImageType, int _emotionId)
	{
		NpcPieceSprite sprite;
		// Failure paths build an empty NpcPieceSprite(false) instead of returning null.
		if(_npcImageType<0 || NPC_IMAGE_TYPE_MAX<=_npcImageType)
		{
			sprite = new NpcPieceSprite(false);
		}
		else
		{
			NpcMast npcMast = getNpcMast(_npcId);
			if(npcMast == null)
			{
				sprite = new NpcPieceSprite(false);
			}
			else
			{
				CCTexture2D texture = null;
				
				if(_npcImageType == NPC_IMAGE_TYPE_STANDING)
				{
					// Standing images are assembled from pieces by npc id; rows without piece
					// resources get an empty sprite.
					if(npcMast.isPieceRes())
					{	// 스탠딩
						sprite = NpcPieceSprite.nodeWithNpcId(_npcId, false);
					}
					else
					{
						sprite = new NpcPieceSprite(false);
					}
				}
				else
				{
					// Both branches load the bust-up texture the same way and pass the download
					// flag on to the resource manager; a row with no bust-up images leaves the
					// texture null.
					if(npcMast.isResDownLoad())
					{	// 찍이미지
						if(_npcImageType == NPC_IMAGE_TYPE_BUST_UP)
						{
							if(npcMast.getBustupResNum()>0)
							{
								texture = ResourceManager.getTexture(getNpcResFileNameFromNpcMast(npcMast, NpcInfo.NPC_RES_FILE_BUST_UP, _emotionId), npcMast.isResDownLoad()); 
							}
						}
					}
					else
					{	// 찍이미지
						if(_npcImageType == NPC_IMAGE_TYPE_BUST_UP)
						{
							if(npcMast.getBustupResNum()>0)
							{
								texture = ResourceManager.getTexture(getNpcResFileNameFromNpcMast(npcMast, NPC_RES_FILE_BUST_UP, _emotionId), npcMast.isResDownLoad()); 
							}
						}
					}
					
					if(texture == null)
					{
						sprite = new NpcPieceSprite(false);	// 더미 스프라이트 생성 (NULL sprite 방지)
					}
					else
					{
						sprite = new NpcPieceSprite(texture, false);
					}
				}
			}	// else
		}			
		
		return sprite;
	}
	
	public static boolean checkNpcTalkMsgFormatSkip(String _msgFormat)
	{
		// Null counts as not skippable; otherwise the string must equal the marker exactly.
		boolean result = (_msgFormat==null ? false : _msgFormat.equals(NPC_MSG_FORMAT_SKIP));
		return result;
	}
	
	public static String getNpcTalkMsgFormat(int _npcId,					// 엔피씨 ID
											 int _npcTalkDir,				// 대화 방향
											 int _emotionId,				// 감정 아이디( 1번 은 기본)
											 boolean _isOpenAni,			// 오픈 애니 여부
											 boolean _isCloseAni,			// 클로즈 애니 여부
											 String _msg)					// 대화 대사
	{
		int openFlag = 0;
		int closeFlag = 0;
		if(_isOpenAni) { openFlag = 1; }
		if(_isCloseAni) { closeFlag = 1; }
		
		// Fields are npc id, direction, emotion, open flag, close flag and message, joined by
		// carets; e.g. npc 3, left, emotion 1, open only, message Hi gives 3^0^1^1^0^Hi.
		String msgFormat = String.format("%d%s%d%s%d%s%d%s%d%s%s", _npcId, NPC_MSG_FORMAT_SEPARATER2, _npcTalkDir, NPC_MSG_FORMAT_SEPARATER2, _emotionId, NPC_MSG_FORMAT_SEPARATER2, openFlag, NPC_MSG_FORMAT_SEPARATER2, closeFlag, NPC_MSG_FORMAT_SEPARATER2, _msg);
		
		return msgFormat;
	}
	
	public static String getNpcTalkMsgFormatJoint(String... _msgFormat)
	{
		String retMsgFormat = null;
		
		if(_msgFormat != null) 
		{ 
			// A null array returns null; otherwise the pieces are chained with carets into one
			// flat sequence, e.g. a and b give a^b.
			retMsgFormat = _msgFormat[0];
			for(int i=1; i<_msgFormat.length; i++)
			{
				retMsgFormat += (NPC_MSG_FORMAT_SEPARATER2 + _msgFormat[i]);
			}
		}
		
		return retMsgFormat;
	}
	
	public static String getNavigatorDefaultMsg(String _msg)
	{
		// Navigator on the left with the default emotion and both animations, so Hello becomes
		// 3^0^1^1^1^Hello.
		return getNpcTalkMsgFormat(NPCID_NAVIGATOR, NPC_TALK_DIR_LEFT, EMOTIONID_DEFAULT, true, true, _msg); 
	}
}
