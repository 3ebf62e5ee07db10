/*
 * Builds a node showing a monster image over its shadow, sized and laid out from the monster's
 * master data. The node's size comes from the master's size class, the monster sprite is shifted
 * down to the node's lower edge, and the shadow is scaled by the card column and row counts and
 * placed near the bottom at the left, centre or right. getMonsterViewRect then reports the monster
 * sprite's scaled bounds.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MonsterSprite extends CCSpriteEx {
	
	/**
	 * Lower z is drawn first, so the monster always appears above its shadow.
	 */
	protected static final int M_S_Z_SHADOW = 0;
	protected static final int M_S_Z_MON	= 1;
	
	protected CCSpriteEx monsterSprite = null;
	protected CCSpriteEx shadowSprite = null;
	
	public MonsterSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static MonsterSprite nodeWithMonsterId(int _monsterId, boolean isParentScene)
	{
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		return nodeWithMonsterMast(monMast,isParentScene);
	}
	
	public static MonsterSprite nodeWithMonsterMast(MonsterMast _monMast, boolean isParentScene)
	{
		MonsterSprite obj = new MonsterSprite(isParentScene);
		obj.initWithMonsterMast(_monMast);
		return obj;
	}

	protected void initWithMonsterMast(MonsterMast _monMast)
	{
		// A null master leaves both child sprites null; getMonsterViewRect then returns an empty
		// rect.
		if( _monMast != null )
		{
			//cell size 를 오브젝트 크기로 저장
			CGSize monSpriteSize = MonsterInfo.getMonsterCGSize(_monMast.getSize());
			setSize(monSpriteSize.width,monSpriteSize.height);
        	
			int shadowType = MonsterInfo.getMonShadowType(_monMast.getShadow());
			int	shadowPos =	MonsterInfo.getMonShadowPos(_monMast.getShadow());

			int		cul = MonsterInfo.getMonCardCulNum(_monMast.getSize());
			int		row = MonsterInfo.getMonCardRowNum(_monMast.getSize());
			
			//몬스터 스프라이트 넣기
			monsterSprite = MonsterInfo.getMonsterSpriteFromMonsterMast(_monMast,2);
			// The offset is half the height difference, e.g. node 100 and sprite 60 give -20,
			// lining up the lower edges of the two when both are measured from their centres.
			monsterSprite.setPosition(0.0f, (-getHeight() + monsterSprite.getHeight()) / 2.0f , true);
			addChild(monsterSprite,M_S_Z_MON);
			
			//그림자 넣기
			shadowSprite = MonsterInfo.getMonShadowSprite(shadowType);
			// Shadow width grows with the column count, and any multi-row size uses a 1.5 vertical
			// scale.
			shadowSprite.setScaleX(cul * 1.0f);
			if( row > 1 )
			{
				shadowSprite.setScaleY(1.5f);
			}
			else
			{
				shadowSprite.setScaleY(1.0f);
			}
			
			float shadowPosX = 0.0f;
			float sideSpace = 2.0f;
			// Position 1 is left and 3 is right; any other value keeps x at 0. E.g. width 120 and
			// shadow view width 40 give a left x of -60 + 2 + 20 = -38.
			if( shadowPos == 1 )
			{
				//	LEFT				
				shadowPosX = -( getWidth() / 2.0f ) + sideSpace + shadowSprite.getViewWidth() / 2.0f;
			}
			else if( shadowPos == 3 )
			{
				// RIGHT
				shadowPosX = ( getWidth() / 2.0f ) - sideSpace - shadowSprite.getViewWidth() / 2.0f;
			}
			
			// The shadow sits 6 units above the node's bottom edge.
			shadowSprite.setPosition(shadowPosX, -( getHeight() / 2.0f) + 6.0f, true );
			addChild(shadowSprite,M_S_Z_SHADOW);
			
		}
	}
	
	public CGRect getMonsterViewRect()
	{
		CGRect rect;
		if( monsterSprite != null && monsterSprite.getTexture() != null )
		{
			CGSize s = monsterSprite.getTexture().getContentSize();
			float w = s.width * monsterSprite.getScaleX();
			float h = s.height * monsterSprite.getScaleY();
			// Origin is the position minus the anchor fraction of the scaled size, e.g. anchor x
			// 0.5 and width 80 give x = position.x - 40.
			rect = CGRect.make(monsterSprite.getOriginalPosition().x - monsterSprite.getAnchorPoint().x * w,
					monsterSprite.getOriginalPosition().y - monsterSprite.getAnchorPoint().y * h,
					w,
					h);
		}
		else
		{
			rect = CGRect.make(0.0f,0.0f,0.0f,0.0f);
		}
		return rect;
	}

	public CCSpriteEx getMonsterSprite() {
		return monsterSprite;
	}

	public void setMonsterSprite(CCSpriteEx monsterSprite) {
		this.monsterSprite = monsterSprite;
	}

	public CCSpriteEx getShadowSprite() {
		return shadowSprite;
	}

	public void setShadowSprite(CCSpriteEx shadowSprite) {
		this.shadowSprite = shadowSprite;
	}
}
