/*
 * Shows comments on a guide in one of two modes chosen by setNoNull. With true, each
 * GuideCommentData is drawn by an HGuideCommentView that gets its position and the commentUser
 * callback. With false, every row is a guide_nothing_item whose underlined link calls
 * commentUser.comment(0, 0, "", 0).
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.GuideCommentData;
import com.cs.decoration.widget.HGuideCommentView;

import java.util.List;

public class GuideDetailAdapter extends BaseAdapter{
	private Context context;
	private List<GuideCommentData> list;
	private HGuideCommentView.CommentUser commentUser;
	/**
	 * This is a Boolean object with no default. setNoNull must be called before the first getView,
	 * because unboxing a null Boolean throws NullPointerException.
	 */
	private Boolean onnull;
	
	public GuideDetailAdapter(Context context,List<GuideCommentData> list){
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
	
	/**
	 * Sets the same field as setCommentUser, so either method works. It should be called before
	 * rows are built, because the placeholder link calls commentUser directly.
	 */
	public void setClickListener(HGuideCommentView.CommentUser commentUser){
		this.commentUser=commentUser;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// In the false mode every position gets the placeholder row, so the list size alone
		// decides how many copies appear.
		if(onnull){
			view=new HGuideCommentView(context);
			((HGuideCommentView)view).setData(list.get(position));
			((HGuideCommentView)view).setCurrentItem(position);
			((HGuideCommentView)view).setCommentUser(commentUser);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.guide_nothing_item,  null); 
			TextView textView=(TextView)view.findViewById(R.id.tv_open_comment);
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
			textView.getPaint().setAntiAlias(true);//抗锯齿 
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commentUser.comment(0, 0, "", 0);
				}
			});
		}
		return view;
	}
	
	public void setCommentUser(HGuideCommentView.CommentUser commentUser){
		this.commentUser=commentUser;
	}
	
	/**
	 * Appends to the list passed to the constructor, which is kept by reference, so the caller's
	 * list grows too.
	 */
	public void setData(List<GuideCommentData> guideCommentDatas){
		list.addAll(guideCommentDatas);
		notifyDataSetChanged();
	}

	/**
	 * Clears without notifying. The view refreshes only on a later notify, such as from setData.
	 */
	public void clearData(){
		list.clear();
	}
	
	public void setNoNull(Boolean onnull){
		this.onnull = onnull;
	}
}
