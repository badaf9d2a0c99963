/*
 * Keeps the app's settings in the key-value store that PfConfig exposes as mPfUtil, behind one
 * shared instance. Most values have a getter and setter pair over a fixed key. Each getter returns
 * a default when nothing is stored: an empty string, -1 for IDs and the employee flag, 0 for
 * counts and statuses, and true for the first-open, remember-name and ad-check flags. A few
 * helpers take the key from the caller. Two methods build string arrays, one from a
 * comma-separated dictionary value and one listing years.
 */
package com.cs.huidecoration.util;

import com.cs.huidecoration.AppApplication;
import com.talmevan.common.util.PfConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchPF extends PfConfig {
    /**
     * Built eagerly when the class first loads; the constructor reads
     * AppApplication.getApplication(), so the first use of SearchPF has to come after the
     * application object is available.
     */
    private static SearchPF instance = new SearchPF();

    public static SearchPF getInstance() {
        return instance;
    }

    private SearchPF() {
        super(AppApplication.getApplication().getApplicationContext());
    }

    /**
     * These are the stored key names; changing one makes the matching getter miss values saved
     * under the old name and fall back to its default.
     */
    private static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    private static final String DICTVERSION = "dictVersion_id";
    /**
     * The public keys can be passed to getString and putString below to reach the same entries as
     * the typed accessors.
     */
    public static final String TAOBAO_USER = "taobao_user";
    public static final String TAOBAO_PWD = "taobao_pwd";
    public static final String APP_SCREEN_INFO = "app_screen_info";
    public static final String APP_SCREEN_IMAGE_CHECK = "app_screen_image_check";
    public static final String APP_SCREEN_IMAGE_SHOW_TIME = "app_screen_image_show_time";
    public static final String APP_SCREEN_IMAGE_HIDDEN_TIME = "app_screen_image_hidden_time";
    public static final String TARGET = "target";
    public static final String TID = "tid";
    public static final String PUSH_TOKEN = "push_token";
    public static final String DYNAL_MESSAGE = "dynal_message";
    private static final String NO_WORD = "no_word";
    private static final String USERID = "user_id";
    private static final String APP_SCREEN_IMAGE_URL = "app_screen_img_url";

    public String getDynalMessage() {
        return mPfUtil.getString(DYNAL_MESSAGE, "");
    }

    public void putDynalMessage(String values) {
        mPfUtil.putString(DYNAL_MESSAGE, values);
    }

    public String getTaobaoUser() {
        return mPfUtil.getString(TAOBAO_USER, "");
    }

    public void putTaobaoUser(String values) {
        mPfUtil.putString(TAOBAO_USER, values);
    }

    public String getTaobaoPwd() {
        return mPfUtil.getString(TAOBAO_PWD, "");
    }

    public void putTaobaoPwd(String values) {
        mPfUtil.putString(TAOBAO_PWD, values);
    }

    /**
     * Reads any string entry by raw key, giving the empty string when absent; putString writes
     * under the same raw key.
     */
    public String getString(String key) {
        return mPfUtil.getString(key, "");
    }

    public void putString(String key, String values) {
        mPfUtil.putString(key, values);
    }

    /**
     * Appends "share" to the key, so getInt("count") reads "countshare"; it pairs only with
     * putInt, not with typed setters such as setMsgCount whose keys carry no suffix.
     */
    public int getInt(String key) {
        return mPfUtil.getInt(key + "share", 0);
    }

    public void putInt(String key, int values) {
        mPfUtil.putInt(key + "share", values);
    }

    // Push
    public String getTarget() {
        return mPfUtil.getString(TARGET, "");
    }

    public void putTarget(String values) {
        mPfUtil.putString(TARGET, values);
    }

    /**
     * Returns -1 when nothing is stored under "tid".
     */
    public int getTid() {
        return mPfUtil.getInt(TID, -1);
    }

    public void putTid(int values) {
        mPfUtil.putInt(TID, values);
    }

    public String getPushToken() {
        return mPfUtil.getString(PUSH_TOKEN, "");
    }

    public void putPushToken(String values) {
        mPfUtil.putString(PUSH_TOKEN, values);
    }

    /**
     * 获取广告IMAGE的URL
     */
    public String getAppScreenImageUrl() {
        // Returns the empty string until a URL is stored, which CheckAppScreenTask does only after
        // a bitmap has been downloaded and saved.
        return mPfUtil.getString(APP_SCREEN_IMAGE_URL, "");
    }

    /**
     * 保存广告IMAGE的URL
     */
    public void setAppScreenImageUrl(String url) {
        mPfUtil.putString(APP_SCREEN_IMAGE_URL, url);
    }

    public void setAppScreenImageCheck(boolean flag) {
        mPfUtil.putBoolean(APP_SCREEN_IMAGE_CHECK, flag);
    }

    /**
     * Reads true until a false is written, as CheckAppScreenTask does after saving a downloaded
     * ad.
     */
    public boolean getAppScreenImageCheck() {
        return mPfUtil.getBoolean(APP_SCREEN_IMAGE_CHECK, true);
    }

    /**
     * 获取广告签预览展示开始时间
     */
    public String getAppScreenImageShowTime() {

        return mPfUtil.getString(APP_SCREEN_IMAGE_SHOW_TIME, "");
    }

    /**
     * The show and hide times are stored as the strings given, with no parsing or check of their
     * format or order.
     */
    public void setAppScreenImageShowTime(String time) {
        mPfUtil.putString(APP_SCREEN_IMAGE_SHOW_TIME, time);
    }

    /**
     * 获取广告预览结束时间
     */
    public String getAppScreenImageHiddenTime() {
        return mPfUtil.getString(APP_SCREEN_IMAGE_HIDDEN_TIME, "");
    }

    public void setAppScreenImageHiddenTime(String time) {
        mPfUtil.putString(APP_SCREEN_IMAGE_HIDDEN_TIME, time);
    }

    /**
     * CheckAppScreenTask stores the ad URL, start time and end time joined with no separator after
     * every download attempt, so a caller can compare a newly joined triple with it.
     */
    public void setLastAppScreenInfo(String info) {
        mPfUtil.putString(APP_SCREEN_INFO, info);
    }

    public String getLastAppScreenInfo() {
        return mPfUtil.getString(APP_SCREEN_INFO, "");
    }

    public void setNoWord(String noword) {
        mPfUtil.putString(NO_WORD, noword);
    }

    public String getNoWord() {
        return mPfUtil.getString(NO_WORD, "");
    }
    public void setUserID(int userID) {
        mPfUtil.putInt(USERID, userID);
    }
    /**
     * Returns -1 when no user ID has been stored; EmpManage passes this value to controlUrl at tap
     * time.
     */
    public int getUserID() {
        return mPfUtil.getInt(USERID, -1);
    }

    /**
     * 保存工地ID
     */
    private static final String PROJECTID = "project_id";

    public void setProjectID(int projectID) {
        mPfUtil.putInt(PROJECTID, projectID);
    }

    public int getProjectID() {
        return mPfUtil.getInt(PROJECTID, -1);
    }

    /**
     * 保存员工标记
     */
    private static final String EMPFLAG = "user_empflag";

    public void setEmpFlag(int empFlag) {
        mPfUtil.putInt(EMPFLAG, empFlag);
    }

    public int getEmpFlag() {
        return mPfUtil.getInt(EMPFLAG, -1);
    }

    /**
     * 保存用户CELLID
     */
    private static final String CELLTD = "user_cellid";

    public void setCellId(int cellId) {
        mPfUtil.putInt(CELLTD, cellId);
    }

    public int getCellId() {
        return mPfUtil.getInt(CELLTD, -1);
    }

    /**
     * 保存用户security_key
     */
    private static final String SECURITY_KEY = "security_key";

    public void setSecurityKey(String key) {
        mPfUtil.putString(SECURITY_KEY, key);
    }

    public String getSecurityKey() {
        return mPfUtil.getString(SECURITY_KEY, "");
    }

    /**
     * 保存用注册电话号
     */
    private static final String MOBILE_PHONE = "mobile_phone";

    public void setPhoneNum(String key) {
        mPfUtil.putString(MOBILE_PHONE, key);
    }

    public String getPhoneNum() {
        return mPfUtil.getString(MOBILE_PHONE, "");
    }

    /**
     * 保存AppVersion
     */
    private static final String APPVERSION = "appversion";

    public void setAppVersion(String appVersion) {
        mPfUtil.putString(APPVERSION, appVersion);
    }

    public String getAppVersion() {
        return mPfUtil.getString(APPVERSION, "");
    }

    /**
     * 保存消息数量
     */
    private static final String MSG_COUNT = "msg_count";

    public void setMsgCount(int count) {
        mPfUtil.putInt(MSG_COUNT, count);
    }

    public int getMsgCount() {
        return mPfUtil.getInt(MSG_COUNT, 0);
    }

    /**
     * 已评价数量
     */
    private static final String ASSESS_COUNT = "assess_count";

    public void setAssessCount(int count) {
        mPfUtil.putInt(ASSESS_COUNT, count);
    }

    public int getAssessCount() {
        return mPfUtil.getInt(ASSESS_COUNT, 0);
    }

    /**
     * 上次已评价时间
     */
    private static final String ASSESS_TIME = "assess_time";

    public void setAssessTime(Long count) {
        mPfUtil.putLong(ASSESS_TIME, count);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public Long getAssessTime() {
        return mPfUtil.getLong(ASSESS_TIME, 0L);
    }

    /**
     * 获取反馈条数
     */
    private static final String REVERSE_COUNT = "reverse_count";

    public void setReverseCount(int count) {
        mPfUtil.putInt(REVERSE_COUNT, count);
    }

    public int getReverseCount() {
        return mPfUtil.getInt(REVERSE_COUNT, 0);
    }

    public void setIsFirstOpenApp(boolean isFirst) {
        mPfUtil.putBoolean(IS_FIRST_OPEN_APP, isFirst);
    }

    /**
     * Reads true until setIsFirstOpenApp(false) has been stored.
     */
    public boolean getIsFirstOpenApp() {
        return mPfUtil.getBoolean(IS_FIRST_OPEN_APP, true);
    }

    /**
     * 是否记住用户姓名
     */
    private static final String IS_REMEMBER = "is_remember";

    public void setIsRememberLoginName(boolean isRemember) {
        mPfUtil.putBoolean(IS_REMEMBER, isRemember);
    }

    /**
     * Defaults to true, so the login name counts as remembered until false is stored.
     */
    public boolean getIsRememberLoginName() {
        return mPfUtil.getBoolean(IS_REMEMBER, true);
    }

    /**
     * 保存登陆用户姓名
     */
    private static final String LOGIN_USERNAME = "login_username";

    public void setLoginUserName(String userName) {
        mPfUtil.putString(LOGIN_USERNAME, userName);
    }

    public String getLoginUserName() {
        return mPfUtil.getString(LOGIN_USERNAME, "");
    }
    /**
     * 保存登陆用户状态
     */
    private static final String LOGIN_USERSTATUS = "login_user_status";

    public void setLoginUserStatus(int userStatus) {
        mPfUtil.putInt(LOGIN_USERSTATUS, userStatus);
    }

    public int getLoginUserStatus() {
        return mPfUtil.getInt(LOGIN_USERSTATUS, 0);
    }
    /**
     * 保存登陆用户基本资料
     */
    private static final String LOGIN_USERINFO = "login_userinfo";

    public void setLoginUserBaseInfo(String userInfo) {
        mPfUtil.putString(LOGIN_USERINFO, userInfo);
    }

    public String getLoginUserBaseInfo() {
        return mPfUtil.getString(LOGIN_USERINFO, "");
    }
    /**
     * 贷款模块状态
     */
    public static final String USER_LOANSTATUS = "user_loanstatus";

    public void setUserLoanStatus(int loanStatus) {
        mPfUtil.putInt(USER_LOANSTATUS, loanStatus);
    }

    public int getUserLoanStatus() {
        return mPfUtil.getInt(USER_LOANSTATUS, 0);
    }

    /**
     * 保存字典表版本号
     */
    public void setDictVersion(int dictVersion) {
        mPfUtil.putInt(DICTVERSION, dictVersion);
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public int getDictVersion() {
        return mPfUtil.getInt(DICTVERSION, 0);
    }

    /**
     * 保存字典表数据
     */
    public void setDictionaryData(String dictionary, String dictionaryData) {
        // The dictionary name is itself the key, with no prefix, so a name equal to another key in
        // this class overwrites that entry.
        mPfUtil.putString(dictionary, dictionaryData);
    }

    public String getDictionaryData(String dictionary) {
        return mPfUtil.getString(dictionary, "");
    }

    /**
     * Splits the stored value at each comma in turn. Text after the last comma is not added, and
     * an absent or comma-free value gives an empty list. Example: "a,b," yields ["a", "b"], while
     * "a,b" yields ["a"].
     */
    public List<String> getDictionaryList(String dictionary) {
        String remaining = getDictionaryData(dictionary);
        List<String> valueList = new ArrayList<String>();
        while (remaining.contains(",")) {
            String item = remaining.substring(0, remaining.indexOf(","));
            // Skips the item and the comma after it, so the next pass starts at the following
            // item; with "a,b," the first pass leaves "b,".
            remaining = remaining.substring(item.length() + 1,
                    remaining.length());
            valueList.add(item);
        }
        return valueList;
    }

    public String[] getDictionaryString(String dictionary) {
        List<String> data = getDictionaryList(dictionary);
        // The array is sized to the list, so toArray fills it and returns it holding the same
        // items in order.
        int size = data.size();
        String[] valueList = data.toArray(new String[size]);
        return valueList;
    }

    /**
     * 工作年限
     **/
    public String[] getWorkTime() {
        List<String> data = new ArrayList<String>();
        // Taken from the device clock at each call; a clock set before 1995 skips the loop and
        // leaves only the final entry.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i >= 1995; i--) {
            data.add(i + "年");
        }
        data.add("1995" + "年以前");
        int size = data.size();
        String[] valueList = data.toArray(new String[size]);
        return valueList;
    }
}
