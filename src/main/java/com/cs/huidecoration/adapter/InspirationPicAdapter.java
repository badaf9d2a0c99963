/*
 * Shows a list of inspiration pictures from LikelyPicsData, using the same row layout as the case
 * list: image, work name and a reading count. setData swaps in the given list, or an empty one for
 * null, and triggers a redraw. getView fills recycled rows through a cached ViewHolder. Tapping a
 * picture opens the picture screen for that item's wdId.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.PicShowActivity;
import com.cs.huidecoration.data.LikelyPicsData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InspirationPicAdapter extends BaseAdapter {

	private Context context;
	private List<LikelyPicsData> list;
	private DisplayImageOptions options;
	
	
	
	public InspirationPicAdapter(Context context, List<LikelyPicsData> list) {
		super();
		this.context = context;
		options = Util.getDefaultImgOptions();
		// Going through setData means a null argument leaves an empty list, so getCount is 0.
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
		// The position serves as the id; it is not tied to the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its views; recycled rows read them
		// back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.inspiration_likely_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_likely_img);
			holder.titleTextView = (TextView)convertView.findViewById(R.id.tv_likely_title);
			holder.troTextView = (TextView)convertView.findViewById(R.id.tv_likely_tro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final LikelyPicsData likelyPicsData = getItem(position);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfImg(likelyPicsData.imgUrl), holder.imageView, options);
		holder.titleTextView.setText(likelyPicsData.workname);
		// A clickCount of 7 displays as 阅读7.
		holder.troTextView.setText("阅读"+likelyPicsData.clickCount);
		
		// Set anew on each bind so a reused row opens the picture currently bound to it.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PicShowActivity.show(context, likelyPicsData.wdId);
			}
		});
		
		return convertView;
	}
	
	public void setData(List<LikelyPicsData> list){
		if(list == null){
			this.list = new ArrayList<LikelyPicsData>();
		} else {
			// The list is shared with the caller rather than copied.
			this.list = list;
		}
		
		notifyDataSetChanged();
	}
	class ViewHolder{
		ImageView imageView;
		TextView titleTextView;
		TextView troTextView;
	}

}
