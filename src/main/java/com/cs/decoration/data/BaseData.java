/*
 * Reads the account's name, avatar, role id and message count from a JSON object, defaulting to an
 * empty string or 0 when a key is missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData extends NetReponseData {

    public int roleId;
public String avatar;
    public String acctname;

    public int msgCount;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        acctname = jsonObject.optString("acctname", "");
        avatar = jsonObject.optString("avatar", "");
        roleId = jsonObject.optInt("roleId", 0);
        msgCount = jsonObject.optInt("msgCount", 0);
    }

}
