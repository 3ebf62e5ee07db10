package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.CardAndMoneyNumSprite;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.UserDataInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * Header strip showing action points, experience, level, card count and coins. After a dungeon
 * step it animates action points down ("use") and experience and coins up ("get"), one step per
 * frame.
 */
public class DGParamSprite extends CCSpriteEx{
	private static final float BAR_SPRITE_MAX_W = 70f;
	
	private static final float NUM_FONT_SIZE = 12f;
	private static final float NUM_FONT_SIZE_SMALL = 11f;

	private static final float DGRESULT_MOVE_VALUE_MIN_FLOAT = 0.01f;
	private static final int DGRESULT_MOVE_VALUE_MIN_INT = 1;
	
	/** 각종 상태값 **/
	private boolean isUseParamMove;
	private boolean isUseParamMoveEnd;
	private boolean isGetParamMove;
	private boolean isGetParamMoveEnd;

	/** 경험치 아이콘 **/
	private CCSpriteEx expSprite;
	/** 체력 아이콘 **/
	private CCSpriteEx apSprite;
	/** 경험치 게이지 **/
	private GaugeSprite expGaugeSprite;
	/** 체력 게이지 **/
	private GaugeSprite apGaugeSprite;
	/** 체력 라벨 **/
	private CCLabelEx nowApLabel;
	/** 최대 체력 라벨 **/
	private CCLabelEx maxApLabel;
	/** 회복 시간 라벨 **/
	private CCLabelEx apRecTimeLabel;
	/** 경험치 라벨 **/
	private CCLabelEx nowExpLabel;
	/** 최대 경험치 라벨 **/
	private CCLabelEx maxExpLabel;
	/** 레벨 라벨 **/
	private CCLabelEx levelLabel;
	
	/** 카드 수, 코인 **/
	private CardAndMoneyNumSprite cardAndMoneyNumSprite;
	
	/** 실제로 보여지는 경험치 **/
	private int viewNowExp;
	/** 실제로 보여지는 최대 경험치 **/
	private int viewMaxExp;
	
	/** 이전 레벨까지의 경험치 **/
	private long prevExp;
	/** 다음 레벨에 도달하는 경험치 **/
	private long nextExp;
	
	/** 현재 경험치 **/
	private long nowExp;
	/** 현재 경험치 게이지 **/
	private double guageNowExp;
	/** 차이 경험치 **/
	private float diffExp;
	/** 목표 경험치 **/
	private long tarExp;
	/** 추가 경험치 **/
	private int addExp;
	
	/** 현재 행동력 **/
	private int nowActionp;
	/** 현재 행동력 게이지 **/
	private double guageNowActionp;
	/** 최대 행동력 **/
	private int maxActionp;
	/** 차이 행동력 **/
	private float diffActionp;
	/** 목표 행동력 **/
	private int tarActionp;
	/** 추가 행동력 **/
	private int addActionp;
	
	/** 현재 코인 **/
	private int nowMoney;
	/** 차이 코인 **/
	private int diffMoney;
	/** 목표 코인 **/
	private int tarMoney;
	/** 추가 코인 **/
	private int addMoney;
	
	/** - 현재 몬스터의 수 **/
	private int cardNum;
	/** - 현재 최대 몬스터 수 **/
	private int cardNumMax;
	
	/**
	 * Builds the sprite on its background image, then creates the child gauges and labels from
	 * current UserData.
	 */
	public static DGParamSprite nodeWithUserParam(boolean isParentScene){
		DGParamSprite ups = DGParamSprite.sprite("ips_co_st_02.png", isParentScene);
		ups.initWithUserParam();
		
		return ups;
	}
	
