package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class FavoriteListData extends NetReponseData {

    public List<FavoriteData> favoriteDatas = new ArrayList<>();

    /**
     * Appends to favoriteDatas without clearing it, so calling this twice duplicates the entries.
     */
    @Override
    public void convertData(JSONObject res) throws JSONException {
        // optJSONArray returns null when "items" is absent or not an array, in which case
        // nothing is added.
        JSONArray jsonArray = res.optJSONArray("items");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            FavoriteData favoriteData = new FavoriteData();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            favoriteData.convertData(jsonObject);
            favoriteDatas.add(favoriteData);
        }
    }
}
