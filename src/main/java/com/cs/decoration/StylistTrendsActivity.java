/*
 * Shows the logged-in user's own dynamics in a pull-to-refresh list, fetched from the server one
 * page at a time, and lets the user comment on, like, delete and reward dynamics and delete
 * comments. onCreate reads the user id, then findViews binds the adapter and requests the first
 * page, then addListeners wires the buttons, pull-down reload and load-more-at-end. Page loads
 * share pageIndex, loading and requestSerial, and a reply from any request but the latest is
 * dropped. Single-dynamic actions go through getDynalItemData, which fetches that dynamic again
 * and swaps its row in place. Coming back to the activity reloads everything from page 1.
 */
package com.cs.decoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cs.decoration.adapter.DesignerDynalAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DetailDynalData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.DetailDynalView;
import com.cs.decoration.widget.RewardDialogWindow;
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

public class StylistTrendsActivity extends RootFragmentActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private DesignerDynalAdapter dynalAdapter;
    /**
     * Read once in initData from SearchPF and sent as "designerid", so the list always holds the
     * logged-in user's own dynamics.
     */
    private int uid;
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place (clear,
     * addAll, remove, replaceIn) and followed by notifyDataSetChanged; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private ArrayList<HomeDynalItemData> dynalListData =new ArrayList<HomeDynalItemData>();
    /**
     * 1-based number of the next page to request. It is advanced only after a non-null page
     * arrives and is reset to 1 by pull-down and onRestart.
     */
    private int pageIndex =1;
    /**
     * True from the start of a page request until its matching reply, so repeated
     * last-item-visible events don't fire overlapping page loads; pull-down and onRestart don't
     * check it.
     */
    private boolean loading;
    /**
     * Bumped on every page request; each callback compares it with the value it captured. For
     * example, if page 2 is in flight as serial 2 and a pull-down sends serial 3, the page-2 reply
     * is ignored and not appended to the just-cleared list.
     */
    private int requestSerial;
    private ImageView backImageView;
    private Button addTrendsButton;
    /**
     * Kept in a field so the OK callback can read the typed text; a new dialog replaces it on each
     * comment click.
     */
    private CommonDialogWindow dialogFragment;

    public static void show(Context mContext) {
        IntentUtil.redirect(mContext, StylistTrendsActivity.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trends);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initData must run first because findViews already fires the first page request with uid;
        // addListeners runs last because it needs the views found there.
        initData();
        findViews();
        addListeners();
   }

    private void initData() {
        uid = SearchPF.getInstance().getUserID();
    }

    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.btn_back);
        addTrendsButton = (Button) findViewById(R.id.btn_add_trends);

        pullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_to_refresh);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        // A cache colour hint of 0 and no divider keep the list background plain while scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);

        // The adapter shares dynalListData and reports row actions through clickListener.
        dynalAdapter = new DesignerDynalAdapter(this,dynalListData);
        dynalAdapter.setClickListener(clickListener);
        mListView.setAdapter(dynalAdapter);

        // Loads page 1, since pageIndex starts at 1.
        getDynalNetData();
    }

    private void addListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.btn_add_trends:
                        PublishDynalActivity.show(StylistTrendsActivity.this, -1, -1);
                        break;
                }
            }
        };

        backImageView.setOnClickListener(onClickListener);
        addTrendsButton.setOnClickListener(onClickListener);

        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting with no delay runs the reset after the refresh callback returns.
                // Clearing and notifying before the request empties the view, so the new page 1 is
                // not shown under old rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex =1;
                        dynalListData.clear();
                        dynalAdapter.notifyDataSetChanged();
                        getDynalNetData();
                    }
                }, 0);
            }

            // Left empty; further pages come from the last-item-visible listener below.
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
                        // Skips the request when a page load is still outstanding, so scrolling to
                        // the end again while waiting doesn't load the same page twice.
                        if (!loading) {
                            getDynalNetData();
                        }
                    }
                }, 0);
            }
        });

    }

    /**
     * Receives the row actions from each dynamic shown by the adapter; each action sends a request
     * and updates the list when the server answers.
     */
    private DetailDynalView.CommentClickListener clickListener = new DetailDynalView.CommentClickListener() {
        @Override
        public void commentClick(final int dynalID, final int toUserID, final String toUserName, boolean isMyself, final int item) {
            FragmentManager manager = getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // An empty target name means a comment on the dynamic itself and gets the plain hint;
            // otherwise the hint names the logged-in user and the user being replied to.
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            } else {
                bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toUserName + ":");
            }
            dialogFragment.setArguments(bundle);

            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
                @Override
                public void oKClick() {
                    // The dialog's view is hidden before the request; an empty text is caught
                    // later in comment.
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
            dialogFragment.show(manager, "input");
        }

        @Override
        public void likeClick(HomeDynalItemData dataItem, int item) {
            appraiseDynamic(dataItem.mID);
        }

        @Override
        public void deleteClick(HomeDynalItemData dataItem,int item) {
            deleteDynal(dataItem);
        }

        @Override
        public void deleteComment(CommentData mCommentData,int dyID,int item) {
            deleteDynalComment(mCommentData,dyID);
        }

        // Rewarding your own dynamic is refused by comparing the dynamic's designer id with the
        // logged-in user id; otherwise a reward dialog opens and, on success, the dynamic is
        // fetched again so its row shows the new state.
        @Override
        public void payClick(int project_id, final int DyID, int designerid, String designer_image, String designer_name, int position) {
            // Stored in a field that the Reward callback reads, so the reload targets the dynamic
            // from the latest payClick.
            rewardId = DyID;
            if(designerid ==  SearchPF.getInstance().getUserID()){
                Toast.makeText(StylistTrendsActivity.this,"不能对自己打赏",Toast.LENGTH_SHORT).show();
            }else{
                RewardDialogWindow rewardDialogWindow = new RewardDialogWindow(StylistTrendsActivity.this, R.style.Dialog,StylistTrendsActivity.this,
                        designer_image,designer_name);
                rewardDialogWindow.SetData(DyID,"p");
                rewardDialogWindow.setCanceledOnTouchOutside(true);
                rewardDialogWindow.show();
                rewardDialogWindow.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(StylistTrendsActivity.this,"打赏成功",Toast.LENGTH_SHORT).show();
                        getDynalItemData(rewardId);
                    }
                });
            }
        }

        @Override
        public void imgClick() {

        }
    };
    private int rewardId;

    /**
     * Empty content ends here with a toast and sends no request. On success the saved draft is
     * cleared and only this dynamic is reloaded, not the whole list.
     */
    private void comment(final int toUserId, final String content, final int dynalID) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(StylistTrendsActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("targetUid", toUserId + "");
        params.put("dyId", dynalID + "");
        params.put("msgtxt", content);
        HttpDataManager.getInstance().commentDesigner(params, new NetDataResult() {
            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObj) {
                // Stores an empty string as the dynamic message text in SearchPF once the comment
                // is accepted.
                SearchPF.getInstance().putDynalMsgtext("");
                Toast.makeText(StylistTrendsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                getDynalItemData(dynalID);
            }

            @Override
            public void failed(int failedCode) {
                Toast.makeText(StylistTrendsActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                // Server-side errors show the message text the server sent; network failures show
                // the generic net_error string.
                Toast.makeText(StylistTrendsActivity.this, r.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a like for the dynamic and, on success, reloads that single dynamic so its row shows
     * the new state.
     */
    private void appraiseDynamic(final int dyID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyId", dyID + "");
        HttpDataManager.getInstance().appraiseDesignerDynamic(params, new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData responseResult, JSONObject jsonObj) {
                Toast.makeText(StylistTrendsActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                getDynalItemData(dyID);
            }

            @Override
            public void failed(int failedCode) {
                Toast.makeText(StylistTrendsActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                Toast.makeText(StylistTrendsActivity.this, r.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDynalNetData() {
        // Captured per request so each callback can tell if a newer request has been sent since.
        final int serial = ++requestSerial;
        loading = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("designerid",uid);
        params.put("pageIndex",pageIndex);
        HttpDataManager.getInstance().getDesignerDynals3(params,new DetailDynalData(),new NetDataResult() {
            @Override
            public void start() {

            }
            @Override
            public void success(NetReponseData subject, JSONObject jsonObj) {
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                DetailDynalData detailDynalData = (DetailDynalData) subject;
                // A null list ends paging and leaves pageIndex unchanged.
                if(detailDynalData.daynalList == null){
                    pullToRefreshListView.noMoreData();
                }else{
                    // A page shorter than 10 items is taken as the last: 7 items are still
                    // appended and pageIndex still advances, but no-more-data is set. A full page
                    // of 10 leaves loading open for the next page.
                    if(detailDynalData.daynalList.size()<10){
                        pullToRefreshListView.noMoreData();
                    }
                    dynalListData.addAll(detailDynalData.daynalList);
                    pullToRefreshListView.onRefreshComplete();
                    dynalAdapter.notifyDataSetChanged();
                    pageIndex++;
                }
                // Ends the pull indicator in both branches, including the null-list case.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                // A stale reply changes nothing. Otherwise failure only clears loading and the
                // indicator; pageIndex stays, so the next time the last item shows, the same page
                // is requested again.
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * On success the item object that was clicked is removed from the shared list; nothing is
     * reloaded from the server, and on failure the list is left as it is.
     */
    private void deleteDynal(final HomeDynalItemData dynalData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", SearchPF.getInstance().getUserID() + "");
        params.put("dyid", dynalData.mID + "");

        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            @Override
            public void failed(int failedCode) {
                Toast.makeText(StylistTrendsActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData responseResult, JSONObject jsonObj) {
                Toast.makeText(StylistTrendsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                dynalListData.remove(dynalData);
                dynalAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                Toast.makeText(StylistTrendsActivity.this, r.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the comment id; the reply is parsed as a whole dynamic and used to replace the row
     * whose id is dyid.
     */
    private void deleteDynalComment(CommentData data,final int dyid) {
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", SearchPF.getInstance().getUserID() + "");
        indata.put("commid", data.mID+"");

        HttpDataManager.getInstance().deleteComment(indata,new HomeDynalItemData(),new NetDataResult() {
            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObj) {
                HomeDynalItemData commentData = (HomeDynalItemData) data;
                // The server answers with the whole updated dynamic, not just the comment list, so
                // the row holding that dynamic is swapped for it in place.
                HomeDynalItemData.replaceIn(dynalListData, dyid, commentData);
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
            @Override
            public void failed(int failedCode) {
                Toast.makeText(StylistTrendsActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                Toast.makeText(StylistTrendsActivity.this, r.mContent, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Reloads one dynamic and replaces the list item holding it
    private void getDynalItemData(final int dyid) {
        // Only this one dynamic is requested by its id; paging state (pageIndex, loading,
        // requestSerial) is not touched.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dyid", dyid);
        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {

            }

            @Override
            public void success(NetReponseData data, JSONObject jsonObj) {
                HomeDynalItemData commentData = (HomeDynalItemData) data;
                // Replacing in place keeps the row's position. The row is found by dynamic id,
                // so the reply lands on the right row even if another row was clicked since.
                HomeDynalItemData.replaceIn(dynalListData, dyid, commentData);
                dynalAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void failed(int failedCode) {
                // A failed reload only ends the refresh indicator; the row keeps its old data and
                // no message is shown.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData r) {
                pullToRefreshListView.onRefreshComplete();
                Toast.makeText(StylistTrendsActivity.this, r.mContent, Toast.LENGTH_SHORT).show();
            }
        });


    }
    @Override
    protected void onRestart() {
        // Runs when the user comes back to this activity, for example after publishing a dynamic.
        // The list is rebuilt from page 1, and the serial bump in getDynalNetData makes any older
        // page reply be ignored.
        pageIndex =1;
        dynalListData.clear();
        dynalAdapter.notifyDataSetChanged();
        getDynalNetData();
        super.onRestart();
    }
}
