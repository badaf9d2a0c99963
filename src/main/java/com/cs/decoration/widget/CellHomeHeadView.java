/*
 * Shows a header with a cover image, name, fan count and member count, plus two tabs that act as a
 * two-way selector. setData fills the header and attaches one listener to both tabs. On each tap,
 * InitValue first resets both tabs to the unselected look, then the tapped tab is highlighted and
 * the host is told through OnHeadClick. The host must register that callback with setHeadOnClick
 * before any tab is tapped. Until the first tap, the tabs look as the layout defines them.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;
import com.cs.decoration.data.CellHeadData;
import com.cs.decoration.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CellHomeHeadView extends LinearLayout {
    private Context context;
    private ImageView homeImageview;

    private TextView loveTextView;
    private TextView nameTextView;
    private TextView spackTextView;
    private TextView caseTextView;
    private TextView spackLineTextView;
    private TextView caseLineTextView;
    private RelativeLayout spackRelativeLayout;
    private RelativeLayout caseRelativeLayout;
    private TextView caseNumTextView;


    private CellHeadData cellHeadData;
    /**
     * The click listener calls this without a null check, so it has to be set before the user taps
     * a tab.
     */
    private OnHeadClick onHeadClick;

    public CellHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CellHomeHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();

    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.cell_home_head, this);

        homeImageview = (ImageView) findViewById(R.id.iv_head);

        nameTextView = (TextView) findViewById(R.id.tv_name);
        loveTextView = (TextView) findViewById(R.id.tv_love);
        spackRelativeLayout = (RelativeLayout) findViewById(R.id.rl_spack);
        caseRelativeLayout = (RelativeLayout) findViewById(R.id.rl_case);
        spackTextView = (TextView) findViewById(R.id.tv_spack);
        caseTextView = (TextView) findViewById(R.id.tv_case);
        spackLineTextView = (TextView) findViewById(R.id.tv_spack_line);
        caseLineTextView = (TextView) findViewById(R.id.tv_case_line);
        caseNumTextView = (TextView) findViewById(R.id.tv_case_num);


    }

    public void setData(CellHeadData data) {
        this.cellHeadData = data;
        ImageLoader.getInstance().displayImage(Util.getHeadOfImg(cellHeadData.coverimg), homeImageview, Util.getHeadImgOptions());

        nameTextView.setText(cellHeadData.cellname);
        // The fan count follows a fixed label. Appending "" to the member count makes a String, so
        // setText does not read the number as a resource id.
        loveTextView.setText("粉丝"+cellHeadData.fansCount);
        caseNumTextView.setText(cellHeadData.memberCount+"");
        // One listener serves both tabs and picks the branch by the id of the tapped view.
        OnClickListener headClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reset has to run before the highlight, or the tab chosen before would stay
                // highlighted as well.
                InitValue();
                switch (v.getId()) {
                    case R.id.rl_spack:
                        // The spack tab notifies the host before it restyles itself; the case tab
                        // restyles first and notifies after.
                        onHeadClick.SpackClick();
                        spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                        spackLineTextView.setVisibility(VISIBLE);
                        break;
                    case R.id.rl_case:
                        caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_deep_black));
                        caseLineTextView.setVisibility(VISIBLE);
                        onHeadClick.CaseClick();
                        // Only the case tab turns the count badge green. The reset turns it gray
                        // again, so choosing the spack tab greys the badge.
                        caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_green));
                        break;
                }
            }
        };

        spackRelativeLayout.setOnClickListener(headClickListener);
        caseRelativeLayout.setOnClickListener(headClickListener);
    }




    /**
     * Returns both tabs to the unselected look: evalue-font text colour, hidden underlines and a
     * gray count badge.
     */
    private void InitValue() {
        spackTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        caseTextView.setTextColor(context.getResources().getColor(R.color.aliwx_evalue_font));
        caseNumTextView.setBackground(context.getResources().getDrawable(R.drawable.btn_de_circle_gray));
        spackLineTextView.setVisibility(GONE);
        caseLineTextView.setVisibility(GONE);
    }

    public void setHeadOnClick(OnHeadClick onHeadClick) {
        this.onHeadClick = onHeadClick;
    }

    public interface OnHeadClick {
        void CaseClick();

        void SpackClick();
    }
}
