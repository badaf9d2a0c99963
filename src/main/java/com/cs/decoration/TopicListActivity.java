/*
 * Shows a paged, searchable list of topics loaded from the server. onCreate sets up the views and
 * listeners and then loads the first page unfiltered. Pull-down, cancel and reaching the last row
 * go through getNetData, while pressing Enter in the input goes through getSearchData. Both
 * methods share pageIndex, searchValue, loading and requestSeq. Every request takes a new sequence
 * number, and its callbacks return early once a newer request has started, so only the latest
 * response changes the list.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.TopicListAdapter;
import com.cs.decoration.data.TopicData;
import com.cs.decoration.data.TopicListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全部话题的列表
 */
public class TopicListActivity extends RootFragmentActivity {

    //取消
    private TextView cancelTextView;
    //完成
    private TextView finshTextView;
    //输入框
    private EditText inputEditText;
    private ListView mListView;
    /**
     * Search filter sent as "name"; null means no filter. Enter sets it from the input and cancel
     * resets it to null.
     */
    private String searchValue;
    /**
     * Next page to request, counted from 1. It is reset to 1 before a fresh load and raised only
     * after a successful response.
     */
    private int pageIndex = 1;
    /**
     * Set when a request is sent and cleared by its callback. Only the last-item listener reads
     * it, to avoid asking for the same page twice.
     */
    private boolean loading;
    /**
     * Raised once per request. Each callback compares it with the number it captured, to tell
     * whether a newer request has replaced it.
     */
    private int requestSeq;
    private TopicListAdapter topicListAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private TextView titleTextView;

    /**
     * @param act 来源
     */
    public static void show(Context act) {
        // Opens the list for a result with request code 95 and no extras.
        IntentUtil.redirectForResult(act, TopicListActivity.class, 95, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_view);
        findViews();
        addListeners();
        // searchValue is still null and pageIndex is 1 here, so this asks for the first unfiltered
        // page.
        getNetData();
    }

    /**
     * 控件初始化
     */
    private void findViews() {
        titleTextView = (TextView) findViewById(R.id.tv_topic_all);
        //取消
        cancelTextView = (TextView) findViewById(R.id.tv_search_cancel);
        //完成
        finshTextView = (TextView) findViewById(R.id.tv_search_finsh);
        //搜索输入框
        inputEditText = (EditText) findViewById(R.id.et_search_topic);
        //listview的控件
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The adapter starts with null data and is filled by SetData on each successful response.
        topicListAdapter = new TopicListAdapter(this, null);
        mListView.setAdapter(topicListAdapter);
    }

