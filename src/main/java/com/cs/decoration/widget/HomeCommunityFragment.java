/*
 * Shows a paged community list with two tabs and pull-to-refresh, loading pages of ten through
 * HttpDataManager into a CommunityHomeAdapter. Every fresh load (a tab click, a pull-down or
 * activity creation) sets pageIndex to 0 and clears the adapter before calling getNetData, while
 * reaching the last item only asks for the next page. pageIndex, status and requestGeneration are
 * shared by the click, scroll and network callbacks. A reply is applied only if no fresh load has
 * begun since it was sent, so late pages from an old tab or refresh never mix into the new list.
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

public class HomeCommunityFragment extends Fragment
{
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    /**
     * 社区家便捷适配器
     **/
    private CommunityHomeAdapter communityHomeAdapter;
    /**
     * 列表标签
     **/
    private TextView nowTextView, beforeTextView;
    /**
     * 当前页数
     **/
    private int pageIndex;
    /**
     * Counts fresh loads: getNetData raises it only when pageIndex is 0, and each reply compares
     * the value it captured against it to drop results from an earlier load.
     */
    private int requestGeneration;
    /**
     * 当前状态
     **/
    private int status = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_index_community, container,
                false);
        initData();
        // Must run after inflation because every lookup goes through view; the first data load
        // waits for onActivityCreated, which needs the adapter created here.
        findViews();
        return view;
    }

    /**
     * 函数说明：初始化数据
     */
    private void initData()
    {
    }

    /**
     * 函数说明：初始化界面控件
     */
    private void findViews()
    {
        nowTextView = (TextView) view.findViewById(R.id.tv_now);
        beforeTextView = (TextView) view.findViewById(R.id.tv_before);

        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The adapter starts with null data, and rows arrive only through SetData in the success
        // callback.
        communityHomeAdapter = new CommunityHomeAdapter(getContext(), null);
        mListView.setAdapter(communityHomeAdapter);

        View.OnClickListener tabClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both tabs set pageIndex to 0 and clear the adapter before loading, so the next
                // getNetData starts a new generation; only the highlight colours and the status
                // value sent to the server differ.
                switch (v.getId())
                {
                    case R.id.tv_now:
                        nowTextView.setTextColor(getContext().getResources()
                                .getColor(R.color.green_hui));
                        beforeTextView.setTextColor(getContext().getResources()
                                .getColor(R.color.aliwx_evalue_font));
                        // This status is sent unchanged with every later request, load-more pages
                        // included, until the other tab is clicked.
                        status = -1;
                        pageIndex = 0;
                        communityHomeAdapter.ClearData();
                        getNetData();
                        break;

                    case R.id.tv_before:
                        beforeTextView.setTextColor(getContext().getResources()
                                .getColor(R.color.green_hui));
                        nowTextView.setTextColor(getContext().getResources()
                                .getColor(R.color.aliwx_evalue_font));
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
        nowTextView.setOnClickListener(tabClickListener);
        beforeTextView.setOnClickListener(tabClickListener);

        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // Posting with zero delay defers the reload to a later message on the
                        // calling thread's looper instead of running it inside the library's
                        // refresh callback.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                pageIndex = 0;
                                communityHomeAdapter.ClearData();
                                getNetData();
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                    }
                });
        // Load-more does not reset pageIndex, so getNetData keeps the current generation and
        // requests the following page.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getNetData();
                    }
                }, 0);
            }
        });
    }

    /**
     * 函数说明：获取网络数据
     */
    private void getNetData()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only a fresh load, with pageIndex reset to 0, starts a new generation, so replies to
        // load-more pages sent before the reset are later ignored.
        if (pageIndex == 0)
        {
            requestGeneration++;
        }
        final int generation = requestGeneration;
        // pageIndex holds the last page requested: after a tab click it goes from 0 to 1 and page
        // 1 is fetched, then each load-more asks for 2, 3 and so on without waiting for the
        // previous reply.
        pageIndex += 1;
        // Captured so a failure can tell whether it is still the newest page request.
        final int requestedPage = pageIndex;
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("type", "act");
        params.put("status", status);
        HttpDataManager.getInstance().getCommunityDetail(params,
                new CommunityListData(), new NetDataResult()
                {
                    @Override
                    public void success(NetReponseData data, JSONObject object)
                    {
                        // Drops replies from an earlier generation; an older load-more page of the
                        // current generation is still applied.
                        if (generation != requestGeneration)
                        {
                            return;
                        }
                        CommunityListData communityListData = (CommunityListData) data;
                        communityHomeAdapter
                                .SetData(communityListData.communityDatas);
                        // An empty or missing page marks the list as exhausted, while a short but
                        // non-empty page does not.
                        if (communityListData.communityDatas == null
                                || communityListData.communityDatas.size() == 0)
                            pullToRefreshListView.noMoreData();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start()
                    {
                    }

                    @Override
                    public void failed(int status)
                    {
                        // Rolls the counter back only when this request is still the latest: with
                        // generation 1, page 2 fails while pageIndex is still 2, so it returns to
                        // 1 and the next scroll retries page 2; if page 3 was already requested,
                        // nothing changes.
                        if (generation == requestGeneration && requestedPage == pageIndex)
                        {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String status, NetReponseErrorData data)
                    {
                        // Same rollback rule as in failed, applied to server-reported errors.
                        if (generation == requestGeneration && requestedPage == pageIndex)
                        {
                            pageIndex--;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Initial load: resetting to 0 makes getNetData start a new generation and fetch page 1
        // into the cleared adapter.
        pageIndex = 0;
        communityHomeAdapter.ClearData();
        getNetData();
    }

}
