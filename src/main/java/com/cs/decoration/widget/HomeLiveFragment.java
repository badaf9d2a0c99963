/*
 * Shows a feed of dynamics in a pull-to-refresh list, with a header view that receives the
 * response's banner, quick-banner and subject lists and reports category picks. onCreateView
 * builds the views, wires the header callback, the adapter and the refresh listeners, then asks
 * for page 1. Pulling down or picking a new category reloads page 1, and reaching the last row
 * asks for the next page keyed by the last row's id. Every load and row action mutates the one
 * shared list the adapter draws, plus the shared cateValue and pageIndex, and the screen changes
 * only after notifyDataSetChanged. Like, comment, reward and delete actions from the adapter call
 * the server, then swap the returned item into the list by id or remove it, while a broadcast of
 * comma-separated ids re-fetches only the rows still shown.
 */
package com.cs.decoration.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.HomeDynamicItemsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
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
 * 首页动态fragment,
 * 通过PullToRefreshListView进行上下拉的刷新,
 * 列表头部为HLiveHeadView
 *
 */
public class HomeLiveFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; findViews looks up the list inside it, so it must be set
     * first.
     */
    private View view;

    /**
     * Wrapper that owns the refresh indicator and footer state; onRefreshComplete, noMoreData,
     * showFooter and dismissFooter are all called on it.
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Inner ListView from getRefreshableView; the header, adapter and scroll position are set on
     * this, not on the wrapper.
     */
    private ListView mListView;

    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper; the refresh
     * listeners use it with zero delay.
     */
    private Handler mhandler = new Handler();

    //首页依赖的显示数据列表List<HomeDynalItemData>
    private List<HomeDynalItemData> list = new ArrayList<>();

    //首页的适配器
    private ProjectDynalAdapter projectDynalAdapter;

    //顶部分类选择得到的值
    private int cateValue = -1;

    //网络请求的当前页数，默认加载时为1
    private int pageIndex = 1;

    //首页动态列表头部，展示轮播、快捷入口、专题及分类选择
    private HLiveHeadView hLiveHeadView;

    private boolean nohead = false;

    //首页动态详细返回的数据集合
    private HomeDynalData homeDynalData;

    /**首页动态列表头部HLiveHeadView的分类选择回调接口*/
    private HLiveHeadView.getDiaryNetData diaryNetData = new HLiveHeadView.getDiaryNetData() {

        // Reloads only when the picked category differs. Example: cateValue 3, tap 3 does nothing;
        // tap 5 sets cateValue 5, resets pageIndex to 1 and calls getInitData, which replaces the
        // rows.
        @Override
        public void onclik(int cate) {
            if (cateValue != cate) {
                cateValue = cate;
                pageIndex = 1;
                getInitData();
            }
        }
    };


    /**
     * 用途：主要刷新首页动态列表中特定某一项数据，通过广播携带动态id的方式
     * 然后本地匹配到对应的某一项进行刷新
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Reads the "dynamicIds" extra as a comma-separated id string; a null or empty extra sends
        // no request.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 动态id，主要刷新首页动态 特定某一项数据
            if ("action_get_dynal".equals(intent.getAction())) {
                String dynamicIds = intent.getStringExtra("dynamicIds");
                if (!TextUtils.isEmpty(dynamicIds)) {
                    RefreshDynal(dynamicIds);
                }
            }

        }
    };


    /**
     * 该点击事件，是由首页适配器调用，层层过滤添加上，
     * 在首页中主要实现点赞，打赏，评论（添加，删除）
     * 删除动态项等基本事件
     */
    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {


        // Builds a fresh dialog on every click and keeps it in the dialogFragment field, because
        // the OK callback reads the typed text back from that field.
        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, int item) {

            // The success callbacks below replace the rows whose id matches the dynamic they asked
            // about, so a second click or a reload before a response arrives does not change which
            // row is replaced.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bd = new Bundle();
            // With no target name the hint is a plain prompt; otherwise it is the logged-in user's
            // name, the reply word and toUserName, so the user sees who is answered.
            if (TextUtils.isEmpty(toUserName)) {

                bd.putString(
                        "hint", "说点什么吧");
            } else {
                bd.putString(
                        "hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bd);
            dialogFragment
                    .setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                        @Override
                        public void oKClick() {
                            // The dialog view is hidden before sending; comment() itself rejects
                            // empty text with a toast and no request.
                            dialogFragment.setViewGone();
                            comment(toUserID, dialogFragment.getEditString(), dynalID);

                        }

                        @Override
                        public void editTextChange(String editString) {
                        }

                        @Override
                        public void CancleClick() {
                        }
                    });
            // Shown through the activity's fragment manager under the tag "input".
            dialogFragment.show(fm, "input");

        }

        @Override
        public void likeClick(HomeDynalItemData mDynaldata, int item) {
            // Only the id is sent; the success callback gets the updated item from the server and
            // puts it in the list.
            appraiseDynamic(mDynaldata.mID);
        }

        @Override
        public void deleteClick(final HomeDynalItemData mDynaldata, int item) {

            deleteDynal(mDynaldata);
        }

        @Override
        public void payClick(int projectID, final int dynalID, int toUserID,
                             String headurl, String toUserName, int item) {
            // Stored in a field; the Reward callback below reads the field, not the parameter, so
            // it uses the id from the most recent payClick.
            rewardId = dynalID;
            // The target user id is compared with the logged-in user id; a match shows a toast and
            // opens no dialog.
            if (toUserID == SearchPF.getInstance().getUserID()) {
                //对自己打赏时
                Toast.makeText(getContext(), "不能对自己打赏", Toast.LENGTH_SHORT).show();
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(
                        getContext(), R.style.Dialog, getActivity(), headurl, toUserName);
                dialog.SetData(dynalID, "p");
                //点击边上去掉弹窗
                dialog.setCanceledOnTouchOutside(true);
                // Shown before the reward listener is set; the listener is only read when a reward
                // completes.
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(getActivity(), "打赏成功", Toast.LENGTH_SHORT).show();
                        // Reloads that single dynamic from the server so its row reflects the
                        // reward.
                        getDynalItemData(rewardId);
                    }
                });
            }
        }

        @Override
        public void imgClick() {
        }

        @Override
        public void deleteComment(CommentData commentData, int dyID, int item) {
            deleteDynalComment(commentData, dyID);
        }
    };

    /**
     * Last comment dialog built by commentClick; its OK callback reads the text back from here.
     */
    private CommonDialogWindow dialogFragment;

    /**
     * 点赞逻辑处理
     *
     * @param itemID 动态id
     */
    private void appraiseDynamic(final int itemID) {
        // All values are strings, built by concatenating with "", unlike the list loaders which
        // put Integer values in an Object map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyId", "" + itemID);

        // A fresh HomeDynalItemData is passed with the request, and success casts the returned
        // data to that type before putting it in the list.
        HttpDataManager.getInstance().appraiseProjectDynamic(params,
                new HomeDynalItemData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject jsonObject) {
                        // A reply that comes after the user has left this tab has no screen to
                        // tell.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();

                        HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                        //先删除该数据，再在原位置添加新数据
                        HomeDynalItemData.replaceIn(list, itemID, homeDynalItemData);
                        // Ends any refresh indicator still spinning, then the adapter redraws with
                        // the swapped row.
                        pullToRefreshListView.onRefreshComplete();
                        projectDynalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int statusCode) {

                        // Same guard as success: getContext and getString need an attached
                        // fragment, so a detached fragment shows nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(),
                                 getString(R.string.net_error), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData jsonObject) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(),jsonObject.mContent, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Deletes by comment id ("commid"); the server answers with the parent dynamic, which replaces
     * the row whose id equals dyid.
     */
    private void deleteDynalComment(final CommentData commentData, final int dyid) {
        HashMap<String, String> indata = new HashMap<>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("commid", "" + commentData.mID);

        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;

                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int statusCode) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(),
                        getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(),
                        jsonObject.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 评论
     */

    private void comment(int toUserId, String content, final int dynalID) {

        // Empty or null text stops here with a toast, so no request is made.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "没有输入内容",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("targetUid", "" + toUserId);
        params.put("dyId", "" + dynalID);
        params.put("msgtxt", content);
        HttpDataManager.getInstance().commentProject(params,
                new HomeDynalItemData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject jsonObject) {
                        // The stored draft is cleared before the attachment check, so it is
                        // cleared even when the fragment has been detached.
                        SearchPF.getInstance().putDynalMsgtext("");

                        if (getActivity() == null) {
                            return;
                        }
                        // Shows the server's respMsg when present, else the fixed success text.
                        Util.showToast(getContext(),
                                jsonObject.optString("respMsg", "评论成功"));

                        HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                        //先删除该数据，再在原位置添加新数据
                        HomeDynalItemData.replaceIn(list, dynalID, homeDynalItemData);
                        pullToRefreshListView.onRefreshComplete();
                        projectDynalAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int statusCode) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(),
                                 getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData jsonObject) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext()
                                ,  getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Sends the dynamic's id under "dyid"; on success the local row is dropped without reloading
     * the page.
     */
    private void deleteDynal(final HomeDynalItemData mDynaldata) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyid", "" + mDynaldata.mID);

        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            @Override
            public void failed(int statusCode) {


                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(),
                         getString(R.string.net_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void start() {


            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {

                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(),
                        jsonObject.mContent, Toast.LENGTH_SHORT).show();

            }


            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {


                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(),
                        "删除成功", Toast.LENGTH_SHORT).show();
                // The item is removed by object reference instead of by position, so the
                // correct row is deleted even if the list was reloaded or reordered while the
                // request was running.
                list.remove(mDynaldata);
                projectDynalAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Pixel offset of the first visible child, captured in getInitData's start() and given to
     * setSelectionFromTop after the reload; pull-down sets it to 0 first.
     */
    private int top;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_home_live, container, false);

        // Sets the host activity's window pixel format to translucent each time the view is
        // created.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Order matters: findViews needs view, addListener needs mListView, and getRequestData's
        // callback uses the header and adapter that addListener creates.
        initData();
        findViews();
        addListener();
        getRequestData();
        //注册广播，用于发送广播时，进行刷新某一项列表数据
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_dynal");
        // Registered on the activity once per onCreateView and unregistered in onDestroyView on
        // the same activity, so registrations stay paired.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the receiver cannot fire on a torn-down view.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private void initData() {

    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache color hint of 0 is transparent, and a null divider removes the lines between
        // rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
    }


    /**
     * 给ListView添加各类监听事件添加点击事件等
     */

    private void addListener() {
        // The header is added before setAdapter; older Android versions reject addHeaderView once
        // an adapter is set.
        hLiveHeadView = new HLiveHeadView(getContext());
        mListView.addHeaderView(hLiveHeadView);
        hLiveHeadView.setDiaryNetData(diaryNetData);
        // The adapter gets the same list instance that every loader clears, appends to or edits in
        // place, so the field must never be reassigned.
        projectDynalAdapter = new ProjectDynalAdapter(getContext(), list);
        projectDynalAdapter.setClickListener(clickListener);
        mListView.setAdapter(projectDynalAdapter);
        // The footer is shown up front; noMoreData and dismissFooter later change it when a page
        // is short or empty.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新时
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // A zero delay still runs the reload on a later pass of the message queue, after
                // this refresh callback returns; it resets top to 0 and pageIndex to 1.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        top = 0;
                        pageIndex = 1;
                        getInitData();

                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> rafreshView) {

            }
        });

        // Paging is driven by the last row becoming visible; the pull-up callback above does
        // nothing.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMoreData();
                    }
                }, 0);


            }
        });

    }


    public void goBackHead() {
        // Jumps to adapter position 1, the same position getInitData selects after a reload.
        mListView.setSelection(1);
    }

    /**
     * Dynamic id from the latest payClick, read by the reward dialog's Reward callback.
     */
    private int rewardId;

    /**
     * Fetches one dynamic by id and replaces the matching row; dyid is sent as an Integer in an
     * Object map.
     */
    private void getDynalItemData(final int dyid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyid", dyid);

        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {

                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int statusCode) {
                // Failure only stops the refresh indicator; the row keeps its old data and no
                // toast is shown.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                pullToRefreshListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                       jsonObject.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps only the broadcast ids that parse and are in the list. Example: "12, x, 7" with rows 7
     * and 12 gives "12,7,", and "x" is skipped by the catch.
     */
    private void RefreshDynal(String dynamicIds) {

        String[] dyIds = dynamicIds.split(",");

        String dys = "";
        for (int i = 0; i < dyIds.length; i++) {

            int dyId; //广播传入的动态id
            try {
                dyId = Integer.parseInt(dyIds[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            // Each list row with a matching id adds the id again, so duplicate rows add it more
            // than once.
            for (int j = 0; j < list.size(); j++) {
                int id = list.get(j).mID; //本地应用的数据
                if (id == dyId) {
                    dys = dys + id+",";
                }
            }
        }

        if(!dys.isEmpty()){
            // Cuts the trailing comma, so "12,7," becomes "12,7"; when nothing matched no request
            // is sent.
            RefreshDynalItemData(dys.substring(0, dys.lastIndexOf(",")));
        }
    }

    /**
     * One request carries all ids as the "dyids" string; the reply is matched back to rows by mID,
     * not by order.
     */
    private void RefreshDynalItemData(String dyids) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyids", dyids);

        HttpDataManager.getInstance().getProjectDynalItems(params, new HomeDynamicItemsData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {

                HomeDynamicItemsData homeDynamicItemsData = (HomeDynamicItemsData) data;
                // The returned items are copied into a local list before the matching loop.
                List<HomeDynalItemData>  homeDynalItemDatas = new ArrayList<>();
                homeDynalItemDatas.addAll(homeDynamicItemsData.homeDynalItemDatas);
                for (int i = 0; i < homeDynalItemDatas.size(); i++) {
                    int dyId = homeDynalItemDatas.get(i).mID; //服务器得到的数据
                    // The scan does not stop at the first match, so each row with that id is
                    // replaced; remove then add at j keeps the size and the row's place.
                    for (int j = 0; j < list.size(); j++) {
                        int id = list.get(j).mID; //本地应用的数据
                        if (id == dyId) {
                            list.remove(j);
                            list.add(j,homeDynalItemDatas.get(i));
                        }
                    }
                }
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int statusCode) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    /**
     * Only onCreateView calls this; it forces page 1 itself, while getInitData relies on its
     * callers to set pageIndex.
     */
    private void getRequestData() {
        pageIndex = 1;


        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());    //用户id
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("lastId", -1);
        HttpDataManager.getInstance().getHomeProjectDynal(params, new HomeDynalData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                homeDynalData = (HomeDynalData) data;
                // The header is refilled on every successful page-1 response, even when the
                // dynamic list is empty.
                hLiveHeadView.setData(homeDynalData.bannersDatas, homeDynalData.quickBannersDatas, homeDynalData.subjectsDatas);

                // The initial load starts at page 1 and replaces the list contents. Like
                // getInitData, it advances pageIndex only on success.
                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    // The main adapter is set again because an earlier empty response may have
                    // installed the placeholder adapter.
                    mListView.setAdapter(projectDynalAdapter);
                    list.clear();
                    list.addAll(homeDynalData.daynalList);
                    pullToRefreshListView.onRefreshComplete();
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    // Empty state: a separate adapter with one blank item and setNothing(true), so
                    // the shared list keeps its old rows while the placeholder is shown.
                    List<HomeDynalItemData> nolist = new ArrayList<>();
                    ProjectDynalAdapter noprojectDynalAdapter = new ProjectDynalAdapter(getContext(), nolist);
                    noprojectDynalAdapter.setNothing(true);
                    HomeDynalItemData daynalList = new HomeDynalItemData();
                    nolist.add(daynalList);
                    mListView.setAdapter(noprojectDynalAdapter);
                }

                // After a successful first load pageIndex is 2, so the first getMoreData asks for
                // page 2.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int statusCode) {
                pullToRefreshListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                        "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                pullToRefreshListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                         jsonObject.mContent, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Loads the first page for the current cateValue and replaces the list contents, as
     * getRequestData does. Callers set pageIndex to 1 before calling it; the request always sends
     * lastId -1 and pageSize 10.
     */
    private void getInitData() {


        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());    //用户id
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("lastId", -1);

        HttpDataManager.getInstance().getHomeProjectDynal(params, new HomeDynalData(), new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                homeDynalData = (HomeDynalData) data;
                hLiveHeadView.setData(homeDynalData.bannersDatas, homeDynalData.quickBannersDatas, homeDynalData.subjectsDatas);
                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    // Fewer rows than the page size of 10 means no later page. Example: 7 rows
                    // marks the footer as no more data at once.
                    if (homeDynalData.daynalList.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                    list.clear();
                    // Re-sets the main adapter in case the placeholder adapter was installed by an
                    // earlier empty load.
                    mListView.setAdapter(projectDynalAdapter);
                    list.addAll(homeDynalData.daynalList);
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    List<HomeDynalItemData> nolist = new ArrayList<>();
                    ProjectDynalAdapter noprojectDynalAdapter = new ProjectDynalAdapter(getContext(), nolist);
                    noprojectDynalAdapter.setNothing(true);
                    HomeDynalItemData daynalList = new HomeDynalItemData();
                    nolist.add(daynalList);
                    mListView.setAdapter(noprojectDynalAdapter);
                    // Unlike getRequestData, the empty case here also hides the footer.
                    pullToRefreshListView.dismissFooter();
                }

                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
                // Selects position 1 with the offset saved in top, putting the first item back at
                // its old offset below the top.
                mListView.setSelectionFromTop(1,top);
            }

            @Override
            public void start() {
                // Child 0 is null when nothing is laid out, which gives an offset of 0.
                View v = mListView.getChildAt(0);
                top = (v == null) ? 0 : v.getTop();
            }

            @Override
            public void failed(int statusCode) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                pullToRefreshListView.onRefreshComplete();

                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                         jsonObject.mContent, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Paging uses both pageIndex and a cursor: lastId is the id of the last row. Example: rows
     * ending with id 418 send lastId 418; an empty list sends -1.
     */
    private void getMoreData() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());    //用户id
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);//一次请求10条
        if (list.size() > 0) {
            params.put("lastId", list.get(list.size() - 1).mID);
        } else {
            params.put("lastId", -1);
        }

        HomeDynalData homeDynalData1 = new HomeDynalData();
        // The response object is flagged with setIsInit(false); the page-1 loads pass a fresh
        // HomeDynalData without this call.
        homeDynalData1.setIsInit(false);
        HttpDataManager.getInstance().getHomeProjectDynal(params, homeDynalData1, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject jsonObject) {
                HomeDynalData homeDynalData = (HomeDynalData) data;

                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    if (homeDynalData.daynalList.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                    // Appends to the shared list, so rows already shown stay where they are.
                    list.addAll(homeDynalData.daynalList);
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    // An empty page marks the end of the data, like a short page does above.
                    pullToRefreshListView.noMoreData();
                }
                // Increments on any success, including an empty page, but not on failure or error.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int statusCode) {
                // On failure pageIndex and the last row stay the same, so the next last-row
                // trigger asks for the same page again.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData jsonObject) {
                pullToRefreshListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                     jsonObject.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }






}
