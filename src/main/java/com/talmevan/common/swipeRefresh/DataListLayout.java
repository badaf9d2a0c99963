/*
 * Hosts a swipe-to-refresh list together with a loading frame, an empty-view container, a
 * section-title container and a floating view, and drives a DataListAdapter through loading.
 * start, reload and the pull gesture all reach refresh, which waits 500 ms, runs loadData on an
 * AsyncTask and then, on the UI thread, hands the result to refreshSuccess or refreshFailed.
 * Paging happens when a fling ends with the hint row (type -1) visible; refresh then runs with
 * mReload false, so data is appended. mRefreshing keeps one load at a time, and an adapter must be
 * set before start can trigger a load.
 */
package com.talmevan.common.swipeRefresh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevan.common.R;

import java.util.ArrayList;

public class DataListLayout extends RelativeLayout implements View.OnClickListener,
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	private static final int DEFAULT_FLOAT_POSITION = 10;

	private SwipeRefreshLayout mSwipeRefreshWidget;

	private LoadingLayout mLoadingLayout;
	private ViewGroup mEmptyViewLayout;
	private ViewGroup mSectionTitleViewLayout;

	private DataListAdapter mDataListAdapter;

	private View mFloatView;
	private AbsListView mListView;

	private boolean mShowFloatView;
	private int mFloatPosition = DEFAULT_FLOAT_POSITION;

	private AbsListView.OnScrollListener mOnScrollListener;

	private boolean mListScrolling;
	private boolean mReload;
	private boolean mRefreshing;
	private int mListLastItem;
	private int mLastFirstVisiblePos;
	private int mLastFirstViewTop;

	private Handler mHandler = new Handler();

	/**
	 * Hides the pull spinner; stopWidgetRefresh posts it with a one-second delay.
	 */
	private final Runnable mRefreshDone = new Runnable() {
		public void run() {
			mSwipeRefreshWidget.setRefreshing(false);
		}
	};

	public DataListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child lookups run only when this id is present; at first only the loading frame is
		// visible, until a load succeeds or start finds data already present.
		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.recommend_swipe_refresh_widget);
		if (mSwipeRefreshWidget != null) {
			mSwipeRefreshWidget.setColorScheme(R.color.blue_btn,
			        R.color.orange, R.color.gray, R.color.black);
			mFloatView = findViewById(R.id.recmmend_float);
			mFloatView.setOnClickListener(this);

			mListView = (AbsListView) findViewById(R.id.recommend_list);
			mListView.setOnScrollListener(this);

			mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
			mLoadingLayout.getReloadButton().setOnClickListener(this);

			mEmptyViewLayout = (ViewGroup) findViewById(R.id.empty_view_layout);
			mSectionTitleViewLayout = (ViewGroup) findViewById(R.id.section_title_view_layout);

			mSwipeRefreshWidget.setOnRefreshListener(this);
			mLoadingLayout.setVisibility(VISIBLE);
			mSwipeRefreshWidget.setVisibility(INVISIBLE);
			mEmptyViewLayout.setVisibility(INVISIBLE);
			mSectionTitleViewLayout.setVisibility(INVISIBLE);
		}
	}

	public final ViewGroup getListViewParent() {
		return mSwipeRefreshWidget;
	}

	public final ViewGroup getSectionTitleViewParent() {
		return mSectionTitleViewLayout;
	}

	public final ViewGroup getEmptyViewParent() {
		return mEmptyViewLayout;
	}

	/**
	 * A zero resource id keeps the layout's default image or text. The view becomes the list's
	 * empty view, so AbsListView toggles it as the adapter empties or fills; each call adds
	 * another child to the container.
	 */
	public final void setEmptyView(int resImage, int resText) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View emptyView = inflater.inflate(R.layout.common_fail_layout,
		        getEmptyViewParent(), false);
		TextView failText = (TextView) emptyView
		        .findViewById(R.id.fail_text);
		ImageView failImg = (ImageView) emptyView
		        .findViewById(R.id.fail_img);
		if (resImage != 0)
			failImg.setImageResource(resImage);
		if (resText != 0)
			failText.setText(resText);

		getEmptyViewParent().addView(emptyView);
		AbsListView list = getListView();
		list.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
	}

	public final void setListView(AbsListView absListView) {
		// The new list becomes the swipe widget's only child and takes over scroll callbacks; an
		// adapter already set is attached to it.
		mSwipeRefreshWidget.removeAllViews();
		mSwipeRefreshWidget.addView(absListView);
		mListView = absListView;
		mListView.setOnScrollListener(this);
		if (mDataListAdapter != null) {
			setAdapter(mDataListAdapter);
		}
	}

	public void setAdapter(DataListAdapter adapter) {
		mDataListAdapter = adapter;
		mListView.setAdapter(mDataListAdapter.getListAdapter());
		// 通过反射再调用一次setAdapter
		Utility.invokeHideMethod(mListView, "setAdapter",
		        new Class<?>[] { ListAdapter.class }, new Object[] {mDataListAdapter == null ? null : mDataListAdapter.getListAdapter()});
	}

	public DataListAdapter getAdapter() {
		return mDataListAdapter;
	}

	public void setRefreshEnabled(boolean enable) {
		mSwipeRefreshWidget.setEnabled(enable);
	}

	public void setShowFloatView(boolean show) {
		mShowFloatView = show;
	}

	public void setFloatPosition(int pos) {
		mFloatPosition = pos;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public final AbsListView getListView() {
		return mListView;
	}

	public void start() {
		// A load starts only when an adapter exists and holds no items; otherwise the content is
		// revealed.
		if (mDataListAdapter != null
		        && mDataListAdapter.getDataList().size() == 0) {
			reload();
		} else {
			mLoadingLayout.setVisibility(View.INVISIBLE);
			mSwipeRefreshWidget.setVisibility(View.VISIBLE);
			mEmptyViewLayout.setVisibility(View.VISIBLE);
			mSectionTitleViewLayout.setVisibility(View.VISIBLE);
		}
	}

	public void reload() {
		mReload = true;
		refresh();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onRefresh() {
		reload();
	}

	private void refresh() {
		// mRefreshing stays true from here until stopWidgetRefresh, so pulls and scroll-triggered
		// paging during a load are dropped.
		if (mDataListAdapter == null || isWidgetRefreshing()) {
			return;
		}
		mRefreshing = true;

		// The spinner shows only for a reload while the list is already visible; the first load
		// relies on the loading frame, and page loads rely on the hint row.
		if (mSwipeRefreshWidget.getVisibility() == View.VISIBLE && mReload) {
			startWidgetRefresh();
		}

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new AsyncTask<Void, Integer, DataListResults>() {
					@Override
					protected DataListResults doInBackground(Void... params) {
						return mDataListAdapter == null ? null : mDataListAdapter.loadData(mReload);
					}
					
					@Override
					protected void onPostExecute(DataListResults result) {
						if (mDataListAdapter != null) {
							mDataListAdapter.postLoadData(result, mReload);
							// Status 200 or 0 counts as success; a null result or any other code
							// goes to refreshFailed.
							if (result != null
							        && (result.statusCode == 200 || result.statusCode == 0)) {
								refreshSuccess(result);
							} else {
								refreshFailed();
							}
						}
					}
				}.execute();
			}
		}, 500);
	}

	private void refreshSuccess(DataListResults results) {
		stopWidgetRefresh();

		mLoadingLayout.setVisibility(View.INVISIBLE);
		mSwipeRefreshWidget.setVisibility(View.VISIBLE);
		mEmptyViewLayout.setVisibility(View.VISIBLE);
		mSectionTitleViewLayout.setVisibility(View.VISIBLE);

		// Values are copied into a fresh list so a null collection becomes an empty append. The
		// order is clear on reload, set noMoreItem, append, then notify, so getCount sees the
		// final state. Example: a reload returning 20 values with noMoreItem false leaves 20 items
		// plus the hint row, 21 rows.
		ArrayList values = new ArrayList();
		if (results.values != null) {
			values.addAll(results.values);
		}
		if (mReload) {
			mDataListAdapter.clearData();
		}
		mDataListAdapter.setNoMoreItem(results.noMoreItem);
		mDataListAdapter.appendData(values);
		mDataListAdapter.notifyDataSetChanged();
		if (mReload) {
			mListView.setSelection(0);
		}
		mReload = false;
	}

	private void refreshFailed() {
		mLoadingLayout.failedLoading();
		stopWidgetRefresh();

		// Dropping the hint row means a later fling end cannot retrigger paging until a successful
		// reload sets the flag again.
		mDataListAdapter.setNoMoreItem(true);
		mDataListAdapter.notifyDataSetChanged();

		mFloatView.setVisibility(View.INVISIBLE);
		Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
		mReload = false;
	}

	public LoadingLayout getLoadingLayout() {
		return mLoadingLayout;
	}

	private boolean isWidgetRefreshing() {
		return mRefreshing;
	}

	private void startWidgetRefresh() {
		mRefreshing = true;
		mSwipeRefreshWidget.setRefreshing(true);
	}

	private void stopWidgetRefresh() {
		mRefreshing = false;
		// Removing the pending callback first leaves only one hide queued, so the spinner stays up
		// one second after the latest stop.
		mHandler.removeCallbacks(mRefreshDone);
		mHandler.postDelayed(mRefreshDone, 1000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The tag is true only during a fling and null otherwise; DataListAdapter checks it to
		// pass isListViewScrolling.
		boolean listScrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
		view.setTag(R.id.list_scrolling, listScrolling ? true : null);
		// When a fling ends, visible rows bound in scrolling mode are rebound with the flag false;
		// IGNORE rows (-1, the hint row) and header-or-footer rows are skipped.
		if (mListScrolling && !listScrolling && mDataListAdapter != null) {
			ListAdapter adapter = view.getAdapter();
			int firstVisiblePos = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = view.getChildAt(i);
				int position = i + firstVisiblePos;
				int itemType = adapter.getItemViewType(position);
				if (itemType != AdapterView.ITEM_VIEW_TYPE_IGNORE
						&& itemType != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
					mDataListAdapter.showData(child, adapter.getItem(position),
							position, false);
				}
			}
			// mListLastItem comes from onScroll; if the last visible row is the hint row, the next
			// page is requested.
			int lastItemType = adapter.getItemViewType(mListLastItem);
			if (lastItemType == -1) {
				refresh();
			}
		}
		mListScrolling = listScrolling;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount) {
		// Example: first visible 12 with 8 visible rows gives a last index of 19.
		mListLastItem = firstVisibleItem + visibleItemCount - 1;
		if (visibleItemCount != 0) {
			int firstViewTop = view.getChildAt(0).getTop();
			if (mShowFloatView) {
				// The float view hides at the exact top. It appears only once the first visible
				// row reaches mFloatPosition (10 by default) while content moves down, and hides
				// again when content moves up.
				if (firstVisibleItem == 0 && firstViewTop == 0) {
					mFloatView.setVisibility(View.INVISIBLE);
				} else if (mFloatView.getVisibility() != View.VISIBLE) {
					if (firstVisibleItem >= mFloatPosition
					        && isScrollingDown(firstVisibleItem, firstViewTop)) {
						mFloatView.setVisibility(View.VISIBLE);
					}
				} else {
					if (isScrollingUp(firstVisibleItem, firstViewTop)) {
						mFloatView.setVisibility(View.INVISIBLE);
					}
				}
			}
			// These saved values are the baseline the direction checks compare against next time;
			// with no visible rows, neither they nor the external listener are updated.
			mLastFirstVisiblePos = firstVisibleItem;
			mLastFirstViewTop = firstViewTop;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem,
				        visibleItemCount, totalItemCount);
			}
		}
	}

	private boolean isScrollingDown(int firstVisibleItem, int firstViewTop) {
		// True when content moved down: an earlier first row, or the same row with a larger top.
		// Example: row 15 at top -30, then row 15 at top -10, gives true; equal values give false.
		if (firstVisibleItem < mLastFirstVisiblePos) {
			return true;
		}
		if (firstVisibleItem > mLastFirstVisiblePos) {
			return false;
		}
		if (firstViewTop > mLastFirstViewTop) {
			return true;
		}
		return false;
	}

	private boolean isScrollingUp(int firstVisibleItem, int firstViewTop) {
		// Mirror of isScrollingDown: a later first row, or a smaller top on the same row; equal
		// values give false.
		if (firstVisibleItem > mLastFirstVisiblePos) {
			return true;
		}
		if (firstVisibleItem < mLastFirstVisiblePos) {
			return false;
		}
		if (firstViewTop < mLastFirstViewTop) {
			return true;
		}
		return false;
	}
}
