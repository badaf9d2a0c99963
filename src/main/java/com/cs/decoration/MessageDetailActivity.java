/*
 * Loads one dynamic item by the id passed in the launch intent, shows it in an HMessAgeDynalView,
 * and lets the user share it, reply to it, comment on its comments, like it, delete comments and
 * reward its author. Each successful request (load, comment, like, delete, reward refresh) stores
 * the returned item in homeDynalItemData and binds it again into the view together with
 * mCommentListener, so the screen shows the server's copy from that response. Reply dialogs are
 * CommonDialogWindow instances kept in dialogFragment, and their OK callbacks read the typed text
 * and pass it to comment. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy reloads the item when an "action_get_dynal" broadcast names its id.
 */
package com.cs.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalItemData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CommonDialogWindow;
import com.cs.decoration.widget.HMessAgeDynalView;
import com.cs.decoration.widget.RewardDialogWindow;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailActivity extends RootFragmentActivity{


    /**
     * User id that the bottom reply bar answers; read from the intent and 0 when the extra is
     * missing.
     */
    private int replyUserId;
    /**
     * Id of the dynamic to load, sent as "dyid" and used as the target of bottom-bar replies; 0
     * when the extra is missing.
     */
    private int messAgeId;
    /**
     * Name put into the reply hint; null or empty gives the generic hint instead.
     */
    private String toReplyName;
    private ImageView shareImageView;
    /**
     * Latest item returned by the server; null until the first load succeeds, and while null the
     * share button and the broadcast receiver do nothing.
     */
    private HomeDynalItemData homeDynalItemData;
    private ImageView backImageView;
    private HMessAgeDynalView hMessAgeDynalView;
    private RelativeLayout sendRelativeLayout;
    private TextView titleTextView;
    private String titleName;
    /**
     * Most recently created input dialog; each reply or comment click replaces it, and the OK
     * callbacks read their text from this field.
     */
    private CommonDialogWindow dialogFragment;
    private ShareUitl mShareUtil = new ShareUitl();
    private boolean isRefresh = false;
    private int onclickItem;//点击的item
    //打赏的动态ID，打赏成功后用于刷新
    private int rewardId;
    /**
     * Packs the four values under the keys that initData reads back, so the key strings here and
     * there must stay identical.
     */
    public static void show(Context context,int messAgeId,int replyUserId,String toReplyName,String titleName){
        Bundle bundle = new Bundle();
        bundle.putInt("messAgeId",messAgeId);
        bundle.putInt("replyUserId",replyUserId);
        bundle.putString("toReplyName",toReplyName);
        bundle.putString("titleName",titleName);
        IntentUtil.redirect(context, MessageDetailActivity.class, false, bundle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // findViews must run first: initData writes the title into titleTextView and addListeners
        // attaches to the views it looks up, both of which would be null otherwise.
        findViews();
        initData();
        addListeners();
        getNetData();
        // Registered here and unregistered in onDestroy; the two calls must stay paired or Android
        // reports a leaked receiver when the activity is destroyed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_get_dynal");
        registerReceiver(dynalReceiver, filter);
    }

    private void findViews() {
        shareImageView = (ImageView) findViewById(R.id.tv_share_production);
        backImageView = (ImageView) findViewById(R.id.btn_back);
        hMessAgeDynalView = (HMessAgeDynalView) findViewById(R.id.hd_dynal_item);
        sendRelativeLayout = (RelativeLayout) findViewById(R.id.rl_message_reple);
        titleTextView = (TextView) findViewById(R.id.tv_waitdo_godo);
    }

    private void initData() {
        // Missing extras fall back to 0 for the ids and null for the strings.
        messAgeId =  getIntent().getIntExtra("messAgeId",0);
        replyUserId =  getIntent().getIntExtra("replyUserId",0);
        toReplyName =  getIntent().getStringExtra("toReplyName");
        titleName =  getIntent().getStringExtra("titleName");
        titleTextView.setText(titleName);
    }

    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_share_production:
                        // Share clicks before the first successful load are ignored, since all
                        // share fields come from the loaded item.
                        if(homeDynalItemData != null){
                            Bundle bundle = new Bundle();
                            bundle.putString("cover", homeDynalItemData.shareImage);
                            bundle.putString("title", homeDynalItemData.shareTitle);
                            bundle.putString("desc", homeDynalItemData.shareDigest);
                            bundle.putInt("datatype", 1);
                            bundle.putInt("dataid", homeDynalItemData.mID);
                            bundle.putString("url",homeDynalItemData.shareUrl);
                            mShareUtil.shareDialog(MessageDetailActivity.this,bundle);
                        }
                        break;
                    case R.id.rl_message_reple:
                        // checkLogin opens the login screen when no user is signed in, so the
                        // reply dialog only opens for a logged-in user.
                        if(checkLogin()){
                            replyMessage();
                        }
                        break;
                }
            }
        };

        shareImageView.setOnClickListener(vo);
        backImageView.setOnClickListener(vo);
        sendRelativeLayout.setOnClickListener(vo);
    }

    private void getNetData() {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent here as a String, while getDynalItemData puts it as an Integer under the
        // same key.
        params.put("dyid", "" + messAgeId);

        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject indata) {
                // The response object replaces the stored item, and the listener is set again on
                // each bind.
                homeDynalItemData = (HomeDynalItemData)data;
                hMessAgeDynalView.setData(homeDynalItemData);
                hMessAgeDynalView.setCommentListener(mCommentListener);
            }

            @Override
            public void failed(int errorCode) {
                // A network failure only shows a fixed message; nothing retries the load.
                Toast.makeText(MessageDetailActivity.this,"网络连接失败，请检查网络连接",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                Toast.makeText(MessageDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //评论接口
    private void comment(int toUserId, String content,int dynalID) {
        // TextUtils.isEmpty treats both null and "" as empty; text made only of spaces passes and
        // is sent.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, String> params = new HashMap<>();
            // The sender is the logged-in user from SearchPF; targetUid is whoever the reply is
            // addressed to.
            params.put("uid", "" + SearchPF.getInstance().getUserID());
            params.put("targetUid", "" + toUserId);
            params.put("dyId", "" + dynalID);
            params.put("msgtxt", content);
            HttpDataManager.getInstance().commentProject(params, new HomeDynalItemData(), new NetDataResult() {

                @Override
                public void start() {
                }

                @Override
                public void success(NetReponseData data, JSONObject indata) {
                    // Only a successful comment clears the stored draft text; on failure or error
                    // the draft is left as it was.
                    SearchPF.getInstance().putDynalMsgtext("");
                    // Shows the server's respMsg when the response has one, otherwise the fallback
                    // text.
                    Util.showToast(MessageDetailActivity.this, indata.optString("respMsg", "评论成功"));
                    homeDynalItemData = (HomeDynalItemData)data;
                    hMessAgeDynalView.setData(homeDynalItemData);
                    hMessAgeDynalView.setCommentListener(mCommentListener);
                }

                @Override
                public void failed(int errorCode) {
                    Toast.makeText(MessageDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorCode, NetReponseErrorData errorData) {
                    Toast.makeText(MessageDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Sends a like for the given dynamic id as the current user; the response is the updated item,
     * which is bound into the view.
     */
    private void appraiseDynamic(int dyID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", ""+ SearchPF.getInstance().getUserID());
        params.put("dyId",""+dyID);
        HttpDataManager.getInstance().appraiseProjectDynamic(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject indata) {
                Toast.makeText(MessageDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                homeDynalItemData = (HomeDynalItemData)data;
                hMessAgeDynalView.setData(homeDynalItemData);
                hMessAgeDynalView.setCommentListener(mCommentListener);
            }

            @Override
            public void failed(int errorCode) {
                Toast.makeText(MessageDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                Toast.makeText(MessageDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(dynalReceiver);
    }

    /**
     * Same request as getNetData but takes the id to load as a parameter; used after a reward, and
     * its network failure is silent.
     */
    private void getDynalItemData(int dyid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dyid", dyid);

        HttpDataManager.getInstance().getProjectDynalItem(params, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject indata) {
                homeDynalItemData = (HomeDynalItemData)data;
                hMessAgeDynalView.setData(homeDynalItemData);
                hMessAgeDynalView.setCommentListener(mCommentListener);
            }

            @Override
            public void failed(int errorCode) {
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                Toast.makeText(MessageDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Only the comment id and user id are sent; dyID is accepted but not placed in the request.
     */
    private void deleteDynalComment(CommentData data,int dyID) {
        HashMap<String, String> indata = new HashMap<>();
        indata.put("uid", ""+ SearchPF.getInstance().getUserID());
        // Comment id taken from the CommentData the view passed in.
        indata.put("commid", ""+data.mID);//评论ID

        HttpDataManager.getInstance().deleteComment(indata, new HomeDynalItemData(), new NetDataResult() {

            @Override
            public void start() {
            }

            @Override
            public void success(NetReponseData data, JSONObject indata) {
                homeDynalItemData = (HomeDynalItemData)data;
                hMessAgeDynalView.setData(homeDynalItemData);
                hMessAgeDynalView.setCommentListener(mCommentListener);
            }

            @Override
            public void failed(int errorCode) {
                Toast.makeText(MessageDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData errorData) {
                Toast.makeText(MessageDetailActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the input dialog for the bottom reply bar; its OK sends the text to replyUserId on
     * messAgeId.
     */
    private void replyMessage() {
        FragmentManager manager = getSupportFragmentManager();
        dialogFragment = new CommonDialogWindow();
        Bundle bundle = new Bundle();
        if(TextUtils.isEmpty(toReplyName)){
            bundle.putString("hint","说点什么吧");
        }else{
            // Example: logged-in name "A" and toReplyName "B" give the hint "A回复B:".
            bundle.putString("hint", SearchPF.getInstance().getLoginUserName() + "回复" + toReplyName + ":");
        }
        dialogFragment.setArguments(bundle);
        dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
            @Override
            public void editTextChange(String key) {

            }

            @Override
            public void oKClick() {
                dialogFragment.setViewGone();
                // The text read here goes through comment, which rejects empty input with a toast
                // before any request is made.
                comment(replyUserId,dialogFragment.getEditString(),messAgeId);
            }

            @Override
            public void CancleClick() {
            }
        });
        // The dialog is shown with the tag "input" through the support fragment manager.
        dialogFragment.show(manager,"input");
    }

    //判断是否登录
    private boolean checkLogin() {
        boolean isLogin = false;
        // A user id of 0 or below counts as logged out: the login screen is opened and false is
        // returned.
        if (SearchPF.getInstance().getUserID() <= 0) {
            //跳转到登陆页面登陆
            IntentUtil.redirect(this, LoginActivity.class,false,null);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Callbacks raised by HMessAgeDynalView for actions on the item and its comments; each one
     * records the clicked row in onclickItem before acting.
     */
    private HMessAgeDynalView.CommentClickListener mCommentListener = new HMessAgeDynalView.CommentClickListener() {
        @Override
        public void commentClick(final int dynalID, final int toUserID, String toUserName, boolean Myself,int item) {
            onclickItem = item;
            FragmentManager manager =  getSupportFragmentManager();
            dialogFragment = new CommonDialogWindow();
            Bundle bundle = new Bundle();
            // Same hint rule as replyMessage, but built from the name of the comment's author
            // passed in by the view.
            if (TextUtils.isEmpty(toUserName)) {
                bundle.putString("hint", "说点什么吧");
            }else{
                bundle.putString("hint",  SearchPF.getInstance().getLoginUserName()+"回复"+toUserName + ":");
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setCommonDialogEditViewInterface(new CommonDialogWindow.CommonDialogEditViewInterface() {
                @Override
                public void editTextChange(String key) {

                }
                @Override
                public void oKClick() {
                    dialogFragment.setViewGone();
                    // Replies go to the user and dynamic id supplied by the click, not to the ids
                    // from the launch intent.
                    comment(toUserID,dialogFragment.getEditString(),dynalID);
                }

                @Override
                public void CancleClick() {
                }
            });
            dialogFragment.show(manager,"input");
        }

        @Override
        public void likeClick(HomeDynalItemData model,int item) {
            onclickItem = item;
            // The like targets the id of the model passed by the view.
            appraiseDynamic(model.mID);
        }

        @Override
        public void deleteComment(CommentData commentData,int dyID,int item) {
            onclickItem = item;
            deleteDynalComment(commentData, dyID);
        }

        @Override
        public void deleteClick(HomeDynalItemData model,int item) {
            onclickItem = item;
        }

        @Override
        public void imgClick() {
            isRefresh = false;
        }

        @Override
        public void payClick(int projectId,
                             final int dynalID,
                             final int userId,
                             final String pointerImage,
                             final String userName,
                             int item) {
            onclickItem = item;
            rewardId = dynalID;
            // Rewarding yourself is refused by comparing the author id with the logged-in id; no
            // dialog opens in that case.
            if(userId == SearchPF.getInstance().getUserID()){
                Toast.makeText(MessageDetailActivity.this,"不能对自己打赏",Toast.LENGTH_SHORT).show();
            }else{
                isRefresh = true;
                RewardDialogWindow dialog = new RewardDialogWindow(MessageDetailActivity.this, R.style.Dialog,
                        MessageDetailActivity.this,pointerImage,userName);
                // Hands the dynamic id and a fixed type string to the reward dialog.
                dialog.SetData(dynalID, "p");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setReWardListener(new RewardDialogWindow.PointReward() {
                    @Override
                    public void Reward() {
                        Toast.makeText(MessageDetailActivity.this,"打赏成功",Toast.LENGTH_SHORT).show();
                        // Reloads using the rewardId field set when this dialog was opened; a
                        // later payClick overwrites that field.
                        getDynalItemData(rewardId);
                    }
                });

            }
        }
    };

    /**
     * Reloads the item when another screen broadcasts "action_get_dynal" with ids that include
     * this one.
     */
    private  BroadcastReceiver dynalReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("action_get_dynal".equals(action)){
                // Reload happens only after a first successful load, and the match is a plain
                // substring test of the item id's decimal text within the "dynamicIds" extra.
                if(homeDynalItemData != null && intent.getStringExtra("dynamicIds").contains(""+ homeDynalItemData.mID))
                    getNetData();
            }
        }
    };
}
