/*
 * Shows one pull-to-refresh list that switches between designers and cases, fetched ten per page
 * and optionally filtered by a category id sent as cates. Public setters choose what is shown:
 * setNetData picks the mode and drops any filter, while setCaseData and setDesignerData set a
 * filter and reload cases or designers. pageIndex, isLoading, requestId and searchCase are shared
 * by both kinds of request. Each setter resets pageIndex to 1, empties the target list, swaps the
 * adapter and sends a request that supersedes any pending one. Replies append rows and mark the
 * end when a page holds fewer than ten.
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
import com.cs.decoration.adapter.DesignerListAdapter;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.data.CaseInfoListData;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.data.DesignerInfoListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找设计师fragment
 *
 */
@SuppressLint("NewApi")
public class DesignFragment extends Fragment {

    private View view;

    /**
     * Each adapter wraps its own list: designerAdapter over designerListData and uiCaseAdapter
     * over caseListData. Whichever one is set on mListView is what the user sees.
     */
    private DesignerListAdapter designerAdapter;
    private UiCaseListAdapter uiCaseAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * Created by getInstance and never cleared, so the lists and paging state are kept between
     * views until a setter resets them.
     */
    private static DesignFragment designFragment;

    private ArrayList<DesignerInfoData> designerListData = new ArrayList<>();
    private ArrayList<CaseInfoData> caseListData = new ArrayList<>();
    /**
     * Next page to request in the current list, 1-based; each accepted success raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Chooses which request pull-down and load-more send; only setNetData assigns it.
     */
    private boolean isDesigner = false;
    /**
     * Set when a request is sent and cleared only by the reply to the newest request.
     */
    private boolean isLoading = false;
    // Only the reply to the latest request is used, so a page asked before a later request (a
    // pull-down, a new view, another mode or filter) is not added after that one's rows.
    private int requestId;
    /**
     * Category id sent as cates on both kinds of request; null sends no filter. setNetData clears
     * it, and the other two setters replace it.
     */
    private String searchCase;

    /**
     * Returns one shared fragment; each new view of it starts over (see onCreateView).
     */
    public static DesignFragment getInstance() {
        if(designFragment == null) {
            designFragment = new DesignFragment();
        }

        return designFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_discover, container,false);

        findViews();

