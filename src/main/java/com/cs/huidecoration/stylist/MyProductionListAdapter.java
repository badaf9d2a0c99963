/*
 * Renders each work as a row showing its cover image, name, comment count, view count and share
 * count, and handles the actions on each row. Tapping the cover opens CaseDetailActivity, the
 * update label opens MyUpdataProductionActivity, and the delete label asks for confirmation before
 * sending a delete request. The list is held by reference, so removing an item after a successful
 * delete also changes the caller's list, which in MyProductionActivity is mListData.
 */
package com.cs.huidecoration.stylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseDetailActivity;
import com.cs.huidecoration.data.MyProductionListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyProductionListData> list;
	private DisplayImageOptions options;

	public MyProductionListAdapter(Context context,
			ArrayList<MyProductionListData> list) {
		this.context = context;
		options = Util.getBigImgOptions();
		setData(list);
	}

	public int getCount() {
		// list is never null here because setData replaces null with an empty list.
		return list.size();
	}

	public MyProductionListData getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so the holder stored as the tag
		// is never read back.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.stylist_production_list, null);
		viewHolder.productionMainImageView = (ImageView) view
				.findViewById(R.id.best_img);
		viewHolder.productionNameTextView = (TextView) view
				.findViewById(R.id.best_name_tv);
		viewHolder.commentNumberTextView = (TextView) view
				.findViewById(R.id.best_comment_num_tv);
		viewHolder.watchNumberTextView = (TextView) view
				.findViewById(R.id.best_watch_num_tv);
		viewHolder.shareNumberTextView = (TextView) view
				.findViewById(R.id.best_share_num_tv);
		viewHolder.updataTextView = (TextView) view.findViewById(R.id.tv_updata);
		viewHolder.deteleTextView = (TextView) view.findViewById(R.id.tv_detele);
		view.setTag(viewHolder);
		// Held in a final variable so that the listeners below act on this row's item rather than
		// on the position.
		final MyProductionListData myProductionListData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(myProductionListData.getCoverimg()),
				viewHolder.productionMainImageView, options);
		viewHolder.productionNameTextView.setText(myProductionListData
				.getWorkname());
		viewHolder.commentNumberTextView.setText(myProductionListData
				.getCommentCount() + "");
		viewHolder.watchNumberTextView.setText(myProductionListData
				.getViewCount() + "");
		viewHolder.shareNumberTextView.setText(myProductionListData
				.getShareCount() + "");

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.best_img:
					// getId returns a boxed number, which is narrowed to an int for both detail
					// screens.
					CaseDetailActivity.show(context, myProductionListData
							.getId().intValue(), myProductionListData
							.getWorkname());
					break;
				case R.id.tv_updata:
					MyUpdataProductionActivity.show(context, myProductionListData.getId().intValue());
					break;
				case R.id.tv_detele:
					deleteProduction(myProductionListData);
					break;
				default:
					break;
				}
			}
		};
		viewHolder.productionMainImageView.setOnClickListener(clickListener);
		viewHolder.updataTextView.setOnClickListener(clickListener);
		viewHolder.deteleTextView.setOnClickListener(clickListener);

		return view;
	}

	public void setData(ArrayList<MyProductionListData> list) {
		// A null list becomes an empty one; otherwise the caller's own list is kept, not a copy,
		// and the view is told to redraw.
		if (list == null) {
			this.list = new ArrayList<MyProductionListData>();
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView productionMainImageView;
		TextView productionNameTextView;
		TextView commentNumberTextView;
		TextView watchNumberTextView;
		TextView shareNumberTextView;
		TextView updataTextView;
		TextView deteleTextView;
	}

	private void removeItem(MyProductionListData productionListData) {
		// This removes by equals from the shared list; the object passed in is the one getItem
		// returned for the row.
		list.remove(productionListData);
		notifyDataSetChanged();
	}

	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens a confirm dialog built with mode 2, which has OK and Cancel buttons. OK closes the
	 * dialog before sending the delete request.
	 */
	private void deleteProduction(final MyProductionListData productionListData) {
		final CommonDialog dialog = new CommonDialog(context,
				context.getString(com.talmevan.common.R.string.app_name), 2);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button okBtn = dialog.getOkBtn();
		Button cancelButton = dialog.getCancelBtn();
		dialog.getContentTv().setText("确定删除该作品？");
		okBtn.setText(context.getString(R.string.ok_label));
		cancelButton.setText(context.getString(R.string.cancel_label));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String, String> params = new HashMap<String, String>();
				// The uid sent comes from the item's designer id, not from an id kept by the
				// activity.
				params.put("uid", productionListData.getDesignerid()+"");
				params.put("workid", productionListData.getId()+"");
				HttpDataManager.getInstance().deteleProduction(params,
						new NetDataResult() {

							@Override
							public void success(NetReponseData data,
									JSONObject object) {
								// Only success removes the row; failed and error leave the list as
								// it was and show a toast.
								removeItem(productionListData);
							}

							@Override
							public void start() {
							}

							@Override
							public void failed(int status) {
								showToast("网络连接失败，请重试");
							}

							@Override
							public void error(String status,
									NetReponseErrorData data) {
								showToast(data.mContent);
							}
						});

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
