/*
 * Renders a list of followed people who are either designers or foremen, chosen by the key string
 * "stylist" or "foreman". The key decides the status icon and label, which counts and fees fill
 * the two text lines, and whether a tap on the avatar opens DesignerDetailActivity or
 * PMDetailActivity. The cancel icon opens a confirmation dialog; confirming sends an unfollow
 * request with the person's uid as targetUid and drops the row locally. getView and the avatar
 * listener both call key.equals, so setKey must be given a non-null value before any row is drawn.
 */
package com.cs.decoration.adapter;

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

import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MyAttentionstyforeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HDRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAttentionstyforeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyAttentionstyforeData> list;
	/**
	 * Avatar display options from Util.getAvatarImgOptions(0), shared by every row.
	 */
	public DisplayImageOptions options;
	private String key;

	/**
	 * Current account id, sent as "uid" in follow requests; 0 until setuid is called.
	 */
	private int uid;

	public MyAttentionstyforeAdapter(Context context,
			ArrayList<MyAttentionstyforeData> list) {
		this.context = context;
		options = Util.getAvatarImgOptions(0);
		setData(list);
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

	/**
	 * Position must be within 0..getCount()-1; the list redraws after removal.
	 */
	public void removeItem(int position) {
		list.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row and holder are inflated on each call, ignoring convertView, so every
		// listener here is bound to this call's position and item.
		final ViewHolder viewHolder = new ViewHolder();
		final View view = LayoutInflater.from(context).inflate(
				R.layout.adpter_attention_stylistforeman_item, null);
		viewHolder.avatorImageView = (ImageView) view
				.findViewById(R.id.user_avator_img);
		viewHolder.statusImageView = (ImageView) view
				.findViewById(R.id.user_status_img);
		viewHolder.nameTextView = (TextView) view
				.findViewById(R.id.user_name_tv);
		viewHolder.statusTextView = (TextView) view
				.findViewById(R.id.user_status_tv);
		viewHolder.casenumTextView = (TextView) view
				.findViewById(R.id.user_case_num_tv);
		viewHolder.experienceTextView = (TextView) view
				.findViewById(R.id.user_experience_tv);
		viewHolder.hdRatingBar = (HDRatingBar) view.findViewById(R.id.star_bar);

		viewHolder.subscribeImageView = (ImageView) view
				.findViewById(R.id.subscribe_img);
		viewHolder.headFrameLayout = (FrameLayout) view
				.findViewById(R.id.avator_layout);
		view.setTag(viewHolder);
		final MyAttentionstyforeData styforeData = getItem(position);
		// getAvatar must be non-null because isEmpty is called on it; an empty avatar gets the
		// default head drawable as background instead of a network load.
		if (styforeData.getAvatar().isEmpty()) {
			viewHolder.avatorImageView.setBackgroundResource(R.drawable.head_moren);
		}else{
			ImageLoader.getInstance().displayImage(
					Util.getUriOfAvatarImg(styforeData.getAvatar(), 0),
					viewHolder.avatorImageView, options);
		}
		viewHolder.nameTextView.setText(styforeData.getUsername());
		// The two checks are separate ifs, so a key matching neither value leaves the status icon,
		// label and both text lines as the layout defines them.
		if (key.equals("stylist")) {
			viewHolder.statusImageView
					.setBackgroundResource(R.drawable.ui_gray_bg_big);
			viewHolder.statusTextView.setText("设计师");
			// In stylist mode the experience view carries the case count and the case-number view
			// the fee range, e.g. fees 100 and 200 give "设计费：100-200元/m²".
			viewHolder.experienceTextView.setText("成功案例：" + styforeData.getCaseCount()+"个");
			viewHolder.casenumTextView.setText("设计费：" + styforeData.getFeeLow()
					+ "-" + styforeData.getFeeHigh() + "元/m\u00B2");
		}
		if (key.equals("foreman")) {
			viewHolder.statusImageView
					.setBackgroundResource(R.drawable.factory_107);
			viewHolder.statusTextView.setText("工长");
			viewHolder.experienceTextView.setText(styforeData.getExpYear()
					+ "年从业经验");
			viewHolder.casenumTextView.setText("成功案例：" + styforeData.getCaseCount()+"个");
		}
		// The rating bar is split into 5 parts and filled from the total score.
		viewHolder.hdRatingBar.setPartNum(5, styforeData.getTotalScore());
		viewHolder.subscribeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认取消该关注？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The boxed uid is unboxed to long for the request; the row is removed
						// right away, and a failed request only shows a toast.
						removeAttention(styforeData.getUid());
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
				if (key.equals("stylist")) {
					// The uid is narrowed to int for the detail screen; only a key of "stylist" or
					// "foreman" opens anything.
					DesignerDetailActivity.show(context, styforeData.getUid().intValue(),
							styforeData.getUsername());
				}
				if(key.equals("foreman")){
					PMDetailActivity.show(context, styforeData.getUid().intValue(),
							styforeData.getUsername());
				}			}
		});
		return view;
	}

	class ViewHolder {
		ImageView avatorImageView;
		ImageView statusImageView;
		TextView nameTextView;
		TextView statusTextView;
		TextView casenumTextView;
		TextView experienceTextView;
		HDRatingBar hdRatingBar;
		FrameLayout headFrameLayout;
		ImageView subscribeImageView;
	}

	/**
	 * A null list becomes an empty one, keeping getCount safe to call.
	 */
	public void setData(ArrayList<MyAttentionstyforeData> list) {
		if (list == null) {
			this.list = new ArrayList<MyAttentionstyforeData>();
		} else {
			this.list = list;
		}

		notifyDataSetChanged();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setuid(int uid) {
		this.uid = uid;

	}

	/**
	 * Posts the account uid and the followed person's uid as targetUid; callbacks only show
	 * toasts, using errorData.mContent for server errors.
	 */
	private void removeAttention(long AttentionUid) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + uid);
		parms.put("targetUid", "" + AttentionUid);
		HttpDataManager.getInstance().unFollow(parms, new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				showToast("取消关注成功");
			}

			@Override
			public void failed(int code) {
				showToast("网络连接失败，请稍后重试");
			}

			@Override
			public void error(String requestCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}

	/**
	 * On a successful follow the icon becomes the white followed drawable and the label shows the
	 * followed text; the views passed in must still show the same person.
	 */
	private void addAttention(long AttentionUid, final ImageView view,
			final TextView textView) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + uid);
		parms.put("targetUid", "" + AttentionUid);
		HttpDataManager.getInstance().follow(parms, new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				view.setImageResource(R.drawable.followed_white);
				textView.setText("已关注");
				showToast("关注成功");
			}

			@Override
			public void failed(int code) {
				showToast("网络连接失败，请稍后重试");
			}

			@Override
			public void error(String requestCode, NetReponseErrorData errorData) {
				showToast(errorData.mContent);
			}
		});
	}

	private void showToast(CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
