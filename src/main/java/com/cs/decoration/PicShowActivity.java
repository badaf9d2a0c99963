/*
 * Shows the detail page for one inspiration picture, identified by an int id passed in the
 * launching bundle. onCreate reads that id, binds the views and adapters, requests the picture
 * detail, and then wires the click handlers. The detail response fills the header, the designer
 * block and two recommendation grids, and then starts paging comments. Comments load ten per page
 * through getCommentData, which runs on the first detail load, on drags that reach the bottom of
 * the scroll view, and on bottom refreshes; pageIndex is the page counter they share. Posting,
 * replying, deleting, liking and favoriting each call the server, then patch the shown state or
 * reload it.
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
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.CaseCommentAdapter;
import com.cs.decoration.adapter.DesignersCaseAdapter;
import com.cs.decoration.adapter.InspirationPicAdapter;
import com.cs.decoration.data.CaseCommentListData;
import com.cs.decoration.data.CaseReplyCommentListData;
import com.cs.decoration.data.PicDetailData;
import com.cs.decoration.data.WorkCommentsData;
import com.cs.decoration.data.WorkInfoData;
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
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*
 * 灵感图详情
 */
@SuppressLint("NewApi") 
public class PicShowActivity extends RootActivity implements SwipyRefreshLayout.OnRefreshListener {
	
	/** 图片id */
	private int wdId;
	/**
	 * Stays null until the first detail response arrives; the click handler checks it before any
	 * action that reads designer or work fields.
	 */
	private PicDetailData picDetailData;
	private WorkCommentsData commentsData;	// 评论数据
	/**
	 * Created in initData and handed to the comment adapter at construction; getCommentCase and
	 * DeleteCaseComment edit it by position and then notify the adapter.
	 */
	private List<CaseCommentListData> commentDataList;	// 全部评论
	private CaseCommentAdapter caseCommentAdapter;
	
	/**
	 * Number of the last requested comment page: 0 before any request, raised before each request,
	 * lowered on a failed request, and reset to 0 after a top-level comment is posted.
	 */
	private int pageIndex;
	
	private ShareUitl mShareUtil;
	
	private ImageView backImageView;
	private ImageView shareImageView;	// 分享
	private ImageView commentImageView;
	private ImageView headImageView;	// 用户头像
	private ImageView bgImageView;		// 背景图
	private TextView infoTextView;		// 备注
	private ImageView picImageView;		// 套图封面图
	private TextView picNameTextView;	// 套图名字
	private TextView picInfoTextView;	// 套图介绍
	private TextView seeTextView;		// 浏览
	private TextView shareTextView;		// 分享
	private TextView watchTextView;		// 点赞
	private TextView commentnumTextView;	// 评论
	private CircleImageview circleImageView;
	private TextView designerTextView;	// 名字
	private TextView roleTextView;		// 角色
	private HDRatingBar hdRatingBar;
	private TextView cellTextView;		// 小区
	private TextView yearTextView;		// 经验值
	private TextView divideTextView;
	private TextView divide1TextView;
	private RelativeLayout designerRelativeLayout;	// 设计师
	private LinearLayout phoneLinearLayout;	// 电话
	private LinearLayout onlineLinearLayout;// 在线客服
	private LinearLayout subscribeLinearLayout;	// 预约
	private ImageView appriseImageView;		// 点赞图片
	private ImageView collectImageView;		// 收藏图片
	private TextView commentTextView;		// 评论数量
	/**
	 * Shared by top-level comments and replies; each use installs a new callback, so OK acts on
	 * whichever comment was opened last.
	 */
	private CommonDialogEditView mCommentInputView;		// 输入评论框
	private ListViewForScrollView commmentListView;
	
	private LinearLayout titleLinearLayout;	// 猜你喜欢标题
	private GridView gridView;	// 猜你喜欢
	private InspirationPicAdapter inspirationPicAdapter;
	
	private LinearLayout designerTitleLayout;	// 设计师案例标题
	private GridView designersGridView;			// 设计师案例
	private DesignersCaseAdapter designersCaseAdapter;
	
	private ScrollView mScrollView;	// 滑动控件
	
