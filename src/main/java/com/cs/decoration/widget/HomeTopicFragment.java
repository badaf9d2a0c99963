/*
 * Shows a paged list of topic posts filtered by one of four header tabs, and opens the posting
 * screen after a login check. guideValue holds the selected tab and decides which type string
 * getNetData sends; every restart clears the adapter and sets pageIndex to 0 before calling
 * getNetData. requestGeneration goes up on each restart so replies from an earlier list are
 * ignored, and a failed page rolls pageIndex back so that page is asked for again. The refresh
 * flag, set when posting, makes onStart reload the unfiltered list once the fragment starts again.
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

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.UpdataGuideActivity;
import com.cs.decoration.adapter.TopicHomeAdapter;
import com.cs.decoration.data.GuideListIndexData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description: 主页话题页面
 */
public class HomeTopicFragment extends Fragment {

    private View view;
    /**
     * 拉升刷新的listView
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * (头上的)全部,任务,晒单,吐槽
     */
    private TextView allTextView;
    private TextView taskTextView;
    private TextView singleTextView;
    private TextView complaintTextView;

    /**
     * 布局里面的listView
     */
    private ListView mListView;

    /**
     * 进入发帖界面的点击事件
     */
    private TextView postTextView;

    /**
     * TopicHomeAdapter的对象
     */
    private TopicHomeAdapter topicHomeAdapter;

    /**
     * 从网络上获取追了多少页面的内容
     */
    private int pageIndex;

    /**
     * Bumped whenever a load starts again from page 1, so responses for an older list are dropped.
     */
    private int requestGeneration;

    /**
     * 这个是设置头上当前是什么
     * 全部0
     * 交流:1
     * 晒单:2
     * 投诉:3
     */
    private int guideValue = 0;

    /**
     * Set just before the posting screen opens. onStart clears it after reloading, so the reload
     * happens once per visit to that screen.
     */
    private boolean refresh = false;

