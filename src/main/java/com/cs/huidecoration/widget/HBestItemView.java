/*
 * Inflates find_construction_info_item into itself and exposes its image, text views and info
 * block as public fields, which callers fill in directly; setHasInfo can hide the info block.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;

public class HBestItemView extends LinearLayout
{
    public ImageView mCoverImg;
    public TextView priceTextView;
    public TextView infoTextView;
    public RelativeLayout mInfoLayout;
    public TextView mNameTv;

    private boolean isHasUser = false;
    private boolean isHasInfo = true;

    private Context mContext;

    public HBestItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public HBestItemView(Context context)
    {
        super(context);
        mContext = context;
        findViews();
    }

    private void findViews()
    {
        // The child views exist only after this inflation into this view, so findViewById must
        // follow it.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.find_construction_info_item, this);
        mCoverImg = (ImageView) findViewById(R.id.best_img);
        mInfoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        priceTextView = (TextView) findViewById(R.id.tv_best_title);
        mNameTv = (TextView) findViewById(R.id.best_name_tv);
        infoTextView = (TextView) findViewById(R.id.best_info_tv);
    }

    /**
     * Passing false hides the info block with GONE so it takes no space; passing true stores the
     * flag but does not make a hidden block visible again.
     */
    public void setHasInfo(boolean hasInfo) {
        isHasInfo = hasInfo;
        if (!isHasInfo)
        {
            mInfoLayout.setVisibility(View.GONE);
        }
    }

}
