/*
 * Renders the user's followed construction projects as list rows, one per
 * AttentionConstructionData, showing a phase image, name, style, phase, a progress percentage and
 * a village/house-type/area line. Tapping the image opens MyDiaryActivity for that project.
 * Tapping the cancel icon opens a confirmation dialog; confirming sends an unfollow request
 * through HttpDataManager and removes the row from the local list at once. The id given to setuid
 * is sent with every request, so it should be set before the user can cancel a follow.
 */
package com.cs.decoration.adapter;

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
import com.cs.decoration.creatconstruction.MyDiaryActivity;
import com.cs.decoration.data.AttentionConstructionData;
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

public class MyAttentionConstructionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AttentionConstructionData> list;
	private DisplayImageOptions options;
	/**
	 * Account id sent as the "uid" parameter in follow and unfollow requests; it stays 0 until
	 * setuid is called.
	 */
	private int uid;

	public MyAttentionConstructionAdapter(Context context,
			ArrayList<AttentionConstructionData> list) {
		this.context = context;
		options = Util.getBigImgOptions();
		// Going through setData guarantees a non-null list, so getCount can call size() even when
		// the caller passes null.
		setData(list);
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
	 * Position must lie in 0..getCount()-1, or ArrayList.remove throws IndexOutOfBoundsException;
	 * notifyDataSetChanged makes the list redraw without the row.
	 */
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated and a new holder tagged on each call;
		// the listeners below capture this call's position and data item.
		final ViewHolder viewHolder = new ViewHolder();
		final View view = LayoutInflater.from(context).inflate(
				R.layout.adpter_attention_construction_item, null);
		viewHolder.constructionImageView = (ImageView) view
				.findViewById(R.id.iv_construction_img);
		viewHolder.nameTextView = (TextView) view
				.findViewById(R.id.tv_construction_name);
		viewHolder.styleTextView = (TextView) view
				.findViewById(R.id.tv_construction_style);
		viewHolder.typeTextView = (TextView) view
				.findViewById(R.id.tv_construction_type);
		viewHolder.progressTextView = (TextView) view
				.findViewById(R.id.tv_construction_progress);
		viewHolder.infoTextView = (TextView) view
				.findViewById(R.id.tv_construction_info);
		viewHolder.cancelImageView = (ImageView) view
				.findViewById(R.id.iv_attention_cancel);
		view.setTag(viewHolder);
		final AttentionConstructionData constructionData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(constructionData.getPhaseImg()),
				viewHolder.constructionImageView, options);
		viewHolder.nameTextView.setText(constructionData.getProjname());
		viewHolder.styleTextView.setText(constructionData.getDecoStyle());
		viewHolder.typeTextView.setText(constructionData.getPhase());
		// The ratio is scaled and then truncated by the int cast, e.g. 0.456 becomes 45.6, then
		// 45, shown as "45%".
		viewHolder.progressTextView
				.setText((int) (constructionData.getProgressRatio() * 100)
						+ "%");
		// Joins village, house type and area with slashes, with the square-metre unit appended to
		// the area, e.g. area 90 ends in "/90平米".
		viewHolder.infoTextView.setText(constructionData.getVillage() + "/"
				+ constructionData.getHouseType() + "/"
				+ constructionData.getHouseArea() + "平米");
		viewHolder.cancelImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("操作提示");
				builder.setMessage("确认取消该关注？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The unfollow request is sent and the row is dropped immediately, without
						// waiting for the reply; a failed request only shows a toast, so the row
						// stays removed from this list.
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

		viewHolder.constructionImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The long project id is narrowed to int for MyDiaryActivity.show.
						MyDiaryActivity.show(context, (int) constructionData
								.getProjid(), constructionData.getProjname());
					}
				});
		return view;
	}

	class ViewHolder {
		ImageView constructionImageView;
		TextView nameTextView;
		TextView styleTextView;
		TextView typeTextView;
		TextView progressTextView;
		TextView infoTextView;
		ImageView cancelImageView;
	}

	public void setData(ArrayList<AttentionConstructionData> list) {
		if (list == null) {
			this.list = new ArrayList<AttentionConstructionData>();
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	public void setuid(int uid) {
		this.uid = uid;
	}

	/**
	 * Sends the current uid and the project id as string form parameters; each callback only shows
	 * a toast, with the server-supplied errorData.mContent used for the error case.
	 */
	private void removeAttention(long projid) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + uid);
		parms.put("projid", "" + projid);
		HttpDataManager.getInstance().unFollowProj(parms, new NetDataResult() {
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
	 * On success the given icon switches to the green cancel drawable and the label to the
	 * followed text, so both views must still belong to the row that made the request.
	 */
	private void addAttention(long projid, final ImageView view,
			final TextView textView) {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", "" + uid);
		parms.put("projid", "" + projid);
		HttpDataManager.getInstance().FollowProj(parms, new NetDataResult() {
			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				view.setImageResource(R.drawable.attention_cancel_green);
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

	/**
	 * Short toasts use the adapter's context.
	 */
	private void showToast(CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
