/*
 * Fills message list rows and opens the send screen for a row's user when that row is tapped.
 * getView inflates a row, picks the icon from the system flag and the avatar, shows an unread
 * count badge only when the count is positive, and formats the occurrence time for display.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.MySendMessageActivity;
import com.cs.huidecoration.data.MyMessageData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter{

	/**
	 * Stored as passed with no null check, so the caller must supply a non-null list before
	 * getCount is called.
	 */
	private ArrayList<MyMessageData>list;
	private Context context;
	public DisplayImageOptions headOptions;
	
	public MyMessageAdapter(Context context,ArrayList<MyMessageData> list) {
		this.context=context;
		this.list=list;
		headOptions=Util.getAvatarImgOptions(0);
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

	class ViewHolder
	{
		ImageView messageImageView;
		TextView nameTextView;
		TextView infoTextView;
		TextView timeTextView;
		TextView numberTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view=LayoutInflater.from(context).inflate(R.layout.message_info_item, null);
		final ViewHolder viewHolder=new ViewHolder();
		viewHolder.messageImageView=(ImageView)view.findViewById(R.id.iv_message_img);
		viewHolder.nameTextView=(TextView)view.findViewById(R.id.tv_message_sendname);
		viewHolder.infoTextView=(TextView)view.findViewById(R.id.tv_message_info);
		viewHolder.timeTextView=(TextView)view.findViewById(R.id.tv_message_time);
		viewHolder.numberTextView=(TextView)view.findViewById(R.id.tv_message_number);
		view.setTag(viewHolder);
		final MyMessageData myMessageData=getItem(position);
		// Flag 0 uses the sender's avatar, or the default head image when the avatar is empty; any
		// other flag shows the system message icon.
		if(myMessageData.getSystemFlag()==0)
		{
			if(!myMessageData.getAvatar().equals(""))
			{
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(myMessageData.getAvatar(), 0), viewHolder.messageImageView,headOptions);
			}else {
				viewHolder.messageImageView.setBackgroundResource(R.drawable.head_moren);	
			}	
		}else {
			viewHolder.messageImageView.setBackgroundResource(R.drawable.system_message);	
		}
		// The badge is made visible only for a positive count; at zero the freshly inflated row
		// keeps the layout's own visibility.
		if(myMessageData.getNewCount()>0)
		{
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.numberTextView.setText(myMessageData.getNewCount()+"");
		}		
		viewHolder.nameTextView.setText(myMessageData.getUsername());
		viewHolder.infoTextView.setText(myMessageData.getMsgtxt());
		
		//时间的转换
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	// SimpleDateFormat.format accepts a Date or a Number of milliseconds, so getOccurTime must
    	// return one of these or an IllegalArgumentException is thrown; a new formatter is built
    	// per row in the default locale and time zone.
    	String sDateTime = sdf.format(myMessageData.getOccurTime());
		viewHolder.timeTextView.setText(sDateTime);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap passes this message's uid and username, captured for this row only.
				MySendMessageActivity.show(context,myMessageData.getUid(),myMessageData.getUsername());
			}
		});
		return view;
	}

}
