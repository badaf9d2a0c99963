/*
 * Small popup with copy and cancel entries, placed beside an anchor view by show. It reports the
 * tapped entry to a listener as 0 for copy and 1 for cancel. Set the listener before the popup can
 * be tapped; either entry dismisses the popup first.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.decoration.R;

public class CopyPopup extends PopupWindow{

	public interface  OnCopyOnClickListener{
		void onItemClick(int pos);
	}
	protected final int LIST_PADDING = 10;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private Context mContext;
	private int mScreenWidth;
	private boolean mIsDirty;
	private int popupGravity = 0;
	private TextView copyTextView,cancelTextView; 
	
	private OnCopyOnClickListener copyOnClickListener;
	
	private int mScreenHeight;

	public CopyPopup(Context context) {
		this(context, FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public CopyPopup(Context context, int width, int height) {
		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);
		// A background drawable is set together with setOutsideTouchable so that taps outside the
		// content can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow显示的背景图片
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.copy_popu, null);
		setContentView(view);
		copyTextView = (TextView) view.findViewById(R.id.popu_copy);
		cancelTextView = (TextView) view.findViewById(R.id.popu_cancel);
		// onclick is already assigned here, because field initializers run before the constructor
		// body.
		cancelTextView.setOnClickListener(onclick);
		copyTextView.setOnClickListener(onclick);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			switch (v.getId()) {
			case R.id.popu_copy:
				copyOnClickListener.onItemClick(0);
				break;
			case R.id.popu_cancel:
				copyOnClickListener.onItemClick(1);
				break;
			}
		}
	};

	public void show(View c) {
		// Fills mLocation with the anchor's x and y on screen.
		c.getLocationOnScreen(mLocation);

		mRect.set(mLocation[0], mLocation[1], mLocation[0] + c.getWidth(),
				mLocation[1] + c.getHeight());
		// x puts the popup's right edge LIST_PADDING pixels left of the anchor; y centres it on
		// the anchor. With WRAP_CONTENT the width and height are negative, so the content view
		// is measured to get the real size.
		int popupWidth = getWidth();
		int popupHeight = getHeight();
		if (popupWidth < 0 || popupHeight < 0) {
			// UNSPECIFIED lets the content report its natural size.
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			getContentView().measure(spec, spec);
			if (popupWidth < 0) {
				popupWidth = getContentView().getMeasuredWidth();
			}
			if (popupHeight < 0) {
				popupHeight = getContentView().getMeasuredHeight();
			}
		}
		// For a 100×40 anchor at (300, 500) and a 120×60 popup: x = 300 − 120 − 10 = 170 and y =
		// 500 − (60 − 40) / 2 = 490.
		this.showAtLocation(c,
				popupGravity,
				mLocation[0] - popupWidth- LIST_PADDING,
				mLocation[1] - (popupHeight - c.getHeight())/2);
	}
	

	public void setCopyOnClickListener(
			OnCopyOnClickListener onCopyOnClickListener) {
		copyOnClickListener = onCopyOnClickListener;
	}
}
