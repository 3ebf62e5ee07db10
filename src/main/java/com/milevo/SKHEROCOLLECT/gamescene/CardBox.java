package com.milevo.SKHEROCOLLECT.gamescene;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectBoxBtnSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import org.cocos2d.types.CGPoint;

/**
 * 카드 상자 처리를 위한 class.
 * 상자 버튼 Sprite와 상자 안의 카드 페이지 Sprite를 관리한다.
 */
public class CardBox extends CCSpriteEx{

	//===========
	//
	// member 변수
	//
	//===========
	private GameObjectBoxBtnSprite boxBtnSprite;		// 상자 버튼 Sprite
	/**
	 * Hidden until startPageList. It is placed above the box at (160, 179).
	 */
	private GameObjectPageListSprite pageListSprite;	// 카드 페이지 Sprite
	
	/**
	 * boxChangedMethod is called on target by name after a card leaves the box. A null name turns
	 * the callback off.
	 */
	private Object target;								// call back method target
	private String boxChangedMethod;					// box 변경 call back method 이름
	
	/**
	 * Set when the last card leaves the box. Cleared by canClose once the list stops moving, or by
	 * startPageList and endPageList.
	 */
	private boolean isPageAutoClose;					// PageList가 Close될 시기
	
	//===============
	//
	// Member 함수
	//
	//===============
	//------------------------------
	// 생성자 및 초기화
	//------------------------------
	/**
	 * 생성자
	 * @param isParentScene : 상위 CCSpriteEx에 전달되는 값
	 */
	public CardBox(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	/**
	 * boxType에 따른 상자 버튼을 생성한다.
	 * @param boxType : Box Type
	 * @param boxPos : 상자 위치
	 */
	public void initWithBoxType(int boxType, CGPoint boxPos, int pageType, Object _target, String _boxChangedMethod)
	{
		// 상자 버튼 생성
		boxBtnSprite = GameObjectBoxBtnSprite.nodeWithBoxType(
				boxType, 
				true);
		boxBtnSprite.setPosition(boxPos, true);
		// The anchor at bottom-centre makes boxPos the midpoint of the box's bottom edge.
		boxBtnSprite.setAnchorPoint(0.5f, 0.f);
		addChild(boxBtnSprite);
		
		// 카드 페이지 Sprite 생성
		pageListSprite = GameObjectPageListSprite.nodeWithAnyParam(pageType, null, true, true);
		
		// 카드 상자 위쪽에 카드 페이지가 위치한다.
		pageListSprite.setPosition(160, 179, true);
		pageListSprite.setVisible(false);
		addChild(pageListSprite);
		
		target = _target;
		boxChangedMethod = _boxChangedMethod;
	}
	
	//------------------
	//
	// 화면 표시
	//
	//------------------
	/**
	 * 현재 box 보이기 설정값을 변경한다.
	 * @param visible : 설정될 visible,
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// 상자 버튼 sprite의 visible도 일치시킨다.
		boxBtnSprite.setVisible(visible);
	}
	
	//======================
	//
	// page 관련 함수
	//
	//======================
	/**
	 * 현재 box에 속해 있는 카드 페이지를 활성화 한다.
	 */
	public void startPageList()
	{
		// page visible
		pageListSprite.setVisible(true);
		// go list refresh
		pageListSprite.refresh(boxBtnSprite.getBoxInGoList());
		
		isPageAutoClose = false;
	}
	
	/**
	 * 현재 box에 속해 있는 카드 페이지를 비활성화 한다.
	 */
	public void endPageList()
	{
		// page visible
		pageListSprite.setVisible(false);
		// page clean-up
		pageListSprite.cleanupEmptyList();
		
		isPageAutoClose = false;
	}
	
	/**
	 * 현재 box의 목록이 비면서 page list 닫기를 시작했는지 여부를 반환한다.
	 * @return page 닫기 시작 여부
	 */
	public boolean canClose()
	{
		boolean retBool = false;
		// Reports true only once per emptying, and only after the list has stopped moving, so the
		// caller closes the page after the scroll settles.
		if(isPageAutoClose == true
				&& pageListSprite.checkListMoving() == false)
		{
			isPageAutoClose = false;
			retBool = true;
		}
		return retBool;
	}
	
	/**
	 * 현재 선택된 Go를 처리한다.
	 * @return 처리된 Go, 없으면 null
	 */
	public GameObject disposeSelectGameObject(){
		
		GameObject disposeGo = null;
		// Nothing is taken while the page is hidden or the list is moving. In that case null is
		// returned and no callback runs.
		if(pageListSprite != null 
				&& pageListSprite.getVisible() == true
				&& pageListSprite.checkListMoving() == false){
			
			disposeGo = pageListSprite.getSelectGameObject();
			if(disposeGo != null){
				
				// 상자 목록에서 처리될 inGo를 삭제한다.
				boxBtnSprite.removeBox(disposeGo);
				// 현재 page의 inGo list에서 삭제
				pageListSprite.removeGameObject(disposeGo);
				
				// 상자 목록에서 카드가 없으면 page를 닫는다.
				if(boxBtnSprite.getBoxCnt() <= 0){
					isPageAutoClose = true;
				}
				
				// call back 있으면 실행한다.
				if(boxChangedMethod != null){
					// Called after both removals, so the callback sees the updated box and page.
					SNGUtil.performSelector(target, boxChangedMethod);
				}
			}
		}
		
		return disposeGo;
	}
	
	/**
	 * 현재 page list에서 선택된 몬스터를 반환한다.
	 * @return 몬스터
	 */
	public Monster getPageListSelectMonster(){
		return GameObjectInfo.convertGameObjectToMonster(pageListSprite.getSelectGameObject());
	}
	
	/**
	 * 모든 Sprite의 상태를 clean-up한다.
	 */
	@Override
	public void cleanup()
	{
		boxBtnSprite.removeAllBox();
		
		pageListSprite.cleanupEmptyList();
	}
	
	//------------------
	//
	// 하위 sprite 접근
	//
	//------------------
	public GameObjectBoxBtnSprite getBoxBtnSprite(){
		return boxBtnSprite;
	}
	
	public GameObjectPageListSprite getPageListSprite(){
		return pageListSprite;
	}
}
