/*
 * Shows the detail page for one picture: its image, description, source work, designer, related
 * pictures, related designers and a paged comment list. onCreate reads the picture id, binds the
 * views and adapters, then requests the detail; the detail callback fills the page and chains into
 * the first comment page. Later comment pages load when the scroll view is dragged to its exact
 * bottom, guarded by the shared commentLoading flag. Posting, replying, deleting, liking and
 * collecting each send one request and patch the page in their success callback. Click handlers
 * that read picDetailData are guarded against taps that arrive before the detail has loaded.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.adapter.CaseCommentAdapter;
import com.cs.huidecoration.adapter.DesignersCaseAdapter;
import com.cs.huidecoration.adapter.InspirationPicAdapter;
import com.cs.huidecoration.data.CaseCommentListData;
import com.cs.huidecoration.data.CaseReplyCommentListData;
import com.cs.huidecoration.data.PicDetailData;
import com.cs.huidecoration.data.WorkCommentsData;
import com.cs.huidecoration.data.WorkInfoData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.CircleImageview;
import com.cs.huidecoration.widget.CommonDialogEditView;
import com.cs.huidecoration.widget.HCaseCommentView;
import com.cs.huidecoration.widget.HDRatingBar;
import com.cs.huidecoration.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.RootActivity;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class PicShowActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener{

	/**
	 * Bound to commentDataList through caseCommentAdapter, so changes to that list appear here
	 * after notifyDataSetChanged.
	 */
	private ListViewForScrollView commmentListView;
	private CommonDialogEditView mCommentInputView;
	private CaseCommentAdapter caseCommentAdapter;
	/**
	 * Backing list shared with caseCommentAdapter; getCommentCase and DeleteCaseComment edit it in
	 * place by row index.
	 */
	private List<CaseCommentListData> commentDataList;
	private ImageView backImageView,shareImageView,commentImageView,headImageView,bgImageView;
	private LinearLayout onlineLinearLayout,phoneLinearLayout,subscribeLinearLayout;
	private TextView infoTextView,picNameTextView,picInfoTextView,seeTextView,
					shareTextView,watchTextView,commentTextView,commentnumTextView;
	private ImageView picImageView;
	private DisplayImageOptions options,imgoptions;
	private TextView designerTextView,roleTextView,cellTextView,yearTextView,divide1TextView,divideTextView;
	private HDRatingBar hdRatingBar;
	private CircleImageview circleImageView;
	private ImageView appriseImageView,collectImageView;
	private GridView gridView,designersGridView;
	private InspirationPicAdapter inspirationPicAdapter;
	private DesignersCaseAdapter designersCaseAdapter;
	private ScrollView mScrollView ;
	private RelativeLayout designerRelativeLayout,relativeLayout;
	/**
	 * Null until the detail request succeeds; addListener's click guard and every handler that
	 * reads it rely on that.
	 */
	private PicDetailData picDetailData;
	private LinearLayout titleLinearLayout,designerTitleLayout;
	private WorkCommentsData commentsData;
	/**
	 * Last comment page requested. getCommentData increments it before sending, so the first
	 * request asks for page 1; a top-level comment resets it to 0 so the reload starts again at
	 * page 1.
	 */
	private int pageIndex;
	/**
	 * Set to true by the scroll listener before it asks for a page, and cleared by every
	 * getCommentData callback, so only one bottom-triggered load runs at a time.
	 */
	private boolean commentLoading;
	/**
	 * Picture id from the launching intent; -1 when the extra is missing.
	 */
	private int wdId;
	private ShareUitl mShareUtil;
	/**
	 * URLs passed to the full-screen viewer opened from bgImageView; getNetData's success callback
	 * appends the picture URL.
	 */
	private ArrayList<String> imgUrlList=new ArrayList<String>();
	/**
	 * Launches this screen with the picture id stored under "wdId", the key initData reads back.
	 */
	public static void show(Context context,int wdId) {
		Bundle bundle = new Bundle();
		bundle.putInt("wdId", wdId);
		IntentUtil.redirect(context, PicShowActivity.class, false, bundle);
	}
	
	/**
	 * The order matters: initData creates the list and helpers that findViews hands to adapters,
	 * and findViews binds the views that getNetData's asynchronous callback fills in.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		initData();
		findViews();
		getNetData();
		addListener();
	}


	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// Every result goes to the share helper first, so a share flow started from
		// shareShowDialog gets its result back.
		mShareUtil.onActivityResult(requestCode, resultCode, data);										  
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 初始化参数
	 */
	private void initData() {
		// The picture id drives every request on this page: detail, comments, comment posting,
		// likes, favourites and the share bundle.
		wdId = getIntent().getIntExtra("wdId", -1);
		commentDataList = new ArrayList<>();
		mShareUtil = new ShareUitl();
		// Avatar options are used for the header and designer images; the small-case options for
		// the main and work cover images.
		options = Util.getAvatarImgOptions(0);
		imgoptions=Util.getCaseSmallImgOptions();
	}
	
	/**
	 * 初始化UI
	 */
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		shareImageView = (ImageView) findViewById(R.id.btn_right);
		commentImageView= (ImageView) findViewById(R.id.et_case_comment);
		headImageView = (ImageView) findViewById(R.id.iv_me_img);
		bgImageView = (ImageView) findViewById(R.id.best_img);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		picImageView = (ImageView) findViewById(R.id.iv_pic_img);
		picNameTextView = (TextView) findViewById(R.id.tv_pic_name);
		picInfoTextView = (TextView) findViewById(R.id.tv_pic_info);
		seeTextView = (TextView) findViewById(R.id.tv_see_num);
		shareTextView = (TextView) findViewById(R.id.tv_share_num);
		watchTextView= (TextView) findViewById(R.id.tv_watch_num);
		commentnumTextView = (TextView) findViewById(R.id.tv_comment_num);
		
		circleImageView = (CircleImageview) findViewById(R.id.iv_user);
		designerTextView = (TextView) findViewById(R.id.tv_user_name);
		roleTextView= (TextView) findViewById(R.id.tv_user_role);
		hdRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
		cellTextView = (TextView) findViewById(R.id.tv_case_name);
		yearTextView= (TextView) findViewById(R.id.tv_case_price);
		divideTextView=(TextView) findViewById(R.id.tv_divide_line);
		divide1TextView=(TextView) findViewById(R.id.tv_divide1_line);
		designerRelativeLayout= (RelativeLayout) findViewById(R.id.rl_designer);
		phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
		subscribeLinearLayout= (LinearLayout) findViewById(R.id.ll_subscribe_designer);
		designerTitleLayout= (LinearLayout) findViewById(R.id.ll_designers_title);
		commentTextView = (TextView) findViewById(R.id.tv_case_comment);
		appriseImageView = (ImageView) findViewById(R.id.iv_case_apprise_img);
		collectImageView = (ImageView) findViewById(R.id.iv_case_collect);
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
		commmentListView = (ListViewForScrollView) findViewById(R.id.lv_case_comment);
		// The two flags are pauseOnScroll=false and pauseOnFling=true, so image loading pauses
		// only during a fling.
		commmentListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		commmentListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		titleLinearLayout=(LinearLayout) findViewById(R.id.ll_likely_title);
		relativeLayout= (RelativeLayout) findViewById(R.id.rl_bottom_call);
		gridView = (GridView) findViewById(R.id.gv_likely_case);
		designersGridView=(GridView) findViewById(R.id.gv_designers_case);
		// Both grid adapters start with no data and receive their lists in the detail success
		// callback.
		inspirationPicAdapter=new InspirationPicAdapter(this, null);
		designersCaseAdapter=new DesignersCaseAdapter(this, null);
		// The adapter gets the same list instance that the comment callbacks change later.
		caseCommentAdapter = new CaseCommentAdapter(this, commentDataList);
		caseCommentAdapter.setClickListener(caseComment);
		gridView.setAdapter(inspirationPicAdapter);
		designersGridView.setAdapter(designersCaseAdapter);
		commmentListView.setAdapter(caseCommentAdapter);
			
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		// Scrolls slightly down from the top on start.
		mScrollView.smoothScrollTo(0, 20);
		
	}

	/**
	 * Fetches the picture detail and fills the whole page from it. It runs at start and again
	 * after a top-level comment is posted.
	 */
	private void getNetData() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A logged-out user sends no uid, so the detail comes back without that user's like and
		// favourite state.
		if (SearchPF.getInstance().getUserID() > 0)
		params.put("uid", SearchPF.getInstance().getUserID());
		params.put("wdid", wdId);
		HttpDataManager.getInstance().getPicDetail(params, new PicDetailData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData newData, JSONObject jObject) {
				picDetailData=(PicDetailData) newData;
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(picDetailData.avatar,0), headImageView, options);
				// Keeps the full image URL for the viewer; the page shows the small version below.
				imgUrlList.add(picDetailData.imgUrl);
				// Must run before the image loads so the view already has its scaled height.
				setImgSize();
				ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(picDetailData.imgUrl), bgImageView,imgoptions);
				infoTextView.setText(picDetailData.description+"");
				// A status of 0 means not yet liked, and any other value shows the liked icon;
				// favStatus at 198 uses the same 0 test.
				if (picDetailData.appraiseStatus==0) {
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraise));
				}else {
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
				}
				if (picDetailData.favStatus==0) {
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
				}else {
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
				}
				WorkInfoData workInfoData=picDetailData.workInfo;
				ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(workInfoData.coverImg),picImageView,imgoptions);
				picNameTextView.setText(workInfoData.workname);
				// Builds one line of style, house type, area with m², and fee per m², separated by
				// " | ".
				picInfoTextView.setText(workInfoData.decoStyle+" | "+workInfoData.houseType+" | "+workInfoData.houseArea+"m² | "+workInfoData.fee+"元/m²");
				seeTextView.setText(workInfoData.clickCount+"");
				watchTextView.setText(workInfoData.appraiseCount+"");
				shareTextView.setText(workInfoData.shareCount+"");
				commentnumTextView.setText(workInfoData.commentCount+"");
				
				// The designer block and its divider lines are made visible only when
				// designerStatus is 0.
				if (picDetailData.designerStatus==0) {
					divideTextView.setVisibility(View.VISIBLE);
					divide1TextView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(picDetailData.avatar,0)
							, circleImageView, Util.getAvatarImgOptions(0));
					designerTextView.setText(picDetailData.designername);
					yearTextView.setText(picDetailData.feeLow+"-"+picDetailData.feeHigh+"元/m² 经验值"+picDetailData.expYear+"年");
					// The rating bar takes 5 parts and fills them from totalScore.
					hdRatingBar.setPartNum(5, picDetailData.totalScore);
					designerRelativeLayout.setVisibility(View.VISIBLE);
				}
				
				// The section headers and grids are made visible only for non-empty lists, but
				// both adapters get their lists either way.
				if (picDetailData.likelyList.size()>0) {
					titleLinearLayout.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.VISIBLE);
				}
				inspirationPicAdapter.setData(picDetailData.likelyList);
				
				if (picDetailData.likelyDesigners.size()>0) {
					designerTitleLayout.setVisibility(View.VISIBLE);
					designersGridView.setVisibility(View.VISIBLE);
				}
				designersCaseAdapter.setData(picDetailData.likelyDesigners);
				commentTextView.setText("全部评论("+picDetailData.commentCount+")");
				// The first comment page is requested only after the detail succeeds, so a failed
				// detail request also leaves the comments unloaded.
				getCommentData();
			}
			
			@Override
			public void start() {}
			
			@Override
			public void failed(int status) {}
			
			@Override
			public void error(String errCode, NetReponseErrorData errResp) {}
		});
	}
	
	/**
	 * One shared listener serves every clickable view and dispatches on the view id.
	 */
	private void addListener() {
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These four ids are let through without detail data because their handlers do not
				// read picDetailData.
				if (picDetailData == null && v.getId() != R.id.btn_back
						&& v.getId() != R.id.iv_case_apprise_img
						&& v.getId() != R.id.et_case_comment
						&& v.getId() != R.id.ll_online_service) {
					return;
				}
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.iv_me_img:
						// Designer links read picDetailData, which is set only after the detail
						// request succeeds. A tap before that is ignored by the check above.
						DesignerDetailActivity.show(
								PicShowActivity.this,
								picDetailData.designerid,
								picDetailData.designername);
					break;
				case R.id.tv_user_name:
					DesignerDetailActivity.show(
							PicShowActivity.this,
							picDetailData.designerid,
							picDetailData.designername);
					break;
				case R.id.iv_case_apprise_img:
					// Liking, collecting, commenting and calling all send a logged-out user to the
					// login screen and do nothing else.
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(
								PicShowActivity.this,
								LoginActivity.class, false, null);
						return;
					} else {
						apprise();
					}
					break;
				case R.id.iv_case_collect:
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(
								PicShowActivity.this,
								LoginActivity.class, false, null);
						return;
					} else {
						// favStatus picks the action, and the success callbacks flip it, so
						// repeated taps toggle the favourite.
						if (picDetailData.favStatus == 0) {
							collectGuide();
						} else {
							unCollectGuide();
						}
					}
					
					break;
				case R.id.et_case_comment:
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(
								PicShowActivity.this,
								LoginActivity.class, false, null);
						return;
					} else {
						// The same input view is reused for top-level comments and replies;
						// setting a new interface here replaces any earlier reply callback.
						mCommentInputView.setVisibility(View.VISIBLE);
						mCommentInputView.setHint("说点什么吧");
						mCommentInputView.setTitle("发表评论");
						mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
									@Override
									public void oKClick() {
										mCommentInputView.setViewGone();
										relativeLayout.setVisibility(View.VISIBLE);
										// Zero target user, zero parent and zero row make this a
										// top-level comment in CaseComment.
										CaseComment(0,0,mCommentInputView.getEditString(),0);
									}
									@Override
									public void editTextChange(String text) {}
									@Override
									public void CancleClick() {
										relativeLayout.setVisibility(View.VISIBLE);
									}
								});
					}
					break;
				case R.id.btn_right:
					shareShowDialog();					
					break;
				case R.id.iv_user:
						DesignerDetailActivity.show(
								PicShowActivity.this,
								picDetailData.designerid,
								picDetailData.designername);
					break;
				case R.id.tv_case_name:
						CellDetailActivity.show(
								PicShowActivity.this,
								picDetailData.cellId);
					break;
				case R.id.ll_call_phone:
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(
								PicShowActivity.this,
								LoginActivity.class, false, null);
						return;
					} else {
						Util.callPhone(PicShowActivity.this, picDetailData.designermobile);
						callPhoneStatis();
					}
					
					break;
				case R.id.ll_online_service:
					// Logged-in users pass their user id to the service page; logged-out users
					// pass -1.
					if (SearchPF.getInstance().getUserID() > 0) {
						LoanWebViewActivity.show(
								PicShowActivity.this,
								"在线客服service",
								"http://m.service-host.example/service.html?uid="
								+ SearchPF
										.getInstance()
										.getUserID());
					} else {
						LoanWebViewActivity.show(
								PicShowActivity.this,
								"在线客服service",
								"http://m.service-host.example/service.html?uid=-1");
					}
					
					break;
				case R.id.ll_subscribe_designer:
					// The arguments 1, 0 and 0 are passed as given; the designer id identifies
					// whose subscription page opens.
					SubsribeActivity.show(
							PicShowActivity.this,
							1, 
							0, 
							picDetailData.designerid, 
							0);
					break;
				case R.id.iv_pic_img:
					// Both the cover image and the work name open the source work with the same id
					// and the constant 8.
					CaseShowActivity.show(PicShowActivity.this
							, picDetailData.workInfo.workid, 8);
					break;
				case R.id.tv_pic_name:
					CaseShowActivity.show(PicShowActivity.this
							, picDetailData.workInfo.workid, 8);
					break;
				case R.id.iv_me_bigimg:
					DesignerDetailActivity.show(
							PicShowActivity.this,
							picDetailData.designerid,
							picDetailData.designername);
					break;
				default:
					break;
				}

			}
		};

		backImageView.setOnClickListener(vo);
		shareImageView.setOnClickListener(vo);
		appriseImageView.setOnClickListener(vo);
		commentImageView.setOnClickListener(vo);
		headImageView.setOnClickListener(vo);
		collectImageView.setOnClickListener(vo);
		designerTextView.setOnClickListener(vo);
		circleImageView.setOnClickListener(vo);
		cellTextView.setOnClickListener(vo);
		phoneLinearLayout.setOnClickListener(vo);
		onlineLinearLayout.setOnClickListener(vo);
		subscribeLinearLayout.setOnClickListener(vo);
		picImageView.setOnClickListener(vo);
		picNameTextView.setOnClickListener(vo);

	}
	
	/**
	 * Builds the share bundle from the share fields of the loaded detail plus this picture id;
	 * only reachable once picDetailData is set.
	 */
	private void shareShowDialog(){
		Bundle mBundle = new Bundle();
		mBundle.putString("cover",picDetailData.shareImage);
		mBundle.putString("title",picDetailData.shareTitle);
		mBundle.putString("desc",picDetailData.shareDigest);
		mBundle.putInt("dataid", wdId);
		mBundle.putString("url", picDetailData.shareUrl);
		mShareUtil.shareDialog(PicShowActivity.this,mBundle );
	}
	/**
	 * 拨打电话统计
	 */
	private void callPhoneStatis() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", SearchPF.getInstance().getUserID() + "");
		param.put("targetUid", picDetailData.designerid + "");
		HttpDataManager.getInstance().callPhoneStatis(param, null);
	}

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
							getCommentData();
						}
					}
				});
			}
		}, 0);
	}
		
	/**
	 * Requests the next page of 10 comments for this picture and hands the page to the adapter. It
	 * is called by the detail callback, the scroll listener and onRefresh.
	 */
	public void getCommentData() {
		// Incremented before the request, even if the request later fails; for example, after page
		// 2 fails, the next call asks for page 3.
		pageIndex++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("wdid", wdId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HttpDataManager.getInstance().getPicComment(params, new WorkCommentsData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData newData, JSONObject jObject) {
				commentsData = (WorkCommentsData) newData;
				caseCommentAdapter.setData(commentsData.caseCommentListDatas);
				// Cleared in success, failed and error alike, so one failed page does not stop
				// later loads.
				commentLoading = false;
			}
			
			@Override
			public void start() {}
			@Override
			public void failed(int status) {
				commentLoading = false;
			}
			@Override
			public void error(String errCode, NetReponseErrorData errResp) {
				commentLoading = false;
			}
			
		});

	}
	
	/**
	 * Callback for actions raised from the comment rows: delete, and reply to a named user at a
	 * row position.
	 */
	private HCaseCommentView.CaseComment caseComment = new HCaseCommentView.CaseComment() {
		
		@Override
		public void deleteComment(int dyID,int commentID,int position,boolean ismain) {
			DeleteCaseComment(dyID,commentID,position,ismain);
		}
		
		@Override
		public void comment(final int targetUid,final int parentid,final String userName,final int position) {
			if (SearchPF.getInstance().getUserID() <= 0) {
				IntentUtil.redirect(
						PicShowActivity.this,
						LoginActivity.class, false, null);
			} else {
			mCommentInputView.setVisibility(View.VISIBLE);
			// The hint names the logged-in user replying to the target user.
			mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName() + "回复" + userName + ":");
			mCommentInputView.setTitle("发表评论");
			mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
						@Override
						public void oKClick() {
							mCommentInputView.setViewGone();
							relativeLayout.setVisibility(View.VISIBLE);
							// parentid is greater than 0 for a reply, so CaseComment refreshes
							// only this row after posting.
							CaseComment(targetUid,parentid, mCommentInputView.getEditString(),position);
						}
						@Override
						public void editTextChange(String text) {}
						@Override
						public void CancleClick() {
							relativeLayout.setVisibility(View.VISIBLE);
						}
					});
			}
		}
	};
	
	
	/**
	 * Posts a comment or reply. Empty input only shows a toast and sends nothing.
	 */
	private void CaseComment(int toUserID,final int parentid,String content,final int currentItem) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", SearchPF.getInstance().getUserID() + "");
			params.put("targetUid", toUserID + "");
			// The parent id is sent only for replies; top-level comments leave it out.
			if (parentid>0) {
				params.put("parentid", parentid+"");
			}
			params.put("wdId", wdId + "");
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentCaseDetail(params, false,new NetDataResult() {
						@Override
						public void success(NetReponseData newData,	JSONObject jObject) {
							// A reply refreshes only its thread at currentItem. A top-level
							// comment clears the list and reloads the whole page, so the new
							// comment and the updated count both appear.
							if (parentid>0) {
								getCommentCase(parentid,currentItem);
							}else {
								Toast.makeText(PicShowActivity.this,"评论成功", Toast.LENGTH_SHORT).show();
								// Reset to 0 so the chained getCommentData in getNetData asks for
								// page 1 again.
								pageIndex = 0;
								caseCommentAdapter.ClearData();
								getNetData();
							}
							// Hides the keyboard after either kind of successful post.
							SoftInputUtil.closeSoftInput(PicShowActivity.this);
						}
	
						@Override
						public void start() {}
	
						@Override
						public void failed(int status) {
							Toast.makeText(PicShowActivity.this,PicShowActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
						}
	
						@Override
						public void error(String errCode, NetReponseErrorData errResp) {
							Toast.makeText(PicShowActivity.this,errResp.mContent, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	
	/**
	 * Sends a like for this picture. On success only the icon changes; appraiseStatus and the like
	 * counter are left as they were.
	 */
	private void apprise() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("wdId", wdId + "");
		HttpDataManager.getInstance().appraiseCaseDetail(params,false, new NetDataResult() {
					@Override
					public void success(NetReponseData newData,	JSONObject jObject) {
						Toast.makeText(PicShowActivity.this,"点赞成功", Toast.LENGTH_SHORT).show();
						appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
					}
	
					@Override
					public void start() {}
	
					@Override
					public void failed(int status) {
						Toast.makeText(PicShowActivity.this,PicShowActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void error(String errCode, NetReponseErrorData errResp) {
						Toast.makeText(PicShowActivity.this,errResp.mContent, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 评论回复后拉去数据
	 */
	private void getCommentCase(int commentid,final int currentItem) {
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("commId", commentid);
		HttpDataManager.getInstance().getCaseComment(indata,
				new CaseReplyCommentListData(), new NetDataResult() {
					@Override
					public void success(NetReponseData newData,
							JSONObject jObject) {
						CaseReplyCommentListData data = (CaseReplyCommentListData) newData;
						// Removing and then inserting at the same index replaces the row; for
						// example, with rows [A, B, C] and currentItem 1, B is replaced and A and
						// C keep their positions.
						commentDataList.remove(currentItem);
						commentDataList.add(currentItem, data.caseCommentListData);
						caseCommentAdapter.notifyDataSetChanged();
					}
	
					@Override
					public void start() {}
	
					@Override
					public void failed(int status) {
						Toast.makeText(PicShowActivity.this,PicShowActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void error(String errCode, NetReponseErrorData errResp) {
						Toast.makeText(PicShowActivity.this,errResp.mContent, Toast.LENGTH_SHORT).show();
					}
	
				});
	}
	
	/**
	 * 删除评论
	 */
	public void DeleteCaseComment(final int dyID, int replyID,final int currentItem,final boolean ismain) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("mode", 1+"");
		indata.put("commid", replyID + "");
		HttpDataManager.getInstance().deleteCaseComment(indata,new NetDataResult() {
					@Override
					public void success(NetReponseData newData,JSONObject jObject) {
						if (ismain) {
							commentDataList.remove(currentItem);
							caseCommentAdapter.notifyDataSetChanged();
						}else {
							getCommentCase(dyID,currentItem);
						}
					}
					
					@Override
					public void start() {}
	
					@Override
					public void failed(int status) {
						Toast.makeText(PicShowActivity.this,PicShowActivity.this.getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void error(String errCode, NetReponseErrorData errResp) {
						Toast.makeText(PicShowActivity.this,errResp.mContent, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 收藏
	 */
	private void collectGuide() {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		// The favourite targets this picture id with the fixed data type 2001; unCollectGuide
		// sends the same pair.
		indata.put("dataid",wdId + "");
		indata.put("datatype", 2001 + "");
		HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult() {
					@Override
					public void success(NetReponseData newData,JSONObject jObject) {
						collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
						// Recording the new state here makes the next tap on the collect icon call
						// unCollectGuide.
						picDetailData.favStatus=1;
						showToast("收藏成功");
					}
					@Override
					public void start() {}
					@Override
					public void failed(int status) {
						showToast("网络连接失败");
					}
					@Override
					public void error(String errCode,NetReponseErrorData errResp) {
						showToast("网络连接失败");
					}
				});
	}
	/**
	 * 取消收藏
	 */
	private void unCollectGuide() {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("dataid",wdId + "");
		indata.put("datatype", 2001 + "");
		HttpDataManager.getInstance().requestUserUnFavorite(indata,new NetDataResult() {
					@Override
					public void success(NetReponseData newData,JSONObject jObject) {
						collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
						showToast("取消收藏成功");
						// Resetting to 0 makes the next tap call collectGuide again.
						picDetailData.favStatus=0;
					}
					@Override
					public void start() {}
					@Override
					public void failed(int status) {
						showToast("网络连接失败");
					}
	
					@Override
					public void error(String errCode,NetReponseErrorData errResp) {
						showToast("网络连接失败");
					}
				});
	}
	
	/***
	 *设置图片的真实大小 
	 ***/
	private void setImgSize() {
		int imgHeight=picDetailData.height;
		int imgWidth=picDetailData.width;
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams ps=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Height scales by screen width over picture width; for example, a 800x600 picture on a
		// 1080-pixel-wide screen gets 600*1080/800 = 810. Multiplying before dividing keeps the
		// integer result exact here.
		ps.height=imgHeight*width/imgWidth;
		bgImageView.setLayoutParams(ps);
		
		bgImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Opens the viewer at index 0 of imgUrlList.
				PhotoBigActivity.show(PicShowActivity.this,imgUrlList, 0);
				
			}
		});
		
		
	    }  

	
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/*滑到底部刷新*/
	private class TouchListenerImpl implements View.OnTouchListener { 
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		  switch (event.getAction()) {
	            case MotionEvent.ACTION_MOVE:     
	            {
	                int scrollY=v.getScrollY();
	                int height=v.getHeight();
	                // The measured height of the scroll view's single child is the full content
	                // height; for example, scrollY 1200 plus view height 800 equals content 2000,
	                // so a load starts.
	                int scrollViewMeasuredHeight=mScrollView.getChildAt(0).getMeasuredHeight();
	                // The bottom counts as reached only when the scroll offset plus the visible
	                // height exactly equals the content height. A one-pixel gap skips the load,
	                // and while a page request is in flight, further ACTION_MOVE events at the
	                // bottom start no other.
	                if(scrollY+height==scrollViewMeasuredHeight && !commentLoading){
	                	// Set before posting so that more ACTION_MOVE events in the same drag do
	                	// not queue more loads.
	                	commentLoading = true;
	                	new Handler().postDelayed(new Runnable() {
	            			@Override
	            			public void run() {
	            				runOnUiThread(new Runnable() {
	            					@Override
	            					public void run() {
	            						getCommentData();
	            					}
	            				});
	            			}
	            		}, 0);                                    
	                }  
	            }  
	            break;              
		  }
	     // Returning false leaves the event to the ScrollView, so scrolling keeps working while
	     // this listener checks the position.
	     return false;
	  }

	}
	
	
	
	
}
