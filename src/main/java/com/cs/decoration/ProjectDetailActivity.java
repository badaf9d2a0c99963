/*
 * Shows one decoration project: a list header with a phase grid, owner and time lines, designer
 * and foreman cards and house details, above a pull-to-refresh list of project updates.
 * onActivityCreate reads the project id from the launch bundle, builds the views and calls
 * getNetData, whose response replaces mDetailData, is rendered by wrapViewData and seeds mListData
 * for DynalAdapter. User actions such as liking, commenting, deleting, starting the project or
 * finishing a phase each send one HttpDataManager request. Their success handlers either refetch
 * the whole detail with getNetData or patch local state directly. getMoreData appends later pages
 * from mPageIndex, and the refresh mode switches between pull-from-start and pull-from-end
 * according to whether a page came back.
 */
package com.cs.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.adapter.DynalAdapter;
import com.cs.decoration.adapter.PhaseAdapter;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.DynalItemData;
import com.cs.decoration.data.DynalListData;
import com.cs.decoration.data.ProjectDetailData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialog;
import com.cs.decoration.widget.CommonDialogEditView;
import com.cs.decoration.widget.HUGCItemView;
import com.cs.decoration.widget.HUserInfoVertivalItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshBase;
import com.talmevan.common.widget.pulltorefresh.PullToRefreshListView;
import com.talmevan.common.widget.pulltorefresh.RefreshListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity built on the TemplateRootActivity base, which supplies setMainLayout, setMiddleTitle,
 * setRightImage and the onActivityCreate hook used below.
 */
public class ProjectDetailActivity extends TemplateRootActivity{
    
    /**
     * Starts as an empty object and is replaced by the response object on every successful
     * getNetData. Click handlers read its fields when they fire, so they always act on the latest
     * fetch.
     */
    private ProjectDetailData mDetailData = new ProjectDetailData();
    private GridView mProgressGV;
    private HorizontalScrollView mScrollView;
    private TextView mOwerNameTv;
    private TextView mStartTimeTv;
    private TextView mElapsedTimeTv;
    private TextView mProgressTv;
    private HUserInfoVertivalItemView mPMInfoView;
    private HUserInfoVertivalItemView mDesignerInfoView;
    private LinearLayout mHouseInfoLayout;
    /**
     * Avatar display options, assigned in initData and shared by the designer and foreman avatar
     * loads in wrapViewData.
     */
    private DisplayImageOptions headOptions;
    
    /**
     * Puts the id and name under the keys "id" and "name", which initData reads back when the
     * activity starts.
     */
    public static void show(Context context, int projectID, String projectName){
        Bundle bundle = new Bundle();
        bundle.putInt("id", projectID);
        bundle.putString("name", projectName);
        IntentUtil.redirect(context, ProjectDetailActivity.class, false, bundle);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the share helper first, so its callback handling does not depend on
        // the result code.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK triggers a full reload of the project detail and
        // its update list.
        if(resultCode == RESULT_OK){
            getNetData();
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_project_detail);
        // initData must run before getNetData, because it sets mProjectID, which the request sends
        // as projid.
        initData();
        // findViews assigns mListView, which findHeadViews needs for addHeaderView, so the order
        // of these two calls matters.
        findViews();
        findHeadViews();
        mAvatorDefault = BitmapFactory.decodeResource(getResources(), R.drawable.avator_default);
        // The success callback of getNetData calls mAdapter.notifyDataSetChanged, so mAdapter must
        // be assigned before that callback runs.
        getNetData();
        mAdapter = new DynalAdapter(this, mListData);
        mAdapter.setClickListener(mCommentListener);
        // The header is added in findHeadViews before this setAdapter call, so it appears as the
        // first row of the list.
        mListView.setAdapter(mAdapter);
    }
    
