/*
 * Builds the display node for one gacha: an animated GachaSprite, a name sprite from GachaInfo
 * and, for gachas that can charge, a charge gauge. The animation is chosen from the current user's
 * GachaDataPack: the charge animation when checkChargeMax is true, and the stand animation
 * otherwise or when the user has no data for the gacha. Nodes are made through nodeWithGachaId,
 * and refreshGachaDisp re-runs the animation choice and updates the gauge.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;

public class GachaDisplaySprite extends CCSpriteEx
{
    
    /*** 생성자 ***/
    public GachaDisplaySprite( boolean isParentScene ) 
    {
    	super( isParentScene );
    }
    public static GachaDisplaySprite nodeWithGachaId ( int _gachaId , boolean isParentScene)
    {
        GachaDisplaySprite obj  = new GachaDisplaySprite(isParentScene);
        obj.initWithGachaId(_gachaId);
        return obj;
    }
    
    private void initWithGachaId ( int _gachaId)
    {
    	// 가차 에니메이션 표시
        gachaSprite = GachaSprite.nodeWithGachaId(_gachaId,false);
        // The offsets place the animation 2 up and the name at 122 inside the 260 by 260 node; the
        // gauge sits at -107 below them.
        gachaSprite.setPosition(0, 2,true);
        gachaSprite.changeScale(135, 200);
        addChild(gachaSprite);	
		
		
		// 가차 이름 표시
        nameSprite = GachaInfo.getGachaResSprite( _gachaId, 0,false);
        nameSprite.setPosition(0, 122,true);
        addChild(nameSprite);
        
        // 사이즈 설정
        setSize(260,260);  
        
        //현재 카차에 따라서 차터지 게이지 
        guageSpeite = null;
        // The gauge stays null for gachas that cannot charge, which is why updateGuageSptireState
        // checks for null.
        if(GachaInfo.checkChargeEnableGacha(_gachaId) )
        {
            guageSpeite = GachaChargeGaugeSprite.nodeWithGachaId(_gachaId,false);
            guageSpeite.setPosition(0,-107,true);
            addChild(guageSpeite);
        }
        
        // The first animation is chosen only after all children are added, so the sprite it drives
        // already exists.
        updateGachaSptireState();
    }
    
    public int gachaId()
    {
    	// The id is read from the child sprite, so this needs initWithGachaId to have run.
    	return gachaSprite.getGachaId();
    }
    
    
    private void updateGachaSptireState()
    {
    	UserData userData = UserData.getInstance();
    	// The lookup goes through the UserData singleton on each call, so a refresh picks up data
    	// changed since construction.
    	GachaData gd = userData.getMyGachaDataPack().getGachaData( gachaSprite.getGachaId() );
        if( gd != null )
        {
            if(gd.checkChargeMax())
            {
                gachaSprite.playChargeAni();
            }
            else
            {
            	gachaSprite.playStandAni();
            }
        }
        else
        {
        	gachaSprite.playStandAni();
        }
    }
    private void updateGuageSptireState()
    {
        if( guageSpeite != null )
        {
           guageSpeite.updateGuage(gachaSprite.getGachaId());
        }
    }

    /*** Get Set ***/
    
    public GachaSprite getGachaSprite()
    {
		return gachaSprite;
	}
	
    
    // 가차정보 리프레시
    public void refreshGachaDisp()
    {
        updateGachaSptireState();
        updateGuageSptireState();
    }
	
	/** 가차스프라이트 */
    private GachaSprite gachaSprite;
    
    /** 가차 이름 스프라이트 */
    private CCSpriteEx nameSprite;
    
    /** 축적 스프라이트 */
    private GachaChargeGaugeSprite guageSpeite;

  
}