    /**
     * No load happens here; onActivityCreated starts the first one after the views and adapter
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index_topic, container, false);

        findViews();
        addListeners();

        return view;
    }

    private void findViews() {
        allTextView = (TextView) view.findViewById(R.id.tv_all);
        taskTextView = (TextView) view.findViewById(R.id.tv_task);
        singleTextView = (TextView) view.findViewById(R.id.tv_single);
        complaintTextView = (TextView) view.findViewById(R.id.tv_complaint);

        postTextView = (TextView) view.findViewById(R.id.tv_Posting);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);

        mListView = pullToRefreshListView.getRefreshableView();
        //这个设置成一个透明的selector，效果是ListView的Click事件不会变暗
        mListView.setSelector(R.drawable.transparent_selector);
        //把颜色设置成0，就是有了Click效果颜色不会变
        mListView.setCacheColorHint(0);

        mListView.setDivider(null);

        topicHomeAdapter = new TopicHomeAdapter(getContext(), null);
        topicHomeAdapter.setVisible(true);
        mListView.setAdapter(topicHomeAdapter);

    }

    private void addListeners() {

        /**
         * 头上(全部,任务,晒单,吐槽)的点击事件
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_all:
                        // A tab reloads only when it is not already selected, so tapping the
                        // current tab again sends no request.
                        if (guideValue != 0) {
                            setGuideColor(allTextView);
                            topicHomeAdapter.ClearData();

                            pageIndex = 0;
                            guideValue = 0;
                            getNetData(null);
                        }
                        break;
                    case R.id.tv_task:
                        if (guideValue != 1) {
                            setGuideColor(taskTextView);
                            topicHomeAdapter.ClearData();

                            pageIndex = 0;
                            guideValue = 1;
                            // Tab tv_task sends the type "交流". This mapping from guideValue to
                            // type string is repeated in the pull-down and last-item handlers and
                            // must stay the same in all three.
                            getNetData("交流");
                        }
                        break;
                    case R.id.tv_single:
                        if (guideValue != 2) {
                            setGuideColor(singleTextView);
                            topicHomeAdapter.ClearData();

                            pageIndex = 0;
                            guideValue = 2;
                            getNetData("晒单");
                        }
                        break;
                    case R.id.tv_complaint:
                        if (guideValue != 3) {
                            setGuideColor(complaintTextView);
                            topicHomeAdapter.ClearData();

                            pageIndex = 0;
                            guideValue = 3;
                            getNetData("投诉");
                        }
                        break;
                    case R.id.tv_Posting:
                        /**
                         * 发帖先要登陆
                         */
                        if (!checkLogin()) {
                            // checkLogin has already opened the login screen; returning skips both
                            // setting refresh and opening the posting screen.
                            return;
                        }
                        // Set before leaving so that onStart, when this fragment starts again,
                        // reloads the list under 全部.
                        refresh = true;
                        UpdataGuideActivity.show(getActivity(), 0, true);
                        break;
                    default:
                        break;
                }
            }
        };

        allTextView.setOnClickListener(clickListener);
        taskTextView.setOnClickListener(clickListener);
        singleTextView.setOnClickListener(clickListener);
        complaintTextView.setOnClickListener(clickListener);

        postTextView.setOnClickListener(clickListener);

        //设置是否要显示footer
        pullToRefreshListView.showFooter();

        /**
         * 监听刷新视图和底部视图
         */
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Deferred to the main thread's queue with no delay. The reload clears the rows
                // and restarts at page 1 with the current tab's type; a guideValue outside 0 to 3
                // clears the list and requests nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 0;
                        topicHomeAdapter.ClearData();
                        switch (guideValue) {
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
            /**
             * 上拉刷新,用不到
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

        /**
         * Listener，当最后一个Item显示时触发。
         */
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Asks for the next page with the current tab's type and no reset. If an earlier
                // page failed, pageIndex was rolled back, so that page is asked for again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (guideValue) {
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

    /**
     * Sends one page request. A call made while pageIndex is 0 starts a new generation; pageIndex
     * is then raised and sent, so a restart asks for page 1. The callbacks compare the captured
     * generation and page with the fields to decide whether their result still applies.
     */
    private void getNetData(String type) {
        HashMap<String, Object> params = new HashMap<>();
        if (pageIndex == 0) {
            requestGeneration++;
        }
        final int generation = requestGeneration;
        pageIndex++;
        // cate is always "act"; type is added only when a tab other than 全部 is chosen.
        params.put("cate", "act");
        if (type != null) {
            params.put("type", type);
        }
        params.put("pageIndex", pageIndex);
        // Kept for the failure callbacks, which compare it with pageIndex to see whether a later
        // request has moved past this page.
        final int requestedPage = pageIndex;
        params.put("pageSize", 10);
        HttpDataManager.getInstance().getGuideInder(params, new GuideListIndexData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject array) {
                // A reply from before the latest restart is dropped without touching the adapter
                // or the refresh indicator. For example, a page-2 reply of generation 3 that
                // arrives after a tab switch started generation 4 is ignored.
                if (generation != requestGeneration) {
                    return;
                }
                GuideListIndexData guideListIndexData = (GuideListIndexData) data;
                topicHomeAdapter.SetData(guideListIndexData.guideIndexDatas);
                // An empty or null page tells the list widget there is no more data.
                if (guideListIndexData.guideIndexDatas == null || (guideListIndexData.guideIndexDatas.size() == 0)){
                    pullToRefreshListView.noMoreData();
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                // Rolls back only if this is still the latest request. Example: in generation 2,
                // page 3 fails while pageIndex is still 3, so pageIndex goes back to 2 and the
                // next last-item load asks for page 3 again. If page 4 was already requested, or a
                // restart began a new generation, nothing changes. The indicator is ended in every
                // case.
                if (generation == requestGeneration && pageIndex == requestedPage) {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData error) {
                // Same rollback rule as failed: only the newest page of the current generation is
                // undone.
                if (generation == requestGeneration && pageIndex == requestedPage) {
                    pageIndex--;
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 设置头上颜色
     */
    public void setGuideColor(TextView textView) {
        // Resets all four tabs to the plain colour, then colours the one passed in green, so only
        // that tab stays highlighted.
        allTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
        taskTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
        singleTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));
        complaintTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_evalue_font));

        textView.setTextColor(getContext().getResources().getColor(R.color.green_hui));
    }

    private boolean checkLogin() {
        boolean isLogin = false;
        // A user id of 0 or less counts as logged out: the login screen is opened and false is
        // returned.
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(getContext(), LoginActivity.class, false, null);

        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * 从发帖界面回来后刷新列表
     */
    @Override
    public void onStart() {
        // Runs before super.onStart. The refresh flag limits this reload to starts that follow
        // opening the posting screen, not every start, and it switches to the 全部 tab just as
        // tapping it would.
        if (refresh) {
            setGuideColor(allTextView);
            topicHomeAdapter.ClearData();

            pageIndex = 0;
            guideValue = 0;
            getNetData(null);
            refresh = false;
        }
        super.onStart();
    }

    /**
     * fragment 创建好，数据就添加好
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // First load of the list, unfiltered, which matches the default guideValue of 0. onStart
        // runs after this, but refresh is still false, so it does not load again.
        super.onActivityCreated(savedInstanceState);
        topicHomeAdapter.ClearData();
        pageIndex = 0;
        getNetData(null);
    }
}