    /** 动态评论点击监听事件 */
    private HUGCItemView.CommentClickListener mCommentListener = new HUGCItemView.CommentClickListener() {
        // Image taps on an update item are ignored on this screen.
        public void imgClick() {}

        @Override
        public void likeClick(DynalItemData data) {
            // Likes by update id. On success getNetData reloads everything, so like counts come
            // from the server and are not patched locally.
            appraiseDynamic(data.mID);
        }
        
        @Override
        public void deleteClick(DynalItemData data) {
            deleteDynal(data);
        }

        @Override
        public void deleteComment(CommentData data) {
            deleteDynalComment(data);
        }
        
        // Opens the inline comment box. An empty or null toUserName means a top-level comment with
        // a generic hint. Otherwise the hint reads as "<logged-in name> replies <target>:". Each
        // call installs a new callback that captures dynalID and toUserID, replacing the previous
        // one, so OK always posts against the item tapped most recently.
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean isMyself){
            mCommentInputView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(toUserName)){
                mCommentInputView.setHint("说点什么吧");
            }else{
                mCommentInputView.setHint(new StringBuilder().append(SearchPF.getInstance().getLoginUserName()).append("回复").append(toUserName).append(":").toString());
            }
            
            mCommentInputView.setTitle("发表评论");
            mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
                public void oKClick() {
                    // The box is hidden before the text is sent. Empty or oversized text is
                    // rejected later, inside comment, with a toast.
                    mCommentInputView.setViewGone();
                    comment(toUserID, mCommentInputView.getEditString(), dynalID);
                }
                
