/*
 * Callback contract for NetDataManager.fetchData: start before the request, success with the
 * filled model and the parsed JSON, and failed when there is no network, the request fails or
 * conversion throws.
 */
package com.talmevan.common.http;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;

import org.json.JSONObject;

// http请求与网络回应结果
public interface NetDataResult {
    // 请求开始
    void start();

    /**
     * Every call from fetchData passes -1.
     */
    void failed(int filedtag);

    // 收到回应,成功
    void success(NetReponseData backdata, JSONObject jsonobj);

    // 收到回应,数据错误
    void error(String errormsg, NetReponseErrorData errordata);
}
