/*
 * Shows a five-page swipeable introduction whose pages all inflate the same layout and differ only
 * by their image; the fourth page also shows a button that jumps to the fifth. When a scroll-state
 * change finds the pager on index 4, a delayed message is posted to a handler that redirects to
 * IndexTabActivity. The isfinsh flag limits that scheduling to once. The class also builds and
 * tints a row of three indicator dots in the pointview container.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevan.common.RootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class GuideActivity extends RootActivity {
	private ArrayList<View> mViews = new ArrayList<View>();
	private ThePagerAdapter mAdapter;
	private ViewPager mViewPager;
	private LinearLayout mPointView;
	/**
	 * Starts true and is cleared when the delayed redirect is posted, so later scroll-state
	 * changes on the last page do not post it again.
	 */
	private boolean isfinsh=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// findViews must run first, because createViews sets the adapter and listener on
		// mViewPager.
		findViews();
		createViews();
	}

	private void createViews() {
		// Each page is inflated with a null parent; the pager adapter places it.
		View viewOne = getLayoutInflater().inflate(R.layout.guide_one, null);
		ImageView imageOne = (ImageView) viewOne.findViewById(R.id.guide_img);
		imageOne.setImageResource(R.drawable.guide_one);
		mViews.add(viewOne);
		View viewTwo = getLayoutInflater().inflate(R.layout.guide_one, null);
		ImageView imageTwo = (ImageView) viewTwo.findViewById(R.id.guide_img);
		imageTwo.setImageResource(R.drawable.guide_2);
		mViews.add(viewTwo);
		View viewThree = getLayoutInflater().inflate(R.layout.guide_one, null);
		ImageView image_three = (ImageView) viewThree
				.findViewById(R.id.guide_img);
		image_three.setImageResource(R.drawable.guide_three);
		mViews.add(viewThree);
		
		View viewfour = getLayoutInflater().inflate(R.layout.guide_one, null);
		ImageView image_four = (ImageView) viewfour
				.findViewById(R.id.guide_img);
		TextView tv_open_app=(TextView) viewfour
						.findViewById(R.id.tv_open_app);
		// Only the fourth page makes tv_open_app visible; the other pages keep the layout's own
		// visibility for it.
		tv_open_app.setVisibility(View.VISIBLE);
        image_four.setImageResource(R.drawable.guide_four);
		tv_open_app.setOnClickListener(new View.OnClickListener() {
			 @Override
	         public void onClick(View v) {
				 // Index 4 is viewfive, the last of the five pages, which is the index checked in
				 // onPageScrollStateChanged.
				 mViewPager.setCurrentItem(4);
			 }
	    });
       mViews.add(viewfour);
       
       View viewfive = getLayoutInflater().inflate(R.layout.guide_one, null);
       ImageView image_five = (ImageView) viewfive
				.findViewById(R.id.guide_img);
       image_five.setImageResource(R.drawable.welcome);
       mViews.add(viewfive);

		// The order of mViews is the pager's item order, so the hard-coded 4 in this class refers
		// to viewfive.
		mAdapter = new ThePagerAdapter(this, mViews);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// once the last page is reached, leave for the main screen after a short delay (only once)
				if(mViewPager.getCurrentItem() == 4 && isfinsh ){
					Message msg = new Message();
		            msg.what = 1;
		            isfinsh = false;
		            handler.sendMessageDelayed(msg, 1000);
				}
			}
		});
	}
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity. Any
	 * message it receives triggers the redirect, with true passed as the third argument.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			IntentUtil.redirect(GuideActivity.this, IndexTabActivity.class, true, null);
		};
	};

	private void findViews() {
		mPointView = (LinearLayout) findViewById(R.id.pointview);
		mViewPager = (ViewPager) findViewById(R.id.guide_vp);
	}

	/**
	 * Replaces any existing children with three ImageViews that have no image yet. Each dot after
	 * the first gets a 12-pixel left margin, and bannerindexChange supplies the images.
	 */
	private void createPointView() {
		mPointView.removeAllViews();
		for (int i = 0; i < 3; i++) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				llp.setMargins(12, 0, 0, 0);
			}
			mPointView.addView(image, llp);
		}
	}

	/**
	 * Sets green on the dot at index and white on the others, and stops at the first missing
	 * child. If it is called before createPointView, nothing changes; an index outside 0..2 leaves
	 * every dot white.
	 */
	private void bannerindexChange(int index) {
		for (int i = 0; i < 3; i++) {
			if (mPointView.getChildAt(i) == null) {
				break;
			}
			if (i==index) {
				((ImageView) mPointView.getChildAt(i))
				.setImageResource(R.drawable.banner_green);
			}else {
				((ImageView) mPointView.getChildAt(i))
				.setImageResource(R.drawable.banner_white_dian2);
			}
		}
	}
}
