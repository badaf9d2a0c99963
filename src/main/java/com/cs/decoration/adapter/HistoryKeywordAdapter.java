/*
 * Shows past search keywords, one spinner_hover row per String. Two public constants are special
 * entries that callers can put in the list and match on: "暂无历史搜索" (no search history) and "清空历史搜索"
 * (clear search history).
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.decoration.R;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class HistoryKeywordAdapter extends SunnyListBaseAdapter{

	public HistoryKeywordAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * The constants are public, so code outside this adapter can insert these entries and compare
	 * a clicked item against them.
	 */
	public final static String NORESULT_HISTORY_STR="暂无历史搜索";
	public final static String CLEAR_HISTORY_STR="清空历史搜索";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =mInflater.inflate(R.layout.spinner_hover, null);
		
		TextView tv=(TextView)view.findViewById(R.id.spinner_tv);
	   // The cast requires every list entry to be a String. Each call inflates a new row through
	   // the inherited mInflater.
	   String name =(String)mList.get(position);
		// the "clear history" entry is shown in a muted color
		if(name.equals(CLEAR_HISTORY_STR)){
			tv.setTextColor(mContext.getResources().getColor(R.color.v888888));
		}
		tv.setText(name);
		
		return view;
		
	}
}
