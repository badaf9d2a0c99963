/*
 * A Fragment that loads one case's detail by the "caseID" argument and shows the names of users
 * who liked it and its comment thread as clickable styled text. onCreateView reads the arguments,
 * binds views and listeners, then starts getWorkDetail; its success callback stores the result in
 * mCaseDetailData and wrapViewData rebuilds the like line and the comment rows from it. Liking,
 * posting and deleting a comment each send their own request and, on success, call getNetData
 * again, so the screen always redraws from a fresh detail. The host activity supplies back
 * navigation through SetViewPagerItem.
 */
package com.cs.decoration.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.cs.decoration.CustomerHomeActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.adapter.CaseDetailCommentAdapter;
import com.cs.decoration.data.CaseDetailData;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.widget.HCommentInputView.CommentListener;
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

public class ProductionCommentView extends Fragment {
	private View view;
	/**
	 * Case id from the "caseID" argument; every request sends it as "workid".
	 */
	private int mCaseID;
	/**
	 * Replaced on each successful detail load; null until the first load succeeds, and read by
	 * wrapViewData and shareShowDialog.
	 */
	private CaseDetailData mCaseDetailData;
	
	private LoadingFrameUtil mLoadingUtil;
	private CaseDetailCommentAdapter mCommentAdapter;
	private ArrayList<CommentData> mCommentListData = new ArrayList<CommentData>();
	private LinearLayout mCommentHeadLayout;
	private LinearLayout mCommentRootLayout;//整个评论区域。包含赞和评论。
	private LinearLayout mCommentListLayout;//评论列表
	private TextView mCommentNumTv;
	private TextView mLikeListTv;
	private HCommentInputView mCommentInputView;
	private ShareUitl mShareUtil = new ShareUitl();
	private String mCaseName;
	
	private TextView titleTextView;
	private ImageView backImageView;
	private ImageView shareImageView;

	private SetViewPagerItem setViewPagerItem;
	
