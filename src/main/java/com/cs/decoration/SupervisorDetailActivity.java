/*
 * Shows a supervisor's profile: a header with the supervisor's details sits above one
 * pull-to-refresh list that switches among three tabs, which are reviews, projects and dynamics.
 * isSelect records the tab (0 reviews, 1 projects, 2 dynamics) and pageIndex the next page to
 * request. Every loader, pull-down refresh and end-of-list trigger branches on these two fields,
 * so a tab change must reset both together. The first load, getNetData, fills the header and the
 * first batch of projects, and later project pages come from getWhereNetData. A like, comment, tip
 * or comment deletion on a dynamic replaces just that one item in dynalListData, while deleting a
 * whole dynamic removes it locally after the server confirms.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.CommentAdapter;
import com.cs.decoration.adapter.DesignerDynalAdapter;
import com.cs.decoration.adapter.ServiceProjectAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.data.KoubeiCommentDetailData;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.data.ProjectInfoListData;
import com.cs.decoration.data.SupervisorHeadData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.DetailDynalView;
import com.cs.decoration.widget.KouBeiHeadView;
import com.cs.decoration.widget.RewardDialogWindow;
import com.cs.decoration.widget.UserHomeHeadView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each tab keeps its own backing list and adapter for the life of the activity. Changing tabs
 * swaps which adapter the ListView shows and does not rebuild any of them.
 */
public class SupervisorDetailActivity extends RootFragmentActivity {
    private LinearLayout phoneLinearLayout;
    private LinearLayout onlineLinearLayout;
    private TextView divideTextView;
    private LinearLayout subscribeLinearLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private ImageView backImageView;
    private ImageView shareImageView;
    private TextView nameTextView;
    private TextView bgTextView;
    private LinearLayout bottomLinearLayout;
    private UserHomeHeadView SupervisorHomeHeadView;
    private KouBeiHeadView kouBeiHeadView;

    /**
     * Backing list for the project tab. When the supervisor has no projects it holds a single
     * entry with id -1, so code reading this list must expect that entry.
     */
    private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<>();
    private ServiceProjectAdapter supervisorProjectAdapter;

    /**
     * Next page to request for the current tab. A successful page load increments it, and
     * pull-down refresh and tab switches set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Selected tab: 0 reviews, 1 projects, 2 dynamics. It starts at 1 because findViews attaches
     * the project adapter first.
     */
    private int isSelect = 1;
    /**
     * Read from the launching intent's "uid" extra in initData.
     */
    private int supervisorID;
    private CommentAdapter commentAdapter;
    private ArrayList<KoubeiCommentData> commentListData = new ArrayList<KoubeiCommentData>();

    private DesignerDynalAdapter dynalAdapter;
    private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();

    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * Null until getNetData succeeds. The share button returns early until then.
     */
    private SupervisorHeadData supervisorHeadData;
    /**
     * Kept in a field so the OK callback can read the text typed into this same dialog instance.
     */
    private CommonDialogWindow dialogFragment;
    /**
     * Dynamic id stored by the most recent payClick. The reward callback reads this field, not its
     * own argument, to pick which item to reload.
     */
    private int rewardId;

