/*
 * Plays a frame-based animation as a sprite node whose one child is swapped to match the current
 * frame. copy fills the header, image names and cloned motions from a cache record, and a
 * prepImage variant must then fill m_imgArray, because each motion's aniImgIdx indexes that list.
 * playWithLoop starts playback and shows frame 0, and each update call moves the frame one step
 * forward or back and ends by looping or stopping. setAniPettern maps the frame to the motion with
 * the latest start frame not after it. updateSprite then replaces the child and applies that
 * motion's position, rotation, color, opacity, scale, skew and blend mode. Further fields hold
 * draw, hit-area and transform values behind plain accessors.
 */
package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

public class FlashAnimationVer2 extends CCSpriteSp {

	public FlashAnimationVer2(boolean isParentScene) {
		super(false);
	}

	private String m_layerName	= null;

	/////////////////////////
	/// Header Info
	//////////////////////////
	private int m_stageWidth;
	private int m_stageHeight;
	private int m_frameCntMax;	
	
	/**
	 * Filled by copy; prepImage() builds sprites from these names.
	 */
	private ArrayList<String> m_imgNameArray = new ArrayList<String>();

	/**
	 * Sub-sprites indexed by each motion's aniImgIdx.
	 */
	private ArrayList<CCSpriteSp> m_imgArray= new ArrayList<CCSpriteSp>();
	private ArrayList<FlashMotion> m_motionList = new ArrayList<FlashMotion>();

	private int m_aniPatternMax;
	/**
	 * Index into m_motionList of the motion now shown.
	 */
	private int m_aniPattern;
	private int	m_frameCnt;

	private boolean m_isPlay;		// Animation Running or Pause
	private boolean m_isLoop;
	private boolean m_isReverse; 

	private boolean m_isDrawAble;

	private CCSpriteSp m_currentSprite = null;
	/**
	 * Set by playWithLoop so the next update or skip consumes one tick without changing the frame.
	 */
	private boolean m_isUpdateWait = false;
	private int _position = 0;
	
	/**
	 * Empties the lists before the superclass finalizer, and rethrows anything that finalizer
	 * throws as an ApplicationException.
	 */
	@Override
	public void finalize() {
		if ( m_layerName != null ) {
			m_layerName = null;
		}

		m_imgNameArray.clear();
		clearAllSprite();
		
		m_imgArray.clear();

		m_motionList.clear();
	
		try {
			super.finalize();
		} catch (Throwable e) {
			throw new ApplicationException(e);
		}
	}

	public CGSize stageSize() {
		return CGSize.make(m_stageWidth, m_stageHeight);
	}

	// Builds the sub-sprites from the image names of the loaded data.
	public void prepImage() {
		prepImageFromImageNameList(m_imgNameArray);
	}

	public void prepImage(String ... imageNames) {
		ArrayList<String> fs = new ArrayList<String>(imageNames.length);
		for(String f : imageNames) fs.add(f);

		prepImageFromImageNameList(fs);
	}

	/**
	 * Each prep method empties m_imgArray first, so the new list replaces any earlier one.
	 */
	public void prepImageFromImageNameList(ArrayList<String> _nameList) {
		
		clearAllSprite();

		for(String name : _nameList) {
			CCSpriteSp img = CCSpriteSp.sprite(name,false);
			m_imgArray.add(img);
		}
	}

	public void prepImageFromTextureList(ArrayList<CCTexture2D> _textureList) {
		clearAllSprite();
		
		for(CCTexture2D texture : _textureList) {
			CCSpriteSp img = new CCSpriteSp(texture, false);
			m_imgArray.add(img);
		}	
	}

	/**
	 * Adds references to the given sprites, not new sprites.
	 */
	public void prepImageFromSpriteList(ArrayList<CCSpriteSp> _spriteList) {
		clearAllSprite();
		
		m_imgArray.addAll(_spriteList);
	}
	
