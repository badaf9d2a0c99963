/*
 * Lists a designer's works in a list inside a SwipyRefreshLayout. show passes the designer id as
 * the "id" extra, which initData reads before the first getNetData. A top pull sets mOffset back
 * to 1 so the next success replaces the rows, and a bottom pull fetches the page mOffset points
 * at. Every success advances mOffset by one.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseData;
import com.cs.decoration.data.CaseListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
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

/**
 * 所有作品
 */
public class AllCaseActivity extends TemplateRootActivity implements SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ListView mListView;
    /**
     * Owned by this activity and shared with the adapter, so it is edited in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CaseData> mCaseListData = new ArrayList<>();
    /**
     * 1-based page number sent as pageIndex.
     */
    private int mOffset = 1;
    /**
     * Set while a request is pending; only bottom pulls check it.
     */
    private boolean mLoading = false;
    private UiCaseListAdapter mUiCaseAdapter;
    /**
     * Stays 0 when the activity is started without extras.
     */
    private int mDesignerID;

    public static void show(Context context, int designerid) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", designerid);
        IntentUtil.redirect(context, AllCaseActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_all_case);
        setMiddleTitle("全部作品");
        initData();
        findViews();
        getNetData();
        // mListView is assigned in findViews, so the adapter can only be attached after that call.
        mUiCaseAdapter = new UiCaseListAdapter(this, mCaseListData);
        mListView.setAdapter(mUiCaseAdapter);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDesignerID = bundle.getInt("id");
        }
    }

    private void getNetData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("designerid", mDesignerID);
        param.put("pageIndex", mOffset);

        CaseListData caseListData = new CaseListData();
        caseListData.setArrayKey("workItems");
        caseListData.setUserStatus(1);
        mLoading = true;
        HttpDataManager.getInstance().getDesignerWorks(param, caseListData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject mSourceData) {
                mLoading = false;
                CaseListData dataResult = (CaseListData) data;
                // A null list past page 1 means there are no more works: a toast says so and the
                // rows stay. On page 1, a null list just leaves the list empty after the clear.
                if (dataResult.mListData == null && mOffset > 1) {
                    Toast.makeText(AllCaseActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
                } else {
                    // Page 1 replaces the rows instead of appending to them, which is how a top
                    // pull refreshes.
                    if (mOffset == 1) {
                        mCaseListData.clear();
                    }
                    if (dataResult.mListData != null) {
                        mCaseListData.addAll(dataResult.mListData);
                    }
                    mUiCaseAdapter.notifyDataSetChanged();
                }

                // Advances even after an empty later page. For example, if mOffset 3 returns null,
                // a toast shows and the next bottom pull asks for 4.
                mOffset++;
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int errorState) {
                mLoading = false;
                showError(getString(R.string.net_error));
            }

            @Override
            public void error(String errorState, NetReponseErrorData data) {
                mLoading = false;
                showError(data.mContent);
            }
        });
    }

    /**
     * Toasts only when rows are already shown; with an empty list the message is dropped.
     */
    private void showError(String message) {
        if (mCaseListData.size() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    private void findViews() {
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        // Image loading pauses during a fling but not during touch scrolling.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // A zero delay defers the work until the refresh callback has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A top pull restarts from page 1; a bottom pull requests mOffset as it
                        // stands, unless a page is still loading.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            mOffset = 1;
                            getNetData();
                        } else {
                            if (!mLoading) getNetData();
                        }
                        // The spinner is stopped right away, not when the request finishes.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 0);
    }
}
