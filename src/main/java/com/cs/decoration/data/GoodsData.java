/*
 * Holds one goods line: name, unit, price, list and detail images, quantity and amount, all read
 * as strings.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GoodsData extends NetReponseData {
    public String goodsName;
    public String unit;
    public String price;
    public String listImg;
    public String detailImg;
    public String quantity;
    public String amount;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        goodsName = res.optString("goodsName", "");
        unit = res.optString("unit", "");
        // price, quantity and amount stay text: a numeric JSON value becomes its string form and
        // an absent one an empty string, so nothing is parsed or rounded here.
        price = res.optString("price", "");
        listImg = res.optString("listImg", "");
        detailImg = res.optString("detailImg", "");
        quantity = res.optString("quantity","");
        amount = res.optString("amount","");
    }
}
