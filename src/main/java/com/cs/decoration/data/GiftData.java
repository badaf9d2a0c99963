/*
 * Holds one gift entry: uid, username, roleId, merid, goods name, quantity and unit, read from one
 * response object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GiftData extends NetReponseData {
    public int uid;
    public String username;
    public int roleId;
    public int merid;
    public String goodsName;
    public int quantity;
    public String unit;

    /**
     * Missing numbers default to 0 and missing strings to empty; roleId is kept raw, with no label
     * lookup here.
     */
    @Override
    public void convertData(JSONObject res) throws JSONException {
        uid = res.optInt("uid",0);
        username = res.optString("username","");
        roleId = res.optInt("roleId",0);
        merid = res.optInt("merid",0);
        goodsName = res.optString("goodsName","");
        quantity = res.optInt("quantity",0);
        unit = res.optString("unit","");
    }
}
