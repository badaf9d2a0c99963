/*
 * Binds guide search results to list rows; KeywordResultAdapter holds the context, the result list
 * and the keyword, and getView passes each item with the keyword to a row view.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.GuideListData;
import com.cs.decoration.widget.HGuideItemView;

import java.util.List;

/**
 * Search results for guides; each row is a HGuideItemView with the keyword coloured.
 */
public class GuideResultAdapter extends KeywordResultAdapter<GuideListData> {

    public GuideResultAdapter(Context context, List<GuideListData> list, String searchValue) {
        super(context, list, searchValue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HGuideItemView itemView;
        // A recycled view is reused only when it is already a HGuideItemView; anything else is
        // replaced by a new one.
        if (convertView instanceof HGuideItemView) {
            itemView = (HGuideItemView) convertView;
        } else {
            itemView = new HGuideItemView(context);
        }
        itemView.SetData(list.get(position), searchValue);
        return itemView;
    }
}
