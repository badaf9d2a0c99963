/*
 * Shows a paged list of community items of type "act", filtered by a status of -1 or 1 that two
 * text tabs switch between. Every load goes through getNetData, which advances pageIndex before
 * sending and remembers the status and page it sent. Tab clicks, pull-down and onActivityCreated
 * reset pageIndex to 0, clear the adapter and fetch. Reaching the last row fetches the next page
 * without a reset. Responses whose status no longer matches the current tab are ignored, and a
 * failure steps the counter back only if no newer request has moved it.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.CommunityHomeAdapter;
import com.cs.huidecoration.data.CommunityListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeCommunityFragment extends Fragment {
    private View view;
    private TextView nowTextView, beforeTextView;
    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Holds the page number most recently sent. A reset sets it to 0 so that the next getNetData
     * sends page 1, and the following last-row fetch sends page 2.
     */
    private int pageIndex;
    /**
     * Sent as the "status" parameter, and compared in the callbacks to ignore replies meant for
     * the other tab.
     */
    private int status = -1;// -1：正在直播，1：已结束
    private CommunityHomeAdapter communityHomeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index_community, container, false);
        initData();
        // The adapter must exist before onActivityCreated, which clears it and loads the first
        // page.
        findViews();
        return view;
    }

    private void initData() {

    }


    private void findViews() {

        nowTextView = (TextView) view.findViewById(R.id.tv_now);
        beforeTextView = (TextView) view.findViewById(R.id.tv_before);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // Starts with no data; rows arrive later through SetData in the success callback.
        communityHomeAdapter = new CommunityHomeAdapter(getContext(), null);
        mListView.setAdapter(communityHomeAdapter);

        // 正在直播、已结束
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_now:
                        nowTextView.setTextColor(getContext().getResources().getColor(com.talmevan.common.R.color.green_hui));
                        beforeTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
                        status = -1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                    case R.id.tv_before:
                        beforeTextView.setTextColor(getContext().getResources().getColor(com.talmevan.common.R.color.green_hui));
                        nowTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
                        status = 1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                }
            }
        };

        nowTextView.setOnClickListener(vo);
        beforeTextView.setOnClickListener(vo);

        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A Handler built here posts to this thread's Looper. A delay of 0 runs the reload
                // on a later loop turn, after the refresh callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Loads the page after pageIndex without clearing, so new rows go to the same adapter
        // under the current status.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNetData();
                    }
                }, 0);
            }
        });
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<>();
        // The counter advances when the request is sent, not when it succeeds, so a failed call
        // steps it back.
        pageIndex++;
        // These are captured at send time so each callback can compare them with the live fields.
        // For example, a page 2 request under status -1 no longer matches once the user has
        // switched the status to 1.
        final int requestStatus = status;
        final int requestPage = pageIndex;
        params.put("pageIndex", pageIndex);
        // Each request asks for 10 items.
        params.put("pageSize", 10);
        params.put("type", "act");
        params.put("status", status);

        HttpDataManager.getInstance()
                .getCommunityDetail(params, new CommunityListData(), new NetDataResult() {
                    @Override
                    public void success(NetReponseData netReponseData, JSONObject json) {
                        // This reply belongs to a tab that is no longer selected. It returns
                        // without ending the refresh, which the newer request's callback will do.
                        if (requestStatus != status) {
                            return;
                        }
                        CommunityListData data = (CommunityListData) netReponseData;
                        communityHomeAdapter.SetData(data.communityDatas);

                        // A null or empty page marks the end of the list, so later last-row events
                        // have nothing further to show.
                        if (data.communityDatas == null || data.communityDatas.size() == 0) {
                            pullToRefreshListView.noMoreData();
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int i) {
                        // Failures end the refresh indicator and step the page counter back.
                        // Loaded rows stay as they are.
                        if (requestStatus == status && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String s, NetReponseErrorData netReponseErrorData) {
                        if (requestStatus == status && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the views and adapter already exist. It loads page 1
        // for the default status of -1.
        pageIndex = 0;
        communityHomeAdapter.ClearData();
        getNetData();
    }


}
