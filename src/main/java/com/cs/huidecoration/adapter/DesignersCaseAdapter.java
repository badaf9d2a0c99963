/*
 * Lists LikelyDesignersData as inflated likely_designer_item rows showing avatar, name and
 * decoStyle, and a tap on the avatar opens DesignerDetailActivity. Rows are recycled through a
 * ViewHolder kept in the view's tag. setData swaps in the backing list and refreshes.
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
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.data.LikelyDesignersData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DesignersCaseAdapter extends BaseAdapter {
	private List<LikelyDesignersData> list;
	private Context context;
	private DisplayImageOptions headoptions;
	
	public DesignersCaseAdapter(Context context,List<LikelyDesignersData> list) {
		this.context = context;
		// Avatar display options, created once and shared by every row.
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
		ViewHolder viewHolder;
		
		// A new row is inflated and its child views are cached in a ViewHolder on the tag; a
		// recycled row just reads the holder back, which avoids repeating the findViewById
		// lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.likely_designer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_me_name);
			viewHolder.troTextView = (TextView) convertView.findViewById(R.id.tv_me_info);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final LikelyDesignersData likelyData = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(likelyData.designerAvatar, 0),
				viewHolder.headImageView, headoptions);
		viewHolder.nameTextView.setText(likelyData.designername);
		// decoStyle is shown after the fixed prefix 擅长/, so a decoStyle of 简约 gives 擅长/简约.
		viewHolder.troTextView.setText("擅长/"+likelyData.decoStyle);
		
		// The listener is replaced on every bind, so a recycled avatar opens the designer at its
		// current position.
		viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DesignerDetailActivity.show(context, likelyData.designerid, likelyData.designername);
			}
		});
		
		return convertView;
	}
	
	public void setData(List<LikelyDesignersData> list){
		// A null list becomes an empty ArrayList, so getCount and getItem never touch null; a
		// non-null list is kept as it is, not copied.
		if(list == null){
			this.list = new ArrayList<LikelyDesignersData>();
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		ImageView headImageView;
		TextView nameTextView;
		TextView troTextView;
	}

}
