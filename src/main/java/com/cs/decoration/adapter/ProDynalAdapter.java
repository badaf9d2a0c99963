/*
 * Builds a new row view for each HomeDynalItemData in the inherited list. Datatype 1 gives an
 * HHelpProjectView, and any other value gives an HProjectDynalView with its dynal part hidden and
 * its favorite button shown. convertView is never reused, and each row gets the shared comment
 * listener and its position. Unlike OwerDynalAdapter, there is no empty-content row, and project
 * rows get setData(..., true).
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.HHelpProjectView;
import com.cs.decoration.widget.HProjectDynalView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * @ClassName: ProDynalAdapter
 * @PackageName com.cs.decoration.adapter
 */
public class ProDynalAdapter extends SunnyListBaseAdapter {
	/**
	 * Null until setClickListener runs; rows built earlier keep the null.
	 */
	private ClickListener.CommentClickListener mListener;

	public ProDynalAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	public void setClickListener(ClickListener.CommentClickListener listener){
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View view = null;
		// The cast has no check, so every element must be a HomeDynalItemData.
		HomeDynalItemData homeDynalItemData = (HomeDynalItemData) mList.get(position);
		// datatype: 1 = help item, otherwise project dynamic
			if(homeDynalItemData.datatype == 1){
				view = new HHelpProjectView(mContext);
				((HHelpProjectView)view).setData(homeDynalItemData);
				// Only row 0 hides its top fill.
				if(position == 0){
					((HHelpProjectView)view).setTopFillGone();
				}
				((HHelpProjectView)view).setCommentListener(mListener);
				((HHelpProjectView)view).setCurrentItem(position);
			}else{
				view = new HProjectDynalView(mContext);
				if(position == 0){
					((HProjectDynalView)view).setTopFillGone();
				}
				((HProjectDynalView)view).setDynalPartGone();
				((HProjectDynalView)view).setData(homeDynalItemData,true);
				((HProjectDynalView)view).setCurrentItem(position);
				((HProjectDynalView)view).setCommentListener(mListener);
				((HProjectDynalView)view).setFavoritButtonVisible();
			}
		return view;
	}
}
