/*
 * Lists guide articles as rows with a small image, title, digest, and author with creation time.
 * Tapping a row opens GuideDetailActivity with the guide id and 3, the same 3 FavoriteListAdapter
 * passes for its guide type.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.GuideHomeData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideHomeAdapter extends BaseAdapter{

	
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, which is then used directly
	 * by reference.
	 */
	private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
	private DisplayImageOptions options;
	
	public GuideHomeAdapter(Context context,List<GuideHomeData> list){
		this.context = context;
		this.options = Util.getCaseSmallImgOptions();
		this.list = list;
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
		// Inflates and binds a new row on every call and ignores convertView. The holder is tagged
		// onto the view, but a recycled view is never passed back in.
		View view = LayoutInflater.from(context).inflate(R.layout.home_guide_item,  null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.guideImageView = (ImageView)view.findViewById(R.id.iv_guide_img);
		viewHolder.titleTextView = (TextView)view.findViewById(R.id.tv_guide_title);
		viewHolder.infoTextView = (TextView)view.findViewById(R.id.tv_guide_info);
		viewHolder.contentTextView = (TextView)view.findViewById(R.id.tv_guide_content);
		view.setTag(viewHolder);
		
		final GuideHomeData guideHomeData = getItem(position);
		
		viewHolder.titleTextView.setText(guideHomeData.title);
		viewHolder.contentTextView.setText(guideHomeData.digest);
		// The author and time are joined by two spaces, for example username "Li" and createTime
		// "T" give "Li  T".
		viewHolder.infoTextView.setText(guideHomeData.username+"  "+guideHomeData.createTime);
	    // The small-image URL from getCaseSmallOfImg is paired with the getCaseSmallImgOptions
	    // built in the constructor.
	    ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(guideHomeData.listImg), viewHolder.guideImageView, options);
	    view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuideDetailActivity.show(context,guideHomeData.id,3);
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
