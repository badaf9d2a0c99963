/*
 * Shows the user's followed designers or foremen as list rows and lets the user unfollow one. The
 * key string picks the row style: "stylist" shows the designer label, case count and fee range,
 * "foreman" shows the foreman label, years of experience and case count; it also picks which
 * detail screen a tap on the avatar opens. getView inflates a new row for each position and reads
 * the MyAttentionstyforeData at that index; the cancel icon asks for confirmation, then sends the
 * unfollow request and removes the row locally. setKey must be called before rows are drawn, since
 * getView calls key.equals, and setuid before any unfollow.
 */
package com.cs.huidecoration.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.data.MyAttentionstyforeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.HDRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *我的关注-设计师/工长Adapter
 *
 */

public class MyAttentionstyforeAdapter extends BaseAdapter{

	/**
	 * Held by reference from setData, so removals here also change the caller's list.
	 */
	private ArrayList<MyAttentionstyforeData> list;
	private int uid;
	private Context context;
	public DisplayImageOptions options;
	/**
	 * Selects the row layout branch; only "stylist" and "foreman" are handled, and any other value
	 * leaves the status and info views at their layout defaults.
	 */
	private String key;
	
	public MyAttentionstyforeAdapter(Context context,ArrayList<MyAttentionstyforeData> data){
		this.context = context;
		options = Util.getAvatarImgOptions(0);
		setData(data);
		this.key = key;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyAttentionstyforeData getItem(int position) {
		return list.get(position);
	}

	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	} 

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder = new ViewHolder();
		final View view = LayoutInflater.from(context).inflate(R.layout.adpter_attention_stylistforeman_item, null);
		viewHolder.avatorImageView = (ImageView)view.findViewById(R.id.user_avator_img);
		viewHolder.statusImageView = (ImageView)view.findViewById(R.id.user_status_img);
		viewHolder.nameTextView = (TextView)view.findViewById(R.id.user_name_tv);
		viewHolder.statusTextView = (TextView)view.findViewById(R.id.user_status_tv);
		viewHolder.casenumTextView = (TextView)view.findViewById(R.id.user_case_num_tv);
		viewHolder.experienceTextView = (TextView)view.findViewById(R.id.user_experience_tv);
		viewHolder.hdRatingBar = (HDRatingBar)view.findViewById(R.id.star_bar);
		viewHolder.subscribeImageView = (ImageView)view.findViewById(R.id.subscribe_img);
		viewHolder.headFrameLayout = (FrameLayout)view.findViewById(R.id.avator_layout);

		view.setTag(viewHolder);

		final MyAttentionstyforeData data = getItem(position);
		// An empty avatar path shows the default head drawable as background instead of loading an
		// image.
		if (data.getAvatar().isEmpty()) {
			viewHolder.avatorImageView.setBackgroundResource(R.drawable.head_moren);
		}else {
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.getAvatar(), 0), viewHolder.avatorImageView, options);
		}
		viewHolder.nameTextView.setText(data.getUsername());
		if(key.equals("stylist")){
			viewHolder.statusImageView.setBackgroundResource(R.drawable.ui_gray_bg_big);
			viewHolder.statusTextView.setText("设计师");
			// For designers the two text views swap roles: experienceTextView holds the case count
			// and casenumTextView the fee range, e.g. fees 100 and 300 show as "设计费：100-300元/m²".
			viewHolder.experienceTextView.setText("成功案例："+data.getCaseCount()+"个");
			viewHolder.casenumTextView.setText("设计费："+data.getFeeLow()+"-"+data.getFeeHigh()+"元/m²");
			
		
		}
		// Checked separately rather than as else-if; the two keys cannot both match, so at most
		// one branch runs.
		if(key.equals("foreman")){
			viewHolder.statusImageView.setBackgroundResource(R.drawable.factory_107);
			viewHolder.statusTextView.setText("工长");
			viewHolder.experienceTextView.setText(data.getExpYear()+"年从业经验");
			viewHolder.casenumTextView.setText("成功案例："+data.getCaseCount()+"个");
		}
		viewHolder.hdRatingBar.setPartNum(5, data.getTotalScore());

		viewHolder.subscribeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认取消该关注？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The target is the followed person's uid; the row is removed right after
						// sending, without waiting for the server reply.
						removeAttention(data.getUid());

						removeItem(position);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		viewHolder.headFrameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(key.equals("stylist")){
					// The Long uid is narrowed to int for the detail screen; the key chooses
					// designer or foreman detail, and any other key makes the tap do nothing.
					DesignerDetailActivity.show(context, data.getUid().intValue(), data.getUsername());
				}
				if(key.equals("foreman")){
					PMDetailActivity.show(context, data.getUid().intValue(), data.getUsername());
				}
			}
		});

		return view;
	}
	
	class ViewHolder{
		ImageView avatorImageView;//头像
		ImageView statusImageView;//从业状态图标
		TextView nameTextView;//用户姓名
		TextView statusTextView;//从业状态
		TextView casenumTextView;//成功案例数或者设计费
		TextView experienceTextView;//从业经验或者成功案例数
		HDRatingBar hdRatingBar;//评分
		ImageView subscribeImageView;//取消关注
		FrameLayout headFrameLayout;
		
	}
	
	/**
	 * A null list becomes an empty one so getCount never dereferences null; notifyDataSetChanged
	 * redraws the list with the new data.
	 */
	public void setData(ArrayList<MyAttentionstyforeData> data){
		if (data == null) {
			this.list = new ArrayList<MyAttentionstyforeData>();
		}else {
			this.list = data;
		}
		notifyDataSetChanged();
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public void setuid(int uid ){
		this.uid = uid;
	}
	
	/**
	 * 取消关注
	 */
	private void removeAttention(long AttentionUid){

		// uid is the value from setuid and targetUid the followed person, both as decimal strings;
		// uid is 0 if setuid was never called.
		HashMap<String,String> parms = new HashMap<String,String>();
		parms.put("uid", uid+"");
		parms.put("targetUid", AttentionUid+"");
		HttpDataManager.getInstance().unFollow(parms, new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject jsonobj) {
				showToast("取消关注成功");
			
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int code) {
				showToast("网络连接失败，请稍后重试");
			}
			
			@Override
			public void error(String message, NetReponseErrorData error) {
				// Shows the message carried by the server's error object.
				showToast(error.mContent);
			}
		});
	}
	
	/**
	 * 关注
	 */
	private void addAttention(long AttentionUid , final ImageView view , final TextView textView){
		
		// Sends a follow request for AttentionUid and, on success, switches the given icon to the
		// followed image and the label to the followed text; failures and server errors only
		// toast.
		HashMap<String,String> parms = new HashMap<String,String>();
		parms.put("uid", uid+"");
		parms.put("targetUid", AttentionUid+"");
		HttpDataManager.getInstance().follow(parms, new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject jsonobj) {
				view.setImageResource(R.drawable.followed_white);
				textView.setText("已关注");
				showToast("关注成功");
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int code) {
				showToast("网络连接失败，请稍后重试");
			}
			
			@Override
			public void error(String message, NetReponseErrorData error) {
				showToast(error.mContent);
			}
		});
	}

	/**
	 * Short toast on the adapter's context, used for the network results.
	 */
	private void showToast(CharSequence str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
}
