/*
 * Setters through which callers restyle a pull-to-refresh loading layout: its pull, release and
 * refreshing labels, last-updated text, typeface and loading image.
 */
package com.mividor.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout
{
	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLoadingDrawable(Drawable imageDrawable);

	public void setLastUpdatedLabel(CharSequence label);
}
