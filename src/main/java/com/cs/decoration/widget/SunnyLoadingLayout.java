/*
 * A view shown while data loads. It inflates a layout that holds a container and an embedded
 * SunnyIndexItemView, then hands the container to LoadingFrameUtil. Callers reach the item view
 * and the loading helper through public fields, and click handling goes to the container rather
 * than to this outer view.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.talmevan.common.util.LoadingFrameUtil;

/**
 * 加载数据时显示
 */
public class SunnyLoadingLayout extends LinearLayout{
    public SunnyIndexItemView indexItem;
    public LoadingFrameUtil loadingFrame;
    private LinearLayout container;

    public SunnyLoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public SunnyLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sunny_view_loading, this);
        container = (LinearLayout)findViewById(R.id.sunny_layout_container);
        // A Handler built with no arguments binds to the constructing thread's Looper, so this
        // view must be created on a thread that has one.
        loadingFrame = new LoadingFrameUtil(getContext(), container, new Handler());
        indexItem = (SunnyIndexItemView) findViewById(R.id.sunny_index_item);
    }

    /**
     * This is a separately named method, so it does not replace View.setOnClickListener, which
     * would still target the outer layout.
     */
    public void setOnCLickListener(View.OnClickListener listener){
        container.setOnClickListener(listener);
    }
}
