/*
 * Shows user info entries as vertical item views, one UserInfoData per row, and reuses the
 * caller-supplied view when there is one.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.widget.HUserInfoVertivalItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class KoubeiAdapter extends SunnyListBaseAdapter {
	public KoubeiAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be an HUserInfoVertivalItemView, and setData then
		// overwrites its previous contents.
		if (convertView == null) {
			convertView = new HUserInfoVertivalItemView(mContext);
		}
		// Elements of mList must be UserInfoData or the cast fails.
		UserInfoData data = (UserInfoData) mList.get(position);
		wrapViewData(data, (HUserInfoVertivalItemView) convertView);

		return convertView;
	}

	private void wrapViewData(UserInfoData data, HUserInfoVertivalItemView view) {
		view.setData(data);
	}

}
