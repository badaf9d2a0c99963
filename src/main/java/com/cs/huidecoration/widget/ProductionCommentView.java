/*
 * A Fragment that shows the likes and comments of one work, whose id and title come from the
 * fragment arguments. onCreateView binds the views before getNetData starts, because the load
 * turns on the spinner created in findViews and its callback fills views found in findViews and
 * findCommentHeadView. A successful getWorkDetail response is stored in mCaseDetailData and
 * rendered by wrapViewData. In that rendering, user names become clickable spans that open the
 * designer, PM or customer page according to a role number. Liking, commenting and deleting each
 * send their own request, and each success calls getNetData again, so the whole list is rebuilt
 * from the server. The host activity is expected to implement SetViewPagerItem so the back button
 * can move its pager.
 */
package com.cs.huidecoration.widget;

import android.app.Activity;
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
import com.cs.huidecoration.data.CaseDetailData;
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

public class ProductionCommentView extends Fragment {
	private View view;

	private TextView mCommentNumTv;

	private TextView mLikeListTv;

	/**
	 * This list is only handed to mCommentAdapter; wrapViewData builds the comment rows straight
	 * from mCaseDetailData.mCommentsList.
	 */
	private ArrayList<CommentData> mCommentListData = new ArrayList<CommentData>();

	private LoadingFrameUtil mLoadingUtil;

	private CaseDetailCommentAdapter mCommentAdapter;

	private LinearLayout mCommentHeadLayout;

	private LinearLayout mCommentRootLayout;

	private LinearLayout mCommentListLayout;

	private HCommentInputView mCommentInputView;

	/**
	 * Set in onAttach only when the host activity implements SetViewPagerItem; otherwise it stays
	 * null.
	 */
	private SetViewPagerItem setViewPagerItem;

	private TextView titleTextView;

	private ImageView backImageView;

	private ImageView shareImageView;

	private int mCaseID;

	private String mCaseName;
	
	/**
	 * Holds the latest work-detail response and is replaced on each successful load; wrapViewData
	 * and shareShowDialog read it.
	 */
	private CaseDetailData mCaseDetailData;

	/**
	 * Kept as a field so onActivityResult can forward results to the same share helper that opened
	 * the share dialog.
	 */
	private ShareUitl mShareUtil = new ShareUitl();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareUtil.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Implemented by the host activity; the back button calls backOnePager through it.
	 */
	public interface SetViewPagerItem {
		public void backOnePager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: arguments are read first, then views are bound (creating
		// mLoadingUtil), and only then is the load started.
		view = inflater.inflate(R.layout.fragment_case_comment, container,
				false);
		initData();
		findViews();
		findCommentHeadView();
		getNetData();
		mCommentAdapter = new CaseDetailCommentAdapter(getActivity(),
				mCommentListData);
		return view;
	}

	private void initData() {
		// Expects the arguments Bundle to be set, with "caseID" and "caseName"; a missing id reads
		// as 0.
		mCaseID = getArguments().getInt("caseID");
		mCaseName = getArguments().getString("caseName");
	}

