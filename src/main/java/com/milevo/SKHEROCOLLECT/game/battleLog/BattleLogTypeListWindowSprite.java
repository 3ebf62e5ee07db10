/*
 * Draws the window for choosing a battle log type and hit-tests touches against its buttons.
 * Attack and defence buttons are always created. Two brave game buttons are added only when
 * BraveGameInfo.checkBraveGameAppear is true at creation; otherwise those fields stay null, which
 * is why every use of them is guarded by isBravaGameAppear. The buttons are stacked vertically
 * around y = 0, a close button sits at the top-right corner, and touchEnded turns a finished touch
 * into one of the BLTLWS codes for the owning popup.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import org.cocos2d.types.CGPoint;

public class BattleLogTypeListWindowSprite extends CommonWindowSprite
{
    /**
     * Codes returned by touchEnded. NO means no button was released on, CLOSE means the close
     * button, and 2 to 5 are the log types passed on to the popup's callback.
     */
    public static final int BLTLWS_TOUCH_NO 			= 0;
    public static final int BLTLWS_TOUCH_CLOSE 			= 1;
    public static final int BLTLWS_TOUCH_NORMAL_ATK 		= 2;
    public static final int BLTLWS_TOUCH_NORMAL_DEF 		= 3;
    public static final int BLTLWS_TOUCH_BRAVEGAME_ATK 	= 4;
    public static final int BLTLWS_TOUCH_BRAVEGAME_DEF 	= 5;

    private CCButtonSprite	atkLogBtn		= null;
    private CCButtonSprite	defLogBtn		= null;
    private CCButtonSprite	bgAtkLogBtn		= null;
    private CCButtonSprite	bgDefLogBtn	 	= null;
    private CCButtonSprite 	closeBtn 		= null;

    private boolean			isBravaGameAppear		= false; // 용사의 길 ON/OFF

    /**
     * Private; instances are made only through nodeWithSize and the factories that call it.
     */
    private BattleLogTypeListWindowSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    public static BattleLogTypeListWindowSprite nodeNormalWindow(float _width, float _height, boolean isParentScene)
    {
        return BattleLogTypeListWindowSprite.nodeWithSize(_width, _height, 0, isParentScene);
    }

    public static BattleLogTypeListWindowSprite nodeWithSize(float _width, float _height, int _windowType, boolean isParentScene)
    {
        BattleLogTypeListWindowSprite obj = new BattleLogTypeListWindowSprite(isParentScene);
        obj.initWithSize(_width, _height, _windowType);
        return obj;
    }

    public static BattleLogTypeListWindowSprite nodeWithUserData(boolean isParentScene)
    {
        // The window is 212 wide and 252 tall with four buttons, or 30 shorter when the brave game
        // buttons are left out.
        float h = 252;
        if (BraveGameInfo.checkBraveGameAppear() == false) {
            h = 222;
        }

        BattleLogTypeListWindowSprite obj = BattleLogTypeListWindowSprite.nodeNormalWindow(212.0f, h, isParentScene);
        obj.initWithUserData();
        return obj;
    }

    public void initWithUserData()
    {
        this.atkLogBtn 		= null;
        this.defLogBtn		= null;
        this.bgAtkLogBtn		= null;
        this.bgDefLogBtn	 	= null;
        this.closeBtn 		= null;

        // The flag is read once here and then guards creation, layout, drawing and touch handling
        // of the optional buttons.
        this.isBravaGameAppear = BraveGameInfo.checkBraveGameAppear();	// 브레이브 모드 사용시에만 ON

        // 버튼
        this.atkLogBtn		= CCButtonSprite.nodeButton("ips_ba_log_04_nbtn.png", "ips_ba_log_04_pbtn.png", false);
        this.defLogBtn		= CCButtonSprite.nodeButton("ips_ba_log_05_nbtn.png", "ips_ba_log_05_pbtn.png", false);

        // 용사의길 게임이 나올때
        if (this.isBravaGameAppear) {
            this.bgAtkLogBtn	= CCButtonSprite.nodeButton("ips_ba_log_06_nbtn.png", "ips_ba_log_06_pbtn.png", false);
            this.bgDefLogBtn	= CCButtonSprite.nodeButton("ips_ba_log_07_nbtn.png", "ips_ba_log_07_pbtn.png", false);
        }

        this.closeBtn 		= CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
        this.closeBtn.setTouchScale(2.0f, 2.0f);

        // With two buttons the gap is 84, so the stack spans 84. With four buttons the gap drops
        // to 56, so the stack spans 168.
        int btnCnt = 2;
        float btnDiffY = 84;
        if(this.isBravaGameAppear)
        {
            btnCnt = 4;
            btnDiffY = 56;
        }

        float btnStartY = 0;
        // Centres the stack on y = 0: two buttons sit at 42 and -42, four at 84, 28, -28 and -84.
        btnStartY += ((btnCnt-1)*btnDiffY/2.0f);


        // 버튼 배치
        this.atkLogBtn.setPosition(	0,	btnStartY - btnDiffY*0, true);
        this.defLogBtn.setPosition(		0,	btnStartY - btnDiffY*1, true);

        if(isBravaGameAppear)
        {
            this.bgAtkLogBtn.setPosition(0,btnStartY - btnDiffY*2, true);
            this.bgDefLogBtn.setPosition(0,btnStartY - btnDiffY*3, true);
        }

        // The close button is offset from the corner at half the window size by a quarter of its
        // own width and height.
        this.closeBtn.setPosition(this.getWidth()/2.0f - this.closeBtn.getWidth()/4.0f,
                this.getHeight()/2.0f- this.closeBtn.getHeight()/4.0f, true);

        // 그리기 순서에 따라 자식노드 넣기
        this.addChild(this.atkLogBtn);
        this.addChild(this.defLogBtn);

        if(this.isBravaGameAppear)
        {
            this.addChild(this.bgAtkLogBtn);
            this.addChild(this.bgDefLogBtn);
        }

        this.addChild(this.closeBtn);
    }

    public void updateProcess(){}

    public void touchBegan(CGPoint _parentPoint)
    {
        // Parent coordinates are converted to this window's space before any button sees them.
        CGPoint myPoint = this.convertToMyLocation(_parentPoint);
        this.atkLogBtn.touchBegan(myPoint);
        this.defLogBtn.touchBegan(myPoint);

        if(this.isBravaGameAppear)
        {
            this.bgAtkLogBtn.touchBegan(myPoint);
            this.bgDefLogBtn.touchBegan(myPoint);
        }

        this.closeBtn.touchBegan(myPoint);
    }

    public void touchMoved(CGPoint _parentPoint)
    {
        CGPoint myPoint = this.convertToMyLocation(_parentPoint);
        this.atkLogBtn.touchMoved(myPoint);
        this.defLogBtn.touchMoved(myPoint);

        if(this.isBravaGameAppear)
        {
            this.bgAtkLogBtn.touchMoved(myPoint);
            this.bgDefLogBtn.touchMoved(myPoint);
        }

        this.closeBtn.touchMoved(myPoint);
    }

    public int touchEnded(CGPoint _parentPoint)
    {
        // Stays NO when no button reports a finished touch.
        int touchResult = BLTLWS_TOUCH_NO;
        CGPoint myPoint = this.convertToMyLocation(_parentPoint);

        // normal
        if(this.atkLogBtn.touchEnded(myPoint))
        {
            touchResult = BLTLWS_TOUCH_NORMAL_ATK;
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
        }

        if(this.defLogBtn.touchEnded(myPoint))
        {
            touchResult = BLTLWS_TOUCH_NORMAL_DEF;
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
        }

        // bravegame
        if(this.isBravaGameAppear)
        {
            if(this.bgAtkLogBtn.touchEnded(myPoint))
            {
                touchResult = BLTLWS_TOUCH_BRAVEGAME_ATK;
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            }

            if(this.bgDefLogBtn.touchEnded(myPoint))
            {
                touchResult = BLTLWS_TOUCH_BRAVEGAME_DEF;
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            }
        }

        if(this.closeBtn.touchEnded(myPoint))
        {
            touchResult = BLTLWS_TOUCH_CLOSE;
            // The close button plays the cancel sound, while the type buttons play the decide
            // sound.
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
        }

        return touchResult;
    }
}
