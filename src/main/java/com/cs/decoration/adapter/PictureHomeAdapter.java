/*
 * Shows PictureData items as inflated cards with an avatar, a cover image, names and four
 * counters, and opens CaseShowActivity when a card is tapped. The adapter owns its list: SetData
 * only appends to it, ClearData empties it, and both notify the view. Rows reuse convertView
 * through a ViewHolder stored in the view's tag, so the layout is inflated only when no recycled
 * view is given. The two image option sets are built once in the constructor and shared by all
 * rows.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.data.PictureData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵感
 * @ClassName: PictureHomeAdapter
 * @PackageName com.cs.decoration.adapter
 */
public class PictureHomeAdapter extends BaseAdapter{
	
	/**
	 * Owned copy of the rows. SetData adds the caller's items to it rather than keeping the
	 * caller's list.
	 */
	private List<PictureData> list = new ArrayList<PictureData>();
	private Context context;
	private DisplayImageOptions headoptions;
	private DisplayImageOptions options;
	/**
	 * Holds the views found in one inflated row, so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public ImageView headImageView;
		public ImageView pictureImageView;
		public TextView lineTextView;
		public TextView nameTextView;
		public TextView roleTextView;
		public TextView infoTextView;
		public TextView clickTextView;
		public TextView likeTextView;
		public TextView commentTextView;
		public TextView shareTextView;
	}
	public PictureHomeAdapter(Context context,List<PictureData> list){
		this.context = context;
		// Avatar options are built with argument 0, which matches the 0 passed to
		// getUriOfAvatarImg in getView.
		headoptions = Util.getAvatarImgOptions(0);
		options = Util.getBigImgOptions();
		// Runs after context and options are stored; it appends the initial items and notifies.
		SetData(list);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PictureData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes when rows are added or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a newly inflated view is given a ViewHolder tag. A recycled view must carry that
		// tag, or the getTag cast fails.
		if(convertView == null){
			// Inflating with a null parent means the row's root layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.pictrue_home_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView)convertView.findViewById(R.id.iv_me_img);
			viewHolder.pictureImageView = (ImageView)convertView.findViewById(R.id.iv_pictrue_img);
			viewHolder.lineTextView = (TextView)convertView.findViewById(R.id.tv_line);
			viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.tv_role_name);
			viewHolder.roleTextView = (TextView)convertView.findViewById(R.id.tv_role_state);
			viewHolder.infoTextView = (TextView)convertView.findViewById(R.id.tv_picture_name);
			viewHolder.clickTextView = (TextView)convertView.findViewById(R.id.tv_click_num);
			viewHolder.likeTextView = (TextView)convertView.findViewById(R.id.tv_like_num);
			viewHolder.commentTextView = (TextView)convertView.findViewById(R.id.tv_comment_num);
			viewHolder.shareTextView = (TextView)convertView.findViewById(R.id.tv_share_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can read it after getView returns.
		final PictureData pictureData = getItem(position); 
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(pictureData.designerAvatar,0), viewHolder.headImageView, headoptions);
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(pictureData.coverimg), viewHolder.pictureImageView, options);
		viewHolder.nameTextView.setText(pictureData.designerName);
		viewHolder.roleTextView.setText(pictureData.designerTitle);
		viewHolder.infoTextView.setText(pictureData.workname);
		// Appending "" turns each counter into text, so a numeric count is shown as digits and is
		// not taken by setText as a resource id.
		viewHolder.clickTextView.setText(pictureData.clickCount+"");
		viewHolder.likeTextView.setText(pictureData.appraiseCount+"");
		viewHolder.commentTextView.setText(pictureData.commentCount+"");
		viewHolder.shareTextView.setText(pictureData.shareCount+"");
		
		// A new listener is set on every bind and replaces the one from the row's previous item,
		// so a recycled row opens its current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the picture id and the fixed value 8 to CaseShowActivity.show.
				CaseShowActivity.show(context, pictureData.id, 8);
			}
		});
		return convertView;
	}

	public void SetData(List<PictureData> list){
		// A null or empty list adds nothing, but the view is still notified.
		if(list!=null && list.size() > 0)
		{
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Clears the rows and notifies the view, so it never lays out rows that are gone.
	 */
	public void ClearData(){
		this.list.clear();
		notifyDataSetChanged();
	}

}
