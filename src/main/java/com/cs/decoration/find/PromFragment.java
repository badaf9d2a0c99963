/*
 * Shows a paged list of promotions in a pull-to-refresh list, with an optional category filter.
 * onCreateView binds an adapter to promListData and asks for page 1. A pull-down, setNetData and
 * setPromData each clear the list and start again from page 1, while reaching the last row asks
 * for the page in pageIndex. getNetData sends a page request of 10 rows, and each reply it accepts
 * is added to the shared list and moves pageIndex on. The loading flag and requestId, shared with
 * the callbacks, keep the end-of-list listener from sending a second request while one is pending,
 * and they make earlier replies be ignored.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.PromListAdapter;
import com.cs.decoration.data.PromsData;
import com.cs.decoration.data.PromsListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 促销列表
 */
@SuppressLint("NewApi")
public class PromFragment extends Fragment {

    /**
     * Root view inflated in onCreateView, and findViews looks up its children from it, so
     * findViews can only run after the inflate.
     */
    private View view;
    /**
     * The adapter is built over this same list, so rows are cleared and appended in place, each
     * change followed by notifyDataSetChanged.
     */
    private ArrayList<PromsData> promListData = new ArrayList<>();
    private PromListAdapter promAdapter;
    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;
    private String searchProm;

    /**
     * The 1-based page to ask for next; once pages 1 and 2 have been accepted it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Set when a request is sent and cleared by the reply that matches requestId; only the
     * last-row listener reads it.
     */
    private boolean loading;
    // Only the reply to the latest request is used, so a page asked before a pull-down or a
    // reload of the list is not added after it.
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        // A new view loads page 1 again, so the rows of an earlier view are dropped first.
        promListData.clear();
        findViews();
        // The field keeps its value across views of the same fragment instance, so it is reset
        // here before the first request.
        pageIndex = 1;
        getNetData();
        return view;
    }

    /**
     * Finds the pull-to-refresh widget, styles its inner ListView, binds the adapter to
     * promListData and registers the pull-down and last-row listeners.
     */
    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache color hint of 0 is transparent, so the list does not paint a solid color behind
        // rows while scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        pullToRefreshListView.showFooter();

        promAdapter = new PromListAdapter(getActivity(), promListData);
        mListView.setAdapter(promAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                       @Override
                                                       public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                           // A delay of 0 runs the reload on the next pass of
                                                           // the main thread, after the library's callback has
                                                           // returned.
                                                           new Handler().postDelayed(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   pageIndex = 1;
                                                                   // The rows are cleared and the adapter told before
                                                                   // the request goes out, so old rows are gone while
                                                                   // page 1 loads.
                                                                   promListData.clear();
                                                                   promAdapter.notifyDataSetChanged();
                                                                   getNetData();
                                                               }
                                                           }, 0);
                                                       }

                                                       // Pull-up does nothing; further pages come only from
                                                       // the last-row listener.
                                                       @Override
                                                       public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                                                       }
                                                   }
        );

        //滑到最底端的监听事件
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the page held in pageIndex, unless a request is still in flight.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Drops any filter and reloads page 1 of all promotions; promAdapter is created in findViews,
     * so this needs a view to have been created.
     */
    public void setNetData() {
        searchProm = null;
        pageIndex = 1;
        promListData.clear();
        promAdapter.notifyDataSetChanged();
        getNetData();
    }

    /**
     * Reloads page 1 sent with the given filter as "cates"; passing null gives the same request as
     * setNetData.
     */
    public void setPromData(String searchValue) {
        this.searchProm = searchValue;
        pageIndex = 1;
        promListData.clear();
        promAdapter.notifyDataSetChanged();
        getNetData();
    }

    /**
     * Builds the query from searchProm and pageIndex, then sends it with a fresh request id that
     * each callback checks before touching any state.
     */
    private void getNetData() {
        HashMap<String, Object> map = new HashMap<>();
        if (searchProm != null) {
            map.put("cates", searchProm);
        }
        map.put("pageIndex", pageIndex);
        // The page size of 10 is the limit that the size check in success compares against.
        map.put("pageSize", 10);
        loading = true;

        // Incrementing the shared counter makes every earlier pending reply fail its id check.
        final int id = ++requestId;
        HttpDataManager.getInstance().getPromList(map, new PromsListData(),
                new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject url) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        PromsListData promsListData = (PromsListData) data;
                        // An empty page adds nothing and leaves the adapter as it is.
                        if (promsListData.proms.size() > 0) {
                            promListData.addAll(promsListData.proms);
                            promAdapter.notifyDataSetChanged();
                        }

                        // A page shorter than the page size ends paging: 7 rows are added and then
                        // no more data is marked, while 10 rows leave more to load.
                        if (promsListData.proms.size() < 10) {
                            pullToRefreshListView.noMoreData();
                        }
                        // pageIndex moves on even when the page came back empty.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int str) {
                        if (id != requestId) {
                            return;
                        }
                        // loading is cleared before the activity check, so a later last-row event
                        // can still retry when no toast is shown.
                        loading = false;
                        // A reply that comes after the user has left this tab has no screen to
                        // tell.
                        if (getActivity() == null) {
                            return;
                        }
                        // getString needs the fragment attached to its activity, which the check
                        // above ensures.
                        showToast(getString(R.string.net_error));
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String str, NetReponseErrorData err) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        if (getActivity() == null) {
                            return;
                        }
                        // The server's message from the error data is shown as it is.
                        showToast(err.mContent);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    private void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
