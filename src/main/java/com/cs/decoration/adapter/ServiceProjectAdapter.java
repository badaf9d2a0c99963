/*
 * Fills a ProjectInfoItemView for each ProjectInfoData in the inherited list, reusing convertView
 * when one is given so a single widget shows different items as the list scrolls.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.widget.ProjectInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class ServiceProjectAdapter extends SunnyListBaseAdapter{

	public ServiceProjectAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A widget is created only when convertView is null; a recycled view must be a
		// ProjectInfoItemView for the cast below.
		if(convertView==null){
			convertView = new ProjectInfoItemView(mContext);
		}
		final ProjectInfoData projectInfoData = (ProjectInfoData) mList.get(position);
		((ProjectInfoItemView)convertView).setData(projectInfoData);
		
		return convertView;
	}


}
