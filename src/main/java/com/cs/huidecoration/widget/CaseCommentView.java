/*
 * Shows the likes and comments of one case, whose ID and title name arrive as fragment arguments,
 * and lets the user like, comment, reply and delete. onCreateView reads the arguments, binds the
 * views and calls getNetData, whose success rebuilds the like line and the comment rows through
 * wrapViewData. Publishing, liking and deleting each post to HttpDataManager, and on success call
 * getNetData again so the whole block is redrawn from the server's data. Names in the rebuilt text
 * are ClickableSpans that open a designer, PM or customer page by role number. Tapping a comment
 * body either offers to delete one's own comment or makes that commenter the reply target.
 */
package com.cs.huidecoration.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.CustomerHomeActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.adapter.CaseDetailCommentAdapter;
import com.cs.huidecoration.data.CaseCommentData;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CaseCommentView extends Fragment {
    private int mCaseID;
    private String mCaseName;
    private CaseCommentData mCaseCommentData;
    private View view;
    private TextView titleTextView, mLikeListTv;
    private ImageView backImageView, shareImageView;
    private LoadingFrameUtil mLoadingUtil;
    private CaseDetailCommentAdapter mCommentAdapter;
    private LinearLayout mCommentRootLayout;
    private LinearLayout mCommentHeadLayout;
    private LinearLayout mCommentListLayout;
    private ArrayList<CommentData> mCommentListData = new ArrayList<CommentData>();
    private HCommentInputView mCommentInputView;
    private TextView mCommentNumTv;
    private ShareUitl mShareUtil = new ShareUitl();
    
    private HCommentInputView.CommentListener mListener = new HCommentInputView.CommentListener() {

        @Override
        public void publichComment(int fromUID, String content) {
            comment(fromUID, mCaseID, content);
        }

        @Override
        public void onLike() {
            apprise(mCaseID);
        }

    };
    
    /**
     * The share helper sees the result first, so it can handle results from share flows it
     * started; the call then goes on to the base Fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        view = inflater.inflate(R.layout.fragment_case_comment, container,false);
        // Order matters here. initData must run before findViews, which sets the title from
        // mCaseName. findViews and findCommentHeadView must run before getNetData, which starts
        // mLoadingUtil's animation and whose success writes into mCommentNumTv and the comment
        // layouts.
        initData();
        findViews();
        findCommentHeadView();
        getNetData();
        mCommentAdapter = new CaseDetailCommentAdapter(getActivity(), mCommentListData);

        return view;
    }

    /**
     * getArguments() must be non-null. A missing "caseID" gives 0 and a missing "caseName" gives
     * null, since those are Bundle's defaults.
     */
    private void initData() {
        mCaseID = getArguments().getInt("caseID");
        mCaseName = getArguments().getString("caseName");
    }
    
    /**
     * Fetches likes and comments for mCaseID. Every outcome stops the loading animation; on failure
     * or error a message is shown.
     */
    private void getNetData() {
        mLoadingUtil.loadAnimation();
        HashMap<String,Object> params = new HashMap<String,Object>();
        // The case ID goes under the key "workDetailid"; the success handler casts the returned
        // data to CaseCommentData.
        params.put("workDetailid", mCaseID);
        HttpDataManager.getInstance().getWorkComment(params, new CaseCommentData(), new NetDataResult() {
            
            @Override
            public void success(NetReponseData data, JSONObject object) {
                // The data is kept even when the fragment is detached, but views are rebuilt only
                // while it is attached, since wrapViewData inflates rows through getActivity().
                mCaseCommentData = (CaseCommentData) data;
                if (getActivity() != null) {
                    wrapViewData();
                }
                mLoadingUtil.stopAnimation();
            }
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void failed(int status) {
                mLoadingUtil.stopAnimation();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(com.talmevan.common.R.string.net_error), 0).show();
                }
            }
            
            @Override
            public void error(String status, NetReponseErrorData data) {
                mLoadingUtil.stopAnimation();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), data.mContent, 0).show();
                }
            }
        });
        
    }

    /**
     * Rebuilds every data-driven view from mCaseCommentData: the comment count, the heart-prefixed
     * like line, the comment rows and the visibility of the comment block. It runs after every
     * successful fetch, so each step must be safe to repeat.
     */
    private void wrapViewData() {
        mCommentNumTv.setText("" + mCaseCommentData.mCommentCount);
        if (mCaseCommentData.mAppraiseList != null  && mCaseCommentData.mAppraiseList.size() > 0) {
            // Each name is followed by ";", so "Ann" and "Bob" give "Ann;Bob;". addClickablePart
            // splits this form again to place its spans.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mCaseCommentData.mAppraiseList.size(); i ++) {
                sb.append(mCaseCommentData.mAppraiseList.get(i).mUserName + ";");
            }
            mLikeListTv.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans
            // in the text.
            mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
            mLikeListTv.setText(addClickablePart(sb.toString(), mCaseCommentData.mAppraiseList),TextView.BufferType.SPANNABLE);
        } else {
            mLikeListTv.setVisibility(View.GONE);
        }

        // Clearing first keeps repeated refreshes, such as those after a like or a comment, from
        // stacking duplicate rows.
        mCommentListLayout.removeAllViews();
        if (mCaseCommentData.mCommentsList != null && mCaseCommentData.mCommentsList.size() > 0) {
            for (int i = 0; i < mCaseCommentData.mCommentsList.size(); i ++) {
                final CommentData comment = mCaseCommentData.mCommentsList.get(i);
                C.Log("comment Add = " + comment.mContent);
                // getActivity() is dereferenced, so this runs only while the fragment is
                // attached.
                View commentContent = getActivity().getLayoutInflater().inflate(R.layout.comment_item_layout, null);
                TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                // Each row's text comes from addClickableComment, which carries its own click
                // behaviour, so no per-row listener is set here.
                contentTv.setText(addClickableComment(comment),TextView.BufferType.SPANNABLE);
                mCommentListLayout.addView(commentContent);
            }
            // The white background is applied only when at least one comment row exists.
            mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);

            
        }
        
        // Visibility follows the server's counts rather than the list sizes. The block is hidden
        // only when both the like count and the comment count are 0.
        if (mCaseCommentData.mAppraiseCount == 0 && mCaseCommentData.mCommentCount == 0) {
            mCommentRootLayout.setVisibility(View.GONE);
        } else {
            mCommentRootLayout.setVisibility(View.VISIBLE);
        }
    }
    

    /**
     * Treats a stored user ID of 0 or less as logged out. In that case it opens LoginActivity and
     * returns false, so callers drop the tapped action instead of retrying it after login.
     */
    private boolean checkLogin() {
        boolean result = false;
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(getActivity(), LoginActivity.class, false,null);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Builds one comment line from the sender name, then optionally "回复" and the receiver name,
     * then ":" and the content, each part with its own span. Example: sender "Ann", receiver "Bob"
     * and content "hi" give spans at 0-3 for Ann, 5-8 for Bob (after the two-character "回复") and
     * 8-11 for ":hi".
     */
    private SpannableStringBuilder addClickableComment(final CommentData commentData) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        
        //添加点击
        ClickableSpan fromUserclickSpan = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                // Role 1 opens the designer page and role 2 the PM page. Any other value,
                // including unknown ones, falls back to the customer home page.
                switch (commentData.mFromRoleid) {
                case 1:
                    DesignerDetailActivity.show(getActivity(), commentData.mFromUID, commentData.mFromUserName);
                    break;
                case 2:
                    PMDetailActivity.show(getActivity(), commentData.mFromUID, commentData.mFromUserName);
                    break;
                default:
                    CustomerHomeActivity.show(getActivity(), commentData.mFromUID, commentData.mFromUserName);
                    break;
                }
                
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The base call sets the default link styling; the colour and underline are then
                // overridden so the name draws in red_hui without an underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.talmevan.common.R.color.red_hui));
                ds.setUnderlineText(false);
            }
            
        };
        ssb.append(commentData.mFromUserName);
        ssb.setSpan(fromUserclickSpan, 0, commentData.mFromUserName.length(), 0);
        // The reply segment and its span are added only for a positive receiver ID; otherwise the
        // line is just the sender and the content.
        if (commentData.mToUID > 0) {
            ssb.append("回复");
            int start = ssb.length();
            ssb.append(commentData.mToUserName);
            ClickableSpan toUserClickSpan = new ClickableSpan() {

                @Override
                public void onClick(View arg0) {
                    switch (commentData.mToRoleid) {
                    case 1:
                        DesignerDetailActivity.show(getActivity(), commentData.mToUID, commentData.mToUserName);
                        break;
                    case 2:
                        PMDetailActivity.show(getActivity(), commentData.mToUID, commentData.mToUserName);
                        break;
                    default:
                        CustomerHomeActivity.show(getActivity(), commentData.mToUID, commentData.mToUserName);
                        break;
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(com.talmevan.common.R.color.red_hui));
                    ds.setUnderlineText(false); 
                }
                
            };
            // The span starts after "回复", so only the receiver's name is clickable, not the
            // connecting text.
            ssb.setSpan(toUserClickSpan, start, ssb.length(), 0);
        }
        
        // start is taken before appending, so the content span also covers the leading ":".
        int start = ssb.length();
        ssb.append(":" + commentData.mContent);
        ClickableSpan contentClickSapn = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                // Tapping the content requires login. On one's own comment it offers deletion. On
                // anyone else's comment it hands the commenter's ID and name to the input view, so
                // the next comment is sent with them as the target.
                if (checkLogin()) {
                    if (commentData.mFromUID == SearchPF.getInstance().getUserID()) {
                        showDeleteCommentDialog(commentData);
                    } else {
                        if (mListener != null) {
                            mCommentInputView.setData(commentData.mFromUID, commentData.mFromUserName);
                        }
                    }
                }
                
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Content is drawn in gray_1, so it reads differently from the red clickable
                // names.
                ds.setColor(getResources().getColor(com.talmevan.common.R.color.gray_1));
                ds.setUnderlineText(false); 
            }
            
        };
        ssb.setSpan(contentClickSapn, start, ssb.length(), 0);
        
        return ssb;
    }
    
    /**
     * Puts a one-character placeholder "p" in front of the names and draws it as a red heart, so
     * every index found in str is shifted by spanStr.length(), which is 1. Example: for
     * "Ann;Bob;", split gives Ann and Bob; Bob is found at 4 in str, so its span covers 5-8 in
     * "pAnn;Bob;".
     */
    private SpannableStringBuilder addClickablePart(String str, final ArrayList<UserInfoData> userInfos) {
        ImageSpan span = new ImageSpan(getActivity(), R.drawable.heart_red);
        SpannableString spanStr = new SpannableString("p");
        spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);;
        ssb.append(str);
        // String.split drops the trailing empty entry, so "Ann;Bob;" yields exactly two names.
        String []likeUsers = str.split(";");
        
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i ++) {
                String name = likeUsers[i];
                int start = str.indexOf(name) + spanStr.length();
                // The loop index is captured so that each span opens the user at the same position
                // in userInfos, which is the order wrapViewData joined the names in.
                final int position = i;
                ClickableSpan clickSpan = new ClickableSpan() {
                    
                    @Override
                    public void onClick(View arg0) {
                        UserInfoData data = userInfos.get(position);
                        // Uses the same routing as the comment names, but keyed on
                        // mPositionnalStatus: 1 opens the designer page, 2 the PM page and
                        // anything else the customer page.
                        switch (data.mPositionnalStatus) {
                        case 1:
                            DesignerDetailActivity.show(getActivity(), data.mUserID, data.mUserName);
                            break;
                        case 2:
                            PMDetailActivity.show(getActivity(), data.mUserID, data.mUserName);
                            break;
                        default:
                            CustomerHomeActivity.show(getActivity(), data.mUserID, data.mUserName);
                            break;
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(com.talmevan.common.R.color.red_hui));
                        ds.setUnderlineText(false); 
                    }
                    
                };
                ssb.setSpan(clickSpan, start, start + name.length(), 0);
            }
        }

        return ssb;
    }
    
    private void  findViews() {
        LinearLayout loadingLayout = (LinearLayout)view.findViewById(R.id.loading_frame);
        // The Handler is created on the thread running onCreateView, which is the main thread, so
        // work the loading util posts to it runs on the UI thread.
        mLoadingUtil = new LoadingFrameUtil(getActivity(), loadingLayout, new Handler());
        mLikeListTv = (TextView) view.findViewById(R.id.like_list_tv);
        mCommentRootLayout = (LinearLayout) view.findViewById(R.id.comment);
        mCommentListLayout = (LinearLayout) view.findViewById(R.id.comment_list_layout);
        mCommentInputView = (HCommentInputView)view.findViewById(R.id.comment_input_layout);
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        backImageView = (ImageView)view.findViewById(R.id.btn_back);
        shareImageView = (ImageView) view.findViewById(R.id.btn_right);
        mCommentInputView = (HCommentInputView)view.findViewById(R.id.comment_input_layout);
        titleTextView.setText(mCaseName);
        // The input view reports its own reply target as fromUID, which is passed on as
        // comment()'s toUserID. The text is read again from the input view rather than taken from
        // the content argument.
        mCommentInputView.setListener(new HCommentInputView.CommentListener() {
            
            @Override
            public void publichComment(int fromUID, String content) {
                comment(fromUID, mCaseID, mCommentInputView.getETString());
            }

            @Override
            public void onLike() {
                apprise(mCaseID);
            }
            
        });
        addListeners();

    }
    
    /**
     * Both title buttons share this one listener, which switches on the view ID; the back button
     * finishes the hosting activity.
     */
    private void addListeners() {
        View.OnClickListener vo = new View.OnClickListener(){  
            @Override  
            public void onClick(View v) {  
                switch (v.getId()) {
                case R.id.btn_back:
                    getActivity().finish();
                    break;
                }
            }  
        };
        backImageView.setOnClickListener(vo);
        shareImageView.setOnClickListener(vo);
    }
    

    /**
     * Sends the current user ID and the case ID as strings. Every callback returns early once the
     * fragment is detached, because the toasts and getString need a live activity. On success it
     * refetches so the new like appears.
     */
    private void apprise(int workID) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("wdId", "" + workID);
        HttpDataManager.getInstance().appraiseCaseDetail(params, false, new NetDataResult() {
            
            @Override
            public void success(NetReponseData data, JSONObject object) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "点赞成功", 0).show();
                getNetData();
                
            }
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void failed(int status) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getString(com.talmevan.common.R.string.net_error), 0).show();
            }
            
            @Override
            public void error(String status, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), data.mContent, 0).show();
            }
        });
    }
    
