/*
 * A heading row for the city list: it inflates city_list_head into itself and shows the text given
 * to setData.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.decoration.R;

/**
 * @describe 选择城市列表的头
 */
public class CityHeadView extends LinearLayout {

    private TextView headTextView;
    private Context context;

    public CityHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViews();
    }

    public CityHeadView(Context context) {
        super(context);
        this.context = context;
        findViews();
    }

    private void findViews() {
        // Passing this as root attaches the inflated children directly to this layout, which is
        // why findViewById on this view finds the text view.
        LayoutInflater.from(context).inflate(R.layout.city_list_head, this);

        headTextView = (TextView) findViewById(R.id.tv_city_head);
    }

    public void setData(String headname) {
        headTextView.setText(headname);
    }

}
