/*
 * Binds promotion search results to list rows; KeywordResultAdapter holds the context, the result
 * list and the keyword, and getView passes each item with the keyword to a row view.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.PromListData;
import com.cs.decoration.widget.HDynamicItemView;

import java.util.List;

/**
 * Search results for mall promotions; each row is a HDynamicItemView with the keyword coloured.
 */
public class PromResultAdapter extends KeywordResultAdapter<PromListData> {

    public PromResultAdapter(Context context, List<PromListData> list, String searchValue) {
        super(context, list, searchValue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HDynamicItemView itemView;
        // A recycled view is reused only when it is already a HDynamicItemView; anything else is
        // replaced by a new one.
        if (convertView instanceof HDynamicItemView) {
            itemView = (HDynamicItemView) convertView;
        } else {
            itemView = new HDynamicItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }
}
