/*
 * Holds one city-list entry and takes its display name from the "name" key, or the empty string
 * when that key is absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class CityItemData extends NetReponseData{

    public String cityName;

    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        cityName=rootObject.optString("name", "");
    }
}
