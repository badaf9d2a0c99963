/*
 * Shows promotion rows. SunnyListBaseAdapter provides mContext and mList, and getView binds each
 * item to a PromInfoItemView.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.PromsData;
import com.cs.decoration.widget.PromInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 促销列表：每行一个促销条目
 */
public class PromListAdapter extends SunnyListBaseAdapter {
	public PromListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new PromInfoItemView(mContext);
		}

		// Each item is cast to PromsData, so the list passed to the constructor must hold only
		// PromsData.
		PromsData data = (PromsData) mList.get(position);
		((PromInfoItemView) convertView).setData(data);

		return convertView;
	}

}
