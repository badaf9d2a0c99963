/*
 * Lists the user's own guides, each with a title, a published or draft state, text, author, time
 * and a strip of images, plus edit and delete actions. A row tap opens the guide in
 * GuideDetailActivity, edit opens UpdataGuideActivity, and delete first shows a DeleteGuideDialog
 * whose callback runs deleteData. deleteData posts the removal and drops the guide from the list
 * only after the server reports success. SetData appends to the adapter's own list and ClearData
 * empties it.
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

import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.UpdataGuideActivity;
import com.cs.decoration.data.GuideIndexData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.DeleteGuideDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyGuideAdapter extends BaseAdapter {
	private List<GuideIndexData> list = new ArrayList<GuideIndexData>();
	private Context context;
	private DisplayImageOptions options;

	public MyGuideAdapter(Context context, List<GuideIndexData> list) {
		this.context = context;
		options = Util.getBigImgOptions();
		// Goes through SetData, so a null or empty list just leaves the adapter empty.
		SetData(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GuideIndexData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so the image strip starts empty
		// and images from earlier rows never pile up in it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_guide_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.listImgLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_guide_listImg);
		viewHolder.titleTextView = (TextView) view
				.findViewById(R.id.tv_guide_title);
		viewHolder.stateTextView = (TextView) view
				.findViewById(R.id.tv_guide_state);
		viewHolder.infoTextView = (TextView) view
				.findViewById(R.id.tv_guide_content);
		viewHolder.nameTextView = (TextView) view
				.findViewById(R.id.tv_guide_username);
		viewHolder.timeTextView = (TextView) view
				.findViewById(R.id.tv_guide_createTime);
		viewHolder.editeTextView = (TextView) view.findViewById(R.id.tv_edite);
		viewHolder.deleteTextView = (TextView) view
				.findViewById(R.id.tv_delete);
		view.setTag(viewHolder);

		final GuideIndexData guideIndexData = getItem(position);
		viewHolder.titleTextView.setText(guideIndexData.title);
		// pubstatus 0 is shown as published ("已发表"); every other value is shown as a draft ("草稿").
		if (guideIndexData.pubstatus == 0) {
			viewHolder.stateTextView.setText("已发表");
		} else {
			viewHolder.stateTextView.setText("草稿");
		}
		viewHolder.infoTextView.setText(guideIndexData.content);
		viewHolder.nameTextView.setText(guideIndexData.username);
		viewHolder.timeTextView.setText(guideIndexData.createTime);
		List<String> imgList = guideIndexData.detailsList;
		// The image count picks the layout: none adds no image, one gives a wide banner, and two
		// or more give a row of equal squares.
		int imgcount = imgList.size();
		if (imgcount > 1) {
			// The screen width less a 20 dp margin and a 5 dp gap between each pair of neighbours
			// is split evenly: for 3 images 30 dp is taken off, so if that is 90 px on a 1080 px
			// screen each square is (1080 - 90) / 3 = 330 px.
			int width = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
					.dip2px(context, ((imgcount - 1) * 5) + 20)) / imgcount;
			for (int i = 0; i < imgList.size(); i++) {
				// spacer before the second and third image
				if (i == 1 || i == 2) {
					TextView textView = new TextView(context);
					// The spacer is a blank view 5 dp wide and as tall as the squares.
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							PhoneInfoUtil.dip2px(context, 5), width);
					textView.setLayoutParams(layoutParams);
					viewHolder.listImgLinearLayout.addView(textView);
				}
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(width, width);
				imageView.setLayoutParams(params1);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.listImgLinearLayout.addView(imageView);
				ImageLoader.getInstance().displayImage(
						Util.getUriBigImg(guideIndexData.detailsList.get(i)),
						imageView, options);
			}
		} else if(imgcount == 1){
			// A single image spans the screen less the 20 dp margin.
			int width = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
					.dip2px(context,  20);
			ImageView imageView = new ImageView(context);
			// The height is 60% of the width, divided before multiplying: a 1020 px width gives
			// 1020 / 10 * 6 = 612 px.
			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(width, width/10*6);
			imageView.setLayoutParams(params1);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.listImgLinearLayout.addView(imageView);
			
			ImageLoader.getInstance().displayImage(
					Util.getUriBigImg(guideIndexData.detailsList.get(0)),
					imageView, options);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开攻略详情
				GuideDetailActivity.show(context, guideIndexData.id, 3);
			}
		});

		viewHolder.editeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 编辑攻略
				UpdataGuideActivity.show(context, guideIndexData.id, false);
			}
		});

		viewHolder.deleteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent until the dialog calls back() on this listener.
				DeleteGuideDialog deleteGuideDialog = new DeleteGuideDialog(
						context,
						new DeleteGuideDialog.EvaluateDialogListener() {

							@Override
							public void back() {
								deleteData(guideIndexData);
							}
						});

				deleteGuideDialog.show();
			}
		});

		return view;
	}

	/**
	 * Adds the given guides after the current ones; null or empty input adds nothing but still
	 * notifies.
	 */
	public void SetData(List<GuideIndexData> data) {
		if (data != null && data.size() > 0) {
			list.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the rows and notifies the view, so it never lays out rows that are gone.
	 */
	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Sends the current user id and the guide id as topicid. The guide leaves the list only on
	 * success, matched by List.remove(Object); a failure or an error shows a toast and keeps the
	 * row.
	 */
	public void deleteData(final GuideIndexData guideIndexData){
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", "" + SearchPF.getInstance().getUserID());
				params.put("topicid", "" + guideIndexData.id);
				HttpDataManager.getInstance().DeleteMyGuide(params,
						new NetDataResult() {
							@Override
							public void success(NetReponseData data, JSONObject obj) {
								list.remove(guideIndexData);
								MyGuideAdapter.this.notifyDataSetChanged();
							}

							@Override
							public void start() {

							}

							@Override
							public void failed(int status) {
								showToast("删除功略失败");
							}

							@Override
							public void error(String status,
									NetReponseErrorData data) {
								showToast("删除功略失败error");
							}
						});
	}

	private void showToast(CharSequence charSequence) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}

	class ViewHolder {
		LinearLayout listImgLinearLayout;
		TextView titleTextView;
		TextView stateTextView;
		TextView infoTextView;
		TextView nameTextView;
		TextView timeTextView;
		TextView editeTextView;
		TextView deleteTextView;
	}
}
