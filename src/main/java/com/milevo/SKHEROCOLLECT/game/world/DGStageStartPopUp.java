/*
 * A popup shown before a dungeon stage starts. Opening it builds two matching layered Flash
 * animations (an intro that shows the view stage number, and a closing one), a stage map window,
 * an optional remaining-stages sprite and a hidden start button, then plays the intro with a
 * sound. Control then runs through a chain of finish callbacks: the intro's end calls effectInEnd,
 * which fades in the map window and calls miniFaceMoveStart, then miniFaceMoveEnd, then the
 * rest-sprite fade, then touchWaitStart, which opens input and shows the button. Pressing the
 * button runs effectOut, which swaps in the closing animation and fades the sprites out; the
 * closing animation's end calls effectOutEnd, which closes the popup. isTouchOk feeds isBtnEnable,
 * so both the button and the touches passed to the map window only work between touchWaitStart and
 * effectOut.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class DGStageStartPopUp extends BasePopUp {
    //-------------------------------------
    // zOrder
    public static final int DGSS_S_Z_BG = 0;
    /**
     * Children are added with these orders, so the map window (2) and the remaining-stages sprite
     * (3) draw over the Flash animations (1), and the start button (5) draws above everything.
     */
    public static final int DGSS_S_Z_ANI = 1;
    public static final int DGSS_S_Z_STAGE_BG = 2;
    public static final int DGSS_S_Z_REST= 3;
    public static final int DGSS_S_Z_TITLE = 4;
    public static final int DGSS_S_Z_BTN = 5;
    //-------------------------------------
    // Effect 관련
    public static final float DGSS_FADEIN_TIME = 0.2f;

    /**
     * Target opacity for fade-ins, which is fully opaque; effectOut fades to 0 instead.
     */
    public static final int DGSS_FADEIN_OPACITY = 255;

    /**
     * Each OUT/IN pair differs only by 20 in y. A sprite is placed fully transparent at its OUT
     * point and eased up to its IN point while fading in; effectOut moves it back down to OUT
     * while it fades away.
     */
    public static final CGPoint DGSS_EXEVE_TITLE_OUT_POS = CGPoint.ccp(160.0f, 336.0f);
    public static final CGPoint DGSS_EXEVE_TITLE_IN_POS = CGPoint.ccp(160.0f, 356.0f);

    public static final CGPoint DGSS_REST_STAGE_OUT_POS = CGPoint.ccp(160.0f, 258.0f);
    public static final CGPoint DGSS_REST_STAGE_IN_POS = CGPoint.ccp(160.0f, 278.0f);

    public static final CGPoint DGSS_STAGE_MAPW_OUT_POS = CGPoint.ccp(160.0f, 131.0f);
    public static final CGPoint DGSS_STAGE_MAPW_IN_POS = CGPoint.ccp(160.0f, 151.0f);

    //-------------------------------------
    // Button tag
    public static final int DGSS_BTN_NEXT = 0;

    //-------------------------------------
    private DGStage dGStage = new DGStage();
    //-------------------------------------
    private int stageNo = 0;             // 해당 던젼 전체 스테이지 No(스테이지가 아닌 던젼이도 사용)
    private int viewStageNo = 0;         // 참조 할 스테이지 No(실제 No)
    private int stageNoMax = 0;
    //-------------------------------------
    // Flash Effect Play Cnt
    private int effectOutCnt = 0;

    private boolean isEffectIn = false;  // stage no play Effect
    private boolean isEffectOut = false; // Stage Close(Stage시작)
    /**
     * True only from touchWaitStart until effectOut; isBtnEnable requires it, so it gates both the
     * start button and touch forwarding.
     */
    private boolean isTouchOk = false;
    //-------------------------------------
    // Sprite
    private FlashSpriteVer2Ex stageNoAni = null;
    /**
     * Built with the same layer layout as stageNoAni and hidden until effectOut swaps the two.
     */
    private FlashSpriteVer2 closeAni = null;

    /**
     * Stays null when the stage number is not enabled or no stages remain; every use checks for
     * null.
     */
    private DGRestStageSprite restStageSprite = null;
    private DGStageMapWindowSprite stageMapWSprite = null;

    /**
     * Hidden at open; touchWaitStart shows it and effectOut hides it again.
     */
    private CCMenu stageStartMenu = null;
    private CCMenuItemImageEx nextBtn = null;

    //-------------------------------------
    public static DGStageStartPopUp nodeWithStageParam( DGStage _dGStage ){
        // Builds the popup and copies the stage parameters before the popup is opened;
        // openInitProcess reads these fields later.
        DGStageStartPopUp startPopUp = new DGStageStartPopUp();
        startPopUp.initWithStageParam(_dGStage);
        return startPopUp;
    }

    /**
     * Copies the parameters into this popup's own DGStage rather than keeping the caller's object;
     * a null argument leaves the default new DGStage in place.
     */
    public void initWithStageParam( DGStage _dGStage ){
        if( _dGStage != null ){
            this.dGStage.setParamFromDGStage(_dGStage);
        }

        this.stageNo = this.dGStage.getStageNo();
        // Clamped to 0..999, so the number has at most three digits and fits one of the three
        // layouts in openInitProcess; for example, 1234 becomes 999.
        this.viewStageNo = SNGUtil.intLimit(this.dGStage.getViewStageNo(), 0, 999);
        this.stageNoMax = this.dGStage.getStageNoMax();
    }

    @Override
    public void openInitProcess() {
        super.openInitProcess();

        // The digit count selects the animation set. For example, viewStageNo 42 has two digits
        // and gets the b-set, which has two number layers.
        int viewDigitNum = SNGUtil.calcDigit(this.viewStageNo);
        ArrayList<byte[]> stageNoDataList;
        ArrayList<byte[]> closeDataList;
        String[] stageNoFlashList;
        String[] closeFlashList;

        // numIdx is the index of the first digit layer, numCnt is the number of digit layers and
        // idxMax is the last layer index. Layer 0 is the background, layers 1 to 4 are text, then
        // come the digits, then three more layers, so idxMax = numIdx + numCnt + 2, which gives 8,
        // 9 and 10.
        int numIdx = 5;
        int numCnt = 0;
        int idxMax = 0;

        // Single-digit layout: one number layer at index 5, nine layers in all.
        if( viewDigitNum <= 1 ){
            stageNoFlashList = new String[]{
                    "ips_panel_ef_stage_a01_bg_black.dat",
                    "ips_panel_ef_stage_a01_text06.dat",
                    "ips_panel_ef_stage_a01_text05.dat",
                    "ips_panel_ef_stage_a01_text04.dat",
                    "ips_panel_ef_stage_a01_text03.dat",

                    "ips_panel_ef_stage_a01_number.dat",

                    "ips_panel_ef_stage_a01_text01.dat",
                    "ips_panel_ef_stage_a01_line01_b.dat",
                    "ips_panel_ef_stage_a01_line01_a.dat"};

            closeFlashList = new String[]{
                    "ips_panel_ef_stage_a02_bg_black.dat",
                    "ips_panel_ef_stage_a02_text06.dat",
                    "ips_panel_ef_stage_a02_text05.dat",
                    "ips_panel_ef_stage_a02_text04.dat",
                    "ips_panel_ef_stage_a02_text03.dat",

                    "ips_panel_ef_stage_a02_number.dat",

                    "ips_panel_ef_stage_a02_text01.dat",
                    "ips_panel_ef_stage_a02_line01_b.dat",
                    "ips_panel_ef_stage_a02_line01_a.dat"};

            // Both file sets are loaded through the shared data cache; the name arrays are passed
            // again when the sprites are built.
            stageNoDataList = FlashDataCache.sharedDataCache().addDataFiles(stageNoFlashList);
            closeDataList = FlashDataCache.sharedDataCache().addDataFiles(closeFlashList);

            numIdx = 5;
            numCnt = 1;
            idxMax = 8;

        }else if( viewDigitNum == 2 ){
            stageNoFlashList = new String[]{
                    "ips_panel_ef_stage_a01_bg_black.dat",
                    "ips_panel_ef_stage_b01_text06.dat",
                    "ips_panel_ef_stage_b01_text05.dat",
                    "ips_panel_ef_stage_b01_text04.dat",
                    "ips_panel_ef_stage_b01_text03.dat",

                    "ips_panel_ef_stage_b01_number02.dat",
                    "ips_panel_ef_stage_b01_number01.dat",

                    "ips_panel_ef_stage_b01_text01.dat",
                    "ips_panel_ef_stage_b01_line01_b.dat",
                    "ips_panel_ef_stage_b01_line01_a.dat"};

            closeFlashList = new String[]{
                    "ips_panel_ef_stage_a02_bg_black.dat",
                    "ips_panel_ef_stage_b02_text06.dat",
                    "ips_panel_ef_stage_b02_text05.dat",
                    "ips_panel_ef_stage_b02_text04.dat",
                    "ips_panel_ef_stage_b02_text03.dat",

                    "ips_panel_ef_stage_b02_number02.dat",
                    "ips_panel_ef_stage_b02_number01.dat",

                    "ips_panel_ef_stage_b02_text01.dat",
                    "ips_panel_ef_stage_b02_line01_b.dat",
                    "ips_panel_ef_stage_b02_line01_a.dat"};

            stageNoDataList = FlashDataCache.sharedDataCache().addDataFiles(stageNoFlashList);
            closeDataList = FlashDataCache.sharedDataCache().addDataFiles(closeFlashList);

            numIdx = 5;
            numCnt = 2;
            idxMax = 9;
        }else{
            // Because viewStageNo never exceeds 999, this branch handles three-digit numbers:
            // three number layers and eleven layers in all.
            stageNoFlashList = new String[]{
                    "ips_panel_ef_stage_a01_bg_black.dat",
                    "ips_panel_ef_stage_c01_text06.dat",
                    "ips_panel_ef_stage_c01_text05.dat",
                    "ips_panel_ef_stage_c01_text04.dat",
                    "ips_panel_ef_stage_c01_text03.dat",

                    "ips_panel_ef_stage_c01_number03.dat",
                    "ips_panel_ef_stage_c01_number02.dat",
                    "ips_panel_ef_stage_c01_number01.dat",

                    "ips_panel_ef_stage_c01_text01.dat",
                    "ips_panel_ef_stage_c01_line01_b.dat",
                    "ips_panel_ef_stage_c01_line01_a.dat"};

            closeFlashList = new String[]{
                    "ips_panel_ef_stage_a02_bg_black.dat",
                    "ips_panel_ef_stage_c02_text06.dat",
                    "ips_panel_ef_stage_c02_text05.dat",
                    "ips_panel_ef_stage_c02_text04.dat",
                    "ips_panel_ef_stage_c02_text03.dat",

                    "ips_panel_ef_stage_c02_number03.dat",
                    "ips_panel_ef_stage_c02_number02.dat",
                    "ips_panel_ef_stage_c02_number01.dat",

                    "ips_panel_ef_stage_c02_text01.dat",
                    "ips_panel_ef_stage_c02_line01_b.dat",
                    "ips_panel_ef_stage_c02_line01_a.dat"};

            stageNoDataList = FlashDataCache.sharedDataCache().addDataFiles(stageNoFlashList);
            closeDataList = FlashDataCache.sharedDataCache().addDataFiles(closeFlashList);

            numIdx = 5;
            numCnt = 3;
            idxMax = 10;
        }

        // Both sprites use the same layer indices, so every prep call below is applied to both.
        this.stageNoAni = FlashSpriteVer2Ex.spriteWithDataList(stageNoDataList, stageNoFlashList, true);
        this.closeAni = FlashSpriteVer2Ex.spriteWithDataList(closeDataList, closeFlashList, true);

        // Both animations are centred on the screen.
        this.stageNoAni.setPosition(GameConst.CGPointCenter, true);
        this.closeAni.setPosition(GameConst.CGPointCenter, true);

        // Layer 0 of each animation is replaced with a black background built by getFlashAniBg.
        this.stageNoAni.prepAniSpriteSpr(0, this.getFlashAniBg(false));
        this.closeAni.prepAniSpriteSpr(0, this.getFlashAniBg(false));

        // Text layers 1 to numIdx-1 keep their default sprites.
        for(int idx = 1; idx < numIdx ; idx++ ){
            this.stageNoAni.prepDefaultAniSprite(idx);
            this.closeAni.prepDefaultAniSprite(idx);
        }

        // Digit layer numIdx+idx shows digit position idx+1 of viewStageNo, drawn with number type
        // 18. Both animations get identical digit sprites, so the closing animation shows the same
        // number.
        for(int idx = 0; idx < numCnt; idx++){
            int numValue = SNGUtil.getDigitNum(this.viewStageNo, idx+1);
            this.stageNoAni.prepAniSpriteSpr(numIdx+idx, NumSprite.nodeWithNumTypeAndNum(18, numValue, false));
            this.closeAni.prepAniSpriteSpr(numIdx+idx, NumSprite.nodeWithNumTypeAndNum(18, numValue, false));
        }

        // The layers after the digits, up to and including idxMax, keep their default sprites.
        for(int idx = numIdx + numCnt; idx <= idxMax; idx++ ){
            this.stageNoAni.prepDefaultAniSprite(idx);
            this.closeAni.prepDefaultAniSprite(idx);
        }

        // The intro stays in place after it finishes, as a backdrop until effectOut hides it. Its
        // finish calls effectInEnd by name, so renaming that method breaks the chain.
        this.stageNoAni.setRemoveOnFinish(false);
        this.stageNoAni.setFinishProcess(this, "effectInEnd");

        this.addChild(this.stageNoAni, DGSS_S_Z_ANI);

        // The closing animation's finish calls effectOutEnd by name, and that closes the popup.
        this.closeAni.setFinishProcess(this, "effectOutEnd");

        this.addChild(this.closeAni, DGSS_S_Z_ANI);
        // Hidden until effectOut swaps it in for the intro.
        this.closeAni.setVisible(false);

        //------------------------------------------------------------------
        if( DungeonInfo.checkEnableStageNo(this.stageNo) ){
            int restCnt = this.dGStage.getRestStageCnt();
            if( restCnt > 0 ){
                this.restStageSprite = DGRestStageSprite.nodeWithRestStageCnt(restCnt, true);

                // Starts at its OUT position and hidden; miniFaceMoveEnd later fades it in.
                this.restStageSprite.setPosition(DGSS_REST_STAGE_OUT_POS, true);

                this.addChild(this.restStageSprite, DGSS_S_Z_REST);

                this.restStageSprite.setVisible(false);
            }
        }
        //------------------------------------------------------------------
        this.stageMapWSprite = DGStageMapWindowSprite.nodeWithStage(this.dGStage, true);

        this.stageMapWSprite.setPosition(DGSS_STAGE_MAPW_OUT_POS, true);

        this.addChild(this.stageMapWSprite, DGSS_S_Z_STAGE_BG);

        // Scroll visibility and the mini face position are set up while the window is still
        // hidden; effectInEnd reveals it.
        this.stageMapWSprite.getDgSMapSprite().updateScrollSpriteVisible();
        this.stageMapWSprite.setMiniFaceBackPos();
        this.stageMapWSprite.setVisible(false);
        //------------------------------------------------------------------
        this.nextBtn = CCMenuItemImageEx.item("ips_pa_map_start_nbtn.png",
                "ips_pa_map_start_pbtn.png", null, this,
                "onClickStageStart", true);

        this.nextBtn.setPosition(160.0f, 34.0f, true);
        //------------------------------------------------------------------
        this.nextBtn.setTag(DGSS_BTN_NEXT);

        this.stageStartMenu = CCMenu.menu(this.nextBtn);
        this.addCCMenu(this.stageStartMenu, "stageStartMenu", DGSS_S_Z_BTN);

        this.stageStartMenu.setVisible(false);
        //------------------------------------------------------------------
        this.isEffectIn = false;
        this.isEffectOut = false;
        this.isTouchOk = false;

        // The intro plays once, and its end starts the callback chain.
        this.stageNoAni.playWithLoop(false);

        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_STAGE_START);
    }

    @Override
    public boolean isBtnEnable(){
        // Adds isTouchOk to the base check, so input is refused before touchWaitStart and after
        // effectOut.
        return super.isBtnEnable() && (isTouchOk == true);
    }
    //-------------------------------------------------
    public void onClickStageStart(Object object) {
        if (this.isBtnEnable() == false) {
            return;
        }

        // isBtnDone is set while the press is handled and cleared afterwards. Because effectOut
        // also clears isTouchOk, a second tap is rejected by isBtnEnable.
        isBtnDone = true;

        // The sender must be a CCMenuItemImageEx; only nextBtn is wired to this method.
        CCMenuItemImageEx menu = (CCMenuItemImageEx) object;

        switch( menu.getTag() ){
            case DGSS_BTN_NEXT:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                //----------------------------------------------------
                this.effectOut();
                break;
        }

        isBtnDone = false;
    }

    @Override
    public void prevRemoveListProcess() {

    }

    //===========================================================================
    // method Name : ccTouchesBegan
    // method Params : motionEvent(MotionEvent)
    // return : boolean
    // description : Override
    //===========================================================================
    @Override
    public boolean ccTouchesBegan(MotionEvent motionEvent) {
        // Touches reach the map window only while input is open. The method returns true either
        // way, so the event is always consumed.
        if (this.isBtnEnable() == true) {
            CGPoint pt = SNGUtil.getGLLocation(motionEvent);

            if( this.stageMapWSprite != null ){
                this.stageMapWSprite.touchBegan(pt);
            }
        }

        return true;
    }

    //===========================================================================
    // method Name : ccTouchesMoved
    // method Params : motionEvent(MotionEvent)
    // return : boolean
    // description : Override
    //===========================================================================
    @Override
    public boolean ccTouchesMoved(MotionEvent motionEvent) {
        // Touch moves follow the same gate as touch begins.
        if (this.isBtnEnable() == true) {
            CGPoint pt = SNGUtil.getGLLocation(motionEvent);

            if( this.stageMapWSprite != null ){
                this.stageMapWSprite.touchMoved(pt);
            }
        }

        return true;
    }

    //===========================================================================
    // method Name : ccTouchesEnded
    // method Params : motionEvent(MotionEvent)
    // return : boolean
    // description : Override
    //===========================================================================
    @Override
    public boolean ccTouchesEnded(MotionEvent motionEvent) {
        // Touch ends follow the same gate, so the map window never sees an end while input is
        // closed.
        if (this.isBtnEnable() == true) {
            CGPoint pt = SNGUtil.getGLLocation(motionEvent);

            if (this.stageMapWSprite != null) {
                this.stageMapWSprite.touchEnded(pt);
            }
        }
        return true;
    }

    //------------------------------------------------
    @Override
    public void updateProcess(float deltaTime){
        // The map window updates every frame, whatever the touch state.
        if( this.stageMapWSprite != null ){
            this.stageMapWSprite.updateProcess();
        }
    }
    //------------------------------------------------
    public CCSpriteEx getFlashAniBg( boolean isParentScene ){
        // Wraps a black CommonBgSprite placed at the origin in a container sprite; openInitProcess
        // uses this as layer 0 of both animations.
        CCSpriteEx bgSprite = CCSpriteEx.node(isParentScene);

        CommonBgSprite cbg = CommonBgSprite.nodeWithBlack(false);

        cbg.setPosition(0.0f, 0.0f, true);

        bgSprite.addChild(cbg);

        return bgSprite;
    }
    //--------------------------------------------
    public void fadeInPrep( CCSpriteEx _sprite, CGPoint _startPos){
        // Makes the sprite fully transparent at its start point before fadeMoveAction; a null
        // sprite is ignored.
        if( _sprite != null ){
            _sprite.setOpacity(0);
            _sprite.setPosition(_startPos, true);
        }
    }

    public void fadeMoveAction(CCSpriteEx _sprite, float _duration,
                               CGPoint _tarPos, int _tarOpacity,
                               Object _tar, String _endSel){

        if( _sprite != null ) {
            // Stops running actions first, so a fade-out started during an unfinished fade-in does
            // not compete with it.
            _sprite.stopAllActions();

            // The target goes through ConvertPosition.convertParent before CCMoveTo uses it,
            // whereas setPosition elsewhere takes the layout point together with a flag.
            CGPoint tarPos = ConvertPosition.convertParent(_tarPos.x, _tarPos.y);

            CCMoveTo actionMove = CCMoveTo.action(_duration, tarPos);
            // The fade is eased with rate 2 while the move is linear. CCSpawn runs both over the
            // same duration.
            CCEaseOut actionFade = CCEaseOut.action(CCFadeTo.action(_duration, _tarOpacity), 2.0f);

            CCSpawn spawn = CCSpawn.actions(actionMove, actionFade);
            CCAction action;

            // A callback is appended only when both a target and a selector are given; effectOut
            // passes nulls, so its fades end with no call.
            if( _tar != null && _endSel != null ){
                CCCallFunc callFunc = CCCallFunc.action(_tar, _endSel);

                action = CCSequence.actions(spawn, callFunc);
            }else{
                action = spawn;
            }

            // The sprites were hidden at open, so they are made visible before the action runs.
            _sprite.setVisible(true);

            _sprite.runAction(action);
        }
    }
    //============================================
    public void effectInEnd(){
        // Called when the intro finishes. The map window rises from OUT to IN and fades to full
        // opacity over 0.2 s, then miniFaceMoveStart runs.
        this.isEffectIn = true;

        float fadeTime = DGSS_FADEIN_TIME;
        int fadeOpacity = DGSS_FADEIN_OPACITY;
        //-----------------------------------------------
        // Stage MapWindow
        this.fadeInPrep(this.stageMapWSprite, DGSS_STAGE_MAPW_OUT_POS);
        this.fadeMoveAction(this.stageMapWSprite, fadeTime,
                DGSS_STAGE_MAPW_IN_POS, fadeOpacity,
                this, "miniFaceMoveStart");
    }

    public void miniFaceMoveStart(){
        // The mini face moves to the selected stage over 0.5 s, then miniFaceMoveEnd runs.
        this.stageMapWSprite.miniFaceGoToSelectStage(0.5f, this, "miniFaceMoveEnd");
    }

    public void miniFaceMoveEnd(){
        // With no remaining-stages sprite, input opens at once; otherwise it opens after that
        // sprite's 0.2 s fade-in.
        if( this.restStageSprite != null ){
            this.fadeInPrep(this.restStageSprite, DGSS_REST_STAGE_OUT_POS);
            this.fadeMoveAction(this.restStageSprite, DGSS_FADEIN_TIME,
                    DGSS_REST_STAGE_IN_POS, DGSS_FADEIN_OPACITY,
                    this, "touchWaitStart");
        }else{
            this.touchWaitStart();
        }
    }

    public void touchWaitStart(){
        // Input opens here: isBtnEnable now passes and the start button appears.
        this.isTouchOk = true;
        this.effectOutCnt = 0;

        this.stageStartMenu.setVisible(true);
    }

    public void effectOut(){
        // The guard makes a repeated call play the closing sequence only once.
        if( this.isEffectOut == false ) {
            this.stageStartMenu.setVisible(false);

            this.isEffectOut = true;
            this.isTouchOk = false;
            // The intro is hidden and the closing animation plays once; its finish, not the fades,
            // closes the popup.
            this.stageNoAni.setVisible(false);
            this.closeAni.setVisible(true);
            this.closeAni.playWithLoop(false);

            // Both sprites fade to 0 over 0.5 s while moving back to their OUT points.
            float fadeTime = 0.5f;
            int fadeOpacity = 0;

            if( this.restStageSprite != null ){
                this.fadeMoveAction(this.restStageSprite, fadeTime,
                        DGSS_REST_STAGE_OUT_POS, fadeOpacity,
                        null, null);
            }

            this.fadeMoveAction(this.stageMapWSprite, fadeTime,
                    DGSS_STAGE_MAPW_OUT_POS, fadeOpacity,
                    null, null);
        }
    }

    /**
     * Reached from the closing animation's finish callback.
     */
    public void effectOutEnd(){
        this.effectClose();
    }

    public void effectClose(){
        // Closing goes through BasePopUp's closeSelf.
        this.closeSelf();
    }

    //============================================
    // HTTP Function Inheritance
    //============================================
    @Override
    public void receiver(boolean isSuccess, int msgid, int code, JSONObject recvData, Exception occurExcept){

    }

    @Override
    public void popPopupNotice( BasePopUp _popup ){

    }
}