	/**
	 * Avatar display options; imgoptions below holds the small case image options used for the
	 * large picture and the work cover.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions imgoptions;
	
	
	/**
	 * Bottom bar, shown again whenever the comment input is closed by OK or cancel.
	 */
	private RelativeLayout relativeLayout;
	
	/**
	 * Handed to the big-photo screen with start index 0; the detail success handler adds the
	 * picture's URL to it.
	 */
	private ArrayList<String> imgUrlList = new ArrayList<String>();	// 大图list
	
	
	
	/*
	 * 进入页面方法
	 * content--上下文
	 * wdId--图片id
	 */
	public static void show(Context content, int wdId){
		// The "wdId" key must match the key that initData reads, or the page falls back to the
		// default id.
		Bundle bundle = new Bundle();
		bundle.putInt("wdId", wdId);
		IntentUtil.redirect(content, PicShowActivity.class, false, bundle);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		
		// initData must run before findViews, because the comment adapter is built on
		// commentDataList and needs it to exist. getNetData is asynchronous, so listeners attached
		// afterwards are in place long before a response; the click guard covers taps made before
		// the detail arrives.
		initData();
		findViews();
		getNetData();
		addListener();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The share helper sees the result first, so any share flow it started can complete before
		// the base class handles the result.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * 初始化数据
	 */
	private void initData(){
		
		// Falls back to -1 when the launching intent carries no id; that -1 is still sent as wdid
		// in every request.
		wdId = getIntent().getIntExtra("wdId", -1);
		commentDataList = new ArrayList<CaseCommentListData>();
		
		mShareUtil = new ShareUitl();
		
		// 设计师头像
		options = Util.getAvatarImgOptions(0);
		imgoptions = Util.getCaseSmallImgOptions();
	}

	
	/*
	 * 初始化控件
	 */
	private void findViews() {
		
		backImageView = (ImageView) findViewById(R.id.btn_back);
		shareImageView  = (ImageView) findViewById(R.id.btn_right);
		commentImageView = (ImageView) findViewById(R.id.et_case_comment);
		headImageView = (ImageView) findViewById(R.id.iv_me_img);
		bgImageView = (ImageView) findViewById(R.id.best_img);
		infoTextView = (TextView) findViewById(R.id.tv_info);
		picImageView = (ImageView) findViewById(R.id.iv_pic_img);
		picNameTextView = (TextView) findViewById(R.id.tv_pic_name);
		picInfoTextView = (TextView) findViewById(R.id.tv_pic_info);
		seeTextView = (TextView) findViewById(R.id.tv_see_num);
		shareTextView = (TextView) findViewById(R.id.tv_share_num);
		watchTextView = (TextView) findViewById(R.id.tv_watch_num);
		commentnumTextView = (TextView) findViewById(R.id.tv_comment_num);
		circleImageView = (CircleImageview) findViewById(R.id.iv_user);
		designerTextView = (TextView) findViewById(R.id.tv_user_name);
		roleTextView = (TextView) findViewById(R.id.tv_user_role);
		hdRatingBar = (HDRatingBar) findViewById(R.id.star_bar);
		cellTextView = (TextView) findViewById(R.id.tv_case_name);
		yearTextView = (TextView) findViewById(R.id.tv_case_price);
		divideTextView = (TextView) findViewById(R.id.tv_divide_line);
		divide1TextView = (TextView) findViewById(R.id.tv_divide1_line);
		designerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_designer);
		phoneLinearLayout = (LinearLayout) findViewById(R.id.ll_call_phone);
		onlineLinearLayout = (LinearLayout) findViewById(R.id.ll_online_service);
		subscribeLinearLayout = (LinearLayout) findViewById(R.id.ll_subscribe_designer);
		designerTitleLayout = (LinearLayout) findViewById(R.id.ll_designers_title);
		commentTextView = (TextView) findViewById(R.id.tv_case_comment);
		appriseImageView = (ImageView) findViewById(R.id.iv_case_apprise_img);
		collectImageView = (ImageView) findViewById(R.id.iv_case_collect);
		mCommentInputView = (CommonDialogEditView) findViewById(R.id.comment_input_layout);
		commmentListView = (ListViewForScrollView) findViewById(R.id.lv_case_comment);
		// The image loader keeps loading while the list scrolls and pauses only while it flings.
		commmentListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		commmentListView.setSelector(R.drawable.transparent_selector);
		
		titleLinearLayout = (LinearLayout) findViewById(R.id.ll_likely_title);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_bottom_call);
		
