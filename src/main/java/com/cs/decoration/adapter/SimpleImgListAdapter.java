/*
 * Shows a list of large images, each loaded from an ImageData URL through ImageLoader with Util's
 * big-image options. Each new row inflates simple_image and sets the image height to half the
 * screen width. Recycled rows get their Holder back from the view tag.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.cs.decoration.data.ImageData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class SimpleImgListAdapter extends SunnyListBaseAdapter{

	private DisplayImageOptions options;

	private Bitmap mCoverDefault;
	
	public SimpleImgListAdapter(Context context, List<?> list) {
		super(context, list);

		// Decoded after super(), which sets mContext.
		mCoverDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cover_default_big);
		options = Util.getBigImgOptions();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_image, null);
			holder = new Holder();			
			holder.mImg = (ImageView)convertView.findViewById(R.id.img);
			// Integer division: a 1080-pixel screen gives a 540-pixel height, and 1081 also gives
			// 540.
			int imgHeight = SearchPF.getInstance().getScreenWidth()/2;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.mImg.getLayoutParams();
			// With no params, new ones span the full screen width; otherwise only the height
			// changes and the width from the layout is kept.
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(SearchPF.getInstance().getScreenWidth(), imgHeight);				
			}
			else {
				lp.height = imgHeight;
			}
			holder.mImg.setLayoutParams(lp);
		}else{
			holder = (Holder)convertView.getTag();
		}
		convertView.setTag(holder);

		// mList must hold ImageData.
		ImageData data = (ImageData)mList.get(position);
		ImageLoader.getInstance().displayImage(
				Util.getUriBigImg(data.mImageUrl), holder.mImg,
				options);
		return convertView;
	}
	
	
	
	class Holder{
		ImageView mImg;
	}
}
