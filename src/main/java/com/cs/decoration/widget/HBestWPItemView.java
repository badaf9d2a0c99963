/*
 * Renders a large-image card for either a design case or a project. setData is overloaded for
 * CaseData and IndexProjectData, and each version loads the cover with the big-image options and
 * fills the name, the three counters and the title line. The public fields are bound in findViews,
 * which both constructors call after setting mContext and options. setMargin adjusts only the
 * cover image's margins.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.IndexProjectData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HBestWPItemView extends LinearLayout {
	public ImageView mCoverImg;
	public TextView mNameTv;
	public TextView titleTextView ;
	public TextView mWatchNumTv;
	public TextView mCommentNumTv;
	public TextView mShareNumTv;
	public ImageView mSubSribeImg;
	public RelativeLayout mInfoLayout;
	private Context mContext;
	public DisplayImageOptions options;

	public HBestWPItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		options = Util.getBigImgOptions();
		findViews();
	}

	public HBestWPItemView(Context context) {
		super(context);
		mContext = context;
		options = Util.getBigImgOptions();
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.index_bestpm_item_view, this);		
		mCoverImg = (ImageView) findViewById(R.id.best_img);
		mInfoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		mNameTv = (TextView) findViewById(R.id.best_name_tv);
		mWatchNumTv = (TextView) findViewById(R.id.best_watch_num_tv);
		mCommentNumTv = (TextView) findViewById(R.id.best_comment_num_tv);
		mShareNumTv = (TextView) findViewById(R.id.best_share_num_tv);
		mSubSribeImg = (ImageView) findViewById(R.id.best_subscribe_img);
		titleTextView = (TextView) findViewById(R.id.tv_best_title);
	}
	/**
	 * The cast relies on the cover image's parent in index_bestpm_item_view being a LinearLayout;
	 * setting the params back makes the view lay itself out again with the new margins.
	 */
	public void setMargin(int top, int left, int right, int bottom) {
		LayoutParams lp = (LayoutParams) mCoverImg.getLayoutParams();
		lp.topMargin = top;
		lp.leftMargin = left;
		lp.rightMargin = right;
		lp.bottomMargin = bottom;
		mCoverImg.setLayoutParams(lp);
	}
	
	public void setData(CaseData caseData) {
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(caseData.mCoverUrl), mCoverImg, options);
		mNameTv.setText(caseData.mCaseStyle + " " + caseData.mCaseName);
		// Concatenating with the empty string turns each count into text for setText.
		mWatchNumTv.setText(caseData.mAppraiseCount + "");
		mCommentNumTv.setText(caseData.mCommentNum + "");
		mShareNumTv.setText(caseData.mShareNum + "");
		// The fee gets a per-square-metre price suffix, e.g. a fee of 120 shows as 120元/m².
		titleTextView.setText(caseData.mFee+"元/m²");
	}

	public void setData(IndexProjectData indexProjectData) {
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(indexProjectData.mPhaseImgUrl), mCoverImg, options);
		mNameTv.setText(indexProjectData.mVillage + " " + indexProjectData.mHouseArea + "平 " + indexProjectData.mHouseType);
		mWatchNumTv.setText(indexProjectData.mAppraiseCount + "");
		mCommentNumTv.setText(indexProjectData.mCommentNum + "");
		mShareNumTv.setText(indexProjectData.mShareNum + "");
		// The title joins price and mode with a middle dot and drops whichever is empty: empty
		// price with mode X gives X, price P with mode M gives P·M, and both empty leave the title
		// blank.
		if (indexProjectData.mPrice.equals("")) {
			titleTextView.setText(indexProjectData.mMode);
		} else if (indexProjectData.mMode.equals("")) {
			titleTextView.setText(indexProjectData.mPrice);
		} else {
			titleTextView.setText(indexProjectData.mPrice + "·" + indexProjectData.mMode);
		}
	}
}
