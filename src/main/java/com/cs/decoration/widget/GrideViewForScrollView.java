/*
 * GridView that measures its height with AT_MOST and Integer.MAX_VALUE >> 2, so it reports the
 * height of all its rows. The shift keeps the size within the bits a MeasureSpec leaves beside its
 * two mode bits.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：按全部行的高度测量，不再自己滚动。
 */
public class GrideViewForScrollView extends GridView {

	public GrideViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
