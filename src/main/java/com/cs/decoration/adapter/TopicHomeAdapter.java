/*
 * Renders guide entries as cards. Each call inflates a fresh item layout and fills in the title,
 * content, author, time, and like, comment and share counts, then builds a strip of images sized
 * from the screen width. The entry type label is filled only while setVisible(true) is in effect.
 * Tapping a card opens the guide detail screen for that entry's id, while SetData appends
 * non-empty lists and ClearData empties the adapter, and both redraw the list.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.GuideDetailActivity;
import com.cs.decoration.data.GuideIndexData;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicHomeAdapter extends BaseAdapter {

    private List<GuideIndexData> list = new ArrayList<GuideIndexData>();
    /**
     * Shows the type label on rows drawn after it is set; setVisible itself does not redraw.
     */
    private boolean isVisible = false;

    private Context context;
    private DisplayImageOptions options;

    /**
     * SetData accepts a null or empty list, so the adapter may start empty.
     */
    public TopicHomeAdapter(final Context context, List<GuideIndexData> list) {
        this.context = context;
        options = Util.getBigImgOptions();
        SetData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GuideIndexData getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // 实例化组件
        View convertView1 = LayoutInflater.from(context).inflate(R.layout.home_topic_item, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.listImgLinearLayout = (LinearLayout) convertView1.findViewById(R.id.ll_guide_listImg);
        viewHolder.titleTextView = (TextView) convertView1.findViewById(R.id.tv_guide_title);
        viewHolder.typeTextView = (TextView) convertView1.findViewById(R.id.tv_cate_type);

        viewHolder.infoTextView = (TextView) convertView1.findViewById(R.id.tv_guide_content);
        viewHolder.nameTextView = (TextView) convertView1.findViewById(R.id.tv_guide_username);
        viewHolder.timeTextView = (TextView) convertView1.findViewById(R.id.tv_guide_createTime);
        viewHolder.likeTextView = (TextView) convertView1.findViewById(R.id.tv_like_num);
        viewHolder.commentTextView = (TextView) convertView1.findViewById(R.id.tv_comment_num);
        viewHolder.shareTextView = (TextView) convertView1.findViewById(R.id.tv_share_num);
        convertView1.setTag(viewHolder);

        final GuideIndexData guideIndexData = getItem(position);
        viewHolder.titleTextView.setText(guideIndexData.title);
        // Only turns the label on; when the flag is off, the label keeps the layout's own
        // visibility.
        if (isVisible) {
            viewHolder.typeTextView.setVisibility(View.VISIBLE);
            viewHolder.typeTextView.setText(guideIndexData.type);
        }
        viewHolder.infoTextView.setText(guideIndexData.content);
        viewHolder.nameTextView.setText(guideIndexData.username);
        viewHolder.timeTextView.setText(guideIndexData.createTime);
        // Counts are turned into strings so that setText treats them as text and not as a string
        // resource id.
        viewHolder.likeTextView.setText(new StringBuilder(String.valueOf(guideIndexData.appraiseCount)).toString());
        viewHolder.commentTextView.setText(new StringBuilder(String.valueOf(guideIndexData.commentCount)).toString());
        viewHolder.shareTextView.setText(new StringBuilder(String.valueOf(guideIndexData.shareCount)).toString());

        // detailsList must be non-null. This local list shadows the adapter's field of the same
        // name.
        List<String> list = guideIndexData.detailsList;
        final int imgcount = list.size();
        if (imgcount > 1) {
            // Shares out the screen width, minus a 20 dp margin and one 5 dp gap between each pair
            // of neighbours, evenly among the images. With 3 images the gaps and margin total 30
            // dp; if that is 90 px on a 1080 px screen, each image is (1080 - 90) / 3 = 330 px.
            final int imgWidth = (SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil
                    .dip2px(context, 20 + (imgcount - 1) * 5)) / imgcount;

            for (int i = 0; i < list.size(); i++) {

                // Spacers 5 dp wide go in front of the second and third images only.
                if (i == 1 || i == 2) {
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(PhoneInfoUtil.dip2px(context, 5), imgWidth));
                    viewHolder.listImgLinearLayout.addView(textView);
                }

                ImageView imgImageView = new ImageView(context);
                imgImageView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
                ImageView.ScaleType st = ImageView.ScaleType.CENTER_CROP;
                imgImageView.setScaleType(st);
                viewHolder.listImgLinearLayout.addView(imgImageView);
                ImageLoader.getInstance().displayImage(Util.getUriBigImg(guideIndexData.detailsList.get(i)),
                        imgImageView, options);
            }
        } else if (imgcount == 1) {
            // A single image spans the width minus the margin, with a height of 6/10 of that. The
            // division runs first, so 1025 px gives 102 * 6 = 612 px.
            final int imgWidth = SearchPF.getInstance().getScreenWidth() - PhoneInfoUtil.dip2px(context, 20);
            ImageView imgImageView = new ImageView(context);
            imgImageView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth / 10 * 6));
            ImageView.ScaleType st = ImageView.ScaleType.CENTER_CROP;
            imgImageView.setScaleType(st);
            viewHolder.listImgLinearLayout.addView(imgImageView);
            ImageLoader.getInstance().displayImage(Util.getUriBigImg(guideIndexData.detailsList.get(0)), imgImageView,
                    options);
        }

        convertView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                GuideDetailActivity.show(context, guideIndexData.id, 3);
            }
        });
        return convertView1;
    }

    /**
     * Appends only non-empty lists and treats null as a no-op, but notifies in every case.
     */
    public void SetData(List<GuideIndexData> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void ClearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setVisible(final boolean vsisible) {
        isVisible = vsisible;
    }

    /**
     * Holds the row's child views and is stored as the row's tag.
     */
    class ViewHolder {
        private LinearLayout listImgLinearLayout;
        private TextView titleTextView;
        private TextView typeTextView;
        private TextView infoTextView;
        private TextView nameTextView;
        private TextView timeTextView;
        private TextView likeTextView;
        private TextView commentTextView;
        private TextView shareTextView;
    }

}
