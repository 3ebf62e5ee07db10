/*
 * Shows a monster status panel: a card image, an experience gauge, six text labels and up to three
 * skill names, all drawn over a frame sprite. The gauge and labels are built once in
 * initWithMonster, start hidden, and are filled in or hidden by refresh. The card and skill
 * sprites are rebuilt on each refresh that detects a change. The current monster is known only
 * through the card sprite, so every getter returns an empty value when no card is shown. Touch
 * handling tells a tap on the card apart from a tap elsewhere. The panel also follows lock-state
 * notices until cleanup removes it as an observer.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * Monster Simple Status Node Class
 */
public class MonSimpleStatusSprite extends CCSpriteEx implements Observer
{
    /**
     * All elements share a single z order, so the one added later draws on top.
     */
    private static final int MSSS_S_Z_ELEMENT = 0;
    
    /**
     * Result codes returned by touchEnded: no tap, a tap on the card, or a tap elsewhere on the
     * panel.
     */
    public static final int MSSS_TOUCH_RESULT_NO = 0;
    public static final int MSSS_TOUCH_RESULT_MONCARD = MSSS_TOUCH_RESULT_NO + 1;
    public static final int MSSS_TOUCH_RESULT_OTHER = MSSS_TOUCH_RESULT_NO + 2;
    
    /**
     * Stored at init and used by refresh to pick the card type.
     */
    private int simpleStatusType;
    
    /**
     * Only stored and read back here, and never drawn by this class.
     */
    private boolean isSelected;
    private MonCardSprite monCardSprite;
    private MonExpGaugeSprite monExpGaugeSprite;
    private CCLabelEx nameLabel;
    private CCLabelEx levelLabel;
    private CCLabelEx sizeLabel;
    private CCLabelEx hpLabel;
    private CCLabelEx attackLabel;
    private CCLabelEx speedLabel;
    private MonSkillNameSprite msNameSpriteNo1;
    private MonSkillNameSprite msNameSpriteNo2;
    private MonSkillNameSprite msNameSpriteNo3;
    /**
     * When true, a tap on the card opens the monster status pop-up.
     */
    private boolean isTouchShowMonSPopUp; 
    
    public static String getStatusFrameFile(int _simpleStatusType)
    {
        String fileName;
        
        // Both branches return the same file, so the type does not currently change the frame.
        if(_simpleStatusType == 0)
        {
            fileName = "ips_bdo_st_01.png";
        }
        else
        {
            fileName = "ips_bdo_st_01.png";
        }
        
        return fileName;
    }
    
    /**
     * Get monCardType by simpleStatusType
     * @param _simpleStatusType
     * @return
     */
    public static int getMonCardType(int _simpleStatusType)
    {
        // Type 0 maps to card type 2, and every other type maps to card type 1.
        int monCardType = 1;
        
        if(_simpleStatusType == 0)
        {
            monCardType = 2;
        }
        
        return monCardType;
    }
    
    /**
     * Node with monster and simpleStatusType
     * @param _monster
     * @param _simpleStatusType
     * @return
     */
    public static MonSimpleStatusSprite nodeWithMonster(Monster _monster, int _simpleStatusType, boolean isParentScene)
    {
        // The frame texture must exist before initWithMonster, which then adds every element on
        // top of it.
        String fileName = getStatusFrameFile(_simpleStatusType);
        MonSimpleStatusSprite msss = MonSimpleStatusSprite.sprite(fileName, isParentScene);
        msss.initWithMonster(_monster, _simpleStatusType);
        return msss;
    }
    
    /**
     * Create sprite with the texture of the given frame file
     * @param fileName
     */
    public static MonSimpleStatusSprite sprite(String fileName, boolean isParentScene)
    {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        MonSimpleStatusSprite sprite = new MonSimpleStatusSprite(texture, fileName, isParentScene);
        return sprite;
    }
    
