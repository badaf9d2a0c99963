/*
 * Shows the user's messages in a pull-to-refresh list loaded through HttpDataManager. Every
 * request first clears mListData, and each success wraps the whole response in a new
 * MyMessageAdapter, so what is shown comes from the last successful response only. Paging grows
 * the page size instead of moving to the next page: pageIndex stays 1, and each pull-up asks for
 * ten more items than before.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyMessageAdapter;
import com.cs.decoration.data.MyMessageData;
import com.cs.decoration.http.HttpDataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageActivity extends TemplateRootActivity {

    /**
     * From the "userId" intent extra, 0 when absent.
     */
    private int uid;

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private LoadingFrameUtil mLoadingUtil;
    private MyMessageAdapter messageAdapter;
    private ArrayList<MyMessageData> mListData = new ArrayList<MyMessageData>();

    /**
     * Arguments of the latest request, stored before it is sent so the pull handlers can reuse
     * them.
     */
    private int pageIndex,pageSize;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // findViews must run before initViews, whose first request needs mLoadingUtil and
        // mRefreshView.
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_message);
        setMiddleTitle("我的消息");
        findViews();
        initViews();
        addListeners();
    }

    private void initViews() {
        uid = getIntent().getIntExtra("userId", 0);
        getMessageData(1,10);
    }

    private void addListeners() {

    }

    private void findViews() {
        final RefreshListViewLayout refreshView = (RefreshListViewLayout)findViewById(R.id.refresh_layout);
        mRefreshView = refreshView.mPullListView;
        mListView = mRefreshView.getRefreshableView();
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mLoadingUtil = refreshView.mLoadingUtil;

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                getMessageData(pageIndex, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Grows the single page by ten, 10 then 20 then 30, and each time fetches the
                // items again from the start of the list.
                getMessageData(pageIndex, pageSize + 10);
            }
        });
    }

    private void getMessageData(int pageIndex, int pageSize){
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        mLoadingUtil.loadAnimation();
        // Cleared before sending because success only appends, so the response takes the place of
        // what was shown.
        mListData.clear();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        MyMessageData myMessageData = new MyMessageData();
        HttpDataManager.getInstance().getMyMessageList(params, myMessageData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                MyMessageData myMessageData = (MyMessageData)data;
                mListData.addAll(myMessageData.getArrayList());
                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                // Each success builds a new adapter over mListData instead of notifying an earlier
                // one.
                messageAdapter = new MyMessageAdapter(MyMessageActivity.this, mListData);
                mListView.setAdapter(messageAdapter);
                messageAdapter.notifyDataSetChanged();
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int responseCode) {
                showToast(getString(com.talmevan.common.R.string.net_error));
                mRefreshView.onRefreshComplete();
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                showToast(errorData.mContent);
                mRefreshView.onRefreshComplete();
                mLoadingUtil.stopAnimation();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Goes back to page 1 with ten items, dropping any page size grown by pull-up.
        getMessageData(1,10);
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
