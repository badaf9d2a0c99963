/*
 * Copies one owner summary object from JSON, field by field: project id, the sign and subscription
 * statuses for the project side and the design side, and the money totals. Amounts are kept as the
 * strings the server sends, with no number parsing.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerIndexData extends NetReponseData {
    public int projid;
    public int sid;
    public int projectSignStatus;
    public int projectSubsStatus;
    public String projectSubsAmt;
    public String projectConsumeAmt;
    public int designSignStatus;
    public int designSubsStatus;
    public String designSubsAmt;
    public String designConsumeAmt;
    public String consumeTotalAmt;
    public String chargeTotalAmt;

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        // optString and optInt do not throw here: a missing key yields "" for strings and 0 for
        // ints, so absent fields never raise JSONException.
        this.chargeTotalAmt = jsonObject.optString("chargeTotalAmt");
        this.consumeTotalAmt = jsonObject.optString("consumeTotalAmt");
        this.projid = jsonObject.optInt("projid");
        this.sid = jsonObject.optInt("sid");
        this.designSignStatus = jsonObject.optInt("designSignStatus");
        this.designSubsStatus = jsonObject.optInt("designSubsStatus");
        this.designSubsAmt = jsonObject.optString("designSubsAmt");
        this.designConsumeAmt = jsonObject.optString("designConsumeAmt");
        this.projectSignStatus = jsonObject.optInt("projectSignStatus");
        this.projectSubsStatus = jsonObject.optInt("projectSubsStatus");
        this.projectSubsAmt = jsonObject.optString("projectSubsAmt");
        this.projectConsumeAmt = jsonObject.optString("projectConsumeAmt");
    }
}
