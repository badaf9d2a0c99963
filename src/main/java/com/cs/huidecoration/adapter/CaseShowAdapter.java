/*
 * Shows case images in a list. Each image is stretched to the full screen width with its aspect
 * ratio kept, numbered from one and captioned with its description, and a tap opens
 * PhotoBigActivity at that index. setData keeps the given list and has setOtherData rebuild
 * parallel lists of ids, image URLs and descriptions in the same order, so a row's position also
 * indexes its URL in imgUrlList. getView reuses rows through ViewHolder and sizes each ImageView
 * with setImgSize before ImageLoader loads the big-image URI into it.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.PhotoBigActivity;
import com.cs.huidecoration.data.CaseImageData;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CaseShowAdapter extends BaseAdapter {
	private List<CaseImageData> list;
	private ArrayList<String> idList = new ArrayList<String>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	private ArrayList<String> descriptionList = new ArrayList<String>();
	private Context context;
	private int windowWidth;
	private DisplayImageOptions options;

	public CaseShowAdapter(Context context, List<CaseImageData> list) {
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels is read once here, so every later row is sized against the
		// width at construction time.
		windowWidth = wm.getDefaultDisplay().getWidth();
		this.options = Util.getBigImgOptions();
		setData(list);
	}

	public int getCount() {
		return list.size();
	}

	public CaseImageData getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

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
		final CaseImageData data = getItem(position);
		setImgSize(viewHolder.imageView, data);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(data.listImg), viewHolder.imageView,
				this.options);
		// position + 1 is evaluated as an int before the string concatenation, so position 0 shows
		// "1".
		viewHolder.numTextView.setText(position + 1 + "");
		viewHolder.infoTextView.setText(data.description + "");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// imgUrlList holds the URLs in the same order as list, so position selects this
				// row's image within the full set passed to the viewer.
				PhotoBigActivity.show(context, imgUrlList, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView numTextView, infoTextView;
	}

	/**
	 * A non-null list is stored by reference, not copied, and its parallel lists are rebuilt from
	 * it. The view is redrawn in either case.
	 */
	public void setData(List<CaseImageData> data) {
		if (data == null) {
			this.list = new ArrayList<CaseImageData>();
		} else {
			this.list = data;
			setOtherData(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills all three lists in a single pass, so they stay the same length and order
	 * as data.
	 */
	public void setOtherData(List<CaseImageData> data) {
		idList.clear();
		imgUrlList.clear();
		descriptionList.clear();
		for (int i = 0; i < data.size(); i++) {
			CaseImageData caseImageData = data.get(i);
			idList.add(caseImageData.id + "");
			imgUrlList.add(caseImageData.listImg);
			descriptionList.add(caseImageData.description);
		}
	}

	// Scales the image height to the screen width, keeping its aspect ratio.
	private void setImgSize(ImageView view, CaseImageData data) {
		int height = data.height;
		int width = data.width;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a width of 0 or less, the height stays WRAP_CONTENT and the division is skipped.
		if (width > 0) {
			// Example: a 1080-pixel-wide screen and an 800x600 image give (1080*600)/800 = 810.
			// The multiplication runs first so integer division doesn't drop the ratio to zero.
			params.height = (windowWidth * height) / width;
		}
		view.setLayoutParams(params);
	}

}
