/*
 * Hosts a two-page screen: page 0 shows design content and page 1 shows site-related content, and
 * both pages share a row of sub-filter labels and a filter button. A ViewPager switches the pages,
 * and on each page change the header, the labels and the filter button are restyled, with
 * isDesigner recording which page is active. Clicking a label updates selectdesign or selectroad
 * and asks the matching fragment to reload. The filter button opens one of five search windows,
 * chosen by isDesigner and that index, and each window's callback stores its value, forwards it to
 * a fragment and marks the button active. Selecting the second label on page 1 first needs
 * location permissions, which are applied either at once or after an activity result.
 */
package com.cs.decoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.find.DesignFragment;
import com.cs.decoration.find.RoadFragment;
import com.cs.decoration.widget.ClickListener;
import com.cs.decoration.widget.SearchCaseWindow;
import com.cs.decoration.widget.SearchDesignerWindow;
import com.cs.decoration.widget.SearchMasterWindow;
import com.cs.decoration.widget.SearchProjectWindow;
import com.talmevan.common.util.AgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexDesignerActivity extends TabFragmentActivity {
    private TextView designTextView, roadTextView, designLineTextView, roadLineTextView, caseTextView, designerTextView,
            pmTextView, selectTextView;
    private ImageView searchImageView;
    private ViewPager viewPager;
    private RoadFragment roadFragment;
    private DesignFragment designFragment;
    private SearchDesignerWindow searchDesignerWindow;
    private SearchCaseWindow searchCaseWindow;
    private SearchProjectWindow searchProjectWindow, searchNearWindow;
    private SearchMasterWindow searchMasterWindow;
    /**
     * True while page 0 is shown. InitDesignTextView sets it and InitRoadTextView clears it, and
     * it decides which index and which set of windows the label and filter clicks use. It starts
     * true, matching a ViewPager's initial item 0.
     */
    private boolean isDesigner = true;
    // 0 作品 1 设计师
    private int selectdesign = 0;
    // 0 工地 1 附近工地 2 工长
    private int selectroad = 0;

    /**
     * Holds the last value returned by each search window, which setInitView passes back when that
     * window is reopened. A value is set to null when its sub-filter is newly selected, so the
     * window then opens without the old value.
     */
    private String searchCase, searchDesigner, searchProject, SearchNear, searchMaster;

    /**
     * Location permissions checked before the second label on page 1 is applied; if any is not
     * granted, the permission screen is launched instead.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_designer);
        // initData must run first. findViews puts designFragment and roadFragment into the pager
        // adapter, and addListeners registers callbacks on the search windows, so both would see
        // null fields otherwise.
        initData();
        findViews();
        addListeners();
    }

    private void initData() {
        roadFragment = RoadFragment.getInstance();
        designFragment = DesignFragment.getInstance();
        searchDesignerWindow = new SearchDesignerWindow(this);
        searchCaseWindow = new SearchCaseWindow(this);
        searchProjectWindow = new SearchProjectWindow(this, "工地筛选");
        // The same window class is used twice and told apart only by its title string; each
        // instance keeps its own callback and its own initial value.
        searchNearWindow = new SearchProjectWindow(this, "附近工地筛选");
        searchMasterWindow = new SearchMasterWindow(this);
    }

    @Override
    protected void onResume() {
        // The nav_decoration event is sent on every resume, not only after onCreate.
        AgentUtil.ModclickAgent(this, "nav_decoration");
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void findViews() {
        designTextView = (TextView) findViewById(R.id.tv_design);
        roadTextView = (TextView) findViewById(R.id.tv_road);
        designLineTextView = (TextView) findViewById(R.id.tv_design_line);
        roadLineTextView = (TextView) findViewById(R.id.tv_road_line);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
        caseTextView = (TextView) findViewById(R.id.tv_case);
        designerTextView = (TextView) findViewById(R.id.tv_designer);
        pmTextView = (TextView) findViewById(R.id.tv_pm);
        selectTextView = (TextView) findViewById(R.id.tv_select);
        viewPager = (ViewPager) findViewById(R.id.vp_info);
        // The list order fixes the page indices: 0 is designFragment and 1 is roadFragment, and
        // both the getCurrentItem switch and the tv_design/tv_road clicks depend on this.
        List<Fragment> lists = new ArrayList<>();
        lists.add(designFragment);
        lists.add(roadFragment);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(lists, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void addListeners() {
        // Restyling happens in onPageScrollStateChanged rather than onPageSelected, so it can run
        // several times during one page change. Every step only sets colours, text and visibility,
        // so repeated runs give the same result.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        AgentUtil.ModclickAgent(IndexDesignerActivity.this, "design_column");
                        // Resetting the header greys both labels and the filter button, so the
                        // label for the remembered selectdesign is re-highlighted afterwards.
                        InitDesignTextView();
                        initSearchView();
                        if (selectdesign == 0) {
                            caseTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        } else {
                            designerTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        }

                        break;
                    case 1:
                        AgentUtil.ModclickAgent(IndexDesignerActivity.this, "project_column");
                        InitRoadTextView();
                        initSearchView();
                        // selectroad picks which label is re-highlighted: 0 gives caseTextView, 1
                        // gives designerTextView, and any other value gives pmTextView.
                        if (selectroad == 0) {
                            caseTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        } else if (selectroad == 1) {
                            designerTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        } else {
                            pmTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        }
                        break;
                }
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves all seven clickable views registered below and dispatches on
                // the view id.
                switch (v.getId()) {
                    case R.id.tv_design:
                        // Only moves the pager; the restyling is left to the page change listener
                        // above.
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.tv_road:
                        viewPager.setCurrentItem(1);
                        break;
                    // Logs a search event with a pos parameter and opens SearchLiveActivity; it
                    // does not depend on the page or the filter state.
                    case R.id.iv_search:
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pos", "找装修");
                        AgentUtil.ModclickAgent(IndexDesignerActivity.this, map, "search");
                        SearchLiveActivity.show(IndexDesignerActivity.this);
                        break;
                    case R.id.tv_case:
                        // The colours are applied before the index check, so clicking the already
                        // selected label re-highlights it without reloading anything.
                        caseTextView.setTextColor(getResources().getColor(R.color.green_hui));
                        designerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                        pmTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                        if (isDesigner) {
                            // A reload happens only when the sub-filter changes. For example, with
                            // selectdesign 1 a click sets it to 0 and calls
                            // designFragment.setNetData(false), whereas the designer label passes
                            // true.
                            if (selectdesign != 0) {
                                searchCase = null;
                                initSearchView();
                                selectdesign = 0;
                                AgentUtil.ModclickAgent(IndexDesignerActivity.this, "work_list");
                                designFragment.setNetData(false);
                            }
                        } else {
                            if (selectroad != 0) {
                                searchProject = null;
                                initSearchView();
                                selectroad = 0;
                                AgentUtil.ModclickAgent(IndexDesignerActivity.this, "project_list");
                                // roadFragment receives the new index itself: 0 here, 1 from the
                                // nearby label, and 2 from tv_pm.
                                roadFragment.setRoadData(selectroad);
                            }
                        }

                        break;
                    case R.id.tv_designer:
                        if (isDesigner) {
                            if (selectdesign != 1) {
                                searchDesigner = null;
                                // Unlike tv_case, this label changes the colours only when the
                                // index actually changes.
                                caseTextView.setTextColor(getResources().getColor(
                                        R.color.aliwx_evalue_font));
                                designerTextView.setTextColor(getResources().getColor(R.color.green_hui));
                                pmTextView.setTextColor(getResources().getColor(
                                        R.color.aliwx_evalue_font));
                                initSearchView();
                                AgentUtil.ModclickAgent(IndexDesignerActivity.this, "designer_list");
                                designFragment.setNetData(true);
                                selectdesign = 1;
                            }
                        } else {
                            if (selectroad != 1) {
                                // The stored value is cleared before the permission check, so it
                                // is gone even when the permission screen opens and selectroad
                                // stays unchanged.
                                SearchNear = null;
                                // The runtime check applies only when the device runs API 23 or
                                // later and the app also targets 23 or later; otherwise the block
                                // below selects the nearby list directly. When the check runs, the
                                // return ends onClick, and checkPermissions or onActivityResult
                                // completes the switch.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (getApplicationInfo().targetSdkVersion >= 23) {
                                        checkPermissions();
                                        return;
                                    }
                                }
                                // This sequence of colours, initSearchView, index, analytics event
                                // and reload is repeated in checkPermissions and onActivityResult,
                                // so all three copies must stay in step.
                                caseTextView.setTextColor(getResources().getColor(
                                        R.color.aliwx_evalue_font));
                                designerTextView.setTextColor(getResources()
                                        .getColor(R.color.green_hui));
                                pmTextView.setTextColor(getResources().getColor(
                                        R.color.aliwx_evalue_font));
                                initSearchView();
                                selectroad = 1;
                                AgentUtil.ModclickAgent(IndexDesignerActivity.this, "projectnear_list");
                                roadFragment.setRoadData(selectroad);
                            }
                        }
                        break;
                    case R.id.tv_pm:
                        // There is no isDesigner check here because InitDesignTextView hides
                        // pmTextView on page 0, and only InitRoadTextView shows it.
                        if (selectroad != 2) {
                            searchMaster = null;
                            initSearchView();
                            caseTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                            designerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                            pmTextView.setTextColor(getResources().getColor(R.color.green_hui));
                            selectroad = 2;
                            AgentUtil.ModclickAgent(IndexDesignerActivity.this, "pm_list");
                            roadFragment.setRoadData(selectroad);
                        }
                        break;
                    case R.id.tv_select:
                        // map1 carries the datatype parameter for the deco_search event, which is
                        // sent after the chosen window is shown.
                        HashMap<String, String> map1 = new HashMap<>();
                        if (isDesigner) {
                            switch (selectdesign) {
                                case 0:
                                    map1.put("datatype", "作品");
                                    // The window is primed with its last chosen value, which is
                                    // null after a sub-filter change. It is then shown at the
                                    // bottom of the screen, centred horizontally and anchored to
                                    // viewPager.
                                    searchCaseWindow.setInitView(searchCase);
                                    searchCaseWindow.showAtLocation(viewPager,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                                // The default case covers selectdesign 1, the only other value
                                // this class assigns.
                                default:
                                    map1.put("datatype", "设计师");
                                    searchDesignerWindow.setInitView(searchDesigner);
                                    searchDesignerWindow.showAtLocation(viewPager,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;

                            }
                        } else {
                            switch (selectroad) {
                                case 0:
                                    map1.put("datatype", "工地");
                                    searchProjectWindow.setInitView(searchProject);
                                    searchProjectWindow.showAtLocation(viewPager,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                                case 1:
                                    // The nearby list reports the same datatype label as case 0.
                                    map1.put("datatype", "工地");
                                    searchNearWindow.setInitView(SearchNear);
                                    searchNearWindow.showAtLocation(viewPager,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                                // The default case covers selectroad 2.
                                default:
                                    map1.put("datatype", "工长");
                                    searchMasterWindow.setInitView(searchMaster);
                                    searchMasterWindow.showAtLocation(viewPager,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                            }

                        }
                        AgentUtil.ModclickAgent(IndexDesignerActivity.this, map1, "deco_search");
                        break;
                }
            }
        };
        roadTextView.setOnClickListener(onClickListener);
        designTextView.setOnClickListener(onClickListener);
        searchImageView.setOnClickListener(onClickListener);
        caseTextView.setOnClickListener(onClickListener);
        designerTextView.setOnClickListener(onClickListener);
        pmTextView.setOnClickListener(onClickListener);
        selectTextView.setOnClickListener(onClickListener);
        // Each window reports its chosen value here. The value is stored for the next setInitView
        // call and forwarded to the fragment that owns the list, and the filter button is switched
        // to its active look.
        searchCaseWindow.setSearchListener(new ClickListener.GetSearch() {
            @Override
            public void addSearch(String searchValue) {
                searchCase = searchValue;
                designFragment.setCaseData(searchValue);
                SelectSearchView();
            }
        });
        searchDesignerWindow.setSearchListener(new ClickListener.GetSearch() {
            @Override
            public void addSearch(String searchValue) {
                searchDesigner = searchValue;
                designFragment.setDesignerData(searchValue);
                SelectSearchView();
            }
        });
        searchProjectWindow.setSearchListener(new ClickListener.GetSearch() {
            @Override
            public void addSearch(String searchValue) {
                searchProject = searchValue;
                roadFragment.setProjectData(searchValue);
                SelectSearchView();
            }
        });
        searchNearWindow.setSearchListener(new ClickListener.GetSearch() {
            @Override
            public void addSearch(String searchValue) {
                SearchNear = searchValue;
                roadFragment.setNearData(searchValue);
                SelectSearchView();
            }
        });
        searchMasterWindow.setSearchListener(new ClickListener.GetSearch() {

            @Override
            public void addSearch(String searchValue) {
                searchMaster = searchValue;
                roadFragment.setMasterData(searchValue);
                SelectSearchView();
            }
        });
    }

    /**
     * Sets the active look for the filter button: green_hui text and the btn_shaixuan_h icon on
     * the right. setCompoundDrawables needs explicit bounds, so they are taken from the drawable's
     * minimum size.
     */
    private void SelectSearchView() {
        selectTextView.setTextColor(getResources().getColor(R.color.green_hui));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan_h);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Inactive counterpart of SelectSearchView, called whenever the page or a sub-filter changes.
     */
    private void initSearchView() {
        selectTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_shaixuan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Marks page 0 in isDesigner, shows its underline and hides page 1's, and greys and renames
     * both labels. It also hides pmTextView because page 0 has only two sub-filters. Callers then
     * re-highlight the selected label themselves.
     */
    private void InitDesignTextView() {
        isDesigner = true;
        designTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        designLineTextView.setVisibility(View.VISIBLE);
        roadTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        roadLineTextView.setVisibility(View.GONE);
        caseTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        designerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        pmTextView.setVisibility(View.GONE);
        caseTextView.setText("作品");
        designerTextView.setText("设计师");
    }

    /**
     * Mirror of InitDesignTextView for page 1, which uses all three labels and so makes pmTextView
     * visible and resets its colour too.
     */
    private void InitRoadTextView() {
        isDesigner = false;
        designTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        designLineTextView.setVisibility(View.GONE);
        roadTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        roadLineTextView.setVisibility(View.VISIBLE);
        caseTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        designerTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        pmTextView.setVisibility(View.VISIBLE);
        pmTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        caseTextView.setText("工地");
        designerTextView.setText("附近工地");
        pmTextView.setText("工长");
    }

    /**
     * 获取权限
     */
    private void checkPermissions() {
        // If any location permission is missing, the permission screen opens and selectroad is
        // left as it was; otherwise the nearby selection is applied at once.
        if (checkNeedPermissions(needPermissions).size() > 0) {
            CheckPermissionActivity.show(this);
        } else {
            caseTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
            designerTextView.setTextColor(getResources()
                    .getColor(R.color.green_hui));
            pmTextView.setTextColor(getResources().getColor(
                    R.color.aliwx_evalue_font));
            initSearchView();
            selectroad = 1;
            AgentUtil.ModclickAgent(IndexDesignerActivity.this, "projectnear_list");
            roadFragment.setRoadData(selectroad);
        }
    }

    /**
     * Returns the requested permissions that are not granted, in input order, so an empty list
     * means all are granted. Any Throwable during the check stops the loop, and the list gathered
     * up to that point is returned.
     */
    private List<String> checkNeedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        try {
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this,
                        perm) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissonList.add(perm);
                }
            }
        } catch (Throwable e) {
        }
        return needRequestPermissonList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 119 is handled. The permissions are checked again instead of reading
        // resultCode, so the nearby list is selected only if every location permission is now
        // granted; otherwise the previous selection stays.
        if (requestCode == 119) {
            if (checkNeedPermissions(needPermissions).size() == 0) {
                caseTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
                designerTextView.setTextColor(getResources()
                        .getColor(R.color.green_hui));
                pmTextView.setTextColor(getResources().getColor(
                        R.color.aliwx_evalue_font));
                initSearchView();
                selectroad = 1;
                AgentUtil.ModclickAgent(IndexDesignerActivity.this, "projectnear_list");
                roadFragment.setRoadData(selectroad);
            }
        }
    }
}
