/*
 * Shows the signed-in user's received comments as a pull-to-refresh list, ten per page. A pull
 * down clears the adapter, resets pageIndex to 1 and refetches. Reaching the last row fetches the
 * page pageIndex points at unless loading is set. The callbacks clear loading and advance
 * pageIndex on a non-empty page, and they hide the list for the empty-state layout when page 1 is
 * empty.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyCommentAdapter;
import com.cs.decoration.data.ReceivedData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AllCommentActivity extends TemplateRootActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Next 1-based page to ask for.
     */
    private int pageIndex = 1;
    /**
     * True from getNetData until any callback of that request runs; only the last-row listener
     * reads it.
     */
    private boolean loading;
    private LinearLayout noMessageLayout;

    public static void show(Context context){
        IntentUtil.redirect(context, AllCommentActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_messagelist);
        setMiddleTitle("所有评论");
        initData();
        findViews();
        addListeners();
        getNetData();
    }

    private void initData() {

    }

    private void findViews() {
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The adapter starts with null instead of a list, so its rows come only from setData.
        myCommentAdapter = new MyCommentAdapter(this,null);
        mListView.setAdapter(myCommentAdapter);
    }

    private void addListeners() {
        // The footer starts shown, and success dismisses it after a short page.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero-delay post lets the refresh callback return before the list is cleared
                // and refetched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is reset before getNetData reads it, so the request asks for
                        // page 1.
                        pageIndex = 1;
                        myCommentAdapter.ClearData();
                        getNetData();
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching the last row fetches the current pageIndex, unless a request is
                        // still pending.
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
    }

    private void getNetData(){
        // Marked before the request is sent, so a last-row event in between is ignored.
        loading = true;
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", SearchPF.getInstance().getUserID() + "");
        data.put("pageIndex", pageIndex + "");
        // Ten per page, matching the short-page check below.
        data.put("pageSize","10");
        HttpDataManager.getInstance().getReceivedComment(data, new ReceivedData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject mSourceData) {
                loading = false;
                ReceivedData receivedData = (ReceivedData) data;
                // Rows go to the adapter and pageIndex steps forward only for a non-empty page.
                // For example, page 2 with 10 rows makes the next request ask for page 3.
                if (receivedData.receivedCommentDatas.size() > 0){
                    myCommentAdapter.setData(receivedData.receivedCommentDatas);
                    pageIndex++;
                }else if (pageIndex == 1){
                    pullToRefreshListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                }

                // 0 to 9 rows means there is no further page, so the footer goes away; exactly 10
                // keeps it.
                if (receivedData.receivedCommentDatas.size() < 10){
                    pullToRefreshListView.dismissFooter();
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {}

            @Override
            public void failed(int state) {
                // A failure keeps pageIndex, so the next last-row event retries the same page.
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorKey, NetReponseErrorData data) {
                loading = false;
                Toast.makeText(AllCommentActivity.this,data.mContent,Toast.LENGTH_SHORT).show();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

}
