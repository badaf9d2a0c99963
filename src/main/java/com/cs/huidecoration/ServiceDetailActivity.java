/*
 * Shows one service provider's profile as a pull-to-refresh list: a profile header stays on top,
 * and the body switches among three tabs (reviews with a summary header, projects, and dynamic
 * posts), each with its own adapter and backing list. onCreate reads the provider id from the
 * intent, wires the views, then loads the profile, whose project items fill the project tab. The
 * shared fields isSelect and pageIndex decide which loader a pull-down or last-item event calls
 * and which page it asks for; each loader appends its results and then advances pageIndex. Actions
 * on a post (comment, like, delete, reward) store the tapped position in onclickItem, so the post
 * fetched again afterwards can replace the old one at that index.
 */
package com.cs.huidecoration;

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

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.adapter.CommentAdapter;
import com.cs.huidecoration.adapter.DesignerDynalAdapter;
import com.cs.huidecoration.adapter.ServiceProjectAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DetailDynalData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.data.KoubeiCommentData;
import com.cs.huidecoration.data.KoubeiCommentDetailData;
import com.cs.huidecoration.data.ProjectInfoData;
import com.cs.huidecoration.data.ProjectInfoListData;
import com.cs.huidecoration.data.ServiceHeadData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.CommonDialogWindow;
import com.cs.huidecoration.widget.DetailDynalView;
import com.cs.huidecoration.widget.KouBeiHeadView;
import com.cs.huidecoration.widget.RewardDialogWindow;
import com.cs.huidecoration.widget.UserHomeHeadView;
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

public class ServiceDetailActivity extends RootFragmentActivity {
    private ImageView backImageView, shareImageView;
    private LinearLayout phoneLinearLayout, onlineLinearLayout, subscribeLinearLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private UserHomeHeadView ServiceHomeHeadView;
    private TextView bgTextView, nameTextView;
    /**
     * Backing list for the project tab; getNetData replaces its contents, while getWhereNetData
     * and later pages append to it.
     */
    private ArrayList<ProjectInfoData> projectInfoDatas = new ArrayList<ProjectInfoData>();
    private ServiceProjectAdapter serviceProjectAdapter;
    /**
     * Next page to request for the current tab. It starts at 1, is reset to 1 on a tab switch or
     * pull-down, and is advanced only after a response that carries a non-null list.
     */
    private int pageIndex = 1;
    private int serviceID;
    /**
     * Current tab: 0 reviews, 1 projects, 2 dynamic posts. It starts at 1 to match the project
     * adapter that findViews attaches first, and it picks the loader in the refresh and last-item
     * handlers.
     */
    private int isSelect = 1;
    private KouBeiHeadView kouBeiHeadView;
    private ArrayList<KoubeiCommentData> commentListData = new ArrayList<KoubeiCommentData>();
    private CommentAdapter commentAdapter;
    private ArrayList<HomeDynalItemData> dynalListData = new ArrayList<HomeDynalItemData>();
    private DesignerDynalAdapter dynalAdapter;
    private ShareUitl mShareUtil = new ShareUitl();
    private CommonDialogWindow dialogFragment;
    /**
     * Stays null until getNetData succeeds; the share and phone handlers do nothing while it is
     * null.
     */
    private ServiceHeadData serviceHeadData;
    /**
     * List position of the post last acted on. getDynalItemData and deleteDynalComment replace
     * dynalListData at this index, so each handler sets it before starting its request.
     */
    private int onclickItem;
    /**
     * Object id from the last payClick, read when the reward dialog reports success so that post
     * can be fetched again.
     */
    private int rewardId;

