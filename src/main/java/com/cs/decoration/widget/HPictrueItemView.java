/*
 * Inflates a picture card with a large image, a name and like, comment and share counts, and
 * offers two ways to fill it. SetHPictureData binds home-page picture data and opens
 * CaseShowActivity with code 8. SetHProjectData binds diary project data and opens MyDiaryActivity
 * with the project's id and name. Both write to the same views, so the last call decides the
 * card's content and click target.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.HPictureData;
import com.cs.decoration.data.IndexProjectData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HPictrueItemView extends LinearLayout{

	private ImageView pictureImageView;
	private Context mContext;
	private TextView infoTextView,likeTextView,commentTextView,shareTextView;

	public HPictrueItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		findViews();
	}

	public HPictrueItemView(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_pictrue_item, this);

		pictureImageView = (ImageView)findViewById(R.id.iv_pictrue_img);
		infoTextView = (TextView)findViewById(R.id.tv_picture_name);
		likeTextView = (TextView)findViewById(R.id.tv_like_num);
		commentTextView = (TextView)findViewById(R.id.tv_comment_num);
		shareTextView = (TextView)findViewById(R.id.tv_share_num);
	}

	/**
	 * 首页 图片
	 * @param hPictureData
	 */
	public void SetHPictureData(final HPictureData hPictureData) {
		DisplayImageOptions options = null;
		options = Util.getBigImgOptions();
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(hPictureData.coverimg), pictureImageView, options);
		infoTextView.setText(hPictureData.workname);
		// Appending "" makes the counts text. If a count is an int, passing it straight to setText
		// would make TextView treat it as a string resource id.
		likeTextView.setText(hPictureData.appraiseCount + "");
		commentTextView.setText( hPictureData.commentCount + "");
		shareTextView.setText(hPictureData.shareCount + "");
		// The click listener is replaced on each bind, so a reused card opens the case it
		// currently shows.
		pictureImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext,hPictureData.id,8);
			}
		});
	}
	/**
	 * 我的页面日记图片
	 * @param indexProjectData
	 */
	public void SetHProjectData(final IndexProjectData indexProjectData) {
		DisplayImageOptions options = null;
		options = Util.getBigImgOptions();
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(indexProjectData.mPhaseImgUrl), pictureImageView, options);
		infoTextView.setText(indexProjectData.mProjectName);
		likeTextView.setText(indexProjectData.mAppraiseCount + "");
		commentTextView.setText( indexProjectData.mCommentNum + "");
		shareTextView.setText(indexProjectData.mShareNum + "");
		// Clicks on a diary card open that project's diary, passing the id and the project name
		// shown in infoTextView.
		pictureImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			     MyDiaryActivity.show(mContext,indexProjectData.mID,indexProjectData.mProjectName);
			}
		});
	}
}
