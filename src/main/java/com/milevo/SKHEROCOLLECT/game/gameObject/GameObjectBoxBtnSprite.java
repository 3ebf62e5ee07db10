/*
 * Turns a button into a box that collects game objects dragged onto it, for selling, for present
 * items, or for moving cards to the repository or card bag. Drag code calls touchMovedCardSprite
 * while a card sprite moves, which scales the button up while the sprite overlaps it. On release
 * it calls touchEndedDropCardSprite, which runs addBox's checks and returns a GO_BOX_DROP_RESULT
 * code that dropResultErrorDialog can turn into a message. boxInGoList holds the accepted objects,
 * gocSpriteMinList holds up to five small preview sprites, and updateCntLabel refreshes the count
 * labels from both. Box behavior needs nodeWithBoxType, the one caller of initWithBoxType, which
 * also subscribes to lock-change notices that update applies and cleanup drops.
 */
package com.milevo.SKHEROCOLLECT.game.gameObject;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCScaleToEx;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameObjectBoxBtnSprite extends CCButtonSprite implements Observer // 게임 사용 Object 상자 버튼
{
	/**
	 * The box type picks the texture, which leader and lock checks are relaxed, whether preview
	 * sprites are drawn and whether a capacity label is shown.
	 */
	public final static int GOBOX_TYPE_SELL 		= 0; // 판매할 objet 넣기 as 팝상자버튼
	public final static int GOBOX_TYPE_PRESENT 		= 1; // 체력등회복아이템, 진화재료 넣기 as 팝상자버튼
	public final static int GOBOX_TYPE_REPOSITORY 	= 2; // 창고 등록하기
	public final static int GOBOX_TYPE_CARDBAG 		= 3; // 카드백으로 이동하기
	
	/**
	 * BOX_MAX caps boxInGoList, while BOX_VIEW_MAX caps the previews, so a full box of 8 shows
	 * only 5 small sprites.
	 */
	private static final int BOX_MAX 		= 8; // 넣을 수 있는 최대 오브젝트 수
	private static final int BOX_VIEW_MAX 	= 5; // 화면에 보여질 최대 스프라이트 수
	
	private static final int GOBB_S_Z_CARD 	= 1; // sprite zorder
	private static final int GOBB_S_Z_NUM 	= 2; // text zorder
	
	private int boxType; // 상자 타입
	private boolean isBoxOpen; // 상자 열림 상태
	private boolean isLeaderInOk; // 리더 추가 가능여부 설정 
	private boolean isLockInOk; // 보호 카드 추가 가능여부 설정
	
	/**
	 * Set only for repository and card bag boxes, and read once at init for the "/max" label and
	 * the red color; addBox re-reads the limit from UserData on each drop.
	 */
	private int cardMaxCnt;
	
	private int boxMax;
	private ArrayList<GameObject> boxInGoList; // 추가한 오브젝트 목록
	private ArrayList<GameObjectCardSprite> gocSpriteMinList; // 작은 스프라이트 표현 카드 정보 
	private CCLabelEx cntLabel; // 갯수 표시 라벨
	private CCLabelEx cardCntLabel;
	
	/**
	 * The same texture serves as both the untouched and the touched image, and initWithBoxType
	 * then sets up lists, labels and the observer.
	 */
	public static GameObjectBoxBtnSprite nodeWithBoxType(int _boxType, boolean isParentScene)
	{
		String fileName = null;
		
		switch(_boxType)
		{
		case GOBOX_TYPE_SELL: fileName = "ips_ca_li_05_nbtn.png"; break;
		case GOBOX_TYPE_PRESENT: fileName = "ips_gi_04_nbtn.png"; break;
		case GOBOX_TYPE_REPOSITORY: fileName = "ips_ca_li_06_nbtn.png"; break;
		case GOBOX_TYPE_CARDBAG: fileName = "ips_ca_li_07_nbtn.png"; break;
		}
		
		CCTexture2D tex = TextureManager.getInstance().createTexture(fileName);
		GameObjectBoxBtnSprite obj = GameObjectBoxBtnSprite.nodeButtonTexture(tex, tex, isParentScene);
		
		obj.initWithBoxType(_boxType);

		return obj;
	}
	
	/**
	 * Builds only the button from file names; no box lists or labels are set up.
	 */
	public static GameObjectBoxBtnSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		
		GameObjectBoxBtnSprite sprite = new GameObjectBoxBtnSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, null);
		
		return sprite;
	}
	
	/**
	 * Delegates with no disabled texture.
	 */
	public static GameObjectBoxBtnSprite nodeButtonTexture(CCTexture2D _notouchTexture, CCTexture2D _touchTexture,
			boolean isParentScene)
	{
		return nodeButtonTexture(_notouchTexture, _touchTexture, null, isParentScene);
	}
	
	public static GameObjectBoxBtnSprite nodeButtonTexture(CCTexture2D _notouchTexture, CCTexture2D _touchTexture, CCTexture2D _disableTexture, 
			boolean isParentScene)
	{
		GameObjectBoxBtnSprite bs = new GameObjectBoxBtnSprite(_notouchTexture, isParentScene);
		bs.initButtonTexture(_touchTexture, _disableTexture);
		return bs;
	}
	
	public GameObjectBoxBtnSprite(CCTexture2D texture, boolean isParentScene)
	{
		super(texture, isParentScene);
	}
	
	public GameObjectBoxBtnSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene)
	{
		super(texture, _notouchFileName, isParentScene);
	}
	
	/**
	 * The list must exist before initBoxTypeParam runs, because the capacity label's text comes
	 * from currentCardCnt, which reads boxInGoList.size().
	 */
	private void initWithBoxType(int _boxType) // 초기화
	{
		boxType = _boxType;
		isBoxOpen = false;
		isLeaderInOk = false;
		
		boxMax = BOX_MAX;
		
		boxInGoList = new ArrayList<GameObject>();
		
		gocSpriteMinList = new ArrayList<GameObjectCardSprite>();
		
		cntLabel = CCLabelEx.labelWithStringHiraW6("0", 15f, false);
		cntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 88f, 21.5f, 0.5f, 0.5f, true);
		
		addChild(cntLabel, GOBB_S_Z_NUM);
		
		// boxType 별 처리
		initBoxTypeParam();
		
		// cleanup removes this registration under the same notice name.
		ObservingService.getInstance().addObserver(this, "notice_lock_changed");
	}
	
	private void initBoxTypeParam()
	{
		switch(boxType)
		{
		case GOBOX_TYPE_PRESENT: isLeaderInOk = true; break;
		case GOBOX_TYPE_CARDBAG: 
		case GOBOX_TYPE_REPOSITORY:
			{
				UserData userData = UserData.getInstance();
				
				isLockInOk = true;
				
				// The repository limit comes from getRepositoryMaxFrameCnt and the card bag limit
				// from getMaxMonsterNum.
				cardMaxCnt = boxType == GOBOX_TYPE_REPOSITORY ? userData.getRepositoryMaxFrameCnt() : userData.getMaxMonsterNum();
				
				cardCntLabel = SNGUtil.addLabelW6ToParent(this, String.format("%d", currentCardCnt()), 12f, 
						CGPoint.ccp(42, 32), CGPoint.ccp(1, 1), ColorConst.FONT_COLOR_BLACK, false);
				
				// Placed at the first label's original position with the other anchor point, so
				// the two read side by side as the count and "/max".
				SNGUtil.addLabelW6ToParent(this, String.format("/%d", cardMaxCnt), 12f, 
						cardCntLabel.getOriginalPosition(), CGPoint.ccp(0, 1), ColorConst.FONT_COLOR_BLACK, false);				
			}
			break;
		}
	}
	
	public boolean checkBoxInPoint(CGPoint _parentPoint)
	{
		return isHitRect(_parentPoint, 1f, 1f);
	}
	
	/**
	 * Any overlap of the dragged sprite's rect with this button's rect counts as inside, even a
	 * partial one.
	 */
	private boolean checkBoxInSprite(GameObjectCardSprite _dropSprite)
	{
		CGRect myRect = parentRect(1f, 1f);
		CGRect spriteRect = _dropSprite.parentRect();
		
		return CGRect.intersects(myRect, spriteRect);		
	}
	
	/**
	 * Called on each drag move. A null sprite closes the box, and the open state changes only when
	 * the overlap result differs from the current state.
	 */
	public void touchMovedCardSprite(GameObjectCardSprite _dropSprite)
	{
		if(_dropSprite == null)
		{
			if(isBoxOpen)
				changeBoxOpen(false);
		}
		else
		{
			if(checkBoxInSprite(_dropSprite))
			{
				if(isBoxOpen == false)
					changeBoxOpen(true);
			}
			else
			{
				if(isBoxOpen)
					changeBoxOpen(false);
			}
		}
	}
	
	public final static int GO_BOX_DROP_RESULT_SUCCESS 		= 0; // 넣기 성공
	public final static int GO_BOX_DROP_RESULT_NOAREA 		= 1; // 빈 곳 터치
	public final static int GO_BOX_DROP_RESULT_NOOBJECT 	= 2; // 대상 오브젝트 없음
	public final static int GO_BOX_DROP_RESULT_LEADER 		= 3; // 리더 카드
	public final static int GO_BOX_DROP_RESULT_LOCK 		= 4; // 보호 카드
	public final static int GO_BOX_DROP_RESULT_FULL 		= 5; // 상자 가득참
	public final static int GO_BOX_DROP_RESULT_DUPLICATE 	= 6; // 이미 들어있음.
	public final static int GO_BOX_DROP_RESULT_REPO_FULL 	= 7; // 창고 자리 없음
	public final static int GO_BOX_DROP_RESULT_CBAG_FULL 	= 8; // 카드백 자리 없음.	
	public final static int GO_BOX_DROP_RESULT_DECK_USE 	= 9; // 덱 사용중
	
	/**
	 * A drop is added only if an earlier touchMovedCardSprite call already opened the box. A
	 * sprite that overlaps but arrives without that call gives NOAREA. The box is always closed
	 * afterward.
	 */
	public int touchEndedDropCardSprite(GameObjectCardSprite _dropSprite)
	{
		int result = GO_BOX_DROP_RESULT_NOAREA;
		
		if(_dropSprite == null)
			result = GO_BOX_DROP_RESULT_NOOBJECT;
		else
		{
			if(isBoxOpen)
			{
				if(checkBoxInSprite(_dropSprite))
					result = addBox(_dropSprite.getGameObject());
				else
					result = GO_BOX_DROP_RESULT_NOAREA;
			}
		}
		
		changeBoxOpen(false);
		
		return result;
	}
	
	private int addBox(GameObject _go)
	{
		return addBox(_go, true);
	}
	
	/**
	 * Checks run in a fixed order: null, leader, lock, full, duplicate, then the type's capacity.
	 * The first one that fails returns its code before anything changes. Leader and lock checks
	 * apply only to monsters.
	 */
	private int addBox(GameObject _go, boolean _isPlaySound)
	{		
		// 오브젝트 조건별 처리 1. - 존재 오브젝트인지, 리더, 락 카드
		if(_go == null)
		{
			return GO_BOX_DROP_RESULT_NOOBJECT;
		}
		else
		{
			if(_go.isMonster())
			{
				if(isLeaderInOk == false)
				{
					if(_go.getMonster().isLeaderFlg())
						return GO_BOX_DROP_RESULT_LEADER;
				}
					
				if(isLockInOk == false)
				{
					if(_go.getMonster().isLockFlg())
						return GO_BOX_DROP_RESULT_LOCK;
				}
			}
		}
		
		// 전체 가능 개수 확인
		if(boxInGoList.size() >= boxMax)
			return GO_BOX_DROP_RESULT_FULL;
		
		// 오브젝트 조건별 처리 2. - 중복 카드
		for(GameObject go : boxInGoList)
		{	
			if(go.checkSameObject(_go))
				return GO_BOX_DROP_RESULT_DUPLICATE;
		}
		
		UserData userData = UserData.getInstance();
		// Includes the object being added. With 48 stored and 1 already boxed, cardCnt is 50;
		// against a limit of 50 the drop is still accepted and only a 51st is refused.
		int cardCnt = currentCardCnt() + 1;
		
		// 상자 타입별 처리
		switch(boxType)
		{
		case GOBOX_TYPE_REPOSITORY:
			{
				// 덱 사용중 카드는 창고 이동 불가
				if(_go.isMonster())
				{
					Monster mon = _go.getMonster();

					// Any nonzero deck set state blocks the move; checkGOMonDeckInList uses the
					// same test.
					if(MonsterInfo.getDeckMonSetState(mon.getMonsterSeqNo(), mon.getMonsterId()) != 0)
						return GO_BOX_DROP_RESULT_DECK_USE;
				}
				
				if(cardCnt > userData.getRepositoryMaxFrameCnt())
					return GO_BOX_DROP_RESULT_REPO_FULL;
			}
			break;
		case GOBOX_TYPE_CARDBAG:
			{
				if(cardCnt > userData.getMaxMonsterNum())
					return GO_BOX_DROP_RESULT_CBAG_FULL;
			}
			break;
		}
		
		boxInGoList.add(_go);
		
		updateCntLabel();

		// Only sell and present boxes draw previews; repository and card bag boxes show counts
		// only.
		switch(boxType)
		{
		case GOBOX_TYPE_SELL:
		case GOBOX_TYPE_PRESENT:
			addMinSpriteList(_go);
			break;
		}
		
		// addBoxFromGameObjectList passes false, so a batch refill plays no sound.
		if(_isPlaySound)
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BOX_IN);
			
		return GO_BOX_DROP_RESULT_SUCCESS;
	}
	
	/**
	 * Result codes are discarded, so rejected objects are skipped silently; of nine valid objects
	 * the ninth returns FULL and is dropped.
	 */
	public void addBoxFromGameObjectList(ArrayList<GameObject> _goList)
	{
		if(_goList != null)
		{
			for(GameObject go : _goList)
			{
				addBox(go, false);
			}
		}
	}
	
	/**
	 * Duplicates are refused on add, so stopping at the first match removes the object's only
	 * entry. The return value reflects only the list removal, not the preview removal.
	 */
	public boolean removeBox(GameObject _go)
	{
		if(_go == null)
			return false;
	
		boolean removed = false;
		
		int countMax = boxInGoList.size(); 
		
		for(int i = 0; i < countMax; i++)
		{
			GameObject go = boxInGoList.get(i);
						
			if(go.checkSameObject(_go))
			{
				boxInGoList.remove(i);
				
				updateCntLabel();
				
				removed = true;
				
				break;
			}
		}

		// After a preview is removed, refill the row: if five or more objects remain, the first
		// object in list order without a preview gets one. With 7 objects and 5 previews, removing
		// the second leaves 6 objects and 4 previews, so the sixth object is added as the fifth
		// preview.
		boolean isSpriteRemove = false;
		countMax = gocSpriteMinList.size(); 
		
		for(int i = 0; i < countMax; i++)
		{
			GameObjectCardSprite gocs = gocSpriteMinList.get(i);
						
			if(gocs.getGameObject().checkSameObject(_go))
			{
				gocSpriteMinList.remove(i);
				
				removeChild(gocs, true);
				
				// 위치 정리
				setSpritePosition();
				isSpriteRemove = true;
				
				break;
			}
		}
		
		if(isSpriteRemove)
		{
			if(boxInGoList.size() >= BOX_VIEW_MAX)
			{
				for(GameObject go : boxInGoList)
				{
					boolean isFind = false;
					
					for(GameObjectCardSprite gocs : gocSpriteMinList)
					{
						if(go.checkSameObject(gocs.getGameObject()))
						{
							isFind = true;
							break;
						}
					}
					
					if(isFind == false)
					{
						addMinSpriteList(go);
						break;
					}
				}
			}
		}
		
		return removed;
	}
	
	/**
	 * Detaches every preview sprite and resets the labels; the lock observer stays registered.
	 */
	public void removeAllBox()
	{
		boxInGoList.clear();
		
		for(GameObjectCardSprite gocs : gocSpriteMinList)
		{
			removeChild(gocs, true);
		}
		
		gocSpriteMinList.clear();
		
		updateCntLabel();
	}
	
	/**
	 * Sums in a long so the total cannot wrap while adding, then bounds it to 0 and 2147483647,
	 * the int maximum, through SNGUtil.int64Limit before the cast.
	 */
	public int getBoxSellPrice() // 판매할 때 사용. 
	{
		long totalPrice = 0;
		
		for(GameObject go : boxInGoList)
		{
			totalPrice += GameObjectInfo.getSellGameObjectPrice(go);
		}
		
		return (int)SNGUtil.int64Limit(totalPrice, 0, 2147483647);
	}
	
	public int getBoxCnt() // 몇개 있나
	{
		return boxInGoList.size();
	}
	
	public ArrayList<Long> getBoxMonsterSeqNoList() // 몬스터 시퀀스 번호만 가져오기
	{
		ArrayList<Long> retList = new ArrayList<Long>();
		
		for(GameObject go : boxInGoList)
		{
			// Only objects with type code 1 are read through getMonster().
			if(go.getGameObjectType() == 1)
			{
				Long num = new Long(go.getMonster().getMonsterSeqNo());
				
				retList.add(num);
			}
		}
		
		return retList;
	}
	
	public ArrayList<Monster> getBoxMonsterList() // 몬스터 오브젝트만 가져오기
	{
		return GameObjectInfo.convertGoListToMonsterList(boxInGoList);
	}
	
	/**
	 * This check and the three after it stop at the first match and return false for an empty box.
	 */
	public boolean checkGORarityInList()
	{
		boolean isRare = false;
		
		for(GameObject go : boxInGoList)
		{
			if(GameObjectInfo.checkGORarity(go) == true)
			{
				isRare = true;
				break;
			}
		}
		
		return isRare;
	}

	public boolean checkGOMonEvolutionInList()
	{
		boolean isEvoMon = false;
		
		for(GameObject go : boxInGoList)
		{
			if(go.isMaterialEvoMonster())
			{
				isEvoMon = true;
				break;
			}
		}
		
		return isEvoMon;
	}
	
	public boolean checkGOMonBringUpInList()
	{
		boolean isBringUp = false;
		
		for(GameObject go : boxInGoList)
		{
			if(go.isBringUpMonster())
			{
				isBringUp = true;
				break;
			}
		}
		
		return isBringUp;
	}
	
	public boolean checkGOMonLockInList()
	{
		boolean isLock = false;
		
		for(GameObject go : boxInGoList)
		{
			if(go.isMonster())
			{
				if(go.getMonster() != null && go.getMonster().isLockFlg() == true)
				{
					isLock = true;
					break;
				}
			}
		}
		
		return isLock;
	}

	public boolean checkGOMonDeckInList()
	{
		boolean isDeck = false;
		
		for(GameObject go : boxInGoList)
		{
			if(go.isMonster() == false)
				continue;
			
			Monster mon = go.getMonster();
			
			if(mon != null && MonsterInfo.getDeckMonSetState(mon.getMonsterSeqNo(), mon.getMonsterId()) != 0)
			{
				isDeck = true;
				break;				
			}				
		}
		
		return isDeck;
	}
	
	/**
	 * One entry per object in box order, whatever its type.
	 */
	public ArrayList<Long> getSameCheckSeqList()
	{
		ArrayList<Long> retList = new ArrayList<Long>();
		
		for(GameObject go : boxInGoList)
		{
			Long num = go.getSameCheckSeq();
			retList.add(num);
		}
		
		return retList;
	}
	
	/**
	 * Stopping running actions keeps a half-finished scale from competing with the new one. The
	 * button scales to 1.15 when open and back to 1.0 when closed, over 0.15 seconds.
	 */
	private void changeBoxOpen(boolean _isBoxOpen)
	{
		if(isBoxOpen != _isBoxOpen)
		{
			isBoxOpen = _isBoxOpen;			

			stopAllActions();
			
			CCScaleTo scaleTo = CCScaleToEx.action(0.15f, isBoxOpen ? 1.15f : 1.0f);
			
			runAction(scaleTo);
		}
	}
	
	private void addMinSpriteList(GameObject _go)
	{
		if(_go == null)
			return;

		// A sixth or later object is kept in boxInGoList without a preview; removeBox may later
		// give it one.
		if(gocSpriteMinList.size() >= BOX_VIEW_MAX)
			return;
		
		GameObjectCardSprite gocs = GameObjectCardSprite.nodeWithGameObject(true, _go, false);
		gocs.changeScale(12f, 12f);
		
		gocSpriteMinList.add(gocs);
		
		addChild(gocs, GOBB_S_Z_CARD);
		
		// 위치 정리
		setSpritePosition();
	}
	
	/**
	 * Lays previews left to right at x = 18 + 14 × index, so the first sits at 18 and the fifth at
	 * 74. It reruns after every add and remove so the remaining previews close any gap.
	 */
	private void setSpritePosition()
	{
		int i = 0;
		
		for(GameObjectCardSprite gocs : gocSpriteMinList)
		{
			gocs.setPosition(18f + 14f * i, 25.5f, true);
			i++;
		}
	}
	
	public void updateCntLabel()
	{
		int cnt = boxInGoList.size();
		
		cntLabel.updateString(String.format("%d", cnt));
		
		// The count turns red once the box holds BOX_MAX objects, and the capacity count turns red
		// when stored plus boxed cards reach cardMaxCnt, e.g. 49 + 1 against 50.
		cntLabel.setColor(cnt >= BOX_MAX ? ColorConst.FONT_COLOR_RED : ColorConst.FONT_COLOR_BLACK);
		
		if(cardCntLabel != null)
		{
			int cardCnt = currentCardCnt();  
			
			cardCntLabel.updateString(String.format("%d", cardCnt));
			cardCntLabel.setColor(cardCnt >= cardMaxCnt ? ColorConst.FONT_COLOR_RED : ColorConst.FONT_COLOR_BLACK);			
		}
	}
	
	/**
	 * The sell box asks for items and every other type asks for cards; _t and _sel go to the
	 * dialog as its OK callback.
	 */
	public void openBoxZeroError(Object _t, String _sel)
	{
		if(boxType == GOBOX_TYPE_SELL)
			GameManager.getInstance().popMsgDialogOk(null, "팔 아이템을 상자에 넣어 주세요.", _t, _sel);
		else
			GameManager.getInstance().popMsgDialogOk(null, "카드를 상자에 넣어 주세요.", _t, _sel);
	}
	
	/**
	 * Returns true for each failure code listed here, including LEADER, even though only sell and
	 * repository boxes show a LEADER message. SUCCESS, NOAREA and NOOBJECT show nothing and return
	 * false.
	 */
	public boolean dropResultErrorDialog(int _dropResult)
	{
		boolean isError = false;
		
		// returnResult별 처리
		switch(_dropResult)
		{
		case GO_BOX_DROP_RESULT_LEADER:
			{
				if(boxType == GOBOX_TYPE_SELL)
					GameManager.getInstance().popMsgDialogOk(null, "에이스 카드는 판매할 수 없습니다.", null, null);
				else if(boxType == GOBOX_TYPE_REPOSITORY)
					GameManager.getInstance().popMsgDialogOk(null, "덱에서 사용하고 있는 카드는\n창고로 이동이 불가능합니다.", null, null);

				isError = true;				
			}
			break;
		case GO_BOX_DROP_RESULT_LOCK:
			{
				GameManager.getInstance().popMsgDialogOk(null, "보호된 카드는 판매 불가능합니다.", null, null);
				isError = true;
			}
			break;
		case GO_BOX_DROP_RESULT_FULL:
			{
				GameManager.getInstance().popMsgDialogOk(null, "상자가 가득 찼습니다.", null, null);
				isError = true;
			}
			break;
		case GO_BOX_DROP_RESULT_DUPLICATE:
			{
				GameManager.getInstance().popMsgDialogOk(null, "같은 카드는 선택할 수 없습니다.", null, null);
				isError = true;
			}
			break;
		case GO_BOX_DROP_RESULT_REPO_FULL:
			{
				// The yes button calls onClickGoShop on this object by name, so that method's name
				// must stay in step with this string.
				GameManager.getInstance().popMsgDialogYesNo(null, "창고가 가득 찼습니다.\n샾에 가시겠습니까?", this, "onClickGoShop", null);
				isError = true;
			}
			break;
		case GO_BOX_DROP_RESULT_CBAG_FULL:
			{
				GameManager.getInstance().popMsgDialogOk(null, "카드백이 가득 찼습니다.", null, null);
				isError = true;
			}
			break;
		case GO_BOX_DROP_RESULT_DECK_USE:
			{
				GameManager.getInstance().popMsgDialogOk(null, "덱에서 사용하고 있는 카드는\n창고로 이동이 불가능합니다.", null, null);
				isError = true;
			}
			break;
		}
		
		return isError;
	}
	
	/**
	 * Runs when the player accepts the full-repository dialog.
	 */
	public void onClickGoShop()
	{
		GameManager.getInstance().popGoodsShop();
	}

	@Override
	public void cleanup()
	{
		// Stop receiving lock notices once this sprite is discarded.
		ObservingService.getInstance().removeObserver(this, "notice_lock_changed");
		super.cleanup();
	}

	/**
	 * The notice data is treated as a Monster. Its lock flag is copied to matching monsters in the
	 * preview sprites, along with their lock icons, and to matching objects in the box list.
	 * Already boxed cards stay in the box whatever their new lock state.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		Monster mon = (Monster) data;
		
		for(GameObjectCardSprite gocs : gocSpriteMinList)
		{
			if(gocs.getGameObject().getGameObjectType() == 1)
			{
				MonCardSprite mcs = (MonCardSprite)gocs.getCardSprite();
				
				if(mcs.getMonster().checkSameObject(mon))
				{
					gocs.getGameObject().getMonster().setLockFlg(mon.isLockFlg());
					mcs.setLockIconVisible(mon.isLockFlg());
				}
			}
		}
		
		for(GameObject go : boxInGoList)
		{
			if(go.getGameObjectType() == 1)
			{
				if(go.getMonster().checkSameObject(mon))
					go.getMonster().setLockFlg(mon.isLockFlg());
			}
		}
	}
	
	/**
	 * Box count plus the cards already stored in the repository or card bag; other box types
	 * return the box count alone. For example, 3 boxed plus 40 in the repository gives 43.
	 */
	public int currentCardCnt()
	{
		int cnt = boxInGoList.size();
		
		switch(boxType)
		{
		case GOBOX_TYPE_REPOSITORY:
			cnt += UserData.getInstance().getMyMonsterData().getRepository().getMonsterArray().size();
			break;
		case GOBOX_TYPE_CARDBAG:
			cnt += UserData.getInstance().getMyMonsterData().getCardBag().getMonsterArray().size();
			break;
		}

		return cnt;
	}

    /**
     * Returns the list itself, so changes made through it skip addBox's checks and leave the
     * labels unchanged.
     */
    public ArrayList<GameObject> getBoxInGoList()
    {
        return boxInGoList;
    }

}
