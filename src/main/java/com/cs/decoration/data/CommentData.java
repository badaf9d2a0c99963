/*
 * Parses one comment, including sender and receiver details, and turns its millisecond timestamp
 * into "yyyy-MM-dd HH:mm" text.
 */
package com.cs.decoration.data;

import android.text.TextUtils;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentData extends NetReponseData {

    /**
     * Every field is assigned in convertData, so these initial values only show on an instance
     * that was never parsed.
     */
    public int mID = 0;
    public int mFromUID = 1;
    public String mFromUserName = "haah";
    public String mFromAvatorUrl = "http://203.0.113.10:8888/upimg/150415/8_0f67413a-5d0d-46c9-9f4f-8cd2a3dcae8e.jpg";
    public int mToUID = 2;
    public String mToUserName = "ccc";
    public String mContent = "dshdksjdklsl";
    public String mTime = "2014-92-3 12:12";
    public int mFromRoleid;
    public int mToRoleid;
    public int toMerid;
    public int fromMerid;


    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        this.mID = jsonObject.optInt("id", 0);
        // Without defaults, missing ids give 0 and missing text gives the empty string.
        this.mFromUID = jsonObject.optInt("fromUid");
        this.mFromUserName = jsonObject.optString("fromUsername");
        this.mFromAvatorUrl = jsonObject.optString("fromAvatar");
        mFromRoleid = jsonObject.optInt("fromRoleid");
        this.mToUID = jsonObject.optInt("toUid");
        this.mToUserName = jsonObject.optString("toUsername");
        mToRoleid = jsonObject.optInt("toRoleid");
        toMerid = jsonObject.optInt("toMerid", 0);
        this.mContent = jsonObject.optString("msgtxt");


        fromMerid = jsonObject.optInt("fromMerid", 0);
        this.mTime = jsonObject.optString("time");

        // The timestamp comes from "time", or from "occurTime" when "time" is missing or empty.
        if (TextUtils.isEmpty(mTime)) {
            this.mTime = jsonObject.optString("occurTime");
        }


        // Long.parseLong throws NumberFormatException if neither key holds digits, so a comment
        // without a numeric time fails to parse.
        mTime = DateUtil.formatDateForMill(Long.parseLong(mTime), "yyyy-MM-dd HH:mm");
    }
}
