/*
 * Builds the header of a community feed: two banner images, six subject entries with avatar and
 * title, and a row of seven category tabs. Construction inflates the layout and wires the tabs.
 * Each tab click recolors the tabs through onclickTitle, stores a category code in cate and
 * reports it to the listener given to setDiaryNetData, so that listener must be set before the
 * first tab click. setData fills the banners and subjects and installs one shared click listener:
 * banner clicks open the elite list or the decorate-thing screen, and subject clicks go through
 * ShowActivity by the subject's own cate. The attention and my tabs first pass checkLogin.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.CellDetailActivity;
import com.cs.huidecoration.CommunityListActivity;
import com.cs.huidecoration.DecorateThingActivity;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.EliteListActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.HelpDetailActivity;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.LoginActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.MoreTopicActivity;
import com.cs.huidecoration.OwnerDetailActivity;
import com.cs.huidecoration.PMDetailActivity;
import com.cs.huidecoration.ServiceDetailActivity;
import com.cs.huidecoration.TopicDetailActivity;
import com.cs.huidecoration.data.BannersData;
import com.cs.huidecoration.data.QuickBannersData;
import com.cs.huidecoration.data.SubjectsData;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.IntentUtil;
import com.talmevan.common.util.Md5Util;

import java.util.ArrayList;

/**
 * Header widget whose children all come from fragment_home_live_head, so each view field is valid
 * only after findViews has run in a constructor.
 */
public class HLiveHeadView extends LinearLayout {

	private ImageView bg1ImageView,bg2ImageView,
					  head1ImageView,head2ImageView,head3ImageView,head4ImageView,head5ImageView,head6ImageView;
	
	private LinearLayout head1LinearLayout,head2LinearLayout,head3LinearLayout,head4LinearLayout,head5LinearLayout,head6LinearLayout;
	
	private TextView name1TextView,name2TextView,
					 name3TextView,name4TextView,
					 name5TextView,name6TextView;
	private Context context;
	
