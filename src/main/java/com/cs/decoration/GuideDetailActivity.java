/*
 * Shows one guide topic as a header view above a pull-to-refresh list of comments, with a bottom
 * bar to appraise, collect and comment. onCreate reads topicid and datatype from the intent,
 * builds the views and listeners, then getNetData loads the topic and its first comment page into
 * guideDetailData and the adapter. Further pages come from getMoreComment when the last row
 * becomes visible, with pageIndex tracking the page. Bar actions send requests through
 * HttpDataManager and, on success, update guideDetailData, favcount and the bar labels in place.
 * Replies and deletes from adapter rows arrive through commentUser and patch commentDatas by row
 * index.
 */
package com.cs.decoration;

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

import com.cs.decoration.adapter.GuideDetailAdapter;
import com.cs.decoration.data.GuideCommentData;
import com.cs.decoration.data.GuideCommentListData;
import com.cs.decoration.data.GuideDetailData;
import com.cs.decoration.data.GuideReplyCommentListData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.CommonPopupWindow;
import com.cs.decoration.widget.GuideDetailHeadView;
import com.cs.decoration.widget.HGuideCommentView;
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

@SuppressLint("NewApi")
public class GuideDetailActivity extends RootActivity{
    private TextView backTextView;
    private ImageView rightImageView;
    private TextView appraiseTextView;
    private TextView collectTextView;
    private TextView commentTextView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private LinearLayout appraiseLinearLayout;
    private LinearLayout commentLinearLayout;
    private LinearLayout guideLinearLayout;
    private LinearLayout collectLinearLayout;
    private View nomoreView;
    private GuideDetailAdapter guideDetailAdapter;
    /**
     * Topic id from the intent, 0 when the extra is absent; sent as topicid or dataid in every
     * request here.
     */
    private int topicid;
    /**
     * Taken from the intent with -1 as default and only passed on in the share bundle; the collect
     * requests send a fixed "3" instead.
     */
    private int datatype;
    private ShareUitl mShareUtil = new ShareUitl();
    /**
     * Last comment page requested. It starts at 1 because getNetData loads the first page, so the
     * first scroll to the end asks for page 2; posting a top-level comment resets it to 1.
     */
    private int pageIndex=1;
    /**
     * The list passed to the adapter's constructor; getcommentGuide and DeleteGuideComment edit it
     * by row index and then call notifyDataSetChanged.
     */
    private List<GuideCommentData> commentDatas=new ArrayList<GuideCommentData>();
    /**
     * Local copy of the server's favCount, changed by one on each collect or uncollect success
     * instead of being refetched.
     */
    private int favcount;
    /**
     * Null until the first getNetData success; the share, collect and appraise paths check it
     * before reading it.
     */
    private GuideDetailData guideDetailData;
    /**
     * Replaced on every openCommentWindow call; the OK callback reads the typed text back through
     * this field.
     */
    private CommonPopupWindow commonPopupWindow;
    private GuideDetailHeadView guideDetailHeadView;
    
