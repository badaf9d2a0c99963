/*
 * Parses a combined result with six sections: dynamic, pic, prom, act, user and guide. For each
 * section convertData first reads its count, and only when that count is positive does it walk the
 * matching array, building one child data object per element and calling that child's convertData.
 * Sections run in a fixed order and share no state, so one section's content does not affect
 * another.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.cs.decoration.data
 */
public class GlobalData extends NetReponseData {
    /**
     * Lists start empty and convertData only appends, so converting twice into one instance
     * doubles the entries.
     */
    public List<DynamicListData> dynamicListDatas = new ArrayList<>();
    public List<PicListData> PicListDatas = new ArrayList<>();
    public List<PromListData> promListDatas = new ArrayList<>();
    public List<ActListData> actListDatas = new ArrayList<>();
    public List<UserListData> userListDatas = new ArrayList<>();
    public List<GuideListData> GuideListDatas = new ArrayList<>();
    /**
     * Counts are stored straight from the response and can differ from the list sizes, since the
     * loops follow the array length.
     */
    public int dynamicCount;
    public int picCount;
    public int promCount;
    public int actCount;
    public int userCount;
    public int guideCount;

    @Override
    public void convertData(JSONObject res) throws JSONException {
        dynamicCount = res.optInt("dynamicCount", 0);
        // A positive dynamicCount requires dynamicList to be an array; for example dynamicCount 5
        // with a two-element array adds two entries, while a count of 0 skips the array even if it
        // has items.
        if (dynamicCount > 0) {
            JSONArray jsonArray = res.optJSONArray("dynamicList");
            // optJSONObject gives null for an element that is not an object, and that null is
            // handed to the child's convertData as is.
            for (int i = 0; i < jsonArray.length(); i++) {
                DynamicListData dynamicListData = new DynamicListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                dynamicListData.convertData(jsonObject);
                dynamicListDatas.add(dynamicListData);
            }
        }
        picCount = res.optInt("picCount", 0);
        // Same gate as above: picList is read only when picCount is positive.
        if (picCount > 0) {
            JSONArray jsonArray = res.optJSONArray("picList");
            for (int i = 0; i < jsonArray.length(); i++) {
                PicListData picListData = new PicListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                picListData.convertData(jsonObject);
                PicListDatas.add(picListData);
            }
        }
        promCount = res.optInt("promCount", 0);
        // promList follows the same count-then-array rule.
        if (promCount > 0) {
            JSONArray jsonArray = res.optJSONArray("promList");
            for (int i = 0; i < jsonArray.length(); i++) {
                PromListData promListData = new PromListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                promListData.convertData(jsonObject);
                promListDatas.add(promListData);
            }
        }
        actCount = res.optInt("actCount", 0);
        if (actCount > 0) {
            JSONArray jsonArray = res.optJSONArray("actList");
            for (int i = 0; i < jsonArray.length(); i++) {
                ActListData actListData = new ActListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                actListData.convertData(jsonObject);
                actListDatas.add(actListData);
            }
        }
        userCount = res.optInt("userCount", 0);
        // userList is read only when userCount is positive, and each element becomes a
        // UserListData.
        if (userCount > 0) {
            JSONArray jsonArray = res.optJSONArray("userList");
            for (int i = 0; i < jsonArray.length(); i++) {
                UserListData userListData = new UserListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                userListData.convertData(jsonObject);
                userListDatas.add(userListData);
            }
        }
        // The guide section uses the same count gate, and its entries go to GuideListDatas.
        guideCount = res.optInt("guideCount", 0);
        if (guideCount > 0) {
            JSONArray jsonArray = res.optJSONArray("guideList");
            for (int i = 0; i < jsonArray.length(); i++) {
                GuideListData guideListData = new GuideListData();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                guideListData.convertData(jsonObject);
                GuideListDatas.add(guideListData);
            }
        }
    }
}
