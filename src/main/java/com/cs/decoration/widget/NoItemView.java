/*
 * A LinearLayout that fills itself with the nothing_item_view layout as soon as it is built. Both
 * constructors store the context first, because findViews needs it to get the inflater.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cs.decoration.R;

public class NoItemView extends LinearLayout {
    private Context mContext;

    public NoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        findViews();

    }

    public NoItemView(Context context) {
        super(context);
        mContext = context;
        findViews();

    }

    /**
     * Passing this as root attaches the inflated views directly as children of this layout, so
     * calling it a second time would add a second copy.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.nothing_item_view, this);

    }
}
