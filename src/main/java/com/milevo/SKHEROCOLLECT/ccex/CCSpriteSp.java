package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Sprite whose scale and position pass through ConvertPosition. When isParentScene is set, every
 * scale set through setScale/setScaleX/setScaleY is multiplied by ConvertPosition.getScale(), and
 * getOriginalScale* divides it back out. Positions go through one of four conversions, chosen by
 * isParentScene and isConvert.
 */
public class CCSpriteSp extends CCSprite
{
	//! 좌표변환 플래그
	private boolean isConvert;
	//! 부모 씬 플래그
	private boolean isParentScene;
	
	
	/************************************************************************************
	* 생성
	*************************************************************************************/
	public static CCSpriteSp spriteOrNull(String fileName, boolean bIsParentScene)
	{
		// spriteOrNull returns null when no texture can be created. sprite(String, boolean) passes
		// whatever createTexture returns straight to the constructor.
		CCTexture2D textture = TextureManager.getInstance().createTexture(fileName);
		if(textture != null)
			return new CCSpriteSp(textture, fileName, bIsParentScene);
		
		return null;
	}
	public static CCSpriteSp sprite(String fileName, boolean bIsParentScene)
	{
		return new CCSpriteSp(TextureManager.getInstance().createTexture(fileName), fileName, bIsParentScene);
	}
	public static CCSpriteSp sprite(CCTexture2D texture, boolean bIsParentScene)
	{
		return new CCSpriteSp(texture, bIsParentScene);
	}
	public static CCSpriteSp sprite(CCTexture2D texture, CGRect rect, boolean bIsParentScene)
	{
		return new CCSpriteSp(texture, rect, bIsParentScene);
	}
	public static CCSpriteSp sprite(CCSpriteSheet spritesheet, CGRect rect, boolean bIsParentScene)
	{
		return new CCSpriteSp(spritesheet, rect, bIsParentScene);
	}

	/************************************************************************************
	* 생성자.
	*************************************************************************************/
	protected CCSpriteSp(CCTexture2D texture, String fileName, boolean bIsParentScene)
	{
		// The chained constructor has already set the flag and called setScale(1.0f). initSp then
		// writes scaleX_ and scaleY_ directly, bypassing setScale, so the converted scale is
		// applied once and not multiplied twice.
		this(texture, bIsParentScene);
		initSp(fileName, bIsParentScene);
	}

	/**
	 * @param texture
	 * @param rect
	 */
	public CCSpriteSp(CCTexture2D texture, CGRect rect, boolean bIsParentScene) 
	{
		super(texture, rect);
		// The flag must be set before setScale, because setScale reads it. In the other order, a
		// parent-scene sprite would keep an unscaled 1.0.
		setParentScene(bIsParentScene);
		setScale(1.0f);
	}

	public CCSpriteSp(CCTexture2D texture, boolean bIsParentScene) 
	{
		super(texture);
		setParentScene(bIsParentScene);
		setScale(1.0f);
	}

	/**
	 * @param spritesheet
	 * @param rect
	 */
	public CCSpriteSp(CCSpriteSheet spritesheet, CGRect rect, boolean bIsParentScene) 
	{
		super(spritesheet, rect);
		setParentScene(bIsParentScene);
		setScale(1.0f);
	}
	
	public CCSpriteSp(boolean bIsParentScene)
	{
		super();
		setParentScene(bIsParentScene);
		setScale(1.0f);
	}
	
	public void initSp(String fileName, boolean bIsParentScene)
	{
		if(bIsParentScene)
		{
			scaleX_ = ConvertPosition.getScale();
			scaleY_ = ConvertPosition.getScale();
		}
	}
	
	/************************************************************************************
	* 위치 관련
	*************************************************************************************/
	/**
	 * @brief 스프라이트 위치 설정
	 * @return void
	 * @param pos
	 * @param bIsConvert
	 */
	public void setPosition(CGPoint pos, boolean bIsConvert) 
	{
		// isConvert is stored before getI2APos runs, because the conversion reads it. It also
		// stays in effect for later getOriginalPosition and getOriginalRect calls.
		this.isConvert = bIsConvert;
		CGPoint newPos = getI2APos(pos.x, pos.y);
		super.setPosition(newPos);		
	}
	
	/**
	 * @brief 스프라이트 위치 설정
	 * @return void
	 * @param x
	 * @param y
	 * @param bIsConvert
	 */
	public void setPosition(float x, float y, boolean bIsConvert) 
	{
		this.isConvert = bIsConvert;
		CGPoint newPos = getI2APos(x, y);
		super.setPosition(newPos);		
	}
	
	/**
	 * @brief 원좌표 반환
	 * @return CGPoint
	 */
	public CGPoint getOriginalPosition()
	{
		// Uses the flags as they are now. If they changed after the position was set, the result
		// is not the value originally passed in.
		return getA2IPos(position_.x, position_.y);
	}
	
	/**
	 * @brief 원본 사각형 반환
	 * @return CGRect
	 */
	public CGRect getOriginalRect() 
	{
		CGRect rect = super.getTextureRect();
		return getA2IRect(rect);
	}
	
	/************************************************************************************
	* 스케일 관련
	*************************************************************************************/
	/**
	 * @brief 스케일 설정
	 * @return void
	 * @param s
	 */
	public void setScale(float s) 
	{
		// Example: s = 2 with ConvertPosition.getScale() = 1.5 stores 3.0, and getOriginalScale
		// then returns 3.0 / 1.5 = 2.
		super.setScale(isParentScene()?(s * ConvertPosition.getScale()):s);
	}

