/*
 * Binds one notification tip to a list row and handles taps on it. setData fills the avatar,
 * sender, time, read label, action text and an optional image or text block, and installs a row
 * click listener. InitView and SelectView store the selection mode and checked state, which
 * setData reads to show the check icon. setTips supplies the GetTips listener that receives ids
 * while in selection mode. Outside that mode, a tap marks the tip read on the server and opens a
 * screen chosen by dataType and actionType; community items are fetched first and opened with a
 * signed URL built by getUrl.
 */
package com.cs.huidecoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.AttentionDetailActivity;
import com.cs.huidecoration.CaseShowActivity;
import com.cs.huidecoration.GuideDetailActivity;
import com.cs.huidecoration.HelpDetailActivity;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.MessageDetailActivity;
import com.cs.huidecoration.data.CommunityItemData;
import com.cs.huidecoration.data.TipsListData;
import com.cs.huidecoration.http.HttpDataManager;
import com.cs.huidecoration.util.SearchPF;
import com.cs.huidecoration.util.UrlScheme;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.Md5Util;

import java.util.HashMap;

import org.json.JSONObject;

public class MessAgeItemView extends LinearLayout{
	private LinearLayout infoLinearLayout;		//资讯
	private LinearLayout messageLinearLayout;
	private TextView infoTextView;	//资讯描述
	private ImageView coverImageView;			//资讯图片
	
	private TextView nameTextView;				//发出者名字
	private TextView stateTextView;				//发出者技能
	private TextView timeTextView;				//发出时间
	
	private TextView readTextView;				//是否已读
	private TextView replyTextView;				//回复类型

	private ImageView selectImageView;			//是否选择栏目
	
	private ImageView clientImageView; 			//用户头像
	
	private Context context;

	private DisplayImageOptions options;
	private DisplayImageOptions headOptions;
	
	/**
	 * inAnimation is played on the check icon each time setData shows it in selection mode.
	 */
	private Animation inAnimation,outAnimation;
	
	/**
	 * The currently bound tip; the click listener reads this field at click time, so it always
	 * acts on the latest setData call.
	 */
	private TipsListData tioTipsListData;
	
	/**
	 * Checked state of this row in selection mode, set by SelectView and flipped by row clicks.
	 */
	private boolean select = false;
	
	/**
	 * Selection-mode flag set by InitView; when true, a row click toggles the check instead of
	 * opening details.
	 */
	private boolean isVisible = false;
	
	private boolean isread = false;
	

	/**
	 * Receives added and removed tip ids; it must be set with setTips before any click in
	 * selection mode, because the click handler calls it directly.
	 */
	private ClickListener.GetTips getTips;
	
