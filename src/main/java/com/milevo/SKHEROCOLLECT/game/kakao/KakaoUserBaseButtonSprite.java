/*
 * Loads a thumbnail image from a URL and shows it on a button sprite. requestThumbnail starts a
 * ResourceLoader that reports back through recvRequestResource. That method stores the bytes or
 * marks an error, and connectionDidFinishLoading turns the bytes into a texture of thumbnailSize
 * and adds it as a child sprite at thumbnailPos. The loading and error flags decide whether
 * getTumbnailData hands out the bytes. The size must be set before the load finishes, because it
 * is only read when the texture is built.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.res.ResourceLoader;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class KakaoUserBaseButtonSprite extends CCButtonSprite {
	
	protected CCSpriteEx thumbnailSprite = null;
	protected CGPoint thumbnailPos = CGPoint.ccp(0.0f, 0.0f);
	protected CGSize thumbnailSize = CGSize.make(40.0f, 40.0f);
	protected byte[] thumbnailData = new byte[0];
	private boolean isThumbnailLoading = false;
	private boolean isThumbnailError = false;

	/*
	 * The class to load photo
	 */
	private ResourceLoader _resLoader;

	public KakaoUserBaseButtonSprite(CCTexture2D texture,
			String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}

	public void removeThumbnail() {
		// After this, getTumbnailData returns null until a later load stores new bytes.
		thumbnailData = null;
		removeThumbnailSprite();
	}

	public void removeThumbnailSprite() {
		if(thumbnailSprite != null) {
			removeChild(thumbnailSprite, true);
			thumbnailSprite = null;
		}
	}

	public void setThumbnailPos(CGPoint _pos) {
		thumbnailPos = _pos;
		if(thumbnailSprite != null) {
			thumbnailSprite.setPosition(thumbnailPos, true);
		}
	}

	/**
	 * Only affects textures built afterwards; a sprite already shown keeps the size it was built
	 * with.
	 */
	public void setThumbnailSize(CGSize _size) {
		thumbnailSize = _size;
	}

	public byte[] getTumbnailData() {
		// Returns the bytes only when no load is in progress, the last load did not fail, and the
		// data is non-empty; the initial zero-length array also yields null.
		if(isThumbnailLoading == false && isThumbnailError == false && thumbnailData != null && thumbnailData.length > 0) {
			return thumbnailData;
		} else {
			return null;
		}
	}

	public boolean requestThumbnail(String _url) {
		if(_url == null) {
			return false;
		}
		/*
		 * Try to get bitmap from URL
		 */
		isThumbnailError = false;
		isThumbnailLoading = true;
		// The loader is given the callback by method name, so this string must keep matching the
		// recvRequestResource methods below.
		_resLoader = ResourceLoader.initWithTarget(this, "recvRequestResource", _url);
		if (!_resLoader.start()) {
			// A loader that fails to start is treated like a failed download, so getTumbnailData
			// returns null.
			isThumbnailLoading = false;
			isThumbnailError = true;
			return false;
		}
		return true;
	}

	public void recvRequestResource() {
		// A callback with no data counts as a failure.
		recvRequestResource(null);
	}

	public void recvRequestResource(byte[] _data) {
		if(_data != null) {
			isThumbnailError = false;
			thumbnailData = _data;
		} else {
			// Earlier bytes are left in place, but the error flag hides them from getTumbnailData.
			isThumbnailError = true;
		}
		connectionDidFinishLoading();
	}

	public void connectionDidFinishLoading() {
		isThumbnailLoading = false;
		SNGUtil.logD("thumbnailData Succeed!! Received ");
		if(isThumbnailError == false) {
			// The old sprite is removed first so at most one thumbnail child exists; if no texture
			// can be made, the button is left without a thumbnail.
			removeThumbnailSprite();
			CCTexture2D texture = SNGUtil.dataToCCtextureForLineThumbnail(thumbnailData, thumbnailSize.getWidth(), thumbnailSize.getHeight() );
			if(texture != null) {
				thumbnailSprite = CCSpriteEx.sprite(texture, false);
				thumbnailSprite.setPosition(thumbnailPos, true);
				addChild(thumbnailSprite);
			}
		} else {
			SNGUtil.logD("thumbnailData load ERROR ");
		}
	}
}
