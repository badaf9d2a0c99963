/*
 * Shows a paged list that getAtList returns for the current user, with pull-down refresh and
 * loading as the list is scrolled. Every load goes through getNetData, which sends the user ID and
 * pageIndex and hands the returned page to AtListAdapter. The listeners and callbacks share three
 * fields: pageIndex is the next page to ask for, loading blocks scroll-triggered loads while a
 * request is out, and requestSeq lets a callback tell whether a newer request has replaced its
 * own. A search button opens AlSearchDialogWindow.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.AtListAdapter;
import com.cs.decoration.data.AtListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.AlSearchDialogWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @我的消息列表
 *
 */
public class AtListActivity extends RootFragmentActivity {


    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private AtListAdapter atListAdapter;
    private AlSearchDialogWindow alSearchDialogWindow;
    //返回
    private LinearLayout backLinearLayout;
    //搜索
    private LinearLayout searchLinearLayout;
    //当前页码
    private int pageIndex = 1;
    //是否有请求未返回
    private boolean loading = false;
    //最近一次请求的序号
    private int requestSeq = 0;



    public static void show(Context context) {
        // Started for a result with request code 90, so the caller can react when this screen
        // closes.
        IntentUtil.redirectForResult(context, AtListActivity.class, 90, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_list);

        // The adapter must exist before the first load, so findViews and addListeners run before
        // getNetData fetches page 1.
        findViews();
        addListeners();
        getNetData();
    }

    private void findViews() {

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        backLinearLayout =(LinearLayout)findViewById(R.id.iv_back);
        searchLinearLayout = (LinearLayout)findViewById(R.id.ll_search);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);

        // Starts with no data; pages arrive later through SetData.
        atListAdapter = new AtListAdapter(this,null);
        mListView.setAdapter(atListAdapter);
    }
    private void addListeners() {
        //每次启动以后第一页都显示加载更多
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting with zero delay runs the reset after the current callback returns, on
                // the thread that created the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset to 1 and the rows are cleared before fetching, so the
                        // fresh first page replaces the old list.
                        pageIndex = 1;
                        atListAdapter.ClearData();
                        getNetData();
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Scrolling to the last row asks for the page in pageIndex, unless a request is still
        // pending.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });

        backLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        searchLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // A new dialog fragment is created on every tap and shown under the tag "at".
                alSearchDialogWindow =new AlSearchDialogWindow();
                alSearchDialogWindow.setData(AtListActivity.this);
                alSearchDialogWindow.show(fragmentManager, "at");
            }
        });

    }

    private void getNetData(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("uid",SearchPF.getInstance().getUserID());
        params.put("pageIndex",pageIndex);
        // Set before sending and cleared only by the callback of the latest request.
        loading = true;
        // Each call takes a new number, and a callback whose number is no longer the latest
        // returns at once. Example: page 3 is pending as seq 3 when the user pulls down, so the
        // refresh sends seq 4; when page 3 comes back, 3 != 4, its rows are dropped, and loading
        // stays true until seq 4 answers.
        final int seq = ++requestSeq;
        HttpDataManager.getInstance().getAtList(params, new AtListData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData reponseData, JSONObject jsonObject) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                AtListData atListData = (AtListData)reponseData;
                // Advanced only on success, so a page that failed is asked for again on the next
                // scroll to the end.
                pageIndex ++;
                atListAdapter.SetData(atListData.atListData);
                //判断是否还有数据
                if(atListData.atListData == null || atListData.atListData.size()<10){
                    pullToRefreshListView.noMoreData();
                }
                // Called on every path of the current request so the pull indicator stops.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int errorCode) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                // Failures leave pageIndex and the list unchanged.
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData err) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                showToast(err.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
