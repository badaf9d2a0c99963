/*
 * Copies the parameters the server returns for starting a WeChat Pay payment into string fields,
 * using "" for any missing key.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付，支付必须信息
 */
public class WxInvokePayData extends NetReponseData {
    public String appid;			// 应用 ID
    public String partnerid;          // 商家 id
    public String prepayid;          // 预支付订单号
    public String pack;
    public String noncestr;          // 随机字符串
    /**
     * Kept as text, so a numeric timestamp is carried over in its string form without any numeric
     * conversion.
     */
    public String timestamp;              // 时间戳
    public String sign;              // 签名

    @Override
    public void convertData(JSONObject jsonObject) throws JSONException {
        appid     = jsonObject.optString("appid", "");
        partnerid = jsonObject.optString("partnerid", "");
        prepayid  = jsonObject.optString("prepayid", "");
        pack      = jsonObject.optString("pack", "");
        noncestr  = jsonObject.optString("noncestr", "");
        timestamp = jsonObject.optString("timestamp", "");
        sign      = jsonObject.optString("sign", "");
    }

}
