package com.talmevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * List adapter over an array of strings; subclasses build the rows in getView.
 */
public abstract class SunnyBaseArrayAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected String[] mList;

	public SunnyBaseArrayAdapter(Context context, String[] list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/**
	 * A null array counts as empty.
	 */
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
