/*
 * Builds one row view per HomeDynalItemData in the inherited mList, choosing the widget from the
 * item's datatype field. Each help or project widget also gets the shared comment listener and its
 * row position. A fresh view is built on every getView call, and convertView is never reused. Call
 * setClickListener before the list is shown, because the listener is read when each row is made.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.HHelpProjectView;
import com.cs.decoration.widget.HProjectDynalView;
import com.cs.decoration.widget.NoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 页面model
 * 我的动态 other 个人动态
 * @ClassName: OwerDynalAdapter
 * @PackageName com.cs.decoration.adapter
 */
public class OwerDynalAdapter extends SunnyListBaseAdapter {
	/**
	 * Comment listener handed to every help and project row. It stays null until setClickListener
	 * runs, and rows built before then keep that null.
	 */
	private ClickListener.CommentClickListener mListener;
	private boolean isNothing = false;
	
	public OwerDynalAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	public void setClickListener(ClickListener.CommentClickListener listener){
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View view = null;
		// The cast has no check, so every list element must be a HomeDynalItemData.
		HomeDynalItemData homeDynalItemData = (HomeDynalItemData) mList.get(position);
		// datatype: -1 = no content, 1 = help item, otherwise project dynamic
			if(homeDynalItemData.datatype == -1){
				view = new NoItemView(mContext);
			}else{
				if(homeDynalItemData.datatype == 1){
					view = new HHelpProjectView(mContext);
					((HHelpProjectView)view).setData(homeDynalItemData);
					// Only the first row hides its top fill, so the list does not open with a gap.
					if(position == 0){
						((HHelpProjectView)view).setTopFillGone();
					}
					((HHelpProjectView)view).setCommentListener(mListener);
					((HHelpProjectView)view).setCurrentItem(position);
				}else{
					// Project rows here get setData(..., false), while ProDynalAdapter passes true
					// for the same widget.
					view = new HProjectDynalView(mContext);
					if(position == 0){
						((HProjectDynalView)view).setTopFillGone();
					}
					((HProjectDynalView)view).setDynalPartGone();
					((HProjectDynalView)view).setData(homeDynalItemData,false);
					((HProjectDynalView)view).setCurrentItem(position);
					((HProjectDynalView)view).setCommentListener(mListener);
					((HProjectDynalView)view).setFavoritButtonVisible();
				}
		}
		return view;
	}
}
