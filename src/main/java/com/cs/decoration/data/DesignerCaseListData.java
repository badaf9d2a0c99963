/*
 * Turns the workItems array of a response into a list of CaseInfoData, converting each element in
 * array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignerCaseListData extends NetReponseData {
    
    /**
     * Null until convertData sees a non-empty workItems array, so callers must check for null
     * before iterating.
     */
    public ArrayList<CaseInfoData> caseInfoDatas; 

    @Override
    public void convertData(JSONObject obj) throws JSONException {
        JSONArray userArray = obj.optJSONArray("workItems");
        if (userArray != null && userArray.length() > 0) {
            caseInfoDatas = new ArrayList<CaseInfoData>();
            for(int i=0;i<userArray.length();i++){
                 CaseInfoData caseInfoData = new CaseInfoData();
                 // getJSONObject throws JSONException for an element that is not an object, which
                 // stops the loop and propagates out of convertData.
                 JSONObject jsonObject = userArray.getJSONObject(i);
                 caseInfoData.convertData(jsonObject);
                 caseInfoDatas.add(caseInfoData);
            }
        }
    }
    
}
