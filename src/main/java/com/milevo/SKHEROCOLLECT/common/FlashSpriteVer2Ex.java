package com.milevo.SKHEROCOLLECT.common;

import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.util.ArrayList;

/**
 * @class FlashSpriteVer2Ex
 * @brief 실제 경과 시간에 맞춰 프레임을 건너뛰거나 늦추는 기능을 갖춘 FlashSpriteVer2
 *
 */
public class FlashSpriteVer2Ex extends FlashSpriteVer2 {
	private long prev;
	private long diff;

	public static FlashSpriteVer2Ex spriteWithDataList(ArrayList<byte[]> dataList, String[] fileList,
			boolean isParentScene) {
		FlashSpriteVer2Ex sprite = new FlashSpriteVer2Ex(isParentScene);
		sprite.loadAnimationDataList(fileList, dataList);
		return sprite;
	}

	public FlashSpriteVer2Ex(boolean isParentScene) {
		super(isParentScene);
	}

	/**
	 * 매번 업데이트가 될 때 코드로 실행
	 */
	@Override
	public void onSchedule(float dt) {
		this._wait--;
		if (this._wait <= 0) {
			boolean finished = false;
			
			// The frame budget is 1000/30 ms, about 33.33. diff sums budget minus the real elapsed
			// time; the first tick, with prev at 0, only records the time.
			long current = System.currentTimeMillis();
			
			if (this.prev != 0) {
				this.diff = (long) (this.diff + (GameConst.DIFF_TIME_MILLIS - (current - this.prev)));
				
				if (this.diff > GameConst.DIFF_TIME_MILLIS) {
					this.diff = (long) (this.diff - (GameConst.DIFF_TIME_MILLIS + 1));
					
					this.prev = current;
					// Running ahead by more than a frame skips this update. _wait is not reset, so
					// the next tick checks again.
					return;
				} else if (this.diff < -GameConst.DIFF_TIME_MILLIS) {
					// When behind, one frame is skipped and the normal update below still runs.
					// Example: diff 0 with 70 ms elapsed gives -36, so skip, then
					// diff=(long)(-1.67)=-1.
					finished = onScheduleSkip();
					
					this.diff = (long) (this.diff + (GameConst.DIFF_TIME_MILLIS + 1));
				}
			}

			this.prev = current;
			
			this._wait = this.interval;

			if (!finished) {
				finished = onScheduleSub();
			}
			
			if (finished && removeOnFinish) {
				this.stop();
				this.getParent().removeChild(this, true);
			}

			if (finished && _exeFinishProcess) {
				this.exeFinishProcess();
			}
		}
	}
	
	/**
	 * 처리가 밀린 경우 애니메이션을 한 프레임 건너뛴다.
	 * @return	각 부분이 완료되었는지 리턴값으로 반환
	 */
	private boolean onScheduleSkip() {
		boolean isFinished = true;
		for (FlashAnimationVer2 animation : _animations) {
			animation.skip();

			if (!animation.finished()) {
				isFinished = false;
			}
		}
		return isFinished;
	}
	
	/**
	 * 기존과 같이 업데이트
	 * @return	각 부분이 완료되었는지 리턴값으로 반환
	 */
	private boolean onScheduleSub() {
		boolean isFinished = true;
		for (FlashAnimationVer2 animation : _animations) {
			animation.update();

			if (!animation.finished()) {
				isFinished = false;
			}
		}
		return isFinished;
	}

}