        // A new view shows the unfiltered case list again from page 1, the tab that a new host
        // screen opens on, so the mode, filter and rows of an earlier view are dropped.
        setNetData(false);
        return view;
    }

    private void findViews() {

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        pullToRefreshListView.showFooter();
        // Both adapters are built here, before any setter runs, because the setters notify them
        // and place them on mListView.
        uiCaseAdapter = new UiCaseListAdapter(getActivity(), caseListData);
        uiCaseAdapter.setHome(true);
        designerAdapter = new DesignerListAdapter(getActivity(),designerListData);
        // The case list is shown first, matching setNetData(false) in onCreateView.
        mListView.setAdapter(uiCaseAdapter);
        uiCaseAdapter.notifyDataSetChanged();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the setters, pull-down keeps the current adapter and filter. It
                        // only restarts the current list from page 1 and clears its rows at once,
                        // rather than waiting for the reply.
                        pageIndex = 1;
                        if (isDesigner) {
                            designerListData.clear();
                            designerAdapter.notifyDataSetChanged();
                            getDesignNetData();
                        } else {
                            caseListData.clear();
                            uiCaseAdapter.notifyDataSetChanged();
                            getCaseNetData();
                        }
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
                        // No new page is asked for while an earlier request has not answered.
                        if (isLoading) {
                            return;
                        }
                        if (isDesigner) {
                            getDesignNetData();
                        } else {
                            getCaseNetData();
                        }
                    }
                }, 0);
            }
        });

    }
    /**
     * Example: setNetData(true) clears searchCase, sets isDesigner, empties designerListData,
     * shows designerAdapter and requests page 1 of all designers; setNetData(false) does the same
     * for cases.
     */
    public void setNetData(boolean isDesign) {
        searchCase = null;
        isDesigner = isDesign;
        pageIndex = 1;
        if (isDesigner) {
            designerListData.clear();
            designerAdapter.notifyDataSetChanged();
            mListView.setAdapter(designerAdapter);
            getDesignNetData();

        } else {
            caseListData.clear();
            uiCaseAdapter.notifyDataSetChanged();
            mListView.setAdapter(uiCaseAdapter);
            getCaseNetData();
        }
    }
    /**
     * Reloads cases from page 1 filtered by caseId. The filter stays for later pages until
     * setNetData clears it.
     */
    public void setCaseData(String caseId) {
        searchCase = caseId;
        pageIndex = 1;
        caseListData.clear();
        uiCaseAdapter.notifyDataSetChanged();
        mListView.setAdapter(uiCaseAdapter);
        getCaseNetData();
    }
    /**
     * Reloads designers from page 1 filtered by designerId. The filter stays for later pages until
     * setNetData clears it.
     */
    public void setDesignerData(String designerId) {
        searchCase = designerId;
        pageIndex = 1;
        designerListData.clear();
        designerAdapter.notifyDataSetChanged();
        mListView.setAdapter(designerAdapter);
        getDesignNetData();
    }

    private void getDesignNetData() {

        HashMap<String, Object> map = new HashMap<String,Object>();
        if(searchCase!=null) {
            map.put("cates",searchCase);
        }
        int uid = SearchPF.getInstance().getUserID();
        // A user id of 0 or below sends no uid parameter.
        if(uid>0) {
            map.put("uid",uid);
        }
        map.put("pageIndex", pageIndex );
        map.put("pageSize", 10);
        isLoading = true;
        final DesignerInfoListData outData =new DesignerInfoListData();
        // Raising requestId before sending makes every earlier pending reply stale, whatever its
        // mode or filter. For example, a designer page sent as id 4 is followed by
        // setNetData(false) sending cases as id 5. When id 4 answers, it is dropped, so neither
        // designerListData nor pageIndex changes.
        final int id = ++requestId;
        HttpDataManager.getInstance().getDesignerList(map, outData,new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject body) {
                if (id != requestId) {
                    return;
                }

                DesignerInfoListData newData = (DesignerInfoListData) data;

                // Rows are appended in order with no clear here; whatever reset pageIndex to 1 has
                // already emptied the list.
                if(newData.designerInfoDatas.size()!=0) {
                    designerListData.addAll(newData.designerInfoDatas);
                    designerAdapter.notifyDataSetChanged();
                }
                // A short page ends the list: a reply of 7 designers adds 7 rows, shows
                // no-more-data and still raises pageIndex, for example from 1 to 2.
                if (newData.designerInfoDatas.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }
                pageIndex++;
                isLoading = false;

                // Ends the pull-down indicator after both refreshes and load-more replies.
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
                isLoading = false;
                // A reply that comes after the user has left this tab has no screen to tell.
                if (getActivity() == null) {
                    return;
                }
                showError(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String error, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }
                // Error replies show the server's message from data.mContent, while failed shows
                // the generic net_error text.
                showError(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void getCaseNetData() {

        HashMap<String, Object> map = new HashMap<String,Object>();
        if(searchCase!=null) {
            map.put("cates",searchCase);
        }
        // Uses the same paging parameters as the designer request, but no uid is sent for cases.
        map.put("pageIndex", pageIndex );
        map.put("pageSize", 10);
        isLoading = true;
        final CaseInfoListData caseInfoListData =new CaseInfoListData();
        final int id = ++requestId;
        HttpDataManager.getInstance().getCaseList(map, caseInfoListData,new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject body) {
                if (id != requestId) {
                    return;
                }

                CaseInfoListData newData = (CaseInfoListData) data;

                if(newData.caseInfoDatas.size()!=0) {
                    caseListData.addAll(newData.caseInfoDatas);
                    uiCaseAdapter.notifyDataSetChanged();
                }
                // A page of exactly 10 keeps load-more open even if it was the last one; the next
                // request then returns fewer than 10, often 0, and ends the list.
                if (newData.caseInfoDatas.size()<10) {
                    pullToRefreshListView.noMoreData();
                }
                pageIndex++;
                isLoading = false;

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
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }
                showError(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String error, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }
                showError(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    private void showError(String error) {
        // Both failure callbacks check getActivity before calling here, so this runs only while
        // the fragment is attached.
        Toast.makeText(getContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
