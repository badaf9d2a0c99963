/*
 * Holds the account name, avatar, role id and message count read from one JSON object; missing
 * strings become empty and missing numbers 0.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化获取数据
 */
public class BaseData extends NetReponseData {


    public String acctname;
    public String avatar;
    public int roleId;
    public int msgCount;




    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            acctname = dataJsonObject.optString("acctname", "");
            avatar = dataJsonObject.optString("avatar", "");
            roleId = dataJsonObject.optInt("roleId", 0);
            msgCount = dataJsonObject.optInt("msgCount", 0);
        }
}
