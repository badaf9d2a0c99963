/*
 * Reads a search response that holds a total count and a designers array, converting each entry to
 * DesignerInfoData and appending it to the list.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索设计师信息列表
 */
public class DesignerInfoListData extends NetReponseData {
    
    // 总数
    public int totalCount;
    
    // 设计师列表
    public ArrayList<DesignerInfoData> designerInfoDatas = new ArrayList<DesignerInfoData>(); 

    @Override
    public void convertData(JSONObject obj) throws JSONException {
        // totalCount is taken from the response as sent and is not derived from the number of
        // designers parsed.
        totalCount = obj.optInt("totalCount", 0);
        JSONArray userArray = obj.optJSONArray("designers");
        if (userArray != null && userArray.length() > 0) {
            // The list is created with the object and never cleared, so calling convertData twice
            // appends the same designers again.
            for(int i=0;i<userArray.length();i++){
                DesignerInfoData designerInfoData = new DesignerInfoData();
                 JSONObject jsonObject = userArray.getJSONObject(i);
                 designerInfoData.convertData(jsonObject);
                 designerInfoDatas.add(designerInfoData);
            }
        }
    }
    
}
