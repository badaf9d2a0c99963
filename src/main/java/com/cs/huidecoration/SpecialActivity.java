/*
 * Shows a paged list of guide entries for one special topic; the launching intent supplies its
 * title, which is sent as the request's "special" parameter. getNetData appends each page to the
 * list the adapter shares and advances pageIndex. On the first response it also stores the
 * category string that the title's popup offers as choices. Pull-down resets to page 1 and
 * reloads, and reaching the last row fetches the next page unless the loading flag shows a request
 * in flight. Picking a category in the popup clears the list and restarts paging under the new
 * title.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.GuideHomeAdapter;
import com.cs.huidecoration.data.GuideHomeData;
import com.cs.huidecoration.data.GuideHomeListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.GuidePopup;
import com.mividor.pulltorefresh.PullToRefreshBase;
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
	private TextView beginTextView;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
	private GuideHomeAdapter guideHomeAdapter;
	private GuidePopup guidePopup;
	/**
	 * Next page to request. It starts at 1 and grows only after a successful response, so a failed
	 * page is requested again.
	 */
	private int pageIndex = 1;
	/**
	 * True from the start of a request until any of its callbacks runs; only the last-row listener
	 * checks it.
	 */
	private boolean loading;
	private String special = "精选专题";
	private String cates;

	/**
	 * The title goes into the extras under "special", which findViews reads back into the field.
	 */
	public static void show(Context context,String title) {
		Bundle bundle = new Bundle();
		bundle.putString("special",title);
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
		// Replaces the field's default text; an intent without this extra leaves it null.
		special = getIntent().getStringExtra("special");
		backImageView = (ImageView) findViewById(R.id.btn_back);
		beginTextView = (TextView) findViewById(R.id.tv_begin);
		beginTextView.setText(special);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		guideHomeAdapter = new GuideHomeAdapter(this, list);
		listView.setAdapter(guideHomeAdapter);
	}

	private void addListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_begin:
						// cates stays null until the first successful page, so tapping the title
						// before then does nothing.
						if (cates != null) {
							List<String> guideList = new ArrayList<String>();
							String catesValue = cates;
							String[] items = catesValue.split(",");
							for (int i = 0; i < items.length; i++) {
								guideList.add(items[i]);
							}
							guidePopup = new GuidePopup(SpecialActivity.this,
									guideList);
							guidePopup.show(beginTextView);
							// getChooseData dismisses guidePopup, so this field must hold the
							// popup that delivers the choice.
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
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Reset before clearing so the reload asks for page 1. The adapter
								// holds this same list object, so it shows the new rows once the
								// success callback notifies it.
								pageIndex = 1;
								list.clear();
								getNetData();
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Loads the next page with the current pageIndex. A call while a request is
						// in flight is skipped, so the same page is not fetched twice.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (loading) {
									return;
								}
								getNetData();
							}

						}, 0);
					}
				});
	}

	private void getNetData() {
		loading = true;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("special", special);
		param.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getGuideHome(param,
				new GuideHomeListData(), new NetDataResult() {
					@Override
					public void success(NetReponseData response,
							JSONObject resultObject) {
						loading = false;
						GuideHomeListData homeListData = (GuideHomeListData) response;
						list.addAll(homeListData.guideHomeDatas);
						if (cates == null) {
							// Drops the first and last characters and every double quote, e.g.
							// ["a","b"] becomes a,b, which the title's click handler splits on
							// commas. This runs only while cates is null, so later pages and
							// category switches keep the first value.
							int len = homeListData.cates.length();
							cates = (homeListData.cates.substring(1, len - 1))
									.replace("\"", "");
						}
						// Fewer than 10 rows is taken as the last page, e.g. 7 rows stop further
						// loading. Exactly 10 leaves paging on, so another page is requested.
						if (null == homeListData.guideHomeDatas
								|| homeListData.guideHomeDatas.size() < 10) {
							pullToRefreshListView.noMoreData();
						}
						guideHomeAdapter.notifyDataSetChanged();
						// Advanced only here, so the failed and error callbacks leave the same
						// page to be retried.
						pageIndex++;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int errorCode) {
						loading = false;
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String errorCode,
							NetReponseErrorData errorData) {
						loading = false;
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	public void goBackHead() {
		listView.setSelection(1);
	}

	@Override
	public void getChooseData(String resultString) {
		// Clears the rows and shows the empty list at once, then requests page 1 with the chosen
		// title as the special parameter.
		list.clear();
		guideHomeAdapter.notifyDataSetChanged();
		this.special = resultString;
		beginTextView.setText(special);
		this.pageIndex = 1;
		getNetData();
		guidePopup.dismiss();
	}

}
