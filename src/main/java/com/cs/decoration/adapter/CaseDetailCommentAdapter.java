/*
 * Shows CommentData entries as HCommentMutiItemView rows, reusing convertView when the list
 * supplies one, and passes each row through wrapViewData. The constructor decodes the default
 * avatar bitmap and builds the avatar image options once per adapter, not once per row.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HCommentMutiItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CaseDetailCommentAdapter extends SunnyListBaseAdapter {
	Bitmap mAvatorDefault = null;
	public DisplayImageOptions options;
	public CaseDetailCommentAdapter(Context context, List<?> list) {
		super(context, list);
		// Decoded once from the app's resources, using the context already stored by the base
		// constructor.
		mAvatorDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
		options = Util.getAvatarImgOptions(0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is made only when none is recycled. Because recycled views come back, any
		// per-row content must be set in wrapViewData on every call, not only when the view is
		// created.
		if(convertView == null){
			convertView = new HCommentMutiItemView(mContext);
		}
		wrapViewData((CommentData) mList.get(position), (HCommentMutiItemView)convertView);
		return convertView;
	}
	
	private void wrapViewData(CommentData data, HCommentMutiItemView view) {
	}
}
