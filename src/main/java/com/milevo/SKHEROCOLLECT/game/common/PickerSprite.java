/*
 * An abstract base that shows a scrolling wheel, a base layout and a close button as Android views
 * wrapped in three CCUIViewSprite2 nodes. The constructor defers createPicker, which builds the
 * wrappers and queues their addChild on the GL thread. Subclasses supply row titles and react to
 * selections. openPicker fills and shows the wheel. closePicker hides the three wrappers, calls
 * the registered target's selector, then clears the open flag. Detaching from the parent removes
 * the wrappers.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUIViewSprite2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public abstract class PickerSprite extends CCSpriteEx{
	/**
	 * Button size, margin and base offset in the layout rects that createPicker derives from a 320
	 * by 480 area.
	 */
	private static final int PB_WIDTH = 66;
	
	private static final int PB_HEIGHT = 44;
	private static final int PICKER_MARGIN = 5;
	private static final int BASE_HEIGHT = 50;

	protected Object target;
	protected String selector;
	/**
	 * isPicOpen_ blocks a second openPicker, and isPicClosing blocks a second closePicker until
	 * the next open.
	 */
	protected boolean isPicOpen_;
	protected boolean isPicClosing;
	protected ArrayList<Object> pickerList;
	protected CCUIViewSprite2 pivs;//picker
	protected CCUIViewSprite2 toolvs;
	protected CCUIViewSprite2 basevs;




	//picker
	public PickerSprite(boolean _isParentScene) {
		super(_isParentScene);
		setPosition(CGPoint.getZero(),true);
		target = null;
		selector = null;
		isPicOpen_ = false;
		isPicClosing = false;
		pickerList = null;
		pivs = null;
		toolvs = null;
		basevs = null;

		((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {
			@Override public void run() {
				createPicker();
			}
		});
	}

	//picker
	private void createPicker() {
		// Drops any earlier wrappers and the item list before building new ones.
		removePicker();

		//-- PIcker 설정 --// 
		CGPoint _viewPos = GameConst.CGPointCenter;
		CGSize _size =CGSize.make(320,480);

		LayoutInflater			inflater		= CCDirector.sharedDirector().getActivity().getLayoutInflater();
		LinearLayout			layout			= (LinearLayout)inflater.inflate(R.layout.picker_base_layout, null);
		// With the 320 by 480 area, the base rect is 320 by 240 at x = centre.x - 160, y = 240 -
		// 50 - 5 = 185.
		CGRect					layoutRect		= CGRect.make(_viewPos.x - (_size.width / 2), _size.height / 2 - BASE_HEIGHT - PICKER_MARGIN, _size.width, _size.height / 2);
		basevs = new CCUIViewSprite2(false,0);
		basevs.initForUIView(layout, layoutRect);
		basevs.setVisible(false);

		WheelView				wheel			= new WheelView(CCDirector.sharedDirector().getActivity());
		wheel.setVisibleItems(5);
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override public void onScrollingStarted(WheelView _wheel) {
			}
			@Override public void onScrollingFinished(WheelView _wheel) {
				// The selection is reported only when scrolling stops, as the wheel's current
				// index.
				didSelectRow(_wheel.getCurrentItem());
			}
		});
		CGRect					viewRect		= CGRect.make(_viewPos.x - (_size.width / 2 ), _viewPos.y, _size.width, _size.height / 2);
		pivs = new CCUIViewSprite2(false,1);
		pivs.initForUIView(wheel, viewRect);
		pivs.setVisible(false);

		Button					button			= (Button)inflater.inflate(R.layout.picker_button_style, null);
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View _v) {
				closePicker();
			}
		});
		button.setVisibility(View.INVISIBLE);
		toolvs = new CCUIViewSprite2(false,1);
		// Works out to a 66 by 44 button at x = 320 - 66 - 5 = 249, y = 240 - 44 - 5 = 191.
		CGRect					buttonRect		= CGRect.make(_size.width - PB_WIDTH - PICKER_MARGIN, _size.height / 2 - PB_HEIGHT - PICKER_MARGIN, PB_WIDTH, PB_HEIGHT);
		toolvs.initForUIView(button, buttonRect);
		toolvs.setVisible(false);

		// The child list belongs to the game thread, so the views are added there.
		final CCUIViewSprite2 base = basevs, picker = pivs, tool = toolvs;
		CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
			@Override public void run() {
				addChild(base);
				addChild(picker);
				addChild(tool);
			}
		});
	}

	//picker
	protected void setPickerCloseMethod(Object _target, String _sel) {
		target = _target;
		selector = _sel;
	}

	//picker
	protected boolean openPicker(ArrayList<?> _pickerList, final int _initIdx) {
		boolean					result			= false;

		if (isPicOpen_ == false) {
			isPicOpen_ = true;
		}
		else {
			return (result);
		}

		isPicClosing = false;

		// A null list reuses the earlier list, so the first open must pass one or
		// pickerList.size() fails.
		if (_pickerList != null) {
			pickerList = new ArrayList<Object>(_pickerList);
		}


		// Titles are built on the calling thread before the wheel is updated inside execUI.
		final String[]			list			= new String[pickerList.size()];
		for (int ix = 0; ix < pickerList.size(); ix++) {
			list[ix] = titleForRow(ix);
		}

		pivs.execUI(new Runnable() {

			@Override public void run() {
				((WheelView)pivs.getView()).setViewAdapter(new ArrayWheelAdapter<String>(CCDirector.sharedDirector().getActivity(), list));
				((WheelView)pivs.getView()).setCurrentItem(_initIdx);
			}
		});

		basevs.setVisible(true);
		pivs.setVisible(true);
		toolvs.setVisible(true);

		result = true;

		return (result);
	}

	//picker
	public boolean closePicker() {
		boolean					result			= false;

		if (isPicClosing == false) {
			isPicClosing = true;
		}
		else {
			return (result);
		}

		basevs.setVisible(false);
		pivs.setVisible(false);
		toolvs.setVisible(false);
		result = true;

		// The callback runs while isPicOpen_ is still true; closePickerFinish clears it
		// afterwards.
		if (target != null && selector != null) {
			SNGUtil.performSelector(target, selector);
		}
		closePickerFinish();
		return (result);
	}

	//picker
	public void closePickerFinish() {
		isPicOpen_ = false;
	}

	@Override public void setParent(CCNode _node) {
		if (_node == null) {
			// Detaching removes the wrapped views before the parent link is cleared.
			removePicker();
		}
		super.setParent(_node);
	}

	//picker
	private void removePicker() {
		if (pickerList != null) {
			pickerList.clear();
			pickerList = null;
		}
		if (pivs != null) {
			// Each wrapper stops its actions and is removed with cleanup, and the field is nulled
			// so repeated calls do nothing.
			pivs.stopAllActions();
			this.removeChild(pivs, true);
			pivs = null;
		}
		if (toolvs != null) {
			toolvs.stopAllActions();
			this.removeChild(toolvs, true);
			toolvs = null;
		}
		if (basevs != null) {
			basevs.stopAllActions();
			this.removeChild(basevs, true);
			basevs = null;
		}

	}

	//picker
	protected Object getPickerListObject(int _idx) {
		Object			object		= null;

		if (pickerList != null && pickerList.size() > 0) {

			int				idx			= _idx;
			// Clamps the index into range: with 3 items, 5 gives item 2 and -1 gives item 0. It
			// returns null when the list is missing or empty.
			if (pickerList.size() <= _idx) {
				idx = pickerList.size() - 1;
			}
			else if (_idx < 0) {
				idx = 0;
			}

			object = pickerList.get(idx);
		}

		return (object);
	}

	//picker
	abstract protected void didSelectRow(int _rowIndex);

	//picker
	abstract protected String titleForRow(int _rowIndex);


	//picker
	public boolean isPicOpen() {
		// Reports open only while the flag is set and this node is visible.
		return isPicOpen_ && this.getVisible();
	}

}