	public MessAgeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}
	
	public MessAgeItemView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews(){
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout's views as children of this LinearLayout.
		View rootView = mInflater.inflate(R.layout.message_all_item, this);
		clientImageView = (ImageView)rootView.findViewById(R.id.user_avator_img);
		coverImageView = (ImageView)rootView.findViewById(R.id.iv_dynal_img);
		nameTextView = (TextView)rootView.findViewById(R.id.tv_dynal_name);
		stateTextView = (TextView)rootView.findViewById(R.id.tv_dynal_state);
		timeTextView = (TextView)rootView.findViewById(R.id.tv_dynal_time);
		readTextView = (TextView)rootView.findViewById(R.id.tv_dynal_read);
		replyTextView = (TextView)rootView.findViewById(R.id.tv_dynal_reply);
		infoTextView = (TextView)rootView.findViewById(R.id.tv_dynal_info);
		selectImageView = (ImageView)rootView.findViewById(R.id.iv_select);
		infoLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_dynal_info);
		messageLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_message_all);
		headOptions = Util.getAvatarImgOptions(0);
		options = Util.getDefaultImgOptions();
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.select_animation_right_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.select_animation_right_out);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}
	
	public void setData(TipsListData tipsListData){
		this.tioTipsListData = tipsListData;
		// isVisible and select are fields, so InitView and SelectView must be called before
		// setData for this bind to reflect them.
		if(isVisible){
			selectImageView.setVisibility(View.VISIBLE);
			selectImageView.startAnimation(inAnimation);
		}else{
			selectImageView.setVisibility(View.GONE);
		}
		if(select){
			selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_selected));
		}else{
			selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_select));
		}
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(tioTipsListData.originAvatar, 0), clientImageView, headOptions);
		nameTextView.setText(tioTipsListData.originUname);
		stateTextView.setText(tioTipsListData.originRole);
		timeTextView.setText(tioTipsListData.occurTime+"");
		ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(tipsListData.originAvatar, 0), clientImageView, headOptions);
		nameTextView.setText(tipsListData.originUname);
		stateTextView.setText(tipsListData.originRole);
		timeTextView.setText(tipsListData.occurTime+"");
		// readStatus 0 shows the unread label; any other value shows the read label in the dimmer
		// color.
		if(tipsListData.readStatus == 0){
			readTextView.setText("未读");
		}else{
			readTextView.setText("已读");
			readTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
		}
		replyTextView.setText(tipsListData.actionTxt+"");
		// The literal text "null" marks an absent image; equals is called on the field, so the
		// field itself must not be a null reference.
		if(tipsListData.dataImg.equals("null")){
			coverImageView.setVisibility(View.GONE);
		}else{
			coverImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(Util.getUriOfImg(tipsListData.dataImg), coverImageView, options);
		}
		if(tipsListData.dataTxt.equals("null")){
			infoTextView.setVisibility(View.GONE);
		}else{
			infoTextView.setVisibility(View.VISIBLE);
			infoTextView.setText(tipsListData.dataTxt);
		}
		// The whole info block is hidden only when both the image and the text are "null"; if
		// either one is present, the block stays visible.
		if(tipsListData.dataImg.equals("null")
				&&tipsListData.dataTxt.equals("null")){
			infoLinearLayout.setVisibility(View.GONE);
		}else{
			infoLinearLayout.setVisibility(View.VISIBLE);
		}
		
		// A new listener is installed on every bind; it reads the fields at click time rather than
		// capturing their values now.
		messageLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isVisible){
					// Each tap flips the check, swaps the icon, and reports the tip id to the
					// listener as removed or added.
					if(select){
						select = false;
						selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_select));
						getTips.removeTips(tioTipsListData.id);
					}else{
						select = true;
						selectImageView.setBackground(context.getResources().getDrawable(R.drawable.message_selected));
						getTips.addTips(tioTipsListData.id);
					}
				}else{
					// The tip is marked read locally first; readMessage changes the label only
					// after the server reports success.
					tioTipsListData.readStatus = 1;
					readMessage(tioTipsListData,readTextView);
					// For dataType 1, actionType 1 and 2 open details with the sender passed, 3
					// opens likes with no user, 6 and 7 open the follow screen, and any other
					// value opens a generic detail.
					if(tioTipsListData.dataType==1){//评论或回复
						switch (tioTipsListData.actionType) {
						case 1://评论
							MessageDetailActivity
							.show(context, tioTipsListData.dataId, tioTipsListData.originUid, tioTipsListData.originUname, "查看评论");
							break;
						case 2://回复
							MessageDetailActivity
							.show(context, tioTipsListData.dataId, tioTipsListData.originUid, tioTipsListData.originUname, "查看详情");
							break;
						case 3://点赞
							MessageDetailActivity
							.show(context,tioTipsListData.dataId,0,null,"查看点赞");
							break;
						case 6://关注我
							AttentionDetailActivity.show(context, tioTipsListData.originUid,
									tioTipsListData.originAvatar,tioTipsListData.originUname,
									tioTipsListData.originRole, tioTipsListData.occurTime, 
									tioTipsListData.actionTxt);
							break;
						case 7://被关注
							AttentionDetailActivity.show(context, tioTipsListData.originUid,
									tioTipsListData.originAvatar,tioTipsListData.originUname,
									tioTipsListData.originRole, tioTipsListData.occurTime, 
									tioTipsListData.actionTxt);
							
							break;
						default:
							MessageDetailActivity
							.show(context,tioTipsListData.dataId,0,null,"查看详情");
							break;
						}
					}else if(tioTipsListData.dataType==2){//案例
						CaseShowActivity.show(context, tioTipsListData.dataId, 8);
					}else if(tioTipsListData.dataType==3){//指南
						GuideDetailActivity.show(context, tioTipsListData.dataId, 8);
					}else if(tioTipsListData.dataType==4){ 				//社区
					    getRequestInfo(tioTipsListData.dataId);
					}else if(tioTipsListData.dataType==5){ 				//帮助
						HelpDetailActivity.show(context, tioTipsListData.dataId);
					}
				}
			}
		});
		
		
	}
	
	/**
	 * Stores selection mode; it takes effect on the next setData call and on later clicks.
	 */
	public void InitView(boolean is){
		isVisible = is;
	}
	
	
	public void SelectView(boolean is){
		select = is;
	}
	
	public void SelectRead(boolean is){
		isread = is;
	}
	
	
	/**
	 * 已读标志 
	 */
	private void readMessage(TipsListData tipsListData,final TextView textView) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid",SearchPF.getInstance().getUserID()+"");
		params.put("tipid", tipsListData.id+"");
		HttpDataManager.getInstance().ReadTips(params, new NetDataResult() {

			@Override
			public void start() {

			}

			@Override
			public void success(NetReponseData data,JSONObject result) {
				textView.setText("已读");
				textView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
				
			}

			@Override
			public void failed(int http_code) {

			}

			@Override
			public void error(String errorInfo, NetReponseErrorData errorData) {

			}

		});
	}
	
	
	/**
	 * The tipid argument is sent under the key "id". The empty CommunityItemData is passed in to
	 * be filled and comes back as the success data.
	 */
	private void getRequestInfo(int tipid){
    	HashMap<String,Object> params = new HashMap<String, Object>();
    	params.put("id", tipid);
    	final CommunityItemData data = new CommunityItemData();
    	HttpDataManager.getInstance().getCommunityItem(params, data, new NetDataResult() {
			
			@Override
			public void success(NetReponseData data, JSONObject result) {
				CommunityItemData itemData = (CommunityItemData) data;
				String title = itemData.theme;
				String shareUrl = itemData.shareUrl;
				String shareInfo = itemData.digest;
				String shareimg = itemData.coverimg;
				// openUrl goes through getUrl to gain the user id, serial number and auth code
				// before the web view opens it.
				String url = getUrl(itemData.openUrl)+"";
				LoanWebViewActivity.showFromCommunity(context, title, url, shareUrl, shareInfo, shareimg, true, 7);
			
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void failed(int http_code) {
				
			}
			
			@Override
			public void error(String errorInfo, NetReponseErrorData errorData) {
				
			}
		});
    }
	
	
	/**
     * 获取链接
     */
    private  String getUrl(String s){
    	// Appends uid, serialNo and authCode to s. serialNo is the current time in ms; authCode is
    	// the MD5 of that time followed by the security key. For example, "p?a=1" becomes
    	// "p?a=1&uid=5&serialNo=1700…&authCode=…", and "p" becomes "p?uid=5&…". An outside page
    	// is returned as it is.
    	if (UrlScheme.isOutsidePage(s, null)) return s;
    	int uid = SearchPF.getInstance().getUserID();
    	long times = System.currentTimeMillis();
    	String serialNo = times+"";
    	String s1 = times+SearchPF.getInstance().getSecurityKey();
    	String authCode = Md5Util.md5Encode(s1);
    	if(s.contains("?")){
    		s+="&uid=";
    		s+=uid;
    		s+="&serialNo=";
    		s+=serialNo;
    		s+="&authCode=";
    		s+=(authCode);
    		return s;
    	}else{
    		s+="?uid=";
    		s+=uid;
    		s+="&serialNo=";
    		s+=serialNo;
    		s+="&authCode=";
    		s+=(authCode);
    		return s;
    	}
    }
	
	/**
	 * Must be called before clicks in selection mode, since the row click calls this listener
	 * without a null check.
	 */
	public void setTips(ClickListener.GetTips tips) {
		this.getTips = tips;
	}
}
