/*
 * Lists attention entries for the user id passed in the intent, in one ListView with three top
 * tabs and three sort sub-tabs, loading pages from HttpDataManager. A top tab sets type: types 1
 * and 2 share the stylist/foreman adapter over mListData, and type 3 uses the construction adapter
 * over constructionDatas. A sub-tab sets by to ZH, ASSESS or HOT. Both kinds of tab reset
 * pageIndex to 1 and go through getRequestData, whose fetchers send uid, type, by, desc and paging
 * and append each non-empty page to the matching list. A bottom pull adds one to pageIndex and
 * fetches the next page for the current type and by.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.MyAttentionConstructionAdapter;
import com.cs.huidecoration.adapter.MyAttentionstyforeAdapter;
import com.cs.huidecoration.data.AttentionConstructionData;
import com.cs.huidecoration.data.MyAttentionstyforeData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.widget.HSubTabSelectLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAttentionActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener{
	
	private ImageView backImageView;
	private TextView mTabUi;
	private TextView mTabFor;
	private TextView mTabCase;
	private HSubTabSelectLayout mSubTabSelectLayout;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private ListView mListView;
	private MyAttentionstyforeAdapter myAttentionstyforeAdapter;
	private MyAttentionConstructionAdapter myAttentionConstructionAdapter;
	/**
	 * Category sent as the type parameter. 1 and 2 load into mListData through
	 * myAttentionstyforeAdapter, and 3 loads through myAttentionConstructionAdapter;
	 * getRequestData and onRefresh both branch on type < 3.
	 */
	private int type = 1;
	/**
	 * Sort key sent as by. Sub-tabs set it to ZH, ASSESS or HOT, and switching the top tab keeps
	 * whatever value is current.
	 */
	private String by = "ZH";
	/**
	 * Page number starting at 1; every tab or sub-tab change resets it to 1, and each bottom pull
	 * raises it by one.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Rows of types 1 and 2 gathered across pages; tab and sub-tab handlers clear it so a new
	 * query starts empty.
	 */
	private ArrayList<MyAttentionstyforeData> mListData = new ArrayList<MyAttentionstyforeData>();
	/**
	 * Rows of type 3 gathered across pages; getRequestData clears it before each first-page
	 * request.
	 */
	private ArrayList<AttentionConstructionData> constructionDatas = new ArrayList<AttentionConstructionData>();
	private int uid;
	/**
	 * When the intent's follow extra is true, the screen opens on the type 3 tab instead of the
	 * default type 1.
	 */
	private Boolean isfollow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		findViews();
		// The order matters: initViews uses the views found by findViews, and the click handlers
		// set in addListeners use the adapters created in initViews.
		initViews();
		addListeners();
	}

	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		mTabUi = (TextView) findViewById(R.id.tab_ui_tv);
		mTabFor = (TextView) findViewById(R.id.tab_foreman_tv);
		mTabCase = (TextView) findViewById(R.id.tab_case_tv);
		mSubTabSelectLayout = (HSubTabSelectLayout) findViewById(R.id.sub_tab_select_layout);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		// Image loading pauses only while the list flings, not during a normal scroll.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
	}

	private void initViews() {
		mSubTabSelectLayout.setTabText("综合", "口碑", "案例");
		uid = getIntent().getIntExtra("userId", 0);
		isfollow = getIntent().getBooleanExtra("follow", false);
		myAttentionConstructionAdapter = new MyAttentionConstructionAdapter(this,constructionDatas);
		myAttentionConstructionAdapter.setuid(uid);
		myAttentionstyforeAdapter = new MyAttentionstyforeAdapter(this, mListData);
		myAttentionstyforeAdapter.setKey("stylist");
		myAttentionstyforeAdapter.setuid(uid);
		// With follow set, changeTabUI(1) highlights the case tab and page 1 of type 3 loads.
		// Otherwise page 1 of type 1 loads with by ZH, using the field defaults.
		if (isfollow) {
			changeTabUI(1);
			type = 3;
			mListView.setAdapter(myAttentionConstructionAdapter);
			pageIndex = 1;
			pageSize = 10;
			getRequestData(type, by);
		} else {
			getStyforData(pageIndex, pageSize);
			mListView.setAdapter(myAttentionstyforeAdapter);
		}
	}

	private void addListeners() {
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tab_ui_tv:
					changeTabUI(0);
					type = 1;
					// Types 1 and 2 share one list and one adapter, so the old rows are dropped
					// and the adapter key is switched before page 1 is requested.
					mListData.clear();
					myAttentionstyforeAdapter.setKey("stylist");
					mListView.setAdapter(myAttentionstyforeAdapter);
					pageIndex = 1;
					pageSize = 10;
					getRequestData(type, by);
					break;
				// This branch does not clear mListData; getRequestData clears constructionDatas
				// for type 3 instead.
				case R.id.tab_case_tv:
					changeTabUI(1);
					type = 3;
					mListView.setAdapter(myAttentionConstructionAdapter);
					pageIndex = 1;
					pageSize = 10;
					getRequestData(type, by);
					break;
				case R.id.btn_back:
					finish();
					break;
				case R.id.tab_foreman_tv:
					changeTabUI(2);
					type = 2;
					mListData.clear();
					myAttentionstyforeAdapter.setKey("foreman");
					mListView.setAdapter(myAttentionstyforeAdapter);
					pageIndex = 1;
					pageSize = 10;
					getRequestData(type, by);
					break;
				}
			}
		};
		backImageView.setOnClickListener(vo);
		mTabUi.setOnClickListener(vo);
		mTabCase.setOnClickListener(vo);
		mTabFor.setOnClickListener(vo);
		// The three listeners map sub-tabs 1, 2 and 3 to by values ZH, ASSESS and HOT. Each one
		// highlights itself and restarts at page 1 under the current type.
		mSubTabSelectLayout.setTabClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeSubTabUI(1);
				mListData.clear();
				pageIndex = 1;
				pageSize = 10;
				getRequestData(type, "ZH");
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeSubTabUI(2);
				mListData.clear();
				pageIndex = 1;
				pageSize = 10;
				getRequestData(type, "ASSESS");
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeSubTabUI(3);
				mListData.clear();
				pageIndex = 1;
				pageSize = 10;
				getRequestData(type, "HOT");
			}
		});
	}

	/**
	 * Position 0 highlights the left tab (type 1), 1 the right tab (type 3) and 2 the centre tab
	 * (type 2), and each relabels the sub-tabs for that tab. The closing changeSubTabUI(0) matches
	 * none of that method's cases, so the sub-tab colours stay as they were.
	 */
	private void changeTabUI(int position) {
		switch (position) {
		case 0:
			mTabUi.setBackgroundResource(R.drawable.tab_left_select_bg);
			mTabUi.setTextColor(getResources().getColor(R.color.green_hui));
			mTabCase.setBackgroundResource(R.drawable.tab_right_unselect_bg);
			mTabCase.setTextColor(getResources().getColor(R.color.vffffff));
			mTabFor.setBackgroundResource(R.drawable.tab_centre_unselect);
			mTabFor.setTextColor(getResources().getColor(R.color.vffffff));
			mSubTabSelectLayout.setTabText("综合", "口碑", "案例");
			changeSubTabUI(0);
			break;
		case 1:
			mTabUi.setBackgroundResource(R.drawable.tab_left_unselect_bg);
			mTabUi.setTextColor(getResources().getColor(R.color.vffffff));
			mTabCase.setBackgroundResource(R.drawable.tab_right_select_bg);
			mTabCase.setTextColor(getResources().getColor(R.color.green_hui));
			mTabFor.setBackgroundResource(R.drawable.tab_centre_unselect);
			mTabFor.setTextColor(getResources().getColor(R.color.vffffff));
			mSubTabSelectLayout.setTabText("综合", "人气", "关注");
			changeSubTabUI(0);
			break;
		case 2:
			mTabUi.setBackgroundResource(R.drawable.tab_left_unselect_bg);
			mTabUi.setTextColor(getResources().getColor(R.color.vffffff));
			mTabCase.setBackgroundResource(R.drawable.tab_right_unselect_bg);
			mTabCase.setTextColor(getResources().getColor(R.color.vffffff));
			mTabFor.setBackgroundResource(R.drawable.tab_centre_select);
			mTabFor.setTextColor(getResources().getColor(R.color.green_hui));
			mSubTabSelectLayout.setTabText("综合", "口碑", "人气");
			changeSubTabUI(0);
			break;
		default:
		}
	}

	/**
	 * Positions 1 to 3 mark that sub-tab selected with a white background, green text and a
	 * visible black arrow. The other two get a green background, white text and a hidden white
	 * arrow. Any other position changes nothing.
	 */
	private void changeSubTabUI(int position) {
		switch (position) {
		case 1:
			mSubTabSelectLayout.setTabBg(getResources().getColor(R.color.vffffff), 
					getResources().getColor(R.color.green_hui),
					getResources().getColor(R.color.green_hui));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_black, 
					R.drawable.arrow_up_white, 
					R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.VISIBLE, 
					View.GONE, 
					View.GONE);
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(R.color.green_hui),
					getResources().getColor(R.color.vffffff),
					getResources().getColor(R.color.vffffff));
			break;
		case 2:
			mSubTabSelectLayout.setTabBg(getResources().getColor(R.color.green_hui), 
					getResources().getColor(R.color.vffffff), 
					getResources().getColor(R.color.green_hui));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_white, 
					R.drawable.arrow_up_black, 
					R.drawable.arrow_up_white);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, 
					View.VISIBLE, 
					View.GONE);
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(R.color.vffffff), getResources()
					.getColor(
					R.color.green_hui), 
					getResources().getColor(R.color.vffffff));
			break;
		case 3:
			mSubTabSelectLayout.setTabBg(getResources().getColor(R.color.green_hui), 
					getResources().getColor(R.color.green_hui), 
					getResources().getColor(R.color.vffffff));
			mSubTabSelectLayout.setTabImgResource(R.drawable.arrow_up_white, 
					R.drawable.arrow_up_white, 
					R.drawable.arrow_up_black);
			mSubTabSelectLayout.setTabArrawVisible(View.GONE, 
					View.GONE, 
					View.VISIBLE);
			mSubTabSelectLayout.setTabTextColor(getResources().getColor(R.color.vffffff), 
					getResources().getColor(R.color.vffffff), 
					getResources().getColor(R.color.green_hui));
			break;
		default:
		}
	}

	/**
	 * Stores byValue in the by field, which both fetchers read, then fetches page pageIndex. The
	 * type parameter only picks the branch; the fetchers send the type field, which every caller
	 * has already set to the same value. For type 3 the old rows are cleared here, so page 1
	 * replaces them.
	 */
	private void getRequestData(int type, String byValue) {
		by = byValue;
		if (type < 3) {
			myAttentionstyforeAdapter.setData(mListData);
			getStyforData(pageIndex, pageSize);
		}else{
			constructionDatas.clear();
			myAttentionConstructionAdapter.setData(constructionDatas);
			getConstructionData(pageIndex, pageSize);
		}
	}
	private void showToast(CharSequence sequence) {
		Toast.makeText(this, sequence, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Requests one page of type 1 or 2 rows with desc fixed at 1. requestType holds the type at
	 * send time so a reply that arrives after a tab switch is dropped. For example, a type 1
	 * request answered after tapping the type 2 tab has requestType 1 against type 2, so it is
	 * ignored.
	 */
	private void getStyforData(int pageIndex, int pageSize) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("type", type);
		params.put("by", by);
		params.put("desc", 1);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		final MyAttentionstyforeData myAttentionstyforeData = new MyAttentionstyforeData();
		final int requestType = type;
		HttpDataManager.getInstance().getMyAttentionList(params, myAttentionstyforeData, new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject responseObject) {
				if (requestType != type) {
					return;
				}
				MyAttentionstyforeData attentionstyforeData = (MyAttentionstyforeData) data;
				// An empty page leaves the list as it is and tells the user there is nothing more.
				// A non-empty page is appended after the earlier pages.
				if (attentionstyforeData.getArrayList().size() == 0) {
					Toast.makeText(MyAttentionActivity.this, "没有更多内容了",Toast.LENGTH_SHORT).show();
				}else {
					mListData.addAll(attentionstyforeData.getArrayList());
					myAttentionstyforeAdapter.setData(mListData);
				}
			}

			@Override
			public void failed(int status) {
				showError(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showError(data.mContent);
			}
		});
	}

	/**
	 * Requests one page of type 3 rows with the same parameters as getStyforData and appends each
	 * non-empty page to constructionDatas.
	 */
	private void getConstructionData(int pageIndex, int pageSize) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("type", type);
		params.put("by", by);
		params.put("desc", 1);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		final AttentionConstructionData attentionconDatas = new AttentionConstructionData();
		HttpDataManager.getInstance().getMyAttentionconList(params, attentionconDatas, new NetDataResult() {
			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data,JSONObject responseObject) {
				AttentionConstructionData attentionconData = (AttentionConstructionData) data;
				if (attentionconData.getArrayList().size() == 0) {
					Toast.makeText(MyAttentionActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
				}else {
					constructionDatas.addAll(attentionconData.getArrayList());
					myAttentionConstructionAdapter.setData(constructionDatas);
				}
			}

			@Override
			public void failed(int status) {
				showError(getString(R.string.net_error));
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				showError(data.mContent);
			}
		});
	}
	/**
	 * Shows the message only when mListData already holds rows, so a failure while that list is
	 * empty shows nothing.
	 */
	private void showError(String content) {
		if (mListData.size() > 0) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only bottom pulls load more: each asks for the next page of the same
						// pageSize, so the pages line up.
						if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
							// Example: after the first page (pageIndex 1, pageSize 10), one bottom
							// pull requests pageIndex 2 for the current type and by.
							pageIndex += 1;
							if (type < 3) {
								getStyforData(pageIndex, pageSize);
							}else {
								getConstructionData(pageIndex, pageSize);
							}
						}
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 0);
	}
}