    /**
     * 监听
     */
    private void addListeners() {
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The zero delay defers the reset and reload to a later turn of the main message
                // loop, outside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // searchValue is kept, so a pull-down reloads page 1 of the current search
                        // rather than the full list.
                        pageIndex = 1;
                        topicListAdapter.ClearData();
                        getNetData();
                    }
                }, 0L);

            }

            // Pull-up does nothing; further pages are loaded by the last-item listener instead.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex only advances on success, so a second call made while a
                        // request is in flight would ask for the same page again.
                        if (!loading) {
                            getNetData();
                        }

                    }
                }, 0L);


            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //取消关键字搜索
                    case R.id.tv_search_cancel:
                        //清除输入的关键字
                        inputEditText.getText().clear();
                        // Cleared before fetching so that getNetData sends no "name" and the full
                        // list returns.
                        searchValue = null;
                        pageIndex = 1;
                        topicListAdapter.ClearData();
                        getNetData();
                        break;
                    //完成搜索
                    case R.id.tv_search_finsh:
                        finish();
                        break;
                }
            }
        };
        cancelTextView.setOnClickListener(clickListener);
        finshTextView.setOnClickListener(clickListener);
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter starts a search, so the matching key-up does not fire
                // a second request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchValue = inputEditText.getText().toString().trim();
                    if (!searchValue.isEmpty()) {
                        SoftInputUtil.closeSoftInput(TopicListActivity.this);
                        pageIndex = 1;
                        // The old list stays visible here; getSearchData clears the adapter only
                        // once results arrive.
                        getSearchData();
                    } else {
                        showToast("搜索的内容不能为空");
                    }

                }
                // Returning false lets the EditText go on handling the key as well.
                return false;
            }
        });
    }

    /**
     * 获取数据
     */
    private void getNetData() {
        // "name" is sent only when a filter is set; "pageIndex" is always sent.
        HashMap<String, Object> params = new HashMap<>();
        if (searchValue != null) {
            params.put("name", searchValue);
        }
        params.put("pageIndex", pageIndex);
        loading = true;
        // For example, a search takes number 3 and cancel then takes 4. When 3's response arrives,
        // 3 != 4, so it is ignored.
        final int requestNo = ++requestSeq;
        HttpDataManager.getInstance().getTopicList(params, new TopicListData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                //成功时逻辑
                TopicListData topicListData = (TopicListData) data;
                // The search term is added as a topic only on the first page of a filtered load.
                // For "wood", an empty result becomes a single "wood" entry. If the first result
                // is "woodwork", a "wood" entry is inserted before it. If the first result is
                // exactly "wood", nothing is added.
                if (pageIndex == 1 && searchValue != null) {
                    if (topicListData.topicListData.size() == 0) {
                        //如果话题列表为空,则添加一条新话题
                        TopicData topicData = new TopicData();
                        topicData.name = searchValue;
                        topicData.digest = "这是一个新话题";
                        topicListData.topicListData.add(0, topicData);
                    } else {
                        //如果是新话题则插进集合　否则就不插
                        if (!topicListData.topicListData.get(0).name.equals(searchValue)) {
                            TopicData topicData = new TopicData();
                            topicData.name = searchValue;
                            topicData.digest = "这是一个新话题";
                            topicListData.topicListData.add(0, topicData);
                        }


                    }

                }
                topicListAdapter.SetData(topicListData.topicListData);

                // Advanced after every successful page, so the next last-item load asks for the
                // following page.
                pageIndex++;
                // A page with fewer than 10 items, counting any inserted entry, is treated as the
                // last one. An empty search result becomes one item and so ends paging.
                if (topicListData.topicListData == null || topicListData.topicListData.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }

                // Ends the refresh indicator; each of the three outcomes calls it.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int statusCode) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                // pageIndex is left unchanged on failure, so the next load asks for the same page
                // again.
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String str, NetReponseErrorData remind) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                // Shows the message text that the server returned with the error.
                showToast(remind.mContent);
                pullToRefreshListView.onRefreshComplete();
            }

        });
    }

    /**
     * 获取数据
     */
    private void getSearchData() {
        HashMap<String, Object> params = new HashMap<>();
        if (searchValue != null) {
            params.put("name", searchValue);
        }
        params.put("pageIndex", pageIndex);
        loading = true;
        final int requestNo = ++requestSeq;
        HttpDataManager.getInstance().getTopicList(params, new TopicListData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                //成功时逻辑
                TopicListData topicListData = (TopicListData) data;
                // The adapter is cleared only now, after a response arrives, so a failed search
                // keeps the previous list.
                topicListAdapter.ClearData();
                if (topicListData.topicListData.size() == 0) {
                    //如果话题列表为空,则添加一条新话题
                    TopicData topicData = new TopicData();
                    topicData.name = searchValue;
                    topicData.digest = "这是一个新话题";
                    topicListData.topicListData.add(0, topicData);
                } else {

                    // Same first-result name check as getNetData, but without the page test,
                    // because this method is only called after pageIndex is set to 1.
                    if (!topicListData.topicListData.get(0).name.equals(searchValue)) {
                        TopicData topicData = new TopicData();
                        topicData.name = searchValue;
                        topicData.digest = "这是一个新话题";
                        topicListData.topicListData.add(0, topicData);
                    }


                }
                topicListAdapter.SetData(topicListData.topicListData);

                // Goes from 1 to 2, so a later last-item load continues the same search through
                // getNetData with the kept searchValue.
                pageIndex++;
                if (topicListData.topicListData == null || topicListData.topicListData.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }

                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int statusCode) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String str, NetReponseErrorData remind) {
                if (requestNo != requestSeq) {
                    return;
                }
                loading = false;
                showToast(remind.mContent);
                pullToRefreshListView.onRefreshComplete();
            }

        });
    }

    /**
     * 消息提示
     *
     * @param msg
     */
    private void showToast(CharSequence msg) {
        // Short toast tied to this activity.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
