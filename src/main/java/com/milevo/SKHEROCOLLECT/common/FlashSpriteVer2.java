package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * @class FlashSpriteVer2
 * @brief 플래쉬 Animation을 복수 조작하는 클래스
 *
 */
public class FlashSpriteVer2 extends CCSpriteSp {
	/**
	 * Number of schedule ticks between frame updates. With interval 2, _wait runs 2, 1, 0, so
	 * there is one update every second tick. With 0 there is an update every tick.
	 */
	protected int interval;

	private Object[] _finisArg;
	private Class[] _finisClass;
	private boolean _isScheduleOn;

	private OnScheduleCallback onScheduleCallback;
	private CGRect clipingRect;
	protected boolean removeOnFinish;
	protected ArrayList<FlashAnimationVer2> _animations;
	protected boolean _exeFinishProcess;
	protected int _wait;
	private boolean _play;
	private Object _finishTar;
	private String _finishSel;
	private boolean isLabelColor;
	
	private boolean isClipingOn;

	/**
	 * 이미 로드된 애니메이션 데이터에서 새로 인스턴스를 만들어서 반환한다.
	 * @param dataList		animation data 리스트
	 * @param fileList		입력시 fileList 리스트 길이는 꼭 dataList 리스트 길이와 일치해야 함
	 * @param isParentScene
	 * @return
	 */
	public static FlashSpriteVer2 spriteWithDataList(
			ArrayList<byte[]> dataList, String[] fileList, boolean isParentScene) {
		FlashSpriteVer2 sprite = new FlashSpriteVer2(isParentScene);
		sprite.loadAnimationDataList(fileList, dataList);
		return sprite;
	}
	
	public static FlashSpriteVer2 spriteWithDataList(
			ArrayList<byte[]> dataList, String file, boolean isParentScene) {
		FlashSpriteVer2 sprite = new FlashSpriteVer2(isParentScene);
		String[] list = new String[1];
		list[0] = file;
		sprite.loadAnimationDataList(list, dataList);
		return sprite;
	}
	
	public FlashSpriteVer2(boolean isParentScene) {
		super(isParentScene);

		this._exeFinishProcess = false;
		this._wait = 0;
		this._isScheduleOn = false;

		this._play = false;
		this._finishTar = null;
		this._finishSel = null;
		
		this.isClipingOn = false;

		this._animations = new ArrayList<FlashAnimationVer2>();

		this.removeOnFinish = false;
	}

	/**
	 * 이미 로드된 애니메이션 데이터를 적재
	 * @param fileList		입력시 fileList 리스트 길이는 꼭 dataList 리스트 길이와 일치해야 함
	 * @param dataList		animation data 리스트
	 */
	public void loadAnimationDataList(String[] fileList, ArrayList<byte[]> dataList) {
		int ix = 0;
		for (byte[] data : dataList) {
			// fileList[ix] pairs with the ix-th data, so fileList must hold at least
			// dataList.size() names.
			FlashAnimationVer2 animation = FlashAnimationCache.sharedDataCache().addData(fileList[ix], data, isParentScene());
			addChild(animation);
			_animations.add(animation);
			ix++;
		}
	}
	
	/**
	 * 애니메이션 인스턴스 획득
	 * @param _fileIdx		애니메이션 index (보통 0을 사용)
	 * @return 						인스턴스 반환
	 */
	public FlashAnimationVer2 getAnimation(int _fileIdx) {
		// An out-of-range index gives null, and every prep and changeStageSize call then does
		// nothing.
		return (_fileIdx >= 0 && this._animations.size() > _fileIdx) ? this._animations
				.get(_fileIdx) : null;
	}

	/**
	 * 연결된 모든 애니메이션에 이미지 직접 불러와서 구현
	 */
	public void prepDefaultAniSpriteAll() {
		for (FlashAnimationVer2 ani : this._animations) {
			ani.prepImage();
		}
	}
	
