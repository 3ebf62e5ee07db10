/*
 * Builds a resizable window frame by nine-slicing one texture. initWithSize picks a texture and a
 * tile size from the window type, then cuts four tile-sized regions from the texture. It mirrors
 * those regions with negative scales to get the other corners and edges. It places the nine slices
 * around the node's own origin, stretches the edges and centre to fill the requested size, and
 * adds all nine as children. The static factories only choose a type and go through nodeWithSize,
 * which constructs the node and then runs initWithSize.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccBlendFunc;

/***
 * 공용 윈도우 스프라이트
 * change scale로 쉽게 크기변경 가능.
 * 크기 변경시 텍스쳐 원본 날라가지 않도록 주의.
 *
 */
public class CommonWindowSprite extends CCSpriteEx {
	/* class Functrion Variable Define --------------------------------------------- */
	// 윈도우 기본
	public static final int COM_WINDOW_TYPE_NORMAL = 0;
	/**
	 * Window type ids read by initWithSize; a value outside these falls back to the normal frame
	 * texture with 16-point tiles.
	 */
	public static final int COM_WINDOW_TYPE_NORMAL_2 = 1;
	public static final int COM_WINDOW_TYPE_BLACK = 2;
	public static final int COM_WINDOW_TYPE_BLACK_SMALL = 3;
	public static final int COM_WINDOW_TYPE_WHITE = 4;
	public static final int COM_WINDOW_TYPE_BRAVEGAME = 5;
	public static final int COM_WINDOW_TYPE_BRAVEGAME2 = 6;
	public static final int COM_WINDOW_TYPE_PANEL_CUR = 7;
	
	/* class Member Variable Define  --------------------------------------------- */
	private CCSpriteEx luSprite;
	/**
	 * Slices of the frame, each built from one of four regions of the shared texture; they become
	 * children of this node in initWithSize.
	 */
	private CCSpriteEx uSprite;
	private CCSpriteEx ruSprite;
	private CCSpriteEx lSprite;
	private CCSpriteEx centerSprite;
	private CCSpriteEx rSprite;
	private CCSpriteEx lbSprite;
	private CCSpriteEx bSprite;
	private CCSpriteEx rbSprite;
	
