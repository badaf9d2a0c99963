/*
 * An adapter that shows a list of ImageData photos, where each row has a picture, an optional
 * description and three text buttons. The set button asks the server to make the photo the cover,
 * and the delete button asks the server to remove it. The update button opens
 * updataPhotoInfoActivity with the photo's worker id, image id and description. Both server calls
 * go through HttpDataManager, and their result callbacks report errors as toasts. A delete changes
 * the adapter's list only after the server reports success.
 */
package com.cs.decoration.stylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.ImageData;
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

class AddProductionPhotoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageData> list;
	/**
	 * User id sent with both requests. It is refreshed from SearchPF on every click, just before
	 * setMainPhone or detelePhone reads it, so requests use the login that is current at click
	 * time.
	 */
	private int uid;
	/**
	 * Image loader options shared by every row, built once in the constructor.
	 */
	private DisplayImageOptions options;

	public AddProductionPhotoAdapter(Context context,
			ArrayList<ImageData> list) {
		this.context = context;
		this.list = list;
		options = Util.getBigImgOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes by equals() from the list reference the adapter holds, which is the caller's own
	 * list object, so the caller sees the removal as well.
	 */
	private void removeItem(ImageData item) {
		list.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.production_upload_photo_list, null);
		holder.phoneImageView = (ImageView) view
				.findViewById(R.id.iv_production_photo);
		holder.setTextView = (TextView) view.findViewById(R.id.tv_set);
		holder.deteleTextView = (TextView) view.findViewById(R.id.tv_detele);
		holder.updataTextView = (TextView) view.findViewById(R.id.tv_updata);
		holder.photoInfoTextView = (TextView) view
				.findViewById(R.id.tv_photo_info);
		view.setTag(holder);
		holder = (ViewHolder) view.getTag();
		final ImageData imageData = getItem(position);
		// The description row is made visible only for a non-empty description; otherwise it keeps
		// its visibility from the layout.
		if (!imageData.mDescription.equals("")) {
			holder.photoInfoTextView.setVisibility(View.VISIBLE);
			holder.photoInfoTextView.setText(imageData.mDescription);
		}

		// The stored image url goes through Util.getUriBigImg before loading, using the big-image
		// options.
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(imageData.mImageUrl),
				holder.phoneImageView, options);
		// One listener serves all three row buttons and tells them apart by view id; it captures
		// this row's imageData.
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uid = SearchPF.getInstance().getUserID();
				switch (v.getId()) {
				case R.id.tv_set:
					setMainPhone(imageData);
					break;
				case R.id.tv_detele:
					detelePhone(imageData);
					break;
				case R.id.tv_updata:
					updataPhotoInfoActivity.show(context,
							imageData.mWorkerID, imageData.mImageID,imageData.mDescription);
					break;
				default:
					break;
				}
			}
		};
		holder.setTextView.setOnClickListener(vo);
		holder.deteleTextView.setOnClickListener(vo);
		holder.updataTextView.setOnClickListener(vo);
		return view;
	}

	class ViewHolder {
		ImageView phoneImageView;
		TextView setTextView;
		TextView deteleTextView;
		TextView updataTextView;
		TextView photoInfoTextView;
	}

	/**
	 * A null argument becomes an empty list, so getCount and getItem never meet a null list.
	 */
	public void setData(ArrayList<ImageData> data) {
		if (data == null) {
			list = new ArrayList<ImageData>();
		} else {
			list = data;
		}
		notifyDataSetChanged();
	}

	/**
	 * Sends uid, workid and wdids (the image id) to the delete endpoint.
	 */
	private void detelePhone(final ImageData item) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", "" + uid);
		indata.put("workid", "" + item.mWorkerID);
		indata.put("wdids", "" + item.mImageID);

		HttpDataManager.getInstance().deteleMyProductionPhoto(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData indata, JSONObject jobj) {
						// Removal happens only in the success callback, so on failure or a server
						// error the row stays and only a toast is shown.
						removeItem(item);
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast("网络连接失败，请重试");
					}

					@Override
					public void error(String code, NetReponseErrorData error) {
						showToast(error.mContent);

					}
				});
	}

	/**
	 * Sends uid and wdid to mark this photo as the cover; success shows a toast and does not
	 * change the list or its order.
	 */
	private void setMainPhone(final ImageData item) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", "" + uid);
		indata.put("wdid", "" + item.mImageID);
		HttpDataManager.getInstance().setMyProductionPhoto(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData indata, JSONObject jobj) {
						showToast("设置作品封面成功");
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int code) {
						showToast("网络连接失败，请重试");
					}

					@Override
					public void error(String code, NetReponseErrorData error) {
						showToast(error.mContent);

					}
				});
	}

	private void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
