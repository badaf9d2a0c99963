/*
 * Stores and reads a few device and display settings, each as a typed value under a fixed key,
 * through a PfUtil opened on the file named PF_FILENAME. Each getter supplies its own default for
 * a key that was never written, such as -1 for the device id and 480 by 800 for the screen size.
 */
package com.talmevan.common.util;

import android.content.Context;

/**
 * @description 记录配置的工具函数
 */
public class PfConfig {

	private static final String DENSITY = "density";
	private static final String SCREEN_HEIGHT = "screen_height";
	private static final String SCREEN_WIDTH = "screen_width";
	private static final String default_count = "default_count";
	
	private static final String device_id_key = "device_id_key";	
	private static final String jifeng = "jifeng";	

	protected static PfUtil mPfUtil;
	public static final String PF_FILENAME = "sunny_common_pf";

	public PfConfig(Context ctx) {
		// mPfUtil is static, so each construction replaces it and every PfConfig instance then
		// reads and writes through the newest PfUtil; before any construction it is null.
		mPfUtil = new PfUtil(ctx, PF_FILENAME);
	}

    public void setDeviceID(int deviceid){
    	mPfUtil.putInt(device_id_key, deviceid);
    }
    
    public int getDeviceID(){
    	return mPfUtil.getInt(device_id_key, -1);
    }
    
    public void setJifengCount(int counts){
    	mPfUtil.putInt(jifeng, counts);
    }
    
    public int getJifengCount(){
    	return mPfUtil.getInt(jifeng, 0);
    }
    
    public int getDefaultCount(){
    	return mPfUtil.getInt(default_count, 3);
    }
    
    public void setDefaultCount(int value){
    	mPfUtil.putInt(default_count, value);
    }

    public void setScreenWidth(int screen_width){
    	mPfUtil.putInt(SCREEN_WIDTH, screen_width);
    }
    
    public int getScreenWidth(){
    	return mPfUtil.getInt(SCREEN_WIDTH, 480);
    }
    
    public void setScreenHeight(int screen_height){
    	mPfUtil.putInt(SCREEN_HEIGHT, screen_height);
    }
    
    public int getScreenHeight(){
    	return mPfUtil.getInt(SCREEN_HEIGHT, 800);
    }
    
    public void setPhoneDensity(float density){
    	mPfUtil.putFloat(DENSITY, density);
    }
    
    public float getPhoneDensity(){
    	return mPfUtil.getFloat(DENSITY, 1.5f);
    }
    
}
