package com.cs.decoration.http;

import com.talmevan.common.util.C;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the API envelope {"respCode":"00","respMsg":"...","body":{...}}: respCode "00" is success,
 * respMsg the server's message and body the result object. The canned local errors of
 * HttpRequestTask ({"status":10000,"result":{"errormsg":"..."}}) give their status and errormsg.
 */
public class HttpResponseParser {
    private String mStatus = "";
    private String mRespMsg = "";
    private JSONObject mResult;

    public void parse(Object result) {
        C.Log("response result = " + result);
        // With null, status and message stay "" and the result stays null.
        if (result == null) {
            return;
        }
        try {
            // Text that is not JSON throws here and is caught, so the fields keep their previous
            // values.
            JSONObject root = new JSONObject(result.toString());
            // The presence of respCode chooses the API envelope over the local error shape.
            if (root.has("respCode")) {
                mStatus = root.optString("respCode", "");
                mRespMsg = root.optString("respMsg", "");
                // Null when body is missing or not an object.
                mResult = root.optJSONObject("body");
            } else {
                // optString turns a numeric status into text, so 10000 reads back as "10000".
                mStatus = root.optString("status", "");
                mResult = root.optJSONObject("result");
                // Without a result object, the message stays "".
                if (mResult != null) {
                    mRespMsg = mResult.optString("errormsg", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return mStatus;
    }

    public String getRespMsg() {
        return mRespMsg;
    }

    public JSONObject getResult() {
        return mResult;
    }
}
