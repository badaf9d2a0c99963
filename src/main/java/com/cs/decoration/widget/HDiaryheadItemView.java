/*
 * Header view for a diary screen. It inflates its layout and exposes sub-layouts and text views as
 * public fields, so owning code can fill and rearrange them directly. Each of the three
 * constructors stores the context, builds avatar image options and then looks up all views, so
 * every field is set once construction returns. setInitView puts the row of phase tabs back to
 * fixed labels in one shared color.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class HDiaryheadItemView extends LinearLayout {
    /**
     * Containers that callers fill or show and hide directly; all are assigned in findViews from
     * ids in diary_my_head.
     */
    public LinearLayout addLinearLayout;
    public LinearLayout waitListLinearLayout;
    public LinearLayout waitdoLinearLayout;
    public LinearLayout houseInfoLayout;

    /**
     * Summary counters whose text is set by owning code, not by this class.
     */
    public TextView houtTextView;
    public TextView commentTextView;
    public TextView praiseTextView;
    public TextView attentionTextView;
    public TextView shareTextView;

    /**
     * Phase tabs, whose labels and color are reset by setInitView.
     */
    public TextView allTextView;
    public TextView earlyTextView;
    public TextView designTextView;
    public TextView openTextView;
    public TextView waterTextView;
    public TextView tilerTextView;
    public TextView woodTextView;
    public TextView oilTextView;
    public TextView softTextView;
    public TextView completeTextView;
    public TextView enterTextView;

    public TextView fillTextView;

    /**
     * Built the same way in every constructor, with argument 0, before findViews, and public so
     * owning code can reuse it for image loading.
     */
    public DisplayImageOptions options;
    private Context mContext;

    public HDiaryheadItemView(Context context) {
        super(context);
        mContext = context;

        options = Util.getAvatarImgOptions(0);

        findViews();
    }

    public HDiaryheadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        options = Util.getAvatarImgOptions(0);
        findViews();
    }

    public HDiaryheadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        options = Util.getAvatarImgOptions(0);
        findViews();
    }

    /**
     * Every constructor calls this after storing mContext, because the inflater comes from that
     * context; inflating with this as root lets findViewById search the new children.
     */
    private void findViews() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.diary_my_head, this);

        addLinearLayout = (LinearLayout) findViewById(R.id.ll_add_view);
        houseInfoLayout = (LinearLayout) findViewById(R.id.house_info_layout);

        houtTextView = (TextView) findViewById(R.id.tv_hout_all);
        commentTextView = (TextView) findViewById(R.id.tv_comment_all);
        praiseTextView = (TextView) findViewById(R.id.tv_praise_all);
        attentionTextView = (TextView) findViewById(R.id.tv_attention_all);
        shareTextView = (TextView) findViewById(R.id.tv_share_all);

        allTextView = (TextView) findViewById(R.id.tv_all);
        earlyTextView = (TextView) findViewById(R.id.tv_early);
        designTextView = (TextView) findViewById(R.id.tv_design);
        openTextView = (TextView) findViewById(R.id.tv_open);
        waterTextView = (TextView) findViewById(R.id.tv_water);
        tilerTextView = (TextView) findViewById(R.id.tv_tiler);
        woodTextView = (TextView) findViewById(R.id.tv_wood);
        oilTextView = (TextView) findViewById(R.id.tv_oil);
        softTextView = (TextView) findViewById(R.id.tv_soft);
        completeTextView = (TextView) findViewById(R.id.tv_complete);
        enterTextView = (TextView) findViewById(R.id.tv_enter);

        fillTextView = (TextView) findViewById(R.id.tv_fill_bg);
        waitListLinearLayout = (LinearLayout) findViewById(R.id.ll_wait_todoList);
        waitdoLinearLayout = (LinearLayout) findViewById(R.id.ll_wait_to_do);

    }

    public void setUserStatusBg(int resid) {

    }

    public void setInitView() {

        // Each tab gets its fixed label and the shallow black color, so calling this after a tab
        // was highlighted brings the whole row back to neutral. Counters and containers are not
        // touched.
        allTextView.setText("全部");
        allTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        earlyTextView.setText("前期");
        earlyTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        designTextView.setText("设计");
        designTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        openTextView.setText("拆改");
        openTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        waterTextView.setText("水电");
        waterTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        tilerTextView.setText("泥工");
        tilerTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        woodTextView.setText("木工");
        woodTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        oilTextView.setText("油漆");
        oilTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        softTextView.setText("完工");
        softTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        completeTextView.setText("软装");
        completeTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));
        enterTextView.setText("入住");
        enterTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_shallow_black));

    }

    public void setData(UserInfoData data) {
    }
}
