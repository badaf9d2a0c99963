/*
 * Error model whose mContent starts as a fixed default message and is replaced by the response's
 * errormsg field.
 */
package com.talmevan.common.baseData;

import org.json.JSONException;
import org.json.JSONObject;

public class NetReponseErrorData extends NetReponseData {

    public String mContent = "数据错误";

    public NetReponseErrorData() throws JSONException {
    }

    @Override
    public void convertData(JSONObject json) throws JSONException {
        // A null object keeps the default message; an object without errormsg gives an empty
        // string, because optString returns "" for a missing key.
        if (json != null) {
            mContent = json.optString("errormsg");
        }
    }

}
