/*
 * Turns each PicTwoData in the inherited list into a new PicInfoItemView filled with that item's
 * picTwoDatas; convertView is ignored, so every row gets a fresh widget.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.PicTwoData;
import com.cs.decoration.widget.PicInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 图片列表
 * @ClassName: PicListAdapter
 * @PackageName com.cs.decoration.adapter
 */
public class PicListAdapter extends SunnyListBaseAdapter{

	public PicListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = new PicInfoItemView(mContext);
		// The cast has no check, so every list element must be a PicTwoData.
		final PicTwoData picTwoData = (PicTwoData)mList.get(position);
		((PicInfoItemView) view).setData(picTwoData.picTwoDatas);
		return view;
	}

}
