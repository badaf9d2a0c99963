/*
 * Placeholder view that inflates one fixed layout into itself from either constructor and carries
 * no data or behaviour of its own.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cs.decoration.R;

public class HDiaryNoItemView extends LinearLayout {
    public HDiaryNoItemView(Context context) {
        super(context);
        mContext = context;

        findViews();
    }

    public HDiaryNoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        findViews();
    }

    /**
     * Assigned in each constructor before findViews reads it.
     */
    private Context mContext;

    private void findViews() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dynal_no_view, this);

    }

}
