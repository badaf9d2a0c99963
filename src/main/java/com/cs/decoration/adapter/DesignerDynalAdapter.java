/*
 * Shows HomeDynalItemData entries as DetailDynalView rows, or as a NoItemView placeholder when mID
 * is -1. Each real row gets the comment listener, its data with a true flag, and its position.
 * Call setClickListener before the first draw, because each row takes the listener held at the
 * moment it is built.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.widget.DetailDynalView;
import com.cs.decoration.widget.NoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerDynalAdapter extends SunnyListBaseAdapter {

	/**
	 * Null until setClickListener is called. It is passed to each row as that row is built.
	 */
	private DetailDynalView.CommentClickListener mListener;
	public DesignerDynalAdapter(Context context, List<HomeDynalItemData> list) {
		super(context, list);
	}
	
	public void setClickListener(DetailDynalView.CommentClickListener listener){
		mListener = listener;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeDynalItemData homeDynalItemData = (HomeDynalItemData) mList.get(position);

		View itemSmao;
		// An mID of -1 marks a placeholder entry, so it gets no listener or data.
		if(homeDynalItemData.mID == -1){
		    itemSmao = new NoItemView(mContext);
		}else{
		    itemSmao = new DetailDynalView(mContext);
			((DetailDynalView)itemSmao).setCommentListener(mListener);
			((DetailDynalView)itemSmao).setData(homeDynalItemData, true);
			((DetailDynalView)itemSmao).setCurrentItem(position);
		}
		
		return itemSmao;
	}
}
