/*
 * Shows one of three paged lists in a single pull-to-refresh ListView, chosen by roadvalue: 0 is
 * the project list, 1 is the project list near the device, and any other value is the master list.
 * setRoadData switches the mode, puts the matching adapter on the list and starts loading, and the
 * set*Data methods reload page 1 with a "cates" filter. Pull-down and the last-row listener reload
 * or continue whichever mode roadvalue holds. The three loaders share pageIndex, searchValue and
 * requestId, ask for 10 rows a page, add the rows of accepted replies to the mode's list and move
 * pageIndex on. Nearby mode first needs a fix from an AMap location client, whose listener stores
 * lat and lon and then sends the request.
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
import com.cs.decoration.adapter.MasterFindAdapter;
import com.cs.decoration.adapter.UiProjectListAdapter;
import com.cs.decoration.data.MasterInfoData;
import com.cs.decoration.data.MasterInfoListData;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.data.ProjectInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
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

/**
 * 工地：项目、附近、大师列表
 */
@SuppressLint("NewApi")
public class RoadFragment extends Fragment {
    /**
     * Root view from onCreateView; findViews reads its children, so it must run after the inflate.
     */
    private View view;
    /**
     * Rows for modes 0 and 1, both shown through projectAdapter, so switching between those two
     * modes clears this one list.
     */
    private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<>();
    /**
     * Rows for the master mode, shown through pmAdapter.
     */
    private ArrayList<MasterInfoData> masterInfoDatas = new ArrayList<>();
    private UiProjectListAdapter projectAdapter;
    private MasterFindAdapter pmAdapter;
    /**
     * Inner list of the pull-to-refresh widget; its adapter is swapped between projectAdapter and
     * pmAdapter as the mode changes.
     */
    private ListView mListView;
    /**
     * Shared instance handed out by getInstance.
     */
    private static RoadFragment PMListFragment;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Filter sent as "cates" when not null; setRoadData sets it back to null.
     */
    private String searchValue;
    /**
     * The 1-based page to ask for next in the current mode, reset to 1 on each reload.
     */
    private int pageIndex = 1;
    // Only the reply to the latest request is used, so a page asked before a later request (a
    // pull-down, a new view, another mode or filter) is not added after that one's rows.
    private int requestId;
    /**
     * Message line for nearby mode, shown when no fix is found or page 1 of nearby projects is
     * empty, and hidden by setRoadData.
     */
    private TextView hintTextView;

    /**
     * Current mode: 0 projects, 1 nearby projects, any other value masters.
     */
    private int roadvalue = 0;

    /**
     * At most one client at a time: it is replaced each time nearby mode starts, and stopped and
     * destroyed after the first good fix and in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListener mLocationListener;
    /**
     * Both start at 0 and keep the last good fix afterwards; a pull-down in nearby mode treats a
     * latitude above 0 as having a fix.
     */
    private double lat = 0,lon = 0;//纬度,经度

