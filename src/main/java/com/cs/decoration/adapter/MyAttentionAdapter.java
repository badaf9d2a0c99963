/*
 * Lists the users the current user follows. An integer key picks the kind of user shown: 0 owner,
 * 1 designer, 2 project manager, 7 merchant. The key decides whether the case count is shown,
 * which detail screen an avatar tap opens, and which unfollow request is sent. Tapping a row's
 * unfollow text opens a confirm dialog. Confirming sends the request and removes the row at once,
 * without waiting for the reply, which only produces a toast. The current user's id comes from
 * SearchPF.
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
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.MyAttentionstyforeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

// 我关注的用户列表Adapter;
public class MyAttentionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The constructor replaces this empty list with the caller's list, so both share one list. A
	 * null argument makes getCount throw.
	 */
	private ArrayList<MyAttentionstyforeData> list = new ArrayList<MyAttentionstyforeData>();
	/**
	 * Defaults to 0, the owner layout. setKey does not notify the view, so rows already on screen
	 * change only at the next refresh.
	 */
	private int key = 0;
	/**
	 * Avatar options, built once in the constructor.
	 */
	public DisplayImageOptions options;// 头像

	
	public MyAttentionAdapter(Context context,ArrayList<MyAttentionstyforeData>  list) {
		super();
		this.context = context;
		options = Util.getAvatarImgOptions(0);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyAttentionstyforeData getItem(int position) {
		return list.get(position);
	}
	
	public void removeItem(int position) {
		list.remove(position);
		// Later rows shift up one place. A position out of range throws IndexOutOfBoundsException.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is ignored.
		ViewHolder viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.attentioned_follow_item, null);
		viewHolder.userImageView = (ImageView) convertView
				.findViewById(R.id.user_avator_img);
		viewHolder.nameTextView = (TextView) convertView
				.findViewById(R.id.tv_user_name);
		viewHolder.timeTextView = (TextView) convertView
				.findViewById(R.id.tv_user_time);
		// 成功案例数;
		viewHolder.successTextView = (TextView) convertView
				.findViewById(R.id.tv_success_num);
		// 取消
		viewHolder.followTextView = (TextView) convertView
				.findViewById(R.id.tv_dynal_read);
		convertView.setTag(viewHolder);
		final MyAttentionstyforeData styforeData = getItem(position);

		// An empty avatar string shows the default head drawable. A null avatar throws.
		if (styforeData.getAvatar().isEmpty()) {
			viewHolder.userImageView.setBackgroundResource(R.drawable.head_moren);
		} else {
			ImageLoader.getInstance().displayImage(
					Util.getUriOfAvatarImg(styforeData.getAvatar(),0),
					viewHolder.userImageView, options);
		}
		viewHolder.nameTextView.setText(styforeData.getUsername());
		// The occur time is joined to "" and shown exactly as the data holds it, with no date
		// formatting.
		viewHolder.timeTextView.setText(styforeData.getOccurTime() + "");

		// Keys 1 and 2 show the case count. For example, a case count of 3 gives "成功案例：3个". Keys 0
		// and 7 hide it. Any other key leaves the view as the layout inflated it.
		switch (key) {
		case 0:
			viewHolder.successTextView.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.successTextView.setText("成功案例："
					+ styforeData.getCaseCount() + "个");
			viewHolder.successTextView.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.successTextView.setText("成功案例："
					+ styforeData.getCaseCount() + "个");
			viewHolder.successTextView.setVisibility(View.VISIBLE);
			break;
		case 7:
			viewHolder.successTextView.setVisibility(View.GONE);
			break;
		}

		viewHolder.followTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认取消该关注？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Merchants use a separate request that sends the id as "merid". All other
						// kinds send it as "targetUid".
						if (key == 7) {
							removeMerAttention(styforeData.getUid());
						} else {
							removeAttention(styforeData.getUid());
						}
						// The row is removed as soon as the request is sent, whatever the reply.
						// position is the index captured when this row was bound.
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

		viewHolder.userImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same key decides which detail screen opens. Each branch narrows the Long uid
				// to int with intValue.
				switch (key) {
				case 0:
					OwnerDetailActivity.showOwnerid(context, styforeData.getUid().intValue());
					break;
				case 1:
					DesignerDetailActivity.show(context, styforeData.getUid().intValue(),
							styforeData.getUsername());
					break;
				// 项经;
				case 2:
					PMDetailActivity.show(context, styforeData.getUid().intValue(),
							styforeData.getUsername());
					break;
				case 7:
					// Merchants open a web detail screen with only the id. Designers and project
					// managers also pass the username.
					WebDetailActivity.show(context, styforeData.getUid().intValue());
					break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView userImageView;// 头像
		TextView nameTextView, timeTextView;// 名字，时间;
		TextView successTextView, followTextView;// 成功案例数，取消关注;
	}
	/**
	 * Call this before the rows are shown, because getView and both click handlers read the key
	 * when they run.
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * Sends the current user's id from SearchPF and the followed user's id. The success, failure
	 * and error callbacks only show toasts.
	 */
	private void removeAttention(long AttentionUid) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", SearchPF.getInstance().getUserID() + "");
		parms.put("targetUid", AttentionUid + "");
		HttpDataManager.getInstance().unFollow(parms, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				showToast("取消关注成功");
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				showToast("网络连接失败，请稍后重试");
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				// Shows the message text the server returned with the error.
				showToast(data.mContent);
			}
		});
	}

	/**
	 * Merchant version of removeAttention. It calls unMerFollow and sends the target as "merid"
	 * instead of "targetUid".
	 */
	private void removeMerAttention(long AttentionUid) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", SearchPF.getInstance().getUserID() + "");
		parms.put("merid", AttentionUid + "");
		HttpDataManager.getInstance().unMerFollow(parms,new NetDataResult() {
			@Override
			public void success(NetReponseData data, JSONObject object) {
				showToast("取消关注成功");
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				showToast("网络连接失败，请稍后重试");
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showToast(data.mContent);
			}
		});
	}

	/**
	 * Short toast on the adapter's context. Every request callback in this adapter uses it.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
