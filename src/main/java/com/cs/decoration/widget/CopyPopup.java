/*
 * Shows a small copy/cancel popup to the left of a view and reports which item was tapped. The
 * constructor inflates the layout and sends both items to one shared click listener. show measures
 * the content when the size is WRAP_CONTENT, then places the popup. The listener set with
 * setCopyOnClickListener then gets 0 for copy or 1 for cancel.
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

public class CopyPopup extends PopupWindow {
	private Context mContext;
	protected final int LIST_PADDING = 10;
	private TextView copyTextView;
	private TextView cancelTextView;
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private int mScreenWidth, mScreenHeight;
	private boolean mIsDirty;
	private int popupGravity = Gravity.NO_GRAVITY;
	@SuppressWarnings("deprecation")
	public CopyPopup(Context context){
		this(context,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	@SuppressWarnings("deprecation")
	public CopyPopup(Context context,int width,int height){
		mContext = context;
		// Focusable and outside-touchable with a background drawable, so a tap outside the popup
		// or the back key closes it.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new BitmapDrawable ());
		View view = LayoutInflater.from(mContext).inflate(R.layout.copy_popu, null);
		this.setContentView(view);
		copyTextView = (TextView) view.findViewById(R.id.popu_copy);
		cancelTextView = (TextView) view.findViewById(R.id.popu_cancel);
		// onclick is a field initializer, so it is already assigned when the constructor body
		// runs, even though it is declared further down.
		cancelTextView.setOnClickListener(onclick);
		copyTextView.setOnClickListener(onclick);
	}
	public void show(View v){
		v.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + v.getWidth(), mLocation[1] + v.getHeight());
        // x = anchor left - popup width - 10. y centres the popup on the anchor: for an anchor of
        // height 40 at y=100 and a popup of height 60, y = 100 - (60-40)/2 = 90. With
        // WRAP_CONTENT, getWidth() returns a negative constant, so the content view is measured instead.
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        int popupWidth = this.getWidth() < 0 ? content.getMeasuredWidth() : this.getWidth();
        int popupHeight = this.getHeight() < 0 ? content.getMeasuredHeight() : this.getHeight();
        // With NO_GRAVITY, x and y are absolute screen coordinates, matching the values from
        // getLocationOnScreen.
        showAtLocation(v, Gravity.NO_GRAVITY,  mLocation[0]-popupWidth-LIST_PADDING, mLocation[1]-(popupHeight-v.getHeight())/2);
	}
	private OnCopyOnClickListener copyOnClickListener;
	public void setCopyOnClickListener(OnCopyOnClickListener copyOnClickListener) {
		this.copyOnClickListener = copyOnClickListener;
	}
    public interface OnCopyOnClickListener {
        void onItemClick(int position);
    }
	private android.view.View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup closes before the callback runs. A listener must be set before any item is
			// tapped, since it is called without a check.
			dismiss();
			switch (v.getId()) {
			case R.id.popu_copy:
					copyOnClickListener.onItemClick(0);
				break;
			case R.id.popu_cancel:
					copyOnClickListener.onItemClick(1);
				break;
			default:
				break;
			}
		}
	};
}
