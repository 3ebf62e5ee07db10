/*
 * Shows a summary sprite after a draw on a fixed background texture. Up to two lines state how
 * many monsters of each rarity were obtained, highest rarity first, and one more line shows the
 * cost used when it is positive. Each result's rarity comes from MonsterInfo by monster id; the
 * rarity and cost wording come from GameManager and GachaInfo.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class GachaGetParamSprite extends CCSpriteEx
{
    
    
    /*** 생성자 ***/
    public GachaGetParamSprite(CCTexture2D texture, String fileName, boolean isParentScene) 
    {
        super(texture, fileName, isParentScene);
    }
    
    
    //결과 파라미터 제시 
    public static GachaGetParamSprite nodeWithGachaResult( int _gachaId, int _useCost, ArrayList<GachaResult> _gachaResultList, boolean isParentScene   )
    {
        // The background image is fixed, and the label x positions below depend on its width.
        GachaGetParamSprite ggps = GachaGetParamSprite.sprite("ips_ga_parts_02.png", isParentScene);
        ggps.initWithGachaResult(_gachaId, _useCost, _gachaResultList);
        return ggps;
    }
    
    
    public static GachaGetParamSprite sprite( String fileName, boolean isParentScene )
    {
        // The texture comes from TextureManager before the sprite is built around it.
        CCTexture2D texture = TextureManager.getInstance().createTexture( fileName );
        GachaGetParamSprite sprite =  new GachaGetParamSprite(texture, fileName, isParentScene);
        return sprite;
    }  
    
    private void initWithGachaResult( int _gachaId, int _useCost, ArrayList<GachaResult> _gachaResultList )
    {
        //레어리티별로 최대 2개의 라벨을 만든다
        rareGetLabelList = new ArrayList<CCLabelEx>();
        
        // 레얼비트용 일람
        int[] rareCnt = new int[6];
        for(int i = 0; i < 6; ++i)
        {
            rareCnt[i] = 0;
        }
           
        // 레어리티에 따라 정리
        for( GachaResult gr: _gachaResultList)
        {
             // Only rarities 0 to 5 are counted because the inner loop matches i from 0 to 5; for
             // example, a rarity of 3 adds one to rareCnt[3], and a value outside that range is
             // not counted.
             byte r = MonsterInfo.getMonsterRarity(gr.getMonsterId());
             
             for(int i =0; i < 6; ++i )
             {
                 if( i == r ) 
                 {
                     rareCnt[i] ++;
                 }
             }
        }
        
        
        
        // 설명 라벨 정리
        for(int i = 5; i >=  0; --i)
        {
            // The scan runs from rarity 5 down so the rarest line comes first. Rarity 0 never gets
            // a line, and the loop stops after two labels; for example, counts at rarities 5, 4
            // and 2 produce lines only for 5 and 4.
            if( i != 0)// 레어리티 0은 제외
            {
                if( rareCnt[i] > 0 )
                {
                    CCLabelEx rareGetLabel = CCLabelEx.labelWithStringHiraW3( String.format("%s를 %d장 획득했습니다.",GameManager.gameRarityStr(i),rareCnt[i]), 13,  false);
                    rareGetLabelList.add(rareGetLabel);
                    
                    if( rareGetLabelList.size() >= 2 )
                    {
                        break;
                    }
                }
            }
        }
        
        int yIndex = 0;
        for(CCLabelEx rareGetLabel :rareGetLabelList )
        {
            // Labels are centred on half the width at y = 43 - yIndex*15, so the first line is at
            // 43 and the second at 28.
            rareGetLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, getWidth()/2.f,3.f+40.f-yIndex*15,0.5f, 0.5f,true);
            addChild(rareGetLabel);
            ++yIndex;
        }
        
        // 재료 라벨 정리
        if(_useCost > 0 )
        {
            // The cost line sits at y 13, below both rarity lines.
            useCostLabel = CCLabelEx.labelWithStringHiraW3( String.format("%s를 %s사용했습니다.",GachaInfo.getGachaCostName(_gachaId),GachaInfo.getGachaCostWithUnit(_gachaId, _useCost)), 13, false);
            useCostLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, getWidth()/2.f,13.f,0.5f, 0.5f,true);
            addChild(useCostLabel);
        }
        else
        {
            // The field is null when _useCost is zero or negative.
            useCostLabel = null;
        }
    }
    

    
    
    /*** Member Variable ***/


    private ArrayList<CCLabelEx> rareGetLabelList;
    private CCLabelEx useCostLabel;    
}
