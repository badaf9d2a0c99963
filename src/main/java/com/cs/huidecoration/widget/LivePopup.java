/*
 * Shows a popup menu of three live-stream categories beside an anchor view. Any choice closes the
 * popup and reports its index (0, 1 or 2) to the listener set through setItemOnClickListener, so
 * that listener must be set before the user can tap.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.decoration.R;

public class LivePopup extends PopupWindow {
	
	/**
	 * Vertical pixel offset added to the y position in show.
	 */
	protected final int LIST_PADDING = 10;
	private int mScreenWidth; // 屏幕宽度
	private int mScreenHeight; // 屏幕高度
	private Context mContext;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private boolean mIsDirty;
	private int popupGravity = Gravity.NO_GRAVITY;
	private OnItemOnClickListener mItemOnClickListener;
	private TextView allTextView,helpTextView,topicTextView;//直播类别，全部，有问题必答，话题

	/**
	 * 传入上下文
	 * 
	 * @param context
	 */
	public LivePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public LivePopup(Context context, int width, int height) {
		mContext = context;

		// 设置可以获得焦点
		setFocusable(true);
		// 设置弹窗内可点击
		setTouchable(true);
		// 设置弹窗外可点击
		setOutsideTouchable(true);
		// 设置弹窗的宽度和高度
		setWidth(width);
		setHeight(height);
		
		// A non-null background lets touches outside the popup dismiss it on older platform
		// versions.
		setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(mContext).inflate(R.layout.live_choose_popupview, null);
		setContentView(view);
		
		allTextView = (TextView) view.findViewById(R.id.tv_all);
		helpTextView = (TextView) view.findViewById(R.id.tv_help);
		topicTextView = (TextView) view.findViewById(R.id.tv_topic);
		helpTextView.setOnClickListener(onclick);
		allTextView.setOnClickListener(onclick);
		topicTextView.setOnClickListener(onclick);

	}
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Dismisses before dispatching, so the listener runs with the popup already closed.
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
			}
		}
	};

	/**
	 * 在某一个View旁显示弹窗。
	 * 
	 * @param anchor
	 */
	public void show(View anchor) {
		// 获取当前物体在整个屏幕中的位置。
		anchor.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
				mLocation[1] + anchor.getHeight());

		// Puts the popup's right edge at the anchor's horizontal centre and its bottom edge
		// LIST_PADDING below the anchor's bottom. For a 200x150 popup and an 80x40 anchor at (500,
		// 100), x = 500-200+40 = 340 and y = 100-110+10 = 0.
		showAtLocation(anchor, Gravity.NO_GRAVITY, mLocation[0] - getWidth()
				+ anchor.getWidth() / 2,
				mLocation[1] - (getHeight() - anchor.getHeight()) + LIST_PADDING);

	}
	public void setItemOnClickListener(OnItemOnClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}

	public interface OnItemOnClickListener {
		public void onItemClick(int index);
	}

}
