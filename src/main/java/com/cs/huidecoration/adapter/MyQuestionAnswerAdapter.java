/*
 * Lists questions with the answers given to them. Each row shows the asker's avatar, name,
 * question text, creation time and reply count, followed by the answers and their times, which are
 * built as TextViews in code. Tapping the question text opens AnswerQuestionActivity with the
 * question's id and reply count. setData swaps the backing list, and removeItem deletes one row by
 * index.
 */
package com.cs.huidecoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.AnswerQuestionActivity;
import com.cs.huidecoration.data.AnswerListData;
import com.cs.huidecoration.data.AskListData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的问题：我的回答
 */
@SuppressLint("ResourceAsColor") 
public class MyQuestionAnswerAdapter extends BaseAdapter{
	private ArrayList<AskListData> list;
	private Context context;
	private int uid;
	private DisplayImageOptions headOptions;
	public MyQuestionAnswerAdapter(Context context,ArrayList<AskListData> list) {
		this.context = context;
		headOptions = Util.getAvatarImgOptions(0);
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
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled through the ViewHolder kept in the view's tag, so every field below is
		// rewritten on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView)convertView.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_ask_name);
			viewHolder.numberTextView=(TextView)convertView.findViewById(R.id.tv_answer_number);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_ask_time);
			viewHolder.titeTextView=(TextView)convertView.findViewById(R.id.tv_ask_title);
			viewHolder.answerLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_answer_list);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		} 
		final AskListData askListData = getItem(position);
		viewHolder.titeTextView.setText(askListData.getMsgtxt());
		//时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		// The pattern gives year-month-day hour:minute in the device's default time zone; format
		// accepts a Date or a Number of milliseconds.
		String sDateTime = sdf.format(askListData.getCreatetime());  
		viewHolder.timeTextView.setText(sDateTime);
		viewHolder.nameTextView.setText(askListData.getUserName());
		// Concatenating with an empty string makes the count a String, so setText shows the number
		// instead of treating an int as a resource id.
		viewHolder.numberTextView.setText(""+askListData.getReplycount());
		
		String headImg=askListData.getUseravatar();
		if(!headImg.equals("") || !headImg.equals(null)){
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(askListData.getUseravatar(), 0), viewHolder.headImageView, headOptions);
		}
		
		//回答内容
		viewHolder.answerLinearLayout.removeAllViews();
		ArrayList<AnswerListData> answerListDatas=askListData.getAnswerList();
		// Each answer adds two children: the reply text at 16sp on a white background, then its
		// time right-aligned at 14sp with 5px margins above and below.
		for(int i=0;i<answerListDatas.size();i++){
			AnswerListData answerListData=answerListDatas.get(i);
			TextView textView=new TextView(context);
			textView.setTextSize(16f);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setTextColor(context.getResources().getColor(com.talmevan.common.R.color.gray_1));
			textView.setText(answerListData.getReplytxt());
			textView.setBackgroundResource(R.drawable.comment_white_bg);
			viewHolder.answerLinearLayout.addView(textView,ll);
			//时间
			TextView timeTextView=new TextView(context);
			SimpleDateFormat sdfi = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
			String DateTime = sdfi.format(answerListData.getReplytime());  
			timeTextView.setText(DateTime);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin=5;
			lp.bottomMargin=5;
			timeTextView.setTextSize(14f);
			timeTextView.setGravity(Gravity.RIGHT);
			viewHolder.answerLinearLayout.addView(timeTextView,lp);
		}
		// The listener is set again on every bind so the captured askListData matches the row now
		// shown.
		viewHolder.titeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Id and reply count are boxed values narrowed with intValue.
				AnswerQuestionActivity.show(context, askListData.getId().intValue(), askListData.getReplycount().intValue());
			}
		});
		return convertView;
	}
	
	/**
	 * A null list becomes an empty one so getCount never hits null; otherwise the given list is
	 * used as is, and removeItem changes it too.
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
		TextView numberTextView;
		TextView nameTextView;
		ImageView headImageView;
		LinearLayout answerLinearLayout;
	}
}
