/*
 * Picks one of seven home layout views for each HomeContentsData by its layOut value (0 to 6),
 * fills the view with the data and hides its label. A new view is built on every call, overwriting
 * convertView, so the cast in each case always matches the class just created, even when a
 * recycled row belongs to a different layout class.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.HomeContentsData;
import com.cs.decoration.widget.HomeLayout0View;
import com.cs.decoration.widget.HomeLayout1View;
import com.cs.decoration.widget.HomeLayout2View;
import com.cs.decoration.widget.HomeLayout3View;
import com.cs.decoration.widget.HomeLayout4View;
import com.cs.decoration.widget.HomeLayout5View;
import com.cs.decoration.widget.HomeLayout6View;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DecorateThingAdapter extends SunnyListBaseAdapter {

	public DecorateThingAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    HomeContentsData homeData = (HomeContentsData) mList.get(position);
	    
		// Each case runs the same three steps on its own class, so adding a layout value needs its
		// own case here.
		switch (homeData.layOut) {
        case 0:
            convertView = new HomeLayout0View(mContext);
            ((HomeLayout0View)convertView).setData(homeData);
            ((HomeLayout0View)convertView).setLabelGone();
            break;
        case 1:
            convertView = new HomeLayout1View(mContext);
            ((HomeLayout1View)convertView).setData(homeData);
            ((HomeLayout1View)convertView).setLabelGone();
            break;
        case 2:
            convertView = new HomeLayout2View(mContext);
            ((HomeLayout2View)convertView).setData(homeData);
            ((HomeLayout2View)convertView).setLabelGone();
            break;
        case 3:
            convertView = new HomeLayout3View(mContext);
            ((HomeLayout3View)convertView).setData(homeData);
            ((HomeLayout3View)convertView).setLabelGone();
            break;
        case 4:
            convertView = new HomeLayout4View(mContext);
            ((HomeLayout4View)convertView).setData(homeData);
            ((HomeLayout4View)convertView).setLabelGone();
            break;
        case 5:
            convertView = new HomeLayout5View(mContext);
            ((HomeLayout5View)convertView).setData(homeData);
            ((HomeLayout5View)convertView).setLabelGone();
            break;
        case 6:
            convertView = new HomeLayout6View(mContext);
            ((HomeLayout6View)convertView).setData(homeData);
            ((HomeLayout6View)convertView).setLabelGone();
            break;
        // An unknown layOut gets an empty view, so no null or recycled row is returned.
        default:
            convertView = new View(mContext);
            break;
		}
		
		return convertView;
	}
}
