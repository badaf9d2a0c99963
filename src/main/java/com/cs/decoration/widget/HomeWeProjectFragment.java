/*
 * Shows a paged, pull-to-refresh list of site dynamics in a Fragment. The list is filtered by a
 * construction stage chosen from eleven tabs, and by the cate argument, which selects everyone's
 * sites (1) or the user's own. onCreateView wires the views, resets paging, attaches the tab
 * listeners, sends the first page request and registers a broadcast receiver. Each page response
 * either appends rows to the shared list the adapter displays, or swaps in a one-row placeholder
 * adapter. Likes, comments, comment deletions and tips send a request and then put a fresh copy of
 * that dynamic back into the list, while deletes remove the row; other screens can broadcast IDs
 * to have their rows fetched again.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.HomeDynamicItemsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.SearchPF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页——工地动态fragment
 */
public class HomeWeProjectFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * The eleven tabs below each set step to a fixed value when clicked, in the order declared
     * here: all -1, early 0, design 1, open 2, water 3, tiler 4, wood 5, oil 6, soft 7, complete
     * 8, enter 9.
     */
    private TextView allTextView; //全部
    private TextView earlyTextView; //前期
    private TextView designTextView; //设计
    private TextView openTextView; //拆改
    private TextView waterTextView; //水电
    private TextView tilerTextView; //泥工
    private TextView woodTextView; //木工
    private TextView oilTextView; //油漆
    private TextView softTextView; //完工
    private TextView completeTextView; //软装
    private TextView enterTextView;//入住
    private SwipyRefreshLayout mSwipyRefreshLayout; //刷新提示layout
    private ListView mListView;
    private ProjectDynalAdapter projectDynalAdapter;
    /**
     * Shared backing list of the field adapter. The paging code appends to it, the tab and refresh
     * handlers clear it, and the request callbacks edit it in place before calling
     * notifyDataSetChanged.
     */
    private List<HomeDynalItemData> list = new ArrayList<HomeDynalItemData>();
    /**
     * Replaced by a new window on every comment tap; the OK handler reads this field when pressed,
     * so it always reaches the window most recently created.
     */
    private CommonPopupWindow commonPopupWindow;//消息、评论pop窗口
    private View view;
    /**
     * Sent unchanged as the step parameter of every page request, and reset to -1 whenever the
     * view is rebuilt.
     */
    private int step = -1; //工地的阶段 ，0，是前期，1是设计，2...   即0-9  -1是查询所有的
    /**
     * Read once from the arguments in initData. Besides being sent with each page request, any
     * value other than 1 turns on the adapter's follow button and makes the logged-out check in
     * the page callback apply.
     */
    private int cate = 1; //大家工地 还是 我家工地  cate =1 是大家工地，否则是我家工地
    /**
     * Number of the last page requested. getNetData increments it before building the request, so
     * code that wants page 1 sets it to 0 first. The page callback compares it with 1 to tell a
     * first page, which reattaches or replaces the adapter, from a load-more.
     */
    private int pageIndex; //当前页码
    /**
     * Set on every tip tap, even when the tip is refused, and read only when the tip dialog
     * reports success, so it holds whichever dynamic was tapped last.
     */
    private int rewardId; //用于判断 打赏成功后的  那一条数据
    /**
     * Last page response, written and read only inside the page callback to test its daynalList.
     */
    private HomeDynalData homeDynalData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_project, container, false);
        // This changes the pixel format of the whole host activity window, not only this
        // fragment's views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Order matters here. initData must set cate before findViews decides on the follow
        // button, and the views must exist before addListener attaches handlers and getNetData
        // sends its first request.
        initData();
        findViews();
        addListener();
        getNetData();
        // Other screens broadcast "action_get_dynal" with the changed dynamic IDs so rows shown
        // here can be reloaded in place. The receiver is registered on the activity each time the
        // view is created, and unregistered when the view is destroyed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_dynal");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private void initData() {
        // getArguments() returns null when the fragment was created without a Bundle, so one must
        // always be supplied. A missing cate key falls back to 1, everyone's sites.
        cate = getArguments().getInt("cate", 1);
    }

    private void findViews() {
        allTextView = (TextView) view.findViewById(R.id.tv_all);
        earlyTextView = (TextView) view.findViewById(R.id.tv_early);
        designTextView = (TextView) view.findViewById(R.id.tv_design);
        openTextView = (TextView) view.findViewById(R.id.tv_open);
        waterTextView = (TextView) view.findViewById(R.id.tv_water);
        tilerTextView = (TextView) view.findViewById(R.id.tv_tiler);
        woodTextView = (TextView) view.findViewById(R.id.tv_wood);
        oilTextView = (TextView) view.findViewById(R.id.tv_oil);
        softTextView = (TextView) view.findViewById(R.id.tv_soft);
        completeTextView = (TextView) view.findViewById(R.id.tv_complete);
        enterTextView = (TextView) view.findViewById(R.id.tv_enter);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // 设置下拉刷新监听事件
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview);
        // A cache colour hint of 0 is transparent, so scrolling draws over the list's real
        // background.
        mListView.setCacheColorHint(0);
        // Pause fetching images during fling
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
        // The adapter holds the same list object as the field, which is why the callbacks only
        // mutate list and notify, instead of handing the adapter new data.
        projectDynalAdapter = new ProjectDynalAdapter(getContext(), list);
        projectDynalAdapter.setClickListener(clickListener);

        // Only the user's own sites (any cate other than 1) show a follow button on the rows.
        if (cate != 1) {
            projectDynalAdapter.setFollowButton(true);
        }

        mListView.setAdapter(projectDynalAdapter);
    }

    private void addListener() {
        // onCreateView can run again on the same fragment instance, and list, pageIndex and step
        // keep their old values. Resetting them here makes the first getNetData ask for page 1 of
        // all stages, instead of appending to stale rows.
        pageIndex = 0;
        step = -1;
        list.clear();
        // Every tab handler follows the same steps. It sets step, highlights its tab, resets
        // pageIndex to 0 so the next request is page 1, empties the list, then fetches.
        allTextView.setOnClickListener(new View.OnClickListener() {//查询项目的所有阶段
            @Override
            public void onClick(View v) {
                step = -1;
                setInitView(allTextView, "全部");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        earlyTextView.setOnClickListener(new View.OnClickListener() {//查询前期
            @Override
            public void onClick(View v) {
                step = 0;
                setInitView(earlyTextView, "前期");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        designTextView.setOnClickListener(new View.OnClickListener() {//设计
            @Override
            public void onClick(View v) {
                step = 1;
                setInitView(designTextView, "设计");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        openTextView.setOnClickListener(new View.OnClickListener() {//拆改
            @Override
            public void onClick(View v) {
                step = 2;
                setInitView(openTextView, "拆改");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        waterTextView.setOnClickListener(new View.OnClickListener() {//水电
            @Override
            public void onClick(View v) {
                step = 3;
                setInitView(waterTextView, "水电");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        tilerTextView.setOnClickListener(new View.OnClickListener() {//泥工
            @Override
            public void onClick(View v) {
                step = 4;
                setInitView(tilerTextView, "泥工");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        woodTextView.setOnClickListener(new View.OnClickListener() {//木工
            @Override
            public void onClick(View v) {
                step = 5;
                setInitView(woodTextView, "木工");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        oilTextView.setOnClickListener(new View.OnClickListener() { //油漆
            @Override
            public void onClick(View v) {
                step = 6;
                setInitView(oilTextView, "油漆");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        softTextView.setOnClickListener(new View.OnClickListener() {//完工
            @Override
            public void onClick(View v) {
                step = 7;
                setInitView(softTextView, "完工");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        completeTextView.setOnClickListener(new View.OnClickListener() { //软装
            @Override
            public void onClick(View v) {
                step = 8;
                setInitView(completeTextView, "软装");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
        enterTextView.setOnClickListener(new View.OnClickListener() { //入住
            @Override
            public void onClick(View v) {
                step = 9;
                setInitView(enterTextView, "入住");
                pageIndex = 0;
                list.clear();
                getNetData();
            }
        });
    }

    /**
     * 初始化控件，并高亮选中的阶段
     */
    public void setInitView(TextView t, String type) {
        // All eleven tabs are reset to their default label and shallow-black colour, then tab t
        // gets type as its label and the green colour. For example, with t = waterTextView and
        // type "水电", ten tabs end black and the water tab green.
        allTextView.setText("全部");
        allTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        earlyTextView.setText("前期");
        earlyTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        designTextView.setText("设计");
        designTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        openTextView.setText("拆改");
        openTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        waterTextView.setText("水电");
        waterTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        tilerTextView.setText("泥工");
        tilerTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        woodTextView.setText("木工");
        woodTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        oilTextView.setText("油漆");
        oilTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        softTextView.setText("完工");
        softTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        completeTextView.setText("软装");
        completeTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        enterTextView.setText("入住");
        enterTextView.setTextColor(getContext().getResources().getColor(R.color.aliwx_shallow_black));
        t.setText(type);
        t.setTextColor(getContext().getResources().getColor(R.color.green_hui));
    }

    private void getNetData() {
        // Because the increment comes first, the request carries the next page: 0 becomes 1 after
        // a reset, and 2 becomes 3 on a load-more. With pageSize fixed at 10, page 3 asks for the
        // third group of ten.
        pageIndex++;
        HashMap<String, Object> map = new HashMap<>();
        // The user ID is sent even when it is negative; the callback treats a negative ID as not
        // logged in.
        map.put("uid", SearchPF.getInstance().getUserID());
        map.put("step", step);
        map.put("cate", cate);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        HttpDataManager.getInstance().getHomeProjectDynal(map, new HomeDynalData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                homeDynalData = (HomeDynalData) data;
                // A reply that comes after the user has left this tab has no screen to tell.
                if (getActivity() == null) {
                    return;
                }
                // This check comes before the rows are looked at. For the user's own sites with a
                // negative user ID, the rows of every response are ignored. Instead, a throwaway
                // adapter over a one-row list holding a blank item, marked with setUnlogin(false),
                // is attached to the ListView.
                if (cate != 1 && SearchPF.getInstance().getUserID()<0){ //如果是我家工地并且用户没有登录  显示未登录视图
                    // These locals shadow the fields of the same names, so the placeholder never
                    // enters the shared list and the field adapter is left as it was.
                    List<HomeDynalItemData> list = new ArrayList<>();
                    ProjectDynalAdapter projectDynalAdapter = new ProjectDynalAdapter(getContext(), list);
                    projectDynalAdapter.setUnlogin(false);
                    HomeDynalItemData daynalList = new HomeDynalItemData();
                    list.add(daynalList);
                    // The placeholder gets a white divider; the rows path sets its own divider
                    // colour back.
                    mListView.setDivider(getResources().getDrawable(R.color.vffffff));
                    mListView.setDividerHeight(1);
                    mListView.setAdapter(projectDynalAdapter);
                    mSwipyRefreshLayout.setRefreshing(false);
                }else if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    // On the first page the field adapter is attached again, replacing any
                    // placeholder adapter that a previous load left on the ListView, together with
                    // the row divider. Later pages reuse the adapter already attached.
                    if (pageIndex==1) {
                        mListView.setAdapter(projectDynalAdapter);
                        mListView.setDivider(getResources().getDrawable(R.color.aliwx_fill_bg));
                        mListView.setDividerHeight(1);
                    }
                    projectDynalAdapter.setUnlogin(true);
                    list.addAll(homeDynalData.daynalList);
                    mSwipyRefreshLayout.setRefreshing(false);
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page swaps in a one-row placeholder adapter flagged with
                    // setNothing(true), again through shadowing locals. An empty later page only
                    // stops the spinner, so the rows already shown stay.
                    if (pageIndex==1) { //代表还没有动态
                        List<HomeDynalItemData> list = new ArrayList<>();
                        ProjectDynalAdapter projectDynalAdapter = new ProjectDynalAdapter(getContext(), list);
                        projectDynalAdapter.setNothing(true);
                        HomeDynalItemData daynalList = new HomeDynalItemData();
                        list.add(daynalList);
                        mListView.setDivider(getResources().getDrawable(R.color.vffffff));
                        mListView.setDividerHeight(1);
                        mListView.setAdapter(projectDynalAdapter);
                    }
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int code) {
                // A failure only stops the spinner; no toast is shown.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                // The spinner is stopped before the detached check, so it stops even with no
                // activity. The toast needs an activity and is skipped without one.
                mSwipyRefreshLayout.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh(final SwipyRefreshLayoutDirection direction) {
        // postDelayed with 0 runs the body on a later turn of the calling thread's message loop,
        // after the current callback returns, instead of inline.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A pull from the top restarts at page 1. pageIndex goes to 0, the rows are
                // cleared, and the adapter is notified at once so the list empties before the
                // reply; getNetData then raises pageIndex to 1. Any other direction just fetches
                // the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageIndex = 0;
                    list.clear();
                    projectDynalAdapter.notifyDataSetChanged();
                    getNetData();
                } else {
                    getNetData();
                }
            }
        }, 0);
    }

    //点赞
    private void appraiseDynamic(final int dyID) {
        // Values here are sent as strings, unlike the Object map built by getNetData.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        map.put("dyId", "" + dyID);
        HttpDataManager.getInstance().appraiseProjectDynamic(map, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                // The server's updated item replaces, in place, the row whose ID matches the liked
                // dynamic. If the list was reloaded and that row is no longer shown, nothing is
                // replaced.
                HomeDynalItemData.replaceIn(list, dyID, homeDynalItemData);
                mSwipyRefreshLayout.setRefreshing(false);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //删除评论
    private void deleteDynalComment(CommentData data, final int dyid) {
        // data is the comment being removed, and only its mID goes to the server. dyid names the
        // dynamic that owns it, so the reply, an updated copy of that dynamic, can replace that
        // row.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        map.put("commid", "" + data.mID);
        HttpDataManager.getInstance().deleteComment(map, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                // This callback touches only the list and the view fields, so it shows no toast
                // and needs no context.
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                mSwipyRefreshLayout.setRefreshing(false);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //评论
    private void comment(int toUserId, String msgtext, final int dynalID) {
        // Null or empty text stops here with a toast and sends nothing; text made only of spaces
        // still counts as content and is sent.
        if (TextUtils.isEmpty(msgtext)) {
            Toast.makeText(getContext(), "没有输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        // toUserId is the user being replied to, passed through unchanged from the adapter via
        // commentClick.
        map.put("targetUid", "" + toUserId);
        map.put("dyId", "" + dynalID);
        map.put("msgtxt", msgtext);
        HttpDataManager.getInstance().commentProject(map, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                // The stored draft is cleared before the detached check, so a successful comment
                // always discards it, even after the user has left the screen.
                SearchPF.getInstance().putDynalMsgtext("");  //清空暂存的评论内容
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dynalID, homeDynalItemData);
                mSwipyRefreshLayout.setRefreshing(false);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The request callbacks put the server's updated item back in the row whose ID matches the
     * dynamic they asked about.
     */
    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {
        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, final int item) {
            commonPopupWindow = new CommonPopupWindow(getActivity());
            // With no reply target the hint is a plain prompt. Otherwise it reads as the logged-in
            // name replying to toUserName; for example, names A and B give "A回复B:".
            if (TextUtils.isEmpty(toUserName)) {
                commonPopupWindow.setCommentHint("说点什么吧");
            } else {
                commonPopupWindow.setCommentHint(SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            commonPopupWindow.setTitle("发表评论");
            commonPopupWindow.setCommonDialogEditViewInterface(new CommonPopupWindow.CommonDialogEditViewInterface() {
                @Override
                public void oKClick() {
                    // The window is hidden before the request. If the text is empty, comment()
                    // shows its toast and sends nothing.
                    commonPopupWindow.setViewGone();
                    comment(toUserID, commonPopupWindow.getEditString(), dynalID);
                }

                @Override
                public void editTextChange(String string) {
                }

                @Override
                public void CancleClick() {
                }
            });
            // The window is anchored to this fragment's root view, at bottom centre.
            commonPopupWindow.showAtLocation((getView()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        @Override
        public void imgClick() {

        }

        @Override
        public void likeClick(HomeDynalItemData data, int item) {
            // Only the dynamic's ID is sent; the reply replaces the row with that ID.
            appraiseDynamic(data.mID);
        }

        @Override
        public void deleteClick(HomeDynalItemData data, int item) {
            // The whole item is passed, so its row can be removed from the list on success.
            deleteDynal(data);
        }

        @Override
        public void deleteComment(CommentData data, int DyId, int item) {
            deleteDynalComment(data, DyId);
        }

        @Override
        public void payClick(int projectId, int dynalId, int toUserId, String headurl, String toUserName, int item) {
            rewardId = dynalId;
            // A tip to one of the logged-in user's own dynamics is refused with a toast, and no
            // dialog opens.
            if (toUserId == SearchPF.getInstance().getUserID()) {
                Toast.makeText(getContext(), "不能对自己打赏", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog handles the tip itself; this fragment hears back only through the
                // Reward callback.
                RewardDialogWindow dialog = new RewardDialogWindow(getContext(), R.style.Dialog, getActivity(), headurl, toUserName);
                dialog.SetData(dynalId, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                        // rewardId is read when the callback fires; it is not captured from
                        // dynalId at tap time.
                        getDynalItemData(rewardId);    //重新刷新一条数据ItemData
                    }
                });
            }
        }
    };

    //删除动态
    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        map.put("dyid", "" + dynalData.mID);
        // No reply model is passed for this request; success only needs to know the delete worked.
        HttpDataManager.getInstance().deleteDynal(map, new NetDataResult() {
            @Override
            public void failed(int code) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // The row is removed by object identity, not by position, so this works even if
                // positions shifted while the request was pending.
                list.remove(dynalData);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回列表顶部
     */
    public void goBackHead() {
        // Position 0 is the first row of whichever adapter is attached, a placeholder included.
        mListView.setSelection(0);
    }

    /**
     * 被打赏的一条数据，需要更新
     */
    private void getDynalItemData(final int dyid) {
        // The key here is "dyid", in lowercase, unlike the "dyId" key used by the like and comment
        // requests.
        HashMap<String, Object> map = new HashMap<>();
        map.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(map, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                // The refreshed item replaces the row of the tipped dynamic, whose ID payClick
                // kept in rewardId.
                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                mSwipyRefreshLayout.setRefreshing(false);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int code) {
                // A failure only stops the spinner, and the row keeps its old values.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                mSwipyRefreshLayout.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_get_dynal".equals(intent.getAction())) {
                // The sender must put a String extra named dynamicIds; an empty string is ignored.
                if (!intent.getStringExtra("dynamicIds").isEmpty()) {
                    RefreshDynal(intent.getStringExtra("dynamicIds"));
                }
            }

        }
    };

    /**
     * @param dynamicIds 需要刷新的动态ID，以逗号分隔
     */
    private void RefreshDynal(String dynamicIds) {
        // Only IDs that are on screen are kept: each incoming ID is compared with every row's mID,
        // and each match appends the ID and a comma. For input "5,8,12" with rows 8 and 12 shown,
        // dys becomes "8,12,".
        String dys = "";
        String[] strings = dynamicIds.split(",");
        for (int i = 0; i < strings.length; i++) {
            // Each piece must parse as an int. parseInt throws NumberFormatException on anything
            // else, including the empty piece in "5,,8".
            int dyId = Integer.parseInt(strings[i]);
            for (int j = 0; j < list.size(); j++) {
                int id = list.get(j).mID;
                if (id == dyId) {  //判断是自己界面里的动态，进行刷新
                    // Two rows with the same ID add that ID twice.
                    dys += id + ",";
                }
            }
        }
        // With no match, no request is sent. Otherwise the trailing comma is cut, so "8,12,"
        // becomes "8,12".
        if (!dys.isEmpty()) {
            RefreshDynalItemData(dys.substring(0, dys.lastIndexOf(",")));
        }

    }

    /**
     * @param dyids 刷新的动态信息
     */
    private void RefreshDynalItemData(String dyids) {
        HashMap<String, Object> map = new HashMap<>();
        // dyids is the comma-joined list built by RefreshDynal.
        map.put("dyids", dyids);
        HttpDataManager.getInstance().getProjectDynalItems(map, new HomeDynamicItemsData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject obj) {
                HomeDynamicItemsData itemsData = (HomeDynamicItemsData) data;
                List<HomeDynalItemData> itemDatas = new ArrayList<>();
                itemDatas.addAll(itemsData.homeDynalItemDatas);
                // Every row whose mID matches a returned item is replaced at the same index.
                // remove(j) followed by add(j, …) keeps the list's size and order, so j stays
                // valid for the rest of the scan. Returned items with no matching row are dropped.
                for (int i = 0; i < itemDatas.size(); i++) {
                    int dyId = itemDatas.get(i).mID;
                    for (int j = 0; j < list.size(); j++) {
                        int id = list.get(j).mID;
                        if (id == dyId) {
                            list.remove(j);
                            list.add(j, itemDatas.get(i));
                        }
                    }
                }
                mSwipyRefreshLayout.setRefreshing(false);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int code) {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                // Errors only stop the spinner; there is no toast, and the rows keep their old
                // data.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
