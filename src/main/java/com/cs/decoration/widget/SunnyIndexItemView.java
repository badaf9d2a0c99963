/*
 * A compound LinearLayout that inflates a fixed layout into itself and exposes the child views as
 * public fields. Callers can then set the icon, title, progress bar, badge, value text and
 * animated GIF directly. Both constructors run the same setup, so the fields are filled before the
 * view is returned.
 */
package com.cs.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.decoration.R;

import pl.droidsonroids.gif.GifImageView;

public class SunnyIndexItemView extends LinearLayout{
    public ImageView icon;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView badgeImage;
    public TextView valueText;
    public GifImageView gifImage;

    public SunnyIndexItemView(Context context) {
        super(context);
        initViews();
    }

    public SunnyIndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this view, which the
        // findViewById lookups below rely on. Any id missing from the layout leaves its field
        // null.
        inflater.inflate(R.layout.sunny_view_of_index_item, this);
        icon = (ImageView)findViewById(R.id.image_icon);
        titleText = (TextView)findViewById(R.id.sunny_title_txt);
        progressBar = (ProgressBar)findViewById(R.id.sunny_progressbar);
        badgeImage = (ImageView)findViewById(R.id.sunny_badge_image);
        valueText = (TextView)findViewById(R.id.sunny_value_txt);
        gifImage = (GifImageView)findViewById(R.id.image_icon_gif);
    }
}
