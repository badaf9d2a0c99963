/*
 * Shows questions, each with its title, reply count and one reply's author avatar, name, role
 * badge and content. Rows are recycled through a holder stored in the view tag, and wrapViewData
 * fills every field on each bind. A row tap opens AnswerInfoActivity with the question id and
 * reply count, and for role 1 or 2 the badge opens the matching detail screen.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.AnswerInfoActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.data.QuestEllteData;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HUserInfoVertivalItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class QuestEllteAdapter extends SunnyListBaseAdapter{
	
	private Bitmap mAvatorDefault;
	private DisplayImageOptions headOptions;

	public QuestEllteAdapter(Context c, List<?> l) {
		super(c, l);
		mAvatorDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
		// The avatar options are built with argument 0, and the same 0 is passed to
		// getUriOfAvatarImg when each avatar is loaded.
		headOptions = Util.getAvatarImgOptions(0);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final viewHolder holder;
		// A new row gets a new holder with its views looked up; a recycled row takes its holder
		// back from the tag.
		if (view == null) {
			holder = new viewHolder();
			view = mInflater.inflate(R.layout.adapte_ellte_item, null);
			holder.mTitleTV = (TextView) view.findViewById(R.id.question_title);
			
			holder.mNumTV = (TextView) view.findViewById(R.id.question_num_tv);
			holder.mUserInfoView = (HUserInfoVertivalItemView) view.findViewById(R.id.user_info_view);
			holder.mContentTv = (TextView) view.findViewById(R.id.question_answer_tv);
		} else {
			holder = (viewHolder) view.getTag();
		}
		// The tag is set on both paths; for a recycled row this stores the same holder again.
		view.setTag(holder);

		// Every element of mList must be a QuestEllteData, or this cast throws a
		// ClassCastException.
		final QuestEllteData data = (QuestEllteData) mList.get(position);
		wrapViewData(data, holder);
		
		// A new listener is attached on each bind, so a recycled row opens the question it
		// currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AnswerInfoActivity.show(mContext, data.mID, data.mReplyCount);
			}
		});
		return view;
	}

	private void wrapViewData(final QuestEllteData data, viewHolder holder) {
		holder.mTitleTV.setText(data.mMsgContent);
		// The reply count is shown as a decimal string; for example, 12 appears as "12".
		holder.mNumTV.setText(new StringBuilder(String.valueOf(data.mReplyCount)).toString());
		
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(data.mReplyAvatorUrl, 0),
				holder.mUserInfoView.mAvatorImg,
				headOptions);
		
		holder.mUserInfoView.mUserNameTv.setText(data.mReplyUserName);
		// The rating bar is hidden on every bind, whatever the role.
		holder.mUserInfoView.mRatingBar.setVisibility(android.view.View.GONE);
		
		// Role 1 is a designer and role 2 is a foreman; other roles clear the status text, badge
		// and click listener on a recycled view.
		switch (data.mReplyUserRoleID) {
		case 1:
			holder.mUserInfoView.mStatusTv.setText("设计师");
			holder.mUserInfoView.mStatusImg.setBackgroundResource(R.drawable.ui_gray_bg_big);
			
			holder.mUserInfoView.mStatusImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					DesignerDetailActivity.show(mContext, data.mReplyUserID, data.mReplyUserName);
				}
			});
			break;
		case 2:
			holder.mUserInfoView.mStatusTv.setText("工长");
			holder.mUserInfoView.mStatusImg.setBackgroundResource(R.drawable.factory_107);
			
			holder.mUserInfoView.mStatusImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					PMDetailActivity.show(mContext, data.mReplyUserID, data.mReplyUserName);
				}
			});
			break;
		default:
			holder.mUserInfoView.mStatusTv.setText("");
			holder.mUserInfoView.mStatusImg.setBackgroundResource(0);
			holder.mUserInfoView.mStatusImg.setOnClickListener(null);
			break;
		}
		
		// The reply content is set after the role switch, so it is filled on every path.
		holder.mContentTv.setText(data.mReplyContent);
	}
	
	
	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	class viewHolder{
		TextView mTitleTV;
		TextView mNumTV;
		HUserInfoVertivalItemView mUserInfoView;
		TextView mContentTv;
	}

}