		// 猜你喜欢
		gridView = (GridView) findViewById(R.id.gv_likely_case);
		// 设计师案例
		designersGridView = (GridView) findViewById(R.id.gv_designers_case);
		
		// Both grid adapters start with null data and are filled only in the detail success
		// handler.
		inspirationPicAdapter = new InspirationPicAdapter(this, null);
		designersCaseAdapter = new DesignersCaseAdapter(this, null);
		// The comment adapter's reply and delete callbacks go to caseComment, which routes them
		// back into CaseComment and DeleteCaseComment.
		caseCommentAdapter = new CaseCommentAdapter(this, commentDataList);
		caseCommentAdapter.setClickListener(caseComment);
		gridView.setAdapter(inspirationPicAdapter);
		designersGridView.setAdapter(designersCaseAdapter);
		commmentListView.setAdapter(caseCommentAdapter);
		
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		// Bottom-of-content paging for comments is driven by touch moves, not by list scrolling,
		// because the comment list sits inside this ScrollView.
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		
		mScrollView.smoothScrollTo(0, 20);
	}
	
	
	/*
	 * 获取网络数据
	 */
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The uid is sent only for a logged-in user, meaning an id above 0; anonymous requests
		// carry only wdid.
		if (SearchPF.getInstance().getUserID() > 0) {
			params.put("uid", SearchPF.getInstance().getUserID());
		}
		params.put("wdid", wdId);
		HttpDataManager.getInstance().getPicDetail(params, new PicDetailData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject dataArray) {
				// Stored before any other step, because setImgSize and later click handlers read
				// their data from this field.
				picDetailData = (PicDetailData) mPojo;
				
				// 设计师头像
				ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(picDetailData.avatar, 0), headImageView, options);
				
				// The URL is appended to the list the big-photo viewer opens; the same list is
				// passed again on every tap.
				imgUrlList.add(picDetailData.imgUrl);	// 大图list
				// 判断图片尺寸后设置imageview的高度
				setImgSize();
				// 图片
				ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(picDetailData.imgUrl), bgImageView, imgoptions);
				// 描述
				infoTextView.setText(picDetailData.description + "");
				// 点赞
				if (picDetailData.appraiseStatus == 0) {
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraise));
				} else {
					appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
				}
				// 收藏
				if (picDetailData.favStatus == 0) {
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
				} else {
					collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
				}
				
				// The nested work info supplies the cover image, name, summary line and the four
				// counters below.
				WorkInfoData workInfoData = picDetailData.workInfo;		// 套图封面
				ImageLoader.getInstance().displayImage(Util.getCaseSmallOfImg(workInfoData.coverImg), picImageView, imgoptions);
				
				picNameTextView.setText(workInfoData.workname);
				// With decoStyle "A", houseType "B", houseArea 90 and fee 500, the line reads "A |
				// B | 90m² | 500元/m²".
				picInfoTextView.setText(workInfoData.decoStyle + " | " + workInfoData.houseType + " | " + workInfoData.houseArea + "m² | " + workInfoData.fee+ "元/m²");
				// The empty-string prefix turns the int counters into text; passing a bare int
				// would make setText treat it as a resource id.
				seeTextView.setText("" + workInfoData.clickCount);
				watchTextView.setText("" + workInfoData.appraiseCount);
				shareTextView.setText("" + workInfoData.shareCount);
				commentnumTextView.setText("" + workInfoData.commentCount);
				
				// The designer block and its dividers become visible only for status 0; for any
				// other value they keep whatever visibility the layout gives them.
				if (picDetailData.designerStatus == 0) {
					divideTextView.setVisibility(View.VISIBLE);
					divide1TextView.setVisibility(View.VISIBLE);
					// 设计师头像
					ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(picDetailData.avatar, 0), circleImageView, Util.getAvatarImgOptions(0));
					designerTextView.setText(picDetailData.designername);
					// For feeLow 200, feeHigh 400 and expYear 5, this reads "200-400元/m² 经验值5年".
					yearTextView.setText(picDetailData.feeLow + "-" + picDetailData.feeHigh + "元/m² 经验值" + picDetailData.expYear + "年");
					hdRatingBar.setPartNum(5, picDetailData.totalScore);
					designerRelativeLayout.setVisibility(View.VISIBLE);
				}
				
				// 猜你喜欢
				if (picDetailData.likelyList.size() > 0) {
					titleLinearLayout.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.VISIBLE);
				}
				inspirationPicAdapter.setData(picDetailData.likelyList);
				
				// 设计师作品
				if (picDetailData.likelyDesigners.size() > 0) {
					designerTitleLayout.setVisibility(View.VISIBLE);
					designersGridView.setVisibility(View.VISIBLE);
				}
				designersCaseAdapter.setData(picDetailData.likelyDesigners);
				
				commentTextView.setText("全部评论(" + picDetailData.commentCount + ")");
				// Comments are requested only after the detail succeeds; on the first load this
				// takes pageIndex from 0 to 1.
				getCommentData();
				
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
			}
		});
	}
	
	/*
	 * 添加监听
	 */
	private void addListener() {
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Before the detail has loaded, only back, online service, like and comment can go
				// through, since they need only wdId or no data at all; every other tap is
				// dropped.
				if (picDetailData == null && view.getId() != R.id.btn_back && view.getId() != R.id.ll_online_service
						&& view.getId() != R.id.iv_case_apprise_img && view.getId() != R.id.et_case_comment) {
					return;
				}
				switch (view.getId()) {
				case R.id.btn_back:	//返回上一步
					finish();
					break;
				case R.id.iv_me_img:	//设计师
					DesignerDetailActivity.show(PicShowActivity.this, picDetailData.designerid, picDetailData.designername);
					break;
				case R.id.tv_user_name:
					DesignerDetailActivity.show(PicShowActivity.this, picDetailData.designerid, picDetailData.designername);
					break;
				case R.id.iv_case_apprise_img:	//点赞
					// Every action that needs an account follows the same pattern: a user id of 0
					// or less opens the login screen and stops the action.
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(PicShowActivity.this, LoginActivity.class, false, null);
						return;
					}
					apprise();
					break;
				case R.id.iv_case_collect:	//收藏
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(PicShowActivity.this, LoginActivity.class, false, null);
						return;
					}
					// favStatus decides whether to add or remove the favorite; the success
					// handlers of both calls flip it, so repeated taps alternate.
					if (picDetailData.favStatus == 0) {
						collectGuide();
					} else {
						unCollectGuide();
					}
					break;
				case R.id.et_case_comment:	//评论
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(PicShowActivity.this, LoginActivity.class, false, null);
						return;
					}
					// Opens the input for a top-level comment; OK posts it with target 0, parent 0
					// and item 0, which sends CaseComment down its full reload path.
					mCommentInputView.setVisibility(View.VISIBLE);
					mCommentInputView.setHint("说点什么吧");
					mCommentInputView.setTitle("发表评论");
					mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
						
						@Override
						public void oKClick() {
							// The input is hidden and the bottom bar restored before the post, so
							// the post runs whether or not the text turns out empty.
							mCommentInputView.setViewGone();
							relativeLayout.setVisibility(View.VISIBLE);
							CaseComment(0, 0, mCommentInputView.getEditString(), 0);
						}
						
						@Override
						public void editTextChange(String text) {
							
						}

						@Override
						public void CancleClick() {
							relativeLayout.setVisibility(View.VISIBLE);
						}
					});
					break;
				case R.id.btn_right:	//分享
					shareShowDialog();
					break;
				case R.id.iv_user:	// 设计师
					DesignerDetailActivity.show(PicShowActivity.this, picDetailData.designerid, picDetailData.designername);
					break;
				case R.id.tv_case_name:	//小区
					CellDetailActivity.show(PicShowActivity.this, picDetailData.cellId);
					break;
				case R.id.ll_call_phone:	// 电话
					if (SearchPF.getInstance().getUserID() <= 0) {
						IntentUtil.redirect(PicShowActivity.this, LoginActivity.class, false, null);
						return;
					}
					// Dials the designer's number, then sends a separate statistics request to the
					// server.
					Util.callPhone(PicShowActivity.this, picDetailData.designermobile);
					callPhoneStatis();
					break;
				case R.id.ll_online_service:	// 在线客服
					// A logged-in user's id is appended to the service page address; otherwise -1
					// is sent in its place.
					if (SearchPF.getInstance().getUserID() > 0) {
						WebDetailActivity.show(PicShowActivity.this, "家居service", 
								"http://m.decor-app.example/service.html?uid=" + SearchPF.getInstance().getUserID());
					} else {
						WebDetailActivity.show(PicShowActivity.this, "家居service", 
								"http://m.decor-app.example/service.html?uid=-1");
					}
					break;
				case R.id.ll_subscribe_designer:	// 预约
					SubsribeActivity.show(PicShowActivity.this, SubsribeActivity.TYPE_NO_SHOW_STATUS, 0, picDetailData.designerid, 0);
					break;
				case R.id.iv_pic_img:	//作品
					CaseShowActivity.show(PicShowActivity.this, picDetailData.workInfo.workid, 8);
					break;
				case R.id.tv_pic_name:
					CaseShowActivity.show(PicShowActivity.this, picDetailData.workInfo.workid, 8);
					break;
				case R.id.iv_me_bigimg:
					DesignerDetailActivity.show(PicShowActivity.this, picDetailData.designerid, picDetailData.designername);
					break;
				default:
					break;
				}
			}
		};

		// The switch handles only the views registered here; a view with none of these listeners
		// never reaches it.
		backImageView.setOnClickListener(click);
		shareImageView.setOnClickListener(click);
		appriseImageView.setOnClickListener(click);
		commentImageView.setOnClickListener(click);
		headImageView.setOnClickListener(click);
		collectImageView.setOnClickListener(click);
		designerTextView.setOnClickListener(click);
		circleImageView.setOnClickListener(click);
		cellTextView.setOnClickListener(click);
		phoneLinearLayout.setOnClickListener(click);
		onlineLinearLayout.setOnClickListener(click);
		subscribeLinearLayout.setOnClickListener(click);
		picImageView.setOnClickListener(click);
		picNameTextView.setOnClickListener(click);
		
	}
	
	/*
	 * 分享
	 */
	private void shareShowDialog() {
		// The share dialog takes its cover, title, digest and URL from the loaded detail; the data
		// id is this page's wdId.
		Bundle bundle = new Bundle();

		bundle.putString("cover", picDetailData.shareImage);
		bundle.putString("title", picDetailData.shareTitle);
		bundle.putString("desc", picDetailData.shareDigest);
		bundle.putInt("dataid", wdId);
		bundle.putString("url", picDetailData.shareUrl);

		mShareUtil.shareDialog(this, bundle);
	}
	
	/**
	 * 列表滑动至底部监听
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		/**
		 * Set once a page request has been made during the current drag, so continued moves at the
		 * bottom do not request page after page.
		 */
		private boolean loadRequested;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
			// Lifting or cancelling the touch ends the drag, so the next drag at the bottom may
			// request another page.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				loadRequested = false;
				break;
			case MotionEvent.ACTION_MOVE:
				
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				// The ScrollView's single child holds all the content; its measured height is the
				// full scrollable length.
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
				// This only matches when the visible bottom edge sits exactly on the content
				// height. It fires at most once per drag while the view stays there, so each drag
				// at the bottom can request another page.
				if (!loadRequested && scrollY + height == scrollViewMeasuredHeight) {
					loadRequested = true;
					// A zero delay still posts the load to the queue, so it runs after this touch
					// event has finished being dispatched.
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
				break;
			}
			
			// Returning false leaves the event unconsumed, so the ScrollView still scrolls
			// normally.
			return false;
		}
		
	}
	
	/*
	 * 打电话统计接口
	 */
	private void callPhoneStatis(){
		
		// The statistics request passes a null callback, so its outcome never reaches this screen.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("targetUid", picDetailData.designerid + "");
		HttpDataManager.getInstance().callPhoneStatis(params, null);
		
	}
	

	@Override
	public void onRefresh(final SwipyRefreshLayoutDirection direction) {

		// Only a refresh pulled from the bottom loads the next comment page; other directions do
		// nothing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
							// 评论方法
							getCommentData();
						}
					}
				});
			}
		}, 0);

	}
	
	/*
	 * 获取评论数据
	 */
	public void getCommentData() {
		// The page number is raised before the request. With pageIndex 2, this call asks for page
		// 3, which covers items 21 to 30 at ten per page.
		pageIndex ++;
		
		HashMap<String, Object> indata = new HashMap<String, Object>();
		indata.put("wdid", wdId);
		indata.put("pageIndex", pageIndex);
		indata.put("pageSize", 10);
		HttpDataManager.getInstance().getPicComment(indata, new WorkCommentsData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject obj) {
				// 评论数据
				commentsData = (WorkCommentsData) mPojo;
				// The adapter receives only this response's list; what it does with any earlier
				// pages is up to the adapter.
				caseCommentAdapter.setData(commentsData.caseCommentListDatas);
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				// The page was raised before the request, so a failed page is asked for again.
				pageIndex--;
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				
			}
		});
	}
	
	
	/*
	 * 发表案例详情评论
	 */
	private void CaseComment(int toUserID, final int parentid, String content, final int currentItem) {
		// isEmpty treats both null and "" as empty, so a blank submit only shows a toast and sends
		// nothing.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "没有输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		// Top-level comments pass 0 as the target user; replies pass the author of the comment
		// being answered.
		params.put("targetUid", toUserID + "");
		// The parentid key is sent only for replies, so the server tells a reply from a top-level
		// comment by whether it is present.
		if (parentid > 0) {
			params.put("parentid", parentid + "");
		}
		params.put("wdId", wdId + "");
		params.put("msgtxt", content);
		HttpDataManager.getInstance().commentCaseDetail(params, false, new NetDataResult() {

			@Override
			public void success(NetReponseData mPojo, JSONObject dataArray) {
				// A reply refreshes only the parent comment at its list position. A top-level
				// comment resets paging and reloads the whole page.
				if (parentid > 0) {
					getCommentCase(parentid, currentItem);
				} else {
					Toast.makeText(PicShowActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					// Resetting to 0 and clearing the adapter makes the reload start again from
					// page 1, not append to what is already shown.
					pageIndex = 0;
					// 清空评论
					caseCommentAdapter.ClearData();
					
					// getNetData's success handler calls getCommentData, so this single call
					// refreshes both the header counts and the first comment page.
					getNetData();
				}
				// The keyboard is closed on success for either kind of comment.
				SoftInputUtil.closeSoftInput(PicShowActivity.this);
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(PicShowActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				// Server-side errors show the message the server sent; transport failures show the
				// generic network error string.
				Toast.makeText(PicShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/*
	 * 点赞案例
	 */
	private void apprise() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", SearchPF.getInstance().getUserID() + "");
		params.put("wdId", wdId + "");
		HttpDataManager.getInstance().appraiseCaseDetail(params, false, new NetDataResult() {

			@Override
			public void success(NetReponseData mPojo, JSONObject dataArray) {
				Toast.makeText(PicShowActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				// Only the icon changes here; picDetailData.appraiseStatus keeps its old value
				// until the detail is loaded again.
				appriseImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_appraised));
			}

			@Override
			public void start() {
			}

			@Override
			public void failed(int status) {
				Toast.makeText(PicShowActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(PicShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*
	 * 评论回复评论
	 */
	private void getCommentCase(int commentid, final int currentItem) {
		
		HashMap<String, Object> indata = new HashMap<String, Object>();
		// Asks for one comment by id; the response holds that comment with its current replies.
		indata.put("commId", commentid);
		HttpDataManager.getInstance().getCaseComment(indata, new CaseReplyCommentListData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject obj) {
				CaseReplyCommentListData caseReplyCommentListData = (CaseReplyCommentListData) mPojo;	// 评论数据
				// Removing then adding at the same index replaces the entry in place. An index
				// past the end of the list throws IndexOutOfBoundsException.
				commentDataList.remove(currentItem);
				commentDataList.add(currentItem, caseReplyCommentListData.caseCommentListData);
				
				caseCommentAdapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				Toast.makeText(PicShowActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(PicShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 删除案例评论
	 */
	public void DeleteCaseComment(final int dyID, int replyID, final int currentItem, final boolean ismain){
		
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("mode", "1");
		// replyID is the comment being deleted; dyID is used only to reload its parent when a
		// reply is removed.
		indata.put("commid", replyID + "");
		HttpDataManager.getInstance().deleteCaseComment(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject obj) {
				// Deleting a main comment drops its row. Deleting a reply reloads the parent
				// comment in place through getCommentCase.
				if (ismain) {
					commentDataList.remove(currentItem);
					caseCommentAdapter.notifyDataSetChanged();
				} else {
					getCommentCase(dyID, currentItem);
				}
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				Toast.makeText(PicShowActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				Toast.makeText(PicShowActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
	/**
	 * 收藏灵感图
	 */
	private void collectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("dataid", wdId + "");
		indata.put("datatype", "2001");
		HttpDataManager.getInstance().requestUserFavorite(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject dataArray) {
				collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collected));
				// Keeping favStatus in step with the icon makes the next tap call unCollectGuide.
				picDetailData.favStatus = 1;
				showToast("收藏成功");
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				showToast("网络连接失败");
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast("网络连接失败");
			}
		});
		
	}
	
	/**
	 * 取消收藏灵感图
	 */
	private void unCollectGuide(){
		HashMap<String, String> indata = new HashMap<String, String>();
		indata.put("uid", SearchPF.getInstance().getUserID() + "");
		indata.put("dataid", wdId + "");
		indata.put("datatype", "2001");
		HttpDataManager.getInstance().requestUserUnFavorite(indata, new NetDataResult() {
			
			@Override
			public void success(NetReponseData mPojo, JSONObject dataArray) {
				collectImageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_collect));
				showToast("取消收藏成功");
				// Resetting favStatus to 0 makes the next tap favorite the picture again.
				picDetailData.favStatus = 0;
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				showToast("网络连接失败");
			}
			
			@Override
			public void error(String status, NetReponseErrorData errorData) {
				showToast("网络连接失败");
			}
		});
		
	}
	
	/**
	 * 按屏幕宽度和图片宽高比设置大图高度，点击查看大图
	 */
	private void setImgSize(){
		int height = picDetailData.height;
		int width = picDetailData.width;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth();
		
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
		// The height is scaled to match the full-width view. For a 800x600 picture on a 1080-wide
		// screen, 600*1080/800 = 810. Multiplying before dividing keeps integer precision, and a
		// width of 0 throws ArithmeticException.
		layoutParams.height = height * windowWidth / width;
		
		bgImageView.setLayoutParams(layoutParams);
			
		// Tapping the large picture opens the big-photo viewer at the first URL in imgUrlList.
		bgImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhotoBigActivity.show(PicShowActivity.this, imgUrlList, 0);
			}
		});

	}
	
	
	/*
	 * 显示toast
	 */
	private void showToast(CharSequence content){
		// Short toast shown for the favorite and unfavorite results.
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	

	/**
	 *  评论点击事件
	 */
	private HCaseCommentView.CaseComment caseComment = new HCaseCommentView.CaseComment() {
		
		@Override
		public void comment(final int targetUid, final int parentid, String userName, final int currentItem) {
			if(SearchPF.getInstance().getUserID() <= 0) {
				IntentUtil.redirect(PicShowActivity.this, LoginActivity.class, false, null);
				return;
			}
			mCommentInputView.setVisibility(View.VISIBLE);
			// The hint names both the logged-in user and the user being replied to, for example
			// "me回复Ann:".
			mCommentInputView.setHint(SearchPF.getInstance().getLoginUserName() + "回复" + userName + ":");
			mCommentInputView.setTitle("发表评论");
			mCommentInputView.setCommonDialogEditViewInterface(new CommonDialogEditView.CommonDialogEditViewInterface() {
				
				@Override
				public void oKClick() {
					mCommentInputView.setViewGone();
					relativeLayout.setVisibility(View.VISIBLE);
					// Passes the clicked comment's author, parent id and list position, so a
					// successful reply refreshes only that row.
					PicShowActivity.this.CaseComment(targetUid, parentid, mCommentInputView.getEditString(), currentItem);
				}
				
				@Override
				public void editTextChange(String text) {
					
				}

				@Override
				public void CancleClick() {
					relativeLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void deleteComment(int dyID, int replyID, int currentItem, boolean ismain) {
			// Forwards the adapter's delete request unchanged; DeleteCaseComment decides between
			// removing the row and reloading the parent.
			DeleteCaseComment(dyID, replyID, currentItem, ismain);
		}

	};
	
}
