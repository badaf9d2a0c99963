/*
 * Shows a paged, pull-to-refresh list of home content entries under a fixed title, with back and
 * share buttons in the header. onCreate lays out the screen, wires the views in findViews, then
 * requests page 1. getNetData appends each page's entries to homeContentsDatas, which the adapter
 * renders, and moves pageIndex on. Pulling down clears the list and starts again at page 1, and
 * reaching the last row fetches the next page. The latest response is kept in homeListData and
 * supplies the share button's cover, text, title and link.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.DecorateThingAdapter;
import com.cs.huidecoration.data.HomeContentsData;
import com.cs.huidecoration.data.HomeListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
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

public class DecorateThingActivity extends RootActivity{
	
	public static void show(Context context){
		IntentUtil.redirect(context, DecorateThingActivity.class, false, null);
	}
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView backImageView;
	private ImageView shareImageView;
	private TextView nameTextView;
	
	private ShareUitl mShareUtil=new ShareUitl();
	
	private DecorateThingAdapter decorateThingAdapter;
	/**
	 * Backing list shared with the adapter; entries are appended per page and cleared on
	 * pull-down, and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<HomeContentsData> homeContentsDatas=new ArrayList<HomeContentsData>();
	/**
	 * Most recent page response; it stays null until the first success, which is what the share
	 * button checks.
	 */
	private HomeListData homeListData;
	
	/**
	 * Next page to request, starting at 1; it rises by one only after a page that returned
	 * entries.
	 */
	private int pageIndex=1;
	
	/**
	 * True from the start of a request until any of its callbacks runs; only the last-item-visible
	 * path checks it.
	 */
	private boolean isLoading=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorate_thing);
		initData();
		findViews();
		getNetData();
	}
	
	private void initData(){
		
	}
	
	private void findViews(){
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pull_to_refresh);
		listView=pullToRefreshListView.getRefreshableView();
		listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		// The adapter holds this same list instance, so changes to homeContentsDatas appear once
		// notifyDataSetChanged is called.
		decorateThingAdapter=new DecorateThingAdapter(this, homeContentsDatas);
		
		backImageView=(ImageView) findViewById(R.id.iv_back);
		shareImageView=(ImageView) findViewById(R.id.iv_share);
		nameTextView=(TextView) findViewById(R.id.tv_name);
		nameTextView.setText("装修故事");
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// nothing to share until the list has been loaded
				if(homeListData==null){
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putString("cover", homeListData.shareImage);
				bundle.putString("desc", homeListData.shareDigest);
				bundle.putString("title", homeListData.shareTitle);
				bundle.putString("url", homeListData.shareUrl);
				mShareUtil.shareDialog(DecorateThingActivity.this, bundle);
			}
		});
		
		// Image loading continues during ordinary scrolling and pauses only while the list is
		// flinging.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Handler h = new Handler();
				// A delay of 0 still queues the reset on this thread's message loop, so it runs
				// after the refresh callback returns instead of inside it.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// pageIndex and the list are reset before the request, so page 1 replaces
						// the old rows instead of being appended after them.
						pageIndex=1;
						homeContentsDatas.clear();
						decorateThingAdapter.notifyDataSetChanged();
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
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Fetches whatever pageIndex now holds, unless a request is still running.
						if(isLoading){
							return;
						}
						getNetData();
					}
				}, 0);
			}
		});
		listView.setAdapter(decorateThingAdapter);
	}
	
	private void getNetData(){
		// No check is made here; callers decide whether to fetch while a request is still running.
		isLoading=true;
		HashMap<String,Object> indata=new HashMap<String,Object>();
		indata.put("channel",1);
		indata.put("uid",SearchPF.getInstance().getUserID());
		indata.put("pageIndex",pageIndex);
		HttpDataManager.getInstance().getHomeList4(indata, new HomeListData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData obj, JSONObject result) {
				isLoading=false;
				homeListData=(HomeListData) obj;
				// Example: a page with 7 entries appends them, moves pageIndex from 2 to 3, and
				// marks no more data because 7 is under 10; a full page of 10 leaves loading open;
				// an empty page only marks no more data.
				if(homeListData.homeContentsDatas.size()>0){
					homeContentsDatas.addAll(homeListData.homeContentsDatas);
					decorateThingAdapter.notifyDataSetChanged();
					pageIndex++;
					if(homeListData.homeContentsDatas.size()<10){
						pullToRefreshListView.noMoreData();
					}
				}else{
					pullToRefreshListView.noMoreData();
				}
				// Runs on every success, so the pull-down indicator stops whether or not entries
				// came back.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int errorCode) {
				isLoading=false;
				pullToRefreshListView.onRefreshComplete();
				showToast(getString(com.talmevan.common.R.string.net_error));
			}
			
			@Override
			public void error(String code, NetReponseErrorData error) {
				isLoading=false;
				pullToRefreshListView.onRefreshComplete();
				showToast(error.mContent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to mShareUtil, the object that opened the share dialog.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showToast(String content){
		Toast.makeText(DecorateThingActivity.this, content,Toast.LENGTH_SHORT).show();
	}

}
