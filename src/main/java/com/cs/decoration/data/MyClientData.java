/*
 * Serves both as the customer list and as each customer in it. On the container, convertData reads
 * the array under mKey, which defaults to "myclient". It creates a new instance for every element
 * and fills it through convertItem, so uid, name and house details are set on the items while the
 * container's own fields stay null.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A customer of a designer or foreman. As a list it parses the array under mKey into
 * getArrayList().
 */
public class MyClientData extends NetReponseData {

    /**
     * setKey must be called before convertData, because the key is read only at parse time.
     */
    private String mKey = "myclient";
    private ArrayList<MyClientData> arrayList = new ArrayList<MyClientData>();

    private Long uid;
    private String username;
    private String avatar;
    private String houseType;
    private String houseArea;
    private String decoStyle;
    private String customerStatus;

    public void setKey(String key) {
        mKey = key;
    }

    public ArrayList<MyClientData> getArrayList() {
        return arrayList;
    }

    public Long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getDecoStyle() {
        return decoStyle;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // A missing array leaves arrayList empty. Each parse appends, so parsing twice doubles the
        // entries.
        JSONArray jsonArray = jsonObject.optJSONArray(mKey);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MyClientData item = new MyClientData();
                item.convertItem(jsonArray.getJSONObject(i));
                arrayList.add(item);
            }
        }
    }

    /**
     * Called only on the per-element instances. uid defaults to 0, and every text field, including
     * houseArea, defaults to an empty string.
     */
    private void convertItem(JSONObject jsonObject) throws JSONException {
        uid = jsonObject.optLong("uid", 0);
        username = jsonObject.optString("username", "");
        avatar = jsonObject.optString("avatar", "");
        houseType = jsonObject.optString("houseType", "");
        // Area is kept as the text sent by the server, with no numeric parsing.
        houseArea = jsonObject.optString("houseArea", "");
        decoStyle = jsonObject.optString("decoStyle", "");
        customerStatus = jsonObject.optString("customerStatus", "");
    }
}
