/*
 * Shows a confirmation popup for sending a friend request to one or several mates, posts the
 * request and reports the server's answer. The factories copy the mate list into the popup, and a
 * list of more than one mate switches it to bundle mode, where no mate card is drawn and the
 * comment box is taller. openInitProcess builds the layout and hides the layer underneath, and
 * prevRemoveListProcess shows that layer again. The request button runs requestMateProp, and the
 * reply arrives in receiver. receiver shows a result dialog whose OK runs requestMateEndClose,
 * which calls the caller's selector and then closes the popup.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUITextViewSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestMateProposal;
import com.milevo.SKHEROCOLLECT.info.MateInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class MatePropPopUp extends BasePopUp{

	/**
	 * Z orders passed to addChild, where children with larger values are drawn over smaller ones,
	 * so the buttons at 6 sit above the background at 0.
	 */
	public static final int MATEPROP_S_Z_BG = 0;
	public static final int MATEPROP_S_Z_TITLE = 1;
	public static final int MATEPROP_S_Z_CARELABEL = 2;
	public static final int MATEPROP_S_Z_MATE = 3;
	public static final int MATEPROP_S_Z_CARESPRITE = 4;
	public static final int MATEPROP_S_Z_COMMENT = 5;
	public static final int MATEPROP_S_Z_BTN = 6;
	
	private CCSpriteEx bgSprite;
	private CCSpriteEx titleSprite;
	private MateSprite mateSprite;
	private CCSpriteEx care1Sprite;
	private CCSpriteEx care2Sprite;
	
    /**
     * Prompt text labels made by SNGUtil from getPropCareStr; they are added as children in
     * openInitProcess.
     */
    private ArrayList<CCLabelEx> careLabelList;
    private CCUITextViewSprite commentTextView;
    private CCMenu matePropMenu;
    private CCMenuItemImageEx propBtn;
    private CCMenuItemImageEx cancelBtn;
    
	/**
	 * Private copy of the caller's list; its size chooses bundle mode, and it is handed to
	 * UserData.updateMateProposalRes with the reply.
	 */
	private ArrayList<Mate> mateList;
	/**
	 * Set only when the list holds exactly one mate; otherwise null.
	 */
	private Mate propMate;
	/**
	 * Target and selector called by requestMateEndClose after the result dialog; the call is
	 * skipped if either one is null.
	 */
	private Object propEndTar;
	private String propEndSel;
	
	private boolean isBundle;
	
	/**
	 * Wraps the single mate in a one-element list, so the popup opens in single mode.
	 */
	public static MatePropPopUp nodeWithMate(Mate _mate, Object _propEndTar, String _propEndSel)
	{
		ArrayList<Mate> mateList = new ArrayList<Mate>(); 
		mateList.add(_mate);
		return nodeWithMateList(mateList, _propEndTar, _propEndSel);
	}
	public static MatePropPopUp nodeWithMateList(ArrayList<Mate> _mateList, Object _propEndTar, String _propEndSel)
	{
		MatePropPopUp popup = new MatePropPopUp();
		popup.initWithMateList(_mateList, _propEndTar, _propEndSel);
		return popup;
	}
	
    public void initWithMateList(ArrayList<Mate> _mateList, Object _propEndTar, String _propEndSel)
    {
    	// Copying means later edits to the caller's list do not change which mates are requested.
    	mateList = new ArrayList<Mate>(_mateList);
    	
    	propEndTar = _propEndTar;
    	propEndSel = _propEndSel;
    	
    	isBundle = false;
    	propMate = null;
    	// Example: 3 mates give isBundle true with propMate null; 1 mate gives isBundle false with
    	// propMate set; 0 mates leave both unset, the prompt reads 0 players and the buttons are
    	// hidden later.
    	if(mateList.size() > 1){
    		isBundle = true;
    	}else{
    		if(mateList.size() > 0){
    			propMate = mateList.get(0);
    		}
    	}
    	
    	// Views stay null until openInitProcess creates them, and later methods such as
    	// requestMateProp and the popup notices dereference commentTextView.
    	bgSprite = null;
    	titleSprite = null;
    	mateSprite = null;
    	
    	careLabelList = new ArrayList<CCLabelEx>();
    	
    	care1Sprite = null;
    	care2Sprite = null;
    	commentTextView = null;
		matePropMenu = null;
    	propBtn = null;
    	cancelBtn = null;
    	
    }
    
    @Override
    public void openInitProcess()
    {
    	UserData userData = UserData.getInstance();
    	GameManager gm = GameManager.getInstance();
    	
    	// The header back button goes to onClickBack, the same handler as the cancel button.
    	gm.createHeaderBackToPopUp(this, this, "onClickBack");
    	
    	bgSprite = CCSpriteEx.sprite("sample_o_prof_bg.png", false);
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		addChild(bgSprite, MATEPROP_S_Z_BG);
		
		titleSprite = CCSpriteEx.sprite("sample_f_app_01.png", false);
		titleSprite.setPosition(160, 460, true);
		addChild(titleSprite, MATEPROP_S_Z_TITLE);
		
		// The mate card is drawn only in single mode with a mate present.
		if(isBundle == false && propMate != null){
			mateSprite = MateSprite.nodeWithMate(MateSprite.MS_VIEW_TYPE_NO_BTN, propMate);
			mateSprite.setPosition(160, 336, true);
			addChild(mateSprite, MATEPROP_S_Z_MATE);
		}
		careLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(getPropCareStr(), CCLabelEx.getFontNameHiraW6(), 15, 308, true));
		// Colors the labels black and places them as a block starting at x 6, y 425, anchored at
		// (0, 0.5) so each label is left-aligned and vertically centered on its position.
		SNGUtil.setCClabelListParam(careLabelList, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(6, 428-3), CGPoint.ccp(0, 0.5f), 20);
		
		for(CCLabelEx careLabel:careLabelList){
			this.addChild(careLabel, MATEPROP_S_Z_CARELABEL);
		}
		
		care1Sprite = CCSpriteEx.sprite("sample_f_app_03.png", false);
		care1Sprite.setPosition(160, 290, true);
		this.addChild(care1Sprite, MATEPROP_S_Z_CARESPRITE);
		
		care2Sprite = CCSpriteEx.sprite("sample_f_app_06.png", false);
		care2Sprite.setPosition(160, 92, true);
		this.addChild(care2Sprite, MATEPROP_S_Z_CARESPRITE);
		
		// Bundle mode has no mate card, so the first notice sprite moves up from y 290 to y 382.
		if(isBundle){
			care1Sprite.setPosition(160, 382, true);
		}
		// 일괄 신청일 때는 코멘트 입력란을 더 크게 잡는다.
		CGRect commentRect = CGRect.make(15, 216, 290, 136);
		// Both rectangles keep their top edge at y 352 (216 + 136 and 124 + 228), so the bundle
		// box grows downward by 92.
		if(isBundle){
			commentRect = CGRect.make(15, 124, 290, 228);
		}
		// Starts from the comment saved in UserData and calls updateCommentLabel on edits, so a
		// draft survives closing and reopening the popup.
		commentTextView = CCUITextViewSprite.wrapperForUITextView(commentRect, userData.getMatePropComment(), 15, 200, this, "updateCommentLabel");
		this.addChild(commentTextView, MATEPROP_S_Z_COMMENT);
		
		//===============================================================================//
	    // 신청 버튼, 취소 버튼
	    //===============================================================================//
	    
	    propBtn = CCMenuItemImageEx.item("sample_f_app01_normal_btn.png", "sample_f_app01_push_btn.png", null, this,
	             "onClickMateProp", false );
	    cancelBtn = CCMenuItemImageEx.item("sample_f_app02_normal_btn.png", "sample_f_app02_push_btn.png", null, this,
	             "onClickBack", false );
	    
	    propBtn.setPosition(80, 33, true);
	    cancelBtn.setPosition(240, 33, true);
	    
	    matePropMenu = CCMenu.menu(propBtn, cancelBtn); 
	    addCCMenu(matePropMenu, "matePropMenu", MATEPROP_S_Z_BTN);
	    
	    // With no mates, both the request and cancel buttons are hidden; the header back button
	    // can still close the popup.
	    if(mateList.size() <= 0){
	    	matePropMenu.setVisible(false);
	    }
	    
	    // Hides the layer beneath while this popup is open; prevRemoveListProcess undoes this.
	    gm.setUnderLayerVisible(this, false);
    }
    
    @Override
    public void prevRemoveListProcess() 
    {
    	GameManager.getInstance().setUnderLayerVisible(this, true);
    }
    
	/**
	 * Hides the comment box while another popup covers this one; topPopupNotice shows it again
	 * when this popup is back on top.
	 */
	@Override
	public void popPopupNotice(BasePopUp _popup) 
	{
		commentTextView.setVisible(false);
	}
	@Override
	public void topPopupNotice(BasePopUp _popup) 
	{
		commentTextView.setVisible(true);
	}

	/**
	 * Runs only when isBtnEnable allows it; isBtnDone stays true just for the duration of the
	 * action and is false again when it returns.
	 */
	public void onClickBack(Object sender)
	{
		if(isBtnEnable()){
			isBtnDone = true;
			closeSelf();
			isBtnDone = false;
		}
	}
	public void onClickMateProp(Object sender)
	{
		if(isBtnEnable()){
			isBtnDone = true;
			requestMateProp();
			isBtnDone = false;
		}
	}
    @Override
    public void updateProcess(float dt)
    {
    }
    
    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
    {
    	// Only the mate proposal reply is handled; any other message id is ignored.
    	switch(_msgid){
    	case Protocol.MSGID_REQ_MATE_PROPOSAL:
    		// Runs for both success and failure, before the result is checked.
    		GameManager.getInstance().pushConnecting();
    		if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)){
    			MateProposalRes mpRes = MateProposalRes.createWithRecvData(_recvData);
    			// UserData is updated from the reply before the dialog text is chosen, even if the
    			// single-mode sno check then fails.
    			UserData.getInstance().updateMateProposalRes(mpRes, mateList);
    			
    			int propResult = 0;
    			String propSno = "";
    			String dialogMsg = "";
    			// Single mode reads only the first result: code 0 means sent, 1 means the target
    			// cannot add more friends, 2 means the user cannot, and any other code gets the
    			// failure text.
    			if(isBundle == false){
        			propResult = mpRes.getTopPropResult();
        			propSno = mpRes.getTopPropSno();
        			
        			// 서버가 돌려준 sno가 신청 대상과 다르면 오류 처리
        			if(propMate.getSno().equals(propSno) == false){
		            	GameManager.getInstance().popConError(null);
		            	SNGUtil.logD(" Mate Proporsal ERROR sno is no mutch client = %s  server = %s", propMate.getSno(), propSno);
		            	break;
        			}
        			
            		if(propResult == 0){
            			dialogMsg = String.format("%s님에게 친구 신청을 했습니다.\n답장을 기다리세요.", propMate.getPlayerName()); 
            		}else if (propResult == 1){
            			dialogMsg = String.format("%s님은 더 이상 친구를 추가할 수 없습니다.", propMate.getPlayerName());
            		}else if (propResult == 2){
            			dialogMsg = "더 이상 친구를 추가할 수 없습니다.";
            		}else{
            			dialogMsg = "친구 신청에 실패했습니다.";
            		}
    			}else{
    				int propCnt = mpRes.propCnt();
    				int propSuccessCnt = mpRes.propSuccessCnt();
    				// Example: 5 sent with 3 successes gives the first message with 5 and 3; 4
    				// sent with 4 successes gives the second message with 4; an empty reply (0 and
    				// 0) gives the first message.
    				if(propSuccessCnt == 0 || propCnt != propSuccessCnt){
    					dialogMsg = String.format("%d명에게 친구 신청해 %d명이 수락했습니다.\n답장을 기다리세요.", propCnt, propSuccessCnt); 
    				}else{
    					dialogMsg = String.format("%d명에게 친구 신청을 했습니다.\n답장을 기다리세요.", propSuccessCnt);
    				}
    			}
    			// Pressing OK in this dialog calls requestMateEndClose.
    			GameManager.getInstance().popMsgDialogOk(null, dialogMsg, this, "requestMateEndClose");
    			
    		}else{
    			// On failure only the error is shown, and the popup stays open for another try.
    			GameManager.getInstance().popConError(_cause);
    		}
    		
    		break;
    	}
    }
    
    @Override
    public boolean isBtnEnable()
    {
    	return super.isBtnEnable();
    }
    
    /**
     * Single mode names the player; every other case, including an empty list, uses the list size.
     */
    public String getPropCareStr()
    {
    	String retStr;;
    	if(isBundle == false && propMate != null ){
    		retStr = String.format("%s님에게 친구 신청을 하겠습니까?", propMate.getPlayerName());
    	}else{
    		retStr = String.format("%d명의 플레이어에게 친구 신청을 하겠습니까?", mateList.size());
    	}
    	return retStr;
    }
    
    /**
     * Text-view callback that saves the current text to UserData so it is restored the next time
     * the popup opens.
     */
    public void updateCommentLabel()
    {
    	UserData userData = UserData.getInstance();
    	userData.setMatePropComment(commentTextView.getText());
    }
    
    /**
     * If the request count check fails, a dialog is shown whose OK closes the popup without
     * sending. Otherwise the sno of each mate is sent in list order along with the comment, and
     * the connecting indicator is shown. A thrown exception shows an error and leaves the popup
     * open.
     */
    public void requestMateProp()
    {
    	if(MateInfo.checkMyMatePropCntOk() == false){
    		GameManager.getInstance().popMsgDialogOk(null, "더 이상 친구 신청을 할 수 없습니다.", this, "closeSelf");
    	}else{
        	ArrayList<String> propSnoList = new ArrayList<String>();
        	for(Mate mate : mateList){
        		propSnoList.add(mate.getSno());
        	}
        	String sendPropMsg = commentTextView.getText();
        	// A null text becomes an empty comment, so the request always gets a string.
        	if(sendPropMsg == null){
        		sendPropMsg = "";
        	}
        	try {
        		RequestMateProposal request = new RequestMateProposal(propSnoList, sendPropMsg);
        		request.postRequest();
        		GameManager.getInstance().popConnecting();
	        } catch (Exception e) {
	            GameManager.getInstance().popConError(e);
	        }
    	}
    }
    
    /**
     * The caller's selector runs before this popup closes itself.
     */
    public void requestMateEndClose()
    {
    	if(propEndTar != null && propEndSel != null){
    		SNGUtil.performSelector(propEndTar, propEndSel);
    	}
    	this.closeSelf();
    }
}
