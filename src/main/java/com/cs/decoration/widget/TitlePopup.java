package com.cs.decoration.widget;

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

/**
 * A popup with four actions. Each tap dismisses the popup, then reports index 0 for comment, 1 for
 * praise, 2 for share and 3 for play.
 */
public class TitlePopup extends PopupWindow {

	/** The context. */
	private Context mContext;

	/** Screen width and height. */
	private int mScreenWidth, mScreenHeight;

	private boolean mIsDirty;

	protected final int LIST_PADDING = 10;

	/** Screen bounds of the anchor view. */
	private Rect mRect = new Rect();

	/** Click event listener. */
	private OnItemOnClickListener mItemOnClickListener;

	/** Location of the anchor view on screen. */
	private final int[] mLocation = new int[2];

	private int popupGravity = Gravity.NO_GRAVITY;

	private TextView priase, comment, share, play;

	/** The click event listener interface of the popup window items. */
	public interface OnItemOnClickListener {
		/**
		 * On click.
		 * 
		 * @param position
		 *            The position.
		 */
		public void onItemClick(int position);
	}

	/** The constructor. */
	public TitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The constructor. */
	public TitlePopup(Context context, int width, int height) {
		// Initialization
		this.mContext = context;
		// Set the appeared Popup window can be clicked.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Set the width and height of the Popup window.
		setWidth(width);
		setHeight(height);

		// A non-null background is set so that outside touches and the back key can dismiss the
		// popup.
		setBackgroundDrawable(new BitmapDrawable());
		// Set the content of the Popup window.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.comment_popu, null);
		setContentView(view);

		priase = (TextView) view.findViewById(R.id.popu_praise);
		comment = (TextView) view.findViewById(R.id.popu_comment);
		share = (TextView) view.findViewById(R.id.popu_share);
		play = (TextView) view.findViewById(R.id.popu_play);
		comment.setOnClickListener(onclick);
		priase.setOnClickListener(onclick);
		share.setOnClickListener(onclick);
		play.setOnClickListener(onclick);

	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			switch (v.getId()) {
			case R.id.popu_comment:
				// setItemOnClickListener must be called before the popup is shown. Otherwise a tap
				// throws a NullPointerException.
				mItemOnClickListener.onItemClick(0);
				break;
			case R.id.popu_praise:
				mItemOnClickListener.onItemClick(1);
				break;
			case R.id.popu_share:
				mItemOnClickListener.onItemClick(2);
				break;
			case R.id.popu_play:
				mItemOnClickListener.onItemClick(3);
				break;
			default:
				break;
			}
		}
	};

	public void show(View c) {
		c.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + c.getWidth(),
				mLocation[1] + c.getHeight());
		// The popup is placed to the left of the anchor with a 10px gap and centred on it
		// vertically. getWidth() and getHeight() are the values given to the constructor, so with
		// WRAP_CONTENT they are negative constants rather than measured sizes.
		showAtLocation(c, Gravity.NO_GRAVITY, mLocation[0] - getWidth() - 10,
				mLocation[1] - (getHeight() - c.getHeight()) / 2);
	}

	/** Set the click event listener. */
	public void setItemOnClickListener(
			OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

}
