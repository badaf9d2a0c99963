/*
 * A dialog with a title bar, a body and OK/Cancel buttons. The type passed to the constructor
 * picks the body: 1 shows a ListView, any other value shows a content layout. The views are looked
 * up only in onCreate, so every getter returns null until the dialog has been created (normally by
 * showing it). Callers then fill the list or content and attach button handlers through those
 * getters.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.decoration.R;

public class CommonDialog extends Dialog {

    /**
     * Held until onCreate, where it is put into the title view.
     */
    private String mTitle;
    private ListView mListview;
    private Button mOkBtn;
    private Button mCancelBtn;
    private TextView mContentTv;
    private LinearLayout mContentLL;
    private TextView mTitleTv;// 标题
    private LinearLayout mTitleLayout;// 标题栏布局
    private LinearLayout mButtonLayout;// "取消"和"确定"两个按钮的布局
    // mType 1：要显示ListView，否则显示mContent内容，默认显示ListView
    private int mType = 1;

    /**
     * 获取"取消"和"确定"两个按钮的布局
     */
    public LinearLayout getButtonLayout() {
        return mButtonLayout;
    }

    /**
     * 获取标题TextView
     */
    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * 获取确定按钮
     */
    public Button getOkBtn() {
        return mOkBtn;
    }

    /**
     * 获取取消按钮
     */
    public Button getCancelBtn() {
        return mCancelBtn;
    }

    /**
     * 获取Content模式中的内容TextView
     */
    public TextView getContentTv() {
        return mContentTv;
    }

    /**
     * 获取ListView
     */
    public ListView getListView() {
        return mListview;
    }

    /**
     * 获取Content的LinearLayout
     */
    public LinearLayout getContentLl() {
        return mContentLL;
    }

    /**
     * type 1 selects list mode; any other value selects content mode.
     */
    public CommonDialog(Context mContext, String title, int type) {
        super(mContext, R.style.MyDialog);
        mTitle = title;
        mType = type;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_show_dialog);

        mListview = (ListView) findViewById(R.id.lv);
        mOkBtn = (Button) findViewById(R.id.btn_ok);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mContentLL = (LinearLayout) findViewById(R.id.ll_content);
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(mTitle);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        // List mode shows the title bar; content mode below hides it, so a title is visible only
        // in list mode.
        if (mType == 1) {
            // 显示ListView
            mListview.setVisibility(View.VISIBLE);
            mContentLL.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.VISIBLE);

            // 型号MI 1S、系统4.1.2时在底部追加一个空白视图
            String mModel = "MI 1S";
            String rom = "4.1.2";
            // The empty footer is added only when both the device model and the release string
            // match exactly.
            if (mModel.equals(Build.MODEL) && rom.equals(Build.VERSION.RELEASE)) {
                TextView textV = new TextView(getContext());
                textV.setText("");
                mListview.addFooterView(textV);
            }
        } else {
            // 显示mContent
            mTitleLayout.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
            mContentLL.setVisibility(View.VISIBLE);

            // 型号MI 1S、系统4.1.2时在底部追加一个空白视图
            String mModel = "MI 1S";
            String rom = "4.1.2";
            if (mModel.equals(Build.MODEL) && rom.equals(Build.VERSION.RELEASE)) {
                TextView textV = new TextView(getContext());
                textV.setText("");
                // In content mode the empty spacer is added as the last child of the content
                // layout instead of as a list footer.
                mContentLL.addView(textV);
            }
        }
    }

}
