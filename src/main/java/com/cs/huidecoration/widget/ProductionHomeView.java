/*
 * Shows the detail page for one design case: the header, the designer card, the case facts and a
 * paged list of case photos. Setup runs in onCreateView. The case id and name are read from the
 * arguments, then the views are bound and the list header is inflated before the work-detail
 * request is sent. When the response arrives, wrapViewData fills the header, attaches the header
 * and adapter to the list, and shows the first page of photos. Later pages come only from a bottom
 * pull on the refresh layout, which slices more photos out of the same response.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.AllCaseActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.PersonalProfileActivity;
import com.cs.huidecoration.adapter.ProductionPhotoListAdapter;
import com.cs.huidecoration.data.CaseImageData;
import com.cs.huidecoration.data.ProductionDetailData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.kit.SwipyRefreshLayout;
import com.cs.huidecoration.kit.SwipyRefreshLayoutDirection;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor" )
public class ProductionHomeView extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

	/**
	 * Avatar display options, built once in initData and reused for the designer avatar.
	 */
	private DisplayImageOptions options;
	/**
	 * The host activity, cast in onAttach; tapping the watch/comment block calls it.
	 */
	private GetCaseComment getCaseComment;
	private HUserInfoHoritalItemView mUserInfoView;
	private LinearLayout mUserOtherInfoLayout;
	private LinearLayout productionHeadLayout;
	
	private ImageView shareImageView;
	private ImageView backImageView;
	
	private LinearLayout watcomLinearLayout;
	private TextView watchTextView;
	private TextView commentTextView;
	private TextView titleTextView;
	/**
	 * Photos shown so far. Each page is appended here, and the adapter is built over this same
	 * list in findViews.
	 */
	private List<CaseImageData> caseImageList = new ArrayList<CaseImageData>();
	private ListView mListView;
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private View view;
	private ProductionPhotoListAdapter photoListAdapter;
	/**
	 * Page number of the most recent slice, starting at 1. getPhotoList overwrites it on every
	 * call.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String mCaseName;

	/**
	 * Stays null until the detail request succeeds; onRefresh checks it before paging.
	 */
	private ProductionDetailData mProductionDetailData;
    private int mCaseID;
    private ShareUitl mShareUtil = new ShareUitl();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share helper gets the result first, so a share flow that returns through this
		// fragment can finish.
		mShareUtil.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Order matters. initData must run before findViews, because findViews puts mCaseName in the
	 * title. Both view setups must finish before getNetData, whose callback writes into those
	 * views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_case_detail, container, false);
		initData();
		findViews();
		findCommentHeadView();
		getNetData();
		return view;
	}
	
	private void initData() {
        // The fragment must be created with an arguments bundle holding "caseID" and "caseName";
        // getArguments() is dereferenced directly.
        mCaseID = (getArguments().getInt("caseID"));
        mCaseName = getArguments().getString("caseName");
		options = Util.getAvatarImgOptions(0);
	}
	private void getNetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workid", mCaseID);
		// The response is parsed into a fresh ProductionDetailData and handed back through
		// success. The start, failed and error callbacks do nothing, so a failed request leaves
		// the header empty.
		HttpDataManager.getInstance().getWorkDetail2(params, new ProductionDetailData(), new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject object) {
				mProductionDetailData = (ProductionDetailData) data;
				// The response is still stored, but the views are not touched when the fragment is
				// no longer attached to an activity.
				if (getActivity() == null) {
					return;
				}
				wrapViewData();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int status) {
				
			}
			
			@Override
			public void error(String status, NetReponseErrorData data) {
				
			}
		});
	}
	
	/**
	 * Fills the header from mProductionDetailData and then attaches the header and the adapter to
	 * the list, so it relies on findViews and findCommentHeadView having run.
	 */
	private void wrapViewData() {
		//标题
		titleTextView.setText(mProductionDetailData.mWorkName);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mProductionDetailData.mDesignAvatorUrl, 0), mUserInfoView.mAvatorImg,
				options);
		// 设计师
		mUserInfoView.mUserNameTv.setText(mProductionDetailData.mDesignerName);
		mUserInfoView.mUserStatusTv.setText("设计师");
		// The rating view is given 5 parts and the designer's total score.
		mUserInfoView.mRatingBar.setPartNum(5, mProductionDetailData.mTotalScore);
		mUserInfoView.mStatusImg.setImageResource(R.drawable.ui_gray_bg_big);
		mUserInfoView.mAvatorImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//跳转设计师个人专辑
				DesignerDetailActivity.show(getActivity(), mProductionDetailData.mDesignerID, mProductionDetailData.mDesignerName);
			}
		});
		watchTextView.setText(mProductionDetailData.mAppraiseCount+"");
		commentTextView.setText(mProductionDetailData.mCommentCount+"");
		// Clears earlier rows so that a second call does not stack duplicate fact rows. The three
		// blocks below then add one two-column row each.
		mUserOtherInfoLayout.removeAllViews();
		{
			View view = getActivity().getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
			TextView tvLeft = (TextView) view.findViewById(R.id.left_tv);
			TextView tvRight = (TextView) view.findViewById(R.id.right_tv);
			tvLeft.setText("设计费:"+mProductionDetailData.mFee+"元/m"+"\u00B2");
			tvRight.setText("风格:"+mProductionDetailData.mDecoStyle);
			mUserOtherInfoLayout.addView(view);
		}
		{
			View view = getActivity().getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
			TextView tvLeft = (TextView) view.findViewById(R.id.left_tv);
			TextView tvRight = (TextView) view.findViewById(R.id.right_tv);
			tvLeft.setText("户型:"+mProductionDetailData.mHouseType);
			tvRight.setText("面积:"+mProductionDetailData.mHouseArea+"m"+"\u00B2");
			mUserOtherInfoLayout.addView(view);
		}
		{
			View view = getActivity().getLayoutInflater().inflate(R.layout.user_other_info_layout, null);
			TextView tvLeft = (TextView) view.findViewById(R.id.left_tv);
			TextView tvRight = (TextView) view.findViewById(R.id.right_tv);
			tvLeft.setText("小区:"+mProductionDetailData.mVillage);
			tvRight.setText("更多作品");
			// Underlining plus the green colour marks the right cell of the third row as a link to
			// the designer's other works.
			tvRight.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			tvRight.getPaint().setAntiAlias(true);//抗锯齿
			tvRight.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
			tvRight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 设计师的全部作品
					AllCaseActivity.show(getActivity(), mProductionDetailData.mDesignerID);
				}
			});
			TextView tvResume = (TextView) view.findViewById(R.id.tv_resume);
			String mResume = mProductionDetailData.description;
			// Only the third row shows its description field; tapping it opens the full
			// description under the work name.
			tvResume.setVisibility(View.VISIBLE);
			tvResume.setText(mResume);
			mUserOtherInfoLayout.addView(view);
			tvResume.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转作品个人简介
					PersonalProfileActivity.show(getActivity(), mProductionDetailData.mWorkName, mProductionDetailData.description);
				}
			});
		}
		
		mListView.addHeaderView(productionHeadLayout);
		mListView.setAdapter(photoListAdapter);
		// Loads page pageIndex (1 on first load), which is the first 10 photos, into the shared
		// list before handing it to the adapter.
		caseImageList.addAll(getPhotoList(pageIndex, pageSize, mProductionDetailData.caseImageList));
		photoListAdapter.setData(caseImageList,mProductionDetailData.caseImageList);
	}
	// 创建分享菜单并显示
	private void shareShowDialog() {
		// The share dialog reads these keys. The target id and the page URL both carry mCaseID.
		Bundle bundle = new Bundle();
		bundle.putInt("id", 1);
		bundle.putString("cover", mProductionDetailData.mCoverImg);// 封面
		bundle.putString("title", "" + mProductionDetailData.mDesignerName + "的作品");// 标题
		bundle.putString("desc", "感觉这个人家里的设计不错，特意分享给你");// 文本
		bundle.putInt("type", 1);
		bundle.putInt("targetid", mCaseID);
		bundle.putString("url", String.format("http://m.sample-site.example/workDetail.html?id=%d&from=appShare",mCaseID));// http url
		// 弹出dialog
		mShareUtil.shareShowDialog(getActivity(), bundle);
	}

	private void findViews() {
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		backImageView = (ImageView) view.findViewById(R.id.btn_back);
		shareImageView = (ImageView) view.findViewById(R.id.btn_right);
		
		mSwipyRefreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);

		mListView = (ListView) view.findViewById(R.id.listview);
		// 滚动暂停加载图片
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		mListView.setSelector(com.talmevan.common.R.drawable.transparent_selector);

		// Starts paging again from page 1 with an empty list every time the views are rebuilt.
		caseImageList = new ArrayList<CaseImageData>();
		pageIndex = 1;
		// The same list is passed for both adapter arguments until the detail data arrives.
		photoListAdapter = new ProductionPhotoListAdapter(getActivity(),
				caseImageList,caseImageList);

		titleTextView.setText(mCaseName);
		addListeners();
	}

	private void addListeners() {
		// One listener serves both title-bar buttons and picks the action by view id. Back
		// finishes the activity; the right button opens the share dialog.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btn_back:
					getActivity().finish();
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

	private void findCommentHeadView() {
		// Inflated without a parent because it is added later as a list header in wrapViewData.
		productionHeadLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.case_detail_head_layout, null);
		watcomLinearLayout = (LinearLayout) productionHeadLayout.findViewById(R.id.ll_head_right);
		watchTextView = (TextView) productionHeadLayout
				.findViewById(R.id.best_watch_num_tv);
		commentTextView = (TextView) productionHeadLayout
				.findViewById(R.id.best_comment_num_tv);
		mUserInfoView = (HUserInfoHoritalItemView) productionHeadLayout
				.findViewById(R.id.user_info);
		mUserInfoView.setExperienceTvVisible(View.GONE);
		mUserInfoView.setCaseNumTvVisible(View.GONE);
		mUserInfoView.removeRightView();
		// Avatar width is 59dp converted to pixels for the current screen.
		mUserInfoView.setAvatorWidth(PhoneInfoUtil.dip2px(getActivity(), 59.0F));
		mUserOtherInfoLayout = (LinearLayout) productionHeadLayout
				.findViewById(R.id.user_other_info_layout);
		
		watcomLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCaseComment.getTwoItem();
			}
		});

	}

	
	/**
	 * The host activity must implement this interface to react to taps on the watch/comment
	 * counts.
	 */
	public interface GetCaseComment{
		void getTwoItem();}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, the cast exception is caught and
		// printed and the field is left unset.
		try {
			getCaseComment=(GetCaseComment)activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取图片列表
	 */
	private List<CaseImageData> getPhotoList(int pageIndex, int pageSize,
			List<CaseImageData> list) {
		// The requested page is recorded even when it turns out empty, so each later bottom pull
		// asks for a further page.
		this.pageIndex = pageIndex;
		List<CaseImageData> dataList = new ArrayList<CaseImageData>();
		int startItem=0;
		// Pages are 1-based. With pageIndex 2 and pageSize 10, the slice runs from item 10 to item
		// 19. With 15 photos the end is clamped to 14 and 5 items are returned; with 10 photos
		// nothing is returned.
		if(pageIndex>1){
			startItem=(pageIndex-1)*pageSize;
		}
		int endItem=pageIndex*pageSize-1;
		if(list.size()>startItem){
			if(endItem>list.size()-1){endItem=list.size()-1;}
			for(int i=startItem;i<=endItem;i++){
				dataList.add(list.get(i));
			}
			return dataList;
		}
		return dataList;
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

		// Only bottom pulls load more, and only after the detail data has arrived. The adapter
		// then receives the grown list with null as its second argument.
		if (direction == SwipyRefreshLayoutDirection.BOTTOM && mProductionDetailData != null) {
			caseImageList.addAll(getPhotoList(pageIndex + 1, pageSize,
					mProductionDetailData.caseImageList));
			photoListAdapter.setData(caseImageList, null);
		}
		// The spinner is stopped on every pull, including top pulls that load nothing.
		mSwipyRefreshLayout.setRefreshing(false);

	}

}
