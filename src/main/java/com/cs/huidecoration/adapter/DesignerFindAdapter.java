/*
 * Shows each DesignerInfoData of the inherited list in a new DesignerFindItemView. Tapping a row
 * opens DesignerDetailActivity with that designer's uid and realname.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.data.DesignerInfoData;
import com.cs.huidecoration.widget.DesignerFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 设计师查找界面的adapter
 *
 */
public class DesignerFindAdapter extends SunnyListBaseAdapter{
	
	public DesignerFindAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = new DesignerFindItemView(mContext);
		((DesignerFindItemView) convertView).setData((DesignerInfoData) mList.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is looked up again at click time by the captured position, so it is
				// whatever sits at that index when tapped, not necessarily the item that was
				// bound.
				DesignerInfoData data = (DesignerInfoData) mList.get(position);
				DesignerDetailActivity.show(mContext, data.uid, data.realname);
			}
		});
		
		return convertView;
	}
	
}
