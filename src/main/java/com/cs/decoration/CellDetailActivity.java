/*
 * Shows one cell's detail screen: a header view, a pull-to-refresh list of the cell's members, a
 * web view for its resume page, and a top bar that fades in as the list scrolls. onCreate reads
 * the cell id from the launch extras, wires the views and listeners, then requests the detail. The
 * response fills the header, the title and the member list in one go. The isSelect field decides
 * which tab the header, pull-down and last-item handlers act on. cellHeadData, set by the latest
 * successful response, supplies the resume URL and the share fields, and requestSeq lets only the
 * newest response change the screen.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.adapter.CellItemAdapter;
import com.cs.decoration.data.CellHeadData;
import com.cs.decoration.data.CellInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.CellHomeHeadView;
import com.cs.decoration.widget.ProgressWebView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CellDetailActivity extends RootActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ArrayList<CellInfoData> listData = new ArrayList<CellInfoData>();
	private CellItemAdapter cellItemAdapter;
	private CellHomeHeadView cellHomeHeadView;
	private TextView nameTextView, bgTextView;
	private ProgressWebView webView;
	private ImageView backImageView, shareImageView;
	private CellHeadData cellHeadData;
	private LinearLayout cellLinearLayout;

	/**
	 * Read by the tab clicks, the pull-down refresh and the last-item handler; it starts at 1, so
	 * the member list is the tab shown on launch.
	 */
	private int isSelect = 1;// 0为简历，1为案例
	/**
	 * Counter bumped by each getNetData call; each callback compares its own captured value
	 * against it to tell whether it is still the newest request.
	 */
	private int requestSeq;
	private ShareUitl mShareUtil = new ShareUitl();
	/**
	 * Stays 0 when the activity is launched without extras, and is then sent as that value in the
	 * request and the share bundle.
	 */
	private int cellID;


/**
 * Packs the id under "uid", the same key initData reads back into cellID.
 */
