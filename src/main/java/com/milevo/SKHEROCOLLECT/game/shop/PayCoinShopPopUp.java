package com.milevo.SKHEROCOLLECT.game.shop;

import android.app.Activity;
import android.view.MotionEvent;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.hspkakao.PayCoinBuyResult;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.ShopInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.PayCoinMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

/**
 * Coin shop popup. Sprites are built only after the fade-in ends, and the goods list only after
 * the fade-out ends. A purchase runs: tap goods, confirm popup, login check, purchase, delivery,
 * then a result dialog.
 */
public class PayCoinShopPopUp extends FadeInPopUp {

	/** ========== 팝업 리소스 =========== */

	/** ========== START - 버튼 =========== */
	// 코인 상점 버튼 태그.
	private static final int CSHOP_BTN_AOSCT					= 0;
	/**
	 * Matched against the menu item tag in onClickPayCoinShop. Any other tag hits the default
	 * branch and just clears isBtnDone again.
	 */
	private static final int CSHOP_BTN_SETTLEMENT				= 1;
	/** ========== E N D - 버튼 =========== */
	
	/** ========== END - 팝업 리소스 =========== */

	
	/** ==========  상점 배경관련 =========== */
	// 배경.
	private CCSpriteEx							bgSprite;
	// 타이틀.
	private CommonTitleSprite					titleSprite;
	// 말풍선.
	private CommonWindowSprite 					commentWindowSprite;
	// 멘트 라벨 리스트.
	private ArrayList<CCLabelEx>			commentLabelList;
	// 상점 리스트 라인타이틀.
	private CommonLineTitleAndBgSprite					lineTitleAndBgSprite;
	// 슬림 상태창.
	private PayCoinStatusSprite								payCoinSprite;
	/** ========== E N D - 상점 배경관련 =========== */
	
	
	/** ==========  스크롤 관련 =========== */
	// 선택 유로 코인 스크롤 스프라이트.
	private GameScrollListSprite			selPayCoinScrollSprite;
	/** ========== E N D - 스크롤 관련 =========== */
	
	
	// 헤드 메뉴.
	private CCMenu headMenu;
	
	
	/** ==========  <<<<<  글로벌 변수 =========== */
	// 최종 선택한 PayCoin 상품.
	PayCoinGoods selectPayCoinGoods;
	
	
	/** <<<<<  스프라이트 z-order =========== */
	private static final int CSHOP_S_Z_BG							= 0;	// 배경.
	private static final int CSHOP_S_Z_BG_BTM			= 1;	// 이너 배경.
	private static final int CSHOP_S_Z_TITLE						= 2;	// 타이틀.
	private static final int CSHOP_S_Z_LINE_TITLE			= 3;	// 라인 타이틀.
	private static final int CSHOP_S_Z_LIST						= 4;	// 리스트.
	private static final int CSHOP_S_Z_STATUS				= 5;	// 중요 상태창.
	private static final int CSHOP_S_Z_COMMENT_BG	= 6;	// 멘트창.	
	/**
	 * Must stay above CSHOP_S_Z_COMMENT_BG so the labels draw over the bubble.
	 */
	private static final int CSHOP_S_Z_COMMENT			= 7;	// 멘트창 라벨.
	private static final int CSHOP_S_Z_BTN							= 8;	// 버튼.
	
	
	// 스태틱 팩토리 메소드 리턴.
	public static PayCoinShopPopUp nodeWithPayCoin() {
		PayCoinShopPopUp popUp = new PayCoinShopPopUp();
		popUp.initWithPayCoin();
		
		return popUp;
	}
	
	
	// 실제 초기화 부분.
	private void initWithPayCoin() {	
		// Only resets fields. Every sprite stays null until openFadeInEndSpriteInitProcess, which
		// is why the touch and update handlers null-check the scroll sprite.
		selectPayCoinGoods = null;
		
		bgSprite = null;
		titleSprite = null;
		commentWindowSprite = null;
		commentLabelList = new ArrayList<CCLabelEx>();
		lineTitleAndBgSprite = null;
		payCoinSprite = null;
		selPayCoinScrollSprite = null;
		headMenu = null;
	}