	/**
	 * @brief X 스케일 설정
	 * @return void
	 * @param sx
	 */
	public void setScaleX(float sx) 
	{
		super.setScaleX(isParentScene()?(sx * ConvertPosition.getScale()):sx);		
	}

	/**
	 * @brief X 스케일 설정
	 * @return void
	 * @param sx
	 */
	public void superSetScaleX(float sx) 
	{
		// Skips the multiplication, but getOriginalScaleX still divides for parent-scene sprites.
		// Example: superSetScaleX(1.5) with getScale() = 1.5 reads back as 1.0.
		super.setScaleX(sx);
	}
	
	/**
	 * @brief Y 스케일 설정
	 * @return void
	 * @param sy
	 */
	public void setScaleY(float sy) 
	{
		super.setScaleY(isParentScene()?(sy * ConvertPosition.getScale()):sy);
	}

	public void superSetScaleY(float sy) 
	{
		super.setScaleY(sy);
	}
	
	/**
	 * Sets both axes raw, the same way as superSetScaleX and superSetScaleY.
	 */
	public void superSetScaleXY(float sx, float sy) 
	{
		super.setScaleX(sx);
		super.setScaleY(sy);
	}
	
	public float getOriginalScale()
	{
		float s = super.getScale();
		// This is the inverse of setScale. It holds only while the flag and
		// ConvertPosition.getScale() are the same as when the scale was set.
		return isParentScene()?(s/ConvertPosition.getScale()):s;
	}
	
	public float getOriginalScaleX()
	{
		float sx = super.getScaleX();
		return isParentScene()?(sx/ConvertPosition.getScale()):sx;
	}
	
	public float getOriginalScaleY()
	{
		float sy = super.getScaleY();
		return isParentScene()?(sy/ConvertPosition.getScale()):sy;		
	}
	
	/************************************************************************************
	* 기타 정보 가져오기
	*************************************************************************************/
	/**
	 * @brief 부모씬 확인
	 * @return boolean
	 */
	public boolean isParentScene()
	{
		return isParentScene;
	}
	
	/**
	 * @brief 좌표변환 여부 반환
	 * @return boolean
	 */
	public boolean isConvert()
	{
		return this.isConvert;
	}
	
	/************************************************************************************
	* 좌표변환 관련
	*************************************************************************************/
	/**
	 * @brief 실제 좌표를 디자인 좌표로 변환
	 * @return CGPoint
	 * @param x
	 * @param y
	 */
	protected CGPoint getA2IPos(float x, float y)
	{
		// Inverse of getI2APos. Each flag pair must use the reConvert* counterpart of the convert*
		// call used there, or positions drift on a round trip.
		CGPoint newPos;
		if(isParentScene)
		{			
			if(isConvert)
				newPos = ConvertPosition.reConvertParent(x, y);
			else {newPos = ConvertPosition.reConvertSize(x, y);}
			
		}
		else
		{
			if(isConvert)
				newPos = ConvertPosition.reConvertChild(x, y);
			else {newPos = CGPoint.make(x, y);}
		}
		
		return newPos;
	}
	
	/**
	 * @brief 디자인 좌표를 실제 좌표로 변환
	 * @return CGPoint
	 * @param x
	 * @param y
	 */
	public CGPoint getI2APos(float x, float y)
	{
		// Public so callers can get the same converted point that setPosition(x, y, bIsConvert)
		// applies.
		CGPoint newPos;
		if(isParentScene)
		{
			
			if(isConvert)
				newPos = ConvertPosition.convertParent(x, y);
			else {newPos = ConvertPosition.convertSize(x, y);}
		}
		else
		{
			
			if(isConvert)
				newPos = ConvertPosition.convertChild(x, y);
			else {newPos = CGPoint.make(x, y);}
		}
		
		return newPos;		
	}
	
	/**
	 * @brief 실제 위치값 좌표변환
	 * @return CGRect
	 * @param rect
	 */
	protected CGRect getA2IRect(CGRect rect)
	{
		// Rect version of getA2IPos, with the same four cases chosen by the same flags.
		CGRect newRect;
		if(isParentScene)
		{
			
			if(isConvert)
				newRect = ConvertPosition.reConvertParentRect(rect);
			else {newRect = ConvertPosition.reConvertSizeRect(rect);}
		}
		else
		{
			
			if(isConvert)
				newRect = ConvertPosition.reConvertChildRect(rect);
			else {newRect = CGRect.make(rect);}
		}
		return newRect;
	}
	
	/**
	 * @brief 디자인 위치값 좌표변환
	 * @return CGRect
	 * @param rect
	 */
	protected CGRect getI2ARect(CGRect rect)
	{
		CGRect newRect;
		if(isParentScene)
		{
			
			if(isConvert)
				newRect = ConvertPosition.convertParentRect(rect);
			else {newRect = ConvertPosition.convertSizeRect(rect);}
		}
		else
		{
			
			if(isConvert)
				newRect = ConvertPosition.convertChildRect(rect);
			else {newRect = CGRect.make(rect);}
		}
		return newRect;
	}
	
	/**
	 * @brief 부모씬 여부 설정
	 * @return void
	 * @param isParentScene
	 */
	public void setParentScene(boolean isParentScene)
	{
		// Changing this later does not rescale the current scale. It only changes how later
		// setScale and getOriginalScale calls treat the stored value.
		this.isParentScene = isParentScene;
	}
}
