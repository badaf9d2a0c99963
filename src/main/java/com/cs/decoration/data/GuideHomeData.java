package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GuideHomeData extends NetReponseData {
    public int id;
    public String title;
    public String digest;
    public String username;
    public int uid;
    public String createTime;
    public String listImg;
    @Override
    public void convertData(JSONObject res) throws JSONException {
        id = res.optInt("id",0);
        title = res.optString("title","");
        digest = res.optString("digest","");
        username = res.optString("username","");
        uid = res.optInt("uid", 0);
        long longTime;
        longTime = res.optLong("createTime");
        // createTime stays null when the timestamp is missing or not positive. "HH" is a 24-hour
        // clock, so 13:05 shows as 13:05.
        if (longTime > 0)
            createTime = DateUtil.formatDateForMill(longTime, "MM-dd HH:mm");
        listImg = res.optString("listImg","");
    }
}
