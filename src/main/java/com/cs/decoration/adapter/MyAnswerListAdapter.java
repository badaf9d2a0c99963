/*
 * Binds answer rows for a question and lets the user mark one answer as featured. Each row shows
 * the reply text, the reply time as "yyyy-MM-dd HH:mm", the author's name and avatar, and a role
 * label with a matching icon. Rows reuse their views through a ViewHolder kept in the view's tag.
 * Tapping the underlined link in a row checks that answer's stick flag. If the answer is not yet
 * featured, the tap sends a stick request with the answer id and the uid set through setUserId,
 * and a toast reports the result.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.AnswerListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

// 提问回答列表的Adapter;
@SuppressLint("ResourceAsColor")
public class MyAnswerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself, not a copy, so removeItem also changes the caller's list.
	 */
	private ArrayList<AnswerListData> list;
	private DisplayImageOptions options;// 头像
	/**
	 * Sent as the "uid" parameter of the stick request. It stays 0 until setUserId is called.
	 */
	private int uid;
	private int canstick;
	
	
	
	public MyAnswerListAdapter(Context context,ArrayList<AnswerListData> list) {
		super();
		this.context = context;
		// Avatar display options, built once and used for every row's image load.
		options = Util.getAvatarImgOptions(0);
		// Goes through setData, so a null list becomes an empty one.
		setData(list);
	}
	
	public void setUserId(int uid) {//配置用户ID;	
		this.uid = uid;
	}
	
	public void setCanstick(int canstick) {//配置是否可精华的状态;	
		this.canstick = canstick;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AnswerListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so every id after a removed row shifts down by one.
		return position;
	}
	
	public void removeItem(int position) {
		// Later rows move up one place. A position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up the child views only for a new row. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.answer_list_info, null);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.iv_me_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_time);
			viewHolder.contextTextView = (TextView) convertView
					.findViewById(R.id.tv_answer_context);
			viewHolder.goodTextView=(TextView) convertView
					.findViewById(R.id.tv_answer_good);
			viewHolder.gradeTextView=(TextView) convertView
					.findViewById(R.id.tv_answer_grade);
			viewHolder.stateImageView=(ImageView) convertView
					.findViewById(R.id.iv_state_img);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AnswerListData answerListData = getItem(position);
		viewHolder.contextTextView.setText(answerListData.getReplytxt());
		
	    // Minutes are the finest unit shown, so two replies in the same minute show the same time.
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    String sDateTime = sdf.format(answerListData.getReplytime());
		
		viewHolder.timeTextView.setText(sDateTime);
		viewHolder.nameTextView.setText(answerListData.getUserName());
		
		String headImg = answerListData.getUseravatar();
		if (!headImg.equals("") || !headImg.equals(null)) {
			ImageLoader.getInstance().displayImage(
					Util.getUriOfAvatarImg(answerListData.getUseravatar(),0),
					viewHolder.headImageView, options);
		}
		// Unboxing the Long throws if it is null. Values 0, 1 and 2 set the owner, designer and
		// foreman label and icon. Any other value sets neither, so a recycled row keeps its
		// previous label and icon.
		Long roleid=answerListData.getRoleid();
		if(roleid==0){
			viewHolder.gradeTextView.setText("业主");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.head_baise);
		}
		if(roleid==1){
			viewHolder.gradeTextView.setText("设计师");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.ui_white_bg_107);
		}
		if(roleid==2){
			viewHolder.gradeTextView.setText("工长");
			viewHolder.stateImageView.setBackgroundResource(R.drawable.factory_icon);
		}
		// Paint flags are set directly, which underlines the link text.
		viewHolder.goodTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// A new listener is set on every bind, so the click always uses this row's
			// answerListData and not a recycled row's data.
			viewHolder.goodTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the local flag is read here, and the success callback does not change
					// it.
					if(answerListData.getStickflag()==1){
						showToast("该回答已置为精华，请不要重复置精");
					}else {
						//用户点击;
						HashMap<String, String> indata = new HashMap<String, String>();
				        indata.put("id", ""+answerListData.getId());
				        // uid is read when the click happens, so a setUserId call made after
				        // binding still takes effect.
				        indata.put("uid", ""+uid);
				 
				       HttpDataManager.getInstance().setQuestionStick(indata, new NetDataResult() {
				 
				           public void success(NetReponseData err, org.json.JSONObject resp) {
				 
				           	showToast("置为精华成功");
				           }
				           @Override
				           public void start() {
				 
				           }
				           @Override
				           public void failed(int error) {
				               // A transport failure shows the app's net_error text. A server-side
				               // error shows the message the server returned.
				               showToast(context.getString(R.string.net_error));
				           }
				           @Override
				           public void error(String e, NetReponseErrorData error) {
				               showToast(error.mContent);
				           }
				       });
					}
					
				}
			});
		
		return convertView;
	}

	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
		TextView contextTextView;
		TextView timeTextView;
		TextView goodTextView;
		TextView gradeTextView;
		ImageView stateImageView;
	}

	/**
	 * Replaces the backing reference and refreshes the list. A null becomes an empty list, so
	 * getCount never dereferences null.
	 */
	public void setData(ArrayList<AnswerListData> list) {
	
		if(list==null){
			this.list=new ArrayList<AnswerListData>();
		}else {
			this.list=list;
		}
		notifyDataSetChanged();

	}
}
