/*
 * Card for a home-feed item showing an image, a name and like, comment and share counts, filled
 * from either an HPictureData or an IndexProjectData. Both setters write the same views, so the
 * last one called decides the content and the image's click target: a case screen in mode 8 for a
 * picture, or the diary screen for a project. The constructors inflate home_pictrue_item before
 * either setter can be used.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.creatconstruction.MyDiaryActivity;
import com.cs.huidecoration.data.HPictureData;
import com.cs.huidecoration.data.IndexProjectData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HPictrueItemView extends LinearLayout {
	
	private ImageView pictureImageView;
	
	private TextView infoTextView,likeTextView,commentTextView,shareTextView;
	private Context mContext;

	public HPictrueItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		findViews();
	}

	public HPictrueItemView(Context context) {
		super(context);
		this.mContext = context;
		findViews();
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_pictrue_item, this);
		pictureImageView=(ImageView)findViewById(R.id.iv_pictrue_img);
		infoTextView=(TextView)findViewById(R.id.tv_picture_name);
		likeTextView=(TextView)findViewById(R.id.tv_like_num);
		commentTextView=(TextView)findViewById(R.id.tv_comment_num);
		shareTextView=(TextView)findViewById(R.id.tv_share_num);
	}
	
	/**
	 * Fills the card from a case picture, loading its cover through the big-image URL and options.
	 */
	public void SetHPictureData(final HPictureData hPictureData){
		DisplayImageOptions options = Util.getBigImgOptions();
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(hPictureData.coverimg), pictureImageView, options);
		
		infoTextView.setText(hPictureData.workname);
		
		// Concatenating with "" hands setText a String, so a numeric count is shown as text rather
		// than taken by the setText(int) overload as a resource id.
		likeTextView.setText(hPictureData.appraiseCount+"");
		
		commentTextView.setText(hPictureData.commentCount+"");
		
		shareTextView.setText(hPictureData.shareCount+"");
		
		// Only the image is clickable, and each bind replaces its listener so a reused card opens
		// the current item.
		pictureImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CaseShowActivity.show(mContext, hPictureData.id,8);
			}
		});
	}
	
	/**
	 * Fills the card from a project, using its phase image and name, with the same count
	 * formatting as the picture setter.
	 */
	public void SetHProjectData(final IndexProjectData indexProjectData){
		
		DisplayImageOptions options = Util.getBigImgOptions();
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(indexProjectData.mPhaseImgUrl), pictureImageView, options);
		
		infoTextView.setText(indexProjectData.mProjectName);
		
		likeTextView.setText(indexProjectData.mAppraiseCount+"");
		
		commentTextView.setText(indexProjectData.mCommentNum+"");
		
		shareTextView.setText(indexProjectData.mShareNum+"");
		
		pictureImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the diary screen with the project's id and name.
				MyDiaryActivity.show(mContext, indexProjectData.mID, indexProjectData.mProjectName);
			}
		});
	}
	

}
