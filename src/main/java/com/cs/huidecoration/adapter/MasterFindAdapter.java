/*
 * Builds a MasterFindItemView for each MasterInfoData in the base class's mList. Tapping a row
 * opens the detail screen with that entry's uid and real name.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.data.MasterInfoData;
import com.cs.huidecoration.widget.MasterFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class MasterFindAdapter extends SunnyListBaseAdapter {
    public MasterFindAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A new item view is made on every call; convertView is not reused.
    	View view = new MasterFindItemView(mContext);
    	((MasterFindItemView)view).setData((MasterInfoData) mList.get(position));
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read again by the captured position when tapped, so it is whatever
				// mList holds at that slot then.
				final MasterInfoData data = (MasterInfoData) mList.get(position);
				PMDetailActivity.show(mContext, data.uid, data.realname);
			}
		});
        return view;
    }
}
