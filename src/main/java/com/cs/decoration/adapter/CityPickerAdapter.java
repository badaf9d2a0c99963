package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cs.decoration.data.CityItemData;
import com.cs.decoration.widget.CityHeadView;
import com.cs.decoration.widget.CityItemView;

import java.util.List;

/**
 * City list: the group headings (a single letter) and the cities share one list, in order. A
 * heading row shows a CityHeadView, a city row a CityItemView that reports a tap.
 */
public class CityPickerAdapter extends BaseAdapter {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CITY = 1;

    private Context context;
    private List<CityItemData> list;
    private CityItemView.OnItemClick onItemClick;

    /**
     * Keeps the caller's list itself, so the caller's changes show after notifyDataSetChanged.
     */
    public CityPickerAdapter(Context context, List<CityItemData> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnListeners(CityItemView.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Position of the heading for letter; a letter with no cities goes to the next heading after
     * it, and anything else to the top.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < list.size(); i++) {
            // Relies on headings in ascending order. With headings A, B, D, letter C lands on D,
            // and Z, past the last heading, on 0.
            if (isHead(list.get(i)) && list.get(i).cityName.compareTo(letter) >= 0) {
                return i;
            }
        }
        return 0;
    }

    private boolean isHead(CityItemData data) {
        // Any name of exactly one character counts as a heading, for the view type as well.
        return data.cityName.length() == 1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityItemData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list only hands back a view of the same kind. The instanceof checks
        // still build a new one when convertView is null.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHead(getItem(position)) ? TYPE_HEAD : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItemData data = getItem(position);
        if (getItemViewType(position) == TYPE_HEAD) {
            CityHeadView headView = convertView instanceof CityHeadView ? (CityHeadView) convertView
                    : new CityHeadView(context);
            headView.setData(data.cityName);
            return headView;
        }
        CityItemView itemView = convertView instanceof CityItemView ? (CityItemView) convertView
                : new CityItemView(context);
        // Set on each bind, since a recycled row keeps the listener it had before.
        itemView.setOnItemClick(onItemClick);
        itemView.setData(data.cityName);
        return itemView;
    }
}
