/*
 * Builds the header of a help detail screen from help_head_view. It shows the detail info in an
 * embedded HHelpProjectView with its help part hidden, two sort tabs, and an optional
 * accepted-answer block. setData binds an AidDetailData and wires the tabs. Tab taps recolor both
 * labels and call back through the HelpRank stored by setMyHelpData, so that callback must be set
 * before a tab is tapped.
 */
package com.cs.huidecoration.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.huidecoration.data.AidDetailData;
import com.cs.huidecoration.data.HomeDynalItemData;

@SuppressLint("NewApi")
public class HelpHeadView extends LinearLayout {

    private Context mContext;
    private TextView helpTimeTextView;
    private TextView helpOkTextView;
    private LinearLayout helpOkLinearLayout;
    private HHelpProjectView helpHeadView;
    private HomeDynalItemData dydata;
    private HelpRank helpRank;
    private boolean istime;

    public HelpHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();
    }

    public HelpHeadView(Context context) {
        super(context);
        mContext = context;
        findViews();
    }

    private void findViews() {
        ((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.help_head_view, this);
        helpHeadView = (HHelpProjectView) findViewById(R.id.hhelpprojectview);
        // Called once at construction, before any data is bound.
        helpHeadView.setHelpGone();
        helpTimeTextView = (TextView) findViewById(R.id.tv_help_time);
        helpOkTextView = (TextView) findViewById(R.id.tv_help_ok);
        helpOkLinearLayout = (LinearLayout) findViewById(R.id.ll_help_ok);

    }

    public void setData(AidDetailData data) {
        this.dydata = data.detailInfo;
        helpHeadView.setData(dydata);

        helpTimeTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The two tabs act as a toggle: the tapped label turns green, the other returns to
                // deep black, and then the matching HelpRank method runs.
                helpTimeTextView.setTextColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                helpOkTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_deep_black));
                helpRank.TimeRank();
            }
        });
        helpOkTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                helpTimeTextView.setTextColor(mContext.getResources().getColor(R.color.aliwx_deep_black));
                helpOkTextView.setTextColor(mContext.getResources().getColor(com.talmevan.common.R.color.green_hui));
                helpRank.OkRank();
            }
        });

        // With no accepted answer the block is hidden; otherwise a HelpInfoView is prepared with
        // setCaiNai, filled with the answer and appended to the container.
        if (data.acceptAnswerData == null) {
            helpOkLinearLayout.setVisibility(View.GONE);
        } else {
            helpOkLinearLayout.setVisibility(View.VISIBLE);
            HelpInfoView helpInfoView = new HelpInfoView(mContext);
            helpInfoView.setCaiNai();
            helpInfoView.setData(data.acceptAnswerData);
            helpOkLinearLayout.addView(helpInfoView);
        }

    }

    /**
     * The tab listeners read this field only when tapped, so it may be set before or after
     * setData.
     */
    public void setMyHelpData(HelpRank helpRank) {
        this.helpRank = helpRank;

    }

    public interface HelpRank {
        public void TimeRank();

        public void OkRank();
    }
}
