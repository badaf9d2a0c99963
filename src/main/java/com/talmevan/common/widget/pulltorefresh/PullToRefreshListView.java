package com.talmevan.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // android.R.id.list is the id ListActivity and ListFragment look up, so this list can
        // serve as theirs. Every instance shares that id.
        ListView lv = new ListView(context, attrs);
        // The list takes the layout's attributes, but not its id, so findViewById still finds
        // this layout.
        lv.setId(android.R.id.list);
        return lv;
    }
}
