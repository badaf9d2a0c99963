/*
 * Shows past search keywords in inflated spinner rows, one per string. The list may hold fixed
 * entries, and the clear-history entry is drawn in a grey colour.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class HistoryKeywordAdapter extends SunnyListBaseAdapter {

    /**
     * Compared by value in getView; the no-result text gets no special colour there.
     */
    public static final String CLEAR_HISTORY_STR = "清空历史搜索";
    public static final String NORESULT_HISTORY_STR = "暂无历史搜索";

    public HistoryKeywordAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated per call, so the grey colour never leaks onto a recycled keyword row.
        View view = mInflater.inflate(R.layout.spinner_hover, null);
        TextView tv = (TextView) view.findViewById(R.id.spinner_tv);
        String name = (String) mList.get(position);
        if (name.equals(CLEAR_HISTORY_STR)) {
            tv.setTextColor(mContext.getResources().getColor(com.talmevan.common.R.color.v888888));
        }
        tv.setText(name);
        return view;
    }

}
