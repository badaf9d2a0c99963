/*
 * Lists the designers or foremen the user has booked, with avatar, name, role, years of
 * experience, case count and rating. The key string chooses the role label, the icon and which
 * detail screen the avatar opens. setKey must be called before rows are drawn, because getView
 * calls key.equals. Deleting a booking asks for confirmation, then sends an unReserve request with
 * uid and the booking's rdid and removes the row at once without waiting for the reply. The
 * request's outcome is shown only as a toast.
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
import com.cs.huidecoration.data.MyReserveData;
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
 * 我的预约列表；工长或设计师
 */
public class MyReserveListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyReserveData> list;
	private DisplayImageOptions headOptions;
	private int uid;
	/**
	 * Expected as "stylist" or "foreman"; any other value leaves the role views as the layout
	 * defines them and makes the avatar tap do nothing.
	 */
	private String key;
	
	public MyReserveListAdapter(Context context,ArrayList<MyReserveData> list) {
		this.context = context;
		headOptions = Util.getAvatarImgOptions(0);
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyReserveData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 删除该条预约
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the listeners capture this row's own data and
		// position.
		final ViewHolder viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.adpter_my_reserve_item, null);
		viewHolder.avatorImageView=(ImageView)convertView.findViewById(R.id.user_avator_img);
		viewHolder.statusImageView=(ImageView)convertView.findViewById(R.id.user_status_img);
		viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.user_name_tv);
		viewHolder.statusTextView=(TextView)convertView.findViewById(R.id.user_status_tv);
		viewHolder.casenumTextView=(TextView)convertView.findViewById(R.id.user_case_num_tv);
		viewHolder.experienceTextView=(TextView)convertView.findViewById(R.id.user_experience_tv);
		viewHolder.hdRatingBar=(HDRatingBar)convertView.findViewById(R.id.star_bar);
		viewHolder.deleteTextView=(TextView)convertView.findViewById(R.id.tv_detele_reserve);
		viewHolder.headFrameLayout=(FrameLayout)convertView.findViewById(R.id.avator_layout);
		convertView.setTag(viewHolder);
		final MyReserveData ReserveData = getItem(position);
		// getAvatar must not be null here; an empty string shows the default head drawable instead
		// of loading an image.
		if(ReserveData.getAvatar().isEmpty()){
			viewHolder.avatorImageView.setBackgroundResource(R.drawable.head_moren);
		}
		else {
			ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(ReserveData.getAvatar(), 0), viewHolder.avatorImageView, headOptions);
		}
		viewHolder.nameTextView.setText(ReserveData.getUsername());
		if(key.equals("stylist")){
			viewHolder.statusImageView.setBackgroundResource(R.drawable.ui_gray_bg_big);
			viewHolder.statusTextView.setText("设计师");
		}
		if(key.equals("foreman")){
			viewHolder.statusImageView.setBackgroundResource(R.drawable.factory_107);
			viewHolder.statusTextView.setText("工长");
		}
		// For example, 5 years and 12 cases read as "5年从业经验" and "成功案例：12个".
		viewHolder.experienceTextView.setText(ReserveData.getExpYear()+"年从业经验");
		viewHolder.casenumTextView.setText("成功案例："+ReserveData.getCaseCount()+"个");
		viewHolder.hdRatingBar.setPartNum(5, ReserveData.getTotalScore());
		//取消预约
		viewHolder.deleteTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认删除该预约？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The server request is sent first, but the local row is removed whatever
						// the server answers.
						removeReserve(ReserveData.getRdid());
						// position was captured when this row was bound; removeItem calls
						// notifyDataSetChanged, which rebinds all rows, so later deletes see fresh
						// positions.
						removeItem(position);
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
		
		//个人信息
		viewHolder.headFrameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same key test as getView; uid is boxed and narrowed with intValue.
				if(key.equals("stylist")){
					DesignerDetailActivity.show(context, ReserveData.getUid().intValue(), ReserveData.getUsername());
				}
				if(key.equals("foreman")){
					PMDetailActivity.show(context, ReserveData.getUid().intValue(), ReserveData.getUsername());
				}
			}
		});
		return convertView;
	}

	/**
	 * Null becomes an empty list; otherwise the caller's list is kept, and removeItem changes it.
	 */
	public void setData(ArrayList<MyReserveData> list) {
		if(list==null){
			this.list=new ArrayList<MyReserveData>();
		}
		else {
			this.list = list;
		}
		notifyDataSetChanged();
	}
	public void setKey(String key){
		this.key=key;
	}
	/**
	 * Sent as the uid parameter of every unReserve request; stays 0 until set.
	 */
	public void setuid(int uid){
		this.uid=uid;
	}
	/**
	 * 删除预约
	 * @param rdid 预约id
	 */
	private void removeReserve(long rdid) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", uid+"");
		parms.put("rdid", rdid+"");
		HttpDataManager.getInstance().unReserve(parms, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject json) {
				showToast("删除预约成功");
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				// A failed connection shows the common library's network-error string.
				showToast(context.getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}
		});
	}
	
	private void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	class ViewHolder {
		ImageView avatorImageView;
		ImageView statusImageView;
		TextView nameTextView;
		TextView statusTextView;
		TextView casenumTextView;
		TextView experienceTextView;
		HDRatingBar hdRatingBar;
		TextView deleteTextView;
		FrameLayout headFrameLayout;
		
	}
}