    /**
     * Opens this screen for provider uid. Only "uid" is read back by initData; the from string
     * travels under the "userName" key.
     */
    public static void show(Context context, int uid, String from) {
        // An empty from clears the saved search target and sets the saved tid to -1; any other
        // value leaves them as stored.
        if (from.equals("")) {
            SearchPF.getInstance().putTarget("");
            SearchPF.getInstance().putTid(-1);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putString("userName", from);
        IntentUtil.redirect(context, ServiceDetailActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Order matters: initData must set serviceID before getNetData sends it, and findViews
        // must create the adapters and header before getNetData's callback writes into them.
        initData();
        findViews();
        getNetData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Without extras serviceID stays 0, and every request then sends serviceid 0.
            serviceID = bundle.getInt("uid");
        }
    }

    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        // A transparent selector, zero cache colour hint and null divider remove the default row
        // highlight and separators.
        mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        bgTextView = (TextView) findViewById(R.id.tv_bag);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);
        phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
        onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
        subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
        // The subscribe button is hidden. It still receives the shared click listener below, whose
        // switch has no case for its id, so a click would fall to default and do nothing.
        subscribeLinearLayout.setVisibility(View.GONE);
        kouBeiHeadView = new KouBeiHeadView(this);
        kouBeiHeadView.setTitle("专业水平");
        // The review and post adapters are built up front over the field lists, so a tab switch
        // only swaps the adapter and never recreates lists.
        commentAdapter = new CommentAdapter(this, commentListData);
        dynalAdapter = new DesignerDynalAdapter(this, dynalListData);
        dynalAdapter.setClickListener(clickListener);
        serviceProjectAdapter = new ServiceProjectAdapter(this, projectInfoDatas);
        // Projects are the first tab shown, matching isSelect's initial value of 1.
        mListView.setAdapter(serviceProjectAdapter);
        ServiceHomeHeadView = new UserHomeHeadView(this);
        ServiceHomeHeadView.setServiceVisble();
        ServiceHomeHeadView.setHeadOnClick(onHeadClick);
        // The profile header stays for the whole life of the screen; only kouBeiHeadView is added
        // and removed when tabs change.
        mListView.addHeaderView(ServiceHomeHeadView);

        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the text, image and link from the loaded profile, so a tap before
                // getNetData succeeds is ignored.
                if (serviceHeadData == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cover", serviceHeadData.shareImage);
                bundle.putString("desc", serviceHeadData.shareDigest);
                bundle.putString("title", serviceHeadData.shareTitle);
                // The payload carries the provider's share fields plus this provider's id as
                // dataid, all handed to ShareUitl.shareDialog.
                bundle.putInt("datatype", 11);
                bundle.putInt("dataid", serviceID);
                bundle.putString("url", serviceHeadData.shareUrl);
                mShareUtil.shareDialog(ServiceDetailActivity.this, bundle);
            }
        });

        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_call_phone:
                        // A user id of 0 or less means nobody is logged in, so the tap goes to the
                        // login screen instead of dialling.
                        if (SearchPF.getInstance().getUserID() <= 0) {
                            IntentUtil.redirect(ServiceDetailActivity.this, LoginActivity.class, false, null);
                        } else if (serviceHeadData != null) {
                            Util.callPhone(ServiceDetailActivity.this, serviceHeadData.mobile);
                            // Each dial is reported to the server through callPhoneStatis, and
                            // only after the profile has been loaded.
                            callPhoneStatis();
                        }
                        break;
                    case R.id.ll_online_service:
                        // The online service page gets the logged-in user's id, or -1 when nobody
                        // is logged in.
                        if (SearchPF.getInstance().getUserID() > 0) {
                            LoanWebViewActivity.show(ServiceDetailActivity.this, "家居助手service",
                                    "http://m.service-host.example/service.html?uid=" + SearchPF.getInstance().getUserID());
                        } else {
                            LoanWebViewActivity.show(ServiceDetailActivity.this, "家居助手service",
                                    "http://m.service-host.example/service.html?uid=-1");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        phoneLinearLayout.setOnClickListener(vo);
        onlineLinearLayout.setOnClickListener(vo);
        subscribeLinearLayout.setOnClickListener(vo);
        // With Universal Image Loader, the flags false and true keep images loading during a
        // normal scroll but pause loading during a fling.
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // The footer is shown from the start; loaders later hide it with dismissFooter or mark the
        // end of the data with noMoreData.
        pullToRefreshListView.showFooter();

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting with zero delay moves the reload to a later turn of the main message
                // queue, so it runs after the refresh callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list returns to the top, so the title bar goes back to its
                        // transparent state with light icons and no name.
                        bgTextView.setAlpha(0);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                        pageIndex = 1;
                        // Reviews and posts are cleared and reloaded from page 1. The project tab
                        // reloads the whole profile instead, and getNetData's success clears
                        // projectInfoDatas itself.
                        switch (isSelect) {
                            case 0:// 口碑
                                commentListData.clear();
                                getCommentsNetData();
                                break;
                            case 1:// 案例
                                getNetData();
                                break;
                            case 2:// 动态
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching the last row fetches the next page of the current tab without
                        // clearing anything. Projects use getWhereNetData here, not the profile
                        // request.
                        switch (isSelect) {
                            case 0:// 口碑
                                getCommentsNetData();
                                break;
                            case 1:// 案例
                                getWhereNetData();
                                break;
                            case 2:// 动态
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fades the title bar in as the list scrolls. For example, if the child at index 1
                // is 400 px tall with its top at 200, then scrollY is 200 and alpha is 0.5.
                // Because 200 exceeds 100, the bar, grey icons and name appear at half opacity.
                // With its top at 350, scrollY is 50, and the bar stays transparent.
                View c = mListView.getChildAt(1);
                if (firstVisibleItem == 1) {
                    float mShowHeight = c.getHeight();
                    float scrollY = mShowHeight - c.getTop();
                    float alpha = scrollY / mShowHeight;
                    if (scrollY > 100) {
                        bgTextView.setAlpha(alpha);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                        nameTextView.setAlpha(alpha);
                        nameTextView.setVisibility(View.VISIBLE);
                    } else {
                        bgTextView.setAlpha(0);
                        backImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_back));
                        shareImageView.setBackground(getResources().getDrawable(R.drawable.designer_home_share));
                        nameTextView.setVisibility(View.GONE);
                    }
                }
                // Once item 2 is the first visible row, the bar and name are fully opaque.
                if (firstVisibleItem == 2) {
                    bgTextView.setAlpha(1);
                    backImageView.setBackground(getResources().getDrawable(R.drawable.iv_back_gray));
                    shareImageView.setBackground(getResources().getDrawable(R.drawable.iv_share_gray));
                    nameTextView.setAlpha(1);
                }
            }
        });
    }

    private ClickListener.OnHeadClick onHeadClick = new ClickListener.OnHeadClick() {
        @Override
        public void getProjectInfo() {

        }

        @Override
        public void ProjectClick() {// 口碑
            // The guard stops a second tap on the active tab from adding kouBeiHeadView twice and
            // from reloading.
            if (isSelect != 0) {
                isSelect = 0;
                pageIndex = 1;
                commentListData.clear();
                // The review summary header is added below the profile header. It is removed again
                // when the user switches to either of the other tabs.
                mListView.addHeaderView(kouBeiHeadView);
                mListView.setAdapter(commentAdapter);
                getCommentsNetData();
            }
        }

        @Override
        public void EssenceClick() {// 动态
            // Switching to posts removes the review header, clears the post list and loads page 1
            // into the swapped-in adapter.
            if (isSelect != 2) {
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
        public void EvaluateClick() {

        }

        @Override
        public void LiveClick(int datatype, int id) {
            // Returning to projects reloads page 1 with getWhereNetData after clearing the list,
            // not through the profile request; the guard makes a first tap a no-op, since projects
            // are already shown.
            if (isSelect != 1) {
                isSelect = 1;
                pageIndex = 1;
                mListView.removeHeaderView(kouBeiHeadView);
                projectInfoDatas.clear();
                mListView.setAdapter(serviceProjectAdapter);
                getWhereNetData();
            }
        }
    };

    /**
     * Loads one page of reviews for pageIndex and appends it. The summary header is refreshed from
     * every page's response.
     */
    private void getCommentsNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serviceid", serviceID);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getServiceComments(params, new KoubeiCommentDetailData(),
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData reponseData, JSONObject jsonObject) {
                        KoubeiCommentDetailData entity = (KoubeiCommentDetailData) reponseData;
                        kouBeiHeadView.setData(entity);
                        // A null list ends paging without touching pageIndex. A page with fewer
                        // than 10 items is also marked as the last, but its items are still
                        // appended and the page count still advances.
                        if (entity.mListData == null) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (entity.mListData.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            commentListData.addAll(entity.mListData);
                            commentAdapter.notifyDataSetChanged();
                            pageIndex = pageIndex + 1;
                        }
                        // The refresh indicator is stopped on every path: success, failure and
                        // error.
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int arg0) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads the profile header data. Its projItems also serve as the first page of the project
     * tab.
     */
    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The viewer's uid is sent only when someone is logged in.
        if (SearchPF.getInstance().getUserID() > 0) {
            params.put("uid", SearchPF.getInstance().getUserID());
        }
        params.put("serviceid", serviceID);
        HttpDataManager.getInstance().getServiceDetail(params, new ServiceHeadData(),
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData reponseData, JSONObject arg1) {
                        serviceHeadData = (ServiceHeadData) reponseData;
                        ServiceHomeHeadView.setServiceData(serviceHeadData);nameTextView.setText(serviceHeadData.username);
                        // A null project list hides the footer entirely, while a short list only
                        // marks that no more data follows.
                        if (serviceHeadData.projItems == null) {
                            pullToRefreshListView.dismissFooter();
                        } else {
                            if (serviceHeadData.projItems.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            // The list is cleared before the project items are added, so a
                            // pull-down reload does not duplicate them.
                            projectInfoDatas.clear();
                            projectInfoDatas.addAll(serviceHeadData.projItems);
                            serviceProjectAdapter.notifyDataSetChanged();
                            // After the first load pageIndex moves from 1 to 2, so the next
                            // last-item event asks getWhereNetData for page 2.
                            pageIndex = pageIndex + 1;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int arg0) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }


    /**
     * Fetches one page of projects with an explicit pageSize of 10, the same count the
     * fewer-than-10 end check relies on.
     */
    private void getWhereNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serviceid", serviceID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        HttpDataManager.getInstance().getServiceProj(params, new ProjectInfoListData(),
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData reponseData, JSONObject arg1) {
                        ProjectInfoListData entity = (ProjectInfoListData) reponseData;
                        // A null list only marks the end; existing projects stay, and pageIndex is
                        // not advanced.
                        if (entity.projectInfoDatas == null
                                ) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (entity.projectInfoDatas.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            projectInfoDatas.addAll(entity.projectInfoDatas);
                            serviceProjectAdapter.notifyDataSetChanged();
                            pageIndex = pageIndex + 1;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int arg0) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Reports a phone call from the logged-in user to this provider. No callback is passed, so the
     * result is not handled here.
     */
    private void callPhoneStatis() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", serviceID + "");
        HttpDataManager.getInstance().callPhoneStatis(params, null);
    }

    /**
     * 接收分享返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share helper can finish the share flow it started from
        // shareDialog.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Deletes a post on the server, then removes it locally.
     */
    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyid", dynalData.mID + "");
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            @Override
            public void failed(int arg0) {
                Toast.makeText(ServiceDetailActivity.this, getString(com.talmevan.common.R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData arg0, JSONObject arg1) {
                Toast.makeText(ServiceDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // 刷新本地数据
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String arg0, NetReponseErrorData arg1) {
                Toast.makeText(ServiceDetailActivity.this, arg1.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Likes a post. On success it fetches that post again so its entry shows the server's current
     * state.
     */
    private void appraiseDynamic(final int dyID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyId", dyID + "");
        HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult() {

            @Override
            public void success(NetReponseData arg0, JSONObject arg1) {
                Toast.makeText(ServiceDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                // 刷新本地数据
                getDynalItemData(dyID);
            }

            @Override
            public void start() {

            }

            @Override
            public void failed(int arg0) {
                Toast.makeText(ServiceDetailActivity.this, getString(com.talmevan.common.R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String arg0, NetReponseErrorData arg1) {
                Toast.makeText(ServiceDetailActivity.this, arg1.mContent,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts a comment on a dynamic post, aimed at touid. Empty or null text only shows a toast and
     * sends nothing.
     */
    private void comment(int touid, String text, final int dyId) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", SearchPF.getInstance().getUserID() + "");
            params.put("targetUid", touid + "");
            params.put("dyId", dyId + "");
            params.put("msgtxt", text);
            HttpDataManager.getInstance().commentDesigner(params, new NetDataResult() {
                @Override
                public void success(NetReponseData arg0, JSONObject arg1) {
                    // The saved draft comment text is cleared only after the server accepts the
                    // comment.
                    SearchPF.getInstance().putDynalMsgtext("");// 把保存的都清掉
                    // Shows the server's respMsg, or the default success text if that field is
                    // missing.
                    Util.showToast(ServiceDetailActivity.this, arg1.optString("respMsg", "评论成功"));
                    // 刷新本地数据
                    getDynalItemData(dyId);
                }

                @Override
                public void start() {

                }

                @Override
                public void failed(int arg0) {
                    Toast.makeText(ServiceDetailActivity.this, getString(com.talmevan.common.R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String arg0, NetReponseErrorData arg1) {
                    Toast.makeText(ServiceDetailActivity.this, arg1.mContent,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener() {

        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, final boolean isMyself, int item) {
            // The tapped position is recorded first, because the refetch after a successful
            // comment replaces the entry at this index.
            onclickItem = item;

            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // Without a target name the hint is a generic prompt; otherwise it reads as the
            // logged-in user replying to that person.
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment
                    .setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                        @Override
                        public void oKClick() {
                            // The dialog's view is hidden before the comment request goes out,
                            // whatever the request's outcome.
                            dialogFragment.setViewGone();
                            comment(toUserID, dialogFragment.getEditString(), dynalID);
                        }

                        @Override
                        public void CancleClick() {
                        }

                        @Override
                        public void editTextChange(String arg0) {
                        }
                    });
            dialogFragment.show(fm, "input");
        }


        @Override
        public void deleteComment(CommentData data, int dyID, int item) {
            onclickItem = item;
            // The comment is deleted and the updated post from the response is put back at the
            // recorded position.
            deleteDynalComment(data, dyID);
        }

        @Override
        public void likeClick(final HomeDynalItemData itemData, int item) {
            onclickItem = item;
            appraiseDynamic(itemData.mID);
        }

        @Override
        public void deleteClick(final HomeDynalItemData itemData, int item) {
            onclickItem = item;
            deleteDynal(itemData);
        }

        @Override
        public void imgClick() {

        }

        @Override
        public void payClick(final int userID, final int objID, final int actionID,final String headUrl, final String userName, final int item) {
            onclickItem = item;
            rewardId = objID;
            // actionID is compared with the logged-in user's id; a match only shows a toast that
            // self-rewarding is not allowed, and no dialog opens.
            if (actionID == SearchPF.getInstance().getUserID()) {
                Toast.makeText(ServiceDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
            } else {
                RewardDialogWindow dialog = new RewardDialogWindow(ServiceDetailActivity.this, R.style.Dialog,
                        ServiceDetailActivity.this, headUrl, userName);
                dialog.SetData(objID, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // The listener is attached after show(). On a reported reward it fetches the post
                // by rewardId so its entry reflects the reward.
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {

                    @Override
                    public void Reward() {
                        Toast.makeText(ServiceDetailActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        getDynalItemData(rewardId);
                    }
                });
            }
        }
    };

    /**
     * Deletes one comment. The server answers with the post it belonged to, and that post replaces
     * the entry at onclickItem.
     */
    private void deleteDynalComment(CommentData commentData, int dyid) {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("commid", commentData.mID + "");
        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(),
                new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData arg0, JSONObject arg1) {
                        HomeDynalItemData itemData = (HomeDynalItemData) arg0;
                        // onclickItem is an int, so remove(int) drops the entry at that position
                        // before the fresh copy is inserted there, which keeps the row order
                        // unchanged.
                        dynalListData.remove(onclickItem);
                        dynalListData.add(onclickItem, itemData);
                        dynalAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int arg0) {
                        Toast.makeText(ServiceDetailActivity.this, getString(com.talmevan.common.R.string.net_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        Toast.makeText(ServiceDetailActivity.this, arg1.mContent,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches a single post by id and swaps it into dynalListData at onclickItem. This is the
     * shared refresh path after a like, comment or reward.
     */
    private void getDynalItemData(int dyID) {
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("dyid", dyID);
        HttpDataManager.getInstance().getProjectDynalItem(indata, new HomeDynalItemData(),
                new NetDataResult() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(NetReponseData arg0, JSONObject arg1) {
                        HomeDynalItemData itemData = (HomeDynalItemData) arg0;
                        // If onclickItem no longer points at the same post because the list has
                        // changed since the tap, a different entry is replaced.
                        dynalListData.remove(onclickItem);
                        dynalListData.add(onclickItem, itemData);
                        dynalAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void failed(int arg0) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        pullToRefreshListView.onRefreshComplete();
                        Toast.makeText(ServiceDetailActivity.this, arg1.mContent,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads one page of dynamic posts for pageIndex and appends it, applying the same null and
     * fewer-than-10 rules as the other loaders.
     */
    private void getDynalNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serviceid", serviceID);
        params.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getServiceDynals(params, new DetailDynalData(),
                new NetDataResult() {
                    @Override
                    public void success(NetReponseData reponseData, JSONObject jsonObject) {
                        DetailDynalData entity = (DetailDynalData) reponseData;
                        if (entity.daynalList == null) {
                            pullToRefreshListView.noMoreData();
                        } else {
                            if (entity.daynalList.size() < 10) {
                                pullToRefreshListView.noMoreData();
                            }
                            dynalListData.addAll(entity.daynalList);
                            pullToRefreshListView.onRefreshComplete();
                            dynalAdapter.notifyDataSetChanged();
                            pageIndex = pageIndex + 1;
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failed(int arg0) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void error(String arg0, NetReponseErrorData arg1) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }

}
