/*
 * Shows a paged, pull-to-refresh list of project dynamics filtered by one project id and one fee
 * category, and lets the user like, comment on, delete or reward them. show() packs the project id
 * and fee type into the launch bundle, and onCreate reads them back, wires the list and requests
 * the first page. The loader, the pull-down reset and the last-row trigger all share pageIndex and
 * dynaItemsList. Row actions arrive from the adapter through commentListener and lead to server
 * requests. On success the returned item replaces the row with the same dynamic id, or the row is
 * removed, and then the adapter is notified.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.adapter.OwerDynalAdapter;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DiaryDynalListData;
import com.cs.huidecoration.data.HomeDynalItemData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.widget.ClickListener;
import com.cs.huidecoration.widget.CommonDialogWindow;
import com.cs.huidecoration.widget.RewardDialogWindow;
import com.mividor.pulltorefresh.PullToRefreshBase;
import com.mividor.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 花销动态列表
 */
public class BillDetailActivity extends RootFragmentActivity {

    /**
     * Sent as "projid" with every page request; it is 0 when the launch bundle lacks the key.
     */
    private int projid;
    /**
     * Picks the title text in findViews and is sent as "feeType" with every page request; a value
     * outside 1 to 7 leaves the title as the layout set it.
     */
    private int feeType; // 费用类型：1-设计费；2-施工费；3-建材购买；4-电器；5-家具；6-软装配饰；7-其它
    private LinearLayout backLinearLayout;
    private TextView nameTextView;

    /**
     * Number of the next page to request, starting at 1; each successful load increments it and a
     * pull-down sets it back to 1.
     */
    private int pageIndex = 1;
    private ShareUitl mShareUtil = new ShareUitl();
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shared with the adapter, which is built over this same instance; the list is only changed in
     * place and then followed by notifyDataSetChanged.
     */
    private ArrayList<HomeDynalItemData> dynaItemsList = new ArrayList<HomeDynalItemData>();
    private OwerDynalAdapter dynalAdapter;
    /**
     * Kept in a field so the OK callback can read the typed text from the dialog that is currently
     * open.
     */
    private CommonDialogWindow mDialogFragment;
    /**
     * Written on every payClick, including a self-reward that is refused, so the reward callback
     * refetches the item from the most recent click.
     */
    private int rewardId;

