/*
 * Copies point, status and count fields from one response object, and turns endTime from a number
 * string into the text that Util.getEndTime returns.
 */
package com.cs.decoration.data;

import com.cs.decoration.util.Util;
import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class ExtraData extends NetReponseData {
    public int point;
    public int aidStatus;
    public int acceptStatus;
    public int ansCount;
    public int helpCount;
    public String endTime;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        point = res.optInt("point", 0);
        // Both statuses fall back to -1, not 0, so an absent status stays distinct from a reported
        // 0.
        aidStatus = res.optInt("aidStatus", -1);
        acceptStatus = res.optInt("acceptStatus", -1);
        ansCount = res.optInt("ansCount", 0);
        helpCount = res.optInt("helpCount", 0);
        endTime = res.optString("endTime", "");
        // A missing key and a value that comes back as the text null both leave endTime empty; any
        // other value must parse as a long before it is passed to Util.getEndTime, whose result
        // replaces it.
        if (endTime.equals("null") || endTime.equals("")) {
            endTime = "";
        } else {
            endTime = Util.getEndTime(Long.parseLong(endTime));
        }
    }
}
