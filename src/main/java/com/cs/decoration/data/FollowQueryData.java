/*
 * Reads only the followed flag; optInt without a default gives 0 when the key is missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注状态查询
 */
public class FollowQueryData extends NetReponseData {

    public int followed;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        followed = res.optInt("followed");
    }
}
