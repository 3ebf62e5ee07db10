/*
 * Builds one friend-list row from optional parts: a name label, a thumbnail frame, a thumbnail
 * image and a button, each kept in its own field and swapped through add/remove pairs. The
 * thumbnail is fetched over HTTP. requestThumbnail starts a ResourceLoader whose callback,
 * recvRequestResource, only stores the data and raises isLoadFinish. checkLoadingFinish polls that
 * flag every 0.1 s, then runs connectionDidFinishLoading, which caches the bytes under
 * cacheDataKey and builds the sprite. getTumbnailData hides the bytes while a load is running or
 * after an error. Touches are passed on to the button in this node's coordinates.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.res.ResourceLoader;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class KakaoFriendListItemSprite extends CCButtonSprite
{
	// MARK: const
	public static final int LINE_FRIEND_LIST_ITEM_THUMBNAIL_IMAGE	= 0;
	public static final int LINE_FRIEND_LIST_ITEM_THUMBNAIL_FRMAE	= 1;
	public static final int LINE_FRIEND_LIST_ITEM_USER_NAME			= 2;
	public static final int LINE_FRIEND_LIST_ITEM_BUTTON			= 3;
	
	// MARK: member
	protected CCLabelEx userName				;
	protected CCButtonSprite button			;
	
	private CCSpriteEx thumbnailFrame			;
	private CCSpriteEx thumbnailImage			;
	
	/**
	 * Key that connectionDidFinishLoading uses to save a loaded thumbnail through LocalSaveLoad;
	 * it is set through setCacheDataKey.
	 */
	private String cacheDataKey					;
		
	// Response data member
	private byte[] thumbnailData				;
	private CGPoint thumbnailPos				;
	
	private ResourceLoader resLoader			;
	/**
	 * isThumbnailLoading stays true from a successful start until connectionDidFinishLoading runs.
	 * isThumbnailError is set by a failed start or a null receive. isLoadFinish is the hand-off
	 * flag between the loader callback and the scheduled poll.
	 */
	private boolean isThumbnailLoading			;
	private boolean isThumbnailError			;
	private boolean isLoadFinish				;
	
	// MARK: init
	public KakaoFriendListItemSprite(boolean isParentScene)
	{
		super(isParentScene);
		userName = null;
		button = null;
		
		thumbnailFrame = null;
		thumbnailImage = null;
		
		// Initialize Response data param
		thumbnailData = new byte[0];
		thumbnailPos = CGPoint.zero();
		
		isThumbnailLoading = false;
		isThumbnailError = false;
	}

	public KakaoFriendListItemSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}
	
	// MARK: User Name
	public void addUserNameLabel(String name, String fontName, float fontSize, float dispWidth, ccColor3B textColor, CGPoint pos)
	{
		// Removing first makes repeated calls replace the label instead of stacking labels; a null
		// name just clears it.
		removeUserNameLabel();
		
		if(name != null)
		{
			// The name is cut by SNGUtil to fit dispWidth at the given font, and the anchor (0,
			// 0.5) left-aligns it and centres it vertically on pos.
			userName = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(name, dispWidth, fontName, fontSize), fontSize, false);
			userName.setLabelParam(textColor, pos, CGPoint.ccp(0f, 0.5f), true);
			addChild(userName, LINE_FRIEND_LIST_ITEM_USER_NAME);
		}
	}
	
	public void removeUserNameLabel()
	{
		if(userName != null)
		{
			userName.removeFromParentAndCleanup(true);
		
			userName = null;
		}
	}
	
	// MARK: thumbnailFrame
	public void addThumbnailFrame(String filename, CGPoint pos)
	{
		removeThumbnailFrame();
		
		if(filename != null)
		{
			thumbnailFrame = CCSpriteEx.sprite(filename, false);
			thumbnailFrame.setPosition(pos, true);
			addChild(thumbnailFrame, LINE_FRIEND_LIST_ITEM_THUMBNAIL_FRMAE);
		}
	}
	
	public void removeThumbnailFrame()
	{
		if(thumbnailFrame != null)
		{
			thumbnailFrame.removeFromParentAndCleanup(true);
			thumbnailFrame = null;
		}
	}
	
	// MARK: thumbnailImage
	public void addThumbnailSprite()
	{
		removeThumbnailSprite();
		
		// Without loaded data the default icon is shown
		byte[] data = getTumbnailData();
		if(data == null)
		{
			thumbnailImage = CCSpriteEx.sprite("ips_friend_ln_icon_01.png", false);
		}
		else
		{
			thumbnailImage = CCSpriteEx.sprite(SNGUtil.dataToCCtextureForLineThumbnail(data, 37, 40), false);
		}
		
		// Uses the stored thumbnailPos, so call setThumbnailPos before this or rely on it to move
		// the sprite later.
		thumbnailImage.setPosition(thumbnailPos, true);
		addChild(thumbnailImage, LINE_FRIEND_LIST_ITEM_THUMBNAIL_IMAGE);
	}
	
	public void removeThumbnailSprite()
	{
		if(thumbnailImage != null)
		{
			thumbnailImage.removeFromParentAndCleanup(true);
			thumbnailImage = null;
		}
	}
	
	// MARK: button
	public void addButton(String filename, CGPoint pos)
	{
		removeButton();
		
		if(filename != null)
		{
			button = CCButtonSprite.nodeButton(filename, filename, false);
			button.setPosition(pos, true);
			button.setTouchSpriteColor(CCMenuItemImageEx.selectedColor());
			addChild(button, LINE_FRIEND_LIST_ITEM_BUTTON);
		}
	}
	
	public void removeButton()
	{
		if(button != null)
		{
			button.removeFromParentAndCleanup(true);
			
			button = null;
		}
	}
	
	// MARK: reset
	public void removeThumbnailData()
	{
		thumbnailData = new byte[0];
		removeThumbnailSprite();
	}
	
	// MARK: set / get
	// MARK: Response data setter / getter
	public void setThumbnailPos(CGPoint _pos)
	{
		// Also moves an existing sprite, so a later rebuild and the current sprite share one
		// position.
		thumbnailPos = _pos;
		if(thumbnailImage != null)
		{
			thumbnailImage.setPosition(thumbnailPos, true);
		}
	}
	
	public byte[] getTumbnailData()
	{
		byte[] returnData = null;
		
		// Example: 10 bytes held but isThumbnailLoading true gives null; the same bytes after a
		// finished, error-free load are returned.
		if(!isThumbnailLoading && !isThumbnailError && thumbnailData != null && thumbnailData.length > 0)
		{
			returnData = thumbnailData;
		}
		
		return returnData;
	}
	
	// MARK: method : interface / event driven / etc....
	// MARK: HTTP 요청
	public boolean requestThumbnail(String _url)
	{
		boolean isRequested = false;
		
		// A null URL or that one fixed URL is refused with no state change, and the method returns
		// false.
		if(_url != null && !_url.equals("http://images.example/404"))
		{
			// Drops old bytes and sprite first, so a stale image is not shown while the new one
			// loads.
			removeThumbnailData();
			
			isThumbnailError = false;
			isThumbnailLoading = true;
			// The loader is given this object and the method name "recvRequestResource" as its
			// callback.
			resLoader = ResourceLoader.initWithTarget(this, "recvRequestResource", _url);
			// A failed start is marked as an error and nothing is scheduled, so no completion will
			// run.
			if(resLoader.start() == false)
			{
				isThumbnailLoading = false;
				isThumbnailError = true;
			}
			else
			{
				// Sprite work is done in the scheduled check rather than in the loader callback,
				// which only sets flags.
				schedule("checkLoadingFinish", 0.1f);
				isRequested = true;
			}
		}
	
		return isRequested;
	}
	
	// MARK: Http Recv
	public void recvRequestResource()
	{
		// The no-argument callback counts as a failure.
		recvRequestResource(null);
	}
	
	public void recvRequestResource(byte[] _data)
	{
		if(_data != null)
		{
			isThumbnailError = false;
			thumbnailData = _data;
		}
		else
		{
			isThumbnailError = true;
		}
		
		// Only a flag is set here; the next checkLoadingFinish tick does the rest.
		isLoadFinish = true;
	}
	
	public void checkLoadingFinish(float _delta)
	{
		if(isLoadFinish == true)
		{
			// Clearing the flag and then unscheduling make each completion run
			// connectionDidFinishLoading once.
			isLoadFinish = false;
			
			connectionDidFinishLoading();
			
			unschedule("checkLoadingFinish");
		}
	}
	
	public void connectionDidFinishLoading()
	{
		// Must come before getTumbnailData below, which returns null while this flag is true.
		isThumbnailLoading = false;
		SNGUtil.logD("thumbnailData Succeed!! Received ");
		if(isThumbnailError == false)
		{
			LocalSaveLoad.getInstance().cacheDataSave(cacheDataKey, getTumbnailData());
			addThumbnailSprite();
		}
		else
		{
			SNGUtil.logD("thumbnailData load ERROR ");
		}
	}
	
	// MARK: - Event handler
	// Touch Handler
	@Override
	public boolean touchBegan(CGPoint _parentPoint)
	{
		// Without a button the touch is not claimed, so the row returns false.
		boolean touchBegan = false;
		
		if(button != null)
		{
			// The button is a child, so parent-space points are converted into this node's space
			// before hit testing.
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			touchBegan = button.touchBegan(myPoint);
		}
		
		return touchBegan;
	}
	
	@Override
	public void touchMoved(CGPoint _parentPoint)
	{
		if(button != null)
		{
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			button.touchMoved(myPoint);
		}
	}
	
	@Override
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean touchEnded = false;
		
		if(button != null)
		{
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			touchEnded = button.touchEnded(myPoint);
		}
		
		return touchEnded;
	}
	
	public CCSpriteEx getThumbnailImage() {
		return thumbnailImage;
	}

	/**
	 * Sets the bytes only; flags and sprite are untouched, so addThumbnailSprite is needed to show
	 * them.
	 */
	public void setThumbnailData(byte[] thumbnailData) {
		this.thumbnailData = thumbnailData;
	}

	public void setCacheDataKey(String cacheDataKey) {
		this.cacheDataKey = cacheDataKey;
	}
}
