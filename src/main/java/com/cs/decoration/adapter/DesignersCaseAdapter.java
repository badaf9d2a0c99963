/*
 * Shows likely designers, one row each, with avatar, name and a "擅长/" (good at) style line.
 * Tapping the avatar opens DesignerDetailActivity for that designer. Rows are recycled through a
 * ViewHolder kept in the view's tag. setData swaps the backing list and refreshes the list view.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.LikelyDesignersData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DesignersCaseAdapter extends BaseAdapter {

	private Context context;
	private List<LikelyDesignersData> list;
	private DisplayImageOptions headoptions;
	
	public DesignersCaseAdapter(Context context,List<LikelyDesignersData> list){
		this.context = context;
		// The avatar options are built once with argument 0, matching the 0 passed to
		// getUriOfAvatarImg when binding.
		headoptions = Util.getAvatarImgOptions(0);
		setData(list);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LikelyDesignersData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates and looks up its child views. A recycled row gets its holder
		// back from the tag, so the ids are searched once per view.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.likely_designer_item, null);
			holder = new ViewHolder();
			holder.headImageView = (ImageView)convertView.findViewById(R.id.iv_me_img);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.tv_me_name);
			holder.troTextView = (TextView)convertView.findViewById(R.id.tv_me_info);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// likelyData is final so the click listener captures this position's item. The listener is
		// set on every bind, so a recycled row never opens the designer it showed before.
		final LikelyDesignersData likelyData = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(likelyData.designerAvatar,0 ), 
				holder.headImageView, headoptions);
		holder.nameTextView.setText(likelyData.designername);
		// The style line is the prefix "擅长/" followed by decoStyle, for example "擅长/" + "modern"
		// gives "擅长/modern".
		holder.troTextView.setText("擅长/"+likelyData.decoStyle);
		holder.headImageView.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				DesignerDetailActivity.show(context, likelyData.designerid, likelyData.designername);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView headImageView;
		TextView nameTextView,troTextView;
	}
	
	/**
	 * A null list is replaced with an empty ArrayList, so getCount returns 0 instead of failing.
	 * The constructor also goes through here.
	 */
	public void setData(List<LikelyDesignersData> list){
		if(list == null){
			this.list=new ArrayList<LikelyDesignersData>();
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
}
