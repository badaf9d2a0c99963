/*
 * Flattens grouped cities into one list. Each group first adds an entry for its own name, then one
 * entry per city. For example, a group with two cities adds three entries, with the group name
 * first.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListData extends NetReponseData{

    /**
     * The list is created once and only appended to, so a second convertData call adds to the
     * earlier entries.
     */
    public List<CityItemData> cityItemDatas=new ArrayList<CityItemData>();
    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        JSONObject jsonObject;
        JSONArray jsonArray=rootObject.optJSONArray("city");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemobject = jsonArray.getJSONObject(i);
            CityItemData cityheadData = new CityItemData();
            cityheadData.convertData(itemobject);

            cityItemDatas.add(cityheadData);



            JSONArray itemarray=itemobject.getJSONArray("cities");
            for (int j = 0; j < itemarray.length(); j++) {
                jsonObject=itemarray.getJSONObject(j);
                CityItemData cityItemData=new CityItemData();
                cityItemData.convertData(jsonObject);
                cityItemDatas.add(cityItemData);
            }
        }

    }
}