                 public void editTextChange(String arg0) {}
                 public void CancleClick() {}
            });
        };
        
        @Override
        public void payClick(int dynalID, int userID, String userName) {
            // Tipping is refused when the target user id equals the logged-in user id. Otherwise
            // the gift screen opens with both the project id and the update id.
            if(userID == SearchPF.getInstance().getUserID()){
                Toast.makeText(ProjectDetailActivity.this, "不能对自己打赏", Toast.LENGTH_SHORT).show();
            }else{
                BuyGiftsActivity.show(ProjectDetailActivity.this, userID, userName, mProjectID, dynalID);
            }
        }
    };
    
    /** 删除动态 */
    private void deleteDynal(final DynalItemData dynalData){
        HashMap<String, String> params = new HashMap<String, String>();
        // Ids are sent as decimal strings. This endpoint takes the update id under the lowercase
        // key "dyid".
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("dyid", new StringBuilder().append(dynalData.mID).toString());
        HttpDataManager.getInstance().deleteDynal(params, new NetDataResult() {
            
            public void success(NetReponseData data, JSONObject orgData) {
                Toast.makeText(ProjectDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // ArrayList.remove(Object) drops the first element equal to dynalData. No refetch
                // follows, so mPageIndex and the other loaded items stay as they are.
                mListData.remove(dynalData);
                mAdapter.notifyDataSetChanged();
            }
            
            public void start() {}
            public void failed(int code) {
                // failed shows the common network-error string, while error shows the server's
                // message from eData.mContent. The other request callbacks below follow the same
                // split.
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Sends a like for one update and reloads the whole detail on success.
     */
    private void appraiseDynamic(int dyID){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("dyId", new StringBuilder().append(dyID).toString());
        HttpDataManager.getInstance().appraiseProjectDynamic(params, new NetDataResult() {
            
            public void success(NetReponseData data, JSONObject orgData) {
                Toast.makeText(ProjectDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                getNetData();
            }
            
            public void start() {}
            public void failed(int code) {
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /** 删除评论 */
    private void deleteDynalComment(CommentData data){
        // Comments are deleted by comment id, not update id. Success reloads the detail instead of
        // editing mListData, because the comment sits inside an update item.
        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        indata.put("commid", new StringBuilder().append(data.mID).toString());
        HttpDataManager.getInstance().deleteComment(indata, new NetDataResult() {
            
            public void success(NetReponseData data, JSONObject orgData) {
                // No toast on success; the refetch is the only visible result.
                getNetData();
            }
            
            public void start() {}
            public void failed(int code) {
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /** 评论动态 */
    private void comment(int toUserId, String content, int dynalID) {
        // TextUtils.isEmpty treats both null and "" as empty. Length is counted in UTF-16 units,
        // so 2000 units pass and 2001 are rejected.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        }else if(content.length() > 2000){
            Toast.makeText(this, "文字内容超过2000个字了，请减少。", Toast.LENGTH_SHORT).show();
        }else{
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
            // targetUid is the user being replied to, as passed in from the item view's
            // commentClick.
            params.put("targetUid", new StringBuilder().append(toUserId).toString());
            params.put("dyId", new StringBuilder().append(dynalID).toString());
            params.put("msgtxt", content);
            HttpDataManager.getInstance().commentProject(params, new NetDataResult() {
                
                public void success(NetReponseData data, JSONObject orgData) {
                    Toast.makeText(ProjectDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    getNetData();
                }
                public void start() {}
                public void failed(int code) {
                    Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void error(String statusDes, NetReponseErrorData eData) {
                    Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /** 请求数据 */
    private void getNetData(){
        // Starts the loading animation. Every callback except start stops it again.
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The values go in as ints in an Object map, unlike the string maps used by the action
        // requests above.
        params.put("uid", SearchPF.getInstance().getUserID());
        params.put("projid", mProjectID);
        HttpDataManager.getInstance().getProjectDetail(params, new ProjectDetailData(), new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                // Cleared on the first successful load. From then on, an error only shows a toast
                // and no longer closes the screen.
                isFirst = false;
                mDetailData = (ProjectDetailData) data;
                wrapViewData();
                mLoadingUtil.stopAnimation();
                // Ends any pull gesture in progress, so a pull-to-refresh that called this method
                // stops its indicator.
                mRefreshLayout.onRefreshComplete();
                // A null update list leaves mListData and the adapter untouched. A non-null list,
                // even an empty one, fully replaces the current items.
                if(mDetailData.mDynalList != null){
                    mListData.clear();
                    mListData.addAll(mDetailData.mDynalList);
                    mAdapter.notifyDataSetChanged();
                    // getMoreData asks for page mPageIndex. A full load returns the first page,
                    // so the next page to ask for is the second.
                    mPageIndex = 2;
                    // Pull-from-end routes the next gesture to getMoreData through
                    // onPullUpToRefresh.
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }else{
                    // With no list returned, only pull-down refresh stays available.
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            public void start() {}
            // Network failure keeps the previous mDetailData and list on screen, with no toast.
            public void failed(int code) {
                mLoadingUtil.stopAnimation();
                mRefreshLayout.onRefreshComplete();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                mLoadingUtil.stopAnimation();
                mRefreshLayout.onRefreshComplete();
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
                // An error on the very first load closes the screen, since there is no detail to
                // show.
                if(isFirst){
                    finish();
                }
            }
        });
    }
    
    private void showOpenProjectDialog() {
        // show() is called before the content and buttons are filled in. Both buttons are
        // configured on the dialog instance held in the final local.
        final CommonDialog dialog = new CommonDialog(this, "提示", 2);
        dialog.show();
        dialog.getContentTv().setText("确定要开工吗?");
        dialog.getOkBtn().setText("确定");
        dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The request starts before the dialog closes. Its outcome shows up through the
                // reload in openProject.
                openProject();
                dialog.dismiss();
            }
        });
        dialog.getCancelBtn().setText("取消");
        dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
    
    /** 项目开工 */
    private void openProject(){
        // Uses mDetailData.mID from the loaded detail, not mProjectID from the launch bundle. On
        // success the animation is stopped by the getNetData started there.
        mLoadingUtil.loadAnimation();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("projid", new StringBuilder().append(mDetailData.mID).toString());
        HttpDataManager.getInstance().projectOpen(params, new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                getNetData();
            }
            public void start() {}
            public void failed(int code) {
                // Failures only stop the animation, with no message shown.
                mLoadingUtil.stopAnimation();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                mLoadingUtil.stopAnimation();
            }
        });
    }
    
    /** 完成上个步骤 开启下个步骤 */
    private void projectProgressOpen(final int progress){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("projid", new StringBuilder().append(mDetailData.mID).toString());
        // The step is sent as a decimal string under the key "step".
        params.put("step", new StringBuilder().append(progress).toString());
        HttpDataManager.getInstance().projectProgressOpen(params, new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                Toast.makeText(ProjectDetailActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
                mPhaseAdapter.setSelectPosition(progress - 1);
                mPhaseAdapter.notifyDataSetChanged();
            }
            public void start() {}
            public void failed(int code) {
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * progress is the zero-based grid position that was tapped, and it is passed through unchanged
     * to projectDoneProgress.
     */
    private void showProgressDialog(final int progress) {
        final CommonDialog dialog = new CommonDialog(this, "提示", 2);
        dialog.show();
        dialog.getContentTv().setText("确定要完成这个阶段吗?");
        dialog.getOkBtn().setText("确定");
        dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                projectDoneProgress(progress);
                dialog.dismiss();
            }
        });
        dialog.getCancelBtn().setText("取消");
        dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
    
    /** 完成当前步骤 */
    private void projectDoneProgress(final int progress){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("projid", new StringBuilder().append(mDetailData.mID).toString());
        // step is only compared against 8 in the callback; the request parameter below is
        // progress.
        final int step = progress + 1;
        params.put("step", new StringBuilder().append(progress).toString());
        HttpDataManager.getInstance().projectProgressDone(params, new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                if(step < 8){
                    projectProgressOpen(progress + 1);
                }else{
                    Toast.makeText(ProjectDetailActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
                    mPhaseAdapter.setSelectPosition(progress);
                    mPhaseAdapter.notifyDataSetChanged();
                }
            }
            public void start() {}
            public void failed(int code) {
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /** 把数据展现到画面上 */
    private void wrapViewData(){
        // Status 0 and -1 hide the phase grid and show a text label instead. Any other value
        // matches no case, so the visibilities from the previous call stay.
        switch (mDetailData.mProjStatus) {
        case 0:
            mScrollView.setVisibility(View.GONE);
            mProjectStatusTv.setVisibility(View.VISIBLE);
            mProjectStatusTv.setText("已完工");
            break;
        case 1:
            mScrollView.setVisibility(View.VISIBLE);
            mProjectStatusTv.setVisibility(View.GONE);
            // The grid always has one column per entry of R.array.phase.
            String[] phases = getResources().getStringArray(R.array.phase);
            int phaseCount = phases.length;
            int itemWidth = 90;
            // Widths are in dp scaled by the density, then truncated to int. Example: 6 phases at
            // density 2.0 give columns of 180 px and a grid 1080 px wide.
            final int gridviewWidth = (int) (phaseCount * itemWidth * SearchPF.getInstance().getPhoneDensity());
            final int itemPX = (int) (itemWidth * SearchPF.getInstance().getPhoneDensity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            mProgressGV.setLayoutParams(params);
            mProgressGV.setColumnWidth(itemPX);
            // Fixed-width columns with as many columns as phases keep all phases in one row inside
            // the horizontal scroll view.
            mProgressGV.setStretchMode(GridView.NO_STRETCH);
            mProgressGV.setNumColumns(phaseCount);
            // A new adapter is built on each render, so the highlight always reflects the latest
            // mPhaseSeq.
            mPhaseAdapter = new PhaseAdapter(this, phases);
            // mPhaseSeq counts from 1 and grid positions from 0, so a sequence of 3 highlights
            // position 2.
            mPhaseAdapter.setSelectPosition(mDetailData.mPhaseSeq -1);
            mProgressGV.setAdapter(mPhaseAdapter);
            // The click listener is attached only when the detail allows progressing.
            if(mDetailData.mCanProgress == 1){
                mProgressGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // A user id of zero or below counts as logged out and is sent to the login
                        // screen.
                        if(SearchPF.getInstance().getUserID() <= 0){
                            IntentUtil.redirect(ProjectDetailActivity.this, LoginActivity.class, false, null);
                        }else{
                            // Positions at or after mPhaseSeq are accepted. With mPhaseSeq 3,
                            // positions 3 and up open the dialog, while positions 0 to 2,
                            // including the highlighted one, get the toast.
                            if(position >= (mDetailData.mPhaseSeq)){
                                showProgressDialog(position);
                            }else{
                                Toast.makeText(ProjectDetailActivity.this, "不可设置为已完成阶段", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // Posted so that it runs after the new grid width has been laid out. It scrolls to the
            // left edge of the current phase; with mPhaseSeq 3 and 180 px columns, that is x =
            // 360.
            mScrollView.post(new Runnable() {
                public void run() {
                    mScrollView.scrollTo((mDetailData.mPhaseSeq - 1) * itemPX, 0);
                }
            });
            break;
        case -1:
            mScrollView.setVisibility(View.GONE);
            mProjectStatusTv.setVisibility(View.VISIBLE);
            mProjectStatusTv.setText("未开工");
            break;
        }
        // The first flag equal to 1, checked in the order kick-off, publish, follow, followed,
        // decides the icon and the action. Each render replaces the previous click listener.
        if(mDetailData.mCanKickOff == 1){
            mStatusImg.setImageResource(R.drawable.start_today);
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    showOpenProjectDialog();
                }
            });
        }else if(mDetailData.mCanIssue == 1){
            mStatusImg.setImageResource(R.drawable.publish_dynal);
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // The publish screen gets the project id and the current phase sequence
                    // number.
                    PublishDynalActivity.show(ProjectDetailActivity.this, mDetailData.mID, mDetailData.mPhaseSeq);
                }
            });
        }else if(mDetailData.mCanFollow == 1){
            mStatusImg.setImageResource(R.drawable.follow_white);
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // The follow and followed branches share the same toggle. Status 0 calls
                    // unFollow and any other value calls follow, and each success flips
                    // mFollowStatus, so repeated taps alternate between the two.
                    if(mDetailData.mFollowStatus == 0){
                        unFollow();
                    }else{
                        follow();
                    }
                }
            });
        }else if(mDetailData.mCanUnFollow == 1){
            mStatusImg.setImageResource(R.drawable.followed_white);
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(mDetailData.mFollowStatus == 0){
                        unFollow();
                    }else{
                        follow();
                    }
                }
            });
        }else{
            // No flag set: the icon is not changed, and a tap only redirects logged-out users to
            // login.
            mStatusImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(SearchPF.getInstance().getUserID() <= 0){
                        IntentUtil.redirect(ProjectDetailActivity.this, LoginActivity.class, false, null);
                    }
                }
            });
        }
        
        mOwerNameTv.setText(mDetailData.mOwerName);
        // A null or empty start time shows the waiting-to-start text instead of a date.
        if(!TextUtils.isEmpty(mDetailData.mStartTime)){
            mStartTimeTv.setText("●" + mDetailData.mStartTime + "开工");
        }else{
            mStartTimeTv.setText("●待开工");
        }
        // Elapsed days and the progress ratio are shown as the server sent them, with no
        // formatting.
        mElapsedTimeTv.setText("●第" + mDetailData.mElapsedTime + "天");
        mProgressTv.setText("●" + "完成" + mDetailData.mProgressRatio);

        // Both cards are forced visible on every render, whether or not a designer or foreman is
        // assigned.
        mDesignerInfoView.setVisibility(View.VISIBLE);
        // The avatar URI is built by Util.getUriOfAvatarImg from the stored URL, and ImageLoader
        // shows it using headOptions.
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mDetailData.mDesignerAvatorUrl, 0), mDesignerInfoView.mAvatorImg, headOptions);
        mDesignerInfoView.mUserNameTv.setText(mDetailData.mDesignerName);
        mDesignerInfoView.mStatusTv.setText("设计师");
        mDesignerInfoView.mRatingBar.setPartNum(5, mDetailData.mDesignerTotleScore);
        mDesignerInfoView.mStatusImg.setBackgroundResource(R.drawable.ui_icon);
        
        mPMInfoView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mDetailData.mPMAvatorUrl, 0), mPMInfoView.mAvatorImg, headOptions);
        mPMInfoView.mUserNameTv.setText(mDetailData.mPMName);
        mPMInfoView.mStatusTv.setText("工长");
        mPMInfoView.mRatingBar.setPartNum(5, mDetailData.mPMTotleScore);
        mPMInfoView.mStatusImg.setBackgroundResource(R.drawable.factory_icon);
        
        mDesignerInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An id of zero or below means no designer has joined yet, so a toast is shown
                // instead of opening the profile.
                if(mDetailData.mDesignerID <= 0){
                    Toast.makeText(ProjectDetailActivity.this, "该设计师还没加入进来", Toast.LENGTH_SHORT).show();
                }else{
                    DesignerDetailActivity.show(ProjectDetailActivity.this, mDetailData.mDesignerID, mDetailData.mDesignerName);
                }
            }
        });
        
        mPMInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Same rule for the foreman: an id of zero or below gives a toast.
                if(mDetailData.mPMID <= 0){
                    Toast.makeText(ProjectDetailActivity.this, "该工长还没加入进来", Toast.LENGTH_SHORT).show();
                }else{
                    PMDetailActivity.show(ProjectDetailActivity.this, mDetailData.mPMID, mDetailData.mPMName);
                }
            }
        });
        
        // Cleared first so that each refresh rebuilds the three rows instead of adding more below
        // the old ones.
        mHouseInfoLayout.removeAllViews();
        // Inflated with no parent, so the row takes its layout parameters from addView rather than
        // from the root of its XML.
        View view = getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
        TextView leftTV = (TextView)view.findViewById(R.id.left_tv);
        TextView rightTV = (TextView)view.findViewById(R.id.right_tv);
        leftTV.setText("户型:" + mDetailData.mHouseType);
        rightTV.setText("面积:" + mDetailData.mHouseArea + "㎡");
        mHouseInfoLayout.addView(view);
        
        view = getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
        leftTV = (TextView)view.findViewById(R.id.left_tv);
        rightTV = (TextView)view.findViewById(R.id.right_tv);
        leftTV.setText("小区:" + mDetailData.mVillage);
        rightTV.setText("预算:" + mDetailData.mBudget);
        mHouseInfoLayout.addView(view);
        
        view = getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
        leftTV = (TextView)view.findViewById(R.id.left_tv);
        leftTV.setText("风格:" + mDetailData.mDecoStyle);
        rightTV = (TextView)view.findViewById(R.id.right_tv);
        // The third row has only the style. Its right cell is set to "" explicitly.
        rightTV.setText("");
        mHouseInfoLayout.addView(view);
    }
    
    /** 取消关注 */
    private void unFollow(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("projid", new StringBuilder().append(mDetailData.mID).toString());
        HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                Toast.makeText(ProjectDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                mStatusImg.setImageResource(R.drawable.follow_white);
                // Setting mFollowStatus to 1 makes the next tap on the status image call follow.
                mDetailData.mFollowStatus = 1;
            }
            public void start() {}
            public void failed(int code) {}
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {}
        });
    }
    
    /** 添加关注 */
    private void follow(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder().append(SearchPF.getInstance().getUserID()).toString());
        params.put("projid", new StringBuilder().append(mDetailData.mID).toString());
        HttpDataManager.getInstance().FollowProj(params, new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                Toast.makeText(ProjectDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                mStatusImg.setImageResource(R.drawable.followed_white);
                mDetailData.mFollowStatus = 0;
            }
            public void start() {}
            public void failed(int code) {}
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {}
            
        });
    }

    /**
     * Label that replaces the phase grid when the project is finished or not yet started; it is
     * set in wrapViewData.
     */
    private TextView mProjectStatusTv;
    /** 初始化头部视图 */
    private void findHeadViews(){
        // The header is inflated with no parent, and every header field is looked up inside this
        // layout, not in the activity's content view.
        mHeadLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.project_detail_head, null);
        mProgressGV = (GridView) mHeadLayout.findViewById(R.id.koubei_gridView);
        mScrollView = (HorizontalScrollView) mHeadLayout.findViewById(R.id.scrollview);
        mOwerNameTv = (TextView) mHeadLayout.findViewById(R.id.user_name_tv);
        mStartTimeTv = (TextView) mHeadLayout.findViewById(R.id.start_time_tv);
        mElapsedTimeTv = (TextView) mHeadLayout.findViewById(R.id.now_time_tv);
        mProgressTv = (TextView) mHeadLayout.findViewById(R.id.progress_tv);
        mStatusImg = (ImageView) mHeadLayout.findViewById(R.id.status_img);
        mDesignerInfoView = (HUserInfoVertivalItemView) mHeadLayout.findViewById(R.id.designer_user_layout);
        mPMInfoView = (HUserInfoVertivalItemView) mHeadLayout.findViewById(R.id.pm_user_layout);
        mHouseInfoLayout = (LinearLayout) mHeadLayout.findViewById(R.id.house_info_layout);
        mProjectStatusTv = (TextView) mHeadLayout.findViewById(R.id.project_status_tv);
        // Must run after findViews has assigned mListView, and before setAdapter in
        // onActivityCreate.
        mListView.addHeaderView(mHeadLayout);
    }
    
    private String mProjectName;
    /**
     * Stays 0 when the launch bundle is missing or has no "id", since Bundle.getInt defaults to 0.
     * It is sent by getNetData and getMoreData and used as the share target.
     */
    private int mProjectID;
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        // With no extras the title is empty and mProjectID stays 0.
        if(bundle != null){
            mProjectID = bundle.getInt("id");
            mProjectName = bundle.getString("name");
            setMiddleTitle(mProjectName);
        }else{
            setMiddleTitle("");
        }
        headOptions = Util.getAvatarImgOptions(0);
    }
    
    private TextView mCancelTV;
    private TextView mEditProjectTv;
    private LinearLayout mWeixinFriendLayout;
    private LinearLayout mWeixinLayout;
    private LinearLayout mQQLayout;
    private LinearLayout mQQZoneLayout;
    private LinearLayout mWeiboLayout;
    private LinearLayout mHeadLayout;
    /**
     * Both of these come from the RefreshListViewLayout in findViews and are driven by every list
     * request.
     */
    private LoadingFrameUtil mLoadingUtil;
    private PullToRefreshListView mRefreshLayout;
    /** 动态列表 */
    private ListView mListView;
    /** 动态列表对应的adapter */
    private DynalAdapter mAdapter;
    /** 评论的编辑框 */
    private CommonDialogEditView mCommentInputView;
    /** 菜单主布局 */
    private LinearLayout mMenuLayout;
    /** 存放动态列表数据 */
    private ArrayList<DynalItemData> mListData = new ArrayList<DynalItemData>();
    /** 分享工具 */
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * True until the first successful getNetData; while true, an error response closes the
     * activity.
     */
    private boolean isFirst = true;
    /**用户的默认头像*/
    private Bitmap mAvatorDefault;
    /**
     * Next page number for getMoreData. Each full load resets it to 2, and each non-null page
     * increments it.
     */
    private int mPageIndex = 1;
    /**
     * Recreated by wrapViewData when the project status is 1, and used again by the
     * phase-completion callbacks to move the highlight.
     */
    private PhaseAdapter mPhaseAdapter;
    /**
     * Header action icon whose image and click behaviour wrapViewData picks from the detail flags.
     */
    private ImageView mStatusImg;
    private void findViews(){
        setRightImage(R.drawable.share_icon, new View.OnClickListener() {
            public void onClick(View arg0) {
                // The share bundle carries the fixed values shown plus the project id as targetid,
                // and is handed to ShareUitl to open its dialog.
                if(mDetailData == null) return;
                Bundle bundle = new Bundle();
                bundle.putInt("id", 1);
                bundle.putString("desc", "绘装修");
                bundle.putInt("type", 3);
                bundle.putInt("targetid", mProjectID);
                mShareUtil.shareShowDialog(ProjectDetailActivity.this, bundle);
            }
        });
        
        RefreshListViewLayout list = (RefreshListViewLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout = list.mPullListView;
        // Starts in pull-from-start mode, so only refresh is possible until a load returns an
        // update list.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLoadingUtil = list.mLoadingUtil;
        mListView = mRefreshLayout.getRefreshableView();
        
        // OnRefreshListener2 gives separate callbacks: pulling down reloads everything, and
        // pulling up fetches the next page.
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetData();//头部下拉刷新
            }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreData();//底部加载更多
            }
        });
        
        mMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        mWeixinFriendLayout = (LinearLayout) findViewById(R.id.weixin_friend_layout);
        mWeixinLayout = (LinearLayout) findViewById(R.id.weixin_layout);
        mQQLayout = (LinearLayout) findViewById(R.id.qq_layout);
        mQQZoneLayout = (LinearLayout) findViewById(R.id.qzone_layout);
        mWeiboLayout = (LinearLayout) findViewById(R.id.sina_weibo_layout);
        mEditProjectTv = (TextView) findViewById(R.id.edit_project_tv);
        mCancelTV = (TextView) findViewById(R.id.cancel_tv);
        
        // Cancel only hides the bottom menu layout.
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mMenuLayout.setVisibility(View.GONE);
            }
        });
        
        mEditProjectTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens the edit screen with the values from the current mDetailData, read at the
                // moment of the click.
                ProjectEditActivity.show(ProjectDetailActivity.this, mDetailData.mID, mDetailData.mProjectName, mDetailData.mVillage, mDetailData.mHouseType, mDetailData.mHouseArea, mDetailData.mDecoStyle, mDetailData.mBudget);
            }
        });
        
        // Shared comment box, reconfigured by every commentClick.
        mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
    }

    /**
     * Asks for page mPageIndex by projid only. A non-null list is appended, even an empty one, and
     * the page counter moves on; a null list ends paging. Example: after a full load, page 2 is
     * appended and the counter becomes 3, then a null page 3 shows the no-more toast and switches
     * back to pull-from-start.
     */
    private void getMoreData() {
        mLoadingUtil.loadAnimation();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("projid", mProjectID);
        params.put("pageIndex", mPageIndex);
        HttpDataManager.getInstance().getProjectDynamic(params, new DynalListData(), new NetDataResult() {
            public void success(NetReponseData data, JSONObject orgData) {
                mLoadingUtil.stopAnimation();
                mRefreshLayout.onRefreshComplete();
                DynalListData newData = (DynalListData)data;
                if(newData.mListData != null){
                    mListData.addAll(newData.mListData);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex ++;
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }else{
                    Toast.makeText(ProjectDetailActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
                    mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            public void start() {}
            public void failed(int code) {
                mLoadingUtil.stopAnimation();
                mRefreshLayout.onRefreshComplete();
                Toast.makeText(ProjectDetailActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void error(String statusDes, NetReponseErrorData eData) {
                mLoadingUtil.stopAnimation();
                mRefreshLayout.onRefreshComplete();
                Toast.makeText(ProjectDetailActivity.this, eData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
