/*
 * Shows one work photo, chosen by the id passed to show, with its designer, like list and
 * comments, and lets a logged-in user comment, reply or like. onActivityCreate reads the id, binds
 * the views and calls getNetData. The success callback stores the parsed PhotoDetailData, and
 * warpViewData rebuilds the whole screen from it. Likes and comments go through mListener, which
 * the comment input view calls, and each successful post calls getNetData again so counts and
 * lists are refreshed by a full rebuild. Names in the like line and in comments are ClickableSpans
 * that open a profile screen chosen by role number.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.PhotoDetailData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.HCommentInputView;
import com.cs.decoration.widget.HUserInfoHoritalItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.TemplateRootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends TemplateRootActivity {
    /**
     * Work id. It is sent as wdid when loading and as wdId when commenting or liking, and it stays
     * 0 if the activity was started without extras.
     */
    private int mPhotoID;
    /**
     * Most recently loaded detail. It is null until the first load succeeds, and the click
     * handlers set in warpViewData read this field when tapped, so they always see the latest
     * load.
     */
    private PhotoDetailData mDetailData;
    /**
     * Display options for the cover image. Like headOptions for the avatar, it is set in initData
     * before any load starts.
     */
    private DisplayImageOptions options;

    //UI
    private HUserInfoHoritalItemView mUserInfoView;
    private ImageView mCoverImg;
    private TextView mCaseNameTv;
    private TextView mLikeNumTv, mCommentNumTv;
    private TextView mLikeListTv;
    private LinearLayout mCommentRootLayout;
    private LinearLayout mCommentListLayout;
    //评论view
    private LinearLayout mCommentInputLayout;
    /**
     * Input box for comments and likes. A tap on a comment row sets its reply target, and its
     * callbacks reach this activity through mListener.
     */
    private HCommentInputView mCommentInputView;
    private DisplayImageOptions headOptions;

    /**
     * Carries the id in the bundle under the key "id", which initData reads back.
     */
    public static void show(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        IntentUtil.redirect(context, PhotoDetailActivity.class, false, bundle);
    }

    /**
     * The order matters: findViews must bind the views before getNetData, because its success
     * callback writes into them through warpViewData.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setMainLayout(R.layout.activity_photo_detail);
        initData();
        findViews();
        getNetData();
    }

    /**
     * Asks for the detail of mPhotoID. Only success does anything: start, failed and error are
     * empty, so a failed load leaves the screen unchanged with no message.
     */
    private void getNetData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("wdid", mPhotoID);
        HttpDataManager.getInstance().getPhotoDetail(params, new PhotoDetailData(), new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject jo) {
                // The response is parsed into the PhotoDetailData passed above, so this cast
                // matches that object's type.
                mDetailData = (PhotoDetailData) data;
                warpViewData();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int error) {
            }

            @Override
            public void error(String errorCode, NetReponseErrorData nField) {
            }
        });
    }

    /**
     * Without extras, mPhotoID keeps its default of 0 and the load still runs with that id.
     */
    private void initData() {
        if(null != getIntent().getExtras()){
            Bundle bundle = getIntent().getExtras();
            mPhotoID = bundle.getInt("id");
        }
        options = Util.getBigImgOptions();
        headOptions = Util.getAvatarImgOptions(0);
    }

    /**
     * Fills every view from mDetailData. It runs after each load, including reloads after a like
     * or comment, so each step sets state for both outcomes instead of assuming a fresh layout.
     */
    private void warpViewData() {
        setMiddleTitle(mDetailData.mWorkName);
        mUserInfoView.addRightView(null);
        //设置装专业文本不显示
        mUserInfoView.setExperienceTvVisible(View.GONE);
        //设置案例文本不显示
        mUserInfoView.setCaseNumTvVisible(View.GONE);
        //设置头像大小
        mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(this, 59));
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mDetailData.mDesignerAvatorUrl, 0),
                mUserInfoView.mAvatorImg, headOptions);
        mUserInfoView.mUserNameTv.setText(mDetailData.mDesignerName);
        mUserInfoView.mUserStatusTv.setText("设计师");
        mUserInfoView.mRatingBar.setPartNum(5, mDetailData.mTotalScore);
        mUserInfoView.mStatusImg.setImageResource(R.drawable.ui_gray_bg_big);
        // A tap on the avatar opens the designer page with the designer id and name from the
        // current detail.
        mUserInfoView.mAvatorImg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                DesignerDetailActivity.show(PhotoDetailActivity.this, mDetailData.mDesignerID, mDetailData.mDesignerName);
            }
        });

        String mCoverUrl = mDetailData.mListImg;
        ImageLoader.getInstance().displayImage(Util.getUriBigImg(mCoverUrl), mCoverImg, options);
        mCoverImg.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(android.view.View v) {
                // The big image viewer gets a one-item list holding the detail image, not the
                // cover shown here, and opens at index 0.
                ArrayList<String> list = new ArrayList<String>();
                list.add(mDetailData.mDetailImg);
                PhotoBigActivity.show(PhotoDetailActivity.this, list, 0);
            }
        });

        mLikeNumTv.setText(mDetailData.mAppraiseCount+"");
        mCommentNumTv.setText(mDetailData.mCommentCount+"");
        // Names are joined with a trailing ";" after each one. For example, users Ann and Bo give
        // "Ann;Bo;", which addClickablePart turns into tappable names.
        if (mDetailData.mAppraiseList != null && mDetailData.mAppraiseList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mDetailData.mAppraiseList.size(); i++) {
                sb.append(mDetailData.mAppraiseList.get(i).mUserName+";");
            }
            mLikeListTv.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod, taps on the ClickableSpans in this text would not reach
            // their onClick.
            mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
            mLikeListTv.setText(addClickablePart(sb.toString(), mDetailData.mAppraiseList), TextView.BufferType.SPANNABLE);
        } else {
            mLikeListTv.setVisibility(View.GONE);
        }
        // Clearing first keeps a reload from stacking a second copy of every comment under the old
        // ones.
        mCommentListLayout.removeAllViews();
        if (mDetailData.mCommentsList != null && mDetailData.mCommentsList.size() > 0) {
            for (int i = 0; i < mDetailData.mCommentsList.size(); i++) {
                final CommentData comment = mDetailData.mCommentsList.get(i);
                C.Log("comment Add = "+comment.mContent);
                // Each comment is inflated from comment_item_layout and then added to
                // mCommentListLayout below.
                View commentContent = getLayoutInflater().inflate(R.layout.comment_item_layout, null);
                TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentTv.setText(addClickableComment(comment), TextView.BufferType.SPANNABLE);
                commentContent.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        // A tap on the row sets that comment's author as the reply target in the
                        // input view, but only for a logged-in user. Otherwise checkLogin opens
                        // the login screen.
                        if (checkLogin()) {
                            if (mListener != null) {
                                mCommentInputView.setData(comment.mFromUID, comment.mFromUserName);
                            }
                        }
                    }
                });
                mCommentListLayout.addView(commentContent);
            }
            // The white background is set only when there is at least one comment.
            mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);
        }
        // The block is hidden only when both counts are zero. Otherwise it is made visible again,
        // so a later load that has likes or comments shows it.
        if (mDetailData.mAppraiseCount == 0 && mDetailData.mCommentCount == 0) {
            mCommentRootLayout.setVisibility(View.GONE);
        } else {
            mCommentRootLayout.setVisibility(View.VISIBLE);
        }
        // The input layout is hidden after every rebuild.
        mCommentInputLayout.setVisibility(View.GONE);
        // Wires the input view's publish and like callbacks to comment and like in this activity.
        mCommentInputView.setListener(mListener);
    }
    
    /**
     * Returns true only when the stored user id is above 0. For 0 or a negative id it opens
     * LoginActivity and returns false, so callers just stop.
     */
    private boolean checkLogin() {
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(PhotoDetailActivity.this, LoginActivity.class, false, null);
        } else {
            return true;
        }
        return false;
    }
    
    /**
     * Builds "from" + "回复" + "to" + ":" + content, with the reply part only when mToUID > 0. Both
     * names are tappable and drawn in red_hui without underline. For example, from "Ann" to "Bo"
     * puts spans on 0..3 and 5..7.
     */
    private SpannableStringBuilder addClickableComment(final CommentData commentData) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(commentData.mFromUserName);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Role 1 opens DesignerDetailActivity, role 2 opens PMDetailActivity, and any
                // other value falls through to CustomerHomeActivity.
                switch (commentData.mFromRoleid) {
                case 1:
                    DesignerDetailActivity.show(PhotoDetailActivity.this, commentData.mFromUID, commentData.mFromUserName);
                    break;

                case 2:
                    PMDetailActivity.show(PhotoDetailActivity.this, commentData.mFromUID, commentData.mFromUserName);
                    break;
                default:
                    CustomerHomeActivity.show(PhotoDetailActivity.this, commentData.mFromUID, commentData.mFromUserName);
                    break;
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red_hui));
                ds.setUnderlineText(false);
            }
        }, 0, commentData.mFromUserName.length(), 0);
        // A comment with mToUID of 0 or less is a top-level comment, so only the author's name is
        // shown before the content.
        if (commentData.mToUID > 0) {
            ssb.append("回复");
            // start is taken after the reply word is appended, so the second span covers only the
            // target name and not the two-character word.
            int start = ssb.length();
            ssb.append(commentData.mToUserName);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    switch (commentData.mToRoleid) {
                    case 1:
                        DesignerDetailActivity.show(PhotoDetailActivity.this, commentData.mToUID, commentData.mToUserName);
                        break;

                    case 2:
                        PMDetailActivity.show(PhotoDetailActivity.this, commentData.mToUID, commentData.mToUserName);
                        break;
                    default:
                        CustomerHomeActivity.show(PhotoDetailActivity.this, commentData.mToUID, commentData.mToUserName);
                        break;
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.red_hui));
                    ds.setUnderlineText(false);
                }
            }, start, ssb.length(), 0);
        }
        // The content is appended after all spans are set, so no span reaches into it.
        ssb.append(":"+commentData.mContent);
        return ssb;
    }
    
    /**
     * Returns a heart image followed by likeNames, with one ClickableSpan per name. Each span's
     * list index comes from the name's order, so likeNames must list names in the same order as
     * userInfos.
     */
    private SpannableStringBuilder addClickablePart(String likeNames, final ArrayList<UserInfoData> userInfos) {
        ImageSpan span = new ImageSpan(this, R.drawable.heart_red); 
        // "p" is a one-character slot that the ImageSpan draws as the heart. Every offset into
        // likeNames therefore shifts by spanStr.length(), which is 1.
        SpannableString spanStr = new SpannableString("p"); 
        spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr); 
        ssb.append(likeNames);

        // split drops the trailing empty string, so "Ann;Bo;" gives ["Ann", "Bo"], matching the
        // list size.
        String[] likeUsers = likeNames.split(";");
        if (likeUsers.length > 0) {
            // names are joined in order, so each one is searched after the previous
            int searchFrom = 0;
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                // Searching from just past the previous name and its ";" finds the right
                // occurrence even when names repeat or one name contains another. For "Ann;Bo;",
                // Ann is found at 0, searchFrom moves to 4, and Bo is found at 4.
                int nameIndex = likeNames.indexOf(name, searchFrom);
                searchFrom = nameIndex + name.length() + 1;
                // Adds the heart's length. Ann spans 1..4 and Bo spans 5..7 in the full builder.
                int start = nameIndex+spanStr.length();
                // A final copy of i, so each click handler keeps its own index into userInfos.
                final int position = i;
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(android.view.View widget) {
                        // mPositionnalStatus picks the profile screen, using the same 1, 2, other
                        // rule as the comment names.
                        UserInfoData data = userInfos.get(position);
                        switch (data.mPositionnalStatus) {
                        case 1:
                            DesignerDetailActivity.show(PhotoDetailActivity.this, data.mUserID, data.mUserName);
                            break;

                        case 2:
                            PMDetailActivity.show(PhotoDetailActivity.this, data.mUserID, data.mUserName);
                            break;
                        default:
                            CustomerHomeActivity.show(PhotoDetailActivity.this, data.mUserID, data.mUserName);
                            break;
                        }
                    }
                    @Override
                    public void updateDrawState(android.text.TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.red_hui));
                        ds.setUnderlineText(false);
                    }
                }, start, start+name.length(), 0);
            }
        }
        return ssb;
    }

    /**
     * Created with the activity, so it is never null when warpViewData passes it to the input
     * view. Every comment uses mPhotoID as the work id.
     */
    private HCommentInputView.CommentListener mListener = new HCommentInputView.CommentListener() {
        @Override
        public void publichComment(int toUserID, String comment) {
            comment(toUserID, mPhotoID, comment);
        }
        @Override
        public void onLike() {
            like();
        }
    };
    /**
     * Rejects empty or null text with a toast and sends no request. Otherwise it posts the current
     * user, the target user and the work id, all as strings.
     */
    private void comment(int toUserID, int workID, String comment) {
        if(TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", ""+SearchPF.getInstance().getUserID());
            params.put("targetUid", ""+toUserID);
            params.put("wdId", ""+workID);
            params.put("msgtxt", comment);
            HttpDataManager.getInstance().commentPhotoDetail(params, new NetDataResult() {

                @Override
                public void success(NetReponseData data, JSONObject jo) {
                    Toast.makeText(PhotoDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // After success, the whole detail is reloaded so the new comment and counts
                    // appear, then the keyboard is closed and the input is cleared.
                    getNetData();
                    //关闭输入法
                    SoftInputUtil.closeSoftInput(PhotoDetailActivity.this);
                    mCommentInputView.setETEmpty();
                }

                @Override
                public void start() {
                }

                @Override
                public void failed(int error) {
                    Toast.makeText(PhotoDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void error(String errorCode, NetReponseErrorData nField) {
                    Toast.makeText(PhotoDetailActivity.this, nField.mContent, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts a like for the current user and work. On success it reloads the detail so the count
     * and like list update. Network failures and server errors show a toast.
     */
    private void like() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + SearchPF.getInstance().getUserID());
        params.put("wdId", ""+mPhotoID);
        HttpDataManager.getInstance().like(params, new NetDataResult() {

            @Override
            public void success(NetReponseData data, JSONObject jo) {
                Toast.makeText(PhotoDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                getNetData();
            }

            @Override
            public void start() {
            }

            @Override
            public void failed(int error) {
                Toast.makeText(PhotoDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(String errorCode, NetReponseErrorData nField) {
                Toast.makeText(PhotoDetailActivity.this, nField.mContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void findViews() {
        mUserInfoView = (HUserInfoHoritalItemView) findViewById(R.id.user_info);
        mCoverImg = (ImageView) findViewById(R.id.cover_img);
        // The cover is half as tall as the screen is wide, a 2:1 shape. For example, a
        // 1080-pixel-wide screen gives a 540-pixel-high cover.
        int height = SearchPF.getInstance().getScreenWidth()/2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mCoverImg.getLayoutParams();
        // If the view has no layout params yet, new ones are made at full screen width. Otherwise
        // only the height is changed and the existing width is kept.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(SearchPF.getInstance().getScreenWidth(), height);
        } else {
            lp.height = height;
        }
        mCoverImg.setLayoutParams(lp);
        mCaseNameTv = (TextView) findViewById(R.id.case_name_tv);
        mLikeNumTv = (TextView) findViewById(R.id.like_num_tv);
        mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
        mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
        mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);

        mCommentInputLayout = (LinearLayout) findViewById(R.id.comment_touch_layout);
        mCommentInputView = (HCommentInputView) findViewById(R.id.comment_input_layout);
    }
}