	private void getNetData() {
		// The spinner is stopped in every callback below, except when the fragment has already
		// lost its activity.
		mLoadingUtil.loadAnimation();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", mCaseID);
		// The empty CaseDetailData tells the request which type to parse into, so success can cast
		// its result back to CaseDetailData.
		HttpDataManager.getInstance().getWorkDetail(params, new CaseDetailData(),
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
						// Stored before the activity check, so the newest data is kept even if the
						// views are no longer updated.
						mCaseDetailData = (CaseDetailData) data;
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
					public void failed(int status) {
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
						Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	/**
	 * Fills the comment count, the like line and the comment rows, then shows or hides the whole
	 * comment block.
	 */
	private void wrapViewData() {
		mCommentNumTv.setText(mCaseDetailData.mCommentCount + "");

		if (mCaseDetailData.mAppraiseList != null
				&& mCaseDetailData.mAppraiseList.size() > 0) {
			// Names are joined with a trailing ';', e.g. users Ann and Bo give "Ann;Bo;", which
			// addClickablePart splits again.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mCaseDetailData.mAppraiseList.size(); i++) {

				sb.append(mCaseDetailData.mAppraiseList.get(i).mUserName + ";");
			}
			mLikeListTv.setVisibility(View.VISIBLE);
			// LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
			mLikeListTv.setMovementMethod(LinkMovementMethod.getInstance());
			mLikeListTv.setText(addClickablePart(sb.toString(), mCaseDetailData
					.mAppraiseList), TextView.BufferType.SPANNABLE);
		} else {
			mLikeListTv.setVisibility(View.GONE);
		}

		// Clears the old rows first, because every like, comment or delete reloads and calls this
		// method again.
		mCommentListLayout.removeAllViews();
		if (mCaseDetailData.mCommentsList != null
				&& mCaseDetailData.mCommentsList.size() > 0) {
			for (int i = 0; i < mCaseDetailData.mCommentsList.size(); i++) {
				final CommentData comment = mCaseDetailData.mCommentsList.get(i);
				C.Log("comment Add = " + comment.mContent);
				View commentContent = getActivity().getLayoutInflater()
						.inflate(R.layout.comment_item_layout, null);
				TextView contentTv = (TextView) commentContent
						.findViewById(R.id.comment_content_tv);
				contentTv.setMovementMethod(LinkMovementMethod.getInstance());
				contentTv.setText(addClickableComment(comment),
						TextView.BufferType.SPANNABLE);
				mCommentListLayout.addView(commentContent);
			}
			// The white background is applied only when at least one comment row was added.
			mCommentRootLayout.setBackgroundResource(R.drawable.comment_white_bg);
		}

		// Uses the server's counts, not the list sizes, to decide whether the block is hidden;
		// both must be 0 to hide it.
		if (mCaseDetailData.mAppraiseCount == 0
				&& mCaseDetailData.mCommentCount == 0) {
			mCommentRootLayout.setVisibility(View.GONE);
		} else {
			mCommentRootLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A stored user id of 0 or less counts as logged out, and the user is sent to LoginActivity;
	 * the method returns true only for a positive id.
	 */
	private boolean checkLogin() {
		boolean isLogin = false;
		if (SearchPF.getInstance().getUserID() <= 0) {
			IntentUtil.redirect(getActivity(), LoginActivity.class, false, null);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * Builds one comment line as author, then optionally the reply word and the target name, then
	 * ":" and the content, each part with its own span. E.g. from Ann to Bo with "nice", Ann
	 * covers 0..3, Bo follows the reply word, and ":nice" closes the line.
	 */
	private SpannableStringBuilder addClickableComment(
			final CommentData commentData) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(commentData.mFromUserName);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// Role 1 opens the designer page, role 2 the PM page, and any other value the
				// customer home page.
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
				// Name spans are drawn in red_hui without the default link underline.
				ds.setColor(getResources().getColor(
						com.talmevan.common.R.color.red_hui));
				ds.setUnderlineText(false);
			}
		}, 0, commentData.mFromUserName.length(), 0);

		// The reply part is added only when the comment has a target user id above 0.
		if (commentData.mToUID > 0) {
			ssb.append("回复");
			// The start is taken after the reply word, so only the target name is clickable.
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
					ds.setColor(getResources().getColor(
							com.talmevan.common.R.color.red_hui));
					ds.setUnderlineText(false);
				}
			}, start, ssb.length(), 0);
		}

