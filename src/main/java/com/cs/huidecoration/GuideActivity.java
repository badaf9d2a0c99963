/*
 * Shows a three-page swipeable introduction with a row of dot indicators, and leaves it when the
 * last page is tapped. onCreate builds the dots in findViews first. createViews then inflates one
 * layout three times with different images, hands the pages to ThePagerAdapter, and highlights the
 * dot for the selected page. Tapping the third page clears SearchPF's first-open flag and
 * redirects to IndexTabActivity.
 */
package com.cs.huidecoration;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.decoration.R;
import com.cs.huidecoration.util.SearchPF;
import com.talmevan.common.RootActivity;
import com.talmevan.common.adapter.ThePagerAdapter;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;

/**
 * 类说明：新功能说明页
 **/
public class GuideActivity extends RootActivity {
    private ViewPager      mViewPager;
    private LinearLayout   mPointView;
    private ArrayList<View> mViews = new ArrayList<View>();
    private ThePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViews();
        createViews();
    }




    /**
     * Pages go into mViews in display order, so page index i matches dot index i in
     * bannerindexChange.
     */
    private void createViews() {
        View viewone = this.getLayoutInflater().inflate(R.layout.guide_one, null);
        ImageView imageView = (ImageView) viewone.findViewById(R.id.guide_img);
        imageView.setImageResource(R.drawable.guide_one);
        mViews.add(viewone);
        View viewtwo = this.getLayoutInflater().inflate(R.layout.guide_one, null);
        ImageView imageView1 = (ImageView) viewtwo.findViewById(R.id.guide_img);
        imageView1.setImageResource(R.drawable.guide_2);
        mViews.add(viewtwo);
        View viewthree = this.getLayoutInflater().inflate(R.layout.guide_one, null);
        ImageView imageView2 = (ImageView) viewthree.findViewById(R.id.guide_img);
        imageView2.setImageResource(R.drawable.guide_three);
        // Only the third page gets a click listener; the first two can only be swiped past.
        viewthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPF.getInstance().setIsFirstOpenApp(false);
                IntentUtil.redirect(GuideActivity.this, IndexTabActivity.class,true, null);
            }
        });
        mViews.add(viewthree);
        mAdapter = new ThePagerAdapter(this, mViews);
        mViewPager.setAdapter(mAdapter);
        // The dots already exist because findViews ran createPointView first. Run any earlier,
        // bannerindexChange would find no child at index 0 and return without highlighting
        // anything.
        bannerindexChange(0);// 第一个圆点高亮
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bannerindexChange(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void findViews() {
        mPointView = (LinearLayout) findViewById(R.id.pointview);
        mViewPager = (ViewPager) findViewById(R.id.guide_vp);
        createPointView();
    }

    private void createPointView() {
        mPointView.removeAllViews();
        // Three dots, fixed to match the three pages built in createViews. They get no image here;
        // bannerindexChange sets it.
        for (int i = 0; i < 3; i++) {
            ImageView pview = new ImageView(GuideActivity.this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // setMargins takes pixels, so the 12 is not scaled by screen density. The first
                // dot gets no margin so the row starts flush.
                llp.setMargins(12, 0, 0, 0);
            }

            mPointView.addView(pview, llp);
        }
    }

    private void bannerindexChange(int index) {
        // Gives the dot at index the banner_green image and every other dot banner_white_dian2,
        // stopping at the first missing child. Example: swiping to page two (index 1) makes dot 1
        // green and resets dots 0 and 2.
        for (int i = 0; i <3; i++) {
            if (mPointView.getChildAt(i) == null) {
                return;
            }
            if (i == index)
                ((ImageView) (mPointView.getChildAt(i))).setImageResource(R.drawable.banner_green);
            else
                ((ImageView) (mPointView.getChildAt(i))).setImageResource(R.drawable.banner_white_dian2);
        }
    }
}
