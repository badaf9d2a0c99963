/*
 * Renders message rows from MyMessageData: a user avatar or system icon, an unread-count badge,
 * the sender's name, the message text and its time. The adapter keeps the caller's list by
 * reference, so changes to that list show after notifyDataSetChanged. Each getView inflates a new
 * row and fills it from the item at that position.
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
import com.cs.decoration.data.MyMessageData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller, not copied.
	 */
	private ArrayList<MyMessageData> list;
	/**
	 * Avatar display options, read by getView for user messages only.
	 */
	public  DisplayImageOptions headOptions;

	public MyMessageAdapter(Context context, ArrayList<MyMessageData> list) {
		this.context = context;
		this.list = list;
		headOptions = Util.getAvatarImgOptions(0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyMessageData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_info_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.messageImageView = (ImageView) view
				.findViewById(R.id.iv_message_img);
		viewHolder.nameTextView = (TextView) view
				.findViewById(R.id.tv_message_sendname);
		viewHolder.infoTextView = (TextView) view
				.findViewById(R.id.tv_message_info);
		viewHolder.timeTextView = (TextView) view
				.findViewById(R.id.tv_message_time);
		viewHolder.numberTextView = (TextView) view
				.findViewById(R.id.tv_message_number);
		view.setTag(viewHolder);

		MyMessageData myMessageData = getItem(position);
		// systemFlag 0 marks a user message, shown with the sender's avatar or, when the avatar
		// path is empty, the default head drawable; any other flag shows the system-message icon.
		if (myMessageData.getSystemFlag() == 0) {
			if(!myMessageData.getAvatar().equals("")){
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(myMessageData.getAvatar(),0), viewHolder.messageImageView, headOptions);
			}else{
				viewHolder.messageImageView.setBackgroundResource(R.drawable.head_moren);
			}
		} else {
			viewHolder.messageImageView
					.setBackgroundResource(R.drawable.system_message);
		}
		// The badge is made visible only for a positive count; 0 leaves it at the visibility the
		// layout gives it.
		if (myMessageData.getNewCount() > 0) {
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.numberTextView.setText(myMessageData.getNewCount() + "");
		}
		viewHolder.nameTextView.setText(myMessageData.getUsername());
		viewHolder.infoTextView.setText(myMessageData.getMsgtxt());
		// Formats occurTime as year-month-day, then hours on a 24-hour clock and minutes; seconds
		// are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sDateTime = sdf.format(myMessageData.getOccurTime());
		viewHolder.timeTextView.setText(sDateTime);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView messageImageView;
		TextView nameTextView;
		TextView infoTextView;
		TextView timeTextView;
		TextView numberTextView;
	}
}
