/*
 * Shows one designer's profile page. It is a single pull-to-refresh list with a designer header
 * above a body that switches between four tabs: comments, projects, cases and dynamics. Each tab
 * has its own backing list and adapter. onCreate reads the designer id, builds the views and calls
 * getNetData, which loads the profile together with the first page of cases. The header's tab
 * callbacks set isSelect, reset pageIndex, swap the adapter and fetch page one; reaching the last
 * row fetches the next page of the selected tab, and pulling down clears and reloads it. Page
 * loads share pageIndex and requestSeq, so only a reply to the latest request changes a list.
 * Clicks on dynamics rows send like, reward, comment and delete requests, then refresh or remove
 * that single row.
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
import com.cs.decoration.adapter.DesignerProjectAdapter;
import com.cs.decoration.adapter.UiCaseListAdapter;
import com.cs.decoration.data.CaseInfoData;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DesignerCaseListData;
import com.cs.decoration.data.DesignerHeadData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.data.KoubeiCommentDetailData;
import com.cs.decoration.data.ProjectInfoData;
import com.cs.decoration.data.ProjectInfoListData;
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
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description 设计师详情
 * @ClassName DesignerDetailActivity
 */
public class DesignerDetailActivity extends RootFragmentActivity {
    private LinearLayout phoneLinearLayout, onlineLinearLayout, subscribeLinearLayout;
    private ImageView backImageView, shareImageView;
    private UserHomeHeadView designerHomeHeadView;
    private KouBeiHeadView kouBeiHeadView;
    private TextView nameTextView, bgTextView;
    private PullToRefreshListView pullToRefreshListView;
    private CommentAdapter commentAdapter;
    /**
     * Backing list for the projects tab (isSelect 1), shared by reference with
     * designerProjectAdapter, so it is only cleared or appended in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<>();
    private DesignerProjectAdapter designerProjectAdapter;
    private ListView mListView;
    /**
     * Backing list for the cases tab (isSelect 2), given to uiCaseAdapter; getNetData replaces its
     * contents and getWorkNetData appends later pages.
     */
    private ArrayList<CaseInfoData> listData = new ArrayList<>();
    private UiCaseListAdapter uiCaseAdapter;
    /**
     * Set once from the intent's "uid" extra and sent as "designerid" in every page request; it
     * stays 0 when the intent has no extras.
     */
    private int designerID;
    /**
     * Null until the first getNetData reply arrives; the share button and the phone and subscribe
     * buttons return early while it is null.
     */
    private DesignerHeadData designerHeadData;
    /**
     * Next page number to request for the selected tab, shared by all four tabs; tab changes and
     * pull-down reset it to 1, and each accepted page reply increments it.
     */
    private int pageIndex = 1;
    /**
     * Numbers the page requests; a reply to any but the latest one is not added to a list, so a
     * page asked for twice, or one from before a reload or a tab change, is not shown again.
     */
    private int requestSeq;
    /**
     * Selected tab: 0 comments, 1 projects, 2 cases, 3 dynamics; it starts at 2 because findViews
     * first attaches uiCaseAdapter and getNetData loads cases.
     */
    private int isSelect = 2;
    /**
     * Backing list for the comments tab (isSelect 0), given to commentAdapter.
     */
    private ArrayList<KoubeiCommentData> commentListData = new ArrayList<KoubeiCommentData>();
    private DesignerDynalAdapter dynalAdapter;
    /**
     * Backing list for the dynamics tab (isSelect 3); single rows are replaced or removed in it
     * after like, reward, comment and delete actions.
     */
    private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * Holds the reward id from the last payClick, so the reward dialog's success callback reads
     * whatever value is stored when it fires.
     */
    private int rewardId;
    /**
     * Kept in a field so the dialog's OK callback can read the typed text from the same instance
     * that was shown.
     */
    private CommonDialogWindow dialogFragment;


