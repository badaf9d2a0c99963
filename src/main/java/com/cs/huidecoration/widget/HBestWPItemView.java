/*
 * Card view that inflates index_bestpm_item_view and fills a cover image, a name line, watch,
 * comment and share counts and a title line from either a CaseData or an IndexProjectData. Image
 * options come from Util.getBigImgOptions once per instance and are reused by both setData
 * overloads, which load the cover through the shared ImageLoader. The child views are also public
 * so callers can set them directly.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.CaseData;
import com.cs.huidecoration.data.IndexProjectData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HBestWPItemView extends LinearLayout
{
    public ImageView mCoverImg;
    public TextView mNameTv;
    public TextView mWatchNumTv;
    public TextView mCommentNumTv;
    public TextView mShareNumTv;
    public ImageView mSubSribeImg;
    public TextView titleTextView;
    public RelativeLayout mInfoLayout;

    /**
     * Built in both constructors before findViews, so setData can be called right after
     * construction.
     */
    public DisplayImageOptions options;

    private Context mContext;

    public HBestWPItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        options = Util.getBigImgOptions();
        findViews();
    }

    public HBestWPItemView(Context context)
    {
        super(context);
        mContext = context;
        options = Util.getBigImgOptions();
        findViews();
    }

    private void findViews()
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.index_bestpm_item_view, this);
        mCoverImg = (ImageView) findViewById(R.id.best_img);
        mInfoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        mNameTv = (TextView) findViewById(R.id.best_name_tv);
        mWatchNumTv = (TextView) findViewById(R.id.best_watch_num_tv);
        mCommentNumTv = (TextView) findViewById(R.id.best_comment_num_tv);
        mShareNumTv = (TextView) findViewById(R.id.best_share_num_tv);
        mSubSribeImg = (ImageView) findViewById(R.id.best_subscribe_img);
        titleTextView=(TextView) findViewById(R.id.tv_best_title);
    }

    /**
     * Changes only the cover image's margins, in pixels; the cast requires the image's parent in
     * the layout to be a LinearLayout.
     */
    public void setMargin(int top, int left, int right, int bottom)
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCoverImg.getLayoutParams();
        lp.topMargin = top;
        lp.leftMargin = left;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        mCoverImg.setLayoutParams(lp);
    }

    public void setData(CaseData data)
    {
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(data.mCoverUrl), mCoverImg, options);
        mNameTv.setText(data.mCaseStyle + " " + data.mCaseName);
        mWatchNumTv.setText(data.mAppraiseCount + "");
        mCommentNumTv.setText(data.mCommentNum + "");
        mShareNumTv.setText(data.mShareNum + "");
        // Fee is shown with a per-square-metre price unit appended.
        titleTextView.setText(data.mFee + "元/m²");
    }

    public void setData(IndexProjectData data)
    {
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(data.mPhaseImgUrl), mCoverImg, options);
        // Name line is village, area with a unit suffix, and house type, separated by spaces.
        mNameTv.setText(data.mVillage + " " + data.mHouseArea + "平 " + data.mHouseType);
        mWatchNumTv.setText(data.mAppraiseCount + "");
        mCommentNumTv.setText(data.mCommentNum + "");
        mShareNumTv.setText(data.mShareNum + "");
        // Title shows whichever of price and mode is non-empty, or both joined by "·": price ""
        // and mode "A" gives "A"; price "B" and mode "" gives "B"; both set gives "B·A". mPrice
        // must be non-null, and mMode too once mPrice is non-empty, since equals is called on
        // them.
        if( data.mPrice.equals("") )
        {
            titleTextView.setText(data.mMode);
        }
        else if ( data.mMode.equals("") )
        {
            titleTextView.setText(data.mPrice);
        }
        else
        {
            titleTextView.setText(data.mPrice+"·"+data.mMode);
        }
    }
}
