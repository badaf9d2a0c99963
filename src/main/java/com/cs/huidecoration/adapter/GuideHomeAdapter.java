/*
 * Lists GuideHomeData guides as inflated home_guide_item rows with a thumbnail, title, digest and
 * an author-and-time line. Tapping a row opens GuideDetailActivity for the guide's id, with 3 as
 * the extra argument.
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
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.data.GuideHomeData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideHomeAdapter extends BaseAdapter {
	
	private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
	private Context context;
	private DisplayImageOptions options;
	
	public GuideHomeAdapter (Context context,List<GuideHomeData> datas){
		this.context = context;
		options = Util.getCaseSmallImgOptions();
		// Replaces the preallocated empty list with the caller's list, so the adapter shares that
		// list rather than copying it.
		this.list = datas;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GuideHomeData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the ViewHolder set as
		// the tag is built fresh each time and is not read back within this adapter.
		View view = LayoutInflater.from(context).inflate(R.layout.home_guide_item, null);
		GuideHomeAdapter.ViewHolder viewHolder = new GuideHomeAdapter.ViewHolder();
		
		viewHolder.guideImageView = (ImageView) view.findViewById(R.id.iv_guide_img);
		viewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_guide_title);
		viewHolder.infoTextView = (TextView) view.findViewById(R.id.tv_guide_info);
		viewHolder.contentTextView = (TextView) view.findViewById(R.id.tv_guide_content);
		
		view.setTag(viewHolder);
		
		final GuideHomeData guideHomeData = getItem(position);
		viewHolder.titleTextView.setText(guideHomeData.title);
		viewHolder.contentTextView.setText(guideHomeData.digest);
		// Name and time are joined by two spaces, so username Wang and createTime 10:30 give Wang
		// 10:30.
		viewHolder.infoTextView.setText(guideHomeData.username + "  "+guideHomeData.createTime);
		// The thumbnail URI comes from Util.getCaseSmallOfImg and is loaded with the small-case
		// options.
		ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(guideHomeData.listImg), 
				viewHolder.guideImageView, options);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideDetailActivity.show(context, guideHomeData.id,3);
			}
		});
		return view;
	}
	
	class ViewHolder{
		ImageView guideImageView;
		TextView titleTextView;
		TextView infoTextView;
		TextView contentTextView;
	}
	
}
