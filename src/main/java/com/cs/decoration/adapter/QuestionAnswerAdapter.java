/*
 * Shows the answers to a question from its own ArrayList of AnswerListData. setData replaces that
 * list, using an empty one for null, and removeItem deletes one entry; both call
 * notifyDataSetChanged. getView reuses views through a tagged ViewHolder and fills in the reply
 * text, time, author name, avatar, role label with its icon, and the stick marker. The user id and
 * stick permission passed to the setters are only stored.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.AnswerListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class QuestionAnswerAdapter extends BaseAdapter {

	private ArrayList<AnswerListData> list;
	private Context context;
	private int uid;
	private int canstick;
	private DisplayImageOptions headOptions;

	public QuestionAnswerAdapter(Context context, ArrayList<AnswerListData> list) {
		this.context = context;
		// Options are set before setData, because setData already notifies observers.
		headOptions=Util.getAvatarImgOptions(0);
		setData(list);
	}
	
	public void setUserId(int uid){
		this.uid=uid;
	}
	
	public void setCanstick(int can){
		this.canstick=can;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AnswerListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift down after removeItem.
		return position;
	}
	
	
    /**
     * position must be in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){
    	list.remove(position);
    	this.notifyDataSetChanged();
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_answer_info,null);
			/*手动创建一个ViewHolder方法，来缓存ImageView和TextView*/
			viewHolder = new ViewHolder();

			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_time);
			viewHolder.contextTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_context);
			viewHolder.goodTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_good);
			viewHolder.gradeTextView=(TextView) convertView.findViewById(R.id.tv_answer_grade);
			viewHolder.stateImageView=(ImageView) convertView.findViewById(R.id.iv_state_img);

			/* 把ViewHolder塞到一个tag緩存里*/
			convertView.setTag(viewHolder);
		}else{
			/*从缓存里面取ViewHolder*/
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AnswerListData data = getItem(position);
		viewHolder.contextTextView.setText(data.getReplytxt());
		// Formats to minute precision; SimpleDateFormat.format accepts a Date or a Number of epoch
		// milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sDateTime = sdf.format(data.getReplytime());
		viewHolder.timeTextView.setText(sDateTime);
		
		viewHolder.nameTextView.setText(data.getUserName());
		String headImg=data.getUseravatar();
		// A null avatar is skipped; an empty one is still requested, and getUriOfAvatarImg turns it
		// into the default avatar.
		if (headImg != null) {
			ImageLoader
	        .getInstance()
	        .displayImage(Util.getUriOfAvatarImg(data.getUseravatar(), 0),
	        		viewHolder.headImageView,headOptions);			
		}
		// Comparing the Long with an int literal unboxes it, so getRoleid must not return null.
		Long roleid=data.getRoleid();
		
		// 0 is owner, 1 is designer and 2 is foreman; any other value leaves the label and icon
		// the view last showed.
		if (roleid==0) {
			viewHolder.gradeTextView.setText("业主");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.head_baise);
		}
		if (roleid==1) {
			viewHolder.gradeTextView.setText("设计师");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.ui_white_bg_107);
		}
		if (roleid==2) {
			viewHolder.gradeTextView.setText("工长");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.factory_icon);
		}
		// Only a stick flag of exactly 1 shows the marker; INVISIBLE still keeps its space, so the
		// row layout does not shift.
		Long isgood=data.getStickflag();
		if (isgood==1) {
			viewHolder.goodTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.goodTextView.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

	/* 把各个控件写到一个ViewHolder里*/
	class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView contextTextView;
		TextView goodTextView;
		TextView gradeTextView;
		ImageView stateImageView;
	}

	// 设置数据源，为null时使用空列表
	public void setData(ArrayList<AnswerListData> list) {
		// A non-null list is kept by reference, so later changes by the caller show up after the
		// next notify.
		if (list == null) {
			this.list = new ArrayList<AnswerListData>();
		} else {
			this.list = list;
		}
		this.notifyDataSetChanged();
	}

}
