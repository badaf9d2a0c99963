/*
 * Shows contact entries as CellNumItemView rows. Tapping a row opens a detail screen chosen by the
 * entry's roleId. Only roles 1, 2 and 5 are handled, and each opens its screen with the entry's
 * uid and username. Rows with any other role do nothing on click.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.data.CellInfoData;
import com.cs.huidecoration.widget.CellNumItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CellItemAdapter extends SunnyListBaseAdapter {

	public CellItemAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CellNumItemView view = new CellNumItemView(mContext);
		view.setData((CellInfoData) mList.get(position));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is fetched again at click time, so if the list has changed since
				// binding, the item now at this position is the one opened.
				CellInfoData data = (CellInfoData) mList.get(position); 
				switch(data.roleId){
				case 1:
					DesignerDetailActivity.show(mContext, data.uid, data.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, data.uid, data.username);
					break;
				// Role 5 opens the service detail screen; any unlisted role falls through without
				// action.
				case 5:
					ServiceDetailActivity.show(mContext, data.uid, data.username);
					break;
				}
			}
		});
		return view;
	}

}
