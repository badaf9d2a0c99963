/*
 * Shows a detail page for one cell, identified by the id passed to show. The page has a header
 * view, a list of the cell's members, and a web view that loads cellHeadData.resumeUrl in place of
 * the list when that header tab is picked. getNetData asks HttpDataManager for the cell, and its
 * success callback fills cellHeadData, the header, the title and the member list. isSelect records
 * which tab is shown and steers the header clicks, the pull-down refresh and the last-item
 * callbacks. Scrolling fades a title bar in over the header, and both the share button and
 * onActivityResult go through the one ShareUitl field.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.ProgressWebView;
import com.cs.huidecoration.adapter.CellItemAdapter;
import com.cs.huidecoration.data.CellHeadData;
import com.cs.huidecoration.data.CellInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.widget.CellHomeHeadView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CellDetailActivity extends RootActivity {
    private PullToRefreshListView pullToRefreshListView;
    private TextView bgTextView;
    private TextView nameTextView;
    private ImageView backImageView;
    private ImageView shareImageView;
    private ListView listView;
    private LinearLayout cellLinearLayout;
    private CellHomeHeadView cellHomeHeadView;
    /**
     * Id of the cell to load. initData reads it from the "uid" extra, getNetData sends it as
     * cellid, and Bundle.getInt leaves it at 0 when the extra is missing.
     */
    private int cellID;
    /**
     * Null until the first successful reply, so the share button and the resume tab both check for
     * null before using it.
     */
    private CellHeadData cellHeadData;
    /**
     * Rows shown by cellItemAdapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged or a new setAdapter. It is cleared before every refetch because success
     * appends to it.
     */
    private ArrayList<CellInfoData> listData = new ArrayList<CellInfoData>();
    private CellItemAdapter cellItemAdapter;
    private ProgressWebView webView;
    /**
     * 1 while the member list is shown and 0 while the web page is shown. It starts at 1 because
     * onCreate loads the list.
     */
    private int isSelect = 1;
    /**
     * Kept as a field so that onActivityResult forwards results to the same instance that opened
     * the share dialog.
     */
    private ShareUitl mShareUtil = new ShareUitl();

    /**
     * Starts the page for one cell. The id travels under the "uid" key, which initData reads back
     * into cellID.
     */
    public static void show(Context context,int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userID);
        IntentUtil.redirect(context, CellDetailActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        // initData runs first so that cellID is set before getNetData sends it. findViews must run
        // before getNetData because the reply callbacks write to the views and the adapter.
        initData();
        findViews();
        getNetData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cellID = bundle.getInt("uid");
        }
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        bgTextView = (TextView) findViewById(R.id.tv_bag);
        cellLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        cellLinearLayout.setVisibility(View.GONE);
        cellItemAdapter = new CellItemAdapter(this, listData);
        listView.setAdapter(cellItemAdapter);
        cellHomeHeadView = new CellHomeHeadView(this);
        webView = (ProgressWebView) findViewById(R.id.web_loan);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // LOAD_NO_CACHE together with clearCache(true) makes each loadUrl fetch the resume page
        // again instead of showing a stored copy.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        listView.addHeaderView(cellHomeHeadView);
        cellHomeHeadView.setHeadOnClick(new CellHomeHeadView.OnHeadClick() {

            @Override
            public void SpackClick() {
                // Acts only when leaving the list tab and after header data has arrived, since
                // resumeUrl comes from cellHeadData. The list is emptied so only the header stays
                // above the web view, and the footer is hidden.
                if (isSelect != 0 && cellHeadData != null) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(cellHeadData.resumeUrl);
                    isSelect = 0;
                    listData.clear();
                    cellItemAdapter.notifyDataSetChanged();
                    pullToRefreshListView.dismissFooter();

                }
            }

            @Override
            public void CaseClick() {
                // Acts only when leaving the web tab. listData is cleared before getNetData so the
                // reply does not append to old rows, and setAdapter makes the list redraw from the
                // empty data.
                if (isSelect != 1) {
                    webView.setVisibility(View.GONE);
                    isSelect = 1;
                    listData.clear();
                    listView.setAdapter(cellItemAdapter);
                    getNetData();

                }
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is nothing to share until the first reply has filled cellHeadData.
                if (cellHeadData == null) {
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putString("cover", cellHeadData.shareImage);
                bundle.putString("desc", cellHeadData.shareDigest);
                bundle.putString("title", cellHeadData.shareTitle);
                bundle.putInt("datatype", 12);
                // dataid carries the cell id, alongside the share text, image and link taken from
                // cellHeadData.
                bundle.putInt("dataid", cellID);
                bundle.putString("url", cellHeadData.shareUrl);
                mShareUtil.shareDialog(CellDetailActivity.this, bundle);
            }
        });
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true));
        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Posting with a zero delay runs the work on a later pass of the main
                        // thread's queue, after the refresh callback has returned. Pulling down
                        // also resets the title bar to its transparent look with the designer_home
                        // icons.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bgTextView.setAlpha(0);
                                backImageView.setBackground(getResources()
                                        .getDrawable(
                                                R.drawable.designer_home_back));
                                shareImageView.setBackground(getResources()
                                        .getDrawable(
                                                R.drawable.designer_home_share));
                                nameTextView.setVisibility(View.GONE);
                                // Tab 0 reloads the web page and ends the refresh at once;
                                // cellHeadData is set there, because isSelect only becomes 0 after
                                // SpackClick's null check. Tab 1 empties the list and refetches,
                                // and getNetData's callbacks end the refresh.
                                switch (isSelect) {

                                    case 0:
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(cellHeadData.resumeUrl);
                                        pullToRefreshListView
                                                .onRefreshComplete();
                                        break;
                                    case 1:
                                        listData.clear();
                                        cellItemAdapter.notifyDataSetChanged();
                                        getNetData();
                                        break;
                                }
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // There is no paging here: getNetData sends no page parameters.
                                // Reaching the last row only closes the refresh state, and on the
                                // list tab it also marks that there is no more data.
                                switch (isSelect) {
                                    case 0:
                                        pullToRefreshListView.onRefreshComplete();
                                        break;
                                    case 1:
                                        pullToRefreshListView.noMoreData();
                                        pullToRefreshListView.onRefreshComplete();
                                        break;
                                }
                            }
                        }, 0);
                    }
                });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // getChildAt counts rows on screen, so index 1 is the second visible row, which is
                // list position 2 when firstVisibleItem is 1.
                View child = listView.getChildAt(1);

                // fade the title bar in as the item below the header scrolls up
                if (firstVisibleItem == 1) {
                    // Example: a 300 px row with top 150 gives an offset of 150 and a ratio of
                    // 0.5, so the bar and name show at half opacity with gray icons. With top 250
                    // the offset is 50, which is not over 100, so the bar stays transparent.
                    float height = child.getHeight();
                    float offset = height - child.getTop();
                    float ratio = offset / height;
                    if (offset > 100) {
                        bgTextView.setAlpha(ratio);
                        backImageView.setBackground(getResources().getDrawable(
                                R.drawable.iv_back_gray));
                        shareImageView.setBackground(getResources().getDrawable(
                                R.drawable.iv_share_gray));
                        nameTextView.setAlpha(ratio);
                        nameTextView.setVisibility(View.VISIBLE);
                    } else {
                        bgTextView.setAlpha(0);
                        backImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                    }
                }
                // With position 2 first on screen, the bar and name are fully opaque.
                // nameTextView's visibility is not changed here; it stays as the position 1 branch
                // last set it.
                if (firstVisibleItem == 2) {
                    bgTextView.setAlpha(1);
                    backImageView.setBackground(getResources().getDrawable(
                            R.drawable.iv_back_gray));
                    shareImageView.setBackground(getResources().getDrawable(
                            R.drawable.iv_share_gray));
                    nameTextView.setAlpha(1);

                }

            }
        });
    }

    /**
     * Sends the signed-in user's id from SearchPF and the cell id, with no page parameters.
     */
    private void getNetData() {
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("uid", SearchPF.getInstance().getUserID());
        mParams.put("cellid", cellID);
        HttpDataManager.getInstance().getCellDetail(mParams, new CellHeadData(),
                new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData result, JSONObject res) {
                        // Stores the reply for the share button and the resume tab, then appends
                        // its members; callers clear listData beforehand so rows are not doubled.
                        // noMoreData is set on every success because no further page is ever
                        // requested.
                        cellHeadData = (CellHeadData) result;
                        cellHomeHeadView.setData(cellHeadData);
                        nameTextView.setText(cellHeadData.cellname);
                        listData.addAll(cellHeadData.members);
                        cellItemAdapter.notifyDataSetChanged();
                        pullToRefreshListView.noMoreData();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int errorNo) {
                        // A failure only stops the refresh indicator; the list and cellHeadData
                        // keep their previous values.
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void error(String errorNo,NetReponseErrorData errorData) {
                        pullToRefreshListView.onRefreshComplete();

                    }

                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share flow started through mShareUtil can complete.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }
}
