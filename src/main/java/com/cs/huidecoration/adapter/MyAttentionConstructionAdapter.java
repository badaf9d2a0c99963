/*
 * Shows the user's followed construction projects as list rows and lets the user unfollow one.
 * getView inflates a fresh row for each position, fills it from the AttentionConstructionData at
 * that index, and wires two clicks: the picture opens the project detail screen, and the cancel
 * icon asks for confirmation before calling removeAttention and removeItem. The list, the uid set
 * through setuid and the context are shared by every row and by the network callbacks, which
 * report results only through toasts. setuid has to be called before a cancel, because the uid
 * field identifies the user in the request.
 */
package com.cs.huidecoration.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.creatconstruction.MyProjectDetailActivity;
import com.cs.huidecoration.data.AttentionConstructionData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *我的关注-装修工程-Adapter
 *
 */

public class MyAttentionConstructionAdapter extends BaseAdapter{

	/**
	 * Held by reference, so removeItem also changes the list the caller passed to setData; never
	 * null after construction.
	 */
	private ArrayList<AttentionConstructionData> list;
	/**
	 * Sent as the uid parameter of every follow request; stays 0 until setuid is called.
	 */
	private int uid;
	private Context context;
	private DisplayImageOptions options;
	
	public MyAttentionConstructionAdapter(Context context,ArrayList<AttentionConstructionData> data){
		this.context = context;
		options = Util.getBigImgOptions();
		setData(data);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttentionConstructionData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes by index and redraws; position must be within 0..getCount()-1 or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder = new ViewHolder();
		final View view = LayoutInflater.from(context).inflate(R.layout.adpter_attention_construction_item, null);
		
		viewHolder.constructionImageView = (ImageView)view.findViewById(R.id.iv_construction_img);
		viewHolder.nameTextView = (TextView)view.findViewById(R.id.tv_construction_name);
		viewHolder.styleTextView = (TextView)view.findViewById(R.id.tv_construction_style);
		viewHolder.typeTextView = (TextView)view.findViewById(R.id.tv_construction_type);
		viewHolder.progressTextView = (TextView)view.findViewById(R.id.tv_construction_progress);
		viewHolder.infoTextView = (TextView)view.findViewById(R.id.tv_construction_info);
		viewHolder.cancelImageView = (ImageView)view.findViewById(R.id.iv_attention_cancel);
		
		view.setTag(viewHolder);
		
		final AttentionConstructionData constructionData = getItem(position);
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(constructionData.getPhaseImg()), viewHolder.constructionImageView, options);
		viewHolder.nameTextView.setText(constructionData.getProjname());
		viewHolder.styleTextView.setText(constructionData.getDecoStyle());
		viewHolder.typeTextView.setText(constructionData.getPhase());
		// Truncates rather than rounds: a ratio of 0.456 becomes 45.6, then 45, shown as "45%".
		viewHolder.progressTextView.setText((int)(constructionData.getProgressRatio() * 100.0) + "%");
		viewHolder.infoTextView.setText(constructionData.getVillage() + "/" + constructionData.getHouseType() + "/" + constructionData.getHouseArea() + "平米");
		
		viewHolder.cancelImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认取消该关注？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is only sent here; the row is removed locally right after,
						// without waiting for the server, and a failed request only shows a toast.
						removeAttention(constructionData.getProjid());								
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
		
		viewHolder.constructionImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The long project id is narrowed to int for the detail screen.
				MyProjectDetailActivity.show(context, (int)constructionData.getProjid(), constructionData.getProjname());
			}
		});
		
		return view;
	}
	
	class ViewHolder{
		ImageView constructionImageView;//工程图
		TextView nameTextView;//工程名
		TextView styleTextView;//工程风格
		TextView typeTextView;//工程阶段
		TextView progressTextView;//工程进度
		TextView infoTextView;//工程小区/类型/面积
		ImageView cancelImageView;//取消关注
	}
	
	/**
	 * A null list is replaced by an empty one so getCount and getItem never see null;
	 * notifyDataSetChanged then redraws with the new rows.
	 */
	public void setData(ArrayList<AttentionConstructionData> data){
		if (data == null) {
			this.list = new ArrayList<AttentionConstructionData>();
		}else {
			this.list = data;
		}
		notifyDataSetChanged();
	}
	
	public void setuid(int uid){
		this.uid = uid;
	}
	
	/**
	 * 取消关注
	 */
	private void removeAttention(long projid){

		// Both values are sent as decimal strings, for example uid 12 and projid 3005 become "12"
		// and "3005".
		HashMap<String,String> parms = new HashMap<String,String>();
		parms.put("uid", uid+"");
		parms.put("projid", projid+"");
		HttpDataManager.getInstance().unFollowProj(parms, new NetDataResult() {
			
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
				// Shows the message text carried by the server's error object.
				showToast(error.mContent);
			}
		});
	}
	
	/**
	 * 关注
	 */
	private void addAttention(long projid ,final ImageView view , final TextView textView){
		
		// Sends a follow request for projid and, on success, switches the given icon to the green
		// cancel image and the given label to the followed text; failures and server errors only
		// toast.
		HashMap<String,String> parms = new HashMap<String,String>();
		parms.put("uid", uid+"");
		parms.put("projid", projid+"");
		HttpDataManager.getInstance().FollowProj(parms, new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject jsonobj) {
				view.setImageResource(R.drawable.attention_cancel_green);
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
	 * Short toast on the adapter's context; every toast shown by the network callbacks goes
	 * through here.
	 */
	private void showToast(CharSequence str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
}
