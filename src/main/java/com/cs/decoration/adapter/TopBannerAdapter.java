/*
 * Feeds a banner of images that looks endless. With more than one item it reports
 * Integer.MAX_VALUE positions and maps each position back onto the data with a modulo. Each view
 * loads one item's mImage through ImageLoader with the big-image options.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cs.decoration.R;
import com.cs.decoration.data.ActivityIndexOpContentData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TopBannerAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ActivityIndexOpContentData> mDatalist;
	/**
	 * Cached size of mDatalist; setData updates both together so the modulo uses the current
	 * length.
	 */
	private int mlength;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private Bitmap mDefaultImg;

	public TopBannerAdapter(Context context,
			ArrayList<ActivityIndexOpContentData> data) {
		mContext = context;
		mDatalist = data;
		mlength = mDatalist.size();
		options = Util.getBigImgOptions();
		mInflater = LayoutInflater.from(context);

		mDefaultImg = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.cover_default_big);
	}

    /**
     * Does not notify observers, so the caller refreshes the view after this.
     */
    public void setData(ArrayList<ActivityIndexOpContentData> data)
    {
    	mDatalist = data;
    	mlength = mDatalist.size();
    }
    
	@Override
	public int getCount() {
		// 3 items report Integer.MAX_VALUE, 1 item reports 1, and an empty list reports 0.
		return (mDatalist.size() > 1) ? Integer.MAX_VALUE : mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped index as a number, not the data object: position 7 with 3 items
		// gives 1.
		return (position >= mlength) ? (position % mlength) : position;
	}

	@Override
	public long getItemId(int position) {
		return (position >= mlength) ? (position % mlength) : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ActivityIndexOpContentData data = null;
		// Same mapping as getItem: position 5 with 2 items reads entry 1.
		int pos = (position >= mlength) ? (position % mlength) : position;
		data = mDatalist.get(pos);
		if (view == null) {
			// Inflated once per recycled view; the image view is still looked up on each call.
			view = mInflater.inflate(R.layout.pick_top_item, null);
		}
		ImageView ivFood = (ImageView) view.findViewById(R.id.content_img);
		ImageLoader.getInstance().displayImage(Util.getUriBigImg(data.mImage),
				ivFood, options);
		return view;
	}
}
