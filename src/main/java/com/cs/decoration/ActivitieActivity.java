/*
 * Shows a paged, pull-to-refresh list of community entries filtered by a type string, and lets the
 * user switch type from a popup built from categories the server returns. getNetData asks for page
 * pageIndex with ten rows, and a successful reply appends rows and advances the page. Pulling down
 * or choosing a type resets to page 1 and clears the list before asking again, while reaching the
 * last row asks for the next page. A sequence number makes only the newest request's callbacks
 * change the list or stop the refresh indicator.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.adapter.CommunityHomeAdapter;
import com.cs.decoration.data.CommunityData;
import com.cs.decoration.data.CommunityListData;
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

public class ActivitieActivity extends RootActivity implements ClickListener.GetGuideChoose{
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private CommunityHomeAdapter communityHomeAdapter;
	private List<CommunityData> list = new ArrayList<CommunityData>();
	private ImageView backImageView;
	private TextView titleTextView,beginTextView;
	
	/**
	 * cates stays null until the first successful reply fills it as a comma-separated string.
	 */
	private String type,cates;
	
	private int pageIndex = 1;
	private int requestSeq;
	private GuidePopup guidePopup;
	
	/**
	 * Puts type under the "type" key, which findViews reads back from the intent.
	 */
	public static void show(Context context, String type) {
		
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		IntentUtil.redirect(context, ActivitieActivity.class, false, bundle);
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
		// Read before the views so beginTextView can show the current type.
		type = getIntent().getStringExtra("type");
		
		backImageView = (ImageView) findViewById(R.id.btn_back);
		titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
		titleTextView.setText("公益活动");
		beginTextView = (TextView) findViewById(R.id.tv_begin);
		beginTextView.setText(type);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.transparent_selector);
		listView.setCacheColorHint(0x00000000);
		listView.setDivider(null);
		// The adapter holds this same list, so clearing or appending to it followed by
		// notifyDataSetChanged updates the rows.
		communityHomeAdapter = new CommunityHomeAdapter(this, list);
		listView.setAdapter(communityHomeAdapter);
	}
	private void addListeners() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					ActivitieActivity.this.finish();
					break;
				case R.id.tv_begin:
					// Before the first successful reply cates is null, so a tap does nothing.
					if(cates != null){
						List<String> guideList = new ArrayList<String>();
						// For cates "a,b" the popup lists "a" and "b", anchored under
						// beginTextView, and reports the pick to getChooseData.
						String [] guideStrings = cates.split(",");
						for(int i = 0; i < guideStrings.length; i++){
							guideList.add(guideStrings[i]);
						}
						guidePopup = new GuidePopup(ActivitieActivity.this, guideList);
						guidePopup.show(beginTextView);
						guidePopup.SetOnclickListener(ActivitieActivity.this);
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
					final PullToRefreshBase<ListView> refreshView) {
				final Handler handler = new Handler();
				// A zero-delay post runs the reload after the current callback returns, on the
				// looper of the thread that made the Handler.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Resetting before getNetData makes page 1 the one requested, and the new
						// sequence number drops replies from older requests.
						pageIndex = 1;
						list.clear();
						communityHomeAdapter.notifyDataSetChanged();
						getNetData();
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// pageIndex only advances on success, so repeated triggers before a reply
						// ask for the same page again, and only the last of them is kept.
						getNetData();
					}
				}, 0);
			}
		});
	}
	
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		params.put("type", type);
		// Each call takes a fresh number, and its callbacks compare it with the newest one.
		final int seq = ++requestSeq;
		HttpDataManager.getInstance().getCommunityDetail(params, new CommunityListData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData response, JSONObject objects) {
						// Only the latest request is shown, so a page asked for twice, or one from
						// before a reload, is not appended again.
						if (seq != requestSeq) {
							return;
						}
						// Advancing here, not when sending, means a failed page is asked for again
						// next time.
						pageIndex++;
						CommunityListData communityListData = (CommunityListData) response;
						if (communityListData.communityDatas != null) {
							list.addAll(communityListData.communityDatas);
						}
						if(cates == null){
							// strip the surrounding brackets and quotes of the category array
							int length = communityListData.cates.length();
							// For a value such as ["a","b"], dropping the first and last
							// characters and then the quotes gives a,b.
							cates = communityListData.cates.substring(1, length - 1).replace("\"", "");
						}
						// A missing or empty page marks the end of the data.
						if (communityListData.communityDatas == null
								|| communityListData.communityDatas.size() == 0) {
							pullToRefreshListView.noMoreData();
						}
						communityHomeAdapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int error) {
						// A stale failure is ignored, so it cannot stop the indicator of a newer
						// request.
						if (seq != requestSeq) {
							return;
						}
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void error(String error, NetReponseErrorData errorData) {
						if (seq != requestSeq) {
							return;
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
	public void goBackHead() {
		listView.setSelection(1);
	}
	@Override
	public void getChooseData(String result) {
		// Clears the list, switches type and resets to page 1 before the request, so the new
		// type's rows replace the old ones. The popup is dismissed only after the request has
		// started.
		list.clear();
		communityHomeAdapter.notifyDataSetChanged();
		type = result;
		beginTextView.setText(type);
		pageIndex = 1;
		getNetData();
		guidePopup.dismiss();
		
	}
}
