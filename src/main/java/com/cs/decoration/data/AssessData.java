/*
 * Parses a review list: each entry of assessItems becomes an AssessItemData appended to
 * assessItems. The list is created with the instance and never cleared, so calling convertData
 * again appends to the earlier items.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessData extends NetReponseData {

    public List<AssessItemData> assessItems = new ArrayList<AssessItemData>();//点评列表

    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            JSONArray jsonArray = dataJsonObject.optJSONArray("assessItems");
            // A missing "assessItems" leaves the list empty.
            if (jsonArray == null) {
                return;
            }
            for (int i =0; i<jsonArray.length(); i++){
                // A non-object element gives null here, which is handed to
                // AssessItemData.convertData.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AssessItemData assessItemData = new AssessItemData();
                assessItemData.convertData(jsonObject);
             assessItems.add(assessItemData);
            }
        }
}
