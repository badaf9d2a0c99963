/*
 * Lists group-buy community entries in a pull-to-refresh list, with two tabs that switch the
 * request status between -1 (current) and 1 (past). getNetData loads pages of 10 with type "gb"
 * and hands each page to CommunityHomeAdapter. A tab click, a pull-down or onActivityCreated
 * resets pageIndex to 0 and clears the adapter before loading, while reaching the last row loads
 * the next page. requestGeneration and the requested page number let responses from an abandoned
 * list be ignored and failed pages be retried.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.adapter.CommunityHomeAdapter;
import com.cs.decoration.data.CommunityListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 团购
 */
public class HomeBuyFragment extends Fragment
{
    private View view;
    
    private PullToRefreshListView pullToRefreshListView;
    
    private CommunityHomeAdapter communityHomeAdapter;
    
    private ListView mListView;
    
    private TextView nowTextView, beforeTextView;
    
    /**
     * Status sent with every request. It is -1 for the current-group tab, which is the initial
     * state, and 1 for the past tab.
     */
    private int status = -1;
    
    /**
     * Number of the most recently requested page. A value of 0 means the next load starts a fresh
     * list at page 1.
     */
    private int pageIndex;
    
    /**
     * Bumped whenever a load starts again from page 1, so responses for an older list are dropped.
     */
    private int requestGeneration;
    
    /**
     * Only builds the views. The first load waits for onActivityCreated, so the adapter already
     * exists when it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_index_community, container,
                false);
        initData();
        findViews();
        return view;
    }
    
    private void initData()
    {
    }
    
    private void findViews()
    {
        nowTextView = (TextView)view.findViewById(R.id.tv_now);
        beforeTextView = (TextView)view.findViewById(R.id.tv_before);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The adapter starts with no data and is filled page by page from the responses.
        communityHomeAdapter = new CommunityHomeAdapter(getContext(), null);
        mListView.setAdapter(communityHomeAdapter);
        nowTextView.setText("正在团");
        beforeTextView.setText("往期团");
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Each tab highlights itself, greys the other and sets status. It then clears the
                // list and loads from page 1.
                switch (v.getId())
                {
                    case R.id.tv_now:
                        nowTextView.setTextColor(getContext().getResources().getColor(
                                R.color.green_hui));
                        beforeTextView.setTextColor(getContext().getResources().getColor(
                                R.color.aliwx_evalue_font));
                        status = -1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                    case R.id.tv_before:
                        beforeTextView.setTextColor(getContext().getResources().getColor(
                                R.color.green_hui));
                        nowTextView.setTextColor(getContext().getResources().getColor(
                                R.color.aliwx_evalue_font));
                        status = 1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;
                    default:
                        break;
                }
            }
        };
        nowTextView.setOnClickListener(clickListener);
        beforeTextView.setOnClickListener(clickListener);
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A Handler with delay 0 runs the reload on a later turn of the UI message loop
                // rather than inside the refresh callback.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                    }
                }, 0L);
            }
            
            // Left empty because further pages come from the last-item listener below.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            
            @Override
            public void onLastItemVisible()
            {
                // Calls getNetData without a reset, so pageIndex advances to the next page. For
                // example, after page 2 the next call requests page 3.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getNetData();
                    }
                }, 0L);
            }
        });
    }
    
    private void getNetData()
    {
        // Trace: after a reset, pageIndex is 0, so the generation moves from, say, 3 to 4 and page
        // 1 is requested. A later scroll requests page 2 under the same generation 4. A tab click
        // before that reply arrives moves the generation to 5, so the reply for page 2 is
        // discarded.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Incremented before the request; a failed request steps it back so the next load retries it.
        if (pageIndex == 0)
        {
            requestGeneration++;
        }
        // Captured per request so the callbacks can tell whether the list has since been
        // restarted.
        final int generation = requestGeneration;
        pageIndex++;
        // Remembered so a failure only rewinds pageIndex when no newer page was requested after
        // this one.
        final int requestedPage = pageIndex;
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("type", "gb");
        params.put("status", status);
        HttpDataManager.getInstance().getCommunityDetail(params, new CommunityListData(), new NetDataResult()
        {
            
            @Override
            public void success(NetReponseData responeData, JSONObject arg1)
            {
                // Replies from before the latest reset are dropped. Otherwise they would mix
                // old-tab rows into the cleared list.
                if (generation != requestGeneration)
                {
                    return;
                }
                CommunityListData communityListData = (CommunityListData)responeData;
                communityHomeAdapter.SetData(communityListData.communityDatas);
                
                // Checks the current pageIndex, so it runs only while page 1 is the latest
                // request.
                if (pageIndex == 1)
                {
                    mListView.setSelection(1);
                }
                // A null or empty page marks the end of the list.
                if (communityListData.communityDatas == null
                        || communityListData.communityDatas.size() == 0)
                {
                    pullToRefreshListView.noMoreData();
                }
                // Runs for every non-stale reply, including empty ones, so the refresh indicator
                // does not stay visible.
                pullToRefreshListView.onRefreshComplete();// 停止刷新
            }
            
            @Override
            public void start()
            {
            }
            
            @Override
            public void failed(int arg0)
            {
                // For example, if page 2 fails while pageIndex is still 2, it goes back to 1 and
                // the next scroll asks for page 2 again. If page 3 was already requested, or the
                // list was reset, pageIndex is left alone.
                if (generation == requestGeneration && requestedPage == pageIndex)
                {
                    pageIndex--;
                }
                // Unlike success, this also runs for stale requests, so the indicator stops in
                // every failure case.
                pullToRefreshListView.onRefreshComplete();// 停止刷新
            }
            
            @Override
            public void error(String arg0, NetReponseErrorData arg1)
            {
                if (generation == requestGeneration && requestedPage == pageIndex)
                {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();// 停止刷新
            }
        });
    }
    
    /**
     * Starts the first load of the current tab once the fragment's activity exists, beginning from
     * a cleared list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        pageIndex = 0;
        communityHomeAdapter.ClearData();
        getNetData();
    }
}