	private TextView allTextView,ownerTextView,attentionTextView,essenceTextView,helpTextView,billTextView,myTextView;
	/**
	 * Holds the category code last reported to the listener; it starts at 1 but is not reported
	 * until a tab is clicked.
	 */
	private int cate =1;//-1-全部，0-我要提问，1-装修账单，2-精华帖，3-业主说，4-我的关注，5-我的话题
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
	 * Inflates with this as parent, so the layout's children become children of this LinearLayout
	 * and findViewById on this resolves them; both constructors call it before anything else
	 * touches the fields.
	 */
	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_home_live_head, this);
		
		bg1ImageView = (ImageView)findViewById(R.id.iv_img0);
		bg2ImageView = (ImageView)findViewById(R.id.iv_img1);
		head1ImageView = (ImageView)findViewById(R.id.iv_head1);
		head2ImageView = (ImageView)findViewById(R.id.iv_head2);
		head3ImageView = (ImageView)findViewById(R.id.iv_head3);
		head4ImageView = (ImageView)findViewById(R.id.iv_head4);
		head5ImageView = (ImageView)findViewById(R.id.iv_head5);
		head6ImageView = (ImageView)findViewById(R.id.iv_head6);
		
		head1LinearLayout = (LinearLayout)findViewById(R.id.ll_head1);
		head2LinearLayout = (LinearLayout)findViewById(R.id.ll_head2);
		head3LinearLayout = (LinearLayout)findViewById(R.id.ll_head3);
		head4LinearLayout = (LinearLayout)findViewById(R.id.ll_head4);
		head5LinearLayout = (LinearLayout)findViewById(R.id.ll_head5);
		head6LinearLayout = (LinearLayout)findViewById(R.id.ll_head6);
		
		name1TextView = (TextView)findViewById(R.id.tv_name1);
		name2TextView = (TextView)findViewById(R.id.tv_name2);
		name3TextView = (TextView)findViewById(R.id.tv_name3);
		name4TextView = (TextView)findViewById(R.id.tv_name4);
		name5TextView = (TextView)findViewById(R.id.tv_name5);
		name6TextView = (TextView)findViewById(R.id.tv_name6);
		
		allTextView = (TextView)findViewById(R.id.tv_all);
		ownerTextView = (TextView)findViewById(R.id.tv_owner);
		attentionTextView = (TextView)findViewById(R.id.tv_attention);
		essenceTextView = (TextView)findViewById(R.id.tv_essence);
		helpTextView = (TextView)findViewById(R.id.tv_help);
		billTextView = (TextView)findViewById(R.id.tv_bill);
		myTextView = (TextView)findViewById(R.id.tv_my);
		
		// Each tab handler follows the same order: highlight the tab, store its code in cate, then
		// call mListener, which has no null check, so setDiaryNetData must have been called first.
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
						// When no user is logged in, checkLogin has already redirected to the
						// login screen, and the highlight, cate and listener are left untouched.
						if(checkLogin()){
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
						// Same login gate as the attention tab; a logged-out click changes nothing
						// here.
						if(checkLogin()){
						onclickTitle(myTextView);
						cate = 5;
						mListener.onclik(cate);
						}
					}
		});
		
	}
	
	/**
	 * Requires subjectsDatas to hold at least six entries, since slots 0 to 5 are read directly
	 * and a shorter list throws IndexOutOfBoundsException. quickBannersDatas of size 1 fills the
	 * first banner, size 2 fills both, and any other size loads no banner image, although the
	 * banner click listeners are still attached below.
	 */
	public void setData(ArrayList<BannersData> bannersDatas,ArrayList<QuickBannersData> quickBannersDatas,final ArrayList<SubjectsData> subjectsDatas){
		switch (quickBannersDatas.size()) {
		case 1:
			ImageLoader.getInstance().displayImage(Util.getLiveHeadImg0(quickBannersDatas.get(0).img0), bg1ImageView, Util.getHeadImg0Options());
			break;
		case 2:
			ImageLoader.getInstance().displayImage(Util.getLiveHeadImg0(quickBannersDatas.get(0).img0), bg1ImageView, Util.getHeadImg0Options());
			ImageLoader.getInstance().displayImage(Util.getLiveHeadImg1(quickBannersDatas.get(1).img0), bg2ImageView, Util.getHeadImg1Options());
	
			break;
		}
		
		// One listener serves all eight views and dispatches on the clicked view's id; it captures
		// the subjectsDatas reference, so a click reads whatever that list holds at click time.
		OnClickListener listener =new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_img0://大咖推荐
					EliteListActivity.show(getContext());
					break;
				case R.id.iv_img1://装修事
					DecorateThingActivity.show(getContext());
					break;
				case R.id.ll_head1:
					ShowActivity(subjectsDatas.get(0));
					break;
				case R.id.ll_head2:
					ShowActivity(subjectsDatas.get(1));
					break;
				case R.id.ll_head3:
					ShowActivity(subjectsDatas.get(2));
					break;
				case R.id.ll_head4:
					ShowActivity(subjectsDatas.get(3));
					break;
				case R.id.ll_head5:
					ShowActivity(subjectsDatas.get(4));
					break;
				case R.id.ll_head6:
					ShowActivity(subjectsDatas.get(5));
					break;
				}
			}
		};
		bg1ImageView.setOnClickListener(listener);
		bg2ImageView.setOnClickListener(listener);
		
		
		// Slot n shows element n-1: its img0 turned into an avatar URL with size argument 0 and
		// its title, e.g. subjectsDatas.get(2) fills head3 and name3.
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(0).img0, 0), head1ImageView, Util.getAvatarImgOptions(0));
		name1TextView.setText(subjectsDatas.get(0).title);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(1).img0, 0), head2ImageView, Util.getAvatarImgOptions(0));
		name2TextView.setText(subjectsDatas.get(1).title);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(2).img0, 0), head3ImageView, Util.getAvatarImgOptions(0));
		name3TextView.setText(subjectsDatas.get(2).title);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(3).img0, 0), head4ImageView, Util.getAvatarImgOptions(0));
		name4TextView.setText(subjectsDatas.get(3).title);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(4).img0, 0), head5ImageView, Util.getAvatarImgOptions(0));
		name5TextView.setText(subjectsDatas.get(4).title);
		
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(subjectsDatas.get(5).img0, 0), head6ImageView, Util.getAvatarImgOptions(0));
		name6TextView.setText(subjectsDatas.get(5).title);
		
		// Head layouts get the listener only after their content is bound, and each click resolves
		// to the subject at the same index as the slot.
		head1LinearLayout.setOnClickListener(listener);;
		head2LinearLayout.setOnClickListener(listener);
		head3LinearLayout.setOnClickListener(listener);
		head4LinearLayout.setOnClickListener(listener);
		head5LinearLayout.setOnClickListener(listener);
		head6LinearLayout.setOnClickListener(listener);
		
	}
	
	/**
	 * Resets all seven tabs to the unselected color, then colors the chosen one; the chosen view
	 * is among the seven, so the reset must come first or the highlight would be overwritten.
	 */
	private void onclickTitle(TextView titleTextView){
		allTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		ownerTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		attentionTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		essenceTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		helpTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		billTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		myTextView.setTextColor(getResources().getColor(R.color.aliwx_index_unselect_title));
		
		titleTextView.setTextColor(getResources().getColor(com.talmevan.common.R.color.green_hui));
	}
	
	/**
	 * Callback that receives the category code of the clicked tab.
	 */
	public interface getDiaryNetData{
		public void onclik(int cate);
	}
	
	/**
	 * Set only through setDiaryNetData; stays null until then.
	 */
	private getDiaryNetData mListener;
	
	public void setDiaryNetData(getDiaryNetData listener){
		mListener = listener;
	}
	
	/**
	 * Appends uid, serialNo and authCode as query parameters, using "&" if the URL already has a
	 * "?" and "?" if it does not. For example, "p?a=1" becomes "p?a=1&uid=..." and "p" becomes
	 * "p?uid=...". An outside page is returned as it is.
	 */
	private String getUrl(String url){
		// Outside pages get no credentials appended.
		if (UrlScheme.isOutsidePage(url, null)) return url;
		
		String resultString = url;
		int userId = SearchPF.getInstance().getUserID();
		// The same millisecond timestamp goes into the serialNo parameter and into the hash, so
		// the two values always match within one URL.
		long serialNo = System.currentTimeMillis();
		String serialNoString = serialNo + "";
		// authCode is the MD5 of the decimal timestamp followed by the stored security key;
		// serialNo 1000 with key k hashes the string 1000k.
		String authCode = Md5Util.md5Encode(serialNo + SearchPF.getInstance().getSecurityKey());
		
		if(url.contains("?")){
			resultString+= "&uid="+userId+"&serialNo="+serialNoString+"&authCode="+authCode;
		}else{
			resultString+= "?uid="+userId+"&serialNo="+serialNoString+"&authCode="+authCode;
		}
		
		return resultString;
	}
	
	/**
	 * Picks the target screen from the subject's cate; any value outside 0 to 15 opens nothing.
	 */
	private void ShowActivity(SubjectsData subjectsData){
		switch (subjectsData.cate) {
		case 0:
			OwnerDetailActivity.showProjid(context, subjectsData.dataid);
			break;
		case 1:
			MessageDetailActivity.show(context, subjectsData.dataid,0,"","详情");
			break;
		case 2:
			CaseShowActivity.show(context, subjectsData.dataid, 2);
			break;
		case 3:					
			GuideDetailActivity.show(context, subjectsData.dataid, 3);
			break;
		case 4:
			// Cases 4, 5 and 7 make the same call: a web page built from pageurl by getUrl, with
			// the share fields and the fixed arguments true and 4.
			LoanWebViewActivity.showFromCommunity(context, subjectsData.shareTitle, getUrl(subjectsData.pageurl), subjectsData.shareUrl, subjectsData.shareDigest, subjectsData.shareImg,true,4);
			break;
		case 5:
		    LoanWebViewActivity.showFromCommunity(context, subjectsData.shareTitle, getUrl(subjectsData.pageurl), subjectsData.shareUrl, subjectsData.shareDigest, subjectsData.shareImg,true,4);
			break;
		case 6:
			GuideDetailActivity.show(context, subjectsData.dataid, 6);
			break;	
		case 7:
	        LoanWebViewActivity.showFromCommunity(context, subjectsData.shareTitle, getUrl(subjectsData.pageurl), subjectsData.shareUrl, subjectsData.shareDigest, subjectsData.shareImg,true,4);
			break;
		case 8:
			CaseShowActivity.show(context, subjectsData.dataid, 8);
			break;
		case 9:
			PMDetailActivity.show(context, subjectsData.dataid,"");
			break;
		case 10:
			DesignerDetailActivity.show(context, subjectsData.dataid,"");
			break;
		case 11:
			ServiceDetailActivity.show(context, subjectsData.dataid,"");
			break;
		case 12:
			CellDetailActivity.show(context, subjectsData.dataid);
			break;
		case 13:
			// A dataid of 0 opens the topic list instead of a single topic.
			if(subjectsData.dataid == 0)
				MoreTopicActivity.show(context);
			else 
				TopicDetailActivity.show(context, subjectsData.dataid);
			break;
		case 14:
			CommunityListActivity.show(context);
			break;
		case 15:
			HelpDetailActivity.show(context, subjectsData.dataid);
			break;
		}
	}
	
	private boolean checkLogin() {
		// A user id of zero or below counts as logged out.
		if (SearchPF.getInstance().getUserID() <= 0) { // 未登录
			IntentUtil.redirect(context, LoginActivity.class, false, null);
			return false;
		}
		return true;
	}
}
