/*
 * Binds each HomeDynalItemData in the inherited list to a newly built DetailDynalView. Each row
 * gets the comment listener, the item (with true as the second setData argument) and its position.
 * Call setClickListener before rows are built, because each row copies the listener when it is
 * created.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.widget.DetailDynalView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerDynalAdapter extends SunnyListBaseAdapter{
	private DetailDynalView.CommentClickListener mListener;
	public DesignerDynalAdapter(Context context, List<HomeDynalItemData> list){
		super(context, list);
	}
	
	public void setClickListener(DetailDynalView.CommentClickListener listener) {
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = new DetailDynalView(mContext);
		((DetailDynalView)convertView).setCommentListener(mListener);
		((DetailDynalView) convertView).setData((HomeDynalItemData) mList.get(position), true);
		((DetailDynalView) convertView).setCurrentItem(position);
		
		return convertView;
	}
}
