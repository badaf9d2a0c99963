/*
 * Shows a paged list of community items for one type string, fetched ten at a time through
 * HttpDataManager.getCommunityDetail and drawn by CommunityHomeAdapter, which reads the same list
 * field the activity fills. onCreate binds views, attaches listeners, then requests page 1.
 * Pulling down resets the page and list before fetching again, reaching the last row fetches the
 * next page, and picking an entry in the GuidePopup swaps the type and reloads from page 1. The
 * popup's choices come from the category text kept from the first successful response.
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
import com.cs.huidecoration.adapter.CommunityHomeAdapter;
import com.cs.huidecoration.data.CommunityData;
import com.cs.huidecoration.data.CommunityListData;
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

public class ActivitieActivity extends RootActivity implements ClickListener.GetGuideChoose{

	/**
	 * Shared with the adapter by reference, so every change here must be followed by
	 * notifyDataSetChanged for the list view to match.
	 */
	private List<CommunityData> list = new ArrayList<CommunityData>();
	/**
	 * The 1-based page to request next; it only advances on a successful response.
	 */
	private int pageIndex = 1;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private int status = -1;
	private ImageView backImageView;
	private CommunityHomeAdapter communityHomeAdapter;
	private TextView titleTextView;
	private TextView beginTextView ;
	/**
	 * Comma-separated category names; it stays null until the first successful response, and until
	 * then tapping the type label does nothing.
	 */
	private String cates;
	private GuidePopup guidePopup;
	private String type;
	/**
	 * The type travels under the Bundle key "type", which findViews reads back from the intent.
	 */
	public static void show(Context context,String type){
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		IntentUtil.redirect(context, ActivitieActivity.class, false,bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_activitie);
		
		findViews();
		addListeners();
		getNetData();
		
	}
	
	@SuppressWarnings("deprecation")
	private void findViews(){
		// Read before getNetData runs in onCreate, so the first request uses this value, null if
		// the extra was absent.
		type = getIntent().getStringExtra("type");
		backImageView = (ImageView) findViewById(R.id.btn_back);
		titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
		titleTextView.setText("公益活动");
		beginTextView = (TextView) findViewById(R.id.tv_begin);
		beginTextView.setText(type);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		listView.setCacheColorHint(0x0000000);
        listView.setDivider(null);
        communityHomeAdapter = new CommunityHomeAdapter(this, list);
        listView.setAdapter(communityHomeAdapter);
	}

	private void addListeners(){
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.tv_begin:
					
					if (cates != null) {
						List<String> list = new ArrayList<String>();

				        // For example, "a,b" becomes the popup entries "a" and "b".
				        String[] cates2 = cates.split(",");
				        for(int i = 0 ; i< cates2.length;i++){
				        	
				        	list.add(cates2[i]);	
				        }

						guidePopup = new GuidePopup(ActivitieActivity.this,list);
						guidePopup.show(beginTextView);
						// Choosing an entry calls back into getChooseData on this activity.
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
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay still posts the reset and fetch to a later turn of the main looper
				// instead of running them inside the refresh callback.
				new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    	// The page and list are reset before fetching so the new results replace
                    	// the old rows instead of being appended.
                    	pageIndex = 1;
                        list.clear();
                        communityHomeAdapter.notifyDataSetChanged();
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
                        // Requests whatever pageIndex the last success left, which is the next
                        // unseen page.
                        getNetData();
                    }
                }, 0);
			}
		});
	}
	
	private void getNetData(){
		
		HashMap<String, Object> params  =  new  HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		params.put("type", type);
		
		HttpDataManager.getInstance().getCommunityDetail(params, new CommunityListData(),new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject respnseJSONObject) {
				// Advanced even when the page comes back empty, so a later fetch asks for the page
				// after it.
				pageIndex ++;
				CommunityListData communityListData = (CommunityListData)data;
				if (communityListData.communityDatas != null) {
					list.addAll(communityListData.communityDatas);
				}
				if (cates == null) {
					// Runs once: for the text ["a","b"] (length 9), substring(1, 8) gives "a","b",
					// and removing quotes leaves a,b; later responses, even for another type,
					// never change it.
					int length = communityListData.cates.length();
					// strip the surrounding brackets and quotes of the JSON array text
					cates = communityListData.cates.substring(1, length-1);
					cates = cates.replace("\"", "");
				}
				// A null or empty page is treated as the end of the data, and the footer switches
				// to its no-more-data state.
				if (communityListData.communityDatas == null || communityListData.communityDatas.size() == 0) {
					pullToRefreshListView.noMoreData();
				}
				communityHomeAdapter.notifyDataSetChanged();
				// Called on every outcome, including failure and error below, so the refresh
				// indicator always stops.
				pullToRefreshListView.onRefreshComplete();
				
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	public void goBackHead() {
		listView.setSelection(1);
		
	}

	@Override
	public void getChooseData(String string) {
		// The rows are cleared first so results for the old type are never mixed with the newly
		// chosen one.
		list.clear();
		communityHomeAdapter.notifyDataSetChanged();
		type = string;
		beginTextView.setText(type);
		pageIndex = 1;
		getNetData();
		guidePopup.dismiss();
	}
}
