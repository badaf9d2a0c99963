/*
 * Builds a home-page header from an inflated layout with two banner images, six subject tiles
 * (avatar plus title) and a row of seven category tabs. A tab click recolors the tabs through
 * onclickTitle, stores a category code in cate and hands it to the listener registered with
 * setDiaryNetData. The attention and my tabs first pass checkLogin. setData loads the banners and
 * tiles and installs one shared click handler: the banners open fixed screens, and the tiles go
 * through ShowActivity, which picks a screen from each subject's own cate code. setDiaryNetData
 * has to be called before any tab is tapped, because every tab handler calls mListener directly.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.CellDetailActivity;
import com.cs.decoration.CommunityListActivity;
import com.cs.decoration.DecorateThingActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.EliteListActivity;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.HelpDetailActivity;
import com.cs.decoration.LoginActivity;
import com.cs.decoration.MessageDetailActivity;
import com.cs.decoration.MoreTopicActivity;
import com.cs.decoration.OwnerDetailActivity;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.ServiceDetailActivity;
import com.cs.decoration.TopicDetailActivity;
import com.cs.decoration.WebDetailActivity;
import com.cs.decoration.data.BannersData;
import com.cs.decoration.data.QuickBannersData;
import com.cs.decoration.data.SubjectsData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

public class HLiveHeadView extends LinearLayout {
	private Context context;
	private ImageView head1ImageView, head2ImageView, head3ImageView,
			head4ImageView, head5ImageView, head6ImageView, bg1ImageView,
			bg2ImageView;

	private TextView name1TextView, name2TextView, name3TextView,
			name4TextView, name5TextView, name6TextView;
	private LinearLayout head1LinearLayout, head2LinearLayout,
			head3LinearLayout, head4LinearLayout, head5LinearLayout,
			head6LinearLayout;
	private TextView allTextView, ownerTextView, attentionTextView,
			essenceTextView, helpTextView, billTextView, myTextView;
	/**
	 * Holds the last category code sent to the listener and starts at 1, the same code the bill
	 * tab sends. The tab codes are all -1, help 0, bill 1, essence 2, owner 3, attention 4 and my
	 * 5.
	 */
	private int cate = 1;
	/**
	 * Receives each tab's category code; it is assigned only through setDiaryNetData.
	 */
	private getDiaryNetData mListener;

	public HLiveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public HLiveHeadView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	/**
	 * Both constructors call this. Passing this as the inflate root attaches the layout to this
	 * view, which lets the findViewById calls below find ids inside it.
	 */
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_home_live_head, this);
		bg1ImageView = (ImageView) findViewById(R.id.iv_img0);
		bg2ImageView = (ImageView) findViewById(R.id.iv_img1);
		head1ImageView = (ImageView) findViewById(R.id.iv_head1);
		head2ImageView = (ImageView) findViewById(R.id.iv_head2);
		head3ImageView = (ImageView) findViewById(R.id.iv_head3);
		head4ImageView = (ImageView) findViewById(R.id.iv_head4);
		head5ImageView = (ImageView) findViewById(R.id.iv_head5);
		head6ImageView = (ImageView) findViewById(R.id.iv_head6);
		head1LinearLayout = (LinearLayout) findViewById(R.id.ll_head1);
        head2LinearLayout = (LinearLayout) findViewById(R.id.ll_head2);
        head3LinearLayout = (LinearLayout) findViewById(R.id.ll_head3);
        head4LinearLayout = (LinearLayout) findViewById(R.id.ll_head4);
        head5LinearLayout = (LinearLayout) findViewById(R.id.ll_head5);
        head6LinearLayout = (LinearLayout) findViewById(R.id.ll_head6);
		name1TextView = (TextView) findViewById(R.id.tv_name1);
		name2TextView = (TextView) findViewById(R.id.tv_name2);
		name3TextView = (TextView) findViewById(R.id.tv_name3);
		name4TextView = (TextView) findViewById(R.id.tv_name4);
		name5TextView = (TextView) findViewById(R.id.tv_name5);
		name6TextView = (TextView) findViewById(R.id.tv_name6);
		allTextView = (TextView) findViewById(R.id.tv_all);
		ownerTextView = (TextView) findViewById(R.id.tv_owner);
		attentionTextView = (TextView) findViewById(R.id.tv_attention);
		essenceTextView = (TextView) findViewById(R.id.tv_essence);
		helpTextView = (TextView) findViewById(R.id.tv_help);
		billTextView = (TextView) findViewById(R.id.tv_bill);
		myTextView = (TextView) findViewById(R.id.tv_my);
		// Each tab handler runs in the same order: highlight the tab, record its code in cate,
		// then notify the listener with that code.
		allTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(allTextView);
				cate = -1;
				mListener.onclik(cate);

			}
		});
		ownerTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(ownerTextView);
				cate = 3;
				mListener.onclik(cate);
			}
		});
		attentionTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no user is logged in, checkLogin opens the login screen and returns false.
				// The highlight, cate and the listener then stay as they were.
				if (checkLogin()) {
					onclickTitle(attentionTextView);
					cate = 4;
					mListener.onclik(cate);
				}
			}
		});
		essenceTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(essenceTextView);
				cate = 2;
				mListener.onclik(cate);
			}
		});
		essenceTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(essenceTextView);
				cate = 2;
				mListener.onclik(cate);
			}
		});
		helpTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(helpTextView);
				cate = 0;
				mListener.onclik(cate);
			}
		});
		billTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickTitle(billTextView);
				cate = 1;
				mListener.onclik(cate);
			}
		});
		myTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The my tab is gated by login like the attention tab, and sends code 5 only for a
				// logged-in user.
				if (checkLogin()) {
					onclickTitle(myTextView);
					cate = 5;
					mListener.onclik(cate);
				}
			}
		});
	}

	/**
	 * mListSubject must hold at least six entries, since indexes 0 to 5 are read here
	 * unconditionally and again by the tile clicks. mListTopData is not read in this method.
	 */
	public void setData(final ArrayList<BannersData> mListTopData,
			final ArrayList<QuickBannersData> mListDateBanners,
			final ArrayList<SubjectsData> mListSubject) {
		// The number of quick banners picks what loads: one fills only bg1ImageView, two fill
		// both, and zero or three or more load nothing.
		switch (mListDateBanners.size()) {
		case 1:
			ImageLoader.getInstance().displayImage(
					Util.getLiveHeadImg0(mListDateBanners.get(0).img0),
					bg1ImageView, Util.getHeadImg0Options());
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					Util.getLiveHeadImg0(mListDateBanners.get(0).img0),
					bg1ImageView, Util.getHeadImg0Options());
			ImageLoader.getInstance().displayImage(
					Util.getLiveHeadImg1(mListDateBanners.get(1).img0),
					bg2ImageView, Util.getHeadImg1Options());
			break;
		default:
			break;
		}
		// One listener serves both banners and all six tiles and dispatches on the view id. Tile
		// ids map to list positions, so ll_head3 opens mListSubject.get(2). It captures the list
		// passed to this call, so clicks always use the latest setData data.
		OnClickListener vo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_img0: // 精品页
					EliteListActivity.show(getContext());
					break;
				case R.id.iv_img1: // 装修大事件
					DecorateThingActivity.show(getContext());
					break;
				case R.id.ll_head1:
					ShowActivity(mListSubject.get(0));
					break;
				case R.id.ll_head2:
					ShowActivity(mListSubject.get(1));
					break;
				case R.id.ll_head3:
					ShowActivity(mListSubject.get(2));
					break;
				case R.id.ll_head4:
					ShowActivity(mListSubject.get(3));
					break;
				case R.id.ll_head5:
					ShowActivity(mListSubject.get(4));
					break;
				case R.id.ll_head6:
					ShowActivity(mListSubject.get(5));
					break;
				default:
					break;
				}
			}
		};
		// The banners get their click handlers even when no banner image was loaded above.
		bg1ImageView.setOnClickListener(vo);
		bg2ImageView.setOnClickListener(vo);
		// Each tile's avatar URL and display options both use variant 0. The title is set from the
		// same subject entry, so tile n always shows subject n-1.
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(0).img0,0), head1ImageView,
				Util.getAvatarImgOptions(0));
		name1TextView.setText(mListSubject.get(0).title);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(1).img0,0), head2ImageView,
				Util.getAvatarImgOptions(0));
		name2TextView.setText(mListSubject.get(1).title);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(2).img0,0), head3ImageView,
				Util.getAvatarImgOptions(0));
		name3TextView.setText(mListSubject.get(2).title);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(3).img0,0), head4ImageView,
				Util.getAvatarImgOptions(0));
		name4TextView.setText(mListSubject.get(3).title);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(4).img0,0), head5ImageView,
				Util.getAvatarImgOptions(0));
		name5TextView.setText(mListSubject.get(4).title);
		ImageLoader.getInstance().displayImage(
				Util.getUriOfAvatarImg(mListSubject.get(5).img0,0), head6ImageView,
				Util.getAvatarImgOptions(0));
		name6TextView.setText(mListSubject.get(5).title);
		head1LinearLayout.setOnClickListener(vo);
		head2LinearLayout.setOnClickListener(vo);
		head3LinearLayout.setOnClickListener(vo);
		head4LinearLayout.setOnClickListener(vo);
		head5LinearLayout.setOnClickListener(vo);
		head6LinearLayout.setOnClickListener(vo);
	}

	/**
	 * Resets all seven tabs to the unselected color and then paints the chosen one green_hui. The
	 * chosen tab is also in the reset list, so its highlight must be applied last or it would be
	 * cleared.
	 */
	private void onclickTitle(TextView titleTextView) {
		allTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		ownerTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		attentionTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		essenceTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		helpTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		billTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		myTextView.setTextColor(getResources().getColor(
				R.color.aliwx_index_unselect_title));
		titleTextView.setTextColor(getResources().getColor(R.color.green_hui));

	}

	/**
	 * Callback for tab changes; onclik receives the category code listed at cate.
	 */
	public interface getDiaryNetData {
		public void onclik(int cate);
	}

	public void setDiaryNetData(getDiaryNetData listener) {
		this.mListener = listener;
	}
