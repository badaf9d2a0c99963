/*
 * Shows the construction sites for the user id passed in the intent, in a pull-to-refresh list
 * split into two tabs (finished and under way), and lets the user open the screen that creates a
 * new site. The list is loaded five items per page through HttpDataManager, and each response is
 * appended to mListData, which the adapter shares. The first start, a tab switch and a return to
 * the screen each clear the list and request page 1, while pulling up requests the next page. A
 * request counter lets only the latest request's success reach the list, and pageIndex records the
 * last page asked for.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.MyConstructionAdapter;
import com.cs.decoration.creatconstruction.CreatConstructionActivity;
import com.cs.decoration.data.ConstructionData;
import com.cs.decoration.http.HttpDataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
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
 * 我要监工
 */

@SuppressLint("ResourceAsColor")
public class MyConstructionActivity extends RootActivity {

    private ImageView backImageView;
    private ImageView creatImageView;
    private TextView completeTextView;
    private TextView underwayTextView;

    /**
     * User id from the "userID" intent extra, 0 when absent; it is sent as uid with every list
     * request.
     */
    private int uid;
    /**
     * From the "isDesigner" extra, false when absent; it is handed both to the adapter and to
     * getMyProjList with each request.
     */
    private Boolean isDesigner;
    /**
     * Selected tab: true for finished sites, which sends projStatus 0; false, the starting value,
     * for sites under way, which sends projStatus 1.
     */
    private boolean isComplete = false;

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private LoadingFrameUtil mLoadingUtil;
    private MyConstructionAdapter myConstructionAdapter;
    /**
     * The same list object the adapter was built with; it is only cleared and appended to in
     * place, never reassigned.
     */
    private ArrayList<ConstructionData> mListData = new ArrayList<ConstructionData>();

    /**
     * Last page requested, not last page received; pull-up asks for pageIndex + 1.
     */
    private int pageIndex;

    /**
     * Increases with every list request; only the response of the latest request is shown.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run first, because initViews binds the adapter to mListView and its first
        // request starts mLoadingUtil's animation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_construction);
        findViews();
        initViews();
        addListeners();
    }

    private void initViews() {
        uid = getIntent().getIntExtra("userID", 0);
        isDesigner = getIntent().getBooleanExtra("isDesigner",false);

        myConstructionAdapter = new MyConstructionAdapter(this, mListData);
        // The adapter is told the role and the tab before any data arrives; both tab handlers
        // repeat this call whenever isComplete changes.
        myConstructionAdapter.setIsComplete(isDesigner,isComplete);
        mListView.setAdapter(myConstructionAdapter);

        getConstructionListData(1, 5);
        
    }

    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;

                    //已完工
                    case R.id.tv_construction_complete:
                        // Rows of the other tab are dropped before the request because success
                        // only appends; without the clear, page 1 of this tab would land under the
                        // old rows.
                        mListData.clear();
                        isComplete = true;

                        completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                        completeTextView.setBackgroundResource(R.drawable.tab_left_select_bg);

                        underwayTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                        underwayTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);

                        myConstructionAdapter.setIsComplete(isDesigner,isComplete);
                        getConstructionListData(1, 5);
                        break;

                    //施工中
                    case R.id.tv_construction_underway:
                        mListData.clear();
                        isComplete = false;

                        completeTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                        completeTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);

                        underwayTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                        underwayTextView.setBackgroundResource(R.drawable.tab_right_select_bg);

                        myConstructionAdapter.setIsComplete(isDesigner,isComplete);
                        getConstructionListData(1, 5);
                        break;

                    //创建工地
                    case R.id.iv_creat_construction:
                        CreatConstructionActivity.show(MyConstructionActivity.this);
                        break;
                }
            }
        };

        backImageView.setOnClickListener(clickListener);
        completeTextView.setOnClickListener(clickListener);
        underwayTextView.setOnClickListener(clickListener);
        creatImageView.setOnClickListener(clickListener);
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        completeTextView = (TextView) findViewById(R.id.tv_construction_complete);
        underwayTextView = (TextView) findViewById(R.id.tv_construction_underway);
        creatImageView = (ImageView) findViewById(R.id.iv_creat_construction);

        final RefreshListViewLayout refreshView = (RefreshListViewLayout)findViewById(R.id.refresh_layout);
        mRefreshView = refreshView.mPullListView;
        mListView = mRefreshView.getRefreshableView();
        // Image loads keep running while the list scrolls and pause only during a fling, since the
        // two flags are pauseOnScroll false and pauseOnFling true.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mLoadingUtil = refreshView.mLoadingUtil;

        // Pull-down reloads nothing and only closes the refresh header; pull-up loads the page
        // after pageIndex.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 2 was requested, pull-up sends pageIndex 3 with pageSize 5.
                getConstructionListData(pageIndex + 1, 5);
            }
        });
    }
    
    private void getConstructionListData(final int pageIndex, int pageSize){
        // pageIndex is stored when the request is sent, not when it succeeds. A network failure
        // steps it back, so the failed page is asked for again.
        this.pageIndex = pageIndex;
        // This request's own copy of the counter; a tab switch or a restart while it is out raises
        // mRequestSeq, so this request's success no longer matches.
        final int requestSeq = ++mRequestSeq;

        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        if (isComplete){
            //已完工
            params.put("projStatus", 0);
        } else {
            //施工中
            params.put("projStatus", 1);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        ConstructionData constructionData = new ConstructionData();
        HttpDataManager.getInstance().getMyProjList(params, constructionData, isDesigner, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // A newer request has been sent since, and appending this page would mix in rows
                // from another tab or from an older page 1.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                ConstructionData constructionData = (ConstructionData)data;
                // Appends rather than replaces; each caller that wants a fresh list clears
                // mListData before calling.
                mListData.addAll(constructionData.getArrayList());
                mRefreshView.onRefreshComplete();
                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                myConstructionAdapter.setData(mListData);
                mLoadingUtil.stopAnimation();
            }

            @Override
            public void failed(int responseCode) {
                // Example: if the first load of page 1 fails, pageIndex becomes 0, so the next
                // pull-up asks for page 1 again.
                MyConstructionActivity.this.pageIndex = pageIndex - 1;
                mRefreshView.onRefreshComplete();
                mLoadingUtil.stopAnimation();
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                // On a server-reported error pageIndex keeps the value that was sent, so the next
                // pull-up asks for the page after this one.
                mRefreshView.onRefreshComplete();
                mLoadingUtil.stopAnimation();
                showToast(errorData.mContent);
            }
        });
    }
    
    @Override
    protected void onRestart() {
        // Runs when the stopped activity comes back to the front, for example after
        // CreatConstructionActivity closes, so a newly created site shows up; page 1 of the
        // current tab is reloaded into an emptied list.
        mListData.clear();
        getConstructionListData(1, 5);
        super.onRestart();
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
