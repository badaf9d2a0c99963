/*
 * Shows a paged, pull-to-refresh list of cases fetched from the server ten per page. A new view
 * starts on page 1, and each later page is requested when the last row scrolls into view.
 * pageIndex, loading and requestId are the state shared by the listeners and the reply callbacks.
 * A reply fills listData, the list the adapter shows, clearing it first when the page was 1. The
 * footer switches to no-more-data when a page comes back empty.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.data.CaseInfoListData;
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

/**
 * 找灵感fragment
 *
 */
@SuppressLint("NewApi")
public class CaseListFragment extends Fragment  {

    private View view;


    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;

    /**
     * Created by getInstance and never cleared, so the same fragment and its listData outlive each
     * view.
     */
    private static CaseListFragment caseListFragment;

    private UiCaseListAdapter uiCaseAdapter;

    /**
     * Held outside the view, so rows survive a view rebuild until the next page-1 reply clears
     * them.
     */
    private ArrayList<CaseInfoData> listData = new ArrayList<CaseInfoData>();

    /**
     * Next page to request, 1-based; reset to 1 to restart and raised by one after each accepted
     * success.
     */
    private int pageIndex = 1;
    /**
     * Set when a request is sent and cleared only by the reply to the newest one; load-more is
     * skipped while it is true.
     */
    private boolean loading;
    // Only the reply to the latest request is used, so a page asked before a pull-down or a new
    // view is not added after it.
    private int requestId;

    public static CaseListFragment getInstance() {
        if (caseListFragment == null) {
            caseListFragment = new CaseListFragment();
        }

        return caseListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        findViews();
        // The adapter wraps listData itself, so adding to or clearing that list and then calling
        // notifyDataSetChanged is how rows change on screen.
        uiCaseAdapter = new UiCaseListAdapter(getActivity(), listData);
        uiCaseAdapter.setHome(true);
        mListView.setAdapter(uiCaseAdapter);
        uiCaseAdapter.notifyDataSetChanged();
        // Restarts paging for the new view; the rows from before stay visible until this page's
        // reply clears them.
        pageIndex = 1;
        getCaseNetData();
        return view;
    }

    private void findViews() {

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // Image loading pauses while the list flings, but not during a slow scroll.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getCaseNetData();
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
                // 加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without this check, each time the last row reappears during a pending
                        // request, another request for the same page would be sent, because
                        // pageIndex rises only on reply.
                        if (!loading) {
                            getCaseNetData();
                        }
                    }
                }, 0);
            }
        });

    }

    /**
     * 获取案例列表数据
     */
    private void getCaseNetData() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        final CaseInfoListData caseInfoListData = new CaseInfoListData();
        loading = true;
        // Example: the first view sends page 1 as id 1; a pull-down before it answers sends page 1
        // as id 2, and when id 1 replies it no longer equals requestId and is ignored.
        final int id = ++requestId;
        HttpDataManager.getInstance().getCaseList(map, caseInfoListData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject body) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                CaseInfoListData newData = (CaseInfoListData) data;

                // pageIndex still holds the page just answered, since it is raised only below;
                // page 1 means a fresh start, so earlier rows are replaced.
                if (pageIndex == 1) {
                    listData.clear();
                    uiCaseAdapter.notifyDataSetChanged();
                }

                // An empty page marks the end. pageIndex is still raised, so any later load-more
                // asks for the page after it.
                if (newData.caseInfoDatas.size() == 0) {
                    pullToRefreshListView.noMoreData();
                } else {
                    listData.addAll(newData.caseInfoDatas);
                    uiCaseAdapter.notifyDataSetChanged();
                }
                pageIndex++;

                // Ends the pull-down indicator after both first loads and load-more replies.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int code) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                // A reply that comes after the user has left this tab has no screen to tell.
                if (getActivity() == null) {
                    return;
                }
                // Transport failures show the generic net_error text, while error replies show the
                // server's message from data.mContent.
                showError(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String error, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                showError(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    private void showError(String error) {
        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
