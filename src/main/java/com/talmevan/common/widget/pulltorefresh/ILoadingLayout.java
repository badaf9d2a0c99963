/*
 * Declares the setters a pull-to-refresh loading indicator exposes: pull, refreshing and release
 * labels, a typeface, a last-updated label and a drawable.
 */
package com.talmevan.common.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    /**
     * Sets the last-updated text separately from the three state labels above.
     */
    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

}