	/**
	 * Implemented by the host activity so the back button can hand navigation back to it.
	 */
	public interface SetViewPagerItem {
		void backOnePager();
		
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement SetViewPagerItem, the ClassCastException is
			// printed and the field stays null.
			setViewPagerItem = (SetViewPagerItem) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results so ShareUitl can finish share flows it started from this fragment.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_case_comment, container, false);
		// initData must run before findViews, which sets the title from mCaseName; findViews must
		// run before getNetData, which starts mLoadingUtil's animation.
		initData();
		findViews();
		findCommentHeadView();
		getNetData();
		// The request above is asynchronous, so the adapter is built before any data arrives.
		mCommentAdapter = new CaseDetailCommentAdapter(getActivity(), mCommentListData);
		return view;
	}

	private void initData() {
		mCaseID = getArguments().getInt("caseID");
		mCaseName=getArguments().getString("caseName");
		
	}

	private void getNetData() {
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", mCaseID);
		// On success the detail replaces mCaseDetailData and the whole view is rebuilt; failure
		// and error callbacks stop the loading animation and show a message.
		HttpDataManager.getInstance().getWorkDetail(params, new CaseDetailData(), new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				// The detail is stored before the activity check, so a response arriving after
				// detach still updates the field but draws nothing.
				mCaseDetailData = (CaseDetailData) data;
				// wrapViewData inflates rows through getActivity(), so drawing is skipped once the
				// fragment is detached.
				if (getActivity() == null) {
					return;
				}
				wrapViewData();
				mLoadingUtil.stopAnimation();
			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int arg0) {
				if (getActivity() == null) {
					return;
				}
				mLoadingUtil.stopAnimation();
				Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				if (getActivity() == null) {
					return;
				}
				mLoadingUtil.stopAnimation();
				// Shows the server's error text from NetReponseErrorData.
				Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void wrapViewData() {
		// Empty-string concatenation turns the int count into text for setText.
		mCommentNumTv.setText("" + mCaseDetailData.mCommentCount);
		//赞了该案例的人显示到mLikeListTv上，添加一个图标和点击事件
		if (mCaseDetailData.mAppraiseList != null && mCaseDetailData.mAppraiseList.size() > 0) {
			// Names are joined with a trailing ";" each, e.g. "Ann;Bob;", which addClickablePart
			// splits back into the same order as mAppraiseList.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mCaseDetailData.mAppraiseList.size(); i++) {
				sb.append(mCaseDetailData.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			// LinkMovementMethod is needed for the ClickableSpans to receive taps.
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(), mCaseDetailData.mAppraiseList), BufferType.SPANNABLE);
		} else
			mLikeListTv.setVisibility(View.GONE);

		// Clearing first keeps a reload after a like, comment or delete from appending duplicate
		// rows.
		mCommentListLayout.removeAllViews();
		if (mCaseDetailData.mCommentsList != null && mCaseDetailData.mCommentsList.size() > 0) {
			for (int i=0;i<mCaseDetailData.mCommentsList.size();i++) {
				final CommentData comment = mCaseDetailData.mCommentsList.get(i);
				C.Log("comment Add = "+comment.mContent);
				View commentContent = getActivity().getLayoutInflater().inflate(R.layout.comment_item_layout,null);
				TextView contentTv = (TextView)commentContent.findViewById(R.id.comment_content_tv);
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				contentTv.setText(addClickableComment(comment), BufferType.SPANNABLE);
				mCommentListLayout.addView(commentContent);
			}
			// The white background is set only when at least one comment row exists.
			mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);
		} 
		// Visibility follows the server counts rather than the list sizes, so the area hides only
		// when both like and comment counts are zero.
		if(mCaseDetailData.mAppraiseCount==0&&mCaseDetailData.mCommentCount==0){
			mCommentRootLayout.setVisibility(View.GONE);
		}else{
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A stored user id of zero or less counts as logged out: the login screen is opened and false
	 * is returned.
	 */
	private boolean checkLogin(){
		boolean result = false;
		if (SearchPF.getInstance().getUserID() <= 0)
			IntentUtil.redirect(getActivity(), LoginActivity.class, false, null);
		else
			result = true;
		return result;
	}
	
	/**
	 * 根据数据生成可点击文字
	 * 先添加姓名，若toUID大于0，再添加回复和回复对象姓名，最后添加评论内容
	 */
	private SpannableStringBuilder addClickableComment(final CommentData commentData) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		// Tapping the author name opens a profile screen chosen by mFromRoleid: 1 opens
		// DesignerDetailActivity, 2 PMDetailActivity, any other value CustomerHomeActivity.
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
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
			public void updateDrawState(TextPaint ds) { // 改变颜色
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);
		// For a reply the text becomes author + "回复" + target + ":" + content; e.g. author "Ann"
		// and target "Bob" put the author span at 0..3, "回复" at 3..5 and the target span at 5..8.
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			// Same role-based routing as the author span, using the target's mToRoleid, mToUID and
			// mToUserName.
			ssb.setSpan(new ClickableSpan() {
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
				public void updateDrawState(TextPaint ds) { // 改变颜色
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.red_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}
		// The content span starts at the ":" and runs to the end, so tapping anywhere in the
		// comment body triggers it.
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				// Tapping requires login; on your own comment it asks to delete it, on someone
				// else's it sets that author as the reply target in the input view.
				if (checkLogin()) {
					if(commentData.mFromUID == SearchPF.getInstance().getUserID()){
						showDeleteCommentDialog(commentData);
					}else{
						if(mListener!=null)
							mCommentInputView.setData(commentData.mFromUID, commentData.mFromUserName);
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) { // 改变颜色
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.gray_1));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);
		return ssb;
	}
	
	private SpannableStringBuilder addClickablePart(String str, final ArrayList<UserInfoData> userInfos) {
		// The single character "p" is covered by an ImageSpan, so the heart icon replaces it and
		// every name offset below is shifted by its length of 1.
		ImageSpan span = new ImageSpan(getActivity(), R.drawable.heart_red);
		android.text.SpannableString spanStr = new android.text.SpannableString("p");
		spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(str);
		// split drops the trailing empty entry, so "Ann;Bob;Ann;" gives three names whose index i
		// matches position i in userInfos.
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			// search each name after the previous one so repeated names get their own range
			int searchFrom = 0;
			for (int i = 0; i < likeUsers.length; i++) {
				final String name = likeUsers[i];
				// Tracing "Ann;Bob;Ann;": the first "Ann" is found at 0 and spans 1..4 in ssb,
				// "Bob" at 4 spans 5..8, and the second "Ann" is searched from 8, found at 8 and
				// spans 9..12.
				int nameIndex = str.indexOf(name, searchFrom);
				int start = nameIndex + spanStr.length();
				// Moving past the name and its ";" keeps indexOf from matching an earlier
				// occurrence of the same name.
				searchFrom = nameIndex + name.length() + 1;
				final int position = i;
				ssb.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View arg0) {
						// The click handler looks the user up by list position rather than by
						// name, then routes by mPositionnalStatus with the same 1, 2 or other rule
						// as comment names.
						UserInfoData data = userInfos.get(position);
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
					public void updateDrawState(TextPaint ds) { // 改变颜色
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.red_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
		}
		return ssb;
	}
	
	/**
	 * Builds the share bundle from the designer name and case id and lets ShareUitl show the share
	 * dialog; mCaseDetailData must already be loaded.
	 */
	private void shareShowDialog(){
		Bundle bundle = new Bundle();
		bundle.putString("title", mCaseDetailData.mDesignerName+"的作品");
		bundle.putString("desc", "感觉这个人家里的设计不错，特意分享给你");
		bundle.putInt("datatype", 8);
		bundle.putInt("dataid", mCaseID);
		bundle.putString("url", "http://m.decor.example/APPshare/views/work/"+mCaseID+".html");
		mShareUtil.shareDialog(getActivity(), bundle);
	}

	private void findViews() {
		LinearLayout loadingLayout = (LinearLayout)view.findViewById(R.id.loading_frame);
		// The loading frame is driven on a Handler created here, so it is bound to the thread that
		// calls onCreateView.
		mLoadingUtil = new LoadingFrameUtil(getActivity(),loadingLayout,
				new Handler());
		mLikeListTv = (TextView) view.findViewById(R.id.like_list_tv);
		mCommentRootLayout = (LinearLayout)view.findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout)view.findViewById(R.id.comment_list_layout);
		mCommentInputView = (HCommentInputView) view.findViewById(R.id.comment_input_layout);
		
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		backImageView=(ImageView) view.findViewById(R.id.btn_back);
		shareImageView=(ImageView) view.findViewById(R.id.btn_right);
		mCommentInputView = (HCommentInputView) view.findViewById(R.id.comment_input_layout);
		titleTextView.setText(mCaseName);
		// Publishing reads the text back from the input view instead of using the callback's
		// comment argument; a like calls apprise for this case.
		mCommentInputView.setListener(new CommentListener() {
			@Override
			public void publichComment(int toUID, String comment) {
				comment(toUID, mCaseID, mCommentInputView.getETString());
			}

			@Override
			public void onLike() {
				apprise(mCaseID);
			}
		});
		addListeners();
	}
	
	/***
	 * 添加监听事件
	 */
	private void addListeners(){
		OnClickListener vo=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						// One listener serves both header buttons and dispatches on the view id.
						switch (v.getId()) {
							case R.id.btn_back:
								setViewPagerItem.backOnePager();
								break;
							case R.id.btn_right:
								shareShowDialog();
								break;
						}
					}
				};
		backImageView.setOnClickListener(vo);
		shareImageView.setOnClickListener(vo);
	}

	/**
	 * Sends the current user id and case id; on success it shows a toast and reloads the whole
	 * detail so the like line updates.
	 */
	private void apprise(int workID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("workid", "" + workID);

		HttpDataManager.getInstance().appraiseCaseDetail(params, true, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
				getNetData();
			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int arg0) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	private void comment(int toUserID, int workID, String content) {
		// Empty or null text only shows a toast; no request is sent.
		if (TextUtils.isEmpty(content))
			Toast.makeText(getActivity(), "没有输入内容", Toast.LENGTH_SHORT).show();
		else {
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			// toUserID is whatever reply target the input view passed in; it is sent as
			// "targetUid".
			params.put("targetUid", "" + toUserID);
			params.put("workid", "" + workID);
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentCaseDetail(params, true, new NetDataResult() {

				@Override
				public void success(NetReponseData data, JSONObject arg1) {
					if (getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
					// After success the detail is reloaded, the keyboard is closed and the input
					// is cleared, so the next comment starts empty.
					getNetData();
					SoftInputUtil.closeSoftInput(getActivity());
					mCommentInputView.setETEmpty();
				}

				@Override
				public void start() {
					
				}

				@Override
				public void failed(int arg0) {
					if (getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();

				}

				@Override
				public void error(String status, NetReponseErrorData data) {
					if (getActivity() == null) {
						return;
					}
					Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
					
				}
			});
		}
	}
	
	private void showDeleteCommentDialog(final CommentData data){
		// The dialog is shown before its texts and buttons are set, so the content is filled in on
		// a visible dialog.
		final CommonDialog dialog = new CommonDialog(getActivity(), "", 2);
		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The delete request is sent and the dialog dismissed straight away, without
				// waiting for the server reply.
				deleteDynalComment(data);
				dialog.dismiss();
			}
		});
		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	private void deleteDynalComment(CommentData data){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", ""+SearchPF.getInstance().getUserID());
		// The comment to remove is identified by its mID, sent as "commid" together with the user
		// id and mode "0".
		indata.put("mode", "0");
		indata.put("commid", "" + data.mID);
		HttpDataManager.getInstance().deleteWorkComment(indata, new NetDataResult() {

			@Override
			public void success(NetReponseData data, JSONObject arg1) {
				// Reloading the detail is how the deleted row disappears from the list.
				getNetData();// reflash comment
			}

			@Override
			public void start() {
				
			}

			@Override
			public void failed(int arg0) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();

			}

			@Override
			public void error(String status, NetReponseErrorData data) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	private void findCommentHeadView() {
		// Only the comment count text view is used afterwards; it is filled by wrapViewData.
		mCommentHeadLayout = (LinearLayout) view.findViewById(R.id.comment_title_layout);
		mCommentNumTv = (TextView) view.findViewById(R.id.comment_num_tv);
	}
	
	/**
	 * Routes a publish with its comment argument to comment() and a like to apprise(); the comment
	 * spans check it for null before setting a reply target.
	 */
	private CommentListener mListener = new CommentListener() {
		@Override
		public void publichComment(int toUID, String comment) {
			comment(toUID, mCaseID, comment);
		}

		@Override
		public void onLike() {
			apprise(mCaseID);
		}
	};

}
