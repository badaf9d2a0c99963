package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.decoration.adapter.ProjectDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.HomeDynamicItemsData;
import com.cs.decoration.data.TipData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.HLiveHeadView;
import com.cs.decoration.widget.RewardDialogWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class IndexFoundActivity extends TabFragmentActivity {

    private ImageView redImageView;
    private RelativeLayout clockRelativeLayout;
    private EditText inputEditText;
    private ListView mListView;
    private HLiveHeadView hLiveHeadView;
    private ProjectDynalAdapter projectDynalAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private Handler mhandler = new Handler();
    private List<HomeDynalItemData> list = new ArrayList<HomeDynalItemData>();
    private int cateValue = -1;
    private int pageIndex = 1;
    private boolean loading;
    private HomeDynalData homeDynalData;
    private CommonDialogWindow dialogFragment;
    private int top;
    private HLiveHeadView.getDiaryNetData diaryNetData = new HLiveHeadView.getDiaryNetData() {

        @Override
        public void onclik(int cate) {
            if (cateValue != cate) {
                cateValue = cate;
                pageIndex = 1;
                getInitData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_found);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        FindViews();
        AddListeners();
        getRequestData();
        getNewMessageData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_tips");
        registerReceiver(yunmenReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("action_get_dynal");
        registerReceiver(broadcastReceiver, intentFilter2);
    }

    private void FindViews() {
        redImageView = (ImageView) findViewById(R.id.iv_red);
        clockRelativeLayout = (RelativeLayout) findViewById(R.id.rl_message_clock);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        inputEditText = (EditText) findViewById(R.id.et_search_input);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        long currentTime = System.currentTimeMillis();
        SearchPF.getInstance().setCommunityTime(currentTime);
    }

    private void AddListeners() {
        clockRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessAgeActivity.show(IndexFoundActivity.this);
            }
        });
        inputEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchLiveActivity.show(IndexFoundActivity.this);
            }
        });
        hLiveHeadView = new HLiveHeadView(this);
        mListView.addHeaderView(hLiveHeadView);
        hLiveHeadView.setDiaryNetData(diaryNetData);
        projectDynalAdapter = new ProjectDynalAdapter(this, list);
        projectDynalAdapter.setClickListener(clickListener);
        mListView.setAdapter(projectDynalAdapter);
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

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            getMoreData();
                        }
                    }
                }, 0);
            }
        });
    }

    private void getNewMessageData() {
        if (SearchPF.getInstance().getUserID() <= 0) {
            SearchPF.getInstance().setMsgCount(0);
            redImageView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        HttpDataManager.getInstance().getUserTips(params, new TipData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                TipData tipData = (TipData) data;
                if (tipData.msgCount > 0) {
                    redImageView.setVisibility(View.VISIBLE);
                    SearchPF.getInstance().setMsgCount(1);
                } else {
                    SearchPF.getInstance().setMsgCount(0);
                    redImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int status) {

            }

            @Override
            public void error(String status, NetReponseErrorData data) {

            }
        });
    }

    private void appraiseDynamic(final int dyID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyId", "" + dyID);
        HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(IndexFoundActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dyID, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                Toast.makeText(IndexFoundActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteDynalComment(CommentData data, final int dyid) {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("commid", "" + data.mID);
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                Toast.makeText(IndexFoundActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void comment(int toUserId, String content, final int dynalID) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(IndexFoundActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("targetUid", "" + toUserId);
        params.put("dyId", "" + dynalID);
        params.put("msgtxt", content);
        HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                SearchPF.getInstance().putDynalMsgtext("");
                Util.showToast(IndexFoundActivity.this, object.optString("respMsg", "评论成功"));
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dynalID, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                Toast.makeText(IndexFoundActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(IndexFoundActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyid", "" + dynalData.mID);
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void failed(int status) {
                Toast.makeText(IndexFoundActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(IndexFoundActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                list.remove(dynalData);
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int rewardId;

    private void getDynalItemData(final int dyid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(list, dyid, homeDynalItemData);
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void RefreshDynal(String dynamicIds) {
        String[] dyIds = dynamicIds.split(",");
        String dys = "";
        for (int i = 0; i < dyIds.length; i++) {
            int dyId = Integer.parseInt(dyIds[i]);
            for (int j = 0; j < list.size(); j++) {
                int id = list.get(j).mID;
                if (id == dyId) {
                    dys = dys + id + ",";
                }
            }
        }
        if (!dys.isEmpty()) {
            int len = dys.lastIndexOf(",");
            RefreshDynalItemData(dys.substring(0, len));
        }
    }

    private void RefreshDynalItemData(String dyids) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyids", dyids);
        HttpDataManager.getInstance().getProjectDynalItems(params, new HomeDynamicItemsData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                HomeDynamicItemsData homeDynamicItemsData = (HomeDynamicItemsData) data;
                List<HomeDynalItemData> homeDynalItemDatas = new ArrayList<HomeDynalItemData>();
                homeDynalItemDatas.addAll(homeDynamicItemsData.homeDynalItemDatas);
                for (int i = 0; i < homeDynalItemDatas.size(); i++) {
                    int dyId = homeDynalItemDatas.get(i).mID;
                    for (int j = 0; j < list.size(); j++) {
                        int id = list.get(j).mID;
                        if (id == dyId) {
                            list.remove(j);
                            list.add(j, homeDynalItemDatas.get(i));
                        }
                    }
                }
                pullToRefreshListView.onRefreshComplete();
                projectDynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private ClickListener.CommentClickListener clickListener = new ClickListener.CommentClickListener() {

        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself, int item) {
            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                @Override
                public void oKClick() {
                    dialogFragment.setViewGone();
                    comment(toUserID, dialogFragment.getEditString(), dynalID);
                }

                @Override
                public void editTextChange(String str) {
                }

                @Override
                public void CancleClick() {

                }
            });
            dialogFragment.show(fm, "input");
        }

        @Override
        public void likeClick(HomeDynalItemData dynalData, int item) {
            appraiseDynamic(dynalData.mID);
        }

        @Override
        public void deleteClick(HomeDynalItemData dynalData, int item) {
            deleteDynal(dynalData);
        }

        @Override
        public void deleteComment(CommentData data, int dyid, int item) {
            deleteDynalComment(data, dyid);
        }

        @Override
        public void imgClick() {
        }

        @Override
        public void payClick(int projectID, int dynalID, int toUserID, String headurl, String toUserName, int item) {
            rewardId = dynalID;
            if (toUserID == SearchPF.getInstance().getUserID()) {
                Toast.makeText(IndexFoundActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
                return;
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(IndexFoundActivity.this, R.style.Dialog,
                        IndexFoundActivity.this, headurl, toUserName);
                dialog.SetData(dynalID, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(IndexFoundActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        getDynalItemData(rewardId);
                    }
                });
            }
        }
    };

    private void getRequestData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("lastId", -1);
        HttpDataManager.getInstance().getHomeProjectDynal(params, new HomeDynalData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                homeDynalData = (HomeDynalData) data;
                hLiveHeadView.setData(homeDynalData.bannersDatas, homeDynalData.quickBannersDatas,
                        homeDynalData.subjectsDatas);
                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    mListView.setAdapter(projectDynalAdapter);
                    list.addAll(homeDynalData.daynalList);
                    pullToRefreshListView.onRefreshComplete();
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    List<HomeDynalItemData> nolist = new ArrayList<HomeDynalItemData>();
                    ProjectDynalAdapter noprojectDynalAdapter = new ProjectDynalAdapter(IndexFoundActivity.this, nolist);
                    noprojectDynalAdapter.setNothing(true);
                    HomeDynalItemData daynalList = new HomeDynalItemData();
                    nolist.add(daynalList);
                    mListView.setAdapter(noprojectDynalAdapter);
                }
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(IndexFoundActivity.this, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getInitData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("lastId", -1);
        HttpDataManager.getInstance().getHomeProjectDynal(params, new HomeDynalData(), new NetDataResult() {

            @Override
            public void start() {
                // remember the first row's offset to restore the scroll position afterwards
                View v = mListView.getChildAt(0);
                top = (v == null) ? 0 : v.getTop();
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                homeDynalData = (HomeDynalData) data;
                hLiveHeadView.setData(homeDynalData.bannersDatas, homeDynalData.quickBannersDatas,
                        homeDynalData.subjectsDatas);
                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    if (homeDynalData.daynalList.size() < 10)
                        pullToRefreshListView.noMoreData();
                    list.clear();
                    mListView.setAdapter(projectDynalAdapter);
                    list.addAll(homeDynalData.daynalList);
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    List<HomeDynalItemData> nolist = new ArrayList<HomeDynalItemData>();
                    ProjectDynalAdapter noprojectDynalAdapter = new ProjectDynalAdapter(IndexFoundActivity.this, nolist);
                    noprojectDynalAdapter.setNothing(true);
                    HomeDynalItemData daynalList = new HomeDynalItemData();
                    nolist.add(daynalList);
                    mListView.setAdapter(noprojectDynalAdapter);
                    pullToRefreshListView.dismissFooter();
                }
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
                mListView.setSelectionFromTop(1, top);
            }

            @Override
            public void failed(int status) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMoreData() {
        loading = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("cate", cateValue);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        if (list.size() > 0) {
            params.put("lastId", list.get(list.size() - 1).mID);
        } else {
            params.put("lastId", -1);
        }
        HomeDynalData homeDynalData = new HomeDynalData();
        homeDynalData.setIsInit(false);
        HttpDataManager.getInstance().getHomeProjectDynal(params, homeDynalData, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                loading = false;
                HomeDynalData homeDynalData = (HomeDynalData) data;
                if (homeDynalData.daynalList != null && homeDynalData.daynalList.size() > 0) {
                    if (homeDynalData.daynalList.size() < 10)
                        pullToRefreshListView.noMoreData();
                    list.addAll(homeDynalData.daynalList);
                    projectDynalAdapter.notifyDataSetChanged();
                } else {
                    pullToRefreshListView.noMoreData();
                }
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                loading = false;
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(IndexFoundActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_get_dynal".equals(intent.getAction())) {
                if (!intent.getStringExtra("dynamicIds").isEmpty())
                    RefreshDynal(intent.getStringExtra("dynamicIds"));
            }
        }
    };

    private BroadcastReceiver yunmenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_get_tips".equals(intent.getAction())) {
                if (SearchPF.getInstance().getMsgCount() > 0) {
                    redImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        getNewMessageData();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        AgentUtil.ModclickAgent(this, "nav_live");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(yunmenReceiver);
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
