/*
 * Holds action names and external-storage directories for the app; each path is built once at
 * class load and ends in a slash, so callers append a file name directly, as
 * getScreenImageCachePath does.
 */
package com.cs.huidecoration.util;

import android.os.Environment;

public class SearchConfig {
    public static final String GET_Find_PROJECT = "action_get_project";
    public static final String GET_TIPS_ACTION = "action_get_tips";
    public static final String APP_CACHE_FILE_PATH = Environment
            .getExternalStorageDirectory() + "/mividor/imageloader/cache/";
    public static final String APP_SAVE_FILE_PATH = Environment
            .getExternalStorageDirectory() + "/mividor/imgs/";
    public static final String APP_IMAGE_UPLOAD_PATH = Environment.getExternalStorageDirectory() + "/mividor/upload/";
    public static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
}
