/*
 * Parses one fee line: type id, type name and integer fee. atListData is created empty and
 * convertData never fills it, so it only holds what callers add.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillItemData extends NetReponseData {

    public int feeType;//费用类型ID
    public String feeName;//费用类型名称
    public int fee;//费用
    public List<AtData> atListData = new ArrayList<AtData>();


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            feeType = dataJsonObject.optInt("feeType", 0);
            feeName = dataJsonObject.optString("feeName", "");
            fee = dataJsonObject.optInt("fee", 0);

        }
}
