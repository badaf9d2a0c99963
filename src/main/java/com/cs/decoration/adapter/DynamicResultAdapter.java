package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cs.decoration.data.DynamicListData;
import com.cs.decoration.widget.HDynamicItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for dynamics; each row is a HDynamicItemView with the keyword coloured.
 */
public class DynamicResultAdapter extends BaseAdapter {

    private List<DynamicListData> list;
    private Context context;
    private String searchValue;

    public DynamicResultAdapter(Context context, List<DynamicListData> list, String searchValue) {
        this.context = context;
        this.searchValue = searchValue;
        if (list == null) {
            this.list = new ArrayList<DynamicListData>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DynamicListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HDynamicItemView itemView;
        if (convertView instanceof HDynamicItemView) {
            itemView = (HDynamicItemView) convertView;
        } else {
            itemView = new HDynamicItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }

    /**
     * Appends one page of results.
     */
    public void SetData(List<DynamicListData> list) {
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
