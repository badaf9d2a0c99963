package com.talmevan.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.talmevan.common.R;

/**
 * Pull to refresh around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Every grid gets the same fixed id, so with two of these layouts in one hierarchy,
        // findViewById(R.id.gridview) returns whichever grid it meets first.
        GridView gv = new GridView(context, attrs);
        // The grid takes the layout's attributes, but not its id, so findViewById still finds
        // this layout.
        gv.setId(R.id.gridview);
        return gv;
    }
}
