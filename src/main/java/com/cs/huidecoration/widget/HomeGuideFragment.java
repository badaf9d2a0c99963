/*
 * Shows a paged guide list filtered by a tag string sent with every request, starting from the
 * default tag that the "all" tab also sets. The other three tabs each open a GuidePopup with a
 * fixed set of tag strings. The chosen tag comes back through getChooseData, which highlights the
 * tab, resets the list and reloads. getNetData appends each successful page to the list shared
 * with the adapter and then advances pageIndex. Pull-down restarts at page 1, and reaching the
 * last row loads the next page. Each request gets a number from requestCount, so replies to
 * replaced requests are dropped.
 */
package com.cs.huidecoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.GuideHomeAdapter;
import com.cs.huidecoration.data.GuideHomeData;
import com.cs.huidecoration.data.GuideHomeListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements GetGuideChoose so the popup can hand the chosen tag back through getChooseData.
 */
public class HomeGuideFragment extends Fragment implements ClickListener.GetGuideChoose {

    private View view;
    private TextView allTextView, beginTextView, doingTextView, endTextView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;


    private GuideHomeAdapter guideHomeAdapter;
    /**
     * This instance is handed to GuideHomeAdapter. The code changes it in place and then calls
     * notifyDataSetChanged on that adapter.
     */
    private List<GuideHomeData> list = new ArrayList<>();
    /**
     * Holds the next page to request. It starts at 1 and advances only after a successful reply,
     * so a failed page is asked for again on the next load.
     */
    private int pageIndex = 1;
    /**
     * Counts requests sent, so a response can tell whether a newer request has replaced it.
     */
    private int requestCount = 0;
    /**
     * Holds the filter sent as "tags". The all tab compares against its default value so that it
     * skips the reload when that value is already set.
     */
    private String tags = "全部";
    /**
     * A new popup replaces this on every tab click; getChooseData dismisses the latest one.
     */
    private GuidePopup guidePopup;
    /**
     * Records the tab that opened the popup, so getChooseData can highlight that tab once a tag is
     * picked.
     */
    private TextView onclickTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index_guide, container, false);
        findViews();
        addListeners();
        // The first load uses page 1 and the default tag. findViews must run before addListeners,
        // which attaches listeners to the views it finds.
        getNetData();
        return view;
    }


    private void findViews() {

        allTextView = (TextView) view.findViewById(R.id.tv_all);
        beginTextView = (TextView) view.findViewById(R.id.tv_begin);
        doingTextView = (TextView) view.findViewById(R.id.tv_doing);
        endTextView = (TextView) view.findViewById(R.id.tv_end);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        guideHomeAdapter = new GuideHomeAdapter(getContext(), list);
        listView.setAdapter(guideHomeAdapter);
    }

    private void addListeners() {

        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tags.equals("全部")) {
                    InitView(allTextView);
                    list.clear();
                    guideHomeAdapter.notifyDataSetChanged();
                    tags = "全部";
                    pageIndex = 1;
                    getNetData();
                }
            }
        });
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the field and holds only the popup's options; the shown
                // data list is left alone.
                List<String> list = new ArrayList<>();
                switch (v.getId()) {
                    case R.id.tv_begin:
                        list.add("收房验房");
                        list.add("风格案例");
                        list.add("需求分析");
                        list.add("预算&合同");
                        guidePopup = new GuidePopup(getContext(), list);
                        guidePopup.show(beginTextView);
                        onclickTextView = beginTextView;
                        break;
                    case R.id.tv_doing:
                        list.add("建材购买");
                        list.add("拆改");
                        list.add("水电");
                        list.add("泥工");
                        list.add("木工");
                        list.add("油工");
                        list.add("安装");
                        list.add("验收结算");
                        guidePopup = new GuidePopup(getContext(), list);
                        guidePopup.show(doingTextView);
                        onclickTextView = doingTextView;
                        break;
                    case R.id.tv_end:
                        list.add("软装搭配");
                        list.add("电器购买");
                        list.add("家具清单");
                        list.add("居住指南");
                        list.add("好物发现");
                        guidePopup = new GuidePopup(getContext(), list);
                        guidePopup.show(endTextView);
                        onclickTextView = endTextView;
                        break;
                }
                // The listener is set after the switch, on whichever popup that click created.
                guidePopup.SetOnclickListener(HomeGuideFragment.this);
            }
        };
        beginTextView.setOnClickListener(vo);
        doingTextView.setOnClickListener(vo);
        endTextView.setOnClickListener(vo);

        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts paging so that the next successful reply supplies page 1 and
                        // advances the counter to 2.
                        pageIndex = 1;
                        // The list is cleared and the adapter notified here. The new page's rows
                        // are added once its response succeeds.
                        list.clear();
                        guideHomeAdapter.notifyDataSetChanged();
                        getNetData();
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
                        // Requests the current pageIndex with the current tags, adding to the rows
                        // already shown.
                        getNetData();
                    }
                }, 0);
            }
        });
    }

    private void getNetData() {
        // The pre-increment gives each request its own number. For example, if a pull-down sends 3
        // and a tag choice then sends 4, the late reply to 3 fails the check in success.
        final int requestId = ++requestCount;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tags", tags);
        hashMap.put("pageIndex", pageIndex);

        HttpDataManager.getInstance().getGuideHome(hashMap, new GuideHomeListData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData netReponseData, JSONObject jsonObject) {
                // A stale reply returns before changing the list or pageIndex, and it leaves the
                // refresh indicator to the newer request.
                if (requestId != requestCount) {
                    return;
                }
                GuideHomeListData data = (GuideHomeListData) netReponseData;
                if (data.guideHomeDatas != null) {
                    list.addAll(data.guideHomeDatas);
                }
                // A page with fewer than 10 rows is taken as the last one. For example, 7 rows
                // added triggers noMoreData.
                if (data.guideHomeDatas == null || data.guideHomeDatas.size() < 10) {
                    pullToRefreshListView.noMoreData();
                }

                guideHomeAdapter.notifyDataSetChanged();
                // The counter moves only after the rows are added, so the next last-row load asks
                // for the following page.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int i) {
                // pageIndex is left unchanged here, so the same page is requested again on the
                // next load.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String s, NetReponseErrorData netReponseErrorData) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Resets all four tabs to the default colour first, then highlights the given tab, so exactly
     * one tab ends up green.
     */
    public void InitView(TextView textView) {
        allTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_deep_black));
        beginTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_deep_black));
        doingTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_deep_black));
        endTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_deep_black));
        textView.setTextColor(getContext().getResources().getColor(com.talmevan.common.R.color.green_hui));
    }

    public void goBackHead() {
        // Moves the list selection to adapter position 1.
        listView.setSelection(1);
    }

    @Override
    public void getChooseData(String tag) {
        InitView(onclickTextView);
        list.clear();
        guideHomeAdapter.notifyDataSetChanged();
        tags = tag;
        pageIndex = 1;
        getNetData();
        guidePopup.dismiss();
    }
}
