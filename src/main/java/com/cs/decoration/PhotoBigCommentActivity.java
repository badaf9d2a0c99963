/*
 * Shows a set of photos full screen in a pager along with the current photo's description,
 * appraise count and comment count, and opens that photo's comments on a tap. initData reads the
 * five parallel lists passed by show; they are all indexed by the same position, so they must be
 * equally long, and idList entries must parse as ints. findViews fills the texts for the start
 * position, and the page listener refreshes them and id on each change. Tapping a photo or back
 * closes the screen.
 */
package com.cs.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.util.Util;
import com.cs.decoration.widget.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.RootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class PhotoBigCommentActivity extends RootActivity {
	
	private ImageView backImageView;
	private LinearLayout rightLinearLayout;
	private TextView watchTextView;
	private TextView commentTextView;
	
	private TextView infoTextView;
	private TextView mNumTv;
	private ViewPager mViewPager;
	private ThePagerAdapter mAdapter;
	private ArrayList<View> mViews = new ArrayList<View>();

	private ArrayList<String> mUrls; // 大图图片地址
	private ArrayList<String> idList;  //id列表
	private ArrayList<String> descriptionList;    //详情
	private ArrayList<String> appraiseCountList;   //点评数（观看数）
	private ArrayList<String> commentCountList;    //评论数
	
	/**
	 * Index into all five lists; the start page comes from the extras and defaults to 0.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Id of the photo on screen, parsed from idList; the bottom-right tap sends it to
	 * CaseCommentActivity.
	 */
	private int id = 0;

	private Bitmap mDefault;
	private DisplayImageOptions options;
	
	public static void show(Context context, ArrayList<String> UrlList, ArrayList<String> idList, ArrayList<String> description,
			ArrayList<String> appraiseCountList, ArrayList<String> commentCountList, int pos){
		Bundle b = new Bundle();
		b.putStringArrayList("imgsUrl", UrlList);
		b.putStringArrayList("ids", idList);
		b.putStringArrayList("descriptions", description);
		b.putStringArrayList("appraiseCounts", appraiseCountList);
		b.putStringArrayList("commentCounts", commentCountList);
		b.putInt("position", pos);
		IntentUtil.redirect(context, PhotoBigCommentActivity.class, false, b);
		
	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.photo_big_comment_item);
		 // Clears the activities the application tracks, then registers this one with it.
		 AppApplication application = (AppApplication)getApplication();
			application.clearActivity();
			application.addPayActivity(this);
			
		 // initData must come before findViews, which indexes the lists it fills.
		 initData();
		 findViews();
		 
		 // With no urls the pager stays empty and the bottom-right tap gets no listener.
		 if (null != mUrls && mUrls.size() > 0) {
				mDefault = BitmapFactory.decodeResource(getResources(),
						R.drawable.cover_default_big);
			
				// A single photo needs no counter.
				if (mUrls.size() == 1) {
					mNumTv.setVisibility(View.GONE);
				}
				// One MatrixImageView per url, in list order, so page i shows mUrls entry i.
				for (int i = 0; i < mUrls.size(); i++) {
					MatrixImageView img = (MatrixImageView) getLayoutInflater().inflate(
							R.layout.photo_big_image_item, null);	
					
					ImageLoader.getInstance().displayImage(Util.getUriBigImg(mUrls.get(i)), img, options);
					// The raw url is also stored on the view.
					img.SetImgUrl(mUrls.get(i));
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							finish();
							
						}
					});
					mViews.add(img);
				}
				mAdapter = new ThePagerAdapter(PhotoBigCommentActivity.this, mViews);
				mViewPager.setAdapter(mAdapter);
				// The start page is set before the listener is added, so its texts come from
				// findViews.
				mViewPager.setCurrentItem(mCurrentPosition);
				// Position 2 of 6 shows "3/6".
				mNumTv.setText(""+(mCurrentPosition + 1) + "/" + mUrls.size());

				/**
				 * viewpager选择监听
				 */
				mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					
						// On each selection the page before the new one, if there is one, is set
						// back to FIT_CENTER.
						if (position != 0){
							MatrixImageView img = (MatrixImageView) mViews.get(position - 1);
							img.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					
						// Each page change reloads id and the three texts from the lists at the
						// same index.
						id =Integer.parseInt(idList.get(position));
						watchTextView.setText(appraiseCountList.get(position));
						commentTextView.setText(commentCountList.get(position));
						infoTextView.setText(descriptionList.get(position));
						
						// 更改下当前图片是第几张
						mNumTv.setText(""+(position + 1) + "/" + mUrls.size());
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
				
				rightLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens comments for the id of the photo now shown, with an empty string
						// as the second argument.
						CaseCommentActivity.show(PhotoBigCommentActivity.this, id, "");
						
					}
				});
		 } 
	}
	 
	 private void findViews(){
		    mNumTv =(TextView)findViewById(R.id.num_tv);
		 	backImageView = (ImageView)findViewById(R.id.btn_back);
			mViewPager = (ViewPager) findViewById(R.id.viewpager);
			
			watchTextView = (TextView)findViewById(R.id.best_watch_num_tv);
			commentTextView = (TextView)findViewById(R.id.best_comment_num_tv);
			
			infoTextView = (TextView)findViewById(R.id.tv_photo_info);
			
			rightLinearLayout = (LinearLayout)findViewById(R.id.ll_bottom_right);
			
			// These lines index the lists, so initData must already have found the extras.
			watchTextView.setText(appraiseCountList.get(mCurrentPosition));
			commentTextView.setText(commentCountList.get(mCurrentPosition));
			infoTextView.setText(descriptionList.get(mCurrentPosition));
		 
			 /* 返回事件 */
			backImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
	 }
	 
	 private void initData() {
			// Without extras every list stays null and only options is set.
			Bundle b = getIntent().getExtras();
			if (null != b) {
				mUrls = b.getStringArrayList("imgsUrl");
				idList = b.getStringArrayList("ids");
				descriptionList = b.getStringArrayList("descriptions");
			    appraiseCountList = b.getStringArrayList("appraiseCounts");
			    commentCountList = b.getStringArrayList("commentCounts");
				mCurrentPosition = b.getInt("position");
				
				// The start photo's id is set here, so a tap before any swipe uses it.
				id = Integer.parseInt(idList.get(mCurrentPosition));
			}
			
			options = Util.getBigImgOptions();
		}
}
