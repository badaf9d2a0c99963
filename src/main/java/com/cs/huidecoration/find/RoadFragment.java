/*
 * Shows one of three paged feeds in a pull-to-refresh list: a project list, a project list near
 * the device's location, or a list of masters. setRoadData picks the feed and starts page 1, a
 * pull-down reloads page 1, and reaching the last row asks for the next page. roadvalue, pageIndex
 * and requestId are shared by all three fetchers, so each reply is checked against the latest
 * request before it touches the lists. The nearby feed needs a location fix first, which
 * initNearData obtains from an AMapLocationClient and then hands to getNearNetData.
 */
package com.cs.huidecoration.find;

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
import com.cs.huidecoration.adapter.PMListAdapter;
import com.cs.huidecoration.adapter.UiProjectListAdapter;
import com.cs.huidecoration.data.MasterInfoData;
import com.cs.huidecoration.data.MasterInfoListData;
import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.data.ProjectInfoListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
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
public class RoadFragment extends Fragment
{
	/**
	 * getInstance hands out this one shared fragment, created on the first call; the public
	 * constructor can still create others.
	 */
	private static RoadFragment PMListFragment;
	private TextView hintTextView;
	private View view;

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	
	private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();
	private ArrayList<MasterInfoData> masterInfoDatas = new ArrayList<MasterInfoData>();
	
	private UiProjectListAdapter projectAdapter;
	private PMListAdapter pmAdapter;
	/**
	 * The next page to request, starting at 1. It is reset to 1 by setRoadData and by a pull-down,
	 * and raised after each accepted success, even an empty one. For example, after page 1 arrives
	 * it is 2, so the next last-row event asks for page 2.
	 */
	private int pageIndex = 1;
	// Only the reply to the latest request is used, so a page asked before a later request (a
	// pull-down, a new view, another mode or filter) is not added after that one's rows.
	private int requestId;
	
	/**
	 * 0 selects the project feed, 1 the nearby feed, and any other value the master feed, both
	 * here and in the pull-down and last-row handlers.
	 */
	private int roadvalue = 0;
	
		private AMapLocationListener mLocationListener;//定位监听器
		//声明AMapLocationClientOption对象
		private AMapLocationClientOption mLocationOption = null;
		//声明AMapLocationClient类对象
		private AMapLocationClient mLocationClient = null;
		/**
		 * Stays 0 until a successful fix; lat > 0 is the test for whether a location is known.
		 */
		private double lat = 0;
		private double lon = 0;
	
	public static RoadFragment getInstance()
	{
		if (PMListFragment == null)
		{
			PMListFragment = new RoadFragment();
		}
		return PMListFragment;
	}

	public RoadFragment()
	{

	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_discover, container, false);
		findViews();
		// Both adapters wrap the lists held in the fields, so the fetchers change those lists in
		// place and then notify; setRoadData chooses which adapter the list shows.
		projectAdapter = new UiProjectListAdapter(getActivity(), projectInfoDatas);
		mListView.setAdapter(projectAdapter);
		pmAdapter = new PMListAdapter(getActivity(), masterInfoDatas);
		
		// Each new view starts again on page 1 of the project list (feed 0), the tab that a new
		// host screen opens on.
		setRoadData(0);
		
