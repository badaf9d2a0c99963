/*
 * Renders project entries, turning an entry whose id is -1 into a NoItemView placeholder row
 * instead of a project row.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.widget.MasterProjectItemView;
import com.cs.decoration.widget.NoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class MasterProjectAdapter extends SunnyListBaseAdapter {
	public MasterProjectAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectInfoData data = (ProjectInfoData)mList.get(position);
		// The id -1 check comes before any binding, so that entry never reaches
		// MasterProjectItemView.setData.
		if (data.id == -1){
			convertView = new NoItemView(mContext);
		} else {
			convertView = new MasterProjectItemView(mContext);
			((MasterProjectItemView)convertView).setData(data);
		}

		return convertView;
	}
}
