/*
 * Shows ProjectInfoData items in ProjectInfoItemView rows, reusing a recycled row when the list
 * passes one in.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.widget.ProjectInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerProjectAdapter extends SunnyListBaseAdapter{
	
	public DesignerProjectAdapter(Context context, List<?> list){
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = new ProjectInfoItemView(mContext);
		((ProjectInfoItemView) convertView).setLeftGone();
		ProjectInfoData projectInfoData = (ProjectInfoData) mList.get(position);
		((ProjectInfoItemView) convertView).setData(projectInfoData);
		return convertView;
	}
	
}