    /**
     * Opens the page for designer uid, and opens nothing when uid is 0 or below. An empty username
     * first resets the stored search target to "" and its tid to -1, before the uid check runs.
     */
    public static void show(Context context, int uid, String username) {
        if (username.equals("")) {
            SearchPF.getInstance().putTarget("");
            SearchPF.getInstance().putTid(-1);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putString("userName", username);
        if (uid > 0)
            IntentUtil.redirect(context, DesignerDetailActivity.class, false,
                    bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initData();
        findViews();
        getNetData();
    }

    private void initData() {
        // Without extras, designerID keeps its default of 0 and the requests go out with
        // designerid 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            designerID = bundle.getInt("uid");
        }
    }

    @SuppressLint("NewApi")
    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
        onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
        subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        bgTextView = (TextView) findViewById(R.id.tv_bag);
        // All four adapters are built once over the field lists; switching tabs calls setAdapter
        // with one of them rather than creating new ones, so the lists must keep their identity.
        commentAdapter = new CommentAdapter(this, commentListData);
        designerProjectAdapter = new DesignerProjectAdapter(this, projectInfoDatas);
        uiCaseAdapter = new UiCaseListAdapter(this, listData);
        uiCaseAdapter.setHome(false);
        dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
        dynalAdapter.setClickListener(clickListener);
        // The cases adapter is attached first, to match the initial isSelect of 2.
        mListView.setAdapter(uiCaseAdapter);
        designerHomeHeadView = new UserHomeHeadView(this);
        designerHomeHeadView.setDesignerVisble();
        designerHomeHeadView.setHeadOnClick(onHeadClick);
        kouBeiHeadView = new KouBeiHeadView(this);
        mListView.addHeaderView(designerHomeHeadView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail reply arrives there are no share fields, so the click is
                // ignored.
                if (designerHeadData == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cover", designerHeadData.shareImage);
                bundle.putString("desc", designerHeadData.shareDigest);
                bundle.putString("title", designerHeadData.shareTitle);
                bundle.putInt("datatype", 10);
                // The share request carries a fixed datatype together with the designer id as
                // dataid, and the remaining share fields come from the detail reply.
                bundle.putInt("dataid", designerID);
                bundle.putString("url", designerHeadData.shareUrl);
                mShareUtil.shareDialog(DesignerDetailActivity.this, bundle);
            }
        });
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online service opens even before the detail has loaded; phone and subscribe need
                // designerHeadData for the number and id, so they return early until it is set.
                if (designerHeadData == null && v.getId() != R.id.ll_online_service) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                switch (v.getId()) {
                    case R.id.ll_call_phone:
                        map.put("mode", "电话");
                        Util.callPhone(DesignerDetailActivity.this, designerHeadData
                                .designermobile);
                        callPhoneStatis();
                        break;
                    case R.id.ll_online_service:
                        map.put("mode", "在线客服");
                        Util.OpenService(DesignerDetailActivity.this);
                        break;
                    case R.id.ll_subscribe_designer:
                        map.put("mode", "预约");
                        SubsribeActivity.show(DesignerDetailActivity.this, SubsribeActivity.TYPE_NO_SHOW_STATUS, 0, designerHeadData.designerid, 0);
                        break;
                    default:
                        break;
                }
                // Every click on these buttons logs one "contactplatform" event: a mode, whether a
                // user id above 0 is stored (logged in or not), and the designer name once it is
                // known.
                if (SearchPF.getInstance().getUserID() > 0) {
                    map.put("userstatus", "已登录");
                } else {
                    map.put("userstatus", "未登录");
                }
                if (designerHeadData != null) {
                    map.put("rolename", designerHeadData.designerName);
                }
                AgentUtil.ModclickAgent(DesignerDetailActivity.this, map, "contactplatform");
            }
        };
        phoneLinearLayout.setOnClickListener(vo);
        onlineLinearLayout.setOnClickListener(vo);
        subscribeLinearLayout.setOnClickListener(vo);

        // The footer is shown up front; page replies call noMoreData or dismissFooter when a tab
        // runs out or is empty.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A delay of 0 posts the reload to the current thread's looper, so it runs after
                // the refresh callback has returned rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Pulling down resets the title bar to its transparent look, the same
                        // state the scroll listener uses near the top.
                        bgTextView.setAlpha(0.0f);
                        backImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_back));
                        nameTextView.setVisibility(View.GONE);
                        shareImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_share));
                        // Reset before the fetch so the request asks for page 1 and the replies'
                        // pageIndex == 1 checks can add an empty-tab marker row.
                        pageIndex = 1;
                        switch (isSelect) {
                            case 0:
                                commentListData.clear();
                                commentAdapter.notifyDataSetChanged();
                                getCommentsNetData();
                                break;
                            case 1:
                                projectInfoDatas.clear();
                                designerProjectAdapter.notifyDataSetChanged();
                                getWhereNetData();
                                break;
                            // The cases tab reloads through getNetData rather than getWorkNetData,
                            // so the designer header is refreshed too; on reply pageIndex goes
                            // from 1 to 2.
                            case 2:
                                listData.clear();
                                uiCaseAdapter.notifyDataSetChanged();
                                getNetData();
                                break;
                            case 3:
                                dynalListData.clear();
                                dynalAdapter.notifyDataSetChanged();
                                getDynalNetData();
                                break;
                            default:
                                break;
                        }

                    }
                }, 0);
            }

            // Left empty; loading more runs through the last-item listener below instead of
            // pull-up.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        /**
         * 加载更多
         */
        pullToRefreshListView.setOnLastItemVisibleListener(
                new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Asks for page pageIndex of the selected tab; each successful reply
                        // increments pageIndex, so repeated triggers walk through pages 2, 3 and
                        // so on.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                switch (isSelect) {
                                    case 0:
                                        getCommentsNetData();
                                        break;
                                    case 1:
                                        getWhereNetData();
                                        break;
                                    case 2:
                                        getWorkNetData();
                                        break;
                                    case 3:
                                        getDynalNetData();
                                        break;
                                    default:
                                        break;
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only reacts when the first visible position is 1 or 2; at 0 or 3 and beyond the
                // title bar keeps its last look.
                View c = mListView.getChildAt(1);
                if (firstVisibleItem == 1) {
                    float height = c.getHeight();
                    // The title bar fades in with how far the second visible child has moved up.
                    // With height 400 and getTop() 200, top is 200, which is above 100, so the
                    // alpha is 0.5. With getTop() 350, top is 50, so the bar stays transparent
                    // with the light icons.
                    float top = height - c.getTop();
                    float len = (height - c.getTop()) / height;
                    if (top > 100) {
                        bgTextView.setAlpha(len);
                        backImageView.setBackground(getResources().getDrawable(
                                R.drawable.iv_back_gray));
                        shareImageView.setBackground(getResources().getDrawable(
                                R.drawable.iv_share_gray));
                        nameTextView.setAlpha(len);
                        nameTextView.setVisibility(View.VISIBLE);
                    } else {
                        bgTextView.setAlpha(0.0f);
                        backImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(
                                R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                    }
                }
                // Once position 2 is first visible, the bar is fully opaque with the gray icons;
                // nameTextView keeps the visibility it was last given.
                if (firstVisibleItem == 2) {
                    bgTextView.setAlpha(1.0f);
                    backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                    shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                    nameTextView.setAlpha(1.0f);
                }
            }

        });
    }

    private void getNetData() {

        // Sends no pageIndex: the detail reply carries the first page of cases in workItems, and
        // later case pages come from getWorkNetData.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("designerid", designerID);
        parMap.put("uid", SearchPF.getInstance().getUserID());
        final int seq = ++requestSeq;
        HttpDataManager.getInstance().getDesignerDetail(parMap,
                new DesignerHeadData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        // The header and title are updated before the sequence check, so even a
                        // stale reply refreshes the designer data; only the case list is protected
                        // by requestSeq.
                        designerHeadData = (DesignerHeadData) data;
                        designerHomeHeadView.setDesignerData(designerHeadData);
                        nameTextView.setText(designerHeadData.designerName);
                        if (seq != requestSeq) {
                            return;
                        }
                        // With no workItems, a marker row with id -1 is appended instead of cases
                        // and the footer is hidden.
                        if (designerHeadData.workItems == null) {
                            CaseInfoData caseInfoData = new CaseInfoData();
                            caseInfoData.id = -1;
                            listData.add(caseInfoData);
                            pullToRefreshListView.dismissFooter();

                        } else {
                            // Fewer than 10 items means the page is the last one; 10 is the page
                            // size the other loaders send.
                            if (designerHeadData.workItems.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            // Replaces rather than appends, so a second detail reply does not
                            // duplicate the first page.
                            listData.clear();
                            listData.addAll(designerHeadData.workItems);
                        }
                        // After the first detail load this makes pageIndex 2, so the first
                        // load-more in getWorkNetData asks for page 2.
                        pageIndex++;
                        uiCaseAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /*获取工地数据*/
    private void getWhereNetData() {
        // Loads one page of 10 projects for tab 1 and appends it to projectInfoDatas.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("designerid", designerID);
        parMap.put("pageIndex", pageIndex);
        parMap.put("pageSize", 10);
        final int seq = ++requestSeq;
        HttpDataManager.getInstance().getDesignerProj3(parMap,
                new ProjectInfoListData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        if (seq != requestSeq) {
                            return;
                        }
                        ProjectInfoListData projectInfoListData = (ProjectInfoListData) data;
                        // A null list only stops paging and adds no marker row; an empty list on
                        // page 1 adds a marker with id -1 and hides the footer.
                        if (projectInfoListData.projectInfoDatas == null) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (projectInfoListData.projectInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            if (projectInfoListData.projectInfoDatas.size() > 0) {
                                projectInfoDatas.addAll(projectInfoListData.projectInfoDatas);
                            } else {
                                if (pageIndex == 1) {
                                    ProjectInfoData projectInfoData = new ProjectInfoData();
                                    projectInfoData.id = -1;
                                    projectInfoDatas.add(projectInfoData);
                                    pullToRefreshListView.dismissFooter();
                                }
                            }

                        }
                        designerProjectAdapter.notifyDataSetChanged();
                        // Incremented even for a null or empty page, so a later request asks for
                        // the page after it.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /*获取案例数据*/
    private void getWorkNetData() {
        // Loads the next page of 10 cases and appends it to listData. Example: after getNetData,
        // pageIndex is 2, so the first load-more asks for page 2, and an 8-item reply adds 8 rows
        // and stops paging.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("designerid", designerID);
        parMap.put("pageIndex", pageIndex);
        parMap.put("pageSize", 10);
        final int seq = ++requestSeq;
        DesignerCaseListData data = new DesignerCaseListData();
        HttpDataManager.getInstance().getDesignerWorks3(parMap, data,
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        if (seq != requestSeq) {
                            return;
                        }
                        DesignerCaseListData designerCaseListData = (DesignerCaseListData) data;
                        // A null page adds the id -1 marker row only when it is page 1, for
                        // example after switching back to this tab; in every case paging stops.
                        if (designerCaseListData.caseInfoDatas == null) {
                            if (pageIndex == 1) {
                                CaseInfoData caseInfoData = new CaseInfoData();
                                caseInfoData.id = -1;
                                listData.add(caseInfoData);
                                uiCaseAdapter.notifyDataSetChanged();
                                pullToRefreshListView.dismissFooter();
                            }
                            pullToRefreshListView.noMoreData();
                        } else {

                            // Items are appended before the size check, so a short last page is
                            // still shown.
                            listData.addAll(designerCaseListData.caseInfoDatas);
                            if (designerCaseListData.caseInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            uiCaseAdapter.notifyDataSetChanged();
                        }
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    /*获取数据口碑评论*/
    private void getCommentsNetData() {
        // Loads a page of comments; unlike the project and case loaders it sends no pageSize, yet
        // a reply with fewer than 10 items still ends paging.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("designerid", designerID);
        parMap.put("pageIndex", pageIndex);
        final int seq = ++requestSeq;
        HttpDataManager.getInstance().getDesignerComments(parMap,
                new KoubeiCommentDetailData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        if (seq != requestSeq) {
                            return;
                        }
                        KoubeiCommentDetailData newData = (KoubeiCommentDetailData) data;
                        // The comment header is fed from every page reply, not only the first, so
                        // its data follows the latest reply.
                        kouBeiHeadView.setData(newData);
                        if (newData.mListData == null) {
                            pullToRefreshListView.noMoreData();
                            if (pageIndex == 1) {
                                // On page 1 with no list, a marker row whose mUserID is -1 is
                                // added and the footer is hidden.
                                KoubeiCommentData CommentData = new KoubeiCommentData();
                                CommentData.mUserID = -1;
                                commentListData.add(CommentData);
                                commentAdapter.notifyDataSetChanged();
                                pullToRefreshListView.dismissFooter();
                            }
                        } else {
                            if (newData.mListData.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            commentListData.addAll(newData.mListData);
                            commentAdapter.notifyDataSetChanged();
                        }
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    private void callPhoneStatis() {
        // Reports a phone call from the current user to this designer; no result callback is
        // passed.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("uid", SearchPF.getInstance().getUserID() + "");
        parMap.put("targetUid", designerID + "");
        HttpDataManager.getInstance().callPhoneStatis(parMap, null);

    }

    /**
     * Tab callbacks from the designer header: ProjectClick opens comments (0), LiveClick projects
     * (1), EssenceClick cases (2) and BillClick dynamics (3).
     */
    private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick() {
        @Override
        public void getProjectInfo() {

        }

        @Override
        public void ProjectClick() {
            // Tapping the tab that is already selected returns early, which avoids a duplicate
            // reload and also avoids adding kouBeiHeadView a second time.
            if (isSelect == 0)
                return;
            isSelect = 0;
            pageIndex = 1;
            commentListData.clear();
            // Only the comments tab gets the extra header; each other tab removes it when
            // selected.
            mListView.addHeaderView(kouBeiHeadView);
            mListView.setAdapter(commentAdapter);
            getCommentsNetData();
        }


        @Override
        public void LiveClick(int conType, int projectId) {
            if (isSelect == 1)
                return;
            isSelect = 1;
            pageIndex = 1;
            mListView.removeHeaderView(kouBeiHeadView);
            projectInfoDatas.clear();
            mListView.setAdapter(designerProjectAdapter);
            getWhereNetData();
        }

        @Override
        public void EssenceClick() {
            if (isSelect == 2)
                return;
            // Switching back to cases loads page 1 through getWorkNetData, not getNetData, so the
            // designer header is not fetched again.
            isSelect = 2;
            pageIndex = 1;
            mListView.removeHeaderView(kouBeiHeadView);
            listData.clear();
            mListView.setAdapter(uiCaseAdapter);
            getWorkNetData();
        }

        @Override
        public void BillClick() {
            if (isSelect == 3)
                return;
            isSelect = 3;
            pageIndex = 1;
            mListView.removeHeaderView(kouBeiHeadView);
            dynalListData.clear();
            mListView.setAdapter(dynalAdapter);
            getDynalNetData();
        }

        @Override
        public void EvaluateClick(int from, int commentId) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share helper so it receives the result of any screen it started.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Row actions from the dynamics tab; each one sends a request and then updates only the
     * affected row or list entry.
     */
    private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener() {

        @Override
        public void payClick(int conid, int reward_id, int uid, String username,
                             String magtxt, int item) {
            rewardId = reward_id;
            // A user cannot reward their own post: the uid is compared with the logged-in user id
            // before any dialog opens.
            if (uid == SearchPF.getInstance().getUserID()) {
                Toast.makeText(DesignerDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(DesignerDetailActivity.this, R.style.Dialog, DesignerDetailActivity.this, username, magtxt);
                dialog.SetData(reward_id, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {

                    @Override
                    public void Reward() {
                        Toast.makeText(DesignerDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        // Refreshes a row by the rewardId field, read when the callback fires
                        // rather than when the dialog opened.
                        getDynalItemData(rewardId);
                    }
                });
            }

        }

        @Override
        public void likeClick(HomeDynalItemData dy, int item) {
            // Likes by the dynamic's id; on success that row is refetched so the new count shows.
            appraiseDynamic(dy.mID);

        }

        @Override
        public void imgClick() {


        }

        @Override
        public void deleteComment(CommentData com, int dyID, int item) {
            deleteDynalComment(com, dyID);

        }

        @Override
        public void deleteClick(HomeDynalItemData dy, int item) {
            deleteDynal(dy);
        }

        @Override
        public void commentClick(final int conid, final int toUid, final String toUName, boolean desig, int item) {
            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // With no target name the hint is a plain prompt; otherwise it reads "<current user>
            // reply <target>:".
            if (TextUtils.isEmpty(toUName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
                @Override
                public void oKClick() {
                    // Hides the dialog view first, then sends the typed text; comment() rejects
                    // empty input itself.
                    dialogFragment.setViewGone();
                    comment(toUid, dialogFragment.getEditString(), conid);
                }

                @Override
                public void CancleClick() {

                }

                @Override
                public void editTextChange(String editString) {

                }
            });
            dialogFragment.show(fm, "input");

        }
    };

    private void deleteDynal(final HomeDynalItemData dynalData) {
        // Deletes a dynamic on the server and drops the passed entry from dynalListData only after
        // a success reply.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("uid", SearchPF.getInstance().getUserID() + "");// 用户ID
        parMap.put("dyid", dynalData.mID + "");// 动态ID
        HttpDataManager.getInstance().deleteDynal(parMap, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject content) {
                Toast.makeText(DesignerDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // ArrayList.remove(Object) removes the first entry that equals dynalData, so the
                // same object passed to the click is expected to still be in the list.
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int error) {
                Toast.makeText(DesignerDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                Toast.makeText(DesignerDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 动态点赞
     */
    private void appraiseDynamic(final int dyID) {
        // Likes the dynamic dyID for the current user; any error shows the server's message or the
        // network-error string.
        HashMap<String, String> parMap = new HashMap<String, String>();
        parMap.put("uid", SearchPF.getInstance().getUserID() + "");
        parMap.put("dyId", dyID + "");
        HttpDataManager.getInstance().appraiseDesignerDynamic(parMap, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject content) {
                Toast.makeText(DesignerDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                getDynalItemData(dyID);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int error) {
                Toast.makeText(DesignerDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                Toast.makeText(DesignerDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 动态评论
     */
    private void comment(int toUid, String comment, final int dynalID) {
        // Empty or null text is refused here with a toast, so no request is sent.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(DesignerDetailActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", SearchPF.getInstance().getUserID() + "");// 用户ID
        hashMap.put("targetUid", toUid + "");// 被回复用户ID
        hashMap.put("dyId", dynalID + "");// 动态ID
        hashMap.put("msgtxt", comment);// 评论内容
        HttpDataManager.getInstance().commentDesigner(hashMap, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject content) {
                // Clears the stored draft text only after the server accepts the comment.
                SearchPF.getInstance().putDynalMsgtext("");
                // Shows the server's respMsg when present, and otherwise a default success text.
                Util.showToast(DesignerDetailActivity.this, content.optString("respMsg", "评论成功"));
                getDynalItemData(dynalID);

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int error) {
                Toast.makeText(DesignerDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {
                Toast.makeText(DesignerDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void getDynalItemData(final int dyid) {
        // Fetches one dynamic and swaps it into dynalListData by id. It is not sequence-checked,
        // because it changes a single row rather than paging.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(parMap,
                new HomeDynalItemData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        HomeDynalItemData caseListData = (HomeDynalItemData) data;
                        // Replaces the row with this dynamic id with the fresh copy from the
                        // server, so like, reward and comment counts update in place without
                        // reloading the page.
                        HomeDynalItemData.replaceIn(dynalListData, dyid, caseListData);
                        dynalAdapter.notifyDataSetChanged();
                        // Also ends any running pull-to-refresh, since this reply may arrive while
                        // the list is refreshing.
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        pullToRefreshListView.onRefreshComplete();
                        Toast.makeText(DesignerDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();

                    }
                });

    }


    private void deleteDynalComment(CommentData com, final int dyid) {
        // Deletes one comment; the reply is parsed as the updated dynamic, which then replaces the
        // row with id dyid.
        final HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");// 用户ID
        indata.put("commid", com.mID + "");// 评论ID
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject content) {
                HomeDynalItemData caseListData = (HomeDynalItemData) data;
                HomeDynalItemData.replaceIn(dynalListData, dyid, caseListData);
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int error) {
                Toast.makeText(DesignerDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String code, NetReponseErrorData data) {

                Toast.makeText(DesignerDetailActivity.this, data.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*动态信息*/
    private void getDynalNetData() {
        // Loads a page of dynamics for tab 3; like the comments loader it sends no pageSize, but
        // treats fewer than 10 items as the last page.
        HashMap<String, Object> parMap = new HashMap<String, Object>();
        parMap.put("designerid", designerID);
        parMap.put("pageIndex", pageIndex);
        final int seq = ++requestSeq;
        HttpDataManager.getInstance().getDesignerDynals3(parMap,
                new DetailDynalData(), new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject content) {
                        if (seq != requestSeq) {
                            return;
                        }
                        DetailDynalData detailDynalData = (DetailDynalData) data;
                        // A null list only stops paging; an empty list on page 1 adds a marker row
                        // whose mID is -1 and hides the footer.
                        if (detailDynalData.daynalList == null) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (detailDynalData.daynalList.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            if (detailDynalData.daynalList.size() > 0) {
                                dynalListData.addAll(detailDynalData.daynalList);
                            } else {
                                if (pageIndex == 1) {
                                    HomeDynalItemData dynalItemData = new HomeDynalItemData();
                                    dynalItemData.mID = -1;
                                    dynalListData.add(dynalItemData);
                                    pullToRefreshListView.dismissFooter();
                                }
                            }

                        }
                        dynalAdapter.notifyDataSetChanged();
                        // Incremented after every accepted reply, including empty ones, so the
                        // next load-more asks for the next page.
                        pageIndex++;
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void error(String code, NetReponseErrorData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
