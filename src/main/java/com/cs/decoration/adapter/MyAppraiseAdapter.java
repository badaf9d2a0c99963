/*
 * Lists the likes received on the user's posts. Each row shows the post's image and text and the
 * likers' names joined with semicolons. Tapping a row opens the post's detail screen. The adapter
 * keeps its own list: the constructor and setData append to it, ClearData empties it, and
 * removeItem drops a row by position or by object. Each of these changes notifies the view.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.AppraiseData;
import com.cs.decoration.data.ReceivedAppraiseData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyAppraiseAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * The adapter owns this list. Callers' elements are copied in with addAll, so callers never
	 * share the list itself.
	 */
	private List<ReceivedAppraiseData> list =new ArrayList<ReceivedAppraiseData>();

	private DisplayImageOptions options;

	public MyAppraiseAdapter(Context context, List<ReceivedAppraiseData> receiveDatas) {
		super();
		this.context = context;
		// A null argument leaves the list empty.
		if (receiveDatas != null) {
			list.addAll(receiveDatas);
		}
		options = Util.getDefaultImgOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReceivedAppraiseData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call and convertView is ignored, so each bind redoes
		// every findViewById.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.message_my_item, null);
		viewHolder.coverImageView = (ImageView) convertView
				.findViewById(R.id.iv_dynal_img);
		viewHolder.infoTextView = (TextView) convertView
				.findViewById(R.id.tv_dynal_info);
		viewHolder.CommetLinearLayout = (LinearLayout) convertView
				.findViewById(R.id.comment_list_layout);
		viewHolder.appraiseTextView=(TextView) convertView
				.findViewById(R.id.appraise_list_layout);
		viewHolder.appraiseTextView.setVisibility(View.VISIBLE);
		convertView.setTag(viewHolder);
		final ReceivedAppraiseData receivedAppraiseData = getItem(position);
		// Missing data arrives as the literal string "null". The image loads only when pdImg is
		// something else. A real Java null here throws NullPointerException.
		if (!receivedAppraiseData.pdImg.equals("null")) {
			ImageLoader.getInstance().displayImage(
					Util.getUriOfImg(receivedAppraiseData.pdImg),
					viewHolder.coverImageView, options);
		}
		// The literal "null" hides the text view. Any other value is shown as-is.
		if (receivedAppraiseData.pdTxt.equals("null")) {
			viewHolder.infoTextView.setVisibility(View.GONE);
		}else {
			viewHolder.infoTextView.setText(receivedAppraiseData.pdTxt);
		}
		// 点赞用户名以分号拼接
		StringBuffer sb=new StringBuffer();
		// Each name is followed by ";". For likers "a" and "b" the text is "a;b;". An empty list
		// shows empty text.
		for (int i = 0; i < receivedAppraiseData.appraiseDatas.size(); i++) {
			AppraiseData appraiseData =receivedAppraiseData.appraiseDatas.get(i);
			sb.append(appraiseData.username+";");
			
		}
		
		viewHolder.appraiseTextView.setText(sb.toString());
		
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the post's detail screen with the post id, the fixed values 0 and null,
				// and the title "查看点赞".
				MessageDetailActivity.show(context, receivedAppraiseData.pdid,0,
						null,"查看点赞");
			}
		});

		return convertView;
	}
	
	//添加接口;
	 public void setData(List<ReceivedAppraiseData> receivedAppraiseDatas) {
		 // Appends to the current rows instead of replacing them. To refresh, call ClearData
		 // first. A null argument throws.
		 list.addAll(receivedAppraiseDatas);
		 notifyDataSetChanged();	
		}
	 
	 
		public void removeItem(int position) {
			list.remove(position);
			notifyDataSetChanged();
		}
		
		/**
		 * Clears the rows and notifies the view, so it never lays out rows that are gone.
		 */
		public void ClearData(){
			list.clear();
			notifyDataSetChanged();
		}
		
		//根据对象移除
		public void removeItem(ReceivedAppraiseData receivedAppraiseDatas) {
			// Removes the first element equal to the argument. If none matches, the list stays the
			// same, but the view is still notified.
			list.remove(receivedAppraiseDatas);
			notifyDataSetChanged();
		}

	class ViewHolder {
		ImageView coverImageView;
		TextView infoTextView;
		LinearLayout CommetLinearLayout;
		TextView appraiseTextView;
		
	}
}
