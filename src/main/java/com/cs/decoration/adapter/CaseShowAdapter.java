/*
 * Shows a list of CaseImageData as full-width images, each with a 1-based number and a
 * description, and each image keeps its own aspect ratio at screen width. setData stores the list
 * and refills three side lists of ids, image URLs and descriptions in the same order. Tapping a
 * row opens PhotoBigActivity with the full URL list and that row's position. The screen width is
 * read once in the constructor.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.PhotoBigActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.CaseImageData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CaseShowAdapter extends BaseAdapter {
	private List<CaseImageData> list;

	/**
	 * These side lists run in parallel with list: setData refills them in list order, so index i
	 * in each one belongs to item i.
	 */
	private ArrayList<String> idList = new ArrayList<String>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	private ArrayList<String> descriptionList = new ArrayList<String>();

	private Context context;
	/**
	 * Screen width in pixels from the default display. It is used as the row width when scaling
	 * image heights.
	 */
	private int windowWidth;

	private DisplayImageOptions options;

	public CaseShowAdapter(Context c, List<CaseImageData> data) {
		context = c;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		options = Util.getBigImgOptions();
		// Null data becomes an empty list here, so getCount never calls size() on null.
		setData(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CaseImageData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.case_show_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.best_img);
			viewHolder.numTextView = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CaseImageData data = getItem(position);
		// Sets the height from the stored width and height before the image loads, so when the
		// width is known, the row's height does not depend on the downloaded bitmap.
		setImgSize(viewHolder.imageView, data);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(data.listImg), viewHolder.imageView, options);
		// The number shown is 1-based: position 0 shows "1".
		viewHolder.numTextView.setText((position + 1) + "");
		viewHolder.infoTextView.setText(data.description + "");

		// A new listener is set on every bind, so a recycled view opens the position it shows now,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer gets the whole URL list and starts at this position. This relies on
				// imgUrlList being in the same order as list.
				PhotoBigActivity.show(context, imgUrlList, position);
			}
		});

		return convertView;
	}

	public void setData(List<CaseImageData> data) {
		// Null data gives an empty list and leaves the side lists as they were.
		if (data == null) {
			this.list = new ArrayList<CaseImageData>();
		} else {
			// The caller's list is stored, not copied, so later changes to it show on the next
			// redraw.
			this.list = data;
			idList.clear();
			imgUrlList.clear();
			descriptionList.clear();
			setOtherData(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing; setData clears the side lists before calling it.
	 */
	public void setOtherData(List<CaseImageData> data) {
		CaseImageData caseImageData;
		// Walks the list in order so each side list lines up index by index with data.
		for (int i = 0; i < data.size(); i++) {
			caseImageData = data.get(i);
			idList.add(caseImageData.id + "");
			imgUrlList.add(caseImageData.listImg);
			descriptionList.add(caseImageData.description);
		}
	}

	class ViewHolder {
		ImageView imageView;
		TextView numTextView;
		TextView infoTextView;
	}

	/**
	 * Builds new LinearLayout params on every bind, so a recycled view never keeps the height of
	 * the image it showed before.
	 */
	private void setImgSize(ImageView imageView, CaseImageData data) {

		int viewHeight = data.height;
		int viewWidth = data.width;
		// 设置图片大小
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height keeps the image aspect ratio at full screen width, e.g. 1080 * 600 / 800 = 810;
		// integer division truncates and a width of 0 keeps WRAP_CONTENT.
		if (viewWidth > 0) {
			params.height = windowWidth * viewHeight / viewWidth;
		}
		imageView.setLayoutParams(params);

	}

}
