/*
 * Pop-up for picking a sort type from a grid of buttons and toggling ascending or descending
 * order. Create it with nodeWithPos, then call setupButtons to build the close, order and type
 * buttons, and setTarget to record the object and two method names invoked through
 * SNGUtil.performSelector. A type choice moves the shared marker onto that button, reports it
 * through typeSelector and closes the window. The order toggle swaps which of two stacked order
 * buttons shows, retextures every arrow and reports through orderSelector without closing. Close
 * also reports through typeSelector, passing the close button tagged -1.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class MonSortSelectWindow extends WindowPopUp {
    
    /**
     * One marker sprite shared by all type buttons; it is re-parented onto whichever button is
     * selected.
     */
    private CCSpriteEx                 spSelectType = CCSpriteEx.sprite("ips_pop_frame_serect_01.png", false);
    
    // Ｖａｒｉａｂｌｅｓ
    private Object                     target;
    private String                     typeSelector;
    private String                     orderSelector;

    /**
     * Holds arrows in pairs, normal then selected, one pair per type button; the retexture loop
     * steps by 2 for this reason.
     */
    private ArrayList<CCSpriteEx>      arrowSpriteArray;

    private CCMenuItemImageEx          btnAsc;
    private CCMenuItemImageEx          btnDes;
    
    public static MonSortSelectWindow nodeWithPos(CGPoint _initPos) {
        
        MonSortSelectWindow popup = new MonSortSelectWindow();
        // The window is built in the private constructor; setupButtons and setTarget must run
        // before any tap, because the callbacks use btnAsc, arrowSpriteArray and target.
        popup.initWithPos(_initPos, GameConst.CGPointCenter);
        
        return popup;
    }
    
    // ＣＡＬＬＢＡＣＫ
    public void onTappedClose(Object sender) {
        CCMenuItemImageEx btn = (CCMenuItemImageEx) sender;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
        // The close button carries tag -1, so the receiver can tell a close from a type choice,
        // whose tag is the sort type.
        SNGUtil.performSelector(target, typeSelector, new Class[] { CCMenuItemImageEx.class }, new Object[] { btn });
        closeWindowSprite();
    }    
    
    public void onSortTypeChanged(Object sender) {
        CCMenuItemImageEx btn = (CCMenuItemImageEx) sender;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

        // find selected button and update position of spSelectType 
        if (spSelectType.getParent() != null) {
            // The marker is detached without cleanup so it can be attached at once to the tapped
            // button.
            spSelectType.removeFromParentAndCleanup(false);
        }
        btn.addChild(spSelectType);
        SNGUtil.performSelector(target, typeSelector, new Class[] { CCMenuItemImageEx.class }, new Object[] { btn });
        closeWindowSprite();
    }
    
    public void onSortOrderChanged(Object btn) {
        // show/hide within asc/desc buttons
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
        
        // The tapped button hides and the other shows. Both share one position, so the visible
        // button always offers the order the list is not in.
        btnAsc.setVisible(btn != btnAsc);
        btnDes.setVisible(btn != btnDes);
        
        // update arrows' texture
        TextureManager texM = TextureManager.getInstance();
        // The texture depends on visibility after the swap: down arrows while the ascending button
        // shows, up arrows otherwise.
        CCTexture2D texArrow = texM.createTexture(btnAsc.getVisible() ? "ips_bdo_down_01_nbtn.png" : "ips_bdo_up_01_nbtn.png");
        for (int i = 0; i < arrowSpriteArray.size(); i += 2) {
            CCSpriteEx spN = arrowSpriteArray.get(i);
            CCSpriteEx spS = arrowSpriteArray.get(i + 1);
            spN.setTexture(texArrow);
            spS.setTexture(texArrow);
        }
        
        SNGUtil.performSelector(target, orderSelector, new Class[] { CCMenuItemImageEx.class }, new Object[] { btn });
    }       
    
    private MonSortSelectWindow() {
        
        // 기본공용 윈도우 생성 및 등록
        windowSprite = CommonWindowSprite.nodeNormalWindow(246.f, 310.f, true);
        this.addChild(windowSprite);
        
        // 선 추가
        CCSpriteEx spLine = CCSpriteEx.sprite( "ips_pop_frame_line.png", false);
        spLine.setPosition(0.f, 61.f, true);
        windowSprite.addChild(spLine);

        // 설명 문구 추가
        CCSpriteEx spMsg = CCSpriteEx.sprite( "ips_pop_frame_text_01.png", false);
        spMsg.setPosition(-1.f, 130.f, true);
        windowSprite.addChild(spMsg);
         
        // create arrowSpriteArray
        arrowSpriteArray = new ArrayList<CCSpriteEx>();
    }

    // helper functions
    public void setupButtons(ArrayList<Number> btnTypes, int selected, boolean order) {

        // create buttons & menu & set parameters
        CCMenuItemImageEx btnClo = CCMenuItemImageEx.item("ips_me_cl_nbtn.png", this, "onTappedClose", false);
        // Ascending (tag 1) and descending (tag 0) share one callback; the tag tells the receiver
        // which was tapped.
        btnAsc = CCMenuItemImageEx.item("ips_pop_32_nbtn.png", "ips_pop_32_pbtn.png", null, this, "onSortOrderChanged", false);
        btnDes = CCMenuItemImageEx.item("ips_pop_31_nbtn.png", "ips_pop_31_pbtn.png", null, this, "onSortOrderChanged", false);

        btnClo.setPosition(112.f, 142.f, true);
        btnAsc.setPosition(0.f, 94.f, true);
        // Descending is placed exactly on ascending, so only visibility shows which one is live.
        btnDes.setPosition(btnAsc.getOriginalPosition(), true);
        
        btnClo.setTag(-1);
        btnAsc.setTag(1);
        btnDes.setTag(0);
        
        // order true shows the ascending button.
        btnAsc.setVisible(order);
        btnDes.setVisible(!order);
        
        CCMenu menu = CCMenu.menu(btnClo, btnAsc, btnDes);
        menu.setPosition(CGPoint.zero());
        windowSprite.addChild(menu);
        
        // setup sort type buttons
        int btnCount = 0;
        for (Number btnType : btnTypes) {
            int sortType = btnType.intValue();
            int btnImgIdx = MonSortSelector.getButtonImageIndex(sortType);
            // Types without a button image are skipped and take no grid slot, since btnCount only
            // advances at the loop's end.
            if (btnImgIdx < 0) { continue; }
            
            CCMenuItemImageEx btn = CCMenuItemImageEx.item("ips_pop_base_01_nbtn.png", this, "onSortTypeChanged", false);
            CCSpriteEx spTextN = CCSpriteEx.sprite(String.format("ips_bdo_%02d_nbtn.png", btnImgIdx), false);
            CCSpriteEx spTextS = CCSpriteEx.sprite(spTextN.getTexture(), false);
            CCSpriteEx spArrowN = CCSpriteEx.sprite(btnAsc.getVisible() ? "ips_bdo_down_01_nbtn.png" : "ips_bdo_up_01_nbtn.png", false);
            CCSpriteEx spArrowS = CCSpriteEx.sprite(spArrowN.getTexture(), false);

            spTextN.setPosition((btn.getContentSize().getWidth() * 0.5f) + 15, btn.getContentSize().getHeight() * 0.5f);
            spTextS.setPosition(spTextN.getOriginalPosition());
            spArrowN.setPosition((btn.getContentSize().getWidth() * 0.5f) - 54, btn.getContentSize().getHeight() * 0.5f);
            spArrowS.setPosition(spArrowN.getOriginalPosition());
            
            spTextS.setColor(CCMenuItemImageEx.selectedColor());
            spArrowS.setColor(spTextS.getColor());
            
            btn.getNormalImage().addChild(spTextN);
            btn.getSelectedImage().addChild(spTextS);
            btn.getNormalImage().addChild(spArrowN);
            btn.getSelectedImage().addChild(spArrowS);

            // Two columns, even counts at x 207 and odd at 433, with rows stepping 97 down from
            // 535, halved and offset from a 320,480 centre. For btnCount 3: i 433, j 438, giving
            // (56, -21).
            int i = (btnCount & 1) == 0 ? 207 : 433;
            int j = 535 - ((btnCount >> 1) * 97);
            btn.setPosition((i - 320) / 2, (j - 480) / 2, true);
            // The tag carries the sort type, so the type callback's receiver reads the choice from
            // it.
            btn.setTag(btnType.intValue());
            
            arrowSpriteArray.add(spArrowN);
            arrowSpriteArray.add(spArrowS);
            menu.addChild(btn);
            
            // current sort type
            spSelectType.setPosition(btn.rect().size.getWidth() / 2.f, btn.rect().size.getHeight() / 2.f);
            if (sortType == selected) {
                btn.addChild(spSelectType);
            }
            
            btnCount += 1;
        }
    }

    /**
     * Each selector is invoked with a single CCMenuItemImageEx argument, as the Class arrays in
     * the callbacks specify.
     */
    public void setTarget(Object _target, String _typeSelector, String _orderSelector) {
        target = _target;
        typeSelector = _typeSelector;
        orderSelector = _orderSelector;
    }
        
}
