/*
 * Shows the user's works in a list where each row can be marked for deletion; the mark is the
 * visibility of the row's selection overlay. Tapping a row toggles its item in or out of detelist,
 * and seleteAll either adds every current item or empties detelist. Each row drawn shows its mark,
 * and in select-all mode it also joins detelist. removeItem() drops marked items from the shown
 * list, and DeteProductionList sends one delete request per mark. Because DeteProductionList
 * empties detelist, removeItem() must run before it to see the same marks.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.MyProductionListData;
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

/**
 * Adapter for picking works to delete: detelist holds the selected items, and seleteAll marks or
 * clears every item.
 */
public class MyDeteleProductionAdapter extends BaseAdapter {
	/**
	 * setData stores the caller's list by reference, so removeItem also changes the list the
	 * caller passed in.
	 */
	private ArrayList<MyProductionListData> list;
	private Context context;
	private DisplayImageOptions options;
	private DisplayImageOptions headOptions;
	/**
	 * While this is true, every row drawn adds its item to detelist. Items added to list after
	 * seleteAll(true) therefore become marked once their rows are drawn.
	 */
	private Boolean isSeleteAll = false;
	/**
	 * detelist holds items that have been tapped or marked by select-all, whether or not their
	 * rows have been drawn.
	 */
	private ArrayList<MyProductionListData> detelist = new ArrayList<MyProductionListData>();

	public MyDeteleProductionAdapter(Context context,
			ArrayList<MyProductionListData> list) {
		this.context = context;
		// Covers use the big-image options; the designer avatar uses the avatar options.
		options = Util.getBigImgOptions();
		headOptions = Util.getAvatarImgOptions(0);
		setData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyProductionListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.stylist_production_item, null);
		viewHolder.productionMainImageView = (ImageView) view
				.findViewById(R.id.best_img);
		viewHolder.userImgView = (ImageView) view
				.findViewById(R.id.user_avator_img);
		viewHolder.productionNameTextView = (TextView) view
				.findViewById(R.id.best_name_tv);
		viewHolder.commentNumberTextView = (TextView) view
				.findViewById(R.id.best_comment_num_tv);
		viewHolder.watchNumberTextView = (TextView) view
				.findViewById(R.id.best_watch_num_tv);
		viewHolder.shareNumberTextView = (TextView) view
				.findViewById(R.id.best_share_num_tv);
		viewHolder.userNameTextView = (TextView) view
				.findViewById(R.id.best_username_tv);
		viewHolder.seleteLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_select_img);
		view.setTag(viewHolder);

		final MyProductionListData myProductionListData = getItem(position);

		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(myProductionListData.getCoverimg()),
				viewHolder.productionMainImageView, options);
		// An empty avatar string shows the default head drawable as the background instead of
		// starting an image load.
		if (myProductionListData.getDesignerAvatar().equals("")) {
			viewHolder.userImgView.setBackgroundResource(R.drawable.head_moren);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							Util.getUriOfAvatarImg(
									myProductionListData.getDesignerAvatar(),
									0),
							viewHolder.userImgView, headOptions);
		}
		viewHolder.productionNameTextView.setText(myProductionListData
				.getWorkname());
		viewHolder.commentNumberTextView.setText(""
				+ myProductionListData.getCommentCount());
		viewHolder.watchNumberTextView.setText(""
				+ myProductionListData.getViewCount());
		viewHolder.shareNumberTextView.setText(""
				+ myProductionListData.getShareCount());
		viewHolder.userNameTextView.setText(myProductionListData
				.getDesignerName());
		if (isSeleteAll) {
			viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
			// getView runs repeatedly for the same item, so avoid duplicates
			if (!detelist.contains(myProductionListData)) {
				detelist.add(myProductionListData);
			}
		} else {
			// When select-all is off, each row drawn shows whether its item is in detelist.
			viewHolder.seleteLinearLayout.setVisibility(detelist
					.contains(myProductionListData) ? View.VISIBLE : View.INVISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The overlay's isShown state stands for whether the row is currently marked, so a
				// tap flips both the overlay and the item's membership in detelist.
				if (viewHolder.seleteLinearLayout.isShown()) {
					viewHolder.seleteLinearLayout.setVisibility(View.INVISIBLE);
					detelist.remove(myProductionListData);
				} else {
					viewHolder.seleteLinearLayout.setVisibility(View.VISIBLE);
					detelist.add(myProductionListData);
				}

			}
		});
		return view;
	}

	public void setData(ArrayList<MyProductionListData> list) {
		if (list == null) {
			this.list = new ArrayList<MyProductionListData>();
		} else {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * list.remove matches by the item type's equals and removes only the first match.
	 */
	private void removeItem(MyProductionListData productionListData) {
		list.remove(productionListData);
		notifyDataSetChanged();
	}

	/**
	 * Removes every selected item from the list; it does not call the server, and DeteProductionList,
	 * called next, sends and then clears detelist.
	 */
	public void removeItem() {
		if (!detelist.isEmpty()) {
			// The loop walks detelist but removes from list, so detelist keeps its size and every
			// index stays valid.
			for (int i = 0; i < detelist.size(); i++) {
				removeItem(detelist.get(i));
			}
		}
	}
	
	public void DeteProductionList(int uid){
		if (!detelist.isEmpty()) {
			// Each marked work gets its own request carrying its id. Success does nothing here,
			// while every failure or server error shows its own toast, so several marked works can
			// produce several toasts.
			for (int i = 0; i < detelist.size(); i++) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", "" + uid);
				params.put("workid", "" + detelist.get(i).getId());
				HttpDataManager.getInstance().deteleProduction(params, new NetDataResult() {
					
					@Override
					public void success(NetReponseData listData, JSONObject data) {
						
					}
					
					@Override
					public void start() {
						
					}
					
					@Override
					public void failed(int failedReason) {
						showToast("网络连接失败，请重试");
					}
					
					@Override
					public void error(String errCode, NetReponseErrorData errData) {
						showToast(errData.mContent);
					}
				});
			}
			// The marks are cleared as soon as the requests are queued, without waiting for any
			// response.
			detelist.clear();
		} else {
			// With nothing marked, no request is sent and a toast asks the user to pick works to
			// delete.
			showToast("请选择要删除的作品");
		}
	}
	
	private void  showToast(CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 全选
	public void seleteAll(Boolean isSeleteAll) {
		// Turning select-all off clears every mark, including marks made by tapping single rows.
		// Turning it on adds only items not already in detelist, so no duplicates arise.
		this.isSeleteAll = isSeleteAll;
		if (isSeleteAll) {
			for (MyProductionListData item : list) {
				if (!detelist.contains(item)) {
					detelist.add(item);
				}
			}
		} else {
			detelist.clear();
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView productionMainImageView;
		ImageView userImgView;
		TextView productionNameTextView;
		TextView commentNumberTextView;
		TextView watchNumberTextView;
		TextView shareNumberTextView;
		TextView userNameTextView;
		LinearLayout seleteLinearLayout;
	}

}
