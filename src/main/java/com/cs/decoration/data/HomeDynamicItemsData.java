/*
 * Parses the requested dynamic items, turning each element of "dynaItems" into a HomeDynalItemData
 * in the order the server sent them.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dynamics asked for by id (dyids), from "dynaItems".
 */
public class HomeDynamicItemsData extends NetReponseData {

    public List<HomeDynalItemData> homeDynalItemDatas = new ArrayList<HomeDynalItemData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // If "dynaItems" is absent, the list stays empty. Entries only accumulate and are never
        // removed here.
        JSONArray jsonArray = jsonObject.optJSONArray("dynaItems");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                HomeDynalItemData data = new HomeDynalItemData();
                data.convertData(jsonArray.getJSONObject(i));
                homeDynalItemDatas.add(data);
            }
        }
    }
}
