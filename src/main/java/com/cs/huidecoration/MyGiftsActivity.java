/*
 * Shows the gifts the current user has received or sent, in two tabs over one pull-to-refresh
 * list. Each tab has its own list and GoodsRecordAdapter; switching tabs resets the shared
 * pageIndex to 1, clears that tab's list, swaps the adapter and loads page 1. Each request also
 * empties receivesLayout, and a success refills it with one TBuyGiftView per summary entry before
 * appending the detail records to the tab's list. pageIndex moves on only after a success, and
 * isreceived lets each callback drop a response for a tab that is no longer shown.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.GoodsRecordAdapter;
import com.cs.huidecoration.data.DetailData;
import com.cs.huidecoration.data.GoodsData;
import com.cs.huidecoration.data.MyGiftsData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.widget.HFindHeadView;
import com.cs.huidecoration.widget.TBuyGiftView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的礼物
 */
public class MyGiftsActivity extends TemplateRootActivity {

    private HFindHeadView hFindHeadView;
    private LinearLayout receivesLayout;
    private ListView mListView;
    private LoadingFrameUtil mLoadingUtil;
    private PullToRefreshListView mRefreshView;
    
    /**
     * pageIndex is shared by both tabs and holds the next page to fetch; initData starts it at 1,
     * with pageSize 10.
     */
    private int uid,pageIndex,pageSize;
    /**
     * Detail records of each tab; the adapters are built over these same lists, which are cleared
     * in place on a tab switch.
     */
    private List<DetailData> receivedList = new ArrayList<>();
    private List<DetailData> sentList = new ArrayList<>();
    /**
     * Tab shown: true for received, false for sent; each success callback checks it too.
     */
    private boolean isreceived = true;
    
    private GoodsRecordAdapter receivedRecordAdapter,sentRecordAdapter;

    /**
     * Static entry point that starts this screen through IntentUtil; the user id is not passed in
     * but read from SearchPF in initData.
     */
    public static void show(Context context) {
        IntentUtil.redirect(context, MyGiftsActivity.class, false, null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // initData must come first, because initViews binds receivedRecordAdapter and sends the
        // first request with uid, pageIndex and pageSize.
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_my_gifts);
        setMiddleTitle("我的礼物");
        initData();
        findViews();
        initViews();
        addListeners();
    }

    private void initData() {
       uid = SearchPF.getInstance().getUserID();
       pageIndex = 1;
       pageSize = 10;
       // The two adapters differ in their third argument: true for the received list, false for
       // the sent list.
       receivedRecordAdapter = new GoodsRecordAdapter(this, receivedList,true);
       sentRecordAdapter = new GoodsRecordAdapter(this, sentList,false);
    }

    private void findViews() {
      receivesLayout = (LinearLayout) findViewById(R.id.ll_receives);
      hFindHeadView = (HFindHeadView) findViewById(R.id.hv_find);
      // The head view is set up in gift mode and given its two tab labels, received on the left
      // and sent on the right.
      hFindHeadView.initGiftView();
      hFindHeadView.SetHeadView("收到的", "发出的");
    }

