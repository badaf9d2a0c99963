package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.decoration.R;
import com.cs.decoration.adapter.GuidePopupAdapter;

import java.util.List;

/**
 * Popup that lists the given strings; the caller wires item clicks through SetOnclickListener.
 */
public class GuidePopup extends PopupWindow {
	
	private ListView listView;
	private Context mContext;
	private GuidePopupAdapter guidePopupAdapter;
	private final int[] mLocation = new int[2];

	public GuidePopup(Context context, List<String> infoList) {
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, infoList);
	}

	public GuidePopup(Context context, int width, int height, List<String> infoList) {
		this.mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		// A non-null background lets outside touches and the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(mContext).inflate(R.layout.guide_choose_popupview, null);
		setContentView(view);
		guidePopupAdapter = new GuidePopupAdapter(mContext, infoList);
		listView = (ListView) view.findViewById(R.id.lv_info);
		listView.setAdapter(guidePopupAdapter);
	}

	public void SetOnclickListener(ClickListener.GetGuideChoose itemOnClickListener){
		guidePopupAdapter.SetOnClickListener(itemOnClickListener);
	}

	public void show(View view) {
		// mLocation is reused between calls; it holds the anchor's screen x and y.
		view.getLocationOnScreen(mLocation);
		// Places the popup so its right edge sits a third of the anchor's width past the anchor's
		// left edge, and its bottom 10px above the anchor's bottom. With WRAP_CONTENT, the content
		// view's measured size is used instead of getWidth() and getHeight().
		int[] size = size();
		showAtLocation(view, Gravity.NO_GRAVITY,
				mLocation[0] - size[0] + view.getWidth()/3, mLocation[1] - (size[1] - view.getHeight()) - 10);
	}
	
	public void showView(View view){
		view.getLocationOnScreen(mLocation);
		// Same as show, but a quarter of the anchor's width and 10px below the anchor's bottom.
		int[] size = size();
		showAtLocation(view, Gravity.NO_GRAVITY,
				mLocation[0] - size[0] + view.getWidth()/4, mLocation[1] - (size[1] - view.getHeight()) + 10);
	}

	/**
	 * Width and height of the popup: its own, or with WRAP_CONTENT the content's measured size. The
	 * height is bounded by the screen rather than unspecified, so the list counts all its rows.
	 */
	private int[] size() {
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(
				mContext.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
		return new int[] {getWidth() > 0 ? getWidth() : getContentView().getMeasuredWidth(),
				getHeight() > 0 ? getHeight() : getContentView().getMeasuredHeight()};
	}

	public interface OnItemOnClickListener {
		void onItemClick(int position);
	}
}
