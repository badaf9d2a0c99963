/*
 * Shows a plain list of record strings, one per row. Each row is inflated from textview_lv, whose
 * root view must be a TextView for the cast in getView.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户交易记录：每行一条操作记录
 */
public class ClientRecordAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public ClientRecordAdapter(Context context, List<String> list) {
		this.context = context;
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with false applies the layout's own size parameters
			// without attaching the row yet; the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.textview_lv, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}

	/**
	 * A null list becomes an empty one; the given list is used as-is.
	 */
	public void setData(List<String> list) {
		if (list == null)
			this.list = new ArrayList<String>();
		else
			this.list = list;
		// This runs from the constructor as well, before any list view is watching the adapter.
		notifyDataSetChanged();
	}
}
