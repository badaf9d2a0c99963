/*
 * Combines a PullToRefreshGridView with a loading panel by inflating refresh_gridview_tpl into
 * this LinearLayout. The panel is then handed to a LoadingFrameUtil, created with a Handler bound
 * to the constructing thread's Looper.
 */
package com.talmevan.common.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevan.common.R;
import com.talmevan.common.util.LoadingFrameUtil;

public class RefreshGridViewLayout extends LinearLayout {
    private LinearLayout mLoadingLayout;
    public PullToRefreshGridView mPullGridView;
    public LoadingFrameUtil mLoadingUtil;

    public RefreshGridViewLayout(Context context) {
        super(context);
        createViews(context);
    }

    public RefreshGridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createViews(context);
    }

    /**
     * Both constructors call this. The template must hold a LinearLayout with id loading and a
     * PullToRefreshGridView with id refresh_view, or the casts fail.
     */
    private void createViews(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this is the root, the template's views are attached here and view is this layout
        // itself.
        View view = inflate.inflate(R.layout.refresh_gridview_tpl, this);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading);
        mPullGridView = (PullToRefreshGridView) view.findViewById(R.id.refresh_view);

        mLoadingUtil = new LoadingFrameUtil(getContext(), mLoadingLayout, new Handler());
    }

    /**
     * Replaces any earlier click listener on the loading panel only.
     */
    public void setLoadingListener(OnClickListener listener) {
        mLoadingLayout.setOnClickListener(listener);
    }
}
