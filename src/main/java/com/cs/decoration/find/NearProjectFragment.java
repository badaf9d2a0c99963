/*
 * Shows a paged list of construction projects near the device's current position. initData starts
 * an AMap location client, and the first successful fix stores lat and lon, stops the client and
 * calls getNetData. getNetData asks the server for pages of ten projects and appends them to
 * projectInfoDatas, the list behind the adapter built in onCreateView. Pull-down resets to page
 * one and clears the list, and reaching the last row asks for the next page, but each fetches only
 * once lat is above zero. The location and network callbacks use the views, so onCreateView must
 * have run before any reply arrives.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cs.decoration.R;
import com.cs.decoration.adapter.UiProjectListAdapter;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.data.ProjectInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class NearProjectFragment extends Fragment {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private UiProjectListAdapter projectAdapter;
	/**
	 * Rows are appended only in getNetData's success handler and removed only by pull-down, so the
	 * list keeps page order.
	 */
	private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();
	private TextView hintTextView;
	
	/**
	 * Next page to ask for, starting at 1. It goes up after every successful reply, even an empty
	 * one, and pull-down sets it back to 1.
	 */
	private int pageIndex = 1;
	// Only the reply to the latest request is used, so a page asked twice, or before a pull-down,
	// is not added twice or after it.
	private int requestId;
	private AMapLocationClient mLocationClient;  
	private AMapLocationListener mLocationListener;  
	private AMapLocationClientOption mLocationOption;  
	/**
	 * Latitude of the last fix; 0 means no fix yet, and every fetch path checks lat > 0 before
	 * calling getNetData.
	 */
	private double lat = 0;
	private double lon = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_discover, container, false);
		findViews();
		// The adapter is given the same list object that getNetData and pull-down change, and each
		// change is followed by notifyDataSetChanged.
		projectAdapter = new UiProjectListAdapter(getActivity(), projectInfoDatas);
		mListView.setAdapter(projectAdapter);
		projectAdapter.notifyDataSetChanged();
		
		return view;
	}
	
	/**
	 * Starts locating only while lat is not above 0, so once a fix is stored later calls do
	 * nothing. Any earlier client is stopped and destroyed first, so only the newest client writes
	 * lat and lon.
	 */
	public void initData(Activity activity){
		if(!(lat > 0)){
			if (mLocationClient != null) {
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
			}
			// 初始化定位  
			mLocationClient = new AMapLocationClient(activity.getApplicationContext());  
			// 初始化定位参数  
			mLocationOption = new AMapLocationClientOption();  
			// 设置定位监听  
			mLocationListener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					if (amapLocation != null) {
						// Only code 0 is treated as a good fix. Any other code leaves lat at 0, so
						// pull-down and last-row loads fetch nothing until a later fix succeeds.
						if (amapLocation.getErrorCode() == 0) {
							amapLocation.getLocationType();
							//获取纬度
							lat = amapLocation.getLatitude();
							//获取经度
							lon = amapLocation.getLongitude();
							amapLocation.getAccuracy();
							// The client is stopped after the first good fix. With the 2000 ms
							// interval it would otherwise keep sending fixes, and each one would
							// start another page fetch.
							mLocationClient.stopLocation();
							mLocationClient.onDestroy();   
							hintTextView.setVisibility(View.GONE);
							// Starts the first page request with the coordinates just stored.
							getNetData();
						} else {
							pullToRefreshListView.dismissFooter();
							// The message is set only when the hint is not already showing, so
							// failures repeated every 2000 ms do not set it again.
							if(!hintTextView.isShown()){
								hintTextView.setText("获取当前位置失败，请切换频道查看其它内容!");
								hintTextView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			};

			// 设置定位监听  
			mLocationClient.setLocationListener(mLocationListener);  
			// 设置高精度定位模式  
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			mLocationOption.setInterval(2000);
			// 设置定位参数  
			mLocationClient.setLocationOption(mLocationOption);  
			mLocationClient.startLocation();   
		}
	}
	
	private void findViews(){
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
		hintTextView = (TextView)view.findViewById(R.id.tv_hint);
		// 从PullToRefreshListView实例中得到ListView的实例
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		// Image loading keeps going during touch scrolls and pauses while the list is flung.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		//拖到底部后自动刷新
		pullToRefreshListView.showFooter();
		
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Posted with zero delay so the reset and fetch run after the refresh
						// callback has returned.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// Shown again because an earlier empty first page may have
								// dismissed the footer.
								pullToRefreshListView.showFooter();
								pageIndex = 1;
								projectInfoDatas.clear();
								projectAdapter.notifyDataSetChanged();
								if(lat > 0){
									getNetData();
								} else {
									// With no fix nothing is fetched, so the refresh animation is
									// ended here rather than by a reply.
									pullToRefreshListView.onRefreshComplete();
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
								// Uses the same lat check as pull-down, so no request is sent
								// before there is a fix.
								if(lat > 0){
									getNetData();
								}
							}
						}, 0);
					}

				});
	}
	
	private void showToast(String content){
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Requests page pageIndex of ten projects around lat/lon, sending the coordinates as strings
	 * and the device model as devName. Each call takes a new id from requestId, and each reply
	 * handler returns early unless its id is still the latest. Example: page 2 goes out with id 3,
	 * then a pull-down sends page 1 with id 4; the late page-2 reply sees 3 != 4 and is dropped.
	 */
	public void getNetData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("devName", Build.MODEL);
        params.put("lat", lat+"");
        params.put("lon", lon+"");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);

        ProjectInfoListData projectInfoListData = new ProjectInfoListData();
        final int id = ++requestId;
        HttpDataManager.getInstance().getProjectList3(params, projectInfoListData, new NetDataResult(){

			@Override
			public void success(NetReponseData outData, JSONObject outMetaData) {
				if (id != requestId) {
					return;
				}
				ProjectInfoListData projectInfoListData = (ProjectInfoListData)outData;
				// An empty first page means nothing is offered nearby, so the footer is hidden and
				// the hint explains it. An empty later page only marks the end of the list.
				if(projectInfoListData.projectInfoDatas.size() == 0){
					if(pageIndex == 1){
						pullToRefreshListView.dismissFooter();
						hintTextView.setText("您附近目前还未开通施工服务，请切换工地看看其它施工服务！");
						hintTextView.setVisibility(View.VISIBLE);
					} else {
						pullToRefreshListView.noMoreData();
					}
				} else {
					hintTextView.setVisibility(View.GONE);
					// Fewer rows than the page size of 10 means this is the last page. For
					// example, 7 rows on page 3 are still added, and the list is also marked as
					// having no more data.
					if(projectInfoListData.projectInfoDatas.size() < 10){
						pullToRefreshListView.noMoreData();
					}
					projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
					projectAdapter.notifyDataSetChanged();
				}
				// Advanced after empty pages too, so the next last-row load asks for the following
				// page.
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start() {
			}
			
			@Override
			public void failed(int reponseCode) {
				if (id != requestId) {
					return;
				}
				// A reply that comes after the user has left this tab has no screen to tell.
				if (getActivity() == null) {
					return;
				}
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String eCode, NetReponseErrorData error) {
				if (id != requestId) {
					return;
				}
				if (getActivity() == null) {
					return;
				}
				// Shows the server's own message text from the error reply.
				showToast(error.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
        });
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 未调用initData时定位客户端尚未创建
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}
}
