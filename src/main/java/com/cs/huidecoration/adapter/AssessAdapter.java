/*
 * Builds one row per AssessItemData, choosing the view by assessType. A value of -1 gives an
 * empty-state placeholder, 2 gives a UserTargetView, and any other value gives a UserMerView. A
 * new view is created on every call, and convertView is never reused.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.AssessItemData;
import com.cs.huidecoration.widget.NoItemView;
import com.cs.huidecoration.widget.UserMerView;
import com.cs.huidecoration.widget.UserTargetView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class AssessAdapter extends SunnyListBaseAdapter {

	public AssessAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssessItemData itemData = (AssessItemData) mList.get(position);
		View view;
		// A -1 entry stands for "no items" and gets no data bound to it.
		if(itemData.assessType == -1){
			view = new NoItemView(mContext);
		}else if(itemData.assessType==2){
			view = new UserTargetView(mContext);
			((UserTargetView)view).setData(itemData);
			// Every row except the first shows its top filler, so spacing appears only between
			// rows.
			if(position != 0){
				((UserTargetView)view).setTopFillVisible();
			}
		}else{
			view = new UserMerView(mContext);
			((UserMerView)view).setData(itemData);
			if(position != 0){
				((UserMerView)view).setTopFillVisible();
			}
		}
		return view;
	}

}
