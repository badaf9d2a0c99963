/*
 * Shows a row of five star images for a score and reports score changes to an optional listener.
 * setPartNum turns a decimal score into a count of full stars plus an optional half star.
 * setViewChange then paints the stars and records the one-based score that getRating returns.
 * onLayout records where the stars sit on screen. onTouch only manages whether the parent may
 * intercept touches. The mCanTouch flag is shared by the setter, the callback and touch handling.
 */
package com.cs.huidecoration.widget;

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
     * Bounds filled in by onLayout: mLeft and mTop take the fifth star's screen position, and
     * mRight and mBottom add this whole bar's width and height to those.
     */
    protected int mBottom;
    protected int mRight;
    protected int mTop;
    
    private OnRatingBarChangeListener mBarChangeListener;
    private ImageView mView1;
    /**
     * The mNLeft fields hold the screen x of each star, refreshed on every layout pass.
     */
    private int m1Left;
    private ImageView mView2;
    private int m2Left;
    private ImageView mView3;
    private int m3Left;
    private ImageView mView4;
    private int m4Left;
    private ImageView mView5;
    private int m5Left;
    protected int mLeft;
    private ArrayList<ImageView> mViewlist;
    /**
     * One-based score from the last setViewChange call (index + 1); it stays 0 until one runs.
     */
    private int mScore;
    /**
     * Starts true. setPartNum sets it false and no code here sets it back, so after a programmatic
     * rating both onTouch and the change callback stay off.
     */
    private boolean mCanTouch = true;

    public HDRatingBar(Context context) {
        super(context);
        initview();
    }

    public HDRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    /**
     * 初始化界面
     */
    private void initview() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.rating_star, this);
        mView1 = (ImageView)findViewById(R.id.view1);
        mView2 = (ImageView)findViewById(R.id.view2);
        mView3 = (ImageView)findViewById(R.id.view3);
        mView4 = (ImageView)findViewById(R.id.view4);
        mView5 = (ImageView)findViewById(R.id.view5);

        // The bar listens to its own touches; onTouch decides whether to consume them.
        this.setOnTouchListener(this);

        // List order is star order, so index 0 is the first star, and setViewChange reaches the
        // stars only through this list.
        mViewlist = new ArrayList<ImageView>();
        mViewlist.add(mView1);
        mViewlist.add(mView2);
        mViewlist.add(mView3);
        mViewlist.add(mView4);
        mViewlist.add(mView5);
    }

    /**
     * 监听回调
     *
     * @param mOnRatingBarChangeListener
     */
    public void setOnRatingBarChangeListener(OnRatingBarChangeListener mOnRatingBarChangeListener) {
        mBarChangeListener = mOnRatingBarChangeListener;
    }

    /**
     * 设置显示的评分
     */
    public void setPartNum(int showNum, double lightNum) {
        // Turns off touch first, so setViewChange skips the listener callback for programmatic
        // ratings. For example, 3.7 gives "3.7": whole part 3, decimal digit 7 > 5, so it lights
        // through index 3 with no half star. For 3.5 the digit is 5, so it shows a half star at
        // index 3.
        mCanTouch = false;
        String num = new String(lightNum + "");
        int hasHalf = num.indexOf(".");
        if (hasHalf != -1) {
            boolean isNormal = true;
            int fullNum = Integer.parseInt(num.substring(0, hasHalf));
            int halfNum = Integer.parseInt(num.substring(hasHalf + 1, hasHalf + 2));
            // Only the first decimal digit counts. Digits 1 to 4 also give a half star at the
            // whole-part index, and 0 gives none. So 3.49 behaves like 3.4: half star at index 3.
            if (halfNum == 0) {
                isNormal = false;
            } else if (halfNum > 5) {
                isNormal = false;
                fullNum = fullNum + 1;
            }
            setViewChange(showNum, false, fullNum, isNormal);
        } else {
            setViewChange(showNum, false, (int) lightNum, false);

        }
    }

    /**
     * Two passes over the stars. The first sets the shown range: stars up to index get canguan,
     * and later ones get canguan2 when isshowGray is set, otherwise they are hidden; this method
     * never makes a star visible again. The second pass overwrites images: stars below lightNum
     * get canguan2, the rest get canguan, and with isHasHalf the star at lightNum gets start_half.
     * Example: index 4, lightNum 3, half true gives stars 0–2 canguan2, star 3 half and star 4
     * canguan.
     */
    private void setViewChange(int index, boolean isshowGray, int lightNum, boolean isHasHalf) {
       C.Log("HDRatingBar", "" + index);
        for (int i = 0; i < mViewlist.size(); i++) {
            if (i <= index) {
                mViewlist.get(i).setImageResource(R.drawable.canguan);
            } else {
                if (isshowGray) {
                    mViewlist.get(i).setImageResource(R.drawable.canguan2);
                } else {
                    mViewlist.get(i).setVisibility(View.GONE);
                }
            }
        }
        for (int i = 0; i < mViewlist.size(); i++) {
            if (i < lightNum) {
                mViewlist.get(i).setImageResource(R.drawable.canguan2);
            } else {
                mViewlist.get(i).setImageResource(R.drawable.canguan);
            }
            if (i == lightNum) {
                if (isHasHalf) {
                    mViewlist.get(i).setImageResource(R.drawable.start_half);
                }
            }
        }
        // Reports index + 1 as the rating with fromUser true, but only while touch is enabled.
        if (mBarChangeListener != null && mCanTouch) {
            mBarChangeListener.onRatingChanged(HDRatingBar.this, index + 1, true);
        }
        mScore = index + 1;
    }

    /**
     * 获得评分
     */
    public int getRating() {
        return mScore;
    }

    public static interface OnRatingBarChangeListener {
        public void onRatingChanged(HDRatingBar ratingBar, float rating, boolean fromUser);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // By the time onLayout runs the children are placed, so getLocationOnScreen gives their
        // final positions. The same array is refilled for each star.
        int[] location = new int[2];
        int x, y;
        C.Log("HDRatingBar", "onLayout "+ l + " "+ t + b);
        mView1.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        m1Left = x;
        C.Log("HDRatingBar", "m1Left "+ m1Left);
        mView2.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        m2Left = x;
        C.Log("HDRatingBar", "m2Left "+ m2Left);
        mView3.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        m3Left = x;
        C.Log("HDRatingBar", "m3Left "+ m3Left);
        mView4.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        m4Left = x;
        C.Log("HDRatingBar", "m4Left "+ m4Left);
        mView5.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        m5Left = x;
        C.Log("HDRatingBar", "m5Left "+ m5Left);
        mLeft = x;
        mTop = y;
        mRight = mLeft + getWidth();
        mBottom = mTop + getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * While touch is enabled, each event tells the parent to stop intercepting, so a scrolling
     * container does not take the gesture. ACTION_UP then lets the parent intercept again. Non-UP
     * events are consumed (true), while UP, and every event once touch is off, return false. No
     * score is computed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isFromPartner = false;
        if (mCanTouch) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Masking removes the pointer-index bits, so multi-touch variants compare as their
            // plain action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    isFromPartner = true;
                    break;
            }
        }
        return isFromPartner;
    }
}
