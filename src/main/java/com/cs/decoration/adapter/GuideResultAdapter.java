package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cs.decoration.data.GuideListData;
import com.cs.decoration.widget.HGuideItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for guides; each row is a HGuideItemView with the keyword coloured.
 */
public class GuideResultAdapter extends BaseAdapter {

    private List<GuideListData> list;
    private Context context;
    private String searchValue;

    public GuideResultAdapter(Context context, List<GuideListData> list, String searchValue) {
        this.context = context;
        this.searchValue = searchValue;
        if (list == null) {
            this.list = new ArrayList<GuideListData>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GuideListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HGuideItemView itemView;
        if (convertView instanceof HGuideItemView) {
            itemView = (HGuideItemView) convertView;
        } else {
            itemView = new HGuideItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }

    /**
     * Appends one page of results.
     */
    public void SetData(List<GuideListData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; the next SetData does.
     */
    public void ClearData() {
        list.clear();
    }
}
