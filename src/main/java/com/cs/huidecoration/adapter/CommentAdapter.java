/*
 * Shows KoubeiCommentData items in recycled HCommentMutiItemView rows and leaves all field binding
 * to the view's own setData.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.huidecoration.data.KoubeiCommentData;
import com.cs.huidecoration.widget.HCommentMutiItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CommentAdapter extends SunnyListBaseAdapter {

    public CommentAdapter(Context context, List<?> list) {
        super(context, list);
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is made only when none can be recycled; setData must then overwrite whatever
        // the reused view showed before.
        if (convertView == null) {
            convertView = new HCommentMutiItemView(mContext);
        }
        wrapViewData((KoubeiCommentData) mList.get(position), (HCommentMutiItemView)convertView);
        return convertView;
    }
    
    private void wrapViewData(KoubeiCommentData data, HCommentMutiItemView view) {
        view.setData(data);
    }

}
