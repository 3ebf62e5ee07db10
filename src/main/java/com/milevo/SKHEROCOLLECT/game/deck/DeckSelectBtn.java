/*
 * Builds a menu button for one deck number, with an image chosen per deck and a badge shown while
 * that deck is equipped. The button keeps a home point registered through regHomePosition and a
 * selected point 14 units above it. setPosFromSelDeckNo disables and raises the button whose deck
 * matches the selection, and re-enables and lowers the rest, either instantly or with a move
 * animation. The isSelPos flag lets each raise or lower happen only once, so repeated calls with
 * the same selection do nothing. Opacity and color changes are passed on to the badge, so it fades
 * and tints with the button.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DeckSelectBtn extends CCMenuItemImageEx {
    /**
     * Time in seconds for a move of DSB_DEFAULT_MOVE_LEN units; longer or shorter moves scale from
     * this value.
     */
    public static final float DSB_DEFAULT_DURATION = 0.25f;
    public static final float DSB_DEFAULT_MOVE_LEN = 14.0f;

    private int deckNo;
    private CCSpriteEx equipSprite;
    private CGPoint homePos;
    private boolean isSelPos;

    /**
     * Deck numbers with no case of their own fall to the default and share the auto-deck image.
     * The pressed image name comes from GameManager and serves as both the selected and the
     * disabled image.
     */
    public static DeckSelectBtn itemFromDeckNo(int _deckNo, CCNode _target, String _selector, boolean isParentScene) {
        DeckSelectBtn obj = null;

        String fileName = null;

        switch (_deckNo) {
            case DeckInfo.DECK_NO_ATK_AUTO:
            case DeckInfo.DECK_NO_DEF_AUTO:
            default:
                fileName = "ips_deo_03_nbtn.png";
                break;
            case DeckInfo.DECK_NO_ATK_1:
                fileName = "ips_deo_04_nbtn.png";
                break;
            case DeckInfo.DECK_NO_ATK_2:
                fileName = "ips_deo_05_nbtn.png";
                break;
            case DeckInfo.DECK_NO_DEF_1:
                fileName = "ips_deo_08_nbtn.png";
                break;
            case DeckInfo.DECK_NO_DEF_2:
                fileName = "ips_deo_09_nbtn.png";
                break;
            case DeckInfo.DECK_NO_ATK_3:
                fileName = "ips_deo_10_nbtn.png";
                break;
            case DeckInfo.DECK_NO_ATK_4:
                fileName = "ips_deo_11_nbtn.png";
                break;
            case DeckInfo.DECK_NO_ATK_5:
                fileName = "ips_deo_12_nbtn.png";
                break;
            case DeckInfo.DECK_NO_DEF_3:
                fileName = "ips_deo_13_nbtn.png";
                break;
            case DeckInfo.DECK_NO_DEF_4:
                fileName = "ips_deo_14_nbtn.png";
                break;
            case DeckInfo.DECK_NO_DEF_5:
                fileName = "ips_deo_15_nbtn.png";
                break;
            case DeckInfo.DECK_NO_BRAVEGAME_ATK:
                fileName = "ips_t_atk02_nbtn.png";
                break;
            case DeckInfo.DECK_NO_BRAVEGAME_DEF:
                fileName = "ips_t_dff02_nbtn.png";
                break;
        }

        String pushBtnName = GameManager.getPushBtnName(fileName);
        obj = (DeckSelectBtn) DeckSelectBtn.itemFromNormalImage(fileName, pushBtnName, pushBtnName, _target, _selector, isParentScene);
        obj.initDeckNo(_deckNo);

        return obj;
    }

    private static DeckSelectBtn itemFromNormalImage(String normal, String selected, String disabled, CCNode target, String selector, boolean _isReset) {
        CCSpriteEx normalSp = null;
        CCSpriteEx selectedSp = null;
        CCSpriteEx disabledSp = null;

        if (normal != null) {
            normalSp = CCSpriteEx.sprite(TextureManager.getInstance().createTexture(normal), false);
        }
        if (selected != null) {
            selectedSp = CCSpriteEx.sprite(TextureManager.getInstance().createTexture(selected), false);
        }
        if (disabled != null) {
            disabledSp = CCSpriteEx.sprite(TextureManager.getInstance().createTexture(disabled), false);
        }
        // init runs right after construction, so deckNo is -1 and the badge is null until
        // initDeckNo assigns them.
        DeckSelectBtn sprite = new DeckSelectBtn(normalSp, selectedSp, disabledSp, target, selector, _isReset);
        sprite.init();
        return sprite;
    }

    public DeckSelectBtn(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector, boolean _isReset) {
        super(normal, selected, disabled, target, selector, _isReset);
    }

    private void init() {
        setDeckNo(-1);
        equipSprite = null;
        homePos = CGPoint.zero();
        isSelPos = false;
    }

    private void initDeckNo(int _deckNo) {
        setDeckNo(_deckNo);

        // Places the badge at (24, 48) on the button; its visibility is set right after from the
        // deck's equip state.
        equipSprite = CCSpriteEx.sprite("ips_deo_e.png", false);
        equipSprite.setPosition(24.0f, 48.0f, true);
        addChild(equipSprite);

        homePos = CGPoint.zero();
        isSelPos = false;

        viewCheckEquip();
    }

    /**
     * Looks the deck up in the user's deck data on every call, so callers rerun this after
     * equipping to refresh the badge. It does nothing before initDeckNo creates the badge.
     */
    public void viewCheckEquip() {
        if (equipSprite != null) {
            UserData userData = UserData.getInstance();
            Deck deck = userData.getMyDeckData().getDeckNoNil(getDeckNo());

            if (deck.isEquip())
            {
                equipSprite.setVisible(true);
            }
            else
            {
                equipSprite.setVisible(false);
            }
        }
    }

    /**
     * Must run before any raise, because the selected point is derived from homePos. It also
     * clears isSelPos and places the button at once, so the button is treated as resting at the
     * new home.
     */
    public void regHomePosition(CGPoint _pos, boolean convert) {
        homePos = _pos;
        isSelPos = false;
        setPosition(_pos, convert);
    }

    private void goSelPos(boolean _isMove) {
        if (!isSelPos) {
            isSelPos = true;

            // Example: a home point of (100, 50) gives a selected point of (100, 64).
            CGPoint selPos = CGPoint.ccp(homePos.x, homePos.y + DSB_DEFAULT_MOVE_LEN);

            // The animated path converts the target through getI2APos before handing it to
            // CCMoveTo, while the direct path lets setPosition do the conversion.
            if (_isMove) {
                isConvert = true;
                moveToBtn(this.getI2APos(selPos.x, selPos.y));
            } else {
                setPosition(selPos, true);
            }
        }
    }

    public void goHomePos(boolean _isMove) {
        if (isSelPos) {
            isSelPos = false;

            if (_isMove) {
                moveToBtn(this.getI2APos(homePos.x, homePos.y));
            } else {
                setPosition(homePos, true);
            }
        }
    }

    private void moveToBtn(CGPoint _movePos) {
        // Example: a 14-unit move takes 0.25 s and a 28-unit move takes 0.5 s; a move of zero
        // length gets a zero duration.
        float moveDist = CGPoint.ccpDistance(getPosition(), _movePos);
        // Duration scales with distance so the move speed stays constant
        float duration = DSB_DEFAULT_DURATION * moveDist / DSB_DEFAULT_MOVE_LEN;

        // Stops any move still running, so the new target replaces it instead of two actions
        // competing over the position.
        this.stopAllActions();

        CCMoveTo moveTo = CCMoveTo.action(duration, _movePos);
        runAction(moveTo);
    }

    /**
     * The selected button is disabled so it cannot be pressed again while it is raised.
     */
    public void setPosFromSelDeckNo(int _selDeckNo, boolean _isMove) {
        if (this.getDeckNo() == _selDeckNo) {
            this.setIsEnabled(false);
            goSelPos(_isMove);
        } else {
            this.setIsEnabled(true);
            goHomePos(_isMove);
        }
    }

    /**
     * The badge is null until initDeckNo runs, which is why this method and setColor check for it.
     */
    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);

        if (equipSprite != null) {
            equipSprite.setOpacity(opacity);
        }
    }

    @Override
    public void setColor(ccColor3B color) {
        super.setColor(color);

        if (equipSprite != null)
            equipSprite.setColor(color);
    }

    public int getDeckNo() {
        return deckNo;
    }

    public void setDeckNo(int deckNo) {
        this.deckNo = deckNo;
    }
}
