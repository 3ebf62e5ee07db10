/*
 * A cocos2d sprite that draws one present as a list row. The row holds a card for the game object,
 * a name label and the send date, followed by wrapped lines for the sender and the comment stacked
 * downward. The sprite keeps its own Present and rebuilds every child node in refresh only when
 * the incoming present differs by sequence number. Touch handling runs touchBegan then touchEnded,
 * and touchEnded reports whether the release landed on the card, optionally opening a monster
 * detail popup.
 */
package com.milevo.SKHEROCOLLECT.game.present;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class PresentStatusSprite extends CCSpriteEx {
    
    /**
     * These are the return codes of touchEnded.
     */
    public static final int PSS_TOUCH_RESULT_NO = 0;
    public static final int PSS_TOUCH_RESULT_CARD = 1;
    
    private Present present;
    private GameObjectCardSprite gocSprite;
    
    private CCLabelEx pNameLabel;
    private CCLabelEx dateLabel;
    
    private ArrayList<CCLabelEx> fromNameLabelList;
    private ArrayList<CCLabelEx> commentLabelList;
    
    /**
     * When true, releasing on a monster card opens the detail popup; initWithPresent sets it to
     * true.
     */
    private boolean isTouchShowDetailPopUp;
    
    public PresentStatusSprite(CCTexture2D texture, String imageName,
            boolean isParentAR) {
        super(texture, imageName, isParentAR);
    }
    
    public static  PresentStatusSprite sprite(String file, boolean isParentAR) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(file);
        PresentStatusSprite sprite = new PresentStatusSprite(texture, file, isParentAR);
        return sprite;
    }
    
    /**
     * This sets up the fields before the first refresh, so it is the path that yields a usable
     * sprite.
     */
    public static PresentStatusSprite nodeWithPresent(Present _present, boolean isParentAR)
    {
        PresentStatusSprite retObj = PresentStatusSprite.sprite("ips_gi_ui.png", isParentAR);
        retObj.initWithPresent(_present);
        
        return retObj;
    }
    
    private void initWithPresent(Present _present)
    {
        isTouchShowDetailPopUp = true;
        
        // The owned Present starts with seq 0, so the first refresh always rebuilds.
        present = new Present();
        gocSprite = null;
        pNameLabel = null;
        dateLabel = null;
        
        fromNameLabelList = new ArrayList<CCLabelEx>();
        commentLabelList = new ArrayList<CCLabelEx>();
        
        useTouchCnt();
        
        refresh(_present);
    }

    public void refresh(Present _present)
    {
        // Rebuilds when nothing is shown yet, when called with null to clear, or when the sequence
        // differs. A present with the same non-zero seq is ignored even if its other fields
        // changed.
        if ((present.getPresentSeq() == 0) || (_present == null) || (present.checkSamePresent(_present) == false))
        {
            // 완전히 clear 하고 새로 create 함.
            removeParam();
            
            // 들어온 데이터가 없음.
            if ((_present == null) || (_present.getPresentSeq() == 0))
            {
                return;
            }
            
            // The owned copy's seq is what later refresh calls compare against.
            present.setParam(_present);
            
            gocSprite = GameObjectCardSprite.nodeWithGameObject(true, present.getGameObject(), false);
            gocSprite.setPosition(40.0f, 54, true);
            gocSprite.changeScale(72.0f, 96.0f);
            addChild(gocSprite);
            
            // 선물명.
            pNameLabel = CCLabelEx.labelWithStringHiraW3(present.getPresentNameStr(), 14, false);
            pNameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 85, 88.5f, 0.0f, 0.5f, true);
            addChild(pNameLabel);
            
            //
            // 보낸 날짜, 보내온 분, 메시지 표시.
            //
            String languageName = CCLabelEx.getFontNameHiraW3();
            float fontSize = 12;
            
            // Wrap width for the sender and comment lines is 340 - 114 = 226.
            float validWidth = 340 - 114;
            
            // label 놓이는 위치.
            CGPoint drawPnt = CGPoint.ccp(85.0f, 70);
            // 글자 세로로 약간 간격이 있기 때문에 이렇게 미리 계산함.
            float pntStartXDiffY = fontSize + 1;
            
            // 보내온 날짜.
            dateLabel = CCLabelEx.labelWithStringHiraW3(present.getSendDtStr(), fontSize, false);
            // Anchor (0, 0.5) left-aligns each label and centres it vertically on drawPnt.
            dateLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPnt, CGPoint.ccp(0, 0.5f), true);
            addChild(dateLabel);
            
            // label 의 다음 위치를 꺼냄.
            drawPnt = CGPoint.ccp(drawPnt.x, drawPnt.y - pntStartXDiffY);
            
            // 보내온 사람.
            ArrayList<CCLabelEx> tempFromNameArray = SNGUtil.makeParseCClabelLFCODE(present.getFromStr(), languageName, fontSize, validWidth, false);
            // The lines from the helper are kept in member lists so removeParam can clear them.
            fromNameLabelList.addAll(tempFromNameArray);
            // Each line moves drawPnt down by 13 (font size 12 plus 1). For example, the date sits
            // at y 70, the first sender line at 57 and the next at 44, and the comment continues
            // below wherever the sender lines end.
            for(CCLabelEx tempLabel : fromNameLabelList)
            {
                tempLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPnt, CGPoint.ccp(0, 0.5f), true);
                addChild(tempLabel);
                
                drawPnt = CGPoint.ccp(drawPnt.x, drawPnt.y - pntStartXDiffY);
            }
            
            // 메시지.
            ArrayList<CCLabelEx> tempCommArray = SNGUtil.makeParseCClabelLFCODE(present.getCommentStr(), languageName, fontSize, validWidth, false);
            commentLabelList.addAll(tempCommArray);
            for(CCLabelEx tempLabel : commentLabelList)
            {
                tempLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPnt, CGPoint.ccp(0, 0.5f), true);
                addChild(tempLabel);
                
                drawPnt = CGPoint.ccp(drawPnt.x, drawPnt.y - pntStartXDiffY);
            }
        }
    }
    
    /**
     * Removes every child, including the card and labels, and zeroes the owned seq so the next
     * refresh rebuilds.
     */
    private void removeParam()
    {
        removeAllChildren(true);
        
        present.setPresentSeq(0);
        gocSprite = null;
        pNameLabel = null;
        dateLabel = null;
        
        fromNameLabelList.clear();
        commentLabelList.clear();
    }
    
    /**
     * Reads from the card sprite, so it returns null after a clear even though the owned Present
     * still holds a game object.
     */
    public GameObject gameObject()
    {
        return ( gocSprite == null ? null : gocSprite.getGameObject() );
    }
    
    /**
     * Only a touch that starts inside this sprite's rect begins tracking, which touchEnded relies
     * on through checkPushUp.
     */
    public void touchBegan(CGPoint _parentPoint) {
        
        if(isHitRect(_parentPoint) == true)
        {
            startTouch();
        }
        
    }

    public void touchMoved(CGPoint _parentPoint) {
        
    }

    public int touchEnded(CGPoint _parentPoint) {
        
        int retResult = PSS_TOUCH_RESULT_NO;
        
        if (checkPushUp())
        {
            if(gocSprite != null)
            {
                // The card is a child, so the parent-space point is converted into this sprite's
                // space before the hit test.
                CGPoint tempPoint = convertToMyLocation(_parentPoint);
                
                if(gocSprite.isHitRect(tempPoint) == true)
                {
                    retResult = PSS_TOUCH_RESULT_CARD;
                    
                    // 여기서 상세 팝업 설정.
                    if((isTouchShowDetailPopUp == true) && (gocSprite.getGameObject().isMonster()))
                    {
                        GameManager.getInstance().popMonSPopUpWithoutLock(false, gocSprite.getGameObject().getMonster(), _parentPoint, null, null);
                    }
                    
                }
            }
        }
        
        // Runs on every path, so tracking is reset even when the release misses the card.
        endTouch();
        
        return retResult;
    }

    /**
     * Lets a caller suppress the popup while still receiving PSS_TOUCH_RESULT_CARD.
     */
    public void setTouchShowDetailPopUp(boolean _isTShowDetailPopUp)
    {
        isTouchShowDetailPopUp = _isTShowDetailPopUp;
    }
}
