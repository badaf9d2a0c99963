/*
 * Supplies temporary OSS credentials to the OSS SDK. It makes a blocking GET to the STS server,
 * signed with an MD5 of the current time plus the user's security key. The JSON reply is turned
 * into an OSSFederationToken. Any network error, non-2xx response, status other than "200" or
 * missing field gives null instead of a token.
 */
package com.cs.decoration.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.cs.decoration.http.HttpDataManager;
import com.talmevan.common.util.Md5Util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class STSGetter extends OSSFederationCredentialProvider {

    private String stsServer = HttpDataManager.getInstance().stsServer;

    @Override
    public OSSFederationToken getFederationToken() {
        long time = System.currentTimeMillis();
        // The same millisecond time is sent as serialNo, pairing the code with the value it was
        // computed from.
        String authCode = Md5Util.md5Encode(time + SearchPF.getInstance().getSecurityKey());

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(stsServer + "?uid=" + SearchPF.getInstance().getUserID() + "&serialNo=" + time + "&authCode=" + authCode).build();

        String stsJson;
        try {
            // execute() is synchronous, so the calling thread waits for the whole round trip.
            Response response = client.newCall(request).execute();
            // A non-2xx reply is turned into an IOException so it takes the same null-returning
            // path as a network failure.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            stsJson = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail", e.toString());
            return null;
        }

        OSSFederationToken token;
        try {
            JSONObject jsonObjs = new JSONObject(stsJson);
            // optString gives "" when status is absent, so a reply without status yields a null
            // token.
            String status = jsonObjs.optString("status");

            if (status.equals("200")) {
                // getString throws JSONException if any of the four keys is missing, which the
                // catch below turns into null.
                String ak = jsonObjs.getString("AccessKeyId");
                String sk = jsonObjs.getString("AccessKeySecret");
                String securityToken = jsonObjs.getString("SecurityToken");
                String expiration = jsonObjs.getString("Expiration");
                token = new OSSFederationToken(ak, sk, securityToken, expiration);
            }else {
                token = null;
            }
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
            token = null;
        }
        return token;
    }
}