		// The content span starts at the ':' and runs to the end of the line.
		int start = ssb.length();
		ssb.append(":" + commentData.mContent);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				// Tapping the content needs a login: the user's own comment opens the delete
				// dialog, while another user's comment loads that author into the input view as
				// the reply target.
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
				ds.setColor(getResources().getColor(
						com.talmevan.common.R.color.gray_1));
				ds.setUnderlineText(false);
			}

		}, start, ssb.length(), 0);
		return ssb;
	}

	/*
	 * 点赞列表
	 */
	private SpannableStringBuilder addClickablePart(String str,
			final ArrayList<UserInfoData> userInfos) {
		// The like line starts with a heart drawn by an ImageSpan over a one-character
		// placeholder, so every name offset below shifts by spanStr.length(), which is 1.
		ImageSpan span = new ImageSpan(getActivity(), R.drawable.heart_red);

		SpannableString spanStr = new SpannableString("p");
		spanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(str);
		// String.split drops trailing empty strings, so "Ann;Bo;" gives ["Ann","Bo"], one entry
		// per joined name.
		String[] likeUsers = str.split(";");

		if (likeUsers.length > 0) {
			for (int i = 0; i < likeUsers.length; i++) {
				String name = likeUsers[i];
				// The offset is the name's first position in str plus the placeholder: in
				// "pAnn;Bo;", Bo is at index 4 of str and gets span 5..7.
				int start = str.indexOf(name) + spanStr.length();
				// The loop index is captured so a tap on the i-th name opens userInfos.get(i).
				final int position = i;
				ssb.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						UserInfoData data = userInfos.get(position);
						// mPositionnalStatus is the role number: 1 opens the designer page, 2 the
						// PM page, and other values the customer home page.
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
						ds.setColor(getResources().getColor(
								com.talmevan.common.R.color.red_hui));
						ds.setUnderlineText(false);
					}
				}, start, start + name.length(), 0);
			}
			return ssb;
		}

		return ssb;
	}

	/**
	 * Builds the share Bundle with a type, the work id as target, a title from the designer name
	 * and a page URL ending in the work id; it reads mCaseDetailData, so it relies on a completed
	 * load.
	 */
	private void shareShowDialog() {

		Bundle bundle = new Bundle();
		bundle.putInt("id", 1);
		bundle.putString("title", mCaseDetailData.mDesignerName + "的作品");
		bundle.putString("desc", "感觉这个人家里的设计不错，特意分享给你");
		bundle.putInt("type", 1);
		bundle.putInt("targetid", mCaseID);
		bundle.putString("url", "http://m.decor-share.example/APPshare/views/work/"
				+ mCaseID + ".html");

		mShareUtil.shareShowDialog(getActivity(), bundle);

	}

	/**
	 * Must run after the layout is inflated; the loading helper it creates is used at once by
	 * getNetData.
	 */
	private void findViews() {
		LinearLayout loadingLayout = (LinearLayout) view
				.findViewById(R.id.loading_frame);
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

		// A publish sends the text currently held by the input view, and a like sends a like for
		// this work.
		mCommentInputView.setListener(new HCommentInputView.CommentListener() {

			@Override
			public void publichComment(int toUserID, String content) {
				comment(toUserID, mCaseID,
						mCommentInputView.getETString());
			}

			@Override
			public void onLike() {
				apprise(mCaseID);
			}
		});

		addListeners();
	}

	private void addListeners() {

		// One listener serves both header buttons and picks the action by view id.
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					setViewPagerItem.backOnePager();
					break;
				case R.id.btn_right:
					shareShowDialog();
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
	 * If the host activity does not implement SetViewPagerItem, the cast exception is caught and
	 * printed, and setViewPagerItem stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			setViewPagerItem = (SetViewPagerItem) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the user id and work id as strings; on success it shows a toast and reloads the list
	 * so the new like appears.
	 */
	private void apprise(int workID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("workid", workID + "");
		HttpDataManager.getInstance().appraiseCaseDetail(params, true,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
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
						Toast.makeText(
								getActivity(),
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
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
		// Empty or null text shows a toast and sends no request.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			// toUserID is sent as targetUid, so it carries the reply target set from a tapped
			// comment.
			params.put("targetUid", toUserID + "");
			params.put("workid", workID + "");
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentCaseDetail(params, true,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data,
								JSONObject object) {
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "评论成功",
									Toast.LENGTH_SHORT).show();
							// After a successful post it reloads the list, closes the keyboard and
							// clears the input.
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
							Toast.makeText(
									getActivity(),
									getString(com.talmevan.common.R.string.net_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void error(String status, NetReponseErrorData data) {
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), data.mContent, Toast.LENGTH_SHORT)
									.show();
						}
					});
		}

	}

	/**
	 * A two-button confirm dialog: OK starts the delete request and then dismisses, while Cancel
	 * only dismisses.
	 */
	private void showDeleteCommentDialog(final CommentData data) {
		final CommonDialog dialog = new CommonDialog(getActivity(), "", 2);

		dialog.show();
		dialog.getContentTv().setText("你确定要删除这条评论吗？");
		dialog.getOkBtn().setText("确定");
		dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * Sends the user id, mode "0" and the comment id; success shows no toast and only reloads the
	 * list through getNetData.
	 */
	private void deleteDynalComment(final CommentData data) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("mode", "0");
		indata.put("commid", data.mID + "");
		HttpDataManager.getInstance().deleteWorkComment(indata,
				new NetDataResult() {

					@Override
					public void success(NetReponseData data, JSONObject object) {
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
						Toast.makeText(
								getActivity(),
								getString(com.talmevan.common.R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void error(String status, NetReponseErrorData data) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(
								getActivity(),
								data.mContent,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Passes likes to apprise and posts to comment, using the content it is given and the current
	 * work id.
	 */
	private HCommentInputView.CommentListener mListener = new HCommentInputView.CommentListener() {

		@Override
		public void onLike() {
			apprise(mCaseID);
		}

		@Override
		public void publichComment(int toUserID, String content) {
			comment(toUserID, mCaseID, content);
		}
	};

	/**
	 * Binds the comment count view, which wrapViewData fills when the load finishes.
	 */
	private void findCommentHeadView() {
		mCommentHeadLayout = (LinearLayout) view
				.findViewById(R.id.comment_title_layout);
		mCommentNumTv = (TextView) view.findViewById(R.id.comment_num_tv);
	}

}
