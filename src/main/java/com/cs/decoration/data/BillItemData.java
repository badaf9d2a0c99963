/*
 * Parses one fee line of a bill, such as a materials or labour charge, into its type, name and
 * amount.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillItemData extends NetReponseData
{
    //明细描述
    public int feeType;
    public String feeName;
    public int fee;
    /**
     * convertData does not fill this list; it starts empty and stays so unless other code adds to
     * it.
     */
    public List<AtData> atListData = new ArrayList<AtData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException
    {

        /*"billItems": [{
            "feeType": 0,
                    "feeName": "材料款",
                    "fee": 10000
        }, {
            "feeType": 1,
                    "feeName": "人工费",
                    "fee": 20000
        }]*/

        feeType = jsonObject.optInt("feeType", 0);
        feeName = jsonObject.optString("feeName", "");
        fee = jsonObject.optInt("fee", 0);
    }
}
