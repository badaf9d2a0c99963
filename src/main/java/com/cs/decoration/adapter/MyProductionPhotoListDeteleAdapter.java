/*
 * Shows the photos of one production and has an edit mode in which photos are marked for deletion.
 * isUpdata switches the mode: when it is off, a tap opens ProductionItemPhotoActivity with the uid
 * set by setUserId; when it is on, a tap toggles the mark and the photo's place in detelist.
 * seleteAll marks or unmarks every photo at once, removeItem() drops the marked photos from the
 * shown list, and DetePhotoList sends their ids to the server. Both removal paths read detelist,
 * and only DetePhotoList and seleteAll(false) empty it in one step.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.decoration.ProductionItemPhotoActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.MyProductionPhotoListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionPhotoListDeteleAdapter extends BaseAdapter {
	/**
	 * After setData this is the caller's list itself, so removals here change the caller's list
	 * too.
	 */
	private ArrayList<MyProductionPhotoListData> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Select-all flag; getView reads it only while edit mode is on.
	 */
	private Boolean isSeleteAll = false;
	private Boolean isUpdata = false;
	/**
	 * Photos marked for deletion, matched by equals in contains and remove.
	 */
	private ArrayList<MyProductionPhotoListData> detelist = new ArrayList<MyProductionPhotoListData>();
	private int uid;

	public MyProductionPhotoListDeteleAdapter(Context context,
			ArrayList<MyProductionPhotoListData> list) {
		this.context = context;
		options = Util.getBigImgOptions();
		// A null list becomes an empty one, so getCount never sees null.
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyProductionPhotoListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the mark starts at the layout's visibility
		// until the state below sets it.
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.production_photo_detele_item, null);
		viewHolder.phoneImageView = (ImageView) view
				.findViewById(R.id.iv_production_photo);
		viewHolder.seleteLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_select_img);
		view.setTag(viewHolder);

		final MyProductionPhotoListData myProductionPhotoListData = getItem(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(myProductionPhotoListData.getListImg()),
				viewHolder.phoneImageView, options);
		// Selection state follows rendering: every row drawn while select-all is on is added once,
		// otherwise the mark reflects whether the photo is already in detelist.
		if (isUpdata && isSeleteAll) {
			viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
			if (!detelist.contains(myProductionPhotoListData)) {
				detelist.add(myProductionPhotoListData);
			}
		} else if (isUpdata && !isSeleteAll) {
			viewHolder.seleteLinearLayout.setVisibility(detelist
					.contains(myProductionPhotoListData) ? View.VISIBLE
					: View.INVISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// in edit mode a click toggles the selection, otherwise opens the photo
				if (isUpdata) {
					// The mark's visibility is the selection as the user sees it; View.isShown is
					// false when the mark or any of its parents is hidden.
					if (viewHolder.seleteLinearLayout.isShown()) {
						viewHolder.seleteLinearLayout
								.setVisibility(View.INVISIBLE);
						detelist.remove(myProductionPhotoListData);
					} else {
						viewHolder.seleteLinearLayout
								.setVisibility(View.VISIBLE);
						detelist.add(myProductionPhotoListData);
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("userId", uid);
					// The photo id is narrowed to int for the bundle.
					bundle.putInt("wdid",(int) myProductionPhotoListData.getId());
					bundle.putString("listImg",
							myProductionPhotoListData.getListImg());
					IntentUtil.redirect(context,
							ProductionItemPhotoActivity.class, false, bundle);
				}
			}
		});

		return view;
	}

	/**
	 * Keeps the given list by reference rather than copying it.
	 */
	public void setData(ArrayList<MyProductionPhotoListData> list) {
		if (list == null) {
			this.list = new ArrayList<MyProductionPhotoListData>();
		} else {
			this.list = list;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * true adds every photo in the list to detelist, skipping ones already there; false empties
	 * detelist. Both cases redraw so the marks follow.
	 */
	public void seleteAll(Boolean isSeleteAll) {
		this.isSeleteAll = isSeleteAll;
		if (isSeleteAll) {
			for (MyProductionPhotoListData item : list) {
				if (!detelist.contains(item)) {
					detelist.add(item);
				}
			}
		} else {
			detelist.clear();
		}
		this.notifyDataSetChanged();
	}

	private void removeItem(MyProductionPhotoListData productionPhotoListData) {
		list.remove(productionPhotoListData);
		this.notifyDataSetChanged();
	}

	/**
	 * Removes the marked photos from the shown list; DetePhotoList, called next, sends and then
	 * clears detelist.
	 */
	public void removeItem() {
		if (!detelist.isEmpty()) {
			// Each removal notifies the view, so n marked photos cause n redraws.
			for (int i = 0; i < detelist.size(); i++) {
				removeItem(detelist.get(i));
			}
		}
	}

	/**
	 * Only sets the mode; nothing is notified here, so the marks change on the next redraw.
	 */
	public void isUpdata(Boolean isUpdata) {
		this.isUpdata = isUpdata;
	}

	// 删除作品集中照片
	public void DetePhotoList(int uid, int workid) {
		// With nothing marked, only a toast is shown and no request is sent.
		if (detelist.isEmpty()) {
			showToast("请选择要删除的图片");
		} else {
			// Joins the marked ids with commas and no trailing comma: ids 12, 15 and 20 give
			// "12,15,20", and a single id 12 gives "12".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < detelist.size(); i++) {
				sb.append(detelist.get(i).getId());
				if (i < detelist.size() - 1) {
					sb.append(",");
				}
			}
			// detelist is emptied before the request goes out, so a failed request also leaves
			// nothing marked.
			detelist.clear();
			HashMap<String, String> params = new HashMap<String, String>();
			// This uid comes from the argument, not from the field set by setUserId.
			params.put("uid", "" + uid);
			params.put("workid", "" + workid);
			params.put("wdids", sb.toString());
			HttpDataManager.getInstance().deteleMyProductionPhoto(params,
					new NetDataResult() {
						@Override
						public void success(NetReponseData data, JSONObject obj) {
							// Success is announced by a broadcast; the adapter's list is not
							// touched here.
							Intent intent = new Intent("alex.broadcast.deleteproductionaction");
							context.sendBroadcast(intent);
						}

						@Override
						public void start() {
						}

						@Override
						public void failed(int status) {
							showToast("网络连接失败，请重试");
						}

						@Override
						public void error(String status, NetReponseErrorData data) {
							showToast(data.mContent);
						}
					});
		}
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}

	public void setUserId(int userId) {
		this.uid = userId;
	}

	class ViewHolder {
		ImageView phoneImageView;
		LinearLayout seleteLinearLayout;
	}
}
