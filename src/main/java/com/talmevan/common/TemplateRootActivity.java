/*
 * Base activity that puts a shared header bar (back button, centred title, right-hand image and
 * text buttons, custom title area) above a content container, and registers itself with
 * CommonApplication for its whole life. onCreate inflates activity_header, looks up every header
 * view, and only then calls the onActivityCreate hook, so subclasses can already use the protected
 * view fields. Subclasses put their screen into mMainLayout through setMainLayout and set up the
 * header through the setter methods. onDestroy unregisters the activity through closeActivity.
 */
package com.talmevan.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 头部背景
 *
 */
public class TemplateRootActivity extends RootActivity {

    /**
     * Kept so that onDestroy can unregister this activity from the same application object it was
     * added to in onCreate.
     */
    private CommonApplication mApp;

    protected ImageView mBackView;

    protected TextView mTitletv;

    protected ImageView mRightBtn;

    protected TextView mRighttv;

    protected RelativeLayout mTitleLayout;

    protected LinearLayout mDiyLayout;

    /**
     * Container below the header; setMainLayout adds content here, and it stays empty until a
     * subclass calls it.
     */
    protected LinearLayout mMainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header);
        mApp = (CommonApplication) getApplication();
        mApp.addActivity(this);
        mBackView = (ImageView) findViewById(R.id.btn_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickBack();
            }
        });
        mTitletv = (TextView) findViewById(R.id.tv_title);
        mTitletv.getPaint();
        mRightBtn = (ImageView) findViewById(R.id.btn_right);
        mRighttv = (TextView) findViewById(R.id.btn_right_tv);
        mMainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mDiyLayout = (LinearLayout) findViewById(R.id.title_diy_layout);
        // Runs last so that an override already finds every header field assigned.
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.closeActivity(this);
    }

    /**
     * Public and overridable, so a subclass can replace the default back behaviour, which is
     * simply to finish the activity.
     */
    public void onClickBack() {
        finish();
    }

    protected void onActivityCreate(Bundle savedInstanceState) {

    }

    protected void setMainLayout(int viewid) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the layout params of its root are dropped;
        // setMainLayout(View) then gives it MATCH_PARENT in both directions.
        View myView = inflater.inflate(viewid, null);
        setMainLayout(myView);
    }

    protected void setMainLayout(View view) {
        // Each call adds another child, so calling it twice stacks two views in mMainLayout.
        mMainLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setMiddleTitle(String title) {
        mTitletv.setText(title);
    }

    public void setRightTv(String title, View.OnClickListener listener) {
        mRighttv.setText(title);
        mRighttv.setOnClickListener(listener);
        mRighttv.setVisibility(View.VISIBLE);
    }

    public void setRightTvColor(int resid) {
        // The int goes straight to TextView.setTextColor(int), which reads it as an ARGB colour
        // value.
        mRighttv.setTextColor(resid);
    }

    public void setRightImage(int resid, View.OnClickListener listener) {
        mRightBtn.setImageResource(resid);
        // A background colour of 0 is fully transparent, so only the image shows.
        mRightBtn.setBackgroundColor(0);
        mRightBtn.setOnClickListener(listener);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightImageVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
    }
}