    /**
     * Returns the same instance on every call, creating it on the first.
     */
    public static RoadFragment getInstance() {
        if (PMListFragment == null) {
            PMListFragment = new RoadFragment();
        }
        return PMListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_discover, container, false);
        findViews();
        // Both adapters are built before setRoadData, which uses them; only projectAdapter is put
        // on the list here, and pmAdapter waits for the master mode.
        projectAdapter = new UiProjectListAdapter(getActivity(), projectInfoDatas);
        mListView.setAdapter(projectAdapter);
        pmAdapter = new MasterFindAdapter(getActivity(), masterInfoDatas);
        // A new view starts again on page 1 of the unfiltered project list (mode 0), the tab that
        // a new host screen opens on.
        setRoadData(0);
        return view;
    }

    /**
     * Finds the widgets, styles the list and registers the pull-down and last-row listeners, whose
     * work depends on roadvalue when they fire.
     */
    private void findViews() {
        hintTextView = (TextView) view.findViewById(R.id.tv_hint);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // Image loading keeps going during a normal scroll (false) and pauses during a fling
        // (true).
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        pullToRefreshListView.showFooter();

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                       @Override
                                                       public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                           // A delay of 0 runs the reload on the next pass of
                                                           // the main thread, after the library's callback has
                                                           // returned.
                                                           new Handler().postDelayed(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   // Every mode restarts from page 1 on pull-down; only
                                                                   // the list it clears and the loader it calls differ.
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
                                                                           // With no fix yet, the nearby list is cleared and
                                                                           // nothing is requested, so the pull ends here.
                                                                           if (lat > 0) {//得到坐标
                                                                               getNearNetData();
                                                                           } else {
                                                                               pullToRefreshListView.onRefreshComplete();
                                                                           }

                                                                           break;
                                                                       // Any mode other than 0 or 1 is the master list.
                                                                       default:
                                                                           masterInfoDatas.clear();
                                                                           pmAdapter.notifyDataSetChanged();
                                                                           getMasterNetData();
                                                                           break;
                                                                   }

                                                               }
                                                           }, 0);
                                                       }

                                                       // Pull-up does nothing; further pages come only from
                                                       // the last-row listener.
                                                       @Override
                                                       public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                           //上拉刷新的监听事件
                                                       }
                                                   }
        );

        //滑到最底端的监听事件
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Continues the current mode from the page held in pageIndex.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
            }
        });
    }

    /**
     * Builds the master query from searchValue, the stored user id and the page fields, then sends
     * it through getIndexPMList3 with a fresh request id.
     */
    private void getMasterNetData() {
        HashMap<String, Object> map = new HashMap<>();
        //项目类型
        if (searchValue != null) {
            map.put("cates", searchValue);
        }
        //用户id
        int uid = SearchPF.getInstance().getUserID();
        // A user id of 0 or below is left out of the query.
        if (uid > 0) {
            map.put("uid", uid);
        }
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        // Incrementing the shared counter makes every earlier pending reply, from any mode, fail
        // its id check.
        final int id = ++requestId;
        HttpDataManager.getInstance().getIndexPMList3(map, new MasterInfoListData(),
                new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject url) {
                        if (id != requestId) {
                            return;
                        }
                        MasterInfoListData masterInfoListData = (MasterInfoListData) data;
                        // 0 rows: nothing is added and paging ends; 1 to 9 rows: the rows are
                        // added and paging ends; 10 rows: the rows are added and more may follow.
                        if (masterInfoListData.masterInfoDatas.size() == 0) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (masterInfoListData.masterInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }

                            masterInfoDatas.addAll(masterInfoListData.masterInfoDatas);
                            pmAdapter.notifyDataSetChanged();
                        }
                        // pageIndex moves on even when the page came back empty.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int str) {
                        if (id != requestId) {
                            return;
                        }
                        // A reply that comes after the user has left this tab has no screen to
                        // tell.
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(getString(R.string.net_error));
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String str, NetReponseErrorData err) {
                        if (id != requestId) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // The server's message from the error data is shown as it is.
                        showToast(err.mContent);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    //项目列表
    private void getNetData() {

        HashMap<String, Object> map = new HashMap<>();
        if (searchValue != null) {
            map.put("cates", searchValue);
        }
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        // Taken before sending, so a later request of any mode makes this reply be ignored.
        final int id = ++requestId;

        HttpDataManager.getInstance().getProjectList3(map, new ProjectInfoListData(),
                new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject url) {
                        if (id != requestId) {
                            return;
                        }
                        ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;

                        // Same page-size rule as the master list: an empty or short page marks no
                        // more data.
                        if (projectInfoListData.projectInfoDatas.size() == 0) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (projectInfoListData.projectInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }

                            projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
                            projectAdapter.notifyDataSetChanged();
                        }
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void failed(int str) {
                        if (id != requestId) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(getString(R.string.net_error));
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String str, NetReponseErrorData err) {
                        if (id != requestId) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(err.mContent);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Switches the mode: hides the hint, drops the filter, resets the page, clears that mode's
     * list and puts its adapter on the list before loading. Mode 1 starts a location request
     * instead of sending a page request.
     */
    public void setRoadData(int value) {
        roadvalue = value;
        hintTextView.setVisibility(View.GONE);
        searchValue = null;
        pageIndex = 1;
        switch (roadvalue) {
            case 0:
                projectInfoDatas.clear();
                projectAdapter.notifyDataSetChanged();
                // The adapter is set again because the mode before may have left pmAdapter on the
                // list.
                mListView.setAdapter(projectAdapter);
                getNetData();
                break;
            case 1:
                projectInfoDatas.clear();
                projectAdapter.notifyDataSetChanged();
                mListView.setAdapter(projectAdapter);
                // The fragment must be attached here, as initNearData reads the application
                // context from this activity.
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

    //附近
    private void getNearNetData() {
        HashMap<String, Object> map = new HashMap<>();
        if (searchValue != null) {
            map.put("cates", searchValue);
        }

        //获取到手机型号
        String deviceModel = Build.MODEL;
        map.put("devName", deviceModel);
        // String concatenation turns the double into text, so a latitude of 0 is sent as "0.0".
        map.put("lat", lat + "");
        map.put("lon", lon + "");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        final int id = ++requestId;

        HttpDataManager.getInstance().getProjectList3(map, new ProjectInfoListData(),
                new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject url) {
                        if (id != requestId) {
                            return;
                        }
                        ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;

                        if (projectInfoListData.projectInfoDatas.size() == 0) {

                            // An empty page 1 hides the footer and shows the nearby hint instead
                            // of "no more"; an empty later page, such as page 2 after a full page
                            // 1, only marks no more data.
                            if (pageIndex == 1) {
                                pullToRefreshListView.dismissFooter();
                                hintTextView.setText("您附近目前还未开通施工服务，请切换工地看看其它施工服务！");
                                hintTextView.setVisibility(View.VISIBLE);
                            } else {
                                pullToRefreshListView.noMoreData();
                            }

                        } else {
                            // Any rows clear a hint left by an earlier empty reply or a failed
                            // fix.
                            hintTextView.setVisibility(View.GONE);
                            if (projectInfoListData.projectInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
                            projectAdapter.notifyDataSetChanged();
                        }

                        // Incremented after the page-1 check above, so that check sees the page
                        // that just came back.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void failed(int str) {
                        if (id != requestId) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(getString(R.string.net_error));
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String str, NetReponseErrorData err) {
                        if (id != requestId) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(err.mContent);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    //定位后加载附近数据
    private void initNearData(Activity activity) {

        // A client still looking for a first fix is released before a new one replaces it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        //定位初始化客户端
        mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    // An error code of 0 is a successful fix; any other code takes the branch
                    // below.
                    if (location.getErrorCode() == 0) {

                        int type = location.getLocationType();//获取当前定位结果来源，如网络定位结果

                        lat = location.getLatitude();//获取纬度
                        lon = location.getLongitude();//获取经度

                        String city = location.getCity();
                        // The fix's city is stored in SearchPF under the key "city".
                        SearchPF.getInstance().putString("city",city);

                        float acc = location.getAccuracy();//获取精度信息
                        // The client is stopped and destroyed after its first good fix, so each
                        // entry into nearby mode loads from one fix.
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        // A fix that comes after the user left the nearby mode loads nothing into
                        // the list of the mode now shown.
                        if (roadvalue == 1) {
                            hintTextView.setVisibility(View.GONE);

                            getNearNetData();
                        }

                    } else {
                        pullToRefreshListView.dismissFooter();
                        // The hint text is set only in nearby mode, and only while the hint is not
                        // already shown.
                        if (!hintTextView.isShown() && roadvalue == 1) {
                            hintTextView.setText("获取当前位置失败，请切换频道查看其它内容!");
                            hintTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        };
        // The listener and the options are set on the client before startLocation is called.
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //为定位客户端设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void showToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    //项目首页
    public void setProjectData(String searchValue) {
        this.searchValue = searchValue;
        pageIndex = 1;
        projectInfoDatas.clear();
        projectAdapter.notifyDataSetChanged();
        mListView.setAdapter(projectAdapter);
        getNetData();
    }

    //附近的项目
    public void setNearData(String searchValue) {
        this.searchValue = searchValue;
        pageIndex = 1;
        projectInfoDatas.clear();
        projectAdapter.notifyDataSetChanged();
        mListView.setAdapter(projectAdapter);
        getNearNetData();
    }

    //大师列表
    public void setMasterData(String searchValue) {
        this.searchValue = searchValue;
        pageIndex = 1;
        masterInfoDatas.clear();
        pmAdapter.notifyDataSetChanged();
        mListView.setAdapter(pmAdapter);
        getMasterNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a client still looking for a fix when the fragment is destroyed.
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位客户端
            mLocationClient.onDestroy();
        }
    }
}
