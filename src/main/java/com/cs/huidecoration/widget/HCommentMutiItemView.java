/*
 * Shows one review entry: avatar, user name, time, text, phase and three scores. The constructors
 * build the avatar display options, then inflate the layout and cache its child views in public
 * fields. setData fills those views from one KoubeiCommentData. It loads the avatar through the
 * shared ImageLoader and makes the avatar open that user's home screen when tapped.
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
import com.cs.huidecoration.CustomerHomeActivity;
import com.cs.huidecoration.data.KoubeiCommentData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HCommentMutiItemView extends LinearLayout {
    
    public ImageView mAvatorImg;
    public TextView mUserNameTv;
    public TextView mCommentTimeTv;
    public TextView mCommentDescTv;
    public TextView mUserStatusTv;
    public LinearLayout mCommentProfLayout;
    public TextView mCommentProfStatusTv;
    public TextView mCommentManaerStatusTv;
    public TextView mCommentActiveStatusTv;
    private Context mContext;
    /**
     * Avatar display options, built once per view with Util.getAvatarImgOptions(0) and reused on
     * every setData call.
     */
    public DisplayImageOptions options;

    public HCommentMutiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        options = Util.getAvatarImgOptions(0);
        findViews();
    }
    
    public HCommentMutiItemView(Context context) {
        super(context);
        mContext = context;
        options = Util.getAvatarImgOptions(0);
        findViews();
    }

    /**
     * The public fields stay null until this inflates the layout into this view, so it must run
     * before setData.
     */
    private void findViews() {
        LayoutInflater.from(mContext).inflate(R.layout.comment_muti_item_layout, this);
        mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mCommentTimeTv = (TextView) findViewById(R.id.comment_time_tv);
        mCommentDescTv = (TextView) findViewById(R.id.comment_desc_tv);
        mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
        mCommentProfLayout = (LinearLayout) findViewById(R.id.user_prof_layout);
        mCommentProfStatusTv = (TextView) findViewById(R.id.comment_prof_status_tv);
        mCommentManaerStatusTv = (TextView) findViewById(R.id.comment_manner_status_tv);
        mCommentActiveStatusTv = (TextView) findViewById(R.id.comment_active_status_tv);
    }
    
    /**
     * data must not be null, since every line reads from it. The avatar URI goes through
     * Util.getUriOfAvatarImg with the same 0 argument used to build the options. Each score is
     * appended straight after its fixed label, with no separator.
     */
    public void setData(final KoubeiCommentData data) {
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.mAvatorUrl, 0), mAvatorImg, options);
        mUserNameTv.setText(data.mUserName);
        mCommentTimeTv.setText(data.mTime);
        mCommentDescTv.setText(data.mDesc);
        mUserStatusTv.setText(data.mPhase);
        mCommentProfStatusTv.setText("专业" + data.mScoreProf);
        mCommentManaerStatusTv.setText("服务" + data.mScoreManner);
        mCommentActiveStatusTv.setText("活跃" +data.mScoreActive);
        // Every call replaces the old listener with one that captures this call's data, so a
        // reused view opens the user it now shows.
        mAvatorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerHomeActivity.show(mContext, data.mUserID, data.mUserName);
            }
        });
    }
}
