/*
 * Reads a city group's name and counts how many cities the group holds.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityItemHeadData extends NetReponseData{

    public String cityhead;
    public int index;



    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        cityhead=rootObject.optString("name", "");
        // getJSONArray throws JSONException when "cities" is absent. index stores the array's
        // length, for example 3 for three cities.
        JSONArray itemarray=rootObject.getJSONArray("cities");
        index = itemarray.length();
    }
}
