/*
 * Keeps up to eight monsters picked for sale in a button sprite, shows how many are picked in a
 * number label, and draws small card sprites for at most five of them. nodeWithSellBox has to be
 * used, because initWithSellBox creates the lists and the label that every other method reads.
 * addSelBox and removeSelBox keep the monster list and the card list in step, and a removal
 * refills the freed card slot from a monster not yet shown. The price, count and sequence-number
 * getters read only the monster list.
 */
package com.milevo.SKHEROCOLLECT.game.monster.sell;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class SellBoxBtnSprite extends CCButtonSprite
{
	/**
	 * SELL_BOX_MAX caps the monster list and SELL_BOX_VIEW_MAX caps the card sprites, so with
	 * eight monsters picked, three are counted but not drawn.
	 */
	public static final int SELL_BOX_MAX                      = 8;
	public static final int SELL_BOX_VIEW_MAX                 = 5;
	/**
	 * Return codes of addSelBox; the checks run leader, full, duplicate in that order, so a leader
	 * offered to a full box reports LEADER.
	 */
	public static final int SELL_BOX_ADD_RESULT_SUCCESS       = 0;
	public static final int SELL_BOX_ADD_RESULT_LEADER        = 1;
	public static final int SELL_BOX_ADD_RESULT_FULL          = 2;
	public static final int SELL_BOX_ADD_RESULT_DUPLICATE     = 3;

	/**
	 * Z orders for addChild; the count label at 1 draws above the cards at 0.
	 */
	public static final int SBB_S_Z_CARD                      = 0;
	public static final int SBB_S_Z_NUM                       = 1;

	/**
	 * Holds at most SELL_BOX_VIEW_MAX cards, each showing a monster that is also in
	 * sellMonsterList.
	 */
	ArrayList<MonCardSprite>    sellMonMinSpriteList;
	private ArrayList<Monster>  sellMonsterList;
	CCLabelEx                   cntLabel;

	public SellBoxBtnSprite(CCTexture2D texture, String _notouchFileName, boolean  isParentScene) 
	{
		super(texture, _notouchFileName, isParentScene);
	}

	public static SellBoxBtnSprite nodeWithSellBox( boolean  isParentScene )
	{
		SellBoxBtnSprite ps = SellBoxBtnSprite.nodeButton( "ips_ca_li_05_nbtn.png", "ips_ca_li_05_pbtn.png", isParentScene );
		ps.initWithSellBox();
		return ps;
	}
	
	public static SellBoxBtnSprite nodeButton( String _notouchFileName, String _touchFileName, boolean  isParentScene )
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture( _notouchFileName );
		SellBoxBtnSprite ps = new SellBoxBtnSprite( texture, _notouchFileName, isParentScene );
		ps.initButton( _touchFileName, null );
		
		return ps;
	}
	
	public void initWithSellBox()
	{
		this.sellMonsterList    = new ArrayList<Monster>();
		this.sellMonMinSpriteList   = new ArrayList<MonCardSprite>();

		// Starts at "0" to match the empty list; updateCntLabel rewrites it after every change to
		// sellMonsterList.
		this.cntLabel           = CCLabelEx.labelWithStringHiraW6( "0", 16.0f );
		this.cntLabel.setLabelParam( ColorConst.FONT_COLOR_BLACK, 77.0f, 7.0f, 0.5f, 0.5f, false );
		this.addChild( this.cntLabel, SBB_S_Z_NUM );
		return;
	}
	
	/**
	 * Only the SUCCESS path changes state; duplicates are found with checkSameObject rather than
	 * by reference, so a second Monster object for the same monster is also refused.
	 */
	public int addSelBox( Monster _monster )
	{
		// leader monsters cannot be sold
		if( _monster.isLeaderFlg() == true )
			return( SELL_BOX_ADD_RESULT_LEADER );
		// box is full
		if( this.sellMonsterList.size() >= SELL_BOX_MAX )
		{
			return( SELL_BOX_ADD_RESULT_FULL );
		}
		// already in the box
		for( Monster mon : this.sellMonsterList )
		{
			if( mon.checkSameObject(_monster) )
			{
				return( SELL_BOX_ADD_RESULT_DUPLICATE );
			}
		}
		
		// add to the box
		this.sellMonsterList.add( _monster );
		
		// The count always goes up, but addMinSpriteList adds a card only while fewer than five
		// are shown.
		this.updateCntLabel();
		
		this.addMinSpriteList( _monster );
		
		return( SELL_BOX_ADD_RESULT_SUCCESS );
	}

	/**
	 * Removes the first match from the monster list and from the card list; a null monster, or one
	 * not in the box, changes nothing.
	 */
	public void removeSelBox( Monster _monster )
	{
		if( _monster == null )
			return;
		
		int countMax = this.sellMonsterList.size();
		for( int i = 0; i < countMax; i++ )
		{
			Monster mon = this.sellMonsterList.get(i);
			if( mon.checkSameObject(_monster) == true )
			{
				this.sellMonsterList.remove(i);
				
				this.updateCntLabel();
				
				break;
			}
		}
		
		boolean isSpriteRemove = false;
		
		countMax = this.sellMonMinSpriteList.size();
		for( int i = 0; i < countMax; i++ )
		{
			MonCardSprite mcs = this.sellMonMinSpriteList.get(i);
			if( mcs.getMonster().checkSameObject(_monster) == true )
			{
				this.sellMonMinSpriteList.remove(i);
				this.removeChild( mcs, true );
				
				// Repacks the remaining cards from the left so the removed card leaves no gap.
				this.setSpritePosition();
				
				isSpriteRemove = true;
				break;
			}
		}
		
		// refill the freed mini card slot with the first monster not yet shown
		if( ( isSpriteRemove == true ) && ( this.sellMonsterList.size() >= SELL_BOX_VIEW_MAX ) )
		{
			// Example: seven monsters with cards for the first five; removing the second leaves
			// six monsters and four cards, and this loop adds the sixth monster's card at the end.
			// The size check above works because five or more left means one was unshown before.
			for( Monster mon : this.sellMonsterList )
			{
				boolean isFind = false;
				
				for( MonCardSprite mcs : this.sellMonMinSpriteList )
				{
					if( mon.checkSameObject(mcs.getMonster()) == true )
					{
						isFind = true;
						break;
					}
				}
				
				if( isFind == false )
				{
					this.addMinSpriteList( mon );

					break;
				}
			}
		}
		
		return;
	}
	
	/**
	 * Empties both lists and detaches every card, then resets the label to 0.
	 */
	public void removeAllSelBox()
	{
		this.sellMonsterList.clear();
		
		for( MonCardSprite mcs : this.sellMonMinSpriteList )
		{
			this.removeChild( mcs, true );
		}
		this.sellMonMinSpriteList.clear();
		
		this.updateCntLabel();
		
		return;
	}
	
	/**
	 * Sums getMonsterPrice over all picked monsters, shown or not; an empty box gives 0.
	 */
	public int getSellPrice()
	{
		int totalPrice = 0;
		for( Monster mon : this.sellMonsterList )
		{
			totalPrice += mon.getMonsterPrice();
		}
		
		return( totalPrice );
	}
	
	public int getSellCnt()
	{
		return( this.sellMonsterList.size() );
	}
	
	/**
	 * Sequence numbers come out in the order the monsters were added.
	 */
	public ArrayList<Long> getSellMonsterSeqNoList()
	{
		ArrayList<Long> retList = new ArrayList<Long>();
		for( Monster mon : this.sellMonsterList )
		{
			long num = mon.getMonsterSeqNo();
			retList.add( Long.valueOf(num) );
		}
		
		return( retList );
	}

	/**
	 * Called by addSelBox and by the refill in removeSelBox; once five cards are shown it does
	 * nothing, and the monster stays counted.
	 */
	public void addMinSpriteList( Monster _monster )
	{
		if( this.sellMonMinSpriteList.size() < SELL_BOX_VIEW_MAX )
		{
			MonCardSprite mcs = MonCardSprite.nodeWithMonster( 1, _monster, false );
			mcs.changeScale( 14.0f, 14.0f );

			this.sellMonMinSpriteList.add( mcs );
			this.addChild( mcs, SBB_S_Z_CARD );
			
			this.setSpritePosition();
		}
		return;
	}
	
	public void setSpritePosition()
	{
		int rowCnt = 0;
		for( MonCardSprite mcs : this.sellMonMinSpriteList )
		{
			// x = 10 + 18 * index, so five cards sit at x 10, 28, 46, 64 and 82, all at y 11.
			mcs.setPosition( 10.0f + rowCnt * 18, 11.0f, true );
			rowCnt++;
		}
		return;
	}
	
	public void updateCntLabel()
	{
		this.cntLabel.updateString( String.format( "%d", this.sellMonsterList.size() ) );
		return;
	}
	
	/**
	 * Hands out the live list; changes made through it bypass the count label and the cards.
	 */
	public ArrayList<Monster> getSellMonsterList()
	{
		return( this.sellMonsterList );
	}
}
