/*
 * Shows one photo fetched by id: the designer header, a cover image, like and comment counts, the
 * names of users who liked it, and the comment thread, and lets the user like or comment. show
 * puts the id into the intent; onActivityCreate reads it, binds the views and requests the detail
 * from the server. The success callback stores the reply in mDetailData, and warpViewData rebuilds
 * every view from it. Comments and likes go through the input view's listener, and each successful
 * post requests the detail again so the page refreshes. Names in the like list and in comments are
 * clickable spans that open a profile screen chosen by role: 1 opens the designer screen, 2 opens
 * PMDetailActivity, and anything else opens the customer home.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.cs.decoration.R;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.data.PhotoDetailData;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.HCommentInputView;
import com.cs.huidecoration.widget.HUserInfoHoritalItemView;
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

public class PhotoDetailActivity extends TemplateRootActivity
{
    private int mPhotoID;
    /**
     * Given to the comment input view in warpViewData; a published comment is sent against the
     * current photo id, and a like is sent for it.
     */
    private HCommentInputView.CommentListener mListener = new HCommentInputView.CommentListener()
    {

	@Override
	public void publichComment(int toUserID, String content)
	{
	    comment(toUserID, mPhotoID, content);
	}

	@Override
	public void onLike()
	{
	    like();
	}
    };

    public static void show(Context context, int id)
    {
	Bundle bundle = new Bundle();
	bundle.putInt("id", id);
	IntentUtil.redirect(context, PhotoDetailActivity.class, false, bundle);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState)
    {
	super.onActivityCreate(savedInstanceState);

	setMainLayout(R.layout.activity_photo_detail);
	initData();
	findViews();

	getNetData();
    }

    /**
     * The photo id goes under the key "wdid". The failed and error callbacks do nothing, so on
     * failure the page keeps what it showed before, or stays unfilled on first load.
     */
    private void getNetData()
    {
	HashMap<String, Object> hashMap = new HashMap<String, Object>();
	hashMap.put("wdid", mPhotoID);

	HttpDataManager.getInstance().getPhotoDetail(hashMap,
		new PhotoDetailData(), new NetDataResult()
		{
		    @Override
		    public void start()
		    {

		    }

		    @Override
		    public void success(NetReponseData data, JSONObject jsonData)
		    {
			// mDetailData is replaced as a whole on each success, including the reloads after a
			// comment or like.
			mDetailData = (PhotoDetailData) data;

			warpViewData();
		    }

		    @Override
		    public void failed(int arg0)
		    {

		    }

		    @Override
		    public void error(String arg0, NetReponseErrorData errorData)
		    {

		    }
		});
    }

    private PhotoDetailData mDetailData;

    /**
     * Without extras, mPhotoID stays 0 and the request is sent with that value.
     */
    private void initData()
    {
	Bundle bundle = getIntent().getExtras();
	if (bundle != null)
	{
	    mPhotoID = bundle.getInt("id");
	}

	options = Util.getBigImgOptions();
	headOptions = Util.getAvatarImgOptions(0);
    }

    private DisplayImageOptions options;
    private DisplayImageOptions headOptions;

    // 填充视图数据
    private void warpViewData()
    {
	// Can run many times, once after each reload, so every part it builds is either reset or
	// overwritten here.
	setMiddleTitle(mDetailData.mWorkName);
	// 头像
	mUserInfoView.addRightView(null);
	mUserInfoView.setExperienceTvVisible(View.GONE);
	mUserInfoView.setCaseNumTvVisible(View.GONE);
	mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(this, 59));

	ImageLoader.getInstance().displayImage(
		Util.getUriOfAvatarImg(mDetailData.mDesignerAvatorUrl, 0),
		mUserInfoView.mAvatorImg, headOptions);

	mUserInfoView.mUserNameTv.setText(mDetailData.mDesignerName);
	mUserInfoView.mUserStatusTv.setText("设计师");
	mUserInfoView.mRatingBar.setPartNum(5, mDetailData.mTotalScore);

	mUserInfoView.mStatusImg.setImageResource(R.drawable.ui_gray_bg_big);
	mUserInfoView.mAvatorImg.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View arg0)
	    {
		DesignerDetailActivity.show(PhotoDetailActivity.this,
			mDetailData.mDesignerID, mDetailData.mDesignerName);
	    }
	});

	// 封面照片
	String mCoverUrl = mDetailData.mListImg;
	ImageLoader.getInstance().displayImage(Util.getUriBigImg(mCoverUrl),
		mCoverImg, options);
	// The cover shows mListImg, but tapping it opens the big viewer on a one-item list holding
	// mDetailImg at position 0.
	mCoverImg.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		ArrayList<String> list = new ArrayList<String>();
		list.add(mDetailData.mDetailImg);
		PhotoBigActivity.show(PhotoDetailActivity.this, list, 0);
	    }
	});
	mLikeNumTv.setText(mDetailData.mAppraiseCount + "");
	mCommentNumTv.setText(mDetailData.mCommentCount + "");
	// 谁赞了我
	if (mDetailData.mAppraiseList != null
		&& mDetailData.mAppraiseList.size() > 0)
	{
	    // Each name is followed by ';', so users Ann and Bo give "Ann;Bo;", which addClickablePart
	    // splits back into names.
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < mDetailData.mAppraiseList.size(); i++)
	    {
		sb.append(mDetailData.mAppraiseList.get(i).mUserName + ";");
	    }
	    mLikeListTv.setVisibility(View.VISIBLE);
	    // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
	    mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
	    mLikeListTv.setText(addClickablePart(sb.toString(),
		    mDetailData.mAppraiseList), TextView.BufferType.SPANNABLE);
	} else
	{
	    mLikeListTv.setVisibility(View.GONE);
	}

	// 评论列表
	mCommentListLayout.removeAllViews();
	if (mDetailData.mCommentsList != null
		&& mDetailData.mCommentsList.size() > 0)
	{
	    for (int i = 0; i < mDetailData.mCommentsList.size(); i++)
	    {
		final CommentData comment = mDetailData.mCommentsList.get(i);

		C.Log("comment Add = " + comment.mContent);
		View commentContent = getLayoutInflater().inflate(
			R.layout.comment_item_layout, null);
		TextView contentTv = (TextView) commentContent
			.findViewById(R.id.comment_content_tv);
		contentTv
			.setMovementMethod(LinkMovementMethod.getInstance());
		contentTv.setText(addClickableComment(comment),
			TextView.BufferType.SPANNABLE);

		// When the user is logged in, tapping a row loads the comment author's id and name into
		// the input view, so the next comment replies to that user; otherwise checkLogin opens the
		// login screen.
		commentContent.setOnClickListener(new View.OnClickListener()
		{

		    @Override
		    public void onClick(View arg0)
		    {
			if (checkLogin() && mListener != null)
			{// 设置评论的内容
			    mCommentInputView.setData(comment.mFromUID,
				    comment.mFromUserName);
			}
		    }
		});

		mCommentListLayout.addView(commentContent);
	    }
	    mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);
	}

	// The area is hidden only when both server counts are zero; it does not check the list sizes.
	if (mDetailData.mAppraiseCount == 0 && mDetailData.mCommentCount == 0)
	{
	    mCommentRootLayout.setVisibility(View.GONE);
	} else
	{
	    mCommentRootLayout.setVisibility(View.VISIBLE);
	}

	mCommentInputLayout.setVisibility(View.GONE);
	// Set again on every reload; the input layout above stays hidden each time.
	mCommentInputView.setListener(mListener);
    }

    /**
     * A stored user id of zero or less counts as logged out: this opens LoginActivity and returns
     * false.
     */
    private boolean checkLogin()
    {
	boolean flag = false;
	if (SearchPF.getInstance().getUserID() <= 0)
	{
	    IntentUtil.redirect(PhotoDetailActivity.this, LoginActivity.class,
		    false, null);
	} else
	{
	    flag = true;
	}
	return flag;
    }

    /**
     * Builds "From回复To:content", with each name as its own span. From Ann to Bo with "hi" gives
     * "Ann回复Bo:hi", spans at 0–3 and 5–7.
     */
    private SpannableStringBuilder addClickableComment(
	    final CommentData commentData)
    {
	SpannableStringBuilder ssb = new SpannableStringBuilder();
	ssb.append(commentData.mFromUserName);
	/* 设置部分文字点击事件 */
	ClickableSpan clickableSpan = new ClickableSpan()
	{
	    @Override
	    public void onClick(View widget)
	    {
		switch (commentData.mFromRoleid)
		{
		case 1:// 设计师

		    DesignerDetailActivity.show(PhotoDetailActivity.this,
			    commentData.mFromUID, commentData.mFromUserName);

		    break;
		case 2:
		    PMDetailActivity.show(PhotoDetailActivity.this,
			    commentData.mFromUID, commentData.mFromUserName);
		    break;
		default:
		    CustomerHomeActivity.show(PhotoDetailActivity.this,
			    commentData.mFromUID, commentData.mFromUserName);
		    break;
		}
	    }

	    @Override
	    public void updateDrawState(TextPaint ds)
	    {
		super.updateDrawState(ds);
		ds.setColor(getResources().getColor(
			com.talmevan.common.R.color.red_hui));
		ds.setUnderlineText(false); // 去除超链接的下划线
	    }
	};
	// The author's span covers exactly the name, which starts the builder at offset 0.
	ssb.setSpan(clickableSpan, 0, commentData.mFromUserName.length(), 0);

	// The reply part and second span are added only when the comment targets a user id above zero.
	if (commentData.mToUID > 0)
	{
	    ssb.append("回复");
	    int start = ssb.length();
	    ssb.append(commentData.mToUserName);
	    clickableSpan = new ClickableSpan()
	    {
		@Override
		public void onClick(View widget)
		{
		    switch (commentData.mToRoleid)
		    {
		    case 1:// 设计师

			DesignerDetailActivity.show(PhotoDetailActivity.this,
				commentData.mToUID, commentData.mToUserName);

			break;
		    case 2:
			PMDetailActivity.show(PhotoDetailActivity.this,
				commentData.mToUID, commentData.mToUserName);
			break;
		    default:
			CustomerHomeActivity.show(PhotoDetailActivity.this,
				commentData.mToUID, commentData.mToUserName);
			break;
		    }
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
		    super.updateDrawState(ds);
		    ds.setColor(getResources().getColor(
			    com.talmevan.common.R.color.red_hui));
		    ds.setUnderlineText(false); // 去除超链接的下划线
		}
	    };
	    ssb.setSpan(clickableSpan, start, ssb.length(), 0);
	}
	// The content is appended after the spans are placed, so it is not clickable.
	ssb.append(":" + commentData.mContent);

	return ssb;
    }

    /**
     * 为字符串设置部分文字点击事件
     */
    private SpannableStringBuilder addClickablePart(String str,
	    final ArrayList<UserInfoData> userInfos)
    {
	// A one-character placeholder "p" is replaced by a heart image at index 0, so every name's
	// offset in str shifts by spanStr.length(), which is 1, in ssb.
	ImageSpan span = new ImageSpan(this, R.drawable.heart_red);
	SpannableString spanStr = new SpannableString("p");
	spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 0,1
									// 是你用来替换的"图片"的位置：第一个图片

	SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);// 设置一个ssb
									 // 对象用来返回，先设置图片
	ssb.append(str);
	// split drops trailing empty strings, so "Ann;Bo;" gives two names, not three.
	String[] likeUsers = str.split(";");
	if (likeUsers.length > 0)
	{
	    // 从上一个名字之后开始查找，避免重名时定位错误
	    int searchFrom = 0;
	    for (int i = 0; i < likeUsers.length; i++)
	    {
		final String name = likeUsers[i];
		// For "Ann;Ann;", the first search from 0 finds 0 and moves searchFrom to 3; the second
		// search finds 4, giving spans at 1–4 and 5–8 in ssb.
		int nameIndex = str.indexOf(name, searchFrom);
		int start = nameIndex + spanStr.length();
		searchFrom = nameIndex + name.length();
		final int position = i;
		ClickableSpan clickableSpan = new ClickableSpan()
		{
		    @Override
		    public void onClick(View widget)
		    {
			// Index i matches userInfos because str was built from that list in order.
			UserInfoData user = userInfos.get(position);
			switch (user.mPositionnalStatus)
			{
			case 1:// 设计师

			    DesignerDetailActivity.show(PhotoDetailActivity.this,
				    user.mUserID, user.mUserName);

			    break;
			case 2:
			    PMDetailActivity.show(PhotoDetailActivity.this,
				    user.mUserID, user.mUserName);
			    break;
			default:
			    CustomerHomeActivity.show(PhotoDetailActivity.this,
				    user.mUserID, user.mUserName);
			    break;
			}
		    }

		    @Override
		    public void updateDrawState(TextPaint ds)
		    {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(
				com.talmevan.common.R.color.red_hui));
			ds.setUnderlineText(false); // 去除超链接的下划线
		    }
		};
		ssb.setSpan(clickableSpan, start, start + name.length(), 0);
	    }
	    return ssb;
	}

	return ssb;
    }

    /**
     * Sent fields: uid is the stored user, targetUid is the reply target, wdId is the photo, and
     * msgtxt is the text. Empty text only shows a toast.
     */
    private void comment(int toUseID, int work, String content)
    {
	if (TextUtils.isEmpty(content))
	{
	    Toast.makeText(PhotoDetailActivity.this, "没有输入内容",
		    Toast.LENGTH_SHORT).show();
	    return;
	}
	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("uid", SearchPF.getInstance().getUserID() + "");
	hashMap.put("targetUid", toUseID + "");
	hashMap.put("wdId", work + "");
	hashMap.put("msgtxt", content);
	HttpDataManager.getInstance().commentPhotoDetail(hashMap,
		new NetDataResult()
		{
		    @Override
		    public void start()
		    {

		    }

		    @Override
		    public void success(NetReponseData data, JSONObject jsonData)
		    {
			Toast.makeText(PhotoDetailActivity.this, "评论成功",
				Toast.LENGTH_SHORT).show();
			// On success the detail is reloaded, the keyboard closed and the input cleared.
			getNetData();

			SoftInputUtil.closeSoftInput(PhotoDetailActivity.this);
			mCommentInputView.setETEmpty();
		    }

		    @Override
		    public void failed(int arg0)
		    {
			// failed and error both leave the typed text in place.
			Toast.makeText(PhotoDetailActivity.this,
				getString(com.talmevan.common.R.string.net_error),
				Toast.LENGTH_SHORT).show();
		    }

		    @Override
		    public void error(String arg0, NetReponseErrorData errorData)
		    {
			Toast.makeText(PhotoDetailActivity.this,
				errorData.mContent, Toast.LENGTH_SHORT).show();
		    }
		});
    }

    /**
     * Sends the stored user id and photo id; a successful like reloads the detail so the counts
     * and like list update.
     */
    private void like()
    {
	HashMap<String, String> hashMap = new HashMap<String, String>();
	hashMap.put("uid", SearchPF.getInstance().getUserID() + "");
	hashMap.put("wdId", mPhotoID + "");
	HttpDataManager.getInstance().like(hashMap, new NetDataResult()
	{
	    @Override
	    public void start()
	    {

	    }

	    @Override
	    public void success(NetReponseData data, JSONObject jsonData)
	    {
		Toast.makeText(PhotoDetailActivity.this, "点赞成功",
			Toast.LENGTH_SHORT).show();
		getNetData();
	    }

	    @Override
	    public void failed(int arg0)
	    {
		Toast.makeText(PhotoDetailActivity.this,
			getString(com.talmevan.common.R.string.net_error),
			Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void error(String arg0, NetReponseErrorData errorData)
	    {
		Toast.makeText(PhotoDetailActivity.this, errorData.mContent,
			Toast.LENGTH_SHORT).show();
	    }
	});
    }

    // 顶部
    private HUserInfoHoritalItemView mUserInfoView;
    // 封面照片
    private ImageView mCoverImg;
    // 标题
    private TextView mCaseNameTv;
    // 点赞数
    private TextView mLikeNumTv;
    // 评论数
    private TextView mCommentNumTv;
    // 谁赞了我
    private TextView mLikeListTv;
    // 评论
    private LinearLayout mCommentRootLayout;
    private LinearLayout mCommentListLayout;// 评论列表
    private LinearLayout mCommentInputLayout;// 评论输入框布局
    // 评论输入框
    private HCommentInputView mCommentInputView;

    private void findViews()
    {
	// 顶部
	mUserInfoView = (HUserInfoHoritalItemView) findViewById(R.id.user_info);
	// 封面照片
	mCoverImg = (ImageView) findViewById(R.id.cover_img);
	// The cover is half as tall as the screen is wide; a 1080-pixel-wide screen gives 540. If
	// there are no params, new ones span the full screen width.
	int height = SearchPF.getInstance().getScreenWidth() / 2;
	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCoverImg
		.getLayoutParams();
	if (lp == null)
	{
	    lp = new LinearLayout.LayoutParams(SearchPF.getInstance()
		    .getScreenWidth(), height);
	} else
	{
	    lp.height = height;
	}
	mCoverImg.setLayoutParams(lp);

	// 标题
	mCaseNameTv = (TextView) findViewById(R.id.case_name_tv);
	// 点赞数
	mLikeNumTv = (TextView) findViewById(R.id.like_num_tv);
	// 评论数
	mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
	// 谁赞了我
	mLikeListTv = (TextView) findViewById(R.id.like_list_tv);
	// 评论
	mCommentRootLayout = (LinearLayout) findViewById(R.id.comment);
	// Holds the inflated comment rows that warpViewData adds.
	mCommentListLayout = (LinearLayout) findViewById(R.id.comment_list_layout);
	mCommentInputLayout = (LinearLayout) findViewById(R.id.comment_touch_layout);
	mCommentInputView = (HCommentInputView) findViewById(R.id.comment_input_layout);
    }
}
