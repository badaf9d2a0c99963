/*
 * Binds client records to rows that show avatar, name, house info and status, and opens the client
 * management screen when a row is tapped. getView reuses convertView, keeping its ViewHolder in
 * the view tag, so every field and listener is set again on each bind.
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
import com.cs.huidecoration.data.MyClientData;
import com.cs.huidecoration.stylist.ClientManageActivity;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyClientAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyClientData> list;
	private DisplayImageOptions options;

	/**
	 * The list is stored as given, without a null check, so it must not be null before getCount is
	 * called.
	 */
	public MyClientAdapter(Context context, ArrayList<MyClientData> list) {
		this.context = context;
		this.list = list;
		options = Util.getAvatarImgOptions(0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyClientData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;

		// A recycled row already carries its ViewHolder in the tag, so inflation and findViewById
		// run only for new rows.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.client_info_item, null);

			viewHolder = new ViewHolder();
			viewHolder.clientImageView = (ImageView)convertView.findViewById(R.id.iv_client_img);
			viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.tv_client_name);
			viewHolder.infoTextView = (TextView)convertView.findViewById(R.id.tv_client_info);
			viewHolder.stateTextView = (TextView)convertView.findViewById(R.id.tv_client_state);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final MyClientData data = getItem(position);
		if (data.getAvatar().equals("")) {
			// Cancelling stops an earlier load for a recycled row from later showing another
			// client's avatar; the drawable is cleared so the default background shows through.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.clientImageView);
			viewHolder.clientImageView.setImageDrawable(null);
			viewHolder.clientImageView.setBackgroundResource(R.drawable.head_moren);
		}else {
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.getAvatar(), 0), viewHolder.clientImageView, options);
		}
		viewHolder.nameTextView.setText(data.getUsername());
		// Fields are space-separated with the square-metre unit after the area, e.g. area 90 shows
		// as "90m²".
		viewHolder.infoTextView.setText(data.getHouseType() + " " + data.getHouseArea() + "m² " + data.getDecoStyle());
		viewHolder.stateTextView.setText(data.getCustomerStatus());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is replaced on each bind so a recycled row opens the client at its
				// current position; the Long uid is narrowed to int.
				ClientManageActivity.show(context, data.getUid().intValue(), data.getUsername());
			}
		});

		return convertView;
	}
	
	class ViewHolder{
		
		ImageView clientImageView;//客户头像
		TextView nameTextView;//客户姓名
		TextView infoTextView;//客户信息
		TextView stateTextView;//客户状态
	}

}
