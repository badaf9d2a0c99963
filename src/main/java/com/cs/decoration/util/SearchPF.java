/*
 * Keeps app-wide settings and cached values under fixed string keys through one eagerly created
 * instance. Reads and writes go through the inherited mPfUtil helper, and each getter names the
 * default returned when nothing is stored. Most methods are getter/setter pairs over a single key.
 * A few build lists from comma-joined strings: setSearchData prepends entries, and getSearchData
 * splits them back into at most four distinct items; getDictionaryList splits a stored dictionary
 * string. The send-dao pair skips mPfUtil and uses a separate preferences file named "sendao"
 * directly.
 */
package com.cs.decoration.util;

import android.content.SharedPreferences;

import com.cs.decoration.AppApplication;
import com.talmevan.common.util.PfConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公用的SharedPreferences工具类
 */
public class SearchPF extends PfConfig {
    /** 施工阶段、设计风格字典版本 */
    private static final String DICTVERSION = "dictVersion_id";
    /** 是否首次打开app的标示 */
    private static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    /*截至时间*/
    private static final String DAY_FIRST_TIME = "day_first_time";
    /*发道*/
    private static final String IS_FIRST_SEND_DAO = "is_first_send_dao";
    /** 搜索记录 */
    public static final String SEARCH_DATA = "search_data";
    /** 是否记住用户登录名 */
    private static final String IS_REMEMBER = "is_remember";
    /** 缓存dialog内容 */
    public static final String DYNAL_MESSAGE = "dynal_message";

    /**
     * Read and written as a plain string by getTaobaoUser/putTaobaoUser, with "" when unset. Being
     * public, it can also be passed to the generic getString/putString, which address the same
     * entry.
     */
    public static final String TAOBAO_USER = "taobao_user";

    public static final String TAOBAO_PWD = "taobao_pwd";
    /**dialog 参数集合   用于跳转*/
    public static final String DYNAL_EXTRA = "dynal_extra";
    /**dialog 消息description */
    public static final String DYNAL_COMMON_MSGTEXT = "dynal_common_msgtext";

    /*点击直播釉面签1 成功后  进入系统后定位到理财首页*/
    public static final String RELEASE_DYNAL_MESSAGE ="release_dynal_message";
    /*点击直播釉面签1 成功后 登陆进入指定页面 */
    public static final String RELEASE_ONEDYNAL_MESSAGE = "release_onedynal_message";
    /**
     * Boolean flag behind getReleaseGuide/setReleaseGuide; it reads false until set and is stored
     * separately from the two release flags above.
     */
    public static final String RELEASE_GUIDE_MESSAGE = "release_guide_message";
    /*广告点击跳转大类 */
    public static final String TARGET = "target";
    /*广告二级跳转 */
    public static final String TID = "tid";

    /** 是否微信登陆 */
    private static final String IS_WX = "is_wx";
    /** 登陆用户名 */
    private static final String LOGIN_USERNAME = "login_username";
    /** 登陆账户状态 */
    private static final String LOGIN_USERSTATUS = "login_user_status";
    /** 登陆用户信息 */
    private static final String LOGIN_USERINFO = "login_userinfo";
    /** 用户贷款状态 */
    public static final String USER_LOANSTATUS = "user_loanstatus";
    /** 搜索词汇记录 */
    private static final String NO_WORD ="no_word";
    /** 版本更新识别码 */
    public static final String VERSION_CODE="version_code";
    /** 开屏页(广告)地址 */
    private static final String APP_SCREEN_IMAGE_URL = "app_screen_img_url";
    /** 开屏页(广告)是否显示检查 */
    public static final String APP_SCREEN_IMAGE_CHECK = "app_screen_image_check";
    /** 开屏页(广告)显示时间 */
    public static final String APP_SCREEN_IMAGE_SHOW_TIME = "app_screen_image_show_time";
    /** 开屏页(广告)隐藏时间 */
    public static final String APP_SCREEN_IMAGE_HIDDEN_TIME = "app_screen_image_hidden_time";
    /** 上次进入开屏页的信息 */
    public static final String APP_SCREEN_INFO = "app_screen_info";
    /** 推送token参数 **/
    public static final String PUSH_TOKEN = "push_token";
    /** 用户ID **/
    private static final String USERID = "user_id";
    /** 用户项目ID **/
    private static final String PROJECTID = "project_id";
    /** 人员标示 **/
    private static final String EMPFLAG = "user_empflag";
    /** 用户cellId **/
    private static final String CELLTD = "user_cellid";
    /** security_key **/
    private static final String SECURITY_KEY = "security_key";
    /** 用户手机号码 **/
    private static final String MOBILE_PHONE = "mobile_phone";
    /** 用户登陆成功得appVersion **/
    private static final String APPVERSION = "appversion";
    /** 我的消息中消息总数 */
    private static final String MSG_COUNT = "msg_count";
    /** 我的消息游客评测留言数(消息未读数) */
    private static final String ASSESS_COUNT = "assess_count";
    /** 我的消息游客评测留言时间(消息最新时间) */
    private static final String ASSESS_TIME = "assess_time";
    /** 社区消息最新时间(消息最新时间) */
    private static final String COMMUNITY_TIME = "community_time";
    /** 商业用户未查看得反馈数量 */
    private static final String REVERSE_COUNT = "reverse_count";

