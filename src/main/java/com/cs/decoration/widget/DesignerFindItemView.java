/*
 * Shows one designer as a list row by inflating find_designer_item into itself, finding its child
 * views once at construction and filling them from a DesignerInfoData on each setData call. Both
 * constructors run findViews, so the public view fields are set before a caller can use them.
 * setRightGone can later hide the right-hand column.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.DesignerInfoData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DesignerFindItemView extends LinearLayout {
    /**
     * Kept so findViews can inflate the layout with the same context the view was built with.
     */
    private Context context;

    public ImageView userImg;
    public TextView userNameTv;
    public TextView workTextView;
    public HDRatingBar ratingBar;
    public TextView scoreTextView;
    public TextView priceTextView;
    public TextView caseNumTv;
    private TextView lineTextView;
    public LinearLayout rightLinearLayout;
    private DesignerInfoData userInfoData;

    public DesignerFindItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public DesignerFindItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    /**
     * Inflating with this as the root makes the layout's views children of this LinearLayout, so
     * the findViewById calls below find them here; this must run before setData or setRightGone,
     * or the fields are still null.
     */
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.find_designer_item, this);
        userImg = (ImageView) findViewById(R.id.iv_head);
        userNameTv = (TextView) findViewById(R.id.tv_designer_name);
        workTextView = (TextView) findViewById(R.id.tv_work_name);
        ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
        scoreTextView = (TextView) findViewById(R.id.tv_work_score);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        caseNumTv = (TextView) findViewById(R.id.tv_work_num);
        lineTextView = (TextView) findViewById(R.id.tv_line);
        rightLinearLayout = (LinearLayout) findViewById(R.id.ll_right);
    }

    public void setRightGone() {
        rightLinearLayout.setVisibility(GONE);
    }

    public void setData(DesignerInfoData designerInfoData) {
        this.userInfoData = designerInfoData;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userInfoData.sAvatar, 0), userImg, Util.getAvatarImgOptions(0));
        userNameTv.setText(userInfoData.realname);
        // An empty cell name hides both the name and the separator line beside it, so no lone
        // divider is left; the else branch sets both back to VISIBLE so a reused row does not keep
        // a previous designer's hidden state.
        if (userInfoData.cellname.equals("")) {
            workTextView.setVisibility(GONE);
            lineTextView.setVisibility(GONE);
        } else {
            workTextView.setText(userInfoData.cellname);
            workTextView.setVisibility(VISIBLE);
            lineTextView.setVisibility(VISIBLE);
        }
        // Fee text comes from whichever bounds are positive: low 200 and high 300 give "200-300",
        // low 200 and high 0 give "200", low 0 and high 300 give "300", and both zero or negative
        // give "0".
        String price = "";
        if (userInfoData.feeLow > 0) {
            price = "" + userInfoData.feeLow;
            if (userInfoData.feeHigh > 0) {
                price += "-" + userInfoData.feeHigh;
            }
        } else {
            if (userInfoData.feeHigh > 0) {
                price = "" + userInfoData.feeHigh;
            } else {
                price = "0";
            }
        }
        priceTextView.setText(price);
        // The rating bar and the plain score text both come from totalScore, so they always show
        // the same value.
        ratingBar.setPartNum(5, userInfoData.totalScore);
        scoreTextView.setText("" + userInfoData.totalScore);
        caseNumTv.setText("案例  " + userInfoData.caseCount + "个");
    }
}
