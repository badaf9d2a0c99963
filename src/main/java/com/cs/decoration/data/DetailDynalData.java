/*
 * Converts the dynaItems array of a response into HomeDynalItemData objects, appended to
 * daynalList in array order.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDynalData extends NetReponseData{
    
    /**
     * Created eagerly and never cleared, so it is empty, not null, when dynaItems is absent, and a
     * second convertData call appends a second copy.
     */
    public List<HomeDynalItemData> daynalList = new ArrayList<HomeDynalItemData>();

    @Override
    public void convertData(JSONObject obj) throws JSONException {
        JSONArray jsonArray = obj.optJSONArray("dynaItems");
        if (jsonArray == null)
            return;
        
        for (int i = 0; i< jsonArray.length(); i++) {
            
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HomeDynalItemData homeDynalItemData = new HomeDynalItemData();
            homeDynalItemData.convertData(jsonObject);
            
            daynalList.add(homeDynalItemData);
        }
    }
}
