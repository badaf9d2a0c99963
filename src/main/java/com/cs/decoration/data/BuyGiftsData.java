/*
 * Parses one gift order for a single receiver: its id, name and role id, then two arrays, receives
 * and goodsList. Each array element becomes a GoodsData through its own convertData. Both lists
 * are created with the instance and only appended to, so a missing or non-array key leaves the
 * matching list empty.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*"orders": [{
            "receiverId": 123,
            "receiverName": "张",
            "receiverRoleId": 2,
            "receives": [{

        }, {

        }],
        "goodsList": [{

        }, {

        }]
        }]*/

public class BuyGiftsData extends NetReponseData {

public int receiverId;
    public String receiverName;
    public int receiverRoleId;
    public List<GoodsData> receives = new ArrayList<GoodsData>();
    public List<GoodsData> goodsList = new ArrayList<GoodsData>();

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        receiverId = jsonObject.optInt("receiverId", 0);
        receiverName = jsonObject.optString("receiverName", "");
        receiverRoleId = jsonObject.optInt("receiverRoleId", 0);
        JSONArray jsonArrayReceives =
                jsonObject.optJSONArray("receives");
        for(int i = 0; jsonArrayReceives != null && i < jsonArrayReceives.length(); i ++) {
            JSONObject jsonObject1 = jsonArrayReceives.optJSONObject(i);
            GoodsData goodsData = new GoodsData();
            goodsData.convertData(jsonObject1);
            receives.add(goodsData);
        }

        // goodsList is parsed the same way as receives but into its own list, so the two never
        // share elements.
        JSONArray jsonArrayGoods = jsonObject.optJSONArray("goodsList");
        for(int i = 0; jsonArrayGoods != null && i < jsonArrayGoods.length(); i ++) {
            JSONObject jsonObject1 = jsonArrayGoods.optJSONObject(i);
            GoodsData goodsData = new GoodsData();
            goodsData.convertData(jsonObject1);
            goodsList.add(goodsData);
        }
    }
}
