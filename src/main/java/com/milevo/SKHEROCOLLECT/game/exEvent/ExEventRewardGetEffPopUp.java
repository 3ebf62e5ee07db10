/*
 * Full-screen popup that plays a reward-obtained effect and then shows an NPC message about the
 * reward. initWithRewardParam stores the ids and reads the reward's frame type. Once the fade-in
 * ends, openFadeInEndSpriteInitProcess builds the background, then picks one of three effect file
 * sets and sound ids by frame type, and adds the animation hidden. openFadeOutEndProcess starts
 * the animation and sound. When the animation finishes, its callback sets isNpcOpenOk.
 * updateProcess then counts frames and, after 30, keeps trying each frame to open the NPC talk
 * until it is accepted. The talk is given closeFade as its callback.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

/**
 * frameCnt and isNpcOpenOk are shared by playGetAniStart, playGetAniEnd and updateProcess, and
 * together they pace the NPC talk after the effect.
 */
public class ExEventRewardGetEffPopUp extends FadeInPopUp
{

    /**
     * <pre>
     * 이벤트 ID
     * </pre>
     */
    public int exEventId;

    /**
     * <pre>
     * 보상 순번
     * </pre>
     */
    public int rewardSeq;

    /**
     * <pre>
     * 보상 프레임 유형
     * </pre>
     */
    public byte rewardFrameType;

    /**
     * <pre>
     * 프레임 갯수
     * </pre>
     */
    public int frameCnt;

    /**
     * <pre>
     * NPC 대화를 열 수 있는가?
     * </pre>
     */
    public boolean isNpcOpenOk;

    /**
     * <pre>
     * 배경 스프라이트
     * </pre>
     */
    public CCSpriteEx bgSprite;

    /**
     * <pre>
     * 획득 애니 스프라이트
     * </pre>
     */
    public FlashSpriteVer2Ex getAni;

    /**
     * <pre>
     * 그리기 순번(배경)
     * </pre>
     */
    public static final int EXEVERGE_S_Z_BG = 0;

    /**
     * <pre>
     * 그리기 순번(애니)
     * </pre>
     */
    public static final int EXEVERGE_S_Z_ANI = 1;
    
    /**
     * <pre>
     * 획득 애니 사운드 아이디
     * </pre>
     */
    public int getAniSoundId;

    /**
     * <pre>
     * 생성자
     * </pre>
     */
    public ExEventRewardGetEffPopUp()
    {

    }

    /**
     * <pre>
     * 노드 생성 (_exEventId, _rewardSeq)
     * </pre>
     *
     * @param _exEventId
     * @param _rewardSeq
     */
    public static ExEventRewardGetEffPopUp nodeWithRewardParam(int _exEventId, int _rewardSeq)
    {
        ExEventRewardGetEffPopUp obj = new ExEventRewardGetEffPopUp();

        // All fields must be set by this init before the popup opens, because the later open steps
        // read rewardFrameType and getAniSoundId.
        obj.initWithRewardParam(_exEventId, _rewardSeq);

        return (obj);
    }

    /**
     * <pre>
     * 초기화 (_exEventId, _rewardSeq)
     * </pre>
     *
     * @param _exEventId
     * @param _rewardSeq
     */
    public void initWithRewardParam(int _exEventId, int _rewardSeq)
    {
        UserData userData = UserData.getInstance();

        this.exEventId = _exEventId;
        this.rewardSeq = _rewardSeq;

        // The frame type picks both the effect file set and sound in
        // openFadeInEndSpriteInitProcess and the message format in getRewardNpcTalkMsg.
        this.rewardFrameType = userData.getMyExEventData().getExEventRewardFrameType(this.exEventId, this.rewardSeq);

        // This is only a default; openFadeInEndSpriteInitProcess overwrites it with the sound
        // matching the chosen effect set.
        this.getAniSoundId = GameSoundManager.SOUNDID_SE_EXEVENT_GET_EFF_1;
        
        // With the flag false, updateProcess does nothing until the animation's finish callback
        // sets it.
        this.isNpcOpenOk = false;
        this.frameCnt = 0;
        this.bgSprite = null;
        this.getAni = null;
    }

    /**
     * <pre>
     * 열기전 초기화 과정
     * </pre>
     */
    @Override
    public void openInitProcess()
    {
        // No extra setup is needed here; all sprites are created after the fade-in instead.
        super.openInitProcess();
    }

