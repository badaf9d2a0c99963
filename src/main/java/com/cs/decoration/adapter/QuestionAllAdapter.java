/*
 * Shows a list of questions, one row per QuestAllData item held in the inherited mList. getView
 * inflates adapter_question_all only when no recycled view is given, keeps its subviews in a
 * ViewHolder stored as the view's tag, then wrapViewHolder fills in the text and avatar for the
 * current item. Tapping a row opens AnswerInfoActivity with the question id and reply count.
 * Tapping the avatar opens a designer or project-manager page, depending on the user's role id.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.AnswerInfoActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.data.QuestAllData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * {
    "UserID": 用户ID,
    "UserRoleID": 用户角色ID
    "UserName": 用户名称,
    "UserAvatorUrl": 用户头像URL,
    "MsgContent": 问题内容,
    "ReplyCount": 回答数量,
    "CreateTime": 发布时间
   }
 *
 */
public class QuestionAllAdapter extends SunnyListBaseAdapter{

	/**
	 * Avatar display options from Util.getAvatarImgOptions(0), built once and shared by every
	 * row's image load.
	 */
	public DisplayImageOptions headOptions;
	
	Bitmap mAvatorDefault;
	
	public QuestionAllAdapter(Context context, List<?> list) {
		super(context, list);
		// mContext is set by the super constructor, so this decode has to come after
		// super(context, list).
		mAvatorDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
		headOptions = Util.getAvatarImgOptions(0);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_question_all, null);
			holder = new ViewHolder();
			holder.mAvatorLayout = (FrameLayout)convertView.findViewById(R.id.avator_layout);
			holder.mAvatorImg = (ImageView)convertView.findViewById(R.id.avator_img);
			// This id comes from the common library's R class, not the app's own R.
			holder.mTitleTv = (TextView)convertView.findViewById(com.talmevan.common.R.id.title_tv);
			holder.mTimeTv = (TextView)convertView.findViewById(R.id.time_tv);
			holder.mContentTv = (TextView)convertView.findViewById(R.id.content_tv);
			holder.mNumTv = (TextView)convertView.findViewById(R.id.num_tv);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		convertView.setTag(holder);
		// mList must hold only QuestAllData, or this cast throws ClassCastException.
		final QuestAllData data = (QuestAllData)mList.get(position);
		wrapViewHolder(holder, data);
		// A new listener is set on each bind so a recycled row opens the question it now shows,
		// not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnswerInfoActivity.show(mContext, data.mID, data.mReplyCount);
			}
		});
		return convertView;
	}
	
	private void wrapViewHolder(ViewHolder holder, final QuestAllData data){
		holder.mTimeTv.setText(data.mCreateTime);
		holder.mTitleTv.setText(data.mUserName);
		holder.mContentTv.setText(data.mMsgContent);
		
		// Concatenation turns the count into text; passing an int to setText would be read as a
		// string resource id.
		holder.mNumTv.setText(data.mReplyCount + "");
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.mUserAvatorUrl, 0), holder.mAvatorImg,
				headOptions);
		// Role 1 opens DesignerDetailActivity and role 2 opens PMDetailActivity; any other role
		// clears the listener, so a recycled avatar does not keep a previous row's click.
		switch (data.mUserRoleID) {
		case 1://设计师角色
			holder.mAvatorLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DesignerDetailActivity.show(mContext, data.mUserID, data.mUserName);
				}
			});
			break;
		case 2://项目经理角色
			holder.mAvatorLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PMDetailActivity.show(mContext, data.mUserID, data.mUserName);
				}
			});
			break;

		default:
			holder.mAvatorLayout.setOnClickListener(null);
			break;
		}
	}

	/**
	 * Caches the row's subviews so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		public FrameLayout mAvatorLayout;
		public ImageView mAvatorImg;
		public TextView mTitleTv;
		public TextView mTimeTv;
		public TextView mContentTv;
		public TextView mNumTv;
	}
}