    /**
     * Built during class initialization, so AppApplication.getApplication() must already return
     * the running application before any code first touches SearchPF. The private constructor
     * makes this the only instance.
     */
    private static SearchPF instance = new SearchPF();

    /**
     * Returns the eager instance. Class initialization publishes it, so no locking is needed here.
     */
    public static SearchPF getInstance() {
        return instance;
    }

    /**
     * Passes the application context rather than an activity, so the storage helper is not tied to
     * any screen's lifetime.
     */
    private SearchPF() {
        super(AppApplication.getApplication().getApplicationContext());
    }

    public String getDayFirstTime() {
        // Yields "" when nothing is stored, so callers cannot tell an unset value from a stored
        // empty string.
        return mPfUtil.getString(DAY_FIRST_TIME, "");
    }

    public void putDayFirstTime(String values) {
        mPfUtil.putString(DAY_FIRST_TIME, values);
    }

    public String getDynalMessage() {
        return mPfUtil.getString(DYNAL_MESSAGE, "");
    }

    public void putDynalMessage(String values) {
        mPfUtil.putString(DYNAL_MESSAGE, values);
    }

    public String getDynalExtra() {
        return mPfUtil.getString(DYNAL_EXTRA, "");
    }

    public void putDynalExtra(String values) {
        mPfUtil.putString(DYNAL_EXTRA, values);
    }

    public String getDynalMsgtext() {
        return mPfUtil.getString(DYNAL_COMMON_MSGTEXT, "");
    }

