/*
 * Shows each KoubeiCommentData as an HCommentMutiItemView, or as a NoItemView placeholder when
 * mUserID is -1. Every call builds a new view and ignores convertView.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.widget.HCommentMutiItemView;
import com.cs.decoration.widget.NoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CommentAdapter extends SunnyListBaseAdapter {

	public CommentAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KoubeiCommentData koubeiCommentData = (KoubeiCommentData) mList.get(position);

		View itemSmao;
		// A user id of -1 marks an entry with no comment to show, so it gets only the placeholder.
		if(koubeiCommentData.mUserID == -1){
			itemSmao = new NoItemView(mContext);
		}else{
			itemSmao = new HCommentMutiItemView(mContext);
			wrapViewData(koubeiCommentData, (HCommentMutiItemView)itemSmao);
		}
		
		return itemSmao;
	}
	
	private void wrapViewData(KoubeiCommentData data, HCommentMutiItemView view) {
		// The view takes the whole data object and fills its own fields from it.
		view.setData(data);
	}
}
