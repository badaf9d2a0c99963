/*
 * Shows a three-page message list. The pages are user, service and system messages, in a ViewPager
 * under a tab row, with a select bar for bulk actions. onCreate clears the stored message count
 * and records the current user ID, then builds the views and fragments in findViews before wiring
 * listeners in addListeners. Tab clicks and page scroll state changes both restyle the tabs
 * through the three Init*TextView methods. Manage, clear, read and select-all are forwarded only
 * to the fragment on page 0 or 2. firstuid and isall are the shared state that carries across
 * pages and clicks.
 */
package com.cs.decoration;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.widget.ServerMessAgeFragment;
import com.cs.decoration.widget.SysMessAgeFragment;
import com.cs.decoration.widget.UserMessAgeFragment;
import com.talmevan.common.RootFragmentActivity;
import com.talmevan.common.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessAgeActivity extends RootFragmentActivity
{
    private TextView userTextView;
    private TextView stystemTextView;
    private TextView userLineTextView;
    private TextView stystemLineTextView;
    private TextView administerTextView;
    private TextView serviceTextView;
    private TextView serviceLineTextView;
    private RelativeLayout selectRelativeLayout;
    private TextView deteleTextView;
    private TextView readTextView;
    private TextView selectTextView;
    private ImageView backImageView;
    private ViewPager viewPager;
    /**
     * Select-all state for the current select session. It is reset to false whenever the bar is
     * opened or a clear or read runs, flipped by the select button, and then passed to the current
     * fragment's SelectAll.
     */
    private boolean isall = false;
    private UserMessAgeFragment userMessAgeFragment; //我的消息
    private ServerMessAgeFragment serviceFragment; //服务消息
    private SysMessAgeFragment systemMessAgeFragment; //系统消息
    /**
     * User ID captured at creation or at the last reload of page 0. A value of 0 or below is
     * treated as not logged in, both here and in checkLogin.
     */
    private int firstuid;

    /**
     * show
     *
     * @param context Context参数
     */
    public static void show(Context context)
    {
        IntentUtil.redirect(context, MessAgeActivity.class, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Opening the list resets the stored message count to zero before anything else loads.
        SearchPF.getInstance().setMsgCount(0);
        // Read before findViews because it decides which page is shown first.
        firstuid = SearchPF.getInstance().getUserID();
        findViews();
        addListeners();
    }

    private void findViews()
    {
        backImageView = findViewById(R.id.btn_back);
        userTextView = findViewById(R.id.tv_user);
        stystemTextView = findViewById(R.id.tv_all);
        userLineTextView = findViewById(R.id.tv_user_line);
        stystemLineTextView = findViewById(R.id.tv_all_line);
        administerTextView = (TextView)findViewById(R.id.tv_administer);
        serviceTextView = findViewById(R.id.tv_service);
        serviceLineTextView = findViewById(R.id.tv_service_line);
        selectRelativeLayout = findViewById(R.id.rl_select);
        deteleTextView = findViewById(R.id.tv_detele);
        readTextView = findViewById(R.id.tv_read);
        selectTextView = findViewById(R.id.tv_select);
        viewPager = findViewById(R.id.vp_info);
        userMessAgeFragment = new UserMessAgeFragment();
        // Only the user fragment gets arguments, a "source" value of 0; the other two fragments
        // are created bare.
        Bundle th = new Bundle();
        th.putInt("source", 0);
        userMessAgeFragment.setArguments(th);
        serviceFragment = new ServerMessAgeFragment();
        systemMessAgeFragment = new SysMessAgeFragment();
        // The order of this list fixes the page indexes that every switch in this class relies on:
        // 0 user, 1 service, 2 system.
        List<Fragment> lists = new ArrayList<Fragment>();
        lists.add(userMessAgeFragment);
        lists.add(serviceFragment);
        lists.add(systemMessAgeFragment);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(lists, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A positive ID opens page 0. Otherwise page 1 opens with the manage button hidden,
        // because page 0 needs a login.
        if (firstuid > 0)
        {
            viewPager.setCurrentItem(0);
        }
        else
        {
            // 未登录时默认显示服务消息
            administerTextView.setVisibility(View.INVISIBLE);
            // The tabs are styled by hand here because the page change listener is only attached
            // later in addListeners, so it sees nothing of this first selection.
            InitServiceTextView();
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 为控件或者控件的项目添加点击事件或者修改属性等
     */
    private void addListeners()
    {
        // All page work happens in onPageScrollStateChanged, which runs on each scroll state
        // change, for swipes and for setCurrentItem alike. The work repeats harmlessly because the
        // reload branch updates firstuid before loading.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Any page move closes select mode on pages 0 and 2, so a selection never carries
                // over to another page. isall is left as it is here but is reset when the bar is
                // opened again.
                if (selectRelativeLayout.isShown())
                {
                    administerTextView.setText("管理");
                    selectRelativeLayout.setVisibility(View.GONE);
                    userMessAgeFragment.InitSelectView(false);
                    systemMessAgeFragment.InitSelectView(false);
                }
                switch (viewPager.getCurrentItem())
                {
                    case 0:
                        administerTextView.setVisibility(View.VISIBLE);
                        InitUserTextView();
                        // 登录用户变化后重新加载
                        if (firstuid != SearchPF.getInstance().getUserID() && SearchPF.getInstance().getUserID() > 0)
                        {
                            firstuid = SearchPF.getInstance().getUserID();
                            userMessAgeFragment.getData();
                        }
                        break;
                    case 1:
                        // Hiding manage on page 1 means select mode can only be entered from pages
                        // 0 and 2, which matches the switches below that skip case 1.
                        administerTextView.setVisibility(View.INVISIBLE);
                        InitServiceTextView();
                        break;
                    case 2:
                        administerTextView.setVisibility(View.VISIBLE);
                        InitStystemTextView();
                        break;

                }
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The unselected icon is rebuilt on each click with explicit bounds, since
                // setCompoundDrawables uses the drawable's bounds as given.
                Drawable selectdrawable = MessAgeActivity.this.getResources().getDrawable(R.drawable.message_select);
                selectdrawable.setBounds(0, 0, selectdrawable.getMinimumWidth(), selectdrawable.getMinimumHeight());
                switch (v.getId())
                {
                    case R.id.btn_back: //返回
                        MessAgeActivity.this.finish();
                        break;
                    case R.id.tv_user:  //用户
                        // The user tab needs a login. Without one, checkLogin opens the login
                        // screen and the current page and tab styling stay unchanged.
                        if (checkLogin())
                        {
                            InitUserTextView();
                            viewPager.setCurrentItem(0);
                        }
                        break;
                    case R.id.tv_all: //系统
                        InitStystemTextView();
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.tv_service: //服务
                        InitServiceTextView();
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.tv_administer: //管理
                        // Manage works as a toggle: labelled "管理" while the bar is hidden and "完成"
                        // while it is shown, with the current fragment's select view switched to
                        // match.
                        if (selectRelativeLayout.isShown())
                        {
                            administerTextView.setText("管理");
                            selectRelativeLayout.setVisibility(View.GONE);
                            switch (viewPager.getCurrentItem())
                            {
                                case 0: //我的massage记录
                                    userMessAgeFragment.InitSelectView(false);
                                    break;
                                case 2: //系统massage记录
                                    systemMessAgeFragment.InitSelectView(false);
                                    break;
                            }
                        }
                        else
                        {
                            // Opening select mode always starts with select-all off and the
                            // unselected icon, whatever the previous session left.
                            administerTextView.setText("完成");
                            selectTextView.setCompoundDrawables(selectdrawable, null, null, null);
                            isall = false;
                            selectRelativeLayout.setVisibility(View.VISIBLE);
                            switch (viewPager.getCurrentItem())
                            {
                                case 0:
                                    userMessAgeFragment.InitSelectView(true);
                                    break;
                                case 2:
                                    systemMessAgeFragment.InitSelectView(true);
                                    break;
                            }
                        }
                        break;
                    case R.id.tv_detele: //一键清空
                        // A clear resets select-all to off but leaves the bar open, so the user
                        // can keep acting on the same page.
                        selectTextView.setCompoundDrawables(selectdrawable, null, null, null);
                        isall = false;
                        switch (viewPager.getCurrentItem())
                        {
                            case 0:
                                userMessAgeFragment.clearTips();
                                break;
                            case 2:
                                systemMessAgeFragment.clearTips();
                                break;
                        }
                        break;
                    case R.id.tv_read: //一键已读
                        // Marking as read resets select-all the same way as a clear and leaves the
                        // bar open.
                        selectTextView.setCompoundDrawables(selectdrawable, null, null, null);
                        isall = false;
                        switch (viewPager.getCurrentItem())
                        {
                            case 0:
                                userMessAgeFragment.readMessage();
                                break;
                            case 2:
                                systemMessAgeFragment.readMessage();
                                break;
                        }
                        break;
                    case R.id.tv_select:
                        // Flips isall and swaps the icon between selected and unselected, then
                        // sends the new state to the current page's fragment. On page 1 the flag
                        // still flips but nothing is forwarded.
                        if (isall)
                        {
                            selectTextView.setCompoundDrawables(selectdrawable, null, null, null);
                            isall = false;
                        }
                        else
                        {
                            Drawable selecteddrawable = MessAgeActivity.this.getResources().getDrawable(R.drawable.message_selected);
                            selecteddrawable.setBounds(0, 0, selecteddrawable.getMinimumWidth(), selecteddrawable.getMinimumHeight());
                            selectTextView.setCompoundDrawables(selecteddrawable, null, null, null);
                            isall = true;
                        }
                        switch (viewPager.getCurrentItem())
                        {
                            case 0:
                                userMessAgeFragment.SelectAll(isall);
                                break;
                            case 2:
                                systemMessAgeFragment.SelectAll(isall);
                                break;
                        }
                        break;

                }
            }
        };
        // Eight views share one listener, which dispatches on the clicked view's ID.
        backImageView.setOnClickListener(clickListener);
        serviceTextView.setOnClickListener(clickListener);
        stystemTextView.setOnClickListener(clickListener);
        userTextView.setOnClickListener(clickListener);
        administerTextView.setOnClickListener(clickListener);
        deteleTextView.setOnClickListener(clickListener);
        selectTextView.setOnClickListener(clickListener);
        readTextView.setOnClickListener(clickListener);
    }

    /**
     * 选中用户消息标签
     */
    private void InitUserTextView()
    {
        // The chosen tab gets the dark colour and a visible underline, while the other two get the
        // lighter colour and their underlines are removed. The service and system variants below
        // follow the same pattern.
        userTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        userLineTextView.setVisibility(View.VISIBLE);
        serviceTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        serviceLineTextView.setVisibility(View.GONE);
        stystemTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        stystemLineTextView.setVisibility(View.GONE);
    }

    /**
     * 选中服务消息标签
     */
    private void InitServiceTextView()
    {
        // Same pattern as InitUserTextView, with the service tab as the chosen one.
        userTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        userLineTextView.setVisibility(View.GONE);
        serviceTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        serviceLineTextView.setVisibility(View.VISIBLE);
        stystemTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        stystemLineTextView.setVisibility(View.GONE);
    }

    /**
     * 选中系统消息标签
     */
    private void InitStystemTextView()
    {
        // Same pattern, with the system tab as the chosen one.
        userTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        userLineTextView.setVisibility(View.GONE);
        serviceTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        serviceLineTextView.setVisibility(View.GONE);
        stystemTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        stystemLineTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isback = false;
        // While the select bar is open, back only closes select mode
        // on the current page and consumes the event, so the activity stays open. Any other key,
        // or back with the bar hidden, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectRelativeLayout.isShown())
        {
            // Mirrors the manage toggle's close branch, so back and "完成" leave the screen in the
            // same state.
            administerTextView.setText("管理");
            selectRelativeLayout.setVisibility(View.GONE);
            switch (viewPager.getCurrentItem())
            {
                case 0:
                    userMessAgeFragment.InitSelectView(false);
                    break;
                case 2:
                    systemMessAgeFragment.InitSelectView(false);
                    break;
            }
            isback = true;
        }
        else
        {
            isback = super.onKeyDown(keyCode, event);
        }
        return isback;
    }

    /**
     * 判断是否登录
     *
     * @return   是否已经登录的状态值
     */
    private boolean checkLogin()
    {
        boolean result = false;
        // An ID of 0 or below counts as logged out. Returning false leaves the caller's page
        // switch undone while the login screen opens.
        if (SearchPF.getInstance().getUserID() <= 0)
        {
            IntentUtil.redirect(this, LoginActivity.class, false, null);
        }
        else
        {
            result = true;
        }
        return result;
    }
}
