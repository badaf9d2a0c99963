/*
 * Reads a version-check response into public fields. Each read is optional, so a missing key gives
 * false, 0 or an empty string.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionData extends NetReponseData {
	public boolean upgradeFlag; //是否强制升级
	public boolean skipFlag;        // 是否跳过新版本
	public int versionCode;         // 新版本版本号
	public String versionName;      // 新版本版本名
	public String versionDesc;         // 版本描述
	public String upgradeUrl;

	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		upgradeFlag = jsonObject.optBoolean("upgradeFlag", false);
		// Unlike upgradeFlag, skipFlag defaults to true when the key is absent.
		skipFlag = jsonObject.optBoolean("skipFlag", true);
		versionCode = jsonObject.optInt("versionCode", 0);
		versionName = jsonObject.optString("versionName", "");
		versionDesc = jsonObject.optString("versionDesc", "");
		upgradeUrl = jsonObject.optString("upgradeUrl","");
	}
}
