/*
 * Binds comment records to recycled HCommentMutiItemView rows, filling avatar, author name, time
 * and text. The options built here are reused for every avatar load, and the profile and
 * user-status parts of each row are always hidden.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.huidecoration.data.CommentData;
import com.cs.huidecoration.util.Util;
import com.cs.huidecoration.widget.HCommentMutiItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class CaseDetailCommentAdapter extends SunnyListBaseAdapter{

    Bitmap mAvatorDefault = null;
    public DisplayImageOptions options;
    public CaseDetailCommentAdapter(Context context, List<?> list) {
        super(context, list);
        mAvatorDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
        options = Util.getAvatarImgOptions(0);
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is created only when the list has none to recycle, so every field below is
        // rewritten on each bind to avoid showing an earlier item's values.
        if (convertView == null) {
            convertView = new HCommentMutiItemView(mContext);
        }
        wrapViewData((CommentData) mList.get(position), (HCommentMutiItemView)convertView);
        return convertView;
    }
    
    private void wrapViewData(CommentData data, HCommentMutiItemView view) {
        // The avatar URL goes through Util.getUriOfAvatarImg with the same 0 argument used to
        // build the options.
        ImageLoader.getInstance().displayImage(Util.getUriOfAvatarImg(data.mFromAvatorUrl, 0), view.mAvatorImg, options);
        view.mUserNameTv.setText(data.mFromUserName);
        view.mCommentTimeTv.setText(data.mTime);
        view.mCommentDescTv.setText(data.mContent);
        view.mCommentProfLayout.setVisibility(View.GONE);
        view.mUserStatusTv.setVisibility(View.GONE);
    }

}
