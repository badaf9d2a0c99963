/*
 * Lists the services a user has reserved, split into a stylist tab and a foreman tab that share
 * one list and one adapter. getStyforData asks HttpDataManager for the list under key "designers"
 * or "pms", chosen by isStylist, and appends the results to mListData. Each tab switch and each
 * top swipe empties mListData before fetching again, because the fetch only appends. The adapter's
 * own key ("stylist" or "foreman") is changed alongside isStylist on tab clicks. A bottom swipe
 * loads nothing; it only shows a toast.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.MyReserveListAdapter;
import com.cs.huidecoration.data.MyReserveData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我预定的服务
 */
public class MyReserveActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener {
    private TextView stylistTextView, foremanTextView;
    private ImageView backImageView;
    /**
     * Chooses the request key in getStyforData: "designers" when true, "pms" when false.
     */
    private Boolean isStylist = true;
    private ListView mListView;
    /**
     * One list serves both tabs; it is cleared on every tab switch and on a top refresh before the
     * refetch.
     */
    private ArrayList<MyReserveData> mListData = new ArrayList<MyReserveData>();
    private MyReserveListAdapter myReserveListAdapter;
    private int uid;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reserve);
        findViews();
        initViews();
        addListeners();
    }

    private void findViews() {
        stylistTextView = (TextView) findViewById(R.id.tv_stylist);
        foremanTextView = (TextView) findViewById(R.id.tv_foreman);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
    }

    private void initViews() {
        // Comes from the "uId" intent extra and defaults to 0 if the extra is missing;
        // getStyforData sends it without checking.
        uid=getIntent().getIntExtra("uId", 0);
        myReserveListAdapter = new MyReserveListAdapter(this, mListData);
        // Starts as "stylist" to match isStylist's initial true; the tab clicks below change both
        // together.
        myReserveListAdapter.setKey("stylist");
        myReserveListAdapter.setuid(uid);
        mListView.setAdapter(myReserveListAdapter);
        getStyforData();
    }

    private void addListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_stylist:
                    isStylist = true;
                    stylistTextView.setBackgroundResource(R.drawable.tab_left_select_bg);
                    stylistTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                    foremanTextView.setBackgroundResource(R.drawable.tab_right_unselect_bg);
                    foremanTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                    // Emptied first so the other tab's rows are not mixed with the newly fetched
                    // ones.
                    mListData.clear();
                    myReserveListAdapter.setKey("stylist");
                    getStyforData();
                    break;
                case R.id.tv_foreman:
                    isStylist = false;
                    stylistTextView.setBackgroundResource(R.drawable.tab_left_unselect_bg);
                    stylistTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.vffffff));
                    foremanTextView.setBackgroundResource(R.drawable.tab_right_select_bg);
                    foremanTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                    mListData.clear();
                    myReserveListAdapter.setKey("foreman");
                    getStyforData();
                    break;
                default:
                    break;
                }
            }
        };
        backImageView.setOnClickListener(clickListener);
        stylistTextView.setOnClickListener(clickListener);
        foremanTextView.setOnClickListener(clickListener);
    }
    /**
     * Sends only the uid, with no paging, and shows no loading indicator; the response key selects
     * designers or project managers.
     */
    private void getStyforData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        MyReserveData myReserveData = new MyReserveData();
        if (isStylist) {
            myReserveData.setKey("designers");
        } else {
            myReserveData.setKey("pms");
        }
        HttpDataManager.getInstance().getReservedList(params, myReserveData, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                MyReserveData reserveData = (MyReserveData) data;
                // Appended, not replaced, so callers clear mListData before calling.
                mListData.addAll(reserveData.getArrayList());
                myReserveListAdapter.setData(mListData);

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {
                // Failures only show a toast; mListData keeps whatever it held, which is empty
                // after a tab switch.
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {

                showToast(data.mContent);
            }

        });

    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // A zero delay still puts the work on a later pass of the message queue, and runOnUiThread
        // makes sure the list and views are changed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A top swipe reloads the current tab from scratch; a bottom swipe has no
                        // further pages and only shows a toast.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            mListData.clear();
                            getStyforData();

                        } else {
                            showToast("没有更多了");
                        }
                        // The spinner is stopped right after the request is sent, not when the
                        // response arrives.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 0);

    }
}