    /**
     * Launches this screen with the supervisor id stored under "uid", the key that initData reads
     * back.
     */
    public static void show(Context context, int userID) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userID);
        IntentUtil.redirect(context, SupervisorDetailActivity.class, false, bundle);
    }

    /**
     * The order matters. initData must set supervisorID before getNetData sends it, and findViews
     * must create the list and adapters before getNetData's callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initData();
        findViews();
        getNetData();
    }

    /**
     * Without extras, supervisorID keeps its default of 0 and every request sends 0.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            supervisorID = bundle.getInt("uid");
        }
    }

    @SuppressLint("NewApi")
    private void findViews() {
        phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
        onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
        divideTextView = (TextView) findViewById(R.id.tv_divide_line);
        subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
        // Of the bottom bar, only the online service button stays visible on this screen.
        subscribeLinearLayout.setVisibility(View.GONE);
        phoneLinearLayout.setVisibility(View.GONE);
        divideTextView.setVisibility(View.GONE);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        // Adapters and header views go on this inner ListView, while the wrapper handles pull,
        // footer and refresh state.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        bgTextView = (TextView) findViewById(R.id.tv_bag);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        //设置adapter
        commentAdapter = new CommentAdapter(this, commentListData);

        dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
        dynalAdapter.setClickListener(clickListener);

        // The project adapter is attached first, which matches the initial isSelect of 1.
        supervisorProjectAdapter = new ServiceProjectAdapter(this, projectInfoDatas);
        mListView.setAdapter(supervisorProjectAdapter);
        //头部
        SupervisorHomeHeadView = new UserHomeHeadView(this);
        SupervisorHomeHeadView.setSupervisorVisble();
        SupervisorHomeHeadView.setHeadOnClick(onHeadClick);
        // The review summary header is created once, then added when the reviews tab is entered
        // and removed when it is left.
        kouBeiHeadView = new KouBeiHeadView(this);

        mListView.addHeaderView(SupervisorHomeHeadView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the share fields from the header data, so nothing happens before
                // the first load succeeds.
                if (supervisorHeadData == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cover", supervisorHeadData.shareImage);
                bundle.putString("desc", supervisorHeadData.shareDigest);
                bundle.putString("title", supervisorHeadData.shareTitle);
                bundle.putInt("datatype", 16);
                bundle.putInt("dataid", supervisorID);
                bundle.putString("url", supervisorHeadData.shareUrl);
                mShareUtil.shareDialog(SupervisorDetailActivity.this, bundle);
            }
        });
        // Online service is the only contact action left visible on this screen.
        onlineLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Util.OpenService(SupervisorDetailActivity.this);
            }
        });
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        pullToRefreshListView.showFooter();
        // Pull-down refresh reloads the current tab from page 1, and isSelect decides which loader
        // runs.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero delay still posts the work to this thread's queue, so the reload runs
                // after the pull callback has returned, not inside it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Pulling down brings the header fully back into view, so the title bar
                        // returns to its transparent look before the reload.
                        bgTextView.setAlpha(0);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                        // For example, on the projects tab the list is cleared and getNetData
                        // refetches the header with its first batch of projects, after which
                        // pageIndex is 2.
                        pageIndex = 1;
                        switch (isSelect) {
                            case 0:
                                commentListData.clear();
                                commentAdapter.notifyDataSetChanged();
                                getCommentsNetData();
                                break;
                            case 1:
                                projectInfoDatas.clear();
                                supervisorProjectAdapter.notifyDataSetChanged();
                                getNetData();
                                break;
                            case 2:
                                dynalListData.clear();
                                dynalAdapter.notifyDataSetChanged();
                                getDynalNetData();
                                break;
                        }
                    }
                }, 0);
            }

            // Left empty, because further pages load through the last-item listener below rather
            // than by pulling up.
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
                        // Loads the next page of the current tab at pageIndex. On the projects tab
                        // this is getWhereNetData, since getNetData already supplied the first
                        // batch and left pageIndex at 2.
                        switch (isSelect) {
                            case 0:
                                getCommentsNetData();
                                break;
                            case 1:
                                getWhereNetData();
                                break;
                            case 2:
                                getDynalNetData();
                        }
                    }
                }, 0);
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fades the title bar in as the header scrolls away. Example: a child at index 1
                // that is 400 px tall with its top at 250 gives top = 400 - 250 = 150. That is
                // over 100, so the background and name get alpha 150 / 400 = 0.375. With its top
                // at 350, top is 50, and the bar resets to transparent.
                View c = mListView.getChildAt(1);
                if (firstVisibleItem == 1) {
                    float height = c.getHeight();
                    float top = height - c.getTop();
                    float len = top / height;

                    if (top > 100) {
                        bgTextView.setAlpha(len);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                        nameTextView.setAlpha(len);
                        nameTextView.setVisibility(View.VISIBLE);
                    } else {
                        bgTextView.setAlpha(0);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                    }
                }
                // Once position 2 is the first visible row, the bar is drawn fully opaque with the
                // gray icons.
                if (firstVisibleItem == 2) {
                    bgTextView.setAlpha(1);
                    backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                    shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                    nameTextView.setAlpha(1);
                }
            }
        });

    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<>();
        // The uid is sent only for a logged-in user, meaning getUserID returns above 0.
        if (SearchPF.getInstance().getUserID() > 0)
            params.put("uid", SearchPF.getInstance().getUserID());
        params.put("supervisorid", supervisorID);
        HttpDataManager.getInstance().getSupervisorDetail(params, new SupervisorHeadData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                supervisorHeadData = (SupervisorHeadData) data;
                // The header view and the title name are filled from the same response before the
                // project list is updated.
                SupervisorHomeHeadView.setSupervisorData(supervisorHeadData);
                nameTextView.setText(supervisorHeadData.username);
                // With no projects, an entry with id -1 is added and the load-more footer is
                // dismissed.
                if (supervisorHeadData.projItems == null) {
                    ProjectInfoData eItemHomeData = new ProjectInfoData();
                    eItemHomeData.id = -1;
                    projectInfoDatas.add(eItemHomeData);
                    pullToRefreshListView.dismissFooter();
                } else {
                    // A first batch of under 10 items means there is no second page, so the list
                    // is marked as finished.
                    if (supervisorHeadData.projItems.size() < 10)
                        pullToRefreshListView.noMoreData();
                    projectInfoDatas.addAll(supervisorHeadData.projItems);
                }
                supervisorProjectAdapter.notifyDataSetChanged();
                // pageIndex becomes 2 here, so the next end-of-list load asks getWhereNetData for
                // page 2.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int msg) {
                // Failures only end the refresh indicator. The list and pageIndex stay unchanged,
                // so the same page is requested again next time.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Handles the tab buttons in the supervisor header. Each handler acts only when the tab
     * actually changes: it resets paging, clears that tab's list, swaps the adapter and loads page
     * 1.
     */
    private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick() {

        @Override
        public void ProjectClick() {
            if (isSelect != 0) {
                isSelect = 0;
                pageIndex = 1;
                commentListData.clear();
                // The review summary header is added only here and is removed by the other two
                // tabs, so it appears only while reviews are shown.
                mListView.addHeaderView(kouBeiHeadView);
                mListView.setAdapter(commentAdapter);
                getCommentsNetData();
            }
        }

        @Override
        public void LiveClick(int datatyp, int as) {
            if (isSelect != 1) {
                isSelect = 1;
                pageIndex = 1;
                projectInfoDatas.clear();
                mListView.removeHeaderView(kouBeiHeadView);
                mListView.setAdapter(supervisorProjectAdapter);
                // Reloading projects goes through the paged endpoint from page 1, so the header
                // data is not fetched again on this switch.
                getWhereNetData();
            }
        }

        @Override
        public void EssenceClick() {
            if (isSelect != 2) {
                isSelect = 2;
                pageIndex = 1;
                dynalListData.clear();
                mListView.removeHeaderView(kouBeiHeadView);
                mListView.setAdapter(dynalAdapter);
                getDynalNetData();
            }
        }

        // EvaluateClick, BillClick and getProjectInfo do nothing on this screen.
        @Override
        public void EvaluateClick(int roleid, int as) {

        }

        @Override
        public void BillClick() {

        }

        @Override
        public void getProjectInfo() {
        }
    };

    private void getWhereNetData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("supervisorid", supervisorID);
        param.put("pageIndex", pageIndex);
        // The page size of 10 matches the "< 10" end check below. A reply of 7 items marks the
        // end, while a reply of exactly 10 leaves loading open.
        param.put("pageSize", 10);
        HttpDataManager.getInstance().getSupervisorProj(param, new ProjectInfoListData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;
                // A null list ends paging without changing the list or advancing pageIndex.
                if (projectInfoListData.projectInfoDatas == null) {
                    pullToRefreshListView.noMoreData();
                } else {
                    if (projectInfoListData.projectInfoDatas.size() < 10)
                        pullToRefreshListView.noMoreData();
                    // An empty, non-null reply on page 1 adds the id -1 entry, and an empty later
                    // page adds nothing.
                    if (projectInfoListData.projectInfoDatas.size() > 0)
                        projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
                    else if (pageIndex == 1) {
                        ProjectInfoData eItemHomeData = new ProjectInfoData();
                        eItemHomeData.id = -1;
                        projectInfoDatas.add(eItemHomeData);
                    }
                    supervisorProjectAdapter.notifyDataSetChanged();
                    pageIndex++;
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int msg) {
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also passed to the share helper that the share button used.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles callbacks from rows in the dynamics list. Like, comment and tip refresh the single
     * affected item through getDynalItemData once the server accepts them.
     */
    private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener() {
        @Override
        public void likeClick(HomeDynalItemData itemData, int index) {
            appraiseDynamic(itemData.mID);
        }

        @Override
        public void deleteClick(final HomeDynalItemData itemData, int index) {
            deleteDynal(itemData);
        }

        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, final boolean isMyself, int index) {
            FragmentManager manager = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // With no reply target the generic hint is used. Otherwise the hint names the
            // logged-in user replying to toUserName.
            if (android.text.TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                @Override
                public void oKClick() {
                    // comment validates and sends the typed text, using the toUserID and dynalID
                    // captured from the clicked row.
                    dialogFragment.setViewGone();
                    comment(toUserID, dialogFragment.getEditString(), dynalID);
                }

                @Override
                public void CancleClick() {

                }

                @Override
                public void editTextChange(String text) {

                }
            });
            dialogFragment.show(manager, "input");
        }

        @Override
        public void deleteComment(final CommentData comment, final int dyID, final int index) {
            deleteDynalComment(comment, dyID);
        }

        @Override
        public void imgClick() {

        }

        @Override
        public void payClick(final int projectID, final int dynalID, final int toUserID,
                             final String headurl, final String toUserName, int index) {
            rewardId = dynalID;
            // Tipping is refused when the target is the logged-in user.
            if (toUserID == SearchPF.getInstance().getUserID()) {
                Toast.makeText(SupervisorDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(SupervisorDetailActivity.this,
                        R.style.Dialog, SupervisorDetailActivity.this, headurl, toUserName);
                dialog.SetData(dynalID, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {

                    @Override
                    public void Reward() {
                        // The reload uses the rewardId field, which holds the id from the most
                        // recent payClick.
                        Toast.makeText(SupervisorDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        //更新列表
                        getDynalItemData(rewardId);
                    }
                });
            }
        }
    };

    /**
     * Deletes a whole dynamic. On success the object passed in is removed from dynalListData with
     * ArrayList.remove, which matches by equals, and the adapter is refreshed.
     */
    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> params = new HashMap<>();
        // Ids are sent as strings in this request, unlike the Object-valued maps that the page
        // loaders use.
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyid", "" + dynalData.mID);
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(SupervisorDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int msg) {
                Toast.makeText(SupervisorDetailActivity.this, getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                // The server's own error text is shown as the toast.
                Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void appraiseDynamic(final int dyID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("dyId", "" + dyID);
        HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject object) {
                Toast.makeText(SupervisorDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                // After a like, only that one dynamic is fetched again and swapped in for the
                // entry with the same id, instead of reloading the whole page.
                getDynalItemData(dyID);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int msg) {
                Toast.makeText(SupervisorDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty or null text is rejected with a toast, and nothing is sent.
     */
    private void comment(int toUserId, String content, final int dynalID) {
        if (android.text.TextUtils.isEmpty(content)) {
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", "" + SearchPF.getInstance().getUserID());
            params.put("targetUid", "" + toUserId);
            params.put("dyId", "" + dynalID);
            params.put("msgtxt", content);
            HttpDataManager.getInstance().commentDesigner(params, new NetDataResult() {

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // The stored draft text is cleared once the server accepts the comment.
                    SearchPF.getInstance().putDynalMsgtext("");
                    // Shows the server's respMsg when the reply has one, and otherwise the default
                    // message.
                    Util.showToast(SupervisorDetailActivity.this, object.optString("respMsg", "评论成功"));
                    getDynalItemData(dynalID);
                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int msg) {
                    Toast.makeText(SupervisorDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorCode, NetReponseErrorData errorData) {
                    Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void deleteDynalComment(final CommentData data, final int dyid) {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" + SearchPF.getInstance().getUserID());
        indata.put("commid", "" + data.mID);
        // The response to the delete is the updated dynamic. It replaces the entry with the same id.
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(),
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        HomeDynalItemData itemData = (HomeDynalItemData) data;
                        // Replacing in place keeps the item's position in the list.
                        HomeDynalItemData.replaceIn(dynalListData, dyid, itemData);
                        dynalAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void failed(int msg) {
                        Toast.makeText(SupervisorDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        Toast.makeText(SupervisorDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches one dynamic by id and puts it in place of the entry with the same id. Likes, comments
     * and tips all use this method.
     */
    private void getDynalItemData(final int dyid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dyid", dyid);
        // The id is sent under "dyid".
        HttpDataManager.getInstance().getProjectDynalItem(params,
                new HomeDynalItemData(), new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        HomeDynalItemData homeDynalItemData = (HomeDynalItemData) data;
                        HomeDynalItemData.replaceIn(dynalListData, dyid, homeDynalItemData);
                        dynalAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        // On failure the list keeps the old copy of the item and only the refresh
                        // indicator ends.
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        pullToRefreshListView.onRefreshComplete();
                        Toast.makeText(SupervisorDetailActivity.this, errorData.mContent,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * No page size is sent here, yet a reply of under 10 items is still taken as the last page.
     */
    private void getDynalNetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("supervisorid", supervisorID);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getSupervisorDynals(params,
                new DetailDynalData(), new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        DetailDynalData detailDynalData = (DetailDynalData) data;
                        // Unlike the project loader, pageIndex advances below even when the
                        // reply's list is null.
                        if (detailDynalData.daynalList == null) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (detailDynalData.daynalList.size() < 10)
                                pullToRefreshListView.noMoreData();
                            if (detailDynalData.daynalList.size() > 0)
                                dynalListData.addAll(detailDynalData.daynalList);
                            else if (pageIndex == 1) {
                                HomeDynalItemData eItemHomeData = new HomeDynalItemData();
                                eItemHomeData.mID = -1;
                                dynalListData.add(eItemHomeData);
                            }
                            pullToRefreshListView.onRefreshComplete();
                            dynalAdapter.notifyDataSetChanged();
                        }
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Each page's reply also updates the review summary header, so the header reflects the latest
     * response rather than the first one.
     */
    private void getCommentsNetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("supervisorid", supervisorID);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getSupervisorAssess(params,
                new KoubeiCommentDetailData(), new NetDataResult() {
                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        KoubeiCommentDetailData newData = (KoubeiCommentDetailData) data;
                        kouBeiHeadView.setData(newData);
                        // A null list ends paging and adds an entry with mUserID -1, but only on
                        // page 1. An empty non-null list adds nothing and ends paging only because
                        // 0 is under 10.
                        if (newData.mListData == null) {
                            pullToRefreshListView.noMoreData();
                            if (pageIndex == 1) {
                                KoubeiCommentData emptyData = new KoubeiCommentData();
                                emptyData.mUserID = -1;
                                commentListData.add(emptyData);
                            }
                        } else {
                            if (newData.mListData.size() < 10)
                                pullToRefreshListView.noMoreData();
                            commentListData.addAll(newData.mListData);
                        }
                        commentAdapter.notifyDataSetChanged();
                        // pageIndex advances on every success, including one with a null list.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int msg) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }
}
