/*
 * Shows a row or column of page sprites inside one container child, and slides that container so
 * the chosen page sits at the base position, either by drag-and-release touches or by page-move
 * calls. Page i is placed at i times slideDiffSize, so page i is shown when the container sits at
 * minus that offset. Once an axis is enabled, a callback scheduled every 1/60 s eases the
 * container toward targetPos. On arrival it recomputes the current page from the container
 * position and rebuilds the page-indicator icons. A separate began/ended touch pair reports a
 * short tap on a page sprite.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.util.CGPointUtil;

public class CCSlidePageSprite extends CCSpriteEx{
	private final static float CCSLIDE_DEFAULT_PAGE_HEIGHT = 480; 
	private final static float CCSLIDE_DEFAULT_PAGE_WIDTH = 320; 
	private final static CGPoint SLIDE_SPRITE_INIT_POS = CGPoint.ccp(0, 0); //スライド用スプライトの基準となる座標
	private final static float SLIDE_MOVE_INTERVAL = 1/60f; //スライド移動間隔
	private final static int SLIDE_FLICK_CNT = 20; //フリックモーションと判断する最大カウント

	public static CCSlidePageSprite nodeWithSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList, CGSize _slideDiffSize, boolean isParentScene) {
		final CCSlidePageSprite ccsps = new CCSlidePageSprite(_ccSpriteExList, _slideDiffSize, isParentScene);
		return ccsps;
	}
	public static CCSlidePageSprite nodeWithSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList, boolean isParentScene) {
		final CCSlidePageSprite ccsps = new CCSlidePageSprite(_ccSpriteExList, isParentScene);
		return ccsps;
	}
	
	public CCSlidePageSprite(ArrayList<? extends CCSpriteEx> _ccSpriteExList, CGSize _slideDiffSize, boolean isParentScene) {
		super(isParentScene);
		setSlideSpriteList(_ccSpriteExList, _slideDiffSize);
	}

	public CCSlidePageSprite(ArrayList<? extends CCSpriteEx> _ccSpriteExList, boolean isParentScene) {
		super(isParentScene);
		setSlideSpriteList(_ccSpriteExList);
	}

	/**
	 * Resets to defaults: a 320x480 size, horizontal page spacing of 320, no pages (page and
	 * pageMax both -1), no icons, and all slide and touch flags off.
	 */
	protected void init() {
		super.init();
		slideDiffSize = CGSize.make(CCSLIDE_DEFAULT_PAGE_WIDTH, 0);
		setSize(CCSLIDE_DEFAULT_PAGE_WIDTH, CCSLIDE_DEFAULT_PAGE_HEIGHT);
		slideSprites = null;
		page = -1;
		pageMax = page;
		pageIconSpriteList = null; offImageName = null; onImageName = null;
		iconCenterPos = CGPoint.ccp(0, 0); iconDiffSize = CGSize.make(0, 0);
		isSlideStart = false; isVerticalSlide = false; isHorizontalSlide = false; isSlideSpriteSel = false;
		isSlideTouch = false; isSlideMove = false; isSlideTouchMove = false; slideFlickCnt = 0;
		currentTouchPos = CGPoint.ccp(0, 0);
		touchSlidePos = CGPoint.ccp(0, 0); targetPos = CGPoint.ccp(0, 0);
		touchSlideSprite = null;
		touchSlideSpritePos = CGPoint.ccp(0, 0);
	}

	public void onExit() {
		super.onExit();
	}

	/**
	 * The slide callback is unscheduled only when slideStart created it, which is tracked by
	 * isSlideStart.
	 */
	public void cleanup() {
		clearSlideSprite(); clearPageIcon();
		if (isSlideStart) { 
			if (moveSlideCallback != null) { 
				CCScheduler.sharedScheduler().unschedule(moveSlideCallback, this); moveSlideCallback = null;
			}
		}
		touchSlideSprite = null;
		super.cleanup();
	}
	
	private void slideStart() {
		// The callback is scheduled at most once. Disabling an axis later does not unschedule it,
		// because the enable setters never clear isSlideStart.
		if (isSlideStart == false) { moveSlideCallback = new MoveSlideCallback(); schedule(moveSlideCallback, SLIDE_MOVE_INTERVAL); }
		isSlideStart = true;
	}
	
	public void setVerticalSlideEnable(boolean _isEnable) {
		isVerticalSlide = _isEnable;
		if (isVerticalSlide) slideStart();
	}
	public void setHorizontalSlideEnable(boolean _isEnable) {
		isHorizontalSlide = _isEnable;
		if (isHorizontalSlide) slideStart();
	}
	public void slideSpriteSelectEnable(boolean _isEnable) {
		isSlideSpriteSel = _isEnable;
		if (isSlideSpriteSel) useTouchCnt();
	}
	
	public void setSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList, CGSize _slideDiffSize) {
		// Any previous container is removed first, which also resets page to -1, so the
		// changePage(0) below always takes effect for a non-empty list. An empty list leaves
		// pageMax at 0 and page at -1.
		clearSlideSprite();
		pageMax = _ccSpriteExList.size();
		slideDiffSize = _slideDiffSize;
		slideSprites = new CCSpriteEx(false);
		slideSprites.setPosition(SLIDE_SPRITE_INIT_POS, true);
		addChild(slideSprites);
		for(int i = 0; i < pageMax; i++) {
			final CCSpriteEx sprite = _ccSpriteExList.get(i);
			// With the default spacing of (320, 0), pages sit at x = 0, 320, 640 and so on inside
			// the container.
			sprite.setPosition(slideDiffSize.width*i, slideDiffSize.height*i, true);
			slideSprites.addChild(sprite);
		}
		changePage(0);
	}
	public void setSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList) { setSlideSpriteList(_ccSpriteExList,CGSize.make(CCSLIDE_DEFAULT_PAGE_WIDTH, 0)); }
	
	private void clearSlideSprite() {
		if (slideSprites != null) {
			removeChild(slideSprites, true);
			slideSprites = null;
			page = -1;
		}
	}
	public void setPageIcon(String _offImageName, String _onImageName, CGPoint _iconCenterPos, CGSize _iconDiffSize) {
		clearPageIcon();
		pageIconSpriteList = new ArrayList<CCSpriteEx>();
		offImageName = _offImageName; onImageName = _onImageName; iconCenterPos = _iconCenterPos; iconDiffSize = _iconDiffSize;
		// The icons are built at once for the current page. When no pages are set, pageMax is 0 or
		// -1, so no icons are built until a list is set.
		changePageIcon(page);
	}
	private void clearPageIcon() {
		if (pageIconSpriteList != null ) {
			removePageIconSprite(); 
			pageIconSpriteList.clear(); pageIconSpriteList = null;
		}
		if (offImageName != null ) {offImageName = null;}
		if (onImageName != null ) {onImageName = null;}
	}
	protected void removePageIconSprite() {
		if (pageIconSpriteList != null && pageIconSpriteList.size() > 0) {
			for(CCSpriteEx pis : pageIconSpriteList) {
				removeChild(pis, true);
			}
			pageIconSpriteList.clear(); 
		}
	}
	
	private void changePage(int _nextPage) {
		// Requests for the current page, or any request while there are no pages, are ignored.
		// Values from -1 up to pageMax-1 are kept as given, and anything else becomes the last
		// page.
		if (page != _nextPage && pageMax > 0) {
			int nextPage = _nextPage;
			if (-1 <= nextPage && nextPage < pageMax) {
				;
			} else {
				nextPage = pageMax - 1;
			}
			page = nextPage; 
			changePageIcon(page);
		}
	}
	/**
	 * Icons are added to this sprite, not to the container, so they stay still while pages slide.
	 * The highlighted icon follows the page field. Example: 3 pages, center (160, 40) and spacing
	 * (20, 0) give initPos x = 160 - 2*20/2 = 140, so the icons sit at x = 140, 160 and 180.
	 */
	protected void changePageIcon(int _nextPage) {
		if (pageIconSpriteList != null	&& pageMax > 0) {
			removePageIconSprite();
			CGPoint initPos = CGPoint.ccp(iconCenterPos.x - (pageMax-1)*iconDiffSize.width/2.f, iconCenterPos.y - (pageMax-1)*iconDiffSize.height/2.f);
			for (int i = 0;i < pageMax;i++) {
				String file;
				if (i == page) {file = onImageName;} else {file = offImageName;}
				final CCSpriteEx icon = CCSpriteEx.sprite(file, false);
				icon.setPosition(initPos.x + iconDiffSize.width*i, initPos.y + iconDiffSize.height*i, true);
				addChild(icon);
				pageIconSpriteList.add(icon);
			}
		}
	}
	private int getPageLimit(int _page) {
		// Clamps to 0..pageMax-1, and returns 0 when there are no pages. Example: with 3 pages, -2
		// becomes 0 and 7 becomes 2.
		int localPage = _page;
		if (localPage < 0) {
			localPage = 0;	
		} else if (pageMax <= localPage) {
			if (pageMax > 0) {
				localPage = pageMax-1;
			} else {
				localPage = 0;
			}
		}
		return localPage;
	}
	
	public void goPage(int _page) {
		// This jumps at once, with no easing. Example: goPage(5) with 3 pages and spacing 320 puts
		// the container at x = -640, and changePage(5) then settles on page 2.
		final int localPage = getPageLimit(_page);
		slideSprites.setPosition(getFitPos(localPage), true);
		changePage(_page);
	}
	
	/**
	 * Before any list is set, page is -1, so this reports 0.
	 */
	public int getPage() { return getPageLimit(page); }
	private int getPageMax() { return pageMax; }
	
	public boolean moveToPage(int _page) {
		boolean moved = false;
		// Easing toward targetPos only happens once an axis is enabled, because only then is
		// moveSlide scheduled. Returns false when the clamped page is already current.
		final int localPage = getPageLimit(_page);
		if (page != localPage) {
			targetPos = getFitPos(localPage);
			isSlideMove = true;
			isSlideTouch = false;
			moved = true;
		}
		return moved;
	}
	/**
	 * At either end the clamp returns the current page, so these return false and nothing moves.
	 */
	public boolean moveNextPage() { final int localPage = getPage(); return moveToPage(localPage + 1); }
	public boolean movePrevPage() { final int localPage = getPage(); return moveToPage(localPage - 1); }
	public boolean checkSlideMove() { return (isSlideMove || isSlideTouchMove); }
	
	//UIタッチからページスライド
	public void slideTouchBegan(CGPoint _parentPoint) {
		// The drag start point and the container start point are recorded. The page is then synced
		// to where the container actually sits, because a previous ease may have been interrupted
		// before arrival.
		if (isSlideStart && (slideSprites != null)) {
			if (isSlideTouch == false) {
				if (isHitRect(_parentPoint)) {
					touchSlidePos = slideSprites.getOriginalPosition();
					currentTouchPos = _parentPoint;
					isSlideMove = false; isSlideTouchMove = false; slideFlickCnt = 0;
					changePage(getPageFromPos(slideSprites.getOriginalPosition()));
					isSlideTouch = true;
				}
			}
		}
	}
	public void slideTouchMoved(CGPoint _parentPoint) {
		if (isSlideStart && (slideSprites != null)) {
			if (isSlideTouch) {
				CGPoint nextPos = CGPoint.ccpSub(_parentPoint, currentTouchPos);
				// The finger delta is divided by the global sprite scale, so container movement
				// matches the finger on screen. It is then added to the container position from
				// touch start.
				CGPointUtil.mult(nextPos, 1/ConvertPosition.spriteScale);
				CGPointUtil.add(nextPos, touchSlidePos );
				setSlideSpritesPos(nextPos);
				isSlideTouchMove = true;
			}
		}	
	}
	public void slideTouchEnded(CGPoint _parentPoint) {
		if (isSlideStart && (slideSprites != null)) {
			if (isSlideTouch) {
				CGPoint nextPos = CGPoint.ccpSub(_parentPoint, currentTouchPos);
				CGPointUtil.mult(nextPos, 1/ConvertPosition.spriteScale);
				CGPointUtil.add(nextPos, touchSlidePos );
				setSlideSpritesPos(nextPos);
				// Releasing hands control to moveSlide, which eases toward the targetPos chosen
				// below.
				isSlideTouch = false; isSlideMove = true;	
				final CGPoint nowPos = slideSprites.getOriginalPosition();
				// A drag released within 20 callback ticks (about a third of a second) counts as a
				// flick and pushes the estimate half a page in the drag direction. Example,
				// spacing 320 and 2 or more pages: a release at x = -100 alone maps to page 0, but
				// a leftward flick gives -260, which maps to page 1.
				if (isSlideTouchMove && slideFlickCnt < SLIDE_FLICK_CNT) {
					if (isHorizontalSlide) { //横フリック判定
						if (_parentPoint.x - currentTouchPos.x >= 0) {
							nowPos.x += slideDiffSize.width/2.f;
						} else {
							nowPos.x -= slideDiffSize.width/2.f;
						}
					}
					if (isVerticalSlide) {
						if (_parentPoint.y - currentTouchPos.y >= 0) {
							nowPos.y += slideDiffSize.height/2.f;
						} else {
							nowPos.y -= slideDiffSize.height/2.f;
						}
					}
				}
				slideFlickCnt = 0; targetPos = getTargetPos(nowPos); isSlideTouchMove = false;
			}
		}
	}

	//UIタッチからスライドスプライトを選択
	public void spriteSelectTouchBegan(CGPoint _parentPoint) {
		if (isSlideSpriteSel && (slideSprites != null)) {
			// Hit testing is done in this sprite's local coordinates, against the page sprites
			// inside the container.
			final CGPoint myPoint = convertToMyLocation(_parentPoint);
			touchSlideSprite = checkTouchSlideSprites(myPoint);
			if (touchSlideSprite != null) { startTouch(); touchSlideSpritePos = myPoint; }
		}
	}
	public void spriteSelectTouchMoved(CGPoint _parentPoint) {
		if (isSlideSpriteSel && (slideSprites != null)) {
			;
		}
	}
	public boolean spriteSelectTouchEnded(CGPoint _parentPoint) {
		boolean selected = false;
		if (isSlideSpriteSel && (slideSprites != null)) {
			if (checkPushUp()) {
				if (touchSlideSprite != null) {
					final CGPoint myPoint = convertToMyLocation(_parentPoint);
					final CCSpriteEx touchEndSprite = checkTouchSlideSprites(myPoint);
					if (touchEndSprite != null) {
						// A tap counts only if the finger moved less than 20 local units and the
						// release point is on some page sprite. Either way, the touch state is
						// ended below.
						if (CGPoint.ccpLength(CGPoint.ccpSub(touchSlideSpritePos, myPoint)) < 20) {
							selected = true;
						}
					}
				}
			}
			endTouch(); touchSlideSprite = null;
		}
		return selected;
	}

	
	//スライドスプライトの座標を設定
	private void setSlideSpritesPos(CGPoint _nextPos) {
		if (slideSprites != null) {
			float setX = _nextPos.x;
			float setY = _nextPos.y;
			
			// A disabled axis keeps the container's current coordinate, so a drag or ease only
			// moves along the enabled axes.
			if (isVerticalSlide == false) { setY = slideSprites.getOriginalPosition().y; }
			if (isHorizontalSlide == false) { setX = slideSprites.getOriginalPosition().x; }

			slideSprites.setPosition(setX, setY, slideSprites.isConvert());
		}
	}
	//スライドスプライトの更新(スライド処理・表示処理)
	public void moveSlide(float _dt) {
		if (getVisible() == true) {
			// slideFlickCnt counts callback ticks while a finger is down. slideTouchEnded compares
			// it with SLIDE_FLICK_CNT.
			if (isSlideTouch) {	slideFlickCnt++;	}
			if (isSlideMove) {
				CGPoint spritePos = slideSprites.getOriginalPosition();
				// Each tick covers 20% of the remaining distance. Example: target x = -320 from 0
				// moves by -64, then by -51.2, and so on.
				CGPoint diffPos = CGPoint.ccpMult(CGPoint.ccpSub(targetPos, spritePos), 0.2f);
				final float len = CGPoint.ccpLength(diffPos);
				// Once a step would be shorter than 1 unit, it is stretched to length 1, so the
				// ease does not crawl forever.
				if (0 < len && len < 1) {
					CGPointUtil.normalize(diffPos, diffPos);
					CGPointUtil.mult(diffPos, 1);
				}
				CGPointUtil.add(spritePos, diffPos);
				
				boolean isArrival = false;
				// Within 1 unit of the target, the container snaps exactly onto it and the page is
				// recomputed from that position.
				if (CGPoint.ccpLength(CGPoint.ccpSub(targetPos, spritePos)) <= 1) {
					spritePos = targetPos;
					isArrival = true;
				}
				setSlideSpritesPos(spritePos);
				
				if (isArrival) {
					isSlideMove = false;
					final int nextPage = getPageFromPos(slideSprites.getOriginalPosition());
					changePage(nextPage);
				}
			}
			// Runs every visible tick, even when nothing is sliding, so each page sprite can
			// update its visibility.
			updateSlideSpritesVisibleProcess();
		}
	}
	
	//指定ページの配置位置を取得
	private CGPoint getFitPos(int _page) { return CGPoint.ccpSub(SLIDE_SPRITE_INIT_POS, CGPoint.ccp(slideDiffSize.width*_page, slideDiffSize.height*_page)); };
	//指定座標からのページ位置を取得
	private int getPageFromPos(CGPoint _nowPos) {
		// Page i owns the range from its fit position minus half a spacing to plus half a spacing,
		// where the fit position is minus i times the spacing. The first page's upper bound and
		// the last page's lower bound are widened tenfold, so overshoot past either end still maps
		// to an edge page. Example, 3 pages at 320: page 0 owns [-160, 1600), page 1 owns [-480,
		// -160), and page 2 owns [-2240, -480).
		final CGPoint diffSizeHPos = CGPoint.ccp(slideDiffSize.width/2.f,slideDiffSize.height/2.f);
		int i;
		for(i = 0; i < pageMax; i++) {
			final CGPoint fitPoint = getFitPos(i);
			float posCoeLow = 1;
			float posCoeHigh = 1;
			if (i == 0) {posCoeHigh = 10;} else if (i == pageMax - 1) { posCoeLow = 10; }
			final CGPoint poshigh = CGPoint.ccpAdd(fitPoint, CGPoint.ccpMult(diffSizeHPos, posCoeHigh));
			final CGPoint poslow = CGPoint.ccpSub(fitPoint, CGPoint.ccpMult(diffSizeHPos, posCoeLow));
			if (	(isHorizontalSlide && (poslow.x <= _nowPos.x && _nowPos.x < poshigh.x)) ||	
					(isVerticalSlide && (poslow.y <= _nowPos.y && _nowPos.y < poshigh.y) )) { break; }
		}
		// With no match, which always happens when neither axis is enabled, the last page is
		// returned. When there are no pages, the result is pageMax-1.
		if (i >= pageMax) { i = pageMax - 1; }
		return i;
	}
	//指定座標の最寄の配置座標を取得
	private CGPoint getTargetPos(CGPoint _nowPos) {
		final int nextpage = getPageFromPos(_nowPos);
		// Only the enabled axes snap to the page's fit position. The other axis keeps the
		// container's current coordinate.
		CGPoint fitPos = getFitPos(nextpage);
		if (slideSprites != null) {
			final CGPoint orgPos = slideSprites.getOriginalPosition();
			float tx = orgPos.x; float ty = orgPos.y;
			if (isHorizontalSlide) { tx = fitPos.x; }
			if (isVerticalSlide) { ty = fitPos.y;	}
			fitPos = CGPoint.ccp(tx, ty);
		}
		return fitPos;
	}
	//指定座標でヒットテストスライドスプライトを取得
	private CCSpriteEx checkTouchSlideSprites(CGPoint _myPoint) {
		if (slideSprites == null) return null;
		// The point is converted into the container's space, because page sprites are positioned
		// relative to the container. The first child that hits is returned.
		final CGPoint myPoint = slideSprites.convertToMyLocation(_myPoint);
		CCSpriteEx slideSprite;
		final List<CCNode> children = slideSprites.getChildren();
        if (children != null) {
    		for (CCNode node : children) {
        		if(node instanceof CCSpriteEx){  
        			slideSprite = (CCSpriteEx) node;
        			if (slideSprite.isHitRect(myPoint) == true) { return slideSprite; }
        		}
        	}
        }
		return null;
	}
	
	//スライドスプライトに表示更新を処理させる
	private void updateSlideSpritesVisibleProcess() {
		final List<CCNode> children = slideSprites.getChildren();
        if (children != null) {
    		for (CCNode node : children) {
        		if(node instanceof CCSpriteEx){
        			((CCSpriteEx) node).updateWindowInVisible();
        		}
        	}
        }
	}
	
	//ページ位置に応じて左右ボタンの表示・非表示を切り替える
	public void checkLRBtn(CCMenuItem _leftBtn, CCMenuItem _rightBtn) {
		// Example: with 3 pages on page 2, the left button is shown and the right button is
		// hidden. With no pages, both are hidden.
		final int localPage = getPage();
		final int localPageMax = getPageMax();
		if (_leftBtn != null) {
			if (localPage > 0) { _leftBtn.setVisible(true); } else { _leftBtn.setVisible(false); }
		}
		if (_rightBtn != null) {
			if (localPage < localPageMax-1) { _rightBtn.setVisible(true); } else { _rightBtn.setVisible(false); }
		}
	}
	
	public void stopSlide() {
		// Clears touch and easing state without moving the container, so the container can be left
		// between pages.
		isSlideTouch = false; isSlideMove = false; isSlideTouchMove = false; slideFlickCnt = 0;
	}

	
	/**
	 * Created by slideStart and unscheduled in cleanup.
	 */
	protected MoveSlideCallback moveSlideCallback;
	
	/**
	 * This container is the parent of every page sprite, and sliding moves only this node.
	 */
	protected CCSpriteEx slideSprites;
	protected int page;
	/**
	 * Holds the number of pages in the current list, or -1 before any list is set.
	 */
	protected int pageMax;
	protected ArrayList<CCSpriteEx> pageIconSpriteList;
	protected String offImageName; protected String onImageName;
	protected CGPoint iconCenterPos; protected CGSize iconDiffSize;
	/**
	 * Holds the offset between neighbouring pages. It sets page placement, fit positions, page
	 * ranges and the half-page flick push.
	 */
	private CGSize slideDiffSize;	
	private boolean isSlideStart;
	private boolean isVerticalSlide; private boolean isHorizontalSlide; 
	private boolean isSlideSpriteSel;

	private boolean isSlideTouch; private boolean isSlideMove; private boolean isSlideTouchMove;
	private int slideFlickCnt;
	/**
	 * currentTouchPos and touchSlidePos are the finger and container positions captured at touch
	 * start. targetPos is where moveSlide eases the container.
	 */
	private CGPoint currentTouchPos; private CGPoint touchSlidePos; private CGPoint targetPos;
	private CCSpriteEx touchSlideSprite;
	private CGPoint touchSlideSpritePos;

	public class MoveSlideCallback implements UpdateCallback {
		/**
		 * The scheduler calls this with the elapsed time, which is passed on to moveSlide.
		 */
		public void update(float d) {
			moveSlide(d);
		}
	}
	
	public ArrayList<CCSpriteEx> getSlideSpriteList() {
		// Builds a new list each call from the container's current CCSpriteEx children, in child
		// order.
		final ArrayList<CCSpriteEx> retList = new ArrayList<CCSpriteEx>();
        final List<CCNode> children = slideSprites.getChildren();
		if (children != null) {
    		for (CCNode slideSprite : children) {
        		if(slideSprite instanceof CCSpriteEx){
        			retList.add((CCSpriteEx) slideSprite);
        		}
        	}
        }
		return retList;
	}

}