/**
 * Maps a subject's cate code to a detail screen. Most codes pass dataid, codes 4, 5 and 7 open the
 * web screen with the share fields and pageurl, and unknown codes do nothing. For example, cate 13
 * with dataid 0 opens the topic list, while cate 13 with dataid 42 opens topic 42.
 */
private void ShowActivity(SubjectsData subjectsData){
	switch (subjectsData.cate) {
	case 0:
		OwnerDetailActivity.showProjid(context,subjectsData.dataid);
		break;
	case 1:
		MessageDetailActivity.show(context,subjectsData.dataid, 0,"","详情");
		break;
	case 2:
		CaseShowActivity.show(context, subjectsData.dataid,2);
		break;
	case 3:
		GuideDetailActivity.show(context,subjectsData.dataid,3);
		break;
	case 4:
		WebDetailActivity.showFromCommunity(context, subjectsData.shareTitle,
                subjectsData.pageurl, subjectsData.shareUrl,
                subjectsData.shareDigest, subjectsData.shareImg,true,4);
		break;
	case 5:
		WebDetailActivity.showFromCommunity(context, subjectsData.shareTitle,
                subjectsData.pageurl, subjectsData.shareUrl,
                subjectsData.shareDigest, subjectsData.shareImg,true,4);
		break;
	case 6:
		GuideDetailActivity.show(context,subjectsData.dataid,6);
		break;
	case 7:
		WebDetailActivity.showFromCommunity(context, subjectsData.shareTitle,
                subjectsData.pageurl, subjectsData.shareUrl,
                subjectsData.shareDigest, subjectsData.shareImg,true,4);
		break;
	case 8: // 案例展示页
		CaseShowActivity.show(context, subjectsData.dataid,8);
		break;
	case 9:
		PMDetailActivity.show(context, subjectsData.dataid, "");
		break;
	case 10: // 设计师页
		DesignerDetailActivity.show(context, subjectsData.dataid, "");
		break;
	case 11:
		ServiceDetailActivity.show(context, subjectsData.dataid, "");
		break;
	case 12:
		CellDetailActivity.show(context, subjectsData.dataid);
		break;
	case 13: // 话题页
		// A dataid of 0 stands for no specific topic, so the topic list is shown instead of a
		// detail page.
		if (subjectsData.dataid == 0){
			MoreTopicActivity.show(context);
		}else{
			TopicDetailActivity.show(context, subjectsData.dataid);
		}
		break;
	case 14:
		CommunityListActivity.show(context);
		break;
	case 15:
		HelpDetailActivity.show(context,subjectsData.dataid);
		break;
	default:
		break;
	}

}
//是否登录
private boolean checkLogin(){
	// A stored user id of zero or less counts as logged out. The user is sent to LoginActivity and
	// false is returned, so the calling tab handler skips its update.
	int uid = SearchPF.getInstance().getUserID();
	if(uid <= 0){

		IntentUtil.redirect(context, LoginActivity.class, false,null);
		return false;
	}
    return true;
}
}
