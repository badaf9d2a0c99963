/*
 * Displays one design case: it loads the case detail for caseID, fills the title, counts, designer
 * card, image list and two recommendation grids, then loads comments page by page. Each user
 * action (like, collect, comment, reply, delete, share, call, chat, book) sends one request
 * through HttpDataManager and updates views or local state in its success callback.
 * mProductionDetailData stays null until the first detail response, so the click handlers check it
 * before use. pageIndex and commentDataList hold the comment paging and row state shared by the
 * scroll listener, the comment callbacks and the adapter. initData must run before findViews,
 * because the comment adapter is built around commentDataList.
 */
package com.cs.decoration;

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

import com.cs.decoration.adapter.CaseCommentAdapter;
import com.cs.decoration.adapter.CaseShowAdapter;
import com.cs.decoration.adapter.DesignersCaseAdapter;
import com.cs.decoration.adapter.InspirationCaseAdapter;
import com.cs.decoration.data.CaseCommentListData;
import com.cs.decoration.data.CaseImageData;
import com.cs.decoration.data.CaseReplyCommentListData;
import com.cs.decoration.data.ProductionDetailData;
import com.cs.decoration.data.WorkCommentsData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.kit.SwipyRefreshLayout;
import com.cs.decoration.kit.SwipyRefreshLayoutDirection;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.CircleImageview;
import com.cs.decoration.widget.CommonDialogEditView;
import com.cs.decoration.widget.HCaseCommentView;
import com.cs.decoration.widget.HDRatingBar;
import com.cs.decoration.widget.ListViewForScrollView;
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
	
	private ImageView backImageView;
	private ImageView shareImageView;
	private ImageView appriseImageView;
	private ImageView commentImageView; 
	private ListViewForScrollView mListView;
	private ListViewForScrollView commmentListView;
	private CaseShowAdapter caseShowAdapter;
	private InspirationCaseAdapter inspirationCaseAdapter;
	private DesignersCaseAdapter designersCaseAdapter;
	private GridView gridView,designersGridView;
	private TextView titleTextView,introTextView,nameTextView,styleTextView;
	private ImageView headImageView,headBigImageView,collectImageView;
	private ScrollView mScrollView;
	private TextView cellTextView,yearTextView,bgTextView,commentTextView,designerTextView; 
	private TextView inspirationExplainView,roleTextView;
	private CircleImageview circleImageView;
	private HDRatingBar 	hdRatingBar;
	
	/**
	 * Screen y position of headBigImageView, read once in addListener while the activity is still
	 * being created.
	 */
	private int y;
	
	private TextView divideTextView,divide1TextView;
	private RelativeLayout inspirationStateLayout;
	private RelativeLayout designerRelativeLayout;
	
	private DisplayImageOptions options;
	
	/**
	 * Read from the launch extras, with -1 when an extra is absent; caseID is sent as workid in
	 * every case request and datatype is only passed on to the share dialog.
	 */
	private int caseID,datatype;
	private List<CaseImageData> caseImageList;
	private ProductionDetailData mProductionDetailData;
	
	private ShareUitl mShareUtil;
	
	private LinearLayout bottomLinearLayout, titleLinearLayout,designerTitleLayout;
	
	private LinearLayout phoneLinearLayout,onlineLinearLayout,subscribeLinearLayout;
	
	private CommonDialogEditView mCommentInputView;
	/**
	 * Number of the last comment page requested: 0 before the first request, incremented at the
	 * start of getCommentData and reset to 0 after a new top-level comment.
	 */
	private int pageIndex;
	/**
	 * Handed to CaseCommentAdapter at construction; getCommentCase and DeleteCaseComment edit rows
	 * in this list by position and then notify the adapter.
	 */
	private List<CaseCommentListData> commentDataList;
	private CaseCommentAdapter caseCommentAdapter;
	/**
	 * Response of the most recent comment page; only its caseCommentListDatas is read.
	 */
	private WorkCommentsData commentsData;
	
	/**
	 * Clears the stored search target and tid in SearchPF before opening the screen; the "caseID"
	 * and "datatype" bundle keys must match the ones read in initData.
	 */
	public static void show(Context context,int caseID,int datatype){
		SearchPF.getInstance().putTarget("");
		SearchPF.getInstance().putTid(-1);
		Bundle bundle = new Bundle();
		bundle.putInt("caseID", caseID);
		bundle.putInt("datatype", datatype);
		IntentUtil.redirect(context, CaseShowActivity.class, false, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_show);
		// The order matters: findViews builds the comment adapter from commentDataList, so
		// initData must create that list first, and the request starts before listeners are
		// attached because every handler copes with a null detail.
		initData();
		findViews();
		getNetData();
		addListener();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the share helper first so a share flow started by shareShowDialog
		// receives its callback.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData(){
		this.caseID = getIntent().getIntExtra("caseID", -1);
		this.datatype = getIntent().getIntExtra("datatype", -1);
		caseImageList = new ArrayList<CaseImageData>();
		commentDataList = new ArrayList<CaseCommentListData>();
		mShareUtil = new ShareUitl();
		// Avatar display options shared by headImageView and headBigImageView once the detail
		// arrives.
		options = Util.getAvatarImgOptions(0);
	}
	private void findViews() {
		backImageView = (ImageView) findViewById(R.id.btn_back);
		shareImageView = (ImageView) findViewById(R.id.btn_right);
		commentImageView = (ImageView) findViewById(R.id.et_case_comment);
		headImageView = (ImageView) findViewById(R.id.iv_me_img);
		circleImageView = (CircleImageview) findViewById(R.id.iv_user);
		designerTextView = (TextView) findViewById(R.id.tv_user_name);
		roleTextView = (TextView) findViewById(R.id.tv_user_role);
		hdRatingBar	= (HDRatingBar) findViewById(R.id.star_bar);
		cellTextView = (TextView) findViewById(R.id.tv_case_name);
		yearTextView = (TextView) findViewById(R.id.tv_case_price);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		divide1TextView = (TextView) findViewById(R.id.tv_divide1_line);
		designerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_designer);
		
		bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		
		phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
		subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
		titleTextView = (TextView) findViewById(R.id.tv_case_title); 
		 designerTitleLayout = (LinearLayout) findViewById(R.id.ll_designers_title);
		
		bgTextView = (TextView) findViewById(R.id.tv_case_bg); 
		introTextView = (TextView) findViewById(R.id.tv_case_inter);
		nameTextView = (TextView) findViewById(R.id.tv_case_desiger);
		styleTextView = (TextView) findViewById(R.id.tv_case_style);
		headBigImageView = (ImageView) findViewById(R.id.iv_me_bigimg);
		commentTextView = (TextView) findViewById(R.id.tv_case_comment);
		
		appriseImageView = (ImageView) findViewById(R.id.iv_case_apprise_img);
		collectImageView = (ImageView) findViewById(R.id.iv_case_collect);
		
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
		
		inspirationStateLayout = (RelativeLayout) findViewById(R.id.ll_inspiration_state);
		inspirationExplainView = (TextView) findViewById(R.id.tv_inspiration_explain);
		commmentListView = (ListViewForScrollView) findViewById(R.id.lv_case_comment);
		// With Universal Image Loader, the flags mean loading is not paused during a normal scroll
		// but is paused during a fling.
		commmentListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		commmentListView.setSelector(R.drawable.transparent_selector);
		
		mListView = (ListViewForScrollView) findViewById(R.id.listview);
		 titleLinearLayout = (LinearLayout) findViewById(R.id.ll_likely_title);
		 gridView = (GridView) findViewById(R.id.gv_likely_case);
		designersGridView = (GridView) findViewById(R.id.gv_designers_case);
		
		
	
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		mListView.setSelector(R.drawable.transparent_selector);
		// The three adapters start with no data; getNetData's success callback fills them with
		// setData.
		caseShowAdapter = new CaseShowAdapter(this, null);
		inspirationCaseAdapter = new InspirationCaseAdapter(this, null);
		designersCaseAdapter = new DesignersCaseAdapter(this, null);
		caseCommentAdapter = new CaseCommentAdapter(this, commentDataList);
		caseCommentAdapter.setClickListener(caseComment);
		mListView.setAdapter(caseShowAdapter);
		gridView.setAdapter(inspirationCaseAdapter);
		designersGridView.setAdapter(designersCaseAdapter);
		commmentListView.setAdapter(caseCommentAdapter);
		
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		// The touch listener drives both the collapsed avatar in the header and the load of the
		// next comment page.
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		mScrollView.smoothScrollTo(0, 20);
	}
	
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user id is only sent when a user is logged in, since getUserID is at most 0
		// otherwise.
		if(SearchPF.getInstance().getUserID() > 0){
			params.put("uid", SearchPF.getInstance().getUserID());
		}
		params.put("workid", caseID);
		HttpDataManager.getInstance().getWorkDetail2(params,
				new ProductionDetailData(), new NetDataResult() {

					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject rawData) {
						mProductionDetailData = (ProductionDetailData) data;
						ImageLoader
						.getInstance()
						.displayImage(
								Util.getUriOfAvatarImg(
										mProductionDetailData.mDesignAvatorUrl,
										0), headImageView, options);
						
						titleTextView.setText(mProductionDetailData.mWorkName);
						// Like and collect icons show the stored state; favFlag is later flipped
						// locally by collectGuide and unCollectGuide so the next tap sends the
						// opposite request.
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
						// Example: area 90, type "3室" and style "现代" give "#90#3室 现代".
						bgTextView.setText("#"+mProductionDetailData.mHouseArea+ "#"+mProductionDetailData.mHouseType+" "+ mProductionDetailData.mDecoStyle);
						introTextView.setText("阅读"+mProductionDetailData.clickCount+" 点赞"+mProductionDetailData.mAppraiseCount+" 收藏"+mProductionDetailData.favoriteCount
								+ " 评论"+ mProductionDetailData.mCommentCount + " 分享"+ mProductionDetailData.mCommentCount);
						ImageLoader
								.getInstance()
								.displayImage(
										Util.getUriOfAvatarImg(
												mProductionDetailData.mDesignAvatorUrl,
												0), headBigImageView, options);
						nameTextView.setText(mProductionDetailData.mDesignerName);
						// Otherwise the style row keeps the visibility set in the layout.
						if(!mProductionDetailData.designerStyle.equals("")){
							styleTextView.setVisibility(View.VISIBLE);
							styleTextView.setText("擅长风格/"+mProductionDetailData.designerStyle);
						}
						
						if (mProductionDetailData.designerStatus == 0) {//非空闲状态则不显示设计师信息
							divideTextView.setVisibility(View.VISIBLE);
							divide1TextView.setVisibility(View.VISIBLE);
							ImageLoader
									.getInstance()
									.displayImage(
											Util.getUriOfAvatarImg(
													mProductionDetailData.mDesignAvatorUrl,
													0), circleImageView,
											Util.getAvatarImgOptions(0));
							designerTextView
									.setText(mProductionDetailData.mDesignerName);
							
							 // A literal "null" text from the server hides the community name with
							 // INVISIBLE, so the row keeps its space in the layout.
							 if (mProductionDetailData.cellName.equals("null")) {
								cellTextView.setVisibility(View.INVISIBLE);		
							 }else{
								cellTextView.setText(mProductionDetailData.cellName);
							 }
							// Example: feeLow 100, feeHigh 300 and expYear 8 give "100-300元/m²
							// 经验值8年".
							yearTextView.setText(mProductionDetailData.feeLow	+ "-"
									+ mProductionDetailData.feeHigh + "元/m²"
									+ " 经验值"
									+ mProductionDetailData.expYear + "年");
							// The bar is split into 5 parts and filled according to mTotalScore.
							hdRatingBar.setPartNum(5, mProductionDetailData.mTotalScore);
							designerRelativeLayout.setVisibility(View.VISIBLE);
						}
						
						// When the description equals this placeholder text the inspiration
						// section is hidden; any other text is shown in it.
						if(mProductionDetailData.description.equals("暂无作品描述")){
							inspirationStateLayout.setVisibility(View.GONE);
						}else{
							inspirationStateLayout.setVisibility(View.VISIBLE);
							inspirationExplainView.setText(mProductionDetailData.description);
						}
						caseShowAdapter.setData(mProductionDetailData.caseImageList);
						// The "similar cases" title and grid only become visible when the list has
						// items; the adapter still receives the list either way.
						if(mProductionDetailData.likelyList.size() >0	){
							titleLinearLayout.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.VISIBLE);
						}
						inspirationCaseAdapter.setData(mProductionDetailData.likelyList);
						if(mProductionDetailData.likelyDesigners.size()>0)
						{
							designerTitleLayout.setVisibility(View.VISIBLE);
							designersGridView.setVisibility(View.VISIBLE);
						}
						designersCaseAdapter.setData(mProductionDetailData.likelyDesigners);
						commentTextView.setText("全部评论("+mProductionDetailData.mCommentCount+")");
						// Comments are chained after the detail, so the first page is requested
						// only once the detail succeeded; with pageIndex 0 this requests page 1.
						getCommentData();
					}					
					// Failures and errors of the detail request leave the screen as laid out and
					// show nothing.
					@Override
					public void failed(int errorcode) {
					}

					@Override
					public void error(String errorinfo, NetReponseErrorData errorData) {
					}
				});
	}
	
	private void addListener() {
		int[] location = new int[2];
		headBigImageView.getLocationOnScreen(location);
		int x = location[0]; // x 轴
		y = location[1]; // y 轴
		// One listener serves all thirteen clickable views registered below, switching on the view
		// id.
		View.OnClickListener vo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//返回
				case R.id.btn_back:
					finish();
					break;
				//设计师头像
				case R.id.iv_me_img:
					// Each designer entry (small header avatar, name, big avatar, round avatar)
					// opens the same designer page once the detail is loaded.
					if(mProductionDetailData != null){
						DesignerDetailActivity.show(CaseShowActivity.this,mProductionDetailData.mDesignerID,mProductionDetailData.mDesignerName );
					}
					break;
				case R.id.tv_user_name: 
					if(mProductionDetailData != null){
						DesignerDetailActivity.show(CaseShowActivity.this,mProductionDetailData.mDesignerID,mProductionDetailData.mDesignerName );
					}
						break;
				//点赞
				case R.id.iv_case_apprise_img:
					// Liking, collecting and commenting all need a logged-in user; without one the
					// login screen opens instead.
					if(SearchPF.getInstance().getUserID() <= 0){
						IntentUtil.redirect(CaseShowActivity.this, LoginActivity.class, false, null);
					}else{
						apprise(caseID);
					}
					break;
				//收藏
				case R.id.iv_case_collect:
					if(SearchPF.getInstance().getUserID() <= 0){
						IntentUtil.redirect(CaseShowActivity.this, LoginActivity.class, false, null);
					}else if(mProductionDetailData != null){
						// favFlag 0 means not collected, so the tap collects; any other value
						// uncollects.
						if(mProductionDetailData.favFlag == 0){
							collectGuide();
						}else{
							unCollectGuide();
						}
					}
					
					break;
				//评论
				case R.id.et_case_comment:
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(CaseShowActivity.this,
								LoginActivity.class, false, null);
					}else{
						mCommentInputView.setVisibility(View.VISIBLE);
						mCommentInputView.setHint("说点什么吧");
						mCommentInputView.setTitle("发表评论");
						// A new callback is set each time the dialog opens, so OK posts a
						// top-level comment with target user, parent id and row all 0.
						mCommentInputView
								.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
									@Override
									public void oKClick() {
										mCommentInputView.setViewGone();
										bottomLinearLayout
												.setVisibility(View.VISIBLE);
										CaseComment(0, 0,caseID ,
												mCommentInputView.getEditString(),0);
									}

									@Override
									public void editTextChange(String text) {
									}

									@Override
									public void CancleClick() {
										bottomLinearLayout
												.setVisibility(View.VISIBLE);
									}
								});
					}
					
					break;
				
				//分享
				case R.id.btn_right:
					if(mProductionDetailData != null){
						shareShowDialog();    //分享
					}
					break;
					
				case R.id.iv_me_bigimg:
					if(mProductionDetailData != null){
						DesignerDetailActivity.show(CaseShowActivity.this,mProductionDetailData.mDesignerID ,mProductionDetailData.mDesignerName);
					}
					break;
				
				case R.id.iv_user:
					if(mProductionDetailData != null){
						DesignerDetailActivity.show(CaseShowActivity.this,mProductionDetailData.mDesignerID  , mProductionDetailData.mDesignerName);
					}
					break;
					
				case R.id.tv_case_name:
					if(mProductionDetailData != null){
						CellDetailActivity.show(CaseShowActivity.this, mProductionDetailData.cellId);  //小区详情
					}
					break;
					
				// The three contact entries each record a "contactplatform" event with mode, login
				// state and, when loaded, the designer name.
				case 	R.id.ll_call_phone:
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mode", "电话");
					if(SearchPF.getInstance().getUserID() > 0){
						map.put("userstatus", "已登录");
					}else{
						map.put("userstatus", "未登录");
					}
					if(mProductionDetailData != null){
						map.put("rolename", mProductionDetailData.mDesignerName);
						AgentUtil.ModclickAgent(CaseShowActivity.this, map, "contactplatform");
						// The call and its statistics request happen only after the detail is
						// loaded, since they need the designer's mobile number and id.
						Util.callPhone(CaseShowActivity.this, mProductionDetailData.designermobile);
						callPhoneStatis();
					}
					
					
					break;
				
				case R.id.ll_online_service:
					HashMap<String, String> onmap = new HashMap<String, String>();
					onmap.put("mode", "在线客服");
					if(SearchPF.getInstance().getUserID() > 0){
						onmap.put("userstatus", "已登录");
						// Online service opens whether or not the user is logged in; only the
						// recorded login state differs.
						Util.OpenService(CaseShowActivity.this);
					}else{
						onmap.put("userstatus", "未登录");
						Util.OpenService(CaseShowActivity.this);
					}
					if(mProductionDetailData != null){
						onmap.put("rolename", mProductionDetailData.mDesignerName);
						AgentUtil.ModclickAgent(CaseShowActivity.this, onmap, "contactplatform");
					}
					
					break;
				
				case 	R.id.ll_subscribe_designer:
					HashMap<String, String> sumap = new HashMap<String, String>();
					sumap.put("mode", "预约");
					if(SearchPF.getInstance().getUserID() > 0){
						sumap.put("userstatus", "已登录");
					}else{
						sumap.put("userstatus", "未登录");
					}
					if(mProductionDetailData != null){
						sumap.put("rolename", mProductionDetailData.mDesignerName);
						AgentUtil.ModclickAgent(CaseShowActivity.this, sumap, "contactplatform");
						// Opens the booking screen for the loaded designer; booking does not check
						// login here.
						SubsribeActivity.show(CaseShowActivity.this, SubsribeActivity.TYPE_NO_SHOW_STATUS, 0, mProductionDetailData.mDesignerID, 0);
					}
					
				}
			}
		};
		backImageView.setOnClickListener(vo);
		shareImageView.setOnClickListener(vo);
		appriseImageView.setOnClickListener(vo);
		commentImageView.setOnClickListener(vo);
		headImageView.setOnClickListener(vo);
		headBigImageView.setOnClickListener(vo);
		collectImageView.setOnClickListener(vo);
		designerTextView.setOnClickListener(vo);
		circleImageView.setOnClickListener(vo);
		cellTextView.setOnClickListener(vo);
		phoneLinearLayout.setOnClickListener(vo);
		onlineLinearLayout.setOnClickListener(vo);
		subscribeLinearLayout.setOnClickListener(vo);
	}
	
	/**
	 * Called only from the share click, which has already checked that the detail is loaded.
	 */
	private void shareShowDialog(){
		Bundle bundle = new Bundle();
		bundle.putString("cover", mProductionDetailData.shareImage);
		bundle.putString("title", mProductionDetailData.shareTitle);
		bundle.putString("desc", mProductionDetailData.shareDigest);
		bundle.putInt("datatype", datatype);
		bundle.putInt("targetid", caseID);
		bundle.putString("url",  mProductionDetailData.shareUrl);
		mShareUtil.shareDialog(this, bundle);
	}
	
	private void callPhoneStatis(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", ""+SearchPF.getInstance().getUserID());
		params.put("targetUid", ""+mProductionDetailData.mDesignerID);
		// Statistics request for a phone call; a null callback means its result is not handled.
		HttpDataManager.getInstance().callPhoneStatis(params, null);
	}
	
	//滑动监听
	private class TouchListenerImpl implements View.OnTouchListener {
		/**
		 * True after the bottom triggered a load during the current drag, so one drag requests at
		 * most one page.
		 */
		private boolean bottomReached;

		@Override
		public boolean onTouch(final View view, MotionEvent motionEvent) {
			boolean consume = false;
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The drag ends here; its down event may have gone to a row inside the scroll view
				// and never reach this listener.
				bottomReached = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Bottom test example: content height 3000 and view height 1200 reach the bottom
				// when scrollY is 1800.
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				if(scrollY >250 ){
					headImageView.setVisibility(View.VISIBLE);
				}else{
					headImageView.setVisibility(View.GONE);
				}
					
				// Reaching the exact bottom of the scroll content while dragging loads the next
				// comment page; each drag that reaches the bottom requests one more page.
				if (scrollY + height == scrollViewMeasuredHeight && !bottomReached) {
					bottomReached = true;
					// The load is posted rather than run inside the touch callback; a delay of 0
					// still defers it to a later pass of the main looper.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							CaseShowActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									getCommentData();
								}
							});
						}
					}, 0);
					// Returning false in every case leaves the ScrollView free to handle the touch
					// and scroll.
					return consume;
				}
				break;
			default:
				break;
			}
			return consume;
		}
	}
	
	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				CaseShowActivity.this.runOnUiThread(new Runnable() {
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
	 * Requests the next page of 10 comments for this case, incrementing pageIndex first so the
	 * value sent is the page being fetched (1 on the first call).
	 */
	public void getCommentData() {
		pageIndex++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", caseID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize",  10);
		HttpDataManager.getInstance().getWorkComment3(params,new WorkCommentsData(), new NetDataResult() {

			@Override
			public void success(final NetReponseData data, JSONObject rawData) {
				commentsData = (WorkCommentsData) data;
				// Hands the page's comments to the adapter; failures and errors leave the list as
				// it is.
				caseCommentAdapter
						.setData(commentsData.caseCommentListDatas);
			}

			@Override
			public void start() {

			}

			@Override
			public void failed(int errorCode) {
				
			}

			@Override
			public void error(String errorCode, NetReponseErrorData errorInfo) {
			}
		});
	}
	
	/**
	 * Row callbacks from the comment list: replying to a comment, or deleting a comment or a
	 * reply.
	 */
	private HCaseCommentView.CaseComment caseComment = new HCaseCommentView.CaseComment() {
		@Override
		public void comment(final int targetUid, final int parentid,
				String userName,final int currentItem) {
			if (SearchPF.getInstance().getUserID() <= 0) {
				IntentUtil.redirect(CaseShowActivity.this,
						LoginActivity.class, false, null);
			}else{
				mCommentInputView.setVisibility(View.VISIBLE);
			// The hint reads as "<logged-in user>回复<replied user>:".
			mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName()
					+ "回复" + userName + ":");
			mCommentInputView.setTitle("发表评论");
			mCommentInputView
					.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
						@Override
						public void oKClick() {
							mCommentInputView.setViewGone();
							bottomLinearLayout.setVisibility(View.VISIBLE);
							// The reply carries the parent comment id and the row index, so after
							// success only that row is reloaded.
							CaseComment(targetUid, parentid, caseID,
									mCommentInputView.getEditString(),currentItem);
						}

						@Override
						public void editTextChange(String text) {
						}

						@Override
						public void CancleClick() {
							bottomLinearLayout
								.setVisibility(View.VISIBLE);
						}
					});
			}
		}

		@Override
		public void deleteComment(int dyID, int replyID, int currentItem,boolean ismain) {
			// Deletion is not gated on login here.
			DeleteCaseComment(dyID, replyID, currentItem,ismain);
		}
	};
	
	/**
	 * Posts a comment or reply; parentid above 0 marks a reply, and an empty text shows a toast
	 * and sends nothing.
	 */
	private void CaseComment(int toUserID, final int parentid,
			int workID,String content,final int currentItem) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + SearchPF.getInstance().getUserID());
			params.put("targetUid", "" + toUserID);
			// Top-level comments omit parentid entirely rather than sending 0.
			if (parentid > 0)
				params.put("parentid", "" + parentid);
			params.put("workid", "" + workID);
			params.put("msgtxt", content);
			HttpDataManager.getInstance().commentCaseDetail(params, true,
					new NetDataResult() {

						@Override
						public void success(NetReponseData data, JSONObject rawData) {
							if (parentid > 0) {    //二级评论
								// A reply reloads only its parent comment and replaces the row at
								// currentItem.
								getCommentCase(parentid, currentItem);
							} else {      //一级评论
								Toast.makeText(CaseShowActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
								// A new top-level comment restarts paging: the adapter is cleared,
								// pageIndex is 0, and getNetData reloads the detail, whose success
								// then requests page 1 and refreshes the comment count heading.
								pageIndex=0;
								caseCommentAdapter.ClearData();
								getNetData();
							}
							// The soft keyboard is closed only after a successful post.
							SoftInputUtil.closeSoftInput(CaseShowActivity.this);
						}

						@Override
						public void start() {

						}

						@Override
						public void failed(int errorcode) {
							Toast.makeText(CaseShowActivity.this,
									CaseShowActivity.this.getString(R.string.net_error), Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void error(String errorinfo, NetReponseErrorData errorData) {
							Toast.makeText(CaseShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
						}

					});
		}
	}
	
	
	/**
	 * Sends a like for the given case; the server's response body is not read.
	 */
	private void apprise(int workID){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + SearchPF.getInstance().getUserID());
		params.put("workid", "" + workID);
		HttpDataManager.getInstance().appraiseCaseDetail(params, true,
			new NetDataResult() {
				@Override
				public void success(NetReponseData data, JSONObject rawData) {
					Toast.makeText(CaseShowActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					// After success the icon switches to the liked image and the summary line is
					// rewritten with the like figure one above the loaded mAppraiseCount, which
					// itself is not changed.
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
					if(mProductionDetailData != null){
						int appraiseCount = mProductionDetailData.mAppraiseCount +1;
						introTextView.setText("点赞"+appraiseCount+" 评论"+mProductionDetailData.mCommentCount + " 分享"+ mProductionDetailData.mCommentCount);
					}
				}
		
				@Override
				public void start() {
				
				}
		
				@Override
				public void failed(int errorcode) {
					Toast.makeText(CaseShowActivity.this,
							CaseShowActivity.this.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				}
		
				@Override
				public void error(String errorinfo, NetReponseErrorData errorData) {
					Toast.makeText(CaseShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
				}
			});
	}
	/**
	 * Reloads one comment with its replies by commId and swaps it into commentDataList at
	 * currentItem, keeping the row's position.
	 */
	private void getCommentCase(final int commentid,final int currentItem) {
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("commId", commentid);
		HttpDataManager.getInstance().getCaseComment(indata, new CaseReplyCommentListData(),
				new NetDataResult() {
					@Override
					public void start() {
					}

					@Override
					public void success(NetReponseData data, JSONObject rawData) {
						CaseReplyCommentListData caseReplyCommentListData = (CaseReplyCommentListData) data;
						// Remove then add at the same index replaces the row; currentItem must
						// still be a valid index in commentDataList.
						commentDataList.remove(currentItem);
						commentDataList.add(currentItem,
								caseReplyCommentListData.caseCommentListData);
						caseCommentAdapter
									.notifyDataSetChanged();
					}

					@Override
					public void failed(int errorcode) {
						Toast.makeText(CaseShowActivity.this,
								CaseShowActivity.this.getString(R.string.net_error), Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void error(String errorinfo, NetReponseErrorData errorData) {
						Toast.makeText(CaseShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT)
								.show();
			}
		});
	}
	
	/**
	 * Deletes the comment whose id is replyID; dyID is the parent comment to reload when a reply
	 * was deleted.
	 */
	public void DeleteCaseComment(final int dyID, int replyID,final int currentItem,final boolean ismain) {
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", "" + SearchPF.getInstance().getUserID());
		indata.put("mode", "0");
		indata.put("commid", "" + replyID);
		HttpDataManager.getInstance().deleteCaseComment(indata,
	new NetDataResult() {
		@Override
		public void success(NetReponseData data, JSONObject rawData) {
			// A deleted top-level comment drops its row; a deleted reply instead reloads the
			// parent comment into the same row so its reply list is current.
			if (ismain){   //主评论
			commentDataList.remove(currentItem);
			caseCommentAdapter.notifyDataSetChanged();
			}else{   //子评论
				getCommentCase(dyID,currentItem);
			}
		}
		
		@Override
		public void start() {
		}
		
		@Override
		public void failed(int errorcode) {
			Toast.makeText(CaseShowActivity.this,
					CaseShowActivity.this.getString(R.string.net_error), Toast.LENGTH_SHORT)
					.show();
		}
		
		@Override
		public void error(String errorinfo, NetReponseErrorData errorData) {
			Toast.makeText(CaseShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT)
					.show();
		}
		});
	}
	
	/**
	 * Adds this case to the user's favourites; the datatype sent is the fixed value "2", not the
	 * datatype field.
	 */
	private void collectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("dataid", caseID + "");
		indata.put("datatype", "2");
		HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult(){
		@Override
		public void success(NetReponseData data, JSONObject rawData) {
			// Updating favFlag locally keeps the collect button in step, so the next tap takes the
			// uncollect branch without reloading the detail.
			mProductionDetailData.favFlag = 1;   //更改收藏标志
			collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
			showToast("收藏成功");

		}
		
		@Override
		public void start() {
		}
		
		@Override
		public void failed(int errorcode) {
			showToast("网络连接失败");
		}
		
		@Override
		public void error(String errorinfo, NetReponseErrorData errorData) {
			showToast("网络连接失败");
		}
		});
	}
	
	/**
	 * Removes this case from favourites with the same parameters as collectGuide, and on success
	 * sets favFlag back to 0 and shows the uncollected icon.
	 */
	private void unCollectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("dataid", caseID + "");
		indata.put("datatype", "2");
		HttpDataManager.getInstance().requestUserUnFavorite(indata, new NetDataResult(){
		@Override
		public void success(NetReponseData data, JSONObject rawData) {
			mProductionDetailData.favFlag = 0;
			collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
			showToast("取消收藏成功");
		}
		
		@Override
		public void start() {
		}
		
		@Override
		public void failed(int errorcode) {
			showToast("网络连接失败");
		}
		
		@Override
		public void error(String errorinfo, NetReponseErrorData errorData) {
			showToast("网络连接失败");
		}
		});
	}
	
	/**
	 * Short toast helper used by the favourite callbacks.
	 */
	private void showToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
