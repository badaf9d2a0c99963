package com.mividor.pulltorefresh;

import android.view.View;

/**
 * An interface that will expose to the library that the developer wants to set
 * a empty view and which method to access this view.
 */
public interface EmptyViewMethodAccessor
{

	/**
	 * Calls PullToRefreshBase's internal setEmptyView() method, which will
	 * eventually call the setEmptyView/setEmptyText() of the underlying adapter
	 * view.
	 * 
	 * @param newEmptyView
	 *            - New Empty View to add
	 */
	public void setEmptyViewInternal(View newEmptyView);

	/**
	 * If setEmptyViewInternal() in {@link PullToRefreshAdapterViewBase} has
	 * been override and called. It should always call this method in
	 * PullToRefreshAdapterViewBase
	 * 
	 * @param newEmptyView
	 *            - New Empty View
	 */
	public void setEmptyView(View newEmptyView);

}
