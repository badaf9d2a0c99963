/*
 * Parses a bill summary: the total fee, start and end times formatted as yyyy/MM/dd by
 * Util.getFormatTime, and a BillItemData for each entry of billItems.
 */
package com.cs.huidecoration.data;

import com.cs.huidecoration.util.Util;
import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillSummaryData extends NetReponseData {

    public int totalFee;//总费用
    public List<BillItemData> billItems = new ArrayList<BillItemData>();
    public String startTime;
    public String endTime;


    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            totalFee = dataJsonObject.optInt("totalFee", 0);
            // optLong gives 0 for a missing key, so a missing time is formatted from the value 0.
            startTime = Util.getFormatTime(dataJsonObject.optLong("startTime"),"yyyy/MM/dd");
            endTime = Util.getFormatTime(dataJsonObject.optLong("endTime"),"yyyy/MM/dd");
            // The items are skipped only when billItems holds a JSON null; otherwise each entry is
            // appended to billItems on every call.
            if (!dataJsonObject.optString("billItems", "").equals("null")){
                JSONArray jsonArray = dataJsonObject.optJSONArray("billItems");
                for (int i =0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    BillItemData billItemData = new BillItemData();
                    billItemData.convertData(jsonObject);
                    billItems.add(billItemData);
                }
            }

        }
}
