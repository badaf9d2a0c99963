/*
 * Image viewer that handles its own touches: it keeps mMatrix and applies it by switching the
 * scale type to MATRIX. Each touch-down starts from the current image matrix, or from the
 * fit-centre matrix when not yet in MATRIX mode. Two fingers scale around their midpoint, up to
 * MAX_SCALE times the fit scale. One finger drags only while zoomed, and limitTranslate clamps the
 * drag. On release, a gesture that never passed the touch slop counts as a click, and an image no
 * larger than fit size returns to FIT_CENTER.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 大图查看：双指缩放，放大后单指拖动；缩回不足原始大小时恢复居中适配。
 * 轻点仍交给 OnClickListener。调用方设回 FIT_CENTER 即复位。
 */
public class MatrixImageView extends ImageView {
	/**
	 * In NONE, single-finger moves do not move the image, and the parent is not stopped from
	 * intercepting.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * The zoom limit is relative to the fit-centre scale, not to the image's pixel size.
	 */
	private static final float MAX_SCALE = 4f;

	private String mImgUrl;
	private int mMode = NONE;
	private final Matrix mMatrix = new Matrix();
	/**
	 * Matrix at the start of the current drag or pinch. Each move rebuilds mMatrix from it, so
	 * changes do not pile up across move events.
	 */
	private final Matrix mSavedMatrix = new Matrix();
	private final PointF mStart = new PointF();
	private final PointF mMid = new PointF();
	/**
	 * Finger distance when the pinch began; each move's scale is the current distance divided by
	 * this.
	 */
	private float mStartDist = 1f;
	/**
	 * Set once the gesture passes the touch slop or becomes a pinch; it decides whether ACTION_UP
	 * counts as a click.
	 */
	private boolean mMoved;
	private final int mTouchSlop;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 记下这张图片的地址
	 */
	public void SetImgUrl(String url) {
		mImgUrl = url;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable drawable = getDrawable();
		// Without a drawable of known size no fit matrix can be computed, so the default ImageView
		// handling applies.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getScaleType() != ScaleType.MATRIX) {
				mMatrix.set(getFitMatrix());
			} else {
				mMatrix.set(getImageMatrix());
			}
			mSavedMatrix.set(mMatrix);
			mStart.set(event.getX(), event.getY());
			// Dragging is enabled only when the image is zoomed beyond fit size.
			mMode = isZoomed() ? DRAG : NONE;
			mMoved = false;
			if (mMode == DRAG) {
				// Stops the parent from taking over a drag of the zoomed image.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDist = spacing(event);
			// A starting distance of 10 px or less is ignored, so the later distance / mStartDist
			// never divides by a near-zero value.
			if (mStartDist > 10f) {
				mSavedMatrix.set(mMatrix);
				mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mMode = ZOOM;
				mMoved = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == ZOOM && event.getPointerCount() >= 2) {
				// Example: fingers 200 px apart at the start and 300 px now give scale 1.5,
				// applied around mMid.
				float scale = spacing(event) / mStartDist;
				mMatrix.set(mSavedMatrix);
				mMatrix.postScale(scale, scale, mMid.x, mMid.y);
				limitScale();
				applyMatrix();
			} else if (mMode == DRAG) {
				float dx = event.getX() - mStart.x;
				float dy = event.getY() - mStart.y;
				// The image follows even small movements; the slop only separates a click from a
				// drag.
				if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					mMoved = true;
				}
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(dx, dy);
				limitTranslate();
				applyMatrix();
			} else if (Math.abs(event.getX() - mStart.x) > mTouchSlop
					|| Math.abs(event.getY() - mStart.y) > mTouchSlop) {
				mMoved = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以剩下的手指继续拖动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			// The index picks whichever of the first two pointers stays down, and its position
			// becomes the new drag origin.
			mStart.set(event.getX(index), event.getY(index));
			mSavedMatrix.set(mMatrix);
			// Switches to drag even at fit size; limitTranslate then keeps the image centred.
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				performClick();
			}
			// Snaps back when the image ends no larger than fit size, including after a pinch that
			// shrank it.
			if (!isZoomed()) {
				setScaleType(ScaleType.FIT_CENTER);
			}
			mMode = NONE;
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			mMode = NONE;
			break;
		}
		// Every event is consumed, so the rest of the gesture keeps arriving here.
		return true;
	}

	private void applyMatrix() {
		// The view enters MATRIX mode only once a transform is actually applied.
		if (getScaleType() != ScaleType.MATRIX) {
			setScaleType(ScaleType.MATRIX);
		}
		setImageMatrix(mMatrix);
	}

	// 图片放大到超过居中适配的大小
	private boolean isZoomed() {
		if (getScaleType() != ScaleType.MATRIX) {
			return false;
		}
		// The 1% margin keeps float rounding after pinching back to fit size from counting as
		// zoomed.
		return getScale(getImageMatrix()) > getScale(getFitMatrix()) * 1.01f;
	}

	private void limitScale() {
		float fitScale = getScale(getFitMatrix());
		float scale = getScale(mMatrix);
		// Example: a fit scale of 0.5 gives a cap of 2.0, so a result of 2.5 is scaled by 0.8
		// around the pinch midpoint.
		if (scale > fitScale * MAX_SCALE) {
			float s = fitScale * MAX_SCALE / scale;
			mMatrix.postScale(s, s, mMid.x, mMid.y);
		}
	}

	// 拖动时图片边缘不离开视图；图片比视图小的方向保持居中
	private void limitTranslate() {
		Drawable d = getDrawable();
		// Maps the drawable's bounds through mMatrix to find where the image sits on screen.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		int width = getWidth();
		int height = getHeight();
		// Example: a 1000 px wide view and a 600 px wide image at left 50 give dx = 200 − 50 =
		// 150, which centres it.
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	private Matrix getFitMatrix() {
		Drawable d = getDrawable();
		Matrix matrix = new Matrix();
		// Scales the whole drawable uniformly to fit the view and centres it, the same placement
		// FIT_CENTER gives.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		return matrix;
	}

	private float getScale(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// Reads only the x scale. This is enough because every transform here scales x and y
		// equally and never rotates.
		return values[Matrix.MSCALE_X];
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Distance between the first two pointers only; any further fingers are ignored.
		return (float) Math.sqrt(x * x + y * y);
	}
}
