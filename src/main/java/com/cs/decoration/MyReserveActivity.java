/*
 * Shows the current user's reservation list under two tabs: stylist, requested with the key
 * "designers", and foreman, requested with the key "pms". onCreate binds the views, builds an
 * adapter over the shared mListData list and loads the stylist tab. Tab clicks and pull-down
 * refresh clear that list and call getStyforData again, which reads isStylist to pick the request
 * key. Every network callback ends the refresh indicator, and the success callback also switches
 * between the list and the empty-message layout.
 */
package com.cs.decoration;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.MyReserveListAdapter;
import com.cs.decoration.data.MyReserveData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyReserveActivity extends RootActivity {

    private ImageView backImageView;
    private TextView stylistTextView;
    private TextView stylistLineTextView;
    private TextView foremanTextView;
    private TextView foremanLineTextView;
    private LinearLayout noMessageLayout;

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private MyReserveListAdapter myReserveListAdapter;
    private int uid;
    /**
     * Selects which reservation set getStyforData requests, so a tab handler must set it before
     * calling that method. It defaults to true to match the adapter's initial "stylist" key.
     */
    private Boolean isStylist = true;
    /**
     * Shared by reference with the adapter and filled only by appending in the success callback.
     * Every reload clears it first, otherwise new results would repeat old rows.
     */
    private ArrayList<MyReserveData> mListData = new ArrayList<MyReserveData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reserve);

        // The order matters: initViews sets the adapter on mListView, which findViews assigns, and
        // the listeners reference views found here.
        findViews();
        initViews();
        addListeners();

    }

    private void findViews() {
        stylistTextView = (TextView) findViewById(R.id.tv_stylist);
        foremanTextView = (TextView) findViewById(R.id.tv_foreman);
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_message_no);
        stylistLineTextView = (TextView) findViewById(R.id.tv_stylist_line);
        foremanLineTextView = (TextView) findViewById(R.id.tv_foreman_line);
        backImageView = (ImageView) findViewById(R.id.btn_back);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache colour hint of 0 makes the list's scrolling cache transparent instead of drawing
        // a solid background behind rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
    }


    private void initViews() {
        // The user id is read once here and sent as the "uid" parameter of every later request.
        uid = SearchPF.getInstance().getUserID();
        myReserveListAdapter = new MyReserveListAdapter(MyReserveActivity.this, mListData);
        myReserveListAdapter.setKey("stylist");
        myReserveListAdapter.setuid(uid);
        mListView.setAdapter(myReserveListAdapter);
        // The first load starts before addListeners runs, so this request always uses the default
        // stylist tab.
        getStyforData();
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;

                    case R.id.tv_stylist:
                        isStylist = true;
                        stylistTextView.setTextColor(getResources()
                                .getColor(R.color.aliwx_deep_black));
                        stylistLineTextView.setVisibility(View.VISIBLE);

                        foremanTextView.setTextColor(getResources().getColor(
                                R.color.aliwx_evalue_font));
                        foremanLineTextView.setVisibility(View.GONE);
                        // The old rows are dropped before the request, and the new rows only
                        // appear when the success callback calls setData.
                        mListData.clear();
                        myReserveListAdapter.setKey("stylist");
                        getStyforData();

                        break;

                    case R.id.tv_foreman:
                        isStylist = false;
                        stylistTextView.setTextColor(getResources().getColor(
                                R.color.aliwx_evalue_font));
                        stylistLineTextView.setVisibility(View.GONE);

                        foremanTextView.setTextColor(getResources()
                                .getColor(R.color.aliwx_deep_black));
                        foremanLineTextView.setVisibility(View.VISIBLE);
                        mListData.clear();
                        myReserveListAdapter.setKey("foreman");
                        getStyforData();
                        break;

                }
            }
        };

        backImageView.setOnClickListener(vo);
        stylistTextView.setOnClickListener(vo);
        foremanTextView.setOnClickListener(vo);

        // Only pull-down refresh is used, since getStyforData sends no paging parameter and
        // onPullUpToRefresh is empty.
        pullToRefreshListView.dismissFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A zero delay still posts the reload to the message queue, so it runs
                        // after this refresh callback has returned rather than inside it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListData.clear();
                                // The adapter is notified right after clearing so the old rows
                                // disappear while the request is pending.
                                myReserveListAdapter.notifyDataSetChanged();
                                getStyforData();
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });

        // 滑到底部时只结束刷新状态
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Reaching the last row only ends any active refresh state and never loads
                        // more data.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }, 0);
                    }
                });


    }

    /**
     * Builds a request for the current tab and merges its results into mListData. It takes no
     * arguments and depends on uid and isStylist being set beforehand.
     */
    private void getStyforData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);

        // This object carries the tab key into the request. For example, when isStylist is false,
        // setKey("pms") is called before getReservedList.
        MyReserveData myReserveData = new MyReserveData();
        if (isStylist) {
            myReserveData.setKey("designers");
        } else {
            myReserveData.setKey("pms");
        }

        HttpDataManager.getInstance().getReservedList(params, myReserveData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData result, JSONObject object) {
                // The result is cast to MyReserveData, so the response handed back must be of that
                // type.
                MyReserveData myReserveData = (MyReserveData) result;
                // A non-empty page shows the list. An empty page hides it and shows
                // noMessageLayout instead, and because the list was already cleared, no earlier
                // rows are kept.
                if (myReserveData.getArrayList().size() > 0) {
                    mListData.addAll(myReserveData.getArrayList());
                    // setData receives the same list object the adapter was built with, now
                    // containing the new rows.
                    myReserveListAdapter.setData(mListData);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                } else {
                    pullToRefreshListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.VISIBLE);
                }
                // The refresh is ended in all three outcomes so the pull-down spinner never stays
                // visible.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int errorCode) {
                // A transport failure shows the generic network error, and the list keeps whatever
                // was left after the clear.
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String code, NetReponseErrorData error) {
                // The server's error text from mContent is shown as it is received.
                showToast(error.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    /**
     * Every message from this screen is shown as a short toast tied to this activity.
     */
    private void showToast(CharSequence message) {
        Toast.makeText(MyReserveActivity.this, message, Toast.LENGTH_SHORT)
                .show();
    }
}
