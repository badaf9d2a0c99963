/*
 * Shows one decoration case. onCreate reads the case id and data type from the launch intent,
 * binds the views and adapters, requests the case detail, and then wires the click handlers. When
 * the detail arrives, it fills the header, designer card, description, image list and the
 * related-case and related-designer grids, and then starts comment paging with getCommentData.
 * Comment pages are requested by pageIndex, guarded by isLoadingComment and noMoreComment, and
 * asked for again when a drag reaches the bottom of the scroll view. Posting, replying, deleting,
 * liking and favoriting each send one request and patch the shown state in their success
 * callbacks.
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
import com.cs.huidecoration.adapter.CaseShowAdapter;
import com.cs.huidecoration.adapter.DesignersCaseAdapter;
import com.cs.huidecoration.adapter.InspirationCaseAdapter;
import com.cs.huidecoration.data.CaseCommentListData;
import com.cs.huidecoration.data.CaseImageData;
import com.cs.huidecoration.data.CaseReplyCommentListData;
import com.cs.huidecoration.data.ProductionDetailData;
import com.cs.huidecoration.data.WorkCommentsData;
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
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CaseShowActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener{
	private ImageView backImageView,shareImageView,headImageView,headBigImageView,collectImageView,appriseImageView,commentImageView;
	private CircleImageview circleImageView;
	private LinearLayout titleLinearLayout,designerTitleLayout,phoneLinearLayout,onlineLinearLayout,subscribeLinearLayout,bottomLinearLayout;
	private RelativeLayout designerRelativeLayout,inspirationStateLayout;
	private TextView titleTextView,bgTextView,introTextView,nameTextView,styleTextView,commentTextView,
	inspirationExplainView,designerTextView,roleTextView,cellTextView,yearTextView,divideTextView,divide1TextView;
	private ListViewForScrollView mListView,commmentListView;
	private ScrollView mScrollView;
	private GridView gridView,designersGridView;
	private CaseShowAdapter caseShowAdapter;
	private InspirationCaseAdapter inspirationCaseAdapter;
	private DesignersCaseAdapter designersCaseAdapter;
	private CaseCommentAdapter caseCommentAdapter;
	private HDRatingBar hdRatingBar;
	private List<CaseImageData> caseImageList;
	private List<CaseCommentListData> commentDataList;
	/**
	 * Null until the first detail response arrives. It is replaced on every getNetData success,
	 * including the reload after a new top-level comment. Most click cases and callbacks
	 * dereference it.
	 */
	private ProductionDetailData mProductionDetailData;
	/**
	 * Both come from the launch intent and default to -1 when absent. caseID is sent as the work
	 * id in every request; datatype is only forwarded to the share dialog.
	 */
	private int caseID,datatype;
	private DisplayImageOptions options;
	private CommonDialogEditView mCommentInputView;
	/**
	 * y receives the big head image's screen top in addListener. pageIndex is the last comment
	 * page requested: it starts at 0, so the first getCommentData asks for page 1.
	 */
	private int y,pageIndex;
	private WorkCommentsData commentsData;
	private ShareUitl mShareUtil;
	/**
	 * isLoadingComment is true from a comment request until its response. noMoreComment becomes
	 * true once a page returns fewer than the page size of 10. For example, a page of 7 items
	 * stops further paging.
	 */
	private boolean isLoadingComment, noMoreComment;
	
	/**
	 * Clears the stored search target and tid before launching. It then passes the work id under
	 * "caseID" and the data type under "datatype", the keys initData reads back.
	 */
	public static void show(Context ctx,int workid,int datatype) {
		SearchPF.getInstance().putTarget("");
		SearchPF.getInstance().putTid(-1);
		Bundle args = new Bundle();
		args.putInt("caseID", workid);
		args.putInt("datatype", datatype);
		IntentUtil.redirect(ctx, CaseShowActivity.class, false, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_show);
		// initData must run before findViews, because the comment adapter is built around
		// commentDataList, which initData creates.
		initData();
		findViews();
		// The detail request is asynchronous, so the listeners below are live before any data
		// exists. This is why the click handler checks for a null detail.
		getNetData();
		addListener();
	}
	
	/**
	 * Forwards every activity result to the share helper before the default handling, so results
	 * from screens opened by the share dialog reach it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		caseID = getIntent().getIntExtra("caseID", -1);
		datatype = getIntent().getIntExtra("datatype", -1);
		caseImageList = new ArrayList<CaseImageData>();
		commentDataList= new ArrayList<CaseCommentListData>();
		mShareUtil= new ShareUitl();
		// Avatar display options with argument 0, reused for the header and big head images.
		options = Util.getAvatarImgOptions(0);
	}

	private void findViews() {
		backImageView = (ImageView)findViewById(R.id.btn_back);
		shareImageView = (ImageView)findViewById(R.id.btn_right);
		commentImageView = (ImageView)findViewById(R.id.et_case_comment);
		headImageView = (ImageView)findViewById(R.id.iv_me_img);
		circleImageView = (CircleImageview)findViewById(R.id.iv_user);
		designerTextView = (TextView)findViewById(R.id.tv_user_name);
		roleTextView = (TextView)findViewById(R.id.tv_user_role);
		hdRatingBar=(HDRatingBar)findViewById(R.id.star_bar);
		cellTextView = (TextView)findViewById(R.id.tv_case_name);
		yearTextView = (TextView)findViewById(R.id.tv_case_price);
		divideTextView = (TextView)findViewById(R.id.tv_divide_line);
		divide1TextView = (TextView)findViewById(R.id.tv_divide1_line);
		designerRelativeLayout = (RelativeLayout)findViewById(R.id.rl_designer);
		bottomLinearLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		phoneLinearLayout = (LinearLayout)findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout)findViewById(R.id.ll_online_service);
		subscribeLinearLayout = (LinearLayout)findViewById(R.id.ll_subscribe_designer);
		titleTextView = (TextView)findViewById(R.id.tv_case_title);
		designerTitleLayout = (LinearLayout)findViewById(R.id.ll_designers_title);
		bgTextView = (TextView)findViewById(R.id.tv_case_bg);
		introTextView = (TextView)findViewById(R.id.tv_case_inter);
		nameTextView = (TextView)findViewById(R.id.tv_case_desiger);
		styleTextView = (TextView)findViewById(R.id.tv_case_style);
		headBigImageView = (ImageView)findViewById(R.id.iv_me_bigimg);
		commentTextView = (TextView)findViewById(R.id.tv_case_comment);
		appriseImageView = (ImageView)findViewById(R.id.iv_case_apprise_img);
		collectImageView = (ImageView)findViewById(R.id.iv_case_collect);
		mCommentInputView = (CommonDialogEditView)findViewById(R.id.comment_input_layout);
		inspirationStateLayout = (RelativeLayout)findViewById(R.id.ll_inspiration_state);
		inspirationExplainView = (TextView)findViewById(R.id.tv_inspiration_explain);
		commmentListView = (ListViewForScrollView) findViewById(R.id.lv_case_comment);
	    // With these flags, images keep loading during a touch scroll and pause only while the
	    // list is flung.
	    commmentListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	    commmentListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
	    mListView = (ListViewForScrollView) findViewById(R.id.listview);
		titleLinearLayout = (LinearLayout)findViewById(R.id.ll_likely_title);
		gridView = (GridView) findViewById(R.id.gv_likely_case);
		designersGridView = (GridView) findViewById(R.id.gv_designers_case);
	    mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	    mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);
		// These three adapters start with null data and are filled by setData once the detail
		// arrives. The comment adapter is given commentDataList, which the reply and delete paths
		// edit by position before calling notifyDataSetChanged.
		caseShowAdapter = new CaseShowAdapter(this, null);
		inspirationCaseAdapter = new InspirationCaseAdapter(this,null);
		designersCaseAdapter = new DesignersCaseAdapter(this,null);
		caseCommentAdapter = new CaseCommentAdapter(this, commentDataList);
		caseCommentAdapter.setClickListener(caseComment);
		mListView.setAdapter(caseShowAdapter);
		gridView.setAdapter(inspirationCaseAdapter);
		designersGridView.setAdapter(designersCaseAdapter);
		commmentListView.setAdapter(caseCommentAdapter);
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		// The touch listener toggles the small head image and triggers comment paging near the
		// bottom of the content.
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		mScrollView.smoothScrollTo(0,20);
	}
	
	/**
	 * Adds uid only for a logged-in user, meaning an id above 0; workid is always sent. On
	 * success, the response fills every section and then chains the first comment load.
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(SearchPF.getInstance().getUserID()>0){
			params.put("uid", SearchPF.getInstance().getUserID());
		}
		params.put("workid", caseID);
		HttpDataManager.getInstance().getWorkDetail2(params, new ProductionDetailData(), new NetDataResult() {

			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				// Casts the response to ProductionDetailData, the type of the template object
				// passed with the request.
				mProductionDetailData = (ProductionDetailData) data;
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mProductionDetailData.mDesignAvatorUrl, 0),headImageView,options);
				titleTextView.setText(mProductionDetailData.mWorkName);
				// appraised 0 picks the not-yet-liked icon, and any other value picks the liked
				// icon. favFlag below follows the same rule for the favorite icon.
				if(mProductionDetailData.appraised == 0){
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraise));
				}else{
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
				}
				if(mProductionDetailData.favFlag == 0){
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
				}else{
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
				}
				// For example, area 90, type 3室 and style 现代 give "#90#3室 现代".
				bgTextView.setText("#"+mProductionDetailData.mHouseArea+"#"+mProductionDetailData.mHouseType+" "+mProductionDetailData.mDecoStyle);
				introTextView.setText("阅读数"+mProductionDetailData.clickCount+" "+"点赞"+mProductionDetailData.mAppraiseCount+" "+"评论"+mProductionDetailData.mCommentCount+" "+"分享"+mProductionDetailData.mCommentCount+"");
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mProductionDetailData.mDesignAvatorUrl, 0), headBigImageView,options);
				nameTextView.setText(mProductionDetailData.mDesignerName);
				styleTextView.setText("擅长/"+mProductionDetailData.designerStyle);
				// The designer card is filled and shown only when designerStatus is 0. For any
				// other status, the card and its divider lines keep the visibility set by the
				// layout.
				if(mProductionDetailData.designerStatus==0){
					divideTextView.setVisibility(View.VISIBLE);
					divide1TextView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(mProductionDetailData.mDesignAvatorUrl, 0), circleImageView, Util.getAvatarImgOptions(0));
					designerTextView.setText(mProductionDetailData.mDesignerName);
					// Compares against the literal text "null". A match makes the name INVISIBLE
					// rather than GONE, so its space in the row stays.
					if(mProductionDetailData.cellName.equals("null")){
						cellTextView.setVisibility(View.INVISIBLE);
					}else{
						cellTextView.setText(mProductionDetailData.cellName);
					}
					yearTextView.setText(mProductionDetailData.feeLow+"-"+mProductionDetailData.feeHigh+"元/m² 经验值"+mProductionDetailData.expYear+"年");
					hdRatingBar.setPartNum(5, mProductionDetailData.mTotalScore);
					designerRelativeLayout.setVisibility(View.VISIBLE);
				}
				//屏蔽暂无作品描述
				if(mProductionDetailData.description.equals("暂无作品描述")){
					inspirationStateLayout.setVisibility(View.GONE);
				}else{
					inspirationStateLayout.setVisibility(View.VISIBLE);
					inspirationExplainView.setText(mProductionDetailData.description);
				}
				// The grids below are only ever switched to VISIBLE here, never hidden. Their
				// adapters receive the list whether or not it is empty.
				caseShowAdapter.setData(mProductionDetailData.caseImageList);
				//屏蔽没有灵感的作品
				if(mProductionDetailData.likelyList.size()>0){
					titleLinearLayout.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.VISIBLE);
				}
				inspirationCaseAdapter.setData(mProductionDetailData.likelyList);
				//屏蔽没有相关装修企业
				if(mProductionDetailData.likelyDesigners.size()>0){
					designerTitleLayout.setVisibility(View.VISIBLE);
					designersGridView.setVisibility(View.VISIBLE);
				}
				designersCaseAdapter.setData(mProductionDetailData.likelyDesigners);
				// Shows the server's total comment count. The first comment page is requested
				// right after, so comments always follow a fresh detail. A reload after posting
				// starts at page 1, because CaseComment has reset pageIndex to 0.
				commentTextView.setText("全部评论("+mProductionDetailData.mCommentCount+")");
				
				//获取评论内容
				getCommentData();
			}

			// Detail errors and failures are ignored, so mProductionDetailData stays null. The
			// click guard then blocks the actions that need it.
			@Override
			public void error(String err, NetReponseErrorData errData) {
			}

			@Override
			public void failed(int errStat) {
				
			}
		});
	}
	
	/**
	 * Reads the big head image's screen position, keeping the top in y, and then binds one shared
	 * click listener to every clickable view. The listener dispatches on view id.
	 */
	private void addListener(){
		int[] location = new int[2];
		headBigImageView.getLocationOnScreen(location);
		int left = location[0];//获取组件距离屏幕左边的距离
		y = location[1];//获取组件距离屏幕顶部的距离
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Until the detail is in, only back, comment, online service and a guest's way to
				// login work.
				boolean toLogin = SearchPF.getInstance().getUserID() <= 0
						&& (view.getId() == R.id.iv_case_apprise_img || view.getId() == R.id.iv_case_collect);
				// For example, a logged-in user who taps favorite before the detail arrives
				// returns here, because that case reads favFlag from the detail.
				if (mProductionDetailData == null && view.getId() != R.id.btn_back && view.getId() != R.id.et_case_comment
						&& view.getId() != R.id.ll_online_service && !toLogin) {
					return;
				}
				switch (view.getId()) {
				case R.id.btn_back:
					finish();
					break;
				// The share fields come from the detail; the guard above ensures it is loaded by
				// the time this case runs.
				case R.id.btn_right:
					shareShowDialog();
					break;
				// A guest is sent to login. Otherwise the input view is opened with a fresh
				// callback, replacing any reply callback set earlier by the comment adapter.
				case R.id.et_case_comment:
					if(SearchPF.getInstance().getUserID()<=0){
						IntentUtil.redirect(CaseShowActivity.this,LoginActivity.class, false, null);
					}else{
						mCommentInputView.setVisibility(View.VISIBLE);
						mCommentInputView.setHint("说点什么吧");
					    mCommentInputView.setTitle("发表评论");
					    mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
							
							@Override
							public void oKClick() {
								mCommentInputView.setViewGone();
								bottomLinearLayout.setVisibility(View.VISIBLE);
								// Target 0, parent 0 and item 0 mark a top-level comment. Because
								// parent is 0, CaseComment resets paging and reloads the whole
								// page on success.
								CaseComment(0, 0,caseID,mCommentInputView.getEditString(),0);
							}
							
							@Override
							public void editTextChange(String text) {
								
							}

							@Override
							public void CancleClick() {
								bottomLinearLayout.setVisibility(View.VISIBLE);
							}
						});
					}
					break;
				// The small head image, big head image, designer name and round avatar all open
				// the same designer detail screen.
				case R.id.iv_me_img:
					DesignerDetailActivity.show(CaseShowActivity.this, mProductionDetailData.mDesignerID, mProductionDetailData.mDesignerName);
					break;
					
				case R.id.iv_me_bigimg:
					DesignerDetailActivity.show(CaseShowActivity.this, mProductionDetailData.mDesignerID, mProductionDetailData.mDesignerName);
					break;
				case R.id.iv_case_apprise_img:
					if(SearchPF.getInstance().getUserID()<=0){
						IntentUtil.redirect(CaseShowActivity.this,LoginActivity.class, false, null);
					}else{
						apprise(caseID);
					}
					break;
				case R.id.iv_case_collect:
					if(SearchPF.getInstance().getUserID()<=0){
						IntentUtil.redirect(CaseShowActivity.this,LoginActivity.class, false, null);
					}else{
					  // favFlag picks the request: 0 adds a favorite and any other value removes
					  // it. Each success callback flips favFlag, so the next tap sends the
					  // opposite request.
					  if(mProductionDetailData.favFlag == 0){
						collectGuide();
					  }else{
						unCollectGuide();
					 }
					}
					break;
				case R.id.tv_user_name:
					DesignerDetailActivity.show(CaseShowActivity.this, mProductionDetailData.mDesignerID, mProductionDetailData.mDesignerName);
					break;
				case R.id.iv_user:
					DesignerDetailActivity.show(CaseShowActivity.this, mProductionDetailData.mDesignerID, mProductionDetailData.mDesignerName);
					break;
				case R.id.tv_case_name:
					CellDetailActivity.show(CaseShowActivity.this, mProductionDetailData.cellId);
					break;
				// Records an analytics event "contactplatform" with mode, login state and designer
				// name, dials the designer's number, and then reports the call to the server.
				case R.id.ll_call_phone:
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mode", "电话");
					if(SearchPF.getInstance().getUserID()>0){
						map.put("userstatus", "已登录");
					}else{
						map.put("userstatus", "未登录");
					}
					map.put("rolename", mProductionDetailData.mDesignerName);
					AgentUtil.ModclickAgent(CaseShowActivity.this, map, "contactplatform");
					Util.callPhone(CaseShowActivity.this,mProductionDetailData.designermobile);
					callPhoneStatis();
					break;
				// This case may run before the detail loads. The service page gets the user id, or
				// -1 for a guest, and the analytics event is sent only when the detail exists,
				// since it needs the designer name.
				case R.id.ll_online_service:
					HashMap<String, String> onmap = new HashMap<String, String>();
					onmap.put("mode", "在线客服");
					if(SearchPF.getInstance().getUserID()>0){
						onmap.put("userstatus", "已登录");
						LoanWebViewActivity.show(CaseShowActivity.this,"示例家居service","http://m.homedeco.example/service.html?uid="+SearchPF.getInstance().getUserID());
					}else{
						onmap.put("userstatus", "未登录");
						LoanWebViewActivity.show(CaseShowActivity.this,"示例家居service","http://m.homedeco.example/service.html?uid=-1");
					}
					
					if (mProductionDetailData != null) {
						onmap.put("rolename", mProductionDetailData.mDesignerName);
						AgentUtil.ModclickAgent(CaseShowActivity.this, onmap, "contactplatform");
					}
					break;
				// Logs the same analytics event with mode 预约 and then opens the booking screen for
				// this designer's id.
				case R.id.ll_subscribe_designer:
					HashMap<String, String> sumap = new HashMap<String, String>();
					sumap.put("mode", "预约");
					if(SearchPF.getInstance().getUserID()>0){
						sumap.put("userstatus", "已登录");
					}else{
						sumap.put("userstatus", "未登录");
					}
					sumap.put("rolename", mProductionDetailData.mDesignerName);
					AgentUtil.ModclickAgent(CaseShowActivity.this, sumap, "contactplatform");
					SubsribeActivity.show(CaseShowActivity.this,1,0, mProductionDetailData.mDesignerID,0);
					break;
				default:
					break;
				}
			}
		};
		backImageView.setOnClickListener(clickListener);
		shareImageView.setOnClickListener(clickListener);
		appriseImageView.setOnClickListener(clickListener);
		commentImageView.setOnClickListener(clickListener);
		headImageView.setOnClickListener(clickListener);
		headBigImageView.setOnClickListener(clickListener);
		collectImageView.setOnClickListener(clickListener);
		designerTextView.setOnClickListener(clickListener);
		circleImageView.setOnClickListener(clickListener);
		cellTextView.setOnClickListener(clickListener);
		phoneLinearLayout.setOnClickListener(clickListener);
		onlineLinearLayout.setOnClickListener(clickListener);
		subscribeLinearLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Bundles the cover, title, digest and link from the detail with datatype and caseID as
	 * "targetid", then lets the share helper show its dialog.
	 */
	private void shareShowDialog() {
		Bundle extras = new Bundle();
		extras.putString("cover", mProductionDetailData.shareImage);
		extras.putString("title", mProductionDetailData.shareTitle);
		extras.putString("desc", mProductionDetailData.shareDigest);
		extras.putInt("datatype", datatype);
		extras.putInt("targetid", caseID);
		extras.putString("url", mProductionDetailData.shareUrl);
		
		mShareUtil.shareDialog(CaseShowActivity.this, extras);
	}
	
	/**
	 * Reports a phone contact with the current user id and the designer id. A guest's id of 0 or
	 * below is sent as is. The null callback means the response is not handled.
	 */
	private void  callPhoneStatis(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+""); // 用户id
		params.put("targetUid", mProductionDetailData.mDesignerID+""); // 对应id
		HttpDataManager.getInstance().callPhoneStatis(params, null);
	}

	/**
	 * Only a pull at the bottom loads comments; a pull at the top does nothing. Both the Handler
	 * and runOnUiThread target the main thread, so getCommentData runs on the main thread on a
	 * later loop pass.
	 */
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				CaseShowActivity.this.runOnUiThread(new Runnable() {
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
	 * 获取评论的数据
	 */
	public void getCommentData(){	
		// Increments before sending, so successive calls request pages 1, 2, 3 and so on, each
		// with 10 items.
		pageIndex++;
		isLoadingComment = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", caseID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		HttpDataManager.getInstance().getWorkComment3(params, new WorkCommentsData(), new NetDataResult() {

			@Override
			public void start() {
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				commentsData = (WorkCommentsData)data;
				isLoadingComment = false;
				// A full page of 10 leaves paging open. When the final page holds exactly 10
				// items, one more request returns fewer, and that closes paging.
				noMoreComment = commentsData.caseCommentListDatas.size() < 10;
				caseCommentAdapter.setData(commentsData.caseCommentListDatas);
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				// Clears the loading flag on error and on failure alike, so a later drag to the
				// bottom can send another request.
				isLoadingComment = false;
			}

			@Override
			public void failed(int errStat) {
				isLoadingComment = false;
			}
		});
	}
	
	/**
	 * 案例的回复
	 */
	private HCaseCommentView.CaseComment caseComment =new HCaseCommentView.CaseComment() {
		
		@Override
		public void deleteComment(int dyID, int replyID, int currentItem, boolean ismain) {
			DeleteCaseComment(dyID,replyID,currentItem,ismain);
		}
		
		@Override
		public void comment(final int targetUid, final int parentid,final String userName,final int currentItem) {
			if(SearchPF.getInstance().getUserID()<=0){
				IntentUtil.redirect(CaseShowActivity.this,LoginActivity.class, false, null);
			}else{
				mCommentInputView.setVisibility(View.VISIBLE);
				mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName()+"回复"+userName+":");
			    mCommentInputView.setTitle("发表评论");
			    mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
					
					@Override
					public void oKClick() {
						mCommentInputView.setViewGone();
						bottomLinearLayout.setVisibility(View.VISIBLE);
						CaseComment(targetUid, parentid,caseID,mCommentInputView.getEditString(),currentItem);
					}
					
					@Override
					public void editTextChange(String text) {
						
					}

					@Override
					public void CancleClick() {
						bottomLinearLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	};
	
	
	/**
	 * Empty or null text shows a toast and sends nothing. parentid is included only when above 0.
	 * On success, a reply refreshes just its row through getCommentCase. A top-level comment
	 * clears the list and reruns getNetData, which refreshes the counts and page 1. The keyboard
	 * is closed in both cases.
	 */
	private void CaseComment(int toUserID, final int parentid,int workID,String content,final int currentItem) {
		if(TextUtils.isEmpty(content)){
			Toast.makeText(CaseShowActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("targetUid", toUserID+"");
		if(parentid>0){
			params.put("parentid", parentid+"");
		}
		params.put("workid", workID+"");
		params.put("msgtxt", content);
		HttpDataManager.getInstance().commentCaseDetail(params, true, new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				if(parentid>0){
					getCommentCase(parentid,currentItem);
				}else{
					Toast.makeText(CaseShowActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					// Reset before getNetData, because its chained getCommentData increments
					// pageIndex to 1.
					pageIndex = 0;
					noMoreComment = false;
					caseCommentAdapter.ClearData();
					getNetData();
				}
				SoftInputUtil.closeSoftInput(CaseShowActivity.this);
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				Toast.makeText(CaseShowActivity.this, errData.mContent, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(int errStat) {
				Toast.makeText(CaseShowActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 点赞
	 */
	private void apprise(int workID){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID()+"");
		params.put("workid", workID+"");
		HttpDataManager.getInstance().appraiseCaseDetail(params, true, new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				Toast.makeText(CaseShowActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
				int appraiseCount = mProductionDetailData.mAppraiseCount + 1;
				introTextView.setText("点赞"+appraiseCount+" "+"评论"+mProductionDetailData.mCommentCount+" "+"分享"+mProductionDetailData.mCommentCount+"");
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				Toast.makeText(CaseShowActivity.this, errData.mContent, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(int errStat) {
				Toast.makeText(CaseShowActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 查看评论
	 */
	private void getCommentCase(int commentid,final int currentItem){
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("commId", commentid);
		HttpDataManager.getInstance().getCaseComment(indata, new CaseReplyCommentListData(), new NetDataResult() {

			@Override
			public void start() {
				
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				CaseReplyCommentListData caseReplyCommentListData = (CaseReplyCommentListData)data;
				commentDataList.remove(currentItem);
				commentDataList.add(currentItem, caseReplyCommentListData.caseCommentListData);
				caseCommentAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				Toast.makeText(CaseShowActivity.this, errData.mContent, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(int errStat) {
				Toast.makeText(CaseShowActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 删除评论
	 * @param dyID 对应dyID
	 * @param replyID 评论ID
	 * @param currentItem listView索引
	 * @param ismain 是否主评论
	 */
	public  void DeleteCaseComment(final int dyID,final int replyID,final int currentItem,final boolean ismain) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID()+"");
		indata.put("mode", "0");
		indata.put("commid", replyID+"");
		HttpDataManager.getInstance().deleteCaseComment(indata, new NetDataResult() {

			@Override
			public void start() {
				
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				if(ismain){
					commentDataList.remove(currentItem);
					caseCommentAdapter.notifyDataSetChanged();
				}else{
					getCommentCase(dyID,currentItem);
				}
				
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				Toast.makeText(CaseShowActivity.this, errData.mContent, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failed(int errStat) {
				Toast.makeText(CaseShowActivity.this, getString(com.talmevan.common.R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The data type is fixed at 2 here, not taken from the intent. Both error paths show the same
	 * message and ignore the server's text.
	 */
	private void collectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID()+"");
		indata.put("dataid", caseID+"");
		indata.put("datatype",2+"");
		HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult() {

			@Override
			public void start() {
				
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				mProductionDetailData.favFlag = 1;
				collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
				showToast("收藏成功");
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				showToast("网络连接失败");
			}

			@Override
			public void failed(int errStat) {
				showToast("网络连接失败");
			}
		});
	}
	
	/**
	 * The mirror of collectGuide. On success it clears favFlag and restores the not-favorited
	 * icon.
	 */
	private void unCollectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID()+"");
		indata.put("dataid", caseID+"");
		indata.put("datatype",2+"");
		HttpDataManager.getInstance().requestUserUnFavorite(indata, new NetDataResult() {

			@Override
			public void start() {
				
			}

			@Override
			public void success(NetReponseData data, JSONObject jsonObject) {
				mProductionDetailData.favFlag = 0;
				collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
				showToast("取消收藏成功");
			}

			@Override
			public void error(String err, NetReponseErrorData errData) {
				showToast("网络连接失败");
			}

			@Override
			public void failed(int errStat) {
				showToast("网络连接失败");
			}
		});
	}
	
	/**
	 * Returns false, so the scroll view still handles every touch itself; this listener only
	 * observes scroll positions on move events.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Checked on every ACTION_MOVE whose bottom edge exactly equals the content height;
				// a new page is requested only when no comment load is pending and more remain.
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				// The full content height is that of the scroll view's only child, not of the
				// scroll view itself.
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
				// The small head image appears once the content has scrolled more than 250 pixels.
				if (scrollY > 250) {
					headImageView.setVisibility(View.VISIBLE);
				}else{
					headImageView.setVisibility(View.GONE);
				}
				// For example, scrollY 1750 plus a view height of 1000 equals content of 2750, so
				// a load is triggered. At scrollY 1749 nothing happens.
				if (scrollY + height == scrollViewMeasuredHeight && !isLoadingComment && !noMoreComment) {
					// The flag is set before posting, so further move events in the same drag
					// cannot queue duplicate requests.
					isLoadingComment = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CaseShowActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getCommentData();
								}
							});
						}
					}, 0);
				}
				break;
			}
			return false;
		}
	}
	
	/**
	 * Shows the given text as a short toast; the parameter is text, not a resource id.
	 */
	private void showToast(CharSequence resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
