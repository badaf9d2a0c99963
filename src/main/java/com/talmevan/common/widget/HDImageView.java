package com.talmevan.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talmevan.common.util.C;
import com.talmevan.common.util.HDBitmapDrawable;

public class HDImageView extends ImageView {
    
    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HDImageView(Context context) {
    	super(context);
    }
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        notifyDrawable(getDrawable(), false,true);
        Log.d("CountingBitmapDrawable", "onDetachedFromWindow "+this.toString());
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	Drawable d = getDrawable();
    	// A recycled bitmap cannot be drawn, so drawing is skipped instead of handing it to
    	// ImageView.
    	if (d != null && d instanceof HDBitmapDrawable) {
    		Bitmap bitmap = ((HDBitmapDrawable)d).getBitmap();
    		if (bitmap == null || bitmap.isRecycled()) {
    			C.Log("HDImageView","onDraw bitmap.isRecycled");
    			return;
    		}
    	}
    	super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();
        
        boolean isrecyle = false;
    	if (drawable != null && drawable instanceof HDBitmapDrawable) {
    		Bitmap bitmap = ((HDBitmapDrawable)drawable).getBitmap();
    		// A drawable whose bitmap is missing or recycled is not set, and the view keeps its
    		// previous image.
    		if (bitmap == null || bitmap.isRecycled()) {
    			isrecyle = true;
    			C.Log("HDImageView","setImageDrawable isrecyle");
    		}
    	}
    	// Only set drawables whose bitmap is still usable
    	if (isrecyle) {
    		return;
    	}
    	super.setImageDrawable(drawable);
        
        // We need to call this on the new Drawable
        // ALERT: this may lead to recycling if the new Drawable is the same as the old one
        notifyDrawable(drawable, true,false);
        // We need to call this on the old Drawable
        notifyDrawable(previousDrawable, false,false);
    }
   
    /**
     * Each call changes the drawable's display state, so set and remove calls must stay in pairs.
     */
    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed,boolean recyleifneed) {
        if (drawable instanceof HDBitmapDrawable) {
            // Call to the HDBitmapDrawable when we set it or remove it
            ((HDBitmapDrawable) drawable).setIsDisplayed(isDisplayed,recyleifneed);
        } else if (drawable instanceof LayerDrawable) {
            // Call this method recursively on LayerDrawable children
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // LayerDrawable children are visited recursively, so nested layers are notified too.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed,recyleifneed);
            }
        }
    }
}