		return view;
	}

	// 查找控件
	private void findViews()
	{
		hintTextView = (TextView) view.findViewById(R.id.tv_hint);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
		
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		// Image loading keeps going while the list scrolls but pauses during a fling.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		pullToRefreshListView.showFooter();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The reload runs in a later pass of the message queue, after the refresh callback
				// has returned.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						pageIndex = 1;
						switch (roadvalue) {
						case 0:
							projectInfoDatas.clear();
							projectAdapter.notifyDataSetChanged();
							getNetData();
							break;
						case 1:
							projectInfoDatas.clear();
							projectAdapter.notifyDataSetChanged();
							// The nearby feed is requested again only once a fix has set lat;
							// otherwise the list is just cleared.
							if(lat > 0){
								getNearNetData();
							}
							
							break;
						default:
							masterInfoDatas.clear();
							pmAdapter.notifyDataSetChanged();
							getMasterNetData();
							break;
						}
						
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}

		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Loads the next page of whichever feed roadvalue selects; pageIndex was already
				// raised by the previous success.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						switch (roadvalue) {
						case 0:
							getNetData();
							break;
						case 1:
							getNearNetData();
							break;
						default:
							getMasterNetData();
							break;
						}
						
					}
				}, 0);
			}});
	}
	
	
	private void getMasterNetData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user id is sent only when positive, so the request carries no uid when nobody is
		// known.
		int uid = SearchPF.getInstance().getUserID();
		if (uid > 0)
		{
			params.put("uid", uid);
		}
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		// Taking a new id here makes every earlier request's reply stale.
		final int id = ++requestId;

		HttpDataManager.getInstance().getIndexPMList3(params, new MasterInfoListData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData responseData, JSONObject jsonObject)
			{
				if (id != requestId)
				{
					return;
				}
				MasterInfoListData masterList = (MasterInfoListData) responseData;

				// The master feed stops paging only on an empty page, unlike the project feeds,
				// which also stop on a short one.
				if (masterList.masterInfoDatas.size() == 0)
				{
					pullToRefreshListView.noMoreData();
				} else
				{
					masterInfoDatas.addAll(masterList.masterInfoDatas);
					pmAdapter.notifyDataSetChanged();
				}
				// Raised even for an empty page, so the next request asks for the page after it.
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int code)
			{
				if (id != requestId)
				{
					return;
				}
				// A reply that comes after the user has left this tab has no screen to tell.
				if (getActivity() == null)
				{
					return;
				}
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String reason, NetReponseErrorData errorData)
			{
				if (id != requestId)
				{
					return;
				}
				if (getActivity() == null)
				{
					return;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	private void getNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		final int id = ++requestId;

		HttpDataManager.getInstance().getProjectList3(params, new ProjectInfoListData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData responseData, JSONObject jsonObject)
			{
				if (id != requestId)
				{
					return;
				}
				ProjectInfoListData projectList = (ProjectInfoListData) responseData;

				if (projectList.projectInfoDatas.size() == 0)
				{
					pullToRefreshListView.noMoreData();
				} else
				{
					// A page of fewer than 10 rows (the pageSize sent) is taken as the last one;
					// its rows are still added.
					if(projectList.projectInfoDatas.size() < 10){
						pullToRefreshListView.noMoreData();
					}
					
					
					projectInfoDatas.addAll(projectList.projectInfoDatas);
					projectAdapter.notifyDataSetChanged();
				}
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int code)
			{
				if (id != requestId)
				{
					return;
				}
				if (getActivity() == null)
				{
					return;
				}
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String reason, NetReponseErrorData errorData)
			{
				if (id != requestId)
				{
					return;
				}
				if (getActivity() == null)
				{
					return;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * The host calls this to switch feeds. It hides any hint, starts again at page 1, clears the
	 * list for the chosen feed and puts its adapter on the ListView before fetching, so rows from
	 * the previous feed are not shown.
	 */
	public void setRoadData(int value)
	{
		roadvalue = value;
		// Needs findViews to have run, which happens in onCreateView before this is first called.
		hintTextView.setVisibility(View.GONE);
		pageIndex = 1;
		switch (roadvalue)
		{
		case 0:
			projectInfoDatas.clear();
			projectAdapter.notifyDataSetChanged();
			mListView.setAdapter(projectAdapter);
			getNetData();
			break;
		case 1:
			projectInfoDatas.clear();
			projectAdapter.notifyDataSetChanged();
			mListView.setAdapter(projectAdapter);
			
			// Loads at once if a location is known, otherwise waits for a fix.
			initNearData(getActivity());
			break;
		default:
			masterInfoDatas.clear();
			pmAdapter.notifyDataSetChanged();
			mListView.setAdapter(pmAdapter);
			getMasterNetData();
			break;
		}
	}
	
	private void getNearNetData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Same endpoint as getNetData, but this request also carries the device model and the
		// coordinates as strings, which makes the list location-based.
		params.put("devName", android.os.Build.MODEL);
		params.put("lat", ""+lat);
		params.put("lon", ""+lon);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		final int id = ++requestId;

		HttpDataManager.getInstance().getProjectList3(params, new ProjectInfoListData(), new NetDataResult()
		{

			@Override
			public void success(NetReponseData responseData, JSONObject jsonObject)
			{
				if (id != requestId)
				{
					return;
				}
				ProjectInfoListData projectList = (ProjectInfoListData) responseData;

				if (projectList.projectInfoDatas.size() == 0)
				{
					// An empty first page means nothing is near: the footer is hidden and a hint
					// says no service is available nearby. An empty later page just ends paging.
					if(pageIndex == 1){
						pullToRefreshListView.dismissFooter();
						hintTextView.setText("您附近目前还未开通施工服务，请切换工地看看其它施工服务！");
						hintTextView.setVisibility(View.VISIBLE);
					}else{
						pullToRefreshListView.noMoreData();
					}
				} else
				{
					// Clears a hint left from a failed fix or an earlier empty result.
					hintTextView.setVisibility(View.GONE);
					if(projectList.projectInfoDatas.size() < 10){
						pullToRefreshListView.noMoreData();
					}
					projectInfoDatas.addAll(projectList.projectInfoDatas);
					projectAdapter.notifyDataSetChanged();
				}
				pageIndex++;
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void start()
			{

			}

			@Override
			public void failed(int code)
			{
				if (id != requestId)
				{
					return;
				}
				if (getActivity() == null)
				{
					return;
				}
				showToast(getString(com.talmevan.common.R.string.net_error));
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void error(String reason, NetReponseErrorData errorData)
			{
				if (id != requestId)
				{
					return;
				}
				if (getActivity() == null)
				{
					return;
				}
				showToast(errorData.mContent);
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Uses the stored location when there is one. Otherwise it releases any client left from an
	 * earlier try and starts a new high-accuracy client. Only the first successful fix is used,
	 * because the callback stops and destroys the client.
	 */
	private void initNearData(Activity activity){
		// 已有位置时直接加载附近数据
		if(lat > 0){
			getNearNetData();
			return;
		}
		
		if(null != mLocationClient){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		// The application context is used, so the client does not hold on to the activity.
		mLocationClient = new AMapLocationClient(activity.getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		//初始化定位
		mLocationListener = new AMapLocationListener()
		{

			@Override
			public void onLocationChanged(AMapLocation location)
			{
				if (null != location)
				{
					// An error code of 0 is taken as success.
					if (location.getErrorCode() == 0)// 定位成功
					{
						//定位类型
						int locType = location.getLocationType();
						lat = location.getLatitude();
						lon = location.getLongitude();
						//精度信息
						float radius = location.getAccuracy();
						// Stopped after the first good fix, so later updates don't start more
						// loads.
						mLocationClient.stopLocation();
						mLocationClient.onDestroy();
						// A fix that comes after the user left the nearby feed loads nothing into
						// the feed now shown.
						if (roadvalue == 1) {
							hintTextView.setVisibility(View.GONE);
							getNearNetData();
						}
					} else
					{
						// On a failed fix the client is not stopped here, so a later callback may
						// still bring a fix. The hint is written only if none is shown and the
						// nearby feed is still selected.
						pullToRefreshListView.dismissFooter();
						if(!hintTextView.isShown() && roadvalue == 1){
							hintTextView.setText("获取当前位置失败，请切换频道查看其它内容!");
							hintTextView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	/**
	 * Toasts need a live activity; the failure handlers check getActivity before calling this.
	 */
	private void showToast(String content)
	{
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Releases a location client that is still running when the fragment is destroyed, such as one
	 * that never got a fix.
	 */
	@Override
	public void onDestroy()
	{
		//销毁定位客户端
		super.onDestroy();
		// mLocationClient may already have been destroyed after a fix; it is stopped and destroyed
		// again here because the field is never cleared.
		if(null != mLocationClient){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		
	}
}
