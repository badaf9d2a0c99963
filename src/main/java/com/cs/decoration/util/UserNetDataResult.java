package com.cs.decoration.util;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.baseData.NetReponseErrorData;

import org.json.JSONObject;

/**
 * 用户信息请求的回应结果（HttpDataManager.getUserHeadInfo），与 NetDataResult 相同但没有开始回调。
 */
public interface UserNetDataResult {
	// 网络不可用或请求失败
	void failed(int filedtag);

	// 收到回应,成功
	void success(NetReponseData backdata, JSONObject jsonobj);

	// 收到回应,数据错误
	void error(String errormsg, NetReponseErrorData errordata);
}
