/*
 * Lists the likes a user has received, one row per ReceivedAppraiseData. Each row shows the liked
 * post's image and text when present and a semicolon-joined line of likers' user names. The
 * adapter keeps its own list and copies the constructor's entries into it. setData appends, the
 * removeItem pair drops an entry by index or by object, and both redraw. Tapping a row opens the
 * message detail for that post's pdid.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.data.AppraiseData;
import com.cs.huidecoration.data.ReceivedAppraiseData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyAppraiseAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Created here so that a null constructor argument still leaves an empty, non-null list.
	 */
	private List<ReceivedAppraiseData> list = new ArrayList<ReceivedAppraiseData>();
	private DisplayImageOptions options;//图片加载参数
	
	public MyAppraiseAdapter(Context context, List<ReceivedAppraiseData> list) {
		super();
		this.context = context;
		if(list != null)
				this.list.addAll(list);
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
		// Both a new holder and a freshly inflated row are made on each call and convertView is
		// not used. Because of that, a view hidden with GONE never carries over to another row.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.message_my_item, null);
		viewHolder.coverImageView=(ImageView)view.findViewById(R.id.iv_dynal_img);
		viewHolder.infoTextView=(TextView)view.findViewById(R.id.tv_dynal_info);
		viewHolder.CommetLinearLayout=(LinearLayout) view.findViewById(R.id.comment_list_layout);
		viewHolder.appraiseTextView=(TextView)view.findViewById(R.id.appraise_list_layout);
		viewHolder.appraiseTextView.setVisibility(View.VISIBLE);
		view.setTag(viewHolder);
		
		final ReceivedAppraiseData receivedAppraiseData=getItem(position);
			//设置图片
			if(receivedAppraiseData.pdImg.equals("null")){
				viewHolder.coverImageView.setVisibility(View.GONE);
			}else{
				ImageLoader.getInstance().displayImage(Util.getUriOfImg(receivedAppraiseData.pdImg), viewHolder.coverImageView,options);
			}
			//设置描述文字
			if(receivedAppraiseData.pdTxt.equals("null")){
				viewHolder.infoTextView.setVisibility(View.GONE);
				
			}else{
				viewHolder.infoTextView.setText(receivedAppraiseData.pdTxt);
			}
			//设置点赞人
			StringBuffer commentStringBuffer=new StringBuffer();
			// Each liker's name is followed by a semicolon, so names a and b give a;b; with a
			// trailing separator.
			for(int i=0;i<receivedAppraiseData.appraiseDatas.size();i++){
				AppraiseData appraiseData2=receivedAppraiseData.appraiseDatas.get(i);
				commentStringBuffer.append(appraiseData2.username+";");
			}
			
			viewHolder.appraiseTextView.setText(commentStringBuffer.toString());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageDetailActivity.show(context, receivedAppraiseData.pdid, 0, null, "查看点赞");
				}
			});
		return view;
	}
	public void setData(List<ReceivedAppraiseData> receivedAppraiseDatas){
		// Adds to the existing entries instead of replacing them, so repeated calls grow the list.
		list.addAll(receivedAppraiseDatas);
		notifyDataSetChanged();
	}
	public void removeItem(int index){
		// Removes by position; an index outside the list throws from List.remove.
		list.remove(index);
		notifyDataSetChanged();
	}
	public void ClearData(){
		// Empties the list without calling notifyDataSetChanged, so the view changes only on the
		// next redraw, for example after setData.
		list.clear();
	}
	
	public void removeItem(ReceivedAppraiseData ReceivedAppraiseDatas){
		// Removes the first entry equal to the argument; if none matches, the list stays the same
		// but a redraw is still requested.
		list.remove(ReceivedAppraiseDatas);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView infoTextView;
		ImageView coverImageView;
		LinearLayout CommetLinearLayout;
		TextView appraiseTextView;
	}

}
