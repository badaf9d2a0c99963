package com.talmevan.common.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Allows you set the empty view on the PullToRefreshBase class
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's setEmptyView method in a way that makes it
     * visible that it has been called.
     * 
     * @param newEmptyView - New Empty View to add
     */
    public void setEmptyViewInternal(View newEmptyView);

    /**
     * Sets the empty view.
     * 
     * @param newEmptyView - New Empty View to add
     */
    public void setEmptyView(View newEmptyView);
}
