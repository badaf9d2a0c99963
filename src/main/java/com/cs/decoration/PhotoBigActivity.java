/*
 * Shows a list of image addresses full screen in a swipeable pager, starting at a given index,
 * with an "n / total" counter in the title bar. show packs the list and start index. onCreate
 * builds a UrlPagerAdapter over the list and rewrites the counter each time the adapter reports a
 * page change.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.adapter.BasePagerAdapter;
import com.cs.decoration.adapter.GalleryViewPager;
import com.cs.decoration.adapter.UrlPagerAdapter;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoBigActivity extends RootActivity {
	private ImageView backImageView;    //返回键
	private TextView titlebar_title;       //相片的索引
	private GalleryViewPager mViewPager;   //ViewPaper
	private List<String> list_imgs; //大图图片地址
	private int my_position = 0;           //当前相片索引位置 
	
	public static void show(Context context, ArrayList<String> list, int position){
		Bundle b = new Bundle();
		b.putStringArrayList("list_img", list);
		b.putInt("tag", position);
		IntentUtil.redirect(context, PhotoBigActivity.class, false, b);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_big);

		// Clears the activities the application tracks, then registers this one with it.
		AppApplication application = (AppApplication) getApplication();
		application.clearActivity();
		application.addPayActivity(this);

		Intent intent = getIntent();
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		backImageView = (ImageView) findViewById(R.id.btn_back);// 返回

		// The list stored with putStringArrayList is an ArrayList, which is Serializable, so
		// reading it back this way and casting holds.
		list_imgs = (List<String>) intent.getSerializableExtra("list_img"); // 获取list

		// A missing tag keeps the start index at 0.
		my_position = intent.getIntExtra("tag", my_position);

		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, list_imgs);
		
		/* 返回事件 */
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				// Positions are 0-based, so page 0 of 5 shows "1 / 5".
				titlebar_title.setText((currentPosition + 1) + " / "
						+ list_imgs.size());

			}
		});

		titlebar_title.setText((my_position + 1) + " / " + list_imgs.size());
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one built.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(my_position, true);

	}
}
