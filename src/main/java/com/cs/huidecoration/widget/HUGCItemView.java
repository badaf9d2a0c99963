/*
 * Renders one activity-feed entry inside an inflated layout: the author header, the text, optional
 * acceptance scores, photos or a video, and the lines of likers, gift givers and comments. Taps on
 * it become navigation or listener callbacks. Views are looked up once at construction. setData
 * then fills them from a DynalItemData and keeps that object for the popup menu, so setData must
 * run before a popup action is chosen. Names in the like, gift and comment lines become
 * ClickableSpans that open a profile screen chosen by role id. Actions that change data first pass
 * checkLogin and then go to the CommentClickListener given to setCommentListener.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CustomerHomeActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.PhotoBigActivity;
import com.cs.huidecoration.creatconstruction.MyProjectDetailActivity;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.DynalItemData;
import com.cs.huidecoration.data.GiftData;
import com.cs.huidecoration.data.ImageMutiData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.C;
import com.talmevan.common.util.DateUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;

/**
 * UGC通用的item View
 */
public class HUGCItemView extends LinearLayout implements TitlePopup.OnItemOnClickListener {
    private Context mContext;

    private ImageView mAvatorImg, mSelectImageView, mLikeImg;
    private Bitmap mAvatorBitmap, mCoverBitmap;
    private FrameLayout mAvatorLayout,mheadFrameLayout;
    private LinearLayout mPhotoListLayout, mCommentRootLayout, mCommentListLayout, mCommentInputLayout, mSelectLayout;
    private TextView mUserNameTv, mUserStatusTv, mCaseDescTv, mTimeTv,jobTextView,
            professionTextView, serviceTextView,evaluateTextView;
    private TextView likeImg, giftImg, mFollowNumTv,mLikeListTv;
    private TextView mCommentNumTv, mPhaseTv,fromTextView, mDeleteTv, mPayTextView;

    private LinearLayout evaluateLayout,fromLinearLayout;
    private HDRatingBar serviceBar, jobBar, professionBar;
    private CommentClickListener mListener;
    private Animation mShowAction, mHiddenAction;

    /**
     * Side length in pixels of one thumbnail in a multi-photo grid, computed once in findViews; a
     * single photo uses twice this.
     */
    private int mWidth;
    private DisplayImageOptions headoption,options;
    /**
     * Three-action popup whose item positions 0, 1 and 2 are what onItemClick switches on, so
     * adding or reordering actions in findViews must keep that switch in step.
     */
    private TitlePopup titlePopup;
    /**
     * Entry last passed to setData; onItemClick reads it when a popup action is chosen.
     */
    private DynalItemData data;

