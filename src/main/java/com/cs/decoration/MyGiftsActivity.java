/*
 * Lists the user's received or sent gifts in one pull-to-refresh list, with a strip of summary
 * views above it, loading ten rows per page. The two header tabs each reset paging, clear their
 * own list, swap in their own adapter and fetch page 1. Reaching the last item fetches the next
 * page for whichever tab is active. pageIndex, loading and requestId are shared by both request
 * methods: loading stops overlapping page loads, and requestId makes callbacks from an older
 * request ignore themselves once a newer one has started.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.GoodsRecordAdapter;
import com.cs.decoration.data.DetailData;
import com.cs.decoration.data.GoodsData;
import com.cs.decoration.data.MyGiftsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.HFindHeadView;
import com.cs.decoration.widget.TBuyGiftView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyGiftsActivity extends TemplateRootActivity{

    private HFindHeadView hFindHeadView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private LinearLayout receivesLayout;
    /**
     * Each tab gathers its pages into its own list, and that list is handed to the matching
     * adapter.
     */
    private List<DetailData> receivedList = new ArrayList<>();
    private List<DetailData> sentList = new ArrayList<>();
    private GoodsRecordAdapter receivedRecordAdapter;
    private GoodsRecordAdapter sentRecordAdapter;
    /**
     * pageIndex is shared by both tabs: a tab switch resets it to 1, and each successful load
     * moves it forward.
     */
    private int pageIndex;
    private int pageSize;
    private int uid;

    private boolean isreceived = true;
    /**
     * While loading is true, the last-item trigger returns at once instead of asking for a second
     * page.
     */
    private boolean loading;
    /**
     * requestId counts requests, and each callback compares the id it captured with the latest
     * one.
     */
    private int requestId;


    public static void show(Context context){
        IntentUtil.redirect(context, MyGiftsActivity.class, false, null);
    }



    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_gifts);
        setMiddleTitle("我的礼物");


        // initData runs first because initViews sets receivedRecordAdapter on the list and calls
        // receivedGifts, which reads uid, pageIndex and pageSize; findViews must come before
        // initViews too, since receivedGifts clears receivesLayout.
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData() {
        uid = SearchPF.getInstance().getUserID();
        pageIndex = 1;
        pageSize = 10;
        receivedRecordAdapter = new GoodsRecordAdapter(this, receivedList, true);
        sentRecordAdapter = new GoodsRecordAdapter(this, sentList, false);
    }

    private void findViews() {
        receivesLayout = (LinearLayout) findViewById(R.id.ll_receives);

        hFindHeadView = (HFindHeadView) findViewById(R.id.hv_find);
        hFindHeadView.initGiftView();
        hFindHeadView.SetHeadView("收到的", "发出的");


    }

    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // The received tab is the default, so its adapter is shown and its first page is requested
        // straight away.
        mListView.setAdapter(receivedRecordAdapter);

        receivedGifts();


    }

    private void addListeners() {
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does not reload anything; it only ends the refresh indicator on a
                // later turn of the main loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 0L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The posted runnable checks loading and then fetches the next page for the tab
                // chosen by isreceived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            return;
                        }
                        if (isreceived) {
                            receivedGifts();

                        }else {
                            sentGifts();

                        }
                    }
                }, 0L);
            }
        });



        hFindHeadView.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs resets pageIndex to 1, clears that tab's list and swaps the
                // adapter before loading, so the first page replaces old rows instead of adding to
                // them; for example, after two received pages pageIndex is 3, and tapping the sent
                // tab requests page 1.
                pageIndex = 1;
                isreceived = true;
                receivedList.clear();
                hFindHeadView.initGiftLeft();
                mListView.setAdapter(receivedRecordAdapter);
                receivedGifts();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                isreceived = false;
                sentList.clear();
                hFindHeadView.initGiftRight();
                mListView.setAdapter(sentRecordAdapter);
                sentGifts();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Builds the request from uid and the current page, clears the summary strip, sets loading and
     * takes a new request id; on success it adds the rows and moves pageIndex forward.
     */
    private void receivedGifts() {
        HashMap<String, Object> indata = new HashMap<>();
        indata.put("uid", uid);
        indata.put("pageIndex", pageIndex);
        indata.put("pageSize", pageSize);
        MyGiftsData outData = new MyGiftsData();
        // The strip is emptied before each request, so it only shows the sums from the latest
        // response.
        receivesLayout.removeAllViews();
        loading = true;
        // Incrementing before capturing gives each call its own id: if a tab switch starts request
        // 5 while request 4 is pending, request 4's callbacks see 4 != 5 and return without
        // touching the lists, the strip or loading.
        final int id = ++requestId;
        HttpDataManager.getInstance().getReceivedGifts(indata, outData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                if (id != requestId) {
                    return;
                }
                loading = false;

                MyGiftsData giftsData = (MyGiftsData) data;
                List<GoodsData> sumDatas = giftsData.sumList;
                for (int i = 0; i < sumDatas.size(); i++) {
                    GoodsData sumData = sumDatas.get(i);
                    TBuyGiftView buyGiftView = new TBuyGiftView(MyGiftsActivity.this);
                    buyGiftView.setPayAble();
                    buyGiftView.setGiftHead(sumData.listImg);
                    // The gift text is quantity, unit and goodsName joined with no separators.
                    buyGiftView.setGiftText(sumData.quantity + sumData.unit + sumData.goodsName, R.color.gray_1);
                    receivesLayout.addView(buyGiftView);
                }

                receivedList.addAll(giftsData.detailList);
                receivedRecordAdapter.setData(receivedList);
                // Fewer than 10 rows, the page size sent, is taken as the last page, so the footer
                // is hidden; a full page of 10 leaves it showing.
                if (giftsData.detailList == null || giftsData.detailList.size() < 10)
                    pullToRefreshListView.dismissFooter();
                pullToRefreshListView.onRefreshComplete();
                // pageIndex only moves forward on success; failed and error leave it as it is, so
                // the next last-item trigger asks for the same page again.
                pageIndex++;
            }

            @Override
            public void failed(int status) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                // A failed request shows the generic network error text, while error shows the
                // server's message from data.mContent.
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                showToast(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Works like receivedGifts but calls getSentGifts and fills sentList; the summary strip is the
     * same receivesLayout, refilled from the sent response.
     */
    private void sentGifts() {
        HashMap<String, Object> indata = new HashMap<>();
        indata.put("uid", uid);
        indata.put("pageIndex", pageIndex);
        indata.put("pageSize", pageSize);
        MyGiftsData outData = new MyGiftsData();
        receivesLayout.removeAllViews();
        loading = true;
        final int id = ++requestId;
        HttpDataManager.getInstance().getSentGifts(indata, outData, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                if (id != requestId) {
                    return;
                }
                loading = false;

                MyGiftsData giftsData = (MyGiftsData) data;
                List<GoodsData> sumDatas = giftsData.sumList;
                for (int i = 0; i < sumDatas.size(); i++) {
                    GoodsData sumData = sumDatas.get(i);
                    TBuyGiftView buyGiftView = new TBuyGiftView(MyGiftsActivity.this);
                    buyGiftView.setPayAble();
                    buyGiftView.setGiftHead(sumData.listImg);
                    buyGiftView.setGiftText(sumData.quantity + sumData.unit + sumData.goodsName, R.color.gray_1);
                    receivesLayout.addView(buyGiftView);
                }

                // Rows are added to sentList and the adapter is given the whole list, so pages
                // pile up until a tab switch clears it.
                sentList.addAll(giftsData.detailList);
                sentRecordAdapter.setData(sentList);
                if (giftsData.detailList == null || giftsData.detailList.size() < 10)
                    pullToRefreshListView.dismissFooter();
                pullToRefreshListView.onRefreshComplete();
                pageIndex++;
            }

            @Override
            public void failed(int status) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                showToast(getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                if (id != requestId) {
                    return;
                }
                loading = false;
                showToast(data.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }





    private void showToast(CharSequence send) {
        Toast.makeText(this, send, Toast.LENGTH_SHORT).show();
    }
}
