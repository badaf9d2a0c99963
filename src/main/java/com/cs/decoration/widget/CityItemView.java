/*
 * One row of the city list. setData shows a name and makes a tap on the row's RelativeLayout pass
 * that same name to the OnItemClick listener. setOnItemClick has to be called before the row is
 * tapped, because the click handler calls the listener with no null check.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.R;

/**
 * @describe 选择城市列表的体
 */
public class CityItemView extends LinearLayout {

    private Context context;
    private TextView nameTextView;
    private RelativeLayout relativeLayout;
    private OnItemClick onItemClick;

    public CityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CityItemView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.city_list_item, this);

        nameTextView = (TextView) findViewById(R.id.tv_city_name);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_city_item);
    }

    /**
     * Each call replaces the row's click listener. A reused row therefore reports the name from
     * its latest setData call.
     */
    public void setData(final String headname) {
        nameTextView.setText(headname);
        relativeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClick.GetCityName(headname);
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the name of the tapped city row.
     */
    public interface OnItemClick {
        public void GetCityName(String name);
    }

}
