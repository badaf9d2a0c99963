/*
 * Collects the "logs" array of a confirmation response into logsDatas, passing each element to its
 * own logsData.convertData.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConfirmData extends NetReponseData{
    /**
     * convertData never clears this list, so a second call appends to the earlier entries.
     */
    public List<logsData> logsDatas = new ArrayList<>();
    @Override
    public void convertData(JSONObject ret) throws JSONException {
        // optJSONArray returns null when "logs" is missing, and the loop is then
        // skipped.
        JSONArray jsonArray = ret.optJSONArray("logs");
        for(int i=0 ; jsonArray != null && i < jsonArray.length() ; i++){
            logsData logsData = new logsData();
            logsData.convertData(jsonArray.optJSONObject(i));
            logsDatas.add(logsData);
        }
    }
}
