/*
 * Shows the detail screen for one guide topic: a header view with the guide content sits above a
 * paged comment list, and a bottom bar offers like, favorite and comment actions. onCreate reads
 * the topic id and data type from the intent, finds the views, wires the listeners and then loads
 * the detail through getNetData. Later requests (more pages, new comments, replies, deletions)
 * update the shared state held in guideDetailData, favcount, pageIndex and commentDatas. Like,
 * favorite, unfavorite and opening the comment box first check the stored user id, and send a
 * negative id to LoginActivity. Every network callback shows the same connection-failure toast on
 * error or failure.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.GuideDetailAdapter;
import com.cs.huidecoration.data.GuideCommentData;
import com.cs.huidecoration.data.GuideCommentListData;
import com.cs.huidecoration.data.GuideDetailData;
import com.cs.huidecoration.data.GuideReplyCommentListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.widget.CommonPopupWindow;
import com.cs.huidecoration.widget.GuideDetailHeadView;
import com.cs.huidecoration.widget.HGuideCommentView;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 攻略专区-攻略详情
 */
@SuppressLint("NewApi")
public class GuideDetailActivity extends RootActivity {
    /**
     * 返回
     */
    private TextView backTextView;

    /**
     * 分享
     */
    private ImageView rightImageView;

    /**
     * Builds and shows the share dialog from the Bundle that showShareCommunity fills in.
     */
    private ShareUitl mShareUtil = new ShareUitl();

    /**
     * 点赞
     */
    private LinearLayout appraiseLinearLayout;
    /**
     * 点赞
     */
    private TextView appraiseTextView;
    /**
     * 收藏
     */
    private LinearLayout collectLinearLayout;
    /**
     * 收藏
     */
    private TextView collectTextView;
    /**
     * 评论
     */
    private LinearLayout commentLinearLayout;
    /**
     * 评论
     */
    private TextView commentTextView;

    /**
     * 评论列表
     */
    private List<GuideCommentData> commentDatas = new ArrayList<GuideCommentData>();


    /**
     * 攻略ID
     */
    private int topicid;

    /**
     * 收藏数量
     */
    private int favcount;

    /**
     * 数据类型
     */
    private int datatype;

    /**
     * 整体
     */
    private LinearLayout guideLinearLayout;

    /**
     * 刷新
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 列表
     */
    private ListView mListView;

    /**
     * 列表头部
     */
    private GuideDetailHeadView guideDetailHeadView;

    /**
     * 数据适配器
     */
    private GuideDetailAdapter guideDetailAdapter;

    /**
     * 数据
     */
    private GuideDetailData guideDetailData;

    /**
     * 页码
     */
    private int pageIndex = 1;

    /**
     * 没有更多
     */
    private View nomoreView;

