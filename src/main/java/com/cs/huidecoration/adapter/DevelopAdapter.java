/*
 * Fills every row with a newly inflated no_develop_item layout and ignores any recycled view;
 * whatever the inherited list holds at that position is not read.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DevelopAdapter extends SunnyListBaseAdapter{
	
	public DevelopAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return LayoutInflater.from(mContext).inflate(R.layout.no_develop_item, null);
	}
	
}
