/*
 * Parses one image of a work: its ids, list-image URL, description, counts and pixel size.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CaseImageData
 */
/**
 * {    "id": 1,//图片编号
         "workid": 1,//作品编号
         "listImg": "http://xxx.com/xxx.jpg",//列表图
         "description": "描述",//图片描述
         "appraiseCount": 100,//心评数
         "commentCount": 100,//评论数
         "width": 500,//宽度
         height："200"//高度
         }*/
public class CaseImageData extends NetReponseData {
   public int id ;
    public int workid ;
    public String listImg ;
    public String description ;
    public int appraiseCount ;
    public int commentCount ;
    public int width,height;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
//图片编号(缺失,默认为1)
        id = jsonObject.optInt("id", 1);
        // workid shares the fallback of 1 used for id, while the counts and size fall back to 0.
        workid = jsonObject.optInt("workid", 1);
        listImg = jsonObject.optString("listImg", "");
        String des = jsonObject.optString("description", "");
        // A JSON null description comes back from optString as the text "null", and an empty
        // string is stored instead.
        if (des.equals("null")) {
            description = "";
        } else {
            description = des;
        }
        appraiseCount = jsonObject.optInt("appraiseCount", 0);
        commentCount = jsonObject.optInt("commentCount", 0);
        width  = jsonObject.optInt("width", 0);
        // In the sample, height is quoted text, "200"; optInt still converts it to 200.
        height = jsonObject.optInt("height", 0);

    }
}
