/*
 * A focusable popup with three text items; tapping one closes the popup and passes that item's
 * index (0, 1 or 2) to the registered listener. The constructor inflates the content and gives all
 * three items one shared click handler, and show measures that content and places it beside an
 * anchor view. The handler calls whatever listener is stored when the click happens, so
 * setItemOnClickListener belongs before the popup is shown.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.decoration.R;

public class LivePopup extends PopupWindow {
	/**
	 * Pixel offset that show adds to move the popup down from its anchor-aligned position.
	 */
	protected final int LIST_PADDING = 10;

	/**
	 * mRect and mLocation are reused on every show call to hold the anchor's screen position and
	 * bounds.
	 */
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];

	private int mScreenWidth;
	private int mScreenHeight;

	private boolean mIsDirty;
	private int popupGravity = Gravity.NO_GRAVITY;

	private OnItemOnClickListener mItemOnClickListener;
	private Context mContext;
	private TextView allTextView,helpTextView,topicTextView;
	
	public LivePopup(Context context) {
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * width and height go straight to the PopupWindow; the one-argument constructor passes
	 * WRAP_CONTENT for both, and show handles that case by measuring.
	 */
	public LivePopup(final Context context, final int width, final int height) {
		mContext = context;
		setFocusable(true);
		setTouchable(true);
		// Outside touches only dismiss the popup when a background drawable is set, which is why
		// the empty BitmapDrawable below is needed.
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());


		View view = LayoutInflater.from(mContext).inflate(
				R.layout.live_choose_popupview, null);
		setContentView(view);
		allTextView = (TextView) view.findViewById(R.id.tv_all);
		helpTextView = (TextView) view.findViewById(R.id.tv_help);
		topicTextView = (TextView) view.findViewById(R.id.tv_topic);
		helpTextView.setOnClickListener(onclick);
		allTextView.setOnClickListener(onclick);
		topicTextView.setOnClickListener(onclick);
	}
	
	
	/**
	 * The handler dismisses the popup first, then maps the clicked view's id to an index: tv_all
	 * gives 0, tv_help gives 1 and tv_topic gives 2. Any other id is ignored.
	 */
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			switch (v.getId()) {
			case R.id.tv_all:
				mItemOnClickListener.onItemClick(0);
				break;
			case R.id.tv_help:
				mItemOnClickListener.onItemClick(1);
				break;
			case R.id.tv_topic:
				mItemOnClickListener.onItemClick(2);
				break;

			default:
				break;
			}

		}
	};
	


	/**
	 * Places the popup so that its right edge sits half an anchor-width right of the anchor's left
	 * edge and its bottom sits LIST_PADDING below the anchor's bottom. With WRAP_CONTENT, getWidth
	 * and getHeight return negative constants, so the content view is measured instead.
	 */
	public void show(View anchor) {
		anchor.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = getWidth() < 0 ? getContentView().getMeasuredWidth() : getWidth();
		int height = getHeight() < 0 ? getContentView().getMeasuredHeight() : getHeight();

		// Example: for an anchor at (300, 500) that is 100 by 40, with content measured at 200 by
		// 120, x = 300 - 200 + 50 = 150 and y = 500 - (120 - 40) + 10 = 430. The popup's bottom is
		// then at 550, which is 10 below the anchor's bottom at 540.
		showAtLocation(anchor, Gravity.NO_GRAVITY, mLocation[0] - width
				+ anchor.getWidth() / 2, mLocation[1]
				- (height - anchor.getHeight()) + LIST_PADDING);

	}

	public void setItemOnClickListener(
			OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * Receives the index of the tapped item.
	 */
	public interface OnItemOnClickListener {
		public void onItemClick(int id);
	}
}
