/*
 * Shows a list of foreman users, building a fresh HUserInfoFindItemView for each row. Each row
 * shows the user's data, years of experience and successful case count under a fixed status icon.
 * Tapping a row opens the detail screen for that user.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.decoration.PMDetailActivity;
import com.cs.decoration.data.UserInfoData;
import com.cs.decoration.widget.HUserInfoFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 找工长列表适配器
 */
public class PMListAdapter extends SunnyListBaseAdapter {

    private Bitmap mDefault1;
    private Bitmap mDefault2;

    public PMListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The offered convertView is ignored and a new view is built every time, so rows are never
        // recycled.
        convertView = new HUserInfoFindItemView(mContext);
        UserInfoData indexData = (UserInfoData) mList.get(position);
        wrapViewData(position, indexData, (HUserInfoFindItemView) convertView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again when the tap happens, so the screen opens for whichever
                // user is at this position then.
                UserInfoData info = (UserInfoData) mList.get(position);
                PMDetailActivity.show(mContext, info.mUserID, info.mUserName);
            }
        });
        return convertView;
    }

    private void wrapViewData(int position, UserInfoData indexData, HUserInfoFindItemView convertView) {
        convertView.setData(indexData);
        // For example, an mWorkYear of 8 is shown as "8年工作经验".
        convertView.mExperienceTv.setText(new StringBuilder()
                .append(indexData.mWorkYear).append("年工作经验").toString());
        convertView.mCaseNumTv.setText("成功案例:" + indexData.mCaseNum + "个");
        convertView.setUserStatusBg(R.drawable.factory_icon);
    }

}
