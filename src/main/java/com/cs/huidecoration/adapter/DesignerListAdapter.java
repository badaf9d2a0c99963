/*
 * Lists designers as HUserInfoFindItemView rows, shows their fee range and case count, and opens
 * the designer detail screen when a row is tapped.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.huidecoration.DesignerDetailActivity;
import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.widget.HUserInfoFindItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DesignerListAdapter extends SunnyListBaseAdapter {

    private Bitmap mDefault1;
    private Bitmap mDefault2;

    public DesignerListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is built and bound on every call.
        View view = new HUserInfoFindItemView(mContext);
        wrapViewData(position, (UserInfoData) mList.get(position), (HUserInfoFindItemView) view);
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time by the captured position, so it
                // reflects the list as it is when tapped.
                UserInfoData info = (UserInfoData) mList.get(position);
                DesignerDetailActivity.show(mContext, info.mUserID, info.mUserName);
            }
        });
        return view;
    }

    private void wrapViewData(int position, UserInfoData indexData, HUserInfoFindItemView convertView) {
        convertView.setData(indexData);
        convertView.setUserStatusBg(R.drawable.ui_white_bg_107);
        
        // A fee is shown only when both bounds are positive; for example low 0 and high 200 gives
        // the unfilled text, while 100 and 200 gives 100元-200元/㎡.
        if(indexData.mFeeLow <= 0 || indexData.mFeeHigh <= 0){
            convertView.mCaseNumTv.setText("设计费:"+"未填");
        }else{        
            convertView.mCaseNumTv.setText("设计费:"+indexData.mFeeLow+"元-"+indexData.mFeeHigh+"元/㎡");
        }
        convertView.mExperienceTv.setText("成功案例:"+indexData.mCaseNum+"个");
    }

}
