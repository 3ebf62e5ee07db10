/*
 * Builds a selectable tile on the ips_op_parts_06.png background that holds a player piece sprite
 * and a name image chosen by playerSex, and switches on touch tracking at the end of setup.
 * showChara and hiddenChara drive the piece's wait and no-draw animations. touchBegan starts
 * tracking only inside the tile's hit rect, and touchEnded reports success when checkPushUp
 * passes.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

// 성별 선택해서 만들기 위해 필요한 정보.
public class CharaMakeSexSprite extends CCSpriteEx
{
	// 선택한 성별. 
	private int playerSex;
	
	// 남or녀 모션 조종을 위해 필요한것.
	private PlayerPieceSprite pieceSprite;
	// 성별이름 스프라이트.
	private CCSpriteEx sexNameSprite;
	
	public CharaMakeSexSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static CharaMakeSexSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		
		CharaMakeSexSprite sprite = new CharaMakeSexSprite(texture, fileName, isParentScene);
		
		return sprite;
	}
	
	// 기본 성별 설정.
	public static CharaMakeSexSprite nodeWithSex(int _playerSex, boolean isParentScene)
	{
		CharaMakeSexSprite charaMakeSexSprite = CharaMakeSexSprite.sprite("ips_op_parts_06.png", isParentScene);
		
		charaMakeSexSprite.initWithSex(_playerSex);
		
		return charaMakeSexSprite;
	}

	public void initWithSex(int _playerSex)
	{
		playerSex = _playerSex;
		
		pieceSprite = PlayerPieceSprite.nodeWithPlayerSex(playerSex, false);
		// Centred horizontally, with the piece's centre raised half its own height above y 38, so
		// with a centred anchor its base rests at 38.
		pieceSprite.setPosition(getWidth() / 2.0f, 38.0f + (pieceSprite.getHeight() / 2.0f), true);
		
		addChild(pieceSprite);
		
		String sexFileName;
		
		// Value 2 selects ips_op_parts_02.png; every other value gets ips_op_parts_01.png.
		if(playerSex == 2)
			sexFileName = "ips_op_parts_02.png";
		else
			sexFileName = "ips_op_parts_01.png";
		
		sexNameSprite = CCSpriteEx.sprite(sexFileName,false);
		sexNameSprite.setPosition(getWidth() / 2.0f,24.0f,true);
		addChild(sexNameSprite);
		
		useTouchCnt();
	}
	
	// 성별에 따라 움직임.
	public void showChara()
	{
		pieceSprite.playWaitAni();
	}
	
	// 보이지 않게 처리.
	public void hiddenChara()
	{
		pieceSprite.playNoDrawAni();
	}

	public void touchBegan(CGPoint _parentPoint)
	{
		if(isHitRect(_parentPoint))
		{
			startTouch();
		}
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		
	}
	
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isTouchSuccess = false;
		
		if(checkPushUp())
			isTouchSuccess = true;
		
		// Called on every release, after the success check has been read.
		endTouch();
		
		return isTouchSuccess;
	}

	public int getPlayerSex() {
		return playerSex;
	}

	public PlayerPieceSprite getPieceSprite() {
		return pieceSprite;
	}

	public CCSpriteEx getSexNameSprite() {
		return sexNameSprite;
	}
	
	
}
