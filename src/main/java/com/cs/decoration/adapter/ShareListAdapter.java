/*
 * Shows share targets, one row per ShareData in the inherited mList, with the site name beside its
 * icon resource. A recycled row is reused as is, but its two views are looked up again on each
 * call.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.ShareData;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class ShareListAdapter extends SunnyListBaseAdapter{
	
	public ShareListAdapter(Context ctx, List<ShareData> list) {
		super(ctx,list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mList must hold only ShareData, or this cast throws.
		ShareData data = (ShareData)mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_share_list_item, null);
		}
		ImageView iv = (ImageView)convertView.findViewById(R.id.share_icon_iv);
		TextView tv = (TextView)convertView.findViewById(R.id.share_name_tv);
		tv.setText(data.getSiteName());
		iv.setImageResource(data.getImgRes());
		return convertView;
	}

}
