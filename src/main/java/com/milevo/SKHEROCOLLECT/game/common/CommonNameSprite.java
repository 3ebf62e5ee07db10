/*
 * Builds a name plate from a left cap, a stretchable centre piece and a right cap, with a
 * monster-kind icon on the left cap and a white name label centred on top. The centre is widened
 * to fit the name, the caps are placed against its scaled width, and the node size is set to the
 * total. The plate starts transparent and hidden; showName fades it in, and hiddenName fades it
 * out and then calls hiddenNameEnd to hide it. When the name is null, only the three images are
 * added, unpositioned, and no size, icon, label, opacity or visibility is set.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**************************************************************
 * 이름 스프라이트 표시 
 **************************************************************/
public class CommonNameSprite extends CCSpriteEx
{
	/**
	 * Public so other code can match this name font size.
	 */
	public static final float        CNS_FONT_SIZE = 12.0f;
    private static final String      ips_m_ui_03        = "ips_m_ui_03.png";     // left
    private static final String      ips_m_ui_04        = "ips_m_ui_04.png";     // center
    private static final String      ips_m_ui_05        = "ips_m_ui_05.png";     // right

    private CCLabelEx                nameLabel;         // 이름
    
    private CCSpriteEx               leftBgSprite;
    private CCSpriteEx               centerBgSprite;
    private CCSpriteEx               rightSprite;
    private CCSpriteEx               leftKindSprite;
    
    public static CommonNameSprite nodeWithParam(String _name, byte _kind, boolean isParentScene)
    {
        CommonNameSprite obj = new CommonNameSprite(isParentScene);
        obj.initWithParam(_name, _kind);

        return(obj);
    }

    public CommonNameSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    protected void initWithParam(String _name, byte _kind) 
    {
        leftBgSprite = CCSpriteEx.sprite(ips_m_ui_03, false);
        centerBgSprite = CCSpriteEx.sprite(ips_m_ui_04, false);
        rightSprite = CCSpriteEx.sprite(ips_m_ui_05, false);

        this.addChild(leftBgSprite);
        this.addChild(centerBgSprite);
        this.addChild(rightSprite);

        String name = _name;

        if(name != null)
        {
            nameLabel = CCLabelEx.labelWithStringHiraW6(name, CNS_FONT_SIZE);
            nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, -3, 0.5f, 0.5f, true);
            CGSize size = nameLabel.getTexture().getContentSize();
        	
            // Ten units of padding around the text, and the centre only grows, never shrinks below
            // its image width. Text 80 wide on a centre 40 wide scales it to 90; text 20 wide
            // gives 30, so the image is kept.
            float tarW = size.width + 10.0f;
        	if(tarW > centerBgSprite.getWidth())
        	{
        		centerBgSprite.changeScale(tarW, centerBgSprite.getHeight());
        	}

        	float cvw = centerBgSprite.getViewWidth();
        	// Each cap sits half its own width plus half the centre's view width from the middle.
        	// With caps 10 wide and a centre of 90, the left cap lands at -49.75 and the right at
        	// 50.
        	leftBgSprite.setPosition(-(leftBgSprite.getWidth() + cvw) / 2.0f + 0.25f, 0.0f, true);
    		centerBgSprite.setPosition(0.0f, 0.0f, true);
    		rightSprite.setPosition((rightSprite.getWidth() + cvw) / 2.0f, 0.0f, true);
    		setSize(leftBgSprite.getWidth() + cvw + rightSprite.getWidth(), centerBgSprite.getViewHeight());
    		
            // The kind icon goes at the left cap's position, one unit to the right, and is set to
            // 20 by 20 through changeScale.
            leftKindSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(_kind), false);
            CGPoint leftBgSpriteOrgPos = leftBgSprite.getOriginalPosition();
            leftKindSprite.setPosition(leftBgSpriteOrgPos.x + 1.0f, leftBgSpriteOrgPos.y, true);
            leftKindSprite.changeScale(20.0f, 20.0f);
            addChild(leftKindSprite);
            
    		addChild(nameLabel);

    		// The node begins invisible, so showName must be called before the plate appears.
    		setOpacity(0);
    		setVisible(false);
        }
    }

    // 이름 표시
    public void showName() 
    {
    	// Stopping actions first cancels a pending fade-out, so its callback cannot hide the plate
    	// after it has been shown again.
    	this.stopAllActions();

    	setOpacity(0);
        setVisible(true);
        
    	CCFadeIn fadeInTo = CCFadeIn.action(0.15f);
    	this.runAction(fadeInTo);
    }

    // 이름 숨김
    public void hiddenName() 
    {
    	this.stopAllActions();
    	
		CCFadeOut fadeOutTo = CCFadeOut.action(0.1f);
		// The callback is given by method name, so it must stay equal to the name of
		// hiddenNameEnd.
		CCCallFunc func = CCCallFunc.action(this, "hiddenNameEnd");
		CCSequence seqTo = CCSequence.actions(fadeOutTo, func);
    	this.runAction(seqTo);

    }
    
    /**
     * Public because the fade-out sequence calls it by name; it runs after the fade ends.
     */
    public void hiddenNameEnd() 
    {
    	setVisible(false);
    }
}
