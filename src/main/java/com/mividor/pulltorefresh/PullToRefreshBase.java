/*
 * Wraps a list in a vertical layout that turns pulls at the list's edges into refreshes. The touch
 * handlers share drag state: a move past the touch slop at an edge the mode allows starts a drag.
 * Each further move scrolls this layout so the loading view above or below the list shows, and
 * flips its label once the pull passes that view's height. Release past that point scrolls the
 * view fully in and calls the refresh listener; onRefreshComplete must then be called to scroll
 * back and accept touches again. Every scroll of the list also passes through onScroll, which
 * reports the last item and forwards to the user's scroll listener.
 */
package com.mividor.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout around a scrolling list. Pulling the list down at its top, or up at its end,
 * shows a loading view and, when released far enough, calls the refresh listener. The list
 * reaching its last item calls the last item listener.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener
{

	/**
	 * The pull distance is the finger distance divided by this.
	 */
	private static final float FRICTION = 2.0f;

	/**
	 * Used for every animated scroll, both back to rest and to the refreshing position.
	 */
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public static enum Mode
	{
		/**
		 * No pull at all.
		 */
		DISABLED(0x0),
		/**
		 * Pull down at the top of the list.
		 */
		PULL_FROM_START(0x1),
		/**
		 * Pull up at the end of the list.
		 */
		PULL_FROM_END(0x2),
		/**
		 * Both ways.
		 */
		BOTH(0x3);

		/**
		 * Compared for equality in mapIntToValue, so an attribute value must match one of these
		 * exactly.
		 */
		private final int mIntValue;

		Mode(int intValue)
		{
			mIntValue = intValue;
		}

		/**
		 * Maps the value of the ptrMode attribute; unknown values give PULL_FROM_START.
		 */
		static Mode mapIntToValue(int modeInt)
		{
			// Linear scan over the constants: 2 gives PULL_FROM_END, while 5 or -1 match nothing
			// and fall through to the default.
			for (Mode value : Mode.values())
			{
				if (modeInt == value.mIntValue)
				{
					return value;
				}
			}
			return PULL_FROM_START;
		}

		/**
		 * Checked against mMode in startDragIfPulled, so BOTH allows a drag at either edge.
		 */
		boolean permitsPullFromStart()
		{
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd()
		{
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Called when a pull down (from the start) or a pull up (from the end) is released far
	 * enough.
	 */
	public static interface OnRefreshListener2<V extends AbsListView>
	{
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called when the last item of the list comes into view.
	 */
	public static interface OnLastItemVisibleListener
	{
		public void onLastItemVisible();
	}

	/**
	 * Comes from the ptrMode attribute or setMode; DISABLED makes both touch handlers return false
	 * at once.
	 */
	private Mode mMode = Mode.PULL_FROM_START;

	/**
	 * The way of the pull in progress or of the running refresh.
	 */
	private Mode mCurrentPull = Mode.PULL_FROM_START;

	/**
	 * Built once in init by the subclass and never replaced.
	 */
	private T mRefreshableView;

	private LoadingView mHeaderLayout;

	private LoadingView mFooterLayout;

	/**
	 * Minimum finger move, in pixels, before a pull may start.
	 */
	private int mTouchSlop;

	/**
	 * Y of the ACTION_DOWN; pullEvent measures the whole pull from here, slop included.
	 */
	private float mInitialY;

	/**
	 * Holds the down Y until a drag starts, so the slop check measures from the down point and not
	 * from the previous move.
	 */
	private float mLastY;

	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent; set only in startDragIfPulled and cleared
	 * at the end of a gesture.
	 */
	private boolean mIsBeingDragged = false;

	/**
	 * Set by pullEvent while the pull is past the loading view's height; read on release to choose
	 * between refreshing and scrolling back.
	 */
	private boolean mReleaseToRefresh = false;

	/**
	 * While true both touch handlers ignore events, so the list scrolls normally until
	 * onRefreshComplete.
	 */
	private boolean mRefreshing = false;

	/**
	 * The running scroll animation, kept so smoothScrollTo can cancel it before starting another.
	 */
	private ValueAnimator mScrollAnimator;

	private OnRefreshListener2<T> mOnRefreshListener2;

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	private AbsListView.OnScrollListener mOnScrollListener;

	/**
	 * Whether the last item was in view at the previous scroll, and the item count then, so the
	 * last item listener is called once each time the end is reached.
	 */
	private boolean mLastItemVisible = false;

	/**
	 * Starts at -1, which no item count equals, so the first time the end comes into view is
	 * always reported.
	 */
	private int mLastItemVisibleCount = -1;

	public PullToRefreshBase(Context context)
	{
		super(context);
		// No attributes: the mode stays PULL_FROM_START.
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		setOrientation(LinearLayout.VERTICAL);
		// Scaled to the screen density, so the drag threshold is the same physical distance on
		// every device.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode))
			{
				// The default 0 is never used, since hasValue has just confirmed the attribute is
				// present.
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			// The TypedArray must be recycled once read; nothing reads it after this.
			a.recycle();
		}

		// The mode is read before the subclass builds the list, and the list's scrolls are routed
		// to this layout; a user's scroll listener goes through setOnScrollListener instead.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setOnScrollListener(this);
		mHeaderLayout = new LoadingView(context, true);
		mFooterLayout = new LoadingView(context, false);
		// Child order is header, list, footer; onLayout places each by its own rule, not by this
		// order.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the list that this layout wraps.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView()
	{
		return mRefreshableView;
	}

	public final void setMode(Mode mode)
	{
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		mOnRefreshListener2 = listener;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener)
	{
		mOnLastItemVisibleListener = listener;
	}

	/**
	 * The listener gets the list's scroll calls; this layout still watches for the last item.
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
		mOnScrollListener = listener;
	}

	/**
	 * Ends a refresh: the loading view scrolls away and takes its pull label again. Does nothing
	 * but scroll back when no refresh runs.
	 */
	public final void onRefreshComplete()
	{
		// Clearing mRefreshing first makes the touch handlers live again even while the scroll
		// back is still animating.
		mRefreshing = false;
		mReleaseToRefresh = false;
		// Both views are reset, since the caller does not say which pull ended.
		mHeaderLayout.reset();
		mFooterLayout.reset();
		// Scroll 0 puts the list flush with this layout, which hides both loading views.
		smoothScrollTo(0);
	}

	// The list fills this layout; the header sits just above it and the footer just below, so
	// they show only while the layout is scrolled by a pull.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The list is measured first; its size decides this layout's size.
		measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
		int width = resolveSize(mRefreshableView.getMeasuredWidth(), widthMeasureSpec);
		int height = resolveSize(mRefreshableView.getMeasuredHeight(), heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// An UNSPECIFIED height lets each loading view take its natural height, however much space
		// this layout has.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderLayout.measure(childWidthSpec, childHeightSpec);
		mFooterLayout.measure(childWidthSpec, childHeightSpec);
		// The list gets exactly this layout's height, so the loading views fall outside the bounds
		// and show only when scrolled into view.
		mRefreshableView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;
		// The header spans from minus its height to 0, so it shows only while scrollY is negative.
		mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
		mRefreshableView.layout(0, 0, width, height);
		// The footer starts at the bottom edge and shows only while scrollY is positive.
		mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Nothing is intercepted while refreshing, so the list gets all its touches.
		if (mMode == Mode.DISABLED || mRefreshing)
		{
			return false;
		}
		final int action = event.getActionMasked();
		// The end of a gesture always clears the drag, even when this method is not the one that
		// saw it start.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag runs, every later event is claimed so the list gets no more moves.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged)
		{
			return true;
		}
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// A new gesture records its start Y and forgets any earlier drag.
				mLastY = mInitialY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfPulled(event.getY());
				break;
		}
		// Returning true takes the gesture from the list; the framework sends the list a cancel
		// and passes further events to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mMode == Mode.DISABLED || mRefreshing)
		{
			return false;
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mLastY = mInitialY = event.getY();
				// Reached only when no child took the down; claiming it at an edge lets the
				// following moves arrive here.
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged)
				{
					// A drag can also start here when the down was taken by this method rather
					// than intercepted.
					startDragIfPulled(event.getY());
				}
				if (mIsBeingDragged)
				{
					// Each move while dragging updates the finger position and the scroll offset.
					mLastY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged)
				{
					mIsBeingDragged = false;
					// Without a refresh listener a pull past the threshold only scrolls back.
					if (mReleaseToRefresh && mOnRefreshListener2 != null)
					{
						startRefreshing();
					}
					else
					{
						onRefreshComplete();
					}
					// The gesture is consumed either way, so the list never sees the release of a
					// drag.
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Starts a drag once the finger moved past the touch slop in a way the mode allows and the
	 * list is at that edge.
	 */
	private void startDragIfPulled(float y)
	{
		// mLastY still holds the down Y here; with a slop of 8 and a down at 100, a move to 109
		// gives diff 9, which passes.
		final float diff = y - mLastY;
		if (Math.abs(diff) <= mTouchSlop)
		{
			return;
		}
		if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart())
		{
			// Only mLastY moves; mInitialY stays at the down point, so the pull distance includes
			// the slop.
			mLastY = y;
			mIsBeingDragged = true;
			mCurrentPull = Mode.PULL_FROM_START;
		}
		else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd())
		{
			mLastY = y;
			mIsBeingDragged = true;
			mCurrentPull = Mode.PULL_FROM_END;
		}
	}

	/**
	 * Scrolls by the pulled distance and switches the label between pull and release.
	 */
	private void pullEvent()
	{
		final int value;
		final int itemDimension;
		if (mCurrentPull == Mode.PULL_FROM_START)
		{
			// The offset is clamped to zero or below for a pull down: down at 200 and finger at
			// 330 gives min(-130, 0) / 2 = -65, showing 65 px of header.
			value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getHeight();
		}
		else
		{
			// A pull up is clamped to zero or above, so moving back past the down point leaves the
			// footer hidden rather than showing the header.
			value = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
			itemDimension = mFooterLayout.getHeight();
		}
		scrollTo(0, value);
		LoadingView layout = mCurrentPull == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		// With a 60 px header, -65 passes and the label switches to release; moving back to -50
		// switches it to pull again.
		boolean release = value != 0 && Math.abs(value) > itemDimension;
		// The view is updated only when the state changes, not on every move.
		if (release != mReleaseToRefresh)
		{
			mReleaseToRefresh = release;
			if (release)
			{
				layout.releaseToRefresh();
			}
			else
			{
				layout.pullToRefresh();
			}
		}
	}

	private void startRefreshing()
	{
		// Set before the listener runs, so touches stay blocked until onRefreshComplete is called.
		mRefreshing = true;
		mReleaseToRefresh = false;
		if (mCurrentPull == Mode.PULL_FROM_START)
		{
			mHeaderLayout.refreshing();
			// scrollY of minus the header's height shows the header fully while the refresh runs.
			smoothScrollTo(-mHeaderLayout.getHeight());
			// The listener is called after the view shows its refreshing state and its scroll has
			// started.
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
		else
		{
			mFooterLayout.refreshing();
			smoothScrollTo(mFooterLayout.getHeight());
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	private void smoothScrollTo(int y)
	{
		// Cancelling first stops two animators from both calling scrollTo.
		if (mScrollAnimator != null)
		{
			mScrollAnimator.cancel();
		}
		// When the layout is already at the target, no animator starts, and one running before has
		// been stopped.
		if (getScrollY() == y)
		{
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Each animation frame sets the absolute scroll, so the motion goes straight from
				// the starting offset to y.
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * True when the list is empty or its first item is fully in view.
	 */
	private boolean isReadyForPullStart()
	{
		final Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty())
		{
			// An empty list or one without an adapter counts as being at both edges, so it can be
			// pulled either way.
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() <= 0)
		{
			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null)
			{
				// With a top padding of 0, a first child whose top is -5 is partly scrolled off,
				// so the pull is not ready.
				return firstVisibleChild.getTop() >= mRefreshableView.getPaddingTop();
			}
		}
		return false;
	}

	/**
	 * True when the list is empty or its last item is fully in view.
	 */
	private boolean isReadyForPullEnd()
	{
		final Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty())
		{
			return true;
		}
		// getCount counts the list's own header and footer rows too, so they must be in view as
		// well.
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition)
		{
			// Child views are indexed from the first visible position: first 10 and last 19 give
			// child index 9.
			final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null)
			{
				// The last child must end inside the bottom padding, which means it is fully in
				// view.
				return lastVisibleChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
			}
		}
		return false;
	}

	/**
	 * Number of data rows, not counting the list's header and footer rows.
	 */
	protected int getDataItemCount()
	{
		Adapter adapter = mRefreshableView.getAdapter();
		// Unwrapping the adapter drops the header and footer rows a ListView adds, so a list
		// holding only those counts 0.
		if (adapter instanceof HeaderViewListAdapter)
		{
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The last item counts as reached once the rows in view run to the end of a list that
		// holds data; it is reported when it comes into view, or when new rows came and the end
		// is still in view.
		final boolean lastItemVisible = getDataItemCount() > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Example: 20 rows, first 15, 5 in view makes 20 >= 20, so it reports; the next scroll
		// with 20 rows does not; after a load adds rows to make 30, it reports again if the end is
		// still in view.
		if (lastItemVisible && (!mLastItemVisible || totalItemCount != mLastItemVisibleCount))
		{
			mLastItemVisibleCount = totalItemCount;
			if (mOnLastItemVisibleListener != null)
			{
				mOnLastItemVisibleListener.onLastItemVisible();
			}
		}
		// Stored on every call, so scrolling away from the end and back reports it again.
		mLastItemVisible = lastItemVisible;

		if (mOnScrollListener != null)
		{
			// The user's listener is called after the last-item check, with the same arguments.
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (mOnScrollListener != null)
		{
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * The view shown above the list for a pull down, or below it for a pull up: an arrow or a
	 * progress circle and a label, with an optional second label.
	 */
	static class LoadingView extends LinearLayout implements ILoadingLayout
	{
		private final ImageView mImage;
		private final ProgressBar mProgress;
		private final TextView mLabel;
		private final TextView mSubLabel;
		private final boolean mFromStart;

		private CharSequence mPullLabel;
		private CharSequence mRefreshingLabel;
		private CharSequence mReleaseLabel;

		LoadingView(Context context, boolean fromStart)
		{
			super(context);
			mFromStart = fromStart;
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			// The padding sizes come from dimension resources, in pixels.
			int lr = getResources().getDimensionPixelSize(R.dimen.header_footer_left_right_padding);
			int tb = getResources().getDimensionPixelSize(R.dimen.header_footer_top_bottom_padding);
			setPadding(lr, tb, lr, tb);

			// 32 dp in pixels: at density 2 this is 64.
			int iconSize = Math.round(32 * getResources().getDisplayMetrics().density);
			FrameLayout iconFrame = new FrameLayout(context);
			mImage = new ImageView(context);
			mImage.setImageResource(R.mipmap.ic_pulltorefresh_arrow);
			mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iconFrame.addView(mImage, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
			// The small progress circle shares the icon frame with the arrow and stays hidden
			// until refreshing.
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgress.setVisibility(View.GONE);
			iconFrame.addView(mProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			addView(iconFrame, new LinearLayout.LayoutParams(iconSize, iconSize));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			texts.setPadding(lr, 0, 0, 0);
			mLabel = new TextView(context);
			mLabel.setTextSize(14);
			mLabel.setTextColor(0xff666666);
			texts.addView(mLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setTextSize(12);
			mSubLabel.setTextColor(0xff999999);
			mSubLabel.setVisibility(View.GONE);
			texts.addView(mSubLabel);
			addView(texts, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// The header and the footer each take their own set of three labels.
			if (fromStart)
			{
				mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			}
			else
			{
				mPullLabel = context.getString(R.string.pull_to_refresh_footer_pull_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_footer_refreshing_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_footer_release_label);
			}
			// Sets the starting label and arrow, so the view is right before its first pull.
			reset();
		}

		/**
		 * The arrow points the way of the pull: down above the list, up below it.
		 */
		void reset()
		{
			mLabel.setText(mPullLabel);
			mImage.setVisibility(View.VISIBLE);
			// The arrow faces the pull: 0 degrees for the header, 180 for the footer.
			mImage.setRotation(mFromStart ? 0 : 180);
			mProgress.setVisibility(View.GONE);
		}

		void pullToRefresh()
		{
			mLabel.setText(mPullLabel);
			mImage.setRotation(mFromStart ? 0 : 180);
		}

		void releaseToRefresh()
		{
			mLabel.setText(mReleaseLabel);
			// Turned half a turn against the pull direction to show that releasing will refresh.
			mImage.setRotation(mFromStart ? 180 : 0);
		}

		void refreshing()
		{
			mLabel.setText(mRefreshingLabel);
			// The arrow goes invisible and the circle takes its place in the fixed-size icon
			// frame.
			mImage.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel)
		{
			// Only stored; the shown text changes at the next state change or reset.
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel)
		{
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel)
		{
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setTextTypeface(Typeface tf)
		{
			// Applies to the main label only, not to the second label.
			mLabel.setTypeface(tf);
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable)
		{
			mImage.setImageDrawable(imageDrawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label)
		{
			mSubLabel.setText(label);
			// A null or empty label hides the second line so it takes no space.
			mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