	public static DGParamSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(
				fileName);
		DGParamSprite sprite = new DGParamSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public DGParamSprite(CCTexture2D texture, String fileName,
			boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	
	/**
	 * Values are read before the labels and gauges are built, because those are created from them.
	 * The final updateBarSprite and viewAndPosUpdate then sync the bars and label positions.
	 */
	private void initWithUserParam(){
		UserData userData = UserData.getInstance();
		
		/** 1. 현재 행동력, 최대 행동력 게이지 설정 **/
		nowActionp = userData.getActionp();
		// The gauge doubles mirror the int values so the animation can move by fractional steps
		// per frame.
		guageNowActionp = nowActionp;
		maxActionp = userData.getMaxActionp();
		addActionp = 0;
		/** 2. 경험치 설정, 레벨등급 설정 **/
		nowExp = userData.getExp();
		guageNowExp = nowExp;
		updateViewExp();
		addExp = 0;
		
		/** 3. 코인 설정 **/
		nowMoney = userData.getMoney();
		addMoney = 0;
		
		/** 4. 케릭터 수 갱신 **/
		cardNum = userData.getMyMonsterData().getCardBag().getMonsterNum();
		cardNumMax = userData.getMaxMonsterNum();

		// Starts with no animation pending and both end flags cleared.
		dgResultUpdateParamReset();
		
		/** 5. 게이지 바 생성 **/
		apGaugeSprite = GaugeSprite.nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_sm.png", BAR_SPRITE_MAX_W, false);
		expGaugeSprite = GaugeSprite.nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_lv.png", BAR_SPRITE_MAX_W, false);
		
		/** 게이지 바 사이즈 수정 **/
		apGaugeSprite.changeScale(120, 8);
		expGaugeSprite.changeScale(120, 8);
		
		apGaugeSprite.setPosition(251, 10, true);
		expGaugeSprite.setPosition(92, 10, true);
		addChild(apGaugeSprite);
		addChild(expGaugeSprite);
		
		/** 6. 스프라이트 생성 **/
		apSprite = CCSpriteEx.sprite("ips_co_ic_sm_01.png", false);
		expSprite = CCSpriteEx.sprite("ips_co_ic_exp_01.png", false);

		apSprite.setPosition(173, getHeight()/2, true);
		expSprite.setPosition(17, getHeight()/2, true);
		addChild(apSprite);
		addChild(expSprite);
		
		/** 7. 라벨 생성 **/
		nowApLabel = CCLabelEx.labelWithStringHiraW6(getNowStr(nowActionp), NUM_FONT_SIZE);
		maxApLabel = CCLabelEx.labelWithStringHiraW6(getMaxStr(maxActionp), NUM_FONT_SIZE);
		
		apRecTimeLabel = CCLabelEx.labelWithStringHiraW3(userData.getActionpAllRecoveryStr(), NUM_FONT_SIZE);
		
		float fSize = NUM_FONT_SIZE;
		
		/** 7-1. 최대 경험치 표시값이 일반 크기로 안 들어가면 작은 폰트 사용 **/
		if(userData.isViewExpFontSizeNormal(viewMaxExp) == false) fSize = NUM_FONT_SIZE_SMALL;
		
		/** 7-2. 경험치, 레벨 라벨 **/
		nowExpLabel = CCLabelEx.labelWithStringHiraW6(getNowStr(viewNowExp), fSize, false);
		maxExpLabel = CCLabelEx.labelWithStringHiraW6(getMaxStr(viewMaxExp), fSize, false);
		
		levelLabel = CCLabelEx.labelWithStringHiraW3(userData.getLevelStr(), fSize, false);
		
		/** 8. 카드 수, 코인 표시 정의**/
		cardAndMoneyNumSprite = CardAndMoneyNumSprite.nodeWithParam(cardNum, cardNumMax, nowMoney, false);
		
		
		/** 라벨 위치 수정**/
		maxApLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 312, 19, 1, 0.5f, true);
		// The current-value label is right-anchored at the left edge of the max label, so the max
		// label must be positioned first.
		nowApLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, getNowPos(maxApLabel), CGPoint.ccp(1,0.5f), true);
		apRecTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 189, 19, 0, 0.5f, true);
		
		maxExpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 153, 19, 1, 0.5f, true);
		nowExpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, getNowPos(maxExpLabel), CGPoint.ccp(1,0.5f), true);
		
		levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 31, 19, 0, 0.5f, true);
		
		cardAndMoneyNumSprite.setPosition(getWidth()/2, -16, true);
		
		addChild(nowApLabel);
		addChild(maxApLabel);
		addChild(apRecTimeLabel);
		addChild(nowExpLabel);
		addChild(maxExpLabel);
		addChild(levelLabel);
		addChild(cardAndMoneyNumSprite);
		
		
		updateBarSprite();
		viewAndPosUpdate();
	}
	
	/**
	 * Clears both end flags, so checkDgResultUpdateEnd stays false until both phases finish again.
	 */
	public void dgResultUpdateParamReset() {
		isUseParamMove = false;
		isUseParamMoveEnd = false;
		isGetParamMove = false;
		isGetParamMoveEnd = false;
		
		diffActionp = 0;
		diffExp = 0;
		diffMoney = 0;
		
		tarActionp = 0;
		tarExp = 0;
		tarMoney = 0;
	}
	
	public void dgResultUseUpdateStart(DGResultRes _dGResultRes, float _duration){
		dgResultUpdateStart(true, _dGResultRes, _duration);
	}
	
	public void dgResultGetUpdateStart(DGResultRes _dGResultRes, float _duration){
		dgResultUpdateStart(false, _dGResultRes, _duration);
	}
	
	public void dgResultUpdateStart(boolean _isUse, DGResultRes _dGResultRes, float _duration) {
		
		if(_isUse) isUseParamMove = true;
		else isGetParamMove = true;
		
		float duration = _duration;
		// A zero or negative duration becomes 1 second, which is 30 frames.
		if(duration <= 0) duration = 1;
		
		/* 초당 30 프레임 기준의 이동 프레임 수 */
		int moveFrameCntMax = (int)(30f * duration);
		
		DungeonFloorData dgFloorData = DungeonInfo.getDungeonFloorData(_dGResultRes.getDungeonId(), _dGResultRes.getFloor());
		
		if(_isUse){
			
			/* 내려가는 파라미터 => 음수값으로 환원 */
			if(dgFloorData != null) addActionp = dgFloorData.getUseActionp()*-1;
			else addActionp = 0;
			
			tarActionp = nowActionp + addActionp;
			// The step is negative and at least 0.01 per frame, so the move always terminates.
			// Example: using 10 over 30 frames gives about -0.333 per frame. With addActionp 0,
			// the gauge is clamped at the target and ends on the first frame.
			diffActionp = Math.min(addActionp/(float)moveFrameCntMax, -DGRESULT_MOVE_VALUE_MIN_FLOAT);
		}else{
			// Experience is added only when floor data exists, but coins are always taken from the
			// result.
			if(dgFloorData != null) addExp = (int)_dGResultRes.getExpCommonRes().getAddExp();
			else addExp = 0;
			
			addMoney = _dGResultRes.getGetMoney();
			
			tarExp = nowExp + addExp;
			tarMoney = nowMoney + addMoney;

			// Example: 300 experience over 30 frames gives 10 per frame, with a floor of 0.01.
			diffExp = Math.max(addExp/(float)moveFrameCntMax, DGRESULT_MOVE_VALUE_MIN_FLOAT);
			// Integer division with a floor of 1 coin per frame. Example: 50 coins over 30 frames
			// gives 50/30 = 1, so it takes 50 frames, not 30.
			diffMoney = Math.max(addMoney/moveFrameCntMax, DGRESULT_MOVE_VALUE_MIN_INT);
		}
	}
	
	public void dgResultUpdateMove() {
		boolean isUpdateParam = false;
		
		/** 1. 체력 감소 시작 **/
		if(isUseParamMove){
			isUpdateParam = true;
			
			// Clamped at the target so it never overshoots. Ceil keeps the shown value equal to
			// tarActionp only once the gauge reaches it exactly.
			guageNowActionp = Math.max(guageNowActionp+diffActionp, tarActionp);
			nowActionp = (int)Math.ceil(guageNowActionp);
			
			/** 1-1. 체력을 다 쓴 경우 종료 **/
			if(nowActionp == tarActionp) dgResultUseUpdateEnd();
		}
		
		/** 2. 경험치, 코인 증가   **/
		if(isGetParamMove){
			isUpdateParam = true;
			
			guageNowExp = Math.min(guageNowExp+diffExp, tarExp);
			// The min clamp guarantees that nowExp lands exactly on tarExp, so the end check below
			// can succeed.
			nowExp = (long)guageNowExp;
			
			nowMoney = Math.min(nowMoney+diffMoney, tarMoney);
			
			// Level bounds are recomputed every frame, so the gauge range follows level changes
			// during the animation.
			updateViewExp();
			
			/** 2-1. 경험치, 코인 증가 종료 **/
			if(nowExp == tarExp && nowMoney == tarMoney) dgResultGetUpdateEnd();
		}
		
		/** 3. 각종 파라미터 갱신 **/
		if(isUpdateParam) updateBaseParamLabel();
	}
	
	private void dgResultUseUpdateEnd() {
		if(isUseParamMove){
			isUseParamMove = false;
			isUseParamMoveEnd = true;
		}
	}
	
	private void dgResultGetUpdateEnd() {
		if(isGetParamMove){
			isGetParamMove = false;
			isGetParamMoveEnd = true;
		}
	}
	
	/**
	 * True only after both the use phase and the get phase have ended.
	 */
	public boolean checkDgResultUpdateEnd(){
		return isUseParamMoveEnd && isGetParamMoveEnd;
	}

	public void levelUpUpdate() {
		refreshNowUserData();
	}
	
	/******* Refresh Methods ********/
	private void refreshNowUserData() {
		UserData userData = UserData.getInstance();
		//1.1 - 현재 스태미나 리프레시 
		nowActionp = userData.getActionp();
		guageNowActionp = nowActionp;
		maxActionp = userData.getMaxActionp();
		
		//1.2 - 현재 경험치 레벨 새로고침 
		if(nowExp != userData.getExp()){
			nowExp = userData.getExp();
			guageNowExp = nowExp;
			
			updateViewExp();
		}
		
		//1.3 - 현재 돈 리프레시 
		nowMoney = userData.getMoney();
		
		//1.4 - 현재 카드 수 리프레시 
		cardNum = userData.getMyMonsterData().getCardBag().getMonsterNum();
		cardNumMax = userData.getMaxMonsterNum();
		
		updateBaseParamLabel();
	}
	
	/**
	 * While a move is running, refreshing from UserData would overwrite the animated values.
	 */
	public void updateProcess() {
		/** 파라미터 이동 중이 아닐 때만 유저 데이터로 갱신 **/
		if(isUseParamMove == false && isGetParamMove == false) refreshNowUserData();
	}
	
	private void updateViewExp() {
		/** 현재 경험치로 경험치 그래프 값을 설정하자. **/
		prevExp = UserDataInfo.getPrevUserNextExpFromExp(nowExp);
		nextExp = UserDataInfo.getUserNextExpFromExp(nowExp);
		
		viewNowExp = UserDataInfo.getViewExp(nowExp);
		viewMaxExp = UserDataInfo.getViewMaxExp(nowExp);
	}
	
	/******* UPDATE METHODS *********/
	/**
	 * 1. 기본 파라미터 갱신
	 */
	private void updateBaseParamLabel() {
		UserData userData = UserData.getInstance();
		/** 1. 최대 체력 라벨 **/
		maxApLabel.updateString(getMaxStr(maxActionp));
		
		/** 2. 현재 체력 라벨 **/
		nowApLabel.setPosition(getNowPos(maxApLabel), true);
		nowApLabel.updateString(getNowStr(nowActionp));
		
		/** 3. 체력 다 회복 시간 라벨 **/
		apRecTimeLabel.updateString(userData.getActionpAllRecoveryStr());
		
		/** 4. 최대 경험치 라벨 **/
		maxExpLabel.updateString(getMaxStr(viewMaxExp));
		
		nowExpLabel.setPosition(getNowPos(maxExpLabel), true);
		nowExpLabel.updateString(getNowStr(viewNowExp));
		
		/** 5. 레벨 파라미터 라벨 **/
		levelLabel.updateString(userData.getLevelStr());
		
		/** 6. 카드 수, 코인 **/
		cardAndMoneyNumSprite.updateNum(cardNum, cardNumMax, nowMoney);
		
		/** 7. Exp, 체력 바의 수치 **/
		updateBarSprite();
		
		/** 8. 현재 값 기준으로 위치 정하기 **/
		viewAndPosUpdate();
	}
	
	/**
	 * 2. 바 이미지 업데이트
	 */
	private void updateBarSprite(){
		// The action gauge spans 0 to max. The experience gauge spans prevExp to nextExp, showing
		// progress within the current level.
		apGaugeSprite.updateBar(guageNowActionp, 0, maxActionp);
		expGaugeSprite.updateBar(guageNowExp, prevExp, nextExp);
	}
	
	private void viewAndPosUpdate(){
		/** 현재 값 라벨 위치 **/
		nowApLabel.setPosition(getNowPos(maxApLabel), true);
		nowExpLabel.setPosition(getNowPos(maxExpLabel), true);
		
		/** 체력 전체 회복 시간 표시 유무 **/
		if(nowActionp >= maxActionp) apRecTimeLabel.setVisible(false);
		else apRecTimeLabel.setVisible(true);
		
		UserData userData = UserData.getInstance();
		
		/** 카드 수 주의 체크 **/
		if(userData.getMyMonsterData().getCardBag().checkMonsterNumAttention()){
		}
	}
	
	/******* GET METHODS ********/
	
	/**
	 * 1. 현재 값 문자열
	 */
	private String getNowStr(int _nowValue){
		return ""+_nowValue;
	}
	
	private String getMaxStr(int _maxValue) {
		return "/"+_maxValue;
	}
	
	/**
	 * Left edge of the right-anchored max label. Example: the max label at x=312 and 30 wide gives
	 * x=282.
	 */
	private CGPoint getNowPos(CCLabelEx _maxLabel) {
		CGPoint pos = _maxLabel.getOriginalPosition();
		pos.x -= _maxLabel.getWidth();
		
		return pos;
	}
}
