/*
 * Shows a paged guide list filtered by a tag, with an all tab and three phase tabs whose popups
 * offer sub-tags, loading pages through HttpDataManager into a list shown by GuideHomeAdapter.
 * Choosing a tag, tapping the all tab or pulling down clears the list, sets pageIndex to 1 and
 * calls getNetData, while reaching the last item asks for the next page with the current tag.
 * pageIndex advances only after a successful reply, so a failed page is requested again the next
 * time. Each request takes a new number from requestCount, and only the reply to the most recent
 * request is applied. The popup reports a choice back through getChooseData.
 */
package com.cs.decoration.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.adapter.GuideHomeAdapter;
import com.cs.decoration.data.GuideHomeData;
import com.cs.decoration.data.GuideHomeListData;
import com.cs.decoration.http.HttpDataManager;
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
 * 首页攻略栏
 *
 */
public class HomeGuideFragment extends Fragment implements ClickListener.GetGuideChoose
{
    private View view;
    /**
     * 切换攻略标签
     **/
    private TextView allTextView, beginTextView, doingTextView, endTextView, onclickTextView;
    /**
     * 攻略列表
     **/
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * 攻略Adapter
     **/
    private GuideHomeAdapter guideHomeAdapter;
    /**
     * 数据源
     **/
    private List<GuideHomeData> list = new ArrayList<GuideHomeData>();
    /**
     * 标签popup
     **/
    private GuidePopup guidePopup;
    /**
     * 页数
     **/
    private int pageIndex = 1;
    /**
     * 已发请求数：回复不是最新请求的就丢弃
     **/
    private int requestCount = 0;
    /**
     * 标签类型
     **/
    private String tags = "全部";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_index_guide, container, false);
        findViews();
        addListeners();
        // The first page loads straight from onCreateView, after findViews has created the adapter
        // and addListeners has wired up the tabs and the list.
        getNetData();
        return view;
    }

    /**
     * 函数说明：初始化界面控件
     */
    private void findViews()
    {
        allTextView = (TextView) view.findViewById(R.id.tv_all);
        beginTextView = (TextView) view.findViewById(R.id.tv_begin);
        doingTextView = (TextView) view.findViewById(R.id.tv_doing);
        endTextView = (TextView) view.findViewById(R.id.tv_end);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(R.drawable.transparent_selector);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        // list is the same object that is later cleared and appended to, and each such change is
        // followed by notifyDataSetChanged so the rows redraw.
        guideHomeAdapter = new GuideHomeAdapter(getContext(), list);
        listView.setAdapter(guideHomeAdapter);

    }

    /**
     * 函数说明：添加监听器
     */
    private void addListeners()
    {
        //全部
        allTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the all tab while it is already the active tag does nothing, so the same
                // results are never reloaded.
                if (!tags.equals("全部"))
                {
                    InitView(allTextView);
                    list.clear();
                    guideHomeAdapter.notifyDataSetChanged();
                    tags = "全部";
                    pageIndex = 1;
                    getNetData();
                }
            }
        });

        //触发popup
        View.OnClickListener guideClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Each tap builds a new option list and a new GuidePopup anchored to the tapped
                // tab, replacing any earlier popup held in guidePopup.
                List<String> guideList = new ArrayList<String>();
                switch (v.getId())
                {
                    case R.id.tv_begin:
                        guideList.add("收房验房");
                        guideList.add("风格案例");
                        guideList.add("需求分析");
                        guideList.add("预算&合同");
                        guidePopup = new GuidePopup(getContext(),
                                guideList);
                        guidePopup.show(beginTextView);
                        // Remembered so getChooseData can highlight the tab whose popup produced
                        // the choice.
                        onclickTextView = beginTextView;
                        break;
                    case R.id.tv_doing:
                        guideList.add("建材购买");
                        guideList.add("拆改");
                        guideList.add("水电");
                        guideList.add("泥工");
                        guideList.add("木工");
                        guideList.add("油工");
                        guideList.add("安装");
                        guideList.add("验收结算");
                        guidePopup = new GuidePopup(getContext(),
                                guideList);
                        guidePopup.show(doingTextView);
                        onclickTextView = doingTextView;
                        break;
                    case R.id.tv_end:
                        guideList.add("软装搭配");
                        guideList.add("电器购买");
                        guideList.add("家具清单");
                        guideList.add("居住指南");
                        guideList.add("好物发现");
                        guidePopup = new GuidePopup(getContext(),
                                guideList);
                        guidePopup.show(endTextView);
                        onclickTextView = endTextView;
                        break;

                    default:
                        break;
                }
                // The fragment receives the chosen sub-tag through getChooseData, which also
                // dismisses this popup.
                guidePopup.SetOnclickListener(HomeGuideFragment.this);
            }
        };
        beginTextView.setOnClickListener(guideClickListener);
        doingTextView.setOnClickListener(guideClickListener);
        endTextView.setOnClickListener(guideClickListener);

        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // The zero-delay post moves the reload out of the refresh callback onto a
                        // later message of the current thread's looper; pageIndex goes back to 1
                        // while tags stays as selected.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                pageIndex = 1;
                                list.clear();
                                guideHomeAdapter.notifyDataSetChanged();
                                getNetData();
                            }
                        }, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                    }
                });
        // Load-more keeps tags and pageIndex, so it fetches the page after the last one that
        // loaded successfully.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getNetData();
                    }
                }, 0);
            }
        });
    }

    /**
     * 函数说明：请求网络数据
     */
    private void getNetData()
    {
        // Every call, load-more included, takes a new id, and only the reply whose id still equals
        // requestCount is applied: if requests 3 and 4 are both in flight, the reply to 3 is
        // dropped.
        final int requestId = ++requestCount;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tags", tags);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getGuideHome(params, new GuideHomeListData(), new NetDataResult()
        {
            @Override
            public void success(NetReponseData data, JSONObject object)
            {
                if (requestId != requestCount)
                {
                    return;
                }
                GuideHomeListData guideHomeListData = (GuideHomeListData) data;
                // Results are appended, so a fresh load relies on the list having been cleared
                // beforehand.
                if (guideHomeListData.guideHomeDatas != null)
                    list.addAll(guideHomeListData.guideHomeDatas);
                // A page shorter than ten items, such as seven, is appended, and then the footer
                // is told there is no more data.
                if (guideHomeListData.guideHomeDatas == null || guideHomeListData.guideHomeDatas.size() < 10)
                    pullToRefreshListView.noMoreData();
                guideHomeAdapter.notifyDataSetChanged();
                // Because pageIndex advances only here, failed or error replies leave it unchanged
                // and the same page is asked for again.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start()
            {
            }

            @Override
            public void failed(int status)
            {
                // A failure only ends the refresh indicator; the list, page and tag stay as they
                // were.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data)
            {
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * 函数说明：初始化样式
     */
    public void InitView(TextView textView)
    {
        // All four tabs go back to the default colour before the given one is highlighted, so only
        // the given tab stays highlighted.
        allTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_deep_black));
        beginTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_deep_black));
        doingTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_deep_black));
        endTextView.setTextColor(getContext().getResources().getColor(
                R.color.aliwx_deep_black));
        textView.setTextColor(getContext().getResources().getColor(
                R.color.green_hui));
    }

    /**
     * 函数说明：回到首部
     */
    public void goBackHead()
    {
        listView.setSelection(1);
    }

    /**
     * Called by GuidePopup with the chosen sub-tag: it highlights the tab remembered in
     * onclickTextView, clears the list and reloads from page 1 with that tag.
     */
    @Override
    public void getChooseData(String value)
    {
        InitView(onclickTextView);
        list.clear();
        guideHomeAdapter.notifyDataSetChanged();
        tags = value;
        pageIndex = 1;
        getNetData();
        // Dismisses the popup stored when it was opened; a later tap on another phase tab would
        // already have replaced it.
        guidePopup.dismiss();
    }
}
