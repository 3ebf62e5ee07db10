/*
 * Draws the login-stamp sheet and animates the newest stamp. initWithStampData lays out the
 * background, static images for the stamps earned before the current one, and a hidden flash
 * animation at the position of the current count. stampPushStart shows the animation and plays it
 * after 0.5 s. Its finish callback waits another 0.5 s, then stampPushStartEnd marks the sheet as
 * done and opens the reward popup if a reward matches the count. Touches are ignored until that
 * flag is set.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class StampSheetSprite extends CCSpriteEx 
{
	/**
	 * Number of stamps per row; the next stamp after five starts a new row.
	 */
	public static final int STAMP_LINE_NUM_MAX = 5;
	/**
	 * Centre of the first cell; later cells step 57 units right and rows step 57 units down.
	 */
	public static final CGPoint STAMP_START_POS = CGPoint.ccp(-114.0f, 73.0f);
	
	private StampData stampData = null;
	private CCSpriteEx sheetSprite = null;
	private ArrayList<CCSpriteEx> stampSpriteList = null;
	private FlashSpriteVer2 stampAniSprite = null;
	private int stampCnt = 0;
	private boolean isStampPushEnd = false;
	
	/**
	 * Data files for the stamp animation, loaded through the shared FlashDataCache.
	 */
	public String[] stamp = {"ips_login_stamp_stamp.dat", "ips_login_stamp_star_star.dat"};
	
	private StampSheetSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
		
	public static StampSheetSprite nodeWithStampData(StampData _stampData, boolean isParentScene)
	{
		StampSheetSprite obj = new StampSheetSprite(isParentScene);
		obj.initWithStampData(_stampData);
		return obj;
	}
	
	public void initWithStampData(StampData _stampData)
	{
		stampData = _stampData;
		stampCnt = 0;
		if(stampData != null)
		{
			stampCnt = stampData.getStampCnt();
		}
		isStampPushEnd = false;
		
		CCTexture2D texture = null;
		if(stampData != null)
		{
			texture = ResourceManager.getTexture(stampData.getMainResName(), stampData.isResDownLoad());
		}
		if(texture != null && texture.getContentSize() != null && texture.getContentSize().getWidth() > 1.0f)
		{
			sheetSprite = CCSpriteEx.sprite(texture, false);
		}
		else
		{
			sheetSprite = CommonWindowSprite.nodeNormalWindow(320, 408, false);
		}
		addChild(sheetSprite);
		setSize(sheetSprite.getViewWidth(), sheetSprite.getViewHeight());
		
		//찍힌 스탬프 정보
		stampSpriteList = new ArrayList<CCSpriteEx>();
		// Stamps 1 through stampCnt-1 are drawn as still images, and the current one is left to
		// the animation. Example: a stampCnt of 4 draws 1, 2 and 3; a stampCnt of 0 or 1 draws
		// none.
		for(int i=1; i<=(stampCnt-1); i++) //기존의 로그인한 스탬프
		{
			CCSpriteEx stampSprite = CCSpriteEx.sprite("ips_login_stamp.png", false);
			stampSprite.setPosition(getStampPos(i), true);
			addChild(stampSprite);
			
			stampSpriteList.add(stampSprite);
		}
		
		//스탬프 새로 찍는 애니메이션
		ArrayList<byte[]> datas = FlashDataCache.sharedDataCache().addDataFiles(stamp);
		stampAniSprite = FlashSpriteVer2.spriteWithDataList(datas, stamp, false);
		stampAniSprite.prepDefaultAniSpriteAll();
		// With a stampCnt of 0, getStampPos returns (0,0), so the animation sits at the sheet
		// centre.
		stampAniSprite.setPosition(getStampPos(stampCnt), true);
		addChild(stampAniSprite);
		// Kept hidden until stampPushStart, whose visibility check uses this to start the sequence
		// only once.
		stampAniSprite.setVisible(false);
		
		
		useTouchCnt();
	}

	
	public void touchBegan(CGPoint _parentPoint)
	{
		if(isStampPushEnd)
		{
			if(isHitRect(_parentPoint))
			{
				startTouch();
			}
		}
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		
	}
	
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isRet = false;
		
		// Before the animation finishes, returns false without calling endTouch.
		if(isStampPushEnd == false)
		{
			return isRet;
		}
		
		if(this.checkPushUp() && isHitRect(_parentPoint))
		{
			isRet = true;
		}
		
		endTouch();
		
		return isRet;
	}
	
	public void updateProcess()
	{
		//pass
	}
	
	/**
	 * Example: count 7 gives idx 6, column 1 and row 1, so the position is (-114+57, 73-57) =
	 * (-57, 16). A count of 0 or less returns (0,0).
	 */
	public CGPoint getStampPos(int _stampCnt)
	{
		CGPoint retPos = CGPoint.ccp(0, 0);
		if(_stampCnt > 0)
		{
			int idx = _stampCnt-1;
			CGPoint startPos = STAMP_START_POS;
			retPos = CGPoint.ccp(startPos.x + 
					((idx%STAMP_LINE_NUM_MAX) * 57), 
					startPos.y - ((idx/STAMP_LINE_NUM_MAX) * 57));
		}
		return retPos;
	}
	
	public void stampPushStart()
	{
		if(stampAniSprite.getVisible() == false)
		{
			stampAniSprite.setVisible(true);
			
			CCDelayTime waitTo = CCDelayTime.action(0.5f);
			// Both callbacks in this chain are named by strings, so the target methods must keep
			// these exact names.
			CCCallFunc func = CCCallFunc.action(this, "stampPushAniStart");
			CCSequence seqTo = CCSequence.actions(waitTo, func);
			stampAniSprite.runAction(seqTo);
		}
	}
	
	public void stampPushAniStart()
	{
		String endPro = "stampPushAniEnd";
		stampAniSprite.setFinishProcess(this, endPro);
		stampAniSprite.playWithLoop(false);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_LOGIN_STAMP);
	}
	
	public void stampPushAniEnd()
	{
		//처리 종료 대기 후
		CCDelayTime waitTo = CCDelayTime.action(0.5f);
		CCCallFunc func = CCCallFunc.action(this, "stampPushStartEnd");
		CCSequence seqTo = CCSequence.actions(waitTo, func);
		stampAniSprite.runAction(seqTo);
		
	}
	
	public void stampPushStartEnd()
	{
		//처리 종료
		isStampPushEnd = true;
		
		//보상 체크
		StampReward sr = null;
		if(stampData != null)
		{
			// The reward is looked up by the count captured at init, not by the current value in
			// stampData.
			sr = stampData.getStampReward(stampCnt);
		}
		if(sr != null)
		{
			// The reward popup gets its background name and download flag from stampData, and the
			// reward found above.
			GameManager.getInstance().popLoginStampReward(stampData.getResultResName(), stampData.isResDownLoad(), sr);
		}
	}
	
	

	public StampData getStampData() {
		return stampData;
	}

	public void setStampData(StampData stampData) {
		this.stampData = stampData;
	}
	
	
	
}