    /**
     * Puts topicid and datatype under the same keys that initData reads back, so the two methods
     * must keep those key strings in step.
     */
    public static void show(Context context, int topicid, int datatype) {
        Bundle bundle = new Bundle();
        bundle.putInt("topicid", topicid);
        bundle.putInt("datatype", datatype);
        IntentUtil.redirect(context, GuideDetailActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. initData must run before getNetData because the
        // request sends topicid. findViews must run before addListeners because the listeners
        // attach to the views it finds. getNetData(true) asks the first load to fill the header
        // view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail);
        initData();
        findViews();
        initViews();
        addListeners();
        getNetData(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra gives topicid 0 and datatype -1. datatype is only forwarded into the
        // share bundle.
        topicid = getIntent().getIntExtra("topicid", 0);
        datatype = getIntent().getIntExtra("datatype", -1);
    }

    private void findViews() {

        backTextView = (TextView) findViewById(R.id.btn_back);

        rightImageView = (ImageView) findViewById(R.id.btn_right);

        appraiseLinearLayout = (LinearLayout) findViewById(R.id.ll_guide_appraise);
        collectLinearLayout = (LinearLayout) findViewById(R.id.ll_guide_collect);
        commentLinearLayout = (LinearLayout) findViewById(R.id.ll_guide_comment);

        appraiseTextView = (TextView) findViewById(R.id.tv_guide_appraise);
        collectTextView = (TextView) findViewById(R.id.tv_guide_collect);
        commentTextView = (TextView) findViewById(R.id.tv_guide_comment);

        guideLinearLayout = (LinearLayout) findViewById(R.id.ll_guide);

        // Inflated with no parent so getMoreComment can add it to the list as a footer and remove
        // it again.
        nomoreView = getLayoutInflater().inflate(R.layout.guide_nomore_item, null);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        // The plain ListView inside the pull-to-refresh wrapper. The header, the adapter and the
        // "no more" footer all go on this view.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        // A cache color hint of 0 is transparent, and a null divider removes the lines between
        // rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        guideDetailHeadView = new GuideDetailHeadView(this);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(guideDetailHeadView);

        // The adapter is built with commentDatas. getcommentGuide and DeleteGuideComment later
        // edit that field by position and then call notifyDataSetChanged on this adapter.
        guideDetailAdapter = new GuideDetailAdapter(this, commentDatas);
        // Reply and delete taps inside comment rows come back through commentUser to
        // openCommentWindow and DeleteGuideComment.
        guideDetailAdapter.setClickListener(commentUser);
        mListView.setAdapter(guideDetailAdapter);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initViews() {
    }

    private void addListeners() {

        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share data comes from the loaded detail, so taps before getNetData succeeds
                // are ignored.
                if (guideDetailData == null) {
                    return;
                }
                showShareCommunity(guideDetailData.shareUrl, guideDetailData.title, guideDetailData.shareDigest,
                        guideDetailData.shareImg);
            }
        });

        // One listener serves all three bar layouts and dispatches on the clicked view's id.
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_guide_appraise:
                        appraiseGuide();
                        break;
                    case R.id.ll_guide_collect:
                        // Before the detail loads there is no favFlag, so the tap does nothing. A
                        // favFlag of 0 means not yet favorited and leads to collectGuide. Any
                        // other value leads to unCollectGuide.
                        if (guideDetailData == null) {
                            break;
                        }
                        if (guideDetailData.favFlag == 0) {
                            collectGuide();
                        } else {
                            unCollectGuide();
                        }

                        break;
                    case R.id.ll_guide_comment:
                        // targetUid 0 and an empty user name give the generic hint. On confirm
                        // they send a top-level comment, because oKClick only replies when
                        // targetUid is greater than 0.
                        openCommentWindow(0, 0, "", 0);
                        break;

                    default:
                        break;
                }
            }
        };

        appraiseLinearLayout.setOnClickListener(vo);

        commentLinearLayout.setOnClickListener(vo);

        collectLinearLayout.setOnClickListener(vo);

        // The footer stays visible until a later page comes back empty, at which point
        // getMoreComment calls dismissFooter.
        pullToRefreshListView.showFooter();

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down does not reload anything. It only posts onRefreshComplete as a
                // later message, so the indicator ends right after the pull instead of inside the
                // listener call.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 0);
            }

            // Loading more comments is driven by the last-item listener below, not by pulling up.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible, a later message calls getMoreComment,
                // which advances pageIndex by one before it requests.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getMoreComment();
                    }
                }, 0);
            }
        });
    }

    /**
     * 显示分享弹出框
     */
    private void showShareCommunity(String shareUrl, String shareTitle, String shareInfo, String shareImg) {
        // These keys are what ShareUitl.shareDialog receives. dataid comes from the loaded
        // detail's id, not from topicid.
        Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("desc", shareInfo);
        bundle.putInt("datatype", datatype);
        bundle.putInt("dataid", guideDetailData.id);
        bundle.putString("url", shareUrl);
        // The cover key is added only for a non-null, non-empty image, so without an image the
        // bundle has no "cover" entry at all.
        if (shareImg != null && !shareImg.equals("")) {
            bundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(this, bundle);
    }

    /**
     * 获取网络数据
     */
    private void getNetData(final boolean updatehead) {
        // The request sends the stored user id and the topic id. success casts the returned data
        // to GuideDetailData.
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("topicid", topicid);
        GuideDetailData outData = new GuideDetailData();
        HttpDataManager.getInstance().getGuideDetail(indata, outData, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                // Kept in guideDetailData, which share, like, favorite and getMoreComment all read
                // later.
                guideDetailData = (GuideDetailData) data;

                appraiseTextView.setText(guideDetailData.appraiseCount + "");
                // favcount is seeded from the server here. After that, collectGuide and
                // unCollectGuide adjust it locally so the label changes without a reload.
                favcount = guideDetailData.favCount;
                // Only a flag of 1 switches the icon and text color to the highlighted state. Any
                // other value leaves the view as it is.
                if (guideDetailData.appraiseFlag == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.guide_appraised);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    appraiseTextView.setCompoundDrawables(drawable, null, null, null);
                    appraiseTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                }
                collectTextView.setText(favcount + "");
                if (guideDetailData.favFlag == 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.guide_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    collectTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                }

                // On the first load (updatehead true) the header is filled. After posting a
                // comment (false) the header is left alone and the adapter's rows are cleared
                // before the first page is set again.
                if (updatehead) {
                    guideDetailHeadView.setData(guideDetailData);
                } else {
                    guideDetailAdapter.clearData();
                }
                // With no comments, the adapter gets one blank GuideCommentData and
                // setNoNull(false) instead of an empty list. For example, a topic with 0 comments
                // still gets exactly one row.
                if (guideDetailData.commentDatas.size() == 0) {
                    guideDetailAdapter.setNoNull(false);
                    List<GuideCommentData> guideCommentDatas = new ArrayList<GuideCommentData>();
                    guideCommentDatas.add(new GuideCommentData());
                    guideDetailAdapter.setData(guideCommentDatas);
                } else {
                    guideDetailAdapter.setNoNull(true);
                    guideDetailAdapter.setData(guideDetailData.commentDatas);
                }
                appraiseTextView.setText(guideDetailData.appraiseCount + "");
                commentTextView.setText(guideDetailData.commentCount + "");

                // Stops the pull-to-refresh indicator. The error and failure paths below do the
                // same, so it never stays spinning.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 滑到底部时获取更多评论
     */
    private void getMoreComment() {
        // pageIndex starts at 1 and commentGuide resets it to 1, so the first call here requests
        // page 2. The increment happens before the request, so it also counts when the request
        // fails.
        pageIndex++;
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("topicid", topicid);
        indata.put("pageIndex", pageIndex);

        HttpDataManager.getInstance().getGuideMoreComments(indata, new GuideCommentListData(), new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                GuideCommentListData commentListData = (GuideCommentListData) data;
                // A non-empty page goes to the adapter. An empty page hides the pull footer, so no
                // further loading indicator shows.
                if (commentListData.commentDatas.size() > 0) {
                    guideDetailAdapter.setData(commentListData.commentDatas);
                } else {
                    pullToRefreshListView.dismissFooter();
                }

                // The "no more" footer is shown only when this page is empty and the first load
                // had comments. It is removed first so addFooterView never adds it twice. For
                // example, 5 initial comments and an empty page 2 show the footer, while 0 initial
                // comments leave only the blank row.
                if (commentListData.commentDatas.size() == 0 && guideDetailData.commentDatas.size() != 0) {
                    mListView.removeFooterView(nomoreView);
                    mListView.addFooterView(nomoreView);
                } else {
                    mListView.removeFooterView(nomoreView);
                }

                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int status) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 点赞
     */
    private void appraiseGuide() {
        // A negative user id is treated as not logged in and opens LoginActivity instead.
        if (SearchPF.getInstance().getUserID() < 0) {
            IntentUtil.redirect(this, LoginActivity.class, false, null);
        } else {
            // A request is sent only once the detail has loaded and has not been liked yet. After
            // a successful like the flag is 1, so further taps send nothing.
            if (guideDetailData != null && guideDetailData.appraiseFlag != 1) {
                HashMap<String, String> indata = new HashMap<String, String>();
                indata.put("uid", SearchPF.getInstance().getUserID() + "");
                indata.put("topicid", topicid + "");

                HttpDataManager.getInstance().requestGuideAppraise(indata, new NetDataResult() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData data, JSONObject object) {
                        // The shown count is the loaded count plus one, while
                        // guideDetailData.appraiseCount itself stays unchanged. For example, 12
                        // loaded gives a label of 13.
                        int appraisecount = guideDetailData.appraiseCount + 1;
                        appraiseTextView.setText(appraisecount + "");
                        guideDetailData.appraiseFlag = 1;
                        Drawable drawable = getResources().getDrawable(R.drawable.guide_appraised);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        appraiseTextView.setCompoundDrawables(drawable, null, null, null);
                        appraiseTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                        showToast("点赞成功");
                    }

                    @Override
                    public void error(String status, NetReponseErrorData data) {
                        showToast("网络连接失败");
                    }

                    @Override
                    public void failed(int status) {
                        showToast("网络连接失败");
                    }
                });
            }
        }
    }

    /**
     * 收藏
     */
    private void collectGuide() {
        // This method does not check favFlag itself. The bar dispatcher has already picked
        // favorite or unfavorite from it.
        if (SearchPF.getInstance().getUserID() < 0) {
            IntentUtil.redirect(this, LoginActivity.class, false, null);
        } else {

            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", SearchPF.getInstance().getUserID() + "");
            // The favorite request identifies the guide by topicid under the key dataid.
            indata.put("dataid", topicid + "");
            indata.put("datatype", "3");

            HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult() {

                @Override
                public void start() {

                }

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // Both the count and the flag change only after the server succeeds. For
                    // example, 7 becomes 8, and favFlag 1 routes the next tap to unCollectGuide.
                    favcount++;
                    collectTextView.setText(favcount + "");
                    guideDetailData.favFlag = 1;
                    Drawable drawable = getResources().getDrawable(R.drawable.guide_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    collectTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
                    showToast("收藏成功");

                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }

                @Override
                public void failed(int status) {
                    showToast("网络连接失败");
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    private void unCollectGuide() {
        if (SearchPF.getInstance().getUserID() < 0) {
            IntentUtil.redirect(this, LoginActivity.class, false, null);
        } else {

            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", SearchPF.getInstance().getUserID() + "");
            indata.put("dataid", topicid + "");
            indata.put("datatype", "3");

            HttpDataManager.getInstance().requestUserUnFavorite(indata, new NetDataResult() {

                @Override
                public void start() {

                }

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // This mirrors collectGuide. For example, 8 becomes 7, and favFlag 0 routes
                    // the next tap back to collectGuide.
                    favcount--;
                    collectTextView.setText(favcount + "");
                    guideDetailData.favFlag = 0;
                    Drawable drawable = getResources().getDrawable(R.drawable.guide_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    collectTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                    showToast("取消收藏成功");
                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }

                @Override
                public void failed(int status) {
                    showToast("网络连接失败");
                }
            });
        }
    }

    /**
     * 发表评论
     */
    private void commentGuide(String content) {
        // Null or empty text shows a prompt and sends nothing. This method has no login check of
        // its own and is reached through openCommentWindow, which has one.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
        } else {
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", SearchPF.getInstance().getUserID() + "");
            indata.put("topicid", topicid + "");
            indata.put("msgtxt", content);

            HttpDataManager.getInstance().requestGuideComment(indata, new NetDataResult() {

                @Override
                public void start() {

                }

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    // After a new top-level comment, paging restarts at 1 and the list reloads
                    // through getNetData(false), which keeps the header and refills the rows.
                    pageIndex = 1;
                    getNetData(false);
                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }

                @Override
                public void failed(int status) {
                    showToast("网络连接失败");
                }
            });
        }
    }

    /**
     * 回复内容输入框
     */
    private CommonPopupWindow commonPopupWindow;

    /**
     * 评论回复与删除回调
     */
    private HGuideCommentView.CommentUser commentUser = new HGuideCommentView.CommentUser() {

        // A row asks to reply to a user. targetUid and parentid identify the target, and
        // currentItem is the row's position, later used to replace that row.
        @Override
        public void comment(int targetUid, int parentid, String userName, int currentItem) {
            openCommentWindow(targetUid, parentid, userName, currentItem);
        }

        // A row asks to delete. ismain tells whether the comment is a top-level comment or a
        // reply.
        @Override
        public void deleteComment(int dyID, int replyID, int currentItem, boolean ismain) {
            DeleteGuideComment(dyID, replyID, currentItem, ismain);
        }
    };

    /**
     * A new popup is created on each call and kept in commonPopupWindow so oKClick can read its
     * text afterwards.
     */
    private void openCommentWindow(final int targetUid, final int parentid, final String userName, final int currentItem) {
        if (SearchPF.getInstance().getUserID() < 0) {
            IntentUtil.redirect(this, LoginActivity.class, false, null);
        } else {
            commonPopupWindow = new CommonPopupWindow(this);

            // An empty userName, which the bar passes, gets the generic hint. A reply shows the
            // logged-in user's name, the reply word and the target name as the hint.
            if (userName.equals("")) {
                commonPopupWindow.setHint("说点什么吧");
            } else {
                commonPopupWindow.setHint(SearchPF.getInstance().getLoginUserName() + "回复" + userName + ":");
            }
            commonPopupWindow.setTitle("发表评论");
            commonPopupWindow.setCommonDialogEditViewInterface(new CommonPopupWindow.CommonDialogEditViewInterface() {

                @Override
                public void oKClick() {
                    // The popup is hidden first. The text is still read from the same window
                    // object just after.
                    commonPopupWindow.setViewGone();
                    // targetUid greater than 0 sends a reply tied to parentid and the row. 0,
                    // which the bar passes, sends a top-level comment.
                    if (targetUid > 0) {
                        commentGuide(targetUid, parentid, currentItem, commonPopupWindow.getEditString());
                    } else {
                        commentGuide(commonPopupWindow.getEditString());
                    }
                }

                @Override
                public void editTextChange(String s) {


                }

                @Override
                public void CancleClick() {

                }
            });

            // The popup is anchored to the bottom of the whole-screen layout.
            commonPopupWindow.showAtLocation(guideLinearLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 回复评论
     */
    private void commentGuide(int targetUid, final int parentid, final int currentItem, String content) {
        // Empty text sends nothing. A reply adds targetUid and parentid to the request, and on
        // success it refreshes only the affected row through getcommentGuide instead of reloading
        // the page.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
        } else {
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", SearchPF.getInstance().getUserID() + "");
            indata.put("topicid", topicid + "");
            indata.put("msgtxt", content);
            indata.put("targetUid", targetUid + "");
            indata.put("parentid", parentid + "");

            HttpDataManager.getInstance().requestGuideComment(indata, new NetDataResult() {

                @Override
                public void start() {

                }

                @Override
                public void success(NetReponseData data, JSONObject object) {
                    getcommentGuide(parentid, currentItem);

                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }

                @Override
                public void failed(int status) {
                    showToast("网络连接失败");
                }
            });
        }
    }

    /**
     * 获取评论详情
     */
    private void getcommentGuide(int commentid, final int currentItem) {
        // Fetches one comment by its id, together with its replies, so a single row can be
        // refreshed.
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("commentid", commentid);
        GuideReplyCommentListData outData = new GuideReplyCommentListData();

        HttpDataManager.getInstance().getGuideComment(indata, outData, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                GuideReplyCommentListData guideReplyCommentListData = (GuideReplyCommentListData) data;

                // Removing and then adding at the same index replaces one entry and keeps the
                // other positions. For example, with currentItem 2, rows 0, 1 and 3 onward stay as
                // they were. This relies on currentItem still being the comment's index in
                // commentDatas.
                commentDatas.remove(currentItem);
                commentDatas.add(currentItem, guideReplyCommentListData.commentData);
                guideDetailAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
            }

            @Override
            public void failed(int status) {
                showToast("网络连接失败");
            }
        });
    }

    /**
     * replyID is sent as commid. After success, a top-level deletion drops the row locally, and a
     * reply deletion refetches the parent comment dyID to rebuild that row.
     */
    public void DeleteGuideComment(final int dyID, int replyID, final int currentItem, final boolean ismain) {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("commid", replyID + "");

        HttpDataManager.getInstance().deleteGuideComment(indata, new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject object) {
                if (ismain) {
                    // currentItem is an int, so this removes by index and every later row moves up
                    // one position.
                    commentDatas.remove(currentItem);
                    guideDetailAdapter.notifyDataSetChanged();
                } else {
                    getcommentGuide(dyID, currentItem);
                }
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
            }

            @Override
            public void failed(int status) {
                showToast("网络连接失败");
            }
        });
    }
}
