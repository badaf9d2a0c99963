/*
 * Shows a paged list of preferred items in a pull-to-refresh list, requesting pages of 10 from
 * HttpDataManager and appending each reply to preferListData, which PreferAdapter reads directly.
 * onCreateView inflates the layout, wires the list in findViews and then sends the first request,
 * an order the reply callbacks rely on because they touch the adapter and the pull view. A
 * pull-down resets to page 1 and reloads, while reaching the last visible row fetches the next
 * page unless a request is already in flight. Every request takes a fresh requestId, and only the
 * reply carrying the latest id changes the list, the page counter or the loading flag.
 */
package com.cs.decoration.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.data.PreferData;
import com.cs.decoration.data.PreferListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.widget.PreferInfoItemView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 优选列表
 */
@SuppressLint("NewApi")
public class PreferFragment extends Fragment {

    /**
     * Root of the inflated layout; findViews looks up its widgets here, so it must be set before
     * findViews runs.
     */
    private View view;
    private ArrayList<PreferData> preferListData = new ArrayList<>();
    private PreferAdapter preferAdapter;
    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Next page to request, 1-based.
     */
    private int pageIndex = 1;
    /**
     * Set before each request and cleared only by the latest request's reply; only the last-item
     * path checks it, so a pull-down can still send while a load is pending.
     */
    private boolean loading;
    // Only the reply to the latest request is used, so a page asked before a pull-down or a new
    // view is not added after it.
    private int requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        // A new view loads page 1 again, so the rows of an earlier view are dropped first.
        preferListData.clear();
        findViews();
        // Fields outlive a recreated view, so the page counter is reset along with the rows.
        pageIndex = 1;
        getNetData();
        return view;
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        pullToRefreshListView.showFooter();

        preferAdapter = new PreferAdapter();
        mListView.setAdapter(preferAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay posts the work to the current thread's looper, so it runs after the
                // listener callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and redrawn before the request, so old rows vanish
                        // at once; the new requestId makes any older pending reply be ignored.
                        pageIndex = 1;
                        preferListData.clear();
                        preferAdapter.notifyDataSetChanged();
                        getNetData();
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //滑到最底端的监听事件
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the call while a page is loading, so scrolling near the end
                        // doesn't request the same page twice.
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
    }

    private void getNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        loading = true;
        // Pre-increment gives each request a new id: a first load gets 1, a pull-down during it
        // gets 2, and the reply for 1 then returns early, leaving loading true until reply 2
        // arrives.
        final int id = ++requestId;

        HttpDataManager.getInstance().getPreferList(map, new PreferListData(),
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
                        PreferListData listData = (PreferListData) data;
                        // An empty page adds nothing and leaves the adapter unnotified.
                        if (listData.proms.size() > 0) {
                            preferListData.addAll(listData.proms);
                            preferAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than pageSize (10) is the last one.
                        if (listData.proms.size() < 10) {
                            pullToRefreshListView.noMoreData();
                        }
                        // Advances even when the page was short or empty; e.g. page 3 returning 4
                        // rows appends them, marks no more data and sets pageIndex to 4.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int str) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        // A reply that comes after the user has left this tab has no screen to
                        // tell.
                        if (getActivity() == null) {
                            return;
                        }
                        // A failure leaves pageIndex unchanged, so the next last-item load asks
                        // for the same page again.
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
                        showToast(err.mContent);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    private void showToast(String s) {
        // Uses the fragment's context, which getNetData's failure paths check through getActivity
        // before reaching here.
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 每行一个优选条目
     */
    private class PreferAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return preferListData.size();
        }

        @Override
        public PreferData getItem(int position) {
            return preferListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable key, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is and only rebound, so setData must overwrite every
            // field a previous item set.
            if (convertView == null) {
                convertView = new PreferInfoItemView(getActivity());
            }
            ((PreferInfoItemView) convertView).setData(getItem(position));
            return convertView;
        }
    }
}