    /**
     * <pre>
     * 열기 페이드 인 종료 후 스프라이트 초기화 및 생성 등의 작업
     * </pre>
     */
    @Override
    public void openFadeInEndSpriteInitProcess()
    {
        super.openFadeInEndSpriteInitProcess();

        String[] flashAniResList = null;
        ArrayList<byte[]> flashAniBytesList = null;
        CCTexture2D texture;

        texture = ResourceManager.getUiResourceTexture("ips_ev_bg_01.png");

        // If the event background texture is not available, the shared common background is used,
        // so bgSprite is never left null here.
        if (texture != null)
        {
            this.bgSprite = CCSpriteEx.sprite(texture, true);
        }
        else
        {
            this.bgSprite = GameManager.getInstance().createCommonBgSprite(true);
        }
        this.bgSprite.setPosition(GameConst.CGPointCenter, true);
        // The background uses z order 0 and the animation z order 1, so the effect always draws
        // over the background.
        this.addChild(this.bgSprite, ExEventRewardGetEffPopUp.EXEVERGE_S_Z_BG);

        // Frame types at or below the bronze constant get the "a" set and sound 1. Exactly the
        // silver constant gets the "b" set and sound 2. Any other value gets the "c" set, the
        // longest list, and sound 3.
        if (this.rewardFrameType <= ExEventInfo.EXEVENT_REWARD_FRAME_TYPE_BRONZE)
        {
            flashAniResList = new String[]
            {   "ips_panel_ef_change_a_filter01.dat",
                "ips_panel_ef_change_a_effect03_A01.dat",
                "ips_panel_ef_change_a_effect03_B01.dat",
                "ips_panel_ef_change_a_effect03_B02.dat",
                "ips_panel_ef_change_a_effect03_B03.dat",
                "ips_panel_ef_change_a_effect03_B04.dat",
                "ips_panel_ef_change_a_effect03_C01.dat",
                "ips_panel_ef_change_a_effect03_C03.dat",
                "ips_panel_ef_change_a_effect03_D01.dat",
                "ips_panel_ef_change_a_effect03_D03.dat"};
            
            // The files are loaded through the shared data cache. The loaded byte list and the
            // name list are both handed to spriteWithDataList below.
            flashAniBytesList = FlashDataCache.sharedDataCache().addDataFiles(flashAniResList);
            
            this.getAniSoundId = GameSoundManager.SOUNDID_SE_EXEVENT_GET_EFF_1;
        }
        else if (this.rewardFrameType == ExEventInfo.EXEVENT_REWARD_FRAME_TYPE_SILVER)
        {
            flashAniResList = new String[]
            {   "ips_panel_ef_change_b_filter01.dat",
                "ips_panel_ef_change_b_effect01.dat",
                "ips_panel_ef_change_b_effect03_A01.dat",
                "ips_panel_ef_change_b_effect03_B01.dat",
                "ips_panel_ef_change_b_effect03_B02.dat",
                "ips_panel_ef_change_b_effect03_B03.dat",
                "ips_panel_ef_change_b_effect03_B04.dat",
                "ips_panel_ef_change_b_effect03_B05.dat",
                "ips_panel_ef_change_b_effect03_B06.dat",
                "ips_panel_ef_change_b_effect03_C01.dat",
                "ips_panel_ef_change_b_effect03_C02.dat",
                "ips_panel_ef_change_b_effect03_C03.dat",
                "ips_panel_ef_change_b_effect03_D01.dat",
                "ips_panel_ef_change_b_effect03_D02.dat",
                "ips_panel_ef_change_b_effect03_D03.dat"};

            flashAniBytesList = FlashDataCache.sharedDataCache().addDataFiles(flashAniResList);

            this.getAniSoundId = GameSoundManager.SOUNDID_SE_EXEVENT_GET_EFF_2;
        }
        else
        {
            flashAniResList = new String[]
            {   "ips_panel_ef_change_c_filter01.dat",
                "ips_panel_ef_change_c_filter02.dat",
                "ips_panel_ef_change_c_effect02_01.dat",
                "ips_panel_ef_change_c_effect02_02.dat",
                "ips_panel_ef_change_c_effect02_03.dat",
                "ips_panel_ef_change_c_effect02_04.dat",
                "ips_panel_ef_change_c_effect02_05.dat",
                "ips_panel_ef_change_c_effect02_06.dat",
                "ips_panel_ef_change_c_effect01.dat",
                "ips_panel_ef_change_c_effect03_A01.dat",
                "ips_panel_ef_change_c_effect03_B01.dat",
                "ips_panel_ef_change_c_effect03_B02.dat",
                "ips_panel_ef_change_c_effect03_B03.dat",
                "ips_panel_ef_change_c_effect03_B04.dat",
                "ips_panel_ef_change_c_effect03_B05.dat",
                "ips_panel_ef_change_c_effect03_B06.dat",
                "ips_panel_ef_change_c_effect03_C01.dat",
                "ips_panel_ef_change_c_effect03_C02.dat",
                "ips_panel_ef_change_c_effect03_C03.dat",
                "ips_panel_ef_change_c_effect03_D01.dat",
                "ips_panel_ef_change_c_effect03_D02.dat",
                "ips_panel_ef_change_c_effect03_D03.dat"};

            flashAniBytesList = FlashDataCache.sharedDataCache().addDataFiles(flashAniResList);

            this.getAniSoundId = GameSoundManager.SOUNDID_SE_EXEVENT_GET_EFF_3;
        }

        // The animation is built after the fade-in but kept hidden, so nothing shows until
        // playGetAniStart makes it visible.
        this.getAni = FlashSpriteVer2Ex.spriteWithDataList(flashAniBytesList, flashAniResList, true);
        this.getAni.setPosition(GameConst.CGPointCenter, true);
        this.getAni.prepDefaultAniSpriteAll();
        // The finish callback is given as a method name on this object, so renaming playGetAniEnd
        // would silently stop the NPC talk from ever opening.
        this.getAni.setFinishProcess(this, "playGetAniEnd");
        this.addChild(this.getAni, ExEventRewardGetEffPopUp.EXEVERGE_S_Z_ANI);
        this.getAni.setVisible(false);
    }

