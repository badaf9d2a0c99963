/*
 * Parses one guide index entry: text fields, counts, flags, uid, a formatted createTime and the
 * listImg URL of each entry in details.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideIndexData extends NetReponseData {

    public int id;
    public String title;
    public String type;
    public String content;
    public String username;
    public int commentCount;
    public int viewCount;
    public int appraiseCount;
    public int shareCount;
    public int topflag;
    public int stickflag;
    public int pubstatus;
    public int uid;
    public String createTime;
    /**
     * Holds image URL strings only, one per details entry, in array order.
     */
    public List<String> detailsList = new ArrayList<>();

    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id", 0);
        title = res.optString("title", "");
        type = res.optString("type", "");
        content = res.optString("content", "");
        username = res.optString("username", "");
        commentCount = res.optInt("commentCount", 0);
        viewCount = res.optInt("viewCount", 0);
        appraiseCount = res.optInt("appraiseCount", 0);
        shareCount = res.optInt("shareCount", 0);
        topflag = res.optInt("topflag", 0);
        stickflag = res.optInt("stickflag", 0);
        pubstatus = res.optInt("pubstatus", 0);
        uid = res.optInt("uid",0);
        long longTime;
        longTime = res.optLong("createTime");
        // createTime stays null unless the timestamp is positive, and
        // it is shown on a 24-hour clock.
        if (longTime > 0)
            createTime = DateUtil.formatDateForMill(longTime, "MM-dd HH:mm");
        // details must be present as an array, and each element must be an object, since
        // getJSONObject throws JSONException otherwise, which ends convertData.
        JSONArray jsonArray = res.optJSONArray("details");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // An entry without listImg adds an empty string, so for [{listImg: a}, {}] detailsList
            // becomes [a, ""] and its size still equals the details count.
            String imgUrl = jsonObject.optString("listImg","");
            detailsList.add(imgUrl);
        }
    }
}
