/*
 * A LinearLayout that inflates the shared loading frame into itself. It hands the frame to a
 * LoadingFrameUtil, which callers reach through the public mLoadingUtil field.
 */
package com.talmevan.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevan.common.R;
import com.talmevan.common.util.LoadingFrameUtil;

public class LoadingLayout extends LinearLayout {
	public LoadingFrameUtil mLoadingUtil;
	private LinearLayout mLoadingLayout;
	
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		findViews();
	}
	
	public LoadingLayout(Context context) {
		super(context);
		findViews();
	}
	
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loading_frame, this);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_frame);
		// The Handler is bound to the thread that constructs the view, normally the UI thread.
		mLoadingUtil = new LoadingFrameUtil(getContext(), mLoadingLayout , new Handler());
	
	}
	
	/**
	 * The listener goes on the inner frame, not on this layout. The different spelling means this
	 * does not override View.setOnClickListener.
	 */
	public void setOnCLickListener(View.OnClickListener listener){
		mLoadingLayout.setOnClickListener(listener);
	}
}
