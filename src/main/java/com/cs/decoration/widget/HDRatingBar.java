/*
 * Five-star rating widget. It inflates a row of five star ImageViews, keeps them in order in a
 * list, and draws them through setViewChange. setPartNum is the only public path that changes the
 * stars, and it switches touch off first, so the change listener is not notified by that path and
 * later touches are refused. onLayout records each star's on-screen left edge, plus bounds built
 * from the fifth star's position and this view's size. getRating returns the score stored by the
 * latest setViewChange.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.talmevan.common.util.C;

import java.util.ArrayList;

public class HDRatingBar extends LinearLayout implements View.OnTouchListener {

    /**
     * Notified only while mCanTouch is still true.
     */
    private OnRatingBarChangeListener mBarChangeListener;
    /**
     * Stars in order view1 to view5, so list index i is star i+1; setViewChange walks it by index.
     */
    private ArrayList<ImageView> mViewlist;
    private ImageView mView1;
    private ImageView mView2;
    private ImageView mView3;
    private ImageView mView4;
    private ImageView mView5;
    /**
     * 1-based score, always set to the index passed to setViewChange plus one.
     */
    private int mScore;
    private int m1Left;
    private int m2Left;
    private int m3Left;
    private int m4Left;
    private int m5Left;

    /**
     * Bounds taken from the fifth star's screen position, extended by this whole view's width and
     * height.
     */
    protected int mLeft;
    protected int mTop;
    protected int mRight;
    protected int mBottom;
    /**
     * Turned false by setPartNum; no shown code sets it back to true.
     */
    private boolean mCanTouch = true;

    public HDRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    public HDRatingBar(Context context) {
        super(context);
        initview();
    }

    private void initview() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rating_star, this);
        mView1 = (ImageView) findViewById(R.id.view1);
        mView2 = (ImageView) findViewById(R.id.view2);
        mView3 = (ImageView) findViewById(R.id.view3);
        mView4 = (ImageView) findViewById(R.id.view4);
        mView5 = (ImageView) findViewById(R.id.view5);

        setOnTouchListener(this);

        mViewlist = new ArrayList<ImageView>();
        mViewlist.add(mView1);
        mViewlist.add(mView2);
        mViewlist.add(mView3);
        mViewlist.add(mView4);
        mViewlist.add(mView5);

    }

    public void setOnRatingBarChangeListener(
            OnRatingBarChangeListener mOnRatingBarChangeListener) {
        mBarChangeListener = mOnRatingBarChangeListener;
    }

    /**
     * Shows the stars as lit up to the given value and disables touch.
     *
     * @param showNum  index used to set the score (score = showNum + 1)
     * @param lightNum number of lit stars, may be fractional
     */
    public void setPartNum(int showNum, double lightNum) {
        mCanTouch = false;
        // Relies on the double's string form, which always contains a point, for example 3.5 gives
        // "3.5" and 4.0 gives "4.0".
        String mlightNum = "" + lightNum;
        String mString = new String(mlightNum);

        int marking = mString.indexOf(".");// 返回点的位置
        // 最后一颗全亮星的下标
        int num = Integer.parseInt(mString.substring(0, marking)) - 1;
        // The digits after the point, "5" for 3.5 and "0" for 4.0.
        String part = mString.substring(marking + 1, mString.length());

        if (marking != -1) {
            int partnum = Integer.parseInt(part);// 小数部分
            boolean ischange = false;
            // Any nonzero fraction moves num to the next star and marks it half. For 3.5, num
            // becomes 3, so stars 0 to 2 are full, star 3 is half and star 4 is empty. For 4.0,
            // num stays 3 and stars 0 to 3 are full.
            if (partnum > 0) {
                ischange = true;
                num++;
            }

            setViewChange(showNum, false, num, ischange);
            // 整数
        } else {
            setViewChange(showNum, false, num, false);
        }
    }

    private void setViewChange(int index, boolean isshowGray, int lightNum,
                               boolean isHasHalf) {
        for (int i = 0; i < mViewlist.size(); i++) {
            // The comparison is inclusive, so a lightNum of -1 lights no star and 4 lights all
            // five.
            if (i <= lightNum) {
                mViewlist.get(i).setImageResource(R.drawable.canguan2);
            } else {
                mViewlist.get(i).setImageResource(R.drawable.canguan);
            }
            // The half image replaces the full one already set at lightNum in this same pass.
            if (i == lightNum && isHasHalf)
                mViewlist.get(i).setImageResource(R.drawable.start_half);
        }
        if (mBarChangeListener != null && mCanTouch) {
            mBarChangeListener.onRatingChanged(this, index + 1, true);
        }
        // The score is stored after the listener call, so a getRating call made inside the
        // callback still returns the previous score.
        mScore = index + 1;
    }

    public int getRating() {
        return mScore;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        C.Log("HDRatingBar", "onLayout " + l + " " + t+b);

        // One array is reused for all five stars; each reading is copied out right after its call.
        int[] location = new int[2];
        mView1.getLocationOnScreen(location);
        int startx = location[0];
        int starty = location[1];
        m1Left = startx;
        C.Log("HDRatingBar", "m1Left " + m1Left);

        mView2.getLocationOnScreen(location);
        startx = location[0];
        starty = location[1];
        m2Left = startx;
        C.Log("HDRatingBar", "m2Left " + m2Left);

        mView3.getLocationOnScreen(location);
        startx = location[0];
        starty = location[1];
        m3Left = startx;
        C.Log("HDRatingBar", "m3Left " + m3Left);

        mView4.getLocationOnScreen(location);
        startx = location[0];
        starty = location[1];
        m4Left = startx;
        C.Log("HDRatingBar", "m4Left " + m4Left);

        mView5.getLocationOnScreen(location);
        startx = location[0];
        starty = location[1];
        m5Left = startx;
        C.Log("HDRatingBar", "m5Left " + m5Left);

        mLeft = startx;
        mTop = starty;

        mRight = mLeft + getWidth();
        mBottom = mTop + getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // After setPartNum, touches are left unhandled and pass on to other handlers.
        if(!mCanTouch){
            return false;
        }
        // During a gesture the parent, such as a scrolling container, is told not to intercept, so
        // moves stay with this view; ACTION_UP releases it. Nothing here changes the score.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Masking strips the pointer-index bits so multi-touch action codes still compare
        // correctly with ACTION_UP.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                break;
        }
        return true;
    }

    public interface OnRatingBarChangeListener {

        /**
         * Notification that the rating has changed.
         *
         * @param ratingBar The HDRatingBar whose rating has changed.
         * @param rating    The current rating.
         * @param fromUser  Whether the change is reported as user-initiated.
         */
        void onRatingChanged(HDRatingBar ratingBar, float rating,
                             boolean fromUser);

    }

}
