/*
 * Shows the designer's works as a paged, pull-to-refresh list and links to the screen for adding a
 * new one. getProductionListData() is the single loader: page 1 replaces the contents of
 * mListData, later pages append to it, and the adapter is handed that same list. Pull-down reloads
 * page 1, and reaching the last row loads the next page. onRestart also reloads page 1, so the
 * list is fresh when the user returns from another screen. The "userId" extra read at start is
 * both sent to the server and passed on to the create screen.
 */
package com.cs.decoration.stylist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.MyProductionListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyProductionActivity extends RootActivity {
    private ImageView addImageView, backImageView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private ArrayList<MyProductionListData> mListData;
    private MyProductionListAdapter myProductionListAdapter;
    /**
     * pageIndex is the last page requested; every load asks for pages of 10.
     */
    private int uid, pageIndex, pageSize;
    /**
     * Extras handed to MyCreateProductionActivity; it holds uid under the "userId" key that screen
     * reads.
     */
    private Bundle bund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListData = new ArrayList<>();
        setContentView(R.layout.activity_my_production_list);
        findViews();
        initViews();
        // addListeners() must run after initViews(), because the Bundle it builds copies uid at
        // that moment and would otherwise carry 0.
        addListeners();

    }

    private void addListeners() {
        bund = new Bundle();
        bund.putInt("userId", uid);
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_add_production:
                        IntentUtil.redirect(MyProductionActivity.this, MyCreateProductionActivity.class, false, bund);
                        break;
                    case R.id.btn_back:
                        finish();
                        break;

                }
            }
        };
        addImageView.setOnClickListener(vo);
        backImageView.setOnClickListener(vo);
        // The footer is shown up front and is hidden once a load returns fewer than 10 rows.
        pullToRefreshListView.showFooter();
        //刷新数据
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Posted with zero delay, so the load starts after the current callback returns
                // instead of inside the refresh listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProductionListData(1, 10);
                    }
                }, 0);
            }

            // Pull-up does nothing; paging is driven by the last-item listener below.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //滑到最后一项时加载下一页数据
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is the last page asked for; a failed load steps it back, so
                        // that page is asked for again.
                        getProductionListData(pageIndex + 1, 10);
                    }
                }, 0);
            }
        });
    }

    private void initViews() {
        // uid is 0 when the intent has no "userId" extra.
        uid = getIntent().getIntExtra("userId", 0);
        getProductionListData(1, 10);

        //设置适配器
        myProductionListAdapter = new MyProductionListAdapter(this, mListData);
        // The adapter keeps a reference to mListData itself, so rows added here or removed in the
        // adapter show up through both.
        mListView.setAdapter(myProductionListAdapter);


    }

    private void findViews() {
        addImageView = (ImageView) findViewById(R.id.iv_add_production);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        //禁止ListView按下去时默认的黑色效果
        mListView.setSelector(R.drawable.transparent_selector);
        //取消ListView背景颜色
        mListView.setCacheColorHint(0);
        //取消ListView边线
        mListView.setDivider(null);

    }


    /**
     * Records pageIndex before sending, so the last-item listener asks for pageIndex + 1 next. The
     * callbacks use the captured page number rather than the field, so each response decides
     * whether to clear or append by its own page.
     */
    private void getProductionListData(final int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        MyProductionListData myProductionListData = new MyProductionListData();
        HttpDataManager.getInstance().getMyProductionList(params, myProductionListData, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject object) {
                MyProductionListData mdata = (MyProductionListData) data;
                // Page 1 means a fresh load, so old rows are dropped before appending; any other
                // page is added after the existing rows.
                if (pageIndex == 1) {
                    mListData.clear();
                }
                mListData.addAll(mdata.getArrayList());
                myProductionListAdapter.setData(mListData);

                // A short page ends paging: for example, 7 rows on page 3 hide the footer. The
                // check uses the literal 10, not pageSize.
                if (mdata.getArrayList().size() < 10) {
                    pullToRefreshListView.dismissFooter();
                }
                // onRefreshComplete is called on every outcome so the pull-down indicator is
                // released.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // For example, a failed page 3 sets 2, and a failed page 1 sets 0, so the retry
                // asks for 1.
                MyProductionActivity.this.pageIndex = pageIndex - 1;
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                MyProductionActivity.this.pageIndex = pageIndex - 1;
                showToast(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example after creating a work, reloads page 1 and binds a
        // new adapter over the same mListData.
        getProductionListData(1, 10);
        myProductionListAdapter = new MyProductionListAdapter(this, mListData);
        mListView.setAdapter(myProductionListAdapter);
    }

}
