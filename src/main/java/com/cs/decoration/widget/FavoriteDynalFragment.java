/*
 * Lists the user's favorites of one data type in a pull-to-refresh list, fetching ten items per
 * page. The data type comes from the fragment arguments. onActivityCreated and pull-down both
 * reset to page one, clear the adapter and fetch. Reaching the last visible item fetches the
 * current page without clearing. pageIndex, isLoading and hasMore are shared between the listeners
 * and the response callbacks. A successful response advances the page only when items arrive and
 * stops paging after a short page; every callback clears isLoading.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.FavoriteListAdapter;
import com.cs.decoration.data.FavoriteListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.HashMap;

import org.json.JSONObject;

public class FavoriteDynalFragment extends Fragment {
    private View view;
    private FavoriteListAdapter favoriteListAdapter;
    private ListView mListView;
    private LinearLayout noMessageLayout;
    /**
     * This is the next page to request, starting at 1. It goes up only after a page that contains
     * items arrives.
     */
    private int pageIndex=1;
    private int datatype=1;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Set while a request is pending; load-more skips fetching while it is true.
     */
    private boolean isLoading;
    /**
     * Turns false once a page with fewer than ten items arrives, and is set back to true whenever
     * page 1 is requested.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorite_dynal, container, false);
        findViews();
        initViews();
        addListeners();
        return view;
    }
    private void findViews(){
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh);
        mListView= pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache color hint of 0 (transparent) stops the list from drawing a solid background
        // behind its rows while scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        noMessageLayout=(LinearLayout)view.findViewById(R.id.ll_message_no);
    }
    private void initViews() {
        favoriteListAdapter = new FavoriteListAdapter(getActivity(),null);
        mListView.setAdapter(favoriteListAdapter);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle. A
        // missing datatype key falls back to 1.
        datatype=getArguments().getInt("datatype",1);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageIndex=1;
        favoriteListAdapter.ClearData();
        getNetData(datatype);
    }
    private void addListeners() {
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay runs the reload on a later pass of this thread's message loop, not
                // inside the refresh callback itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex=1;
                        favoriteListAdapter.ClearData();
                        getNetData(datatype);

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
                        // Load-more reuses the current pageIndex without clearing; it waits for a
                        // pending page and stops after the last one.
                        if (isLoading || !hasMore) {
                            return;
                        }
                        getNetData(datatype);
                    }
                }, 0);
            }
        });
    }

    /**
     * The parameter shadows the datatype field, and every caller passes that field.
     */
    private void getNetData(int datatype){
        isLoading = true;
        // Requesting page 1 turns paging back on, so a pull-down after the list has ended lets
        // load-more run again.
        if (pageIndex == 1) {
            hasMore = true;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("uid",""+ SearchPF.getInstance().getUserID());
        params.put("datatype",""+datatype);
        params.put("pageIndex",""+pageIndex);
        // This page size has to match the check for fewer than ten in success, which decides
        // whether more pages exist.
        params.put("pageSize","10");
        HttpDataManager.getInstance().getFavoriteList(params,new FavoriteListData(),new NetDataResult() {
            @Override
            public void start() {
            }
            @Override
            public void success(NetReponseData data, JSONObject resultObj) {
                FavoriteListData favoriteListData=(FavoriteListData) data;
                // Example with 25 favorites: pages 1 and 2 return 10 each and pageIndex reaches 3.
                // Page 3 returns 5, pageIndex becomes 4, and the short-page check below sets
                // hasMore false and hides the footer.
                if(favoriteListData.favoriteDatas.size()>0){
                    favoriteListAdapter.setData(favoriteListData.favoriteDatas);
                    pageIndex++;
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                }else{
                    // An empty page after the first leaves the current list showing. Only an empty
                    // first page swaps in the no-message layout.
                    if(pageIndex==1){
                        pullToRefreshListView.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                    }
                }
                if(favoriteListData.favoriteDatas.size()<10){
                    hasMore = false;
                    pullToRefreshListView.dismissFooter();
                }
                pullToRefreshListView.onRefreshComplete();
                isLoading = false;
            }

            @Override
            public void failed(int code) {
                // A failure leaves pageIndex unchanged, so the next last-item event asks for the
                // same page again.
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String code, NetReponseErrorData error) {
                isLoading = false;
                // No toast once the fragment has been detached before the response, as
                // getContext() is then null.
                if (FavoriteDynalFragment.this.getContext() != null) {
                    Toast.makeText(FavoriteDynalFragment.this.getContext(), error.mContent, Toast.LENGTH_SHORT).show();
                }
                pullToRefreshListView.onRefreshComplete();
            }

        });
    }

}
