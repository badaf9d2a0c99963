/*
 * Parses a home-screen response into the user's own project plus lists of followed and popular
 * projects, each held as a ProjectData. The constructor creates all three targets, so convertData
 * only fills them. It appends to the lists without clearing them, so calling it twice on one
 * object repeats the entries.
 */
package com.cs.decoration.data;

import com.talmevan.common.baseData.NetReponseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectHomeData extends NetReponseData implements Serializable {
    public ProjectData projData;
    /**
     * Must be set before convertData runs: when it is false, myProj is not read and projData keeps
     * its unconverted state.
     */
    public boolean isLogin =true;
    public List<ProjectData> followProjsDatas;
    public List<ProjectData> hotProjsDatas;
    public ProjectHomeData(){
        projData =new ProjectData();
        followProjsDatas =new ArrayList<ProjectData>();
        hotProjsDatas =new ArrayList<ProjectData>();
    }


    @Override
    public void convertData(JSONObject jsonObj) throws JSONException {
        if(isLogin) {
            JSONObject myProjObject = jsonObj.optJSONObject("myProj");
            projData.convertData(myProjObject);
        }
        JSONArray followArray=jsonObj.optJSONArray("followProjs");
        // optJSONArray returns null for a missing key, so this loop is skipped if followProjs is
        // absent; the same holds for hotProjs.
        for(int i=0;followArray!=null&&i<followArray.length();i++){
            ProjectData projectData=new ProjectData();
            // isFollow is set to true before conversion; items from hotProjs do not get this
            // assignment.
            projectData.isFollow=true;
            projectData.convertData(followArray.optJSONObject(i));
            followProjsDatas.add(projectData);
        }

        JSONArray hotArray=jsonObj.optJSONArray("hotProjs");
        for(int i=0;hotArray!=null&&i<hotArray.length();i++){
            ProjectData hotData=new ProjectData();
            hotData.convertData(hotArray.optJSONObject(i));
            hotProjsDatas.add(hotData);

        }

    }
}