	/* Static Function ------------------------------------------------------------- */
	/**
	 * 제레닉 타입으로 만들기
	 * @param _width : 그릴 크기(width)
	 * @param _height : 그릴 크기(height)
	 * @return CommonWindowSprite : 생성된 스프라이트 
	 */
	public static CommonWindowSprite nodeNormalWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_NORMAL,isParentScene);
	}
	public static CommonWindowSprite nodeNormalWindow2(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_NORMAL_2,isParentScene);
	}
	public static CommonWindowSprite nodeBlackWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_BLACK,isParentScene);
	}
	public static CommonWindowSprite nodeBlackSmallWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_BLACK_SMALL,isParentScene);
	}
	public static CommonWindowSprite nodeWhiteWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_WHITE,isParentScene);
	}
	public static CommonWindowSprite nodeBraveGameWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_BRAVEGAME,isParentScene);
	}
	public static CommonWindowSprite nodeBraveGameWindow2(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_BRAVEGAME2,isParentScene);
	}
	public static CommonWindowSprite nodePanelCurWindow(float _width, float _height,boolean isParentScene) {
		return CommonWindowSprite.nodeWithSize(_width, _height, COM_WINDOW_TYPE_PANEL_CUR,isParentScene);
	}
	
	/**
	 *  제레닉 타입으로 생성.
	 * @param _width : 그릴 크기(width)
	 * @param _height : 그릴 크기(height)
	 * @param _windowType : 그릴 윈도우 종류
	 * @return CommonWindowSprite : 생성된 스프라이트 
	 */
	public static CommonWindowSprite nodeWithSize(float _width, float _height, int _windowType,boolean isParentScene) {
		// 스프라이트 생선
		CommonWindowSprite obj = new CommonWindowSprite(isParentScene);
		// The frame slices and the size are set only by initWithSize, so a window built with the
		// constructor alone has no frame slices.
		obj.initWithSize(_width, _height, _windowType);
		return obj; // 객체 리턴
	}
	
	/* Constructor Method ---------------------------------------------------------- */
	public CommonWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/* Functions  ------------------------------------------------------------------ */
	public void initWithSize(float _width,float _height, int _windowType) {
		// 예외처리 : 프레임의 가로 세로 크기는 짝수여만 한다.
		if((((int)_width)%2) != 0)
			_width = ((int)_width) +1;
		
		// Width and height are rounded up when their integer part is odd, so the halves used for
		// positioning are whole numbers. For example, 101 becomes 102, while 100.5 has an even
		// integer part and is left as it is.
		if((((int)_height)%2) != 0)
			_height = ((int)_height) +1;

		// 기본 설정한다.
		String textureName = null;
		float textureSize =16.0f;
		if(_windowType == COM_WINDOW_TYPE_NORMAL) {
			textureName = "ips_pop_frame.png";
		} else if (_windowType == COM_WINDOW_TYPE_NORMAL_2) {
			textureName = "ips_pop_frame2.png";
		} else if ( _windowType == COM_WINDOW_TYPE_BLACK ) {
			textureName = "ips_cd_al_out.png";
			textureSize =16.0f;
		} else if ( _windowType == COM_WINDOW_TYPE_BLACK_SMALL ) {
			textureName = "ips_cd_al_out_s.png";
			textureSize =2.0f;
		} else if ( _windowType == COM_WINDOW_TYPE_WHITE ) {
			textureName = "ips_pop_frame_w.png";
		} else if(_windowType == COM_WINDOW_TYPE_BRAVEGAME) {
			textureName = "ips_pop_frame3.png";
			textureSize =12.0f;
		} else if (_windowType == COM_WINDOW_TYPE_BRAVEGAME2){
			textureName = "ips_pop_frame4.png";
			textureSize =24.0f;
		} else if(_windowType == COM_WINDOW_TYPE_PANEL_CUR) {
			textureName = "ips_pa_cd_cursor.png";
			textureSize =48.0f;
		} else {
			textureName = "ips_pop_frame.png";
		}

		// 텍스쳐 생성
		CCTexture2D texture = TextureManager.getInstance().createTexture(textureName);
		// setAliasTexParameters switches the texture to nearest-neighbour sampling, so stretched
		// slices don't blend in pixels from the neighbouring tile.
		texture.setAliasTexParameters();

		// 쓰기 쉽도록 편하게 짤라둔다.
		CGRect corRect = CGRect.make(0, 0, textureSize,textureSize);
		// The regions come from a 2x2 block of tiles: the corner at the origin, the top edge one
		// tile right, the left edge one tile down, and the centre diagonal. With 16-point tiles
		// the centre region starts at (16,16).
		CGRect ublienRect = CGRect.make(textureSize, 0, textureSize,textureSize);
		CGRect lrlienRect = CGRect.make(0, textureSize, textureSize,textureSize);
		CGRect centerRect = CGRect.make(textureSize, textureSize, textureSize,textureSize);

		// 9개 파츠 생성
		// 좌상
		luSprite = CCSpriteEx.sprite(texture,corRect,false);
		// 상
		uSprite = CCSpriteEx.sprite(texture,ublienRect,false);
		// 우상 - y축 대칭
		ruSprite = CCSpriteEx.sprite(texture,corRect,false);
		// A scale of -1 on X mirrors the top-left corner into the top-right one; the mirrored
		// slices below flip on Y or on both axes the same way.
		ruSprite.setScaleX(-1);
		// 좌
		lSprite = CCSpriteEx.sprite(texture,lrlienRect,false);
		// 가운데
		centerSprite = CCSpriteEx.sprite(texture,centerRect,false);
		// 우 - y축 대칭
		rSprite = CCSpriteEx.sprite(texture,lrlienRect,false);
		rSprite.setScaleX(-1);
		// 좌하 - x축 대칭
		lbSprite = CCSpriteEx.sprite(texture,corRect,false);
		lbSprite.setScaleY(-1);
		// 하 - x축 대칭
		bSprite = CCSpriteEx.sprite(texture,ublienRect,false);
		bSprite.setScaleY(-1);
		// 우하 - y축 대칭 + x축 대칭
		rbSprite = CCSpriteEx.sprite(texture,corRect,false);
		rbSprite.setScaleX(-1);
		rbSprite.setScaleY(-1);
		
		// 그룹 기준점을 구하여야 한다.   		
		float hw = _width/2; // half width
		float hh = _height/2; // half height

		float partsHW = luSprite.getWidth()/2; // parts half width
		float partsHH = luSprite.getHeight()/2; // parts half height

		// These are the centres of the top-left and bottom-right corners relative to the node
		// origin. For a 100x60 window with 16-point slices, hw is 50, hh is 30 and the half-slice
		// is 8, so luPos is (-42, 22) and rbPos is (42, -22). The other slices reuse these
		// coordinates or 0.
		CGPoint luPos = CGPoint.ccp((0 - hw) + partsHW, (0 + hh) - partsHH);
		CGPoint rbPos = CGPoint.ccp((0 + hw) - partsHW, (0 - hh) + partsHH);

		// 위치 지정.
		luSprite.setPosition(luPos, true);
		uSprite.setPosition(0, luPos.y, true);
		ruSprite.setPosition(rbPos.x, luPos.y, true);
		lSprite.setPosition(luPos.x, 0, true);
		centerSprite.setPosition(0, 0, true);
		rSprite.setPosition(rbPos.x, 0, true);
		lbSprite.setPosition(luPos.x, rbPos.y, true);
		bSprite.setPosition(0, rbPos.y, true);
		rbSprite.setPosition(rbPos, true);

		// 가운데 크기를 구한다.
		float centerWidth = _width - (luSprite.getWidth()*2);
		// This is the space left between opposite corners: 68 by 28 for a 100x60 window with
		// 16-point corners. A window narrower than two corners, such as 20 wide, gives -12, which
		// is clamped to 0 below.
		float centerHeight = _height - (luSprite.getHeight()*2);

		// 크기가 (-) 방지(0)
		if(centerWidth<0)
			centerWidth = 0;

		if(centerHeight<0)
			centerHeight = 0;

		// 크기 지정.
		uSprite.changeScaleX(centerWidth);
		// Edges stretch along one axis and the centre along both. Each mirrored edge is stretched
		// on the axis it was not flipped on, so the earlier flip and this stretch act on different
		// axes.
		lSprite.changeScaleY(centerHeight);
		rSprite.changeScaleY(centerHeight);
		bSprite.changeScaleX(centerWidth);
		centerSprite.changeScale(centerWidth, centerHeight);

		// 자식 노드 추가.
		addChild(centerSprite);
		// Children are added with the same z-order, so cocos2d draws them in this order: centre
		// first, then edges, then corners on top where they overlap.
		addChild(uSprite);
		addChild(lSprite);
		addChild(rSprite);
		addChild(bSprite);
		addChild(luSprite);
		addChild(ruSprite);
		addChild(lbSprite);
		addChild(rbSprite); 

		// 크기 지정
		setSize(_width, _height);
	}

	@Override
	public void setBlendFunc(ccBlendFunc blendFunc) {
		// Each direct child that is a CCSprite, which includes all nine slices, gets the same
		// blend function as this node, so the whole frame blends alike.
		super.setBlendFunc(blendFunc);
		// for문으로 children들에 모두 blend function 적용
		for(CCNode iNode:getChildren()) {
			if(iNode instanceof CCSprite) {
				((CCSprite)iNode).setBlendFunc(blendFunc);
			}
		}
	}
}