	/**
	 * 지정한 애니메이션에 이미지 직접 불러와서 구현
	 * @param _fileIdx		애니메이션 인덱스 (보통 0을 사용)
	 */
	public void prepDefaultAniSprite(int _fileIdx) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ani.prepImage();
		}
	}
	
	/**
	 * 지정한 애니메이션에 이미지 연결
	 * @param _fileIdx			애니메이션 인덱스 (보통 0을 사용)
	 * @param imageNames		애니메이션 인덱스에서 연결할 이미지 이름의 리스트로 이름을 지정하여 해당 이미지를 연결함.
	 */
	public void prepAniSprite(int _fileIdx, String... imageNames) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ArrayList<String> nameList = new ArrayList<String>();
			for (String name : imageNames) {
				nameList.add(name);
			}
			ani.prepImageFromImageNameList(nameList);
		}
	}

	/**
	 * 지정한 애니메이션에 이미지 연결
	 * @param _fileIdx				애니메이션 인덱스 (보통 0을 사용)
	 * @param _textureList		지정한 애님에 연결할 이미지 리스트.
	 */
	public void prepAniSpriteTex(int _fileIdx, ArrayList<CCTexture2D> _textureList) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ani.prepImageFromTextureList(_textureList);
		}
	}
	
	/**
	 * 지정한 애니메이션에 이미지 연결
	 * @param _fileIdx				애니메이션 인덱스 (보통 0을 사용)
	 * @param _spriteList			애니메이션 스프라이트의 텍스쳐가 될 이미지 리스트
	 */
	public void prepAniSpriteSpr(int _fileIdx, ArrayList<CCSpriteSp> _spriteList) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ani.prepImageFromSpriteList(_spriteList);
		}
	}
	
	public void prepAniSpriteSpr(int _fileIdx, CCSpriteSp _sprite) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ani.prepImageFromSprite(_sprite);
		}
	}
	
	/**
	 * 지정한 애니메이션의 스테이지 사이즈 변경
	 * @param _fileIdx		애니메이션 인덱스 (보통 0을 사용)
	 */
	public void changeStageSize(int _fileIdx, float _scaleX, float _scaleY) {
		FlashAnimationVer2 ani = getAnimation(_fileIdx);
		if (ani != null) {
			ani.changeStageSize(_scaleX, _scaleY);
		}
	}
	
	/**
	 * 애니메이션 재생
	 * @param loop				애니메이션 완료시 루프될지 여부 지정
	 */
	public void playWithLoop(boolean loop) {
		if (!this._play) {
			this._play = true;

			// Re-arms the finish callback, so it fires at most once per play.
			this._exeFinishProcess = true;

			for (FlashAnimationVer2 ani : this._animations) {
				if (isLabelColor) {
					ani.setLabelColor(true);
				}
				ani.playWithLoop(loop);
			}
			
			// Scheduling needs isRunning(). If play starts before the node is on stage, onEnter
			// schedules it later.
			this.addOnSchedule();
		}
	}

	/**
	 * 애니메이션 일시 정지
	 */
	public void stop() {
		if (this._play) {
			this._play = false;

			// Makes the first tick after a restart wait a full interval.
			this._wait = this.interval;
			
			this.removeOnSchedule();
		}
	}

	/**
	 * 애니메이션 재생 중단 및 첫 프레임으로
	 */
	public void stopAtFirstFrame() {
		this.stop();

		for (FlashAnimationVer2 ani : this._animations) {
			ani.stopAtFirstFrame();
		}
	}
	
	/**
	 * 애니메이션 재생 중단 및 마지막 프레임으로
	 */
	public void stopAtLastFrame() {
		stop();

		for (FlashAnimationVer2 ani : this._animations) {
			ani.stopAtLastFrame();
		}
	}
	
	/**
	 * 애니메이션 재생중 거꾸로 재생으로 변환.
	 */
	public void reverse() {
		for (FlashAnimationVer2 ani : this._animations) {
			ani.reverse();
		}
	}
	
	/**
	 * 애니메이션 플레이 여부 반환
	 */
	public boolean isPlaying() {
		return _play;
	}

	/**
	 * 재생을 멈추고 모든 애니메이션을 삭제한다.
	 */
	public void stopAndRemove() {
		stop();

		for (FlashAnimationVer2 ani : this._animations) {
			ani.stopAndRemove();
		}
	}
	
	/**
	 * 애니메이션 완료 이벤트
	 * @param _target				애니메이션 완료시 처리할 핸들러를 소유한 타겟
	 * @param _selector			애니메이션 완료시 호출할 타겟의 핸들러
	 */
	public void setFinishProcess(Object _target, String _selector) {
		setFinishProcess(_target, _selector, null, null);
	}
	
	public void setFinishProcess(Object _target, String _selector, Class[] _class, Object[] _arg) {
		this._exeFinishProcess = true;

		this._finishTar = _target;
		this._finishSel = _selector;
		this._finisClass = _class;
		this._finisArg = _arg;
		
		// A null target or selector disables the finish callback entirely.
		if (this._finishTar == null || this._finishSel == null) {
			this._exeFinishProcess = false;
		}
	}

	public void exeFinishProcess() {
		if (this._exeFinishProcess) {
			this._exeFinishProcess = false;

			if (this._finishTar != null && this._finishSel != null) {
				// The argument form is used only when both the class array and the argument array
				// are non-null.
				if (this._finisClass != null && this._finisArg != null) {
					SNGUtil.performSelector(this._finishTar, this._finishSel, this._finisClass, this._finisArg);
				} else {
					SNGUtil.performSelector(this._finishTar, this._finishSel);
				}
			}
		}
	}
	
	private void addOnSchedule() {
		// Add onSchedule Once in same time
		if (!this._isScheduleOn && this._play && this.isRunning()) {
			this.onScheduleCallback = new OnScheduleCallback();
			this.schedule(this.onScheduleCallback);
			this._isScheduleOn = true;
		}
	}
	
	private void removeOnSchedule() {
		if (this._isScheduleOn) {
			this.unschedule(this.onScheduleCallback);
			this.onScheduleCallback = null;
			this._isScheduleOn = false;
		}
		
	}
	
	public void onSchedule(float dt) {
		this._wait--;
		if (this._wait <= 0) {
			this._wait = this.interval;

			boolean finished = true;
			for (FlashAnimationVer2 ani : this._animations) {
				ani.update();
				if (!ani.finished())
					finished = false;
			}
			// Stops before detaching so the schedule is removed. This needs a parent to be set.
			if (finished && this.removeOnFinish) {
				this.stop();
				this.getParent().removeChild(this, true);
			}

			// The finish callback runs after any removal from the parent.
			if (finished && this._exeFinishProcess) {
				this.exeFinishProcess();
			}
		}
	}

	public void onEnter() {
		super.onEnter();
		
		this.addOnSchedule();
	}
	
	public void onExit() {
		// Clears _play, so a node that re-enters the scene stays stopped until played again.
		this.stop();
		super.onExit();
	}

	public void finalize() {
		this._animations.clear();
		
		try {
			super.finalize();
		} catch (Throwable e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void setAnchorPoint(CGPoint anchorPoint) {
		this.setAnchorPoint(anchorPoint.x, anchorPoint.y);
	}
	
	@Override
	public void setAnchorPoint(float anchorX, float anchorY) {
		// Every child animation gets the same anchor as this sprite.
		super.setAnchorPoint(anchorX, anchorY);
		
		for (FlashAnimationVer2 animation : this._animations) {
			animation.setAnchorPoint(anchorX, anchorY);
		}
	}
	
	public CGSize getSpriteSize() {
		CGSize retSize = CGSize.make(0, 0);
		
		// 가장 넓은 스테이지 크기를 찾는다
		for (FlashAnimationVer2 animation : this._animations) {
			CGSize stageSize = animation.stageSize();
			if ((retSize.width * retSize.height) < (stageSize.width * stageSize.height)) {
				retSize = stageSize;
			}
		}
		
		return retSize;
	}
	
	/**
	 * 모든 애니메이션에 대해 클리핑 설정
	 * @param _x					클리핑할 rect.x
	 * @param _y					클리핑할 rect.y
	 * @param _w					클리핑할 rect.width
	 * @param _h					클리핑할 rect.height
	 */
	public void setCliping(float _x, float _y, float _w, float _h) {
		this.isClipingOn = true;
		
		float scale = 1.5f;
		
		// Uses the scale and anchor at call time. Later scale or anchor changes do not move the
		// clip.
		_w *= this.scaleX_;
		_h *= this.scaleY_;
		
		// Example: _x=100, _w=40, scaleX_=1, anchor.x=0.5 gives x=(100-20)*1.5=120 and width
		// 40*1.5=60.
		this.clipingRect = CGRect.make((_x - (anchorPoint_.x * _w)) * scale,
										(_y - (anchorPoint_.y * _h)) * scale,
										_w * scale,
										_h * scale);
	}
	
	/**
	 * 클리핑 끔
	 */
	public void clipingOff() {
		this.isClipingOn = false;
	}
	
	public void visit(GL10 gl) {
		if (this.isClipingOn) {
			// Scissoring wraps super.visit, so children are clipped as well. Values are truncated
			// to int.
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			gl.glScissor((int)this.clipingRect.origin.x, (int)this.clipingRect.origin.y, (int)this.clipingRect.size.width, (int)this.clipingRect.size.height);
			
			super.visit(gl);

			gl.glDisable(GL10.GL_SCISSOR_TEST);
		} else {
			super.visit(gl);
		}
	}
	
	public boolean isRemoveOnFinish() {
		return removeOnFinish;
	}

	/**
	 * 애니메이션 완료 후 삭제 할지 여부
	 * @param removeOnFinish
	 */
	public void setRemoveOnFinish(boolean removeOnFinish) {
		this.removeOnFinish = removeOnFinish;
	}
	
	@Override
	public void setOpacity(int anOpacity) {
		super.setOpacity(anOpacity);
		
		// _animations is assigned only after super(...) returns, so calls during superclass
		// construction find null.
		if (this._animations != null) {
			for (FlashAnimationVer2 ani : this._animations) {
				ani.setOpacity(anOpacity);
			}
		}
	}
	
	@Override
	public void setColor(ccColor3B color3) {
		super.setColor(color3);
		
		if (this._animations != null) {
			for (FlashAnimationVer2 ani : this._animations) {
				ani.setColor(color3);
			}
		}
	}
	
	public boolean isLabelColor() {
		return isLabelColor;
	}

	public void setLabelColor(boolean isLabelColor) {
		this.isLabelColor = isLabelColor;
	}

	/**
	 * onSchedule 콜백
	 * onSchedule(float) 사용
	 *
	 */
	public class OnScheduleCallback implements UpdateCallback {
		public void update(float d) {
			onSchedule(d);
		}
	}
}
