/*
 * Shows a notice from a CheckNoticeData as a dialog-style page: its image, a close button, and an
 * action button labelled with the notice caption. show passes the notice as a serializable extra,
 * initData reads it back, and FindViews and AddListeners use its fields, so the activity must be
 * started with that extra. The action button either opens a share dialog over this page, now made
 * transparent, or opens the notice link in LoanWebViewActivity. Every button press is recorded
 * with AgentUtil.
 */
package com.cs.huidecoration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.Loan.LoanWebViewActivity;
import com.cs.huidecoration.data.CheckNoticeData;
import com.cs.huidecoration.util.ShareUitl;
import com.cs.huidecoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.RootActivity;
import com.talmevan.common.util.AgentUtil;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

public class CheckSigninActivity extends RootActivity {
    private CheckNoticeData checkNoticeData;
    private ImageView bgImageView;
    private TextView closeTextView, okTextView;
    private DisplayImageOptions option;
    private RelativeLayout checkRelativeLayout;
    private LinearLayout checkLinearLayout;

    public static void show(Context context, CheckNoticeData checkNoticeData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("notice", checkNoticeData);
        IntentUtil.redirect(context, CheckSigninActivity.class, true, bundle);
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
        // The extra must be present, because FindViews and the click handler read the notice's
        // fields directly.
        checkNoticeData = (CheckNoticeData) getIntent().getSerializableExtra(
                "notice");
    }

    private void FindViews() {
        bgImageView = (ImageView) findViewById(R.id.iv_img);
        closeTextView = (TextView) findViewById(R.id.tv_botton1);
        okTextView = (TextView) findViewById(R.id.tv_botton2);
        checkRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        checkLinearLayout = (LinearLayout) findViewById(R.id.ll_check_dialog);
        ImageLoader.getInstance().displayImage(
                Util.getUriOfImg(checkNoticeData.imgUrl), bgImageView, option);
        okTextView.setText(checkNoticeData.caption);
    }

    private void AddListeners() {
        // One listener serves both buttons and tells them apart by view id. The map records the
        // pressed button under act and is sent under home_notice after the switch, whichever
        // button was pressed.
        View.OnClickListener vo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                switch (v.getId()) {
                    case R.id.tv_botton1:
                        map.put("act", "忽略");
                        finish();
                        break;
                    case R.id.tv_botton2:
                        map.put("act", "打开");
                        // A share notice keeps this activity open: the dialog panel is hidden, the
                        // background is made fully transparent, and the activity is registered
                        // with AppApplication.addPayActivity before the share dialog opens on top.
                        // Any other action opens shareUrl in a web page and closes this one.
                        // action must not be null here.
                        if (checkNoticeData.action.equals("share")) {
                            checkLinearLayout.setVisibility(View.GONE);
                            AppApplication appApplication = (AppApplication) getApplication();
                            appApplication.addPayActivity(CheckSigninActivity.this);
                            checkRelativeLayout.setAlpha(0);

                            ShareUitl mShareUtil = new ShareUitl();
                            Bundle bundle=new Bundle();
                            bundle.putString("cover",checkNoticeData.shareImage);
                            bundle.putString("title",checkNoticeData.shareTitle);
                            bundle.putString("desc",checkNoticeData.shareDigest);
                            bundle.putString("url",checkNoticeData.shareUrl);
                            bundle.putInt("datatype", 7);
                            mShareUtil.shareCheckDialog(CheckSigninActivity.this, bundle);

                        } else {
                            LoanWebViewActivity.show(CheckSigninActivity.this,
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
