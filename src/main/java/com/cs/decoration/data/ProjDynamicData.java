/*
 * Parses an activity summary into five typed lists: users, events, diaries, pictures and
 * promotions. For each kind it reads the count first and only walks the matching array when that
 * count is above 0; each element goes to its own type's convertData and is appended to a list
 * created with the object.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工地动态 信息 数据
 */
public class ProjDynamicData extends NetReponseData {

    public int userCount;//用户数量
    public int dynamicCount;//事件数量
    public int guideCount;//日记数量
    public int picCount;//图片数量
    public int promCount;//优惠数量
    public List<UserListData> userListDatas = new ArrayList<UserListData>();//用户列表
    public List<DynamicListData> dynamicListDatas = new ArrayList<DynamicListData>();//事件列表
    public List<GuideListData> GuideListDatas = new ArrayList<GuideListData>();//日记列表
    public List<PicListData> PicListDatas = new ArrayList<PicListData>();//图片列表
    public List<PromListData> promListDatas = new ArrayList<PromListData>();//优惠列表

    @Override
    public void convertData(JSONObject json) throws JSONException {

        userCount = json.optInt("userCount", 0);
        // The count only gates parsing, while the list size comes from the array: userCount 3 with
        // a five-element "userList" adds five users, and userCount 0 skips the array even if
        // present. A positive count requires "userList" to be an array, as jsonArray is used
        // without a null check.
        if (userCount > 0) {
            JSONArray jsonArray = json.optJSONArray("userList");
            // optJSONObject returns null for a non-object element, and that null is passed on to
            // UserListData.convertData.
            for (int i = 0; i < jsonArray.length(); i++) {
                UserListData userListData = new UserListData();
                userListData.convertData(jsonArray.optJSONObject(i));
                userListDatas.add(userListData);
            }
        }

        dynamicCount = json.optInt("dynamicCount", 0);
        // Same count-then-array rule applies to "dynamicList" and the three sections below.
        if (dynamicCount > 0) {
            JSONArray jsonArray = json.optJSONArray("dynamicList");
            for (int i = 0; i < jsonArray.length(); i++) {
                DynamicListData dynamicListData = new DynamicListData();
                dynamicListData.convertData(jsonArray.optJSONObject(i));
                dynamicListDatas.add(dynamicListData);
            }
        }

        guideCount = json.optInt("guideCount", 0);
        if (guideCount > 0) {
            JSONArray jsonArray = json.optJSONArray("guideList");
            for (int i = 0; i < jsonArray.length(); i++) {
                GuideListData guideListData = new GuideListData();
                guideListData.convertData(jsonArray.optJSONObject(i));
                GuideListDatas.add(guideListData);
            }
        }

        picCount = json.optInt("picCount", 0);
        if (picCount > 0) {
            JSONArray jsonArray = json.optJSONArray("picList");
            for (int i = 0; i < jsonArray.length(); i++) {
                PicListData picListData = new PicListData();
                // PicListData parses occurTime with Long.parseLong, so a non-numeric time in any
                // picture aborts this whole call with NumberFormatException.
                picListData.convertData(jsonArray.optJSONObject(i));
                PicListDatas.add(picListData);
            }
        }

        promCount = json.optInt("promCount", 0);
        if (promCount > 0) {
            JSONArray jsonArray = json.optJSONArray("promList");
            for (int i = 0; i < jsonArray.length(); i++) {
                PromListData promListData = new PromListData();
                promListData.convertData(jsonArray.optJSONObject(i));
                promListDatas.add(promListData);
            }
        }


    }
}
