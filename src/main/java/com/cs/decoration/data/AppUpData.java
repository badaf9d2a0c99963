/*
 * Holds upgrade information read from JSON: an integer version (0 when absent), a description and
 * an upgrade URL, the strings empty when missing.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级的实体类
 */
public class AppUpData extends NetReponseData {

    public int version;
    public String versionDesc;
    public String upgradeUrl;



    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
        version = dataJsonObject.optInt("version", 0);
        versionDesc = dataJsonObject.optString("versionDesc", "");
        upgradeUrl = dataJsonObject.optString("upgradeUrl", "");
        }
}
