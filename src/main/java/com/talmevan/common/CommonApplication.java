/*
 * Base Application that publishes itself as a static singleton, keeps a stack of pushed
 * activities, and caches the version code, version name and UMENG_CHANNEL meta-data value in
 * static fields on creation. MultiDex is installed in attachBaseContext, which Android calls
 * before onCreate.
 */
package com.talmevan.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.talmevan.common.baseData.ActivityStackData;
import com.talmevan.common.util.ManifestMetaDataUtil;

public abstract class CommonApplication extends Application {

    public static String mUmengChannell;
    public static String mDEVICENAME = Build.MODEL;
    public static String mDEVICEANDROIDVERSION = "Android"
            + Build.VERSION.RELEASE;

    public static int mVersionCode;
    public static String mVersionName;

    @Override
    public void onCreate() {
        super.onCreate();

        // getApplication returns null until this assignment runs.
        mAPP = this;
        mActivityStack = new ActivityStackData();
        initData();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex classes are available when onCreate and initData
        // execute.
        MultiDex.install(this);
    }


    static CommonApplication mAPP;

    public static CommonApplication getApplication() {
        return mAPP;
    }

    private ActivityStackData mActivityStack;

    public void closeActivity(Activity activity) {
        mActivityStack.pop(activity);
    }

    public void addActivity(Activity activity) {
        mActivityStack.push(activity);
    }

    public int getActivityNum() {
        return mActivityStack.getSize();
    }

    private void initData() {
        mVersionCode = ManifestMetaDataUtil
                .getVersionCode(getApplicationContext());
        mVersionName = ManifestMetaDataUtil
                .getVersionName(getApplicationContext());
        // The channel comes from the manifest meta-data key UMENG_CHANNEL, and these static fields
        // keep their defaults until onCreate has run.
        mUmengChannell = ManifestMetaDataUtil.getString(
                getApplicationContext(), "UMENG_CHANNEL");
    }

}
