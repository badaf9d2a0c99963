/*
 * Shows each ProjectInfoData in a MasterProjectItemView from the base class's mList. It sets no
 * click handling.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.widget.MasterProjectItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class MasterProjectAdapter extends SunnyListBaseAdapter {
    public MasterProjectAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A recycled view is reused and a new one is built only when none is passed in.
    	if(convertView == null) {
    		convertView = new MasterProjectItemView(mContext);
    	}
    	// The cast means each list entry must be a ProjectInfoData.
    	final ProjectInfoData data = (ProjectInfoData) mList.get(position);
    	((MasterProjectItemView)convertView).setData(data);
        return convertView;
    }
}
