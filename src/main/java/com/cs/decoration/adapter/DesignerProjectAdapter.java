/*
 * Builds one list row per ProjectInfoData. An item whose id is -1 becomes a placeholder
 * NoItemView; any other item becomes a ProjectInfoItemView with its left part hidden, filled from
 * the item.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.widget.NoItemView;
import com.cs.decoration.widget.ProjectInfoItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerProjectAdapter extends SunnyListBaseAdapter{

	public DesignerProjectAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every list entry to be a ProjectInfoData. A new view is built on each
		// call, and convertView is never reused.
		ProjectInfoData data = (ProjectInfoData)mList.get(position);
		View view=null;
		if(data.id==-1){
			view=new NoItemView(mContext);
		}else{
			view=new ProjectInfoItemView(mContext);
			((ProjectInfoItemView)view).setLeftGone();
			((ProjectInfoItemView)view).setData(data);
		}
		return view;
	}
	
}
