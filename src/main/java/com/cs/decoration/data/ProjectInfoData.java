/*
 * Holds a short project summary and fills it from one JSON object. Every key has a fallback, so
 * missing keys give 0 or an empty string. The JSON null text "null" is cleared for names, house
 * data and style, is replaced by 半包 for mode and by "0.0" for price, and is kept as read for
 * village, phase, pmAvatar and doneImg.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoData extends NetReponseData {

    public int id;
    public int designerid;
    public String designerName;
    public int pmid;
    public String pmName;
    public String pmAvatar;
    public String projname;
    public String phase;
    public String doneImg;
    public String mode;
    public String price;
    public String village;
    public String houseType;
    public String houseArea;
    public String decoStyle;
    public String mProgressDesc;
    /**
     * Boxed Boolean that the constructor sets to false; convertData never touches it.
     */
    public Boolean isFollow; //是否关注

    public ProjectInfoData() {
        this.isFollow = false;
    }

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        id = jsonObject.optInt("id", 0);
        designerid = jsonObject.optInt("designerid", 0);
        designerName = jsonObject.optString("designerName", "");
        if (designerName.equals("null")) {
            designerName = "";
        }
        pmid = jsonObject.optInt("pmid", 0);
        pmName = jsonObject.optString("pmName", "");
        if (pmName.equals("null")) {
            pmName = "";
        }
        pmAvatar = jsonObject.optString("pmAvatar", "");
        projname = jsonObject.optString("projname", "");
        if (projname.equals("null")) {
            projname = "";
        }
        phase = jsonObject.optString("phase", "");
        doneImg = jsonObject.optString("doneImg", "");
        village = jsonObject.optString("village", "");
        houseType = jsonObject.optString("houseType", "");
        if (houseType.equals("null")) {
            houseType = "";
        }
        houseArea = jsonObject.optString("houseArea", "");
        if (houseArea.equals("null")) {
            houseArea = "";        }
        decoStyle = jsonObject.optString("decoStyle", "");
        if (decoStyle.equals("null")) {
            decoStyle = "";        }
        mode = jsonObject.optString("mode", "");
        if (mode.equals("null")) {
            // Unlike the other fields, a null mode becomes the text 半包 instead of an empty string.
            mode = "半包";        }
        price = jsonObject.optString("price", "");
        if (price.equals("null")) {
            // A null price becomes "0.0" rather than an empty string, so the field stays a
            // numeric-looking string.
            price = "0.0";        }
    }
}
