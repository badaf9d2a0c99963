/*
 * Vertical ticker that cycles through adapter items using only two child views: the first fills
 * the view, and the second sits one height below it. Every GAP ms, mRunnable slides both up by one
 * height. When the slide ends, it rebinds the first view to the new current item and the second to
 * the following one, then resets their offsets, so the cycle looks endless. setAdapter must be
 * called before start; start does nothing with fewer than two items, and detaching stops the
 * cycle.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cs.decoration.adapter.JDViewAdapter;

/**
 * 竖向滚动的头条：一次显示一条，每隔几秒向上滚出下一条，条目由 JDViewAdapter 提供和绑定。
 */
public class JDAdverView extends LinearLayout {
	/**
	 * Pause between scrolls and length of each slide, both in milliseconds.
	 */
	private static final int GAP = 3000;
	private static final int ANIM_DURATION = 500;

	private JDViewAdapter mAdapter;
	private View mFirstView;
	private View mSecondView;
	/**
	 * Index of the item shown in the first, visible view.
	 */
	private int mPosition;
	/**
	 * Keeps repeated start calls from posting the runnable twice.
	 */
	private boolean isStarted;

	public JDAdverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Clipping hides the second child, which is laid out below the visible area.
		setClipChildren(true);
	}

	public void setAdapter(JDViewAdapter adapter) {
		mAdapter = adapter;
		mPosition = 0;
		// Old rows are dropped, and fresh views come from the adapter each time an adapter is set.
		removeAllViews();
		mFirstView = mAdapter.getView(this);
		mAdapter.setItem(mFirstView, mAdapter.getItem(0));
		addView(mFirstView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mSecondView = null;
		if (mAdapter.getCount() > 1) {
			mSecondView = mAdapter.getView(this);
			mAdapter.setItem(mSecondView, mAdapter.getItem(1));
			addView(mSecondView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 开始定时滚动；只有一条时不滚动
	 */
	public void start() {
		if (!isStarted && mAdapter != null && mAdapter.getCount() > 1) {
			isStarted = true;
			postDelayed(mRunnable, GAP);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每条都占满本视图的高度，第二条排在可见区域下方
		int height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child i is placed at i times the height, so the second child starts just below the
		// bottom edge.
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mRunnable);
		// Cleared so that start works again after the view is reattached.
		isStarted = false;
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// With a single item there is no second view and nothing to scroll.
			if (mSecondView == null) {
				return;
			}
			int height = getHeight();
			mFirstView.animate().translationY(-height).setDuration(ANIM_DURATION).start();
			mSecondView.animate().translationY(-height).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					// 滚完后把第二条换到上面，下一条排到下面
					mPosition = (mPosition + 1) % mAdapter.getCount();
					// Example with 3 items: the position goes 0→1→2→0, and at position 2 the
					// second view gets item (2+1)%3 = 0.
					mAdapter.setItem(mFirstView, mAdapter.getItem(mPosition));
					mAdapter.setItem(mSecondView, mAdapter.getItem((mPosition + 1) % mAdapter.getCount()));
					mFirstView.setTranslationY(0);
					mSecondView.setTranslationY(0);
					// The next run is posted only after the slide ends, so scrolls start GAP +
					// ANIM_DURATION = 3500 ms apart.
					postDelayed(mRunnable, GAP);
				}
			}).start();
		}
	};
}
