/*
 * Pages through a server list of guide items for one topic and shows them in a pull-to-refresh
 * list. The topic comes from the "special" extra and is shown in the header. After the first
 * successful response, tapping the header opens a popup of categories, and choosing one resets the
 * list and reloads it through getChooseData. pageIndex starts at 1 and moves forward after each
 * successful page: pulling down starts again from page 1, and reaching the last item loads the
 * next page unless a request is still pending. requestSerial lets only the newest request's
 * callbacks change state, so responses to requests that were replaced are dropped.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.adapter.GuideHomeAdapter;
import com.cs.decoration.data.GuideHomeData;
import com.cs.decoration.data.GuideHomeListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.GuidePopup;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.mividor.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SpecialActivity extends RootActivity implements ClickListener.GetGuideChoose {

	private ImageView backImageView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Backs the adapter directly; it is changed in place and then notifyDataSetChanged is called.
	 */
	private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
	private GuideHomeAdapter guideHomeAdapter;
	/**
	 * The 1-based page to request next; it grows only after a successful response.
	 */
	private int pageIndex = 1;
	/**
	 * True from the start of a request until its own response is handled; stale callbacks never
	 * clear it.
	 */
	private boolean loading;
	/**
	 * Incremented for every request; each callback compares its captured copy with this value to
	 * tell whether it is still current.
	 */
	private int requestSerial;
	private String special = "精选专题";
	/**
	 * Comma-separated category names, filled once from the first successful response and never
	 * reset afterwards.
	 */
	private String cates;
	private TextView beginTextView;
	private GuidePopup guidePopup;

	public static void show(Context context,String special) {
		Bundle bundle = new Bundle();
		bundle.putString("special", special);
		IntentUtil.redirect(context, SpecialActivity.class, false, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_activitie);
		findViews();
		addListeners();
		getNetData();
	}

	private void findViews() {
		// Replaces the field's default with the launch extra, which is null if the caller did not
		// supply it.
		special = getIntent().getStringExtra("special");
		backImageView = (ImageView) findViewById(R.id.btn_back);
		beginTextView = (TextView) findViewById(R.id.tv_begin);
		beginTextView.setText(special);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		guideHomeAdapter = new GuideHomeAdapter(this, list);
		listView.setAdapter(guideHomeAdapter);
	}

	private void addListeners() {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_begin:
					// Before categories have arrived, tapping the header does nothing. Splitting
					// "a,b" gives the popup entries "a" and "b".
					if (cates!=null) {
						List<String> guideList = new ArrayList<String>();
						String[] ar = cates.split(",");
						for (int i = 0; i < ar.length; i++) {
							guideList.add(ar[i]);
						}
						guidePopup = new GuidePopup(SpecialActivity.this, guideList);
						guidePopup.show(beginTextView);
						// The popup's choice comes back through getChooseData.
						guidePopup.SetOnclickListener(SpecialActivity.this);
					}
					break;

				default:
					break;
				}
			}
		};

		backImageView.setOnClickListener(onClickListener);
		beginTextView.setOnClickListener(onClickListener);

		pullToRefreshListView.showFooter();
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
						// A zero delay still defers the reset to a later pass of the main loop
						// instead of running it inside the refresh callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Both the list and the page are reset so that page 1 replaces the
								// current items instead of being appended to them.
								pageIndex = 1;
								list.clear();
								guideHomeAdapter.notifyDataSetChanged();
							
								getNetData();
							}
						}, 0);

					}

					// Left empty because paging is driven by the last-item listener below.
					@Override
					public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
						
					}
				});
		pullToRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Reaching the last item requests the page in pageIndex; a new request
						// is skipped while one is still pending.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!loading) {
									getNetData();
								}
							}
						}, 0);
					}
				});
	}

	private void getNetData() {
		// For example, if a pull-down happens while page 3 is pending with serial 3, the new
		// request gets serial 4; the page 3 callback then sees 3 != 4 and returns without touching
		// the list or pageIndex.
		final int serial = ++requestSerial;
		loading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("special", special);
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getGuideHome(params, new GuideHomeListData(),
				new NetDataResult() {
					@Override
					public void success(NetReponseData data, JSONObject object) {
						if (serial != requestSerial) {
							return;
						}
						loading = false;
						GuideHomeListData guideHomeListData = (GuideHomeListData) data;
						list.addAll(guideHomeListData.guideHomeDatas);
						// Taken only once: the first and last characters are dropped and double
						// quotes removed, so the text ["a","b"] becomes a,b.
						if (cates==null) {
							int length = guideHomeListData.cates.length();
							cates = guideHomeListData.cates.substring(1, length-1).replace("\"", "");
						}
						// A page with fewer than 10 items, or a null item list, is treated as the
						// last page, and the footer is told there is no more data.
						if (guideHomeListData.guideHomeDatas == null
									|| guideHomeListData.guideHomeDatas.size() < 10) {
							pullToRefreshListView.noMoreData();
						}
						guideHomeAdapter.notifyDataSetChanged();
						// Advanced only after the page has been added, so the next last-item
						// trigger asks for the following page.
						pageIndex++;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						// On failure pageIndex is not changed, so the next trigger requests the
						// same page again.
						if (serial != requestSerial) {
							return;
						}
						loading = false;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (serial != requestSerial) {
							return;
						}
						loading = false;
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
	/**
	 * Moves the list so that adapter position 1 is selected.
	 */
	public void goBackHead() {
		listView.setSelection(1);
	}
	@Override
	public void getChooseData(String value) {
		list.clear();
		 guideHomeAdapter.notifyDataSetChanged();
		special = value;
		beginTextView.setText(special);
		pageIndex = 1;
		getNetData();
	    guidePopup.dismiss();
	}

}
