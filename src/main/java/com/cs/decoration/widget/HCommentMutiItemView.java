/*
 * Displays one rating comment: the author's avatar with a verification badge, the name, time, text
 * and phase, and three scores, each shown after a fixed label. Tapping the avatar opens
 * MyDiaryActivity for the comment's project id. findViews, called from both constructors after the
 * context and avatar options are set, binds the public fields that setData fills.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HCommentMutiItemView extends LinearLayout {
	public ImageView avatorImg;
	public ImageView davImageView;
	public TextView userNameTv;
	public TextView commentTimeTv;
	public TextView commentDescTv;
	public TextView userStatusTv;
	public TextView commentProfStatusTv;
	public TextView commentManaerStatusTv;
	public TextView commentActiveStatusTv;
	public DisplayImageOptions options;
	private Context context;

	public HCommentMutiItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}

	public HCommentMutiItemView(Context context) {
		super(context);
		this.context = context;
		options = Util.getAvatarImgOptions(0);
		findViews();
	}
	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comment_muti_item_layout, this);
		avatorImg = (ImageView) findViewById(R.id.user_avator_img);
		davImageView = (ImageView) findViewById(R.id.user_dav_img);
		userNameTv = (TextView) findViewById(R.id.user_name_tv);
		commentTimeTv = (TextView) findViewById(R.id.comment_time_tv);
		commentDescTv = (TextView) findViewById(R.id.comment_desc_tv);
		userStatusTv = (TextView) findViewById(R.id.user_status_tv);
		commentProfStatusTv = (TextView) findViewById(R.id.comment_prof_status_tv);
		commentManaerStatusTv = (TextView) findViewById(R.id.comment_manner_status_tv);
		commentActiveStatusTv = (TextView) findViewById(R.id.comment_active_status_tv);
	}
	
	public void setData(final KoubeiCommentData data) {
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.mAvatorUrl, 0), avatorImg, options);
		// The badge shows only when proveStatus is 0, as in the case comment rows.
		if(data.proveStatus==0){
			davImageView.setVisibility(View.VISIBLE);
			}else{
			davImageView.setVisibility(View.GONE);
			}
		userNameTv.setText(data.mUserName);
		commentTimeTv.setText(data.mTime);
		commentDescTv.setText(data.mDesc);
		userStatusTv.setText(data.mPhase);
		// Each score is appended to its label by string concatenation, so a score of 4 under the
		// first label reads 专业4, with no separator.
		commentProfStatusTv.setText("专业" + data.mScoreProf);
		commentManaerStatusTv.setText("服务" + data.mScoreManner);
		commentActiveStatusTv.setText("互动" + data.mScoreActive);
		
		// The listener is replaced on each call, so a reused row opens the project of the data it
		// currently shows; the third argument is always an empty string.
		avatorImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyDiaryActivity.show(context, data.projid, "");
			}
		});
	}
	
}