    /**
     * Opens this screen for one topic; the two ints travel as the "topicid" and "datatype" extras
     * that initData reads back.
     */
    public static void show(Context mContext,int topicid,int datatype) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("topicid", topicid);
        mBundle.putInt("datatype", datatype);
        IntentUtil.redirect(mContext, GuideDetailActivity.class, false, mBundle);
    }
    
    /**
     * Handed to the adapter so row taps can open a reply window or delete a comment; currentItem
     * is the row index later used to patch commentDatas.
     */
    private HGuideCommentView.CommentUser commentUser=new HGuideCommentView.CommentUser() {
        
        @Override
        public void comment(int targetUid,int parentid, String userName,int currentItem) {
            openCommentWindow(targetUid,parentid,userName,currentItem);
            
        }

        @Override
        public void deleteComment(int dyID,int replyID,int currentItem,boolean ismain) {
            DeleteGuideComment(dyID,replyID,currentItem,ismain);
        }
    };
    
    /**
     * Order matters: views must exist before addListeners attaches to them, and the header view
     * must exist before getNetData(true) fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail);
        initData();
        findViews();
        initViews();
        addListeners();
        getNetData(true);
    }

    /**
     * Missing extras fall back to 0 for the topic and -1 for the type.
     */
    private void initData() {
        topicid=getIntent().getIntExtra("topicid", 0);
        datatype=getIntent().getIntExtra("datatype", -1);
    }

    private void findViews() {
        backTextView=(TextView)findViewById(R.id.btn_back);
        rightImageView=(ImageView)findViewById(R.id.btn_right);
        appraiseLinearLayout=(LinearLayout)findViewById(R.id.ll_guide_appraise);
        collectLinearLayout=(LinearLayout)findViewById(R.id.ll_guide_collect);
        commentLinearLayout=(LinearLayout)findViewById(R.id.ll_guide_comment);
        guideLinearLayout=(LinearLayout)findViewById(R.id.ll_guide);
        appraiseTextView=(TextView)findViewById(R.id.tv_guide_appraise);
        collectTextView=(TextView)findViewById(R.id.tv_guide_collect);
        commentTextView=(TextView)findViewById(R.id.tv_guide_comment);
        nomoreView=getLayoutInflater().inflate(R.layout.guide_nomore_item, null);
        pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_to_refresh);
        // The pull-to-refresh widget wraps a plain ListView; this inner list gets the header,
        // adapter and styling.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setSelector(R.drawable.transparent_selector);
        mListView.setCacheColorHint(0);//去除点击listview缓存的背景色或底色
        mListView.setDivider(null);
        mListView.setSelector(R.drawable.transparent_selector);
        guideDetailHeadView=new GuideDetailHeadView(this);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(guideDetailHeadView);
        guideDetailAdapter=new GuideDetailAdapter(this, commentDatas);
        // Connects row actions to commentUser, so replies and deletes from rows reach this
        // activity.
        guideDetailAdapter.setClickListener(commentUser);
        mListView.setAdapter(guideDetailAdapter);
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) private void initViews() {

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
                    // Sharing needs the url, title and id from the loaded topic, so taps before
                    // the first load do nothing.
                    if(guideDetailData==null){
                        return;
                    }
                    showShareCommunity(guideDetailData.shareUrl,guideDetailData.title, guideDetailData.shareDigest, guideDetailData.shareImg);
            }
        });
        
        // One listener serves the three bar buttons and dispatches on the clicked view's id.
        View.OnClickListener vo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_guide_appraise:
                        appraiseGuide();
                        break;

                    case R.id.ll_guide_collect:
                        if(guideDetailData==null){
                            break;
                        }
                        // A favFlag of 0 means not yet collected; any other value sends the
                        // uncollect request.
                        if(guideDetailData.favFlag==0){
                            collectGuide();
                        }else{
                            unCollectGuide();
                        }
                        break;

                    case R.id.ll_guide_comment:
                        // Zero target, zero parent and an empty name select the top-level comment
                        // path and the generic hint in openCommentWindow.
                        openCommentWindow(0,0,"",0);
                        break;

                    default:
                        break;
                }

            }
        };
        appraiseLinearLayout.setOnClickListener(vo);
        commentLinearLayout.setOnClickListener(vo);
        collectLinearLayout.setOnClickListener(vo);
        
        pullToRefreshListView.showFooter();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does not reload anything; it only ends the refresh indicator, posted
                // so it runs after this callback has returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                             public void run() {  
                                 pullToRefreshListView.onRefreshComplete();
                             }  
                         }, 0);  
                    
            }

            // Left empty because paging is driven by the last-item-visible listener below.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                
            }
        });
        
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
             //  获得更多评论
                Handler handler = new Handler();
                // Posted with no delay, so getMoreComment runs after this callback returns; every
                // such event raises pageIndex and requests one more page.
                handler.postDelayed(new Runnable() {
                             public void run() {  
                                 getMoreComment();
                             }  
                         }, 0);  
            }
        });
    }
    
    /**
     * Reads guideDetailData.id directly, so it depends on the caller's null check of
     * guideDetailData.
     */
    private void showShareCommunity(String shareUrl,String shareTitle,String shareInfo,String shareImg) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", shareTitle);
        mBundle.putString("desc", shareInfo);
        mBundle.putInt("datatype", datatype);
        mBundle.putInt("dataid", guideDetailData.id);
        mBundle.putString("url", shareUrl);
        // The cover key is added only when an image url is present; null or empty leaves it out of
        // the bundle.
        if(shareImg!=null && !shareImg.equals("")){
            mBundle.putString("cover", shareImg);
        }
        mShareUtil.shareDialog(this, mBundle);
    }
    
    /**
     * Loads the topic with its first comment page. updatehead true fills the header on first load;
     * false keeps the header and clears the adapter's rows before the new page is set, which is
     * the reload after a top-level comment.
     */
    private void getNetData(final boolean updatehead){
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("topicid", topicid);

        // Passed to the request as the object to fill; success casts the returned data back to
        // GuideDetailData.
        GuideDetailData outData = new GuideDetailData();
        HttpDataManager.getInstance().getGuideDetail(indata, outData, new NetDataResult() {

            public void success(NetReponseData data, JSONObject object) {
                guideDetailData=(GuideDetailData)data;
                appraiseTextView.setText(""+guideDetailData.appraiseCount);
                // Copied so collect and uncollect can adjust the shown count without another
                // request.
                favcount=guideDetailData.favCount;
                // The highlighted icon and colour are applied only when the flag is 1; otherwise
                // the layout's default look stays.
                if(guideDetailData.appraiseFlag==1){
                    Drawable drawable= getResources().getDrawable(R.drawable.guide_appraised);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    appraiseTextView.setCompoundDrawables(drawable, null, null, null);
                    appraiseTextView.setTextColor(getResources().getColor(R.color.green_hui));
                }
                collectTextView.setText(""+favcount);
                if(guideDetailData.favFlag==1){
                    Drawable drawable= getResources().getDrawable(R.drawable.guide_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    collectTextView.setTextColor(getResources().getColor(R.color.green_hui));
                }
                if(updatehead){
                    guideDetailHeadView.setData(guideDetailData);
                }else{
                    guideDetailAdapter.clearData();
                }
                
                // With no comments, setNoNull(false) and a single empty GuideCommentData give the
                // adapter one row to draw in place of a list.
                if(guideDetailData.commentDatas.size()==0){
                    guideDetailAdapter.setNoNull(false);
                    List<GuideCommentData> guideCommentDatas=new ArrayList<GuideCommentData>();
                    guideCommentDatas.add(new GuideCommentData());
                    guideDetailAdapter.setData(guideCommentDatas);
                }else{
                    guideDetailAdapter.setNoNull(true);
                    guideDetailAdapter.setData(guideDetailData.commentDatas);
                }
                appraiseTextView.setText(""+guideDetailData.appraiseCount);
                commentTextView.setText(""+guideDetailData.commentCount);
                // Ends any pull-to-refresh indicator once the data is shown.
                pullToRefreshListView.onRefreshComplete();
            }

            public void start() {
            }

            // Failure and error paths both toast and end the refresh indicator so it does not keep
            // spinning.
            public void failed(int status) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }

            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
    
    private void showToast(CharSequence text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();;
    }
    
    /**
     * pageIndex is raised before the request, so the value sent is the page being fetched; a
     * failed request leaves it raised.
     */
    private void getMoreComment(){
        pageIndex++;
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("topicid", topicid);
        indata.put("pageIndex", pageIndex);
        HttpDataManager.getInstance().getGuideMoreComments(indata, new GuideCommentListData(),new NetDataResult() {
            
            @Override
            public void success(NetReponseData data, JSONObject object) {
                GuideCommentListData commentListData=(GuideCommentListData)data;
                // An empty page changes no rows.
                if(commentListData.commentDatas.size()>0){
                    guideDetailAdapter.setData(commentListData.commentDatas);;
                }
                // Ten is treated as a full page: 10 results leave paging open, while 9 or fewer
                // mark the list as having no more data.
                if(commentListData.commentDatas.size()<10){
                    pullToRefreshListView.noMoreData();
                }
                pullToRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void failed(int status) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
    
    /**
     * Likes the topic once per screen load; guideDetailData.appraiseFlag doubles as the local
     * "already appraised" marker.
     */
    private void appraiseGuide(){
        // A negative stored user id means no login, so the user is sent to LoginActivity.
        if(SearchPF.getInstance().getUserID()<0){
            IntentUtil.redirect(this, LoginActivity.class, false,null);
        }else{
            // Skipped before the topic loads and when it is already appraised, so a second tap
            // sends nothing.
            if(guideDetailData!=null && guideDetailData.appraiseFlag!=1){
                HashMap<String, String> indata = new HashMap<String, String>();
                indata.put("uid", "" +SearchPF.getInstance().getUserID());
                indata.put("topicid", "" +topicid);
                showToast(""+SearchPF.getInstance().getUserID());
                HttpDataManager.getInstance().requestGuideAppraise(indata, new NetDataResult() {

                    public void success(NetReponseData data, JSONObject object) {
                        // Only the label gets the new count: with appraiseCount 5 it shows 6 while
                        // the field stays 5, and setting appraiseFlag to 1 blocks a repeat
                        // request.
                        int appraisecount=guideDetailData.appraiseCount+1;
                        appraiseTextView.setText(""+appraisecount);
                        guideDetailData.appraiseFlag=1;
                        Drawable drawable= getResources().getDrawable(R.drawable.guide_appraised);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        appraiseTextView.setCompoundDrawables(drawable, null, null, null);
                        appraiseTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        showToast("点赞成功");
                    }

                    public void start() {
                    }

                    public void failed(int status) {
                        showToast("网络连接失败");
                    }

                    public void error(String status, NetReponseErrorData data) {
                        showToast("网络连接失败");
                    }
                });
            }
        }
    }
    
    /**
     * Adds the topic to the user's favorites; reached only from the bar handler after
     * guideDetailData was checked for null.
     */
    private void collectGuide(){
        if(SearchPF.getInstance().getUserID()<0){
            IntentUtil.redirect(this, LoginActivity.class, false,null);
        }else{
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", "" +SearchPF.getInstance().getUserID());
            indata.put("dataid", "" +topicid);
            indata.put("datatype", "3");
            HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult() {

                public void success(NetReponseData data, JSONObject object) {
                    // Raising favcount and setting favFlag to 1 makes the next tap on the collect
                    // button take the uncollect path.
                    favcount++;
                    collectTextView.setText(""+favcount);
                    guideDetailData.favFlag=1;
                    Drawable drawable= getResources().getDrawable(R.drawable.guide_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    collectTextView.setTextColor(getResources().getColor(R.color.green_hui));
                    showToast("收藏成功");
                }

                public void start() {
                }

                public void failed(int status) {
                    showToast("网络连接失败");
                }

                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }
            });
        }
    }
    
    /**
     * Mirror of collectGuide: removes the favorite and on success lowers favcount and sets favFlag
     * back to 0.
     */
    private void unCollectGuide(){
        if(SearchPF.getInstance().getUserID()<0){
            IntentUtil.redirect(this, LoginActivity.class, false,null);
        }else{
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", "" +SearchPF.getInstance().getUserID());
            indata.put("dataid", "" +topicid);
            indata.put("datatype", "3");
            HttpDataManager.getInstance().requestUserUnFavorite(indata, new NetDataResult() {

                public void success(NetReponseData data, JSONObject object) {
                    favcount--;
                    collectTextView.setText(""+favcount);
                    guideDetailData.favFlag=0;
                    Drawable drawable= getResources().getDrawable(R.drawable.guide_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    collectTextView.setCompoundDrawables(drawable, null, null, null);
                    // Restores the plain icon and text colour used before collecting.
                    collectTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                    showToast("取消收藏成功");
                }

                public void start() {
                }

                public void failed(int status) {
                    showToast("网络连接失败");
                }

                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }
            });
        }
    }
    
    /**
     * Posts a top-level comment on the topic; empty or null text only shows a prompt and sends
     * nothing.
     */
    private void commentGuide(String content){
        if(TextUtils.isEmpty(content)){
            showToast("请输入内容");
        }else{
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", "" +SearchPF.getInstance().getUserID());
            indata.put("topicid", "" +topicid);
            indata.put("msgtxt", content);
            HttpDataManager.getInstance().requestGuideComment(indata, new NetDataResult() {

                public void success(NetReponseData data, JSONObject object) {
                    // New comments appear by reloading from the first page: pageIndex goes back to
                    // 1 and getNetData(false) clears the rows and refills them while the header
                    // stays.
                    pageIndex=1;
                    getNetData(false);
                }

                public void start() {
                }

                public void failed(int status) {
                    showToast("网络连接失败");
                }

                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }
            });
        }
    }

    
    
    /**
     * Shows a bottom popup for typing a comment. targetUid above 0 makes it a reply to that user
     * under comment parentid at row currentItem; 0 makes it a top-level comment.
     */
    private void openCommentWindow(final int targetUid,final int parentid,String userName,final int currentItem) {
        if(SearchPF.getInstance().getUserID()<0){
            IntentUtil.redirect(this, LoginActivity.class, false,null);
        }else{
            commonPopupWindow=new CommonPopupWindow(this);
            // userName must not be null; empty gives the generic hint, otherwise the hint reads as
            // the logged-in name replying to userName.
            if(userName.equals("")){
                commonPopupWindow.setHint("说点什么吧");
            }else{
                commonPopupWindow.setHint(SearchPF.getInstance().getLoginUserName()+"回复"+userName+":");
            }
            
            commonPopupWindow.setTitle("发表评论");
            commonPopupWindow.setCommonDialogEditViewInterface(new CommonPopupWindow.CommonDialogEditViewInterface() {
                
                @Override
                public void oKClick() {
                    commonPopupWindow.setViewGone();
                    // The choice of request rests on targetUid alone, so a reply with a target of
                    // 0 would be posted as a top-level comment.
                    if(targetUid>0){
                        commentGuide(targetUid,parentid,currentItem,commonPopupWindow.getEditString());
                    }else{
                        commentGuide(commonPopupWindow.getEditString());
                    }
                    
                }
                
                @Override
                public void editTextChange(String str) {

                }

                @Override
                public void CancleClick() {

                }
            });
            commonPopupWindow.showAtLocation(guideLinearLayout,Gravity.BOTTOM, 0, 0);
        }
    }
    
    /**
     * Posts a reply under comment parentid aimed at targetUid; on success only that comment's row
     * is refreshed, not the whole list.
     */
    private void commentGuide(int targetUid,final int parentid,final int currentItem,String content){
        if(TextUtils.isEmpty(content)){
            showToast("请输入内容");
        }else{
            HashMap<String, String> indata = new HashMap<String, String>();
            indata.put("uid", "" +SearchPF.getInstance().getUserID());
            indata.put("topicid", "" +topicid);
            indata.put("msgtxt", content);
            indata.put("targetUid", "" +targetUid);
            indata.put("parentid", "" +parentid);
            HttpDataManager.getInstance().requestGuideComment(indata, new NetDataResult() {

                public void success(NetReponseData data, JSONObject object) {
                    // Refetches the parent comment so its reply list includes the new reply, then
                    // swaps it into row currentItem.
                    getcommentGuide(parentid,currentItem);
                }

                public void start() {
                }

                public void failed(int status) {
                    showToast("网络连接失败");
                }

                public void error(String status, NetReponseErrorData data) {
                    showToast("网络连接失败");
                }
            });
        }
    }
    
    /**
     * Fetches one comment by id, with its replies, and uses it to replace the row at currentItem
     * in commentDatas.
     */
    private void getcommentGuide(final int commentid,final int currentItem) {
        HashMap<String, Object> indata = new HashMap<String, Object>();
        indata.put("uid", SearchPF.getInstance().getUserID());
        indata.put("commentid", commentid);
        HttpDataManager.getInstance().getGuideComment(indata, new GuideReplyCommentListData(), new NetDataResult() {
            
            @Override
            public void success(NetReponseData data, JSONObject object) {
                GuideReplyCommentListData guideReplyCommentListData=(GuideReplyCommentListData)data;
                // Replies are refreshed in place: the row at currentItem in the list handed to the
                // adapter is swapped for the refetched comment. A currentItem past the end of
                // commentDatas, left by a reload or a delete, is skipped.
                if (currentItem < commentDatas.size()) {
                    commentDatas.remove(currentItem);
                    commentDatas.add(currentItem, guideReplyCommentListData.commentData);
                }
                guideDetailAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void failed(int status) {
                showToast("网络连接失败");
            }
            
            @Override
            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
            }
        });
    }
    
    /**
     * Deletes comment replyID. For a main comment the row is dropped locally; for a reply the
     * parent dyID is refetched so its row shows the remaining replies. No login check is made
     * here.
     */
    public void DeleteGuideComment(final int dyID,int replyID,final int currentItem,final boolean ismain){

        HashMap<String, String> indata = new HashMap<String, String>();
        indata.put("uid", "" +SearchPF.getInstance().getUserID());
        // The server identifies the deleted comment by replyID alone, whether it is a main comment
        // or a reply.
        indata.put("commid", "" +replyID);
        HttpDataManager.getInstance().deleteGuideComment(indata, new NetDataResult() {

            public void success(NetReponseData data, JSONObject object) {
                if(ismain){
                    // An index past the end, for example after a reload shortened the list, leaves
                    // the rows as they are.
                    if (currentItem < commentDatas.size()) {
                        commentDatas.remove(currentItem);
                    }
                    guideDetailAdapter.notifyDataSetChanged();
                }else{
                    // Reuses the refetch-and-replace path of getcommentGuide with the parent
                    // comment id.
                    getcommentGuide(dyID,currentItem);
                }
            }

            public void start() {
            }

            public void failed(int status) {
                showToast("网络连接失败");
            }

            public void error(String status, NetReponseErrorData data) {
                showToast("网络连接失败");
            }
        });
    
    }
}
