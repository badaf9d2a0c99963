/*
 * Shows a user's reservations as rows with the reserved person's avatar, name, reservation time,
 * success case count and a delete label. Deleting asks for confirmation, then sends an unreserve
 * request with the stored user id and the reservation's rdid. It removes the row locally at once,
 * without waiting for the reply. Tapping the avatar opens the designer or foreman detail screen,
 * chosen by the string set through setKey. Callers store the key and user id through setKey and
 * setuid before users interact with rows.
 */
package com.cs.decoration.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MyReserveData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyReserveListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyReserveData> list;
	private int uid;
	private String key;
	private DisplayImageOptions headOptions;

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

	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// There is no convertView reuse: every call inflates a fresh row and looks up its views,
		// so listeners and images are bound to new views each time.
		final ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.attentioned_follow_item, null);
			viewHolder.userImageView = (ImageView) convertView
					.findViewById(R.id.user_avator_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_user_time);
			viewHolder.successTextView = (TextView) convertView
					.findViewById(R.id.tv_success_num);
			viewHolder.deleteTextView = (TextView) convertView
					.findViewById(R.id.tv_dynal_read);
			viewHolder.deleteTextView.setText("删除");
			convertView.setTag(viewHolder);
		final MyReserveData ReserveData=getItem(position);
		// An empty avatar string falls back to the default head drawable; any other value goes
		// through Util.getUriOfAvatarImg and is loaded by ImageLoader.
		if (ReserveData.getAvatar().isEmpty()) {
			viewHolder.userImageView.setBackgroundResource(R.drawable.head_moren);
		} else {
			ImageLoader.getInstance().displayImage(
					Util.getUriOfAvatarImg(ReserveData.getAvatar(), 0),
					viewHolder.userImageView, headOptions);
		}
		viewHolder.nameTextView.setText(ReserveData.getUsername());
		viewHolder.timeTextView.setText(""+ReserveData.getOccurTime());
		// A case count of 4 shows as "成功案例：4个".
		viewHolder.successTextView.setText("成功案例："+ReserveData.getCaseCount()+"个");
		viewHolder.deleteTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认删除该预约？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The row is removed right after the request is sent, using the position
						// captured when this row was bound; a failed request only shows a toast,
						// and the row stays removed.
						removeReserve(ReserveData.getRdid());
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
		viewHolder.userImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the keys "stylist" and "foreman" open a screen; any other key does nothing,
				// and the key must be set before a tap because equals is called on it.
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

	public void setData(ArrayList<MyReserveData> list) {
		if (list == null) {
			this.list = new ArrayList<MyReserveData>();
		} else {
			this.list = list;
		}

		notifyDataSetChanged();
	}
	
	public void setKey(String key){
		this.key=key;
	}
	
	
	public void setuid(int uid){
		this.uid=uid;
	}

	
	//移除预约
	private void removeReserve(long rdid){
		
		// uid is whatever setuid last stored, or 0 if it was never called.
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", ""+uid);
		parms.put("rdid", ""+rdid);

		// Each outcome only reports through a toast: success with a fixed message, a network
		// failure with the net_error string, and a server error with the error's content text.
		HttpDataManager.getInstance().unReserve(parms, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject json) {
				showToast("删除预约成功");
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int type) {
				showToast(context.getString(R.string.net_error));
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				showToast(error.mContent);
			}
		});
	}

	private void showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	class ViewHolder {
		ImageView userImageView;
		TextView nameTextView, timeTextView, successTextView, deleteTextView;

	}
   
}
