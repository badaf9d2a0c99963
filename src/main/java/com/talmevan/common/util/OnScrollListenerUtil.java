/*
 * Pauses image loading while a list is being scrolled and resumes it once scrolling stops. It then
 * tells the list's adapter to refresh so that visible rows rebind. Both states act on the shared
 * ImageLoaderUtilV2 instance, and onScroll does nothing.
 */
package com.talmevan.common.util;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

public class OnScrollListenerUtil implements AbsListView.OnScrollListener {

	/**
	 * 滚动状态改变时调用 <br>
	 * scrollState有三种状态，分别是SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、
     * SCROLL_STATE_FLING。 SCROLL_STATE_IDLE 是当屏幕停止滚动时为0；SCROLL_STATE_TOUCH_SCROLL
	 * 是当用户在以触屏方式滚动屏幕并且手指仍然还在屏幕上时为1
	 * SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为2
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Touch scrolling and flinging both pause loading, and idle resumes it. Any other state
		// value matches no case and is ignored.
		switch (scrollState) {
            // 当不滚动时刷新界面
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Loading is resumed before the adapter refresh below, so rows rebound by that
                // refresh are drawn after the pause has been lifted.
                ImageLoaderUtilV2.instance.restartLoad();
                // With no adapter set, this is null and nothing is refreshed.
                ListAdapter adapter=view.getAdapter();
                if (adapter!=null) {
                    if (adapter instanceof BaseAdapter) {
                        BaseAdapter baseAdapter=(BaseAdapter)adapter;
                        baseAdapter.notifyDataSetChanged();
                    }else if (adapter instanceof HeaderViewListAdapter) {
                        HeaderViewListAdapter headerViewListAdapter=(HeaderViewListAdapter)adapter;
                        ListAdapter wapperAdapter=headerViewListAdapter.getWrappedAdapter();
                        if (wapperAdapter!=null&&wapperAdapter instanceof BaseAdapter) {
                            BaseAdapter baseAdapter=(BaseAdapter)wapperAdapter;
                            baseAdapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING:
                ImageLoaderUtilV2.instance.stopLoading();
                break;
        }
	}

	/**
	 * @param firstVisibleItem
	 *            列表第一个可见布局的索引
	 * @param visibleItemCount
	 *            列表中可见的布局的数量
	 * @param totalItemCount
	 *            列表适配器总布局数量
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
