/*
 * Turns a raw task result into a JSONObject by parsing its toString text, and keeps that text so
 * that toString returns it.
 */
package com.talmevan.common.http;

import android.text.TextUtils;

import com.talmevan.common.util.C;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseJson extends HttpResponse {
    private JSONObject mResult;
    private int mStatus = 0;

    private String mStrValue = "";

    public JSONObject getResult() {
        return mResult;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void parse(Object result) {

        C.Log("response result = " + result);
        // A null or empty result, or text that is not a JSON object, leaves mResult null; the
        // JSONException is only printed, so callers must check getResult for null.
        if (result != null) {
            mStrValue = result.toString();
            if (!TextUtils.isEmpty(mStrValue)) {
                try {
                    mResult = new JSONObject(mStrValue);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    @Override
    public String toString() {
        // Returns "" until parse has received a non-null result.
        return mStrValue;
    }
}
