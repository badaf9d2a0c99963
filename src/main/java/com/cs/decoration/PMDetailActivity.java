/*
 * Screen that loads one PM's profile by id and shows it as a pull-to-refresh list under a profile
 * header, where three header actions swap the list between projects, comments (口碑) and dynamics.
 * show() packs the id and name into the intent, onCreate reads them back, builds the views and
 * calls getNetData, which fills the header and the first page of projects. Every loader shares
 * isSelect (the current tab) and pageIndex (the next page to ask for). Pull-down resets the page
 * and clears the current tab's list, reaching the last row fetches the next page, and each
 * successful load advances pageIndex. Like, comment, reward and delete actions on a dynamic go to
 * the server, then patch or remove that single entry in dynalListData.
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
import com.cs.decoration.adapter.MasterProjectAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.data.KoubeiCommentData;
import com.cs.decoration.data.KoubeiCommentDetailData;
import com.cs.decoration.data.MasterDetailData;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

//工长详情
public class PMDetailActivity extends RootFragmentActivity {
    private ImageView backImageView;
    private ImageView shareImageView;
    private LinearLayout phoneLinearLayout;
    private LinearLayout onlineLinearLayout;
    private LinearLayout subscribeLinearLayout;
    /**
     * bgTextView and nameTextView form the top bar that the scroll listener fades in as the header
     * scrolls away.
     */
    private TextView subNameTextView,nameTextView,bgTextView;
    private UserHomeHeadView pmHomeHeadView;
    private KouBeiHeadView kouBeiHeadView;
    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Stays null until the first getNetData success, so the share and contact handlers check it
     * before reading any of its fields.
     */
    private MasterDetailData masterDetailData;
    private MasterProjectAdapter masterProjectdapter;
    private CommentAdapter commentAdapter;
    private DesignerDynalAdapter dynalAdapter;
    /**
     * Each of the three lists is the backing list of one adapter built in findViews, and it is
     * filled in place so that notifyDataSetChanged shows the change.
     */
    private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<>();
    private ArrayList<KoubeiCommentData> commentListData = new ArrayList<>();
    /**
     * pageIndex is the next page to request and starts at 1. isSelect is 0 for comments, 1 for
     * projects and 2 for dynamics, and starts at 1 to match the adapter set first. masterID is the
     * id passed to show().
     */
    private int pageIndex = 1,isSelect = 1,masterID;
    private String masterName;
    /**
     * Kept in a field because the OK callback reads the typed text back from the same dialog
     * instance.
     */
    private CommonDialogWindow dialogFragment;
    private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<>();
    /**
     * Holds the dynamic id of the latest reward tap, so the reward callback refreshes that entry.
     */
    private int rewardId;
    /**
     * Set only by the load-more runnable, and cleared by every success, failure and error path of
     * the three page loaders, so at most one load-more request runs at a time.
     */
    private boolean isLoading;
    /**
     * One share helper per screen, used both to open the share dialog and to receive activity
     * results.
     */
    private ShareUitl mShareUtil = new ShareUitl();

    /**
     * Starts this screen with the PM id under "uid" and the name under "userName", the keys
     * initData reads back.
     */
    public static void show(Context context,int id,String name){
        // An empty name also clears the search target and tid held in SearchPF before the screen
        // opens.
        if(name.equals("")){
            SearchPF.getInstance().putTarget("");
            SearchPF.getInstance().putTid(-1);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("uid", id);
        bundle.putString("userName", name);
        IntentUtil.redirect(context, PMDetailActivity.class, false, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class handles it, every activity result is handed to the same ShareUitl
        // instance that opened the share dialog.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Order matters: initData sets masterID before getNetData sends it, and findViews creates
        // the header, adapters and list that getNetData's callback writes to.
        initData();
        findViews();
        getNetData();
    }

    /**
     * Fetches the profile and its first batch of projects in one request. It fills the header and
     * the title name, then appends the projects to projectInfoDatas. Pull-down on the projects tab
     * also uses it, so the profile is refreshed together with the list.
     */
    private void getNetData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (SearchPF.getInstance().getUserID() > 0) {
            params.put("uid", SearchPF.getInstance().getUserID());
        }
        params.put("pmid",masterID);
        params.put("uid", SearchPF.getInstance().getUserID());
        HttpDataManager.getInstance().getPMDetail3(params, new MasterDetailData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject){
                // The parser instance passed in comes back as successData, so the cast matches the
                // MasterDetailData given to the request.
                masterDetailData = (MasterDetailData) successData;
                pmHomeHeadView.setPMData(masterDetailData);
                nameTextView.setText(masterDetailData.username);
                // With no project list in the response, a single entry with id -1 stands in for
                // the empty first page and the load-more footer is hidden.
                if(masterDetailData.projectInfoDatas == null){
                    ProjectInfoData infoData = new ProjectInfoData();
                    infoData.id = -1;
                    projectInfoDatas.add(infoData);
                    pullToRefreshListView.dismissFooter();
                }else{
                    // Pages hold 10 items, so a shorter batch is the last one. For example, 4
                    // projects mark the list as having no more data.
                    if (masterDetailData.projectInfoDatas.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                    projectInfoDatas.addAll(masterDetailData.projectInfoDatas);
                }
                // After the first page loads, pageIndex becomes 2, so the first load-more through
                // getWhereNetData asks for page 2. isLoading is not touched here because this path
                // never sets it.
                pageIndex++;
                masterProjectdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                // Failure and error only stop the refresh indicator and leave the current list and
                // pageIndex as they were.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * Without extras, masterID stays 0 and masterName stays null.
     */
    private void initData(){
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            masterID = bundle.getInt("uid");
            masterName = bundle.getString("userName");
        }
    }

    /**
     * Looks up the views and sets up the list, its three adapters, the pull-down, load-more and
     * scroll handlers, and the share, back and contact click handlers.
     */
    @SuppressLint("NewApi")
    private void findViews() {
        backImageView = (ImageView)this.findViewById(R.id.iv_back);
        shareImageView = (ImageView)this.findViewById(R.id.iv_share);
        phoneLinearLayout = (LinearLayout)this.findViewById(R.id.ll_call_phone);
        onlineLinearLayout = (LinearLayout)this.findViewById(R.id.ll_online_service);
        subscribeLinearLayout = (LinearLayout)this.findViewById(R.id.ll_subscribe_designer);
        subNameTextView = (TextView)this.findViewById(R.id.tv_subscribe_name);
        nameTextView = (TextView)this.findViewById(R.id.tv_name);
        bgTextView = (TextView)this.findViewById(R.id.tv_bag);
        subNameTextView.setText("找TA施工");
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing is shared until the profile has loaded, because every share field comes
                // from masterDetailData.
                if (masterDetailData == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cover",masterDetailData.shareImage);
                bundle.putString("desc",masterDetailData.shareDigest);
                bundle.putString("title",masterDetailData.shareTitle);
                // The share helper gets a type of 9 and this PM's id along with the cover,
                // summary, title and url from the profile response.
                bundle.putInt("datatype", 9);
                bundle.putString("url",masterDetailData.shareUrl);
                bundle.putInt("dataid", masterID);
                mShareUtil.shareDialog(PMDetailActivity.this, bundle);
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache color hint of 0 makes it transparent, so the list does not paint a solid color
        // behind rows while scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        // With these flags the image loader keeps loading while the user drags, and pauses only
        // during a fling.
        pullToRefreshListView
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader
                        .getInstance(), false, true));
        mListView.setSelector(R.drawable.transparent_selector);
        // The profile header holds the tab actions, and onHeadClick receives them.
        pmHomeHeadView = new UserHomeHeadView(this);
        pmHomeHeadView.setPMVisble();//设置工长主页标志
        pmHomeHeadView.setHeadOnClick(onHeadClick);
        kouBeiHeadView = new KouBeiHeadView(this);
        // The header is added before setAdapter is first called, which older ListView versions
        // require.
        mListView.addHeaderView(pmHomeHeadView);
        // All three adapters exist from the start, but only the one matching isSelect is attached
        // to the list at a time.
        commentAdapter = new CommentAdapter(this, commentListData);
        masterProjectdapter = new MasterProjectAdapter(this, projectInfoDatas);
        dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
        dynalAdapter.setClickListener(clickListener);

        // The projects adapter comes first, matching the initial isSelect of 1.
        mListView.setAdapter(masterProjectdapter);
        pullToRefreshListView.showFooter();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Posting with no delay runs the reload after the refresh callback has
                        // returned, on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the top bar to the same un-scrolled look that onScroll
                                // uses for small offsets, because the list jumps back to the top.
                                bgTextView.setAlpha(0f);
                                backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                                shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                                nameTextView.setVisibility(View.GONE);
                                // Resets paging and clears the current tab's list before reloading
                                // page 1. The projects tab reloads through getNetData rather than
                                // getWhereNetData.
                                pageIndex = 1;
                                switch (isSelect) {
                                    case 0:
                                        commentListData.clear();
                                        getCommentsNetData();
                                        break;
                                    case 1:
                                        projectInfoDatas.clear();
                                        getNetData();
                                        break;
                                    case 2:
                                        dynalListData.clear();
                                        getDynalNetData();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }, 0);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });
        /**
         * 设置加载更多的监听器
         */
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Drops repeated last-item events while a page is still loading.
                                // The flag is cleared in the loader's callbacks.
                                if (isLoading) {
                                    return;
                                }
                                isLoading = true;
                                switch (isSelect) {
                                    case 0:
                                        getCommentsNetData();
                                        break;
                                    case 1:
                                        // Projects use getWhereNetData for later pages, since
                                        // getNetData already loaded page 1.
                                        getWhereNetData();
                                        break;
                                    case 2:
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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Child 1 is the profile header (child 0 is taken by the list's own header), and
                // its position drives the fade.
                View c = mListView.getChildAt(1);
                if(firstVisibleItem == 1){
                    // top is how far the header has moved up from its full height. For example, a
                    // header 400 px tall whose top is at 250 gives top = 150 and len = 0.375, so
                    // the bar and title become 37.5% opaque with gray icons.
                    float height = c.getHeight();
                    float top = height - c.getTop();
                    float len = top / height;
                    // Below 100 px of movement the bar stays fully transparent and the title is
                    // hidden.
                    if (top > 100) {
                        bgTextView.setAlpha(len);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                        nameTextView.setAlpha(len);
                        nameTextView.setVisibility(View.VISIBLE);
                    } else {
                        bgTextView.setAlpha(0f);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                    }
                }
                // Once the header has scrolled fully past, the bar and title are drawn fully
                // opaque.
                if(firstVisibleItem == 2){
                    bgTextView.setAlpha(1f);
                    backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                    shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                    nameTextView.setAlpha(1f);
                }
            }

        });

        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The online-service button works before the profile loads, while the phone and
                // subscribe buttons need masterDetailData and are ignored until it arrives.
                if (masterDetailData == null && v.getId() != R.id.ll_online_service) {
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                switch (v.getId()) {
                    case R.id.ll_call_phone:
                        map.put("mode", "电话");
                        // Dials the mobile number from the profile, then reports the call to the
                        // server.
                        Util.callPhone(PMDetailActivity.this, masterDetailData.mobile);
                        callPhoneStatis();
                        break;
                    case R.id.ll_online_service:
                        map.put("mode", "在线客服");
                        Util.OpenService(PMDetailActivity.this);
                        break;
                    case R.id.ll_subscribe_designer://找工长
                        map.put("mode", "预约");
                        // Opens the booking screen for this PM's uid from the profile response.
                        SubsribeActivity.show(PMDetailActivity.this, SubsribeActivity.TYPE_NO_SHOW_STATUS, 0, 0, masterDetailData.uid);
                        break;
                    default:
                        break;
                }
                // Every tap sends one "contactplatform" analytics event with the contact mode, the
                // login state and, once loaded, the PM's username.
                if (SearchPF.getInstance().getUserID() > 0) {
                    map.put("userstatus", "已登录");
                } else {
                    map.put("userstatus", "未登录");
                }
                if (masterDetailData != null) {
                    map.put("rolename", masterDetailData.username);
                }
                AgentUtil.ModclickAgent(PMDetailActivity.this, map, "contactplatform");
            }

        };
        phoneLinearLayout.setOnClickListener(vo);
        onlineLinearLayout.setOnClickListener(vo);
        subscribeLinearLayout.setOnClickListener(vo);

    }

    // 删除动态
    private void deleteDynal(final HomeDynalItemData dynalData) {
        // Asks the server to delete one dynamic as the current user, and on success takes it out
        // of the dynamics list.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid",SearchPF.getInstance().getUserID() + "");
        params.put("dyid", dynalData.mID + "");
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject) {
                Toast.makeText(PMDetailActivity.this, "删除成功", Toast.LENGTH_SHORT)
                        .show();
                // ArrayList.remove(Object) takes out the first entry equal to the object that was
                // tapped, then the adapter redraws.
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int failedCode) {
                Toast.makeText(PMDetailActivity.this, getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                // Server-side errors show the message from the error payload, while network
                // failures show the generic net_error string.
                Toast.makeText(PMDetailActivity.this, errorData.mContent,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    // 点赞
    private void appraiseDynamic(final int dyID) {
        // Sends a like for the dynamic as the current user. On success it refetches that one
        // dynamic, so the entry shows the server's current copy.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid",  SearchPF.getInstance().getUserID() + "");
        params.put("dyId",  dyID + "");
        HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject) {
                Toast.makeText(PMDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT)
                        .show();
                getDynalItemData(dyID);
            }

            @Override
            public void failed(int failedCode) {
                Toast.makeText(PMDetailActivity.this, getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                Toast.makeText(PMDetailActivity.this, errorData.mContent,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Handles the header's tab actions. Each switch happens only when the tab changes: it resets
     * pageIndex, clears the new tab's list, attaches that tab's adapter and loads page 1.
     */
    private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick() {
        @Override
        public void getProjectInfo() {

        }

        @Override
        public void ProjectClick() {
            // ProjectClick switches to the comments tab (0) and adds the comment summary header
            // above the list.
            if(isSelect != 0) {
                isSelect = 0;
                pageIndex = 1;
                commentListData.clear();
                // The header is added before setAdapter is called again, so it shows on ListView
                // versions that only accept headers added before an adapter.
                mListView.addHeaderView(kouBeiHeadView);
                mListView.setAdapter(commentAdapter);
                getCommentsNetData();
            }
        }

        @Override
        public void LiveClick(int datatyp,int as) {
            // LiveClick switches to the projects tab (1). Unlike pull-down, it reloads projects
            // through getWhereNetData without refetching the profile.
            if(isSelect != 1) {
                isSelect = 1;
                pageIndex = 1;
                // Removes the comment summary header, which only the comments tab shows.
                mListView.removeHeaderView(kouBeiHeadView);
                projectInfoDatas.clear();
                mListView.setAdapter(masterProjectdapter);
                getWhereNetData();
            }

        }

        @Override
        public void EssenceClick() {
            // EssenceClick switches to the dynamics tab (2).
            if(isSelect != 2) {
                isSelect = 2;
                pageIndex = 1;
                mListView.removeHeaderView(kouBeiHeadView);
                dynalListData.clear();
                mListView.setAdapter(dynalAdapter);
                getDynalNetData();
            }

        }

        @Override
        public void BillClick() {

        }

        @Override
        public void EvaluateClick(int roleid,int as) {

        }
    };
    /**
     * Receives actions from rows of the dynamics adapter and sends each one to the matching
     * request method.
     */
    private DetailDynalView.CommentClickListener clickListener= new DetailDynalView.CommentClickListener() {
        @Override
        public void commentClick(final int dynalID, final int toUserID, final String toUserName, boolean isMyself, int item) {
            FragmentManager manager = getSupportFragmentManager();
            // A new input dialog is made for each comment tap, replacing the one held before.
            dialogFragment = new CommonDialogWindow();
            // 传递参数
            Bundle bundle = new Bundle();
            // With no target user the hint is a plain prompt. Otherwise it reads as a reply, for
            // example "<login name>回复<toUserName>:".
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName()
                        + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
                @Override
                public void oKClick() {
                    // Hides the dialog's view, then sends the typed text as a comment on this
                    // dynamic, addressed to toUserID.
                    dialogFragment.setViewGone();
                    comment(toUserID,dialogFragment.getEditString(),dynalID);
                }

                @Override
                public void editTextChange(String editString) {

                }

                @Override
                public void CancleClick() {

                }
            });
            dialogFragment.show(manager, "input");
        }

        @Override
        public void likeClick(HomeDynalItemData homeDynalItemData,int item) {
            // Only the dynamic's id is sent, and the entry is refreshed after the like succeeds.
            appraiseDynamic(homeDynalItemData.mID);
        }

        @Override
        public void deleteClick(HomeDynalItemData homeDyanlItemData,int item) {
            deleteDynal(homeDyanlItemData);
        }

        @Override
        public void deleteComment(CommentData commentData,int dyID,int item) {
            // The dynamic id is passed along so that the returned copy of the dynamic replaces the
            // right entry.
            deleteDynalComment(commentData,dyID);
        }

        @Override
        public void payClick(int projectID , int dynalID, int toUserID,String headurl, String name,int item) {
            // Stored before the self-check, so a later successful reward refreshes this dynamic.
            rewardId = dynalID;
            // Users cannot reward their own dynamic: a toast is shown and no dialog opens.
            if(toUserID == SearchPF.getInstance().getUserID()){
                Toast.makeText(PMDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
            }else{
                RewardDialogWindow rewardDialogWindow = new RewardDialogWindow(PMDetailActivity.this, R.style.Dialog, PMDetailActivity.this,headurl,name);
                // The dialog gets this dynamic's id and the tag "p", and the author's avatar and
                // name go through its constructor.
                rewardDialogWindow.SetData(dynalID,"p");
                rewardDialogWindow.setCanceledOnTouchOutside(true);
                rewardDialogWindow.show();
                // On a successful reward, the dynamic is refetched by rewardId so the entry shows
                // the server's current state.
                rewardDialogWindow.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(PMDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        getDynalItemData(rewardId);
                    }
                });
            }
        }

        @Override
        public void imgClick() {

        }
    };

    // 评论
    private void comment(int toUserId,String content,final int dynalID) {
        // Blank or null text shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(PMDetailActivity.this, "没有输入内容",
                    Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", SearchPF.getInstance().getUserID() + "");
            params.put("targetUid",toUserId  + "");
            params.put("dyId", dynalID + "");
            params.put("msgtxt", content);
            HttpDataManager.getInstance().commentDesigner(params, new NetDataResult() {
                @Override
                public void start() {

                }

                @Override
                public void success(NetReponseData successData, JSONObject jsonObject) {

                    // After a successful comment, the dynamic message text stored in SearchPF is
                    // cleared.
                    SearchPF.getInstance().putDynalMsgtext("");
                    // Shows the server's respMsg if there is one, otherwise the default success
                    // text, then refetches the dynamic that was commented on.
                    Util.showToast(PMDetailActivity.this,jsonObject.optString("respMsg","评论成功"));
                    getDynalItemData(dynalID);
                }



                @Override
                public void failed(int failedCode) {
                    Toast.makeText(PMDetailActivity.this, getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorHint, NetReponseErrorData errorData) {
                    Toast.makeText(PMDetailActivity.this, errorData.mContent,
                            Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    //删除评论
    private void deleteDynalComment(CommentData commentData,final int dyid){
        // Deletes one comment by its id as the current user. The server returns the whole updated
        // dynamic, which is parsed into a HomeDynalItemData.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("commid", commentData.mID + "");
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject) {
                HomeDynalItemData itemData = (HomeDynalItemData) successData;
                // The server returns the updated dynamic after the comment is deleted, and it
                // replaces the entry with the same dynamic id.
                HomeDynalItemData.replaceIn(dynalListData, dyid, itemData);
                // Ending the refresh here also clears any refresh indicator left by a pull-down.
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                Toast.makeText(PMDetailActivity.this, getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                Toast.makeText(PMDetailActivity.this, errorData.mContent,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    //更新单个动态信息
    private void getDynalItemData(final int dyid) {
        // Fetches one dynamic by id and swaps it into dynalListData. Likes, comments, comment
        // deletes and rewards all use it to update one row without reloading the page.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject) {
                HomeDynalItemData itemData = (HomeDynalItemData) successData;
                // The item with this dynamic id is swapped for the fresh copy from the server,
                // keeping its place in the list.
                HomeDynalItemData.replaceIn(dynalListData, dyid, itemData);
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                // A network failure just ends the refresh quietly, while a server error also shows
                // its message.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(PMDetailActivity.this, errorData.mContent,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the next page of projects for this PM, appends it to projectInfoDatas and advances
     * pageIndex. Load-more and LiveClick use it.
     */
    private void getWhereNetData(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pmid",masterID);
        params.put("pageIndex", pageIndex);
        // The page size sent is 10, which matches the under-10 check that ends paging.
        params.put("pageSize", 10);
        HttpDataManager.getInstance().getPMProjects3(params, new ProjectInfoListData(), new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData,JSONObject jsonObject) {
                // 返回正确的处理部分
                ProjectInfoListData list = (ProjectInfoListData) successData;
                // A missing list ends paging. The adapter is not notified because nothing changed.
                if(list.projectInfoDatas == null){//未找到
                    pullToRefreshListView.noMoreData();
                }else{
                    // For example, a batch of 7 is appended, paging ends, and pageIndex goes from
                    // 2 to 3.
                    if (list.projectInfoDatas.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                    if(list.projectInfoDatas.size() > 0){
                        projectInfoDatas.addAll(list.projectInfoDatas);
                    }else{
                        // An empty batch on page 1 adds one id -1 entry for the empty first page
                        // and hides the footer. An empty later page adds nothing.
                        if(pageIndex == 1){//第一页数据为空
                            ProjectInfoData infoData = new ProjectInfoData();
                            infoData.id = -1;
                            projectInfoDatas.add(infoData);
                            pullToRefreshListView.dismissFooter();
                        }
                    }
                    masterProjectdapter.notifyDataSetChanged();
                }
                // pageIndex advances on every success, even when no data came back.
                pageIndex++;
                // Clearing the flag lets the next last-item event start another load.
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void showToast(CharSequence toast){
        Toast.makeText(PMDetailActivity.this, toast,
                Toast.LENGTH_SHORT).show();
    }

    //拨打电话统计
    private void callPhoneStatis(){
        // Reports a call from the current user to this PM.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("targetUid", "" + masterID);
        // No callback is passed, so this screen ignores the result.
        HttpDataManager.getInstance().callPhoneStatis(params,null);
    }

    // 获取口碑数据
    private void getCommentsNetData() {
        // Loads one page of comments for this PM, along with the summary that fills the comment
        // header.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pmid", masterID);
        // No page size is sent, yet a batch of fewer than 10 is still treated as the last page.
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getPMComments(params, new KoubeiCommentDetailData(), new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData, JSONObject jsonObject) {
                // 返回正确的处理部分
                KoubeiCommentDetailData newData = (KoubeiCommentDetailData) successData;
                // The summary header is refreshed with every page, not just the first.
                kouBeiHeadView.setData(newData);
                // Here a missing list, not an empty one, triggers the page-1 placeholder, which is
                // marked by mUserID = -1.
                if(newData.mListData == null){
                    pullToRefreshListView.noMoreData();
                    if(pageIndex == 1){//第一页数据为空
                        KoubeiCommentData newData1 = new KoubeiCommentData();
                        newData1.mUserID = -1;
                        commentListData.add(newData1);
                        pullToRefreshListView.dismissFooter();
                    }
                }else {
                    // A non-null empty list appends nothing and ends paging without adding the
                    // placeholder.
                    commentListData.addAll(newData.mListData);
                    if (newData.mListData.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                }
                commentAdapter.notifyDataSetChanged();
                // Advancing pageIndex after each success lets the next last-item event ask for the
                // following page.
                pageIndex++;
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Loads one page of this PM's dynamics into dynalListData, with the same paging and empty-page
     * handling as getWhereNetData.
     */
    private void getDynalNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pmid",masterID);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getPMDynals3(params, new DetailDynalData(), new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData successData,JSONObject jsonObject) {
                // 返回正确的处理部分
                DetailDynalData dynalData = (DetailDynalData) successData;
                // A missing list ends paging without adding the placeholder.
                if(dynalData.daynalList == null){
                    pullToRefreshListView.noMoreData();
                } else {
                    if (dynalData.daynalList.size() < 10) {
                        pullToRefreshListView.noMoreData();
                    }
                    if (dynalData.daynalList.size() > 0) {
                        dynalListData.addAll(dynalData.daynalList);
                    }else{
                        // An empty page 1 gets one entry with mID = -1 and no footer.
                        if(pageIndex == 1){//第一页数据为空
                            HomeDynalItemData itemData = new HomeDynalItemData();
                            itemData.mID = -1;
                            dynalListData.add(itemData);
                            pullToRefreshListView.dismissFooter();
                        }
                    }
                }
                dynalAdapter.notifyDataSetChanged();
                // Unlike getWhereNetData, the adapter is notified even when the response had no
                // list, before paging advances and isLoading is cleared.
                pageIndex++;
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorHint, NetReponseErrorData errorData) {
                isLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
