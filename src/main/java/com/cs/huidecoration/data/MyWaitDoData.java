/*
 * Parses a to-do response into a list of child MyWaitDoData records, one for each element of the
 * "items" array. The same class serves two roles: as the outer response it holds key, count and
 * the list, and as each parsed item it holds ids, phase, status and date. Callers set key before
 * convertData, because key picks which fields are copied. "waitdo" and "complete" read the same
 * fields, except that only "complete" also reads assessid.
 */
package com.cs.huidecoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWaitDoData extends NetReponseData{
	private Long assessid;
	private Long ppid;
	/**
	 * 工地ID
	 */
	private Long projid;
	//施工阶段
	private String phase;
	// 阶段状态
	private Integer phaseStatus;
	private Date taskDate;
	/** 评估状态 */
	private Integer assessStatus;
	
	/**
	 * Selects the parse branch in convertData and must be non-null before convertData runs,
	 * because it is dereferenced without a check.
	 */
	private String key;
	/**
	 * 计数
	 */
	private int conunt;
	
	/**
	 * 待办数据列表
	 */
	private ArrayList<MyWaitDoData> arrayList;
	
	public Long getProjid() {
		return projid;
	}
	public void setProjid(Long projid) {
		this.projid = projid;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public Long getPpid() {
		return ppid;
	}
	public void setPpid(Long ppid) {
		this.ppid = ppid;
	}
	
	public Integer getPhaseStatus() {
		return phaseStatus;
	}
	public void setPhaseStatus(Integer phaseStatus) {
		this.phaseStatus = phaseStatus;
	}
	public Date getTaskDate() {
		return taskDate;
	}
	public void setTaskDate(Date taskDate) {
		this.taskDate = taskDate;
	}
	public Integer getAssessStatus() {
		return assessStatus;
	}
	public void setAssessStatus(Integer assessStatus) {
		this.assessStatus = assessStatus;
	}
	public Long getAssessid() {
		return assessid;
	}
	public void setAssessid(Long assessid) {
		this.assessid = assessid;
	}
	
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
		
	public int getConunt() {
		return conunt;
	}
	public void setConunt(int conunt) {
		this.conunt = conunt;
	}
	@Override
	public void convertData(JSONObject jsonData) throws JSONException {		
		JSONArray array = jsonData.getJSONArray("items");
		// The count is taken from the raw array length before the key is checked. It therefore
		// equals the item count even for a key that matches neither branch, in which case the
		// stored list is empty.
		setConunt(array.length());
		ArrayList<MyWaitDoData> arrList = new  ArrayList<MyWaitDoData>();
		if(key.equals("waitdo")){
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MyWaitDoData waitdoData = new  MyWaitDoData();
				// optLong returns 0 for a missing id, so an absent id becomes 0L rather than null.
				waitdoData.setPpid(obj.optLong("ppid"));
				waitdoData.setProjid(obj.optLong("projid"));
				waitdoData.setPhase(obj.optString("phase"));
				waitdoData.setPhaseStatus(new Integer(obj.optInt("phaseStatus")));
				// taskDate is read as epoch milliseconds; a missing field gives 0, so the Date is
				// the epoch start.
				waitdoData.setTaskDate(new Date(obj.optLong("taskDate")));
				waitdoData.setAssessStatus(new Integer(obj.optInt("assessStatus")));				
				arrList.add(waitdoData);
			}
		}else if (key.equals("complete")){
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MyWaitDoData waitdoData = new  MyWaitDoData();
				waitdoData.setPpid(obj.optLong("ppid"));
				waitdoData.setProjid(obj.optLong("projid"));
				waitdoData.setPhase(obj.optString("phase"));
				waitdoData.setPhaseStatus(new Integer(obj.optInt("phaseStatus")));
				waitdoData.setTaskDate(new Date(obj.optLong("taskDate")));
				waitdoData.setAssessid(obj.optLong("assessid"));
				waitdoData.setAssessStatus(new Integer(obj.optInt("assessStatus")));				
				arrList.add(waitdoData);
			}
			
		}
		// The list is replaced on every call, not appended to.
		setArrayList(arrList);
		
	}
	public ArrayList<MyWaitDoData> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<MyWaitDoData> arrayList) {
		this.arrayList = arrayList;
	}
		
}
