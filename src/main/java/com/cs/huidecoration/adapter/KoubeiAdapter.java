/*
 * Shows UserInfoData items in recycled HUserInfoVertivalItemView rows, leaving the binding to the
 * view's setData.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.UserInfoData;
import com.cs.huidecoration.widget.HUserInfoVertivalItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class KoubeiAdapter extends SunnyListBaseAdapter {

    public KoubeiAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only created when nothing can be recycled; setData must then reset every field of a
        // reused view.
        if (convertView == null) {
            convertView = new HUserInfoVertivalItemView(mContext);
        }
        wrapViewData((UserInfoData) mList.get(position), (HUserInfoVertivalItemView)convertView);
        return convertView;
    }
    
    private void wrapViewData(UserInfoData userInfoData, HUserInfoVertivalItemView view) {
        view.setData(userInfoData);
    }

}
