/*
 * Parses a task-list response into a list of rows. MyWaitDoData is both the response holder and
 * the type of each row. The caller must set key before parsing, because key picks one of two field
 * sets: "waitdo" rows carry a task type and an assigner role label, and "complete" rows carry an
 * assessment id and a re-assess flag. convertData stores the raw item count in conunt and the
 * built rows in arrayList, and the getters and setters expose the rest.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWaitDoData extends NetReponseData{
    private Long projid;
    private String phase;
    private Long ppid;
    private Integer phaseStatus;
    private Date taskDate;
    private int id;
    private Integer assessStatus;
    private Long assessid;
    /**
     * Must be set before convertData. "waitdo" or "complete" picks the parsing branch, any other
     * value yields an empty list, and a null key makes key.equals throw NullPointerException.
     */
    private String key;
    /**
     * Holds the number of entries in "items", set even when key matches neither branch and no rows
     * are built.
     */
    private int conunt;
    /**
     * Holds the rows built by convertData. Each row is a fresh MyWaitDoData whose own key and
     * arrayList stay null.
     */
    private ArrayList<MyWaitDoData> arrayList;
    private int taskType;
    private String taskSay;
    /**
     * These public fields are filled only by convertData. role is derived from assignerRoleid in
     * the "waitdo" branch alone.
     */
    public int assignerRoleid;
    public String role;
    public String assignerName;
    public String assignerAvatar;
    /**
     * Read only in the "complete" branch, and 0 when the key is absent.
     */
    private int canReAssess;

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
    public void convertData(JSONObject ret) throws JSONException {
        // getJSONArray throws JSONException when "items" is missing or is not an array, before the
        // count or the list is touched.
        JSONArray jsonArray = ret.getJSONArray("items");
        this.setConunt(jsonArray.length());
        ArrayList<MyWaitDoData> myWaitDoDatas = new ArrayList<>();
        if (key.equals("waitdo")) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MyWaitDoData myWaitDoData = new MyWaitDoData();
                // optLong returns 0 for a missing key, so ppid and projid become 0 rather than
                // null even though their type is Long.
                myWaitDoData.setPpid(jsonObject.optLong("ppid"));
                myWaitDoData.setProjid(jsonObject.optLong("projid"));
                myWaitDoData.setPhase(jsonObject.optString("phase"));
                myWaitDoData.setPhaseStatus(new Integer
                        (jsonObject.optInt("phaseStatus")));
                // A missing taskDate gives 0, which becomes the epoch instant rather than a null
                // Date.
                myWaitDoData.setTaskDate(new Date(jsonObject.optLong("taskDate")));
                myWaitDoData.setAssessStatus(new Integer(jsonObject.optInt("assessStatus")));
                myWaitDoData.setId(jsonObject.optInt("id", 0));
                myWaitDoData.setTaskType(jsonObject.optInt("taskType", 0));
                myWaitDoData.assignerRoleid = jsonObject.optInt("assignerRoleid", 0);
                // Maps the assigner role id to a fixed label. Id 3 and any id not listed leave
                // role null. A missing key gives id 0 and so the first label.
                switch (myWaitDoData.assignerRoleid) {
                    case 0:
                        myWaitDoData.role = "业主";
                        break;
                    case 1:
                        myWaitDoData.role = "设计师";
                        break;
                    case 2:
                        myWaitDoData.role = "工长";
                        break;
                    case 4:
                        myWaitDoData.role = "管理";
                        break;
                    case 5:
                        myWaitDoData.role = "客服";
                        break;
                    case 6:
                        myWaitDoData.role = "监理";
                        break;
                    case 7:
                        myWaitDoData.role = "商户";
                        break;
                    case 8:
                        myWaitDoData.role = "渠道";
                        break;
                }
                myWaitDoData.assignerName = jsonObject.optString("assignerName", "");
                myWaitDoData.assignerAvatar = jsonObject.optString("assignerAvatar", "");
                myWaitDoData.setTaskSay(jsonObject.optString("taskSay", ""));
                myWaitDoDatas.add(myWaitDoData);
            }
        } else if (key.equals("complete")) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MyWaitDoData myWaitDoData = new MyWaitDoData();
                myWaitDoData.setPpid(jsonObject.optLong("ppid"));
                myWaitDoData.setProjid(jsonObject.optLong("projid"));
                myWaitDoData.setPhase(jsonObject.optString("phase"));
                myWaitDoData.setPhaseStatus(new Integer
                        (jsonObject.optInt("phaseStatus")));
                myWaitDoData.setTaskDate(new Date(jsonObject.optLong("taskDate")));
                myWaitDoData.setAssessid(jsonObject.optLong("assessid"));
                myWaitDoData.setAssessStatus(new Integer(jsonObject.optInt("assessStatus")));
                myWaitDoData.setTaskSay(jsonObject.optString("taskSay", ""));
                myWaitDoData.setId(jsonObject.optInt("id", 0));
                myWaitDoData.assignerRoleid = jsonObject.optInt("assignerRoleid", 0);
                myWaitDoData.assignerName = jsonObject.optString("assignerName", "");
                myWaitDoData.assignerAvatar = jsonObject.optString("assignerAvatar", "");
                myWaitDoData.setCanReAssess(jsonObject.optInt("canReAssess", 0));
                myWaitDoDatas.add(myWaitDoData);
            }
        }
        // The new list replaces any earlier one, so repeated calls do not pile up rows.
        this.setArrayList(myWaitDoDatas);
    }

    public ArrayList<MyWaitDoData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<MyWaitDoData> arrayList) {
        this.arrayList = arrayList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskSay() {
        return taskSay;
    }

    public void setTaskSay(String taskSay) {
        this.taskSay = taskSay;
    }

    public int getCanReAssess() {
        return canReAssess;
    }

    public void setCanReAssess(int canReAssess) {
        this.canReAssess = canReAssess;
    }
}
