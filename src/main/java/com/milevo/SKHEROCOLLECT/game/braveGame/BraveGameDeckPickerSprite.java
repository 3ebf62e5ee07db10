package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.PickerSprite;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

/**
 * Picker over two deck-number lists. It remembers a separate selection for attack and for defense,
 * and isOpenAttack decides which one deckNo and setDeckNo use.
 */
public class BraveGameDeckPickerSprite extends PickerSprite {
	/** 변수 정의 : 공격덱 번호 리스트 */
	private ArrayList<Integer> atkDeckNoList;

	/** 변수 정의 : 방어덱 번호 리스트 */
	private ArrayList<Integer> defDeckNoList;

	/** 변수 정의 : 공격 덱이 열렸는지 여부 - true = 공격덱, false = 방어덱, */
	private boolean isOpenAttack;

	/** 변수 정의 : 현재 선택된 공격 덱 번호 */
	private int atkDeckNo;

	/** 변수 정의 : 현재 선택된 방어 덱 번호 */
	private int defDeckNo;

	/** 변수 정의 : 덱 선택하는 버튼 */
	private CCButtonSprite myDeckBtn;

	/**
	 * nodeWithParam 생성 함수
	 * 
	 * @param _btnPos
	 *            - 버튼 위치
	 * @param _target
	 *            - 피커를 완료 한 이후 호출될 타겟
	 * @param _sel
	 *            - 피커를 완료 한 이후 호출될 메쏘드
	 * @param _isFit
	 *            - 상위 피커 생성자로 넘겨주는 값
	 * @return 덱 피커 객체
	 */
	public static BraveGameDeckPickerSprite nodeWithParam(CGPoint _btnPos, Object _target, String _sel, boolean _isFit) {
		BraveGameDeckPickerSprite obj = new BraveGameDeckPickerSprite(_isFit);

		obj.initWithParam(_btnPos, _target, _sel);

		return obj;
	}

	/**
	 * BraveGameDeckPickerSprite 생성자
	 */
	public BraveGameDeckPickerSprite(boolean isParentScene) {
		super(isParentScene);
	}

	/**
	 * initWithParam 생성 함수
	 * 
	 * @param _btnPos
	 *            - 버튼 위치
	 * @param _target
	 *            - 피커를 완료 한 이후 호출될 타겟
	 * @param _sel
	 *            - 피커를 완료 한 이후 호출될 메쏘드
	 */
	public void initWithParam(CGPoint _btnPos, Object _target, String _sel) {
		// 기본 위치 초기화
		setPosition(0, 0, true);

		setPickerCloseMethod(_target, _sel);

		// -1 means no selection; titleForRow shows -1 as "변경하지 않음".
		atkDeckNo = -1;
		defDeckNo = -1;

		isOpenAttack = true;

		// 리스트 부분 처리
		atkDeckNoList = new ArrayList<Integer>();
		defDeckNoList = new ArrayList<Integer>();

		// 버튼 부분 처리
		myDeckBtn = CCButtonSprite.nodeButton("ips_t_bt_mydeck_nbtn.png", "ips_t_bt_mydeck_pbtn.png", false);
		myDeckBtn.setPosition(_btnPos, true);
		addChild(myDeckBtn);
	}

	/**
	 * 함수명 : deckNo 기능 : 현재 설정된 덱 넘버 불러오기
	 * 
	 * @return 설정된 덱 넘버
	 */
	public int deckNo() {
		return isOpenAttack ? atkDeckNo : defDeckNo;
	}

	/**
	 * 함수명 : setDeckNo 기능 : 현재 설정된 덱 넘버 설정
	 * 
	 * @param _deckNo
	 *            저장할 덱 넘버
	 */
	public void setDeckNo(int _deckNo) {
		// This writes to whichever side openDeckNoListPicker last opened.
		if (isOpenAttack) {
			atkDeckNo = _deckNo;
		} else {
			defDeckNo = _deckNo;
		}
	}

	/**
	 * 기능 : 덱 정보 리스트 갱신 하는 부분
	 * 
	 * @param _atkDeckNoList
	 *            - 새로 설정될 공격 덱 번호 리스트
	 * @param _defDeckNoList
	 *            - 새로 설정될 방어 덱 번호 리스트
	 */
	public void resetDeckNoList(ArrayList<Integer> _atkDeckNoList, ArrayList<Integer> _defDeckNoList) {
		// Both selections are cleared and the picker returns to the attack side.
		atkDeckNo = -1;
		defDeckNo = -1;

		isOpenAttack = true;

		atkDeckNoList.clear();
		defDeckNoList.clear();

		// Only the elements are copied, so later changes to the caller's lists do not affect the
		// picker. A null list throws.
		atkDeckNoList.addAll(_atkDeckNoList);
		defDeckNoList.addAll(_defDeckNoList);
	}

