/*
 * Draws a ring split into seven coloured arcs, each arc's length in proportion to one of seven
 * values. The constructor reads the seven colours, the stroke width and the radius from the
 * RoundRateView attributes. setCostPercent turns the values into fractions of their total and
 * requests a redraw. onDraw then lays the arcs end to end, clockwise from angle 0, each arc
 * starting where the one before it ended. onMeasure sizes the view from the radius or from the
 * parent's spec.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cs.decoration.R;

/**
 * @describe 按各项花费比例绘制的分段圆环
 */

public class CircleScaleView extends View {

    private Paint paint;
    /**
     * Sweep angles in degrees, recomputed in every onDraw from the matching fraction times 360.
     */
    private float sweep1, sweep2, sweep3, sweep4, sweep5, sweep6, sweep7;
    // 比例
    private float percent1, percent2, percent3, percent4, percent5, percent6, percent7;
    private RectF rectF;
    // 颜色
    private int color1, color2, color3, color4, color5, color6, color7;
    /**
     * Ring radius in pixels; the ring's bounding box is 2*radius on each side.
     */
    private int radius;

    /**
     * Stroke width of the ring in pixels, also added to EXACTLY spec sizes in onMeasure.
     */
    private float circleWidth;
    /**
     * Kept between measure passes, so an UNSPECIFIED width reuses the last value (0 before any
     * EXACTLY or AT_MOST pass).
     */
    private int width;
    private int height;

    public CircleScaleView(Context context) {
        this(context, null);
    }

    public CircleScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every attribute index is visited by the loop below, so a color or size that is not set
        // in XML takes its listed default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundRateView, defStyle, 0);

        // The case numbers are positions in the RoundRateView array, so the order of that
        // attribute declaration decides which value lands in which field.
        int n = R.styleable.RoundRateView.length;

        for (int i = 0; i < n; i++) {
            int attr = i;
            switch (attr) {
                case 0:
                    color1 = a.getColor(attr, Color.parseColor("#eb72b1"));
                    break;
                case 1:
                    color2 = a.getColor(attr, Color.parseColor("#61c8a0"));
                    break;
                case 2:
                    color3 = a.getColor(attr, Color.parseColor("#ffa207"));
                    break;
                case 3:
                    color4 = a.getColor(attr, Color.parseColor("#a689cb"));
                    break;
                case 4:
                    color5 = a.getColor(attr, Color.parseColor("#abd678"));
                    break;
                case 5:
                    color6 = a.getColor(attr, Color.parseColor("#ff6262"));
                    break;
                case 6:
                    color7 = a.getColor(attr, Color.parseColor("#4eaaff"));
                    break;
                case 7:
                    // Stroke width and radius both default to 20dp. With equal values the inset
                    // rectangle's path has radius radius - circleWidth/2, and the stroke reaches
                    // inward to radius - circleWidth = 0, so the ring draws as a filled disc.
                    circleWidth = a.getDimensionPixelSize(attr, dip2px(context, 20));
                    break;
                case 8:
                    radius = a.getDimensionPixelSize(attr, dip2px(context, 20));
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        initPaint();
    }

    /*
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each value is divided by the sum of all seven. For example 2, 1, 1, 0, 0, 0, 0 gives a total
     * of 4 and fractions 0.5, 0.25, 0.25, which onDraw turns into sweeps of 180, 90 and 90
     * degrees.
     */
    public void setCostPercent(float percent1, float percent2, float percent3, float percent4, float percent5, float percent6, float percent7) {
        float TotalPrice = percent1 + percent2
                + percent3 + percent4
                + percent5 + percent6
                + percent7;
        this.percent1 = percent1 / TotalPrice;
        this.percent2 = percent2 / TotalPrice;
        this.percent3 = percent3 / TotalPrice;
        this.percent4 = percent4 / TotalPrice;
        this.percent5 = percent5 / TotalPrice;
        this.percent6 = percent6 / TotalPrice;
        this.percent7 = percent7 / TotalPrice;

        // Schedules onDraw so the new fractions are drawn.
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path. The rectangle below is therefore inset by half the
        // stroke width, so the ring's outer edge touches 0 and 2*radius.
        paint.setStrokeWidth(circleWidth);
        rectF = new RectF(circleWidth / 2, circleWidth / 2, radius * 2 - circleWidth / 2, radius * 2 - circleWidth / 2);
        // Angle 0 is the 3 o'clock position and angles grow clockwise, so the first arc starts at
        // the right side.
        float startAngle1 = 0;
        sweep1 = percent1 * 360;
        paint.setColor(color1);
        // useCenter is false, so only the stroked arc is drawn, not a pie wedge to the centre.
        canvas.drawArc(rectF, startAngle1 + 0, sweep1, false, paint);
        sweep2 = percent2 * 360;
        paint.setColor(color2);
        // Each start angle is the sum of all earlier sweeps. With sweeps 180 and 90, the third arc
        // starts at 270.
        canvas.drawArc(rectF, startAngle1 + sweep1, sweep2, false, paint);
        sweep3 = percent3 * 360;
        paint.setColor(color3);
        canvas.drawArc(rectF, startAngle1 + sweep1 + sweep2, sweep3, false, paint);
        sweep4 = percent4 * 360;
        paint.setColor(color4);
        canvas.drawArc(rectF, startAngle1 + sweep1 + sweep2 + sweep3, sweep4, false,
                paint);
        sweep5 = percent5 * 360;
        paint.setColor(color5);
        canvas.drawArc(rectF, startAngle1 + sweep1 + sweep2 + sweep3 + sweep4,
                sweep5, false, paint);
        sweep6 = percent6 * 360;
        paint.setColor(color6);
        canvas.drawArc(rectF, startAngle1 + sweep1 + sweep2 + sweep3 + sweep4
                + sweep5, sweep6, false, paint);
        sweep7 = percent7 * 360;
        paint.setColor(color7);
        canvas.drawArc(rectF, startAngle1 + sweep1 + sweep2 + sweep3 + sweep4
                + sweep5 + sweep6, sweep7, false, paint);

    }

    /**
     * With AT_MOST the size is the diameter, 2*radius. With EXACTLY the spec size is enlarged by
     * circleWidth. With UNSPECIFIED the width from the previous pass is kept, while the height is
     * the diameter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = (int) (widthSpecSize + circleWidth);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = radius * 2;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = (int) (heightSpecSize + circleWidth);
        } else {
            height = radius * 2;
        }

        // Both sides get 10 extra pixels beyond the computed size. For example, radius 40px under
        // AT_MOST gives width 80 and a measured width of 90.
        setMeasuredDimension(width + 10, height + 10);
    }

    /**
     * Converts dp to pixels using the screen density. Adding 0.5 before the int cast rounds to the
     * nearest value, since the cast truncates. For example, 15dp at density 1.5 gives 22.5 + 0.5 =
     * 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