    public MonSimpleStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene)
    {
        super(texture, fileName, isParentScene);
    }
    
    /**
     * Init with monster
     * @param _monster
     */
    public void initWithMonster(Monster _monster, int _simpleStatusType)
    {
        simpleStatusType = _simpleStatusType;
        isSelected = false;
        // Default is to show the pop-up on a card tap, and callers can turn it off afterwards.
        setTouchShowMonSPopUp(true);
        
        monCardSprite = null;
        // Gauge and labels are created once with empty text and hidden, and refresh only updates
        // and shows them.
        monExpGaugeSprite = MonExpGaugeSprite.nodeWithMonExp(0, false);
        monExpGaugeSprite.setPosition(124.0f, 65.0f, true);
        nameLabel = CCLabelEx.labelWithStringHiraW3("", 14.0f, false);
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 82.0f, 88.5f, 0.0f, 0.5f, true);
        levelLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
        levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 165.0f, 71.5f, 1.0f, 0.5f, true);
        sizeLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
        sizeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 312.0f, 87.0f, 1.0f, 0.5f, true);
        hpLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
        hpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 165.0f, 46.5f, 1.0f, 0.5f, true);
        attackLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
        attackLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 165.0f, 28.5f, 1.0f, 0.5f, true);
        speedLabel = CCLabelEx.labelWithStringHiraW3("", 11.0f, false);
        speedLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 165.0f, 10.5f, 1.0f, 0.5f, true);
        
        monExpGaugeSprite.setVisible(false);
        nameLabel.setVisible(false);
        levelLabel.setVisible(false);
        sizeLabel.setVisible(false);
        hpLabel.setVisible(false);
        attackLabel.setVisible(false);
        speedLabel.setVisible(false);
        
        addNode(monExpGaugeSprite);
        addNode(nameLabel);
        addNode(levelLabel);
        addNode(sizeLabel);
        addNode(hpLabel);
        addNode(attackLabel);
        addNode(speedLabel);
        
        
        msNameSpriteNo1 = null;
        msNameSpriteNo2 = null;
        msNameSpriteNo3 = null;
        
        useTouchCnt();
        
        // Forced so the fields are filled in even on the first call.
        refresh(_monster, true);
        
        
        // Registers for lock-change notices that update() handles, and cleanup unregisters it.
        ObservingService.getInstance().addObserver(this, "notice_lock_changed");
    }
    
    /**
     * Refresh with monster
     * @param _monster
     */
    public void refresh(Monster _monster)
    {
        refresh(_monster, false);
    }
    /**
     * Refresh with monster
     * @param _monster
     * @param _isForce
     */
    public synchronized void refresh(Monster _monster, boolean _isForce)
    {
        boolean isChanged = false;
        
        // A rebuild happens when it is forced or when no card is shown yet, including the case
        // where the monster is null, so an empty panel hides its fields again.
        if(_isForce || monCardSprite == null)
        {
            isChanged = true;
        }
        else if(_monster == null || !monCardSprite.getMonster().checkSameObject(_monster))
        {
            // A null monster or a different monster also triggers a rebuild, and the same monster
            // skips all work.
            isChanged = true;
        }
        
        if(isChanged)
        {
            // Only the card and skill sprites are discarded, while the labels and gauge are kept
            // and reused.
            removeParam();
            
            if(_monster == null)
            {
                monExpGaugeSprite.setVisible(false);
                nameLabel.setVisible(false);
                levelLabel.setVisible(false);
                sizeLabel.setVisible(false);
                hpLabel.setVisible(false);
                attackLabel.setVisible(false);
                speedLabel.setVisible(false);
        
            }
            else
            {
                // Showing a new monster always clears the selected flag.
                setSelected(false);
                monCardSprite = MonCardSprite.nodeWithMonster(MonSimpleStatusSprite.getMonCardType(simpleStatusType), _monster, false);
                monCardSprite.setPosition(40.0f, 54.0f, true);
                addNode(monCardSprite);
                monExpGaugeSprite.updateMonExpBar(_monster.getMonExp());
                nameLabel.updateString(_monster.getMonsterName());
                levelLabel.updateString(_monster.getMonLevelAndMaxStr());
                sizeLabel.updateString(_monster.getMonsterSizeStr());
                hpLabel.updateString(_monster.getMonHpStr());
                attackLabel.updateString(_monster.getMonAttackStr());
                speedLabel.updateString(_monster.getMonSpeedStr());
                
                monExpGaugeSprite.setVisible(true);
                nameLabel.setVisible(true);
                levelLabel.setVisible(true);
                sizeLabel.setVisible(true);
                hpLabel.setVisible(true);
                attackLabel.setVisible(true);
                speedLabel.setVisible(true);
                
                // Each of the three skill slots is optional. A name's x is 173 plus half its
                // width, so every name starts at x 173, and the rows sit 25 units apart at y 68.5,
                // 43.5 and 18.5.
                if(_monster.isEnableSkill(0))
                {
                    msNameSpriteNo1 = MonSkillNameSprite.nodeWithSkillParam(_monster.getSkillId(0), _monster.getSkillLevel(0), _monster.isSpecial(0), CCLabelEx.getFontNameHiraW3(), 11.0f, ColorConst.FONT_COLOR_WHITE, false);
                    msNameSpriteNo1.setPosition(173.0f + msNameSpriteNo1.getWidth() / 2.0f, 68.5f, true);
                    addNode(msNameSpriteNo1);
                }
                if(_monster.isEnableSkill(1))
                {
                    msNameSpriteNo2 = MonSkillNameSprite.nodeWithSkillParam(_monster.getSkillId(1), _monster.getSkillLevel(1), _monster.isSpecial(1), CCLabelEx.getFontNameHiraW3(), 11.0f, ColorConst.FONT_COLOR_WHITE, false);
                    msNameSpriteNo2.setPosition(173.0f + msNameSpriteNo2.getWidth() / 2.0f, 43.5f, true);
                    addNode(msNameSpriteNo2);
                }
                if(_monster.isEnableSkill(2))
                {
                    msNameSpriteNo3 = MonSkillNameSprite.nodeWithSkillParam(_monster.getSkillId(2), _monster.getSkillLevel(2), _monster.isSpecial(2), CCLabelEx.getFontNameHiraW3(), 11.0f, ColorConst.FONT_COLOR_WHITE, false);
                    msNameSpriteNo3.setPosition(173.0f + msNameSpriteNo3.getWidth() / 2.0f, 18.5f, true);
                    addNode(msNameSpriteNo3);
                }
            }
        }        
    }
    
    /**
     * Add element node
     * @param _node
     */
    public void addNode(CCNode _node)
    {
        // Null is ignored, so callers need not check optional elements.
        if(_node != null)
        {
            addChild(_node, MSSS_S_Z_ELEMENT);
        }
    }
    
    /**
     * Remove Simple Status Elements
     */
    public void removeParam()
    {
        removeChild(monCardSprite, true);
        monCardSprite = null;
        removeChild(msNameSpriteNo1, true);
        msNameSpriteNo1 = null;
        removeChild(msNameSpriteNo2, true);
        msNameSpriteNo2 = null;
        removeChild(msNameSpriteNo3, true);
        msNameSpriteNo3 = null;
    }

    /**
     * Set selected or not
     * @param _isSelected
     */
    public void setSelected(boolean _isSelected)
    {
        if(isSelected != _isSelected)
        {
            isSelected = _isSelected;
        }
    }
    
    /**
     * getMonster
     * @return
     */
    public Monster getMonster()
    {
        // The card sprite holds the shown monster, so with no card the result is null.
        return monCardSprite == null ? null : monCardSprite.getMonster();
    }

    /**
     * Get Monster SeqNo
     * @return
     */
    public long getMonsterSeqNo()
    {
        // Returns 0 when no monster is shown, which is also what getMonsterId returns in that
        // case.
        return monCardSprite == null ? 0 : monCardSprite.getMonster().getMonsterSeqNo();
    }

    /**
     * Get Monster Id
     * @return
     */
    public int getMonsterId()
    {
        return monCardSprite == null ? 0 : monCardSprite.getMonster().getMonsterId();
    }

    /**
     * Check same object
     * @param _msss
     * @return
     */
    public boolean isSameObject(MonSimpleStatusSprite _msss)
    {
        // Two panels match when both the sequence number and the id match, so two empty panels
        // count as the same.
        return _msss != null && this.getMonsterSeqNo() == _msss.getMonsterSeqNo() && this.getMonsterId() == _msss.getMonsterId();
    }
    
    /**
     * Sync card list on user data
     */
    public void syncLeaderMonsterOfUserData()
    {
        if(monCardSprite == null)
        {
            return;
        }

        //변경할 몬스터 리스트를 작성한다.
        ArrayList<MonCardSprite> mcsList = new ArrayList<MonCardSprite>();
        // A one-element list, because the card bag check takes a list of cards.
        mcsList.add(monCardSprite);
        
        //유저 데이터의 카드 가방에 적용시킨다.
        UserData userData = UserData.getInstance();

        userData.getMyMonsterData().getCardBag().monCardListLeaderCheck(mcsList);
    }
    
    /**
     * Begin touch
     * @param _parentPoint
     */
    public void touchBegan(CGPoint _parentPoint)
    {
        // A touch that starts outside the panel does not begin tracking, so checkPushUp in
        // touchEnded cannot count it.
        if(isHitRect(_parentPoint))
        {
            startTouch();
        }
    }
    
    /**
     * Not use at MSSS
     * @param _parentPoint
     */
    public void touchMoved(CGPoint _parentPoint)
    {
    }
    
    /**
     * End touch
     * @param _parentPoint
     */
    public int touchEnded(CGPoint _parentPoint)
    {
        int touchResult = MSSS_TOUCH_RESULT_NO;
        
        if(checkPushUp() && monCardSprite != null)
        {
            // The card is positioned in this node's coordinates, so the parent-space point must be
            // converted before the hit test.
            CGPoint myPoint = convertToMyLocation(_parentPoint);
            if(monCardSprite.isHitRect(myPoint))
            {
                touchResult = MSSS_TOUCH_RESULT_MONCARD;
                if(isTouchShowMonSPopUp())
                {
                    // The pop-up is anchored at the touch location converted to world space.
                    GameManager.getInstance().popMonSPopUpNoAct(false, monCardSprite.getMonster(), convertToWorldSpace(myPoint.x, myPoint.y), null, null);
                }
            }
            else
            {
                touchResult = MSSS_TOUCH_RESULT_OTHER;
            }
        }
        // Runs whether or not a tap was recognised, so tracking is reset on every touch end.
        endTouch();
        
        return touchResult;
    }
    
    @Override
    public void cleanup()
    {
        // Stop receiving lock notices once this sprite is discarded.
        ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
        super.cleanup();
    }
    
    @Override
    public void update(Observable observable, Object obj)
    {
        // The notice payload is cast straight to Monster, so every poster of this notice must send
        // a Monster.
        Monster mon = (Monster)obj;

        //보여지고 있는 몬스터 카드라면 변경 한다.
        if(monCardSprite != null && monCardSprite.getMonster().checkSameObject(mon))
        {
            // Only the lock icon is updated, and the rest of the card is left unchanged.
            monCardSprite.setLockIconVisible(mon.lockFlg);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }
    
    public MonCardSprite getMonCardSprite() 
    {
        return monCardSprite;
    }

    public boolean isTouchShowMonSPopUp() {
        return isTouchShowMonSPopUp;
    }

    public void setTouchShowMonSPopUp(boolean isTouchShowMonSPopUp) {
        this.isTouchShowMonSPopUp = isTouchShowMonSPopUp;
    }
}