	// 자식 리소스 생성전 초기화 작업.
	public void openInitProcess() {
		super.openInitProcess();
	}

	// 이 팝업 밑에 팝업이 지워질때 해야될 처리를 한다..
	public void prevRemoveListProcess() {
		super.prevRemoveListProcess();
	}
	
	
	@Override
	public void openFadeInEndSpriteInitProcess() {
		// 부모 최상단 리소스 초기화 호출 -> 백그라운드 리소스 추가 후에 해야됨.
		super.openFadeInEndSpriteInitProcess();

		GameManager gm = GameManager.getInstance();
		
		/** ==========  팝업 배경 =========== */
		// 배경 생성후 추가.
		bgSprite = gm.createCommonBgSprite();
		addChild(bgSprite, CSHOP_S_Z_BG);
		
		
		/** ========== 타이틀 스프라이트 ==========*/
		titleSprite = gm.getTopBgTitleSprite("코인 상점");
		addChild(titleSprite, CSHOP_S_Z_TITLE);
		
		
		/** ==========  공통 말풍선 적용 =========== */
		commentWindowSprite = CommonWindowSprite.nodeWhiteWindow(266.0f, 44.0f, true);
		commentWindowSprite.setPosition(160.0f, 373.0f, true);
		addChild(commentWindowSprite, CSHOP_S_Z_COMMENT_BG);
		
		
		/** ==========  공통 밀풍선 ==========  */
		// 컨텐츠 영역의 폭.
		float commentWidth = commentWindowSprite.getWidth() - 20.0f;		// Left, Right Padding 값 뺀다.
		float commentFSize = 12.0f;
		float commentDiffH = 14.0f;
		commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("회복약이나 아이템 구입에 필요한\n" +
												"용자 퀘스트 전용 화폐입니다.", CCLabelEx.getFontNameHiraW3(), 
												commentFSize, commentWidth, true));
		
