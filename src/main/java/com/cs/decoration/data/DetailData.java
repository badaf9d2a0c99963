/*
 * Reads one goods record from JSON, keeping price, quantity and amount as strings and converting
 * occurTime from epoch milliseconds to "yyyy-MM-dd HH:mm" text.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailData extends NetReponseData {

	public String goodsName; //商品名称

	public String unit; // 单位编码

	public String price; // 单价

	public String listImg; // logo图片路径

	public String detailImg; // 详情图片地址

	public String quantity; // 数量

	public String amount; // 总金额

	public String occurTime; // 日期

	public String username; // 用户名字

	public int uid; // 用户id

	public int roleId; // 用户角色ID

	@Override
	public void convertData(JSONObject obj) throws JSONException {
		goodsName = obj.optString("goodsName","");

		unit = obj.optString("unit","");

		price = obj.optString("price","");

		listImg = obj.optString("listImg","");

		detailImg = obj.optString("detailImg","");

		quantity = obj.optString("quantity","");
		
		amount = obj.optString("amount","");
		
		occurTime = obj.optString("occurTime","");
		// A missing key gives "" and a JSON null gives the text "null"; both end up empty, so the
		// parse below is skipped.
		if ( occurTime.equals("null")) {
			occurTime = "";
		}
		if ( !occurTime.equals("")) {
		    // Any other value must be a whole number of milliseconds; text that is not a long,
		    // such as "abc", makes Long.parseLong throw NumberFormatException, which propagates
		    // out of convertData.
		    occurTime = DateUtil.formatDateForMill(Long.parseLong(occurTime), "yyyy-MM-dd HH:mm");
		}
		
		username = obj.optString("username","");

		uid = obj.optInt("uid", 0);

		roleId = obj.optInt("roleId", 0);

	}

}
