package com.cs.decoration;

import com.talmevan.common.RootFragmentActivity;

/**
 * 本应用界面的基类，TabContentActivity 在其上实现主页面内的退出逻辑
 */
public class AppRootActivity extends RootFragmentActivity {

}