	/********************************************
	 * 터치 관련
	 ********************************************/

	/**
	 * touchBegan -터치 begin 부분 처리하는 루틴
	 * 
	 * @param _parentPoint
	 *            터치 이벤트가 발생한 좌표 - 현재 위치 부터 처리 해야함
	 */
	public void touchBegan(CGPoint _parentPoint) {
		// While the picker is open, the deck button receives no touches.
		if (!isPicOpen()) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);

			myDeckBtn.touchBegan(myPoint);
		}
	}

	/**
	 * touchMoved -터치 moved 부분 처리하는 루틴
	 * 
	 * @param _parentPoint
	 *            터치 이벤트가 발생한 좌표 - 현재 위치 부터 처리 해야함
	 */
	public void touchMoved(CGPoint _parentPoint) {
		if (!isPicOpen()) {
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			myDeckBtn.touchMoved(myPoint);
		}
	}

	/**
	 * touchEnded - 터치 ended 부분 처리하는 루틴
	 * 
	 * @param _parentPoint
	 *            터치 이벤트가 발생한 좌표 - 현재 위치 부터 처리 해야함
	 * @return 결과값
	 */
	public boolean touchEnded(CGPoint _parentPoint) {
		boolean retValue;

		if (isPicOpen()) {
			retValue = false;

		} else {
			CGPoint myPoint = convertToMyLocation(_parentPoint);

			retValue = false;
			if (myDeckBtn.touchEnded(myPoint))
				retValue = true;
		}

		return retValue;
	}

	/********************************************
	 * 버튼 동작
	 ********************************************/

	/**
	 * 함수명 : openDeckNoListPicker 기능 : 덱 보유 리스트를 파라미터로 넘겨 픽커를 띄워준다.
	 * 
	 * @param _isAttack
	 *            true = 공격 덱 리스트, false = 방어 덱 리스트
	 */
	public void openDeckNoListPicker(boolean _isAttack) {
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);

		ArrayList<Integer> plist = getDeckNoList(_isAttack);

		// With an empty list nothing opens and the side stays unchanged, but the sound above still
		// plays.
		if (plist.size() > 0) {
			// 픽커 처리하는 부분
			isOpenAttack = _isAttack;

			int initIdx = 0;
			int countMax = plist.size();

			// The picker opens on the current deck's row, or on row 0 if that deck is not in the
			// list (for example -1).
			for (int i = 0; i < countMax; i++) {
				Integer picker = plist.get(i);

				if (picker.intValue() == deckNo()) {
					initIdx = i;
					break;
				}
			}

			openPicker(plist, initIdx);
		}
	}

	/**
	 * 기능 : 공격 또는 방어 덱 번호 리스트 가져오기
	 * 
	 * @param _isAttack
	 *            true = 공격 덱, false = 방어 덱
	 * @return 덱 번호 리스트
	 */
	public ArrayList<Integer> getDeckNoList(boolean _isAttack) {
		return _isAttack ? atkDeckNoList : defDeckNoList;
	}

	/**
	 * 피커 타이틀 오버라이드 : 덱 이름으로 표시, -1 이면 변경하지 않음
	 */
	@Override
	protected String titleForRow(int row) {
		Integer pickerObj = (Integer) getPickerListObject(row);
		int pickerNum = -1;
		// A null row object is treated as -1.
		if (pickerObj != null) {
			pickerNum = pickerObj.intValue();
		}

		String retStr;

		if (pickerNum == -1) {
			retStr = "변경하지 않음";

		} else {
			retStr = DeckInfo.getDeckName(pickerNum);
		}

		return retStr;
	}

	/**
	 * 피커 선택 오버라이드 : 선택된 덱 번호를 설정
	 */
	@Override
	protected void didSelectRow(int row) {
		// The value is stored into the side chosen by the last openDeckNoListPicker call.
		Integer pickerObj = (Integer) getPickerListObject(row);
		int pickerNum = -1;
		if (pickerObj != null) {
			pickerNum = pickerObj.intValue();
		}
		setDeckNo(pickerNum);
	}
}
