/*
 * Lists merchants, one MerInfoItemView per row, and reuses the recycled view when one is passed
 * in.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.MerchantsData;
import com.cs.decoration.widget.MerInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class MerListAdapter extends SunnyListBaseAdapter {
	public MerListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView  = new MerInfoItemView(mContext);
		}

		// Each bind overwrites the reused view's contents with this position's MerchantsData; the
		// cast fails if an element is of another type.
		MerchantsData data = (MerchantsData) mList.get(position);
		((MerInfoItemView)convertView).setData(data);

		return convertView;
	}

}
