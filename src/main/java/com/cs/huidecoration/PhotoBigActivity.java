/*
 * Displays a full-screen, swipeable gallery of images, starting at a chosen index. show passes the
 * URL list and the start position in the intent bundle. On creation the activity reads them and
 * inflates one zoomable image view per URL. It loads each view through the shared image loader
 * with big-image options and hands the views, in order, to a pager adapter. A counter text shows
 * the current page as position over total.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class PhotoBigActivity extends TemplateRootActivity {

	private ArrayList<View> mViews = new ArrayList<View>();
	private ThePagerAdapter mAdapter;
	private ViewPager mViewPager;
	private ArrayList<String> mUrls;
	private TextView mNumTv;
	private int mCurrentPosition = 0;
	private boolean noMove = true;
	private Bitmap mDefault;
	private DisplayImageOptions options;

	public static void show(Context context, ArrayList<String> imgsUrl,
			int position) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imgsUrl", imgsUrl);
		bundle.putInt("position", position);
		IntentUtil.redirect(context, PhotoBigActivity.class, false, bundle);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setMainLayout(R.layout.activity_big_photo);
		setMiddleTitle("");
		AppApplication appApplication = (AppApplication) this.getApplication();
		appApplication.clearActivity();
		appApplication.addPayActivity(this);
		initData();
		findViews();
		// With no extras or an empty list, creation stops here and the pager is left without an
		// adapter.
		if (mUrls == null || mUrls.size() <= 0) {
			return;
		} else {
			mDefault = BitmapFactory.decodeResource(getResources(),
					R.drawable.cover_default_big);
			// A single image needs no position counter, so the counter is hidden.
			if (mUrls.size() == 1) {
				mNumTv.setVisibility(View.GONE);
			}
			// Views are added in URL order, so view index i matches URL index i, which the page
			// listener relies on when it looks up a neighbour.
			for (int i = 0; i < mUrls.size(); i++) {
				MatrixImageView img = (MatrixImageView) getLayoutInflater()
						.inflate(R.layout.photo_big_image_item, null);
				ImageLoader.getInstance().displayImage(
						Util.getUriBigImg(mUrls.get(i)), img, options);
				img.SetImgUrl(mUrls.get(i));
				mViews.add(img);
			}
			mAdapter = new ThePagerAdapter(this, mViews);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setCurrentItem(mCurrentPosition);
			// The counter is one-based: a start position of 2 with five URLs shows 3/5.
			mNumTv.setText((mCurrentPosition + 1) + "/" + mUrls.size());
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// On each selection, the page to the left of the new one is reset to
					// FIT_CENTER. Page 0 has no left neighbour, and this check keeps get(position
					// - 1) in range.
					if (position != 0) {
						MatrixImageView img = (MatrixImageView) mViews
								.get(position - 1);
						img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					mNumTv.setText((position + 1) + "/" + mUrls.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	private void findViews() {
		mNumTv = (TextView) findViewById(R.id.num_tv);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUrls = bundle.getStringArrayList("imgsUrl");
			// A missing position key gives 0, per Bundle.getInt, so viewing then starts at the
			// first image.
			mCurrentPosition = bundle.getInt("position");
		}
		// options must be set before the display loop in onActivityCreate passes them to the image
		// loader.
		options = Util.getBigImgOptions();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
