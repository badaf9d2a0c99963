/*
 * Gives one Fragment page per list entry, in list order. FragmentPagerAdapter keeps the fragments
 * it has created in the manager, so getItem is asked only for pages not yet created.
 */
package com.cs.decoration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，按列表顺序一页一个 Fragment。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public ViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return mFragments == null ? 0 : mFragments.size();
	}
}
