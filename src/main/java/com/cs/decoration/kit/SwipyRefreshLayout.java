package com.cs.decoration.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A layout around one scrolling child that refreshes like SwipeRefreshLayout, from the top and
 * also from the bottom: pulling the child down while it is at its top, or up while it is at its
 * end, shows a spinner at that edge and, when released far enough, calls the listener with the
 * edge. The spinner stays until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /**
     * The spinner moves by the finger distance times this.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Pull distance, in dp, past which a release starts a refresh.
     */
    private static final int DEFAULT_DISTANCE_TO_TRIGGER_DP = 64;

    private static final int SPINNER_SIZE_DP = 40;

    /**
     * Distance, in dp, of the spinner from the edge while refreshing.
     */
    private static final int SPINNER_OFFSET_DP = 16;

    /**
     * Fixed to BOTH, so permits() always allows both edges.
     */
    private final SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.BOTH;

    /**
     * The edge of the pull in progress or of the running refresh.
     */
    private SwipyRefreshLayoutDirection mCurrentDirection = SwipyRefreshLayoutDirection.TOP;

    private OnRefreshListener mListener;

    /**
     * The first child that is not the spinner. It is found once and then kept.
     */
    private View mTarget;

    private final ProgressBar mProgress;

    private final int mTouchSlop;

    private final float mTotalDragDistance;

    private final int mSpinnerSize;

    private final int mSpinnerOffset;

    /**
     * Y of the last ACTION_DOWN, the base for both the touch slop and the pull distance.
     */
    private float mInitialDownY;

    private boolean mIsBeingDragged;

    /**
     * While true, both touch handlers ignore events and the child gets every touch.
     */
    private boolean mRefreshing;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this is 128 px. With DRAG_RATE 0.5, the finger must travel more than 256 px
        // to trigger.
        mTotalDragDistance = DEFAULT_DISTANCE_TO_TRIGGER_DP * density;
        mSpinnerSize = Math.round(SPINNER_SIZE_DP * density);
        mSpinnerOffset = Math.round(SPINNER_OFFSET_DP * density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        // Added before any inflated child, so it is child 0 until onFinishInflate brings it to the
        // front.
        addView(mProgress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the spinner without calling the listener. A refresh started here shows at
     * the edge of the last pull, the top at first.
     */
    public void setRefreshing(boolean refreshing) {
        // The spinner moves along mCurrentDirection, which must already name the edge wanted.
        mRefreshing = refreshing;
        if (refreshing) {
            mProgress.setVisibility(View.VISIBLE);
            // At density 2 the spinner is laid out from -80 to 0. Moving it by 32 + 80 = 112 px
            // puts its top 32 px inside the edge.
            moveSpinner(mSpinnerOffset + mSpinnerSize);
        } else {
            mProgress.setVisibility(View.GONE);
            moveSpinner(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is drawn over the child that the layout file put inside.
        bringChildToFront(mProgress);
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mProgress) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own measured size. The children are then measured against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget != null) {
            // The child exactly fills the area inside the padding.
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
        mProgress.measure(MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTarget();
        if (mTarget != null) {
            mTarget.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                    height - getPaddingBottom());
        }
        // The spinner sits just outside the edge of the pull; moveSpinner brings it in.
        int left = (width - mSpinnerSize) / 2;
        // The spinner's base position depends on the edge, so a change of edge needs a new layout
        // pass.
        if (mCurrentDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            mProgress.layout(left, height, left + mSpinnerSize, height + mSpinnerSize);
        } else {
            mProgress.layout(left, -mSpinnerSize, left + mSpinnerSize, 0);
        }
    }

    /**
     * Moves the spinner distance pixels in from the edge of the current pull.
     */
    private void moveSpinner(float distance) {
        if (mCurrentDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // A negative translation lifts the spinner up from below the bottom edge.
            mProgress.setTranslationY(-distance);
        } else {
            mProgress.setTranslationY(distance);
        }
    }

    private boolean canChildScrollUp() {
        // True while content is still hidden above, so a pull down then scrolls the child instead.
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTarget != null && mTarget.canScrollVertically(1);
    }

    private boolean permits(SwipyRefreshLayoutDirection direction) {
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // Returning false leaves the whole gesture with the child.
        if (!isEnabled() || mRefreshing || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return mIsBeingDragged;
    }

    /**
     * Starts a drag once the finger moved past the touch slop toward an edge the child has
     * reached.
     */
    private void startDragIfPulled(float y) {
        // The edge is chosen once per gesture and not switched mid-drag.
        if (mIsBeingDragged) {
            return;
        }
        float diff = y - mInitialDownY;
        // With a touch slop of 16 px, a move of 17 px downward starts a top pull once the child is
        // at its top.
        if (diff > mTouchSlop && permits(SwipyRefreshLayoutDirection.TOP) && !canChildScrollUp()) {
            mCurrentDirection = SwipyRefreshLayoutDirection.TOP;
            mIsBeingDragged = true;
        } else if (diff < -mTouchSlop && permits(SwipyRefreshLayoutDirection.BOTTOM) && !canChildScrollDown()) {
            mCurrentDirection = SwipyRefreshLayoutDirection.BOTTOM;
            mIsBeingDragged = true;
        }
        if (mIsBeingDragged) {
            // Re-lays out so the spinner starts from the edge just chosen.
            requestLayout();
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                // Claiming the down means the following moves arrive here when no child took the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (mIsBeingDragged) {
                    // The spinner stops at the trigger distance, but the release compares the
                    // unclamped pull. At density 2, a 300 px finger move gives 150 > 128 and
                    // refreshes.
                    moveSpinner(Math.min(pullDistance(ev.getY()), mTotalDragDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancel never refreshes, however far the pull went.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && pullDistance(ev.getY()) > mTotalDragDistance) {
                        // Set before the listener runs, so an onRefresh that calls
                        // setRefreshing(false) is not undone.
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh(mCurrentDirection);
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return false;
        }
        return false;
    }

    /**
     * How far the pull has gone toward the inside, scaled by the drag rate; 0 when the finger
     * went back past its start.
     */
    private float pullDistance(float y) {
        float diff = y - mInitialDownY;
        // For a bottom pull with the finger going up from 800 to 600, diff becomes 200 and the
        // result is 100.
        if (mCurrentDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            diff = -diff;
        }
        return Math.max(0f, diff * DRAG_RATE);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A list asks for this as soon as it starts to scroll; a pull at its edge must still
        // reach this layout, so the request stops here unless the child scrolls nested.
        if (mTarget != null && !mTarget.isNestedScrollingEnabled()) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
