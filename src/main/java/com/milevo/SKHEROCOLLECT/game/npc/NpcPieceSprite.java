/*
 * Draws an NPC as layered piece sprites, a shadow plus six textures, driven by one of two flash
 * animations: a looping wait animation and a one-shot restart animation. initWithNpcId loads the
 * textures and animations only when the NPC master data has piece resources; otherwise both
 * animations stay null and the play methods add nothing. startAni keeps one animation at a time:
 * it stops and detaches the current one, binds the piece sprites into the new one's slots and
 * plays it. When an animation finishes, startAniEnd drops back to the no-draw state and then calls
 * the stored target and selector. A name plate can be shown under the NPC.
 */
package com.milevo.SKHEROCOLLECT.game.npc;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonNameSprite;
import com.milevo.SKHEROCOLLECT.info.NpcInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.NpcMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class NpcPieceSprite extends CCSpriteEx
{
	/**
	 * Indexes into spriteArray; initWithNpcId puts the shadow at 0 and the six resource textures
	 * at 1 to 6 in order, so the sixth texture lands in the WIPE slot.
	 */
	private static final int NPCP_S_SHADOW                  = 0;
	private static final int NPCP_S_STAND1                  = 1;
	private static final int NPCP_S_STAND2                  = 2;
	private static final int NPCP_S_STAND3                  = 3;
	private static final int NPCP_S_STAND4                  = 4;
	private static final int NPCP_S_STAND5                  = 5;
	private static final int NPCP_S_WIPE                    = 6;
	private static final int NPCP_S_MAX                     = 7;
	
	/**
	 * aniState values; WAIT_HIDDEN plays the same wait animation as WAIT but visit tints it.
	 */
	private static final int NPCP_ANISTATE_NODRAW           = 0;
	private static final int NPCP_ANISTATE_WAIT             = 1;
	private static final int NPCP_ANISTATE_WAIT_HIDDEN      = 2;
	private static final int NPCP_ANISTATE_RESTART          = 3;

	/**
	 * The file order matches the slots bound in prepAniSprite: slot 0 shadow, then stand5 down to
	 * stand1; retreat adds the wipe file for slot 6.
	 */
	private static final String wait[]                      = 
	{
        "wait_ips_npc_shadow_000.dat",
        "wait_ips_npc_stand5_000.dat",
        "wait_ips_npc_stand4_000.dat",
        "wait_ips_npc_stand3_000.dat",
        "wait_ips_npc_stand2_000.dat",
        "wait_ips_npc_stand1_000.dat"
	};
	private static final String retreat[]                   = 
	{
        "retreat_ips_npc_shadow.dat",
        "retreat_ips_npc_stand5_000.dat",
        "retreat_ips_npc_stand4_000.dat",
        "retreat_ips_npc_stand3_000.dat",
        "retreat_ips_npc_stand2_000.dat",
        "retreat_ips_npc_stand1_000.dat",
        "retreat_ips_npc_wipe_000.dat"
    };
	
	private CCSpriteEx[]                                    spriteArray = new CCSpriteEx[NPCP_S_MAX];
	private FlashSpriteVer2                                             waitAni;
	private FlashSpriteVer2                                             restartAni;
	private CommonNameSprite                                nameSprite;
	
	private int                                             npcId;
	
	private int                                             aniState;
	/**
	 * Target and selector called through SNGUtil.performSelector when the current animation
	 * finishes; startAni overwrites them with each new state.
	 */
	private String endSel;
	private Object endTar;
	
	public NpcPieceSprite(CCTexture2D texture, boolean isParentScene)
	{
		super(texture, isParentScene);
	}

	public NpcPieceSprite(boolean isParentScene)
	{
		super(isParentScene);
	}	
	
	public static NpcPieceSprite nodeWithNpcId( int _npcId, boolean  isParentScene )
	{
		NpcPieceSprite obj = new NpcPieceSprite(isParentScene);
		obj.initWithNpcId( _npcId );
		return obj;
	}
	
	private void initWithNpcId( int _npcId )
	{
		this.npcId = _npcId;
		for( int i = 0; i < NPCP_S_MAX; i++ )
		{
			this.spriteArray[i] = null;
		}
		this.waitAni        = null;
		this.restartAni     = null;
		this.nameSprite     = null;
		
		this.aniState = NPCP_ANISTATE_NODRAW;
		
		this.endTar    = null;
		this.endSel    = null;
		NpcMast npcMast = NpcInfo.getNpcMast( _npcId );
		// Without piece resources the node size is not set either.
		if( ( npcMast != null ) && npcMast.isPieceRes() )
		{		
			CCSpriteEx shadowSprite = CCSpriteEx.sprite( "ips_npc_shadow.png", false );
			this.spriteArray[ NPCP_S_SHADOW ] = shadowSprite;
			
			int roopCnt = 0;
			for( int i = 1; i <= 6; i++ )
			{
				String fileName = NpcInfo.getNpcResFileNameFromNpcMast( npcMast, i );
				CCTexture2D texture = ResourceManager.getTexture( fileName, npcMast.isResDownLoad() );
				
				CCSpriteEx  sprite = CCSpriteEx.sprite( texture, false );
				this.spriteArray[ roopCnt + 1 ] = sprite;
				roopCnt++;
			}
			
			ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles( wait );
			this.waitAni        = FlashSpriteVer2.spriteWithDataList( dataList, wait, false );
			dataList = FlashDataCache.sharedDataCache().addDataFiles( retreat );
			this.restartAni     = FlashSpriteVer2.spriteWithDataList( dataList, retreat, false );
			
			// The node takes its size from the wait animation.
			CGSize s        = this.waitAni.getSpriteSize();
			this.setSize( s.width, s.height );
		}
	}
	
	/**
	 * Only drops the array references; it does not stop a running animation.
	 */
	public void dealloc()
	{
		this.releaseSpriteArray();
	}

	@Override
	public void visit( GL10 gl )
	{
		// The tint is applied on every frame drawn while in the hidden state.
		if( this.aniState == NPCP_ANISTATE_WAIT_HIDDEN )
		{
			FlashSpriteVer2 ani = this.getPlayAniSprite( this.aniState );
			if( ani != null )
			{
				ani.setColor( ColorConst.FONT_COLOR_ANI_DISSABLE );
			}
		}
		super.visit( gl );
	}

	private void releaseSpriteArray()
	{
		for( int i = 0; i < NPCP_S_MAX; i++ )
		{
			this.spriteArray[i] = null;
		}
		return;
	}

	/**
	 * NODRAW, and any other value not listed, gives null, which every caller treats as no
	 * animation.
	 */
	private FlashSpriteVer2 getPlayAniSprite( int _aniState )
	{
		FlashSpriteVer2 ret = null;
		switch( _aniState )
		{
		case NPCP_ANISTATE_NODRAW:
			break;
		case NPCP_ANISTATE_WAIT:
		case NPCP_ANISTATE_WAIT_HIDDEN:
			ret = this.waitAni;
			break;
		case NPCP_ANISTATE_RESTART:
			ret = this.restartAni;
			break;
		}
		return( ret );
	}
	
	/**
	 * Has to run before the animation plays so that each slot has a sprite; restart also binds the
	 * wipe sprite to slot 6.
	 */
	private void prepAniSprite( int _aniState )
	{
		switch( _aniState )
		{
		case NPCP_ANISTATE_NODRAW:
			break;
		case NPCP_ANISTATE_WAIT:
		case NPCP_ANISTATE_WAIT_HIDDEN:
			if( this.waitAni != null )
			{
				this.waitAni.prepAniSpriteSpr( 0, this.spriteArray[NPCP_S_SHADOW ] );
				this.waitAni.prepAniSpriteSpr( 1, this.spriteArray[NPCP_S_STAND5 ] );
				this.waitAni.prepAniSpriteSpr( 2, this.spriteArray[NPCP_S_STAND4 ] );
				this.waitAni.prepAniSpriteSpr( 3, this.spriteArray[NPCP_S_STAND3 ] );
				this.waitAni.prepAniSpriteSpr( 4, this.spriteArray[NPCP_S_STAND2 ] );
				this.waitAni.prepAniSpriteSpr( 5, this.spriteArray[NPCP_S_STAND1 ] );
			}
			break;
		case NPCP_ANISTATE_RESTART:
			if( this.restartAni != null )
			{
				this.restartAni.prepAniSpriteSpr( 0, this.spriteArray[NPCP_S_SHADOW ] );
				this.restartAni.prepAniSpriteSpr( 1, this.spriteArray[NPCP_S_STAND5 ] );
				this.restartAni.prepAniSpriteSpr( 2, this.spriteArray[NPCP_S_STAND4 ] );
				this.restartAni.prepAniSpriteSpr( 3, this.spriteArray[NPCP_S_STAND3 ] );
				this.restartAni.prepAniSpriteSpr( 4, this.spriteArray[NPCP_S_STAND2 ] );
				this.restartAni.prepAniSpriteSpr( 5, this.spriteArray[NPCP_S_STAND1 ] );
				this.restartAni.prepAniSpriteSpr( 6, this.spriteArray[NPCP_S_WIPE ] );
			}
			break;
		}
	}
	
	/**
	 * Stopping has to come before aniState changes, because stopAniAndRemove finds the animation
	 * to stop from the old state.
	 */
	private void startAni( int _aniState, boolean isLoop, Object _endTar, String _endSel )
	{
		// 같은 에니메이션은 재생되지 않음 |
		if( this.aniState == _aniState )
			return;
		
		// Because a repeated state returns early, a second playWaitAni does not restart the loop,
		// and a second playRestartAni during a restart keeps the first callback.
		this.stopAniAndRemove();
		this.aniState = _aniState;
		this.endTar    = _endTar;
		this.endSel    = _endSel;
		if( this.aniState != NPCP_ANISTATE_NODRAW )
		{
			this.prepAniSprite( this.aniState );
			FlashSpriteVer2 aniSprite = this.getPlayAniSprite( this.aniState );
			
			if( aniSprite != null )
			{
				this.addChild( aniSprite );
				// The finish callback is named by a string; removal on finish is off because
				// stopAniAndRemove does the removal itself.
				aniSprite.setFinishProcess( this, "startAniEnd" );
				aniSprite.setRemoveOnFinish( false );
				aniSprite.playWithLoop( isLoop );
			}
		}
		return;
	}
	
	/**
	 * The target and selector are copied first because the startAni call to NODRAW overwrites them
	 * with null.
	 */
	public void startAniEnd()
	{
		Object tar = this.endTar;
		String sel = this.endSel;

		this.startAni( NPCP_ANISTATE_NODRAW, false, null, null );
		
		if( ( tar != null ) && ( sel != null ) )
		{
			SNGUtil.performSelector( tar, sel );
		}
	}
	
	/**
	 * Also detaches every piece sprite from its current parent so the next prepAniSprite can bind
	 * them again.
	 */
	private void stopAniAndRemove()
	{
		FlashSpriteVer2 nowAniSprite = this.getPlayAniSprite( this.aniState ); 
		if( nowAniSprite != null )
		{
			nowAniSprite.stopAndRemove();
			this.removeChild( nowAniSprite, true );

			for( int i = 0; i < NPCP_S_MAX; i++ )
			{
				if( (this.spriteArray[i] != null) && ( this.spriteArray[i].getParent() != null ) )
				{
					this.spriteArray[i].removeFromParentAndCleanup( true );
				}
			}
		}
		return;
	}	

	/**
	 * Stops and clears whatever is playing; it does nothing when already in the no-draw state.
	 */
	public void playNoDrawAni()
	{
		this.startAni( NPCP_ANISTATE_NODRAW, true, null, null );
	}
	
	public void playWaitAni()
	{
		this.startAni( NPCP_ANISTATE_WAIT, true, null, null );
	}

	public void playWaitHiddenAni()
	{
		this.startAni( NPCP_ANISTATE_WAIT_HIDDEN, true, null, null );
	}
	
	/**
	 * The sound plays even if the restart was already running and startAni returned early.
	 */
	public void playRestartAni( Object _endTar, String _endSel )
	{
		this.startAni( NPCP_ANISTATE_RESTART, false, _endTar, _endSel );
		GameSoundManager.playSe( GameSoundManager.SOUNDID_SE_NPC_RESTART );
		return;
	}
	
	/**
	 * Replaces any earlier plate and places the new one 175 units below this node's origin.
	 */
	public void showName( String _name, byte _kind )
	{
		if(this.nameSprite != null)
		{
			removeChild(this.nameSprite, true);
			this.nameSprite = null;
		}

		this.nameSprite = CommonNameSprite.nodeWithParam( _name, _kind, false );
		this.nameSprite.setPosition( 0.0f, -175.0f, true );
		this.addChild( this.nameSprite );
		this.nameSprite.setOpacity(255);
		this.nameSprite.setVisible(true);
	}
	
	/**
	 * Delegates to the plate's own hiddenName; the plate stays a child of this node.
	 */
	public void hiddenName()
	{
		if( this.nameSprite != null )
		{
			this.nameSprite.hiddenName();
		}
		
		return;
	}

	public int getNpcId()
	{
		return(this.npcId);
	}
}
