package com.talmevan.common;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 页面的基类
 */
public class RootFragmentActivity extends FragmentActivity {

}
