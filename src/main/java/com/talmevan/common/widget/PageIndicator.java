/*
 * Contract for a view that tracks a ViewPager's pages: it binds to a pager, moves the selection
 * and refreshes on data changes.
 */
package com.talmevan.common.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    public void notifyDataSetChanged(); 
}
