/*
 * Builds a three-page swipe screen (near projects, all projects, PM list) that opens on page 2. It
 * also registers a push agent and stores its device token, and shows the signed-in user's avatar
 * and an unread-message dot. The isProject flag, set by the tab-highlight methods, decides which
 * filter popup the search icon opens: the project filter on pages 0 and 1, the master filter on
 * page 2. uid is read from SearchPF in initData and again in onRestart. A positive uid triggers
 * getBaseData; otherwise a no-login image is shown and the dot is hidden.
 */
package com.cs.decoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.adapter.ViewPagerAdapter;
import com.cs.decoration.data.BaseData;
import com.cs.decoration.find.NearProjectFragment;
import com.cs.decoration.find.PMListFragment;
import com.cs.decoration.find.ProjectListFragment;
import com.cs.decoration.http.HttpDataManager;
import com.cs.decoration.util.L;
import com.cs.decoration.util.SearchPF;
import com.cs.decoration.util.Util;
import com.cs.decoration.widget.SearchMasterWindow;
import com.cs.decoration.widget.SearchProjectWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;
import com.talmevan.common.http.NetDataResult;
import com.talmevan.common.util.IntentUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件名：IndexPMActivity.java 
 * @Description: 类描述: 找工长，找工地
 */
public class IndexPMActivity extends TabFragmentActivity{
    
    /**
     * headImageView shows the avatar; redImageView is the dot shown when the profile reports
     * msgCount above zero.
     */
    private ImageView headImageView, redImageView, searchImageView;
    
    /**
     * Each tab label has a matching underline view that is visible only under the highlighted tab.
     */
    private TextView nearTextView, allTextView, masterTextView, nearLineTextView, 
    allLineTextView, masterLineTextView;
    
    private NearProjectFragment nearListFragment;
    
    private PMListFragment pmListFragment;
    
    private ProjectListFragment projectListFragment;
    
    private ViewPager viewPager;
    
    private ViewPagerAdapter pagerAdapter;
    
    private SearchProjectWindow searchProjectWindow;
    
    private SearchMasterWindow searchMasterWindow;
    
    /**
     * True while page 0 or 1 is highlighted, false for page 2; only the search icon's click reads
     * it.
     */
    private boolean isProject = false;//默认是找工长
    
