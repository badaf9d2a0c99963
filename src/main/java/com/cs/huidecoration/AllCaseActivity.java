/*
 * Lists a designer's works page by page inside a swipe-refresh list. The designer id comes from
 * the launching Intent. getNetData requests the page held in mOffset; on success it clears the
 * list when that page is 1, appends the page's items and advances mOffset. A top swipe resets
 * mOffset to 1 before loading, and a bottom swipe loads the next page. The click listener handed
 * to the adapter opens PhotoListActivity.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.UiCaseListAdapter;
import com.cs.huidecoration.data.CaseData;
import com.cs.huidecoration.data.CaseListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllCaseActivity extends TemplateRootActivity implements SwipyRefreshLayout.OnRefreshListener {
    
    /** 下拉刷新列表 */
    private SwipyRefreshLayout    mSwipyRefreshLayout;
    
    /** 案例 */
    private ListView              mListView;
    /**
     * Backing list shared with mUiCaseAdapter; the success callback clears and appends to it in
     * place, so the adapter sees the changes after notifyDataSetChanged.
     */
    private ArrayList<CaseData>   mCaseListData   = new ArrayList<CaseData>();
    private UiCaseListAdapter     mUiCaseAdapter;
    
    /**当前请求第几页*/
    private int                   mOffset         = 1;
    
    /** 设计师ID */
    private int mDesignerID;

    /**
     * Stores the designer id under "id", which initData reads back.
     */
    public static void show(Context context,int id) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        IntentUtil.redirect(context, AllCaseActivity.class, false, data);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_all_case);
        setMiddleTitle("全部作品");
        // initData must run before getNetData so the request carries the designer id; with no
        // extras it stays 0.
        initData();
        findViews();
        getNetData();
        mUiCaseAdapter = new UiCaseListAdapter(this,mCaseListData);
        mUiCaseAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoListActivity.show(AllCaseActivity.this,0);
            }
        }, null);
        mListView.setAdapter(mUiCaseAdapter);
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        if(data != null){
            mDesignerID = data.getInt("id");
        }
    }

    private void getNetData() {
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("designerid", mDesignerID);
        indata.put("pageIndex", mOffset);
        CaseListData dt = new CaseListData();
        dt.setArrayKey("workItems");
        dt.setUserStatus(1);
        // The result object dt is set up before the call and comes back filled as data in success.
        HttpDataManager.getInstance().getDesignerWorks(indata, dt, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject json_array) {
                CaseListData dt = (CaseListData) data;
                // An empty later page only shows a toast; page 1 with no list clears the list and
                // adds nothing.
                if(dt.mListData == null && mOffset > 1){
                    Toast.makeText(AllCaseActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
                } else {
                    if(mOffset == 1){
                        mCaseListData.clear();
                    }
                    if(dt.mListData != null){
                        mCaseListData.addAll(dt.mListData);
                    }
                    mUiCaseAdapter.notifyDataSetChanged();
                }
                // mOffset advances after every success, empty later pages included; example: once
                // page 1 has loaded it is 2, so the next bottom swipe asks for page 2.
                mOffset ++;
            }

            @Override
            public void start() {
                
            }

            @Override
            public void failed(int status_code) {
                showError(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String errno, NetReponseErrorData error_data) {
                showError(error_data.mContent);
            }
        });
    }
    
    private void showError(String msg){
        // Errors show a toast only when the list already holds items; with an empty list a failure
        // shows nothing.
        if(mCaseListData.size() > 0){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void findViews() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        
        mListView = (ListView) findViewById(R.id.listview);
        // Pauses image loading only while the list is flung, not during a normal scroll.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // The load is posted so it runs after this refresh callback returns, and the body then
        // runs on the UI thread where the list and adapter live.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(direction == SwipyRefreshLayoutDirection.TOP){
                            // A top swipe restarts from page 1, so the success callback clears the
                            // old rows before adding new ones.
                            mOffset = 1;
                            getNetData();
                        } else {
                            getNetData();
                        }
                        // The spinner is hidden as soon as the request is sent, not when the reply
                        // arrives.
                        mSwipyRefreshLayout.setRefreshing(false); 
                    }
                });
            }
        }, 0);
    }
}
