/*
 * Shows a two-page message screen: a ViewPager holds two UserMessAgeFragment instances that differ
 * only by a "source" argument of 0 or 1, with two tab labels above it and a bottom bar for batch
 * actions. The selectFragment field decides which fragment the batch actions reach, and the tab
 * helpers switch it together with the tab styling. Tapping the manage label shows the bar and puts
 * the current fragment into selection mode. Changing page, tapping a tab or pressing back hides
 * the bar and turns selection off again.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.ViewPagerAdapter;
import com.cs.huidecoration.widget.UserMessAgeFragment;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MessAgeActivity extends RootFragmentActivity  {

	private ImageView backImageView;
	private TextView userTextView;
	private TextView stystemTextView;
	private TextView userLineTextView;
	private TextView stystemLineTextView;
	private TextView administerTextView;
	private RelativeLayout selectRelativeLayout;
	private TextView deteleTextView;
	private TextView selectTextView;
	private TextView readTextView;
	private ViewPager viewPager;
	
	/**
	 * True only while the select-all icon shows message_selected; its new value is passed to
	 * SelectAll on each toggle.
	 */
	private boolean isall=false;
	/**
	 * Receives every batch action and every InitSelectView call; it starts as the user page and is
	 * changed only by InitUserTextView and InitStystemTextView.
	 */
	private UserMessAgeFragment selectFragment;
	private UserMessAgeFragment userMessAgeFragment;
	private UserMessAgeFragment systemMessAgeFragment;

	/**
	 * Opens this activity through IntentUtil.redirect with no extras; nothing is read from the
	 * intent afterwards.
	 */
	public static void show(Context context) {
		IntentUtil.redirect(context, MessAgeActivity.class,
				false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		// findViews must run before addListeners, because the listeners use the fields it assigns.
		findViews();
		addListeners();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		userTextView = (TextView) findViewById(R.id.tv_user);
		stystemTextView = (TextView) findViewById(R.id.tv_all);
		userLineTextView = (TextView) findViewById(R.id.tv_user_line);
		stystemLineTextView = (TextView) findViewById(R.id.tv_all_line);
		administerTextView = (TextView) findViewById(R.id.tv_administer);
		selectRelativeLayout = (RelativeLayout) findViewById(R.id.rl_select);
		deteleTextView = (TextView) findViewById(R.id.tv_detele);
		readTextView = (TextView) findViewById(R.id.tv_read);
		selectTextView = (TextView) findViewById(R.id.tv_select);
		viewPager = (ViewPager) findViewById(R.id.vp_info);
		
		userMessAgeFragment=new UserMessAgeFragment();
		Bundle userBundle=new Bundle();
		// Source 0 sits at page index 0 and source 1 at index 1, so the list order below must
		// match the indices used by the page switch and the setCurrentItem calls.
		userBundle.putInt("source", 0);
		userMessAgeFragment.setArguments(userBundle);
		selectFragment=userMessAgeFragment;
		
		systemMessAgeFragment=new UserMessAgeFragment();
		Bundle systemBundle=new Bundle();
		systemBundle.putInt("source", 1);
		systemMessAgeFragment.setArguments(systemBundle);
		
		List<Fragment> lists=new ArrayList<Fragment>();
		lists.add(userMessAgeFragment);
		lists.add(systemMessAgeFragment);
		ViewPagerAdapter pagerAdapter=new ViewPagerAdapter(lists,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	private void addListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// This runs on each scroll-state change (dragging, settling, idle), so it can fire
				// several times per swipe. Selection mode is closed on the old fragment before
				// selectFragment is repointed below.
				if (selectRelativeLayout.isShown()) {
					administerTextView.setText("管理");
					selectRelativeLayout.setVisibility(View.GONE);
					selectFragment.InitSelectView(false);
				}
				// The current item picks the tab to highlight; for example, after a swipe to index
				// 1, InitStystemTextView repoints selectFragment to the source-1 fragment.
				switch (viewPager.getCurrentItem()) {
				case 0:
					InitUserTextView();
					break;

				case 1:
					InitStystemTextView();
					break;
				default:
					break;
				}
			}
		});
		
		
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The unselected icon is loaded on every click and needs setBounds, because
				// setCompoundDrawables draws with the bounds it is given rather than the intrinsic
				// size.
				Drawable selectdrawable = getResources().getDrawable(
						R.drawable.message_select);
				selectdrawable.setBounds(0, 0, selectdrawable.getMinimumWidth(),
						selectdrawable.getMinimumHeight());
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_all:
					// Selection is closed first, because InitStystemTextView then replaces
					// selectFragment and the old fragment would otherwise stay in selection mode.
					if (selectRelativeLayout.isShown()) {
						administerTextView.setText("管理");
						selectRelativeLayout.setVisibility(View.GONE);
						selectFragment.InitSelectView(false);
					}
					InitStystemTextView();
					viewPager.setCurrentItem(1);
					break;
				case R.id.tv_user:
					if (selectRelativeLayout.isShown()) {
						administerTextView.setText("管理");
						selectRelativeLayout.setVisibility(View.GONE);
						selectFragment.InitSelectView(false);
					}
					InitUserTextView();
					viewPager.setCurrentItem(0);
					break;
				// Toggles selection mode and switches the label between "管理" and "完成"; opening the
				// bar also resets the select-all icon and isall to false.
				case R.id.tv_administer:
					if (selectRelativeLayout.isShown()) {
						administerTextView.setText("管理");
						selectRelativeLayout.setVisibility(View.GONE);
						selectFragment.InitSelectView(false);
					} else {
						administerTextView.setText("完成");
						selectTextView.setCompoundDrawables(selectdrawable,
								null, null, null);
						isall=false;
						selectFragment.InitSelectView(true);
						selectRelativeLayout.setVisibility(View.VISIBLE);
					}

					break;

				// Delete and read both reset select-all to off before handing the work to the
				// current fragment.
				case R.id.tv_detele:
					selectTextView.setCompoundDrawables(selectdrawable,
							null, null, null);
					isall=false;
					selectFragment.clearTips();
					break;
				case R.id.tv_read:
					selectTextView.setCompoundDrawables(selectdrawable,
							null, null, null);
					isall=false;
					selectFragment.readMessage();
					break;
				case R.id.tv_select:
					// Flips isall and the icon, then forwards the new value; for example, isall
					// false becomes true, the selected icon shows and SelectAll(true) is called.
					if (isall) {
						selectTextView.setCompoundDrawables(selectdrawable,
								null, null, null);
						isall=false;
					} else {
						 Drawable selecteddrawable = getResources().getDrawable(
								R.drawable.message_selected);
						selecteddrawable.setBounds(0, 0,
								selecteddrawable.getMinimumWidth(),
								selecteddrawable.getMinimumHeight());
						selectTextView.setCompoundDrawables(selecteddrawable,
								null, null, null);
						isall=true;
					}
					selectFragment.SelectAll(isall);
					break;
				}
			}
		};

		backImageView.setOnClickListener(clickListener);
		stystemTextView.setOnClickListener(clickListener);
		userTextView.setOnClickListener(clickListener);
		administerTextView.setOnClickListener(clickListener);
		deteleTextView.setOnClickListener(clickListener);
		selectTextView.setOnClickListener(clickListener);
		readTextView.setOnClickListener(clickListener);

	}
	
	/**
	 * Highlights the user tab and its underline, dims the other tab, and points selectFragment at
	 * the source-0 fragment.
	 */
	private void InitUserTextView(){
		userTextView.setTextColor(getResources().getColor(
				R.color.aliwx_deep_black));
		userLineTextView.setVisibility(View.VISIBLE);
		stystemTextView.setTextColor(getResources().getColor(
				R.color.aliwx_evalue_font));
		stystemLineTextView.setVisibility(View.GONE);
		selectFragment=userMessAgeFragment;
	}
	
	private void InitStystemTextView(){
		userTextView.setTextColor(getResources().getColor(
				R.color.aliwx_evalue_font));
		userLineTextView.setVisibility(View.GONE);
		stystemTextView.setTextColor(getResources().getColor(
				R.color.aliwx_deep_black));
		stystemLineTextView.setVisibility(View.VISIBLE);
		selectFragment=systemMessAgeFragment;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the selection bar and consumes the event by returning true; only a
		// press made while the bar is hidden reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectRelativeLayout.isShown()) {
			administerTextView.setText("管理");
			selectRelativeLayout.setVisibility(View.GONE);
			selectFragment.InitSelectView(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
