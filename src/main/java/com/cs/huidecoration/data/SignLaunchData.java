/*
 * Turns a signing response into flat public fields for the owner, designer, project manager and
 * platform parties and for the design and construction contracts. convertData reads each key once.
 * Every text field is normalized so that a missing key and a JSON null both end up as "". This is
 * needed because Android's optString returns "" for a missing key but the text "null" for a JSON
 * null. Integer fields default to 0, and the two sign-completion times arrive as numeric text that
 * is replaced by a formatted date string.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignLaunchData extends NetReponseData{
	/**
	 * 业主电话
	 */
	public String ownerPhone;
	/**
	 * 业主身份证
	 */
	public String ownerIdno;
	/**
	 * 业主姓名
	 */
	public String ownerName;
	/**
	 * 设计师姓名
	 */
	public String designerName;
	/**
	 * 设计师电话
	 */
	public String designerPhone;
	/**
	 *设计师身份证
	 */
	public String designerIdno;
	/**
	 * 设计合同URL
	 */
	public String designContractUrl;
	/**
	 * 设计签约状态
	 */
	public int designSignStatus;
	/**
	 * 设计签约方UID
	 */
	public int designInviteUid;
	/**
	 * 设计签约方角色ID
	 */
	public int designInviteRoleid;
	/**
	 * 设计签约方姓名
	 */
	public String designInviteName;
	/**
	 * 项目经理姓名
	 */
	public String pmName;
	/**
	 * 项目经理手机
	 */
	public String pmPhone;
	/**
	 * 项目经理身份证
	 */
	public String pmIdno;
	/**
	 *施工合同url
	 */
	public String projectContractUrl;
	/**
	 * 施工签约方Uid
	 */
	public int projectInviteUid;
	/**
	 * 施工签约方签约状态
	 */
	public int projectSignStatus;
	/**
	 * 施工签约方角色ID
	 */
	public int projectInviteRoleid;
	/**
	 * 施工签约方姓名
	 */
	public String projectInviteName;
	/**
	 * 平台方姓名
	 */
	public String platformName;
	/**
	 * 平台方身份证
	 */
	public String platformIdno;
	/**
	 * 平台方电话
	 */
	public String platformPhone;
	/**
	 *平台方联系人
	 */
	public String platformPerson;
	/**
	 * 设计方签约完成时间
	 */
	public String designSignDoneTime;
	/**
	 * 施工方签约完成时间
	 */
	public String projectSignDoneTime;

	/**
	 * Every field is assigned on each call, so a reused instance keeps no earlier values unless a
	 * timestamp fails to parse part way through.
	 */
	@Override
	public void convertData(JSONObject jsonObject) throws JSONException {
		// The owner fields go through a local variable before assignment, while the rest assign
		// first and then reset; both forms give the same result.
		String name=jsonObject.optString("ownerName");
		if (name.equals("null")) {
			ownerName="";
		}else {
		ownerName=name;
		}
		String idno=jsonObject.optString("ownerIdno");
		if (idno.equals("null")) {
			ownerIdno="";
		}else {
			ownerIdno=idno;
		}
		String phone=jsonObject.optString("ownerPhone");
		if (phone.equals("null")) {
			ownerPhone="";
		}else {
			ownerPhone=phone;
		}
		designerName=jsonObject.optString("designerName");
		if (designerName.equals("null")) {
			designerName="";
		}
		designerIdno=jsonObject.optString("designerIdno");
		if (designerIdno.equals("null")) {
			designerIdno="";
		}
		designerPhone=jsonObject.optString("designerPhone");
		if (designerPhone.equals("null")) {
			designerPhone="";
		}
		designContractUrl=jsonObject.optString("designContractUrl");
		if (designContractUrl.equals("null")) {
			designContractUrl="";
		}
		// Status, uid and role id are read with optInt, so a missing or non-numeric value gives 0,
		// and 0 cannot be told apart from an absent value.
		designSignStatus=jsonObject.optInt("designSignStatus");
		designInviteUid=jsonObject.optInt("designInviteUid");
		designInviteRoleid=jsonObject.optInt("designInviteRoleid");
		designInviteName=jsonObject.optString("designInviteName");
		if (designInviteName.equals("null")) {
			designInviteName="";
		}
		pmName=jsonObject.optString("pmName");
		if (pmName.equals("null")) {
			pmName="";
		}
		pmIdno=jsonObject.optString("pmIdno");
		if (pmIdno.equals("null")) {
			pmIdno="";
		}
		pmPhone=jsonObject.optString("pmPhone");
		if (pmPhone.equals("null")) {
			pmPhone="";
		}
		projectContractUrl=jsonObject.optString("projectContractUrl");
		if (projectContractUrl.equals("null")) {
			projectContractUrl="";
		}
		projectSignStatus=jsonObject.optInt("projectSignStatus");
		projectInviteUid=jsonObject.optInt("projectInviteUid");
		projectInviteRoleid=jsonObject.optInt("projectInviteRoleid");
		projectInviteName=jsonObject.optString("projectInviteName");
		if (projectInviteName.equals("null")) {
			projectInviteName="";
		}
		platformName=jsonObject.optString("platformName");
		if (platformName.equals("null")) {
			platformName="";
		}
		platformIdno=jsonObject.optString("platformIdno");
		if (platformIdno.equals("null")) {
			platformIdno="";
		}
		platformPhone=jsonObject.optString("platformPhone");
		if (platformPhone.equals("null")) {
			platformPhone="";
		}
		platformPerson=jsonObject.optString("platformPerson");
		if (platformPerson.equals("null")) {
			platformPerson="";
		}
		 designSignDoneTime=jsonObject.optString("designSignDoneTime","");
		 if (designSignDoneTime.equals("null")) {
			 designSignDoneTime="";
		}
		 // Only non-empty text is formatted. For example, "1500000000000" is parsed to a long and
		 // passed to DateUtil.formatDateForMill with pattern yyyy-MM-dd HH:mm. Text that is not a
		 // whole number makes Long.parseLong throw NumberFormatException out of convertData, and
		 // in that case projectSignDoneTime is never read.
		 if (!designSignDoneTime.equals("")) {
			designSignDoneTime=DateUtil.formatDateForMill(Long.parseLong(designSignDoneTime),"yyyy-MM-dd HH:mm");
			}
		 // This applies the same null-to-empty and formatting steps as the design time, here for
		 // the construction side.
		 projectSignDoneTime=jsonObject.optString("projectSignDoneTime","");
		 if (projectSignDoneTime.equals("null")) {
				projectSignDoneTime="";
			}
		 if (!projectSignDoneTime.equals("")) {
			projectSignDoneTime=DateUtil.formatDateForMill(Long.parseLong(projectSignDoneTime),"yyyy-MM-dd HH:mm");
			}
	}

}
