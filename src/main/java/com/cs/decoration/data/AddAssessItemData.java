/*
 * Parses a follow-up review: its text plus an ImageItemData for each entry of the images array,
 * appended to imageItemDatas. The list is created with the object, so repeated convertData calls
 * on one instance keep adding images.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAssessItemData extends NetReponseData {

    public List<ImageItemData> imageItemDatas = new ArrayList<ImageItemData>();

    public String assessTxt;//点评

    @Override
    public void convertData(JSONObject dataJsonObject)
                throws JSONException {
            assessTxt = dataJsonObject.optString("assessTxt", "");

        // When "images" is missing or not an array, imgArray is null and no images are added.
        JSONArray imgArray = dataJsonObject.optJSONArray("images");
        for (int i=0; imgArray != null && i<imgArray.length(); i++){
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed on to ImageItemData.convertData.
            JSONObject jsonObject = imgArray.optJSONObject(i);
            ImageItemData imageItemData = new ImageItemData();
            imageItemData.convertData(jsonObject);
            imageItemDatas.add(imageItemData);
        }

        }
}
