/*
 * Turns each home-feed item into a row view whose widget class is picked by the item's layOut
 * number, 0 through 6. getView reads the item from the inherited mList, builds the matching
 * HomeLayoutNView with the inherited mContext, and hands it the whole item through setData. Each
 * element must be a HomeContentsData, or the cast throws ClassCastException.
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

public class HomeListAdapter extends SunnyListBaseAdapter {
    public HomeListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // The cast relies on every element of mList being a HomeContentsData, and position must be
        // below the list size or get throws.
        HomeContentsData mData = (HomeContentsData) mList.get(position);
        // A new view is always created because the recycled view may belong to another layout
        // type. A layOut outside 0..6 gets an empty view, so no null or recycled row is returned.
        switch (mData.layOut) {
            case 0:
                contentView = new HomeLayout0View(mContext);
                ((HomeLayout0View)contentView).setData(mData);
                break;
            case 1:
                contentView = new HomeLayout1View(mContext);
                ((HomeLayout1View)contentView).setData(mData);
                break;
            case 2:
                contentView = new HomeLayout2View(mContext);
                ((HomeLayout2View)contentView).setData(mData);
                break;
            case 3:
                contentView = new HomeLayout3View(mContext);
                ((HomeLayout3View)contentView).setData(mData);
                break;
            case 4:
                contentView = new HomeLayout4View(mContext);
                ((HomeLayout4View)contentView).setData(mData);
                break;
            case 5:
                contentView = new HomeLayout5View(mContext);
                ((HomeLayout5View)contentView).setData(mData);
                break;
            case 6:
                contentView = new HomeLayout6View(mContext);
                ((HomeLayout6View)contentView).setData(mData);
                break;
            default:
                // An unknown layOut, for example 7 or -1, yields a plain View with no data bound,
                // so that row shows nothing.
                contentView = new View(mContext);
                break;
        }

        // The returned view is never the recycled contentView passed in, so setData always runs on
        // a fresh widget.
        return contentView;
    }
}
