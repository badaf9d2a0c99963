/*
 * Parses a bill summary: the total fee, the start and end times formatted as yyyy/MM/dd text, and
 * each element of billItems, parsed by BillItemData into the billItems list.
 */
package com.cs.decoration.data;

import com.cs.decoration.util.Util;
import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*        "totalFee": 500000000,
        "startTime": 1426575292000,
        "endTime": 1426575292000,
        */
public class BillSummaryData extends NetReponseData {
    //总费用
    public int totalFee;
    //时间字符串
    public String startTime;
    public String endTime;
    public List<BillItemData> billItems = new ArrayList<BillItemData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {

        totalFee = jsonObject.optInt("totalFee", 0);
        // The timestamps are millisecond values, such as 1426575292000 in the sample. A missing
        // key reads as 0 through optLong before formatting.
        startTime = Util.getFormatTime(jsonObject.optLong("startTime"), "yyyy/MM/dd");
        endTime = Util.getFormatTime(jsonObject.optLong("endTime"), "yyyy/MM/dd");
        // A JSON null billItems reads back as "null" and is skipped. A missing key gives the empty
        // fallback and then a null array, which stops the loop at once.
        if(!jsonObject.optString("billItems", "").equals("null")) {
            JSONArray indexArray = jsonObject.optJSONArray("billItems");

            for(int i = 0; indexArray != null && i < indexArray.length(); i ++) {
                JSONObject json = indexArray.optJSONObject(i);
                BillItemData billItemData = new BillItemData();
                billItemData.convertData(json);
                billItems.add(billItemData);
            }
        }
    }
}
