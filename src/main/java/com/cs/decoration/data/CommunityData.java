package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity. Its start and end times are turned from epoch milliseconds into "yyyy-MM-dd
 * HH:mm".
 */
public class CommunityData extends NetReponseData {


//    id (N) –活动id
//    theme(N) –主题
//    digest(N) –简述
//    coverimg(N) –封面图
//    address(N) –活动地址
//    actStartTime(N) –活动开始时间
//    actEndTime(N) –活动结束时间
//    applyCount(N) –报名人数
//    status(N) –活动状态：0：未开始，1：进行中，2：已结束。
//    applystatus(N) –报名状态：0：当前用户未报名，1： 当前用户已报名。
//    description(N) -主题下的内容, html描述
//    openUrl(N) –用于app打开的活动地址，app 取到该地址时调用webview根据该地址实现访问并展示。
//    shareUrl(N) –分享页地址

    public int id;
    public String theme;
    public String digest;
    public String coverimg;
    public String address;
    public String actStartTime;
    public String actEndTime;
    public int applyCount;
    public int status; //0：未开始，1：进行中，2：已结束。
    public int applystatus;//：0：当前用户未报名，1： 当前用户已报名。
    public String description;
    public String openUrl;
    public String shareUrl;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.optInt("id", 0);
        this.theme = jsonObject.optString("theme", "");
        this.digest = jsonObject.optString("digest", "");
        this.coverimg = jsonObject.optString("coverimg", "");
        this.address = jsonObject.optString("address", "");

        // A missing or null start or end time is left as "".
        this.actStartTime = jsonObject.isNull("actStartTime") ? "" : DateUtil.formatDateForMill(Long.parseLong(jsonObject.optString("actStartTime", "")), "yyyy-MM-dd HH:mm");
        this.actEndTime = jsonObject.isNull("actEndTime") ? "" : DateUtil.formatDateForMill(Long.parseLong(jsonObject.optString("actEndTime", "")), "yyyy-MM-dd HH:mm");
        this.applyCount = jsonObject.optInt("applyCount", 0);
        this.status = jsonObject.optInt("status", 0);//0：未开始，1：进行中，2：已结束。
        this.applystatus = jsonObject.optInt("applystatus", 0);//：0：当前用户未报名，1： 当前用户已报名。
        this.description = jsonObject.optString("description", "");
        this.openUrl = jsonObject.optString("openUrl", "");
        this.shareUrl = jsonObject.optString("shareUrl", "");
    }
}
