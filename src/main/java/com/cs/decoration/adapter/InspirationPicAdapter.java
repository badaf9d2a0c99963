/*
 * Binds liked-picture items to rows that reuse the inspiration_likely_item layout, showing each
 * picture, its work name and read count. The list is held privately and replaced only through
 * setData, which substitutes an empty list for null and triggers a redraw. getView recycles rows
 * through a ViewHolder kept in the view tag, so findViewById runs once per inflated row. Tapping
 * the picture opens the picture viewer for the item's wdId.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.PicShowActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.LikelyPicsData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢列表
 */
public class InspirationPicAdapter extends BaseAdapter {

	private List<LikelyPicsData> list;
	private DisplayImageOptions options;
	private Context context;

	public InspirationPicAdapter(Context context,
			List<LikelyPicsData> list) {
		this.context = context;
		// Default image options are fetched once and reused for each displayImage call.
		options = Util.getDefaultImgOptions();
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LikelyPicsData getItem(int position) {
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

		// The item is final so the click listener below can capture it.
		final LikelyPicsData likelyPicsData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfImg(likelyPicsData.imgUrl), holder.imageView,
				options);
		holder.titleTextView.setText(likelyPicsData.workname);
		holder.troTextView.setText("阅读" + likelyPicsData.clickCount);
		// Rebinding the listener on each call keeps a reused row pointing at its current item
		// rather than a previous one.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转到作品详情
				PicShowActivity.show(context,likelyPicsData.wdId);
			}
		});
		return convertView;
	}

		public void setData(List<LikelyPicsData> list) {
		if (list == null)
			this.list = new ArrayList<LikelyPicsData>();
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
