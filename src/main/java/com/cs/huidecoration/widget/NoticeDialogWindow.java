/*
 * Shows a title-less notice dialog built from a CheckNoticeData given to the constructor. Views
 * are found and filled in onCreate, so the data is read once when the dialog is first shown. The
 * close button only dismisses the dialog. The confirm button either opens a share sheet, when
 * action is "share", or opens shareUrl in a web view, and then dismisses. Every click reports a
 * "home_notice" analytics event carrying the chosen act.
 */
package com.cs.huidecoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.CheckNoticeData;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.AgentUtil;

import java.util.HashMap;

/**
 * 公告窗
 */
public class NoticeDialogWindow extends Dialog {
	private ImageView bgImageView;
	private TextView closeTextView;				//取消Button
	private TextView okTextView;				//确定Button
	
	private CheckNoticeData checkNoticeData; 
	private DisplayImageOptions option;
	private Context context;
	public NoticeDialogWindow(Context context, int theme,CheckNoticeData checkNoticeData) {
		super(context, theme);
		this.context = context;
		this.checkNoticeData = checkNoticeData;
		option = Util.getDefaultImgOptions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setContentView(R.layout.dialog_checknotice_view);
		FindViews();
		AddListeners();
	}
	
	/**实例化view*/
    private void FindViews(){
    	bgImageView = (ImageView)findViewById(R.id.iv_img);
    	closeTextView = (TextView)findViewById(R.id.tv_botton1);
    	okTextView = (TextView)findViewById(R.id.tv_botton2);
    	// The image and caption are set once here, so later changes to checkNoticeData do not
    	// reach an open dialog.
    	ImageLoader.getInstance().displayImage(Util.getUriOfImg(checkNoticeData.imgUrl),bgImageView,option);
    	okTextView.setText(checkNoticeData.caption);
    }
    private void AddListeners(){
    	View.OnClickListener vo = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// A fresh map is built on each click; only the two button cases put an "act" entry
    			// into it.
    			HashMap<String, String> map = new HashMap<String, String>();
    			switch (v.getId()) {
    			case R.id.tv_botton1:
    				map.put("act", "忽略");
    				dismiss();
    				break;
    			case R.id.tv_botton2:
    				map.put("act", "打开");
    				// Only the exact text "share" triggers sharing, and any other action opens the
    				// web view; action must not be a null reference.
    				if(checkNoticeData.action.equals("share")){
    					ShareUitl mShareUtil = new ShareUitl();
    					Bundle bundle = new Bundle();
    					bundle.putString("cover", checkNoticeData.shareImage);
    					bundle.putString("title", checkNoticeData.shareTitle);
    					bundle.putString("desc", checkNoticeData.shareDigest);
    					bundle.putString("url", checkNoticeData.shareUrl);
    					mShareUtil.shareDialog(context, bundle);
    				}else{
    					LoanWebViewActivity.show(getContext(), "详情" ,checkNoticeData.shareUrl);
    				}
    				dismiss();
    				break;
    			default:
    				break;
    			}
    			// This runs after the switch for every click, including the default case, where
    			// the map is empty.
    			AgentUtil.ModclickAgent(context, map, "home_notice");
    		}
    	};
    	okTextView.setOnClickListener(vo);
    	closeTextView.setOnClickListener(vo);
    }
}
