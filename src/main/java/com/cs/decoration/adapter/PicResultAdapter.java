package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cs.decoration.data.PicListData;
import com.cs.decoration.widget.HPicItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for pictures; each row is a HPicItemView with the keyword coloured.
 */
public class PicResultAdapter extends BaseAdapter {

    private List<PicListData> list;
    private Context context;
    private String searchValue;

    public PicResultAdapter(Context context, List<PicListData> list, String searchValue) {
        this.context = context;
        this.searchValue = searchValue;
        if (list == null) {
            this.list = new ArrayList<PicListData>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PicListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HPicItemView itemView;
        if (convertView instanceof HPicItemView) {
            itemView = (HPicItemView) convertView;
        } else {
            itemView = new HPicItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }

    /**
     * Appends one page of results.
     */
    public void SetData(List<PicListData> list) {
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