    public void putDynalMsgtext(String values) {
        mPfUtil.putString(DYNAL_COMMON_MSGTEXT, values);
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
     * Generic accessor for any key, including the public constants above. A missing entry reads as
     * "".
     */
    public String getString(String key){
        return mPfUtil.getString(key,"");
    }

    public void putString(String key,String values) {
        mPfUtil.putString(key, values);
    }

    public int getInt(String key) {
        // Appends "share" to the key, so getInt("x") reads the entry "xshare", and missing entries
        // give 0. As a result, getInt(VERSION_CODE) reads "version_codeshare", not the value
        // putVersionCode writes; use the dedicated int getters for their own keys.
        return mPfUtil.getInt(key+"share", 0);
    }

    public void putInt(String key, int values) {
        // Adds the same "share" suffix, so only getInt reads what this writes.
        mPfUtil.putInt(key+"share", values);
    }

    public int getVersionCode() {
        // Stored under the bare key, without the "share" suffix, and reads 0 when never saved.
        return mPfUtil.getInt(VERSION_CODE, 0);
    }

    public void putVersionCode(int values) {
        mPfUtil.putInt(VERSION_CODE, values);
    }

    public String getTarget() {
        return mPfUtil.getString(TARGET, "");
    }

    public void putTarget(String values) {
        mPfUtil.putString(TARGET, values);
    }

    public int getTid() {
        // Defaults to -1 rather than 0, so a stored 0 stays distinguishable from "never set".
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
     * 获取开屏页地址
     * @return 地址
     */
    public String getAppScreenImageUrl() {
        return mPfUtil.getString(APP_SCREEN_IMAGE_URL, "");
    }

    /**
     * 设置开屏页地址
     * @param url
     */
    public void setAppScreenImageUrl(String url) {
        mPfUtil.putString(APP_SCREEN_IMAGE_URL,url);
    }

    /**
     * 设置开屏页是否显示检查
     * @param flag 是否
     */
    public void setAppScreenImageCheck(boolean flag) {
        mPfUtil.putBoolean(APP_SCREEN_IMAGE_CHECK, flag);
    }

    /**
     * 获取开屏页是否显示检查
     * @return 是否
     */
    public boolean getAppScreenImageCheck() {
        // Defaults to true, so the check stays on until setAppScreenImageCheck(false) is called.
        return mPfUtil.getBoolean(APP_SCREEN_IMAGE_CHECK, true);
    }
    /**
     * 开屏页显示时间
     * @return
     */
    public String getAppScreenImageShowTime(){
        return mPfUtil.getString(APP_SCREEN_IMAGE_SHOW_TIME,"");
    }

    /**
     * 开屏页释放直播间
     * @return
     */
    public boolean getReleaseLive(){
        // Reads false until setReleaseLive(true) has stored the flag.
        return  mPfUtil.getBoolean(RELEASE_DYNAL_MESSAGE,false);
    }

    public void setReleaseLive(boolean flag){
        mPfUtil.putBoolean(RELEASE_DYNAL_MESSAGE,flag);
    }

    public boolean getReleaseDynal(){
        return  mPfUtil.getBoolean(RELEASE_ONEDYNAL_MESSAGE,false);
    }

    public void setReleaseDynal(boolean flag){
        mPfUtil.putBoolean(RELEASE_ONEDYNAL_MESSAGE,flag);
    }

    public boolean getReleaseGuide(){
        return  mPfUtil.getBoolean(RELEASE_GUIDE_MESSAGE,false);
    }

    public void setReleaseGuide(boolean flag){
        mPfUtil.putBoolean(RELEASE_GUIDE_MESSAGE,flag);
    }

    /**
     * 开屏页显示时间
     * @param time
     */
    public void setAppScreenImageShowTime(String time) {
        mPfUtil.putString(APP_SCREEN_IMAGE_SHOW_TIME, time);
    }

    /**
     * 开屏页隐藏时间
     * @return
     */
    public String getAppScreenImageHiddenTime(){
        return mPfUtil.getString(APP_SCREEN_IMAGE_HIDDEN_TIME,"");
    }

    /**
     * 开屏页隐藏时间
     * @param time
     */
    public void setAppScreenImageHiddenTime(String time){
        mPfUtil.putString(APP_SCREEN_IMAGE_HIDDEN_TIME,time);
    }

    /**
     * 上次进入开屏页信息
     * @param info
     */
    public void setLastAppScreenInfo(String info){
        mPfUtil.putString(APP_SCREEN_INFO,info);
    }

    /**
     * 上次进入开屏页信息
     * @return
     */
    public String getLastAppScreenInfo(){
        return mPfUtil.getString(APP_SCREEN_INFO,"");
    }

    /**
     * 搜索词汇
     * @param noword
     */
    public void setNoWord(String noword){
        mPfUtil.putString(NO_WORD,noword);
    }

    /**
     * 搜索词汇
     * @return
     */
    public String getNoWord(){
        return mPfUtil.getString(NO_WORD,"");
    }

    /**
     * 设置用户id
     * @param userID 用户id
     */
    public void setUserID(int userID){
        mPfUtil.putInt(USERID, userID);
    }

    /**
     * 获取用户id
     * @return 用户id
     */
    public int getUserID(){
        // Returns -1 when no id has been stored. getProjectID, getEmpFlag and getCellId below use
        // the same -1 default.
        return mPfUtil.getInt(USERID, -1);
    }

    /**
     * 设置用户标示id
     * @param projectID 用户标示
     */
    public void setProjectID(int projectID){
        mPfUtil.putInt(PROJECTID, projectID);
    }

    /**
     * 获取用户标示id
     * @return 用户标示id
     */
    public int getProjectID(){
        return mPfUtil.getInt(PROJECTID, -1);
    }

    /**
     * 设置人员标示id
     * @param empFlag 人员标示
     */
    public void setEmpFlag (int empFlag){
        mPfUtil.putInt(EMPFLAG,empFlag);
    }

    /**
     * 获取人员标示id
     * @return 人员标示id
     */
    public int getEmpFlag(){
        return mPfUtil.getInt(EMPFLAG,-1);
    }

    /**
     * 设置人员cellId
     * @param cellId cellId
     */
    public void setCellId(int cellId){
        mPfUtil.putInt(CELLTD, cellId);
    }

    /**
     * 获取cellId
     * @return cellId
     */
    public int getCellId(){
        return mPfUtil.getInt(CELLTD, -1);
    }

    /**
     * 设置security_key
     * @param key security_key
     */
    public void setSecurityKey(String key){
        mPfUtil.putString(SECURITY_KEY, key);
    }

    /**
     * 获取security_key
     * @return security_key
     */
    public String getSecurityKey(){
        return mPfUtil.getString(SECURITY_KEY, "");
    }

    /**
     * 设置用户手机号码
     * @param key 用户手机号码
     */
    public void setPhoneNum(String key){
        mPfUtil.putString(MOBILE_PHONE, key);
    }

    /**
     * 获取用户手机号码
     * @return 手机号码
     */
    public String getPhoneNum(){
        return mPfUtil.getString(MOBILE_PHONE, "");
    }

    /**
     * 设置用户登陆成功得appVersion
     * @param appVersion
     */
    public void setAppVersion(String appVersion) {
        mPfUtil.putString(APPVERSION,appVersion);
    }

    /**
     * 获取用户登陆成功得appVersion
     * @return 获取用户登陆成功得appVersion
     */
    public String getAppVersion(){
        return mPfUtil.getString(APPVERSION, "");
    }

    /**
     * 设置我的消息中消息总数
     * @param count 消息总数
     */
    public void setMsgCount(int count) {
        mPfUtil.putInt(MSG_COUNT,count);
    }

    /**
     * 获取我的消息中消息总数
     * @return 消息总数
     */
    public int getMsgCount(){
        return mPfUtil.getInt(MSG_COUNT, 0);
    }

    /**
     * 设置我的消息游客评测留言数(消息未读数)
     * @param count 游客评测留言数
     */
    public void setAssessCount(int count) {
        mPfUtil.putInt(ASSESS_COUNT,count);
    }

    /**
     * 获取我的消息游客评测留言数(消息未读数)
     * @return 游客评测留言数
     */
    public int getAssessCount(){
        return mPfUtil.getInt(ASSESS_COUNT, 0);
    }

    /**
     * 游客评测留言时间(消息最新时间)
     * @param count 最新时间
     */
    public void setAssessTime(Long count) {
        mPfUtil.putLong(ASSESS_TIME,count);
    }

    /**
     * 获取游客评测留言时间(消息最新时间)
     * @return 游客评测留言时间
     */
    public Long getAssessTime(){
        // Returns 0L when no time has been saved. getCommunityTime below uses the same fallback.
        return mPfUtil.getLong(ASSESS_TIME, 0L);
    }

    /**
     * 社区消息最新时间(消息最新时间)
     * @param count 最新时间
     */
    public void setCommunityTime(Long count) {
        mPfUtil.putLong(COMMUNITY_TIME,count);
    }

    /**
     * 获取社区消息最新时间(消息最新时间)
     * @return 社区消息最新时间
     */
    public Long getCommunityTime(){
        return mPfUtil.getLong(COMMUNITY_TIME, 0L);
    }

    /**
     * 设置商业用户未查看得反馈数量
     * @param count 商业用户未查看得反馈数量
     */
    public void setReverseCount(int count) {
        mPfUtil.putInt(REVERSE_COUNT,count);
    }

    /**
     * 获取商业用户未查看得反馈数量
     * @return 商业用户未查看得反馈数量
     */
    public int getReverseCount(){
        return mPfUtil.getInt(REVERSE_COUNT, 0);
    }

    /**
     * 设置是否首次打开app
     * @param isFirst 是否
     */
    public void setIsFirstOpenApp(boolean isFirst) {
        mPfUtil.putBoolean(IS_FIRST_OPEN_APP, isFirst);
    }

    /**
     * 获取是否首次打开app
     * @return 是否
     */
    public boolean getIsFirstOpenApp() {
        // Defaults to true, so a fresh install reads as a first open until
        // setIsFirstOpenApp(false) is stored.
        return mPfUtil.getBoolean(IS_FIRST_OPEN_APP, true);
    }
    /**
     *存发道
     *
     */
    public void setSendDao(String uid){
        // Opens its own preferences file with mode 0 (Context.MODE_PRIVATE), separate from the
        // storage mPfUtil uses. Entries here never appear through the other accessors.
        SharedPreferences mSharedPreferences = AppApplication.getApplication().getSharedPreferences("sendao", 0);
        // When the entry is absent, starts from the default "12", so the first call stores "12,"
        // followed by the uid.
        String dao = mSharedPreferences.getString(IS_FIRST_SEND_DAO, "12");
        // Appends with a comma and does not check for duplicates, so the string grows on every
        // call. For example, uids "7" and then "9" give "12,7,9".
        dao +="," + uid;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(IS_FIRST_SEND_DAO, dao);
        // commit() writes synchronously before returning. Its boolean result is not used.
        editor.commit();
    }
    /*取发道*/
    public String getSendDao(){
        SharedPreferences mSharedPreferences = AppApplication.getApplication().getSharedPreferences("sendao", 0);
       // Falls back to the same "12" default as setSendDao, so callers see a consistent starting
       // value before any uid is added.
       return mSharedPreferences.getString(IS_FIRST_SEND_DAO, "12");

    }
    /**
     * 设置是否记住登陆用户名
     * @param isRemember 是否
     */
    public void setIsRememberLoginName(boolean isRemember) {
        mPfUtil.putBoolean(IS_REMEMBER, isRemember);
    }

    /**
     * 获取是否记住用户登录名
     * @return 是否
     */
    public boolean getIsRememberLoginName() {
        // Defaults to true, so the login name is remembered unless it is explicitly turned off.
        return mPfUtil.getBoolean(IS_REMEMBER, true);
    }

    /**
     * 设置是否微信登陆
     * @param isWx 是否
     */
    public void setIsWxLogin(boolean isWx) {
        mPfUtil.putBoolean(IS_WX, isWx);
    }

    /**
     * 获取是否微信登陆
     * @return 是否
     */
    public boolean getIsWxLogin() {
        // Defaults to false until a WeChat login is recorded.
        return mPfUtil.getBoolean(IS_WX, false);
    }

    /**
     * 设置登陆成功后用户名
     * @param userName 用户名
     */
    public void setLoginUserName(String userName) {
        mPfUtil.putString(LOGIN_USERNAME, userName);
    }

    /**
     * 获取登陆成功后用户名
     * @return 登陆成功后用户名
     */
    public String getLoginUserName() {
        return mPfUtil.getString(LOGIN_USERNAME, "");
    }

    /**
     * 设置登陆成功后用户登陆状态
     * @param userStatus 用户登陆状态
     */
    public void setLoginUserStatus(int userStatus) {
        mPfUtil.putInt(LOGIN_USERSTATUS, userStatus);
    }

    /**
     * 获取用户登陆状态
     * @return 用户登陆状态
     */
    public int getLoginUserStatus() {
        // Returns 0 when no status has been saved. getUserLoanStatus uses the same default.
        return mPfUtil.getInt(LOGIN_USERSTATUS, 0);
    }

    /**
     * 设置登陆成功后用户信息
     * @param userInfo 用户信息
     */
    public void setLoginUserBaseInfo(String userInfo) {
        mPfUtil.putString(LOGIN_USERINFO, userInfo);
    }

    /**
     * 获取登陆成功后用户信息
     * @return 获取登陆成功后用户信息
     */
    public String getLoginUserBaseInfo() {
        return mPfUtil.getString(LOGIN_USERINFO, "");
    }

    /**
     * 设置用户贷款申请状态
     * @param loanStatus 贷款申请状态
     */
    public void setUserLoanStatus(int loanStatus) {
        mPfUtil.putInt(USER_LOANSTATUS, loanStatus);
    }

    /**
     * 获取用户贷款申请状态
     * @return 贷款申请状态
     */
    public int getUserLoanStatus() {
        return mPfUtil.getInt(USER_LOANSTATUS, 0);
    }

    /**
    * 设置 施工阶段、设计风格字典版本
    * @param dictVersion
    * */
    public void setDictVersion(int dictVersion) {
        mPfUtil.putInt(DICTVERSION, dictVersion);
    }
    /**
    * 获取 施工阶段、设计风格字典版本
    * */
    public int getDictVersion() {
        // Reads 0 when no dictionary version has been saved yet.
        return mPfUtil.getInt(DICTVERSION, 0);
    }

    /**
     * Uses the dictionary name itself as the storage key, so the name must not match any key
     * constant in this class or it overwrites that entry.
     */
    public void setDictionaryData(String dictionary, String dictionaryData) {
        mPfUtil.putString(dictionary, dictionaryData);
    }

    public String getDictionaryData(String dictionary) {
        return mPfUtil.getString(dictionary, "");
    }

    /**
     * Splits the stored string at commas and keeps only pieces that are followed by a comma, so
     * any tail after the last comma is dropped. For example, "a,b,c" gives [a, b], while "a,b,c,"
     * gives [a, b, c]. An absent entry gives an empty list.
     */
    public List<String> getDictionaryList(String dictionary) {
        String date = getDictionaryData(dictionary);
        List<String> valueList = new ArrayList<String>();
        while (date.contains(",")) {
            // Takes the text before the first comma. An empty piece, as in "a,,b,", is kept as "".
            String pm = date.substring(0, date.indexOf(","));
            // Skips the piece plus its comma, so each pass shortens the string and the loop ends.
            date = date.substring(pm.length() + 1, date.length());
            valueList.add(pm);
        }
        return valueList;
    }

    /**
     * 设置搜索记录
     * @param searchData
     * */
    public void setSearchData(String searchData) {
        // Prepends the new entry and a comma to the existing text, so the newest item comes first
        // and the stored string always ends with a comma. For example, saving "tile" and then
        // "paint" stores "paint,tile,". The stored string has no length cap and keeps repeats.
        String data = mPfUtil.getString(SEARCH_DATA, "");
        data = searchData + "," + data;
        mPfUtil.putString(SEARCH_DATA, data);
    }

    /**
     * 获取搜索记录
     */
    public List<String> getSearchData() {
        String searchData = mPfUtil.getString(SEARCH_DATA, "");
        List<String> dataList = new ArrayList<String>();
        // Stops after four distinct items or when no comma is left. For example, "a,b,a,c,d,e,"
        // gives [a, b, c, d].
        while (dataList.size() < 4 && searchData.contains(",")) {
            String pm = searchData.substring(0, searchData.indexOf(","));
            searchData = searchData.substring(pm.length() + 1, searchData.length());
            // Repeated terms are consumed from the string but added only once, so a repeat does
            // not use up one of the four slots.
            if (!dataList.contains(pm)) {
                dataList.add(pm);
            }
        }
        return dataList;
    }

    /**
     * Applies the same comma split as getDictionaryList, so the same trailing-piece rule applies,
     * and returns the result as an array.
     */
    public String[] getDictionaryString(String dictionary) {
        List<String> data = getDictionaryList(dictionary);
        int size = data.size();
        String[] valueList = data.toArray(new String[size]);
        return valueList;
    }

    /**
     * Builds year labels from the current calendar year down to 1995, then "1995年以前". For a
     * current year Y, the array holds Y - 1995 + 2 entries, newest first.
     */
    public String[] getWorkTime() {
        List<String> data = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The bound is inclusive of 1995. If the device clock reports a year before 1995, no year
        // labels are added and only the final label remains.
        for (int i = year; i >= 1995; i--) {
            data.add(i + "年");
        }
        data.add("1995年以前");
        int size = data.size();
        String[] valueList = data.toArray(new String[size]);
        return valueList;
    }
}
