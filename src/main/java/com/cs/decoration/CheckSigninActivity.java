/*
 * Shows a notice received in the launch extras as an image with a caption button, and records
 * which of its two buttons was tapped. The close button just finishes. The caption button either
 * opens a share dialog over a now-transparent screen, when the notice's action is "share", or
 * opens the notice link in WebDetailActivity and finishes. Both buttons share one click listener,
 * which logs an "act" value to AgentUtil under "home_notice" after the branch has run.
 */
package com.cs.decoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.data.CheckNoticeData;
import com.cs.decoration.util.ShareUitl;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

public class CheckSigninActivity extends RootActivity {
	private ImageView bgImageView;
	private TextView closeTextView, okTextView;
	private LinearLayout checkLinearLayout;
	private RelativeLayout checkRelativeLayout;
	private DisplayImageOptions option;
	private CheckNoticeData checkNoticeData;

	public static void show(Context context,CheckNoticeData checkNoticeData) {
		Bundle b = new Bundle();
		b.putSerializable("notice",checkNoticeData);
		IntentUtil.redirect(context, CheckSigninActivity.class, true,b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checknotice_view);
		initData();
		FindViews();
		AddListeners();

	}

	private void initData() {
		option = Util.getDefaultImgOptions();
        // The notice must be present, because FindViews and the click handler read its fields
        // without a null check.
        checkNoticeData = (CheckNoticeData) getIntent().getSerializableExtra("notice");

	}

	private void FindViews() {
		bgImageView = (ImageView) findViewById(R.id.iv_img);
		closeTextView = (TextView) findViewById(R.id.tv_botton1);
		okTextView = (TextView) findViewById(R.id.tv_botton2);
		checkRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		checkLinearLayout = (LinearLayout) findViewById(R.id.ll_check_dialog);


		ImageLoader.getInstance().displayImage(
				Util.getUriOfImg(checkNoticeData.imgUrl),
				bgImageView, option);
		okTextView.setText(checkNoticeData.caption);
	}

	private void AddListeners() {
		View.OnClickListener vo = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> map = new HashMap<String, String>();
				// finish() only asks for the activity to close, so the analytics call after the
				// switch still runs for both buttons.
				switch (v.getId()) {
				case R.id.tv_botton1:
					map.put("act", "忽略");
					finish();
					break;
				case R.id.tv_botton2:
					map.put("act", "打开");
					// The action is compared with "share" exactly, case included; any other value
					// takes the web-detail branch.
					if (checkNoticeData.action.equals("share")) {
						// The dialog layout is hidden and the root made fully transparent, so only
						// the share dialog is seen. This activity is not finished here and is
						// handed to the application's addPayActivity instead.
						checkLinearLayout.setVisibility(View.GONE);
						AppApplication appApplication = (AppApplication) CheckSigninActivity.this
								.getApplication();
						appApplication.addPayActivity(CheckSigninActivity.this);
						checkRelativeLayout.setAlpha(0);
						ShareUitl mShareUtil = new ShareUitl();
						Bundle b = new Bundle();
						b.putString("cover", checkNoticeData.shareImage);
						b.putString("title", checkNoticeData.shareTitle);
						b.putString("desc", checkNoticeData.shareDigest);
						b.putString("url", checkNoticeData.shareUrl);
						// Datatype 7 goes with the share bundle; unlike the cell share, no data id
						// is added.
						b.putInt("datatype",7);
						mShareUtil.shareCheckDialog(CheckSigninActivity.this, b);

					} else {
						
						WebDetailActivity.show(CheckSigninActivity.this,
								"详情", checkNoticeData.shareUrl);
				
                        finish();
					}
					break;
				}
				AgentUtil.ModclickAgent(CheckSigninActivity.this, map,
						"home_notice");
			}
		};

		okTextView.setOnClickListener(vo);
		closeTextView.setOnClickListener(vo);
	}

}
