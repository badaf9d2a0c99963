/*
 * Shows a full-screen dialog where the user types text, searches with the search button or Enter,
 * and pages through the matches returned by QueryAtList in a pull-to-refresh list. Each request
 * takes a new requestId, and its callbacks drop any reply whose id is no longer the latest.
 * pageIndex moves on only after a current reply succeeds. Pulling down reloads page 1, and
 * reaching the last row asks for the next page. setData supplies the activity used for the adapter
 * and toasts, and it has to be called before the view is created for the adapter to get it.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.AtListAdapter;
import com.cs.decoration.data.AtListData;
import com.cs.decoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.SoftInputUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AlSearchDialogWindow extends DialogFragment {
    private View view;
    private TextView searchTextView, cancelTextView, finshTextView;
    private EditText inputEditText;
    private String searchValue;
    private ListView mListView;
    private AtListAdapter atListAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private Activity activity;
    /**
     * Next page to ask for; set back to 1 for each new search or pull-down, and raised by one
     * after each accepted success.
     */
    private int pageIndex = 1;
    /**
     * Set while a getNetData request is pending and cleared by any of its replies, even a dropped
     * one. Only the last-row trigger checks it, and getJianNetData never sets it.
     */
    private boolean loading;
    // Only the reply to the latest request is used, so a page asked twice or a search started
    // while another loads adds no stale rows.
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_at_view, null);
        // Drops the dialog's default window background so only the inflated layout draws one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps an activity passed to setData; getActivity is only the fallback.
        if (activity == null) {
            activity = getActivity();
        }
        FindView();
        initView();
        addListeners();
        return view;
    }

    private void FindView() {
        searchTextView = (TextView) view.findViewById(R.id.tv_search_at);
        cancelTextView = (TextView) view.findViewById(R.id.tv_search_cancel);
        finshTextView = (TextView) view.findViewById(R.id.tv_search_finsh);
        inputEditText = (EditText) view.findViewById(R.id.et_search_at);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        // The list stays hidden until the first non-empty search.
        pullToRefreshListView.setVisibility(View.GONE);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // activity is the one given to setData, or the host activity after the system recreated
        // the fragment.
        atListAdapter = new AtListAdapter(activity, null);
        mListView.setAdapter(atListAdapter);
    }

    private void initView() {
        // Opens the keyboard as soon as the view is built.
        SoftInputUtil.openSoftInput(getContext());
    }


    private void addListeners() {
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay still posts the work to run after this refresh callback returns, on
                // the thread that made the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads from page 1 with the last searched text, emptying the list
                        // first.
                        pageIndex = 1;
                        atListAdapter.ClearData();
                        getNetData();
                    }
                }, 0);
            }

            // Left empty: further pages come from the last-row listener below.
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
                        // Skips the request while one is pending, so seeing the last row twice
                        // before a reply asks for the page only once.
                        if (!loading) {
                            getNetData();
                        }
                    }
                }, 0);
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_search_at:
                        searchValue = inputEditText.getText().toString().trim();
                        if (!searchValue.isEmpty()) {
                            SoftInputUtil.closeSoftInput(activity);
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            // The button empties the list before asking; the Enter path leaves the
                            // old rows shown until its reply arrives.
                            atListAdapter.ClearData();
                            pageIndex = 1;
                            getNetData();
                        } else {
                            showToast("搜索的内容不能为空");
                        }
                        break;
                    case R.id.tv_search_cancel:
                        // Only clears the text field; the list and its rows stay.
                        inputEditText.getText().clear();
                        break;
                    case R.id.tv_search_finsh:
                        dismiss();
                        break;
                }
            }
        };
        searchTextView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        finshTextView.setOnClickListener(clickListener);
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches once, on key up. Returning false lets the EditText handle the key
                // as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchValue = inputEditText.getText().toString().trim();
                    if (!searchValue.isEmpty()) {
                        SoftInputUtil.closeSoftInput(activity);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        pageIndex = 1;
                        // Unlike the button, this goes through getJianNetData, which does not set
                        // loading.
                        getJianNetData();
                    } else {
                        showToast("搜索的内容不能为空");
                    }
                }
                return false;
            }
        });
    }

    private void getNetData() {
        loading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uname", searchValue);
        params.put("pageIndex", pageIndex);
        // Taking the id before the request means that a search started later makes this reply
        // stale.
        final int id = ++requestId;
        HttpDataManager.getInstance().QueryAtList(params, new AtListData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                loading = false;
                if (id != requestId) {
                    return;
                }
                AtListData atListData = (AtListData) data;
                // Fewer than 10 rows marks the end: 7 rows stops further loading, while exactly 10
                // leaves paging on for one more request.
                if (atListData.atListData.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }
                // getNetData does not clear the adapter; callers clear it before asking for page
                // 1.
                atListAdapter.SetData(atListData.atListData);
                // Raised only here, so after a failure or error the next attempt asks for the same
                // page.
                pageIndex = pageIndex + 1;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int i) {
                loading = false;
                if (id != requestId) {
                    return;
                }
                // The failure code i is not shown; the user sees the generic network error text.
                showToast(activity.getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String s, NetReponseErrorData netReponseErrorData) {
                loading = false;
                if (id != requestId) {
                    return;
                }
                // Shows the message text carried in the error data.
                showToast(netReponseErrorData.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void getJianNetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uname", searchValue);
        params.put("pageIndex", pageIndex);
        final int id = ++requestId;
        HttpDataManager.getInstance().QueryAtList(params, new AtListData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                if (id != requestId) {
                    return;
                }
                AtListData atListData = (AtListData) data;
                if (atListData.atListData.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }
                // Clears here, after the reply, so earlier rows stay on screen while the request
                // is in flight. A stale reply returns before this and clears nothing.
                atListAdapter.ClearData();
                atListAdapter.SetData(atListData.atListData);
                pageIndex = pageIndex + 1;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int i) {
                if (id != requestId) {
                    return;
                }
                showToast(activity.getString(R.string.net_error));
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String s, NetReponseErrorData netReponseErrorData) {
                if (id != requestId) {
                    return;
                }
                showToast(netReponseErrorData.mContent);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Needs activity to be set, either by setData or by onCreateView.
     */
    private void showToast(CharSequence sequence) {
        Toast.makeText(activity, sequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also replaces the activity used by toasts; the adapter keeps the one it was built with.
     */
    public void setData(Activity activity1) {
        activity = activity1;
    }
}
