/*
 * Builds a three-page swipe screen (prom, merchant and prefer fragments) with a tab label for each
 * page, a filter label and a search icon. Tapping a tab moves the pager. Whenever the pager's
 * scroll state changes, all tabs are reset and the current page's tab is highlighted; pages 0 and
 * 1 also have their fragment reload its data. The filter label is shown only for pages 0 and 1 and
 * opens the popup for the current page. A value picked in that popup goes to the matching fragment
 * and switches the filter label to its highlighted look.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.find.MerchantFragment;
import com.cs.decoration.find.PreferFragment;
import com.cs.decoration.find.PromFragment;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.SearchPromWindow;
import com.talmevan.common.util.AgentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IndexMerActivity
 * @Description: 卖建材的行业首页
 */
@SuppressLint("NewApi")
public class IndexMerActivity extends TabFragmentActivity {

    /**
     * Tab labels for pages 0 to 2, plus the filter label that opens a popup; their colors are
     * reset by InitMerView, InitSearchView and SelectSearchView.
     */
    private TextView promTextView, brandTextView, goodTextView, selectTextView;

    private ImageView searchImageView;

    private ViewPager viewPager;

    private PromFragment promFragment;

    private MerchantFragment merchantFragment;

    private PreferFragment preferFragment;

    /**
     * Two instances of one popup class: the second is switched by setMerchantView in initData and
     * serves page 1, the first serves page 0.
     */
    private SearchPromWindow searchPromWindow, searchChantWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews can find anything; initData runs first because
        // initViews and addListeners read the fragments and popups it creates.
        setContentView(R.layout.activity_index_mer);
        initData();
        findViews();
        initViews();
        addListeners();
    }


    private void initData() {
        promFragment = new PromFragment();
        merchantFragment = new MerchantFragment();
        preferFragment = new PreferFragment();
        searchPromWindow = new SearchPromWindow(this);
        searchChantWindow = new SearchPromWindow(this);
        searchChantWindow.setMerchantView();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_info);
        promTextView = (TextView) findViewById(R.id.tv_prom);
        brandTextView = (TextView) findViewById(R.id.tv_brand);
        goodTextView = (TextView) findViewById(R.id.tv_good);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
    }

    private void initViews() {
        // List order fixes the page indexes (0 prom, 1 merchant, 2 prefer), and every switch in
        // addListeners depends on them.
        List<Fragment> lists = new ArrayList<Fragment>();
        lists.add(promFragment);
        lists.add(merchantFragment);
        lists.add(preferFragment);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(lists, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void addListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Runs on each scroll-state change, not only on page selection, so one swipe can reset
            // the tabs and call setNetData several times; it reads getCurrentItem rather than an
            // argument.
            @Override
            public void onPageScrollStateChanged(int state) {
                // All three tabs go back to the default color first, so only the current page's
                // tab ends up highlighted.
                InitMerView();
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        promFragment.setNetData();
                        // Returns the filter label to its default look, so a highlight set by a
                        // filter on the other page does not carry over.
                        InitSearchView();
                        selectTextView.setVisibility(View.VISIBLE);
                        promTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        break;

                    case 1:
                        merchantFragment.setNetData();
                        InitSearchView();
                        selectTextView.setVisibility(View.VISIBLE);
                        brandTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        break;

                    case 2:
                        // Page 2 has no filter popup, so the filter label is hidden there.
                        selectTextView.setVisibility(View.GONE);
                        goodTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        break;
                    default:
                        break;
                }
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_prom:
                        viewPager.setCurrentItem(0);
                        break;

                    case R.id.tv_brand:
                        viewPager.setCurrentItem(1);
                        break;

                    case R.id.tv_good:
                        viewPager.setCurrentItem(2);
                        break;

                    // Opens the popup belonging to the current page; the default branch covers
                    // page 2, where the label is hidden anyway.
                    case R.id.tv_select:
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                // Anchored to the pager at bottom center with no offset.
                                searchPromWindow.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;

                            case 1:
                                searchChantWindow.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.iv_search: //查询
                        SearchLiveActivity.show(IndexMerActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
        promTextView.setOnClickListener(clickListener);
        brandTextView.setOnClickListener(clickListener);
        goodTextView.setOnClickListener(clickListener);
        selectTextView.setOnClickListener(clickListener);
        searchImageView.setOnClickListener(clickListener);
        // When the page-0 popup reports a value, the filter label is highlighted and the value
        // goes to promFragment.setPromData; the listener below does the same for page 1 through
        // merchantFragment.setMerData.
        searchPromWindow.setSearchListener(new ClickListener.GetSearch() {

            @Override
            public void addSearch(String searchValue) {
                SelectSearchView();
                promFragment.setPromData(searchValue);
            }
        });
        searchChantWindow.setSearchListener(new ClickListener.GetSearch() {

            @Override
            public void addSearch(String searchValue) {
                SelectSearchView();
                merchantFragment.setMerData(searchValue);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Calls AgentUtil.ModclickAgent with the key "nav_mall" on every resume, before the
        // superclass resume.
        AgentUtil.ModclickAgent(this, "nav_mall");
        super.onResume();
    }

    /**
     * Highlighted look of the filter label: accent color and the btn_shaixuan_h icon on its right.
     */
    private void SelectSearchView() {
        selectTextView.setTextColor(getResources().getColor(R.color.green_hui));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan_h);
        // setCompoundDrawables draws the drawable at its current bounds, which start empty, so
        // they are set to the minimum width and height or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Default look of the filter label, the counterpart of SelectSearchView with the plain
     * btn_shaixuan icon.
     */
    private void InitSearchView() {
        selectTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Clears the highlight on all three tabs; callers then recolor the current one.
     */
    private void InitMerView() {
        promTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        brandTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        goodTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
    }

    private void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
