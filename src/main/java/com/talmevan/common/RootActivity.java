package com.talmevan.common;

import android.app.Activity;

/**
 * 所有页面的基类
 */
public class RootActivity extends Activity {

}
