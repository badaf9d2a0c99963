/*
 * Picks one of seven home widgets, HomeLayout0View through HomeLayout6View, by each
 * HomeContentsData item's layOut value and binds the item to it. For layOut 0 to 6 a new widget is
 * created on every call, so recycled views are not reused.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.HomeContentsData;
import com.cs.huidecoration.widget.HomeLayout0View;
import com.cs.huidecoration.widget.HomeLayout1View;
import com.cs.huidecoration.widget.HomeLayout2View;
import com.cs.huidecoration.widget.HomeLayout3View;
import com.cs.huidecoration.widget.HomeLayout4View;
import com.cs.huidecoration.widget.HomeLayout5View;
import com.cs.huidecoration.widget.HomeLayout6View;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class HomeListAdapter extends SunnyListBaseAdapter{
	
	public HomeListAdapter(Context context, List<?> list){
		super(context, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeContentsData homeContentsData = (HomeContentsData) mList.get(position);
		// layOut 0 to 6 maps directly to HomeLayout0View to HomeLayout6View; an item with layOut
		// 3, for example, gets a new HomeLayout3View.
		switch (homeContentsData.layOut) {
		case 0:
			convertView = new HomeLayout0View(mContext);
			((HomeLayout0View) convertView).setData(homeContentsData);
			
			
			break;
		case 1:
			convertView = new HomeLayout1View(mContext);
			((HomeLayout1View) convertView).setData(homeContentsData);
			
			
			break;
		case 2:
			convertView = new HomeLayout2View(mContext);
			((HomeLayout2View) convertView).setData(homeContentsData);
			
			
			break;
		case 3:
			convertView = new HomeLayout3View(mContext);
			((HomeLayout3View) convertView).setData(homeContentsData);
			
			
			break;
		case 4:
			convertView = new HomeLayout4View(mContext);
			((HomeLayout4View) convertView).setData(homeContentsData);
			
			
			break;
		case 5:
			convertView = new HomeLayout5View(mContext);
			((HomeLayout5View) convertView).setData(homeContentsData);
			
			
			break;
		case 6:
			convertView = new HomeLayout6View(mContext);
			((HomeLayout6View) convertView).setData(homeContentsData);
			
			
			break;

		// For any other layOut nothing is built and the incoming convertView is returned
		// unchanged; it may be null or a recycled row of another layout.
		default:
			break;
		}

		return convertView;
	}
	
}
