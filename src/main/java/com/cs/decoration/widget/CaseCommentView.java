/*
 * Shows the likes and comments for one case inside a fragment, and lets the user like, comment on,
 * reply to and delete comments. onCreateView reads the case ID and name from the arguments, binds
 * the views, then calls getNetData. Each successful fetch stores the response in mCaseCommentData
 * and rebuilds the screen through wrapViewData. A successful like, comment or delete request calls
 * getNetData again, so the screen is always redrawn from a new server response rather than edited
 * in place. Names and comment bodies are built as clickable spans that open a profile page, a
 * reply target or a delete dialog.
 */
package com.cs.decoration.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.cs.decoration.data.CaseCommentData;
import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.C;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.LoadingFrameUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CaseCommentView extends Fragment {
	/**
	 * Case ID read from the arguments; sent as workDetailid when fetching and as wdId when liking
	 * or commenting.
	 */
	private int mCaseID;
	private LoadingFrameUtil mLoadingUtil;

	private ImageView backImageView, shareImageView;
	private TextView titleTextView;
	private HCommentInputView mCommentInputView;

	private CaseDetailCommentAdapter mCommentAdapter;
	private ArrayList<CommentData> mCommentListData = new ArrayList<CommentData>();
	private ShareUitl mShareUtil = new ShareUitl();
	private String mCaseName;
	private View view;
	private TextView mLikeListTv, mCommentNumTv;
	private LinearLayout mCommentRootLayout, mCommentHeadLayout,
			mCommentListLayout;
	/**
	 * Latest fetch response, replaced on each successful getNetData; wrapViewData reads only this
	 * object.
	 */
	private CaseCommentData mCaseCommentData;

	/**
	 * Passes its content argument straight to comment(). The listener set on the input view in
	 * findViews reads the text box itself instead.
	 */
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share helper receives the result before the base Fragment handles it.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_case_comment, container,
				false);
		// The order matters: initData must set mCaseName before findViews sets the title, and
		// findViews must create mLoadingUtil before getNetData starts the loading animation.
		initData();
		findViews();
		findCommentHeadView();
		getNetData();
		mCommentAdapter = new CaseDetailCommentAdapter(getActivity(),
				mCommentListData);
		return view;
	}

	private void initData() {
		// Throws if the fragment was created without arguments, because getArguments() is used
		// without a null check.
		mCaseID = getArguments().getInt("caseID");
		mCaseName = getArguments().getString("caseName");
	}

	private void getNetData() {
		// Starts the loading animation before the request; the callbacks below stop it.
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workDetailid", mCaseID);

		HttpDataManager.getInstance().getWorkComment(params,
				new CaseCommentData(), new NetDataResult() {

					@Override
					public void success(NetReponseData data,
							org.json.JSONObject object) {
						// The loading animation stops on success and on failure.
						if (getActivity() == null) {
							return;
						}
						mCaseCommentData = (CaseCommentData) data;
						wrapViewData();
						mLoadingUtil.stopAnimation();
					}

					@Override
					public void start() {
					}

					@Override
					public void failed(int status) {
						if (getActivity() == null) {
							return;
						}
						mLoadingUtil.stopAnimation();
						Toast.makeText(getActivity(),
								getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (getActivity() == null) {
							return;
						}
						mLoadingUtil.stopAnimation();
						Toast.makeText(getActivity(), data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void wrapViewData() {
		// Concatenating with an empty string turns the int count into text.
		mCommentNumTv.setText("" + mCaseCommentData.mCommentCount);

		// 点赞
		if (mCaseCommentData.mAppraiseList == null
				|| mCaseCommentData.mAppraiseList.size() <= 0) {
			mLikeListTv.setVisibility(View.GONE);
		} else {
			// Joins the like names with a trailing ';' after each, e.g. "Ann;Bo;".
			// addClickablePart later splits this string to place one clickable span per name.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mCaseCommentData.mAppraiseList.size(); i++) {
				sb.append(mCaseCommentData.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(
					addClickablePart(sb.toString(),
							mCaseCommentData.mAppraiseList),
					BufferType.SPANNABLE);
		}

		// 评论
		mCommentListLayout.removeAllViews();
		if (mCaseCommentData.mCommentsList != null
				&& mCaseCommentData.mCommentsList.size() > 0) {
			for (int i = 0; i < mCaseCommentData.mCommentsList.size(); i++) {
				final CommentData comment = mCaseCommentData.mCommentsList
						.get(i);
				C.Log("comment Add = " + comment.mContent);
				View commentContent = getActivity().getLayoutInflater()
						.inflate(R.layout.comment_item_layout, null);
				TextView contentTv = (TextView) commentContent
						.findViewById(R.id.comment_content_tv);

				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				// The span text needs LinkMovementMethod on the TextView, set just above; without
				// it the ClickableSpans never receive taps.
				contentTv.setText(addClickableComment(comment),
						BufferType.SPANNABLE);

				mCommentListLayout.addView(commentContent);
			}

			// The white background is applied only when at least one comment row exists.
			mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);
		}

		// The whole block is hidden only when both the like count and the comment count are zero.
		if (mCaseCommentData.mAppraiseCount == 0
				&& mCaseCommentData.mCommentCount == 0) {
			mCommentRootLayout.setVisibility(View.GONE);
		} else {
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}
	}

	private boolean checkLogin() {
		// A user ID of zero or less counts as logged out. The user is sent to the login screen and
		// the caller's action is skipped.
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(getActivity(), LoginActivity.class, false,
					null);
			return false;
		}
		return true;
	}

	/**
	 * Builds "From[connector To]:content" as one spannable. Example: from "Ann", to "Bo", content
	 * "hi": "Ann" spans 0..3, the connector takes 2 chars, "Bo" spans 5..7 and ":hi" spans 7..10.
	 */
	private SpannableStringBuilder addClickableComment(
			final CommentData commentData) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);

		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Role 1 opens the designer page and role 2 the PM page; any other value opens the
				// customer home page. The two other span builders use the same mapping.
				switch (commentData.mFromRoleid) {
				case 1:
					DesignerDetailActivity.show(getActivity(),
							commentData.mFromUID, commentData.mFromUserName);
					break;
				case 2:
					PMDetailActivity.show(getActivity(), commentData.mFromUID,
							commentData.mFromUserName);
					break;
				default:
					CustomerHomeActivity.show(getActivity(),
							commentData.mFromUID, commentData.mFromUserName);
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

		// The reply target and its span are added only when the target UID is positive; otherwise
		// the content follows the author directly.
		if (commentData.mToUID > 0) {
			ssb.append("回复");

			// Records the offset after the connector, so that only the target name is clickable.
			int start = ssb.length();
			ssb.append(commentData.mToUserName);
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					switch (commentData.mToRoleid) {
					case 1:
						DesignerDetailActivity.show(getActivity(),
								commentData.mToUID, commentData.mToUserName);
						break;
					case 2:
						PMDetailActivity.show(getActivity(),
								commentData.mToUID, commentData.mToUserName);
						break;
					default:
						CustomerHomeActivity.show(getActivity(),
								commentData.mToUID, commentData.mToUserName);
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

		// The content span starts at the colon, so tapping anywhere in the body triggers the
		// handler below.
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				// After the login check, tapping your own comment offers to delete it. Tapping
				// anyone else's makes that author the reply target in the input view.
				if (checkLogin()) {
					if (commentData.mFromUID == SearchPF.getInstance()
							.getUserID()) {
						showDeleteCommentDialog(commentData);
					} else {
						if (mListener != null) {
							mCommentInputView.setData(commentData.mFromUID,
									commentData.mFromUserName);
						}
					}
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.gray_1));
				ds.setUnderlineText(false);
			}
		}, start, ssb.length(), 0);

		return ssb;
	}

	/**
	 * Prefixes a one-character placeholder, drawn as a heart image, and then makes each name in
	 * str clickable. Example: str "Ann;Bo;" gives "pAnn;Bo;". split drops the trailing empty
	 * string, giving ["Ann","Bo"]. Ann's span is 0+1..4 and Bo's is indexOf 4 +1 = 5..7.
	 */
	private SpannableStringBuilder addClickablePart(String str,
			final ArrayList<UserInfoData> userInfos) {
		ImageSpan span = new ImageSpan(getActivity(), R.drawable.heart_red);
		SpannableString spanStr = new SpannableString("p");
		spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(str);
		String[] likeUsers = str.split(";");
		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				// Adds the placeholder length, because offsets in str are one character behind
				// their position in ssb.
				int start = str.indexOf(name) + spanStr.length();
				// A copy of i in a final local, so that the anonymous span can capture it. It
				// indexes userInfos in the same order the names were appended.
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						UserInfoData data = userInfos.get(position);
						switch (data.mPositionnalStatus) {
						case 1:
							DesignerDetailActivity.show(getActivity(),
									data.mUserID, data.mUserName);
							break;
						case 2:
							PMDetailActivity.show(getActivity(), data.mUserID,
									data.mUserName);
							break;
						default:
							CustomerHomeActivity.show(getActivity(),
									data.mUserID, data.mUserName);
							break;
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(getResources().getColor(R.color.red_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
		}
		return ssb;
	}

	private void findViews() {
		LinearLayout loadingLayout = (LinearLayout) view
				.findViewById(R.id.loading_frame);
		// The Handler is created on the thread running onCreateView, the main thread, so the
		// loading helper's callbacks run there.
		mLoadingUtil = new LoadingFrameUtil(getActivity(), loadingLayout,
				new Handler());

		mLikeListTv = (TextView) view.findViewById(R.id.like_list_tv);
		mCommentRootLayout = (LinearLayout) view.findViewById(R.id.comment);
		mCommentListLayout = (LinearLayout) view
				.findViewById(R.id.comment_list_layout);
		mCommentInputView = (HCommentInputView) view
				.findViewById(R.id.comment_input_layout);

		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		backImageView = (ImageView) view.findViewById(R.id.btn_back);
		shareImageView = (ImageView) view.findViewById(R.id.btn_right);
		mCommentInputView = (HCommentInputView) view
				.findViewById(R.id.comment_input_layout);
		titleTextView.setText(mCaseName);
		// This listener ignores the content argument and reads the text box directly with
		// getETString.
		mCommentInputView.setListener(new HCommentInputView.CommentListener() {

			@Override
			public void publichComment(int toUserID, String content) {
				comment(toUserID, mCaseID, mCommentInputView.getETString());
			}

			@Override
			public void onLike() {
				apprise(mCaseID);
			}
		});
		addListeners();
	}

	private void addListeners() {
		// One listener serves both header buttons and dispatches on view ID. Back finishes the
		// host activity; other IDs fall to the default branch and do nothing.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					getActivity().finish();
					break;

				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(vo);
		shareImageView.setOnClickListener(vo);
	}

	/**
	 * Sends the current user ID and the case ID as strings. On success it shows a toast and calls
	 * getNetData, so the new like appears in the list.
	 */
	private void apprise(int workID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("wdId", workID + "");

		HttpDataManager.getInstance().appraiseCaseDetail(params, false,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data,
							org.json.JSONObject object) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "点赞成功",
								Toast.LENGTH_SHORT).show();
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
						Toast.makeText(getActivity(),
								getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), data.mContent,
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	private void comment(int toUserID, int workID, String content) {
		// Blank or null text only shows a toast; no request is sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			// targetUid is the user being replied to, set through the input view's setData when a
			// comment body is tapped.
			params.put("targetUid", toUserID + "");
			params.put("wdId", workID + "");
			params.put("msgtxt", content);

			HttpDataManager.getInstance().commentCaseDetail(params, false,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data,
								org.json.JSONObject object) {
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "评论成功",
									Toast.LENGTH_SHORT).show();
							// Refreshes the list, then closes the keyboard and clears the input
							// box so the sent text is not posted twice.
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
							Toast.makeText(getActivity(),
									getString(R.string.net_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void error(String status,
								NetReponseErrorData data) {
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), data.mContent,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

	/**
	 * Reached only when the tapped comment's author ID equals the logged-in user ID. Confirming
	 * sends the delete request and closes the dialog; Cancel only closes it.
	 */
	private void showDeleteCommentDialog(final CommentData data) {
		final CommonDialog dialog = new CommonDialog(getActivity(), "", 2);
		dialog.show();

		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDynalComment(data);
				dialog.dismiss();
			}
		});

		dialog.getCancelBtn().setText("取消");
		dialog.getCancelBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void deleteDynalComment(CommentData data) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		// Sends mode "1" with the comment's ID as commid and the current user ID as uid.
		indata.put("mode", "1");
		indata.put("commid", data.mID + "");

		HttpDataManager.getInstance().deleteWorkComment(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data,
							org.json.JSONObject object) {
						// Refetches the whole comment list instead of removing the row locally, so
						// counts and rows come from the same response.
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
						Toast.makeText(getActivity(),
								getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(String status, NetReponseErrorData data) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), data.mContent,
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Binds the comment count view that wrapViewData writes to. onCreateView calls this before
	 * getNetData, so the view is bound before any response can arrive.
	 */
	private void findCommentHeadView() {
		mCommentHeadLayout = (LinearLayout) view
				.findViewById(R.id.comment_title_layout);
		mCommentNumTv = (TextView) view.findViewById(R.id.comment_num_tv);
	}
}