    private void initViews() {
      final RefreshListViewLayout refreshView = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
      mRefreshView = refreshView.mPullListView;
      mListView = mRefreshView.getRefreshableView();
      mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
      mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
      mLoadingUtil = refreshView.mLoadingUtil;
      mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down only closes the header; nothing is reloaded.
            mRefreshView.onRefreshComplete();
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Loads pageIndex for the tab shown. Example: once page 1 has succeeded pageIndex is
            // 2, so pull-up asks for page 2 of that tab.
            if(isreceived){
              receivedGifts();
            }else{
              sentGifts();
            }
        }
      });
            // The screen opens on the received tab.
            mListView.setAdapter(receivedRecordAdapter);
            receivedGifts();
    }

    private void addListeners() {
      hFindHeadView.setTabClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reset to 1 because pageIndex is shared and may still hold the other tab's position.
            pageIndex = 1;
            isreceived = true;
            // Cleared before the request because success appends; otherwise page 1 would be added
            // after the rows already shown.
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
    private void receivedGifts(){
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", uid);
        indata.put("pageIndex", pageIndex);
        indata.put("pageSize", pageSize);
        MyGiftsData outData = new MyGiftsData();
        // The summary row is emptied before sending, so it stays empty if the request fails.
        receivesLayout.removeAllViews();
        HttpDataManager.getInstance().getReceivedGifts(indata , outData, new NetDataResult() {
          
          @Override
          public void success(NetReponseData data, JSONObject object) {
            // Drops the response if the sent tab was chosen in the meantime, so it neither fills
            // the received list nor moves pageIndex.
            if (!isreceived) return;
            MyGiftsData giftsData = (MyGiftsData) data;
            List<GoodsData> sumDatas = giftsData.sumList;
            for(int i=0;i<sumDatas.size();i++){
              GoodsData sumData = sumDatas.get(i);
              TBuyGiftView buyGiftView = new TBuyGiftView(MyGiftsActivity.this);
              buyGiftView.setPayAble();
              buyGiftView.setGiftHead(sumData.listImg);
              // The label joins quantity, unit and goods name with no spaces; for a quantity of 3
              // it is "3" followed by the unit and then the name.
              buyGiftView.setGiftText(String.valueOf(sumData.quantity) + sumData.unit + sumData.goodsName , com.talmevan.common.R.color.gray_1);
              receivesLayout.addView(buyGiftView);
            }
            receivedList.addAll(giftsData.detailList);
            mRefreshView.onRefreshComplete();
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            receivedRecordAdapter.setData(receivedList);
            mLoadingUtil.stopAnimation();
            // Incremented only here, so after a failure or error the next pull-up asks for the
            // same page again.
            pageIndex ++;
          }
          
          @Override
          public void start() {
            
          }
          
          @Override
          public void failed(int responseCode) {
            mRefreshView.onRefreshComplete();
            mLoadingUtil.stopAnimation();
            showToast(getString(com.talmevan.common.R.string.net_error));
            
          }
          
          @Override
          public void error(String errorCode, NetReponseErrorData errorData) {
            mRefreshView.onRefreshComplete();
            mLoadingUtil.stopAnimation();
            showToast(errorData.mContent);
            
          }
        });
    }
    private void sentGifts(){
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", uid);
        indata.put("pageIndex", pageIndex);
        indata.put("pageSize", pageSize);
        MyGiftsData outData = new MyGiftsData();
        // The same summary container the received tab uses; whichever tab loads last fills it.
        receivesLayout.removeAllViews();
        HttpDataManager.getInstance().getSentGifts(indata , outData, new NetDataResult() {
          
          @Override
          public void success(NetReponseData data, JSONObject object) {
            // Mirror of the received guard: the response is ignored once the received tab is shown
            // again.
            if (isreceived) return;
            MyGiftsData giftsData = (MyGiftsData) data;
            List<GoodsData> sumDatas = giftsData.sumList;
            for(int i=0;i<sumDatas.size();i++){
              GoodsData sumData = sumDatas.get(i);
              TBuyGiftView buyGiftView = new TBuyGiftView(MyGiftsActivity.this);
              buyGiftView.setPayAble();
              buyGiftView.setGiftHead(sumData.listImg);
              buyGiftView.setGiftText(String.valueOf(sumData.quantity) + sumData.unit + sumData.goodsName , com.talmevan.common.R.color.gray_1);
              receivesLayout.addView(buyGiftView);
            }
            sentList.addAll(giftsData.detailList);
            mRefreshView.onRefreshComplete();
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            sentRecordAdapter.setData(sentList);
            mLoadingUtil.stopAnimation();
            pageIndex ++;
          }
          
          @Override
          public void start() {
            
          }
          
          @Override
          public void failed(int responseCode) {
            mRefreshView.onRefreshComplete();
            mLoadingUtil.stopAnimation();
            showToast(getString(com.talmevan.common.R.string.net_error));
            
          }
          
          @Override
          public void error(String errorCode, NetReponseErrorData errorData) {
            mRefreshView.onRefreshComplete();
            mLoadingUtil.stopAnimation();
            showToast(errorData.mContent);
            
          }
        });
    }

  private void showToast(CharSequence text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

}
