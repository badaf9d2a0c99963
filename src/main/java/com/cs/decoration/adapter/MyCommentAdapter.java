/*
 * Feeds a list view of received comments: each row shows a post's cover image and text, then
 * stacks one inflated sub-view per comment on that post, each drawn as a coloured span string. The
 * adapter keeps its own list, filled by copying in the constructor and appended to by setData.
 * ClearData, setData and both removeItem overloads call notifyDataSetChanged, so the list redraws
 * after every change. Tapping a row opens the message detail screen for that post's pdid.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.CmtsData;
import com.cs.decoration.data.ReceivedCommentData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter{
	/**
	 * The constructor copies the caller's items into this list, so later adds or removes on the
	 * caller's list do not show here.
	 */
	private List<ReceivedCommentData> list = new ArrayList<ReceivedCommentData>();
	private Context context;
	private DisplayImageOptions options;
	
	public MyCommentAdapter(Context context, List<ReceivedCommentData> list) {
		this.context = context;
		if (list != null) {
			this.list.addAll(list);
		}
		options = Util.getDefaultImgOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReceivedCommentData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when an earlier item is removed.
		return position;
	}
	
	public void ClearData()
	{
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the comment container starts empty and the loop
		// below adds exactly one sub-view per comment.
		final ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.message_my_item, null);
		viewHolder.coverImageView = (ImageView) view.findViewById(R.id.iv_dynal_img);
		viewHolder.infoTextView = (TextView) view.findViewById(R.id.tv_dynal_info);
		viewHolder.CommetLinearLayout = (LinearLayout) view.findViewById(R.id.comment_list_layout);
		view.setTag(viewHolder);
		
		final ReceivedCommentData receivedCommentData = getItem(position);
		
		// The literal text "null" marks a post with no image or no text. With no image the cover
		// keeps what the layout gives it; with no text the text view is hidden with GONE so it
		// takes no space.
		if (!receivedCommentData.pdImg.equals("null")) {
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(receivedCommentData.pdImg), viewHolder.coverImageView, options);
		}
		
		if (receivedCommentData.pdTxt.equals("null")) {
			viewHolder.infoTextView.setVisibility(View.GONE);
		}else{
			viewHolder.infoTextView.setText(receivedCommentData.pdTxt);
		}
		
		for (int i = 0; i < receivedCommentData.cmtsDatas.size(); i++) {
			final CmtsData cmtsData = receivedCommentData.cmtsDatas.get(i);
			View v = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
			
			TextView contentTv = (TextView) v.findViewById(R.id.comment_content_tv);
			// LinkMovementMethod lets the ClickableSpans in the comment text take touches and draw
			// with their own colours.
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			contentTv.setText(addClickableComment(cmtsData), TextView.BufferType.SPANNABLE);
			viewHolder.CommetLinearLayout.addView(v);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the post's pdid, 0 and null for the middle arguments, and a title meaning
				// "view comments".
				MessageDetailActivity.show(context, receivedCommentData.pdid, 0, null, "查看评论");
			}
		});
		
		return view;
	}
	
	/**
	 * Builds "from[回复to]:message" with one span per segment: names use the shallow colour, the
	 * reply word and the message the deep colour, all without underline. Example: fromUsername
	 * "Ann", toUid 7, toUsername "Bo", msgtxt "hi" gives "Ann回复Bo:hi" with spans 0–3, 3–5, 5–7 and
	 * 7–10; with toUid 0 or less it is "Ann:hi" with spans 0–3 and 3–6.
	 */
	private SpannableStringBuilder addClickableComment(CmtsData cmtsData) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start;
		ssb.append(cmtsData.fromUsername);
		ssb.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.aliwx_shallow_black));
				ds.setUnderlineText(false);
			}
			
		}, 0, cmtsData.fromUsername.length(), 0);
		// A positive toUid means the comment answers another user, so the reply word and that
		// user's name go between the author and the message. start is read from ssb.length()
		// before each append, so each span covers only the text just added.
		if (cmtsData.toUid > 0) {
			start = ssb.length();
			ssb.append("回复");
			ssb.setSpan(new ClickableSpan(){
				@Override
				public void onClick(View widget) {
				}
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.aliwx_deep_black));
					ds.setUnderlineText(false);
				}
				
			}, start, ssb.length(), 0);
			start = ssb.length();
			ssb.append(cmtsData.toUsername);
			ssb.setSpan(new ClickableSpan(){
				@Override
				public void onClick(View widget) {
				}
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.aliwx_shallow_black));
					ds.setUnderlineText(false);
				}
				
			}, start, ssb.length(), 0);
		}
		start = ssb.length();
		ssb.append(":" + cmtsData.msgtxt);
		ssb.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.aliwx_deep_black));
				ds.setUnderlineText(false);
			}
			
		}, start, ssb.length(), 0);
		return ssb;
	}
	
	/**
	 * Appends rather than replaces; call ClearData first to show a fresh set.
	 */
	public void setData(List<ReceivedCommentData> tipsListDatas) {
		list.addAll(tipsListDatas);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by index, so position must lie in 0..getCount()-1 or List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first element equal to the argument by equals. If nothing matches, the list
	 * stays the same but a redraw is still requested.
	 */
	public void removeItem(ReceivedCommentData tioTipsListData) {
		list.remove(tioTipsListData);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		ImageView coverImageView;
		TextView infoTextView;
		LinearLayout CommetLinearLayout;
	}

}
