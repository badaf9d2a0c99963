/*
 * Shows each CellInfoData as a CellNumItemView and opens a detail screen on tap, chosen by the
 * person's roleId. Role 1 opens DesignerDetailActivity, 2 opens PMDetailActivity and 5 opens
 * ServiceDetailActivity, each given the uid and username. Any other role makes the tap do nothing.
 * A new view is built on every call.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.data.CellInfoData;
import com.cs.decoration.widget.CellNumItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CellItemAdapter extends SunnyListBaseAdapter {
    
    public CellItemAdapter(Context context, List<?> list) {
        super(context, list);
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    
		View itemSmao = null;
		itemSmao = new CellNumItemView(mContext);
		((CellNumItemView) itemSmao).setData((CellInfoData) mList.get(position));
		
		itemSmao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The item is read again from mList when the click happens, so if the list changed
				// after binding, the tap uses whatever sits at this position now.
				CellInfoData info = (CellInfoData) mList.get(position);
				
				// 1: designer, 2: project manager, 5: service staff
				switch (info.roleId) {
				case 1:
					DesignerDetailActivity.show(mContext, info.uid, info.username);
					break;
				case 2:
					PMDetailActivity.show(mContext, info.uid, info.username);
					break;
				case 5:
					ServiceDetailActivity.show(mContext, info.uid, info.username);
				    break;
				default:
					break;
				}
				
			}
		});
		
		return itemSmao;
	}
}