/**
 * Null or empty content stops at a toast and sends nothing. Otherwise the stored user is the
 * sender, targetUid is the reply target and wdId is the case. On success it shows a toast,
 * refetches, hides the keyboard and clears the input.
 */
private void comment(int toUserID, int workID, String content) {
        
        if(TextUtils.isEmpty(content)){
            Toast.makeText(getActivity(), "没有输入内容", 0).show();
        }else{  
            
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("uid", "" + SearchPF.getInstance().getUserID());
            params.put("targetUid", "" + toUserID);
            params.put("wdId", "" + workID);
            params.put("msgtxt", content);
            
            HttpDataManager.getInstance().commentCaseDetail(params, false, new NetDataResult() {
                
                @Override
                public void success(NetReponseData data, JSONObject object) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "评论成功", 0).show();
                    getNetData();
                    SoftInputUtil.closeSoftInput(getActivity());
                    mCommentInputView.setETEmpty();
                }
                
                @Override
                public void start() {
                    
                }
                
                @Override
                public void failed(int status) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(com.talmevan.common.R.string.net_error), 0).show();
                }
                
                @Override
                public void error(String status, NetReponseErrorData data) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), data.mContent, 0).show();
                }
            });
            
            
        } 
    }
    
    private void showDeleteCommentDialog(final CommentData data) {
        // Type 2 selects the dialog's content mode, which hides the title and the list and shows
        // the text area.
        final CommonDialog dialog = new CommonDialog(getActivity(), "", 2);
        // show() must come first. CommonDialog binds its text view and buttons in onCreate, which
        // runs on the first show, so before that the getters below would return null.
        dialog.show();
        dialog.getContentTv().setText("你确定要删除这条评论吗？");
        dialog.getOkBtn().setText("确定");
        dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The delete request is sent before dismissing, so the dialog does not wait for
                // the server's reply.
                deleteDynalComment(data);
                dialog.dismiss();
            }
        });
        
        dialog.getCancelBtn().setText("取消");
        dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Sends the user ID, "mode" 1 and the comment's ID. On success it only refetches, so the
     * server's list decides the new rows. Failures and errors show a toast only while the fragment
     * is attached.
     */
    private void deleteDynalComment(final CommentData data) {
        HashMap<String,String> indata = new HashMap<String,String>();       
        indata.put("uid", SearchPF.getInstance().getUserID()+"");       
        indata.put("mode", "1");        
        indata.put("commid", data.mID + "");
         HttpDataManager.getInstance().deleteWorkComment(indata, new NetDataResult() {
            
            @Override
            public void success(NetReponseData recData, JSONObject jsonObject) {
                getNetData();
                
            }
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void failed(int status) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getString(com.talmevan.common.R.string.net_error), 0).show();
            }
            
            @Override
            public void error(String status, NetReponseErrorData data) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), data.mContent, 0).show();
            }
        });
    }
    
    /**
     * Must run before any fetch succeeds, since wrapViewData writes the count into mCommentNumTv.
     */
    private void findCommentHeadView() {
        mCommentHeadLayout = (LinearLayout) view.findViewById(R.id.comment_title_layout);
        mCommentNumTv = (TextView) view.findViewById(R.id.comment_num_tv);
    }
}
