/*
 * Binds project entries to rows inflated from a layout and reused through a ViewHolder. Each row
 * gets a cover image loaded asynchronously from the phase image URL, the project name, a title
 * line and an info line. isSupervisor decides whether the title shows the project phase or a
 * price/mode summary. Tapping a row opens the project detail screen with the project's id and
 * name.
 */
package com.cs.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.creatconstruction.MyProjectDetailActivity;
import com.cs.decoration.data.ProjectData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.adapter.SunnyListBaseAdapter;

import java.util.List;

/**
 * 工长作品适配器
 */
public class PMProjectsAdapter extends SunnyListBaseAdapter {
    private Bitmap mDefault;
    private DisplayImageOptions options;
    /**
     * When true, the title shows mPhase and ignores price and mode entirely.
     */
    private boolean isSupervisor = false;

    public PMProjectsAdapter(Context context, List<?> list) {
        super(context, list);
        mDefault = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.cover_default_big);

        options = Util.getBigImgOptions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.find_construction_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mCoverImg = (ImageView) convertView.findViewById(R.id.best_img);
            viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.best_name_tv);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_best_title);
            viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.best_info_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProjectData constructionData = (ProjectData) mList.get(position);
        ImageLoader.getInstance().displayImage(
                Util.getUriBigImg(constructionData.mPhaseImgUrl),
                viewHolder.mCoverImg, options);

        if (isSupervisor) {
            viewHolder.titleTextView.setText(constructionData.mPhase);
        } else {
            // Price "80k" with mode "full" gives "80k·full". Price "80k" with no mode gives "80k".
            // No price gives just the mode, which may itself be empty.
            if (constructionData.mPrice.equals(""))//无价格时只显示模式
            {
                viewHolder.titleTextView.setText(constructionData.mMode);
            } else
            {
                if (constructionData.mMode.equals("")) {
                    viewHolder.titleTextView.setText(constructionData.mPrice);
                } else {
                    viewHolder.titleTextView.setText(constructionData.mPrice + "·" + constructionData.mMode);
                }
            }
        }

        viewHolder.mNameTv.setText(constructionData.mProjectName);
        String info = "";
        // An empty area drops the number and its unit. "3BR", "" and "modern" give "3BR modern";
        // with area "120" the result is "3BR 120m² modern".
        if (constructionData.mHouseArea.equals("")) {
            info = String.format("%s %s", constructionData.mHouseType, constructionData.mDecoStyle);
        } else {
            info = String.format("%s %sm² %s", constructionData.mHouseType, constructionData.mHouseArea,
                    constructionData.mDecoStyle);
        }

        viewHolder.infoTextView.setText(info);
        // Set on each bind so a reused row opens the project it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProjectDetailActivity.show(mContext, constructionData.mID, constructionData.mProjectName);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView mCoverImg;
        TextView mNameTv;
        TextView titleTextView;
        TextView infoTextView;
    }

    public void setSupervisor(boolean isSupervisor) {
        this.isSupervisor = isSupervisor;
    }
}
