/*
 * Reads one project summary: its designer and project manager, name, phase, completion image,
 * house details, and the cooperation mode and price. Most text fields that arrive as "null" are
 * blanked. Mode and price get fallback values instead. isFollow is not read from JSON and keeps
 * its initial false.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoData extends NetReponseData {
	public Boolean isFollow = false;// 关注
	public int id;
	public int designerid;// 设计师id
	public String designerName;
	public int pmid;// 项目经理id
	public String pmName;
	public String pmAvatar;// 项目经理头像
	public String projname;
	public String phase;// 施工进度
	public String doneImg;// 竣工图片
	public String village;// 小区
	public String houseType;// 户型
	public String houseArea;// 面积
	public String decoStyle;// 风格
	public String mode;// 合作模式
	public String price;// 合作价格
	public String mProgressDesc;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		this.id = json.optInt("id", 0);
		this.designerid = json.optInt("designerid", 0);
		this.designerName = json.optString("designerName", "");
		if(this.designerName.equals("null")){
			this.designerName="";
		}
		this.pmid = json.optInt("pmid", 0);
		this.pmName = json.optString("pmName", "");
		if(this.pmName.equals("null")){
			this.pmName="";
		}
		this.pmAvatar = json.optString("pmAvatar", "");
		this.projname = json.optString("projname", "");
		if(this.projname.equals("null")){
			this.projname="";
		}
		this.phase = json.optString("phase", "");
		this.doneImg = json.optString("doneImg", "");
		this.village = json.optString("village", "");
		this.houseType = json.optString("houseType", "");
		if(this.houseType.equals("null")){
			this.houseType="";
		}
		this.houseArea = json.optString("houseArea", "");
		if(this.houseArea.equals("null")){
			this.houseArea="";
		}
		this.decoStyle = json.optString("decoStyle", "");
		if(this.decoStyle.equals("null")){
			this.decoStyle="";
		}
		// Unlike the blanked fields, a "null" mode becomes the fixed label 半包 and a "null" price
		// becomes "0.0". pmAvatar, phase, doneImg and village are not checked for "null".
		this.mode = json.optString("mode", "");
		if(this.mode.equals("null")){
			this.mode="半包";
		}
		this.price = json.optString("price", "");
		if(price.equals("null")){
			this.price="0.0";
		}
	}

}
