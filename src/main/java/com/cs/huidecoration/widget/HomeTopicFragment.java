/*
 * Shows a paged topic list with four category tabs and a post button. guideValue holds the
 * selected tab: 0 is all, 1 is 交流, 2 is 晒单 and 3 is 投诉. A tab switch, a pull-down, a return from
 * posting and the first load each reset pageIndex to 0 and clear the adapter, then call getNetData
 * with the matching type string; reaching the last row asks for the next page of the current tab.
 * getNetData records guideValue and pageIndex when it is called, so replies for a tab the user has
 * left are dropped and a failed page can be requested again.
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
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.UpdataGuideActivity;
import com.cs.huidecoration.adapter.TopicHomeAdapter;
import com.cs.huidecoration.data.GuideListIndexData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeTopicFragment extends Fragment
{
    private View view;

    // 下拉刷新数据
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;

    private TextView allTextView;
    private TextView taskTextView;
    private TextView singleTextView;
    private TextView complaintTextView;
    private TextView postTextView;
    private TopicHomeAdapter topicHomeAdapter;

    /**
     * The selected tab, from 0 to 3. The switch statements below turn it into the type string sent
     * with each request.
     */
    private int guideValue = 0;
    private int pageIndex;

    /**
     * Set just before the post screen opens, so the next onStart reloads the list once to show the
     * new post.
     */
    private boolean refresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_index_topic, container, false);
        // findViews must run first, because addListeners attaches its listeners to the views that
        // findViews looks up.
        findViews();
        addListeners();
        return view;
    }

    private void findViews()
    {
        allTextView = (TextView) view.findViewById(R.id.tv_all);
        taskTextView = (TextView) view.findViewById(R.id.tv_task);
        singleTextView = (TextView) view.findViewById(R.id.tv_single);
        complaintTextView = (TextView) view.findViewById(R.id.tv_complaint);
        postTextView = (TextView) view.findViewById(R.id.tv_Posting);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);

        topicHomeAdapter = new TopicHomeAdapter(getContext(), null);
        topicHomeAdapter.setVisible(true);
        mListView.setAdapter(topicHomeAdapter);
    }

    private void addListeners()
    {
        View.OnClickListener vo = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.tv_all:
                        // Tapping the tab that is already selected does nothing, so the same list
                        // is never cleared and fetched again.
                        if (guideValue != 0)
                        {
                            setGuideColor(allTextView);
                            topicHomeAdapter.ClearData();
                            pageIndex = 0;
                            guideValue = 0;
                            getNetData(null);
                        }

                        break;
                    case R.id.tv_task:
                        if (guideValue != 1)
                        {
                            setGuideColor(taskTextView);
                            topicHomeAdapter.ClearData();
                            pageIndex = 0;
                            guideValue = 1;
                            getNetData("交流");
                        }

                        break;
                    case R.id.tv_single:
                        if (guideValue != 2)
                        {
                            setGuideColor(singleTextView);
                            topicHomeAdapter.ClearData();
                            pageIndex = 0;
                            guideValue = 2;
                            getNetData("晒单");
                        }

                        break;
                    case R.id.tv_complaint:
                        if (guideValue != 3)
                        {
                            setGuideColor(complaintTextView);
                            topicHomeAdapter.ClearData();
                            pageIndex = 0;
                            guideValue = 3;
                            getNetData("投诉");
                        }

                        break;
                    case R.id.tv_Posting:
                        // refresh is set only when the login check passes. If the user is sent to
                        // the login screen instead, no reload happens on the way back.
                        if (checkLogin())
                        {
                            refresh = true;
                            // 发帖
                            UpdataGuideActivity.show(getActivity(), 0, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        allTextView.setOnClickListener(vo);
        taskTextView.setOnClickListener(vo);
        singleTextView.setOnClickListener(vo);
        complaintTextView.setOnClickListener(vo);
        postTextView.setOnClickListener(vo);

        pullToRefreshListView.showFooter();

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                pageIndex = 0;
                                topicHomeAdapter.ClearData();
                                // guideValue maps back to the same type string the tab click used.
                                // A value outside 0 to 3 would clear the list without requesting
                                // anything.
                                switch (guideValue)
                                {
                                    case 0:
                                        getNetData(null);
                                        break;
                                    case 1:
                                        getNetData("交流");
                                        break;
                                    case 2:
                                        getNetData("晒单");
                                        break;
                                    case 3:
                                        getNetData("投诉");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {

                    }
                });

        // 加载更多
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
                {

                    @Override
                    public void onLastItemVisible()
                    {
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // There is no reset here, so getNetData advances to the next page
                                // of the current tab.
                                switch (guideValue)
                                {
                                    case 0:
                                        getNetData(null);
                                        break;
                                    case 1:
                                        getNetData("交流");
                                        break;
                                    case 2:
                                        getNetData("晒单");
                                        break;
                                    case 3:
                                        getNetData("投诉");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 0);

                    }
                });
    }

    private void getNetData(String type)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The increment comes first, so right after a reset the request asks for page 1.
        pageIndex++;
        // cate is always "act". type is added only for tabs 1 to 3, so the 全部 tab sends no type.
        params.put("cate", "act");
        if (type != null)
        {
            params.put("type", type);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        // These record which tab and page this request belongs to, so the callbacks can compare
        // them with the live fields when they run.
        final int requestGuide = guideValue;
        final int requestPage = pageIndex;

        HttpDataManager.getInstance().getGuideInder(params, new GuideListIndexData(), new NetDataResult() {
            
            @Override
            public void success(NetReponseData data, JSONObject o)
            {
                // A reply for a tab the user has since left is dropped, so its rows never mix into
                // the new tab's list. This early return also skips onRefreshComplete.
                if (requestGuide != guideValue)
                {
                    return;
                }
                GuideListIndexData datas = (GuideListIndexData) data;
                topicHomeAdapter.SetData(datas.guideIndexDatas);
                // A null or empty page marks the end of the data with noMoreData; a non-empty page
                // is appended before that check.
                if (datas.guideIndexDatas==null||datas.guideIndexDatas.size()==0)
                {
                    pullToRefreshListView.noMoreData();
                }
                pullToRefreshListView.onRefreshComplete();
            }
            

            @Override
            public void start()
            {
            }
            
            @Override
            public void failed(int httpStatusCode)
            {
                // pageIndex is rolled back only while it still belongs to this request's tab and
                // page. The next load-more then asks for the same page again. For example, if page
                // 3 fails on tab 1, pageIndex goes back to 2 and the retry asks for 3.
                if (requestGuide == guideValue && requestPage == pageIndex)
                {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData)
            {
                // This uses the same rollback rule as failed, so a server-side error also lets the
                // page be fetched again.
                if (requestGuide == guideValue && requestPage == pageIndex)
                {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * 设置分类
     * 
     * @param textView
     */
    public void setGuideColor(TextView textView)
    {
        allTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_evalue_font));
        taskTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_evalue_font));
        singleTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_evalue_font));
        complaintTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_evalue_font));
        textView.setTextColor(getContext().getResources().getColor(
                com.talmevan.common.R.color.green_hui));
    }

    private boolean checkLogin()
    {
        boolean flag = false;
        // A user id of 0 or below counts as logged out. The user is sent to LoginActivity, and
        // returning false keeps the post screen from opening.
        if (SearchPF.getInstance().getUserID() <= 0)
        {
            // 未登录
            IntentUtil.redirect(getContext(), LoginActivity.class, false, null);
        } else
        {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onStart()
    {
        // refresh is cleared after the reload, so later starts show the list as it stands without
        // fetching again.
        if (refresh)
        {
            // 从发帖界面返回后切回全部分类并刷新
            setGuideColor(allTextView);
            topicHomeAdapter.ClearData();
            pageIndex = 0;
            guideValue = 0;
            getNetData(null);
            refresh = false;
        }
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The first load uses the 全部 tab because guideValue starts at 0. onStart reloads only once
        // refresh has been set, so it does not repeat this request.
        topicHomeAdapter.ClearData();
        pageIndex = 0;
        getNetData(null);
    }

}
