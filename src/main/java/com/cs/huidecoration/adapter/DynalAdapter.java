/*
 * Builds a new HUGCItemView for every dynamic item, passing it shared default avatar and cover
 * bitmaps and the comment click listener. When setHeadGone has been called, each row also hides
 * its header and is given the item again through getFromCase.
 */
package com.cs.huidecoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.cs.decoration.R;
import com.cs.huidecoration.data.DynalItemData;
import com.cs.huidecoration.widget.HUGCItemView;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

public class DynalAdapter extends SunnyListBaseAdapter {

    /**
     * Decoded once in the constructor and shared by all rows instead of being decoded per row.
     */
    private Bitmap mAvatorBitmap;
    private Bitmap mCoverBitmap;
    private boolean isHeadGone = false;
    /**
     * Handed to each row as it is built; setting it later affects only rows created afterwards.
     */
    private HUGCItemView.CommentClickListener mListener;

    public void setClickListener(HUGCItemView.CommentClickListener listener) {
        mListener = listener;
    }

    public DynalAdapter(Context context, List<?> list) {
        super(context, list);
        mAvatorBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avator_default);
        mCoverBitmap =BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cover_default_small);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = new HUGCItemView(mContext);
        ((HUGCItemView) view).setDefaultBitmap(mAvatorBitmap, mCoverBitmap);
        ((HUGCItemView) view).setData((DynalItemData) mList.get(position));
        ((HUGCItemView) view).setCommentListener(mListener);
        // Checked on every getView, so rows built before setHeadGone keep their headers until the
        // list redraws.
        if (isHeadGone) {
            ((HUGCItemView) view).setHeadGone();
            ((HUGCItemView) view).getFromCase((DynalItemData) mList.get(position));
        }
        return view;
    }

    /**
     * There is no way to set this back to false.
     */
    public void setHeadGone() {
        isHeadGone = true;
    }
}
