/*
 * Parses a caret-separated script into a list of NPC dialogue entries with six fields each: NPC
 * id, talk direction, emotion id, open and close animation flags, and the message text. Entries
 * with an NPC id that is neither 0 nor enabled are dropped. Building an entry puts the current
 * player name into the text; the setters afterwards store values as given.
 */
package com.milevo.SKHEROCOLLECT.game.npc;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.NpcInfo;
import com.milevo.SKHEROCOLLECT.toast.KoreanPostPositionUtil;

import java.util.ArrayList;

public class NpcMsg
{
	private int     npcId;
	private int     npcTalkDir;
	private int     emotionId;
	private String  msg;
	
	private boolean isOpenAni;
	private boolean isCloseAni;
	
	public static ArrayList<NpcMsg> createNpcMsgListFromMsgFormat( String _msgFormat )
	{
		SNGUtil.logD( _msgFormat );
		ArrayList<NpcMsg> retList = new ArrayList<NpcMsg>();

		// split takes a regular expression, so the caret is escaped; trailing empty fields are
		// dropped by split.
		String[]     readArray    = _msgFormat.split( "\\^" );
		
		final int MSG_PARAM = 6;
		int idx = 0;
		// Runs only while a full group of six fields remains; example: 13 fields give groups at
		// idx 0 and 6, and at idx 12 the test 17 < 13 fails, so the last field is ignored.
		while( (idx+(MSG_PARAM-1)) < readArray.length )
		{
			// A non-numeric field skips only this group; idx still moves on by six below.
			try{
				int     npcId        = Integer.parseInt( readArray[ idx + 0 ] );
				int     npcTalkDir   = Integer.parseInt( readArray[ idx + 1 ] );
				int     emotionId    = Integer.parseInt( readArray[ idx + 2 ] );
				int     openAni      = Integer.parseInt( readArray[ idx + 3 ] );
				int     closeAni     = Integer.parseInt( readArray[ idx + 4 ] );
				String  msg          = readArray[ idx + 5 ] ;
				
				boolean isOpenAni   = true;
				boolean isCloseAni  = true;
				
				// Any nonzero value counts as true.
				if( openAni == 0 )
					isOpenAni = false;
				if( closeAni == 0 )
					isCloseAni = false;
				
				// Id 0 is accepted without the checkEnableNpcId test; other ids that fail it are
				// dropped silently.
				if( NpcInfo.checkEnableNpcId( npcId ) || ( npcId == 0 ) )
				{
					NpcMsg npc = NpcMsg.createWithMsgParam(npcId,
							                               npcTalkDir,
							                               emotionId,
							                               isOpenAni,
							                               isCloseAni,
							                               msg );
					retList.add( npc );
				}
			}
			catch( Exception _ex ){
				_ex.printStackTrace();
			}
			idx += MSG_PARAM;
		}
		return( retList );
	}

	public static NpcMsg createWithMsgParam( int npcId, int npcTalkDir, int emotionId, boolean isOpenAni, boolean isCloseAni, String msg )
	{
		NpcMsg obj = new NpcMsg();
		obj.initWithMsgParam( npcId, npcTalkDir, emotionId, isOpenAni, isCloseAni, msg );
		return obj;
	}
	
	private void initWithMsgParam( int npcId, int npcTalkDir, int emotionId, boolean isOpenAni, boolean isCloseAni, String msg )
	{
		this.npcId          = npcId;
		this.npcTalkDir     = npcTalkDir;
		this.emotionId      = emotionId;
		this.isOpenAni      = isOpenAni;
		this.isCloseAni     = isCloseAni;
		UserData userData = UserData.getInstance( );
		String   pName    = userData.getPlayerName( );
		// A missing player name is treated as empty so the substitutions below still run.
		if( pName == null ) { pName = ""; }
		// The text first goes through determiningPostPosition with the name, then "[pname]" is
		// replaced by the name, then the result is passed to trimingSpace.
		this.msg = SNGUtil.trimingSpace( ( KoreanPostPositionUtil.determiningPostPosition( msg, pName ) ).replace( "[pname]", pName ) );
		return;
	}
	
	public int getNpcId()
	{
		return npcId;
	}
	public void setNpcId( int npcId )
	{
		this.npcId = npcId;
	}
	public int getNpcTalkDir()
	{
		return npcTalkDir;
	}
	public void setNpcTalkDir( int npcTalkDir )
	{
		this.npcTalkDir = npcTalkDir;
	}
	public int getEmotionId()
	{
		return emotionId;
	}
	public void setEmotionId( int emotionId )
	{
		this.emotionId = emotionId;
	}
	public String getMsg()
	{
		return msg;
	}
	/**
	 * Stores the text as given, without the name substitution done at build time.
	 */
	public void setMsg( String msg )
	{
		this.msg = msg;
	}
	public boolean isOpenAni()
	{
		return isOpenAni;
	}
	public void setOpenAni( boolean isOpenAni )
	{
		this.isOpenAni = isOpenAni;
	}
	public boolean isCloseAni()
	{
		return isCloseAni;
	}
	public void setCloseAni( boolean isCloseAni )
	{
		this.isCloseAni = isCloseAni;
	}
}
