package com.mividor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull to refresh around a ListView. Its last row is a footer that shows the loading of the next
 * page (showFooter), the end of the data (noMoreData), or nothing (dismissFooter).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{

	private LinearLayout mFooterContent;

	private ProgressBar mFooterProgress;

	private TextView mFooterText;

	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView lv = new ListView(context, attrs);
		// The list takes the layout's attributes, but not its id, so findViewById still finds
		// this layout.
		lv.setId(android.R.id.list);

		// Only the inner content is hidden, not this row. The row shrinks to no height and the
		// list's footer count stays the same.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.header_footer_top_bottom_padding);
		// Vertical padding is twice that of the pull views.
		mFooterContent.setPadding(padding, padding * 2, padding, padding * 2);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterContent.addView(mFooterProgress);
		mFooterText = new TextView(context);
		mFooterText.setTextSize(14);
		mFooterText.setTextColor(0xff999999);
		mFooterText.setPadding(padding, 0, 0, 0);
		mFooterContent.addView(mFooterText);
		mFooterContent.setVisibility(View.GONE);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable, so taps on it don't count as item clicks.
		lv.addFooterView(footer, null, false);
		return lv;
	}

	/**
	 * Shows the footer row as loading more.
	 */
	public void showFooter()
	{
		// The progress circle is shown again in case noMoreData hid it.
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		mFooterContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the footer row's content.
	 */
	public void dismissFooter()
	{
		mFooterContent.setVisibility(View.GONE);
	}

	/**
	 * Shows the footer row as the end of the data.
	 */
	public void noMoreData()
	{
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.pull_to_refresh_footer_gone);
		mFooterContent.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDataItemCount()
	{
		ListView lv = getRefreshableView();
		// 20 rows and one footer give a ListView count of 21, minus 0 headers and 1 footer = 20.
		// This way the footer row alone never makes the list look like it holds data.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
