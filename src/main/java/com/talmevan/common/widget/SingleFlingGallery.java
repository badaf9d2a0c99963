/*
 * A Gallery that turns every fling into a single D-pad key press, so it steps one item at a time.
 * While a finger is down, parents may not intercept touches. onDown records the child view inside
 * the touched item. onSingleTapUp clicks that child if the tap is still inside it.
 */
package com.talmevan.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * 允许只触摸到数据的某一项就滚动的Gallery
 * 
 *
 */
public class SingleFlingGallery extends Gallery {
	/**
	 * 当前的滚动状态，此时无滚动
	 */
	private static final int TOUCH_STATE_REST = 0;
	/**
	 * 当前的滚动状态，此时发生滚动
	 */
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * 滚动状态
	 */
	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * 上次触摸事件的x
	 */
	private float mLastMotionX;

	/**
	 * 上次触摸事件的y
	 */
	private float mLastMotionY;

	/**
	 * 只有在这个值之上的X轴滚动才被允许
	 */
	private final int mTouchSlop = 16;

	/**
	 * 灵敏度
	 */
	private float mSensitivity = 0;
	
	/**
	 * Set on ACTION_DOWN and cleared by the first move past the slop or by the end of the gesture.
	 */
	private boolean mIsTouchDown = false;
	
	/**
	 * The sub-view of a gallery item found under the finger in onDown. It is kept until a later
	 * onDown hits another sub-view.
	 */
	private View mSingleTouchTarget = null;

	public SingleFlingGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SingleFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleFlingGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		if (e1 != null && e2 != null) {
			// 判断是向左还是向右滚动
			int action = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
			// The fling velocity is ignored, so the gallery moves by a key press instead of a
			// momentum scroll.
			onKeyDown(action, null);
			result = true;
		}
		return result;
	}

	/**
	 * 判断是向左还是向右滚动
	 * @param e1 上次点击事件的event
	 * @param e2 本次点击事件的event
	 * @return 向左滚动返回true，否则返回false
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	public void setSensitivity(float sensitivity){
		mSensitivity = sensitivity;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("setOnTouchListener","onMeasure1");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("setOnTouchListener","onMeasure2");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Blocks ancestors from stealing the gesture until ACTION_UP or ACTION_CANCEL releases
			// them below.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		final int action = ev.getAction();
		Log.i("setOnTouchListener","onInterceptTouchEvent"+action);
		if (action != MotionEvent.ACTION_MOVE || mTouchState == TOUCH_STATE_REST) {

			// Always take care of the touch gesture being complete.
			final float x = ev.getX();
			final float y = ev.getY();
			boolean xMoved;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				mTouchState = TOUCH_STATE_SCROLLING;
				mIsTouchDown = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Release the drag.
				mTouchState = TOUCH_STATE_REST;
				mIsTouchDown = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The cast truncates toward zero. From a down at x=100, a move to 120 gives 20 >
				// 16 and counts as scrolling. A move to 116.9 gives 16 and does not.
				xMoved = (int) Math.abs(x - mLastMotionX) > mTouchSlop;
				if (xMoved) {
					// Scroll if the user moved far enough along the X axis
					mTouchState = TOUCH_STATE_SCROLLING;
					mIsTouchDown = false;
				} else if(mIsTouchDown){
					mTouchState = TOUCH_STATE_REST;
				}

				break;
			}
			// Any non-REST state intercepts, including the SCROLLING state set right on
			// ACTION_DOWN.
			intercept = mTouchState != TOUCH_STATE_REST ? true : false;
		}
		return intercept;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		boolean b = false;
		int i = pointToPosition((int)e.getX(), (int)e.getY());
		// pointToPosition gives an adapter position, so the first visible position is subtracted
		// to get the child index. A miss gives an out-of-range index, getChildAt returns null, and
		// the loop is skipped.
		View parent = getChildAt(i-getFirstVisiblePosition());
		if(parent instanceof ViewGroup){
			int subViewCount = ((ViewGroup)parent).getChildCount();
			for(int j = 0;j<subViewCount;j++){
				Rect r = new Rect();
				View child = ((ViewGroup)parent).getChildAt(j);
				// Hit rects are in the parent's coordinates, so the event is shifted from gallery
				// coordinates into the parent's before comparing.
				child.getHitRect(r);
				// The first sub-view whose hit rect contains the point wins.
				if(r.contains((int)e.getX() - parent.getLeft(), (int)e.getY() - parent.getTop())){
					mSingleTouchTarget = child;
					b = true;
					break;
				}
			}
		}
		// Gallery's own down handling always runs as well.
		b |= super.onDown(e);
		return b;
	}
	
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean b = false;
		if(mSingleTouchTarget != null){
			Rect r = new Rect();
			View parent = (View) mSingleTouchTarget.getParent();
			mSingleTouchTarget.getHitRect(r);
			// Uses the target parent's current offsets, so a tap after the item has moved away
			// from the finger does not count.
			if(r.contains((int)e.getX() - parent.getLeft(), (int)e.getY() - parent.getTop())){
				// If the target handles no click, its direct children are tried in order until one
				// handles it.
				if(!mSingleTouchTarget.performClick()){
					if(mSingleTouchTarget instanceof ViewGroup){
						int count = ((ViewGroup)mSingleTouchTarget).getChildCount();
						for(int i = 0;i<count;i++){
							if(((ViewGroup)mSingleTouchTarget).getChildAt(i).performClick()){
								break;
							}
						}
					}
				}
				b = true;
			}
		}
		// The non-short-circuit OR makes Gallery's own tap handling run even when a sub-view was
		// clicked.
		return super.onSingleTapUp(e)| b;
	}

	public void setGallerySelection(int position,boolean animate){
		// Before layout the width is 0, and the call is ignored.
		if(getWidth()>0)
		super.setSelection(position, animate);
	}
}
