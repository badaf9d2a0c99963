/*
 * Constants for the app's storage directories under the external storage root, plus action strings
 * used to name message, dynamic, diary, project and discover targets.
 */
package com.cs.decoration.util;

import android.os.Environment;

public class SearchConfig {
    /**
     * Built once when the class loads; each path ends with a slash, so callers append a file name
     * directly.
     */
    public final static String APP_CACHE_FILE_PATH = Environment.getExternalStorageDirectory() + "/mividor/imageloader/cache/";

    public final static String APP_SAVE_FILE_PATH = Environment.getExternalStorageDirectory() + "/mividor/imgs/";

    public final static String APP_IMAGE_UPLOAD_PATH = Environment.getExternalStorageDirectory() + "/mividor/upload/";

    /**
     * push service API Key
     */
    public final static String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";


    /**
     * 消息Action
     */
    public final static String GET_TIPS_ACTION = "action_get_tips";//消息
    public final static String GET_DYNAL_REQUEST = "action_get_dynal";//动态
    public final static String GET_GO_DIARY = "action_go_diary";//装修日记
    public final static String GET_Find_PROJECT = "action_get_project";//找项目
    public final static String GET_GO_FIND = "action_go_find";//发现
}
