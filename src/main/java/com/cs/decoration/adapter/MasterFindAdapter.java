/*
 * Shows master entries as MasterFindItemView rows, each of which opens PMDetailActivity for the
 * tapped entry.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.data.MasterInfoData;
import com.cs.decoration.widget.MasterFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class MasterFindAdapter extends SunnyListBaseAdapter {
	public MasterFindAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is built on every call, and any recycled view is ignored.
		convertView  = new MasterFindItemView(mContext);
		MasterInfoData mdata = (MasterInfoData) mList.get(position);
		((MasterFindItemView)convertView).setData(mdata);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again when clicked, so the detail opened reflects whatever
				// mList holds at that position then, which is not necessarily what was bound.
				MasterInfoData data = (MasterInfoData) mList.get(position);
				PMDetailActivity.show(mContext,data.uid,data.realname);
			}
		});

		return convertView;
	}
}
