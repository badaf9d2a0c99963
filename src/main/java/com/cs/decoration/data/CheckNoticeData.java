/*
 * Holds a notice's image, action, caption and share fields, each read as text with the empty
 * string for a missing key.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable allows instances to be written with Java serialization, so every field must stay
 * serializable.
 */
public class CheckNoticeData extends NetReponseData implements Serializable{

//         "imgUrl":"http//img.jpg",
//        "caption":"大标题,小标题"


    public String imgUrl;
    public String action;
    public String caption;
    public String shareUrl;
    public String shareTitle;
    public String shareDigest;
    public String shareImage;
    @Override
    public void convertData(JSONObject rootObject) throws JSONException {
        // A JSON null still arrives as the text "null" here, because none of these fields is
        // cleaned.
        imgUrl = rootObject.optString("imgUrl", "");
        action = rootObject.optString("action", "");
        caption = rootObject.optString("caption", "");
        shareUrl = rootObject.optString("shareUrl", "");
        shareTitle = rootObject.optString("shareTitle", "");
        shareDigest = rootObject.optString("shareDigest", "");
        shareImage = rootObject.optString("shareImage", "");

    }
}
