/*
 * Shows one member row with avatar, name, rank, a star rating, score, case count and a follow
 * toggle. setData fills the row and attaches the toggle's listener. A tap first checks login and
 * self-follow, then calls follow or unFollow depending on the current followStatus. Each request
 * disables the toggle until a response arrives. On success it writes the new status back into the
 * bound data object and swaps the icon, so the next tap does the opposite action.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.LoginActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.CellInfoData;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class CellNumItemView extends LinearLayout {
    private Context context;

    /**
     * These child views are public, so callers can reach them directly after construction.
     */
    public ImageView userImg;
    public TextView userNameTv;
    public ImageView careImageView;
    public TextView workTextView;
    public HDRatingBar ratingBar;
    public TextView scoreTextView;
    public TextView caseNumTv;
    public LinearLayout rightLinearLayout;

    /**
     * This holds the caller's object itself, not a copy; the follow callbacks write followStatus
     * into it, so the caller's data sees the change.
     */
    private CellInfoData userInfoData;

    public CellNumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();

    }

    public CellNumItemView(Context context) {
        super(context);
        this.context = context;
        findViews();

    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.cell_member_item, this);
        userImg = (ImageView) findViewById(R.id.iv_head);
        userNameTv = (TextView) findViewById(R.id.tv_designer_name);
        careImageView = (ImageView) findViewById(R.id.iv_care);
        workTextView = (TextView) findViewById(R.id.tv_work_name);
        ratingBar = (HDRatingBar) findViewById(R.id.star_bar);
        scoreTextView = (TextView) findViewById(R.id.tv_work_score);
        caseNumTv = (TextView) findViewById(R.id.tv_work_num);

        rightLinearLayout = (LinearLayout) findViewById(R.id.ll_right);
    }

    public void setData(CellInfoData data) {
        this.userInfoData = data;
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(userInfoData.avatar, 0), userImg,
                Util.getAvatarImgOptions(0));
        userNameTv.setText(userInfoData.username);
        workTextView.setText(userInfoData.rank);
        // A followStatus of 0 shows the add_care icon; any other value shows add_cared.
        if (userInfoData.followStatus == 0)
            careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_care));
        else
            careImageView.setBackground(context.getResources().getDrawable(R.drawable.add_cared));

        // The rating bar gets 5 and the total score, and the text beside it shows the same score.
        ratingBar.setPartNum(5, userInfoData.totalScore);
        scoreTextView.setText(userInfoData.totalScore + "");
        caseNumTv.setText("案例  " + userInfoData.caseCount + "个");
        // The status is read at tap time. A user id of -1 sends the user to the login screen, and
        // tapping one's own row only shows a toast and sends no request.
        careImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchPF.getInstance().getUserID() == -1) {
                    IntentUtil.redirect(context, LoginActivity.class, false, null);
                } else if (SearchPF.getInstance().getUserID() == userInfoData.uid) {
                    Toast.makeText(context, "您不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    if (userInfoData.followStatus == 0)
                        follow();
                    else
                        unFollow();
                }
            }
        });
    }

    private void follow() {
        // Disabling the toggle blocks repeat taps while the request is in flight. The success,
        // failed and error callbacks each enable it again.
        careImageView.setEnabled(false);

        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries the current user as uid and the row's member as targetUid.
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        map.put("targetUid", "" + userInfoData.uid);
        HttpDataManager.getInstance().follow(map, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject json) {
                careImageView.setEnabled(true);
                Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                // Only success changes the status and icon; failed and error leave both as they
                // were.
                userInfoData.followStatus = 1;
                careImageView.setBackground(
                        context.getResources().getDrawable(R.drawable.add_cared));
            }

            @Override
            public void failed(int responseCode) {
                careImageView.setEnabled(true);
            }

            @Override
            public void error(String exception, NetReponseErrorData errorData) {
                careImageView.setEnabled(true);
            }

            @Override
            public void start() {
            }

        });
    }

    private void unFollow() {
        careImageView.setEnabled(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + SearchPF.getInstance().getUserID());
        map.put("targetUid", "" + userInfoData.uid);
        HttpDataManager.getInstance().unFollow(map, new NetDataResult() {
            @Override
            public void success(NetReponseData data, JSONObject json) {
                careImageView.setEnabled(true);
                // Mirrors follow: status 0 and the add_care icon, so the next tap will follow
                // again.
                userInfoData.followStatus = 0;
                Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                careImageView.setBackground(
                        context.getResources().getDrawable(R.drawable.add_care));
            }

            @Override
            public void failed(int responseCode) {
                careImageView.setEnabled(true);

            }

            @Override
            public void error(String exception, NetReponseErrorData errorData) {
                careImageView.setEnabled(true);
            }

            @Override
            public void start() {
            }

        });
    }


}
