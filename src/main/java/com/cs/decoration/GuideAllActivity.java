/*
 * Shows a pull-to-refresh list of guide entries filtered by one tag, loaded page by page from
 * HttpDataManager.getGuideHome. The tag, page number and list are shared state. Each filter change
 * (the All button, or a tag picked in a stage popup and reported to getChooseData) and each
 * pull-down resets the page to 1, clears the list and refetches. Reaching the last row fetches the
 * next page. Each request carries a serial so a late response from a superseded request cannot
 * append rows; accepted successes append, advance the page and close the refresh indicator.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class GuideAllActivity extends RootActivity implements ClickListener.GetGuideChoose {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView backImageView, searchImageView;
	private TextView allTextView, beginTextView, doingTextView, endTextView;
	private GuidePopup guidePopup;
	private GuideHomeAdapter guideHomeAdapter;
	/**
	 * Shared with guideHomeAdapter, so every change to it is followed by notifyDataSetChanged.
	 */
	private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
	/**
	 * One-based page number sent with the next request. It advances only on an accepted success,
	 * so a failed page is requested again.
	 */
	private int pageIndex = 1;
	/**
	 * The stage button whose popup was opened last; getChooseData relabels it with the chosen tag.
	 */
	private TextView onclickTextView;
	/**
	 * "全部" is both the starting tag and the All button's value.
	 */
	private String tags = "全部";
	/**
	 * Serial of the latest request; responses carrying an older serial are ignored.
	 */
	private int requestSerial = 0;
	/**
	 * True while the latest request has not yet returned.
	 */
	private boolean loading = false;

	public static void show(final Context context) {
		IntentUtil.redirect(context, GuideAllActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_guide);
		findViews();
		addListeners();
		// The first load uses tag "全部" and page 1.
		getNetData();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		searchImageView = (ImageView) findViewById(R.id.iv_search);

		allTextView = (TextView) findViewById(R.id.tv_all);
		beginTextView = (TextView) findViewById(R.id.tv_begin);
		doingTextView = (TextView) findViewById(R.id.tv_doing);
		endTextView = (TextView) findViewById(R.id.tv_end);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		// The adapter attaches to the inner ListView; the pull-to-refresh wrapper only hosts it.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		guideHomeAdapter = new GuideHomeAdapter(GuideAllActivity.this, list);
		listView.setAdapter(guideHomeAdapter);
	}

	private void addListeners() {

		allTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping All while it is already the active tag does nothing, so the same list is
				// not cleared and reloaded.
				if (tags.equals("全部")) {
					return;
				}
				InitView(allTextView);
				list.clear();
				guideHomeAdapter.notifyDataSetChanged();
				tags = "全部";
				pageIndex = 1;
				getNetData();
			}
		});

		// each stage button opens a popup listing that stage's tags
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh tag list is built on each click; each stage offers a fixed set of tags
				// in display order.
				List<String> guideList = new ArrayList<String>();
				switch (v.getId()) {
				case R.id.tv_begin:
					guideList.add("收房验房");
					guideList.add("风格案例");
					guideList.add("需求分析");
					guideList.add("预算&合同");
					guidePopup = new GuidePopup(GuideAllActivity.this, guideList);
					guidePopup.show(beginTextView);
					onclickTextView = beginTextView;
					break;

				case R.id.tv_doing:
					guideList.add("建材购买");
					guideList.add("拆改");
					guideList.add("水电");
					guideList.add("泥工");
					guideList.add("木工");
					guideList.add("油工");
					guideList.add("安装");
					guideList.add("验收结算");
					guidePopup = new GuidePopup(GuideAllActivity.this, guideList);
					guidePopup.show(doingTextView);
					onclickTextView = doingTextView;
					break;

				case R.id.tv_end:
					guideList.add("软装搭配");
					guideList.add("电器购买");
					guideList.add("家具清单");
					guideList.add("居住指南");
					guideList.add("好物发现");
					guidePopup = new GuidePopup(GuideAllActivity.this, guideList);
					guidePopup.show(endTextView);
					onclickTextView = endTextView;
					break;

				default:
					break;
				}

				// Registers the activity as the popup's choice listener, so a pick ends up in
				// getChooseData.
				guidePopup.SetOnclickListener(GuideAllActivity.this);
			}
		};

		beginTextView.setOnClickListener(vo);
		doingTextView.setOnClickListener(vo);
		endTextView.setOnClickListener(vo);

		View.OnClickListener onvo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.iv_search:
					SearchLiveActivity.show(GuideAllActivity.this, "guide");
					break;
				default:
					break;
				}

			}
		};

		backImageView.setOnClickListener(onvo);

		searchImageView.setOnClickListener(onvo);

		pullToRefreshListView.showFooter();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The zero delay defers the reset to the next pass of this thread's looper, after
				// the current callback returns.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Unlike the last-item path, this path does not check loading. The new
						// serial issued in getNetData makes any response still in flight be
						// ignored.
						pageIndex = 1;
						// The adapter is notified right away so its rows match the cleared list.
						list.clear();
						guideHomeAdapter.notifyDataSetChanged();

						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Skipped while a request is in flight, so the same pageIndex is not requested twice.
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
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("tags", tags);
		params.put("pageIndex", pageIndex);

		// For example, if page 2 goes out with serial 3 and a pull-down then sends serial 4, the
		// serial-3 success returns early and adds no stale rows.
		final int serial = ++requestSerial;
		loading = true;

		HttpDataManager.getInstance().getGuideHome(params, new GuideHomeListData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject object) {
				// A stale response leaves the list, pageIndex and the indicator alone; the newer
				// request completes them.
				if (serial != requestSerial) {
					return;
				}
				loading = false;
				GuideHomeListData guideHomeListData = (GuideHomeListData) data;

				if (guideHomeListData.guideHomeDatas != null) {
					list.addAll(guideHomeListData.guideHomeDatas);
				}

				// a short page means there is nothing more to load
				if (guideHomeListData.guideHomeDatas == null || guideHomeListData.guideHomeDatas.size() < 10) {
					pullToRefreshListView.noMoreData();
				}

				guideHomeAdapter.notifyDataSetChanged();

				// Advances even after an empty page. For example, after page 1 loads, the next
				// request asks for page 2.
				pageIndex += 1;

				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				// Only the latest request clears loading, so a newer request still in flight stays
				// guarded. pageIndex is unchanged, so a retry asks for the same page.
				if (serial == requestSerial) {
					loading = false;
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				if (serial == requestSerial) {
					loading = false;
				}
				pullToRefreshListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Resets all four filter labels to black and restores the default stage names, then turns the
	 * given one green. A caller passing a stage button must set its text afterwards.
	 */
	public void InitView(TextView textView) {
		allTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		beginTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		beginTextView.setText("装修前");
		doingTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		doingTextView.setText("装修中");
		endTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
		endTextView.setText("装修后");
		textView.setTextColor(getResources().getColor(R.color.green_hui));
	}

	public void goBackHead() {
		listView.setSelection(1);
	}

	@Override
	public void getChooseData(String value) {
		// InitView runs before the label is set, because it would otherwise overwrite the chosen
		// tag with the default stage name.
		InitView(onclickTextView);

		list.clear();
		guideHomeAdapter.notifyDataSetChanged();

		tags = value;
		onclickTextView.setText(tags);
		pageIndex = 1;
		getNetData();
		// The popup is dismissed after the request starts; the response arrives later through the
		// callback.
		guidePopup.dismiss();
	}
}
