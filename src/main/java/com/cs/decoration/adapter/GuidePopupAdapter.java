/*
 * Lists the guide labels in a popup. Each row, built from guide_popup_item, shows one label, and a
 * tap passes that label to the GetGuideChoose callback set through SetOnClickListener.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.widget.ClickListener;

import java.util.List;

/**
 * 攻略阶段弹窗里的标签列表，点击一行把该标签交给调用者。
 */
public class GuidePopupAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private ClickListener.GetGuideChoose guideChoose;

	public GuidePopupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void SetOnClickListener(ClickListener.GetGuideChoose guideChoose) {
		this.guideChoose = guideChoose;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.guide_popup_item, null);
		}
		// The text view is looked up again on every bind, recycled or not, because no view holder
		// is kept.
		TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_guide_name);
		final String name = getItem(position);
		nameTextView.setText(name);
		// The listener is attached again on each bind, so a recycled row reports its current
		// label, which is captured in the final name.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no callback has been set, taps do nothing.
				if (guideChoose != null) {
					guideChoose.getChooseData(name);
				}
			}
		});
		return convertView;
	}
}