    /**
     * User id from SearchPF; zero or below is treated as not signed in.
     */
    private int uid;
    private PushAgent mPushAgent;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_pm);
        // initData must run before findViews, which puts the fragments it creates into the
        // adapter.
        initData();
        findViews();
        addListeners();

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        /*应用在前台时不显示通知栏弹窗*/
        mPushAgent.setNotificaitonOnForeground(false);

        // A successful registration stores the device token through SearchPF.putPushToken; a
        // failure is only logged.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                SearchPF.getInstance().putPushToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                L.e("UmPushAgent register failed");
            }
        });
        // uid was set by initData above.
        if(uid > 0) {
            getBaseData();
        }else {
            // The signed-out placeholder is set as a background here, while onRestart shows the
            // no-login image through ImageLoader instead.
            headImageView.setBackground(getResources().getDrawable(R.drawable.no_login_head));
            redImageView.setVisibility(View.GONE);
        }
    }
    
    private void initData(){
        uid = SearchPF.getInstance().getUserID();
        nearListFragment = new NearProjectFragment();
        projectListFragment = new ProjectListFragment();
        // PMListFragment is obtained through getInstance, while the other two fragments are
        // created new.
        pmListFragment = PMListFragment.getInstance();
        searchProjectWindow = new SearchProjectWindow(this, "工地筛选");
        searchMasterWindow = new SearchMasterWindow(this);
    }
    @SuppressLint("NewApi")
    private void findViews(){
        headImageView = (ImageView)findViewById(R.id.iv_head);
        redImageView = (ImageView)findViewById(R.id.iv_red);
        nearTextView = (TextView) findViewById(R.id.tv_near);
        allTextView = (TextView) findViewById(R.id.tv_all);
        masterTextView = (TextView) findViewById(R.id.tv_master);
        nearLineTextView = (TextView) findViewById(R.id.tv_near_line);
        allLineTextView = (TextView) findViewById(R.id.tv_all_line);
        masterLineTextView = (TextView) findViewById(R.id.tv_master_line);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
        viewPager = (ViewPager)findViewById(R.id.vp_info);
        // The page-change listener is attached later in addListeners, so it does not report the
        // start page set below; page 2's tab and isProject false are set directly here instead.
        InitMasterTextView();

        // List order fixes the page indexes (0 near, 1 all, 2 PM); the click and page-change
        // switches depend on them.
        List<Fragment> lists = new ArrayList<Fragment>();
        lists.add(nearListFragment);
        lists.add(projectListFragment);
        lists.add(pmListFragment);
        pagerAdapter = new ViewPagerAdapter(lists, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(2);
    }
    
    @SuppressLint({ "ResourceAsColor", "NewApi" })
    private void addListeners(){
        View.OnClickListener  onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.iv_search:
                    // isProject follows the last highlighted tab. For example, after a swipe to
                    // page 1, InitAllTextView sets it true, so the project filter opens.
                    if (isProject) {
                        searchProjectWindow.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else {
                        searchMasterWindow.showAtLocation(viewPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.tv_near://最近工地
                    // Loads near-project data before switching pages; the page-change listener
                    // also calls initData for page 0, so it can run more than once.
                    nearListFragment.initData(IndexPMActivity.this);
                    viewPager.setCurrentItem(0);                    
                    break;

                case R.id.tv_all:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_master:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
                }
            }
        };
        nearTextView.setOnClickListener(onClickListener);
        masterTextView.setOnClickListener(onClickListener);
        allTextView.setOnClickListener(onClickListener);
        searchImageView.setOnClickListener(onClickListener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Fires on each scroll-state change, not only on selection; it reads getCurrentItem,
            // so the highlight and isProject follow the page that is current at that moment.
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        nearListFragment.initData(IndexPMActivity.this);
                        InitNearTextView();
                        break;
                    case 1:
                        InitAllTextView();
                        break;
                    case 2:
                        InitMasterTextView();
                    default:
                        break;
                }
            }
        });
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the uid last read in initData or onRestart; only a signed-out user is
                // sent to LoginActivity, and taps by a signed-in user do nothing.
                if(uid <= 0){
                    IntentUtil.redirect(IndexPMActivity.this, LoginActivity.class, false, null);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // uid is read again so that a sign-in or sign-out made while this activity was stopped
        // takes effect.
        uid = SearchPF.getInstance().getUserID();
        if(uid > 0){
            getBaseData();
        }else{
            // Signed-out state: the no-login image is loaded with avatar options 0, and the dot is
            // hidden.
            ImageLoader.getInstance().displayImage(Util.getUriOfNoLoginImg(),
                    headImageView, Util.getAvatarImgOptions(0));
            redImageView.setVisibility(View.GONE);
        }
        super.onRestart();
    }

    /**
     * 获取個人資料
     */
    private void getBaseData() {
        // The request carries the user id as a string under "id"; the new BaseData passed
        // alongside is the type the response arrives as.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", ""+uid);
        HttpDataManager.getInstance().getUserBase(param, new BaseData(),
                new NetDataResult() {

                    @Override
                    public void success(NetReponseData data, JSONObject json) {
                        // The cast holds because a BaseData was supplied with the request.
                        BaseData mBaseData = (BaseData) data;
                        ImageLoader.getInstance().displayImage(Util.getHomeOfAvatarImg(
                                mBaseData.avatar, 0), headImageView, Util.getHomeImgOptions());
                        // The dot is hidden when msgCount is zero or less, which also clears a dot
                        // left from an earlier load.
                        if (mBaseData.msgCount > 0) {
                            redImageView.setVisibility(View.VISIBLE);
                        }else {
                            redImageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void start() {
                    }

                    // start and failed do nothing; only error reports back, with a toast of
                    // errorData.mContent.
                    @Override
                    public void failed(int errorType) {
                    }

                    @Override
                    public void error(String errorCode, NetReponseErrorData errorData) {
                        Toast.makeText(IndexPMActivity.this, errorData.mContent, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each of the three highlight methods darkens one tab and shows its underline, greys the other
     * two and hides their underlines, and sets isProject: true for pages 0 and 1, false for page
     * 2.
     */
    private void InitNearTextView(){
        isProject = true;
        nearTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        nearLineTextView.setVisibility(View.VISIBLE);
        allTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        allLineTextView.setVisibility(View.GONE);
        masterTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        masterLineTextView.setVisibility(View.GONE);
    }
    private void InitAllTextView(){
        isProject = true;
        nearTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        nearLineTextView.setVisibility(View.GONE);
        allTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        allLineTextView.setVisibility(View.VISIBLE);
        masterTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        masterLineTextView.setVisibility(View.GONE);
    }
    private void InitMasterTextView(){
        isProject = false;
        nearTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        nearLineTextView.setVisibility(View.GONE);
        allTextView.setTextColor(getResources().getColor(R.color.aliwx_evalue_font));
        allLineTextView.setVisibility(View.GONE);
        masterTextView.setTextColor(getResources().getColor(R.color.aliwx_deep_black));
        masterLineTextView.setVisibility(View.VISIBLE);
    }

    

}
