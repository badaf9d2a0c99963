/*
 * Opens a case's detail screen as a two-page swiper, with a home page fragment at index 0 and a
 * comment page fragment at index 1. Both fragments receive the launching intent's extras as their
 * arguments. show packs caseID and caseName into a Bundle and redirects to this activity; when
 * caseName is empty it first clears the stored search target and sets tid to -1. The fragments
 * flip the pager through backOnePager and getTwoItem.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.ProductionCommentView;
import com.cs.decoration.widget.ProductionHomeView;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends FragmentActivity implements
		ProductionCommentView.SetViewPagerItem,ProductionHomeView.GetCaseComment {
	private ContentAdapter contentAdapter;
	private ViewPager viewPager;
	private Bundle bundle;

	/**
	 * caseName must be non-null, since equals is called on it. The "caseID" and "caseName" keys
	 * are what initData reads back through getIntent().getExtras().
	 */
	public static void show(Context context, int caseID,String caseName) {
		if(caseName.equals("")){
			SearchPF.getInstance().putTarget("");
			SearchPF.getInstance().putTid(-1);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("caseID", caseID);
		bundle.putString("caseName", caseName);
		IntentUtil.redirect(context, CaseDetailActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_detail);
		// initData runs before initViews, so bundle is already set when the adapter asks for
		// fragments in getItem.
		initData();
		findViews();
		initViews();
	}
	private void initData() {
		bundle = getIntent().getExtras();
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_case);
	}

	private void initViews() {
		ProductionHomeView productionHomeView = new ProductionHomeView();
		ProductionCommentView productionCommentView = new ProductionCommentView();
		// Insertion order fixes the page positions: home at 0 and comments at 1, the indexes that
		// backOnePager and getTwoItem jump to.
		List<Fragment> lists = new ArrayList<Fragment>();
		lists.add(productionHomeView);
		lists.add(productionCommentView);
		contentAdapter = new ContentAdapter(lists, getSupportFragmentManager());
		viewPager.setAdapter(contentAdapter);
	}

	@Override
	public void backOnePager() {
		viewPager.setCurrentItem(0);
	}

	@Override
	public void getTwoItem() {
		viewPager.setCurrentItem(1);
	}
	
	
	/**
	 * The adapter is backed by the activity's fragment list; as an inner class it reads the outer
	 * bundle field.
	 */
	class ContentAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> list;
		public ContentAdapter(List<Fragment> list, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.list = list;

		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			list.remove(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		

		/**
		 * Reads straight from the list and throws IndexOutOfBoundsException when position is
		 * outside it.
		 */
		public Fragment getCurrentPage(int position) {
			Fragment fragment = list.get(position);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = list.get(position);
			// Every fragment gets the same Bundle object, so both pages see caseID and caseName.
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return super.isViewFromObject(v, o);
		}

	}

	
}
