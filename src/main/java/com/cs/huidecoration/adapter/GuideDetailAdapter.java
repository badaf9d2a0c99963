/*
 * Shows guide comments or a placeholder row, depending on the flag set by setNoNull. When the flag
 * is true, each position gets a new HGuideCommentView with its comment, position and CommentUser.
 * When it is false, each position gets an inflated guide_nothing_item whose underlined link calls
 * comment(0, 0, "", 0) on the CommentUser. The list belongs to the caller, so setData and
 * clearData change the caller's list too.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.GuideCommentData;
import com.cs.huidecoration.widget.HGuideCommentView;

import java.util.List;

public class GuideDetailAdapter extends BaseAdapter {
	
	private List<GuideCommentData> list;
	private HGuideCommentView.CommentUser commentUser;
	private Boolean onnull;
	private Context context;
	
	public GuideDetailAdapter(Context context,List<GuideCommentData> list) {
		this.context = context;
		this.list = list;
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GuideCommentData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setClickListener(HGuideCommentView.CommentUser commentUser) {
		this.commentUser = commentUser;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// setNoNull must have been called before the first getView, because the flag is read here
		// on every call. Rows in either branch are counted from list.size(), so an empty list
		// shows no placeholder.
		if(onnull){
			convertView = new HGuideCommentView(context);
			((HGuideCommentView) convertView).setData(list.get(position));
			((HGuideCommentView) convertView).setCurrentItem(position);
			((HGuideCommentView) convertView).setCommentUser(commentUser);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.guide_nothing_item, null);
				TextView commentTextView = (TextView) convertView.findViewById(R.id.tv_open_comment);
				commentTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
				commentTextView.getPaint().setAntiAlias(true);//抗锯齿
				commentTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commentUser.comment(0, 0, "", 0);
						
					}
				});
				
			}
		return convertView;
	}

	/**
	 * Sets the same field as setClickListener; whichever is called last wins.
	 */
	public void setCommentUser(HGuideCommentView.CommentUser commentUser) {
		this.commentUser = commentUser;
	}

	/**
	 * 追加数据
	 * @param guideCommentDatas
	 */
	public void setData(List<GuideCommentData> guideCommentDatas){
		list.addAll(guideCommentDatas);
		notifyDataSetChanged();
	}
	public void clearData(){
		list.clear();
	}
	
	/**
	 * 是否为空
	 * @param onnull
	 */
	public void setNoNull(Boolean onnull){
		this.onnull = onnull;
	}

}
