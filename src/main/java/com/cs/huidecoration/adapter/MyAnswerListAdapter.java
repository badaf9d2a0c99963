/*
 * Shows a question's answers with avatar, name, formatted reply time, text and the answerer's role
 * with its icon. Rows are recycled through a ViewHolder. Each row has an underlined link that asks
 * the server to mark that answer as the featured one, sending the answer id and the uid set
 * through setUserId, and reports the outcome in a toast.
 */
package com.cs.huidecoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.data.AnswerListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MyAnswerListAdapter extends BaseAdapter{  
	private Context context;
	private ArrayList<AnswerListData> list; 
	private DisplayImageOptions options;
	/**
	 * Sent as the uid parameter of the feature request; defaults to 0 until setUserId is called.
	 */
	private int uid;
	private int canstick;
	
	
	public MyAnswerListAdapter(Context context,ArrayList<AnswerListData> list){  
		this.context = context;
		options = Util.getAvatarImgOptions(0);
        setData(list); 
    }  
	
	/**
	 * Must be called before any feature link is tapped, since the click reads this field at
	 * request time.
	 */
	public void setUserId(int uid){
		this.uid = uid;
	}
	
	public void setCanstick(int canstick){
		this.canstick =canstick;
	}
	
	public int getCount(){
		return list.size();
	}

	public AnswerListData getItem(int position) {  		  
		return list.get(position);  
	}  
   			  
	public long getItemId(int position) { 
		return position;  
	} 
	/**
	 * 删除item的记录
	 * @param position
	 */
	public void removeItem(int position) {
		// Removes from the adapter's own list, which may be the caller's list passed to setData.
		list.remove(position);
		notifyDataSetChanged();
	}
	
	public View getView(final int position, View convertView, ViewGroup parent){
		final ViewHolder viewHolder;
		//查找优化 
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_list_info, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView  = (TextView) convertView.findViewById(R.id.tv_answer_name);
			viewHolder.timeTextView  = (TextView) convertView.findViewById(R.id.tv_answer_time);
			viewHolder.contextTextView  = (TextView) convertView.findViewById(R.id.tv_answer_context);
			viewHolder.goodTextView  = (TextView) convertView.findViewById(R.id.tv_answer_good);
			viewHolder.gradeTextView  = (TextView) convertView.findViewById(R.id.tv_answer_grade);
			viewHolder.stateImageView = (ImageView) convertView.findViewById(R.id.iv_state_img);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AnswerListData item = getItem(position);  
		//填充数据
		viewHolder.contextTextView.setText(item.getReplytxt());
				 
		// A new formatter is built per bind; replies are shown to the minute, for example 14:05
		// with no seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sDateTime = sdf.format(item.getReplytime());		
		viewHolder.timeTextView.setText(sDateTime);
		viewHolder.nameTextView.setText(item.getUserName());
		String headImg = item.getUseravatar();
		if(!headImg.equals("")||!headImg.equals(null)){
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(item.getUseravatar(), 0), viewHolder.headImageView, options);
		}
		// Only ids 0, 1 and 2 set the role text and icon; any other value leaves what a recycled
		// row showed before.
		Long roleid = item.getRoleid();
		
		if(roleid == 0){
			viewHolder.gradeTextView.setText("业主");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.head_baise);
		}
		if(roleid == 1){
			viewHolder.gradeTextView.setText("设计师");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.ui_white_bg_107);
		}
		if(roleid==2){
			viewHolder.gradeTextView.setText("工长");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.factory_icon);
		} 
		viewHolder.goodTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		viewHolder.goodTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read from the item as bound; a success below only shows a toast and
				// does not change it.
				if(item.getStickflag() == 1){
					showToast("该回答已置为精华，请不要重复置精");
				}else {
					// Both values are sent as decimal strings, for example id 42 becomes "42".
					HashMap<String, String> indata = new HashMap<String, String>();
					indata.put("id", item.getId()+"");
					indata.put("uid",  uid+"");
					HttpDataManager.getInstance().setQuestionStick(indata, new NetDataResult() {
						
						@Override
						public void success(NetReponseData data, JSONObject orgdata) {
							showToast("置为精华成功");
						}
						
						@Override
						public void start() {
							
						}
						
						@Override
						public void failed(int orgStatus) {
							// Failures with no error body show the shared network error text.
							showToast(context.getString(com.talmevan.common.R.string.net_error));
						}
						
						@Override
						public void error(String status, NetReponseErrorData errorData) {
							// Server-side errors show the message the server returned.
							showToast(errorData.mContent);
						}
					});
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * A null list is replaced by an empty one so getCount and getItem always have a list to use.
	 */
	public void setData(ArrayList<AnswerListData> list){
		if(list == null){
			this.list = new ArrayList<AnswerListData>();
		}else {
			this.list = list;
		}
		notifyDataSetChanged();
	} 
	
	private void showToast(CharSequence toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holds the row's child views so getView can refill a recycled row without looking them up
	 * again.
	 */
	class ViewHolder{
		ImageView headImageView; //头像
		TextView nameTextView;
		TextView timeTextView;
		TextView contextTextView;
		TextView goodTextView;
		TextView gradeTextView;
		ImageView stateImageView;
	}
}