    /**
     * Constructor used for XML inflation; mContext and the image options must be set before
     * findViews, which reads mContext.
     */
    public HUGCItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        options = Util.getDefaultImgOptions();
        headoption= Util.getAvatarImgOptions(0);
        findViews();
    }

    /**
     * Constructor for code; it runs the same setup, in the same order, as the XML constructor.
     */
    public HUGCItemView(Context context) {
        super(context);
        mContext = context;
        options=Util.getDefaultImgOptions();
        headoption=Util.getAvatarImgOptions(0);
        findViews();
    }

    /**
     * Computes the thumbnail size, inflates the item layout into this view, caches child
     * references and builds the action popup; each constructor calls it once.
     */
    private void findViews() {
        // Three thumbnails share the screen width minus 96dp of margins; e.g. a width of 1080 with
        // 96dp converting to 288 px gives (1080 - 288) / 3 = 264 px per thumbnail.
        mWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(mContext, 96)) / 3;
        C.Log("ugc width = " + mWidth);
        // Inflating with this as the root attaches the layout's contents to this LinearLayout, so
        // every later findViewById call searches that content.
        LayoutInflater.from(mContext).inflate(R.layout.user_ugc_item_layout, this);
        mheadFrameLayout = (FrameLayout) findViewById(R.id.avator_layout);
        evaluateTextView = (TextView) findViewById(R.id.case_desc_title_tv);
        evaluateLayout = (LinearLayout) findViewById(R.id.case_desc1);
        professionTextView = (TextView) findViewById(R.id.tv_profession_score);
        serviceTextView = (TextView) findViewById(R.id.tv_service_score);
        jobTextView = (TextView) findViewById(R.id.tv_job_score);
        this.professionBar = (HDRatingBar) findViewById(R.id.star_bar_profession);
        this.serviceBar = (HDRatingBar) findViewById(R.id.star_bar_service);
        this.jobBar = (HDRatingBar) findViewById(R.id.star_bar_job);

        mPhaseTv = (TextView) findViewById(R.id.user_phase_tv);
        fromLinearLayout=(LinearLayout)findViewById(R.id.case_from_tv);
        fromTextView=(TextView)findViewById(R.id.tv_from_case);
        mAvatorImg = (ImageView) findViewById(R.id.user_avator_img);
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mUserStatusTv = (TextView) findViewById(R.id.user_status_tv);
        mCaseDescTv = (TextView) findViewById(R.id.case_desc_tv);
        mPhotoListLayout = (LinearLayout) findViewById(R.id.case_photo_list_layout);
        mTimeTv = (TextView) findViewById(R.id.case_time_tv);

        likeImg = (TextView) findViewById(R.id.like_tv);
        giftImg = (TextView) findViewById(R.id.pay_tv);
        mDeleteTv = (TextView) findViewById(R.id.case_delete_tv);
        mFollowNumTv = (TextView) findViewById(R.id.case_follow_num_tv);
        mCommentNumTv = (TextView) findViewById(R.id.case_comment_num_tv);
        mSelectImageView = (ImageView) findViewById(R.id.case_follow_select_iv);
        mSelectLayout = (LinearLayout) findViewById(R.id.case_follow_select_ll);
        mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
        mPayTextView=(TextView)findViewById(R.id.pay_list_tv);

        //comment
        mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
        mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
        mCommentInputLayout = (LinearLayout) findViewById(R.id.comment_touch_layout);
        mLikeImg = (ImageView) findViewById(R.id.like_img);
        mShowAction = AnimationUtils.loadAnimation(mContext, R.anim.avatar_animation_right_in);
        // Slide-out animation that closeCommentWindows plays before hiding mSelectLayout.
        mHiddenAction = AnimationUtils.loadAnimation(mContext, R.anim.avatar_animation_right_out);
        // The popup is 248dp wide and 40dp high; the actions added below are indexed 0, 1 and 2 in
        // insertion order, which onItemClick relies on.
        titlePopup = new TitlePopup(mContext, Util.dip2px(mContext, 248),
                Util.dip2px(mContext, 40));
        titlePopup.addAction(new ActionItem(mContext, "赞", R.drawable.img_heart));
        titlePopup.addAction(new ActionItem(mContext, "评论",
                R.drawable.img_comment));
        titlePopup.addAction(new ActionItem(mContext, "打赏", R.drawable.img_pay_gift));
        titlePopup.setItemOnClickListener(this);

    }

    public void setDefaultBitmap(Bitmap avatorDefault, Bitmap coverDefault) {
        mAvatorBitmap = avatorDefault;
        mCoverBitmap = coverDefault;
    }

    /**
     * Asks for confirmation before deleting the whole entry. Only the OK button forwards the entry
     * to deleteClick, and both buttons dismiss. The dialog is shown before its texts and listeners
     * are set.
     */
    private void showDeleteDialog(DynalItemData data) {
        final CommonDialog dialog = new CommonDialog(mContext, "提示", 2);
        dialog.show();
        dialog.getContentTv().setText("确定要删除这条动态吗？");
        dialog.getOkBtn().setText("确定");
        dialog.getOkBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteClick(data);
                }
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
     * Binds every part of the entry to the views and installs click handlers that capture this
     * entry. The photo container and the comment list are cleared on each bind; other text and
     * visibility are overwritten where the code below sets them.
     */
    public void setData(final DynalItemData data) {
        headoption = Util.getAvatarImgOptions(data.mRoleID);
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.mAvatorUrl, data.mRoleID), mAvatorImg, options);
        mAvatorImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Role ids 0, 1 and 2 open CustomerHomeActivity, DesignerDetailActivity and
                // PMDetailActivity; any other id does nothing on tap.
                switch (data.mRoleID) {
                    case 0:
                        CustomerHomeActivity.show(mContext, data.mUID, data.mUserName);
                        break;
                    case 1:
                        DesignerDetailActivity.show(mContext, data.mUID, data.mUserName);
                        break;
                    case 2:
                        PMDetailActivity.show(mContext, data.mUID, data.mUserName);
                        break;
                }
            }
        });
        // The project link is hidden on every bind and only getFromCase shows it again, so
        // getFromCase must be called after setData.
        fromLinearLayout.setVisibility(GONE);
        // A non-negative assessFlag means the entry carries acceptance scores; each score is shown
        // as text and drawn on a bar split into five parts.
        if(data.assessFlag>=0){//已经去评价了
            evaluateLayout.setVisibility(VISIBLE);
            evaluateTextView.setText("对"+data.mPhase+"阶段进行了验收,评价如下:");
            evaluateTextView.setVisibility(VISIBLE);
            professionTextView.setText(data.scoreProf+"");
            serviceTextView.setText(data.scoreManner+"");
            jobTextView.setText(data.scoreActive+"");
            professionBar.setPartNum(5, data.scoreProf);
            serviceBar.setPartNum(5, data.scoreManner);
            jobBar.setPartNum(5, data.scoreActive);
        }
        mUserNameTv.setText(data.mUserName);
        mUserStatusTv.setText(data.mRoleName);
        // The phase line gets a clock icon only when the phase text is non-empty;
        // setCompoundDrawables draws nothing without bounds, hence setBounds from the drawable's
        // minimum size.
        if (!data.mPhase.equals("")) {
            Drawable drawable = getResources().getDrawable(R.drawable.clock_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mPhaseTv.setCompoundDrawables(drawable, null, null, null);
            mPhaseTv.setText(data.mPhase);
        }


        mCaseDescTv.setText(data.mContent);
        mTimeTv.setText(data.mTime);
        // The delete link appears only when the logged-in user id equals the entry author's id.
        if (SearchPF.getInstance().getUserID() == data.mUID) {
            mDeleteTv.setVisibility(VISIBLE);
            mDeleteTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeleteDialog(data);
                }
            });
        } else {
            mDeleteTv.setVisibility(GONE);
        }
        if (data.mTime.equals(DateUtil.formatDateForMill(1431395381000L, "yyyy-MM-dd HH:mm"))) {
            C.Log("debug");
        }

        // With no images the container is emptied, so a reused view shows no photos from an
        // earlier entry.
        if (data.mImages != null && data.mImages.size() > 0) {//动态中所附的图片
            wrapImgView(mPhotoListLayout, data.mImages);
        } else {
            mPhotoListLayout.removeAllViews();
        }

        // The comment area is hidden only when mCommentCount and mAppraiseCount are both zero or
        // less.
        if (data.mCommentCount <= 0 && data.mAppraiseCount <= 0) {
            mCommentRootLayout.setVisibility(GONE);
        } else {
            mCommentRootLayout.setVisibility(VISIBLE);
        }
        // Likers are joined as "name;name;" and addClickablePart turns each name into a span;
        // LinkMovementMethod is needed for ClickableSpans in a TextView to receive taps.
        if (data.mAppraiseList != null && data.mAppraiseList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.mAppraiseList.size(); i++) {
                sb.append(data.mAppraiseList.get(i).mUserName + ";");
            }
            mLikeListTv.setVisibility(VISIBLE);
            likeImg.setVisibility(VISIBLE);
            mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
            mLikeListTv.setText(addClickablePart(sb.toString(), data.mAppraiseList), TextView.BufferType.SPANNABLE);
        } else {
            mLikeListTv.setVisibility(GONE);
            likeImg.setVisibility(GONE);
        }
        // Each gift segment is username + 赏 + goods name + quantity + unit + ";", e.g.
        // "user赏goods2unit;"; addClickableGift makes each whole segment a span.
        if(data.mGiftList!=null&&data.mGiftList.size()>0){
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.mGiftList.size(); i++) {
                GiftData giftData=data.mGiftList.get(i);
                sb.append(giftData.username + "赏"+giftData.goodsName+giftData.quantity+giftData.unit+";");
            }
            mPayTextView.setVisibility(VISIBLE);
            giftImg.setVisibility(VISIBLE);
            mPayTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mPayTextView.setText(addClickableGift(sb.toString(), data.mGiftList), TextView.BufferType.SPANNABLE);
        }else{
            mPayTextView.setVisibility(GONE);
            giftImg.setVisibility(GONE);
        }

        // 添加评论
        mCommentListLayout.removeAllViews();
        if (data.mCommentList != null && data.mCommentList.size() > 0) {
            for (int i = 0; i < data.mCommentList.size(); i++) {
                final CommentData comment = data.mCommentList.get(i);
                C.Log("comment Add = " + comment.mContent);
                // The row is inflated without a parent, so its root layout attributes are not
                // applied and addView supplies default params.
                View commentContent = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
                TextView contentTv = (TextView) commentContent.findViewById(R.id.comment_content_tv);
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                // The entry id is passed along so that a reply started from this row reaches
                // commentClick with the right entry.
                contentTv.setText(addClickableComment(comment, data.mID), TextView.BufferType.SPANNABLE);
                mCommentListLayout.addView(commentContent);
            }
        }
        // Stored only after binding, so the popup's onItemClick acts on the current entry.
        this.data = data;
        // The select icon opens the action popup anchored to itself.
        mSelectImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                titlePopup.show(v);
            }
        });

        // mFollowNumTv acts as a like button. It hides mSelectLayout, then needs a logged-in user
        // and a listener before it calls likeClick.
        mFollowNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectLayout.setVisibility(GONE);
                if (checkLogin() && mListener != null) {
                    mListener.likeClick(data);
                }
            }
        });
        // A new top-level comment passes uid 0, an empty name and isAdd true, the same arguments
        // as the popup's comment action.
        mCommentNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectLayout.setVisibility(GONE);
                if (checkLogin() && mListener != null) {
                    mListener.commentClick(data.mID, 0, "", true);
                }
            }
        });
    }
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

    }

    /**
     * Builds "from" or "from回复to", followed by ":content". Each name opens that user's profile,
     * and the content part starts a reply, or a delete prompt for the viewer's own comment. Role 1
     * opens DesignerDetailActivity, role 2 opens PMDetailActivity, and every other role, 0
     * included, opens CustomerHomeActivity. Example: from "A", to "B" and content "hi" give
     * "A回复B:hi", with spans over [0,1), [3,4) and [4,7).
     */
    private SpannableStringBuilder addClickableComment(final CommentData commentData, final int dyID) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(commentData.mFromUserName);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                switch (commentData.mFromRoleid) {
                    case 1:
                        DesignerDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
                        break;
                    case 2:
                        PMDetailActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
                        break;
                    default:
                        CustomerHomeActivity.show(mContext, commentData.mFromUID, commentData.mFromUserName);
                        break;
                }
            }

            // Colours the name with the shared green and removes the default link underline.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                ds.setUnderlineText(false);

            }

        }, 0, commentData.mFromUserName.length(), 0);
        // The reply target is added only when mToUID is positive; otherwise the text is just the
        // author's name and the content.
        if (commentData.mToUID > 0) {
            ssb.append("回复");
            int start = ssb.length();
            ssb.append(commentData.mToUserName);
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    switch (commentData.mToRoleid) {
                        case 1:
                            DesignerDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
                            break;
                        case 2:
                            PMDetailActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
                            break;
                        default:
                            CustomerHomeActivity.show(mContext, commentData.mToUID, commentData.mToUserName);
                            break;
                    }
                }

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                    ds.setUnderlineText(false);

                }

            }, start, ssb.length(), 0);
        }
        // The content span starts at the colon, so tapping ":" also triggers it.
        int start = ssb.length();
        ssb.append(":" + commentData.mContent);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Tapping the content needs a logged-in user. The viewer's own comment opens the
                // delete prompt; anyone else's starts a reply to the comment's author with isAdd
                // false.
                if (checkLogin()) {
                    if (commentData.mFromUID == SearchPF.getInstance().getUserID()) {
                        showDeleteCommentDialog(commentData);
                    } else {
                        if (mListener != null) {
                            mListener.commentClick(dyID, commentData.mFromUID, commentData.mFromUserName, false);
                        }
                    }
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Content text is drawn gray, unlike the green names, and without an underline.
                ds.setColor(getResources().getColor(com.talmevan.common.R.color.gray_1));
                ds.setUnderlineText(false);
            }

        }, start, ssb.length(), 0);
        return ssb;
    }

    /**
     * Plays the slide-out animation and hides mSelectLayout, but only while it is shown, so
     * repeated calls do not replay the animation.
     */
    public void closeCommentWindows() {
        if (mSelectLayout.isShown()) {
            mSelectLayout.startAnimation(mHiddenAction);
            mSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation for deleting a single comment; only OK forwards it to deleteComment, and both
     * buttons dismiss.
     */
    private void showDeleteCommentDialog(final CommentData data) {
        final CommonDialog dialog = new CommonDialog(mContext, "", 2);
        dialog.show();
        dialog.getContentTv().setText("你确定要删除这条评论吗？");
        dialog.getOkBtn().setText("确定");
        dialog.getOkBtn().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteComment(data);
                }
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
     * Wraps each ";"-separated name of the joined liker string in a span that opens that user's
     * page. The name's index in the split picks the userInfos entry, so the string must be built
     * from userInfos in the same order, as setData does. mPositionnalStatus 0, 1 and 2 pick the
     * customer, designer and PMDetailActivity pages; other values do nothing.
     */
    private SpannableStringBuilder addClickablePart(String str, final ArrayList<UserInfoData> userInfos) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");

        ssb.append(str);
        // String.split drops the trailing empty piece after the final ";", so "a;b;" yields two
        // names, not three.
        String[] likeUsers = str.split(";");

        if (likeUsers.length > 0) {
            int start;
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                // The start index is where the name first occurs in str; e.g. in "ab;cd;" the name
                // "cd" starts at 3 and its span covers [3,5).
                start = str.indexOf(name);// 会字符串相同
                final int position = i;
                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        UserInfoData data = userInfos.get(position);
                        switch (data.mPositionnalStatus) {
                            case 0:
                                CustomerHomeActivity.show(mContext, data.mUserID, data.mUserName);
                                break;
                            case 1:
                                DesignerDetailActivity.show(mContext, data.mUserID, data.mUserName);
                                break;
                            case 2:
                                PMDetailActivity.show(mContext, data.mUserID, data.mUserName);
                                break;
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);

                        ds.setColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                        ds.setUnderlineText(false);
                    }

                }, start, start + name.length(), 0);
            }
            return ssb;
        }
        return ssb;

    }
    /**
     * Same span scheme as addClickablePart, but each span covers a whole gift segment, and a tap
     * resolves to giftDatas by index and switches on roleId.
     */
    private SpannableStringBuilder addClickableGift(String str, final ArrayList<GiftData> giftDatas) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(str);
        String[] likeUsers = str.split(";");

        if (likeUsers.length > 0) {
            int start;
            for (int i = 0; i < likeUsers.length; i++) {
                final String name = likeUsers[i];
                // In "u赏g1x;v赏h2y;" the second segment starts at 6 and its span covers [6,12).
                start = str.indexOf(name);// 会字符串相同
                final int position = i;

                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        GiftData data = giftDatas.get(position);
                        switch (data.roleId) {
                            case 0:
                                CustomerHomeActivity.show(mContext, data.uid, data.username);
                                break;
                            case 1:
                                DesignerDetailActivity.show(mContext, data.uid, data.username);
                                break;
                            case 2:
                                PMDetailActivity.show(mContext, data.uid, data.username);
                                break;
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                        ds.setUnderlineText(false);
                    }

                }, start, start + name.length(), 0);
            }
            return ssb;
        }
        return ssb;

    }

    /**
     * A user id of zero or less counts as logged out; the method then opens the login screen and
     * returns false, so callers skip their action.
     */
    private boolean checkLogin() {
        if (SearchPF.getInstance().getUserID() <= 0) {
            IntentUtil.redirect(mContext, LoginActivity.class, false, null);
            return false;
        }
        return true;
    }

    /**
     * Receives the like, comment, reward, image and delete callbacks of this view.
     */
    public void setCommentListener(CommentClickListener listener) {
        mListener = listener;

    }

    /**
     * Shows a video player built from the first item's URLs when that item has mediaType 1, and no
     * other items. Otherwise it lays the images out in rows of three, reusing rows cached in the
     * holder kept as the container's tag.
     */
    private void wrapImgView(LinearLayout picRootLayout, ArrayList<ImageMutiData> pics) {
        if (pics.get(0).mediaType == 1) {//视频
            picRootLayout.removeAllViews();
            HVideoView hVideoView=new HVideoView(mContext);
            hVideoView.initView(pics.get(0).mImageUrl,pics.get(0).mDetailImageUrl);
            picRootLayout.addView(hVideoView);
        } else {
            int count = picRootLayout.getChildCount();
            int picLength = pics.size();
            // The row count is the ceiling of picLength / 3: 4 images give 4 / 3 + 1 = 2 rows, and
            // 6 give exactly 2.
            int lines = picLength / 3 + (picLength % 3 > 0 ? 1 : 0);

            // The holder outlives a single bind of the same container, so rows inflated for an
            // earlier entry are reused instead of inflated again.
            ImageViewHolder holder = (ImageViewHolder) picRootLayout.getTag();
            if (holder == null) {
                holder = new ImageViewHolder();
                picRootLayout.setTag(holder);
                holder.mImageList = new ArrayList<ImageView>();
                holder.mLayoutList = new ArrayList<LinearLayout>();
            }
            // Rows are detached before createImageList resizes the list, then re-added in order.
            picRootLayout.removeAllViews();
            createImageList(picLength, lines, holder);
            for (int i = 0; i < holder.mLayoutList.size(); i++) {
                picRootLayout.addView(holder.mLayoutList.get(i));
            }
            setImageData(pics, holder);
        }
    }

    /**
     * Hides every cached slot first, then shows and loads one slot per picture, so unused slots in
     * the last row stay INVISIBLE and keep their grid space. A tap calls imgClick, then opens the
     * full-size viewer on the detail URLs at the tapped index.
     */
    private void setImageData(ArrayList<ImageMutiData> pics, ImageViewHolder holder) {
        for (int i = 0; i < holder.mImageList.size(); i++) {
            holder.mImageList.get(i).setVisibility(View.INVISIBLE);
        }

        // urls is shared by all click handlers of this bind and holds detail URLs, while the
        // thumbnails load from mImageUrl.
        final ArrayList<String> urls = new ArrayList<String>();
        // Two or more pictures get square cells of mWidth; a single picture gets one cell twice as
        // wide and high, e.g. 528 px when mWidth is 264.
        if (pics.size() > 1) {
            for (int i = 0; i < pics.size(); i++) {
                holder.mImageList.get(i).setVisibility(View.VISIBLE);
                holder.mImageList.get(i).setLayoutParams(getMutiImgsLP());
                urls.add(pics.get(i).mDetailImageUrl);
                ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(i).mImageUrl),
                        holder.mImageList.get(i), options);
                // The loop index is copied into a final local so each handler opens the viewer at
                // its own picture.
                final int position = i;
                holder.mImageList.get(i).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mListener.imgClick();
                        PhotoBigActivity.show(mContext, urls, position);
                    }
                });
            }
        } else {
            holder.mImageList.get(0).setVisibility(View.VISIBLE);
            holder.mImageList.get(0).setLayoutParams(getSingleImgLp());
            urls.add(pics.get(0).mDetailImageUrl);
            ImageLoader.getInstance().displayImage(Util.getUriOfImg(pics.get(0).mImageUrl),
                    holder.mImageList.get(0), options);
            holder.mImageList.get(0).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    mListener.imgClick();
                    PhotoBigActivity.show(mContext, urls, 0);
                }
            });
        }
    }

    private LinearLayout.LayoutParams getMutiImgsLP() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mWidth);
        return lp;
    }

    private LinearLayout.LayoutParams getSingleImgLp() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth * 2, mWidth * 2);
        return lp;
    }

    /**
     * Makes the holder hold exactly linesCount rows, with three image slots per row. Missing rows
     * are inflated and appended; surplus rows and their slots are dropped from the end. Example: 3
     * cached rows (9 slots) and 4 pictures needing 2 rows leave the first 2 rows and 6 slots.
     */
    private void createImageList(int picCount, int linesCount, ImageViewHolder holder) {
        int layoutCount = holder.mLayoutList.size();
        if (linesCount > layoutCount) {
            for (int i = 0; i < linesCount - layoutCount; i++) {
                holder.mLayoutList.add(onlyCreateOneLineView(holder.mImageList));
            }
        } else if (linesCount < layoutCount) {
            ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
            for (int i = 0; i < linesCount; i++) {
                list.add(holder.mLayoutList.get(i));
            }
            holder.mLayoutList = list;
            // keep only the image views that belong to the remaining lines
            ArrayList<ImageView> images = new ArrayList<ImageView>();
            // Slots are kept in row order, three per row, so slot i belongs to row i / 3.
            for (int i = 0; i < linesCount * 3; i++) {
                images.add(holder.mImageList.get(i));
            }
            holder.mImageList = images;
        }
    }

    /**
     * Inflates one row of three slots and appends them to list left to right, which keeps
     * mImageList aligned with mLayoutList.
     */
    private LinearLayout onlyCreateOneLineView(ArrayList<ImageView> list) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.life_oneline_img, null);
        ImageView imgOne = (ImageView) root.findViewById(R.id.img_1);
        ImageView imgTwo = (ImageView) root.findViewById(R.id.img_2);
        ImageView imgThree = (ImageView) root.findViewById(R.id.img_3);
        list.add(imgOne);
        list.add(imgTwo);
        list.add(imgThree);
        return root;
    }

    /**
     * Cached rows of the photo grid and their image slots, stored as the container's tag;
     * mImageList holds three entries per row in mLayoutList.
     */
    class ImageViewHolder {
        ArrayList<LinearLayout> mLayoutList;
        ArrayList<ImageView> mImageList;

    }


    /**
     * Hides the avatar frame, name and role line; setData does not make them visible again.
     */
    public void setHeadGone(){
        mheadFrameLayout.setVisibility(View.GONE);
        mUserNameTv.setVisibility(View.GONE);
        mUserStatusTv.setVisibility(View.GONE);
    }

    /**
     * When mprojid is positive, shows an underlined "<<project name>>" link that opens the project
     * detail page. setData hides this link, so call this method after setData.
     */
    public void getFromCase(final DynalItemData data){
        if(data.mprojid>0){
            fromLinearLayout.setVisibility(VISIBLE);
            // setFlags replaces all paint flags with the underline flag, which is why
            // anti-aliasing is turned back on next.
            fromTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            fromTextView.getPaint().setAntiAlias(true);
            fromTextView.setText("<<" + data.mprojname + ">>");
            fromTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProjectDetailActivity.show(mContext,data.mprojid,data.mprojname);
                }
            });
        }
    }
    /**
     * Handles popup actions by position: 0 likes, 1 starts a new comment, 2 starts a reward to the
     * entry's author. Each needs a logged-in user and a listener, and acts on the entry stored by
     * setData.
     */
    @Override
    public void onItemClick(ActionItem item, int position){
        switch (position) {
            case 0:
                if (checkLogin() && mListener != null) {
                    mListener.likeClick(data);
                }
                break;
            case 1:
                if (checkLogin() && mListener != null) {
                    mListener.commentClick(data.mID, 0, "", true);
                }
                break;
            case 2:
                if (checkLogin() && mListener != null) {
                    mListener.payClick(data.mID,data.mUID,data.mUserName);
                }
                break;
            default:
                break;
        }
    }


    private void showCommentDialog(final CommentData commentData) {
        final CommonDialog dialog = new CommonDialog(mContext, "是否删除该评论？", 1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView lv = dialog.getListView();
        String[] photoType = {"删除", "取消"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.textview_lv, photoType);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mListener.deleteComment(commentData);
                }
                dialog.dismiss();
            }

        });
    }

    /**
     * Callbacks through which the view hands data-changing actions to its owner; isAdd is true for
     * a new top-level comment and false for a reply, where uid and username name the user being
     * replied to.
     */
    public interface CommentClickListener {
        void commentClick(int dyId, int uid, String username, boolean isAdd);

        void likeClick(DynalItemData data);

        void payClick(int dyId, int uid, String username);

        void imgClick();

        void deleteClick(DynalItemData data);

        void deleteComment(CommentData data);
    }


}
