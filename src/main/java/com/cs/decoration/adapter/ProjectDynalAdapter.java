/*
 * Picks a row view from two flags and the item's datatype. When islogin is false, every row is an
 * HDiaryUnloginItemView. When isNothing is set, every row is an HDiaryNoItemView. Otherwise
 * datatype 0, 1 and 3 give project, help and assess rows. The flags and listener are plain fields
 * read on each getView, so callers set them before the list is drawn or refresh the list
 * afterwards.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.AssessItemData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.HDiaryNoItemView;
import com.cs.decoration.widget.HDiaryUnloginItemView;
import com.cs.decoration.widget.HHelpProjectView;
import com.cs.decoration.widget.HProjectDynalView;
import com.cs.decoration.widget.UserMerView;
import com.cs.decoration.widget.UserTargetView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 页面model
 * 随便看看、热门用户、精选日记
 * @ClassName: ProjectDynalAdapter
 * @PackageName com.cs.decoration.adapter
 */
public class ProjectDynalAdapter extends SunnyListBaseAdapter {
	private ClickListener.CommentClickListener mListener;
	/**
	 * Starts true. setUnlogin writes its argument straight into this field, so passing false
	 * selects the unlogged-in rows.
	 */
	private boolean islogin = true;//登录不登录
	/**
	 * When true, project rows hide both the follow and favorite buttons; when false, only the
	 * favorite button is made visible.
	 */
	private boolean isGone = false;//关注按钮
	private boolean isNothing = false;
	
	public ProjectDynalAdapter(Context context, List<HomeDynalItemData> list) {
		super(context, list);
	}
	
	public void setClickListener(ClickListener.CommentClickListener listener){
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(islogin){
			// This branch does not read the item at position, so every row shows the same empty
			// view.
			if(isNothing){
				convertView = new HDiaryNoItemView(mContext);
			}else{
		  //如果是登陆状态
		  HomeDynalItemData homeDynalItemData = (HomeDynalItemData) mList.get(position);
				// Datatype values other than 0, 1 and 3 match no branch, so convertView is
				// returned exactly as passed in, which may be null.
				if(homeDynalItemData.datatype == 0){
					convertView = new HProjectDynalView(mContext);
					((HProjectDynalView)convertView).setCommentListener(mListener);
					((HProjectDynalView) convertView).setData(homeDynalItemData,true);
					((HProjectDynalView)convertView).setCurrentItem(position);
					if(isGone){
						((HProjectDynalView) convertView).setFollowButtonGone();
						((HProjectDynalView) convertView).setFavoritButtonGone();
					}else{
						((HProjectDynalView) convertView).setFavoritButtonVisible();
					}
					
				}else if(homeDynalItemData.datatype == 1){
					convertView = new HHelpProjectView(mContext);
					((HHelpProjectView)convertView).setData(homeDynalItemData);
					((HHelpProjectView)convertView).setCommentListener(mListener);
					((HHelpProjectView)convertView).setCurrentItem(position);
				}else if(homeDynalItemData.datatype == 3){
					// assessItemData is read without a check, so datatype 3 items must carry one.
					AssessItemData assessItemData = homeDynalItemData.assessItemData;
					// assessType 2 gives a UserTargetView, and every other assessType gives a
					// UserMerView; both receive the item's mRoleID through setRold before setData.
					if(assessItemData.assessType == 2){
						convertView = new UserTargetView(mContext);
						((UserTargetView)convertView).setRold(homeDynalItemData.mRoleID);
						((UserTargetView)convertView).setData(assessItemData);
						((UserTargetView)convertView).setTopFillVisible();
					}else{
						convertView = new UserMerView(mContext);
						((UserMerView)convertView).setRold(homeDynalItemData.mRoleID);
						((UserMerView)convertView).setData(assessItemData);
						((UserMerView)convertView).setTopFillVisible();
					}
				}
			}
		}else{
			//如果是未登录状态
			convertView = new HDiaryUnloginItemView(mContext);
		}
		return convertView;
	}

	/**
	 * Refills an existing row in place without rebuilding it. The view must be an
	 * HProjectDynalView because the cast has no check; a null view is ignored.
	 */
	public void updateView(View view,HomeDynalItemData homeDynalItemData){
		if(view != null){
			((HProjectDynalView)view).setData(homeDynalItemData,true);
		}
	}
	
	/**
	 * The argument is stored as islogin, so true keeps the normal rows and false switches every
	 * row to the unlogged-in view.
	 */
	public void setUnlogin(boolean islogin){
		this.islogin = islogin;
	}
	
	public void setFollowButton(boolean isGone){
		this.isGone = isGone;
	}

	public void setNothing(boolean isNothing){
		this.isNothing = isNothing;
	}
}