    /**
     * <pre>
     * 열고 나서 바로 표시되는 효과가 끝난 후 호출되는 메소드
     * </pre>
     */
    @Override
    public void openFadeOutEndProcess()
    {
        // The effect starts here, after the opening steps, not right after the sprites are
        // created.
        this.playGetAniStart();
    }

    /**
     * <pre>
     * 프레임 처리
     * </pre>
     *
     * @param dt
     */
    @Override
    public void updateProcess(float dt)
    {
        boolean isOpenOk;
        GameManager gm;

        if (this.isNpcOpenOk)
        {
            // Frames are counted only after the animation has ended. The talk is first tried on
            // the 31st update, because 30 itself is not greater than 30.0f.
            ++this.frameCnt;
            gm = GameManager.getInstance();

            if (this.frameCnt > 30.0f)
            {
                // While another NPC talk is open, or when popNpcTalkNoBtn returns false, the flag
                // stays set. The attempt is then repeated on every later frame without resetting
                // the counter.
                if (gm.checkOpenNpcTalk() == false)
                {
                    // The talk is given this popup and the method name closeFade as its callback
                    // target.
                    isOpenOk = gm.popNpcTalkNoBtn(this.getRewardNpcTalkMsg(), this, "closeFade");

                    if (isOpenOk)
                    {
                        // Clearing the flag once the talk is accepted keeps it from opening a
                        // second time.
                        this.isNpcOpenOk = false;
                    }
                }
            }
        }
    }

    /**
     * <pre>
     * 획득 애니 시작
     * </pre>
     */
    public void playGetAniStart()
    {
        // Both the flag and the counter are reset, so a replay waits the full 30 frames after its
        // own finish callback.
        this.isNpcOpenOk = false;
        this.frameCnt = 0;
        this.getAni.setVisible(true);
        // playWithLoop(false) plays the effect once, so the finish callback fires and
        // playGetAniEnd runs.
        this.getAni.playWithLoop(false);
        
        GameSoundManager.playSe(this.getAniSoundId);
    }

    /**
     * <pre>
     * 획득 애니 종료
     * </pre>
     */
    public void playGetAniEnd()
    {
        // Runs from the animation's finish callback and hands control to updateProcess.
        this.isNpcOpenOk = true;
    }

    /**
     * <pre>
     * 보상 NPC 대화 메시지 반환
     * </pre>
     */
    public String getRewardNpcTalkMsg()
    {
        UserData userData = UserData.getInstance();
        // The format string depends on the frame type, and its %s is filled with the reward's
        // object name. For example, a format "%s 획득!" with the name "검" yields "검 획득!".
        String formatStr = ExEventInfo.getExEventRewardNpcMsgFormat(this.rewardFrameType);
        String goStr = userData.getMyExEventData().getRewardGOName(this.exEventId, this.rewardSeq); 

        return (String.format(formatStr, goStr));
    }
}
