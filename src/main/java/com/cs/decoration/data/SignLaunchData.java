/*
 * Parses the signing state of two contracts, design and project, together with identity and
 * contact details of the owner, designer, pm and platform. Every text field is read with
 * optString, which gives "" for a missing key, and is then set to "" if it reads as the text
 * "null". The two completion times arrive as millisecond counts and become "yyyy-MM-dd HH:mm"
 * strings, or stay empty when absent.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;
import com.talmevan.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignLaunchData extends NetReponseData {

	// 业主信息
	public String ownerName;
	public String ownerIdno;
	public String ownerPhone;
	// 设计合同相关
	public String designerName;
	public String designerIdno;
	public String designerPhone;
	public String designContractUrl;
	public int designSignStatus;
	public int designInviteUid;
	public int designInviteRoleid;
	public String designInviteName;
	// 工长信息
	public String pmName;
	public String pmIdno;
	public String pmPhone;
	// 工长合同相关
	public String projectContractUrl;
	public int projectSignStatus;
	public int projectInviteUid;
	public int projectInviteRoleid;
	public String projectInviteName;
	// 平台信息
	public String platformName;
	public String platformIdno;
	public String platformPhone;
	public String platformPerson;
	
	public String designSignDoneTime;
	public String projectSignDoneTime;

	@Override
	public void convertData(JSONObject json) throws JSONException {
		// The owner fields pass through a local variable first; the result matches the in-place
		// checks used for the later fields.
		String ownername = json.optString("ownerName");
		if(ownername.equals("null")){
			ownerName = "";
		}else{
			ownerName = ownername;
		}
		
		String owneridno = json.optString("ownerIdno");
		if(owneridno.equals("null")){
			ownerIdno = "";
		}else{
			ownerIdno = owneridno;
		}
		
		String ownerphone = json.optString("ownerPhone");
		if(ownerphone.equals("null")){
			ownerPhone = "";
		}else{
			ownerPhone = ownerphone;
		}
		
		designerName = json.optString("designerName");
		if(designerName.equals("null")){
			designerName = "";
		}
		
		designerIdno = json.optString("designerIdno");
		if(designerIdno.equals("null")){
			designerIdno = "";
		}
		
		designerPhone = json.optString("designerPhone");
		if(designerPhone.equals("null")){
			designerPhone = "";
		}
		
		designContractUrl = json.optString("designContractUrl");
		if(designContractUrl.equals("null")){
			designContractUrl = "";
		}
		
		// Status, invite uid and invite role are ints read without fallback, so a missing key
		// gives 0, which cannot be told apart from a real 0.
		designSignStatus = json.optInt("designSignStatus");
		designInviteUid = json.optInt("designInviteUid");
		designInviteRoleid = json.optInt("designInviteRoleid");
		
		designInviteName = json.optString("designInviteName");
		if(designInviteName.equals("null")){
			designInviteName = "";
		}
		
		pmName = json.optString("pmName");
		if(pmName.equals("null")){
			pmName = "";
		}
		
		pmIdno = json.optString("pmIdno");
		if(pmIdno.equals("null")){
			pmIdno = "";
		}
		
		pmPhone = json.optString("pmPhone");
		if(pmPhone.equals("null")){
			pmPhone = "";
		}
		
		projectContractUrl = json.optString("projectContractUrl");
		if(projectContractUrl.equals("null")){
			projectContractUrl = "";
		}
		
		projectSignStatus = json.optInt("projectSignStatus");
		projectInviteUid = json.optInt("projectInviteUid");
		projectInviteRoleid = json.optInt("projectInviteRoleid");
		
		projectInviteName = json.optString("projectInviteName");
		if(projectInviteName.equals("null")){
			projectInviteName = "";
		}
		
		platformName = json.optString("platformName");
		if(platformName.equals("null")){
			platformName = "";
		}
		
		platformIdno = json.optString("platformIdno");
		if(platformIdno.equals("null")){
			platformIdno = "";
		}
		
		platformPhone = json.optString("platformPhone");
		if(platformPhone.equals("null")){
			platformPhone = "";
		}
		
		platformPerson = json.optString("platformPerson");
		if(platformPerson.equals("null")){
			platformPerson = "";
		}
		
		// Cleanup runs before formatting so that both a missing key and "null" skip the parse step
		// and leave an empty string.
		designSignDoneTime = json.optString("designSignDoneTime","");
		if(designSignDoneTime.equals("null")){
			designSignDoneTime = "";
		}
		if(!designSignDoneTime.equals("")){
			// A non-empty value must be a decimal millisecond count such as "1500000000000"; any
			// other text makes Long.parseLong throw NumberFormatException, which is unchecked and
			// not the JSONException that convertData declares.
			designSignDoneTime = DateUtil.formatDateForMill(Long.parseLong(designSignDoneTime), "yyyy-MM-dd HH:mm");
		}
		
		projectSignDoneTime = json.optString("projectSignDoneTime","");
		if(projectSignDoneTime.equals("null")){
			projectSignDoneTime = "";
		}
		if(!projectSignDoneTime.equals("")){
			// Same rule as the design time: empty stays empty, otherwise the text is parsed as
			// milliseconds and formatted to minute precision.
			projectSignDoneTime = DateUtil.formatDateForMill(Long.parseLong(projectSignDoneTime), "yyyy-MM-dd HH:mm");
		}
		
	}

}
