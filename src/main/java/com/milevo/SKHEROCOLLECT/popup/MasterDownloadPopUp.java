/*
 * Shows a progress screen while master data downloads: rotating status messages, a comment block,
 * a gauge and a percent label. openInitProcess sets the counters, builds the sprites and then
 * calls the base open. Each updateProcess tick advances a frame counter to cycle the messages. It
 * also polls MasterData.getNowGetMastCnt to push the count forward, clamped to the maximum.
 * Touches are swallowed, and the network and notice callbacks do nothing.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.master.MasterData;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class MasterDownloadPopUp extends BasePopUp
{
	public static final int DL_MASTER_TABLE_SHOW_COUNT = 1;
	
	public static final int DLMSGIDX_MAX = 4;
	/**
	 * With one table shown this is 30. The counter resets on the tick after it reaches 30, so a
	 * message changes every 31 ticks.
	 */
	public static final int DLMSG_PROG_CNT = 30 * DL_MASTER_TABLE_SHOW_COUNT;

	public static final int DL_S_Z_BG = 0;
	public static final int DL_S_Z_SPRITE = 1;
	
	private boolean isPresentResView;
	private int resFileCntMax;
	private int resFileCnt;
	
	private int frameCnt;
	private int dlMsgIdx;
	
	private CommonBgSprite cbgSprite;
	private ArrayList<CCLabelEx> dlMsgLabelList;
	private CCLabelEx percentLabel;
	private ArrayList<CCLabelEx> commentLabelList;

	private CCSpriteEx logoSprite;
	private GaugeSprite gaugeSprite;
	
	private int refreshCount;
	
	private CCLabelEx fileCountLabel;
	private CCLabelEx fileMaxLabel;

	public MasterDownloadPopUp()
	{
		isPresentResView = false;
		resFileCntMax = 0;
		resFileCnt = 0;
		
		frameCnt = 0;
		dlMsgIdx = 0;
		
		cbgSprite = null;
		dlMsgLabelList = null;
		percentLabel = null;
		commentLabelList = null;
		logoSprite = null;
		gaugeSprite = null;
		
		refreshCount = 0;
		
		fileCountLabel = null;
		fileMaxLabel = null;
	}
	
	public static MasterDownloadPopUp nodeWithParam(boolean _isPresentResView)
	{
		MasterDownloadPopUp popup = new MasterDownloadPopUp();
		popup.initWithParam(_isPresentResView);
		
		return popup;
	}
	
	public void initWithParam(boolean _isPresentResView)
	{
		isPresentResView = _isPresentResView;
	}
	
	public void initSprite()
	{
		float fsize = 0.0f;
		float ycnt = 0.0f;
		float diffy = 0.0f;
		float fontWidth = 0.0f;
		CCLabelEx commentLabel;
		
		cbgSprite = CommonBgSprite.nodeWithBlack(true);
		addChild(cbgSprite, -1);
		
		dlMsgLabelList = new ArrayList<CCLabelEx>();
		// Four labels for the first four DL_MSG entries, all at the same spot.
		// setDlMsgLabelVisible shows only one, and it reads DLMSGIDX_MAX entries, so both counts
		// must match.
		for (int i = 0; i < 4; i++)
		{
			CCLabelEx dlMsgLabel = CCLabelEx.labelWithStringHiraW3(ResDivideDownloadPopUp.DL_MSG[i], 25.0f, true);
			dlMsgLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 40.0f, 339.0f, 0.0f, 0.5f, true);
			addChild(dlMsgLabel, DL_S_Z_SPRITE);
			dlMsgLabelList.add(dlMsgLabel);
		}
		
		percentLabel = CCLabelEx.labelWithStringHiraW3(getResDlPercentStr(), 15.0f, true);
		percentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 270.0f, 194.0f, 1.0f, 0.5f, true);
		addChild(percentLabel, DL_S_Z_SPRITE);
		
		commentLabelList = new ArrayList<CCLabelEx>();
		
		fsize = 15.0f;
		fontWidth = 276.0f;
		diffy = 17.0f;
		
		String commentStr;
		float commentY;
		
		// The longer reward text starts higher, at y 159, than the plain two-line text at y 139.
		if(isPresentResView) {
			commentY = 159.0f;
			commentStr = "필요한 데이터를 다운로드하고 있습니다.\n잠시 기다려주세요.\n다운로드가 종료되면 아이템이 지급됩니다!\n" +
					"　　■뽑기 메달 x 1개\n" +
					"　　■우정 뽑기 메달 x 3개\n" +
					"　　■큰 회복약 x 1개\n" +
					"　　■큰 AP약 x 1개\n" +
					"　　■큰 BP약 x 1개";
		} else {
			commentY = 139.0f;
			commentStr = "필요한 데이터를 다운로드하고 있습니다.\n잠시 기다려주세요.";
		}
		
		// Splits the text at line feeds into one label per line.
		commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(commentStr, CCLabelEx
				.getFontNameHiraW3(), fsize, fontWidth, true));
		
		// The left edge is 160 - 276/2 = 22, and each line goes 17 lower. For the two-line text,
		// the lines sit at y 139 and 122.
		CGPoint drawPos = CGPoint.ccp(160.0f - fontWidth / 2.0f, commentY);
		for(Iterator<CCLabelEx> labelEx = commentLabelList.iterator(); labelEx.hasNext();) {
			commentLabel = labelEx.next();
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint
					.ccp(0.0f, 0.5f), true);
			addChild(commentLabel, DL_S_Z_SPRITE);
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffy);
		}

		logoSprite = CCSpriteEx.sprite("ips_download_frame.png", true);
		logoSprite.setPosition(160.0f, 240.0f, true);
		addChild(logoSprite, DL_S_Z_SPRITE);

		gaugeSprite = GaugeSprite.nodeWithFile("ips_download_frame2.png", "ips_download_gauge.png", 200.0f, true);
		gaugeSprite.setPosition(159.0f, 226.0f, true);
		addChild(gaugeSprite, DL_S_Z_SPRITE);
		
		// Needs gaugeSprite and the counters already set, which is why openInitProcess sets the
		// counters before calling initSprite.
		updateBar();
		
		setDlMsgLabelVisible();
	}
	
	@Override
	public void openInitProcess()
	{
		int nextResFileCntMax = 20;
		// With the local fixed at 20, this gives a maximum of 20 - 1 = 19 and a start count of 0.
		if (nextResFileCntMax >= 2)
		{
			resFileCntMax = 20 - DL_MASTER_TABLE_SHOW_COUNT;
			resFileCnt = 0;
		}
		else
		{
			resFileCntMax = 1;
			resFileCnt = 1;
		}
		
		frameCnt = 0;
		dlMsgIdx = 0;
		
		initSprite();
		
		super.openInitProcess();
	}
	
	@Override
	public void prevRemoveListProcess()
	{
		
	}
	
	@Override
	public void updateProcess(float delta)
	{
		// Skipped until initSprite has built the labels.
		if (dlMsgLabelList != null)
		{
			if (frameCnt >= DLMSG_PROG_CNT)
			{
				// The index cycles 0, 1, 2, 3, 0.
				if (dlMsgIdx < (DLMSGIDX_MAX - 1))	dlMsgIdx++;
				else				dlMsgIdx = 0;
				
				setDlMsgLabelVisible();
				
				frameCnt = 0;
			}
			else  frameCnt++;
		}

		if (percentLabel != null)
		{
			updateResFileCnt();
		}
	}
	
	public void updateResFileCnt()
	{
		MasterData masterData = MasterData.getInstance();
		int nowGetMastCnt = masterData.getNowGetMastCnt();
		
		setNextResFileCnt(nowGetMastCnt);
		
		updateBar();
		
		updatePercentLabel();
	}
	
	public String getResDlPercentStr()
	{
		return GameManager.gamePercentStr(resFileCnt, resFileCntMax);
	}
	
	public void updateBar()
	{
		// The gauge fills from 0 up to resFileCntMax.
		gaugeSprite.updateBar(resFileCnt, 0.0, resFileCntMax);
	}
	
	public void setDlMsgLabelVisible()
	{
		CCLabelEx dlMsgLabel;
		int i;
		
		for (i = 0; i < DLMSGIDX_MAX; ++i)
		{
			dlMsgLabel = dlMsgLabelList.get(i);
			if (i == dlMsgIdx)
				dlMsgLabel.setVisible(true);
			else
				dlMsgLabel.setVisible(false);
		}
	}
	
	public void updatePercentLabel()
	{
		percentLabel.updateString(getResDlPercentStr());
	}
	
	/**
	 * The count only moves forward and is clamped to the maximum. For example, at 5 an input of 3
	 * leaves it at 5, and an input of 25 sets it to 19.
	 */
	public void setNextResFileCnt(int _nextResFileCnt)
	{
		int nextResFileCnt = resFileCnt;
		if (_nextResFileCnt > nextResFileCnt)
		{
			nextResFileCnt = _nextResFileCnt;
			if (nextResFileCnt > resFileCntMax)	nextResFileCnt = resFileCntMax;
			
			resFileCnt = nextResFileCnt;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Every touch is consumed and nothing else happens, whether or not input is enabled.
		if (!isBtnEnable())	return true;

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (!isBtnEnable())	return true;

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (!isBtnEnable())	return true;

		return true;
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
		JSONObject _recvData, Exception _cause)
	{
		
	}
	
	@Override
	public void popPopupNotice(BasePopUp _popup) 
	{
		
	}
}
