/*
 * Shows an event-start pop-up that plays a one-shot layered animation, then shows an NPC message,
 * then closes itself. nodeWithExEvent builds the pop-up and fills its own ExEvent from the
 * argument. openInitProcess builds and starts the animation, and its end callback effectInEnd
 * leads to openNpc. openNpc passes effectClose to the NPC talk as its end callback, or calls it at
 * once when the talk is not shown; effectClose closes the pop-up.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.json.JSONObject;

public class ExEventStartPopUp extends BasePopUp
{
    //zOrder Sequence
    public static final int EES_S_Z_BG = 0;
    public static final int EES_S_Z_BLACK = 1;
    public static final int EES_S_Z_ANI = 2;
    //data
    private ExEvent exEvent;
    /**
     * Becomes true once the opening animation has reported its end through effectInEnd.
     */
    private boolean isEffectIn;
    //window
    private FlashSpriteVer2 textEffAni;

    public static ExEventStartPopUp nodeWithExEvent(ExEvent _exEvent)
    {
        ExEventStartPopUp ret = new ExEventStartPopUp();
        ret.initWithExEvent(_exEvent);
        return ret;
    }

    public ExEventStartPopUp()
    {
        // A separate ExEvent is created here, so initWithExEvent fills it through
        // setParamFromExEvent instead of keeping the caller's object.
        exEvent = new ExEvent();
        isEffectIn = false;
        textEffAni = null;
    }

    public void initWithExEvent(ExEvent _exEvent)
    {
        exEvent.setParamFromExEvent(_exEvent);
    }

    @Override
    public void prevRemoveListProcess()
    {

    }

    public void openInitProcess()
    {
        super.openInitProcess();

        //--------------------------------------------------------------------------------------------------------------
        //effect setting
        String[] effect = {
            "ips_ef_ev_black01.dat"
            , "ips_ef_ev_eff_bg.dat"
            , "ips_ef_ev_eff_title.dat"
            , "ips_ef_ev_line_01b.dat"
            , "ips_ef_ev_line_01a.dat"
            , "ips_ef_ev_txt_02.dat"
            , "ips_ef_ev_txt_01.dat"
            , "ips_ef_ev_gear_01.dat"
            , "ips_ef_ev_gear_02.dat"
            , "ips_ef_ev_gear_03.dat"
            , "ips_ef_ev_gear_04.dat"
            , "ips_ef_ev_gear_05.dat"
            , "ips_ef_ev_gear_06.dat"
        };
        // The slot loop below runs to 12, the last index of this thirteen-name list.
        textEffAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(effect), effect, true);
        textEffAni.setPosition(GameConst.CGPointCenter, true);

        CCSpriteEx blackBgSprite = CCSpriteEx.node(false);
        CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(false);
        cbgSprite.setPosition(0.0f, 0.0f, true);
        blackBgSprite.addChild(cbgSprite);

        // Slot 0 gets a black background wrapped in a holder sprite, and slots 1 and 2 get the
        // event's resource sprites 0 and 1; the other slots keep their default sprites.
        textEffAni.prepAniSpriteSpr(0, blackBgSprite);
        textEffAni.prepAniSpriteSpr(1, ExEventInfo.getExEventResSpriteFromExEvent(exEvent, 0, false));
        textEffAni.prepAniSpriteSpr(2, ExEventInfo.getExEventResSpriteFromExEvent(exEvent, 1, false));
        for (int i = 3; i <= 12; i++) {
            textEffAni.prepDefaultAniSprite(i);
        }
        // The end callback is given by method name, so effectInEnd must keep its name;
        // playWithLoop(false) plays the animation once, so that end can be reached.
        textEffAni.setFinishProcess(this, "effectInEnd");
        addChild(textEffAni, EES_S_Z_ANI);
        textEffAni.playWithLoop(false);
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_EXEVENT_START);
    }

    public void effectInEnd()
    {
        isEffectIn = true;
        openNpc();
    }

    public void openNpc()
    {
        GameManager gameManager = GameManager.getInstance();
        // Passes effectClose by name as the talk's end callback; when popNpcTalkNoBtn returns
        // false, the pop-up closes at once instead of waiting.
        if (!gameManager.popNpcTalkNoBtn(exEvent.getStartNpcMsg(), this, "effectClose")) {
            effectClose();
        }
    }

    public void effectClose()
    {
        closeSelf();
    }

    public void popPopupNotice(BasePopUp _expopup)
    {

    }

    public void updateProcess(float dt)
    {

    }

    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
    {

    }
}
