/*
 * Supplies list rows that each show a question with its asker's avatar, name, post time and reply
 * count, and below it every answer as a text view followed by a right-aligned reply time. The list
 * is swapped through setData, where null becomes an empty list, or shrunk through removeItem, and
 * both call notifyDataSetChanged so the list view rebuilds. getView reuses recycled rows through
 * the ViewHolder kept in each row's tag and rebinds every field from the AskListData at that
 * position.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.AnswerListData;
import com.cs.decoration.data.AskListData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MyQuestionAnswerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AskListData> list;
	private int uid;
	/**
	 * Avatar display options are fetched once through Util.getAvatarImgOptions(0) and shared by
	 * every row's image load.
	 */
	private DisplayImageOptions headOptions;

	/**
	 * Goes through setData so a null list becomes an empty one, which lets getCount and getItem
	 * skip null checks.
	 */
	public MyQuestionAnswerAdapter(Context context,ArrayList<AskListData> list) {
		this.context = context;
		headOptions = Util.getAvatarImgOptions(0);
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
		// The id is just the position, so after removeItem the id of every later row shifts down
		// by one.
		return position;
	}
  
	/**
	 * Removes from the very list object passed to setData, since it is kept by reference, so the
	 * caller's list shrinks too; an out-of-range position throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates the layout and looks up its children; a recycled row gets them
		// back from the ViewHolder stored as its tag, so every field below must be rebound on each
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.answer_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_ask_name);
			viewHolder.numberTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_number);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_ask_time);
			viewHolder.titeTextView = (TextView) convertView
					.findViewById(R.id.tv_ask_title);
			viewHolder.answerLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_answer_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();		
		}
		
		AskListData askListData=getItem(position);
		viewHolder.titeTextView.setText(askListData.getMsgtxt());
		
		// The pattern gives a 24-hour time after the date, so half past two in the afternoon shows
		// as 14:30.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sDateTime=sdf.format(askListData.getCreatetime());
		viewHolder.timeTextView.setText(sDateTime);
		viewHolder.nameTextView.setText(askListData.getUserName());
		// Concatenating with an empty string turns the count into text; an int passed straight to
		// setText would be read as a string resource id.
		viewHolder.numberTextView.setText(""+askListData.getReplycount());
		String headImg=askListData.getUseravatar();
		if(!headImg.equals("") || !headImg.equals(null)){
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(askListData.getUseravatar(),0), viewHolder.headImageView, headOptions);
		}
		// A recycled row still holds the answer views built for its previous question, so they are
		// cleared before this question's answers are appended.
		viewHolder.answerLinearLayout.removeAllViews();
		ArrayList<AnswerListData> answerListDatas=askListData.getAnswerList();
		// Each answer adds two children in order: its reply text at 16sp on the white comment
		// background, then its reply time at 14sp, right-aligned, with 5-pixel top and bottom
		// margins.
		for(int i=0;i<answerListDatas.size();i++){
			AnswerListData answerListData=answerListDatas.get(i);
			TextView textView=new TextView(context);
			textView.setTextSize(16.0f);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			textView.setTextColor(context.getResources().getColor(R.color.gray_1));
			textView.setText(answerListData.getReplytxt());
			textView.setBackgroundResource(R.drawable.comment_white_bg);
			viewHolder.answerLinearLayout.addView(textView,ll);
			TextView timeTextView=new TextView(context);
			SimpleDateFormat sdfi=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String DateTime=sdfi.format(answerListData.getReplytime());
			timeTextView.setText(DateTime);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			lp.topMargin=5;        
			lp.bottomMargin=5;
			timeTextView.setTextSize(14.0f);
			timeTextView.setGravity(Gravity.RIGHT);
			viewHolder.answerLinearLayout.addView(timeTextView,lp);
		}
		
		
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
		TextView titeTextView,nameTextView,numberTextView,timeTextView;
	    ImageView headImageView;
		LinearLayout answerLinearLayout;
	}
}
