/*
 * Binds a list of recommended case works to rows inflated from inspiration_likely_item, showing
 * each work's cover image, title and read count. setData swaps the backing list, replacing null
 * with an empty list, and asks the list to redraw. getView inflates a row only when no recycled
 * one is given, and caches its three child views in a ViewHolder stored as the view's tag. Tapping
 * a row's image opens the case detail screen for that item's id.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.LikelyWorksData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐案例列表适配器
 */
public class InspirationCaseAdapter extends BaseAdapter {

	private Context context;
	private List<LikelyWorksData> list;
	private DisplayImageOptions options;

	public InspirationCaseAdapter(Context context,
			List<LikelyWorksData> list) {
		this.context = context;
		// One options object is shared by every image load from this adapter.
		options = Util.getDefaultImgOptions();
		// Going through setData here means list is never null, so getCount is safe from the start.
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LikelyWorksData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.inspiration_likely_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_likely_img);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_likely_title);
			holder.troTextView = (TextView) convertView
					.findViewById(R.id.tv_likely_tro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LikelyWorksData likelyWorksData = getItem(position);

		ImageLoader.getInstance().displayImage(
				Util.getUriOfImg(likelyWorksData.coverImg), holder.imageView,
				options);
		holder.titleTextView.setText(likelyWorksData.workname);
		holder.troTextView.setText("阅读" + likelyWorksData.clickCount);
		// The listener is replaced on every bind because a recycled row would otherwise still open
		// the work it showed before.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转到案例详情
				CaseShowActivity.show(context, likelyWorksData.id,8);
			}
		});
		return convertView;
	}

	public void setData(List<LikelyWorksData> list) {
		if (list == null)
			this.list = new ArrayList<LikelyWorksData>();
		else
			this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView troTextView;
		public TextView titleTextView;
		public ImageView imageView;
	}

}