		// Centres the lines vertically, 3 below the bubble centre. With 2 lines at 14 apart, the
		// first sits at y-3+7 and the second at y-3-7.
		CGPoint drawPos = CGPoint.ccp(commentWindowSprite.getOriginalPosition().x, commentWindowSprite.getOriginalPosition().y - 3.0f + ((commentLabelList.size() - 1) * commentDiffH / 2));
		for(CCLabelEx commentLabel : commentLabelList) {
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0.5f, 0.5f), true);
			addChild(commentLabel, CSHOP_S_Z_COMMENT);
			// Each following line goes 14 lower.
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentDiffH);
		}
		
		/** ==========  라인 타이틀 =========== */
		lineTitleAndBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("상품 목록", 326.0f, CGPoint.ccp(160.0f, 0), true);
		addChild(lineTitleAndBgSprite, CSHOP_S_Z_LINE_TITLE);

		
		/** ==========  슬림 상태창 =========== */
		payCoinSprite = PayCoinStatusSprite.nodeWithMyPayCoin(true, true);
		payCoinSprite.setPosition(160.0f, 421.0f, true);
		addChild(payCoinSprite, CSHOP_S_Z_STATUS);
		
		
		/** ========== 헤더 팝업 메뉴 ========== */
		headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
		// onClickBackKey looks up child tag 2 of this menu to decide whether back may close the
		// popup.
		headMenu.setIsTouchEnabled(true);
	}
		
	// 오픈 후 인터렉션 진입전.
	public void openFadeOutEndProcess() {
		// The goods list is requested only once the popup is fully open.
		super.openFadeOutEndProcess();
		
		/**
		 * 팝업 열리고 난 후 처리할 코드를 쓰는 곳.
		 */
		validPayCoinIdReruest();
	}

	// 소환?된 후 하위 팝업이 지워지면서 해야될 내용을 처리한다.
	public void topPopupNotice(BasePopUp _popup) {
		// A popup that just closed on top may have changed the coin count, so the status sprite is
		// refreshed. The shop opened from a closing popup is not built yet (fade-in) when told.
		super.topPopupNotice(_popup);
		
		// 리프레쉬.
		if(payCoinSprite != null) payCoinSprite.refresh();
		
	}
	
	/** ========== 터치 및 클릭 ==========*/
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Touches are ignored while buttons are disabled. This handler returns false in both
		// cases.
		if(isBtnEnable() == true) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			if(selPayCoinScrollSprite != null) {
				selPayCoinScrollSprite.touchBegan(glLocation);
			}
			
		}
		
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if(isBtnEnable() == true) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			if(selPayCoinScrollSprite != null) {
				selPayCoinScrollSprite.touchMoved(glLocation);
			}
		} else {
			// Reports the touch as unhandled when disabled, handled otherwise.
			return false;
		}
		
		
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if(isBtnEnable() == true) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			if(selPayCoinScrollSprite != null) {
				// The cast relies on the list holding only SelPayCoinButtonSprite, which
				// createSelPayCoinButtonSpriteList guarantees.
				SelPayCoinButtonSprite touchSprite = (SelPayCoinButtonSprite)selPayCoinScrollSprite.touchEnded(glLocation);
				if(touchSprite != null) {
					GameSoundManager.playSe(3001);		// 기본 클릭시 버튼 선택 사운드 적용.
					selPayCoinSelectProcess(touchSprite.getPayCoinGoods(), glLocation);
				}
			}
		} else {
			return false;
		}
		
		
		return true;
	}
	
	/** <<<<<< 키 버튼 처리 =========== */
	public boolean onClickBackKey() {
		
		if(isBtnEnable() == true) {
			if(headMenu != null) {
				// Closes only when that header child exists and is visible. A disabled state
				// returns true, so the key is consumed.
				CCNode back = headMenu.getChildByTag(2);
				if(back != null && back.getVisible() == true) {
					// 팝업 닫기.
					closeFade();
				}
			}
		} else {
			// 버튼 신호 방었음을 알림...
			return true;
		}
		
		return false;
	}
	
	// 매 프레임 스크롤 스프라이트 표시 갱신.
	@Override
	public void updateProcess(float dt) {
		if(selPayCoinScrollSprite != null) {
			selPayCoinScrollSprite.updateScrollSpriteVisible();
		}
	}
	
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}
	
	
	/** ========== 코인 상점 처리 ========== */
	// 버튼 클릭 처리.
	public void onClickPayCoinShop(Object sender) {
		// Set before the switch, so repeated taps during the activity switch, or right after
		// returning, are blocked.
		if(isBtnEnable() == true) {
			/**
			 * 여기서 연속 이벤트를 막는다.
			 * 하단에서 액티비티 전환이 되지만, 다시 돌아왔을때 연속이벤트 때문에 의도치 않은 동작이 되기 때문이다.
			 */
			isBtnDone = true;
			
			// Assumes the sender is a CCMenuItem.
			CCMenuItem menuItem = (CCMenuItem)sender;
			
			boolean isSuccess = false;
			
			// 버튼 클릭에 따른 처리.
			switch(menuItem.getTag()) {
				// AOSC 등록 버튼.
				case CSHOP_BTN_AOSCT : {
					// 버튼 사운드.
					GameSoundManager.playSe(3001);

					// Activity 전환.
					isSuccess = HSPManager.getInstance().openAoscWebView();
	
					break;
				}
						
				// 결재/환불/결재내역 조회 버튼.
				case CSHOP_BTN_SETTLEMENT : {
					// 버튼 사운드.
					GameSoundManager.playSe(3001);

					// Activity 전환.
					isSuccess = HSPManager.getInstance().openSettlementWebView();
	
					break;
				}
				
				
				default : {
					break;
				}
			}
			
			/**
			 * 성공한 경우에는 인터렉션 진입을 지연해서 나중에 들어가고, 실패한 경우에는 연속이벤트 플래그 제거로
			 * 즉시, 다른 버튼 동작에 대응한다.
			 */
			if(isSuccess) {
				/**
				 * 인터렉션 진입 플로우를 액티비티 콜백함수를 등록해서 처리한다.
				 */
				HSPUiLauncher.getInstance().addUiEventListener(new HSPUiLauncher.HSPUiEventListener() {
					
					@Override
					public void onUserInteraction() {
					
					}
					
					@Override
					public void onShow() {
						
					}
					
					@Override
					public void onRotate(int arg0) {
					
					}
					
					@Override
					public void onHide() {
						
					}
					
					// Only onClose re-enables the buttons. A new listener is added on every
					// successful open.
					@Override
					public void onClose() {
						/**
						 * 연속이벤트 처리 플래그 제거.
						 */
						isBtnDone = false;
					}
				});
			} else {

				/**
				 * 연속이벤트 처리 플래그 제거.
				 */
				isBtnDone = false;
			}
		}
	}
	
	
	/** ========== 통신 콜백  ==========*/
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
	}
	
	
	/**
	 * Goes straight to the success handler with null, the same argument the error handler passes,
	 * so both build the list the same way.
	 */
	private void validPayCoinIdReruest() {
		/**
		 * validPayCoinIdReruestSuccsee로 바로 진입한다.
		 */
		validPayCoinIdReruestSuccsee(null);
	}

	// 성공시 Listener 처리.
	public void validPayCoinIdReruestSuccsee(ArrayList<Object> _skProductList) {
		SNGUtil.logD("  ========== validPayCoinIdReruestSuccsee =========== ");
		
		/**
		 * Refreshable list를 만들고 스크롤 표현 오브젝트를 만들어준다.
		 */
		resetPayCoinScrollSprite(ShopInfo.getPayCoinGoodsListFromSKProductList(_skProductList));
		
		
	}
	
	
	/**
	 * Builds the list exactly as the success path does, so the shop still shows goods.
	 */
	public void validPayCoinIdReruestError() {
		SNGUtil.logD("  ========== ERROR validPayCoinIdReruestError ERROR =========== ");

		/**
		 * 리스트를 만들고 스크롤 표현 오브젝트를 만들어준다.
		 */
		resetPayCoinScrollSprite(ShopInfo.getPayCoinGoodsListFromSKProductList(null));

		
	}

	// 유료 코인 스크롤 스프라이트 만들어준다.
	public void resetPayCoinScrollSprite(ArrayList<PayCoinGoods> _payCoinGoodsList) {
		// The first call creates the 320 wide list with a 304 scroll area, a 328 clip and a scroll
		// bar. Later calls only swap the items and keep that setup.
		if(selPayCoinScrollSprite == null) {
			CGPoint initPos = CGPoint.ccp(160.0f, 162.0f);
			float scrollAreaH = 304.0f;
			float clipingAreaH = 328.0f;
			
			selPayCoinScrollSprite = GameScrollListSprite.nodeWithParam(createSelPayCoinButtonSpriteList(_payCoinGoodsList), 
																										  true, 
																										  initPos, 
																										  320.0f, 
																										  scrollAreaH, 
																										  3.0f, 
																										  true);
			
			addChild(selPayCoinScrollSprite, CSHOP_S_Z_LIST);
			// 잘라내기 감싸기 처리.
			selPayCoinScrollSprite.useCliping(320.0f, clipingAreaH);
			// 스크롤 위치 표시.
			selPayCoinScrollSprite.addScrollBar();
		} else {
			selPayCoinScrollSprite.resetListSprite(createSelPayCoinButtonSpriteList(_payCoinGoodsList));
		}
	}
	
	private ArrayList<SelPayCoinButtonSprite> createSelPayCoinButtonSpriteList(ArrayList<PayCoinGoods> _payCoinGoodsList) {
		ArrayList<SelPayCoinButtonSprite> retList = new ArrayList<SelPayCoinButtonSprite>();
		
		// _payCoinGoodsList must not be null. An empty list gives an empty scroll.
		for(PayCoinGoods payCoinGods : _payCoinGoodsList) {
			retList.add(SelPayCoinButtonSprite.nodeWithPayCoinGoods(payCoinGods, false));
		}
		
		return retList;
	}
	
	
	public void selPayCoinSelectProcess(PayCoinGoods _payCoinGoods, CGPoint _openPos) {
		// Null goods or a null master are ignored silently, with no sound-linked popup.
		if(_payCoinGoods == null) {
			return;
		}
		
		PayCoinMast payCoinMast = _payCoinGoods.getPayCoinMast();
		if(payCoinMast == null) {
			return;
		}
		
		/**
		 * 가산시 최대 개수를 초과하는지 여부를 먼저 판단한다.
		 */
		if(GameObjectInfo.checkDistributionGO(payCoinMast.getGameObjectType(), 
														                 payCoinMast.getGameObjectId(),  
														                 payCoinMast.getGameObjectCnt()) == false) {
			// 최대 개수를 초과하는지 여부에 대한 다이얼로그를 모두 처리하고 있다.
			GameObjectInfo.popGOCntFullDialog(payCoinMast.getGameObjectType(), payCoinMast.getGameObjectId(), null, null);
			
			// Returns before the confirm popup, so selectPayCoinGoods keeps its earlier value.
			return;
		}
		
		//  상품의 구매 의사 처리를 위한 다이얼로그 팝업.
		PayCoinBuyPopUp popUp = PayCoinBuyPopUp.nodeWithPayCoinGoods(_payCoinGoods, this, "selPayCoinBuyProcessHspLoginCheck", _openPos);
		// The selection is stored only if the popup was actually shown. The callback name is
		// looked up by string, so renaming the method breaks it.
		if(GameManager.getInstance().popLayerNoSamePop(popUp)) {		
			/**
			 * 예/아니오에 대한 다이얼로그 팝업 구성이 올바르게 처리되었으면, 선택한 상품을 기억해둔다.
			 */
			selectPayCoinGoods = _payCoinGoods;
		}	
	}

	/**
	 * Invoked by name from PayCoinBuyPopUp. It continues to selPayCoinBuyProcess, also by name,
	 * after the login check.
	 */
	public void selPayCoinBuyProcessHspLoginCheck() {
		// 로그인 한 후 처리하도록하는 콜백.
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "selPayCoinBuyProcess");
	}
	
	// 최종 유료 화페 구매 처리 실행.
	public void selPayCoinBuyProcess () {
		// Buys whatever selPayCoinSelectProcess last stored.
		if(selectPayCoinGoods == null) {
			return;
		}
		
		PayCoinMast payCoinMast = selectPayCoinGoods.getPayCoinMast();
		if(payCoinMast == null) {
			return;
		}
		
		HSPManager hm = HSPManager.getInstance();
		
		// While a delivery is still pending, a new purchase is refused with a connection error.
		if(hm.isDeliveryWait() == true) {
			/**
			 * 웹뷰에 전달하고 받지 못한 Delivery 대기 리스트가 있는 상태이면, 새로운 결제를 막는다.
			 */
			GameManager.getInstance().popConError(new Exception());
			
			return;
		}
		
		// Every failure branch below calls pushConnecting. On success it stays up until
		// selPayCoinDeliveryEnd pushes it.
		GameManager.getInstance().popConnecting();
		
		Activity activity = CCDirector.sharedDirector().getActivity();
		HSPPayment.purchase(activity, payCoinMast.getPayCoinId(), new HSPPayment.PurchaseCB() {
			
			@Override
			public void onPurchase(HSPResult result, Object arg1) {

				if (result.isSuccess()) {
					SNGUtil.logD(" HSP purchaseWithProductId success ");

					/**
					 * 결제에 성공하면 배달 목록 송신후 완료 리스트 확인 작업.
					 */
					selPayCoinDelivery();
				} else {
					// Error
					GameManager.getInstance().pushConnecting();
					SNGUtil.logD(" HSP purchaseWithProductId ERROR %s ", result);
					// 524292 opens the login popup, 524296 shows nothing, and 524306 takes the
					// duplicate path back to title. All other codes show the generic failure.
					switch (result.getCode()) {
					case 524289:
					case 524290:
					case 524291:
						selPayCoinBuyError();
						break;
					case 524292:
						GameManager.getInstance().popHspLogin();
						break;
					case 524293:
					case 524294:
					case 524295:
						selPayCoinBuyError();
						break;
					case 524296:
						break;
					case 524306:
						selPayCoinBuyErrorDuplicate();
						break;
					default:
						selPayCoinBuyError();
						break;
					}
				}
			}
		});
	}
	
	
	// 최종 유료 화폐 구매 성공 처리.
	public void selPayCoinBuySuccess() {
		if(selectPayCoinGoods == null) {
			return;
		}
		
		PayCoinMast payCoinMast = selectPayCoinGoods.getPayCoinMast();
		if(payCoinMast == null) {
			return;
		}

		// 리프레쉬.
		payCoinSprite.refresh();
		
		/**
		 * 상품 개수 증가 됨을 알리는 팝업을 띄운다.
		 */
		String goName = GameObjectInfo.getGOName(payCoinMast.getGameObjectType(), payCoinMast.getGameObjectId());
		// haveCnt already includes the purchase. Owning 150 after buying 100 shows "50 ⇒ 150".
		int haveCnt = GameObjectInfo.getGOHaveCnt(payCoinMast.getGameObjectType(), payCoinMast.getGameObjectId());
		String oldStr = GameObjectInfo.getGOCntWithUnit(payCoinMast.getGameObjectType(), (haveCnt - payCoinMast.getGameObjectCnt()));
		String nowStr = GameObjectInfo.getGOCntWithUnit(payCoinMast.getGameObjectType(), haveCnt);
		String haveStr = String.format("%s %s:%s %s %s", "보유", goName, oldStr, "⇒", nowStr);
		GameManager.getInstance().popMsgDialogOk(null, 
				String.format("%s을\n구입했습니다.\n\n%s", payCoinMast.getName(), haveStr), 
																				   null, null);		
	}
	
	
	// 최종 유료 화폐 구매 에러 처리 함수.
	public void selPayCoinBuyError() {
		GameManager.getInstance().popMsgDialogOk(null, 
				"구입에 실패했습니다.", 
				null, null);
	}
	
	
	// 최종 유료 화폐 구매 에러 처리 함수. --> 전용 중복메세지를 띄운다.
	public void selPayCoinBuyErrorDuplicate() {
		
		/**
		 * 게임 로스트 시퀀스를 처리한다.
		 */
		GameManager gm = GameManager.getInstance();
		// After OK the game goes to the title scene via goToTitleScene on GameManager.
		gm.popMsgDialogOk(null, 
											"용자코인 구입에 실패했습니다.\n통신 환경이 좋은 곳에서\n" +
											"게임을 다시 실행하세요.\n용자코인이 충전되지 않은 경우에는 도움말 페이지를 참고하세요.", 
											gm, "goToTitleScene");
		
	}
	

	// 최종 유료 화폐 아이템 구입에 대한 딜리버리 처리.
	public void selPayCoinDelivery() {
		// Completion arrives by name at selPayCoinDeliveryEnd.
		if(HSPManager.getInstance().requestItemDelivery(this, "selPayCoinDeliveryEnd") == false) {
			/**
			 * 딜리버리 송신 자체가 실패한 경우에는 딜리버리 에러 처리한다.
			 */
			GameManager.getInstance().pushConnecting();
			selPayCoinBuyErrorDuplicate();
		}
	}

	// Delivery 송신후 리스트 확인이 완료되었을때 핸들러 처리.
	public void selPayCoinDeliveryEnd(ArrayList<PayCoinBuyResult> _payCoinBuyResultList) {

		// Closes the connecting indicator opened in selPayCoinBuyProcess.
		GameManager.getInstance().pushConnecting();
		
		boolean isSuccess = false;
		
		PayCoinMast payCoinMast = selectPayCoinGoods.getPayCoinMast();
		// An empty result list or a null master counts as failure. Success needs one entry whose
		// id equals the bought PayCoinId, and the others are ignored.
		if(_payCoinBuyResultList.size() > 0 && payCoinMast != null) {
			/**
			 * 성공 리스트에 구매한 PayCoinId의 결과가 포함 되어 있으면 성공이다.
			 */
			for(PayCoinBuyResult pcbr : _payCoinBuyResultList) {
				if(payCoinMast.getPayCoinId().equals(pcbr.getPayCoinId()) == true) {
					// 구입 결과 아이디와 PayCoinMast의 결재 아이디가 같으면, 처리가 완료된 것으로 판단한다.
					isSuccess = true;
					
					break;
				}
			}
		}
		
		
		if(isSuccess) {
			selPayCoinBuySuccess();
		} else {
			/**
			 * Delivery 리스트가 없거나, PayCoinId가 안 맞은 경우에는 딜리버리 에러 처리한다.
			 */
			selPayCoinBuyErrorDuplicate();
		}
	}
	
}