    /**
     * The keys "projid" and "feeType" must match the ones initData reads.
     */
    public static void show(Context context, int projId, int feeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("projid", projId);
        bundle.putInt("feeType", feeType);
        IntentUtil.redirect(context, BillDetailActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initData must run before findViews, which chooses the title from feeType; findViews must
        // run before the first load, whose callbacks use the adapter and the pull-to-refresh view.
        initData();
        findViews();
        getBillDynalData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt falls back to 0 for a missing key, so the request then carries projid 0 or
        // feeType 0.
        projid = bundle.getInt("projid", 0);
        feeType = bundle.getInt("feeType", 0);
    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
        listView.setCacheColorHint(0); // 防止拖动出现黑色背景
        listView.setDivider(null);
        dynalAdapter = new OwerDynalAdapter(this, dynaItemsList);
        // commentListener is a field initialiser, so it is already set when findViews runs from
        // onCreate.
        dynalAdapter.setClickListener(commentListener);
        listView.setAdapter(dynalAdapter);

        backLinearLayout = (LinearLayout) findViewById(R.id.ll_back);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        switch (feeType) {
            case 1:
                nameTextView.setText("设计费");
                break;
            case 2:
                nameTextView.setText("施工费");
                break;
            case 3:
                nameTextView.setText("建材购买");
                break;
            case 4:
                nameTextView.setText("电器");
                break;
            case 5:
                nameTextView.setText("家具");
                break;
            case 6:
                nameTextView.setText("软装配饰");
                break;
            case 7:
                nameTextView.setText("其它");
                break;
            default:
                break;
        }
        backLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The load-more footer stays visible until a short or empty page dismisses it.
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A zero-delay post runs the reset on a later turn of the main loop rather than
                // inside the refresh callback itself.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1, an emptied list and an adapter refresh all come before the
                        // fetch, so page one is appended to an empty list and not to the old rows,
                        // and any placeholder row goes too.
                        pageIndex = 1;
                        dynaItemsList.clear();
                        dynalAdapter.notifyDataSetChanged();
                        getBillDynalData();
                    }
                }, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Reaching the last visible row requests the page held in pageIndex and appends its rows.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getBillDynalData();
                    }
                }, 0);
            }
        });
    }

    /**
     * The adapter reports row actions here, and each handler passes the data it needs to one of
     * the request methods below.
     */
    private ClickListener.CommentClickListener commentListener = new ClickListener.CommentClickListener() {

        @Override
        public void payClick(int projectID, int rewardId, int touserId, String iconPath, String name, int position) {
            BillDetailActivity.this.rewardId = rewardId;
            // Rewarding is refused with a toast when the target user is the logged-in user; no
            // dialog opens in that case.
            if (touserId == SearchPF.getInstance().getUserID()) {
                showToast("不能对自己打赏");
            } else {
                RewardDialogWindow rewardDialog = new RewardDialogWindow(BillDetailActivity.this, R.style.Dialog,
                        BillDetailActivity.this, iconPath, name);
                rewardDialog.SetData(rewardId, "p");
                rewardDialog.setCanceledOnTouchOutside(true);
                rewardDialog.show();
                rewardDialog.setReWardListener(new RewardDialogWindow.PointReward() {

                    @Override
                    public void Reward() {
                        showToast("打赏成功");
                        // Reads the field rather than the parameter, so after a successful reward
                        // the row for the latest clicked item is fetched again and replaced.
                        getDynalItemData(BillDetailActivity.this.rewardId);
                    }
                });
            }
        }

        @Override
        public void likeClick(HomeDynalItemData mData, int position) {
            int id = mData.mID;
            appraiseDynamic(id);
        }

        @Override
        public void deleteClick(HomeDynalItemData mData, int position) {
            deleteDynal(mData);
        }

        @Override
        public void deleteComment(CommentData data, int mParentDyId, int position) {
            deleteDynalComment(data, mParentDyId);
        }

        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isPlatformUser,
                int position) {
            FragmentManager fm = getSupportFragmentManager();
            mDialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // An empty target name gives the generic prompt. Otherwise the hint reads as the
            // logged-in name, then 回复, then the target name and a colon, for example "A回复B:".
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            mDialogFragment.setArguments(bundle);
            mDialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {

                @Override
                public void oKClick() {
                    // The dialog is hidden before the send, and comment() refuses empty text with
                    // a toast without making a request.
                    mDialogFragment.setViewGone();
                    comment(toUserID, mDialogFragment.getEditString(), dynalID);
                }

                @Override
                public void editTextChange(String content) {
                }

                @Override
                public void CancleClick() {

                }

            });
            mDialogFragment.show(fm, "input");
        }

        @Override
        public void imgClick() {
        }
    };

    private void appraiseDynamic(final int dyid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both ids go in as strings because this request takes a String-valued map, unlike the
        // Object-valued map the page loader uses.
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyId", dyid + "");
        // The new HomeDynalItemData tells the manager what type to parse the response into, which
        // the cast in success relies on.
        HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData result, JSONObject jsonObject) {
                showToast("点赞成功");
                // The server returns the whole updated item. It replaces the row with the same
                // dynamic id, wherever it now is, so the row keeps its place in the list.
                HomeDynalItemData resultData = (HomeDynalItemData) result;
                replaceItem(dyid, resultData);
                // This also stops a pull indicator that a user's drag might have started.
                pullToRefreshListView.onRefreshComplete();
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int status) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }
        });
    }

    private void deleteDynalComment(CommentData data, final int dyId) {
        HashMap<String, String> inData = new HashMap<String, String>();
        inData.put("uid", SearchPF.getInstance().getUserID() + "");
        inData.put("commid", data.mID + "");
        // The response is parsed as a whole dynamic, not as a comment.
        HttpDataManager.getInstance().deleteComment(inData, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData result, JSONObject jsonObject) {
                HomeDynalItemData resultData = (HomeDynalItemData) result;
                // The returned item is the parent dynamic with its comments updated, so the lookup
                // uses the parent dynamic id and not the comment id.
                replaceItem(dyId, resultData);
                pullToRefreshListView.onRefreshComplete();
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }
        });
    }

    private void deleteDynal(final HomeDynalItemData mData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyid", mData.mID + "");
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData result, JSONObject jsonObject) {
                showToast("删除成功");
                // This removes by object rather than by position. The right row goes even if
                // positions have shifted since the click.
                dynaItemsList.remove(mData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int status) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast(getString(com.talmevan.common.R.string.net_error));
            }
        });
    }

    private void comment(int target, String msgtxt, final int dynalID) {
        // Empty or null text shows a toast and sends nothing.
        if (TextUtils.isEmpty(msgtxt)) {
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", SearchPF.getInstance().getUserID() + "");
            params.put("targetUid", target + "");
            params.put("dyId", dynalID + "");
            params.put("msgtxt", msgtxt);
            HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {

                @Override
                public void success(NetReponseData result, JSONObject jsonObject) {
                    // A successful comment clears the draft text held in preferences.
                    SearchPF.getInstance().putDynalMsgtext("");
                    showToast("评论成功");
                    HomeDynalItemData resultData = (HomeDynalItemData) result;
                    // Replaces the commented row, found by its id, with the server's updated copy.
                    replaceItem(dynalID, resultData);
                    pullToRefreshListView.onRefreshComplete();
                    dynalAdapter.notifyDataSetChanged();
                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int status) {
                    showToast(getString(com.talmevan.common.R.string.net_error));
                }

                @Override
                public void error(String status, NetReponseErrorData data) {
                    // Unlike the other requests, a server error shows the server's own message
                    // here; a network failure still shows the generic error string.
                    showToast(data.mContent);
                }
            });
        }
    }

    /**
     * Puts newData in place of the row holding dynamic dynalId; a list without it is left as it is.
     */
    private void replaceItem(int dynalId, HomeDynalItemData newData) {
        // A linear scan that stops at the first match, so if the list held duplicate ids only the
        // earliest row would change.
        for (int i = 0; i < dynaItemsList.size(); i++) {
            if (dynaItemsList.get(i).mID == dynalId) {
                dynaItemsList.set(i, newData);
                return;
            }
        }
    }

    private void getDynalItemData(final int dyid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the dynamic id is sent, with no user id, unlike the other requests here.
        params.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void success(NetReponseData result, JSONObject jsonObject) {
                HomeDynalItemData resultData = (HomeDynalItemData) result;
                // This refetches a single item after a reward and replaces the row with its id.
                replaceItem(dyid, resultData);
                pullToRefreshListView.onRefreshComplete();
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int status) {
                // On failure the row keeps its old data and only the refresh indicator stops.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
                showToast(data.mContent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper gets every activity result, because it may have started an activity of
        // its own for a result.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void showToast(CharSequence str) {
        Toast.makeText(BillDetailActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    private void getBillDynalData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("projid", projid);
        // The user id goes in as an int here, since this map takes Object values.
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("pageIndex", pageIndex);
        params.put("feeType", feeType);
        HttpDataManager.getInstance().getBillDynal(params, new DiaryDynalListData(), new NetDataResult() {

            @Override
            public void success(NetReponseData result, JSONObject jsonObject) {
                DiaryDynalListData mDynalList = (DiaryDynalListData) result;
                if (mDynalList.mListData != null) {
                    // A page with fewer than 10 rows counts as the last one. For example, 23 items
                    // arrive as pages of 10, 10 and 3, and only the third response marks no more
                    // data and hides the footer.
                    if (mDynalList.mListData.size() < 10) {
                        pullToRefreshListView.noMoreData();
                        pullToRefreshListView.dismissFooter();
                    }
                    // A non-null page is appended, even when it is short, so the rows already
                    // shown stay in place.
                    dynaItemsList.addAll(mDynalList.mListData);
                    dynalAdapter.notifyDataSetChanged();
                } else {
                    // A null list on page 1 adds one row with datatype -1 as a placeholder for the
                    // adapter. On a later page nothing is added, and only the footer is hidden.
                    if (pageIndex == 1) {
                        // 首页无数据时放入一条空数据占位项
                        HomeDynalItemData data = new HomeDynalItemData();
                        data.datatype = -1;
                        dynaItemsList.add(data);
                        dynalAdapter.notifyDataSetChanged();
                    }
                    pullToRefreshListView.dismissFooter();
                }
                // The increment happens whether or not data came back. After an empty page 1,
                // pageIndex becomes 2, and the next last-row trigger asks for page 2 until a
                // pull-down sets it back to 1.
                pageIndex++;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int status) {
                // Failure leaves pageIndex and the list unchanged, so the next trigger asks for
                // the same page again.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String status, NetReponseErrorData data) {
                pullToRefreshListView.onRefreshComplete();
                showToast(data.mContent);
            }
        });
    }
}
