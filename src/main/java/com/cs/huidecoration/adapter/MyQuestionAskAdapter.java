/*
 * Lists the user's own questions with their text, creation time and answer count. Tapping the text
 * opens AnswerQuestionActivity for that question with its reply count. setData and removeItem
 * replace or shrink the backing list and refresh the view.
 */
package com.cs.huidecoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.AnswerQuestionActivity;
import com.cs.huidecoration.data.AskListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的问题：我提问
 */
@SuppressLint("ResourceAsColor") 
public class MyQuestionAskAdapter extends BaseAdapter{
	private ArrayList<AskListData> list;
	private Context context;
	private int uid;
	public MyQuestionAskAdapter(Context context,ArrayList<AskListData> list) {
		this.context = context;
		setData(list);
	}
	/**
	 * 设置uid
	 */
	public void setUserId(int uid){
		this.uid=uid;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AskListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 删除该条内容
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled via the ViewHolder in the tag, so every bind must reset the texts and
		// the listener.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ask_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titeTextView=(TextView)convertView.findViewById(R.id.tv_ask_title);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_ask_time);
			viewHolder.answerTextView=(TextView)convertView.findViewById(R.id.tv_answer_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		} 
		final AskListData askListData = getItem(position);
		viewHolder.titeTextView.setText(askListData.getMsgtxt());
		//时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		// Formatted as year-month-day hour:minute in the default time zone.
		String sDateTime = sdf.format(askListData.getCreatetime());  
		viewHolder.timeTextView.setText(sDateTime);
		//回复
		viewHolder.answerTextView.setText(askListData.getReplycount()+"条回答");
		viewHolder.titeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnswerQuestionActivity.show(context, askListData.getId().intValue(), askListData.getReplycount().intValue());
			}
		});
		return convertView;
	}
	
	/**
	 * Null becomes an empty list so getCount never hits null; otherwise the caller's list is kept
	 * as is.
	 */
	public void setData(ArrayList<AskListData> list) {
		if(list==null){
			this.list=new ArrayList<AskListData>();
		}
		else {
			this.list = list;
		}
		notifyDataSetChanged();
	}
	private void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	class ViewHolder {
		TextView titeTextView;
		TextView timeTextView;
		TextView answerTextView;
	}
}
