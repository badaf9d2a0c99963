/*
 * Binds recommended case works to case_likely_item rows, each showing a cover, the designer's
 * avatar, the work name, and the designer name with a like count. Two image option sets are kept
 * because the cover and the avatar are loaded with different settings. getView reuses rows through
 * a ViewHolder in the view tag and sets both click listeners on every bind. Tapping the avatar
 * opens the designer's detail page, and tapping the cover opens the case detail.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.CaseShowActivity;
import com.cs.decoration.DesignerDetailActivity;
import com.cs.decoration.R;
import com.cs.decoration.data.LikelyWorksData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢列表
 */
public class LikelyCaseAdapter extends BaseAdapter {

    private Context context;
    private List<LikelyWorksData> list;
    private DisplayImageOptions options;
    /**
     * Avatar options are built with argument 0, and getUriOfAvatarImg below is given the same 0.
     */
    private DisplayImageOptions headoptions;

    public LikelyCaseAdapter(Context context,
                             List<LikelyWorksData> list) {
        this.context = context;
        options = Util.getDefaultImgOptions();
        headoptions = Util.getAvatarImgOptions(0);
        // setData assigns list, so getCount never sees null.
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LikelyWorksData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflate runs the four findViewById lookups; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.case_likely_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_likely_img);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_me_img);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.tv_likely_title);
            holder.troTextView = (TextView) convertView
                    .findViewById(R.id.tv_likely_tro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LikelyWorksData likelyWorksData = getItem(position);

        ImageLoader.getInstance().displayImage(
                Util.getUriOfImg(likelyWorksData.coverImg), holder.imageView,
                options);
        ImageLoader.getInstance().displayImage(
                Util.getUriOfAvatarImg(likelyWorksData.designerAvatar, 0),
                holder.headImageView, headoptions);
        holder.titleTextView.setText(likelyWorksData.workname);
        // The second line is the designer name, a space, the like label and the count, so an
        // appraiseCount of 12 ends the text with 点赞12.
        holder.troTextView.setText(likelyWorksData.designername + " 点赞"
                + likelyWorksData.appraiseCount);
        // Both listeners capture this call's item, so they are set anew each time a row is reused.
        holder.headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到设计师详情
                DesignerDetailActivity.show(context, likelyWorksData.designerid,likelyWorksData.designername);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳转到案例详情
                CaseShowActivity.show(context,likelyWorksData.id, 8);
            }
        });
        return convertView;
    }

    /**
     * A null argument becomes an empty list, so the adapter shows zero rows instead of throwing; a
     * non-null list is kept by reference, not copied.
     */
    public void setData(List<LikelyWorksData> list) {
        if (list == null)
            this.list = new ArrayList<LikelyWorksData>();
        else
            this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView troTextView;
        public TextView titleTextView;
        public ImageView imageView;
        public ImageView headImageView;
    }

}
