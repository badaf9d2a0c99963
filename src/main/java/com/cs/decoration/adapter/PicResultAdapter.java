/*
 * Binds picture search results to list rows; KeywordResultAdapter holds the context, the result
 * list and the keyword, and getView passes each item with the keyword to a row view.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.PicListData;
import com.cs.decoration.widget.HPicItemView;

import java.util.List;

/**
 * Search results for pictures; each row is a HPicItemView with the keyword coloured.
 */
public class PicResultAdapter extends KeywordResultAdapter<PicListData> {

    public PicResultAdapter(Context context, List<PicListData> list, String searchValue) {
        super(context, list, searchValue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HPicItemView itemView;
        // A recycled view is reused only when it is already a HPicItemView; anything else is
        // replaced by a new one.
        if (convertView instanceof HPicItemView) {
            itemView = (HPicItemView) convertView;
        } else {
            itemView = new HPicItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }
}
