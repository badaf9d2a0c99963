/*
 * Single shared entry point for JSON network calls. fetchData checks the URL and the network, then
 * builds an HttpRequestTask whose callbacks forward to a NetDataResult. On success it parses the
 * result as JSON, fills the caller's NetReponseData, and only then reports success. The task is
 * started through TaskUtil with the URL and up to three extra arguments. The static getGetUrl
 * helper adds url-encoded query parameters to a URL.
 */
package com.talmevan.common.http;

import com.talmevan.common.CommonApplication;
import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.task.HttpRequestTask;
import com.talmevan.common.util.C;
import com.talmevan.common.util.NetUtil;
import com.talmevan.common.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetDataManager {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static NetDataManager mNetDataManager = new NetDataManager();

    private String mAuth;

    public static synchronized NetDataManager getInstance() {
        return mNetDataManager;
    }

    private NetDataManager() {
    }

    /**
     * An empty or null URL returns silently with no callback. For inparams, more than two values
     * forward the first three, one or two values forward only the first, and none forwards null;
     * for example (a, b) passes just a.
     */
    public void fetchData(final int httpduntype, final NetDataResult resultinterface, final String url,
                          final NetReponseData outdata, Object... inparams) {
        if (url == null || url.length() == 0)
            return;

        // When offline and a listener is present, the listener gets failed(-1) and no request is
        // made; with a null listener the request still starts.
        if (!NetUtil.enable(CommonApplication.getApplication().getApplicationContext()) && resultinterface != null) {
            resultinterface.failed(-1);
            return;
        }
        HttpRequestTask task = new HttpRequestTask() {
            @Override
            public void failed() {
                if (resultinterface != null) {
                    resultinterface.failed(-1);
                }
            }

            @Override
            public void start() {
                if (resultinterface != null) {
                    resultinterface.start();
                }
            }

            @Override
            public void success(Object result) {
                // jsonResult is null when the body is empty or not a JSON object, and convertData
                // receives that null. Any exception from convertData or from the listener's
                // success becomes failed(-1).
                HttpResponseJson response = new HttpResponseJson();
                response.parse(result);
                JSONObject jsonResult = response.getResult();
                if (resultinterface != null) {
                    try {
                        if (outdata != null)
                            outdata.convertData(jsonResult);
                        resultinterface.success(outdata, jsonResult);

                    } catch (Exception e) {
                        e.printStackTrace();
                        resultinterface.failed(-1);
                    }
                }
            }
        };

        // The task is tagged with httpduntype before it starts.
        task.setFunchionType(httpduntype);
        if (inparams != null && inparams.length > 0) {
            if (inparams.length > 2) {
                TaskUtil.startTask(task, url, inparams[0], inparams[1], inparams[2]);
            } else
                TaskUtil.startTask(task, url, inparams[0]);
        } else
            TaskUtil.startTask(task, url, null);

    }

    public static String getGetUrl(String url,
                                   HashMap<String, Object> params) {

        StringBuilder newUrl = new StringBuilder(url);

        boolean hasQuery = url.contains("?");
        // When the URL already ends in ? or &, the first parameter is added without another
        // separator.
        boolean hasPrepend = url.endsWith("?") || url.endsWith("&");

        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            String name = e.getKey();
            String value = "";
            try {
                value = URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            if (!hasPrepend) {
                if (hasQuery) {
                    newUrl.append("&");
                } else {
                    newUrl.append("?");
                    hasQuery = true;
                }
            }
            newUrl.append(name + "=" + value);
            // From the second parameter on, a separator is always added, and hasQuery is already
            // true by then, so it is &.
            hasPrepend = false;
        }
        C.Log("getUrl = " + newUrl.toString());
        return newUrl.toString();
    }

    // 更新auth
    public void setAuth(String auth) {
        // Replaces the stored auth value and logs the call.
        mAuth = auth;
        C.Log("TMPService", "setAuth");
    }

}
