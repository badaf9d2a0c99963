/*
 * Shows the user's favorites as three tabs over a ViewPager, each page being the same
 * FavoriteDynalFragment told apart only by its "datatype" argument (3, 1 and 2 in page order).
 * findViews builds the views, the pager and its page-change listener, and addListeners then wires
 * tab clicks and the back button. Tabs, underlines and pages share one index: tapping tab i
 * highlights it through onclickTitle and moves the pager to page i, and a scroll-state change on
 * the pager highlights the tab at the pager's current index.
 */
package com.cs.decoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.widget.FavoriteDynalFragment;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends RootFragmentActivity {

	private TextView strategyTextView,liveTextView,inspirationTextView;
	private RelativeLayout strategyRelativeLayout,liveRelativeLayout,inspirationRelativeLayout;
	private TextView strategyLineTextView,liveLineTextView,inspirationLineTextView;
	/**
	 * titleList and lineList are parallel: index 0 is strategy, 1 is live and 2 is inspiration,
	 * and each index matches the pager page of the same number.
	 */
	private List<TextView> titleList = new ArrayList<TextView>();
	private List<TextView> lineList = new ArrayList<TextView>();
	private ImageView backImageView;
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private ViewPagerAdapter pagerAdapter;
	private FavoriteDynalFragment favoriteDynalFragment,favoriteInspirFragment,favoriteguideFragment;
	
	public static void show (Context context) {
		IntentUtil.redirect(context, MyFavoriteActivity.class, false, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_list);
		getWindow().setFormat(PixelFormat.TRANSLUCENT); 
		// findViews must run before addListeners, because it fills titleList and lineList, which
		// addListeners loops over, and it also creates the pager that the tab clicks move.
		findViews();
		initViews();
		addListeners();
	}

	private void findViews () {
		backImageView=(ImageView) findViewById(R.id.btn_back);
		strategyRelativeLayout=(RelativeLayout) findViewById(R.id.rl_strategy);
		liveRelativeLayout=(RelativeLayout) findViewById(R.id.rl_live);
		inspirationRelativeLayout=(RelativeLayout) findViewById(R.id.rl_inspiration);
		strategyTextView=(TextView) findViewById(R.id.tv_strategy);
		liveTextView=(TextView) findViewById(R.id.tv_live);
		inspirationTextView=(TextView) findViewById(R.id.tv_inspiration);
		strategyLineTextView=(TextView) findViewById(R.id.tv_strategy_line);
		liveLineTextView=(TextView) findViewById(R.id.tv_live_line);
		inspirationLineTextView=(TextView) findViewById(R.id.tv_inspiration_line);
		viewPager=(ViewPager) findViewById(R.id.vp_info);
		
		titleList.add(strategyTextView);
		titleList.add(liveTextView);
		titleList.add(inspirationTextView);
		lineList.add(strategyLineTextView);
		lineList.add(liveLineTextView);
		lineList.add(inspirationLineTextView);
		
		// Page order: the guide fragment (datatype 3) is page 0, the dynal fragment (datatype 1)
		// is page 1 and the inspir fragment (datatype 2) is page 2, lining up with the strategy,
		// live and inspiration titles.
		fragmentList=new ArrayList<Fragment>();
		favoriteguideFragment=new FavoriteDynalFragment(); 
		favoriteDynalFragment = new FavoriteDynalFragment();
		favoriteInspirFragment=new FavoriteDynalFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("datatype", 3);
		favoriteguideFragment.setArguments(bundle);

		Bundle dynalbundle = new Bundle();
		dynalbundle.putInt("datatype", 1);
		favoriteDynalFragment.setArguments(dynalbundle);

		Bundle inspirbundle = new Bundle();
		inspirbundle.putInt("datatype", 2);
		favoriteInspirFragment.setArguments(inspirbundle);
		
		fragmentList.add(favoriteguideFragment);
		fragmentList.add(favoriteDynalFragment);
		fragmentList.add(favoriteInspirFragment);		
		pagerAdapter=new ViewPagerAdapter(fragmentList, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Opens on page 1, the middle tab, whose fragment has datatype 1.
		viewPager.setCurrentItem(1);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			// Highlighting follows scroll-state changes rather than onPageSelected: each change
			// reads the current page and highlights the title and underline at that same index, so
			// the tab order and the page order must stay aligned.
			@Override
			public void onPageScrollStateChanged(int state) {
				int postition=viewPager.getCurrentItem();
				onclickTitle(titleList.get(postition), lineList.get(postition));
			}
		});
	}
	private void initViews () {
	}

	private void addListeners () {
		// Each listener keeps its own index in pagerItem, so clicking the third title highlights
		// inspiration and moves the pager to page 2.
		for (int i = 0; i < titleList.size(); i++) {
			final TextView titleTextView=titleList.get(i);
			final TextView lineTextview=lineList.get(i);
			final int pagerItem = i;
			titleTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onclickTitle(titleTextView,lineTextview);
					viewPager.setCurrentItem(pagerItem);
				}
			});
		}
		
		final View.OnClickListener backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only btn_back is handled, and any other id does nothing.
				switch (v.getId()) {
				case R.id.btn_back:
					MyFavoriteActivity.this.finish();
					break;
				}
			}
		};
		backImageView.setOnClickListener(backClickListener);
	}
	/**
	 * Every title is first set to the unselected colour and every underline hidden, then only the
	 * given pair is marked, so one tab looks selected at a time; this relies on titleList and
	 * lineList having the same length.
	 */
	private void onclickTitle(TextView titleTextView,TextView lineTextview) {
		for (int i = 0; i < titleList.size(); i++) {
			titleList.get(i).setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
			lineList.get(i).setVisibility(View.GONE);
		}
	    titleTextView.setTextColor(getResources().getColor(R.color.aliwx_index_select_title));
		lineTextview.setVisibility(View.VISIBLE);
	}
}
