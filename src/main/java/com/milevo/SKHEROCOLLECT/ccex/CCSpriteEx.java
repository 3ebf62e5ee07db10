/*
 * Extends a cocos2d sprite with a logical size, hit testing in parent coordinates, tap and
 * long-press detection, scissor clipping and helpers that pick the touched sprite from a list.
 * Calls to schedule made before the node is running are queued, and onEnter hands them to the
 * shared scheduler. useTouchCnt schedules a callback that advances touchCnt once per tick.
 * startTouch, checkPushUp, checkLongTouch and endTouch read and reset that counter. setCliping
 * computes one rectangle in pixels for glScissor in visit and a copy in points for
 * isHitClipingRect. setOpacity and setColor also push their values to direct child sprites.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.gamescene.BaseScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSpriteEx extends CCSpriteSp {
    /**
     * Strict threshold for moveJudg: a drag of exactly 10 still counts as not moved.
     */
    private static final float MOVE_JUDG_DISTANCE = 10f;

    /**
     * Touch counter rate; useTouchCnt schedules ticks every 1/30 s.
     */
    private static final float TOUCH_FPS = 30.0f; 
    /**
     * Tap/long-press boundary in ticks; at 30 ticks per second, 20 ticks is about 0.67 s.
     */
    protected static final int TOUCH_FRAME = 20;
    protected static final float TOUCH_JUDG_DIST = 20.0f;

    /**
     * Logical size set by setSize or by init(texture, rect); a zero value makes changeScaleX/Y do
     * nothing.
     */
    private float width_;
    private float height_;

    protected boolean isTouch;
    private boolean isLongTouchStart;
    private boolean isLongTouch;
    private int touchCnt;
    private UpdateTouchCntCallback useTouchCallback;

    /**
     * Scissor rectangle in pixels, built by setCliping and used by visit while isClipingOn is set.
     */
    protected CGRect clipingRect;
    protected boolean isClipingOn;
    /**
     * Point-space copy of clipingRect for isHitClipingRect; it stays as created until setCliping
     * runs.
     */
    private CGRect checkRect = CGRect.zero();

    /**
     * Schedules requested while the node is not running; the count mirrors the list size so
     * schedulePrepScheList can skip an absent or empty list.
     */
    private ArrayList<CCPrepSche> prepScheList;
    private int prepScheListCount;

    public static CCSpriteEx node(){
        return CCSpriteEx.node(true);
    }    

    public static CCSpriteEx node(boolean isParentScene) {
        return new CCSpriteEx(isParentScene);
    }

    public static CCSpriteEx sprite(CCTexture2D texture, CGRect rect, boolean isParentScene) {
        return new CCSpriteEx(texture, rect, isParentScene);
    }

    public static CCSpriteEx sprite(CCTexture2D texture, boolean isParentScene) {
        return new CCSpriteEx(texture, isParentScene);
    }

    public static CCSpriteEx sprite(CCSpriteSheet sheet, CGRect rect, boolean isParentScene) {
        return new CCSpriteEx(sheet, rect, isParentScene);
    }

    /**
     * The texture comes from TextureManager by file name, and the same name goes to the parent
     * constructor.
     */
    public static CCSpriteEx sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CCSpriteEx sprite = new CCSpriteEx(texture, fileName, isParentScene);
        return sprite;
    }

    public CCSpriteEx(CCTexture2D texture, CGRect rect, boolean isParentScene) {
        super(texture, rect, isParentScene);
    }

    public CCSpriteEx(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    public CCSpriteEx(CCTexture2D texture, boolean isParentScene) {
        super(texture, isParentScene);
    }

    public CCSpriteEx(CCSpriteSheet sheet, CGRect rect, boolean isParentScene) {
        super(sheet, rect, isParentScene);
    }

    public CCSpriteEx(boolean isParentScene) {
        super(isParentScene);
    }

    @Override
    protected void init() {
        super.init();
        prepScheList = null;
        prepScheListCount = 0;
        width_ = 0.0f;
        height_ = 0.0f;
        isTouch = false;
        isLongTouchStart = false;
        isLongTouch = false;
        touchCnt = 0;
        useTouchCallback = null;
        isClipingOn = false;
    }
    
    @Override
    protected void init(CCTexture2D texture, CGRect rect) {
        // Stores the rect size divided by 1.5, e.g. a 150x90 rect gives width_ 100 and height_ 60;
        // parentRect multiplies by 1.5 again, so at scale 1 the hit area is 150x90.
        super.init(texture, rect);
        setSize(rect.size.width / 1.5f, rect.size.height / 1.5f);
    }

    @Override
    public void cleanup() {
        // The touch callback exists only if useTouchCnt ran, so it is unscheduled only then.
        if (useTouchCallback != null) {
            CCScheduler.sharedScheduler().unschedule(useTouchCallback, this);
        }
        super.cleanup();
    }

    @Override
    public void onEnter() {
        // super.onEnter runs first so isRunning() is true; otherwise schedulePrepScheList would
        // return without scheduling anything.
        super.onEnter();
        // スケジューラー登録
        schedulePrepScheList();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void schedule(String selector, float interval) {
        // While the node is not running the request is queued instead of reaching the scheduler,
        // and onEnter replays it.
        if (isRunning()) {
            super.schedule(selector, interval);
        } else {
            setPrepScheList(selector, interval);
        }
    }

    @Override
    public void schedule(UpdateCallback callback, float interval) {
        if (isRunning()) {
            super.schedule(callback, interval);
        } else {
            setPrepScheList(callback, interval);
        }
    }

    /**
     * Creates the queue lazily. A selector already queued for this node is ignored, so the first
     * interval given wins.
     */
    public void setPrepScheList(String _selector, float _interval) {
        CCPrepSche prepSche;
        if (prepScheList == null) {
            prepScheList = new ArrayList<CCPrepSche>();
            prepScheListCount = 0;
        }
        for (CCPrepSche currentScheInfo : prepScheList) {
            if (currentScheInfo.getSelector() != null &&
                currentScheInfo.getSelector().equals(_selector) &&
                currentScheInfo.getTarget() == this) {
                // 登録済の場合はそのまま返す
                return;
            }
        }
        prepSche = CCPrepSche.scheWithParam(this, _selector, _interval);
        prepScheList.add(prepSche);
        prepScheListCount = prepScheList.size();
    }

    public void setPrepScheList(UpdateCallback _callback, float _interval) {
        CCPrepSche prepSche;
        if (prepScheList == null) {
            prepScheList = new ArrayList<CCPrepSche>();
            prepScheListCount = 0;
        }
        for (CCPrepSche currentScheInfo : prepScheList) {
            // Matches by class, not instance: a second callback of the same class, or of a
            // subclass of a queued one, is dropped.
            if ((currentScheInfo.getCallback() != null) &&
                (currentScheInfo.getCallback().getClass().isAssignableFrom(_callback.getClass())) &&
                currentScheInfo.getTarget() == this) {
                // 登録済の場合はそのまま返す
                return;
            }
        }
        prepSche = CCPrepSche.scheWithParam(_callback, this, _interval);
        prepScheList.add(prepSche);
        prepScheListCount = prepScheList.size();
    }

    /**
     * Runs only with queued entries and a running node, so the paused argument !isRunning() is
     * always false here. Clearing afterwards keeps a later onEnter from scheduling the same
     * entries twice.
     */
    public void schedulePrepScheList() {
        if (prepScheListCount > 0 && isRunning()) {
            for (CCPrepSche currentScheInfo : prepScheList) {
                if (currentScheInfo.getSelector() != null) {
                    CCScheduler.sharedScheduler().schedule(currentScheInfo.getSelector(), currentScheInfo.getTarget(), currentScheInfo.getInterval(), !isRunning());
                } else {
                    if (currentScheInfo.getCallback() != null) {
                        CCScheduler.sharedScheduler().schedule(currentScheInfo.getCallback(), currentScheInfo.getTarget(), currentScheInfo.getInterval(), !isRunning());
                    }
                }
            }
            prepScheList.clear();
            prepScheListCount = 0;
        }
    }

    /**
     * Displayed width: the logical width times the current x scale; same result as getViewWidth.
     */
    public float viewWidth() {
        return scaleX_ * width_;
     }
 
     public float viewHeight() {
        return scaleY_ * height_;
     }

    /**
     * Sizeの設定 (仮想キャンバス座標系)
     */
    public void setSize(float _width, float _height) {
        width_ = _width;
        height_ = _height;
    }

    public CGRect parentRect() {
        return parentRect(getScaleX(), getScaleY());
    }

    /**
     * CCSpriteのRectを取得(親座標系)
     */
    protected CGRect parentRect(float _scaleX, float _scaleY) {
        // abs keeps the size positive when a scale is negative. Example: position (100,50), anchor
        // (0.5,0.5), width_ 100, height_ 60, scale 1 gives w 150, h 90 and rect origin (25,5).
        float w = Math.abs(width_ * _scaleX * 1.5f);
        float h = Math.abs(height_ * _scaleY * 1.5f);
        return CGRect.make(position_.x - anchorPoint_.x * w,
                           position_.y - anchorPoint_.y * h,
                           w, h);
    }

    /**
     * タッチ判定(親座標系)
     */
    public boolean isHitRect(CGPoint _parentPoint) {
        // 親座標系のRectに_parentPointが含まれているか判定
        return CGRect.containsPoint(parentRect(), _parentPoint);
    }

    /**
     * タッチ判定(親座標系)
     */
    public boolean isHitRect(CGPoint _parentPoint, float _scaleX, float _scaleY) {
        // 親座標系のRectに_parentPointが含まれているか判定
        return CGRect.containsPoint(parentRect(getOriginalScaleX() * _scaleX, getOriginalScaleY() * _scaleY), _parentPoint);
    }

    /**
     * タッチ判定(親座標系)
     */
    public boolean isHitClipingRect(CGPoint _parentPoint) {
        // checkRect is set in screen points, so the point goes through the parent's
        // convertToWorldSpace first; a node without a parent compares the point unchanged.
        CGPoint checkPos = _parentPoint;
        if (this.getParent() != null) {
            checkPos = this.getParent().convertToWorldSpace(_parentPoint.x, _parentPoint.y);
        }

        return CGRect.containsPoint(checkRect, checkPos);
    }

    /**
     * 自分の座標系からの座標を取得
     */
    public CGPoint convertToMyLocation(CGPoint _parentPoint){
        CGSize s;
        // A missing texture or a 1x1 texture counts as zero size, so the anchor adds no offset.
        if (getTexture() == null) {
            s = CGSize.make(0.0f, 0.0f);
        } else {
            s = getTexture().getContentSize();
            if ((s.width ==1) && (s.height==1)) {
                s = CGSize.make(0.0f, 0.0f);
            }
        }

        // 座標系の変換
        CGPoint myLocation = CGPoint.ccp((_parentPoint.x - this.position_.x) / this.getScaleX() + s.width * this.anchorPoint_.x, 
                                         (_parentPoint.y - this.position_.y) / this.getScaleY() + s.height * this.anchorPoint_.y);
        // Example: position (100,100), scale 2, anchor 0.5, texture 64x64; point (132,100) maps to
        // (16+32, 0+32) = (48,32).
        return myLocation;
    }

    /**
     * 親座標系に座標を変換
     */
    public CGPoint convertToParentLocation(CGPoint _myPoint) {
        // Uses the texture size divided by 1.5 and the original position and scale. With a 150x90
        // texture and anchor 0.5, point (50,30) maps exactly to the original position.
        float width = 0.0f;
        float height = 0.0f;
        if (getTexture() != null) {
            CGSize s = getTexture().getContentSize();
            width = s.width / 1.5f;
            height = s.height / 1.5f;
        }
        CGPoint originPos = getOriginalPosition();
        return CGPoint.ccp(originPos.x + (_myPoint.x - anchorPoint_.x * width) * getOriginalScaleX(), 
                           originPos.y + (_myPoint.y - anchorPoint_.y * height) * getOriginalScaleY());
    }

    /**
     * 計測用
     */
    public void useTouchCnt() {
        // Creates the callback only once. It goes through the schedule override, so on a node that
        // is not running it waits in the queue until onEnter.
        if (this.useTouchCallback == null) {
            this.useTouchCallback = new UpdateTouchCntCallback();
            this.schedule(this.useTouchCallback, 1.0f / CCSpriteEx.TOUCH_FPS);
        }
    }

    /**
     * タッチ開始時
     */
    public void startTouch() {
        // Arms long-press detection; touchCnt advances only if useTouchCnt has scheduled the
        // callback.
        this.isTouch = true;
        this.isLongTouchStart = true;
        this.isLongTouch = false;
        this.touchCnt = 0;
    }

    /**
     * 指を上げたときのチェック
     */
    public boolean checkPushUp() {
        // True only for a touch released within 20 ticks, so releasing after a long hold is not a
        // tap.
        return ((this.isTouch && this.touchCnt <= CCSpriteEx.TOUCH_FRAME) ? true : false);
    }

    /**
     * タッチ終了
     */
    public void endTouch() {
        this.isTouch = false;
        this.isLongTouchStart = false;
        this.isLongTouch = false;
        this.touchCnt = 0;
    }
    
    /**
     * 長押し初期化後の移動チェック
     */
    public boolean checkLongTouchMove(CGPoint _parentPoint) {
        return this.checkLongTouchMove(_parentPoint, 1.0f, 1.0f);
    }

    /**
     * 長押し初期化後の移動チェック
     */
    public boolean checkLongTouchMove(CGPoint _parentPoint, float _scaleX, float _scaleY) {
        // Once the finger leaves the hit area, both long-press flags are cleared and cannot come
        // back for this touch. isTouch stays set, so checkPushUp still answers.
        if (this.isTouch && (this.isLongTouchStart || this.isLongTouch)) {
            // 長押しCHECK時に指が領域外にあるかチェック
            if (!this.isHitRect(_parentPoint, _scaleX, _scaleY)) {
                this.isLongTouchStart = false;
                this.isLongTouch = false;
            }
        }

        // The hit area uses the original scale times the given factors, not the current scale.
        return this.isLongTouch;
    }

    /**
     * 長押し判定
     */
    public boolean checkLongTouch() {
        return this.isLongTouch;
    }

    public boolean moveJudg(CGPoint _touchPos, CGPoint _movePos) {
        return (CGPoint.ccpDistance(_movePos, _touchPos) > CCSpriteEx.MOVE_JUDG_DISTANCE) ? true : false; 
    }

    /**
     * タッチカウント更新
     */
    public void updateTouchCnt(float _dt) {
        // The check runs before the increment. From startTouch: ticks 1 to 21 raise the count from
        // 0 to 21, and tick 22 sees 21 > 20 and sets isLongTouch.
        if (this.isTouch) {
            if (this.isLongTouchStart && this.touchCnt > CCSpriteEx.TOUCH_FRAME) {
                // 長押しと判定
                this.isLongTouchStart = false;
                this.isLongTouch = true;
            }

            // The cap keeps the int from wrapping negative, which would make checkPushUp report a
            // tap again.
            if (this.touchCnt < 99999999) {
                // カウントは99999999で止める
                this.touchCnt++;
            }
        }
    }

    /**
     * 親座標系で再設定
     */
    public void setCliping(float _x, float _y, float _w, float _h) {
        // Parent-space input is scaled by the node scale, offset by the anchor and multiplied by
        // the content scale factor to get pixels. Example: x 100, y 100, w 200, h 100, scale 1,
        // anchor 0.5, factor 2 gives origin (0,100) and size 400x200.
        float dpiScale = CCDirector.sharedDirector().getContentScaleFactor();
        float w = _w * this.getScaleX();
        float h = _h * this.getScaleY();
        CGRect tmpRect = CGRect.make((_x - anchorPoint_.x * w) * dpiScale,
                                     (_y - anchorPoint_.y * h) * dpiScale,
                                     w * dpiScale,
                                     h * dpiScale);
        // A copy, so the clamps below can change clipingRect while tmpRect keeps the unclamped
        // edges.
        this.clipingRect = CGRect.make(tmpRect);
        this.isClipingOn = true;

        // Trims the rectangle to the current layer's clip area. With clipX 20, origin.x 0 becomes
        // 20 and width 400 becomes 380; the far edges are then cut back to clipX+clipW and
        // clipY+clipH.
        BaseScene currentLayer = GameManager.getInstance().getCurrentLayer();
        if (currentLayer != null) {
            // 親領域に応じて再設定 
            if (tmpRect.origin.x < currentLayer.clipX) {
                this.clipingRect.origin.x = currentLayer.clipX;
                this.clipingRect.size.width = tmpRect.size.width - (currentLayer.clipX - tmpRect.origin.x);
            }
            if (tmpRect.origin.y < currentLayer.clipY) {
                this.clipingRect.origin.y = currentLayer.clipY;
                this.clipingRect.size.height = tmpRect.size.height - (currentLayer.clipY - tmpRect.origin.y);
            }

            if (clipingRect.origin.x + clipingRect.size.width > currentLayer.clipX + currentLayer.clipW) {
                this.clipingRect.size.width = currentLayer.clipX + currentLayer.clipW - clipingRect.origin.x;
            }
            if (clipingRect.origin.y + clipingRect.size.height > currentLayer.clipY + currentLayer.clipH) {
                this.clipingRect.size.height = currentLayer.clipY + currentLayer.clipH - clipingRect.origin.y;
            }
        }

        // Dividing by the scale factor returns the clamped rectangle to points for
        // isHitClipingRect.
        this.checkRect.set(this.clipingRect.origin.x  / dpiScale,
                           this.clipingRect.origin.y / dpiScale,
                           this.clipingRect.size.width / dpiScale,
                           this.clipingRect.size.height / dpiScale);
    }

     /**
     * クリッピング解除
     */
    public void clipingOff() {
        // Only drawing stops clipping; both rectangles stay, so isHitClipingRect still tests the
        // last checkRect.
        this.isClipingOn = false;
    }

    @Override
    public void visit(GL10 gl) {
        // Scissoring is on while the whole subtree is drawn and off right after. The int casts
        // truncate fractional pixel edges.
        if (this.isClipingOn) {
            gl.glEnable(GL10.GL_SCISSOR_TEST);
            gl.glScissor((int)this.clipingRect.origin.x,
                         (int)this.clipingRect.origin.y,
                         (int)this.clipingRect.size.width, 
                         (int)this.clipingRect.size.height);

            super.visit(gl);

            gl.glDisable(GL10.GL_SCISSOR_TEST);            
        } else {
            super.visit(gl);
        }
    }

    /**
     * 大きさ変更
     */
    public void changeScale(float _w, float _h) {
        // Sets scale so the view size equals the target: width_ 100 and target 50 give scaleX 0.5.
        // A zero size is skipped, which avoids dividing by zero.
        changeScaleX(_w);
        changeScaleY(_h);
    }

    public void changeScaleX(float _w) {
        if (this.width_ != 0) {
            this.setScaleX(_w / this.width_);
        }
    }

    public void changeScaleY(float _h) {
        if (this.height_ != 0) {
            this.setScaleY(_h / this.height_);
        }
    }

    /**
     * Size取得
     */
    public float getViewWidth() {
        return this.getScaleX() * this.width_;
    }

    public float getViewHeight() {
        return this.getScaleY() * this.height_;
    }    

    /**
     * ラベル作成関数
     */
    public CCLabelEx refreshLabel(
            final CCLabelEx _label,
            final String _str,
            final String _fName,
            final float _fSize,
            final ccColor3B _color,
            final CGPoint _pos,
            final CGPoint _anc,
            final boolean isParentScene,
            final boolean _isConvert) {
                // Delegates with z order 0.
                return refreshLabel(_label, _str, _fName, _fSize, _color, _pos, _anc, 0, _isConvert);
    }
                 
    public CCLabelEx refreshLabel(
                final CCLabelEx _label,
                final String _str,
                final String _fName,
                final float _fSize,
                final ccColor3B _color,
                final CGPoint _pos,
                final CGPoint _anc,
                final int _z,
                final boolean _isConvert) {
        // Null text is treated as empty.
        CCLabelEx retLabel;
        String str = _str;
        if (str == null) {
            str = "";
        }

        retLabel = _label;
        // The label is created and added as a child only when none is passed in. Later calls
        // change only the text, so the font, colour, position and z given then are ignored. The
        // caller must keep the returned label and pass it back, or each call adds another child.
        if (retLabel == null) {
            // 初回作成
            retLabel = CCLabelEx.makeLabel(str, _fName, _fSize, false);
            retLabel.setLabelParam(_color, _pos, _anc, _isConvert);
            this.addChild(retLabel, _z);
        } else {
            // 文言更新のみ
            retLabel.updateString(str);
        }

        // 文言表示制御
        if (str.equals("")) {
            retLabel.setVisible(false);
        } else {
            retLabel.setVisible(true);
        }

        return retLabel;
    }

    /** 
     * 画面内判定 
     */
    public void updateWindowInVisible() {
        // Without a parent the visibility is left unchanged.
        if (this.parent_ != null ) {
            CGRect window = ConvertPosition.getWorldRectRef();
            CGPoint pos = this.parent_.convertToWorldSpace(this.position_.x, this.position_.y);
            // Builds the world-space bounds from the logical size times 1.5 and
            // ConvertPosition.scale, offset by the anchor. The sprite is visible exactly when
            // these bounds intersect the window rectangle.
            CGRect rect = CGRect.make(pos.x - this.getWidth() * 1.5f * ConvertPosition.scale * this.anchorPoint_.x, 
                                      pos.y - this.getHeight() * 1.5f * ConvertPosition.scale * this.anchorPoint_.y, 
                                      this.getWidth() * 1.5f * ConvertPosition.scale, 
                                      this.getHeight() * 1.5f * ConvertPosition.scale);
            if (CGRect.intersects(window, rect)) {
                this.setVisible(true);
            } else {
                this.setVisible(false);
            }
        }
    }

    @Override
    public void setOpacity(int anOpacity ) {
    	super.setOpacity(anOpacity);
    	if (this.children_ != null) {
    		try {
        		// Only direct CCSprite children are set here; labels count if they are CCSprite.
        		// The size is read once, so if the list shrinks mid-loop the caught exception ends
        		// the loop and later children are left as they were.
        		int childrenSize = this.children_.size();
        		for (int idx = 0; idx < childrenSize; idx++) {
        			CCNode node = this.children_.get(idx);
        			if (node instanceof CCSprite) {
        				CCSprite sprite = ((CCSprite) node);
        				sprite.setOpacity(anOpacity);
        			}
        		}
    		} catch (IndexOutOfBoundsException iOutEx) {
    			
    		}
    	}
    }
    
    @Override
    public void setColor(ccColor3B color3) {
    	super.setColor(color3);
    	if (this.children_ != null) {
    		try {
        		int childrenSize = this.children_.size();
        		for (int idx = 0; idx < childrenSize; idx++) {
        			CCNode node = this.children_.get(idx);
        			// CCLabel children are excluded, so text keeps its own colour.
        			if ((node instanceof CCSprite) && !(node instanceof CCLabel)) {
        				CCSprite sprite = ((CCSprite) node);
        				sprite.setColor(color3);
        			}
        		}
    		} catch (IndexOutOfBoundsException iOutEx) {
    			
    		}
    	}
    }
    
    /**
     * タッチチェック
     */
    public static CCSpriteEx checkTouchSprite(CGPoint _myPoint, ArrayList<? extends CCSpriteEx> _spriteList) {
        // The raw cast lets a list of any subclass reuse the overload that takes
        // ArrayList<CCSpriteEx>.
        return CCSpriteEx.checkTouchSprite(_myPoint, (ArrayList) _spriteList, 1.0f , 1.0f, false);
    }
    
    /**
     * タッチチェック
     */
    public static CCSpriteEx checkTouchSprite(CGPoint _myPoint, ArrayList<CCSpriteEx> _spriteList, boolean _isNoVisibleTouch) {
        return CCSpriteEx.checkTouchSprite(_myPoint, _spriteList, 1.0f , 1.0f, _isNoVisibleTouch);
    }    

    /**
     * タッチチェック
     */
    public static CCSpriteEx checkTouchSprite(CGPoint _myPoint, ArrayList<CCSpriteEx> _spriteList, float _scaleX, float _scaleY) {
        return CCSpriteEx.checkTouchSprite(_myPoint, _spriteList, _scaleX , _scaleY, false);
    }

    /**
     * タッチチェック
     */
    public static CCSpriteEx checkTouchSprite(CGPoint _myPoint, ArrayList<CCSpriteEx> _spriteList, float _scaleX, float _scaleY, boolean _isNoVisibleTouch) {
        // Returns the first hit in list order, or null. Invisible sprites count only when
        // _isNoVisibleTouch is true.
        CCSpriteEx retSprite = null;
        for (CCSpriteEx sprite : _spriteList) {
            if ((_isNoVisibleTouch || sprite.visible_) && 
                sprite.isHitRect(_myPoint, _scaleX, _scaleY)) {
                retSprite = sprite;
                break;
            }
        }

        return retSprite;
    }

    /**
     * タッチチェック(一番近いオブジェクトを取得)
     */
    public static CCSpriteEx checkTouchNearSprite(CGPoint _myPoint, ArrayList<? extends CCSpriteEx> _spriteList) {
        return CCSpriteEx.checkTouchNearSprite(_myPoint, _spriteList, 1.0f , 1.0f, false);
    }

    /**
     * タッチチェック(一番近いオブジェクトを取得)
     */
    public static CCSpriteEx checkTouchNearSprite(CGPoint _myPoint, ArrayList<? extends CCSpriteEx> _spriteList, boolean _isNoVisibleTouch) {
        return CCSpriteEx.checkTouchNearSprite(_myPoint, _spriteList, 1.0f , 1.0f, _isNoVisibleTouch);
    }    

    /**
     * タッチチェック(一番近いオブジェクトを取得)
     */
    public static CCSpriteEx checkTouchNearSprite(CGPoint _myPoint, ArrayList<? extends CCSpriteEx> _spriteList, float _scaleX, float _scaleY) {
        return CCSpriteEx.checkTouchNearSprite(_myPoint, _spriteList, _scaleX, _scaleY, false);
    }

    /**
     * タッチチェック(一番近いオブジェクトを取得)
     */
    public static CCSpriteEx checkTouchNearSprite(CGPoint _myPoint, ArrayList<? extends CCSpriteEx> _spriteList, float _scaleX, float _scaleY, boolean _isNoVisibleTouch) {
        // Among all hit sprites it keeps the one whose original position is nearest the touch
        // point divided by 1.5. On a tie the earlier sprite stays, because only a strictly smaller
        // distance replaces it.
        CCSpriteEx retSprite = null;

        CGPoint spOriginPos;
        double distance = 0.0;
        double tempDistance;
        for (CCSpriteEx sprite : _spriteList) {
            if ((_isNoVisibleTouch || sprite.visible_) && 
                sprite.isHitRect(_myPoint, _scaleX, _scaleY)) {

                spOriginPos = sprite.getOriginalPosition();

                // Squared distance is enough for comparing, so no square root is taken. Example:
                // origin (10,10) and touch (30,30) give (10-20)^2 + (10-20)^2 = 200.
                tempDistance = Math.pow(spOriginPos.x - _myPoint.x / 1.5f, 2) + Math.pow(spOriginPos.y - _myPoint.y / 1.5f, 2);
                if (retSprite == null) { 
                    distance = tempDistance;
                    retSprite = sprite;
                } else {
                    if (distance > tempDistance) {
                        distance = tempDistance;
                        retSprite = sprite;
                    }
                }
            }
        }

        return retSprite;
    }

    public float getWidth() {
        return width_;
    }

    public float getHeight() {
        return height_;
    }

    /**
     * Sets only the flag; the counter and long-press state are left unchanged.
     */
    public void setTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    public boolean isTouch() {
        return this.isTouch;
    }

    /** 
     * タッチカウント更新コールバック
     */
    public class UpdateTouchCntCallback implements UpdateCallback {
        /**
         * Each scheduler tick advances the counter of the sprite that owns this callback.
         */
        public void update(float _dt) {
            updateTouchCnt(_dt);
        }
    }    
}
