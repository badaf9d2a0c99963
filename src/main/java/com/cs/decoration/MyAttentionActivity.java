/*
 * Shows a paged list of attention entries for the current user, filtered by one of four tabs that
 * set `type` to 0, 1, 2 or 7. A tab click, a pull-down or reaching the last row all end in
 * getNetData, which sends uid, type, desc and pageIndex and appends the reply to `list`. The
 * adapter reads that same list, so every change is followed by notifyDataSetChanged. `pageIndex`,
 * `isLoading` and `requestId` are shared between the listeners and the reply handlers and keep
 * paging in order.
 */
package com.cs.decoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyAttentionAdapter;
import com.cs.decoration.data.MyAttentionstyforeData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAttentionActivity extends RootActivity {

	private RelativeLayout ownerRelativeLayout, designerRelativeLayout, pmRelativeLayout, merRelativeLayout;

	private TextView ownerTextView, designerTextView, pmTextView, merTextView, ownerLineTextView, designerLineTextView, pmLineTextView, merLineTextView;
	private ImageView backImageView;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private  LinearLayout noMessageLayout;

	/**
	 * Sent as the "type" parameter and passed to the adapter as its key; it starts at 0 to match
	 * the setKey(0) in initViews.
	 */
	private int type = 0;

	private MyAttentionAdapter myAttentionAdapter;

	/**
	 * Next page to request: reset to 1 on a tab switch or pull-down, and raised by one after every
	 * successful reply, even an empty one.
	 */
	private int pageIndex = 1;

	/**
	 * Set when a request starts and cleared only by the reply to the latest request; the last-item
	 * listener skips loading while it is true.
	 */
	private boolean isLoading = false;
	/**
	 * Each request captures ++requestId, and a reply whose id no longer matches is dropped; e.g.
	 * page 2 in flight as id 2, then a tab switch sends id 3, so the late page 2 is ignored.
	 */
	private int requestId;

	/**
	 * The adapter holds this same list, so handlers change it in place instead of replacing it.
	 */
	private ArrayList<MyAttentionstyforeData> list = new ArrayList<MyAttentionstyforeData>();
	private int uid;

	public static void show(Context context) {
		IntentUtil.redirect(context, MyAttentionActivity.class, false, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// findViews must run first because initViews and addListeners use the views it looks up;
		// the first load starts only after the listeners are attached.
		findViews();
		initViews();
		addListeners();
		getNetData();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);

		ownerTextView = (TextView) findViewById(R.id.tv_owner);
		noMessageLayout=(LinearLayout) findViewById(R.id.ll_message_no);
		designerTextView = (TextView) findViewById(R.id.tv_designer);
		pmTextView = (TextView) findViewById(R.id.tv_pm);
		merTextView = (TextView) findViewById(R.id.tv_mer);

		ownerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_owner);
		designerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_designer);
		pmRelativeLayout = (RelativeLayout) findViewById(R.id.rl_pm);
		merRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mer);

		ownerLineTextView = (TextView) findViewById(R.id.tv_owner_line);
		designerLineTextView = (TextView) findViewById(R.id.tv_designer_line);
		pmLineTextView = (TextView) findViewById(R.id.tv_pm_line);
		merLineTextView = (TextView) findViewById(R.id.tv_mer_line);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);

		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);

	}

	private void initViews() {
		// Read once at creation and sent with every request.
		uid = SearchPF.getInstance().getUserID();
		myAttentionAdapter = new MyAttentionAdapter(this, list);
		myAttentionAdapter.setKey(0);
		listView.setAdapter(myAttentionAdapter);
	}

	private void addListeners() {
		View.OnClickListener cl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs on every click because a short page hides the footer, and a new tab may
				// have more pages.
				pullToRefreshListView.showFooter();
				switch (v.getId()) {
				case R.id.rl_owner:
					// A click on the tab already selected does nothing, so its list and page stay
					// as they are.
					if (type != 0) {

						type = 0;
						list.clear();
						pageIndex = 1;
						// Greys all four tabs and hides their lines before this branch highlights
						// the chosen one.
						InitView();
						ownerTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
						ownerLineTextView.setVisibility(View.VISIBLE);
						myAttentionAdapter.setKey(0);
						getNetData();
					}
					break;
				case R.id.rl_designer:
					if (type != 1) {
						type = 1;
						list.clear();
						pageIndex = 1;
						InitView();
						designerTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
						designerLineTextView.setVisibility(View.VISIBLE);
						myAttentionAdapter.setKey(1);
						getNetData();
					}
					break;
				case R.id.rl_pm:
					if (type != 2) {
						type = 2;
						list.clear();
						pageIndex = 1;
						InitView();
						pmTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
						pmLineTextView.setVisibility(View.VISIBLE);
						myAttentionAdapter.setKey(2);
						getNetData();
					}
					break;
				case R.id.rl_mer:
					if (type != 7) {
						type = 7;
						list.clear();
						pageIndex = 1;
						InitView();
						merTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
						merLineTextView.setVisibility(View.VISIBLE);
						myAttentionAdapter.setKey(7);
						getNetData();
					}
					break;
				case R.id.btn_back:
					MyAttentionActivity.this.finish();
				break;
				default:
					break;
				}
				// A tab switch has emptied the list, so the adapter is told before the reply.
				myAttentionAdapter.notifyDataSetChanged();
			}
		};
		backImageView.setOnClickListener(cl);
		ownerRelativeLayout.setOnClickListener(cl);
		pmRelativeLayout.setOnClickListener(cl);
		designerRelativeLayout.setOnClickListener(cl);
		merRelativeLayout.setOnClickListener(cl);

		pullToRefreshListView.showFooter();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay still defers the work to a later turn of the main thread's message
				// loop, after this callback has returned.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// The list is emptied and shown empty at once; the reply then fills page
						// 1.
						list.clear();
						myAttentionAdapter.notifyDataSetChanged();
						pageIndex = 1;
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
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Stops a second request for the next page while one is pending, which
						// would otherwise fetch the same pageIndex twice.
						if (!isLoading) {
							getNetData();
						}
					}
				}, 0);

			}
		});
	}

	private void getNetData() {
		isLoading = true;
		final int id = ++requestId;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("type", type);
		// Always 1; the code never changes it.
		params.put("desc", 1);
		params.put("pageIndex", pageIndex);
		HttpDataManager.getInstance().getMyAttentionList(params, new MyAttentionstyforeData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject alldata) {
				if (id != requestId) {
					return;
				}
				MyAttentionstyforeData myAttentionstyforeData = (MyAttentionstyforeData) data;
				// Non-empty pages are appended. An empty first page swaps the list for the
				// no-message layout, while an empty later page leaves the rows already shown.
				if (myAttentionstyforeData.getArrayList().size() > 0) {
					list.addAll(myAttentionstyforeData.getArrayList());

					pullToRefreshListView.setVisibility(View.VISIBLE);
					noMessageLayout.setVisibility(View.GONE);
				} else {
					if (pageIndex == 1) {

						pullToRefreshListView.setVisibility(View.GONE);
						noMessageLayout.setVisibility(View.VISIBLE);
					}
				}
					// A page with fewer than 10 items is treated as the last one: 10 items keep
					// the footer, and a following reply of 0 then hides it.
					if (myAttentionstyforeData.getArrayList().size() < 10) {
						pullToRefreshListView.dismissFooter();
					}

					myAttentionAdapter.notifyDataSetChanged();


				pageIndex++;
				isLoading = false;
				// Ends the pull-to-refresh indicator whether or not the page had rows.
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int statusCode) {
				// pageIndex is not advanced on failure, so the next attempt requests the same page
				// again.
				if (id != requestId) {
					return;
				}
				showToast(getString(R.string.net_error));
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String errorNo, NetReponseErrorData error) {
				if (id != requestId) {
					return;
				}
				// Shows the message carried by the error reply; loading state is cleared the same
				// way as on failure.
				showToast(error.mContent);
				isLoading = false;
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void showToast(String string) {
		Toast.makeText(MyAttentionActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets all four tabs to the unselected colour with their lines hidden; callers then mark the
	 * one selected tab.
	 */
	private void InitView() {

		ownerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
		designerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
		pmTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
		merTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));

		ownerLineTextView.setVisibility(View.GONE);
		designerLineTextView.setVisibility(View.GONE);
		pmLineTextView.setVisibility(View.GONE);
		merLineTextView.setVisibility(View.GONE);
	}

}
