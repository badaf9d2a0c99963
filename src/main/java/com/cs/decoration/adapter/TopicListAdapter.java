/*
 * Lists topics with their logo, name and digest, and acts in one of two modes on a tap. With
 * SetMore(true), a tap opens that topic's detail screen. Otherwise, which is the default, it
 * returns the topic's name and id to whoever started the hosting Activity and finishes it, so the
 * list works as a picker. Rows are inflated fresh on each getView call.
 */
package com.cs.decoration.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.TopicDetailActivity;
import com.cs.decoration.data.TopicData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    private List<TopicData> toplist = new ArrayList<TopicData>();
    /**
     * An Activity rather than a plain Context, because picker mode calls setResult and finish on
     * it.
     */
    private Activity context;
    private DisplayImageOptions options;

    /**
     * Picker mode is on while this is false.
     */
    private boolean more = false;

    public TopicListAdapter(final Activity context, List<TopicData> list) {
        this.context = context;
        options = Util.getTopicImgOptions();
        if (list != null) {
            this.toplist.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return toplist.size();
    }

    @Override
    public TopicData getItem(final int position) {
        return toplist.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // 实例化组件
        ViewHolder viewHolder = new ViewHolder();
        View convertView1 = LayoutInflater.from(context).inflate(R.layout.topic_view_item, null);
        viewHolder.topicImageView = (ImageView) convertView1.findViewById(R.id.iv_topic_img);
        viewHolder.nameTextView = (TextView) convertView1.findViewById(R.id.tv_topic_name);
        viewHolder.infoTextView = (TextView) convertView1.findViewById(R.id.tv_topic_info);
        convertView1.setTag(viewHolder);
        final TopicData topicData = toplist.get(position);
        ImageLoader.getInstance().displayImage(Util.getTopicOfImg(topicData.logoImg), viewHolder.topicImageView,
                options);
        viewHolder.nameTextView.setText(topicData.name);
        viewHolder.infoTextView.setText(topicData.digest);
        convertView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The flag is read at click time, so a SetMore call made after the rows are drawn
                // still takes effect.
                if (more) {
                    TopicDetailActivity.show(context, topicData.id);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The result carries the keys name and id, which the starting Activity must
                    // read under these names.
                    bundle.putString("name", topicData.name);
                    bundle.putInt("id", topicData.id);
                    intent.putExtras(bundle);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                }
            }
        });
        return convertView1;
    }

    /**
     * Appends; a null list makes addAll throw NullPointerException.
     */
    public void SetData(List<TopicData> list) {
        this.toplist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows and notifies the view, so it never lays out rows that are gone.
     */
    public void ClearData() {
        this.toplist.clear();
        notifyDataSetChanged();
    }

    public void SetMore(final boolean more) {
        this.more = more;
    }

    // 装配器
    class ViewHolder {
        private ImageView topicImageView;
        private TextView nameTextView;
        private TextView infoTextView;

    }
}