public static void show(Context context,int uid){
	Bundle b = new Bundle();
	b.putInt("uid",uid);
	IntentUtil.redirect(context,CellDetailActivity.class,false,b);
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_detail);
		// initData must run before getNetData and the share click, both of which send cellID;
		// findViews must run before getNetData, because the response callback writes into the
		// views and the adapter it creates.
		initData();
		findViews();
		getNetData();

	}

	private void initData() {
		Bundle b = getIntent().getExtras();

		if (b != null) {
			cellID = b.getInt("uid");
		}

	}

	private void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		shareImageView = (ImageView) findViewById(R.id.iv_share);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		bgTextView = (TextView) findViewById(R.id.tv_bag);
		cellLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        cellLinearLayout.setVisibility(View.GONE);


		// The adapter is handed the same listData instance that later code clears and appends to,
		// so each change needs notifyDataSetChanged to reach the screen.
		cellItemAdapter = new CellItemAdapter(this, listData);
		listView.setAdapter(cellItemAdapter);

		cellHomeHeadView = new CellHomeHeadView(this);
		webView = (ProgressWebView) findViewById(R.id.web_loan);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// A fully transparent background lets the layout behind the web view show through while
		// its page loads.
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// With caching turned off and the cache cleared, each switch to the resume tab fetches the
		// page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);

		listView.addHeaderView(cellHomeHeadView);
		cellHomeHeadView.setHeadOnClick(new CellHomeHeadView.OnHeadClick() {

			@Override
			public void SpackClick() {
				// Switching to the resume tab empties the member list and hides the footer, so the
				// web page is the only content below the header.
				if (isSelect != 0 && cellHeadData != null) {
					webView.setVisibility(View.VISIBLE);
					// cellHeadData is set only by a successful request, so tapping this tab before
					// the first response arrives does nothing.
					webView.loadUrl(cellHeadData.resumeUrl);
					isSelect = 0;
					listData.clear();
					cellItemAdapter.notifyDataSetChanged();
					pullToRefreshListView.dismissFooter();
				}
			}

			@Override
			public void CaseClick() {
				// The guard stops repeat taps on the case tab from clearing and refetching a list
				// that is already shown.
				if (isSelect != 1) {
					webView.setVisibility(View.GONE);
					isSelect = 1;
					listData.clear();
					listView.setAdapter(cellItemAdapter);
					getNetData();
				}
			}
		});
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cellHeadData == null) {
					return;
				}
				Bundle b = new Bundle();
				b.putString("cover", cellHeadData.shareImage);
				b.putString("desc", cellHeadData.shareDigest);
				b.putString("title", cellHeadData.shareTitle);
				// Datatype 12 and the cell id are passed along with the cover, text and link
				// fields of the last response.
				b.putInt("datatype",12);
				b.putInt("dataid",cellID);
				b.putString("url", cellHeadData.shareUrl);
				mShareUtil
						.shareDialog(CellDetailActivity.this, b);
			}
		});

		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));

		pullToRefreshListView.showFooter();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A zero-delay post runs the body after the current touch event finishes
						// on the main thread.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								// Puts the top bar back into its clear state: the background text
								// is transparent, the header-style icons are shown and the name is
								// hidden.
								bgTextView.setAlpha(0);
								backImageView.setBackground(getResources()
										.getDrawable(
												R.drawable.designer_home_back));
								shareImageView.setBackground(getResources()
										.getDrawable(
												R.drawable.designer_home_share));
								nameTextView.setVisibility(View.GONE);

								switch (isSelect) {
								case 0:
									webView.setVisibility(View.VISIBLE);
									// The resume tab finishes the refresh at once, while the
									// member tab leaves onRefreshComplete to the response callback
									// in getNetData.
									webView.loadUrl(cellHeadData.resumeUrl);
									pullToRefreshListView.onRefreshComplete();

									break;
								case 1:
									listData.clear();
									cellItemAdapter.notifyDataSetChanged();
									getNetData();
									break;
								}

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
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// No further page is requested, because one response holds all
								// members; on the member tab, reaching the end only marks the list
								// as having no more data.
								switch (isSelect) {
								case 0:
									pullToRefreshListView
											.onRefreshComplete();
									break;
								case 1:
									pullToRefreshListView.noMoreData();
									pullToRefreshListView.onRefreshComplete();
									break;
								}
							}
						}, 0);
					}
				});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The second child's position sets how opaque the top bar is.
				View c = listView.getChildAt(1);

				// y is the child's height minus its top. For example, with h = 400 and top = 200,
				// y = 200, which is over 100, so a = 0.5 and the bar is half opaque. With top =
				// 350, y = 50, and the bar stays clear.
				if (firstVisibleItem == 1) {
					float h = (float) c.getHeight();
					float y = h - c.getTop();
					float a = y / h;
					if (y > 100.0) {
						bgTextView.setAlpha(a);
						backImageView.setBackground(getResources()
								.getDrawable(R.drawable.iv_back_gray));
						shareImageView.setBackground(getResources()
								.getDrawable(R.drawable.iv_share_gray));
						nameTextView.setAlpha(a);
						nameTextView.setVisibility(View.VISIBLE);

					} else {
						bgTextView.setAlpha(0);
						backImageView.setBackground(getResources()
								.getDrawable(R.drawable.designer_home_back));
						shareImageView.setBackground(getResources()
								.getDrawable(R.drawable.designer_home_share));
						nameTextView.setVisibility(View.GONE);

					}
				}
				// Once the list has scrolled one item further, the bar is made fully opaque
				// whatever the child's offset.
				if (firstVisibleItem == 2) {
					bgTextView.setAlpha(1);
					backImageView.setBackground(getResources().getDrawable(
							R.drawable.iv_back_gray));
					shareImageView.setBackground(getResources().getDrawable(
							R.drawable.iv_share_gray));
					nameTextView.setAlpha(1);
				}
			}
		});

	}

	private void getNetData() {

		HashMap<String, Object> params = new HashMap<>();
		// Sends the signed-in user's id together with the cell id.
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("cellid", cellID);
		final int seq = ++requestSeq;
		HttpDataManager.getInstance().getCellDetail(params,
				new CellHeadData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject jsonObj) {
						// Only the latest request's members are added, so a reload made while an
						// earlier one is pending does not list them twice.
						if (seq != requestSeq) {
							return;
						}
						cellHeadData = (CellHeadData) data;
						cellHomeHeadView.setData(cellHeadData);
						nameTextView.setText(cellHeadData.cellname);
						// The members are appended, not swapped in, so every caller clears
						// listData before it asks again.
						listData.addAll(cellHeadData.members);
						cellItemAdapter.notifyDataSetChanged();
						// Marked as having no more data right away, since all members come in this
						// single response.
						pullToRefreshListView.noMoreData();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {

					}

					@Override
					public void failed(int errorCode) {
						if (seq != requestSeq) {
							return;
						}
						// On failure or error, only the refresh spinner is stopped; the list keeps
						// whatever it held, which after a pull-down is nothing.
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String code, NetReponseErrorData rep) {
						if (seq != requestSeq) {
							return;
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed on to the share helper.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}
}
