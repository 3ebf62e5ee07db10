/*
 * Plays a full-screen text banner for a BraveGame event over a black backdrop, then removes
 * itself. openInitProcess picks one of two five-file animation sets, puts the black backdrop in
 * slot 0 and the lower and upper text images for the type in slots 3 and 4, and starts the
 * animation with effectInEnd as its finish callback. For every type except BRAVEGAME_END the popup
 * closes as soon as the animation finishes. For BRAVEGAME_END it stays, accepts a touch to close,
 * and otherwise closes itself from updateProcess after a fixed number of updates.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.json.JSONObject;

//--------------------------------------------------------------------------------------------------
public class BraveGameTextEffectPopUp extends BasePopUp
{
    //----------------------------------------------------------------------------------------------
    private int bgTextEffPopUpType;
    /**
     * True when the popup closes itself the moment the animation finishes; derived from the type
     * in openInitProcess.
     */
    private boolean isEffEndClose;
    /**
     * Set once the animation has finished; it gates touch handling and starts the auto-close
     * count.
     */
    private boolean isEffectIn;
    /**
     * Number of updateProcess calls since isEffectIn became true.
     */
    private int autoCloseCnt;
    /**
     * Ensures updateProcess calls effectClose at most once.
     */
    private boolean isAutoClose;
    private FlashSpriteVer2 textEffAni;
    //----------------------------------------------------------------------------------------------
    public final static int BRAVEGAME_TEXTEFF_POPUP_TYPE_INVALID = 0;
    public final static int BRAVEGAME_TEXTEFF_POPUP_TYPE_FEVER_START = 1;
    public final static int BRAVEGAME_TEXTEFF_POPUP_TYPE_REWARD_ACHIEVED = 2;
    public final static int BRAVEGAME_TEXTEFF_POPUP_TYPE_BRAVEGAME_END = 3;
    //----------------------------------------------------------------------------------------------
    public static final int BGTE_S_Z_BG = 0;
    public static final int BGTE_S_Z_BLACK = 1;
    public static final int BGTE_S_Z_ANI = 2;
    //----------------------------------------------------------------------------------------------
    private BraveGameTextEffectPopUp()
    {
        super();

        bgTextEffPopUpType = BRAVEGAME_TEXTEFF_POPUP_TYPE_INVALID;
        isEffEndClose = false;
        isEffectIn = false;
        autoCloseCnt = 0;
        isAutoClose = false;
        textEffAni = null;
    }
    //----------------------------------------------------------------------------------------------
    public static BraveGameTextEffectPopUp nodeWithBGTextEffectType(int _bgTextEffectType)
    {
        // The only way to create this popup, since the constructor is private; it sets the type
        // that openInitProcess reads later.
        BraveGameTextEffectPopUp popUp = new BraveGameTextEffectPopUp();
        popUp.initWithBGTextEffectType(_bgTextEffectType);
        return popUp;
    }
    //----------------------------------------------------------------------------------------------
    public void initWithBGTextEffectType(int _bgTextEffectType)
    {
        bgTextEffPopUpType = _bgTextEffectType;
    }
    //----------------------------------------------------------------------------------------------
    public void openInitProcess()
    {
        super.openInitProcess();
        // Resets the per-open state each time the popup opens.
        isEffectIn = false;
        autoCloseCnt = 0;
        isAutoClose = false;
        // Every type except BRAVEGAME_END, including INVALID, closes at animation end;
        // BRAVEGAME_END also switches to the _2 file set.
        isEffEndClose = BRAVEGAME_TEXTEFF_POPUP_TYPE_BRAVEGAME_END != bgTextEffPopUpType;
        String[] txtEffectFileNames1;
        String[] txtEffectFileNames2;
        if(true == isEffEndClose) {
            txtEffectFileNames1 = new String[] {
                "ips_ef_t_txteff_black01.dat",
                "ips_ef_t_txteff_03_02.dat",
                "ips_ef_t_txteff_03_01.dat",
                "ips_ef_t_txteff_02_05.dat",
                "ips_ef_t_txteff_01_05.dat",
            };
            textEffAni = FlashSpriteVer2.spriteWithDataList(
                FlashDataCache.sharedDataCache().addDataFiles(txtEffectFileNames1),
                txtEffectFileNames1,
                true
            );
        } else {
            txtEffectFileNames2 = new String[] {
                "ips_ef_t_txteff_black01_2.dat",
                "ips_ef_t_txteff_03_02_2.dat",
                "ips_ef_t_txteff_03_01_2.dat",
                "ips_ef_t_txteff_02_05_2.dat",
                "ips_ef_t_txteff_01_05_2.dat",
            };
            textEffAni = FlashSpriteVer2.spriteWithDataList(
                FlashDataCache.sharedDataCache().addDataFiles(txtEffectFileNames2),
                txtEffectFileNames2,
                true
            );
        }
        textEffAni.setPosition(GameConst.CGPointCenter, true);

        // 배경 BLACK
        CCSpriteEx blackBgSprite = CCSpriteEx.node(false);
        CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(false);
        cbgSprite.setPosition(0.0f, 0.0f, true);
        blackBgSprite.addChild(cbgSprite);
        // Slot 0 holds the black backdrop built from CommonBgSprite; slots 1 and 2 use the
        // animation's own default sprites.
        textEffAni.prepAniSpriteSpr(0, blackBgSprite);
        textEffAni.prepDefaultAniSprite(1);
        textEffAni.prepDefaultAniSprite(2);

        // 텍스트
        CCSpriteEx upTextSprite, downTextSprite;
        // Each known type has its own pair of text images; any other type gets empty nodes so
        // slots 3 and 4 are still filled.
        if(bgTextEffPopUpType == BRAVEGAME_TEXTEFF_POPUP_TYPE_FEVER_START) {
            upTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_01_01.png", false);
            downTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_02_01.png", false);
        } else if(bgTextEffPopUpType == BRAVEGAME_TEXTEFF_POPUP_TYPE_REWARD_ACHIEVED) {
            upTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_01_03.png", false);
            downTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_02_03.png", false);
        } else if(bgTextEffPopUpType == BRAVEGAME_TEXTEFF_POPUP_TYPE_BRAVEGAME_END) {
            upTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_01_05.png", false);
            downTextSprite = CCSpriteEx.sprite("ips_ef_t_txt_end_02_05.png", false);
        } else {
            upTextSprite = CCSpriteEx.node(false);
            downTextSprite = CCSpriteEx.node(false);
        }
        // The lower text goes into slot 3 and the upper text into slot 4.
        textEffAni.prepAniSpriteSpr(3, downTextSprite);
        textEffAni.prepAniSpriteSpr(4, upTextSprite);

        // 애니메이션 끝났을 때.
        textEffAni.setFinishProcess(this, "effectInEnd");

        // 추가.
        addChild(textEffAni, BGTE_S_Z_ANI);
        // Plays once; when it finishes, effectInEnd runs.
        textEffAni.playWithLoop(false);
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BG_EFF_STRING);
    }
    //----------------------------------------------------------------------------------------------
    public boolean isBtnEnable()
    {
        // Touch is accepted only after the animation has finished.
        return (super.isBtnEnable() && isEffectIn);
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesBegan(MotionEvent e)
    {
        // Returning false before then leaves the touch unclaimed.
        if(isBtnEnable() == false) {
            return false;
        }
        return true;
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesMoved(MotionEvent e)
    {
        if(isBtnEnable() == false) {
            return false;
        }
        return true;
    }
    //----------------------------------------------------------------------------------------------
    public boolean ccTouchesEnded(MotionEvent e)
    {
        if(isBtnEnable() == false) {
            return false;
        }

        // The popup closes on touch end; touch begin and move only claim the touch.
        touchCloseProcess();
        return true;
    }
    //----------------------------------------------------------------------------------------------
    public void updateProcess(float dt)
    {
        // Counts only after the animation ends and until auto-close fires. Example: once
        // isEffectIn is true, the 61st call raises autoCloseCnt to 61, which exceeds 60, and
        // closes the popup.
        if(isAutoClose == false) {
            if(isEffectIn == true) {
                autoCloseCnt++;
                if(autoCloseCnt > 60) {
                    isAutoClose = true;
                    effectClose();
                }
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    public void effectInEnd()
    {
        isEffectIn = true;
        // Non-end types close at once; BRAVEGAME_END waits for a touch or the auto-close count.
        if(isEffEndClose == true) {
            effectClose();
        }
    }
    //----------------------------------------------------------------------------------------------
    public void effectClose()
    {
        // Touch close, auto close and end-of-animation close all end here in closeSelf.
        closeSelf();
    }
    //----------------------------------------------------------------------------------------------
    public void touchCloseProcess()
    {
        effectClose();
    }
    //----------------------------------------------------------------------------------------------
    public void prevRemoveListProcess()
    {
    }
    //----------------------------------------------------------------------------------------------
    public void popPopupNotice(BasePopUp _popup)
    {
    }
    //----------------------------------------------------------------------------------------------
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
    {
    }
    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