	public void prepImageFromSprite(CCSpriteSp _sprite) {
		clearAllSprite();
		
		m_imgArray.add(_sprite);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	// Scales the stage and all motion positions; non-positive factors leave that axis unchanged.
	public void changeStageSize( float _scaleX, float _scaleY ) {
		boolean isX = false;
		boolean isY = false;
		if( _scaleX > 0 ) {
			m_stageWidth *= _scaleX;
			isX = true;
		}
		if( _scaleY > 0 ) {
			m_stageHeight *= _scaleY;
			isY = true;
		}

		for( FlashMotion motion : m_motionList ) {
			if( isX ) motion.aniX *= _scaleX;
			if( isY ) motion.aniY *= _scaleY;
		}
	}

	/**
	 * With m_frameCntMax 10, going forward from frame 9 goes to frame 0 when looping and otherwise
	 * stops. In reverse, frame 0 wraps to 9 the same way.
	 */
	public void update() {
		if(m_isPlay) {
			if(m_isUpdateWait) {
				m_isUpdateWait = false;
			}
			else {
				if(!m_isReverse) {
					if(m_frameCnt < m_frameCntMax-1) {
						setFrameCount( m_frameCnt+1 );
					}
					else {
						if(m_isLoop) {
							setFrameCount( 0 );
						}
						else {
							stop();
						}
					}
				}
				else {
					if(m_frameCnt > 0) {
						setFrameCount( m_frameCnt-1 );
					}
					else {
						if(m_isLoop) {
							setFrameCount( m_frameCntMax-1 );
						}
						else {
							stop();
						}
					}
					
				}
			}
		}
	} 
	
	/**
	 * Steps the frame like update but only changes m_frameCnt. No motion is chosen and the child
	 * is untouched until setFrameCount or setAniPettern runs.
	 */
	public void skip() {
		if(m_isPlay) {
			if(m_isUpdateWait) {
				m_isUpdateWait = false;
			}
			else {
				if(!m_isReverse) {
					if(m_frameCnt < m_frameCntMax-1) {
						m_frameCnt++;
					}
					else {
						if(m_isLoop) {
							m_frameCnt = 0;
						}
						else {
							stop();
						}
					}
				}
				else {
					if(m_frameCnt > 0) {
						m_frameCnt--;
					}
					else {
						if(m_isLoop) {
							m_frameCnt = m_frameCntMax-1;
						}
						else {
							stop();
						}
					}
					
				}
			}
		}
	}

	/**
	 * Leaves the frame and the attached child as they are.
	 */
	public void stop() {
		m_isPlay = false;
		m_isDrawAble = false;
		m_isUpdateWait = false;
	}

	/**
	 * Ignored while already playing, and leaves any earlier reverse() setting in force.
	 */
	public void playWithLoop(boolean loop) {
		if( !m_isPlay ) {
			m_isPlay = true;
			m_isLoop = loop;
			m_isDrawAble = true;

			m_frameCnt = 0;
			m_aniPattern = 0;

			updateSprite();

			// skip the next update so the first frame is shown once
			m_isUpdateWait = true;
		}
	}

	public void stopAtFirstFrame() {
		m_isPlay = false;
		m_isReverse = false;	
		m_isLoop = false;
		m_isDrawAble = false;

		m_frameCnt = 0;

		m_aniPattern = 0;

		updateSprite();
	}

	/**
	 * setFrameCount may already redraw when the motion changes; the explicit updateSprite makes
	 * sure the last motion is shown either way.
	 */
	public void stopAtLastFrame() {
		m_isPlay = false;
		m_isReverse = false;	
		m_isLoop = false;
		m_isDrawAble = false;

		setFrameCount(m_frameCntMax-1);

		updateSprite();
	}

	public void stopAndRemove() {

		m_isPlay = false;
		m_isReverse = false;	
		m_isLoop = false;
		m_isDrawAble = false;

		m_frameCnt = 0;
		m_aniPattern = 0;

		// remove child sprite
		if( m_currentSprite != null ) {
			removeChild(m_currentSprite,true);
			m_currentSprite = null;
		}
	}

	/**
	 * No range check; the value is stored as given.
	 */
	public void setFrameCount( int count ) {
		m_frameCnt = count;
		setAniPettern();
	}

	// Picks the last motion whose start frame is not after the current frame.
	public void setAniPettern() {
		FlashMotion prevMotion;
		
		// Scans from the last motion down, so with start frames 0, 5 and 12 and frame 7 it picks
		// index 1. If no start frame qualifies, m_aniPattern stays unchanged.
		for( int i=m_aniPatternMax-1; i  >-1 ; i-- ) {
			prevMotion = m_motionList.get(i);

			if( prevMotion.aniStartFrame > m_frameCnt) {
				continue;
			} else {
				if( m_aniPattern != i) {
					m_aniPattern = i;
					updateSprite();
				}
				break;
			}
		}
	}

	// Applies the current motion to its sub-sprite and attaches it as the only child.
	public void updateSprite() {
		if (m_currentSprite!=null) {
			removeChild(m_currentSprite, true);
			m_currentSprite=null;
		}

		// Needs a non-empty motion list and a valid m_aniPattern.
		FlashMotion motion = m_motionList.get(m_aniPattern);

		// change current sprite
		m_currentSprite = getImg(motion.aniImgIdx);

		if( m_currentSprite != null ) {
				m_currentSprite.setAnchorPoint(motion.aniAnchorX,motion.aniAnchorY);
				// Offsets by this node's anchor times the stage size: aniX 200, a stage 400 wide
				// and anchor x 0.5 give an x of 0.
				m_currentSprite.setPosition(motion.aniX - m_stageWidth*anchorPoint_.x,  motion.aniY - m_stageHeight*anchorPoint_.y, true );

			m_currentSprite.setRotation( motion.aniRotation );

			// Color and opacity are set only when they differ from the child's current values.
			if( !isLabelColor) {
				if( !ccColor3B.equalsColor(m_currentSprite.getColorUnmodifiedRef(), motion.getColor()) )
					m_currentSprite.setColor( motion.getColor() );
			} else {
				m_currentSprite.setColor(super.getColor());
			}

			if( m_currentSprite.getOpacity() != motion.aniAlpha )
				m_currentSprite.setOpacity( motion.aniAlpha );

			addChild(m_currentSprite);

			m_currentSprite.superSetScaleXY(motion.aniScaleX, motion.aniScaleY);
			m_currentSprite.setSkewX( motion.aniSkewX );
			m_currentSprite.setSkewY( motion.aniSkewY );

			ccBlendFunc orgFunc = m_currentSprite.getBlendFunc();
			int nextFuncSrc = orgFunc.src, nextFuncDst = orgFunc.dst;
		
			// BLENDMODE_NONE and any unlisted value take the default pair, which depends on
			// whether the texture has premultiplied alpha.
			switch(motion.aniBlendMode) {
				default:
					if (m_currentSprite.getTexture()!=null && m_currentSprite.getTexture().hasPremultipliedAlpha()) {
						nextFuncSrc =1;
						nextFuncDst=771;
					} else {
						nextFuncSrc=770;
						nextFuncDst=771;
					}
					break;
				case BLENDMODE_ADD:
					nextFuncSrc=770;
					nextFuncDst=1;
					break;
				case BLENDMODE_MULTIPLY:
					nextFuncSrc=0;
					nextFuncDst=768;
					break;
				case BLENDMODE_INVERT:
					nextFuncSrc=775;
					nextFuncDst=0;
					break;
				case BLENDMODE_SCREEN:
					nextFuncSrc=775;
					nextFuncDst=1;
					break;
				case BLENDMODE_DIFFERENCE:
					nextFuncSrc=775;
					nextFuncDst=769;
					break;
			}

			// The blend function is replaced only when the pair changed.
			if( orgFunc.src != nextFuncSrc || orgFunc.dst != nextFuncDst ) 
				m_currentSprite.setBlendFunc(new ccBlendFunc(nextFuncSrc, nextFuncDst));
		}
	}
	
	public CCSpriteSp getImg(int _imgIdx) {
		if( _imgIdx >= 0 && m_imgArray.size() > _imgIdx )
			return m_imgArray.get(_imgIdx);
		return null;
	}

	public void reverse() {
		m_isReverse = true;
	}

	/**
	 * True once stopped at or past the last frame, so a reverse run that stops at frame 0 reports
	 * false unless m_frameCntMax is 1 or less.
	 */
	public boolean finished() {
		return ( !m_isPlay ) && ( m_frameCnt >= m_frameCntMax-1 );
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	/**
	 * Only empties the list; a child already attached stays attached.
	 */
	public void clearAllSprite() {
		m_imgArray.clear();
	}

	/// set-get
	@Override
	public void setOpacity(int anOpacity) {
		super.setOpacity(anOpacity);

		if (m_currentSprite!=null) {
			m_currentSprite.setOpacity(anOpacity);
		}
	}

	@Override
	public void setColor(ccColor3B color3) {
		super.setColor(color3);

		if (m_currentSprite!=null)
			m_currentSprite.setColor(color3);
	}

	



	private int m_trans;
	private int m_Alpha;

	//hitArea 
	private boolean	m_isDraw;		//draw Cut
	private boolean	m_isDrawtemp;	//draw Cut Can't temporary (in purpose disable)
	private boolean m_isTouch;
	private CGRect m_hitarea;

	private int m_drawX;
	private int m_drawY;

	private float m_drawScaleX;
	private float m_drawScaleY;
	
	private float	m_drawRotation;

	private int m_drawTrans;
	private int m_drawAlpha;

	private float m_ScaleX;
	private float m_ScaleY;
	private float m_Rotation;

	private boolean isLabelColor; // when set, the sub-sprite takes this node's color instead of the motion's
/////////////////// get - set
	@Override
	public float getScaleX() {
		return super.getScaleX();
	}

	/**
	 * Keeps its own copy and forwards it to the superclass; the getters read the superclass value.
	 */
	@Override
	public void setScaleX(float m_ScaleX) {
		this.m_ScaleX = m_ScaleX;
		super.setScaleX(m_ScaleX);
	}

	@Override
	public float getScaleY() {
		return super.getScaleY();
	}

	@Override
	public void setScaleY(float m_ScaleY) {
		this.m_ScaleY = m_ScaleY;
		super.setScaleY(m_ScaleY);
	}

	@Override
	public float getRotation() {
		return super.getRotation();
	}

	@Override
	public void setRotation(float m_Rotatation) {
		this.m_Rotation = m_Rotatation;
		super.setRotation(m_Rotatation);
	}

	public int getTrans() {
		return m_trans;
	}

	public void setTrans(int m_trans) {
		this.m_trans = m_trans;
	}

	public int getAlpha() {
		return m_Alpha;
	}

	public void setAlpha(int m_Alpha) {
		this.m_Alpha = m_Alpha;
	}

	public int getDrawX() {
		return m_drawX;
	}

	public void setDrawX(int m_drawX) {
		this.m_drawX = m_drawX;
	}

	public int getDrawY() {
		return m_drawY;
	}

	public void setDrawY(int m_drawY) {
		this.m_drawY = m_drawY;
	}

	public float getDrawScaleX() {
		return m_drawScaleX;
	}

	public void setDrawScaleX(float m_drawScaleX) {
		this.m_drawScaleX = m_drawScaleX;
	}

	public float getDrawScaleY() {
		return m_drawScaleY;
	}

	public void setDrawScaleY(float m_drawScaleY) {
		this.m_drawScaleY = m_drawScaleY;
	}

	public float getDrawRotation() {
		return m_drawRotation;
	}

	public void setDrawRotation(float m_drawRotation) {
		this.m_drawRotation = m_drawRotation;
	}

	public int getDrawTrans() {
		return m_drawTrans;
	}

	public void setDrawTrans(int m_drawTrans) {
		this.m_drawTrans = m_drawTrans;
	}

	public int getDrawAlpha() {
		return m_drawAlpha;
	}

	public void setDrawAlpha(int m_drawAlpha) {
		this.m_drawAlpha = m_drawAlpha;
	}

	public boolean isDraw() {
		return m_isDraw;
	}

	public void setDraw(boolean m_isDraw) {
		this.m_isDraw = m_isDraw;
	}

	public boolean isDrawtemp() {
		return m_isDrawtemp;
	}

	public void setDrawtemp(boolean m_isDrawtemp) {
		this.m_isDrawtemp = m_isDrawtemp;
	}

	public boolean isTouch() {
		return m_isTouch;
	}

	public void setTouch(boolean m_isTouch) {
		this.m_isTouch = m_isTouch;
	}

	public CGRect getHitarea() {
		return m_hitarea;
	}

	public void setHitarea(CGRect m_hitarea) {
		this.m_hitarea = m_hitarea;
	}

	public CCSprite getCurrentSprite() {
		return m_currentSprite;
	}

	/**
	 * Replaces the reference only, without adding or removing a child.
	 */
	public void setCurrentSprite(CCSpriteEx m_currentSprite) {
		this.m_currentSprite = m_currentSprite;
	}

	public boolean isLabelColor() {
		return isLabelColor;
	}

	public void setLabelColor(boolean isLabelColor) {
		this.isLabelColor = isLabelColor;
	}
///////////////////
	/// Const
///////////////////
	public final static int BLENDMODE_NONE = 0;
	/**
	 * Matched against aniBlendMode, the byte read for each motion.
	 */
	public final static int BLENDMODE_ADD = 1;
	public final static int BLENDMODE_MULTIPLY = 2;
	public final static int BLENDMODE_INVERT = 3;
	public final static int BLENDMODE_SCREEN = 4;
	public final static int BLENDMODE_DIFFERENCE = 5;
	

	/**
	 * Copies the header fields, the name list and a clone of each motion into a new node. No
	 * sprites are built, so a prepImage variant must be called before playback.
	 */
	public static FlashAnimationVer2 copy(FlashAnimationCache.FlashAnimationCacheData org, boolean isParentScene) {
		FlashAnimationVer2 ret=new FlashAnimationVer2(isParentScene);
		
		ret.m_layerName = org.m_layerName;
		ret.m_stageWidth = org.m_stageWidth;
		ret.m_stageHeight = org.m_stageHeight;
		ret.m_frameCntMax = org.m_frameCntMax;
		ret.m_imgNameArray.addAll(org.m_imgNameArray);
		ret.m_aniPatternMax = org.m_aniPatternMax;
		
		for (FlashMotion motion: org.m_motionList) {
			ret.m_motionList.add(motion.clone());
		}
		
		return ret;
	}
	
}
