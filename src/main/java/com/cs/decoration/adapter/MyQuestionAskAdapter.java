/*
 * Supplies list rows for a user's questions, each showing the question text, its creation time as
 * year-month-day hours:minutes and its reply count followed by the suffix "条回答". The list is
 * swapped through setData, where null becomes an empty list, or shrunk through removeItem, and
 * both are followed by notifyDataSetChanged. getView reuses recycled rows through the ViewHolder
 * kept in each row's tag.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.AskListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MyQuestionAskAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AskListData> list;
	private int uid;

	public MyQuestionAskAdapter(Context context,ArrayList<AskListData> list) {
		this.context = context;
		setData(list);
	}
	public void setUserId(int id){
		uid=id;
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

	public void removeItem(int position){
		// Mutates the list passed to setData, since it is held by reference.
		list.remove(position);
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its three text views are cached in a ViewHolder; a recycled
		// row takes that holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ask_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titeTextView = (TextView) convertView
					.findViewById(R.id.tv_ask_title);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_ask_time);
			viewHolder.answerTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();		
		}
		
		AskListData askListData=getItem(position);
		viewHolder.titeTextView.setText(askListData.getMsgtxt());
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sDateTime=sdf.format(askListData.getCreatetime());
		viewHolder.timeTextView.setText(sDateTime);
		// A reply count of 3 renders as "3条回答"; the string concatenation also keeps setText from
		// treating a number as a resource id.
		viewHolder.answerTextView.setText(askListData.getReplycount()+"条回答");
		
		viewHolder.titeTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	public void setData(ArrayList<AskListData> list) {
		if (list == null) {
			this.list = new ArrayList<AskListData>();
		} else {
			this.list = list;
		}

		notifyDataSetChanged();
	}
	
	
	private void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	class ViewHolder {
		TextView titeTextView,answerTextView,timeTextView;
	}
}
