/*
 * Detail panel for a gacha. It has a title background, a bottom bar and a semi-transparent cost
 * window, plus labels for held cost, service name and single and multi draw prices, and up to two
 * description lines. initWithNoParam builds the fixed layout once with empty labels hidden.
 * refreshParam, called for each gacha, replaces the description lines and picks the visible labels
 * from the user's GachaData and the button count. In service mode only the top service name shows;
 * otherwise the single label needs _btnCnt of 1 or more and the multi label 2 or more.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class GachaParamSprite extends CCSpriteEx
{
    
    
    /*** 생성자 ***/
    public GachaParamSprite( boolean isParentScene) 
    {
        super(isParentScene);
    }
    public static GachaParamSprite nodeWithNoParam(boolean isParentScene)
    {
        GachaParamSprite gps = new GachaParamSprite(isParentScene);
        gps.initWithNoParam();
        return gps;
    }
    private void initWithNoParam()
    {
        lineTitleAndBgSprite = CommonLineTitleAndBgSprite.nodeWithParam( "뽑기 상세", 118, CGPoint.ccp(0,0),false);
        lineTitleAndBgSprite.setPosition(0,0, true);
        addChild(lineTitleAndBgSprite);
        // The panel takes the title background's size, so later positions computed from getHeight
        // are relative to it.
        setSize(lineTitleAndBgSprite.getWidth(),lineTitleAndBgSprite.getHeight());
        
        // 아래쪽 블랙바
        btmBlackBgSprite = GameManager.getInstance().createBtmBlackBgSprite(false);        
        // y = -height/2 + viewHeight/2 puts the bottom bar's lower edge on the panel's bottom
        // edge.
        btmBlackBgSprite.setPosition(0,-1.f*getHeight()/2+btmBlackBgSprite.getViewHeight()/2,true);
        addChild(btmBlackBgSprite);
        
        // 코스트 표시용 윈도
        costWindowSprite = CommonWindowSprite.nodeBlackWindow(284, 40,  false);
        // The cost window sits 67 above the panel bottom; 0.6*255 gives an opacity of 153.
        costWindowSprite.setPosition(0, -1.f*getHeight()/2+67);
        costWindowSprite.setOpacity((int)(0.6f*255));
        addChild(costWindowSprite);
       
        descLabelList = new ArrayList<CCLabelEx>();
        // The labels start with empty text that refreshParam fills.
        costLabel = CCLabelEx.labelWithStringHiraW3("", 15, false);
        serviceLabel = CCLabelEx.labelWithStringHiraW3("", 15, false);
        singleLabel = CCLabelEx.labelWithStringHiraW3("", 15, false);
        multiLabel = CCLabelEx.labelWithStringHiraW3("", 15, false);
        
        costLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,0,6,0.5f,0.5f,true);
        // The service label shares y -12 with the single and multi labels, and it only shows when
        // those two are hidden.
        serviceLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,0,-12,0.5f,0.5f,true);
        singleLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,-72,-12,0.5f,0.5f,true);
        multiLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,72,-12,0.5f,0.5f,true);
        
        addChild(costLabel);
        addChild(serviceLabel);
        addChild(singleLabel);
        addChild(multiLabel);
        
        serviceLabel.setVisible(false);
        singleLabel.setVisible(false);
        multiLabel.setVisible(false);

        // Stays 0 until the first refreshParam.
        btnCnt = 0;
    }
    
    
    public void refreshParam( int _gachaId, int _btnCnt )
    {
        // 일단 모두 비지블 하지 않게
        serviceLabel.setVisible(false);
        singleLabel.setVisible(false);
        multiLabel.setVisible(false);
        
        // The old description lines are removed before new ones are added, so repeated refreshes
        // do not stack them.
        removeDescLabel();
        
        GachaMast gachaMast = GachaInfo.getGachaMast( _gachaId);
      
        if(gachaMast != null )
        {   
            // SNGUtil.makeParseCClabelLFCODE splits the description into labels at width 284. Only
            // the first two are used, left-anchored at x -142 (half of 284) at y 39 and 27.
            ArrayList<CCLabelEx> tempLabelList = SNGUtil.makeParseCClabelLFCODE( gachaMast.getDescription(), CCLabelEx.getFontNameHiraW3(), 12, 284, false);
            
            // 두번까지만 하겠다
            for(int i= 0; i < tempLabelList.size() && i < 2; ++i )
            {
                CCLabelEx descLabel = tempLabelList.get(i);
                
                descLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,-142,39-(i*12),0.f,0.5f,true);
                addChild(descLabel);
                descLabelList.add(descLabel);
            }
        }
        
        UserData userData = UserData.getInstance();
        GachaData gd = userData.getMyGachaDataPack().getGachaData( _gachaId );
        
        // Without user data, the sequence and continue count stay 0; getMultiStr then returns the
        // free text because the count is 0.
        short sSeq = 0;
        int continueCnt = 0;
        
        if( gd != null )
        {
            sSeq= gd.getTopServiceSeq();
            continueCnt = gd.getContinueEnableCnt();
        }

        
        // The held-cost line is updated in every mode.
        costLabel.updateString(getCostStr(_gachaId));
        
        // 서비스 가차모드 체크
        if( gd != null && gd.checkServiceEnable() )
        {
            // Yellow marks the service line, and no price is shown while a service draw is
            // available.
            serviceLabel.setVisible(true);
            serviceLabel.setColor(ColorConst.FONT_COLOR_YELLOW); // 서비스중에는 비용표시안함
            serviceLabel.updateString(gd.getTopServiceName());
        }
        else
        {
            if(_btnCnt >= 1 )
            {
                singleLabel.setVisible(true);
                singleLabel.updateString(getSingleStr(_gachaId, sSeq));
            }
            
            if(_btnCnt>= 2)
            {
                multiLabel.setVisible(true);
                multiLabel.updateString(getMultiStr(_gachaId, sSeq, continueCnt));
            }
            
            // With both labels visible they go to -72 and 72; with only one, it is centred at x 0.
            // The original y is kept, and with _btnCnt 0 neither label is moved.
            if( singleLabel.getVisible() && multiLabel.getVisible() )
            {
                singleLabel.setPosition(SINGLE_LABEL_POS_X,singleLabel.getOriginalPosition().y,true);
                multiLabel.setPosition(MULTI_LABEL_POS_X,multiLabel.getOriginalPosition().y,true);
            }
            else 
            {
                if(singleLabel.getVisible())
                {
                    singleLabel.setPosition(0,singleLabel.getOriginalPosition().y,true);
                }
                else if( multiLabel.getVisible())
                {
                    multiLabel.setPosition(0,multiLabel.getOriginalPosition().y,true);
                }
            }
        }
        
        // Stored only for getBtnCnt.
        btnCnt = _btnCnt;
        
    }
    
    
    private void removeDescLabel()
    {
        if(descLabelList.size() > 0)
        {
            for(CCLabelEx descLabel: descLabelList)
            {
                removeChild(descLabel,true);
            }
            descLabelList.clear();
        }
    }
    
    
    /**
     * Formats the user's current holding, taken from GachaInfo.getUserDataCostParam, with the cost
     * name and unit.
     */
    private String getCostStr(int _gachaId)
    {
        return String.format("%s %s : %s","보유",
                GachaInfo.getGachaCostName(_gachaId),
                GachaInfo.getGachaCostWithUnit(_gachaId, GachaInfo.getUserDataCostParam(_gachaId)) );
    }
       
    private  String getSingleStr( int _gachaId,  short  _serviceSeq )
    {
        // The cost depends on the service sequence. A cost of zero or less yields the free text;
        // any other value yields the one-draw price.
        int cost = GachaInfo.getGachaCost( _gachaId, _serviceSeq );
        
        if(cost <=0 )
        {
            return "이번 뽑기 무료";
        }
        else
        {
            return String.format("1%s : %s", "회", 
                GachaInfo.getGachaCostWithUnit( _gachaId, cost ));
        }

    }
    
    private String getMultiStr( int _gachaId, short  _serviceSeq,  int _continueCnt )
    {
        int cost = GachaInfo.getGachaCost( _gachaId, _serviceSeq );
        
        // The total is cost times count; for example, a cost of 300 and 10 draws pass 3000 to
        // getGachaCostWithUnit. A zero count or zero cost gives the free text.
        if( _continueCnt != 0 && cost != 0 )
        {
            return String.format("%d%s : %s", _continueCnt, "회", 
                    GachaInfo.getGachaCostWithUnit( _gachaId, cost* _continueCnt ));
        }
        else
        {
            return "이번 뽑기 무료";
        }
    }
    
    public int getBtnCnt()
    {
        return btnCnt;
    }
    
    /**
     * These match the initial x offsets set in initWithNoParam, so a two-label refresh restores
     * the starting layout.
     */
    private static final float SINGLE_LABEL_POS_X = -72;
    private static final float MULTI_LABEL_POS_X = 72;
    private CCLabelEx costLabel;
    private CCLabelEx serviceLabel;
    private CCLabelEx singleLabel;
    private CCLabelEx multiLabel;
    private ArrayList<CCLabelEx> descLabelList;
    
    // 바닥 블랙스톤
    private CommonBgSprite btmBlackBgSprite; 
    // 코스트쪽 스프라이트
    private CommonWindowSprite costWindowSprite;
    private CommonLineTitleAndBgSprite lineTitleAndBgSprite; // 상단 타이틀
    
    private int btnCnt;
}
